/*
 * Raises storage events for a disk array's storage-processor enclosure and its disk-array
 * enclosures, based on freshly read state values. Each instance works in one mode, fixed at
 * construction. In discovery mode, every property whose state grades as a failure produces an
 * event. In polling mode, each new value is compared with the value stored for the device, read
 * through an EMCClariionUtil; any change produces an event and overwrites the stored cell through
 * SANDBUtil. Events are built as string property maps and passed to the inherited generateEvent,
 * and every state is graded by getSeverityFromState.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMCVNXBlockUtil extends AbstractStorageStatusPoller
{
	static SANLogger out = new SANLogger(EMCVNXBlockUtil.class.getName());
	/**
	 * Set once by the constructor; true makes the check methods report current failures, false
	 * makes them report changes against stored data and persist those changes.
	 */
	private boolean isDiscovery;
	public EMCVNXBlockUtil(boolean isDiscovery)
	{
		this.isDiscovery =isDiscovery;
		
	}
	/**
	 * Each entry of getSpEnclosureMap maps a property name to its state string. The key goes into
	 * the event message and, in polling mode, names the column written back. Every exception ends
	 * in the outer catch, which logs it and returns without rethrowing, so events already raised
	 * before the exception remain raised.
	 */
	public void checkSPEnclosureStatus(DataObject vnxDO,long deviceId, String deviceName, NavicliInfo.ClariionStorageEnclosure spEnclosure) 
	{
	
		try{
		out.info(" [ EMCVNXBlockUtil - checkSPEnclosureStatus]  :: Storage Processor Enclosure :: is Discovery ::"+this.isDiscovery+":: device id:"+deviceId+":: Device Name ::"+deviceName+":: Enclosure name ::"+spEnclosure.getEnclosureName());
		NavicliInfo.ClariionStorageEnclosure existingEnclosureData =null;
		 	
		// A deviceId of -1 skips the lookup, and with no stored data the polling branch below is
		// skipped too, so such a call only logs. A failed lookup is logged and leaves
		// existingEnclosureData null, with the same effect.
		if(deviceId !=-1 && !isDiscovery )
		{
			try
			{	
				 existingEnclosureData = emcVNXUtil.getEMCStorageProcessorDetails(deviceId,spEnclosure.getEnclosureName());
			}catch(Exception e){
				out.warning("[EMCVNXBlockUtil - checkSPEnclosureStatus ] Exception While Fetching Existing SP Enclosure Status::"+e.getMessage());
				out.throwing(e);
			}
		}
		
		
	    out.info("[ EMCVNXBlockUtil - checkSPEnclosureStatus] :: Exising Data :\n"+existingEnclosureData);
	    out.info("[ EMCVNXBlockUtil - checkSPEnclosureStatus] :: New Data ::\n"+spEnclosure);
	    
	    // Row key for the stored update: the array id plus the trimmed enclosure name, identifying
	    // the CLARIIONSPENCLOSURE row to change.
	    Hashtable keyColumns = new Hashtable();
	    keyColumns.put("RAID_ID", deviceId);
		keyColumns.put("ENCLOSURE_NAME", spEnclosure.getEnclosureName().trim());
		
		
	   
		if(isDiscovery && spEnclosure !=null)
		{
			int severity =0;
			String enclosureName = spEnclosure.getEnclosureName().trim();
			
			out.info("[ EMCVNXBlockUtil - checkSPEnclosureStatus] Status Check While Raid Discovery :"+spEnclosure.getSpEnclosureMap());
			
			for(Map.Entry<String,String> entry: spEnclosure.getSpEnclosureMap().entrySet() )
			{
				severity =getSeverityFromState(entry.getValue());

				// Severity 5 covers success and unrecognised states, so only failures (severity 1)
				// raise events here. For example, the value "Faulted" grades to 1 and raises a
				// DOWN event with the message "<enclosure> : <key> : Faulted".
				if(severity !=5)
				{
					 HashMap<String , String> eventProps = new HashMap<String, String>();
					 eventProps.put("category", SOURCE);
					 eventProps.put("severity", String.valueOf(severity));
					 eventProps.put("sourceMoName", deviceName);
					 eventProps.put("moName", enclosureName);
					 eventProps.put("eventMsg", enclosureName+ " : "+entry.getKey()+ " : "+entry.getValue());
					 eventProps.put("sourceDisplayName", SANUtil.getDisplayName(deviceName));
					 if(severity == 1)
						 eventProps.put("status", "DOWN");
					 else
						 eventProps.put("status", "UP");
					 eventProps.put("componentName", "Component");
					 generateEvent(eventProps);
				}
			}
			
		}
		else if(!isDiscovery && spEnclosure !=null && existingEnclosureData !=null)
		{
			int severity=0;
			String enclosureName = spEnclosure.getEnclosureName().trim();
			
			Map<String,String> presentEnclosureMap  = spEnclosure.getSpEnclosureMap();
			Map<String,String> existingEnclosureMap = existingEnclosureData.getSpEnclosureMap();
			
			for(Map.Entry<String,String> entry : presentEnclosureMap.entrySet())
			{
				severity = getSeverityFromState(entry.getValue());
				// Only a changed value, compared case-insensitively, raises an event, and it does
				// so at any severity. A move from "Faulted" back to "Present" therefore raises an
				// UP event at severity 5. The stored value is looked up under the new map's key.
				if(!existingEnclosureMap.get(entry.getKey()).equalsIgnoreCase(entry.getValue()))
				{
					HashMap<String , String> eventProps = new HashMap<String, String>();
					eventProps.put("category", SOURCE);
					eventProps.put("severity", String.valueOf(severity));
					eventProps.put("sourceMoName", deviceName);
					eventProps.put("moName", enclosureName);
					eventProps.put("eventMsg", enclosureName+ " : "+entry.getKey()+ " : "+entry.getValue());
					eventProps.put("sourceDisplayName", SANUtil.getDisplayName(deviceName));
					eventProps.put("componentName", "Component");
					if((severity ==	1) || (severity ==	2))
						eventProps.put("status", "DOWN");
					else
						eventProps.put("status", "UP");
					
					generateEvent(eventProps);
					

					//store the changed value in DB
					SANDBUtil.updateCellValueBasedOnDeviceId(vnxDO,keyColumns,"CLARIIONSPENCLOSURE"
							, entry.getKey(), entry.getValue().trim());
					
				} 
				
				
			}	
			
	    }
		
		}catch(Exception e1)
		{
			out.throwing(e1);
			out.warning("[EMCVNXBlock : checkSPStatus ] :: Expection While generating Events for StorageEnclosure :"+e1.getMessage());
		}
		
	
	}

	/**
	 * Runs the same two-mode check over a list of disk-array enclosures, each identified by its
	 * drive name and carrying a map of property states. Exceptions end in the outer catch, which
	 * logs them and falls through to the return.
	 */
	public String checkDiskEnclosureStatus(DataObject vnxDO,
			long deviceId,String deviceName,List<NavicliInfo.ClariionDiskArrrayEnclosure> newDiskEnclosureList) 
	{
		 
		 String updateStatus="";
		try
		{
			out.info("[EMCVNXBlockUtil :: checkDiskEnclosureStatus] Discovery ::"+this.isDiscovery+":: device id:"+deviceId+":: Device Name ::"+deviceName+":: Enclosure Size ::"+newDiskEnclosureList.size());
		
		 
		List<NavicliInfo.ClariionDiskArrrayEnclosure> existingDiskList = null;
		if(deviceId !=-1 && !isDiscovery)
		{
			try
			{
			  existingDiskList = emcVNXUtil.getEMCDiskEnclosureDetails(deviceId);
			  
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXUtil :: checkDiskEnclosureStatus] Exception While Fetching DiskEnclosure Details :"+e.getMessage());
		}
		}
		Hashtable keyColumns = new Hashtable();
		// RAID_ID is stored here as the decimal string of deviceId. DEVICE_NAME is put per
		// enclosure below, replacing the previous value, so keyColumns always names the enclosure
		// currently being processed.
		keyColumns.put("RAID_ID", deviceId+"");	
		if(this.isDiscovery  && newDiskEnclosureList!=null)
		{
			int severity =0;
			out.info("[EMCVNXUtil :: checkDiskEnclosureStatus] New DiskEnclosure Size : "+newDiskEnclosureList.size());
			
			for(NavicliInfo.ClariionDiskArrrayEnclosure newDisk : newDiskEnclosureList)
			{
				String enclosureName = newDisk.getDriveName().trim();
				
				keyColumns.put("DEVICE_NAME", enclosureName);
				out.info("[EMCVNXUtil :: checkDiskEnclosureStatus] :: New Enclosure Name :"+newDisk.getDriveName()); 
				Map<String,String> diskPropertyMap = newDisk.getDiskProperty();
				for(Map.Entry<String, String> entry : diskPropertyMap.entrySet())
				{
					severity = getSeverityFromState(entry.getValue());
					if(severity !=5)
					{
						 HashMap<String , String> eventProps = new HashMap<String, String>();
						 eventProps.put("category", SOURCE);
						 eventProps.put("severity", String.valueOf(severity));
						 eventProps.put("sourceMoName", deviceName);
						 eventProps.put("moName", enclosureName);
						 eventProps.put("eventMsg", enclosureName+ " : "+entry.getKey()+ " : "+entry.getValue());
						 eventProps.put("sourceDisplayName", SANUtil.getDisplayName(deviceName));
						 if(severity == 1)
							 eventProps.put("status", "DOWN");
						 else
							 eventProps.put("status", "UP");
						 eventProps.put("componentName", "Component");
						 generateEvent(eventProps);
					}
				}
				
			}
			
		}
		else if((!this.isDiscovery && existingDiskList != null ) && newDiskEnclosureList!=null)
		{
			int severity= 0;
			out.info("[EMCVNXUtil :: checkDiskEnclosureStatus] :: New Enclosure List size :"+newDiskEnclosureList.size()+" Existing Enclosure List Size :"+existingDiskList.size());
		
			for(NavicliInfo.ClariionDiskArrrayEnclosure newDisk : newDiskEnclosureList)
			{
			
				for(NavicliInfo.ClariionDiskArrrayEnclosure exisitingDisk : existingDiskList)
				{
						// Pairs each new enclosure with stored ones by drive name, trimmed and
						// case-insensitive, so "DAE0 " matches "dae0". A new enclosure with no
						// stored match raises nothing.
						if(newDisk.getDriveName().toLowerCase().trim().equalsIgnoreCase(exisitingDisk.getDriveName().toLowerCase()
										.trim()))
						{
							String enclosureName = exisitingDisk.getDriveName().trim();
							Map<String,String> newDiskProp = newDisk.getDiskProperty();
							Map<String,String> exisintingDiskProp = exisitingDisk.getDiskProperty();
					
							for(Map.Entry<String, String> entry : newDiskProp.entrySet())
							{
								keyColumns.put("DEVICE_NAME", enclosureName);	
								severity = getSeverityFromState(entry.getValue());
				
						
								// Same change rule as for the processor enclosure: any difference
								// raises an event and writes the trimmed new value into that
								// enclosure's ClariionDiskArrayEnclosure column named by the
								// property key.
								if(!exisintingDiskProp.get(entry.getKey()).equalsIgnoreCase(entry.getValue()))
								{
							
										HashMap<String , String> eventProps = new HashMap<String, String>();
										eventProps.put("category", SOURCE);
										eventProps.put("severity", String.valueOf(severity));
										eventProps.put("sourceMoName", deviceName);
										eventProps.put("moName", enclosureName);
										eventProps.put("eventMsg", enclosureName+ " : "+entry.getKey()+ " : "+entry.getValue());
										eventProps.put("sourceDisplayName", SANUtil.getDisplayName(deviceName));
										eventProps.put("componentName", "Component");
										if((severity ==	1) || (severity ==	2))
											eventProps.put("status", "DOWN");
										else
											eventProps.put("status", "UP");
									    generateEvent(eventProps);
									    
									    SANDBUtil.updateCellValueBasedOnDeviceId(vnxDO,keyColumns,"ClariionDiskArrayEnclosure",
									    		entry.getKey(), entry.getValue().trim());
								}	
								
							
						}
				}
			}
	    }
		}
		}catch(Exception e)
		{
			out.throwing(e);
			out.warning("Exception While Parsing the information for status Polling Disk Enclosure :"+e.getMessage());
		}
	  return 	updateStatus;
	}


	// Maps a state value to an event severity: 5 for success or unknown states, 1 for failures
	private int getSeverityFromState(String propValue) {

		// Success is checked first and must equal the trimmed, lower-cased value exactly, while a
		// failure pattern only has to appear inside it. So " Present " gives 5, and "Faulted" and
		// "Removed" give 1. "Not Present" matches neither list, so it is logged and also gives 5.
		for(String pattern : SUCCESS_MATCH_PATTERNS)
		{
			if(propValue.trim().toLowerCase().equals(pattern))
				return 5;
		}
		for(String pattern : FAILURE_MATCH_PATTERNS)
		{
			if(propValue.trim().toLowerCase().indexOf(pattern)!=-1)
				return 1;
		}	
		out.info("[EMCVnxBlockUtil : GetSeverityFromState ]: State other than success or failure presnet :"+propValue);
		return 5;
		
	}
	
	/**
	 * Reads previously stored enclosure data for the polling-mode comparisons.
	 */
	private EMCClariionUtil emcVNXUtil = new EMCClariionUtil();
	  private static final String[] SUCCESS_MATCH_PATTERNS = new String [] {"present","valid","empty"};
	  private static final String[] FAILURE_MATCH_PATTERNS= new String[] {"unknown","fault","removed","missing"};
	  /**
	   * Category placed on every event this class raises.
	   */
	  private static final String SOURCE = "RAID";
	
	 
}
