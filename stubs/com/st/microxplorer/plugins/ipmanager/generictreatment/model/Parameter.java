// Stand-in for the host tool (not the host's code): one parameter of an IP, read through from it.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;

public class Parameter
{
	private final IP ip;
	private final String name;
	private boolean valid = true;

	public Parameter(IP ip, String name)
	{
		this.ip = ip;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String getCurrentValue()
	{
		return ip.getParameterValue(name, null);
	}

	public boolean isValid()
	{
		return valid;
	}

	public void setValid(boolean valid)
	{
		this.valid = valid;
	}
}
