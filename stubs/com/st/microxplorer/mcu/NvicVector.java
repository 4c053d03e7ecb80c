// Stand-in for the host tool (not the host's code): one interrupt vector of an NVIC.
package com.st.microxplorer.mcu;

public class NvicVector
{
	private boolean enabled = true;

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
