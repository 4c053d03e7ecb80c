// Stand-in for the host tool (not the host's code): builds an STM32 MCU with two OPENAMP IPs and two
// NVICs, creates the registered plug-ins and shows them in a window.
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class MicroXplorer
{
	private static final String[][] HSEM_VECTORS = { { "NVIC1", "HSEM1_IRQn" }, { "NVIC2", "HSEM2_IRQn" } };

	/**
	 * Builds the MCU of the family in args[0] (STM32H7 when there is none), makes it current and
	 * creates the registered plug-ins, each enabled while a mode of its IP is set.
	 */
	public static Map<String, IPUIPlugin> loadMcu(String[] args)
	{
		Mcu mcu = new Mcu(args.length > 0 ? args[0] : "STM32H7");
		addOpenamp(mcu, "OPENAMP_M4", "SLAVE");
		addOpenamp(mcu, "OPENAMP_M7", "MASTER");
		for (String[] vector : HSEM_VECTORS)
			new NVICService(mcu, vector[0], vector[1]);
		MxSystem.setMxMcu(mcu);
		Map<String, IPUIPlugin> plugins = IpPluginManagement.createPlugins(mcu);
		MxSystem.getMxSystem().addPropertyChangeListener("EventMcuChangeMode", event -> {
			String name = (String) event.getOldValue();
			IPUIPlugin plugin = plugins.get(name);
			if (plugin == null)
				return;
			if (mcu.getIP(name).getModes().values().stream().anyMatch(Mode::isSet))
				plugin.onEnable();
			else
				plugin.onDisable();
		});
		return plugins;
	}

	private static void addOpenamp(Mcu mcu, String name, String mode)
	{
		IP ip = new IP(mcu, name);
		ip.getModes().put("OpenAmp_Enabled", new Mode(ip, new Signal(name + "_VS_OPENAMP")));
		ip.setParameterValue("Instance", name);
		ip.setParameterValue("OPENAMP_Version", "1.0");
		ip.setParameterValue("MODE", mode);
		ip.setParameterValue("METAL_MAX_DEVICE_REGIONS_NUMBER", "2");
		ip.setParameterValue("RPMSG_BUFFER_SIZE", "512");
	}

	public static void main(String[] args)
	{
		Map<String, IPUIPlugin> plugins = loadMcu(args);
		SwingUtilities.invokeLater(() -> show(MxSystem.getMxMcu(), plugins));
	}

	/**
	 * One tab per plug-in: a check box for its IP's mode above its UI, its state in the title.
	 */
	private static void show(Mcu mcu, Map<String, IPUIPlugin> plugins)
	{
		JTabbedPane tabs = new JTabbedPane();
		List<Runnable> refreshers = new ArrayList<>();
		for (Map.Entry<String, IPUIPlugin> entry : plugins.entrySet())
		{
			String name = entry.getKey();
			IPUIPlugin plugin = entry.getValue();
			Mode mode = mcu.getIP(name).getMode("OpenAmp_Enabled");
			JCheckBox enabled = new JCheckBox("OpenAmp_Enabled");
			enabled.addActionListener(event -> {
				if (enabled.isSelected())
					mode.setMode();
				else
					mode.disable();
			});
			JPanel tab = new JPanel(new BorderLayout());
			tab.add(enabled, BorderLayout.NORTH);
			tab.add(plugin.getUI(), BorderLayout.CENTER);
			tabs.addTab(name, tab);
			tabs.addChangeListener(event -> {
				if (tabs.getSelectedComponent() == tab)
					tab.add(plugin.getUI(), BorderLayout.CENTER);
			});
			refreshers.add(() -> {
				enabled.setSelected(mode.isSet());
				plugin.setConfigurationState();
				tabs.setTitleAt(tabs.indexOfComponent(tab), name + " - " + plugin.getConfigurationState());
			});
		}
		JPanel vectors = new JPanel();
		for (String[] vector : HSEM_VECTORS)
		{
			NvicVector nvicVector = ((NVICService) mcu.getIP(vector[0])).getNvicVector(vector[1]);
			JCheckBox box = new JCheckBox(vector[1] + " (" + vector[0] + ")", nvicVector.isEnabled());
			box.addActionListener(event -> {
				nvicVector.setEnabled(box.isSelected());
				MxSystem.getMxSystem().fire("EventMcuSetIPParameter", vector[0]);
			});
			vectors.add(box);
		}
		Runnable refresh = () -> refreshers.forEach(Runnable::run);
		for (String eventName : new String[] { "EventMcuChangeMode", "EventMcuSetIPParameter" })
			MxSystem.getMxSystem().addPropertyChangeListener(eventName, event -> SwingUtilities.invokeLater(refresh));
		refresh.run();

		JFrame frame = new JFrame("MCU " + mcu.getFamily());
		frame.add(tabs);
		frame.add(vectors, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(700, 400);
		frame.setVisible(true);
	}
}
