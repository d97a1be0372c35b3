/*
 * Turns one discovered host into as many as three pending records: a host-name row, a host-WWN row
 * and a host-details row. Each is appended to the shared recordList under its table name. The
 * StorageDBCache maps prevent duplicates across calls. A name already seen reuses its cached host
 * ID, a WWN already seen adds no WWN row, and a details row is added once per host ID and parent
 * name pair. The host-name row comes first because its ID is the HOST_ID that the other two rows
 * point at. Failures are logged and recorded in the passed StorageException instead of being
 * thrown.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostComponent implements StorageComponent
{
	/**
	 * Tags every error this class adds to exceptionObj, and is the type under which the host ID is
	 * registered in the cache's type-to-ID map.
	 */
	private final int componentType = StorageAPIConstants.HOST_COMPONENT;
	private SANLogger out = new SANLogger(HostComponent.class.getName());
	
	public String host_wwn;
	/**
	 * Flattened into the single TARGET_PORT column through arrayToString.
	 */
	public String[] target_port;
	public String id;
	public String name;
	/**
	 * Has no column of its own; addHostDetailsRow stores it in the ADDITIONAL_DATA JSON under the
	 * key "host_iqn".
	 */
	public String host_iqn;
	public String parentName;
	public String hostGroup;
	public String lun ;
	public String connectionType ;
	public String connectionStatus ;
	public String role;
	/**
	 * Not stored as given; PORTID holds whatever the cache's getStorageComponentDetailID lookup
	 * returns for it.
	 */
	public String portDeviceId;
	public String parentId;
	public int parentComponentType;
    /**
     * Changed by addHostDetailsRow: a null map is replaced and host_iqn is put into it. addHostRow
     * runs earlier, so the host-name row's JSON does not carry host_iqn on the first call for a
     * name.
     */
    public Map additionalData ;
	
    @Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dobj, StorageException exceptionObj, StorageInstanceBuilder builder, StorageDBCache dbCache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception
	{
		try
    	{
	    	// Both fields are overwritten with their validated form, so the cache keys below and
	    	// the stored columns use the same value.
	    	name=StorageDBValidator.validateString(name);
	    	parentName=StorageDBValidator.validateString(parentName);
	    	// addHostRow also returns -1 when it fails. In that case -1 is cached under the name
	    	// and used as HOST_ID for the WWN and details rows.
	    	Object host_id=-1;
	    	
	    	// Example: two parents both report host "h1". The first call adds a STORAGEHOSTNAME
	    	// row and caches its ID, and the second call only reads that ID back.
	    	if(dbCache.hostNameIdMap.containsKey(name))
	    		host_id=dbCache.hostNameIdMap.get(name);
	    	else
	    	{
	    		// builder.moid becomes the RAID_ID column of the new host-name row.
	    		host_id=addHostRow(recordList,builder.moid,apiUtil,exceptionObj);
	    		dbCache.hostNameIdMap.put(name,host_id);
	    	}
	    	// A null or empty WWN adds no WWN row. Otherwise the WWN is cached with the ID that
	    	// addHostWWNRow returns, so a repeated WWN is written only once.
	    	if((host_wwn!=null && !host_wwn.isEmpty()) && !dbCache.hostWWNIdMap.containsKey(host_wwn))
	    			dbCache.hostWWNIdMap.put(host_wwn, addHostWWNRow(recordList,host_id,exceptionObj));
			// hostIdParentNameMap keeps a list of parent names per host ID. For example,
			// ("h1","A") and ("h1","B") give two details rows, while a second ("h1","A") adds
			// none.
			if(!(StorageDBValidator.checkInMapOfList(host_id, parentName, dbCache.hostIdParentNameMap)))
			{	
				addHostDetailsRow(recordList,host_id,dbCache,apiUtil, exceptionObj);
				// Runs even when addHostDetailsRow failed, because that method catches its own
				// errors. The pair is then marked as done without a record.
				StorageDBValidator.addInMapOfList(host_id, parentName, dbCache.hostIdParentNameMap);
			}
    	}
    	catch(Exception e)
    	{
    		out.throwing(e);
    		// Every error caught here is reported as Internal, while the helpers distinguish DB
    		// from Internal.
    		exceptionObj.addException(StorageException.Type.Internal, componentType, e.getMessage());
    	}
	}
	/**
	 * Builds a STORAGEHOSTWWN row linking host_wwn to host_id and appends it to the table's list,
	 * creating the list when the key is absent. Returns the row's ID, or -1 after recording a DB
	 * or Internal error.
	 */
	private Object addHostWWNRow(Map<String, List<Record>> recordList,Object host_id, StorageException exceptionObj) 
	{
		try
		{
			
			Row hostWWNRow=new Row("STORAGEHOSTWWN");
			hostWWNRow.set("HOST_ID", host_id);
			hostWWNRow.set("HOST_WWN", host_wwn);
			List<Record> lr=new ArrayList<>();
			Record my_rec=Record.from(hostWWNRow.getColumns() ,hostWWNRow.getValues() );
			if(recordList.containsKey("STORAGEHOSTWWN"))
				lr= recordList.get("STORAGEHOSTWWN");
			lr.add(my_rec);
			recordList.put("STORAGEHOSTWWN", lr);			
			// The ID is not set in this method; it is read back from the Row after the columns are
			// filled.
			return hostWWNRow.get("ID");
		}
		catch(Exception e)
		{
			out.throwing(e);
			exceptionObj.addException((e instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal ), componentType, e.getMessage());
		}
		return -1;
	}
	/**
	 * Builds the STORAGEHOSTNAME row for this host under raidId and returns its ID, which
	 * addToDataObject caches by name. Returns -1 after recording the error.
	 */
	private Object addHostRow(Map<String, List<Record>> recordList,long raidId, APIUtil apiUtil, StorageException exceptionObj) 
	{
		try
		{
			
			Row hostRow=new Row("STORAGEHOSTNAME");
			hostRow.set("RAID_ID", raidId );
			hostRow.set("HOST_NAME",name );
			// validateMap is applied before mapToJSON, so additionalData can be null here.
			hostRow.set("ADDITIONAL_DATA", apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData) ) );
			List<Record> lr=new ArrayList<>();
			Record my_rec=Record.from(hostRow.getColumns() ,hostRow.getValues() );
			if(recordList.containsKey("STORAGEHOSTNAME"))
				lr= recordList.get("STORAGEHOSTNAME");
			lr.add(my_rec);
			recordList.put("STORAGEHOSTNAME", lr);			
			return hostRow.get("ID");
		}
		catch(Exception e)
		{
			out.throwing(e);
			exceptionObj.addException((e instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal ), componentType, e.getMessage());
		}
		return -1;
	}
	/**
	 * Builds the STORAGEHOSTDETAILS row for one host and parent pair. It resolves the port ID,
	 * attaches the parent links and registers id against host_id in the type map before queuing
	 * the record.
	 */
	private void addHostDetailsRow(Map<String, List<Record>> recordList, Object host_id,StorageDBCache dbCache, APIUtil apiUtil, StorageException exceptionObj) 
	{
		try
		{
			Row hostRow=new Row("STORAGEHOSTDETAILS");
			hostRow.set("HOST_ID", host_id);
			hostRow.set("PARENT_NAME", parentName);
			hostRow.set("HOST_GROUP", StorageDBValidator.validateString(hostGroup));
			hostRow.set("LUN", StorageDBValidator.validateString(lun));
			hostRow.set("TARGET_PORT", StorageDBValidator.arrayToString(target_port));
			hostRow.set("CONNECTIONTYPE",StorageDBValidator.validateString(connectionType));
			hostRow.set("ROLE",StorageDBValidator.validateString(role));
			hostRow.set("CONNECTIONSTATUS",StorageDBValidator.validateString(connectionStatus));
			hostRow.set("PORTID",dbCache.getStorageComponentDetailID(2, portDeviceId) );
			hostRow.set("PARENTNAME", StorageDBValidator.validateString(parentName) );
			additionalData=additionalData ==null?new HashMap<>():additionalData;
			additionalData.put("host_iqn",host_iqn);
			StorageDBValidator.addAdditionalDatatoRow(hostRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData) ) );
			dbCache.setParentComponents(hostRow, parentComponentType, StorageDBValidator.validateString(parentId), null);
			// The raw id, not a validated one, is the key here, unlike the other components, which
			// validate it first.
			dbCache.addToTypeVsNameIdMap(componentType, id, host_id);
			List<Record> lr=new ArrayList<>();
			Record my_rec=Record.from(hostRow.getColumns() ,hostRow.getValues() );
			if(recordList.containsKey("STORAGEHOSTDETAILS"))
				lr= recordList.get("STORAGEHOSTDETAILS");
			lr.add(my_rec);
			recordList.put("STORAGEHOSTDETAILS", lr);			
		}
		catch(Exception e)
		{
			out.throwing(e);
			exceptionObj.addException((e instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal ), componentType, e.getMessage());
		}
	}
	/**
	 * Returns the HOST_COMPONENT constant fixed at construction.
	 */
	@Override
	public int getComponentType() 
	{
		return componentType;
	}
	
}
