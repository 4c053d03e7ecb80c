// Stand-in for the host tool (not the host's code): marks a listener of the MCU's events.
package com.st.microxplorer.mcu;

public interface McuChangeEvents
{
}
