/*
 * Converts one memory module into a single STORAGEMEMORYDETAILS record appended to the shared
 * recordList. It also registers the module's validated ID against the row's ID in the cache and
 * links the row to its parent through setParentComponents. Errors are recorded in the passed
 * StorageException, as DB or Internal, and are not thrown.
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

public class MemoryComponent implements StorageComponent 
{
	/**
	 * Tags errors and is the type under which the module's ID is registered in the cache.
	 */
	private final int componentType = StorageAPIConstants.MEMORY_COMPONENT;
	private SANLogger out = new SANLogger(MemoryComponent.class.getName());
	public String id;
	public String name;
	public String status;
	/**
	 * Stored in the SIZE column.
	 */
	public String capacity;
	public String type;
	public String parentName;
	public String parentId;
	public int parentComponentType;
	public Map additionalData;
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dobj, StorageException exceptionObj, StorageInstanceBuilder builder, StorageDBCache dbCache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception 
	{
		try
		{
			Row memoryRow=new Row("STORAGEMEMORYDETAILS");
			// The validated id serves as both the MEMORYID column and the cache key.
			String memoryId = StorageDBValidator.validateString(id);
			memoryRow.set("RAID_ID", builder.moid );
			memoryRow.set("MEMORYID",memoryId);
			memoryRow.set("MEMORY_NAME", StorageDBValidator.validateString(name) );
			memoryRow.set("STATUS", StorageDBValidator.validateString(status) );
			memoryRow.set("TYPE", StorageDBValidator.validateString(type) );
			// Capacity goes through validateString here, where the LUN components pass capacities
			// through validateLongString.
			memoryRow.set("SIZE", StorageDBValidator.validateString(capacity) );
			memoryRow.set("PARENTNAME", StorageDBValidator.validateString(parentName) );
			StorageDBValidator.addAdditionalDatatoRow(memoryRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData) ) );
			// parentComponentType and the validated parentId tell the cache which parent to link
			// this row to.
			dbCache.setParentComponents(memoryRow, parentComponentType, StorageDBValidator.validateString(parentId), null);
			dbCache.addToTypeVsNameIdMap(componentType, memoryId, memoryRow.get("ID"));
			List<Record> lr=new ArrayList<>();
			Record my_rec=Record.from(memoryRow.getColumns() ,memoryRow.getValues() );
			// Appends to the existing list for the table, or stores a new one on first use.
			if(recordList.containsKey("STORAGEMEMORYDETAILS"))
				lr= recordList.get("STORAGEMEMORYDETAILS");
			lr.add(my_rec);
			recordList.put("STORAGEMEMORYDETAILS", lr);
		}
		catch(Exception ex)
		{
			out.throwing(ex);
			exceptionObj.addException((ex instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal ), componentType, ex.getMessage());
		}
	}
	/**
	 * Returns the MEMORY_COMPONENT constant.
	 */
	@Override
	public int getComponentType()
	{
		return componentType;
	}
}
