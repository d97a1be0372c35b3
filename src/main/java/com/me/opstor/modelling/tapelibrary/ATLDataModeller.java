/*
 * Models a tape library agent over SNMP. modelATLTapeLibrary creates a container managed object
 * for the agent, reads a row count from the agent, then walks the attribute columns once per row,
 * creating a child managed object per library plus product, support, tape-library, interface and
 * ATL rows in one shared DataObject. It then sets the OIDs in TRAP_LIST, releases the SNMP target,
 * stores the DataObject and sends it through MonitorNotifier. modelData turns any exception from
 * that path into a false result.
 */
package com.me.opstor.modelling.tapelibrary;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.ATLUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;

public class ATLDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

    /**
     * Nothing in this class assigns it, so getErrorMessage returns the empty string even after a
     * failure.
     */
    private String errorMessage= "";
    static SANLogger out = new SANLogger(ATLDataModeller.class.getName());
    /**
     * The column order fixes the resultArr indices used below, from 0 for the device name through
     * 6 for the status.
     */
    private static final String[] TAPELIBRARY_ATTRIBUTES = {
    	".1.3.6.1.4.1.2036.1.1.2.1.2", //DeviceNameString
    	".1.3.6.1.4.1.2036.1.1.2.1.3", //AssignedNameString
    	".1.3.6.1.4.1.2036.1.1.2.1.4", //LocationString
        ".1.3.6.1.4.1.2036.1.1.2.1.5", //VendorIDString
        ".1.3.6.1.4.1.2036.1.1.2.1.6", //ProdIDString
        ".1.3.6.1.4.1.2036.1.1.2.1.7", //ProdRevString
        ".1.3.6.1.4.1.2036.1.1.2.1.8"  //StatusInt
        
    };
    /**
     * Five OIDs, matched one-to-one by the five variables built for the set request below.
     */
    private static final String[] TRAP_LIST = {
    	".1.3.6.1.4.1.2036.1.3.1.0",
    	".1.3.6.1.4.1.2036.1.3.2.0",
    	".1.3.6.1.4.1.2036.1.3.3.0",
    	".1.3.6.1.4.1.2036.1.3.4.0",
    	".1.3.6.1.4.1.2036.1.3.5.0"
    };
    
 
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
    	out.info("[ATLDataModeller-modelData] Modelling started..");
    	boolean modelled = false;
    	try{
    		modelled = modelATLTapeLibrary(moProps,topoApi);	
    	}catch(Exception e){
    		out.warning("[ATLDataModeller-modelData] Exception occured while modelling ATL library");
    		out.throwing(e);
    	}
   		out.info("[ATLDataModeller-modelData] Modelling completed successfully :: "+modelled);
   		return modelled;
    }
    
    private boolean modelATLTapeLibrary(Properties moProps, TopoAPI topoApi) throws Exception {
    	String moName = moProps.getProperty("name");
    	String ipAddress = moProps.getProperty("ipAddress");
    	out.info("[ATLDataModeller-modelATLTapeLibrary] moName- "+moName+"  &&  ipAddress- "+ipAddress);
    	String modelId = moProps.getProperty("modelId");
    	// Stays 0 when the count OID returns null or "NULL", so no libraries are added.
    	int rowCount =0;
    	SnmpTarget target = (new SANUtil()).buildSNMPTarget(moProps);   	
    	// The value at this OID is parsed as the number of library rows to read.
    	target.setObjectID(".1.3.6.1.4.1.2036.1.1.1.0");
    	Properties moObjProps = new Properties();
    	moObjProps.put("name", moName);
    	moObjProps.put("displayName", moName);
    	moObjProps.put("type", "TapeLibraryAgent");
    	moObjProps.put("isContainer", "true");
    	ManagedObject tlMO = SANUtil.createMO(moObjProps);
    	// Uses the name createMO returns, which becomes parentMObj and each library's parentKey.
    	moName = tlMO.getName();
    	moProps.setProperty("parentMObj",tlMO.getName());
    	DataObject atlObject = DataAccess.constructDataObject();
    	long modiscoveredTime = System.currentTimeMillis();
    	// The agent's own row goes into the same DataObject as every library row, so all of them
    	// are stored together later.
    	long atlSanDeviceId = SANDBUtil.addSanManagedObjectRow(atlObject, moName,"NULL","Not Available",modiscoveredTime+"");
    	
		FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
		Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
		// Links the agent's device id to the credential named in moProps.
		DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(atlSanDeviceId, credentialID);
    	
    	String result = target.snmpGet();
    	out.info("[ATLDataModeller-modelATLTapeLibrary] Result for OID- .1.3.6.1.4.1.2036.1.1.1.0  is :: "+ result);
    	if(result != null && !result.equals("NULL")){
    		// A non-numeric result throws NumberFormatException, which ends modelling with false
    		// before any DataObject row is stored.
    		rowCount = Integer.parseInt(result);
	    	// With partial responses allowed, each snmpGetNextVariables call advances all seven
	    	// columns by one row.
	    	target.setAttemptPartial(true);
	    	target.setObjectIDList(TAPELIBRARY_ATTRIBUTES);
	    	for(int i=0;i<rowCount;i++){
				SnmpVar[] varArr = target.snmpGetNextVariables();
				// A null response skips that row but still uses up a loop pass; with rowCount 3
				// and a null second response, only indexes 1 and 3 are added.
				if (varArr != null) {
					String[] resultArr =  SnmpUtil.processResponse(varArr);
					//adding individual tape library
					int atlIndex =  i+1;
					String atlDeviceName  = resultArr[0];
					String atlAssignedName = resultArr[1];
					String atlLocation = resultArr[2];
					String atlVendorID = resultArr[3];
					String atlProdID = resultArr[4];
					String atlProdRev = resultArr[5];
					// Severity comes from the status column, and the library state text is derived
					// from that severity.
					int libSeverity =   ATLUtil.getATLSeverityFromStatus(resultArr[6]);
					String libState = 	ATLUtil.getATLLibraryState(libSeverity);
					
					moObjProps = new Properties();
					moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
					moObjProps.put("name", atlDeviceName);
					moObjProps.put("displayName", atlAssignedName);
					moObjProps.put("type", moProps.getProperty("type"));
					moObjProps.put("category", "TapeLibrary");
					moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
					moObjProps.put("status", libSeverity);
					moObjProps.put("parentKey", moName);
					moObjProps.put("isContainer", "true");
					moObjProps.put("modelId", modelId);
					moObjProps.put("ipAddress", ipAddress);
					SANUtil.createMO(moObjProps);
					long discoveredTime = System.currentTimeMillis();
					// A separate row per library, whose id keys the product, support,
					// tape-library, interface and ATL rows that follow.
					long atlDeviceId  = SANDBUtil.addSanManagedObjectRow(atlObject, atlDeviceName,"NULL",atlLocation,discoveredTime+"");
					if (libSeverity != 5) {
						String eventMessage        = "ATL TAPE LIBRARY STATE : "+libState;
						HashMap<String, String> eventProps = new HashMap<String, String>();
						eventProps.put("category", "TapeLibrary");
						eventProps.put("severity", String.valueOf(libSeverity));
						eventProps.put("sourceMoName", atlDeviceName);
						eventProps.put("moName", atlDeviceName);
						eventProps.put("eventMsg", eventMessage);
						eventProps.put("sourceDisplayName", atlAssignedName);
						eventProps.put("status", "DOWN");
						eventProps.put("componentName", "RaidControllerPort");
					}
					SANDBUtil.addProductInfoRow(atlObject, atlDeviceId, atlVendorID, atlProdID, "Quantum ATL", atlProdRev, "Quantum ATL", "Not Available");
					SANDBUtil.addTechSupportInfoRow(atlObject, atlDeviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");				
					SANDBUtil.addTapeLibraryRow(atlObject, atlDeviceId, "LTO Ultrium,SDLT 320", "0","0","0","0","SCSI",libState);
					SANDBUtil.addDeviceAppInterfaceRow(atlObject, atlDeviceId, "1", "http://"+ipAddress, "TapeLibrary Web Application");
					ATLUtil.addATLTapeLibraryRow(atlObject, atlDeviceId,atlIndex);
					
					out.info("[ATLDataModeller-modelATLTapeLibrary] Successfully added TapeLibrary "+atlDeviceName+" attributes to the DO");
				}
			}
	    }	
    	// Reuses the same target, replacing the column list with the trap OIDs.
    	target.setObjectIDList(TRAP_LIST);
    	try{
	    	SnmpVar[] var = new SnmpVar[5];
	    	var[0] = SnmpVar.createVariable("2",(byte)2);
	    	var[1] = SnmpVar.createVariable("2",(byte)2);
	    	var[2] = SnmpVar.createVariable("2",(byte)2);
	    	var[3] = SnmpVar.createVariable("2",(byte)2);
	    	var[4] = SnmpVar.createVariable("2",(byte)2);
	    	target.snmpSetVariables(var);
	    	out.finest("[ATLDataModeller-modelATLTapeLibrary] Traps enabled successfully for " + moName);
    	}catch(Exception e){
    		out.throwing(e);
    	}
    	target.releaseResources();
    	// DataObject rows are written only here, though the managed objects and the credential
    	// mapping were made earlier and remain if a later step throws.
    	DataAccess.add(atlObject);
    	// Sent only after the add returns, so only stored rows reach the notifier.
    	MonitorNotifier.sendData(atlObject, 376,0,2);
		return true;
	}
    
    @Override
    public String getErrorMessage() {
       return errorMessage;
    }
}
