/*
 * Turns one disk reported by a storage device into a Properties map of managed-object, capacity,
 * state and parent-link values. It then appends that map to the cache's diskList instead of to the
 * record list that the other components fill. addToDataObject first settles the disk's
 * managed-object name, either from the moName template using the builder's model id, device id and
 * array name, or from the disk name and the builder's IP address. It then calls handleDiskDetails
 * to build the map. Any failure is recorded as Critical and rethrown.
 */
package com.me.opstor.framework.component;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.db.StorageDBValidator;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.zoho.mickey.ds.Record;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DiskComponent implements StorageComponent{
    private final int componentType = StorageAPIConstants.DISK_COMPONENT;
    private SANLogger out = new SANLogger(DiskComponent.class.getName());
    
     /**
      * onlineStatus defaults to "online", index 0 of diskOnlineStatus. It is a plain public
      * String, so a caller may set any value, and that value reaches ONLINE_STATE after
      * validateString.
      */
     public String[] diskOnlineStatus = { "online","offline", "spare"};
     public String onlineStatus = this.diskOnlineStatus[0];
     
     /**
      * moName may hold a template with $raiddeviceid$ and $arrayname$ placeholders.
      * addToDataObject overwrites it with the resolved name, so a second call works on the
      * already-resolved value.
      */
     public String moName = null;
     public String id;
     public String parentId;
     public String name;
     public String serialNumber;
     public String healthStatus;
     public String rawCapacity;
     public String diskType;
     public String configuredCapacity;
     public String usedCapacity;
     public String freeCapacity;
     public String creationdate;
     public String speed;
     public String temperature;
     public String powerSupplyLevel;
     public String powerSupplyStatus;
     public String wwn;
     public String firmwareVersion;
     public String associtedPool;
     public String primoridal;
     public String access;
     public String removalCondition;
     public String model;
     public String vendor;
     public String manufacturer;
     public String description;
     public String location;
     
     public String parentName;
     public int parentComponentType;
     public Map additionalData;
     
     /**
      * Passed through unchanged under the "generateDefaultEvent" key of the disk properties; it
      * defaults to true.
      */
     public boolean generateDefaultEvent=true;
    
    @Override
    public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
        try{
                // Placeholders are replaced only for model ids "34" and "51". For "34" both the
                // device id and the array name are filled in; for "51" only the device id. If
                // moName is null here, nothing is replaced and the fallback below builds the name.
                if(this.moName != null && builder.modelId.equals("34")){
                    // Example: the template "$arrayname$-$raiddeviceid$" with builder.moid 12 and
                    // builder.moName "arr1" becomes "arr1-12". Appending "" turns moid into text
                    // for replace.
                    this.moName = this.moName.replace("$raiddeviceid$", builder.moid+"").replace("$arrayname$", builder.moName);
                } else if(this.moName != null && builder.modelId.equals("51")){
                    this.moName = this.moName.replace("$raiddeviceid$", builder.moid+"");
                }
                // convertToMoName runs for every model id, whether or not a placeholder was
                // replaced. When it yields null, the name is rebuilt from the disk's display name
                // and the device IP.
                this.moName = SANUtil.convertToMoName(this.moName);
                if (this.moName == null) {
                    this.moName = SANUtil.convertToMoName(this.name, builder.ipAddress);
                }
                Properties diskProps = handleDiskDetails(builder, cache, apiUtil);
                // Only the map is kept; nothing is added to recordList or dataObject here, so
                // after this method the disk exists as this entry in cache.diskList.
                cache.diskList.add(diskProps);
        }catch (Exception e) {
                out.throwing(e);
                // Unlike the sibling components, a disk failure is logged and recorded as Critical
                // under DISK_COMPONENT, then rethrown, so the caller also receives the exception.
                exception.addException(StorageException.Type.Critical, StorageAPIConstants.DISK_COMPONENT, e.getMessage());
                throw e;
        }
    }
    
    private Properties handleDiskDetails(StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil) throws Exception{
        // Properties is a Hashtable, so a null value in any put below throws NullPointerException.
        // An unset name or a null builder.moName therefore ends up in addToDataObject's catch.
        Properties diskProps = new Properties();
        diskProps.put("MO_PARENT_NAME", builder.moName);
        diskProps.put("MO_NAME", moName);
        diskProps.put("MO_DISPLAY_NAME", name);
        diskProps.put("MO_TYPE", "DISK");
        diskProps.put("MO_IS_CONTAINER", "false");
        diskProps.put("MO_LOCATION", StorageDBValidator.validateString(this.location));
        //Raid properties
        diskProps.put("PARENT_ID", builder.moid);
        diskProps.put("DISK_VENDOR", StorageDBValidator.validateString(this.vendor)); 
        diskProps.put("MANUFACTURER", StorageDBValidator.validateString(this.manufacturer));  
        diskProps.put("MODEL", StorageDBValidator.validateString(this.model));
        diskProps.put("FIRMWARE_VERSION", StorageDBValidator.validateString(this.firmwareVersion));        
        diskProps.put("SERIAL_NUMBER", StorageDBValidator.validateString(this.serialNumber));
        diskProps.put("DESCRIPTION", StorageDBValidator.validateString(this.description,500)); 
        diskProps.put("DISK_TYPE", StorageDBValidator.validateString(this.diskType)); 
        
        // Capacities arrive as strings and go through validateLongString. The four values are
        // stored independently, and nothing checks that used plus free equals configured.
        diskProps.put("RAW_CAPACITY", StorageDBValidator.validateLongString(this.rawCapacity));
        diskProps.put("CONFIGURED_CAPACITY", StorageDBValidator.validateLongString(this.configuredCapacity));
        diskProps.put("USED_CAPACITY", StorageDBValidator.validateLongString(this.usedCapacity));
        diskProps.put("FREE_CAPACITY", StorageDBValidator.validateLongString(this.freeCapacity));
        
        diskProps.put("ONLINE_STATE", StorageDBValidator.validateString(this.onlineStatus));
        diskProps.put("HEALTH_STATE", StorageDBValidator.validateString(this.healthStatus));
        // creationdate is parsed to a long by convertStringToLong, and that long is then handed to
        // milliSectoDate.
        diskProps.put("INSTALL_DATE", StorageDBValidator.milliSectoDate(StorageDBValidator.convertStringToLong(this.creationdate)));
        diskProps.put("SPEED", StorageDBValidator.validateString(this.speed));
        diskProps.put("TEMPERATURE", StorageDBValidator.validateString(this.temperature));
        diskProps.put("POWER_SUPPLY_LEVEL", StorageDBValidator.validateString(this.powerSupplyLevel)); 
        diskProps.put("POWER_SUPPLY_STATE", StorageDBValidator.validateString(this.powerSupplyStatus));
        diskProps.put("WWN", StorageDBValidator.validateString(this.wwn));
        diskProps.put("UID", StorageDBValidator.validateString(this.id));
        diskProps.put("ASSOCIATED_POOL", StorageDBValidator.validateString(this.associtedPool));
        diskProps.put("PRIMORDIAL", StorageDBValidator.validateString(this.primoridal));
        diskProps.put("ACCESS", StorageDBValidator.validateString(this.access));
        diskProps.put("REMOVAL_CONDITIONS", StorageDBValidator.validateString(this.removalCondition));
        // STATS_KEY reuses the display name, not moName or id.
        diskProps.put("STATS_KEY", StorageDBValidator.validateString(this.name));
        diskProps.put("ADDITIONAL_DATA", apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
        
        diskProps.put("isStorageObject","true");
        // The cache's whole type-to-name/ID map is stored as a single value, so the disk carries
        // whatever entries other components registered before this call.
        diskProps.put("typeVsNameIdMap", cache.getTypeVsNameIdMap());
        
        diskProps.put("PARENTNAME",StorageDBValidator.validateString(this.parentName));
        diskProps.put("PARENTCOMPONENTID",this.parentComponentType);
        // The parent detail id is looked up from the cache by parentComponentType and the
        // validated parentName. The result therefore depends on what the cache holds when this
        // disk is processed.
        diskProps.put("PARENTCOMPONENTDETAILID",cache.getStorageComponentDetailID(this.parentComponentType,StorageDBValidator.validateString(this.parentName)));

        diskProps.put("generateDefaultEvent", this.generateDefaultEvent);
        return diskProps;
    }
    
    @Override
    public int getComponentType() {
        return componentType;
    }
}
