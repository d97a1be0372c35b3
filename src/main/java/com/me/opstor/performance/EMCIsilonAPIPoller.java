/*
 * Collects Isilon performance data through IsilonAPIUtil for the storage API poller framework.
 * getData opens a session and checks the platform version. If that check succeeds it returns the
 * monitors for the batch; otherwise, or on an exception, it returns null. closeConnection closes
 * the helper created by the latest getData.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.IsilonAPIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class EMCIsilonAPIPoller implements StorageApiPollerInterface
{
	private IsilonAPIUtil	isilon;
	private final SANLogger	out	= new SANLogger(EMCIsilonAPIPoller.class.getName());

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil)
	{
		try
		{
			isilon = new IsilonAPIUtil(builder, exception, storageAPIUtil);
			isilon.getSessionForUser();
			boolean isconntected = isilon.getPlatformVersion();
			if (isconntected)
			{
				return isilon.getPerformanceMonitors(pdatas);
			}
			else
			{
				out.info("Test connection failed Performance data not collected");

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
		// isilon is assigned only in getData, so getData must have run on this instance before
		// this is called.
		isilon.closeConnection();
	}

}
