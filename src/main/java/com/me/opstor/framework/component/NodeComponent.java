/*
 * Turns one storage node's collected fields into a STORAGENODEDETAILS row and appends it, as a
 * Record, to the shared recordList map, which groups pending rows by table name. The row is tagged
 * with the builder's moid as RAID_ID, linked to its parent through the cache, and its ID is
 * registered in the cache under the node's own id. Any exception inside the method is caught,
 * logged and added to the passed StorageException as a DB or Internal error, so one bad node does
 * not stop the others.
 */
package com.me.opstor.framework.component;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.db.StorageDBValidator;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.zoho.mickey.ds.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NodeComponent implements StorageComponent
{
	/**
	 * Fixed tag for this component kind; it is passed both to the cache registration and to every
	 * error this class reports.
	 */
	private final int componentType=StorageAPIConstants.NODE_COMPONENT;
	private SANLogger out = new SANLogger(NodeComponent.class.getName());
	
	public String id;
	public String name;
	public String totalCapacity;
	public String usedCapacity;
	public String freeCapacity;
	public String ipAddress;
	public String status;
	public String parentName;	
	public String parentId;
	/**
	 * Plain ints with no validation step; a field left unset is written as 0.
	 */
	public int noOfDrives;
	public int noOfPorts;	
	public int parentComponentType;	
	public Map additionalData;
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, final StorageInstanceBuilder builder, StorageDBCache cache, final APIUtil apiUtil,final StorageDBUtil dbUtil ) throws Exception {
		try
		{
			Row nodeRow=new Row("STORAGENODEDETAILS");
			// Validated once and reused both as the NODEID column and as the cache key, so the two
			// always match.
			String nodeId = StorageDBValidator.validateString(this.id);
			nodeRow.set("RAID_ID",builder.moid);
			nodeRow.set("NODEID",nodeId);
			nodeRow.set("NODE_NAME",StorageDBValidator.validateString(this.name));
			nodeRow.set("NO_OF_DRIVES",this.noOfDrives);
 			nodeRow.set("NO_OF_PORTS",this.noOfPorts);
 			nodeRow.set("TOTAL_CAPACITY",StorageDBValidator.validateLongString(this.totalCapacity));
 			nodeRow.set("USED_CAPACITY",StorageDBValidator.validateLongString(this.usedCapacity));
 			nodeRow.set("FREE_CAPACITY",StorageDBValidator.validateLongString(this.freeCapacity));
			nodeRow.set("STATUS",StorageDBValidator.validateString(this.status));
 			nodeRow.set("PARENTNAME",StorageDBValidator.validateString(this.parentName));
 			StorageDBValidator.addAdditionalDatatoRow(nodeRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			// Links the row to its parent using parentComponentType and the validated parentId;
			// the final argument is always null here.
			cache.setParentComponents(nodeRow, parentComponentType, StorageDBValidator.validateString(this.parentId),null);
			// The row's ID is read only after all columns are set, and the cache maps the node's
			// id to it.
			cache.addToTypeVsNameIdMap(componentType, nodeId, nodeRow.get("ID"));
			List<Record> lr=new ArrayList<Record>();
			Record record = Record.from(nodeRow.getColumns(), nodeRow.getValues());
			// Reuses the list already stored for this table so rows from earlier nodes are kept;
			// for the first node a fresh list is stored.
			if(recordList.containsKey("STORAGENODEDETAILS")) {
				lr=recordList.get("STORAGENODEDETAILS");
			}	
			lr.add(record);
			recordList.put("STORAGENODEDETAILS", lr);
		}catch(Exception e)
		{
			out.throwing(e);
			// DataAccessException is reported as DB and everything else as Internal, always tagged
			// with NODE_COMPONENT.
			exception.addException((e instanceof DataAccessException)?StorageException.Type.DB:StorageException.Type.Internal,componentType, e.getMessage());
		}		
	}
	@Override
	public int getComponentType() {
		return componentType;
	}

}
