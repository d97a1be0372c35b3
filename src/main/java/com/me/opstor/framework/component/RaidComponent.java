/*
 * Registers a RAID storage device and its details in the database, either as a new managed device
 * or by refreshing an existing one. Callers fill the public fields, using the add and update
 * methods to total drive and capacity figures, then call addToDataObject. That method looks up the
 * normalised managed-object name in the topology. An unknown name leads to addRaidDetails, which
 * creates the managed object, registers credentials by protocol and queues Raid, product-info and
 * extra-property records. A known name leads to updateRaidDetails, which runs direct update
 * queries. Either path leaves the device id and names in the shared builder.
 */
package com.me.opstor.framework.component;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.AccessDeniedException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opmanager.extranet.remote.communication.fw.probe.SPPRegionalSession;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.db.StorageDBValidator;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageException.Type;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.cli.SANCliUtil;
import com.zoho.mickey.ds.Record;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RaidComponent implements StorageComponent
{

    /**
     * Fixed type code 0, returned unchanged by getComponentType.
     */
    private final int componentType = 0;
    
    private SANLogger out = new SANLogger(RaidComponent.class.getName());
    
    /**
     * Normalised through SANUtil.convertToMoName in addToDataObject; when that yields null, the
     * name is rebuilt from name and the builder's IP address.
     */
    public String moName = null;
    
    public String id;
    public String name;
    /**
     * Capacity and count fields hold decimal strings starting at "0", so the update methods can
     * parse and add to them; they are converted to TB only when written to the Raid table.
     */
    public String configuredCapacity = "0";
    public String usedCapacity = "0";
    public String freeCapacity = "0";
    public String systemInterface;
    public String provisionedCapacity;
    public String raidLevel;
    public String noOfDrives = "0";
    public String vendor;
    public String model;
    public String manufacturer;
    public String serialNumber;
    public String version;
    public String description;
    public String revision;
    public String rawCapacity = "0";
    public String availability;
    public String location = "Not Available";
    
    public Map additionalData;
    
    /**
     * Each entry becomes one StorageAdditionalProps record; it may stay null, and addRaidDetails
     * creates it only when a secondary provider is set.
     */
    public Map<String,String> additionalProps;

    /**
     * Parses the count, adds one and stores it back as text, so "3" becomes "4"; a null or
     * non-numeric value throws NumberFormatException.
     */
    public void addDiskCount (){
        noOfDrives = Integer.parseInt (noOfDrives) + 1 + "";
    }

    /**
     * Running total kept as text: "0" plus 500 gives "500", and a further 250 gives "750"; the
     * three methods below follow the same parse, add and store steps.
     */
    public void updateRawCapacity (long raw){
        rawCapacity = Long.parseLong (rawCapacity) + raw + "";
    }

    public void updateConfiguredCapacity (long configured){
        configuredCapacity = Long.parseLong (configuredCapacity) + configured + "";
    }

    public void updateUsedCapacity (long used){
        usedCapacity = Long.parseLong (usedCapacity) + used + "";
    }

    public void updateFreeCapacity (long free){
        freeCapacity = Long.parseLong (freeCapacity) + free + "";
    }
    
    /**
     * Any failure is recorded in the shared StorageException with a severity by exception kind and
     * then rethrown, so the caller sees both the record and the exception.
     */
    @Override
    public void addToDataObject(Map<String,List<Record>> recordList,DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception{
        try{
        	TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        	moName = SANUtil.convertToMoName(moName);
        	if (moName == null)//No I18N
        	{
        		 // Fallback when the stored name cannot be normalised: the name is derived from
        		 // the display name and the device IP instead.
        		 moName = SANUtil.convertToMoName(name,builder.ipAddress);
        	}
        	// A null result means the device is not yet in the topology, so it is created;
        	// otherwise its existing Raid and ProductInfo rows are updated in place.
        	ManagedObject mojb = topoApi.getByName(moName);
        	if (mojb == null) {
        		addRaidDetails(recordList,dataObject, builder, exception, apiUtil);
			}else
			{
				// The builder fields are set before the update so that components processed
				// afterwards, such as shared and shelf entries, take their RAID_ID from
				// builder.moid.
				builder.moid = mojb.getMoID();
				builder.moName = mojb.getName();
				builder.moDisplayName = mojb.getDisplayName();
				updateRaidDetails(mojb.getMoID(),apiUtil);
			}
        	
        	
        }catch(UserTransactionException | NmsStorageException | RemoteException e){
            exception.addException(Type.Minor, 0, e.getMessage());
			out.throwing(e);
			throw e;
	    }catch(AccessDeniedException | DataAccessException e){
			exception.addException(Type.Critical,0,e.getMessage());
			out.throwing(e);
			throw e;
    	}catch(Exception e){
			exception.addException(Type.Internal,0,e.getMessage());
			out.throwing(e);
			throw e;
    	}
    }
 
	/**
	 * Creates the managed object from the builder's device properties, then queues the Raid,
	 * product-info and additional-property records under the new device id. The builder's id and
	 * names are filled in last.
	 */
	private void addRaidDetails(Map<String,List<Record>> recordList,DataObject dataObject, StorageInstanceBuilder builder, StorageException exception, APIUtil apiUtil) throws Exception {
    	//Initial Device Creation
    	Properties moProps = new Properties();
    	// Defaults to "StorageApi" when no provider is given, so protocol is never null for the
    	// checks below.
    	String protocol = builder.deviceProps.getProperty("provider","StorageApi");//No I18N
        moProps.setProperty("displayName",name);//No I18N
        moProps.setProperty("name",moName);//No I18N
        moProps.setProperty("vendor",builder.deviceProps.getProperty("vendor",""));//No I18N
        moProps.setProperty("modelId",builder.modelId);//No I18N
        moProps.setProperty("ipAddress",builder.ipAddress);//No I18N
        moProps.setProperty("type",builder.deviceProps.getProperty("type"));//No I18N
        moProps.setProperty("category","RAID");//No I18N
        moProps.setProperty("isContainer","true");//No I18N
        moProps.setProperty("credentialName",builder.deviceProps.getProperty("credentialName"));//No I18N
                    
	    if (availability != null) {//No I18N
	    	moProps.setProperty("availability",availability);//No I18N
	    }
                
        // The check is case-sensitive, so "StorageAPI-SNMP" and "SNMP" set isSNMP true while
        // "snmp" sets it false, even though "snmp" still reaches the SNMP credential branch
        // further down.
        if (protocol.contains("SNMP")) {//No I18N
                moProps.put("isSNMP",true);//No I18N
                if (builder.deviceProps.containsKey("COMMUNITY")) {//No I18N
                    moProps.put("COMMUNITY",builder.deviceProps.getProperty("COMMUNITY"));//No I18N
                }
        }else
        {
            moProps.put("isSNMP",false);//No I18N
        }
                    
        // Add Timeout value
        moProps.put("timeout", builder.timeout);//No I18N
	    // A DNS lookup failure is ignored, so the device is still created, just without a dnsName
	    // property.
	    try{
	    	moProps.setProperty("dnsName",WatchUtil.getDNSName(builder.ipAddress));//No I18N
	    }catch(Exception e){}
        ManagedObject mo = SANUtil.createMO(moProps);			
        // The returned id keys every record queued below and becomes builder.moid.
        long deviceId = SANDBUtil.addSanManagedObjectRow(recordList,dataObject,mo.getName(), "NULL",StorageDBValidator.validateString(location),System.currentTimeMillis() + "","Raid");//No I18N
        //to add secret key (credential id) to db
	    FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
        Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));//No I18N
        
	    // Combined protocols register two credentials: the primary one in the API map and the one
	    // named by snmpCredentialName in the SNMP map. A protocol matching none of these branches
	    // registers no credential.
	    if(protocol.equalsIgnoreCase("StorageAPI-SNMP") || protocol.equalsIgnoreCase("SNMP-StorageAPI"))//No I18N
		{
			DiscoveryUtil.getInstance().addToStorageAPICredentialMap(deviceId, credentialID);
			
			// The SNMP credential name comes from the builder's device properties.
			credentialID = fillCredentDetails.getCredentialID(builder.deviceProps.getProperty("snmpCredentialName"));//No I18N
			DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(deviceId, credentialID);
		}
		else if(protocol.equalsIgnoreCase("smi"))//No I18N
		{
			DiscoveryUtil.getInstance().addToStorageSMICredentialMap(deviceId, credentialID);
		}
		else if(protocol.equalsIgnoreCase("storageapi") || protocol.startsWith("StorageAPI"))//No I18N
		{
			DiscoveryUtil.getInstance().addToStorageAPICredentialMap(deviceId, credentialID);
		}
		else if(protocol.equalsIgnoreCase("cli"))//No I18N
		{
			DiscoveryUtil.getInstance().addToStorageCLICredentialMap(deviceId, credentialID);
		}
		else if(protocol.equalsIgnoreCase("netappapi"))//No I18N
		{
			DiscoveryUtil.getInstance().addToStorageNetAppAPICredentialMap(deviceId, credentialID);
		}
		else if(protocol.equalsIgnoreCase("snmp"))//No I18N
		{
			DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(deviceId, credentialID);
		}
       
        // A secondary credential is registered only for a storageapi secondary provider. The
        // secondary IP is stored as an additional property whenever a secondary provider is set.
        if (null != builder.secondaryProvider){
        	if (builder.secondaryProvider.equalsIgnoreCase("storageapi")){//No I18N
    	        credentialID = fillCredentDetails.getCredentialID(builder.secondaryCredential);
            	DiscoveryUtil.getInstance().addToStorageSecondaryCredentialMap(deviceId, credentialID);
        	}
        	
        	if (additionalProps == null){
        		additionalProps = new HashMap<String,String>();
        	}
        	
            if (builder.secondaryIpAddress != null){
            	additionalProps.put("secondaryIP",builder.secondaryIpAddress);//No I18N
            }
        }
        // Runs after the credential setup so the secondaryIP entry added above is written by
        // addAdditionalPropsRow.
        addRaidRow(recordList,dataObject, deviceId, apiUtil);
        SANDBUtil.addProductInfoRow(recordList,dataObject, deviceId, StorageDBValidator.validateString(vendor),StorageDBValidator.validateString(model),StorageDBValidator.validateString(manufacturer),StorageDBValidator.validateString(version),StorageDBValidator.validateString(description,500),StorageDBValidator.validateString(serialNumber),"Raid");//No I18N
        addAdditionalPropsRow(recordList,deviceId,exception);
        builder.moid = deviceId;
        builder.moName = mo.getName();
        builder.moDisplayName = mo.getDisplayName();
		out.info("Device added with name "+ builder.moName);//No I18N
		out.info("Device added with name "+ mo.getDisplayName());//No I18N
	}
	/**
	 * Refreshes the existing Raid row whose DEVICE_ID matches raidId with the current field
	 * values, then refreshes the product info.
	 */
	private void updateRaidDetails(long raidId, APIUtil apiUtil) throws Exception {
	    UpdateQuery raidUpdate = new UpdateQueryImpl("Raid");//No I18N
	    raidUpdate.setUpdateColumn("SYSTEM_INTERFACE", StorageDBValidator.validateString(systemInterface));//No I18N
	    raidUpdate.setUpdateColumn("RAID_LEVEL", StorageDBValidator.validateString(raidLevel));//No I18N
	    raidUpdate.setUpdateColumn("NO_OF_DRIVES", StorageDBValidator.validateIntegerString(noOfDrives));//No I18N
	    // Only SYSTEM_CAPACITY is written as a String; the other three capacity columns take the
	    // converted value as returned.
	    raidUpdate.setUpdateColumn("SYSTEM_CAPACITY",String.valueOf(SANCliUtil.covertToTB(StorageDBValidator.validateLongString(rawCapacity))));//No I18N
	    raidUpdate.setUpdateColumn("CONFIG_CAPACITY",SANCliUtil.covertToTB(StorageDBValidator.validateLongString(configuredCapacity)));//No I18N
	    raidUpdate.setUpdateColumn("USED_CAPACITY",SANCliUtil.covertToTB(StorageDBValidator.validateLongString(usedCapacity)));//No I18N
	    raidUpdate.setUpdateColumn("FREE_CAPACITY",SANCliUtil.covertToTB(StorageDBValidator.validateLongString(freeCapacity)));//No I18N
	  //Additional Data
	    String additionalDat = apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData));
	    // JSON at or above the length limit is not written, so the column keeps its previous
	    // additional data.
	    if (additionalDat.length() < StorageDBValidator.ADDITIONAL_DATA_LENGTH)
	    {
	      raidUpdate.setUpdateColumn("ADDITIONAL_DATA", additionalDat);
	    }
	    Criteria raidCrit = new Criteria(new Column("Raid", "DEVICE_ID"),
				raidId, QueryConstants.EQUAL);//No I18N
	    raidUpdate.setCriteria(raidCrit);
	    DataAccess.update(raidUpdate);
	    // In server role 2, with the central status flag set, the same update is also passed to
	    // MonitorNotifier.
	    if(NmsUtil.getServerRole() == 2 && SPPRegionalSession.centralStatus){
	        MonitorNotifier.sendUpdateQuery(raidUpdate, 376, 1);
	    }
	    updateProductInfo(raidId);
	}
	/**
	 * Builds the Raid row for a newly created device and appends it as a Record to the "Raid" list
	 * in recordList, creating that list on first use. Earlier records are kept.
	 */
	private void addRaidRow(Map<String,List<Record>> recordList,DataObject dataObject, long deviceId, APIUtil apiUtil) throws Exception {
		Row raidRow = new Row("Raid");//No I18N
		raidRow.set("DEVICE_ID",deviceId);//No I18N
	    raidRow.set("SYSTEM_INTERFACE",StorageDBValidator.validateString(systemInterface));//No I18N
	    raidRow.set("RAID_LEVEL",StorageDBValidator.validateString(raidLevel));//No I18N
	    raidRow.set("NO_OF_DRIVES",new Integer(StorageDBValidator.validateIntegerString(noOfDrives)));//No I18N
	    raidRow.set("SYSTEM_CAPACITY",String.valueOf(SANCliUtil.covertToTB(StorageDBValidator.validateLongString(rawCapacity))));//No I18N
	    raidRow.set("CONFIG_CAPACITY",SANCliUtil.covertToTB(StorageDBValidator.validateLongString(configuredCapacity)));//No I18N
	    raidRow.set("USED_CAPACITY",SANCliUtil.covertToTB(StorageDBValidator.validateLongString(usedCapacity)));//No I18N
	    raidRow.set("FREE_CAPACITY",SANCliUtil.covertToTB(StorageDBValidator.validateLongString(freeCapacity)));//No I18N

	    StorageDBValidator.addAdditionalDatatoRow(raidRow,apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
	    List<Record> lr = new ArrayList<>();
	    Record record=Record.from(raidRow.getColumns(),raidRow.getValues());
	    if(recordList.containsKey("Raid"))//No I18N
		{
	    	lr = recordList.get("Raid");//No I18N
		}
		lr.add(record);
		recordList.put("Raid",lr);//No I18N
	    // The row is added to dataObject only in server role 2; in other roles it exists only as a
	    // Record in recordList.
	    if(NmsUtil.getServerRole() == 2){	//No I18N
	    	dataObject.addRow(raidRow);
	    }
	}

	/**
	 * Queues one StorageAdditionalProps record per key. Does nothing when additionalProps is null.
	 */
	private void addAdditionalPropsRow(Map<String,List<Record>> recordList,long deviceId,StorageException exception){
		if (additionalProps != null) {
			for(String key : additionalProps.keySet()) {
			try{
				Row raidRow = new Row("StorageAdditionalProps");//No I18N
				raidRow.set("MOID",deviceId);//No I18N
				raidRow.set("PROPNAME",key);//No I18N
				raidRow.set("PROPVAL",StorageDBValidator.validateString(additionalProps.get(key)));//No I18N
				List<Record> lr = new ArrayList<>();
				Record record=Record.from(raidRow.getColumns(),raidRow.getValues());
				if(recordList.containsKey("StorageAdditionalProps"))//No I18N
				{
					lr = recordList.get("StorageAdditionalProps");//No I18N
				}
				lr.add(record);
				recordList.put("StorageAdditionalProps",lr);//No I18N
			}catch(Exception e){
					out.throwing(e);
					exception.addException(e instanceof DataAccessException ? Type.DB : Type.Internal,0,e.getMessage());
				}
			}
	  	}
	}
	/**
	 * Rewrites the ProductInfo row for deviceId from the current fields, truncating the
	 * description to 500 characters, and forwards the query under the same role and status
	 * condition as updateRaidDetails.
	 */
	private void updateProductInfo(long deviceId) throws Exception
    {
        UpdateQuery productInfoUpdateQuery = new UpdateQueryImpl("ProductInfo");//No I18N
        productInfoUpdateQuery.setUpdateColumn("VENDOR",StorageDBValidator.validateString(vendor));//No I18N
        productInfoUpdateQuery.setUpdateColumn("MODEL",StorageDBValidator.validateString(model));//No I18N
        productInfoUpdateQuery.setUpdateColumn("MANUFACTURER",StorageDBValidator.validateString(manufacturer));//No I18N
        productInfoUpdateQuery.setUpdateColumn("FW_VER",StorageDBValidator.validateString(version));//No I18N
        productInfoUpdateQuery.setUpdateColumn("PRODUCT_DESC",StorageDBValidator.validateString(description,500));//No I18N
        productInfoUpdateQuery.setUpdateColumn("SERIAL_NO",StorageDBValidator.validateString(serialNumber));//No I18N
        Criteria prodCrit = new Criteria(new Column("ProductInfo", "DEVICE_ID"), deviceId, QueryConstants.EQUAL);//No I18N
        productInfoUpdateQuery.setCriteria(prodCrit);
        DataAccess.update(productInfoUpdateQuery);
        if(NmsUtil.getServerRole() == 2 && SPPRegionalSession.centralStatus)
        {
            MonitorNotifier.sendUpdateQuery(productInfoUpdateQuery, 376, 1);
        }
    }
	@Override
	public int getComponentType() {
		return componentType;
	}
}
