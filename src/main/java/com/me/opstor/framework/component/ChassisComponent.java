/*
 * Converts one chassis reported by a storage device into a STORAGECHASSIS Record and appends it to
 * the shared recordList. The caller fills the public fields and StorageObject calls
 * addToDataObject. The row is tagged with builder.moid, linked to its parent through
 * StorageDBCache, and registered in the cache's type-to-name-and-ID map under the validated
 * chassis id.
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

public class ChassisComponent implements StorageComponent
{
	private final int componentType = StorageAPIConstants.CHASSIS_COMPONENT;
	
	private SANLogger out = new SANLogger(ChassisComponent.class.getName());

	//########## CORE COLUMNS OF STORAGECHASSIS ##########
	public String id;
	public String name;
	public String type;
	public String status;
	public String model;
	public String manufacturer;
	public String serialNumber;
	public String parentName;
	public String parentId;
	public int parentComponentType;
	
	//########## ADDITIONAL DATA ##########
	public Map additionalData;

    @Override
    public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {

	try{
			//processing CHASSIS
			String chassisId = StorageDBValidator.validateString(id);
			Row chassisRow = new Row("STORAGECHASSIS");
			chassisRow.set("RAID_ID", builder.moid);

			// ########## CORE COLUMNS OF STORAGECHASSIS ##########
			chassisRow.set("CHASSISID", chassisId);
			chassisRow.set("CHASSIS_NAME", StorageDBValidator.validateString(name));
			chassisRow.set("TYPE", StorageDBValidator.validateString(type));
			chassisRow.set("STATUS", StorageDBValidator.validateString(status));
			chassisRow.set("MODEL",	StorageDBValidator.validateString(model));
			chassisRow.set("MANUFACTURER", StorageDBValidator.validateString(manufacturer));
			chassisRow.set("SERIAL_NO", StorageDBValidator.validateString(serialNumber));
			chassisRow.set("PARENTNAME", StorageDBValidator.validateString(parentName));
			StorageDBValidator.addAdditionalDatatoRow(chassisRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));

			// This must come before Record.from below, because the Record copies the row's columns
			// and values as they are at that moment.
			cache.setParentComponents(chassisRow, parentComponentType, StorageDBValidator.validateString(parentId), null);
			cache.addToTypeVsNameIdMap(componentType, chassisId, chassisRow.get("ID"));
		
			// A new list is used only when no STORAGECHASSIS list exists yet. Otherwise records
			// from earlier chassis components are kept and this one is appended.
			List<Record> lr = new ArrayList<Record>();
			Record record = Record.from(chassisRow.getColumns(),chassisRow.getValues());
			if(recordList.containsKey("STORAGECHASSIS")){
				lr= recordList.get("STORAGECHASSIS");
			}
			lr.add(record);
			recordList.put("STORAGECHASSIS",lr);
		}
		catch(Exception e)
		{
			// Failures are logged and recorded, with type DB for a DataAccessException and
			// Internal otherwise. Nothing is rethrown, so processing of the other components
			// continues.
			out.throwing(e);
			exception.addException((e instanceof DataAccessException) ? StorageException.Type.DB : StorageException.Type.Internal,  componentType, e.getMessage());
		}
   }

	@Override
	public int getComponentType() {
		return componentType;
	}
}
