/*
 * Base class for storage device adapters that turns a modelled StorageObject into database rows.
 * The constructor parses the device properties into a StorageInstanceBuilder and tags the shared
 * StorageException with the device address and poll type. For test or modelling polls with a URL,
 * it also fetches the CA certificate. Subclasses build their own API helper from builder,
 * exception and storageAPIUtil, then pass fetched objects to handleStorageObject(s). That method
 * closes the connection, inserts records table by table, updates disk data and may forward the
 * merged result.
 */
package com.me.opstor.connector;

import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.WritableDataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.zoho.mickey.ds.Record;
import com.zoho.mickey.ds.RecordCollectors;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class StorageAdapter {
	private SANLogger out = new SANLogger(StorageAdapter.class.getName());
	protected APIUtil apiUtil = APIUtil.getInstance();
	/**
	 * Parsed device properties, built in the constructor and handed to each subclass's API helper.
	 */
	protected StorageInstanceBuilder builder = null;
	/**
	 * Shared error collector; handleStorageObjects records failures here before rethrowing them.
	 */
	public StorageException exception = null;
	public StorageAPIUtil storageAPIUtil = null;

	protected StorageAdapter(Properties deviceProps, StorageException exception)
			throws Exception {
		builder = new StorageInstanceBuilder(deviceProps);
		// The exception argument must be non-null, since it is tagged before it is stored.
		exception.setIpAndType(builder.ipAddress, builder.pollType);
		this.exception = exception;
		storageAPIUtil = new StorageAPIUtil(exception);
		// The certificate is fetched only for connection tests and modelling runs, and only when a
		// URL was configured.
		if (builder.url != null
				&& (builder.pollType == StorageException.PollingType.TestConnection
						|| builder.pollType == StorageException.PollingType.Modelling)) {
			// Store CA certificate
			storageAPIUtil.addCertificateFromURL(builder.url);
		}
	}

	/**
	 * Wraps the single object in a one-element list, so the same checks and return value apply.
	 */
	protected int handleStorageObject(StorageObject storageObject) throws Exception {
		return handleStorageObjects(Arrays.asList(storageObject));
	}

	protected int handleStorageObjects(List<StorageObject> storageObjectList) throws Exception {
		// The subclass close hook runs before validation and outside the try, so a failure here is
		// not added to the StorageException.
		closeConnection();
		try {

			if (storageObjectList == null || storageObjectList.isEmpty()) {
				throw new Exception("Storage Object is null or Empty");
			}

			for (StorageObject obj : storageObjectList) {

				// Each object must have a RaidComponent at the head of its component queue. One
				// bad object aborts the whole call, after any earlier objects in the list were
				// already written.
				if (obj.peekComponent() == null || !(obj.peekComponent() instanceof RaidComponent)) {

					throw new Exception("Raid Component should be the first in the queue to process");

				}

				Map<String, List<Record>> recordList = new LinkedHashMap<String, List<Record>>();

				DataObject dataObject = new WritableDataObject();

				DataObject diskDO = new WritableDataObject();

				// processComponents fills recordList keyed by table name, and fills dataObject and
				// diskDO as well.
				obj.processComponents(recordList, dataObject, diskDO);

				// SanManagedObject and Raid rows go first, then the remaining tables in the order
				// processComponents added them. A missing table yields a null entry, which the
				// loop below skips. Example: keys Disk, Raid, SanManagedObject are inserted as
				// SanManagedObject, Raid, Disk.
				Map<String, List<Record>> orderedRecordList = new LinkedHashMap<>();

				orderedRecordList.put("SanManagedObject", recordList.remove("SanManagedObject"));
				orderedRecordList.put("Raid", recordList.remove("Raid"));
				orderedRecordList.putAll(recordList);

				for (Map.Entry<String, List<Record>> entry : orderedRecordList.entrySet()) {
					List<Record> lr = entry.getValue();
					if (lr != null && !lr.isEmpty()) {
						InsertQueryImpl iq = new InsertQueryImpl(entry
								.getKey(), 100);
						out.fine("Inserting " + entry.getKey() + " table values:\n" + lr);
						lr.stream().collect(RecordCollectors.insertUsing(iq));
					}
				}

				// diskDO rows are written by update rather than inserted. A clone is passed, and
				// diskDO itself is what gets merged into dataObject next.
				DataAccess.update((DataObject) diskDO.clone());

				dataObject.merge(diskDO);

				// The merged dataObject is sent through MonitorNotifier only when the server role
				// is 2.
				if (NmsUtil.getServerRole() == 2) {
					MonitorNotifier.sendData(dataObject, 376, 1,
							1);
				}

			}

			// Success always returns -1, whatever the number of objects.
			return -1;
		} catch (Exception e) {
			// A DataAccessException is reported as type DB and anything else as Critical. The
			// exception is then rethrown, so the caller still sees the failure.
			exception.addException(
					(e instanceof DataAccessException) ? StorageException.Type.DB : StorageException.Type.Critical,
							0, e.getMessage());
			throw e;
		}

	}

	/**
	 * The default status poll does nothing and returns -1; some adapters override it.
	 */
	public int statusPoll() throws Exception {
		return -1;
	}

	public abstract void establishConnection() throws Exception;

	public abstract int modelRaid() throws Exception;

	public abstract boolean testConnection() throws Exception;

	public abstract void closeConnection() throws Exception;
}
