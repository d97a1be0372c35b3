/*
 * Converts one file system reported by a storage device into a STORAGEFILESYSTEMDETAILS row. The
 * row holds identity, type, status, capacity, read-only and I/O-priority values plus additional
 * data serialised to JSON. The row is linked to its parent through the shared StorageDBCache, its
 * ID is registered under the file-system component type and validated id, and it is appended as a
 * Record to recordList under the table name. Errors are recorded in the StorageException as DB or
 * Internal and are not rethrown.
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

public class FileSystemComponent implements StorageComponent{
    private final int componentType = StorageAPIConstants.FILESYSTEM_COMPONENT;
    private SANLogger out = new SANLogger(FileSystemComponent.class.getName());

    public String id;
    public String name;
    public String type;
    public String status;
    public String parentName;
    public String configuredCapacity;
    public String totalCapacity;
    public String usedCapacity;
    public String freeCapacity;
    public String availableCapacity;
    public String isReadonly;
    public String ioPriority;
    public String parentId;
    public int parentComponentType;
    public Map additionalData;
    
    @Override
    public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
        try{
            Row fileRow = new Row("STORAGEFILESYSTEMDETAILS");
            // Validated once, so FILEID and the cache key below use the identical value.
            String fileId = StorageDBValidator.validateString(this.id);
            fileRow.set("RAID_ID",builder.moid);
            fileRow.set("FILEID", fileId);
            fileRow.set("FILE_NAME", StorageDBValidator.validateString(this.name));
            fileRow.set("FILE_TYPE", StorageDBValidator.validateString(this.type));
            fileRow.set("STATUS", StorageDBValidator.validateString(this.status));
            
            // Total and configured capacity are separate columns, each parsed from its own string
            // by validateLongString, and neither is derived from the other.
            fileRow.set("TOTAL_CAPACITY", StorageDBValidator.validateLongString(this.totalCapacity));
            fileRow.set("CONFIGURED_CAPACITY", StorageDBValidator.validateLongString(this.configuredCapacity));
            fileRow.set("USED_CAPACITY", StorageDBValidator.validateLongString(this.usedCapacity));
            fileRow.set("FREE_CAPACITY", StorageDBValidator.validateLongString(this.freeCapacity));
            
            // isReadonly and ioPriority stay strings; no boolean or numeric conversion happens
            // here.
            fileRow.set("ISREADONLY", StorageDBValidator.validateString(this.isReadonly));
            fileRow.set("IOPRIORITY", StorageDBValidator.validateString(this.ioPriority));
            fileRow.set("PARENTNAME", StorageDBValidator.validateString(this.parentName));
            StorageDBValidator.addAdditionalDatatoRow(fileRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
            // Links the row to its parent using parentComponentType and the validated parentId,
            // with the last argument left null.
            cache.setParentComponents(fileRow, parentComponentType, StorageDBValidator.validateString(this.parentId), null);
            
            // Registers the row's ID value for this component type and the validated file id,
            // after all columns are set.
            cache.addToTypeVsNameIdMap(componentType,fileId, fileRow.get("ID"));
            List<Record> lr = new ArrayList<Record>();
            Record record = Record.from(fileRow.getColumns(),fileRow.getValues());
            // Reuses the list already collected for this table so earlier file systems are kept,
            // and starts a new list on the first one.
            if(recordList.containsKey("STORAGEFILESYSTEMDETAILS")){
                lr = recordList.get("STORAGEFILESYSTEMDETAILS");
            }
            lr.add(record);
            recordList.put("STORAGEFILESYSTEMDETAILS",lr);
        }catch(Exception e){
            out.throwing(e);
            // DataAccessException is classed as DB and anything else as Internal. No rethrow
            // follows, so a failure before lr.add leaves this file system out of recordList.
            exception.addException(e instanceof DataAccessException ? StorageException.Type.DB:StorageException.Type.Internal, componentType, e.getMessage());
        }
    }

    @Override
    public int getComponentType() {
        return componentType;
    }
}
