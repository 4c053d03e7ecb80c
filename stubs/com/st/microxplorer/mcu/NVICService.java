// Stand-in for the host tool (not the host's code): an NVIC IP and its vectors, enabled at first.
package com.st.microxplorer.mcu;

import java.util.HashMap;
import java.util.Map;

public class NVICService extends IP
{
	private final Map<String, NvicVector> vectors = new HashMap<>();

	public NVICService(Mcu mcu, String instanceName, String... vectorNames)
	{
		super(mcu, instanceName);
		for (String vectorName : vectorNames)
			vectors.put(vectorName, new NvicVector());
	}

	public NvicVector getNvicVector(String name)
	{
		return vectors.get(name);
	}
}
