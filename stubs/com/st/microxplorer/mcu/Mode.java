// Stand-in for the host tool (not the host's code): a mode of an IP, set or cleared by the user.
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.Arrays;
import java.util.List;

public class Mode
{
	private final IP ip;
	private final List<Signal> signals;
	private boolean set = false;

	public Mode(IP ip, Signal... signals)
	{
		this.ip = ip;
		this.signals = Arrays.asList(signals);
	}

	public List<Signal> getSignals()
	{
		return signals;
	}

	public boolean isSet()
	{
		return set;
	}

	public void setMode()
	{
		change(true);
	}

	public void disable()
	{
		change(false);
	}

	/**
	 * Fires "EventMcuChangeMode" with the IP's instance name, only when the state really changes.
	 */
	private void change(boolean newState)
	{
		if (set != newState)
		{
			set = newState;
			MxSystem.getMxSystem().fire("EventMcuChangeMode", ip.getInstanceName());
		}
	}
}
