// Stand-in for the host tool (not the host's code): the panel of an IP plug-in, one tab per view.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MainPanel extends JPanel implements PropertyChangeListener
{
	protected List<IpParametersView> ipParametersTabs = new ArrayList<>();

	public MainPanel(IPUIPlugin plugin, ParamManager paramManager, IpParametersView parametersView)
	{
		super(new BorderLayout());
		ipParametersTabs.add(parametersView);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(parametersView.getTabName(), parametersView);
		add(tabs);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		for (IpParametersView parametersView : ipParametersTabs)
			parametersView.rebuild();
	}
}
