/*
 * Produces one StorageStatusSummary row per component kind, counting how many are total, online,
 * offline and unconfigured, keyed by RAID_ID from builder.moid plus COMPONENTID and
 * SUBCOMPONENTID, and appends it as a Record to recordList. It neither links a parent nor touches
 * the StorageDBCache.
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

public class StorageStatusSummary implements StorageComponent 
{
	private final int componentType = StorageAPIConstants.STATUS_SUMMARY;
	private SANLogger out = new SANLogger(StorageStatusSummary.class.getName());
	public int componentId; //Disk/CPU/etc
	/**
	 * The counts are ints that default to 0 and are written as they are; nothing here checks that
	 * online, offline and unconfigured add up to total, as in 10 total with 8 online and 2
	 * offline.
	 */
	public int totalComponent = 0;
	public int onlineComponent = 0;
	public int offlineComponent = 0;
	public int unconfiguredComponent = 0;
	/**
	 * Defaults to 0 when the caller sets no sub-component.
	 */
	public long subComponentId;
	public Map additionalData;
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList,
			DataObject dObject, StorageException exception, StorageInstanceBuilder builder,StorageDBCache cache, APIUtil apiUtil, StorageDBUtil util) throws Exception 
	{
		try
		{
			Row row = new Row("StorageStatusSummary");
			row.set("RAID_ID",builder.moid);
			row.set("COMPONENTID",componentId);
			row.set("SUBCOMPONENTID",subComponentId);
			row.set("TOTAL_COMPONENT",totalComponent);
			row.set("ONLINE_COMPONENT",onlineComponent);
			row.set("OFFLINE_COMPONENT",offlineComponent);
			row.set("UNCONFIGURED_COMPONENT",unconfiguredComponent);
			StorageDBValidator.addAdditionalDatatoRow(row,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			List<Record> list = new ArrayList<>();
			Record r1=Record.from(row.getColumns(),row.getValues());
			// Shares the per-table list with earlier summaries so all of them reach recordList
			// together.
			if(recordList.containsKey("StorageStatusSummary"))
			{
				list = recordList.get("StorageStatusSummary");
			}
			list.add(r1);
			recordList.put("StorageStatusSummary", list);
		}
		catch(Exception e)
		{
			out.throwing(e);
			// A failure leaves this row out and is recorded as a DB error for DataAccessException,
			// otherwise Internal, tagged with STATUS_SUMMARY.
			exception.addException(e instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal, componentType, e.getMessage());
		}
	}

	@Override
	public int getComponentType() 
	{
		return componentType;
	}
	
	
}
