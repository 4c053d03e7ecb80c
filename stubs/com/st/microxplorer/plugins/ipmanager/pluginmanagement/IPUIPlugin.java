// Stand-in for the host tool (not the host's code): the base of a plug-in that gives an IP its own UI.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.awt.Component;

public abstract class IPUIPlugin
{
	protected IP ip;
	protected Mcu mcu;
	protected boolean pluginEnabled = false;
	protected String mState;

	public void onEnable()
	{
		pluginEnabled = true;
	}

	public void onDisable()
	{
		pluginEnabled = false;
	}

	public void setConfigurationState()
	{
		mState = pluginEnabled ? "Ok" : "Disabled";
	}

	public String getConfigurationState()
	{
		return mState;
	}

	public abstract Component getUI();
}
