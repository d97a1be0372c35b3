/*
 * Converts one storage volume into a STORAGEVOLUMEINFO row and appends it as a Record to
 * recordList under that table name, after linking it to its parent and registering its id in the
 * shared StorageDBCache. Capacity strings are parsed as longs, the snapshot count as an integer
 * and the creation time from milliseconds to a date. The caller fills the public fields, then
 * calls addToDataObject; any exception is logged and collected in the StorageException rather than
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
import java.util.List;
import java.util.Map;

public class VolumeComponent implements StorageComponent 
{
	public String id;
	public String name;
	public String parentName;
	public String serialNumber;
	/**
	 * Milliseconds as text; validateLongString parses it and milliSectoDate turns it into the
	 * CREATION_TIME value.
	 */
	public String creationTime;
	public String totalCapacity;
	public String freeCapacity;
	public String usedCapacity;
	/**
	 * Stored as a string in BANDWIDTH_LIMIT, not parsed as a number.
	 */
	public String bandwidthlimit;
	public String noOfsnapshot;
	public String status;	
	public String parentId;
	public int parentComponentType;
	public Map additionalData;
	private final int componentType=StorageAPIConstants.VOLUME_COMPONENT;
	private SANLogger out = new SANLogger(VolumeComponent.class.getName());
	
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList,DataObject dataObject,StorageException exception,
			StorageInstanceBuilder builder,StorageDBCache cache,APIUtil apiUtil,StorageDBUtil util) throws Exception {
		try
		{
			// Validated once and reused for VOLUMEID and as the cache key.
			String temp = StorageDBValidator.validateString(id);
			Row row = new Row("STORAGEVOLUMEINFO");
			row.set("RAID_ID",builder.moid);
			row.set("VOLUME_NAME",StorageDBValidator.validateString(name));
			row.set("VOLUMEID",temp);
			row.set("SERIALNUMBER",StorageDBValidator.validateString(serialNumber));
			row.set("CREATION_TIME",StorageDBValidator.milliSectoDate(StorageDBValidator.validateLongString(creationTime)));
			row.set("TOTAL_CAPACITY",StorageDBValidator.validateLongString(totalCapacity));
			row.set("FREE_CAPACITY",StorageDBValidator.validateLongString(freeCapacity));
			row.set("USED_CAPACITY",StorageDBValidator.validateLongString(usedCapacity));
			row.set("BANDWIDTH_LIMIT",StorageDBValidator.validateString(bandwidthlimit));
			row.set("NO_OF_SNAPSHOT",StorageDBValidator.convertStringToInteger(noOfsnapshot));
			row.set("STATUS",StorageDBValidator.validateString(status));
			row.set("PARENTNAME",StorageDBValidator.validateString(parentName));
			StorageDBValidator.addAdditionalDatatoRow(row,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			// Links the row to its parent using parentComponentType and the validated parentId
			// before ID is read for the cache entry.
			cache.setParentComponents(row, parentComponentType, StorageDBValidator.validateString(parentId),null);
			cache.addToTypeVsNameIdMap(componentType,temp,row.get("ID"));
			List<Record> list = new ArrayList<>();
			Record r1=Record.from(row.getColumns(),row.getValues());
			// With two volumes, the first call stores a new list [v1] and the second appends to
			// it, giving [v1, v2].
			if(recordList.containsKey("STORAGEVOLUMEINFO"))
			{
				list = recordList.get("STORAGEVOLUMEINFO");
			}
			list.add(r1);
			recordList.put("STORAGEVOLUMEINFO", list);			

		}
		catch(Exception e)
		{
			out.throwing(e);
			// Nothing is rethrown, so one bad volume does not stop the others; cache entries made
			// before the failure stay.
			exception.addException(e instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal, componentType, e.getMessage());
		}
	}

	@Override
	public int getComponentType() 
	{
		return componentType;
	}
}
