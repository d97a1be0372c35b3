/*
 * Polls a StoreOnce system by building an adapter from the managed object's details and returning
 * the RAID severity it models. The try returns on success, and any exception is logged and
 * swallowed. The shared StorageException collector is written to the log in finally on both paths.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HPEStoreOnceAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class HPEStoreOncePoller implements UserTester {

  private static SANLogger out = new SANLogger(HPEStoreOncePoller.class.getName());

  @Override
  public int test(ManagedObject mo, TopoAPI tapi) {
    StorageException exception = new StorageException();
    try {
      StorageAPIUtil util = new StorageAPIUtil(exception);
      StorageAdapter api = new HPEStoreOnceAdapter(util.getMODetails(mo), exception);
      return api.modelRaid();
    } catch (Exception e) {
      out.throwing(e);
    } finally {
      out.warning(exception.toString());
    }
    // Reached only after a caught exception, so a failed poll leaves the object's status
    // unchanged.
    return mo.getStatus();
  }
}
