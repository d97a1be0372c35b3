/*
 * Polls an Areca RAID device over SNMP v1 and collects every resulting row change in one
 * DataObject, which is saved and forwarded once at the end of a successful poll. test drives the
 * poll. It first calls updateRaidStatus for the device-level data: system, hardware monitor, power
 * supplies, fans, drive temperatures, disks, raid sets and volume sets. It then calls
 * updateRaidControllerStatus for each child managed object whose type is RAIDController. Both
 * static methods build their OIDs from the enterprise number selected by the object's
 * "enterpriseOid" user property. A controller that fails with SNMP error code 22 raises a DOWN
 * event through generateEvent.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.ArecaUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ArecaRaidStatusPoller extends AbstractStorageStatusPoller implements UserTester
{
	
	public static SANLogger out=new SANLogger(ArecaRaidStatusPoller.class.getName());
	/**
	 * Selected by position, never by value: the "enterpriseOid" user property is parsed as an
	 * index, so only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] enterpriseOid=new String[] {"18928","20538"};
	
	
	/**
	 * Returns -1 once the whole poll has been saved and sent. If any step throws, it returns the
	 * object's existing status unchanged.
	 */
	public int test(ManagedObject mObj,TopoAPI topoApi)
	{
		String moName=mObj.getName();
		int severity=mObj.getStatus();
		String entity=moName+"_STATE";
		try
		{
			// Nothing is persisted until DataAccess.update below, so an exception anywhere before
			// it discards every change made during this poll.
			DataObject arecaDO= DataAccess.constructDataObject();
			Long deviceId = mObj.getMoID();
			updateRaidStatus(arecaDO,deviceId,mObj,severity,topoApi);
			// Children whose name cannot be resolved, or whose type is not RAIDController, are
			// skipped. Each controller receives the parent device's status as its current
			// severity.
			List controllerList=Arrays.asList(mObj.getChildrenKeys());
			Iterator itr=controllerList.iterator();
			while(itr.hasNext())
			{
				ManagedObject childrenMO = topoApi.getByName((String)itr.next());
				if(childrenMO != null && childrenMO.getType().equalsIgnoreCase("RAIDController"))
				{
					updateRaidControllerStatus(arecaDO,deviceId,childrenMO,severity,topoApi,entity);
				}
			}
			DataAccess.update(arecaDO);
			// Forwards the same DataObject only after it has been written locally.
			MonitorNotifier.sendData(arecaDO,376,1,2);
			return -1;
		}catch(Exception e)
		{
			// The exception is logged in three forms; the caller then sees the unchanged severity.
			out.throwing(e);
			out.throwing("Exception while trying to perform status poll for "+mObj.getName(),e.getMessage(),e);
			out.warning("Exception while trying to perform status poll for"+mObj.getName()+e.getMessage());
			return severity;
		}
	}
	
	/**
	 * Each SNMP section below checks its own null result, so a section that gets no answer is
	 * skipped and the later sections still run. Any exception not caught inside propagates to
	 * test, and that poll's changes are then dropped.
	 */
	public static void updateRaidStatus(DataObject arecaDO, Long deviceId, ManagedObject mObj, int severity,TopoAPI topoApi) throws Exception
	{
		// The volume set, raid set and disk drive groups are passed to ArecaUtil.deleteOrInsert
		// before any SNMP data is written for them.
		ArecaUtil.deleteOrInsert(arecaDO,mObj, deviceId, "volumeSet");
		ArecaUtil.deleteOrInsert(arecaDO,mObj, deviceId, "raidSet");
		ArecaUtil.deleteOrInsert(arecaDO,mObj, deviceId, "diskDrive");
		int index=0;
		try
		{
			// A missing or non-numeric property is swallowed by the empty catch, which leaves
			// index at 0.
			index = Integer.parseInt(mObj.getUserProperty("enterpriseOid"));
		}
		catch(java.lang.Exception e)
		{
		}
		// For example, index 1 gives "20538", so the first OID below becomes
		// .1.3.6.1.4.1.20538.1.1.1.27.0.
		String enterprise=enterpriseOid[index];
		String[] childrenKeys=mObj.getChildrenKeys();
		TopoObject topoObject=null;
		try {
			// Every SNMP request in this method targets the IP address of the first child, not of
			// mObj. If no child exists or the checkout fails, the method logs and returns before
			// any SNMP polling.
			topoObject = (TopoObject) topoApi.checkOut(childrenKeys[0],2);
		} catch (Exception e1) {
			out.throwing("SAN::::ArecaStatusPoller::Problem while getting TopoObject for ArecaRaid", e1.getMessage(),e1);
			return;
		}

		String moName = mObj.getName();
		topoApi.updateObject(topoObject, true, true);
		// The stored credentials are reused, but the host is overridden with that child's address.
		Properties deviceProps=CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", topoObject.getIpAddress());
		SnmpTarget target=new SANUtil().buildSNMPTarget(deviceProps);
		// Version 1 is forced after building the target. Attempting partial results lets a GET
		// return the OIDs that answered even when others fail.
		target.setSnmpVersion( SnmpAPI.SNMP_VERSION_1 );
		target.setAttemptPartial(true);
		
		/**********************SYSTEM INFO*************************/
		target.setObjectIDList(new String[]{".1.3.6.1.4.1."+enterprise+".1.1.1.27.0",".1.3.6.1.4.1."+enterprise+".1.1.1.28.0"});
		// A null result skips this section. Otherwise each value is formatted with a unit; for
		// example, 80 and 115200 become "80%" and "115200bps", and an unreadable value becomes 0.
		SnmpVar[] systemVar = target.snmpGetVariables();
		if(systemVar != null)
		{
			String rebuildRate=SnmpUtil.getIntValue(systemVar[0],0)+"%";
			String baudRate=SnmpUtil.getIntValue(systemVar[1],0)+"bps";
			ArecaUtil.updateArecaRaidRow(arecaDO,deviceId,rebuildRate,baudRate);
		}
		/************************HARDWARE info***********************/
		target.setObjectIDList(new String[]{".1.3.6.1.4.1."+enterprise+".1.1.2.1.0",".1.3.6.1.4.1."+enterprise+".1.1.2.2.0",".1.3.6.1.4.1."+enterprise+".1.1.2.3.0",
												".1.3.6.1.4.1."+enterprise+".1.1.2.4.0",".1.3.6.1.4.1."+enterprise+".1.1.2.5.0",".1.3.6.1.4.1."+enterprise+".1.1.2.6.0",
												".1.3.6.1.4.1."+enterprise+".1.1.2.7.0",".1.3.6.1.4.1."+enterprise+".1.1.2.8.0",".1.3.6.1.4.1."+enterprise+".1.1.2.15.0"});

		// Nine scalars are read in a fixed order. Positions 1 to 6 are voltages, 7 is the UPS
		// code, and 8 (battery) is used as text from processResponse rather than as an integer.
		SnmpVar[] hwMonitorArr = target.snmpGetVariables();		
		if(hwMonitorArr != null)
		{
			String[] resultArr=SnmpUtil.processResponse(hwMonitorArr);
			int ctlrTemp=SnmpUtil.getIntValue(hwMonitorArr[0],0);
			String powerSupply12V=ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[1],0));
			String powerSupply5V=ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[2],0));
			String powerSupply3V=ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[3],0));
			String ddr2V=ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[4],0));
			String cpu1V=ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[5],0));
			String sata1V=ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[6],0));
			String upsStatus=ArecaUtil.getUPSStatus(SnmpUtil.getIntValue(hwMonitorArr[7],0));
			String batteryStatus=resultArr[8];
			ArecaUtil.updateArecaHWMonitorTableRow(arecaDO,deviceId,ctlrTemp,powerSupply12V,powerSupply5V,powerSupply3V,ddr2V,cpu1V,sata1V,upsStatus,batteryStatus);
		}

		
		/*********************POWER SUPPLY INFO******************/
		String[] HW_POWER_ATTRIBUTES={".1.3.6.1.4.1."+enterprise+".1.1.2.12.1.1",".1.3.6.1.4.1."+enterprise+".1.1.2.12.1.2"};
		target.setObjectIDList(HW_POWER_ATTRIBUTES);
		// The walk is rearranged into one row per table entry, with columns in the same order as
		// HW_POWER_ATTRIBUTES. Null rows, and rows whose variables cannot be extracted, are
		// skipped.
		SnmpVarBind[][] psVarbindArr=SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),HW_POWER_ATTRIBUTES,0);
		if(psVarbindArr != null)
		{
			for(int i=0;i<psVarbindArr.length;i++)
			{
				SnmpVarBind[] powerVarbind=psVarbindArr[i];
				if(powerVarbind != null)
				{
					SnmpVar[] psVarArr= SnmpUtil.getVariablesFromVarBinds(powerVarbind);
					if(psVarArr!=null)
					{
						// An unreadable index column falls back to the row position plus one, so
						// the third row becomes power supply 3.
						int psIndex=SnmpUtil.getIntValue(psVarArr[0],(i+1));
						String psState=ArecaUtil.getPowerSupplyState(SnmpUtil.getIntValue(psVarArr[1],0));
						ArecaUtil.updateArecaPowerSupplyRow(arecaDO,deviceId,psIndex,psState);
					}
				}
			}
		}

		/*********************FAN INFO****************************/
		String[] HW_FAN_ATTRIBUTES={".1.3.6.1.4.1."+enterprise+".1.1.2.13.1.1",".1.3.6.1.4.1."+enterprise+".1.1.2.13.1.2"};
		target.setObjectIDList(HW_FAN_ATTRIBUTES);
		SnmpVarBind[][] fanVarbindArr=SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),HW_FAN_ATTRIBUTES,0);
		if(fanVarbindArr != null)
		{
			for(int i=0;i<fanVarbindArr.length;i++)
			{
				SnmpVarBind[] fanVarbind=fanVarbindArr[i];
				if(fanVarbind != null)
				{
					SnmpVar[] fanVarArr= SnmpUtil.getVariablesFromVarBinds(fanVarbind);
					if(fanVarArr != null)
					{
						int fanIndex=SnmpUtil.getIntValue(fanVarArr[0],(i+1));
						// For example, a reading of 3200 is stored as "3200rpm".
						String fanSpeed=SnmpUtil.getIntValue(fanVarArr[1],0)+"rpm";
						ArecaUtil.updateArecaFanRow(arecaDO,deviceId,fanIndex,fanSpeed);
					}
				}
			}
		}

		/*****************HARDWARE HDD INFO (Temperatures of the drives inserted in Hardware Monitor Window)***********************/
		String[] HW_HDD_ATTRIBUTES={".1.3.6.1.4.1."+enterprise+".1.1.2.14.1.1",".1.3.6.1.4.1."+enterprise+".1.1.2.14.1.2"};
		target.setObjectIDList(HW_HDD_ATTRIBUTES);
		SnmpVarBind[][] hwHddVarbindArr=SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),HW_HDD_ATTRIBUTES,0);
		if(hwHddVarbindArr != null)
		{
			for(int hwHddPos=0;hwHddPos<hwHddVarbindArr.length;hwHddPos++)
			{
				SnmpVarBind[] hwHddVarbind=hwHddVarbindArr[hwHddPos];
				if(hwHddVarbind != null)
				{
					SnmpVar[] hwHddVarArr= SnmpUtil.getVariablesFromVarBinds(hwHddVarbind);
					if(hwHddVarArr != null)
					{
						// Same fallback as the other tables: an unreadable index becomes the row
						// position plus one.
						int hwHddIndex=SnmpUtil.getIntValue(hwHddVarArr[0],(hwHddPos+1));
						int hddTemperature=SnmpUtil.getIntValue(hwHddVarArr[1],0);
						ArecaUtil.updateArecaHWHDDTable(arecaDO,deviceId,hwHddIndex,hddTemperature);
					}
				}
			}
		}


		/***********************HDD INFO**********************************/
		ArrayList diskList = new ArrayList();
		// The raw value of column 4 is summed over every disk row that is read, in the device's
		// own units, and converted to TB further down.
		int totalCapacityOfRaid = 0;
		int noOfDrives = 0;
		int enterpriseOid=index;
		// This OID list is not built from the enterprise string; it comes from
		// ArecaUtil.HDD_ATTRIBUTES at the same index. Each row is read at columns 0 to 8, so every
		// list there needs at least nine columns.
		target.setObjectIDList(ArecaUtil.HDD_ATTRIBUTES[enterpriseOid]);
		SnmpVarBind[][] hddVarbindArr=SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),ArecaUtil.HDD_ATTRIBUTES[enterpriseOid],0);
		if(hddVarbindArr != null)
		{
			for(int hddPos=0;hddPos<hddVarbindArr.length;hddPos++)
			{
				SnmpVarBind[] hddVarbind=hddVarbindArr[hddPos];
				if(hddVarbind != null)
				{
					SnmpVar[] hddVarArr= SnmpUtil.getVariablesFromVarBinds(hddVarbind);
					if(hddVarArr != null)
					{
						String[] hddResultArr=SnmpUtil.processResponse(hddVarArr);
						// The index falls back to the row position plus one, and that index also
						// names the disk's managed object.
						int hddIndex=SnmpUtil.getIntValue(hddVarArr[0],(hddPos+1));
						String hddName=hddResultArr[1];
						String hddSerialNo=hddResultArr[2];
						String hddFirmware=hddResultArr[3];
						String hddCapacity=ArecaUtil.convertCapacityToGB(SnmpUtil.getIntValue(hddVarArr[4],0));
						totalCapacityOfRaid=totalCapacityOfRaid+SnmpUtil.getIntValue(hddVarArr[4],0);
						String hddPIO="Mode "+SnmpUtil.getIntValue(hddVarArr[5],0);
						int hddCudma=SnmpUtil.getIntValue(hddVarArr[6],0);
						int hddSudma=SnmpUtil.getIntValue(hddVarArr[7],0);
						String hddState=hddResultArr[8];
						/** Storing the drive details in the tree structure **/
						Properties diskProp = new Properties();
						// For example, device 1201 with drive 4 gives "DISK_1201_4", placed under
						// the device's name as parent.
						String diskMOName = "DISK_"+deviceId+"_"+hddIndex;
						out.info("[ ArecaRaidDataModeller - modelArecaRaid ] Disk MO Name = "+diskMOName);
						diskProp.put("MO_PARENT_NAME", moName);
						diskProp.put("MO_NAME", diskMOName);
						diskProp.put("MO_DISPLAY_NAME", hddName);
						diskProp.put("MO_TYPE", "DISK");
						diskProp.put("MO_IS_CONTAINER", "false");
						diskProp.put("FIRMWARE_VERSION", hddFirmware);
						diskProp.put("SERIAL_NUMBER", hddSerialNo);
						diskProp.put("PARENT_ID", deviceId);
						diskProp.put("RAW_CAPACITY", hddCapacity);
						diskProp.put("CONFIGURED_CAPACITY", hddCapacity);
						diskProp.put("ONLINE_STATE", hddState);
						diskProp.put("PIO_MODE",  hddPIO);
						diskProp.put("CUDMA_MODE", hddCudma);
						diskProp.put("SUDMA_MODE", hddSudma);
						// Only rows that yield variables are counted, so NO_OF_DRIVES matches the
						// size of diskList.
						noOfDrives++;
						diskList.add(diskProp);
					}
				}
			}

		}
		try{
			// A failure here is only logged, so the capacity, drive count, raid sets and volume
			// sets are still written.
			SANDiskUtil.updateDiskDrives(arecaDO,"19", deviceId, diskList);
		}
		catch (Exception e) {
			out.warning("[ ArecaRaidStatusPoller - updateRaidStatus ] Exception while updating disk drive information. Message = "+e.getMessage());
			out.throwing(e);
		}
		// Divides by 2^20 and truncates to two decimals. For example, 3000000 / 1048576 =
		// 2.861..., times 100 = 286.1, cast to 286, then 2.86, which gives "2.86TB".
		double capacityInTB=totalCapacityOfRaid/(Math.pow(2,20));
		long capacityTBInLong=(long)(capacityInTB*100);
		String totalCapacityOfRaidInGB=capacityTBInLong/100.0+"TB";
		// The Raid table row is located by DEVICE_ID for both cell updates.
		Hashtable keyColumn= new Hashtable();
		keyColumn.put("DEVICE_ID",deviceId);

		SANDBUtil.updateCellValueBasedOnDeviceId(arecaDO,keyColumn,"Raid","SYSTEM_CAPACITY",totalCapacityOfRaidInGB);
		SANDBUtil.updateCellValueBasedOnDeviceId(arecaDO,keyColumn,"Raid","NO_OF_DRIVES",new Integer(noOfDrives));

		/*****************RAID SET INFO*******************************/
		String[] RAIDSET_ATTRIBUTES={".1.3.6.1.4.1."+enterprise+".1.1.4.1.1.1",".1.3.6.1.4.1."+enterprise+".1.1.4.1.1.4",".1.3.6.1.4.1."+enterprise+".1.1.4.1.1.5",
								     ".1.3.6.1.4.1."+enterprise+".1.1.4.1.1.6",".1.3.6.1.4.1."+enterprise+".1.1.4.1.1.7"};
		target.setObjectIDList(RAIDSET_ATTRIBUTES);
		// Each row holds, in order: number, state, total, free and member disk capacity.
		SnmpVarBind[][] raidSetVarbindArr=SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),RAIDSET_ATTRIBUTES,0);
		double configured = 0.0d;
		double free=0.0d;
		double used=0.0d;
		if(raidSetVarbindArr != null)
		{
			for(int raidSetPos=0;raidSetPos<raidSetVarbindArr.length;raidSetPos++)
			{
				SnmpVarBind[] raidSetVarbind=raidSetVarbindArr[raidSetPos];
				if(raidSetVarbind != null)
				{
					SnmpVar[] raidSetVar= SnmpUtil.getVariablesFromVarBinds(raidSetVarbind);
					if(raidSetVar != null)
					{
						String[] raidSetResultArr=SnmpUtil.processResponse(raidSetVar);
						int raidSetNumber=SnmpUtil.getIntValue(raidSetVar[0],(raidSetPos+1));
						String raidState=raidSetResultArr[1];
						String totalCapacity=ArecaUtil.convertCapacityToGB(SnmpUtil.getIntValue(raidSetVar[2],0));
						String freeCapacity=ArecaUtil.convertCapacityToGB(SnmpUtil.getIntValue(raidSetVar[3],0));
						String memDiskCapacity=ArecaUtil.convertCapacityToGB(SnmpUtil.getIntValue(raidSetVar[4],0));
						ArecaUtil.updateArecaRaidSetRow(arecaDO,deviceId,raidSetNumber,raidState,totalCapacity,freeCapacity,memDiskCapacity);
						// Parses the text produced by convertCapacityToGB by taking what comes
						// before "GB" and dividing by 1024, so "2048GB" adds 2.0. Text that does
						// not start with a number makes parseDouble throw, and the whole poll is
						// discarded.
						configured=configured+Double.parseDouble(totalCapacity.split("GB")[0])/1024;
						free=free+Double.parseDouble(freeCapacity.split("GB")[0])/1024;
					}
				}
			}
			// Used is derived as configured minus free. updateRaidCapacity is called only when the
			// walk returned a table, even if every row was skipped.
			used=configured-free;
			ArecaUtil.updateRaidCapacity(arecaDO,deviceId,configured,free,used);
		}

		/*****************VOLUME SET INFO*******************************/
		String[] VOLSET_ATTRIBUTES={".1.3.6.1.4.1."+enterprise+".1.1.5.1.1.1",".1.3.6.1.4.1."+enterprise+".1.1.5.1.1.5",".1.3.6.1.4.1."+enterprise+".1.1.5.1.1.6",
								    ".1.3.6.1.4.1."+enterprise+".1.1.5.1.1.7",".1.3.6.1.4.1."+enterprise+".1.1.5.1.1.12",".1.3.6.1.4.1."+enterprise+".1.1.5.1.1.14",
								    ".1.3.6.1.4.1."+enterprise+".1.1.5.1.1.15",".1.3.6.1.4.1."+enterprise+".1.1.5.1.1.16",".1.3.6.1.4.1."+enterprise+".1.1.5.1.1.17"};
		target.setObjectIDList(VOLSET_ATTRIBUTES);
		// Nine columns per volume: number, state, progress, cluster, stripes, cache, tag, maximum
		// speed and current speed. The four coded values are mapped through ArecaUtil, and the two
		// speeds are kept as returned text.
		SnmpVarBind[][] volSetVarbindArr=SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),VOLSET_ATTRIBUTES,0);
		if(volSetVarbindArr != null)
		{
			for(int volSetPos=0;volSetPos<volSetVarbindArr.length;volSetPos++)
			{
				SnmpVarBind[] volSetVarbind=volSetVarbindArr[volSetPos];
				if(volSetVarbind != null)
				{
					SnmpVar[] volSetVar= SnmpUtil.getVariablesFromVarBinds(volSetVarbind);
					if(volSetVar != null)
					{
						String[] volSetResultArr=SnmpUtil.processResponse(volSetVar);
						int volNumber=SnmpUtil.getIntValue(volSetVar[0],(volSetPos+1));
						String volState=volSetResultArr[1];
						String volProgress=SnmpUtil.getIntValue(volSetVar[2],0)+"%";
						String volCluster=ArecaUtil.getVolumeCluster(SnmpUtil.getIntValue(volSetVar[3],0));
						String volStripes=ArecaUtil.getVolumeStripes(SnmpUtil.getIntValue(volSetVar[4],0));
						String volCache=ArecaUtil.getVolumeCache(SnmpUtil.getIntValue(volSetVar[5],0));
						String volTag=ArecaUtil.getVolumeTag(SnmpUtil.getIntValue(volSetVar[6],0));
						String volMaxSpeed=volSetResultArr[7];
						String volCurSpeed=volSetResultArr[8];
						ArecaUtil.updateArecaVolumeSetRow(arecaDO,deviceId,volNumber,volState,volProgress,volCluster,volStripes,volCache,volTag,volMaxSpeed,volCurSpeed);
					}
				}
			}
		}

	}

	
