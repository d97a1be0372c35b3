/*
 * Collects performance data from an ONTAP cluster through NetappOntapUtil for the storage API
 * polling framework. getData builds a new helper on each call and keeps it, so that
 * closeConnection later closes that same helper. Calling closeConnection before any getData does
 * nothing.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.NetappOntapUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class OntapClusterPoller implements StorageApiPollerInterface
{
	private NetappOntapUtil ontapUtil;
	private final SANLogger out = new SANLogger(OntapClusterPoller.class.getName());
	
	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil)
	{
		try 
		{
			ontapUtil = new NetappOntapUtil(builder, exception, storageAPIUtil);
			return ontapUtil.getPerformanceMonitors(pdatas);
		} 
		catch (Exception e) 
		{
			// Any failure is only logged, and the caller receives null instead of a list.
			out.throwing(e);
		}
		return null;
	}
	
	@Override
	public void closeConnection()
	{
		if (ontapUtil != null) 
		{
			ontapUtil.closeConnection();
		}
	}
}
