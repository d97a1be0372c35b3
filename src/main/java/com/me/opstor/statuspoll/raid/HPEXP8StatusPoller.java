/*
 * Runs a status poll through the XP8 adapter built from the managed object's details and returns
 * the severity it reports. If construction or polling throws, the object's existing status is
 * returned instead. The StorageException collector shared by the util and the adapter is logged in
 * finally on every path.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HPEXP8Adapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class HPEXP8StatusPoller implements UserTester {

  private static SANLogger out = new SANLogger(HPEXP8StatusPoller.class.getName());

  @Override
  public int test(ManagedObject mo, TopoAPI tapi) {

    // Captured up front so the catch returns the unchanged status when the adapter fails.
    int severity = mo.getStatus();
    StorageException exception = new StorageException();
    try {
      StorageAPIUtil util = new StorageAPIUtil(exception);
      StorageAdapter api = new HPEXP8Adapter(util.getMODetails(mo), exception);
      // Unlike the other pollers here, this one calls statusPoll rather than modelRaid.
      severity = api.statusPoll();
      return severity;
    } catch (Exception e) {
      out.throwing(e);
      return severity;
    } finally {
      out.warning(exception.toString());
    }
  }
}
