// Stand-in for the host tool (not the host's code): the property sheet of an IP's parameters.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.ArrayList;
import java.util.List;

public class IpParametersView extends PropertySheetPanel
{
	protected ParamManager paramManager;

	public IpParametersView(ParamManager paramManager)
	{
		this.paramManager = paramManager;
		setDescriptionVisible(true);
		addPropertySheetChangeListener(event -> verifyFieldAction((ParameterProperty) event.getSource()));
	}

	public String getTabName()
	{
		return "Parameter Settings";
	}

	/**
	 * Makes one property per parameter, lets the subclass see them, then shows the current values.
	 */
	public void rebuild()
	{
		List<ParameterProperty> properties = new ArrayList<>();
		for (Parameter parameter : paramManager.getIpParameters())
			properties.add(createParameterProperty(parameter));
		doSpecificStaffOnPropertiesBeforePopulating(properties);
		for (ParameterProperty property : properties)
		{
			property.setValue(property.getParameter().getCurrentValue());
			property.updateShortDescription();
		}
		setProperties(properties.toArray(new Property[0]));
	}

	protected ParameterProperty createParameterProperty(Parameter parameter)
	{
		return new ParameterProperty(parameter);
	}

	protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> properties)
	{
	}

	/**
	 * Called when the user edits a value: writes it to the IP, checks it and tells the host.
	 */
	public void verifyFieldAction(ParameterProperty property)
	{
		Parameter parameter = property.getParameter();
		paramManager.getIp().setParameterValue(parameter.getName(), String.valueOf(property.getValue()));
		paramManager.validValues(parameter, property);
		MxSystem.getMxSystem().fire("EventMcuSetIPParameter", paramManager.getIp().getInstanceName());
	}
}
