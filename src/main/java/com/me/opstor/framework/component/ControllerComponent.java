/*
 * Records a RAID controller of a storage device as a managed object in the topology and as
 * RaidController and product-info data. addToDataObject resolves the controller's managed-object
 * name and looks it up. When no object exists, it creates one and queues new rows in recordList.
 * When one exists, it either queues rows for it or updates the RaidController row in the database
 * at once. Each path that completes registers the controller id in the cache, and exceptions are
 * recorded in StorageException instead of being thrown.
 */
package com.me.opstor.framework.component;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.AccessDeniedException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.db.StorageDBValidator;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.zoho.mickey.ds.Record;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ControllerComponent implements StorageComponent
{
	private final int componentType = StorageAPIConstants.CONTROLLER_COMPONENT;
	
	private SANLogger out = new SANLogger(ControllerComponent.class.getName());
	
	//########## EXTRA COLUMNS ##########
	public int no_ports;
	public int sas_ports;
	public int ethernet_ports;
	public int fc_ports;
	public int parentComponentType;
	/**
	 * Optional name supplied by the caller. addToDataObject replaces it with its converted form,
	 * or with a name derived from name and the device IP when the conversion yields null.
	 */
	public String moName = null;
	
	//########## CORE COLUMNS OF RaidController ##########
	public String id;
	public String name;
	public String status;
	public String powersupplystatus;
	public String batterystatus;
	public String raidgroup;
	public String location;
	public String serialnumber;
	public String model;
	public String mode;
	public String version;
	public String manufacturer;
	public String vendor;
	public String description;
	public String parentName;
	public String parentId;

	//########## ADDITIONAL DATA ##########
	public Map additionalData;
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {

		try{
				TopoAPI topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
				ManagedObject mojb = null;

				// Overwriting the field lets addControllerDetails build the new managed object
				// with this same converted name.
				moName = SANUtil.convertToMoName(moName);
				if(moName == null){
					moName = SANUtil.convertToMoName(name, builder.ipAddress);
				}
				// The topology lookup picks the path. No object means a new controller; otherwise
				// the existing object's MO id becomes the controller id.
				mojb = topoApi.getByName(moName);
				if(mojb == null){
					addControllerDetails(recordList, dataObject, builder, exception, cache, apiUtil);
				}else{
					updateControllerDetails(recordList, dataObject, mojb.getMoID(), builder, exception, cache, apiUtil, dbUtil);
				}

			}
		catch(UserTransactionException | NmsStorageException | RemoteException e){
					// Transaction, storage and remote failures are recorded as Minor, access and
					// database failures as Critical, and anything else as Internal. None is
					// rethrown.
					exception.addException(StorageException.Type.Minor, componentType, e.getMessage());
					out.throwing(e);
				}
		catch(AccessDeniedException | DataAccessException e){
					exception.addException(StorageException.Type.Critical, componentType, e.getMessage());
					out.throwing(e);
				}
	   catch(Exception e)
	   		{
			exception.addException(StorageException.Type.Internal, componentType, e.getMessage());
			out.throwing(e);
	   		}

	}
	
	private void addControllerDetails(Map<String, List<Record>> recordList, DataObject dataObject, StorageInstanceBuilder builder, StorageException exception, StorageDBCache cache, APIUtil apiUtil) throws Exception{
		long resourceid = -1;
		long deviceId;
		ManagedObject mo=null;
		String controllerName = name;
		Properties moProps = new Properties();
		// The managed object is keyed by the converted moName, displayed under the controller's
		// own name, and placed as a container under the storage device's managed object.
		moProps.put("name", moName);
		moProps.put("displayName", controllerName);
		moProps.put("parentKey", builder.moName);
		moProps.put("type", "RAIDController");
		moProps.put("isContainer", "true");
		mo = SANUtil.createMO(moProps);
		// The resource id comes from the clock, not the database, and is passed on as a string.
		resourceid = System.currentTimeMillis();
		// The returned deviceId links the RaidController and product-info rows to the new
		// managed-object row.
		deviceId =SANDBUtil.addSanManagedObjectRow(recordList, dataObject,mo.getName(),"NULL", StorageDBValidator.validateString(location), resourceid+"", "RaidController"); //No I18N

		addControllerRowDetails(recordList, dataObject, deviceId, builder, exception, cache, apiUtil);
	}

	private void addControllerRowDetails(Map<String, List<Record>> recordList, DataObject dataObject, long deviceId, StorageInstanceBuilder builder, StorageException exception, StorageDBCache cache, APIUtil apiUtil) throws Exception{	

		// addRaidControllerRow catches its own errors, so the product-info row below is still
		// queued even if the controller row fails.
		addRaidControllerRow(recordList, deviceId, builder.moid, exception, cache, apiUtil);
		// Only the description is validated with a length of 500; the other product fields use the
		// default validation.
		SANDBUtil.addProductInfoRow(recordList, dataObject, deviceId, StorageDBValidator.validateString(vendor), StorageDBValidator.validateString(model), StorageDBValidator.validateString(manufacturer), StorageDBValidator.validateString(version), StorageDBValidator.validateString(description, 500), StorageDBValidator.validateString(serialnumber), "RaidController");
	}

	private void updateControllerDetails(Map<String, List<Record>> recordList, DataObject dataObject, long controllerId, StorageInstanceBuilder builder, StorageException exception, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {	
		// getOperationType, checked against the RaidController rows matching this DEVICE_ID,
		// chooses between queuing new rows and updating in place.
		Criteria criteria = new Criteria(new Column("RaidController", "DEVICE_ID"), controllerId, QueryConstants.EQUAL);  //No I18N
		String operation = dbUtil.getOperationType("RaidController", criteria);	 //No I18N
		if(operation.equals("add")) { //No I18N
			// The managed object already exists, but the controller rows are built as for a new
			// controller, with the existing MO id as DEVICE_ID.
			addControllerRowDetails(recordList, dataObject, controllerId, builder, exception, cache, apiUtil);
		} else {
			// This path writes straight to the database with DataAccess.update instead of going
			// through recordList. CONTROLLER_NAME, parent links and product info keep their stored
			// values.
			UpdateQuery controllerUpdate = new UpdateQueryImpl("RaidController");	 //No I18N

			controllerUpdate.setUpdateColumn("CONTROLLER_STATE", StorageDBValidator.validateString(status));
			controllerUpdate.setUpdateColumn("NO_OF_PORTS", no_ports);
			controllerUpdate.setUpdateColumn("PS_STATUS", StorageDBValidator.validateString(powersupplystatus));
			controllerUpdate.setUpdateColumn("BATTERY_BACKUP_STATUS", StorageDBValidator.validateString(batterystatus));
			controllerUpdate.setUpdateColumn("MANAGED_RAID_GROUPS", StorageDBValidator.validateString(raidgroup));
			controllerUpdate.setUpdateColumn("PHYSICAL_LOCATION", StorageDBValidator.validateString(location));
			controllerUpdate.setUpdateColumn("PARENTNAME", StorageDBValidator.validateString(parentName));
			String additionalDat = apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData));
			// Additional data whose JSON length is at or above ADDITIONAL_DATA_LENGTH is not
			// written, so the stored value stays as it was.
			if(additionalDat.length()<StorageDBValidator.ADDITIONAL_DATA_LENGTH) {
				controllerUpdate.setUpdateColumn("ADDITIONAL_DATA", additionalDat);
			}
			
			//adding criteria
			Criteria controllerCrit = new Criteria(new Column("RaidController", "DEVICE_ID"), controllerId, QueryConstants.EQUAL); //No I18N
			controllerUpdate.setCriteria(controllerCrit);
			
			DataAccess.update(controllerUpdate);
			// The cache key is the raw id field, not a validated copy; the add path at
			// addRaidControllerRow keys it the same way.
			cache.addToTypeVsNameIdMap(componentType, id, controllerId);
		}

	}
	
	private void addRaidControllerRow(Map<String, List<Record>> recordList, long deviceId, long raidId, StorageException exception, StorageDBCache cache, APIUtil apiUtil) throws Exception {
	
		try
		{
			Row controllerRow = new Row("RaidController");
			// DEVICE_ID ties the row to the controller's managed object, and RAID_ID ties it to
			// the storage device.
			controllerRow.set("DEVICE_ID", deviceId);
			controllerRow.set("RAID_ID", raidId);

			//########## CORE COLUMNS OF RaidController ##########
			controllerRow.set("CONTROLLER_NAME", name);
			controllerRow.set("CONTROLLER_STATE", StorageDBValidator.validateString(status));
			// no_ports is stored as an Integer object built from its string form.
			controllerRow.set("NO_OF_PORTS", new Integer(String.valueOf(no_ports)));
			controllerRow.set("PS_STATUS", StorageDBValidator.validateString(powersupplystatus));
			controllerRow.set("BATTERY_BACKUP_STATUS", StorageDBValidator.validateString(batterystatus));
			controllerRow.set("MANAGED_RAID_GROUPS", StorageDBValidator.validateString(raidgroup));
			controllerRow.set("PHYSICAL_LOCATION", StorageDBValidator.validateString(location));
			controllerRow.set("PARENTNAME", StorageDBValidator.validateString(parentName));

			// Parent linking happens before Record.from below, so whatever it sets on the row is
			// included in the queued record.
			cache.setParentComponents(controllerRow, parentComponentType, StorageDBValidator.validateString(parentId), null);
			cache.addToTypeVsNameIdMap(componentType, id, deviceId);
			StorageDBValidator.addAdditionalDatatoRow(controllerRow,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			
			// Controllers of one device share a single RaidController list, created only when none
			// is present yet.
			List<Record> lr = new ArrayList<Record>();
			Record record = Record.from(controllerRow.getColumns(),controllerRow.getValues());
			if(recordList.containsKey("RaidController")){
				lr= recordList.get("RaidController");
			}
			lr.add(record);
			recordList.put("RaidController",lr);
		}
		catch(Exception e)
		{
			// The error is recorded as DB for a DataAccessException and as Internal otherwise,
			// then swallowed, so the caller carries on to the product-info row.
			out.throwing(e);
			exception.addException((e instanceof DataAccessException) ? StorageException.Type.DB : StorageException.Type.Internal,  componentType, e.getMessage());
		}
	}

	@Override
	public int getComponentType() {
		return componentType;
	}

}
