/*
 * Collects Unity performance data through EMCUnityApiUtil for the storage API poller framework.
 * getData builds the helper and returns its monitors for the batch only when isConnected is true;
 * otherwise, or on an exception, it returns null. closeConnection closes the helper only if one
 * was created.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.EMCUnityApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class EMCUnityAPIPoller implements StorageApiPollerInterface
{
	private EMCUnityApiUtil	unity;
	private final SANLogger	out	= new SANLogger(EMCUnityAPIPoller.class.getName());

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil)
	{
		try
		{
			unity = new EMCUnityApiUtil(builder, exception, storageAPIUtil);
			if (unity.isConnected)
			{
				return unity.getPerformanceMonitors(pdatas);
			}
			else
			{
				out.info("Device " + builder.moName + " not connected ");
			}
		}
		catch (Exception e)
		{
			out.throwing(e);
		}
		return null;
	}

	@Override
	public void closeConnection()
	{
		if (unity != null)
		{
			unity.closeConnection();
		}

	}
}
