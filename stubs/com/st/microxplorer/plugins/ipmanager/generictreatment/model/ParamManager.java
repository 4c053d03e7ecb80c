// Stand-in for the host tool (not the host's code): the parameters of one IP and their validity.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;

import java.util.ArrayList;
import java.util.List;

public class ParamManager
{
	protected IP ip;
	protected List<Parameter> ipParameters = new ArrayList<>();
	private String configurationState;

	public ParamManager(IP ip)
	{
		this.ip = ip;
		updateIpParameters();
	}

	public IP getIp()
	{
		return ip;
	}

	public List<Parameter> getIpParameters()
	{
		return ipParameters;
	}

	/**
	 * Adds a parameter for each one that the IP has gained; the others read through to the IP.
	 */
	public void updateIpParameters()
	{
		for (String name : ip.getParameterNames())
			if (ipParameters.stream().noneMatch(parameter -> parameter.getName().equals(name)))
				ipParameters.add(new Parameter(ip, name));
	}

	/**
	 * The stand-in has no undo, so there is nothing to keep.
	 */
	public void saveParameterToBeThenRestored()
	{
	}

	public boolean hasOnlyValidValues()
	{
		for (Parameter parameter : ipParameters)
			if (!parameter.isValid())
				return false;
		return true;
	}

	public void setConfigurationState(String configurationState)
	{
		this.configurationState = configurationState;
	}

	public String getConfigurationState()
	{
		return configurationState;
	}

	/**
	 * Checks a value that was just set; the generic manager accepts every value.
	 */
	public void validValues(Parameter parameter, ParameterProperty property)
	{
	}
}
