/*
 * Manages the parameters of one OPENAMP instance, validates their values and keeps the MODE of the
 * two OPENAMP instances opposite to each other. Edited properties are collected by
 * addModifiedParameters. applyChangeParameters sends each modified MODE property to validValues,
 * which raises a flag when both instances hold the same MODE. getUpdateMode exposes that flag, and
 * question asks the user which instance to change, writes the new MODE and clears the flag.
 * applyChangeParameters then empties the list of edited properties.
 */
package com.st.microxplorer.plugins.ip.openamp.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ip.openamp.Openamp;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenampManager extends ParamManager implements OpenampConstants{

	static final Logger LOGGER = LogManager.getLogger(OpenampManager.class.getName());

	private ParamManager parameterManager;
	
	/**
	 * name of the associated IP instance (OPENAMP_M4 or OPENAMP_M7)
	 */
	private String ipInstanceName;
	
	List<Parameter> openampParametersList;
	
	List<Parameter> openampParametersCurrentList;

	List<Parameter> openampParametersModifiedList;
	
	private int metalMaxDeviceRegionsNumber;

	protected Openamp pluginOpenamp;
	
	/**
	 * Both OPENAMP instances of the MCU are held, whichever one this manager serves, so that MODE
	 * can be read and written on either core.
	 */
	private IP instanceM4;
	private IP instanceM7;
	
	private Mcu mcu;
	
	/**
	 * Set by the MODE case of validValues when the two instances hold the same MODE, read through
	 * getUpdateMode, and cleared by question on any answer.
	 */
	private boolean updateModeForOtherInstanceIsRequested=false;
	
	/**
	 * Edited properties waiting for applyChangeParameters; addModifiedParameters keeps each entry
	 * unique by equals.
	 */
	private List<ParameterProperty> modifiedParameters = new ArrayList<>();

	
	public OpenampManager(Openamp openamp, IP ip) {
		super(ip);
		this.pluginOpenamp =  openamp;
		mcu = getIp().getMcu();
		
		/**
		 * resolve the instance name and both OPENAMP instances of the MCU
		 */
		if (ipInstanceName==null) {
			ipInstanceName = this.ip.getInstanceName();			
			instanceM4 = mcu.getIP("OPENAMP_M4");
			instanceM7 = mcu.getIP("OPENAMP_M7");

		}

	}
	
	public void addModifiedParameters(ParameterProperty param) {
		LOGGER.debug("[OPENAMP] - addModifiedParameters for param: "+param.getName());
		// contains compares with equals, so adding the same property twice leaves one entry.
		if (!this.modifiedParameters.contains(param)) {
			this.modifiedParameters.add(param);
		}
	}
	
	
	
	public List<ParameterProperty> getModifiedParameters(){
		LOGGER.debug("[OPENAMP] - getModifiedParameters() list. modifiedParameters.size = " +this.modifiedParameters.size());
		// The live list is returned, not a copy, so changes a caller makes to it change this
		// manager's state.
		return this.modifiedParameters;
	}
	
	public boolean hasModifiedParameters() {
		LOGGER.debug("[OPENAMP] - hasModifiedParameters() "+this.modifiedParameters.isEmpty());
		return !this.modifiedParameters.isEmpty();
	}
	public void removeModifiedParameters(List<ParameterProperty> parameterList) {
		LOGGER.debug("[OPENAMP] - removeModifiedParameters() List ");
		// applyChangeParameters passes this very list back; clearing it here avoids removing items
		// from the list being iterated, which would throw ConcurrentModificationException.
		if (parameterList.equals(this.modifiedParameters)) {
			this.modifiedParameters.clear();
		}
		else
		{
			for (ParameterProperty parameter : parameterList) {
				this.removeModifiedParameter(parameter);
			}
		}
	}
	
	public void removeModifiedParameter(ParameterProperty parameter) {
		LOGGER.debug("[OPENAMP] - removedModifiedParameters for parameter: "+parameter.getName());
		this.modifiedParameters.remove(parameter);
	}
	
	/**
	 * Linear search by exact name; the loop stops at the first match, and null is returned when no
	 * parameter has that name.
	 */
	public Parameter getParameter(String sParameterName) {

		LOGGER.debug("[OPENAMP] - sParameterName: "+ sParameterName);

		Parameter clParam = null;

		List<Parameter> clParamList = this.getIpParameters();		

		int size = clParamList.size();

		for (int iIndex = 0 ; (clParam == null && iIndex < size) ; iIndex ++) {
			if (clParamList.get(iIndex).getName().equals(sParameterName)) {
				clParam = clParamList.get(iIndex);
			}
		}

		return clParam;

	}//end of getParameter(String sParameterName)
	
	
	
	/** 
	 * parameter type check
	 */
	public void validValues(Parameter parameter, ParameterProperty openampProperty) {
		
		LOGGER.info("[OPENAMP] - ValidValues(), param.getName(): "+openampProperty.getName() +" currentValue: "+ openampProperty.getValue());

		// The switch is keyed on the property name, but values are read from the Parameter; any
		// name not listed leaves validity unchanged.
		switch(openampProperty.getName()) {
		
		case "Instance":
			LOGGER.debug("[OPENAMP] - case: Instance");

			// Only the two OPENAMP instance names are valid; any other current value marks the
			// parameter invalid.
			if (!parameter.getCurrentValue().equals("OPENAMP_M4") && !parameter.getCurrentValue().equals("OPENAMP_M7")) {
				parameter.setValid(false);
			}
			else
			{
				parameter.setValid(true);
				
			}
			break;
		case "OPENAMP_Version":	
			parameter.setValid(true);
			break;
			
			case "MODE":
			   // This case does not change validity; it only records a clash. For example, M4
			   // MASTER and M7 MASTER sets the flag, while M4 MASTER and M7 SLAVE clears it.
			   if(instanceM4.getParameterValue("MODE", null).equals(instanceM7.getParameterValue("MODE", null))) {
				   LOGGER.debug("[OPENAMP] - MODE_M4 = MODE_M7");
				   updateModeForOtherInstanceIsRequested=true; 
			   }
			   else {
				   updateModeForOtherInstanceIsRequested=false; 
			   }
			   break;
			   
		case "METAL_MAX_DEVICE_REGIONS_NUMBER":
			
			LOGGER.debug("[OPENAMP] - METAL_MAX_DEVICE_REGIONS_NUMBER case, metalMaxDeviceRegionsNumber: "+metalMaxDeviceRegionsNumber);
			// parseInt throws NumberFormatException on text that is not a whole number; a value of
			// 32 is valid and 33 is invalid.
			metalMaxDeviceRegionsNumber = Integer.parseInt(parameter.getCurrentValue());
			if (metalMaxDeviceRegionsNumber>32) {
				parameter.setValid(false);
			}
			else {
				parameter.setValid(true);
			}
			break;
			
		case "RPMSG_BUFFER_SIZE":
			int rpmsgBufferSize = Integer.parseInt(parameter.getCurrentValue());
			LOGGER.debug("[OPENAMP] - RPMSG_BUFFER_SIZE_NUMBER case, rpmsgBufferSize: "+rpmsgBufferSize);
			// Valid only when nonzero and at most 8192: 8192 passes, while 0 and 8193 fail.
			if ((rpmsgBufferSize!=0)&&(rpmsgBufferSize<=8192)) {
				parameter.setValid(true);

			}
			else {
				parameter.setValid(false);
			}
			break;
			
		   }//end of switch(openampProperty.getName())
		
		}//end of validValues()
	
	public boolean getUpdateMode() {
		return this.updateModeForOtherInstanceIsRequested;
		
	}
	
	/**
	 * Shows a modal choice for an instance whose MODE equals the other instance's, then writes one
	 * MODE so that the two differ.
	 */
	public void question() {
		
		String currentMode="";
		String otherInstanceMode="";
		String otherInstance="";
		Object[] options;

		
		if (this.ipInstanceName.equals("OPENAMP_M4")) {
			currentMode = instanceM4.getParameterValue("MODE", null);
			LOGGER.debug("[OPENAMP] currentMode for M4: "+ currentMode);
			otherInstance = "OPENAMP_M7";
			LOGGER.debug("[OPENAMP] otherInstance is: "+otherInstance);

		}
		if (this.ipInstanceName.equals("OPENAMP_M7")) {
			currentMode = instanceM7.getParameterValue("MODE", null);
			LOGGER.debug("[OPENAMP] currentMode for M7: "+ currentMode);
			otherInstance = "OPENAMP_M4";
			LOGGER.debug("[OPENAMP] otherInstance is: "+otherInstance);

		}
		// Any mode other than MASTER, including the empty default, maps the other instance to
		// MASTER.
		if (currentMode.equals("MASTER")) {
			otherInstanceMode = "SLAVE";
		}
		else {
			otherInstanceMode = "MASTER";
			}
		LOGGER.debug("[OPENAMP] otherInstance Mode is: "+otherInstanceMode);

        final String message ="<html><b>Mode for OPENAMP_M4 and OPENAMP_M7 must be different.</b>"
        		+ "<br>"
        		+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;"
        		+ "Do you want to confirm the Mode of " 
        		+this.ipInstanceName+ " to "+ currentMode+" ? <b>Press [OK]</b>"
        		+ " to automatically modify "
        		+otherInstance+" to "+otherInstanceMode +"."
        		+ "<br>"
        		+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;"
        		+ "Do you want to set back the Mode of " 
        		+this.ipInstanceName+ " to "+ otherInstanceMode+" ? <b>Press [CANCEL]</b>."
        		+ "<br>"
        		+ "<br></html>";
        
        options = new Object [] { "OK", "CANCEL" };

        // With a null parent the dialog is centred on screen; it returns 0 for OK, 1 for CANCEL
        // and -1 when closed.
        int choice = JOptionPane.showOptionDialog (null, message, "Information",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
                null, options, options[0]);

        // OK keeps this instance's mode and flips the other one; for example, M4 set to MASTER
        // makes M7 SLAVE.
        if (choice == 0) {
        	/* OK*/
        	LOGGER.debug("[OPENAMP] OK choice");
			LOGGER.debug("[OPENAMP] ipInstanceName: "+this.ipInstanceName);


			// Any instance name other than OPENAMP_M4 is handled as M7 here and in the cancel
			// branch.
			if (this.ipInstanceName.equals("OPENAMP_M4")) {
				instanceM7.setParameterValue("MODE", otherInstanceMode);
				LOGGER.debug("[OPENAMP] Set Mode: "+otherInstanceMode+" for: M7");
				}
			else
				{
				instanceM4.setParameterValue("MODE", otherInstanceMode);
				LOGGER.debug("[OPENAMP] Set Mode: "+otherInstanceMode+" for: M4");
				}
			
			this.updateModeForOtherInstanceIsRequested = false;
		    }
            else  {
            	/*CANCEL
            	 * 
            	 */
            	LOGGER.debug("[OPENAMP] CANCEL choice or [EXIT");

            	// CANCEL or closing the dialog reverts this instance to the opposite mode and
            	// leaves the other untouched; for example, M4 set to MASTER while M7 is MASTER
            	// puts M4 back to SLAVE.
            	if (this.ipInstanceName.equals("OPENAMP_M4")) {
    				instanceM4.setParameterValue("MODE", otherInstanceMode);
    				LOGGER.debug("[OPENAMP] Set Mode: "+otherInstanceMode+" for: M4");
    				}
    			else
    				{
    				instanceM7.setParameterValue("MODE", otherInstanceMode);
    				LOGGER.debug("[OPENAMP] Set Mode: "+otherInstanceMode+" for: M7");
    				}

            	this.updateModeForOtherInstanceIsRequested = false;
            	}
        
		}
	
	@Override
	public boolean hasOnlyValidValues() {
		LOGGER.debug("[OPENAMP] - hasOnlyValidValues");
		// Adds only a log line; the check itself is the parent's.
		return super.hasOnlyValidValues();
	
	}
	
	public void applyChangeParameters()
	{
		LOGGER.info("[OPENAMP] - applyChangeParameters()");
		
		// Only MODE properties trigger validation; the others are logged and then dropped with the
		// rest of the list.
		for(ParameterProperty parameterProperty : getModifiedParameters()) {
			LOGGER.info("[OPENAMP] - parameterProperty: "+parameterProperty.getName() + " value= "+parameterProperty.getValue());
			if(parameterProperty.getName().equals("MODE")) {
				for(Parameter param : this.ipParameters) {
					LOGGER.info("[OPENAMP] - param: "+param);

					if (param.getName().equals("MODE")) {
						validValues(param,parameterProperty);
					}
				}
            }
		}
		// Passing the list itself takes the clear branch of removeModifiedParameters, so every
		// pending edit is discarded after one apply.
		removeModifiedParameters(getModifiedParameters());	
		
	}

}
