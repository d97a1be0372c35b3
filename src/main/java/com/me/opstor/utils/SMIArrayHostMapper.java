/*
 * Walks the CIM associations of one storage array, from its hosted storage pools to their volumes,
 * then the SCSI controllers, authorized privileges and storage hardware IDs, to build one
 * LUN-to-host mapping per hardware ID. It then reconciles those mappings with the rows stored in
 * LUNHostMap for the same device. storeLunToHostMap fills two parallel lists whose entries must
 * stay index-aligned and hands both to updateHostLunMap. That method builds a resync key from each
 * key array, diffs the keys against the stored ones, adds rows for new keys and deletes rows for
 * vanished keys. Every association query goes through the CIMClient given to the constructor.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;

public class SMIArrayHostMapper
{
	private static SANLogger out = new SANLogger(SMIArrayHostMapper.class.getName());
	private CIMClient cimClient = null;
	public SMIArrayHostMapper(CIMClient cimClient)
	{
		this.cimClient = cimClient;
	}
	/**
	 * lunIdProp is a comma-separated list of volume property names; mappings are collected across
	 * all pools first, and the table update happens once at the end.
	 */
	public void storeLunToHostMap(DataObject dataObject, CIMObjectPath joArrayObj, long deviceId, String lunIdProp) throws Exception
	{
		out.info("SMIArrayHostMapper.storeLunToHostMap] Array Object Path :"+joArrayObj+" || Raid Device Id :"+deviceId);

        // Entry i of each list describes the same mapping: the String array is the key (device id,
        // LUN id, WWN, element name), and the Object array is the row, which also carries the
        // operational status at index 3 and the element name at index 4.
        List<String[]> lunHostMapArrList = new ArrayList<String[]>();
        List<Object[]> hostMapArr = new ArrayList<Object[]>();
		
		Enumeration storagePoolEnum = this.cimClient.associators(joArrayObj, "CIM_HostedStoragePool", "CIM_StoragePool", "GroupComponent", "PartComponent", false, false, null);

		// Declared outside the pool loop, so it counts controllers visited across every pool; it
		// is only logged.
		int lunSize = 0;
		while(storagePoolEnum.hasMoreElements()){
			CIMInstance storagePoolInstance = (CIMInstance) storagePoolEnum.nextElement();
			
			Enumeration storageVolumeEnum = this.cimClient.associators(storagePoolInstance.getObjectPath(), "CIM_AllocatedFromStoragePool", "CIM_StorageVolume",  "Antecedent", "Dependent", false, false, null);

			String lunIdValue = null;
			String operationStatus = null;
			
			while(storageVolumeEnum.hasMoreElements()){
				out.fine("[SMIArrayHostMapper.storeLunToHostMap]==START===============================================================================");
                CIMInstance storageVolumeInstance = (CIMInstance)storageVolumeEnum.nextElement();
    			// Each listed property overwrites lunIdValue, so the last name wins: for
    			// "DeviceID,Name" the Name value is used. If any listed property is missing or
    			// null, the whole volume is skipped.
    			String lunIDPropList[] = lunIdProp.split(",");
    			boolean isLunIDPropNull = false;
    			for(String propName : lunIDPropList){
    				if(storageVolumeInstance.getProperty(propName) == null || storageVolumeInstance.getProperty(propName).getValue() == null ){
    					out.warning("SMIArrayHostMapper.storeLunToHostMap] Could not fetch the property ::"+propName+"|| From the instnace ::"+storageVolumeInstance);
    					isLunIDPropNull = true;
    					break;
    				}
    				lunIdValue = storageVolumeInstance.getProperty(propName).getValue().toString().replace("\"", "");
    			}
    			if(isLunIDPropNull){
    				continue;
    			}
                out.fine("SMIArrayHostMapper.storeLunToHostMap] Source Identifier before :"+lunIdValue);
                // Trims surrounding whitespace; a blank value is kept as it is rather than
                // rejected.
                if(lunIdValue != null && lunIdValue.trim().length()>0){
                	lunIdValue = lunIdValue.replaceAll("\"","").trim();
                }

            
                
                // The volume is the Dependent side, so this yields the controllers that expose it;
                // each controller can contribute several mappings.
                Enumeration scsiController = this.cimClient.associators(storageVolumeInstance.getObjectPath(), "CIM_ProtocolControllerForUnit", "CIM_SCSIProtocolController", "Dependent", "Antecedent", false, false, null);
                while(scsiController.hasMoreElements())
                {
                	CIMInstance ci=(CIMInstance)scsiController.nextElement();
                	CIMProperty operStat = ci.getProperty("OperationalStatus");
            		if(operStat!= null){
            			Object operStatValue = operStat.getValue();
            			if(operStatValue!= null){
            				try{
            					// A value whose text is not an integer throws here; the exception
            					// is logged and operationStatus keeps its earlier value.
            					operationStatus=SMICommonUtil.getOperationalStatus(Integer.parseInt(operStatValue.toString()));	
            				}catch(Exception ex){
            					out.throwing(ex);
            				}        				
            			}
            		}
            		
        			//wwn retrieval..
                	Enumeration autherizedTgtEn = this.cimClient.associators(ci.getObjectPath(), "CIM_AuthorizedTarget", "CIM_AuthorizedPrivilege", "TargetElement", "Privilege", false, false, null);
                	while(autherizedTgtEn.hasMoreElements()){
                		CIMInstance authTgtIn = (CIMInstance) autherizedTgtEn.nextElement();
                		// Each privilege leads to the hardware IDs (initiator WWNs) it authorizes;
                		// every one becomes a separate mapping for this LUN.
                		Enumeration authHdwareEnum = this.cimClient.associators(authTgtIn.getObjectPath(), "CIM_AuthorizedSubject", "CIM_StorageHardwareID", "Privilege", "PrivilegedElement", false, false, null);
                    	while(authHdwareEnum.hasMoreElements())
                        {
                        	CIMInstance authHardwareIns = (CIMInstance) authHdwareEnum.nextElement();
                    		Object wwnObj = authHardwareIns.getProperty("StorageID").getValue();
                    		Object elementName = authHardwareIns.getProperty("ElementName").getValue();
                    		// The key has four slots and the row five; slots not set below stay
                    		// null.
                    		String[] lunHostMapArr = new String[4];
                    		Object[] lunHostMap = new Object[5];
                    		lunHostMapArr[0] = deviceId+"";
                    		lunHostMap[0] = deviceId;
                    		lunHostMapArr[1] = lunIdValue;
                    		lunHostMap[1] = lunIdValue;
                        	// Without a WWN the mapping is still added, with null WWN, status and
                        	// element name.
                        	if(wwnObj!=null)
                        	{
                        		String wwmStr=wwnObj.toString().replace("\"","");
                        		char[] wwnCharArr=wwnObj.toString().replace("\"","").toCharArray();
                        		String realValue="";
                        		// split the WWN into space separated pairs of characters
                        		for(int i=0;i<wwmStr.length();i++)
                        		{
                        			// Inserts a space before every even index after the first,
                        			// pairing characters: "500601A0" becomes "50 06 01 A0"; an odd
                        			// length leaves a lone last character.
                        			if(i>0 && (i+1)%2!=0)
                        			{
                        				realValue = realValue+" "+wwnCharArr[i];
                        			}else
                        			{
                        				realValue = realValue+wwnCharArr[i];
                        			}
                        		}
                        		lunHostMapArr[2] = realValue.trim();
                        		lunHostMap[2] = realValue.trim();
                        		// Status and the empty default element name are set only in this
                        		// branch.
                        		lunHostMap[3] = operationStatus;
                        		lunHostMap[4] = "";
                        		if(elementName != null){
                        			elementName = elementName.toString().trim().replace("\"","");
                        			lunHostMap[4] = elementName.toString();
                        			lunHostMapArr[3] = elementName.toString();
                        		}
                        	}
                        	else
                        	{
                        		out.info("[SMIArrayHostMapper.storeLunToHostMap] Source Id is null");
                        	}
                        	out.info("[SMIArrayHostMapper.storeLunToHostMap] Source Identifier :"+lunIdValue+"WWN :"+lunHostMapArr[2]);
                        	// Both lists are appended together, even for a null WWN, so their
                        	// indexes stay aligned for updateHostLunMap.
                        	lunHostMapArrList.add(lunHostMapArr);
                        	hostMapArr.add(lunHostMap);
                        }
                    }
                	lunSize++;
                } 
                out.fine("SMIArrayHostMapper.storeLunToHostMap]Number of Lun Host Mapping Found:"+lunSize);
			}
		}
		// Runs even when nothing was found; the new snapshot is then empty, and every stored key
		// for the device is handed to the delete loop.
		updateHostLunMap(dataObject, deviceId, lunHostMapArrList, hostMapArr);
    }
	/**
	 * Expects lunHostMapArrList and hostMapArr to have equal length and matching order; a key
	 * built from entry i maps to row i.
	 */
	public void updateHostLunMap(DataObject dataObject, long deviceId, List<String[]> lunHostMapArrList, List<Object[]> hostMapArr) throws Exception {
        out.info("updateRaidLunState ");
        String tableName = "LUNHostMap";
        DataObject tempDO = null;
        // The stored keys are built from four columns; the fourth matches the element name,
        // because the row's element name is written to OBJECT_ID.
        ArrayList lastSnapshotPkList=UpdateUtil.getPKList(deviceId, tableName, "DEVICE_ID", new String[]{"DEVICE_ID","SOURCE_IDENTIFIER","WWN","OBJECT_ID"});
        ArrayList snapshotPkList=new ArrayList();
        Map<String,Object[]> lunHostMap = new HashMap<String, Object[]>();
        List lunPkList = new ArrayList();
        // If two mappings produce the same key, the map keeps the later row.
        for(int i=0;i<lunHostMapArrList.size();i++){
        	String[] keys = lunHostMapArrList.get(i);
            String lunPk = UpdateUtil.getResyncKey(keys);
            snapshotPkList.add(lunPk);
            lunHostMap.put(lunPk, hostMapArr.get(i));
        }
        // Keys present in both snapshots are only logged, so rows for existing keys are not
        // rewritten, even if their status changed.
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastSnapshotPkList,snapshotPkList);
        out.fine("Added Keys =" + resyncKeys.addedKeys);
        out.fine("Deleted Keys =" + resyncKeys.deletedKeys);
        out.fine("Existing Keys =" + resyncKeys.existingKeys);
        for(int i=0;i<resyncKeys.addedKeys.size();i++)
        {
        	if(lunHostMap.get(resyncKeys.addedKeys.get(i))!=null)
        	{
        		Object[] lunHostRow = lunHostMap.get(resyncKeys.addedKeys.get(i));
                try{
    			    String columnNames[] = {"DEVICE_ID","SOURCE_IDENTIFIER","WWN","STATUS","OBJECT_ID"};
                    Properties columns = new Properties();
                    columns.put(columnNames[0],lunHostRow[0]);
                    columns.put(columnNames[1],lunHostRow[1]);
                    // Properties rejects null values, so optional columns are only put when
                    // present; the device id and LUN id are always non-null here.
                    if(lunHostRow[2]!=null) columns.put(columnNames[2],lunHostRow[2]);
                    if(lunHostRow[3]!=null) columns.put(columnNames[3],lunHostRow[3]);
                    if(lunHostRow[4]!=null) columns.put(columnNames[4],lunHostRow[4]);
                    // Any failure is logged and rethrown, which stops the remaining additions and
                    // all deletions.
                    SANDBUtil.addRow(dataObject, tableName, columnNames, columns);
                }catch(Exception e){
                	out.warning("Exception :[SMIArrayHostMapper.storeLunToHostMap] Exception while adding the Host Port Map to the table : Message :"+e.getMessage());
                    out.throwing(e);
                    throw e;
                }
        	}
        }
        for(int i=0;i<resyncKeys.deletedKeys.size();i++)
        {
        	String lunPk = (String) resyncKeys.deletedKeys.get(i);
            try{
                String[] keys = UpdateUtil.getKeyValues(lunPk);
                for(int j=0;j<keys.length;j++)
                {
                	out.info("SMIArrayHostMapper.updateHostLunMap] Deleted Key Values:>>"+keys[j]+"<<");
                }
                // A stored key is deleted only when it splits into at least three values. It is
                // matched on device, source identifier and WWN, plus object id when present.
                if(keys.length >= 3){
	                HashMap whereClassMap = new HashMap();
	                whereClassMap.put("DEVICE_ID",keys[0]);
	                whereClassMap.put("SOURCE_IDENTIFIER",keys[1]);
	                whereClassMap.put("WWN",keys[2]);
	                if(keys.length == 4) whereClassMap.put("OBJECT_ID",keys[3]);
	                // Unlike addRow, the delete is issued with just the table and criteria, not
	                // through dataObject.
	                SANDBUtil.deleteRow(tableName, whereClassMap);
                }
            }catch(Exception e){
                // Rethrowing aborts the remaining deletions.
                out.warning("Exception while trying to Delete LUN INFO RAID : "+deviceId+" LUNPk : "+lunPk);
                throw e;
            }
        }
    }
}
