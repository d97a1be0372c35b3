/*
 * Records one virtual server as a STORAGEVSERVERDETAILS row holding its id, name, type, status and
 * parent name, links it to its parent and registers its id through the StorageDBCache, then
 * appends it as a Record to recordList. Failures are logged and reported through the shared
 * StorageException instead of propagating.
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

public class VserverComponent implements StorageComponent
{
	private final int componentType = StorageAPIConstants.VIRTUALSERVER_COMPONENT;
	private SANLogger out = new SANLogger(VserverComponent.class.getName()); 
	public String id;
	public String name;
	public String type;
	public String status;
	public String parentName;
	public String parentId;
	/**
	 * Passed with parentId to setParentComponents to say which kind of component contains this
	 * server.
	 */
	public int parentComponentType;
	public Map additionalData;
	
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList,
			DataObject dataObject, StorageException exception,
			StorageInstanceBuilder builder,StorageDBCache cache,APIUtil apiUtil,StorageDBUtil util) throws Exception {
		try
		{
			Row row = new Row("STORAGEVSERVERDETAILS");
			// The validated id serves both VSERVERID and the key in the type-to-id map.
			String temp = StorageDBValidator.validateString(id);
			row.set("RAID_ID",builder.moid);
			row.set("VSERVERID",temp);
			row.set("VSERVERNAME",StorageDBValidator.validateString(name));
			row.set("TYPE",StorageDBValidator.validateString(type));
			row.set("STATUS",StorageDBValidator.validateString(status));
			row.set("PARENTNAME",StorageDBValidator.validateString(parentName));
			StorageDBValidator.addAdditionalDatatoRow(row,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			cache.setParentComponents(row, parentComponentType, StorageDBValidator.validateString(parentId),null);
			// Reads ID from the row after the parent link is set and maps it under
			// VIRTUALSERVER_COMPONENT.
			cache.addToTypeVsNameIdMap(componentType,temp,row.get("ID"));
			List<Record> list = new ArrayList<>();
			Record r1=Record.from(row.getColumns(),row.getValues());
			// The first server creates the table's list and each later one appends, so three
			// servers give one list of three Records.
			if(recordList.containsKey("STORAGEVSERVERDETAILS"))
			{
				list = recordList.get("STORAGEVSERVERDETAILS");
			}
			list.add(r1);
			recordList.put("STORAGEVSERVERDETAILS", list);

		}
		catch(Exception e)
		{
			out.throwing(e);
			exception.addException(e instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal, componentType, e.getMessage());
		}
		
	}

	@Override
	public int getComponentType() {
		return componentType;
	}
	
	
}
