/*
 * Adds OpenAMP support for the two cores of STM32H7 MCUs by keeping the "OpenAmp_Enabled" modes of
 * OPENAMP_M4 and OPENAMP_M7 in step and connecting the parameter UI to an OpenampManager. The
 * manager, the parameters view and the panel are each created lazily and share one manager.
 * onEnable registers this plugin for MxSystem events, and propertyChange then applies pending
 * parameter edits, turns both modes off when the matching HSEM interrupt is off, and copies each
 * core's mode change to the other core. The init flag is set by the first EventMcuChangeMode event
 * and switches the code from the one-time sync in onEnable to mirroring mode changes. On other
 * families the overrides do nothing or only defer to the superclass.
 */
package com.st.microxplorer.plugins.ip.openamp;

import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.McuChangeEvents;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampPanel;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampParametersView;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampConstants;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Openamp extends IPUIPlugin implements PropertyChangeListener, McuChangeEvents, OpenampConstants
{
	static final Logger LOGGER = LogManager.getLogger(Openamp.class.getName());
	
	private OpenampPanel openampPanel = null;
	private OpenampParametersView openampParametersView = null;
	private OpenampManager openampManager = null;
	/**
	 * Read once from the current MCU when the plugin is built, so the family check in the
	 * constructor holds for the life of the plugin.
	 */
	private String mcuFamily = MxSystem.getMxMcu().getFamily();
	private boolean isSTM32H7 = false;
	/**
	 * Stays false until the first EventMcuChangeMode event arrives. Until then, each onEnable
	 * syncs the modes from the signals, and mode changes are not mirrored.
	 */
	private boolean init = false;
	/**
	 * Signals of this instance's OpenAmp_Enabled mode, filled in by onEnable.
	 */
	private List<Signal> listOfSignals;
	
	public Openamp() 
	{
		if (mcuFamily.equals("STM32H7"))
			isSTM32H7 = true;
	}

	public OpenampPanel getOpenampPanel() 
	{
		// Building the panel also builds the view through getOpenampParametersView, which on its
		// first call creates the view without rebuilding it.
		if (openampPanel == null)
			setOpenampPanel(new OpenampPanel(this, getOpenampManager(), getOpenampParametersView()));

		return openampPanel;
	}

	public void setOpenampPanel(OpenampPanel openampPanel) 
	{
		this.openampPanel = openampPanel;
	}

	public OpenampParametersView getOpenampParametersView()
	{
		// Only the first call creates the view. Each later call has the manager save its
		// parameters and then rebuilds the existing view, so any later caller pays for a rebuild.
		if (openampParametersView == null)
			setOpenampParametersView(new OpenampParametersView(getOpenampManager()));
		else
		{
			getOpenampManager().saveParameterToBeThenRestored();
			openampParametersView.rebuild();
		}

		return openampParametersView;
	}

	public void setOpenampParametersView(OpenampParametersView openampParametersView) 
	{
		this.openampParametersView = openampParametersView;
	}

	public Component getUI()
	{
		// On STM32H7 every tab is rebuilt each time the UI is requested. On other families the
		// panel is returned unchanged.
		if (isSTM32H7)
			getOpenampPanel().rebuild();
		return getOpenampPanel();
	}

	@Override
	public void onDisable()
	{
		// On other families nothing runs here, not even super.onDisable, and pluginEnabled keeps
		// its value.
		if (isSTM32H7)
		{
			LOGGER.debug("[OPENAMP] - STM32H7 family");
			MxSystem.getMxSystem().removePropertyChangeListener("EventMcuSetIPParameter", this);
			MxSystem.getMxSystem().removePropertyChangeListener("EventMcuChangeMode", this);
			MxSystem.getMxSystem().removePropertyChangeListener("EventMcuContextChange", this);
			super.onDisable();
			this.pluginEnabled = false;
		}
	}
		
	@Override
	public void onEnable()
	{
		if (isSTM32H7)
		{
			// Any signal named OPENAMP_M4_VS_OPENAMP or OPENAMP_M7_VS_OPENAMP sets the modes of
			// both cores. The signal name only changes which core's mode is set first.
			if (!init)
			{
				LOGGER.debug("[OPENAMP] - Openamp onEnable(): " + ip.getInstanceName());
				Mode modeOpenamp = ip.getMode("OpenAmp_Enabled");
				this.listOfSignals = modeOpenamp.getSignals();
					
				for (Signal signal : listOfSignals)
				{
					String signalName = signal.getName();
					LOGGER.debug("[OPENAMP] - signal: " + signalName);
			
					if (signalName.equals("OPENAMP_M4_VS_OPENAMP"))
					{
						mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").setMode();
						mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").setMode();
					}
					
					if (signalName.equals("OPENAMP_M7_VS_OPENAMP"))
					{
						mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").setMode();
						mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").setMode();
					}
				}
			}
			LOGGER.debug("[OPENAMP] - STM32H7 family");
			MxSystem.getMxSystem().addPropertyChangeListener("EventMcuSetIPParameter", this);
			MxSystem.getMxSystem().addPropertyChangeListener("EventMcuChangeMode", this);
			// Forces the lazy creation of the panel, the view and the manager before the manager
			// updates the IP parameters.
			getOpenampPanel();
			getOpenampManager().updateIpParameters();		
		}
		// Runs for every family, unlike super.onDisable.
		super.onEnable();
	}
	
	public static void main(String[] args)
	{
		// Registers this plugin as the debug view for IPs whose names match "OPENAMP.*", then
		// starts the main application.
		IpPluginManagement.registerViewForDebug(Openamp.class, "OPENAMP.*");
		MicroXplorer.main(args);
	}

	public OpenampManager getOpenampManager()
	{
		// Captures the current ip once, so ip must already be set when this is first called.
		if (openampManager == null)
			setOpenampManager(new OpenampManager(this, this.ip));

		return openampManager;
	}

	public void setOpenampManager(OpenampManager openampManager)
	{
		this.openampManager = openampManager;
	}
	
	@Override
	public void setConfigurationState()
	{
		if (isSTM32H7)
		{
			LOGGER.debug("[OPENAMP] - setConfigurationState()");
			// Any invalid value forces "Error" without asking the superclass. Otherwise the
			// superclass state is computed and handed to the manager, and the manager's returned
			// state becomes the final one.
			if (!getOpenampManager().hasOnlyValidValues()) 
				this.mState = "Error";
			else
			{
				super.setConfigurationState();
				getOpenampManager().setConfigurationState(super.getConfigurationState());
				this.mState = getOpenampManager().getConfigurationState();
			}
			LOGGER.debug("[OPENAMP] - setConfigurationState(), mState: " + this.mState);
		}
		else
			super.setConfigurationState();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event) 
	{
		if (isSTM32H7)
		{
			LOGGER.debug("[OPENAMP] - propertyChange(): " + event.toString());
			switch (event.getPropertyName())
			{
				case "EventMcuSetIPParameter":
				{
					// The old value holds the name of the IP whose parameter changed, for example
					// "NVIC1".
					String oldValue = event.getOldValue().toString();
					LOGGER.debug("[OPENAMP] - EVENT_MCU_SET_IP_PARAMETER(): " + oldValue + " " + event.getPropertyName());
					// Pending edits are applied first, then every tab is rebuilt so it shows them.
					if (getOpenampManager().hasModifiedParameters())
					{
						getOpenampManager().applyChangeParameters();
						getOpenampPanel().rebuild();
					}

					if (oldValue.startsWith("NVIC"))
					{
						NVICService nvic = (NVICService) mcu.getIP(oldValue);
						String name = null;

						// NVIC1 is checked through vector HSEM1_IRQn and NVIC2 through HSEM2_IRQn.
						// If that vector is disabled, the OpenAmp_Enabled modes of both cores are
						// disabled.
						if (oldValue.equals("NVIC1"))
							name = "HSEM1_IRQn";

						if (oldValue.equals("NVIC2"))
							name = "HSEM2_IRQn";

						NvicVector vector = nvic.getNvicVector(name);

						if (!vector.isEnabled())
						{
							mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").disable();
							mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").disable();
						}
					}
					break;
				}

				case "EventMcuChangeMode":
				{		
					// The first mode-change event after registration only sets init. Mirroring
					// starts with the next event.
					if (init)
					{
						Object eventOldValue = event.getOldValue();
						LOGGER.debug("[OPENAMP] - EVENT_MCU_CHANGE_MODE(): " + eventOldValue);
						// The core whose mode changed decides the other core's mode. For example,
						// clearing the mode on OPENAMP_M4 disables it on OPENAMP_M7.
						if ("OPENAMP_M4".equals(eventOldValue))
						{
							boolean m4ModeIsSet = mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").isSet();
							LOGGER.debug("[OPENAMP] M4 isChanged. Status: " + m4ModeIsSet);
							if (m4ModeIsSet)
								mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").setMode();
							else
								mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").disable();
						}
						if ("OPENAMP_M7".equals(eventOldValue))
						{
							boolean m7ModeIsSet = mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").isSet();
							LOGGER.debug("[OPENAMP] M7 isChanged. Status: " + m7ModeIsSet);
							if (m7ModeIsSet)
								mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").setMode();
							else
								mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").disable();
						}
					}
					init = true;
					break;
				}
			}
		}
	}
}
