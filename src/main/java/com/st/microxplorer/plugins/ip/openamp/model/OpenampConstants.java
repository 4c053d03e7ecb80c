package com.st.microxplorer.plugins.ip.openamp.model;

/**
 * Constants shared by the OPENAMP plugin classes; none are needed yet.
 */
public interface OpenampConstants
{
}
