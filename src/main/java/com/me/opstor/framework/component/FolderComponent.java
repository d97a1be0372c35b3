/*
 * Converts one folder reported by a storage device into a STORAGEFOLDERINFO row. The row holds
 * name, capacity and volume and snapshot counts, links to its parent through the shared
 * StorageDBCache, and registers its ID in the cache's type-to-ID map. The row is then appended as
 * a Record to recordList under the table name. Errors are recorded in the StorageException as DB
 * or Internal and are not rethrown.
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

public class FolderComponent implements StorageComponent{

    private final int componentType = StorageAPIConstants.FOLDER_COMPONENT;
    private SANLogger out = new SANLogger(FolderComponent.class.getName());

    public String id;
    public String name;
    public String totalCapacity;
    public String usedCapacity;
    public String freeCapacity;
    public String no_snapshot;
    public String no_volume;
    public String parentName;
    public String parentId;
    public int parentComponentType;
    public Map additionalData;
    
    @Override
    public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
        try{
            Row folderRow = new Row("STORAGEFOLDERINFO");
            folderRow.set("RAID_ID",builder.moid);
            // FOLDER_ID is taken from id and FOLDER_NAME from name, in that order.
            folderRow.set("FOLDER_ID", id);
            // Unlike FOLDER_ID, the name is passed through validateString.
            folderRow.set("FOLDER_NAME", StorageDBValidator.validateString(name));
            folderRow.set("TOTAL_CAPACITY", StorageDBValidator.validateLongString(this.totalCapacity));
            folderRow.set("FREE_CAPACITY", StorageDBValidator.validateLongString(this.freeCapacity));
            folderRow.set("USED_CAPACITY", StorageDBValidator.validateLongString(this.usedCapacity));
            // The volume and snapshot counts arrive as strings and are converted with
            // convertStringToInteger.
            folderRow.set("NO_OF_VOLUMES", StorageDBValidator.convertStringToInteger(no_volume));
            folderRow.set("NO_OF_SNAPSHOT", StorageDBValidator.convertStringToInteger(no_snapshot));
            folderRow.set("PARENTNAME",StorageDBValidator.validateString(this.parentName));
            StorageDBValidator.addAdditionalDatatoRow(folderRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
        	// Links the row to its parent using parentComponentType and the validated parentId,
        	// with the last argument left null.
        	cache.setParentComponents(folderRow, parentComponentType, StorageDBValidator.validateString(this.parentId), null);
        	
        	// The cache key is the raw id, the same value written to FOLDER_ID, so the
        	// registration matches the row's own folder id.
        	cache.addToTypeVsNameIdMap(componentType, id, folderRow.get("ID"));
        	List<Record> lr = new ArrayList<Record>();
        	Record record = Record.from(folderRow.getColumns(),folderRow.getValues());
        	// The first folder creates the list for STORAGEFOLDERINFO; later folders append to it.
        	if(recordList.containsKey("STORAGEFOLDERINFO")){
        		lr = recordList.get("STORAGEFOLDERINFO");
        	}
        	lr.add(record);
        	recordList.put("STORAGEFOLDERINFO",lr);
        }catch(Exception e){
            out.throwing(e);
            // DataAccessException is classed as DB and anything else as Internal. The method
            // returns normally, and a failure before lr.add leaves this folder out of recordList.
            exception.addException(e instanceof DataAccessException ? StorageException.Type.DB:StorageException.Type.Internal, componentType, e.getMessage());
        }
    }
    
    @Override
    public int getComponentType() {
        return componentType;
    }
}
