/*
 * Polls a Hitachi Lightning array over SNMP v1 as a status tester. test creates an empty
 * DataObject and updateStatus fills it; only after that is it written with DataAccess.update and
 * sent through MonitorNotifier. updateStatus reuses one SnmpTarget built from the device's stored
 * SNMP credentials and IP address. It walks two status tables (DKC and DKU), then seven
 * utilization tables, and finally the LDEV data. Each decoded status string feeds both an event
 * check and the stored row, so events and saved values agree. An exception from any walk skips the
 * remaining walks and the save.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.HitachiLightningUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Properties;

public class 	HitachiLightningStatusPoller implements UserTester 
{

	/**
	 * Shared by the instance method test and the static updateStatus for logging.
	 */
	public static SANLogger out = new SANLogger(HitachiLightningStatusPoller.class.getName());
	public HitachiLightningStatusPoller(){}
    /**
     * Returns -1 when polling and saving complete, and the object's current status when anything
     * throws. The DataObject is written and sent only if updateStatus finished every table, so a
     * failure midway saves none of the rows already gathered.
     */
    public int test(ManagedObject mObj,TopoAPI api) {
		String moName	 =	mObj.getName();
		int severity = mObj.getStatus();
        try {
            DataObject hitachiLightningDO = DataAccess.constructDataObject();
            updateStatus(hitachiLightningDO, moName, severity, mObj, api);
			DataAccess.update(hitachiLightningDO);
	        MonitorNotifier.sendData(hitachiLightningDO,376,1,2);        
        } catch (Exception ex) {
            // The failure is logged three times: with the device name, as a warning with the
            // message, and with the exception itself.
            out.throwing("Unable to perform statuspoll for Lightning device : " + moName,ex.getMessage(),ex);
            out.warning("Unable to perform statuspoll for Lightning device : " + ex.getMessage());
            out.throwing(ex);
            return severity;
        }
        return -1;
    }

    /**
     * Adds rows for every table walked to the given DataObject and raises per-component event
     * checks. moName is used only in log lines and event calls, and severity is never read.
     * Exceptions are thrown rather than caught, so the caller decides what a failed poll returns.
     */
    public static void updateStatus(DataObject hitachiLighteningDO, String moName, int severity, ManagedObject mObj, TopoAPI topoApi) throws Exception
    	{


    		Long deviceId	=	mObj.getMoID();
    		String ipAdd	=	((TopoObject) mObj).getIpAddress();
    		out.finest("DEVICE ID IN STATUS POLLER ...FOR HITACHI moName "+moName+" is "+deviceId);
    		// Credentials are looked up by the managed object's ID. The IP is added under
    		// "ipAddress" before the target is built, because buildSNMPTarget receives only these
    		// Properties.
    		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
    		deviceProps.put("ipAddress", ipAdd);
    		SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
    		// SNMP v1
    		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
    		target.setAttemptPartial(true);
			// The same target is reused for every table, and each walk first replaces its OID
			// list. A setObjectIDList call must stay directly before its
			// snmpGetAllVariableBindings call, or the walk would use the previous table's columns.
			target.setObjectIDList(HitachiLightningUtil.DKC_STATUS_ATTRIBUTES);
			// The raw walk result is passed along with the same OID list it was fetched with, then
			// converted to rows of SnmpVar. A null at either stage skips the whole DKC table and
			// moves on to DKU.
			SnmpVarBind[][] dkcStVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKC_STATUS_ATTRIBUTES, 0);
			if(dkcStVarBind != null) {
				SnmpVar[][] dkcStatusVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkcStVarBind);
				if(dkcStatusVar != null) {
					for(int i=0; i<dkcStatusVar.length; i++) {
						SnmpVar[] statusVar = dkcStatusVar[i];
						// Null rows are skipped. Otherwise column 0 is the unit serial and columns
						// 1 to 8 are eight component statuses, read by fixed position, so the
						// order of DKC_STATUS_ATTRIBUTES must match these indexes.
						if(statusVar != null) {
							Integer dkcSlNo			=	new Integer(SnmpUtil.getIntValue(statusVar[0], 0));
							String dkcProcessor		=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[1], 0));
							// The event key appends the serial to the component name; serial 3
							// gives "DKC_PROCESSOR_3", so each unit's components are tracked
							// separately.
							HitachiLightningUtil.checkStatusAndGenerateEvent(dkcProcessor, "DKC Processor", moName, "DKC_PROCESSOR_"+dkcSlNo, "RAID");
							String dkcInternalBus	=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[2], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(dkcInternalBus, "DKC Internal Bus", moName, "DKC_INTERNAL_BUS_"+dkcSlNo, "RAID");
							String dkcCache			=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[3], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(dkcCache, "DKC Cache", moName, "DKC_CACHE_"+dkcSlNo, "RAID");
							String dkcSharedMem		=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[4], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(dkcSharedMem, "DKC Shared Memory", moName, "DKC_SHARED_MEMORY_"+dkcSlNo, "RAID");
							String dkcPowerSup		=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[5], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(dkcPowerSup, "DKC Power Supplay", moName, "DKC_POWER_SUPPLY_"+dkcSlNo, "RAID");
							String dkcBattery		=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[6], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(dkcBattery, "DKC Battery", moName, "DKC_BATTERY_"+dkcSlNo, "RAID");
							String dkcFan			=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[7], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(dkcFan, "DKC Fan", moName, "DKC_FAN_"+dkcSlNo, "RAID");
							String dkcEnviornment	=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[8], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(dkcEnviornment, "DKC Enviornment", moName, "DKC_ENVIORNMENT_"+dkcSlNo, "RAID");

							// One DKC row is added per non-null table row, holding the same eight
							// strings the event checks just used.
							HitachiLightningUtil.updateDKCStatus(hitachiLighteningDO,
									deviceId, dkcSlNo, dkcProcessor, dkcInternalBus,
									dkcCache, dkcSharedMem, dkcPowerSup, dkcBattery,
									dkcFan, dkcEnviornment);
						}
					}
				}
			}

			target.setObjectIDList(HitachiLightningUtil.DKU_ATTRIBUTES);
			SnmpVarBind[][] dkuStVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKU_ATTRIBUTES, 0);
			if(dkuStVarBind != null) {
				SnmpVar[][] dkuStatusVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkuStVarBind);
				if(dkuStatusVar != null) {
					for(int i=0; i<dkuStatusVar.length; i++) {
						SnmpVar[] dkuStatus = dkuStatusVar[i];
						if(dkuStatus != null) {
							// DKU rows follow the same layout: the serial in column 0, then four
							// statuses in columns 1 to 4.
							Integer dkuSlNo			=	new Integer(SnmpUtil.getIntValue(dkuStatus[0], 0));
							String power			=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(dkuStatus[1], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(power, "DKU Power Supply", moName, "DKU_POWER_SUPPLY_"+dkuSlNo, "RAID");
							String fan				=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(dkuStatus[2], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(fan, "DKU Fan", moName, "DKU_FAN_"+dkuSlNo, "RAID");
							String enviornment		=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(dkuStatus[3], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(enviornment, "DKU Enviornment", moName, "DKU_ENVIORNMENT_"+dkuSlNo, "RAID");
							String drive			=	HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(dkuStatus[4], 0));
							HitachiLightningUtil.checkStatusAndGenerateEvent(drive, "DKU Drive", moName, "DKU_DRIVE_"+dkuSlNo, "RAID");

							HitachiLightningUtil.updateDKUStatus(hitachiLighteningDO,
									deviceId, dkuSlNo, power, fan, enviornment, drive);
						}
					}
				}
			}

			target.setObjectIDList(HitachiLightningUtil.CHP_UTIL_ATTRIBUTES);
			SnmpVarBind[][] chpUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CHP_UTIL_ATTRIBUTES, 0);
			if(chpUtilVarBind != null) {
				SnmpVar[][] chpUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(chpUtilVarBind);
				if(chpUtilVar != null) {
					for(int i=0; i<chpUtilVar.length; i++) {
						SnmpVar[] chpCol = chpUtilVar[i];
						if(chpCol != null) {
							// result[0] and result[1] become the row's two values. The boolean is
							// false here and for the ACP, CHA_SM and DKA_SM tables, and true for
							// the three CSW tables.
							String[] result = HitachiLightningUtil.getUtilVarValues(chpCol, false);
							// Rows from CHP_UTIL_ATTRIBUTES are stored under the type label
							// "CHIP". This label is the only argument that differs between the
							// seven utilization sections, so the labels must stay distinct.
							HitachiLightningUtil.updateUtilValues(hitachiLighteningDO,
									deviceId, "CHIP", result[0], result[1]);
						}
					}
				}
			}

			target.setObjectIDList(HitachiLightningUtil.DKP_UTIL_ATTRIBUTES);
			SnmpVarBind[][] dkpUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKP_UTIL_ATTRIBUTES, 0);
			if(dkpUtilVarBind != null) {
				SnmpVar[][] dkpUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkpUtilVarBind);
				if(dkpUtilVar != null) {
					for(int i=0; i<dkpUtilVar.length; i++) {
						SnmpVar[] dkpCol = dkpUtilVar[i];
						if(dkpCol != null) {
							String[] result = HitachiLightningUtil.getUtilVarValues(dkpCol, false);
							// DKP_UTIL_ATTRIBUTES rows are recorded under the label "ACP".
							HitachiLightningUtil.updateUtilValues(hitachiLighteningDO,
									deviceId, "ACP", result[0], result[1]);
						}
					}
				}
			}

			target.setObjectIDList(HitachiLightningUtil.DKA_CSW_UTIL_ATTRIBUTES);
			SnmpVarBind[][] dkaCSWUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKA_CSW_UTIL_ATTRIBUTES, 0);
			if(dkaCSWUtilVarBind != null) {
				SnmpVar[][] dkaCSWUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkaCSWUtilVarBind);
				if(dkaCSWUtilVar != null) {
					for(int i=0; i<dkaCSWUtilVar.length; i++) {
						SnmpVar[] dkaCSWCol = dkaCSWUtilVar[i];
						if(dkaCSWCol != null) {
							// The DKA_CSW, CHA_CSW and CSW_CACHE tables pass true to
							// getUtilVarValues.
							String[] result = HitachiLightningUtil.getUtilVarValues(dkaCSWCol, true);
							HitachiLightningUtil.updateUtilValues(hitachiLighteningDO,
									deviceId, "DKA_CSW", result[0], result[1]);
						}
					}
				}
			}

			target.setObjectIDList(HitachiLightningUtil.CHA_CSW_UTIL_ATTRIBUTES);
			SnmpVarBind[][] chaCSWUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CHA_CSW_UTIL_ATTRIBUTES, 0);
			if(chaCSWUtilVarBind != null) {
				SnmpVar[][] chaCSWUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(chaCSWUtilVarBind);
				if(chaCSWUtilVar != null) {
					for(int i=0; i<chaCSWUtilVar.length; i++) {
						SnmpVar[] chaCSWCol = chaCSWUtilVar[i];
						if(chaCSWCol != null) {
							String[] result = HitachiLightningUtil.getUtilVarValues(chaCSWCol, true);
							HitachiLightningUtil.updateUtilValues(hitachiLighteningDO,
									deviceId, "CHA_CSW", result[0], result[1]);
						}
					}
				}
			}

			target.setObjectIDList(HitachiLightningUtil.CSW_CACHE_UTIL_ATTRIBUTES);
			SnmpVarBind[][] cswCacheUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CSW_CACHE_UTIL_ATTRIBUTES, 0);
			if(cswCacheUtilVarBind != null) {
				SnmpVar[][] cswCacheUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(cswCacheUtilVarBind);
				if(cswCacheUtilVar != null) {
					for(int i=0; i<cswCacheUtilVar.length; i++) {
						SnmpVar[] cswCacheCol = cswCacheUtilVar[i];
						if(cswCacheCol != null) {
							String[] result = HitachiLightningUtil.getUtilVarValues(cswCacheCol, true);
							HitachiLightningUtil.updateUtilValues(hitachiLighteningDO,
									deviceId, "CSW_CACHE", result[0], result[1]);
						}
					}
				}
			}

			target.setObjectIDList(HitachiLightningUtil.CHA_SM_UTIL_ATTRIBUTES);
			SnmpVarBind[][] chaSMUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CHA_SM_UTIL_ATTRIBUTES, 0);
			if(chaSMUtilVarBind != null) {
				SnmpVar[][] chaSMUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(chaSMUtilVarBind);
				if(chaSMUtilVar != null) {
					for(int i=0; i<chaSMUtilVar.length; i++) {
						SnmpVar[] chaSMCol = chaSMUtilVar[i];
						if(chaSMCol != null) {
							String[] result = HitachiLightningUtil.getUtilVarValues(chaSMCol, false);
							HitachiLightningUtil.updateUtilValues(hitachiLighteningDO,
									deviceId, "CHA_SM", result[0], result[1]);
						}
					}
				}
			}

			target.setObjectIDList(HitachiLightningUtil.DKA_SM_UTIL_ATTRIBUTES);
			SnmpVarBind[][] dkaSMUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKA_SM_UTIL_ATTRIBUTES, 0);
			if(dkaSMUtilVarBind != null) {
				SnmpVar[][] dkaSMUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkaSMUtilVarBind);
				if(dkaSMUtilVar != null) {
					for(int i=0; i<dkaSMUtilVar.length; i++) {
						SnmpVar[] dkaSMCol = dkaSMUtilVar[i];
						if(dkaSMCol != null) {
							String[] result = HitachiLightningUtil.getUtilVarValues(dkaSMCol, false);
							HitachiLightningUtil.updateUtilValues(hitachiLighteningDO,
									deviceId, "DKA_SM", result[0], result[1]);
						}
					}
				}
			}

			// Runs last, after every table walk, with the same DataObject and target. At this
			// point the target's OID list is still DKA_SM_UTIL_ATTRIBUTES.
			HitachiLightningUtil.updateLDEVs(hitachiLighteningDO, deviceId, target, moName);
    	}

}
