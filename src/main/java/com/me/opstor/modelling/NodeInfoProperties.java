/*
 * Properties holder for one node entry, with commit flag, node type, SNMP port and a per-port-WWN
 * table.
 */
package com.me.opstor.modelling;

import java.util.Properties;

public class NodeInfoProperties extends Properties{

	public boolean commitStatus = false;
	public int nodeType = -1;
	public int nodeIpPort = -1;
	
	public Properties portPropertiesTable = new Properties(); //<portWWN,PortProperties>
	
	public NodeInfoProperties()
	{		
		super();		
	}	
	
}
