/*
 * Collects performance data for a storage device through the IBM Spectrum API helper. Each getData
 * call fetches a helper for the given builder, authenticates a session, then asks it for
 * performance data on the passed items. Any failure is logged, and null is returned instead of an
 * exception being thrown.
 */
package com.me.opstor;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.IBMSpectrumAPIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class IBMSpectrumAPIPoller implements StorageApiPollerInterface {

    /**
     * Replaced on every getData call, so it holds the helper from the most recent call.
     */
    IBMSpectrumAPIUtil util = null;
    private final SANLogger out = new SANLogger(IBMSpectrumAPIPoller.class.getName());
    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            util = IBMSpectrumAPIUtil.getInstance(builder, null, exception, storageAPIUtil);
            util.authenticateSession();
            return util.getPerformanceData(pdatas);
        } catch(Exception e) {
            out.throwing(e);
        }
        return null;
    }

    @Override
    public void closeConnection() {

    }
}
