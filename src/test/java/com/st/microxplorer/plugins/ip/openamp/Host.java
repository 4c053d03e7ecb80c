/*
 * Test helper that loads an MCU with OpenAmp plug-ins and then drives them through the same calls
 * a user's actions cause. load must run first, because mode reads the MCU that load makes current.
 * Sheet lookups, edits and state reads then go through the plug-in that load returned.
 * answerDialog is armed before an action that opens a blocking dialog, and a background thread
 * answers that dialog once it appears.
 */
package com.st.microxplorer.plugins.ip.openamp;

import com.l2fprod.common.propertysheet.Property;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampParametersView;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper: builds the MCU and plug-ins the way Openamp.main has the host build them, and acts
 * as the user on the host's windows.
 */
public class Host
{
	public static Map<String, Openamp> load(String family)
	{
		IpPluginManagement.registerViewForDebug(Openamp.class, "OPENAMP.*");
		// The raw cast makes the unchecked conversion compile; a value that is not an Openamp
		// fails only where it is read as one.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Map<String, Openamp> plugins = (Map) MicroXplorer.loadMcu(new String[] { family });
		return plugins;
	}

	public static Mode mode(String instanceName)
	{
		return MxSystem.getMxMcu().getIP(instanceName).getMode("OpenAmp_Enabled");
	}

	public static String state(Openamp plugin)
	{
		// The state is recomputed before it is read, so the result reflects the current modes and
		// values rather than an earlier call.
		plugin.setConfigurationState();
		return plugin.getConfigurationState();
	}

	public static OpenampParametersView sheet(Openamp plugin)
	{
		// getUI is called only for its side effect; its return value is discarded.
		plugin.getUI();
		return plugin.getOpenampPanel().getOpenampParametersView("Parameter Settings");
	}

	public static Property property(OpenampParametersView sheet, String name)
	{
		// Linear search by name; an unknown name gives null, so edit then throws
		// NullPointerException.
		for (Property property : sheet.getProperties())
			if (property.getName().equals(name))
				return property;
		return null;
	}

	/**
	 * Types a value into the sheet, as the user does.
	 */
	public static void edit(OpenampParametersView sheet, String name, String value)
	{
		property(sheet, name).setValue(value);
	}

	/**
	 * Answers the next dialog by pressing the button of that text, or closes it when button is null.
	 */
	public static void answerDialog(String button)
	{
		// Must be called before the blocking action, since the action's call does not return until
		// the dialog closes.
		Thread answer = new Thread(() -> {
			try
			{
				while (true)
				{
					// Polls every 50 ms and acts only on the first showing JDialog, then the
					// thread ends; if no dialog appears it keeps polling.
					Thread.sleep(50);
					for (Window window : Window.getWindows())
						if (window instanceof JDialog && window.isShowing())
						{
							// Swing components are touched on the event thread only.
							SwingUtilities.invokeAndWait(() -> {
								if (button == null)
									window.dispose();
								else
									press(window, button);
							});
							return;
						}
				}
			}
			catch (Exception e)
			{
				// Thrown on this helper thread, so a failure here does not reach the test thread
				// directly.
				throw new IllegalStateException(e);
			}
		});
		// A daemon thread does not keep the JVM alive if no dialog ever appears.
		answer.setDaemon(true);
		answer.start();
	}

	private static void press(Container container, String button)
	{
		// Depth-first search; every matching button is clicked, not only the first, and a matching
		// button's own children are not searched.
		for (Component component : container.getComponents())
			if (component instanceof AbstractButton && button.equals(((AbstractButton) component).getText()))
				((AbstractButton) component).doClick();
			else if (component instanceof Container)
				press((Container) component, button);
	}
}
