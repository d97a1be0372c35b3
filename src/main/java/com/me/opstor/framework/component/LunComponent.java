/*
 * Converts one LUN into a single STORAGELUNDETAILS record appended to the shared recordList. It
 * also registers the LUN's validated ID against the row's ID in the cache and links the row to its
 * parent through setParentComponents. Errors are recorded in the passed StorageException, as DB
 * for a DataAccessException and Internal otherwise, and are not thrown.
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

public class LunComponent implements StorageComponent
{
	/**
	 * Tags errors and is the type under which the LUN's ID is registered in the cache.
	 */
	private final int componentType = StorageAPIConstants.LUN_COMPONENT;
	private SANLogger out = new SANLogger(LunComponent.class.getName());
	public String id;
	public String name;
	public String parentName;
	public String type;
	public String healthstatus;
	public String runningstatus;
	public String description;
	public String serialNumber;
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
			Row lunRow=new Row("STORAGELUNDETAILS");
			// The validated id serves as both the LUNID column and the cache key, so later lookups
			// by this ID find this row.
			String lunId = StorageDBValidator.validateString(id);
			lunRow.set("RAID_ID", builder.moid );
			lunRow.set("LUNID",lunId);
			lunRow.set("LUN_NAME", StorageDBValidator.validateString(name) );
			lunRow.set("LUN_TYPE", StorageDBValidator.validateString(type) );
			// Description alone among the string fields is validated with a limit argument of
			// 1000.
			lunRow.set("DESCRIPTION",StorageDBValidator.validateString(description,1000));
			// Status and capacity values go through validateLongString, not validateString.
			lunRow.set("HEALTH_STATUS", StorageDBValidator.validateLongString(healthstatus) );
			lunRow.set("ONLINE_STATUS", StorageDBValidator.validateLongString(runningstatus) );
			lunRow.set("TOTAL_CAPACITY", StorageDBValidator.validateLongString(configuredCapacity) );
			lunRow.set("USED_CAPACITY", StorageDBValidator.validateLongString(usedCapacity) );
			lunRow.set("FREE_CAPACITY", StorageDBValidator.validateLongString(freeCapacity) );
			lunRow.set("SERIALNUMBER", StorageDBValidator.validateString(serialNumber) );
			lunRow.set("PARENTNAME", StorageDBValidator.validateString(parentName));
			StorageDBValidator.addAdditionalDatatoRow(lunRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData) ) );
			// parentComponentType and the validated parentId tell the cache which parent to link
			// this row to.
			dbCache.setParentComponents(lunRow, parentComponentType, StorageDBValidator.validateString(parentId), null);
			dbCache.addToTypeVsNameIdMap(componentType, lunId, lunRow.get("ID"));
			List<Record> lr=new ArrayList<>();
			Record lunDetails=Record.from(lunRow.getColumns() ,lunRow.getValues() );
			// Appends to the table's existing list when other LUNs are already queued; otherwise a
			// new list is stored.
			if(recordList.containsKey("STORAGELUNDETAILS"))
				lr= recordList.get("STORAGELUNDETAILS");
			lr.add(lunDetails);
			recordList.put("STORAGELUNDETAILS", lr);
		}
		catch(Exception ex)
		{
			out.throwing(ex);
			// The catch records only the first failure for this LUN. No record is queued when the
			// row cannot be built.
			exceptionObj.addException((ex instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal ), componentType, ex.getMessage());
		}
	}
	/**
	 * Returns the LUN_COMPONENT constant.
	 */
	@Override
	public int getComponentType() 
	{
		return componentType;
	}
}
