/*
 * Converts one hardware element reported by a storage device into a STORAGEHARDWAREDETAILS row.
 * The row holds a hardware type, id, name, location, status and current value. It is linked to its
 * parent through the shared StorageDBCache, its ID is registered under the hardware component type
 * and validated id, and it is appended as a Record to recordList under the table name. Errors are
 * recorded in the StorageException as DB or Internal and are not rethrown.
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

public class HardwareComponent implements StorageComponent {
    private SANLogger out = new SANLogger(HardwareComponent.class.getName());
    private final int componentType = StorageAPIConstants.HARDWARE_COMPONENT;   
    /**
     * hardwareType defaults to UNKNOWN_HARDWARE and is written to HARDWARETYPEID as is, so a
     * caller that never sets it stores that default.
     */
    public long hardwareType = StorageAPIConstants.UNKNOWN_HARDWARE;
    public String id;
    public String name;
    public String location;
    public String status;
    public String parentName;
    public String currentValue;
    public String parentId;
    public int parentComponentType;
    public Map additionalData;
    
    @Override
    public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception{
        try{
            // Validated once, so HARDWAREID and the cache key below use the identical value.
            String hardwareId = StorageDBValidator.validateString(this.id);
            Row hardwareRow = new Row("STORAGEHARDWAREDETAILS");
            hardwareRow.set("RAID_ID",builder.moid);
            hardwareRow.set("HARDWARETYPEID", hardwareType);
            hardwareRow.set("HARDWAREID", hardwareId);
            hardwareRow.set("HARDWARENAME", StorageDBValidator.validateString(this.name));
            hardwareRow.set("LOCATION", StorageDBValidator.validateString(this.location));
            hardwareRow.set("STATUS", StorageDBValidator.validateString(this.status));
            // The current value is stored as a string, not parsed as a number.
            hardwareRow.set("CURRENT_VALUE", StorageDBValidator.validateString(this.currentValue));
            hardwareRow.set("PARENTNAME", StorageDBValidator.validateString(this.parentName));
            
            // Here the parent link is set before the additional data is added, the reverse of the
            // other components. The link uses parentComponentType and the validated parentId, with
            // a null last argument.
            cache.setParentComponents(hardwareRow, parentComponentType, StorageDBValidator.validateString(this.parentId), null);
            StorageDBValidator.addAdditionalDatatoRow(hardwareRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
            // Registers the row's ID value under this component type and the validated hardware
            // id.
            cache.addToTypeVsNameIdMap(componentType, hardwareId, hardwareRow.get("ID"));
            List<Record> lr = new ArrayList<Record>();
            Record record = Record.from(hardwareRow.getColumns(),hardwareRow.getValues());
            // The first hardware element creates the list for STORAGEHARDWAREDETAILS; later ones
            // append to it.
            if(recordList.containsKey("STORAGEHARDWAREDETAILS")){
                lr = recordList.get("STORAGEHARDWAREDETAILS");
            }
            lr.add(record);
            recordList.put("STORAGEHARDWAREDETAILS",lr);
        }catch (Exception e) {
            out.throwing(e);
            // DataAccessException is classed as DB and anything else as Internal. The method
            // returns normally, and a failure before lr.add leaves this element out of recordList.
            exception.addException(e instanceof DataAccessException ? StorageException.Type.DB:StorageException.Type.Internal, componentType, e.getMessage());
        }
    }

    @Override
    public int getComponentType() {
        return componentType;
    }

}