/*******************************************CONTROLLER INFO**************************************/
	public static void updateRaidControllerStatus(DataObject arecaDO, Long deviceId, ManagedObject mObj, int currentSeverity,TopoAPI topoApi,String entity) throws Exception
	{
		int index=0;
		try
		{
			// Same index rule as updateRaidStatus, but read from the controller's own user
			// property.
			index = Integer.parseInt(mObj.getUserProperty("enterpriseOid"));
		}
		catch(java.lang.Exception e)
		{
		}
		String enterprise=enterpriseOid[index];
		// The controller object is cast to TopoObject, so unlike updateRaidStatus it is polled at
		// its own address.
		String ipAddress =((TopoObject) mObj).getIpAddress();

		Properties deviceProps=CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ((TopoObject) mObj).getIpAddress());
		SnmpTarget target=new SANUtil().buildSNMPTarget(deviceProps);
		target.setAttemptPartial(true);
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);

		/*******************SYSTEM INFO******************************/

		String[] CONTROLLER_ATTRIBUTES={".1.3.6.1.4.1."+enterprise+".1.1.1.8.0",".1.3.6.1.4.1."+enterprise+".1.1.1.9.0",
				    ".1.3.6.1.4.1."+enterprise+".1.1.1.10.0",".1.3.6.1.4.1."+enterprise+".1.1.1.11.0",
				    ".1.3.6.1.4.1."+enterprise+".1.1.1.12.0",".1.3.6.1.4.1."+enterprise+".1.1.1.13.0"};
		target.setObjectIDList(CONTROLLER_ATTRIBUTES);
		// Six scalars: CPU speed, three caches mapped by getSystemCache, memory size and memory
		// speed, in that order.
		SnmpVar[] controllerVarArr = target.snmpGetVariables();
		if(controllerVarArr != null)
		{
			String cpuSpeed=SnmpUtil.getIntValue(controllerVarArr[0],0)+"MHz";
			String siICache=ArecaUtil.getSystemCache(SnmpUtil.getIntValue(controllerVarArr[1],0));
			String siDCache=ArecaUtil.getSystemCache(SnmpUtil.getIntValue(controllerVarArr[2],0));
			String siSCache=ArecaUtil.getSystemCache(SnmpUtil.getIntValue(controllerVarArr[3],0));
			String siMemory=SnmpUtil.getIntValue(controllerVarArr[4],0)+"MB";
			String memSpeed=SnmpUtil.getIntValue(controllerVarArr[5],0)+"MHz";
			ArecaUtil.updateArecaRaidControllerRow(arecaDO,deviceId,cpuSpeed,siICache,siDCache,siSCache,siMemory,memSpeed);
		}
		else
		{
			// Only error code 22 leads to an event; any other failure is logged at finest and the
			// controller row is left untouched.
			int agenterrorCode = target.getErrorCode();
			if (agenterrorCode == 22)
			{
				//Something went wrong with the agent.Probably it is down
				int severity = 3;
				// currentSeverity is the parent device's status passed in from test, so no event
				// is raised when that status already equals 3.
				if (severity != currentSeverity)
				{
					Properties props = new Properties();
					props.setProperty("hostName",ipAddress);
					props.setProperty("pingTimeout","3");
					props.setProperty("pingRetries","5");

					String eventMessage = "";
					// With a 3 timeout and 5 retries, the ping tells an unreachable host apart
					// from a reachable host whose SNMP agent is not answering.
					if ( Ping.ping(props) == false)
					{
						eventMessage = "RAID CONTROLLER STATUS:IP NOT REACHABLE";
					}
					else
					{
						eventMessage = "RAID CONTROLLER STATUS:SNMP AGENT DOWN";
					}
					HashMap<String,String> eventProps = new HashMap<String,String>();
					eventProps.put("category", "RAID");
					eventProps.put("severity", String.valueOf(severity));
					// The event's source is the parent device, while moName names the controller
					// itself.
					eventProps.put("sourceMoName",mObj.getParentKey());
					eventProps.put("moName", mObj.getName());
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(mObj.getParentKey()));
					eventProps.put("status", "DOWN");
					eventProps.put("componentName", "RaidController");
					generateEvent(eventProps);
				}
			}
			else
			{
				out.finest("SAN::::ArecaRaidStatusPoller::::updateRaidControllerStatus::Snmp Request failed for ip:"+ ipAddress+"errorcode"+agenterrorCode);
			}
		}
	}
	
}
