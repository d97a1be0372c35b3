/*
 * Base class for pollers that support test monitoring. getDataFromDevice builds the instance
 * fields from the device properties, creates the poller class named by "PollerName" through
 * reflection, and returns its raw result without processing or storing it. Subclasses supply
 * testMonitor on top of this.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public abstract class StoragePoller 
{
	private SANLogger out =	new SANLogger(StoragePoller.class.getName());
	protected StorageException exception =	new StorageException();
		
	/**
	 * The exception argument, not the protected field, receives the device IP and polling type.
	 * Missing or empty properties and any failure all give null, and failures are only logged.
	 */
	public List<StorageDataCollectionObject> getDataFromDevice(Vector pdatas, Properties moDetails, StorageException exception){
		StorageAPIUtil storageApiUtil =	new StorageAPIUtil(exception);
		try
		{
			if(moDetails == null || moDetails.isEmpty()) {
				out.warning("moDetails is null or it is empty");
				return null;
			}
			StorageInstanceBuilder builder =	new StorageInstanceBuilder(moDetails);
			exception.setIpAndType(builder.ipAddress, StorageException.PollingType.DataCollection);
			// "PollerName" must name a StorageApiPollerInterface class with a public no-argument
			// constructor. If the key is absent, toString throws, and the catch below turns that
			// into null.
			StorageApiPollerInterface sap	=	(StorageApiPollerInterface)Class.forName(moDetails.get("PollerName").toString()).newInstance();
			return sap.getData(pdatas, builder, exception, storageApiUtil);
		}
		catch(Exception e)
		{
			out.throwing(e);
		}
		return null;
	}

	public abstract StorageDataCollectionObject testMonitor(Vector pdatas);
}
