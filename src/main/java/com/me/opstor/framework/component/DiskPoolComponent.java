/*
 * Converts one disk pool reported by a storage device into a STORAGEDISKPOOLDETAILS row. It links
 * the row to its parent through the shared StorageDBCache and registers the pool id in the cache's
 * type-to-ID map. The row is then appended as a Record to the list kept under that table name in
 * recordList. Errors are recorded in the StorageException as DB or Internal and are not rethrown.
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

public class DiskPoolComponent implements StorageComponent{
    private final int componentType = StorageAPIConstants.DISKPOOL_COMPONENT;
    private SANLogger out = new SANLogger(DiskPoolComponent.class.getName());
    
    public String id;
    public String name;
    public String status;
    public String type;
    public String totalcapacity;
    public String freecapacity;
    public String usedcapacity;
    public String parentName;
    public String parentId;
    public int no_of_disks;
    public int parentComponentType;
    public Map additionalData;
    
    @Override
    public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
        try{
            Row diskPoolRow = new Row("STORAGEDISKPOOLDETAILS");
            // The validated id is kept in a local because the same value fills DISKPOOLID and keys
            // the cache registration below.
            String diskPoolId = StorageDBValidator.validateString(this.id);
            diskPoolRow.set("RAID_ID",builder.moid);
            diskPoolRow.set("DISKPOOLID", diskPoolId);
            diskPoolRow.set("DISKPOOL_NAME", StorageDBValidator.validateString(this.name));
            diskPoolRow.set("DISKPOOL_TYPE", StorageDBValidator.validateString(this.type));
            diskPoolRow.set("STATUS", StorageDBValidator.validateString(this.status));
            
            diskPoolRow.set("TOTAL_CAPACITY", StorageDBValidator.validateLongString(this.totalcapacity));
            diskPoolRow.set("USED_CAPACITY", StorageDBValidator.validateLongString(this.usedcapacity));
            diskPoolRow.set("FREE_CAPACITY", StorageDBValidator.validateLongString(this.freecapacity));
            // no_of_disks is a primitive int, so a pool whose drive count was never set is stored
            // with 0 drives.
            diskPoolRow.set("NO_OF_DRIVES", this.no_of_disks);
            diskPoolRow.set("PARENTNAME", StorageDBValidator.validateString(this.parentName));
            StorageDBValidator.addAdditionalDatatoRow(diskPoolRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
            // Links the row to its parent using parentComponentType and the validated parentId,
            // with the last argument left null.
            cache.setParentComponents(diskPoolRow, parentComponentType, StorageDBValidator.validateString(this.parentId), null);
            
            // Runs after every column is set, registering the row's ID value under this component
            // type and the validated pool id.
            cache.addToTypeVsNameIdMap(componentType,diskPoolId, diskPoolRow.get("ID"));
            List<Record> lr = new ArrayList<Record>();
            Record record = Record.from(diskPoolRow.getColumns(),diskPoolRow.getValues());
            // The first pool creates the list; later pools append to the existing one. The put
            // keeps the mapping in place in both cases.
            if(recordList.containsKey("STORAGEDISKPOOLDETAILS")){
                lr = recordList.get("STORAGEDISKPOOLDETAILS");
            }
            lr.add(record);
            recordList.put("STORAGEDISKPOOLDETAILS",lr);
        }catch(Exception e){
            out.throwing(e);
            // DataAccessException is classed as DB and anything else as Internal. The method then
            // returns normally, and a failure before lr.add leaves this pool out of recordList.
            exception.addException(e instanceof DataAccessException ? StorageException.Type.DB:StorageException.Type.Internal, componentType, e.getMessage());
        }
    }
    
    @Override
    public int getComponentType() {
        return componentType;
    }

}
