// Stand-in for the host tool (not the host's code): a sheet property showing one parameter.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.l2fprod.common.beans.editor.StringPropertyEditor;
import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.beans.PropertyEditor;

import javax.swing.table.TableCellRenderer;

public class ParameterProperty extends DefaultProperty
{
	private final Parameter parameter;

	public ParameterProperty(Parameter parameter)
	{
		this.parameter = parameter;
		setName(parameter.getName());
		setDisplayName(parameter.getName());
		setType(String.class);
		setEditable(true);
		setValue(parameter.getCurrentValue());
	}

	public Parameter getParameter()
	{
		return parameter;
	}

	public void updateShortDescription()
	{
		setShortDescription(parameter.getName() + (parameter.isValid() ? "" : ": invalid value"));
	}

	public TableCellRenderer getTableCellRenderer()
	{
		return new DefaultCellRenderer();
	}

	public PropertyEditor getPropertyEditor()
	{
		return new StringPropertyEditor();
	}
}
