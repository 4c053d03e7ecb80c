// Stand-in for the host tool (not the host's code): an IP instance of the MCU, its modes and parameters.
package com.st.microxplorer.mcu;

import java.util.LinkedHashMap;
import java.util.Map;

public class IP
{
	private final Mcu mcu;
	private final String instanceName;
	private final Map<String, Mode> modes = new LinkedHashMap<>();
	private final Map<String, String> parameters = new LinkedHashMap<>();

	public IP(Mcu mcu, String instanceName)
	{
		this.mcu = mcu;
		this.instanceName = instanceName;
		mcu.addIP(this);
	}

	public String getInstanceName()
	{
		return instanceName;
	}

	public Mcu getMcu()
	{
		return mcu;
	}

	public Mode getMode(String name)
	{
		return modes.get(name);
	}

	public Map<String, Mode> getModes()
	{
		return modes;
	}

	/**
	 * The context is not used by this stand-in.
	 */
	public String getParameterValue(String name, String context)
	{
		return parameters.get(name);
	}

	public void setParameterValue(String name, String value)
	{
		parameters.put(name, value);
	}

	public Iterable<String> getParameterNames()
	{
		return parameters.keySet();
	}
}
