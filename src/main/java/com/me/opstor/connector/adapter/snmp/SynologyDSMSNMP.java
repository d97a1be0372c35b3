package com.me.opstor.connector.adapter.snmp;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.snmp.SynologyDSMUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Properties;

/**
 * <p>
 * Connector for Synology DSM storage systems using SNMP
 * </p>
 * <p>
 * Use the util object for accessing specific snmp utility this is only if
 * storage system provides snmp
 * </p>
 */
public class SynologyDSMSNMP extends StorageAdapter {

    /**
     * The snmp util object which use for snmp operations
     */
    protected SynologyDSMUtil util = null;

    /**
     * Marks the device as an SNMP provider and establishes the connection
     * 
     * @param deviceProps
     * @param exception
     * @throws Exception
     */
    public SynologyDSMSNMP(Properties deviceProps, StorageException exception) throws Exception {
	super(deviceProps, exception);
	//Provider value is needed to identify whether it is SNMP or API call 
	builder.deviceProps.setProperty("provider", "SNMP");
	// Runs after the provider property is set, so the util is created from a builder already
	// marked as SNMP.
	establishConnection();
    }

    /* 
     * <p>
     * It will establish connection using the SNMP util
     * </p>
     * 
     * @throws Exception
     */
    @Override
    public void establishConnection() throws Exception {
	// modelRaid dereferences util, so this must run before any modelling call.
	util = SynologyDSMUtil.getInstance(builder, exception);
    }

    
    @Override
    public boolean testConnection() throws Exception {
	return false;
    }

    @Override
    public int modelRaid() throws Exception {
	// The returned list goes to handleStorageObjects, and its result becomes the return value.
	List<StorageObject> storageObjects = util.modelRaid();
	return handleStorageObjects(storageObjects);
    }

    /**
     * <p>No resources to release</p>
     */
    @Override
    public void closeConnection() throws Exception {
    }

}
