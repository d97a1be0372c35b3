/*
 * Status tester that builds an SMI adapter for the managed object and returns its modelRaid
 * result, or the object's current status if anything throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.HitachiStorageSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class HitachiSMIStatuspoller implements UserTester
{
	
	
	private static SANLogger out = new SANLogger(HitachiSMIStatuspoller.class.getName());

	public int test(ManagedObject mo, TopoAPI tapi) 
	{
		int severity =	mo.getStatus();
		// One StorageException is shared by StorageAPIUtil and the adapter. The finally block logs
		// its toString on every path, including success.
		StorageException exception = new StorageException();
		try
		{
			StorageAdapter api = new HitachiStorageSMI( new StorageAPIUtil(exception).getMODetailsForSMI(mo), exception );
			return api.modelRaid();
			
		}
		catch(Exception e)
		{
			out.throwing(e);
			return severity;
		}
		finally
		{
			out.warning(exception.toString());
		}
	}
	
}
