/*
 * Maps one storage pool onto a STORAGEPOOLDETAILS row: capacities are parsed as longs, volume and
 * snapshot counts as integers and the other fields as validated strings. The row is linked to its
 * parent through the StorageDBCache, its id is registered in the cache's type-to-id map, and it is
 * appended as a Record to recordList under the table name. Failures are logged and collected in
 * the passed StorageException instead of being thrown.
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

public class StoragePoolComponent implements StorageComponent
{
	private final int componentType = StorageAPIConstants.STORAGEPOOL_COMPONENT;
	private SANLogger out = new SANLogger(StoragePoolComponent.class.getName());

	public String id; 
	public String name; 
	public String type;
	public String totalCapacity; 
	public String usedCapacity;
	public String freeCapacity;
	public String primoridal;
	/**
	 * Counts arrive as strings and are converted with convertStringToInteger for NO_OF_VOLUMES and
	 * NO_OF_SNAPSHOT.
	 */
	public String no_volumes;
	public String no_snapshots;
	public String parentName;
	/**
	 * Together with parentComponentType, handed to setParentComponents to tie this pool to the
	 * component that contains it.
	 */
	public String parentId;
	public int parentComponentType;
	public Map additionalData;


	@Override
	public void addToDataObject(Map<String, List<Record>> recordList,DataObject dataObject,StorageException exception,
			StorageInstanceBuilder builder,StorageDBCache cache,APIUtil apiUtil,StorageDBUtil util) throws Exception 
	{
		try
		{

			// The validated id is kept in temp because it is used twice: as POOLID and as the key
			// registered in the cache.
			String temp = StorageDBValidator.validateString(id);
			Row row = new Row("STORAGEPOOLDETAILS");
			row.set("RAID_ID",builder.moid);
			row.set("POOLID",temp);
			row.set("POOL_NAME",StorageDBValidator.validateString(name));
			row.set("TYPE",StorageDBValidator.validateString(type));
			row.set("TOTAL_CAPACITY",StorageDBValidator.validateLongString(totalCapacity));
			row.set("USED_CAPACITY",StorageDBValidator.validateLongString(usedCapacity));
			row.set("FREE_CAPACITY",StorageDBValidator.validateLongString(freeCapacity));
			row.set("PRIMORDIAL",StorageDBValidator.validateString(primoridal));
			row.set("NO_OF_VOLUMES",StorageDBValidator.convertStringToInteger(no_volumes));
			row.set("NO_OF_SNAPSHOT",StorageDBValidator.convertStringToInteger(no_snapshots));
			row.set("PARENTNAME",StorageDBValidator.validateString(parentName));
			
			StorageDBValidator.addAdditionalDatatoRow(row, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			cache.setParentComponents(row, parentComponentType, StorageDBValidator.validateString(parentId), null);
			// Reads ID from the row as it stands after setParentComponents and maps it under
			// STORAGEPOOL_COMPONENT and the pool id.
			cache.addToTypeVsNameIdMap(componentType, temp, row.get("ID"));			
			List<Record> list = new ArrayList<>();
			Record r1=Record.from(row.getColumns(),row.getValues());
			// Appends to the existing list for the table, so three pools added in turn yield one
			// list of three Records.
			if(recordList.containsKey("STORAGEPOOLDETAILS"))
			{
				list = recordList.get("STORAGEPOOLDETAILS");
			}
			list.add(r1);
			recordList.put("STORAGEPOOLDETAILS", list);
		}
		catch(Exception e)
		{
			out.throwing(e);
			exception.addException(e instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal, componentType, e.getMessage());
		}
	}

	@Override
	public int getComponentType() 
	{
		return componentType;
	}
}
