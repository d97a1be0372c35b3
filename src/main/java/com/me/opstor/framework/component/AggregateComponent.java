/*
 * Turns one aggregate reported by a storage device into a STORAGEAGGREGATEDETAILS Record and
 * appends it to the shared recordList under that table name. The caller fills the public fields
 * before StorageObject calls addToDataObject. Each value passes through StorageDBValidator, the
 * row is linked to its parent through the cache, and the aggregate id is mapped to the row's ID so
 * that later components can resolve it.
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

public class AggregateComponent implements StorageComponent
{
	private final int componentType = StorageAPIConstants.AGGREGATE_COMPONENT;
	
	private SANLogger out = new SANLogger(AggregateComponent.class.getName());
	
	//########## CORE COLUMNS OF AGGREGATE DETAILS ##########
	public String id;
	public String name;
	public String status;
	public String type;
	public String totalcapacity;
	public String freecapacity;
	public String usedcapacity;
	public String parentName;
	public String parentId;
	public int parentComponentType;
	public int no_of_drives;
	public int no_of_volumes;
	
	//########## ADDITIONAL DATA ##########
	public Map additionalData;
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception
	{
		try
		{
			Row aggregateRow = new Row("STORAGEAGGREGATEDETAILS");
			// The validated id fills the AGGREGATEID column and also serves as the cache key, so
			// the two always match.
			String aggregateId = StorageDBValidator.validateString(id);
			
			aggregateRow.set("RAID_ID", builder.moid);
			// ########## CORE COLUMNS OF AGGREGATE DETAILS ##########
			aggregateRow.set("AGGREGATEID", aggregateId);
			aggregateRow.set("AGGREGATE_NAME", StorageDBValidator.validateString(name));
			aggregateRow.set("AGGREGATE_TYPE", StorageDBValidator.validateString(type));
			aggregateRow.set("STATUS", StorageDBValidator.validateString(status));
			aggregateRow.set("TOTAL_CAPACITY",StorageDBValidator.validateLongString(totalcapacity));
			aggregateRow.set("USED_CAPACITY",StorageDBValidator.validateLongString(usedcapacity));
			aggregateRow.set("FREE_CAPACITY",StorageDBValidator.validateLongString(freecapacity));
			aggregateRow.set("NO_OF_DRIVES", no_of_drives);
			aggregateRow.set("NO_OF_VOLUMES", no_of_volumes);
			aggregateRow.set("PARENTNAME", StorageDBValidator.validateString(parentName));
			StorageDBValidator.addAdditionalDatatoRow(aggregateRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			
			// Parent linking runs on the Row before it is copied into a Record, so anything it
			// sets on the row ends up in the stored record.
			cache.setParentComponents(aggregateRow, parentComponentType, StorageDBValidator.validateString(parentId), null);
			// The ID is read from the row as it stands at this point and is stored under this
			// component type and aggregate id.
			cache.addToTypeVsNameIdMap(componentType, aggregateId, aggregateRow.get("ID"));
			
			// The per-table list is created only on first use. Later aggregates append to the same
			// list, so all of them are written together.
			List<Record> lr = new ArrayList<Record>();
			Record record = Record.from(aggregateRow.getColumns(),aggregateRow.getValues());
			if(recordList.containsKey("STORAGEAGGREGATEDETAILS")){
				lr= recordList.get("STORAGEAGGREGATEDETAILS");
			}
			lr.add(record);
			recordList.put("STORAGEAGGREGATEDETAILS",lr);
		}
		catch(Exception e)
		{
			// Errors are logged and recorded, as DB for a DataAccessException and Internal for
			// anything else, and are never rethrown. One bad aggregate therefore does not stop the
			// remaining components.
			out.throwing(e);
			exception.addException((e instanceof DataAccessException) ? StorageException.Type.DB : StorageException.Type.Internal,  componentType, e.getMessage());
		}
    }

    @Override
    public int getComponentType()
    {
	return componentType;
    }
}
