/*
 * Asks an SMI storage adapter for the RAID severity of one managed object and returns it. If any
 * step throws, the object's current status is returned unchanged. The StorageException collector
 * is shared by the util and the adapter, and it is logged as a warning in the finally block
 * whether the poll succeeded or failed.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.HPEStorageSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class HPESMIStatuspoller implements UserTester {


  private static SANLogger out = new SANLogger(HPESMIStatuspoller.class.getName());

  @Override
  public int test(ManagedObject mo, TopoAPI tapi) {
    // Read before the try so that a failure anywhere below returns the object's existing status.
    int severity = mo.getStatus();
    StorageException exception = new StorageException();
    try {
      StorageAPIUtil util = new StorageAPIUtil(exception);
      StorageAdapter api = new HPEStorageSMI(util.getMODetailsForSMI(mo), exception);
      severity = api.modelRaid();
      return severity;
    } catch (Exception e) {
      out.throwing(e);
      return severity;
    } finally {
      out.warning(exception.toString());
    }
  }
}
