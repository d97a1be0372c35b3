/*
 * Gets performance monitor data from a 3PAR array over SMI for the storage API polling framework.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.ThreeParSMIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;

public class HPThreeParPoller implements StorageApiPollerInterface {

    private ThreeParSMIUtil tsu;
    private final SANLogger out = new SANLogger(HPThreeParPoller.class.getName());

    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            tsu = new ThreeParSMIUtil(builder, exception);
            // The lookup picks the array's CIM instance, and the monitors below are fetched for
            // that instance only.
            CIMInstance arrayInst = tsu.getCorrectArrayInstance();
            if (arrayInst == null) {
                // No matching array instance means no data, so null is returned without querying
                // monitors.
                return null;
            }
            return tsu.getPerformanceMonitors(arrayInst, pdatas);
        } catch (Exception e) {
            out.throwing(e);
        }
        // Exceptions are logged and give null, the same result as a missing array instance.
        return null;
    }

    @Override
    public void closeConnection() {
        // Only the util from the latest getData call is closed; before any getData, this does
        // nothing.
        if (tsu != null) {
            tsu.closeConnection();
        }
    }
}
