// Stand-in for the host tool (not the host's code): the current MCU and the events the host fires.
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.Mcu;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class MxSystem
{
	private static Mcu mxMcu;
	private static MxSystem mxSystem = new MxSystem();
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	public static Mcu getMxMcu()
	{
		return mxMcu;
	}

	/**
	 * Makes the MCU current; its events go to listeners of this MCU only.
	 */
	public static void setMxMcu(Mcu mcu)
	{
		mxMcu = mcu;
		mxSystem = new MxSystem();
	}

	public static MxSystem getMxSystem()
	{
		return mxSystem;
	}

	public void addPropertyChangeListener(String eventName, PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(eventName, listener);
	}

	public void removePropertyChangeListener(String eventName, PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(eventName, listener);
	}

	/**
	 * Fires an event whose old value is the instance name of the IP it concerns.
	 */
	public void fire(String eventName, String instanceName)
	{
		support.firePropertyChange(eventName, instanceName, null);
	}
}
