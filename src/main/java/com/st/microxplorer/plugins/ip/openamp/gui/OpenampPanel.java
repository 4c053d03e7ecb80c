/*
 * Provides the OpenAMP main panel, built on MainPanel from the plugin, manager and parameters
 * view. It adds ways to rebuild one tab by name or all tabs, and to look up a tab as an
 * OpenampParametersView.
 */
package com.st.microxplorer.plugins.ip.openamp.gui;

import com.st.microxplorer.plugins.ip.openamp.Openamp;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;

import java.beans.PropertyChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenampPanel extends MainPanel implements PropertyChangeListener
{
  static final Logger LOGGER = LogManager.getLogger(OpenampPanel.class.getName());
	
	public OpenampPanel(Openamp openamp, OpenampManager openampManager, OpenampParametersView openampParamView)
	{
    super(openamp, openampManager, openampParamView);
    LOGGER.debug("[OPENAMP] - Constructor OpenampPanel");
	}

	/**
	 * Rebuilds every tab whose name equals name, so duplicate names are all rebuilt. A null or
	 * unknown name rebuilds nothing.
	 */
	public void rebuild(String name)
	{
		LOGGER.debug("[OPENAMP] - rebuild: " + name);
		for (IpParametersView paramView : ipParametersTabs)
		{
			if (paramView.getTabName().equals(name))
			{
				LOGGER.debug("[OPENAMP] - equal name to rebuild: " + name);
				paramView.rebuild();
			}
		}
	}
	
	public void rebuild()
	{
		LOGGER.debug("[OPENAMP] - rebuild");
		for (IpParametersView paramView : ipParametersTabs)
			paramView.rebuild();
	}

	/**
	 * Returns the first tab whose name matches, or null if none does. A matching tab of another
	 * IpParametersView type makes the cast throw ClassCastException.
	 */
	public OpenampParametersView getOpenampParametersView(String name)
	{
		LOGGER.debug("[OPENAMP] - getOpenampParametersView(): " + name);
		for (IpParametersView paramView : ipParametersTabs)
		{
			if (paramView.getTabName().equals(name))
				return (OpenampParametersView) paramView;
		}
		return null;
	}
}
