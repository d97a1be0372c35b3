/*
 * Converts one LUN group into a single STORAGELUNGROUPDETAILS record appended to the shared
 * recordList. It also registers the group's validated ID against the row's ID in the cache and
 * links the row to its parent through setParentComponents. Errors are recorded in the passed
 * StorageException, as DB for a DataAccessException and Internal otherwise, and are not thrown.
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

public class LunGroupComponent implements StorageComponent 
{
	/**
	 * Tags errors and is the type under which the group's ID is registered in the cache.
	 */
	private final int componentType = StorageAPIConstants.LUNGROUP_COMPONENT;
	private SANLogger out = new SANLogger(LunGroupComponent.class.getName());
	public String id;
	public String name;
	public String parentName;
	public String type;
	public String healthstatus;
	public String runningstatus;
	public String description;
	public String configuredCapacity;
	public String usedCapacity;
	public String freeCapacity;
	public String parentId;
	public int parentComponentType;
	public Map additionalData;
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dobj, StorageException exceptionObj, StorageInstanceBuilder builder, StorageDBCache dbCache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception 
	{
		try
		{
			Row lungroupRow=new Row("STORAGELUNGROUPDETAILS");
			// The validated id serves as both the LUNGROUPID column and the cache key, so the two
			// cannot differ.
			String lungroupId = StorageDBValidator.validateString(id);
			lungroupRow.set("RAID_ID", builder.moid );
			lungroupRow.set("LUNGROUPID",lungroupId);
			lungroupRow.set("LUNGROUP_NAME", StorageDBValidator.validateString(name) );
			lungroupRow.set("LUNGROUP_TYPE", StorageDBValidator.validateString(type) );
			// Description is validated with a limit argument of 1000, unlike the name and type
			// columns.
			lungroupRow.set("DESCRIPTION",StorageDBValidator.validateString(description, 1000) );
			// Status and capacity strings all go through validateLongString.
			lungroupRow.set("HEALTH_STATUS", StorageDBValidator.validateLongString(healthstatus) );
			lungroupRow.set("ONLINE_STATUS", StorageDBValidator.validateLongString(runningstatus) );
			lungroupRow.set("TOTAL_CAPACITY", StorageDBValidator.validateLongString(configuredCapacity));
			lungroupRow.set("USED_CAPACITY", StorageDBValidator.validateLongString(usedCapacity) );
			lungroupRow.set("FREE_CAPACITY", StorageDBValidator.validateLongString(freeCapacity) );
			lungroupRow.set("PARENTNAME", StorageDBValidator.validateString(parentName));
			// validateMap is applied before mapToJSON, so a null additionalData is accepted.
			StorageDBValidator.addAdditionalDatatoRow(lungroupRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData) ) );
			// parentComponentType and the validated parentId tell the cache which parent to link
			// this row to.
			dbCache.setParentComponents(lungroupRow, parentComponentType, StorageDBValidator.validateString(parentId), null);
			dbCache.addToTypeVsNameIdMap(componentType, lungroupId, lungroupRow.get("ID"));
			List<Record> lr=new ArrayList<>();
			Record lunGroupDetails=Record.from(lungroupRow.getColumns() ,lungroupRow.getValues() );
			// Reuses the list already queued for this table, so several groups collect under one
			// key.
			if(recordList.containsKey("STORAGELUNGROUPDETAILS"))
				lr= recordList.get("STORAGELUNGROUPDETAILS");
			lr.add(lunGroupDetails);
			recordList.put("STORAGELUNGROUPDETAILS", lr);
		}
		catch(Exception ex)
		{
			out.throwing(ex);
			exceptionObj.addException((ex instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal ), componentType, ex.getMessage());
		}
	}
	/**
	 * Returns the LUNGROUP_COMPONENT constant.
	 */
	@Override
	public int getComponentType() 
	{
		return componentType;
	}
	
}
