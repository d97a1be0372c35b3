/*
 * Decides over SNMP whether a device is a Hitachi RAID. It reads sysDescr, sysObjectID and a
 * Hitachi product value in one request. A device is accepted when its sysObjectID equals the
 * expected enterprise OID and its sysDescr contains "DF". On acceptance it also reads a system
 * name, and it marks the device as master controller by setting masterController to "true" in
 * deviceProps when no managed object with that name exists yet. When discovery fails, a localized
 * SNMP hint is stored for getErrorMsg.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Properties;

/**
 * This class discovers Hitachi Thunder RAID using SNMP.
 */

public class HitachiRaidDiscovery implements SANDiscoveryInterface{

	public static SANLogger out = new SANLogger(HitachiRaidDiscovery.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		out.info("[HitachiRaidDiscovery] Inside discover() method");
		SnmpTarget target;
		String[] hitachiDiscOids;
		// Must match the returned sysObjectID exactly; a prefix match is not enough.
		String hitachiEnterpriseSysOID = ".1.3.6.1.4.1.116.3.11.1.2";
		boolean discovered = false;
		
		try{				
			target = new SANUtil().buildSNMPTarget(deviceProps);
			
			// sysDescr, sysObjectID and the Hitachi product OID
			hitachiDiscOids = new String[] {".1.3.6.1.2.1.1.1.0", 
												".1.3.6.1.2.1.1.2.0",
												".1.3.6.1.4.1.116.5.11.1.2.1.1.0"}; 
    		
			target.setObjectIDList(hitachiDiscOids);

			// A null array means the request failed, and the target's error string is logged below
			// instead.
			SnmpVar[] resultVarArr = target.snmpGetVariables();
			if(resultVarArr != null)
			{
				// The values are read back by position 0, 1 and 2, matching the order of the OIDs
				// requested above.
				String[] resultArr= SnmpUtil.processResponse(resultVarArr);
				String sysDescVal = resultArr[0];
		    	String sysOidVal = resultArr[1];
		    	String dfSysPdValue=resultArr[2];
		    	
		    	out.info("[HitachiRaidDiscovery]  sysOidVal- "+sysOidVal+"  sysDescVal- "+sysDescVal+"  dfSysPdValue- "+dfSysPdValue);
		    	if(sysOidVal != null && sysOidVal.equals(hitachiEnterpriseSysOID))
	    		{
	    			if(sysDescVal.indexOf("DF") != -1 )	
	    			{
	    				// This check only adds a log line; it does not affect whether the device
	    				// is discovered.
	    				if(dfSysPdValue.indexOf("DF") != -1){
	    					out.info("[HitachiRaidDiscovery] IPAddress- "+deviceProps.getProperty("ipAddress")+" is a Hitachi RAID.");
						}
						// discovered is set before the master-controller step, so any failure in
						// that step is logged without changing the result.
						discovered = true;
						try {
							String sysName = null;
							try {
								// If this read throws, sysName stays null and the device falls
								// into the branch that marks it as master controller.
								sysName = this.getSysName(deviceProps);
							} catch (Exception e) {
								out.throwing(e);
							}

							out.info("[HitachiRaidDiscovery] sysName :: " + sysName);
							if (sysName != null)
							{
								TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
								// The first controller to report a given system name becomes
								// master. Later controllers leave masterController unset.
								if(!topoApi.isManagedObjectPresent(sysName))
								{
									out.info("Assign : "+deviceProps.getProperty("name")+" as master controller for Raid : "+sysName);
									deviceProps.setProperty("masterController","true");
								}
								else
									out.info("[HitachiRaidDiscovery] RAID-MO/master-controller already available for Raid : "+sysName);
							} else {
								// No system name available: treat this device as the master controller
								deviceProps.setProperty("masterController","true");
							}
						} catch (Exception e) {
							out.warning("[HitachiRaidDiscovery] Updating masterController status : FAILED");
							out.throwing(e);
						}
	    			}
	    		}
			}
			else {
				out.info("[HitachiRaidDiscovery] Failed to discover :: Error String- "+target.getErrorString());
			}
	        // This also runs when the device answered but failed the Hitachi checks, so the same
	        // SNMP hint is shown in that case too.
	        if(!discovered)
			{
				errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
				out.warning("[HitachiRaidDiscovery] varbind is null. Error :: "+target.getErrorCode());
			}		
	       
	        target.releaseResources();
		}
		catch(Exception e)
		{
			out.warning("[HitachiRaidDiscovery] Error occured in discovery process.......");
			out.throwing(e);
		}
		out.info("[HitachiRaidDiscovery] Hitachi Thunder discovery completed successfully...... :: " + discovered);
		return discovered;
	}	

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Builds a fresh target from the same properties and returns the string from a single snmpGet.
	 * Which object is read depends on how SANUtil configures the target. Exceptions propagate to
	 * the caller, which logs them.
	 */
	private String getSysName(Properties props) throws Exception {
		SANUtil util = new SANUtil();
		SnmpTarget st = util.buildSNMPTarget(props);
		return st.snmpGet();
	}
	
	
}
