/*
 * Reads the stored unique keys of a device's component instances and removes managed objects by
 * name for the status poller. uniqueKeyListFromDB turns a component's unique-instance table config
 * into a call to UpdateUtil.getPKList. deleteManagedObject removes a topology object together with
 * its SanManagedObject row. Both use the topology API handle and the logger set up once in the
 * constructor.
 */
package com.me.opstor.statuspoll.helper;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.metadata.device.Component;
import com.me.opstor.common.metadata.device.Property;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.TopoUtil;
import com.me.opstor.utils.UpdateUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class StatusPollDaoImpl implements StatusPollDao {

    /**
     * Topology API handle fetched once in the constructor; deleteManagedObject uses it to resolve
     * a name to a ManagedObject.
     */
    private TopoAPI api = null;
    private SANLogger out = null;

    public StatusPollDaoImpl (){
        api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        out = new SANLogger(StatusPollDaoImpl.class.getName());
    }

    /**
     * Returns null when pollConfig or its unique instance is missing. Otherwise the constraint
     * column names are passed in their configured order, the same constraint list
     * StatusPollHelperImpl walks when it builds keys from polled data.
     */
    public ArrayList uniqueKeyListFromDB(Component.StatusPollConfig pollConfig, long deviceId) {
        out.info("StatusPollDaoImpl.uniqueKeyListFromDB] device Id :"+deviceId);
        ArrayList uniqueKeyList = null;
        out.info("StatusPollDaoImpl.uniqueKeyListFromDB] to get the unique key from the database");
        if (pollConfig != null && pollConfig.getUniqueInstance() != null) {
            Component.StatusPollConfig.UniqueInstance uniqueInstance = pollConfig.getUniqueInstance();
            Component.StatusPollConfig.Table tableConfig = uniqueInstance.getTable();
            String tableName = tableConfig.getTableName();
            out.info("StatusPollDaoImpl.uniqueKeyListFromDB]"
                    + "Table name to get the unique keys ");
            String[] uniqueProps = new String[tableConfig.getConstraint().getProperty().size()];
            int i = 0;
            for (Property property : tableConfig.getConstraint().getProperty()) {
                uniqueProps[i++] = property.getColumnName();
            }
            uniqueKeyList = UpdateUtil.getPKList(deviceId, tableName, tableConfig.getPrimaryKey(), uniqueProps);
            out.info("StatusPollDaoImpl.uniqueKeyListFromPersistance] "
                    + "Number of instances :"+uniqueKeyList.size());
        } else {
            out.info("StatusPollDaoImpl.uniqueKeyListFromDB]"
                    + " poll Config is not configured");
        }
        out.info("StatusPollDaoImpl.uniqueKeyListFromDB] Unique property List : "+uniqueKeyList);
        return uniqueKeyList;
    }

    public boolean deleteManagedObject(DataObject dataObject, String moName){
        out.info("StatusPollDaoImpl.deleteManagedObject] Mo Name to delete :"+moName);
        TopoUtil topoUtil = new TopoUtil();
        boolean success = false;
        // A null or empty name skips the lookup entirely, and the method returns false.
        if (moName != null && !moName.equals("")) {
            try {
                ManagedObject mObj = api.getByName(moName);
                if (mObj != null) {
                    // The return value of deleteObject is the result reported for an existing
                    // object.
                    success = topoUtil.deleteObject(moName);
                    // The SanManagedObject row keyed by the object's MO id is deleted whatever
                    // deleteObject returned; since success is set first, an exception here leaves
                    // that result in place.
                    SANDBUtil.deleteRow("SanManagedObject", "DEVICE_ID", Long.valueOf(mObj.getMoID()));
                } else {
                    // Reached when no object has the name, so an absent object counts as deleted.
                    success = true;
                }
            } catch (RemoteException e) {
                // Every failure is only logged, so callers see it as a false return unless
                // deleteObject had already set success.
                out.throwing(e);
            } catch (NmsStorageException e) {
                out.throwing(e);
            } catch (UserTransactionException e) {
                out.throwing(e);
            } catch (DataAccessException e){
                out.throwing(e);
            } catch (Exception e){
                out.throwing(e);
            }
        }
        return success;
    }


}
