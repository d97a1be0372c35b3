/*
 * Wraps a single CIMClient that createClient builds and stores, and that both lookup methods then
 * use. createClient must therefore run before any lookup, or the lookups call into a null client.
 * getInstance enumerates the instances of one named path. getInstanceUsingAssociation walks an
 * association from a parent path, and on any CIMException it falls back to getInstance with the
 * instance's vendor class name.
 */
package com.me.opstor.smis.cim;

import com.me.opstor.common.SANLogger;
import com.me.opstor.common.metadata.smi.SMIInstance;

import java.util.Enumeration;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class CimApiHelperImpl implements CIMApiHelper
{

	/**
	 * Shared by every lookup and replaced on each createClient call.
	 */
	private CIMClient cimClient=null;
	private static SANLogger out = new SANLogger(CimApiHelperImpl.class.getName());
	
	@Override
	public void createClient(String URI, String userName,String PassWord) throws CIMException,IllegalArgumentException   
	{	
		try
		{
			// This IllegalArgumentException is not a CIMException, so it skips the catch below and
			// reaches the caller unlogged.
			if(URI == null || userName == null || PassWord == null)
			{
				throw new IllegalArgumentException("Please check the credentials(URI , Username or Password");
			}
			CIMNameSpace nameSpace = new CIMNameSpace(URI);
			UserPrincipal user = new UserPrincipal(userName);
			PasswordCredential password = new PasswordCredential(PassWord);
			cimClient = new CIMClient(nameSpace,user,password);	
			out.info("SMI-S client initialized successfully");	
		}
		catch(CIMException cEx){
			out.warning("Exception while creating the CIM Client. Message = "+cEx.getMessage());
			out.throwing(cEx);
			// Logs the failure and then rethrows it, so the caller still sees the original
			// exception and cimClient keeps its previous value.
			throw cEx;
		}
	}
	
	@Override
	public Enumeration getInstance(String instanceName) throws CIMException
	{
		Enumeration en = null;
		out.info("[SMISDataCollectorImpl.getInstance] Cim Instance : Instance Name :"+instanceName);
		try
		{
			// Names that are blank after trimming are rejected the same way as null.
			if(null!= instanceName && instanceName.trim().length() >0)
			{
				CIMObjectPath objectPath = new CIMObjectPath(instanceName);
				en = cimClient.enumerateInstances(objectPath, true, false);
			}
			else
			{
				// Thrown into the catch just below, so an empty name is logged and reported like a
				// failed lookup.
				throw new CIMException("CIM Instance is null:: Instance Name :"+instanceName);
			}
		}
		catch(CIMException e)
		{
			out.info("[SMISDataCollectorImpl.getInstance] Exception while fetching the instance for ::"+instanceName);
			out.throwing(e);
			throw e;
		}
		return en;
	}
	
	@Override
	public Enumeration getInstanceUsingAssociation(CIMObjectPath parentObjectPath,SMIInstance instance) throws CIMException
	{
		Enumeration en = null;
		out.info("[SMISDataCollectorImpl.getInstanceUsingAssociation] Cim Instance : Parent Object Path :"+parentObjectPath);
		try
		{
			// The association and result class names are required, while role and result role are
			// passed through even when null.
			if(null!= parentObjectPath && null!= instance && null!=instance.getCimAssociationClassName() && null != instance.getCimClassName())
			{
				en = cimClient.associators(parentObjectPath,
						instance.getCimAssociationClassName(),instance.getCimClassName(),instance.getCimRole(),
						instance.getCimResultRole(),false,false, null );
			}
			else
			{
				// Caught by the catch below, so invalid instance properties also lead to the
				// vendor-class fallback rather than to an error.
				throw new CIMException("Unable to fetch the data using the property , check the Instance Properties :: Instance Name :"+instance);
			}
		}
		catch(CIMException e)
		{
			// Any CIMException here, whether from associators or from the check above, is
			// swallowed. An exception from the fallback getInstance call propagates to the caller
			// instead.
			out.info("Exception while collecting data for the cim instnace : Message :"+e.getMessage());
			out.throwing(e);
			// Fall back to enumerating the vendor class directly
				en = getInstance(instance.getVendorClassName());
		}
		return en;
	}
}
