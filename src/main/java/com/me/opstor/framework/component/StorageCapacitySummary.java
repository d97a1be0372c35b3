/*
 * Builds one StorageCapacitySummary row for the device identified by builder.moid, holding raw,
 * configured, used and free capacity, and appends it as a Record to the list kept under that table
 * name in recordList. Unlike the component classes it sets no parent link and adds nothing to the
 * StorageDBCache.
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

public class StorageCapacitySummary implements StorageComponent 
{
	public String id;
	public String displayName;
	/**
	 * The capacity fields start at "0", so a capacity the caller never sets reaches
	 * validateLongString as "0" rather than null.
	 */
	public String rawCapacity="0";
	public String freeCapacity="0";
	public String usedCapacity="0";
	public String configuredCapacity="0";
	public String status;
	public Map additionalData;
	private final int componentType = StorageAPIConstants.CAPACITY_SUMMARY;
	private SANLogger out = new SANLogger(StorageCapacitySummary.class.getName());
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList,
			DataObject dObject, StorageException exception, StorageInstanceBuilder builder,StorageDBCache cache,APIUtil apiUtil,StorageDBUtil util) throws Exception 
	{
		try
		{
			Row row = new Row("StorageCapacitySummary");
			row.set("RAID_ID",builder.moid);
			row.set("ELEMENTID",StorageDBValidator.validateString(id));
			row.set("DISPLAYNAME",StorageDBValidator.validateString(displayName));
			row.set("STATUS",StorageDBValidator.validateString(status));
			row.set("RAW_CAPACITY",StorageDBValidator.validateLongString(rawCapacity));
			row.set("CONFIGURED_CAPACITY",StorageDBValidator.validateLongString(configuredCapacity));
			row.set("USED_CAPACITY",StorageDBValidator.validateLongString(usedCapacity));
			row.set("FREE_CAPACITY",StorageDBValidator.validateLongString(freeCapacity));
			StorageDBValidator.addAdditionalDatatoRow(row,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			List<Record> list = new ArrayList<>();
			Record r1=Record.from(row.getColumns(),row.getValues());
			// Reuses the list already collected for this table so several summaries accumulate;
			// with none yet, the new empty list is stored.
			if(recordList.containsKey("StorageCapacitySummary"))
			{
				list = recordList.get("StorageCapacitySummary");
			}
			list.add(r1);
			recordList.put("StorageCapacitySummary", list);
						
		}
		catch(Exception e)
		{
			// Errors are logged and added to the shared StorageException, typed DB for a
			// DataAccessException and Internal for anything else, and are not rethrown, so one bad
			// summary does not stop the caller; the row is then left out of recordList.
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
