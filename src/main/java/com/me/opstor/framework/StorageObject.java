/*
 * Collects the storage components of one storage device (builder.moid), refuses a duplicate key
 * within a component type, and turns the components into pending records in one pass. Callers
 * register components, or get status-summary components through getStorageStatusSummaryObject, and
 * then call processComponents. That call first clears or preloads old database data for every
 * registered type and then drains the queue. Each component writes into the shared recordList,
 * StorageDBCache, StorageDBUtil and StorageException passed along. The disk-drive update runs once
 * every registered component of type 7 has been processed.
 */
package com.me.opstor.framework;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StorageComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.zoho.mickey.ds.Record;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StorageObject
{
	//Ordered collection of component objects, raid components first
	private Deque<StorageComponent> componentQueue = null;
	
	//keeps store of the registered component identifier
	private Map<Integer, List<String>> keyRegistry = null;
	
	//number of processed components per component type
	private Map<Integer, Integer> processedComponents = null;
	
	private StorageInstanceBuilder builder = null;
	private StorageDBUtil dbUtil = null;
	private StorageDBCache cache = null;
	/**
	 * Shared with every component during processing. Errors are collected here instead of thrown;
	 * the disk-drive update failure is the one case that is also rethrown.
	 */
	private StorageException exception = null;
		
	public StorageObject(StorageInstanceBuilder builder, StorageException exception)
	{
		this.builder = builder;
		this.exception = exception;
		dbUtil = new StorageDBUtil(exception);
		cache = new StorageDBCache();
		componentQueue = new ArrayDeque<StorageComponent>();
		keyRegistry = new HashMap<Integer, List<String>>();
		processedComponents = new HashMap<Integer, Integer>();
	}
	
	public boolean registerComponent(String key, StorageComponent component)
	{
		// getOrDefault does not store the new list, so the put below is what records the first key
		// of a type.
		List<String> keyList = keyRegistry.getOrDefault(component.getComponentType(), new ArrayList<String>());
		// Keys are unique only within one component type, so the same key under another type is
		// accepted. A rejected component is never queued.
		if(keyList.contains(key))
		{
			//unique code check failed
			return false;
		}
		keyList.add(key);
		keyRegistry.put(component.getComponentType(), keyList);
		
		if(component instanceof RaidComponent)
		{
			// addFirst puts RAID components ahead of all others, and a RAID component registered
			// later runs before one registered earlier.
			componentQueue.addFirst(component);
		}
		else
		{
			componentQueue.add(component);
		}
		
		return true;
	}
	
	public void processComponents(Map<String, List<Record>> recordList, DataObject dataObject, DataObject diskDO) throws Exception
	{
		// Old rows for every registered type are handled before any component runs, so this
		// cleanup cannot remove records that this run produces.
		for(int key : keyRegistry.keySet())
		{
			removeOldData(key);
		}
		APIUtil apiutil = APIUtil.getInstance();
		boolean diskProcessed = false;
		while(!componentQueue.isEmpty())
		{
			// poll removes each component, so after a full run the queue is empty, peekComponent
			// returns null and a second call processes nothing.
			StorageComponent component = componentQueue.poll();
			component.addToDataObject(recordList, dataObject, exception, builder, cache, apiutil, dbUtil);
			
			// The count for a type starts at 1 with its first processed component.
			int processed = processedComponents.getOrDefault(component.getComponentType(), 0) + 1;
			processedComponents.put(component.getComponentType(), processed);
			
			// disk drives are updated once all registered disk components are processed
			if(!diskProcessed && 7 == component.getComponentType() && processed == keyRegistry.getOrDefault(7, new ArrayList<String>()).size())
			{
				// Example: with three type-7 keys registered, the update fires when the third
				// type-7 component finishes. With no type-7 component registered it never runs.
				try
					{
					SANDiskUtil.updateDiskDrives(diskDO, builder.modelId, builder.moid, cache.diskList);
					diskProcessed = true;
					}
				catch(Exception e)
					{
					// The failure is recorded as Critical and rethrown, which ends the loop with
					// the remaining components still in the queue.
					exception.addException(StorageException.Type.Critical, component.getComponentType(), e.getMessage());
					throw e;
					}
			}
		}
	}
	
	public StorageStatusSummary getStorageStatusSummaryObject(int componentId,Long subComponentId)
	{
	    StorageStatusSummary obj=null;
	    try
	    {
		// Example: componentId 5 with subComponentId 12 gives key "5_12"; with a null
		// subComponentId the key is "5".
		String key=componentId+(subComponentId==null?"":("_"+subComponentId));

		if(cache.statusSummary.containsKey(key))
		{
			obj = cache.statusSummary.get(key);
		}
		else
		{
			obj=new StorageStatusSummary();
			// The result of registerComponent is ignored here; the cache check above is what keeps
			// a single summary per key.
			registerComponent(key, obj);
			cache.statusSummary.put(key, obj);
		}
		obj.componentId=componentId;
		// -1 marks a summary that has no sub-component.
		obj.subComponentId=subComponentId!=null?subComponentId:-1;
	    }
	    catch(Exception e)
	    {
		// On failure the error is recorded as minor and the method returns whatever obj holds at
		// that point, which may be null.
		exception.addMinorException(componentId, e.getMessage());
	    }
	    return obj;
	}
	
	private void removeOldData(int componentType)
	{
		// Type 2 rows are not deleted. Existing rows are read so that cache.portWWNIdMap maps each
		// PORT_WWN, as a string, to its ID for reuse.
		if(componentType == 2)
		{
			try {
				Criteria wwnCrit = new Criteria(new Column("STORAGEPORTWWN", "RAID_ID"), builder.moid, QueryConstants.EQUAL);
				DataObject wwnObj = dbUtil.getDOForCriteria("STORAGEPORTWWN", wwnCrit);
				if(wwnObj != null)
				{
					Iterator<Row> iter = wwnObj.getRows("STORAGEPORTWWN");
					while(iter.hasNext())
					{
						Row wwnRow = iter.next();
						cache.portWWNIdMap.put(String.valueOf(wwnRow.get("PORT_WWN")), wwnRow.get("ID"));
					}
				}
			}
			catch(DataAccessException e)
			{
				// A read failure is recorded and processing continues with the map lacking those
				// entries.
				exception.addException(StorageException.Type.DB, componentType, e.getMessage());
			}
		}
		else
		{
			String tableName = StorageAPIConstants.getTableName(componentType);
			// A component type with no table mapping leaves the database untouched.
			if(tableName != null)
			{
				dbUtil.deleteOldRows(tableName, new Criteria(new Column(tableName, "RAID_ID"), builder.moid, QueryConstants.EQUAL));
			}
		}
	}
	
	public StorageComponent peekComponent()
	{
		return componentQueue.peek();
	}
	
	public StorageException getException()
	{
		return this.exception;
	}
	
	public int getRegisteredComponentSize(int componentType)
	{
		// Returns 0 for a type that has no registered keys.
		return keyRegistry.getOrDefault(componentType, new ArrayList<String>()).size();
	}
}
