/*
 * Turns one snapshot into a STORAGESNAPSHOTDETAILS row, links it to its parent and registers its
 * id through the shared StorageDBCache, and appends it as a Record to the per-table list in
 * recordList. Callers fill the public fields and then call addToDataObject; failures are logged
 * and added to the StorageException, not thrown.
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

public class SnapshotComponent implements StorageComponent
{
	public String id;
	public String name;
	public String parentName;
	public String serialNumber;
	/**
	 * Creation time as a string of milliseconds; it is parsed to a long and then converted to a
	 * date before being stored in CREATION_TIME.
	 */
	public String creationTime;
	public String size;
	public String parentId;
	public int parentComponentType;
	public Map additionalData;
	private final int componentType=StorageAPIConstants.SNAPSHOT_COMPONENT;
	private SANLogger out = new SANLogger(SnapshotComponent.class.getName());

	@Override
	public void addToDataObject(Map<String, List<Record>> recordList,
			DataObject dataObject, StorageException exception, StorageInstanceBuilder builder,StorageDBCache cache,APIUtil apiUtil,StorageDBUtil util) throws Exception 
	{
		try
		{
			Row row = new Row("STORAGESNAPSHOTDETAILS");
			String temp = StorageDBValidator.validateString(id);
			row.set("RAID_ID",builder.moid);
			row.set("SNAPSHOT_NAME",StorageDBValidator.validateString(name));
			row.set("SNAPSHOTID",temp);
			row.set("SERIALNUMBER",StorageDBValidator.validateString(serialNumber));
			row.set("CREATION_TIME",StorageDBValidator.milliSectoDate(StorageDBValidator.validateLongString(creationTime)));
			row.set("SIZE",StorageDBValidator.validateString(size));
			row.set("PARENTNAME",StorageDBValidator.validateString(parentName));
			StorageDBValidator.addAdditionalDatatoRow(row,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			cache.setParentComponents(row, parentComponentType, StorageDBValidator.validateString(parentId),null);
			// ID is read from the row after setParentComponents has run, and is stored against the
			// validated snapshot id under this component's type.
			cache.addToTypeVsNameIdMap(componentType,temp,row.get("ID"));
			List<Record> list = new ArrayList<>();
			Record r1=Record.from(row.getColumns(),row.getValues());
			// The first snapshot for this table creates the list and later ones append to it: with
			// two snapshots, the second call finds [s1] and leaves [s1, s2] under the key.
			if(recordList.containsKey("STORAGESNAPSHOTDETAILS"))
			{
				list = recordList.get("STORAGESNAPSHOTDETAILS");
			}
			list.add(r1);
			recordList.put("STORAGESNAPSHOTDETAILS", list);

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
