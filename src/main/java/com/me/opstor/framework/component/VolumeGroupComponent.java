/*
 * Builds a STORAGEVOLUMEGROUP row for one volume group, with size and used space parsed as longs
 * and the volume count written as an int, links it to its parent, registers its id in the
 * StorageDBCache and appends it as a Record to recordList. Errors are logged and added to the
 * StorageException rather than thrown.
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

public class VolumeGroupComponent implements StorageComponent 
{
	private final int componentType = StorageAPIConstants.VOLUMEGROUP_COMPONENT;
	private SANLogger out = new SANLogger(VolumeGroupComponent.class.getName());
	public String id;
	public String name;
	public String size;
	public String usedspace;
	public String parentName;
	public String parentId;
	/**
	 * Unlike the string counts in other components, this is an int and goes into NO_OF_VOLUMES
	 * unchanged; left unset it is 0.
	 */
	public int noOfVolumes;
	public int parentComponentType;
	public Map additionalData;
	
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList,
			DataObject dataObject, StorageException exception,
			StorageInstanceBuilder builder,StorageDBCache cache,APIUtil apiUtil,StorageDBUtil util) throws Exception {

		try
		{
			String temp = StorageDBValidator.validateString(id);
			Row row = new Row("STORAGEVOLUMEGROUP");
			row.set("RAID_ID",builder.moid);
			row.set("VOLUMEGROUPID",temp);
			row.set("VOLUMEGROUP_NAME",StorageDBValidator.validateString(name));
			row.set("NO_OF_VOLUMES",noOfVolumes);
			row.set("SIZE",StorageDBValidator.validateLongString(size));
			row.set("USED_SPACE",StorageDBValidator.validateLongString(usedspace));
			row.set("PARENTNAME",StorageDBValidator.validateString(parentName));
			StorageDBValidator.addAdditionalDatatoRow(row,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			cache.setParentComponents(row, parentComponentType, StorageDBValidator.validateString(parentId),null);
			// ID is read after setParentComponents and stored under VOLUMEGROUP_COMPONENT with the
			// validated group id.
			cache.addToTypeVsNameIdMap(componentType,temp,row.get("ID"));

			List<Record> list = new ArrayList<>();
			Record r1=Record.from(row.getColumns(),row.getValues());
			// Later groups append to the list the first one created, so each table name maps to a
			// single growing list.
			if(recordList.containsKey("STORAGEVOLUMEGROUP"))
			{
				list = recordList.get("STORAGEVOLUMEGROUP");
			}
			list.add(r1);
			recordList.put("STORAGEVOLUMEGROUP", list);
		}
		catch(Exception e)
		{
			out.throwing(e);
			// DataAccessException becomes a DB error and anything else Internal, both tagged with
			// this component's type.
			exception.addException(e instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal, componentType, e.getMessage());
		}
	}

	@Override
	public int getComponentType() {
		return componentType;
	}
}
