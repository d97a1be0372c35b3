/*
 * Models one device through an adapter built from its properties, telling a licence refusal apart
 * from other failures, so getErrorMessage returns either a message key or exception text.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.KaminarioAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class KaminarioStorageModeller implements SANDeviceModeller{
	private String errorMessage = "";
	public static SANLogger out = new SANLogger(KaminarioStorageModeller.class.getName());
	
	@Override
	public boolean modelData(Properties deviceProps, TopoAPI topoApi,StorageException exception) {
		StorageAdapter api=null;
		boolean isModelled = false;
		
			try
			{
				//Kaminario Storage
					api = new KaminarioAdapter(deviceProps,exception);
					api.modelRaid();
					isModelled=true;
				} 
			 catch (SANLicenseException e) 
				{
					out.warning("License limit exceeded exception. Message = "+e.getMessage() );
					// Assigned, not appended, so a licence refusal replaces any earlier text with
					// this key.
					errorMessage = "opstor.admin.license.disk.limit.exceeded"; // No I18N
				}
				catch(Exception e)
				{
					out.warning("Exception while Modelling Kaminario Storage Device. Message = "+e.getMessage());
					out.throwing(e);				
					// Appended, so repeated failures on one instance build up; toString gives the
					// exception class name along with its message when it has one.
					errorMessage += e.toString();                  
				}				
			

		return isModelled;
	}

	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}
}
