// Stand-in for the host tool (not the host's code): a signal that a mode uses.
package com.st.microxplorer.mcu;

public class Signal
{
	private final String name;

	public Signal(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
