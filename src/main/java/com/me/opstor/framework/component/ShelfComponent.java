/*
 * Turns one disk shelf reported for a storage device into a STORAGESHELFDETAILS record. The record
 * carries the RAID id from builder.moid, health, running state and drive count. It is linked to
 * its parent through the cache and registered in the cache's type and name to id map. Failures are
 * logged and recorded in the shared exception instead of being thrown.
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
import com.me.opstor.framework.exception.StorageException.Type;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.zoho.mickey.ds.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShelfComponent implements StorageComponent
{

	public String id;
    public String name;
    public String model;
    public String location;
    public String healthstate;
    public String onlineState;
    public String vendor;
    public String serialNumber;
    public String parentName;
    
    public String parentId;
	
	/**
	 * Written as NO_OF_DRIVES without validation; it is 0 unless the caller sets it.
	 */
	public int diskCount;
    public int parentComponentType;
    
    
    public Map additionalData;
      
    private final int componentType = StorageAPIConstants.SHELF_COMPONENT;
    private SANLogger out = new SANLogger(ShelfComponent.class.getName());
    
    @Override
    public void addToDataObject(Map<String,List<Record>> recordList,DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception{
    	try{
    		Row shelfRow = new Row("STORAGESHELFDETAILS");//No I18N
            String shelfId = StorageDBValidator.validateString(id);
            // Relies on builder.moid having been set by the RAID component earlier in the same
            // run.
            shelfRow.set("RAID_ID",builder.moid);//No I18N
            shelfRow.set("SHELFID",shelfId);//No I18N
            shelfRow.set("SHELFNAME",StorageDBValidator.validateString(name));//No I18N
            shelfRow.set("MODEL",StorageDBValidator.validateString(model));//No I18N
            shelfRow.set("LOCATION",StorageDBValidator.validateString(location));//No I18N
            shelfRow.set("HEALTH_STATUS",StorageDBValidator.validateString(healthstate));//No I18N
            shelfRow.set("RUNNING_STATUS",StorageDBValidator.validateString(onlineState));//No I18N
            shelfRow.set("VENDOR",StorageDBValidator.validateString(vendor));//No I18N
            shelfRow.set("SERIALNUMBER",StorageDBValidator.validateString(serialNumber));//No I18N
            shelfRow.set("NO_OF_DRIVES",diskCount);//No I18N
            shelfRow.set("PARENTNAME",StorageDBValidator.validateString(parentName));//No I18N

            StorageDBValidator.addAdditionalDatatoRow(shelfRow,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
            // Sets the parent link on the row from parentComponentType and the validated parentId
            // before the row's ID is read below.
            cache.setParentComponents(shelfRow,parentComponentType,StorageDBValidator.validateString(parentId),null);
			//add to name vs id mapper
            cache.addToTypeVsNameIdMap(componentType,shelfId,shelfRow.get("ID"));//No I18N

            List<Record> lr = new ArrayList<>();
            Record record=Record.from(shelfRow.getColumns(),shelfRow.getValues());
            // Existing STORAGESHELFDETAILS records are kept; this record is added to the end of
            // the list.
            if(recordList.containsKey("STORAGESHELFDETAILS"))//No I18N
            {
                lr = recordList.get("STORAGESHELFDETAILS");//No I18N
            }
			lr.add(record);
            recordList.put("STORAGESHELFDETAILS",lr);//No I18N
		}catch(Exception e){
			out.throwing(e);
			exception.addException(e instanceof DataAccessException ? Type.DB : Type.Internal,componentType,e.getMessage());
		}
    }
    
    @Override
    public int getComponentType(){
        return componentType;
    }
   
 
}
