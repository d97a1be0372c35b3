/*
 * Turns one shared entry reported for a storage device into a STORAGESHAREDINFO record. The record
 * is linked to the RAID through builder.moid, so it depends on the RAID having been added or found
 * first. The entry is also tied to its parent and registered in the cache's type and name to id
 * map. Failures are logged and recorded, but not rethrown.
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

public class SharedComponent implements StorageComponent
{

    
    private final int componentType = StorageAPIConstants.SHARED_COMPONENT;
    
    private SANLogger out = new SANLogger(SharedComponent.class.getName());
    
    public String id;
    public String name;
    public String path;
    public String status;
    public String description;
    public String parentName;
    public String type;
    public String parentId;
    public int parentComponentType;
    
    public Map additionalData;
    
    @Override
    public void addToDataObject(Map<String,List<Record>> recordList,DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache , APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception{
        
        try{
            Row sharedRow = new Row("STORAGESHAREDINFO");//No I18N
            String sharedId = StorageDBValidator.validateString(id);
            // Uses the id that RaidComponent.addToDataObject placed in the builder.
            sharedRow.set("RAID_ID",builder.moid);//No I18N
            sharedRow.set("SHAREDID",sharedId);//No I18N
            sharedRow.set("SHARED_NAME",StorageDBValidator.validateString(name));//No I18N
            sharedRow.set("SHARED_TYPE",StorageDBValidator.validateString(type));//No I18N
            sharedRow.set("STATUS",StorageDBValidator.validateString(status));//No I18N
            sharedRow.set("DESCRIPTION",StorageDBValidator.validateString(description,1000));//No I18N
            // PATH is validated with validateLongString, unlike the other text columns.
            sharedRow.set("PATH",StorageDBValidator.validateLongString(path));//No I18N
            sharedRow.set("PARENTNAME",StorageDBValidator.validateString(parentName));//No I18N
            //Additional Data
            StorageDBValidator.addAdditionalDatatoRow(sharedRow,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			// The cache sets the parent link on the row from the parent's component type and
			// validated id.
			cache.setParentComponents(sharedRow,parentComponentType,StorageDBValidator.validateString(parentId),null);
			//add to name vs id mapper
			cache.addToTypeVsNameIdMap(componentType,sharedId,sharedRow.get("ID"));//No I18N
            List<Record> lr = new ArrayList<>();
            Record record=Record.from(sharedRow.getColumns(),sharedRow.getValues());
            // Appends to any existing STORAGESHAREDINFO list so records from earlier shared
            // entries are kept.
            if(recordList.containsKey("STORAGESHAREDINFO"))//No I18N
            {
                lr = recordList.get("STORAGESHAREDINFO");//No I18N
            }
			lr.add(record);
            recordList.put("STORAGESHAREDINFO",lr);//No I18N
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
