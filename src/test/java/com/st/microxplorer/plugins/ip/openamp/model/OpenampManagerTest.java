/*
 * Tests the OpenAmp manager: value validation, the question asked when both cores get the same
 * MODE, lookup by name and the list of modified parameters. Edits go through the plug-in's sheet,
 * as the user's typing does, and validity and stored values are then read back from the manager
 * and the IPs. The dialog test arms Host.answerDialog before each edit that brings up the
 * question.
 */
package com.st.microxplorer.plugins.ip.openamp.model;

import static com.st.microxplorer.plugins.ip.openamp.Host.edit;
import static com.st.microxplorer.plugins.ip.openamp.Host.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.Host;
import com.st.microxplorer.plugins.ip.openamp.Openamp;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.Arrays;

import org.junit.Test;

public class OpenampManagerTest
{
	/**
	 * Field order matters: manager and sheet are both taken from m4.
	 */
	private final Openamp m4 = Host.load("STM32H7").get("OPENAMP_M4");
	private final OpenampManager manager = m4.getOpenampManager();
	private final OpenampParametersView sheet = sheet(m4);

	private void assertValidity(boolean valid, String name, String value)
	{
		edit(sheet, name, value);
		// The message names the edit, so a failing case shows which value was judged wrongly.
		assertEquals(name + "=" + value, valid, manager.hasOnlyValidValues());
	}

	@Test
	public void editedValuesAreValidated()
	{
		// Edits are cumulative: each valid case only holds because the value before it corrected
		// the earlier invalid one. The cases show buffer sizes up to 8192, at most 32 regions, and
		// an instance name checked while the version accepts any text.
		assertValidity(false, "RPMSG_BUFFER_SIZE", "0");
		assertValidity(false, "RPMSG_BUFFER_SIZE", "8193");
		assertValidity(true, "RPMSG_BUFFER_SIZE", "8192");
		assertValidity(false, "METAL_MAX_DEVICE_REGIONS_NUMBER", "33");
		assertValidity(true, "METAL_MAX_DEVICE_REGIONS_NUMBER", "32");
		assertValidity(false, "Instance", "OPENAMP_M0");
		assertValidity(true, "Instance", "OPENAMP_M7");
		assertValidity(true, "OPENAMP_Version", "any");
	}

	/**
	 * The timeout turns a dialog that is never answered into a failure instead of a hang.
	 */
	@Test(timeout = 20000)
	public void equalModesAreSettledByTheQuestion()
	{
		IP m4Ip = MxSystem.getMxMcu().getIP("OPENAMP_M4");
		IP m7Ip = MxSystem.getMxMcu().getIP("OPENAMP_M7");
		Host.mode("OPENAMP_M4").setMode();

		Host.answerDialog("OK");
		// M4 set to MASTER equals M7's MODE; confirming with OK leaves M7 at SLAVE and nothing
		// pending in the manager.
		edit(sheet, "MODE", "MASTER");
		assertEquals("SLAVE", m7Ip.getParameterValue("MODE", null));
		assertFalse(manager.hasModifiedParameters() || manager.getUpdateMode());

		Host.answerDialog("CANCEL");
		// M7 is now SLAVE, so SLAVE on M4 is equal again; cancelling keeps M4 at MASTER.
		edit(sheet, "MODE", "SLAVE");
		assertEquals("MASTER", m4Ip.getParameterValue("MODE", null));

		Host.answerDialog(null);
		// Closing the dialog without a button acts like CANCEL: M4 stays MASTER, M7 stays SLAVE
		// and nothing is left pending.
		edit(sheet, "MODE", "SLAVE");
		assertEquals("MASTER", m4Ip.getParameterValue("MODE", null));
		assertFalse(manager.hasModifiedParameters() || manager.getUpdateMode());
		assertEquals("SLAVE", m7Ip.getParameterValue("MODE", null));
	}

	@Test
	public void parametersAreFoundByName()
	{
		assertEquals("RPMSG_BUFFER_SIZE", manager.getParameter("RPMSG_BUFFER_SIZE").getName());
		// An unknown name gives null.
		assertNull(manager.getParameter("NONE"));
	}

	@Test
	public void modifiedParametersAreKeptOnceAndRemoved()
	{
		ParameterProperty mode = new ParameterProperty(manager.getParameter("MODE"));
		ParameterProperty size = new ParameterProperty(manager.getParameter("RPMSG_BUFFER_SIZE"));
		manager.addModifiedParameters(mode);
		// Adding the same property twice keeps it once, and the order of first addition is
		// preserved.
		manager.addModifiedParameters(mode);
		manager.addModifiedParameters(size);
		assertEquals(Arrays.asList(mode, size), manager.getModifiedParameters());
		manager.removeModifiedParameters(Arrays.asList(mode));
		assertEquals(Arrays.asList(size), manager.getModifiedParameters());
		// Passing the manager's own list empties it.
		manager.removeModifiedParameters(manager.getModifiedParameters());
		assertTrue(manager.getModifiedParameters().isEmpty());
	}
}
