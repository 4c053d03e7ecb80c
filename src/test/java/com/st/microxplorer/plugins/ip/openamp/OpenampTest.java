/*
 * Tests the Openamp plug-in end to end on MCUs built by Host.load. Each test loads its own MCU,
 * changes modes, values or NVIC vectors, and then reads back modes, configuration states and
 * stored parameters. The STM32H7 tests check that the two cores' OpenAmp modes stay linked and
 * that an invalid value gives an Error state. They also check that disabling an HSEM vector turns
 * OpenAmp off on both cores. The last test shows that another family keeps the plain single-core
 * behaviour.
 */
package com.st.microxplorer.plugins.ip.openamp;

import static com.st.microxplorer.plugins.ip.openamp.Host.edit;
import static com.st.microxplorer.plugins.ip.openamp.Host.mode;
import static com.st.microxplorer.plugins.ip.openamp.Host.sheet;
import static com.st.microxplorer.plugins.ip.openamp.Host.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.l2fprod.common.propertysheet.Property;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampPanel;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampParametersView;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OpenampTest
{
	@Test
	public void mainShowsBothOpenampTabsWithTheirParameters() throws Exception
	{
		Openamp.main(new String[0]);
		// An empty task on the event thread waits until the window that main queued earlier has
		// been built.
		SwingUtilities.invokeAndWait(() -> {});
		JTabbedPane tabs = null;
		// The tab pane is the centre component of the frame's content pane, where JFrame.add puts
		// it.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof JFrame)
				tabs = (JTabbedPane) ((BorderLayout) ((JFrame) frame).getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		assertEquals(2, tabs.getTabCount());
		for (int i = 0; i < 2; i++)
		{
			String name = i == 0 ? "OPENAMP_M4" : "OPENAMP_M7";
			// No mode is set at start, so both titles read Disabled.
			assertEquals(name + " - Disabled", tabs.getTitleAt(i));
			JPanel tab = (JPanel) tabs.getComponentAt(i);
			OpenampPanel panel = (OpenampPanel) ((BorderLayout) tab.getLayout()).getLayoutComponent(BorderLayout.CENTER);
			List<String> shown = new ArrayList<>();
			for (Property property : panel.getOpenampParametersView("Parameter Settings").getProperties())
				shown.add(property.getName() + "=" + property.getValue());
			// Properties appear in the IP's parameter order; M4 starts as SLAVE and M7 as MASTER.
			assertEquals(Arrays.asList("Instance=" + name, "OPENAMP_Version=1.0", "MODE=" + (i == 0 ? "SLAVE" : "MASTER"),
					"METAL_MAX_DEVICE_REGIONS_NUMBER=2", "RPMSG_BUFFER_SIZE=512"), shown);
		}
	}

	@Test
	public void enablingOneCoreEnablesBoth()
	{
		Map<String, Openamp> plugins = Host.load("STM32H7");
		// Setting only M7 is enough; M4's mode must follow, and both plug-ins must then report Ok.
		mode("OPENAMP_M7").setMode();
		assertTrue(mode("OPENAMP_M4").isSet());
		assertEquals("Ok", state(plugins.get("OPENAMP_M4")));
		assertEquals("Ok", state(plugins.get("OPENAMP_M7")));
	}

	@Test
	public void modeChangesAreMirroredAfterTheFirstEvent()
	{
		// Both orders are run so that the mirroring is checked in each direction.
		for (String[] cores : new String[][] { { "OPENAMP_M4", "OPENAMP_M7" }, { "OPENAMP_M7", "OPENAMP_M4" } })
		{
			Host.load("STM32H7");
			mode(cores[0]).setMode();
			// This disable is not mirrored: cores[0] stays set, as the next assertion checks.
			mode(cores[1]).disable();
			assertTrue("the first event only arms the mirroring", mode(cores[0]).isSet());
			// Fires the event the host would send for cores[0]; after it, cores[1] is set again
			// and a later disable of cores[1] clears cores[0].
			MxSystem.getMxSystem().fire("EventMcuChangeMode", cores[0]);
			assertTrue(mode(cores[1]).isSet());
			mode(cores[1]).disable();
			assertFalse(mode(cores[0]).isSet());
		}
	}

	@Test
	public void disabledPluginNoLongerHearsEvents()
	{
		Map<String, Openamp> plugins = Host.load("STM32H7");
		mode("OPENAMP_M4").setMode();
		mode("OPENAMP_M4").disable();
		mode("OPENAMP_M7").disable();
		assertEquals("Disabled", state(plugins.get("OPENAMP_M7")));
		// Once both are disabled, M7 is Disabled and no longer reacts, so setting M4 again leaves
		// M7 clear.
		mode("OPENAMP_M4").setMode();
		assertFalse(mode("OPENAMP_M7").isSet());
	}

	@Test
	public void invalidValueGivesErrorState()
	{
		Openamp m4 = Host.load("STM32H7").get("OPENAMP_M4");
		OpenampParametersView sheet = sheet(m4);
		mode("OPENAMP_M4").setMode();
		// Zero is outside the accepted buffer sizes, so the state becomes Error; restoring 512
		// gives Ok again.
		edit(sheet, "RPMSG_BUFFER_SIZE", "0");
		assertEquals("Error", state(m4));
		edit(sheet, "RPMSG_BUFFER_SIZE", "512");
		assertEquals("Ok", state(m4));
	}

	@Test
	public void disabledHsemVectorDisablesOpenampOnBothCores()
	{
		for (String[] vector : new String[][] { { "NVIC1", "HSEM1_IRQn" }, { "NVIC2", "HSEM2_IRQn" } })
		{
			Host.load("STM32H7");
			mode("OPENAMP_M4").setMode();
			// With the vector still enabled, the event leaves both cores' modes set.
			MxSystem.getMxSystem().fire("EventMcuSetIPParameter", vector[0]);
			assertTrue(mode("OPENAMP_M4").isSet() && mode("OPENAMP_M7").isSet());
			((NVICService) MxSystem.getMxMcu().getIP(vector[0])).getNvicVector(vector[1]).setEnabled(false);
			// setEnabled fires nothing by itself, so the event is sent by hand to make the plug-in
			// re-check the vector.
			MxSystem.getMxSystem().fire("EventMcuSetIPParameter", vector[0]);
			assertFalse(mode("OPENAMP_M4").isSet() || mode("OPENAMP_M7").isSet());
		}
	}

	@Test
	public void otherFamiliesKeepTheBaseBehaviour()
	{
		Map<String, Openamp> plugins = Host.load("STM32MP1");
		Openamp m4 = plugins.get("OPENAMP_M4");
		mode("OPENAMP_M4").setMode();
		// On STM32MP1, enabling M4 is not mirrored to M7.
		assertFalse(mode("OPENAMP_M7").isSet());
		mode("OPENAMP_M4").disable();
		assertEquals("onDisable leaves the plug-in enabled", "Ok", state(m4));
		assertEquals("Disabled", state(plugins.get("OPENAMP_M7")));
		// The sheet is rebuilt before the edit, so the edit goes through freshly made properties.
		sheet(m4).rebuild();
		edit(sheet(m4), "MODE", "MASTER");
		// The edit to MASTER is neither recorded as modified nor written to the IP, which keeps
		// SLAVE.
		assertFalse(m4.getOpenampManager().hasModifiedParameters());
		assertEquals("SLAVE", MxSystem.getMxMcu().getIP("OPENAMP_M4").getParameterValue("MODE", null));
	}
}
