/*
 * Models one device through a helper bound to a fresh data object: it checks the cluster, then
 * calls a series of fetch methods on the helper, and finally stores a clone of the helper's data
 * object. Every fetch has its own catch, so a failing fetch is logged and the rest still run.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.cli.IBMV3X00Util;

import java.util.Properties;

public class IBMV3X00Modeller implements SANDeviceModeller {

	private SANLogger out = new SANLogger(IBMV3X00Modeller.class.getName());
	private String errorMsg = "";

	@Override
	public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
		
		boolean isModelled=false;
		IBMV3X00Util util;
		try
		{
			DataObject dataObject = DataAccess.constructDataObject();
	
			util = IBMV3X00Util.getInstance(deviceProps,dataObject,true);
	
			long CLUSTER_ID = util.getCluster();
			// A cluster id of -1 skips all fetches and the store, and returns false without adding
			// to the error text.
			if(CLUSTER_ID!=-1)
			{
				try
				{
					util.getController();
				}
				catch(Exception ex)
				{
					// Messages are joined by newlines: if controller and port both fail, the text
					// becomes their two messages, each followed by a newline. A null message adds
					// the word null.
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				
				try
				{
					util.getPort();
				}
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				
				try
				{
					util.getMdisk();
				}
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				
				// This call has its own catch too, so a failure here still lets later fetches and
				// the add run. A disk licence refusal still stops all later fetches and the add.
				try
				{
					util.getDisk();
				}
				catch(SANLicenseException ex)
				{
					throw ex;
				}
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				
				try
				{
					util.getNode();
				}
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				try
				{
					util.getStorageVolume();
				}
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				
				try
				{
					util.getStoragePool();
				}
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				
				try
				{
					util.getHost();
				}      
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				
				try
				{
					util.getIoGroup();
				}
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				
				try
				{
					util.getEnclosure();
				}
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}

				try
				{
					util.getEventLog();
				}
				catch(Exception ex)
				{
					errorMsg += ex.getMessage() + "\n";
					out.throwing(ex);
				}
				
				try
				{
					util.getHostVdiskMap();
				}
				catch(Exception ex)
				{
					// Mapping failures are only logged and add nothing to the text returned by
					// getErrorMessage.
					out.info("Exception while fetching HostVdiskMapping ,Message :" +ex.getMessage());
					out.throwing(ex);
				}
			
				try
				{
					util.getHostPortMapping();
				}
				catch(Exception ex)
				{
					out.info("Exception while fetching HostPortMapping ,Message :" +ex.getMessage());
					out.throwing(ex);
				}
				
				 // Reached after the last fetch whether or not any failed, so partial data is
				 // still stored.
				 DataAccess.add((DataObject) util.dataObject.clone());
				 
				 // The send runs only when the server role equals 2; otherwise only the add above
				 // happens.
				 if(NmsUtil.getServerRole()==2){
		                MonitorNotifier.sendData(util.dataObject, 376, 0, 2);
				 }
				 isModelled=true;
			}
					
		}
		catch(Exception ex)
		{
			// Failures from getInstance, getCluster, the store or the send, and a rethrown disk
			// licence refusal, land here. They are logged, the result stays false, and nothing is
			// added to the error text.
			out.throwing(ex);
		}

		return isModelled;
	}

	@Override
	public String getErrorMessage() {
		return errorMsg;
	}

}
