/*
 * Reconciles the component instances collected in one status poll with what is stored for the
 * device. Polled models are grouped by component name. For each updatable component, keys built
 * from the polled data are compared with keys read through StatusPollDao, and UpdateUtil sorts
 * them into deleted, added and existing sets. Deleted keys remove managed objects, added keys
 * create managed objects and insert rows, and existing keys update table columns and may raise
 * status events through generateEvent. The metadata, DAO and helpers are built once in the
 * constructor from moProps, which must carry modelId, and later deviceId, moName and name.
 */
package com.me.opstor.statuspoll.helper;

import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.metadata.device.Component;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.common.metadata.device.Property;
import com.me.opstor.common.metadata.mo.ManagedObject;
import com.me.opstor.common.mo.helper.ManagedObjectHelper;
import com.me.opstor.common.mo.helper.ManagedObjectHelperImpl;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SMIArrayUtil;
import com.me.opstor.utils.UpdateUtil;
import com.me.opstor.utils.XMLDaoUtil;
import com.me.opstor.utils.framework.ComponentHelper;
import com.me.opstor.utils.framework.ComponentHelperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StatusPollHelperImpl extends AbstractStorageStatusPoller implements StatusPollHelper {

    /**
     * Poll properties of the device: modelId is read in the constructor, and deviceId, moName and
     * name are read by the reconcile steps.
     */
    private Properties moProps = null;
    /**
     * Used by processComponent to look up component metadata by name; it is loaded from the same
     * modelId as deviceMetadata, which addComponents passes to the insert.
     */
    private Model deviceMetaData = null;
    private StatusPollDao pollDao = null;
    private ManagedObjectHelper moHelper = null;
    private String modelId;
    private SANLogger out = null;
    private XMLDaoUtil xmlDaoUtil = null;
    private Model deviceMetadata = null;

    /**
     * Throws whatever the metadata load or helper constructors throw; moProps must already hold
     * modelId, since both metadata fields and the managed object helper are built from it.
     */
    public StatusPollHelperImpl(Properties moProps) throws  Exception{
        out = new SANLogger(StatusPollHelperImpl.class.getName());
        this.modelId = moProps.getProperty("modelId");
        this.moProps = moProps;
        deviceMetaData = MetaDataXMLUtil.loadDeviceMetadata(modelId);
        pollDao = new StatusPollDaoImpl();
        moHelper = new ManagedObjectHelperImpl(modelId, moProps, null);
        deviceMetadata = MetaDataXMLUtil.loadDeviceMetadata(modelId);
        xmlDaoUtil = new XMLDaoUtil();
    }

    /**
     * dataObject is passed unchanged to every step; a null or empty grouping processes nothing.
     */
    public void updateComponentInfo(DataObject dataObject, Map<String, ComponentModel> componentMap) {
        out.info("[ StatusPollHelperImpl - updateComponentInfo ] " +
                "Updating the collected component information");
        ComponentHelper componentHelper = new ComponentHelperImpl();
        Map<String, List<ComponentModel>> componentList = componentHelper.seperateComponentListByName(componentMap);
        if (componentList != null && componentList.size() > 0) {
            for (Map.Entry<String, List<ComponentModel>> componentModelList : componentList.entrySet()) {
                out.info("[ StatusPollHelperImpl - updateComponentInfo ] " +
                        "Component Name to update :"+ componentModelList.getKey());
                processComponent(dataObject, componentModelList.getKey(), componentModelList.getValue());
            }
        }
    }

    /**
     * Components missing from the metadata or not updatable are skipped. For the rest, deviceId
     * must be a numeric string, since Long.valueOf throws NumberFormatException otherwise. The
     * steps run in the order delete, add, then update. Each runs only when its flag in the status
     * poll config is set, and the update step receives only the existing keys.
     */
    private void processComponent(DataObject dataObject, String componentName, List<ComponentModel> componentList) {
        Component component = MetaDataXMLUtil.getComponentFromDevice(deviceMetaData, componentName);
        if (component != null && component.isUpdatable()){
            long deviceId = Long.valueOf(this.moProps.getProperty("deviceId"));
            Component.StatusPollConfig statusPollConfig = component.getStatusPollConfig();
            ArrayList lastPolledData = pollDao.uniqueKeyListFromDB(statusPollConfig, deviceId);
            ArrayList currentPolledData = uniqueKeyListFromMap(componentList, statusPollConfig, deviceId);
            // getResyncKeys receives the stored list first and the polled list second; a null
            // result skips all three steps.
            UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastPolledData, currentPolledData);
            if(resyncKeys != null) {
                out.info("[ StatusPollHelperImpl - processComponent ] " +
                        "Added coponent instance : " + resyncKeys.addedKeys);
                out.info("[ StatusPollHelperImpl - processComponent ] " +
                        "Deleted component instance : " + resyncKeys.deletedKeys);
                out.info("[ StatusPollHelperImpl - processComponent ] " +
                        "Exisinting  component instance : " + resyncKeys.existingKeys);
                if (statusPollConfig.isDelete()) {
                    deleteComponents(dataObject, statusPollConfig.getDeleteConfig(), resyncKeys.deletedKeys);
                }
                if (statusPollConfig.isAdd()) {
                    addComponents(dataObject, component, resyncKeys.addedKeys, componentList);
                }
                if (statusPollConfig.isUpdate()) {
                    updateComponents(dataObject, statusPollConfig, resyncKeys.existingKeys,
                            componentList, statusPollConfig.isStatusUpdate());
                }
            } else {
                out.info("[ StatusPollHelperImpl - processComponent ] " +
                        "Resynch key is null ");
            }
        }
    }

    /**
     * Does nothing but log when addedKeys is null or empty. Only keys that match a polled model by
     * keyName are added, so the found count can be below the key count.
     */
    private void addComponents(DataObject dataObject, Component component, List<String> addedKeys, List<ComponentModel> allComponentInstances) {
        out.info("[ StatusPollHelperImpl - addComponents ] Adding the newly added components ");
        if (addedKeys != null && addedKeys.size() > 0) {
            out.info("[ StatusPollHelperImpl - addComponents ] Number of components to add :"+
                    addedKeys.size());
            List<ComponentModel> addedComponents = getComponentListFromKey(addedKeys, allComponentInstances);
            out.info("[ StatusPollHelperImpl - addComponents ] Components found :"+ addedComponents.size());
            out.info("[ StatusPollHelperImpl - addComponents ] Is Managed Object :" + component.isManagedObject());
            // RAID_ID carries the device id string both to managed object creation and, through
            // addAdditionalInfo, into each new model's property map before the rows are inserted.
            Map<String, Object> additionalInfo = new HashMap<String, Object>();
            additionalInfo.put("RAID_ID", moProps.getProperty("deviceId"));
            if (component.isManagedObject()) {
                ManagedObject managedObject = MetaDataXMLUtil.getMoConfigByComponent(
                        component.getName(), moProps.getProperty("modelId"));
                out.info("[ StatusPollHelperImpl - addComponents ] Managed Objects to be created");
                // Managed objects are created before the property maps gain RAID_ID, so the helper
                // gets that value only through additionalInfo, not through the models.
                moHelper.createMOByConfig(dataObject, managedObject, addedComponents, additionalInfo);
            }
            addAdditionalInfo(addedComponents, additionalInfo);
            out.info("[ StatusPollHelperImpl - addComponents ] added Components :" + addedComponents);
            // The rows are inserted from the models as modified above, which now hold RAID_ID
            // alongside the polled properties.
            xmlDaoUtil.insertRecord(dataObject, addedComponents, deviceMetadata);
        } else {
            out.info("[ StatusPollHelperImpl - addComponents ] No component were added in this poll "
                    +": "+addedKeys);
        }
    }

    /**
     * Only delete tables named sanmanagedobject, in any case, are acted on here; other tables in
     * the delete config are passed over. Each deleted key is split into parts. Part 0 fills
     * $deviceId, and part 1 fills $moName or is used as the name directly, so keys need at least
     * two parts.
     */
    private void deleteComponents(DataObject dataObject, Component.StatusPollConfig.DeleteConfig deleteConfig, List<String> deletedKeys) {
        out.info("[ StatusPollHelperImpl - deleteComponents ] deleting the entries from the component table");
        if (deleteConfig != null && deletedKeys != null && deletedKeys.size() > 0) {
            out.info("[ StatusPollHelperImpl - deleteComponents ] Number of components to delete :" +
                    deletedKeys.size());
            for (String deleteKey : deletedKeys) {
                String[] keyArr = null;
                try {
                    keyArr = UpdateUtil.getKeyValues(deleteKey);
                } catch (Exception e) {
                    out.info("[ StatusPollHelperImpl - deleteComponents ] Exception while getting the key arr " +
                            "from key = "+ deleteKey +". Message = "+e.getMessage());
                    out.throwing(e);
                    // A key that cannot be split is logged and skipped, and the remaining keys are
                    // still processed.
                    continue;
                }
                if (keyArr != null && keyArr.length > 0) {
                    for (Component.StatusPollConfig.Table deleteTable : deleteConfig.getTable()) {
                        if (deleteTable.getTableName().equalsIgnoreCase("sanmanagedobject")) {
                            // Only the first constraint property is read; its instance name is the
                            // template for the managed object name.
                            String constraintName = deleteTable.getConstraint().getProperty().get(0).getInstanceName();
                            out.info("[ StatusPollHelperImpl - deleteComponents ] Constraint Name :"+ constraintName);
                            String moName = keyArr[1];
                            // Example: template $rootMoName_$moName, key parts 12 and disk3, and a
                            // moName property of arr1 give arr1_disk3. A template without $ leaves
                            // the name as key part 1.
                            if (constraintName.indexOf("$")!= -1) {
                                moName = constraintName.replace("$deviceId", keyArr[0]).replace("$moName", keyArr[1]).
                                        replace("$rootMoName", this.moProps.getProperty("moName"));
                            }
                            out.info("[ StatusPollHelperImpl - deleteComponents ] Mo Name :" + moName);
                            try {
                                pollDao.deleteManagedObject(dataObject, moName);
                            } catch (Exception e) {
                                out.info("[ StatusPollHelperImpl - deleteComponents ] Exception while deleting" +
                                        " the managed object = "+ moName +". Message = "+e.getMessage());
                                out.throwing(e);
                                // A failure stops the remaining delete tables for this key only;
                                // the outer loop moves on to the next key.
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            out.info("[ StatusPollHelperImpl - updateComponents ] Error while trying " +
                    "to remove the components");
        }
    }

    /**
     * Runs once per matched model and per update table, so each table gets its own row update.
     * Failures inside one table's pass are logged, and the loop continues with the next table and
     * model.
     */
    private void updateComponents(DataObject dataObject, Component.StatusPollConfig statusPollConfig, List<String> existingKeys, List<ComponentModel> allComponents, boolean isStatusUpdate) {
        out.info("[ StatusPollHelperImpl - updateComponents ] Updating the properties of the existing components");
        if (existingKeys != null && existingKeys.size() > 0) {
            List<ComponentModel> exisintingComponents = getComponentListFromKey(existingKeys,allComponents);
            out.info("StatusPollHelperImpl.updateComponents] Number of instances to be updated :"+
                    exisintingComponents.size());
            Component.StatusPollConfig.UpdateConfig updateConfig = statusPollConfig.getUpdateConfig();
            if (updateConfig != null) {
                List<Component.StatusPollConfig.Table> updateTables = updateConfig.getTable();
                if (updateTables != null) {
                    // componentName from each model is carried into any event raised for it.
                    for (ComponentModel componentModel : exisintingComponents) {
                        String componentName = componentModel.getComponentName();
                        Map<String, Object> propertyMap = componentModel.getPropertyMap();
                        for (Component.StatusPollConfig.Table table : updateTables) {
                            String tableName = table.getTableName();
                            // Every constraint must resolve to a non-null value, since
                            // Hashtable.put rejects null. The update values go into Properties,
                            // also a Hashtable, which is why null polled values are skipped below.
                            Hashtable keyColumns = new Hashtable();
                            Properties properties = new Properties();
                            for (Property constraintProperty : table.getConstraint().getProperty()) {
                                Object valueObj = propertyMap.get(constraintProperty.getInstanceName());
                                // An instance name with $ is a template, not a map key: $DEVICE_ID
                                // becomes the deviceId property, so with deviceId 12 the name
                                // $DEVICE_ID yields the string 12.
                                if (constraintProperty.getInstanceName().indexOf("$")!= -1) {
                                    valueObj = constraintProperty.getInstanceName().replace("$DEVICE_ID",
                                            moProps.getProperty("deviceId"));
                                }
                                keyColumns.put(constraintProperty.getColumnName(),valueObj);
                            }
                            try {
                                // The try covers building the values, raising events and the row
                                // update, so one failure drops the update for this table and
                                // model.
                                for (Property updateProperty : table.getUpdateProperties().getProperty()) {
                                    Object valueObj = propertyMap.get(updateProperty.getInstanceName());
                                    if (valueObj != null) {
                                        properties.put(updateProperty.getColumnName(), valueObj);
                                    } else {
                                        out.info("[ StatusPollHelperImpl - updateComponents ] No value found for " +
                                                "the property :" + updateProperty.getInstanceName());
                                    }

                                    out.info("isStatusUpdate : "+isStatusUpdate);
                                    out.info("updateProperty.getIsStatusAttribute() : "+updateProperty.getIsStatusAttribute());

                                    // Status events are raised only when status update is on and
                                    // the property is marked as a status attribute with a polled value.
                                    if(isStatusUpdate && valueObj != null && updateProperty.getIsStatusAttribute().equalsIgnoreCase("true")) {

                                        // The managed object is looked up by the model's keyName,
                                        // and its type and display name form the event message.
                                        TopoAPI tApi = (TopoAPI) OpManagerServerUtil.getAPI("TopoAPI");
                                        com.adventnet.nms.topodb.ManagedObject componentMO = tApi.getByName((String)propertyMap.get("keyName"));

                                        // The polled status string is mapped to a severity. A
                                        // severity of 5 raises no event, 1 sets status DOWN, and
                                        // any other value sets UP.
                                        int severity = SMIArrayUtil.getSeverityFromOperStatus(valueObj.toString());
                                        if (severity != 5) {
                                            String eventMessage = "Operational State of "+componentMO.getType()+" - "+componentMO.getDisplayName()+" :: "+valueObj.toString();
                                            HashMap<String, String> eventProps = new HashMap<String, String>();
                                            eventProps.put("category", "RAID");
                                            eventProps.put("severity", String.valueOf(severity));
                                            eventProps.put("sourceMoName", moProps.getProperty("name"));
                                            eventProps.put("moName", componentMO.getName());
                                            eventProps.put("eventMsg", eventMessage);
                                            eventProps.put("sourceDisplayName", componentMO.getDisplayName());
                                            if (severity ==  1) {
                                                eventProps.put("status", "DOWN");
                                            } else {
                                                eventProps.put("status", "UP");
                                            }
                                            eventProps.put("componentName", componentName);
                                            // Events fire inside the property loop, before the row
                                            // update, so an event is raised even if the update
                                            // then fails. A status property listed in several
                                            // update tables raises one event per table.
                                            generateEvent(eventProps);
                                        }
                                    }
                                }
                                out.info("[ StatusPollHelperImpl - updateComponents ] Key Columns :"+keyColumns);
                                out.info("[ StatusPollHelperImpl - updateComponents ] Properties to update :"+properties);
                                out.info("[ StatusPollHelperImpl - updateComponent ] Table Name :" + tableName);
                                // The table name, the key columns and the collected values are
                                // handed over in one call per model and table; properties with no
                                // polled value are absent from the update.
                                SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyColumns, tableName, properties);
                            } catch (Exception e) {
                                out.throwing(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when componentModels is null or the unique-instance config is missing. Each
     * model with a non-empty property map contributes one key, and models with empty maps are
     * skipped, so the list may be shorter than the model list.
     */
    private ArrayList uniqueKeyListFromMap(List<ComponentModel> componentModels, Component.StatusPollConfig statusPollConfig, long deviceId) {
        out.info("[ StatusPollHelperImpl - uniqueKeyListFromMap ] Getting the unique List from Map ");
        ArrayList uniqueKeyList = null;
        if (componentModels != null) {
            out.info("[ StatusPollHelperImpl - uniqueKeyListFromMap ] Number of components :" +componentModels.size());
            if (statusPollConfig != null && statusPollConfig.getUniqueInstance() != null) {
                uniqueKeyList = new ArrayList();
                Component.StatusPollConfig.UniqueInstance uniqueInstance = statusPollConfig.getUniqueInstance();
                for (ComponentModel componentModel : componentModels) {
                    Map<String, Object> componentMap = componentModel.getPropertyMap();
                    if (componentMap != null && componentMap.size() > 0) {
                        // The array is sized to the constraint count and walks the same constraint
                        // list, in the same order, as StatusPollDaoImpl.uniqueKeyListFromDB.
                        String[] keyValueArr = new String[uniqueInstance.getTable().getConstraint().getProperty().size()];
                        int i = 0;
                        for (Property property : uniqueInstance.getTable().getConstraint().getProperty()) {
                            Object value = null;
                            // Any $ template here is replaced by the device id itself. Example: a
                            // $ constraint followed by keyName, with device 12 and keyName disk3,
                            // gives the parts 12 and disk3.
                            if (property.getInstanceName().indexOf("$")!= -1) {
                                value = deviceId;
                            } else {
                                value = componentMap.get(property.getInstanceName());
                            }
                            // A null value is skipped without advancing i, so a missing part
                            // leaves a null slot at the end of the array rather than a gap in the
                            // middle.
                            if (value != null) {
                                keyValueArr[i++] = value.toString();
                            }
                        }
                        // UpdateUtil.getResyncKey joins the parts into the key compared in
                        // getResyncKeys; deleteComponents later splits deleted keys with
                        // UpdateUtil.getKeyValues.
                        String currentPollPk = UpdateUtil.getResyncKey(keyValueArr);
                        uniqueKeyList.add(currentPollPk);
                    } else {
                        out.info("[ StatusPollHelperImpl - uniqueKeyListFromMap ] Component Map has no value");
                    }
                }
                out.info("[ StatusPollHelperImpl - uniqueKeyListFromMap ] Number of instances :"+uniqueKeyList.size());
            } else {
                out.info("[ StatusPollHelperImpl - getUniqueuniqueKeyListFromMapKeyList ] poll Config is not configured");
            }
        } else {
            out.info("[ StatusPollHelperImpl - uniqueKeyListFromMap ] No instances for components found");
        }
        out.info("[ StatusPollHelperImpl - uniqueKeyListFromMap ] Component Map to return :" + uniqueKeyList);
        return uniqueKeyList;
    }

    /**
     * Skipped entirely when either argument is null or empty. Each entry is put into every model's
     * property map, replacing any polled value with the same key.
     */
    private void addAdditionalInfo(List<ComponentModel> componentModels, Map<String, Object> additionalInfo) {
        out.info("[ StatusPollHelperImpl - addAdditionalInfo ] Adding additional information to the component map");
        if (componentModels != null && componentModels.size() > 0 && additionalInfo != null && additionalInfo.size() > 0 ) {
            out.info("[ StatusPollHelperImpl - addAdditionalInfo ] Number of components :"+componentModels.size());
            out.info("[ StatusPollHelperImpl - addAdditionalInfo ] Additional information :" + additionalInfo);
            for (ComponentModel componentModel: componentModels) {
                for (Map.Entry<String, Object> additionalInfoEntry : additionalInfo.entrySet()) {
                    componentModel.getPropertyMap().put(additionalInfoEntry.getKey(), additionalInfoEntry.getValue());
                }
            }
        } else {
            out.info("[ StatusPollHelperImpl - addAdditionalInfo ] No information can be added :" +
                    "Component List : "+componentModels + " || Information Map :" + additionalInfo);
        }
    }

    /**
     * Matches by key part: a key matches the first model whose keyName, in lower case, is one
     * whole delim-separated part of it.
     */
    private List<ComponentModel> getComponentListFromKey(List<String> keyList, List<ComponentModel> allComponents) {
        // Returns null when either list is null; otherwise the result follows keyList order.
        List<ComponentModel> matchedComponents = null;
        if (allComponents != null && keyList != null) {
            matchedComponents = new ArrayList();
            for (String key : keyList) {
                for (ComponentModel componentModel : allComponents) {
                    Map<String, Object> componentProperty = componentModel.getPropertyMap();
                    Object keyObj = componentProperty.get("keyName");
                    if (keyObj != null) {
                        // The delims around both sides keep a short keyName such as "disk1"
                        // from matching a longer key part such as "disk10".
                        if ((UpdateUtil.delim + key + UpdateUtil.delim).toLowerCase().indexOf((UpdateUtil.delim + keyObj + UpdateUtil.delim).toLowerCase()) != -1) {
                            matchedComponents.add(componentModel);
                            break;
                        }
                    } else {
                        out.info("[ StatusPollHelperImpl - getComponentListFromKey ] No Unique key found" +
                                " in the component instance");
                    }
                }
            }
        } else {
            out.info("StatusPollHelperImpl.getComponentListFromKey] cannot retrieve the component instance");
        }
        return matchedComponents;
    }
}
