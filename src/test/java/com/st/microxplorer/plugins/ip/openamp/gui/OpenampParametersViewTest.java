/*
 * Tests the OpenAmp parameter sheet and the panel that holds it. The checks cover which renderer
 * and editor the sheet's factories give, and that a clone shares the plug-in's manager. They also
 * check that the panel rebuilds only the tab it is asked for, and that asking the plug-in for its
 * view again rebuilds the same object. Values set directly on the IP are used to see whether a
 * rebuild has read them.
 */
package com.st.microxplorer.plugins.ip.openamp.gui;

import static com.st.microxplorer.plugins.ip.openamp.Host.edit;
import static com.st.microxplorer.plugins.ip.openamp.Host.property;
import static com.st.microxplorer.plugins.ip.openamp.Host.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.l2fprod.common.propertysheet.Property;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.Host;
import com.st.microxplorer.plugins.ip.openamp.Openamp;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampParameterProperty;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.junit.Test;

public class OpenampParametersViewTest
{
	/**
	 * JUnit makes a new instance for each test, so each test starts from a freshly loaded MCU; ip
	 * must follow m4 because it reads the MCU made current by that load.
	 */
	private final Openamp m4 = Host.load("STM32H7").get("OPENAMP_M4");
	private final IP ip = MxSystem.getMxMcu().getIP("OPENAMP_M4");

	@Test
	public void openampPropertiesBringTheirOwnRendererAndEditor()
	{
		OpenampParametersView view = sheet(m4);
		for (Property property : view.getProperties())
			assertTrue(property instanceof OpenampParameterProperty);
		Parameter parameter = m4.getOpenampManager().getParameter("MODE");
		TableCellRenderer renderer = new DefaultTableCellRenderer();
		PropertyEditor editor = new PropertyEditorSupport();
		// The anonymous subclasses return fixed objects so the factories' results can be checked
		// by identity.
		ParameterProperty openamp = new OpenampParameterProperty(parameter)
		{
			public TableCellRenderer getTableCellRenderer() { return renderer; }
			public PropertyEditor getPropertyEditor() { return editor; }
		};
		ParameterProperty other = new ParameterProperty(parameter)
		{
			public TableCellRenderer getTableCellRenderer() { return renderer; }
			public PropertyEditor getPropertyEditor() { return editor; }
		};
		// The factories use the property's own renderer and editor for an
		// OpenampParameterProperty. They do not for a plain ParameterProperty, even though it
		// overrides the same methods.
		assertSame(renderer, view.getRendererFactory().createTableCellRenderer(openamp));
		assertSame(editor, view.getEditorFactory().createPropertyEditor(openamp));
		assertNotSame(renderer, view.getRendererFactory().createTableCellRenderer(other));
		assertNotSame(editor, view.getEditorFactory().createPropertyEditor(other));
	}

	@Test
	public void cloneIsANewViewOnTheSameManager()
	{
		OpenampParametersView view = sheet(m4);
		OpenampParametersView clone = view.clone();
		assertNotSame(view, clone);
		clone.rebuild();
		// The invalid value entered through the clone makes the plug-in's manager invalid, which
		// shows the two views share one manager.
		edit(clone, "RPMSG_BUFFER_SIZE", "0");
		assertFalse(m4.getOpenampManager().hasOnlyValidValues());
	}

	@Test
	public void panelActsOnTheTabOfThatNameOnly()
	{
		OpenampPanel panel = m4.getOpenampPanel();
		OpenampParametersView view = sheet(m4);
		assertSame(view, panel.getOpenampParametersView("Parameter Settings"));
		// An unknown tab name gives null.
		assertNull(panel.getOpenampParametersView("NONE"));
		ip.setParameterValue("RPMSG_BUFFER_SIZE", "1024");
		// Rebuilding an unknown tab leaves the view untouched, so it still shows 512 although the
		// IP now holds 1024.
		panel.rebuild("NONE");
		assertEquals("512", property(view, "RPMSG_BUFFER_SIZE").getValue());
		panel.rebuild("Parameter Settings");
		assertEquals("1024", property(view, "RPMSG_BUFFER_SIZE").getValue());
	}

	@Test
	public void askingForTheViewAgainRebuildsTheSameView()
	{
		OpenampParametersView view = m4.getOpenampParametersView();
		ip.setParameterValue("RPMSG_BUFFER_SIZE", "1024");
		// The second call returns the same object and rebuilds it, so it shows the value written
		// straight to the IP.
		assertSame(view, m4.getOpenampParametersView());
		assertEquals("1024", property(view, "RPMSG_BUFFER_SIZE").getValue());
	}
}
