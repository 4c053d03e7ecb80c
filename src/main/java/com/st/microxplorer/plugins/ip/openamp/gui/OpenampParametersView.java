/*
 * Shows OpenAMP parameters in a property sheet by wrapping each Parameter in an
 * OpenampParameterProperty. Rendering and editing go to that property's own renderer and editor,
 * and any other property falls back to the inherited factories. On STM32H7, when the manager is in
 * update mode, it calls the manager's question before the properties are populated. It also
 * records MODE edits as modified parameters, which Openamp applies on the next
 * EventMcuSetIPParameter event.
 */
package com.st.microxplorer.plugins.ip.openamp.gui;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorFactory;
import com.l2fprod.common.propertysheet.PropertyRendererFactory;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampManager;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampParameterProperty;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.beans.PropertyEditor;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenampParametersView extends IpParametersView
{
  static final Logger LOGGER = LogManager.getLogger(OpenampParametersView.class.getName());
	/**
	 * A typed reference to the same manager passed to super, so manager-specific calls need no
	 * cast.
	 */
	private OpenampManager openampManager;
	private String mcuFamily = MxSystem.getMxMcu().getFamily();
	
	public OpenampParametersView(OpenampManager openampManager)
	{
		super(openampManager);

		this.openampManager = openampManager;
		
		//Renderer
		final PropertyRendererFactory originalRendererFactory = getRendererFactory();
		setRendererFactory(new PropertyRendererFactory()
		{
			// Lookups by type always go to the previous factory.
			public TableCellRenderer createTableCellRenderer(Class type)
			{
				return originalRendererFactory.createTableCellRenderer(type);
			}

			public TableCellRenderer createTableCellRenderer(Property property)
			{
				if (property instanceof OpenampParameterProperty)
				{
					OpenampParameterProperty paramProperty = (OpenampParameterProperty) property;
					return paramProperty.getTableCellRenderer();
				}
				else
					return originalRendererFactory.createTableCellRenderer(property);
			}
		});
		
		//PropertyEditor
		final PropertyEditorFactory originalEditorFactory = getEditorFactory();
		setEditorFactory(new PropertyEditorFactory()
		{
			@Override
			public PropertyEditor createPropertyEditor(Property property)
			{
				if (property instanceof OpenampParameterProperty)
				{
					OpenampParameterProperty paramProperty = (OpenampParameterProperty) property;
					return paramProperty.getPropertyEditor();
				}
				else
					return originalEditorFactory.createPropertyEditor(property);
			}
		});
	}
	
	@Override
	public OpenampParametersView clone()
	{
		// Builds a fresh view over the same manager instead of copying this view's state.
		return new OpenampParametersView((OpenampManager) paramManager);
	}

	@Override
	protected ParameterProperty createParameterProperty(Parameter parameter)
	{
		// Every property this view creates is an OpenampParameterProperty, so the renderer and
		// editor wrappers above take their own branch for it.
		return new OpenampParameterProperty(parameter);
	}
	
	protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> collection)
	{
		LOGGER.debug("[OPENAMP] - doSpecificStaffOnPropertiesBeforePopulating, collection size: " + collection.size());
		// Does nothing on other families, for an empty collection, or when there is no manager.
		if (mcuFamily.equals("STM32H7"))
		{
			if (!collection.isEmpty() && paramManager != null)
			{
				if (this.openampManager.getUpdateMode())
				{
					openampManager.question();
				}
				
			}
		}
	}

	@Override
	public void verifyFieldAction(ParameterProperty paramProperty)
	{
		LOGGER.debug("[OPENAMP] - verifyFieldAction(), paramProperty.getName(): " + paramProperty.getName());
		// On other families neither the MODE recording nor super.verifyFieldAction runs. Only a
		// property named MODE is recorded, and that happens before the superclass checks it.
		if (mcuFamily.equals("STM32H7"))
		{
			if (paramProperty.getName().equals("MODE"))
				((OpenampManager) this.paramManager).addModifiedParameters(paramProperty);
			super.verifyFieldAction(paramProperty);
		}
	}
}
