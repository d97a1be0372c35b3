package com.me.opstor.connector.adapter.api;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.PureStorageAPIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Adapter for Pure Storage over its REST API. It logs in again on each test or modelling call; the
 * constructor does not connect.
 */
public class PureStorageAdapter extends StorageAdapter {
    private final SANLogger out = new SANLogger(PureStorageAdapter.class.getName());

    private PureStorageAPIUtil psu;

    /**
     * Null until establishConnection first runs, and null again after a failed login.
     */
    private String sessionUser;

    public PureStorageAdapter(Properties deviceProps, StorageException exception) throws Exception {
        super(deviceProps, exception);
    }

    @Override
    public void establishConnection() throws Exception {
        psu = new PureStorageAPIUtil(builder, exception, storageAPIUtil);
        // The user name of the opened session, or null when the login failed.
        sessionUser = psu.getConnection();
    }

    @Override
    public boolean testConnection() throws Exception {
        // Each test builds a new util and logs in again, replacing the previous psu.
        establishConnection();
        return sessionUser != null;
    }

    @Override
    public int modelRaid() throws Exception {
        establishConnection();
        // A failed login is only logged. Modelling still goes on and builds the object from
        // whatever the util returns.
        if (sessionUser == null) {
            out.info("Pure Storage login failed for " + builder.ipAddress);
        }
        StorageObject obj = psu.getPureStorageObject();
        List<StorageObject> storageObjects = new ArrayList<>();
        // The single object is wrapped in a list to use the list form of the handler.
        storageObjects.add(obj);
        return handleStorageObjects(storageObjects);
    }

    @Override
    public void closeConnection() throws Exception {
        // The util keeps no connection open.
    }
}
