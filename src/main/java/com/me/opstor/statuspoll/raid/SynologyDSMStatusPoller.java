/*
 * Polls a device over SNMP. SNMP details are read from the managed object and a SynologyDSMSNMP
 * adapter is built from them. A connection test must pass before modelRaid supplies the severity.
 * A failed test yields -1, an exception yields the object's current status, and the shared
 * StorageException is logged in every case.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.snmp.SynologyDSMSNMP;
import com.me.opstor.discovery.raid.StorageSNMPTestConnection;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.util.Properties;

public class SynologyDSMStatusPoller implements UserTester {
	 private final SANLogger out = new SANLogger(SynologyDSMStatusPoller.class.getName());
	@Override
	public int test (
			ManagedObject managedObject, TopoAPI topoAPI) {
		StorageException exception =new StorageException();
		int severity = managedObject.getStatus();
		try {
			out.info("Inisde Synology Status Poller");
			Properties moDetailsForSNMP = new StorageAPIUtil(exception).getMODetailsForSNMP(managedObject);
			StorageAdapter api = new SynologyDSMSNMP(moDetailsForSNMP,exception);
		    // Checked after the adapter is constructed but before modelRaid, so an unreachable
		    // device returns -1 without any modelling.
		    boolean discover = new StorageSNMPTestConnection().discover(moDetailsForSNMP,exception);
	        if(!discover){
	        	return -1;
	        }
			return api.modelRaid();
		
		}
		catch (Exception e) {
		out.warning("Exception occured during Status Poll, Message : "+e.getMessage());
			out.throwing(e);
		}
		finally {
			out.warning(exception.toString());
		}
		return severity;
	}

}
