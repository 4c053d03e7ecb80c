// Stand-in for the host tool (not the host's code): the MCU being configured and its IPs.
package com.st.microxplorer.mcu;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Mcu
{
	private final String family;
	private final Map<String, IP> ips = new LinkedHashMap<>();

	public Mcu(String family)
	{
		this.family = family;
	}

	public String getFamily()
	{
		return family;
	}

	public IP getIP(String instanceName)
	{
		return ips.get(instanceName);
	}

	public Collection<IP> getIPs()
	{
		return ips.values();
	}

	void addIP(IP ip)
	{
		ips.put(ip.getInstanceName(), ip);
	}
}
