/*
 * Declares the CIM access contract: a client is built from a URI and credentials, then instances
 * are fetched either by class name or through an association from a parent object path.
 */
package com.me.opstor.smis.cim;

import com.me.opstor.common.metadata.smi.SMIInstance;

import java.util.Enumeration;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMObjectPath;

public interface CIMApiHelper
{	
	public void createClient(String URI, String userName,String PassWord) throws CIMException,IllegalArgumentException;
	
	public Enumeration getInstance(String instanceName) throws CIMException ;
	
	public Enumeration getInstanceUsingAssociation(CIMObjectPath parentObjectPath,SMIInstance instance) throws CIMException;
}
