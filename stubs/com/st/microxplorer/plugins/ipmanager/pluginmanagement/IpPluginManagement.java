// Stand-in for the host tool (not the host's code): which plug-in class serves which IPs.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.util.LinkedHashMap;
import java.util.Map;

public class IpPluginManagement
{
	private static final Map<String, Class<?>> pluginClasses = new LinkedHashMap<>();

	public static void registerViewForDebug(Class<?> pluginClass, String ipMatch)
	{
		pluginClasses.put(ipMatch, pluginClass);
	}

	/**
	 * Creates one plug-in per IP of the MCU whose instance name matches a registered pattern.
	 */
	public static Map<String, IPUIPlugin> createPlugins(Mcu mcu)
	{
		Map<String, IPUIPlugin> plugins = new LinkedHashMap<>();
		for (IP ip : mcu.getIPs())
			for (Map.Entry<String, Class<?>> entry : pluginClasses.entrySet())
				if (ip.getInstanceName().matches(entry.getKey()))
				{
					IPUIPlugin plugin;
					try
					{
						plugin = (IPUIPlugin) entry.getValue().getDeclaredConstructor().newInstance();
					}
					catch (ReflectiveOperationException e)
					{
						throw new IllegalStateException("cannot create the plug-in of " + ip.getInstanceName(), e);
					}
					plugin.ip = ip;
					plugin.mcu = mcu;
					plugins.put(ip.getInstanceName(), plugin);
				}
		return plugins;
	}
}
