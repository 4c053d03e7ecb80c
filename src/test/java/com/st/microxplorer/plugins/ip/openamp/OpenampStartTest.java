package com.st.microxplorer.plugins.ip.openamp;

import static org.junit.Assert.assertEquals;

import com.l2fprod.common.propertysheet.Property;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OpenampStartTest
{
	@Test
	public void mainShowsBothOpenampTabsWithTheirParameters() throws Exception
	{
		Openamp.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {});
		JFrame frame = (JFrame) Frame.getFrames()[0];
		JTabbedPane tabs = (JTabbedPane) ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		assertEquals(2, tabs.getTabCount());
		for (int i = 0; i < 2; i++)
		{
			String name = i == 0 ? "OPENAMP_M4" : "OPENAMP_M7";
			assertEquals(name + " - Disabled", tabs.getTitleAt(i));
			JPanel tab = (JPanel) tabs.getComponentAt(i);
			OpenampPanel panel = (OpenampPanel) ((BorderLayout) tab.getLayout()).getLayoutComponent(BorderLayout.CENTER);
			List<String> shown = new ArrayList<>();
			for (Property property : panel.getOpenampParametersView("Parameter Settings").getProperties())
				shown.add(property.getName() + "=" + property.getValue());
			assertEquals(Arrays.asList("Instance=" + name, "OPENAMP_Version=1.0", "MODE=" + (i == 0 ? "SLAVE" : "MASTER"),
					"METAL_MAX_DEVICE_REGIONS_NUMBER=2", "RPMSG_BUFFER_SIZE=512"), shown);
		}
	}
}
