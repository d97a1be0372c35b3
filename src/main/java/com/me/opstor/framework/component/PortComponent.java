/*
 * Records a storage port. It settles on a managed-object name, looks that name up in the topology,
 * and takes one of two paths. For an unknown name it creates a RAIDPort managed object and queues
 * a STORAGEPORTDETAILS row. For a known name it reuses the object's MO id as PORT_ID and either
 * queues a new row or updates the existing row directly in the database. New rows go into the
 * shared recordList by table name. The first port reporting a given WWN also queues a
 * STORAGEPORTWWN row and stores its ID in cache.portWWNIdMap, which PortConnectionComponent reads
 * when linking ports to hosts.
 */
package com.me.opstor.framework.component;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.AccessDeniedException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.db.StorageDBValidator;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.zoho.mickey.ds.Record;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PortComponent implements StorageComponent {
	/**
	 * Tag sent with every cache registration and error report from this class.
	 */
	private final int componentType = StorageAPIConstants.PORT_COMPONENT;
	private SANLogger out = new SANLogger(PortComponent.class.getName());

	/**
	 * Null by default; addToDataObject then derives a name, and the resolved value stays in this
	 * field.
	 */
	public String moName = null;
	public String id;
	public String name;
	public String parentName;
	public String status;
	public String speed;
	public String macAddress;
	public String mtu;
	public String iqn;
	public String parentId;
	/**
	 * Stays UNKNOWN_PORT unless the caller sets it, and is written as PORTTYPEID on both add and
	 * update.
	 */
	public long type = StorageAPIConstants.UNKNOWN_PORT;
	public String wwn;	
	public int parentComponentType;
	/**
	 * Converted to JSON on both paths; on update it is written only when short enough.
	 */
	public Map additionalData;
	
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, final StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil,StorageDBUtil dbUtil) throws Exception {
		try
		{
			TopoAPI topoApi=(TopoAPI) NmsUtil.getAPI("TopoAPI");
			//Without a given MO name, build one from the port and parent names
			this.moName = SANUtil.convertToMoName(this.moName);
			// If normalising gives no name, one is built from "name.parentName" plus the builder's
			// IP address; for example, port "eth0" under "ctrlA" gives the base "eth0.ctrlA".
			if(this.moName == null)
			{
				this.moName = SANUtil.convertToMoName(this.name+"."+this.parentName,builder.ipAddress);
			}
			// Whether the topology already knows this name decides between creating a new port and
			// updating an existing one.
			ManagedObject mojb = topoApi.getByName(this.moName);
			if(mojb == null) {
				addPortDetails(recordList, dataObject, builder,cache, apiUtil, exception);
			} else {
				// The existing managed object's MO id becomes the PORT_ID, so the details row keys
				// off the same id.
				updatePortDetails(recordList, mojb.getMoID(), builder, cache, apiUtil, dbUtil,exception);
			}							
		}catch(UserTransactionException | NmsStorageException | RemoteException e) {
	         exception.addException(StorageException.Type.Minor, componentType, e.getMessage());
	         this.out.throwing(e);
	    }catch(AccessDeniedException | DataAccessException e) {
	    	exception.addException(StorageException.Type.Critical,componentType, e.getMessage());
	    	this.out.throwing(e);
	    } catch(Exception e) {
	    	exception.addException(StorageException.Type.Internal,componentType, e.getMessage());
			this.out.throwing(e);
		}
	}		
	
	/**
	 * Creates the managed object as a non-container RAIDPort under the builder's moName, then
	 * queues its rows.
	 */
	public void addPortDetails(Map<String, List<Record>> recordList, DataObject dataObject, final StorageInstanceBuilder builder, StorageDBCache cache, final APIUtil apiUtil, StorageException exception) throws Exception{
		Properties moProps = new Properties();
		moProps.put("name", this.moName);
		moProps.put("displayName",this.name);
		moProps.put("parentKey", builder.moName);
		moProps.put("type","RAIDPort");
		moProps.put("isContainer","false");
	
		ManagedObject mo = SANUtil.createMO(moProps);
		
		// The id returned for the new managed-object row becomes the PORT_ID for the port details
		// and WWN rows.
		long portId=SANDBUtil.addSanManagedObjectRow(recordList, dataObject, mo.getName(), "NULL", "Not Available", System.currentTimeMillis()+"","STORAGEPORTDETAILS");
		addportRowDetails(recordList, portId, builder, cache, apiUtil, exception);
	}
	
	/**
	 * Shared by the new-port path and by the update path when no details row exists yet.
	 */
	public void addportRowDetails(Map<String, List<Record>> recordList, long portId, final StorageInstanceBuilder builder, StorageDBCache cache, final APIUtil apiUtil, StorageException exception) throws Exception{
		addPortRow(recordList, portId, builder.moid, cache,apiUtil, exception);
		// Null or empty WWNs are skipped. A WWN already in the cache keeps the row ID of the first
		// port that reported it, so no second STORAGEPORTWWN row is queued.
		if(this.wwn!=null && !this.wwn.isEmpty() && !cache.portWWNIdMap.containsKey(this.wwn))
		{
			// addPortWWNRow returns -1 when building the row fails, and that value is what gets
			// stored for the WWN.
			cache.portWWNIdMap.put(this.wwn,addPortWWNRow(recordList, builder.moid, portId, this.wwn, exception));
		}
	}
	
	/**
	 * Errors here are caught and reported, so addportRowDetails still goes on to the WWN step when
	 * this row fails.
	 */
	private void addPortRow(Map<String, List<Record>> recordList, long portId, long raidId,StorageDBCache cache, final APIUtil apiUtil, StorageException exception)
	{
		try 
		{
			Row portRow=new Row("STORAGEPORTDETAILS");
			portRow.set("PORT_ID", portId);
			portRow.set("RAID_ID", raidId);
			portRow.set("PORT_NAME",this.name);
			portRow.set("STATUS",StorageDBValidator.validateString(this.status));
 			portRow.set("PORTTYPEID",this.type);
 			portRow.set("SPEED", StorageDBValidator.validateString(this.speed));
			portRow.set("MAC_ADDRESS",StorageDBValidator.validateString(this.macAddress));
			portRow.set("MTU",StorageDBValidator.validateString(this.mtu));
			portRow.set("IQN",StorageDBValidator.validateString(this.iqn));
 			portRow.set("PARENTNAME",StorageDBValidator.validateString(this.parentName));
			cache.setParentComponents(portRow, parentComponentType, StorageDBValidator.validateString(this.parentId),null);
 			StorageDBValidator.addAdditionalDatatoRow(portRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			// Unlike the other components, the cache value is the caller's portId rather than a
			// generated ID column, keyed by the raw, unvalidated id.
			cache.addToTypeVsNameIdMap(componentType, id,portId);
			
			List<Record> lr=new ArrayList<Record>();
			Record record = Record.from(portRow.getColumns(), portRow.getValues());
			if(recordList.containsKey("STORAGEPORTDETAILS")) {
				lr=recordList.get("STORAGEPORTDETAILS");
			}
			lr.add(record);
			recordList.put("STORAGEPORTDETAILS", lr);
		}catch(Exception e)
		{
			this.out.throwing(e);
			exception.addException((e instanceof DataAccessException)?StorageException.Type.DB:StorageException.Type.Internal,componentType, e.getMessage());
		}		
	}
		
	/**
	 * Returns the queued row's ID, which connection rows later use as PORTWWN_ID, or -1 if the row
	 * could not be built.
	 */
	private Object addPortWWNRow(Map<String, List<Record>> recordList, long raidId, long portId, String portWWN, StorageException exception)
	{
		try
		{
			//For port WWN
			Row portWWNRow = new Row("STORAGEPORTWWN");
			portWWNRow.set("RAID_ID", raidId);
			portWWNRow.set("PORT_ID", portId);
			portWWNRow.set("PORT_WWN", portWWN);
			List<Record> lr=new ArrayList<Record>();
			Record record = Record.from(portWWNRow.getColumns(), portWWNRow.getValues());
			if(recordList.containsKey("STORAGEPORTWWN")) {
				lr=recordList.get("STORAGEPORTWWN");
			}
			lr.add(record);
			recordList.put("STORAGEPORTWWN", lr);
			
			return portWWNRow.get("ID");
		}catch(Exception e)
		{
			this.out.throwing(e);
			exception.addException((e instanceof DataAccessException)?StorageException.Type.DB:StorageException.Type.Internal,componentType, e.getMessage());
		}
		return -1;
	}
	
	/**
	 * Called only for ports whose managed object already exists; portId is that object's MO id.
	 */
	private void updatePortDetails(Map<String, List<Record>> recordList, long portId, final StorageInstanceBuilder builder, StorageDBCache cache, final APIUtil apiUtil, StorageDBUtil dbUtil, StorageException exception) throws Exception{
		Criteria criteria = new Criteria(new Column("STORAGEPORTDETAILS", "PORT_ID"), portId, QueryConstants.EQUAL);
		// A result of "add" means no details row is stored for this id yet, so the insert path
		// runs; any other result updates the stored row.
		String operation = dbUtil.getOperationType("STORAGEPORTDETAILS", criteria);
		if(operation.equals("add")){
			addportRowDetails(recordList, portId, builder, cache, apiUtil, exception);
		}else {
			UpdateQuery portUpdate = new UpdateQueryImpl("STORAGEPORTDETAILS");
			portUpdate.setUpdateColumn("STATUS", StorageDBValidator.validateString(status));
			portUpdate.setUpdateColumn("SPEED", StorageDBValidator.validateString(speed));
			portUpdate.setUpdateColumn("MTU", StorageDBValidator.validateString(mtu));
			portUpdate.setUpdateColumn("MAC_ADDRESS", StorageDBValidator.validateString(macAddress));
			portUpdate.setUpdateColumn("IQN", StorageDBValidator.validateString(iqn));
			portUpdate.setUpdateColumn("PORTTYPEID", this.type);
	 		portUpdate.setUpdateColumn("PARENTNAME",StorageDBValidator.validateString(this.parentName));
 			String additionalDat = apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData));
 			// ADDITIONAL_DATA is updated only when the JSON is shorter than the limit; otherwise
 			// the column keeps its previous value.
 			if(additionalDat.length()<StorageDBValidator.ADDITIONAL_DATA_LENGTH)
 			{
 				portUpdate.setUpdateColumn("ADDITIONAL_DATA", additionalDat);
 			}
			Criteria raidCrit = new Criteria(new Column("STORAGEPORTDETAILS", "PORT_ID"), portId, QueryConstants.EQUAL );
			portUpdate.setCriteria(raidCrit);
			// Runs at once against the database rather than being queued in recordList like the
			// insert path.
			DataAccess.update(portUpdate);
			// Registered here too, so lookups by the port's id work whichever branch ran; this
			// branch leaves STORAGEPORTWWN and portWWNIdMap untouched.
			cache.addToTypeVsNameIdMap(componentType, id,portId);
		}
	}

	@Override
	public int getComponentType() {
		return componentType;
	}
	
}
