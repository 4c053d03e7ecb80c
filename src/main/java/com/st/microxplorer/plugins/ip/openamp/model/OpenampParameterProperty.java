/*
 * Property wrapper for an OPENAMP Parameter, built from that parameter with its name logged;
 * updateShortDescription only defers to the parent behaviour, so descriptions are produced exactly
 * as in ParameterProperty.
 */
package com.st.microxplorer.plugins.ip.openamp.model;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenampParameterProperty extends ParameterProperty 
{

	static final Logger LOGGER = LogManager.getLogger(OpenampParameterProperty.class.getName());

	public OpenampParameterProperty(Parameter correspondingParameter)
	{
		super(correspondingParameter);
		LOGGER.debug("OpenampParameterProperty.getName() for: "+correspondingParameter.getName());
		
		
	}
	
	@Override
	public void updateShortDescription()
	{
		super.updateShortDescription();

	}

}
