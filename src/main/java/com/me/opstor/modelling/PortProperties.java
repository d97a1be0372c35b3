/*
 * Properties holder for one port, with commit flag and port number.
 */
package com.me.opstor.modelling;

import java.util.Properties;

public class PortProperties extends Properties{
	
	public boolean commitStatus = false;
	public int portNumber = -1;
	
	public PortProperties()
	{		
		super();
	}
	
}
