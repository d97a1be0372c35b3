/*
 * Models a Huawei array through an SMI adapter. modelData builds HuaweiStorageSMI from the device
 * properties and error holder, runs modelRaid, and returns whether it finished without an
 * exception. The reason for any failure is kept for getErrorMessage.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.HuaweiStorageSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

/**
 * Class to model Huawei RAID using the SMI
 */
public class HuaweiSmiModeller implements
    SANDeviceModeller {

  private String errorMessage = "";
  public static SANLogger out = new SANLogger(HuaweiSmiModeller.class.getName());

  public boolean modelData(Properties deviceProps, TopoAPI topoAPI, StorageException se) {

    boolean isModelled = false;

    try {
      StorageAdapter api = new HuaweiStorageSMI(deviceProps, se);
      api.modelRaid();
      // Set only after modelRaid returns normally; any exception leaves the result false.
      isModelled = true;
    }
    catch (SANLicenseException sle) {
      out.warning("License limit exceeded exception. Message = "+sle.getMessage());
      // A license failure replaces any earlier text with a fixed message key instead of appending
      // to it.
      errorMessage = "opstor.admin.license.disk.limit.exceeded";
    }
    catch (Exception e) {
      out.warning("Exception while Modelling Huawei Storage Device. Message = "+e.getMessage());
      out.throwing(e);
      // Other failures append the exception text, so messages from repeated calls on one instance
      // build up.
      errorMessage = errorMessage + e.toString();
    }
    return isModelled;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

}
