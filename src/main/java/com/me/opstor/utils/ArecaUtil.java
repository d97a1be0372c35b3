/*
 * Turns SNMP readings from two vendors' RAID controllers into rows of the Areca tables. It holds
 * OID arrays whose row 0 and row 1 differ only in the enterprise branch, converters that turn raw
 * integers into display text, add methods that build one Row per table and append it to the
 * caller's DataObject, and update methods that rewrite columns through SANDBUtil, keyed by
 * DEVICE_ID plus a table index. deleteOrInsert ties these together for volume sets and raid sets.
 * It walks the device over SNMP v1, inserts rows for indexes not yet stored, refreshes the
 * matching count on ArecaRaid and deletes rows whose index the device no longer reports. Update
 * methods catch their errors and report them as a false return, while add methods and
 * updateRaidCapacity let exceptions propagate.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

public class ArecaUtil{
	/**
	 * Scalar OIDs, one row per vendor, each with the same 16 suffixes in the same order. Code that
	 * picks a row by vendor index therefore reads matching positions in either row. Instances
	 * ending in .0 are single SNMP scalar values rather than table columns.
	 */
	public static final String[][] SYSTEM_ATTRIBUTES = {
		// For Areca
		{
		".1.3.6.1.4.1.18928.1.1.1.1.0",".1.3.6.1.4.1.18928.1.1.1.2.0",".1.3.6.1.4.1.18928.1.1.1.3.0",
		".1.3.6.1.4.1.18928.1.1.1.4.0",".1.3.6.1.4.1.18928.1.1.1.5.0",".1.3.6.1.4.1.18928.1.1.1.6.0",
		".1.3.6.1.4.1.18928.1.1.1.14.0",".1.3.6.1.4.1.18928.1.1.1.15.0",".1.3.6.1.4.1.18928.1.1.1.16.0",
		".1.3.6.1.4.1.18928.1.1.1.17.0",".1.3.6.1.4.1.18928.1.1.1.18.0",".1.3.6.1.4.1.18928.1.1.1.22.0",
		".1.3.6.1.4.1.18928.1.1.1.25.0",".1.3.6.1.4.1.18928.1.1.1.26.0",".1.3.6.1.4.1.18928.1.1.1.27.0",
		".1.3.6.1.4.1.18928.1.1.1.28.0"
		},
		// For Fibrenetix
		{
			".1.3.6.1.4.1.20538.1.1.1.1.0",".1.3.6.1.4.1.20538.1.1.1.2.0",
			".1.3.6.1.4.1.20538.1.1.1.3.0",".1.3.6.1.4.1.20538.1.1.1.4.0",
			".1.3.6.1.4.1.20538.1.1.1.5.0",".1.3.6.1.4.1.20538.1.1.1.6.0",
			".1.3.6.1.4.1.20538.1.1.1.14.0",".1.3.6.1.4.1.20538.1.1.1.15.0",
			".1.3.6.1.4.1.20538.1.1.1.16.0",".1.3.6.1.4.1.20538.1.1.1.17.0",
			".1.3.6.1.4.1.20538.1.1.1.18.0",".1.3.6.1.4.1.20538.1.1.1.22.0",
			".1.3.6.1.4.1.20538.1.1.1.25.0",".1.3.6.1.4.1.20538.1.1.1.26.0",
			".1.3.6.1.4.1.20538.1.1.1.27.0",".1.3.6.1.4.1.20538.1.1.1.28.0"
		}
	}; //End of system attributes for Areca & Fibrenetix RAID
	
	/**
	 * Hardware-monitor scalars, 9 per vendor row. Both rows keep identical suffixes, so a position
	 * means the same reading for either vendor.
	 */
	public static final String[][] HW_MONITOR_ATTRIBUTES = {
		// For Areca
		{
		".1.3.6.1.4.1.18928.1.1.2.1.0",".1.3.6.1.4.1.18928.1.1.2.2.0",".1.3.6.1.4.1.18928.1.1.2.3.0",
		".1.3.6.1.4.1.18928.1.1.2.4.0",".1.3.6.1.4.1.18928.1.1.2.5.0",".1.3.6.1.4.1.18928.1.1.2.6.0",
		".1.3.6.1.4.1.18928.1.1.2.7.0",".1.3.6.1.4.1.18928.1.1.2.8.0",".1.3.6.1.4.1.18928.1.1.2.15.0"
		},
		// For Fibrenetix
		{
			".1.3.6.1.4.1.20538.1.1.2.1.0",".1.3.6.1.4.1.20538.1.1.2.2.0",".1.3.6.1.4.1.20538.1.1.2.3.0",
			".1.3.6.1.4.1.20538.1.1.2.4.0",".1.3.6.1.4.1.20538.1.1.2.5.0",".1.3.6.1.4.1.20538.1.1.2.6.0",
			".1.3.6.1.4.1.20538.1.1.2.7.0",".1.3.6.1.4.1.20538.1.1.2.8.0",".1.3.6.1.4.1.20538.1.1.2.15.0"
		}
	}; //End of HW Monitor attributes for Areca & Fibrenetix RAID
	
	/**
	 * These are table column OIDs with no instance suffix, so they are walked row by row rather
	 * than fetched as single values. Each vendor row has the same two columns.
	 */
	public static final String[][] HW_POWER_ATTRIBUTES = {
		// For Areca
		{
		".1.3.6.1.4.1.18928.1.1.2.12.1.1",".1.3.6.1.4.1.18928.1.1.2.12.1.2"
		},
		// For Fibrenetix
		{
			".1.3.6.1.4.1.20538.1.1.2.12.1.1",".1.3.6.1.4.1.20538.1.1.2.12.1.2"
		}
	}; //End of HW Power supply attributes for Areca & Fibrenetix RAID
	
	/**
	 * Same two-column table layout as the power-supply array, for the fan table.
	 */
	public static final String[][] HW_FAN_ATTRIBUTES = {
		// For Areca
		{
		".1.3.6.1.4.1.18928.1.1.2.13.1.1",".1.3.6.1.4.1.18928.1.1.2.13.1.2"
		},
		// For Fibrenetix
		{
		".1.3.6.1.4.1.20538.1.1.2.13.1.1",".1.3.6.1.4.1.20538.1.1.2.13.1.2"
	}
	}; //End of HW Fan attributes for Areca & Fibrenetix RAID

	/**
	 * Same two-column table layout, for the per-disk hardware table.
	 */
	public static final String[][] HW_HDD_ATTRIBUTES = {
		// For Areca
		{
		".1.3.6.1.4.1.18928.1.1.2.14.1.1",".1.3.6.1.4.1.18928.1.1.2.14.1.2"
		},
		// For Fibrenetix
		{
		".1.3.6.1.4.1.20538.1.1.2.14.1.1",".1.3.6.1.4.1.20538.1.1.2.14.1.2"
	}
	}; //End of HW HDD attributes for Areca & Fibrenetix RAID
	
	/**
	 * Nine columns of the disk table for each vendor, listed in column order 1 to 9.
	 */
	public static final String[][] HDD_ATTRIBUTES = {
		// For Areca
		{
			".1.3.6.1.4.1.18928.1.1.3.1.1.1",".1.3.6.1.4.1.18928.1.1.3.1.1.2",".1.3.6.1.4.1.18928.1.1.3.1.1.3",
			".1.3.6.1.4.1.18928.1.1.3.1.1.4",".1.3.6.1.4.1.18928.1.1.3.1.1.5",".1.3.6.1.4.1.18928.1.1.3.1.1.6",
			".1.3.6.1.4.1.18928.1.1.3.1.1.7",".1.3.6.1.4.1.18928.1.1.3.1.1.8",
			".1.3.6.1.4.1.18928.1.1.3.1.1.9"
		},
		// For Fibrenetix
		{
			".1.3.6.1.4.1.20538.1.1.3.1.1.1",".1.3.6.1.4.1.20538.1.1.3.1.1.2",
			".1.3.6.1.4.1.20538.1.1.3.1.1.3",".1.3.6.1.4.1.20538.1.1.3.1.1.4",
			".1.3.6.1.4.1.20538.1.1.3.1.1.5",".1.3.6.1.4.1.20538.1.1.3.1.1.6",
			".1.3.6.1.4.1.20538.1.1.3.1.1.7",".1.3.6.1.4.1.20538.1.1.3.1.1.8",
			".1.3.6.1.4.1.20538.1.1.3.1.1.9"
		}
	}; //End of HDD attributes for Areca & Fibrenetix RAID
	
	/**
	 * Raid-set table columns 1 to 8. deleteOrInsert reads the walked values by position, so
	 * position k is column k+1: index 0, name 1, member disks 2, state 3, three capacities 4 to 6
	 * and channels 7. Reordering this array shifts every field read there.
	 */
	public static final String[][] RAIDSET_ATTRIBUTES = {
		// For Areca
		{
			".1.3.6.1.4.1.18928.1.1.4.1.1.1",".1.3.6.1.4.1.18928.1.1.4.1.1.2",".1.3.6.1.4.1.18928.1.1.4.1.1.3",
			".1.3.6.1.4.1.18928.1.1.4.1.1.4",".1.3.6.1.4.1.18928.1.1.4.1.1.5",".1.3.6.1.4.1.18928.1.1.4.1.1.6",
			".1.3.6.1.4.1.18928.1.1.4.1.1.7",
			".1.3.6.1.4.1.18928.1.1.4.1.1.8"
		},
		// For Fibrenetix
		{
			".1.3.6.1.4.1.20538.1.1.4.1.1.1",".1.3.6.1.4.1.20538.1.1.4.1.1.2",
			".1.3.6.1.4.1.20538.1.1.4.1.1.3",".1.3.6.1.4.1.20538.1.1.4.1.1.4",
			".1.3.6.1.4.1.20538.1.1.4.1.1.5",".1.3.6.1.4.1.20538.1.1.4.1.1.6",
			".1.3.6.1.4.1.20538.1.1.4.1.1.7",
			".1.3.6.1.4.1.20538.1.1.4.1.1.8"
		}
	}; //End of RaidSet attributes for Areca & Fibrenetix RAID
	
	/**
	 * Volume-set table columns 1 to 17, read by position in deleteOrInsert (index 0 up to the two
	 * speed strings at 15 and 16). Both vendor rows must stay the same length, or the higher
	 * positions go out of range for one vendor.
	 */
	public static final String[][] VOLSET_ATTRIBUTES = {
		// For Areca
		{
			".1.3.6.1.4.1.18928.1.1.5.1.1.1",".1.3.6.1.4.1.18928.1.1.5.1.1.2",".1.3.6.1.4.1.18928.1.1.5.1.1.3",
			".1.3.6.1.4.1.18928.1.1.5.1.1.4",".1.3.6.1.4.1.18928.1.1.5.1.1.5",".1.3.6.1.4.1.18928.1.1.5.1.1.6",
			".1.3.6.1.4.1.18928.1.1.5.1.1.7",".1.3.6.1.4.1.18928.1.1.5.1.1.8",
			".1.3.6.1.4.1.18928.1.1.5.1.1.9",".1.3.6.1.4.1.18928.1.1.5.1.1.10",
			".1.3.6.1.4.1.18928.1.1.5.1.1.11",".1.3.6.1.4.1.18928.1.1.5.1.1.12",
			".1.3.6.1.4.1.18928.1.1.5.1.1.13",".1.3.6.1.4.1.18928.1.1.5.1.1.14",
			".1.3.6.1.4.1.18928.1.1.5.1.1.15",".1.3.6.1.4.1.18928.1.1.5.1.1.16",
			".1.3.6.1.4.1.18928.1.1.5.1.1.17"
		},
		// For Fibrenetix
		{
			".1.3.6.1.4.1.20538.1.1.5.1.1.1",".1.3.6.1.4.1.20538.1.1.5.1.1.2",
			".1.3.6.1.4.1.20538.1.1.5.1.1.3",".1.3.6.1.4.1.20538.1.1.5.1.1.4",
			".1.3.6.1.4.1.20538.1.1.5.1.1.5",".1.3.6.1.4.1.20538.1.1.5.1.1.6",
			".1.3.6.1.4.1.20538.1.1.5.1.1.7",".1.3.6.1.4.1.20538.1.1.5.1.1.8",
			".1.3.6.1.4.1.20538.1.1.5.1.1.9",".1.3.6.1.4.1.20538.1.1.5.1.1.10",
			".1.3.6.1.4.1.20538.1.1.5.1.1.11",".1.3.6.1.4.1.20538.1.1.5.1.1.12",
			".1.3.6.1.4.1.20538.1.1.5.1.1.13",".1.3.6.1.4.1.20538.1.1.5.1.1.14",
			".1.3.6.1.4.1.20538.1.1.5.1.1.15",".1.3.6.1.4.1.20538.1.1.5.1.1.16",
			".1.3.6.1.4.1.20538.1.1.5.1.1.17"
		}
	}; //End of VolumeSet attributes for Areca & Fibrenetix RAID
	
	/**
	 * Controller scalars with suffixes 7 to 13, which are exactly the suffixes skipped in
	 * SYSTEM_ATTRIBUTES. There are 7 per vendor row.
	 */
	public static final String[][] CONTROLLER_ATTRIBUTES = {
		// For Areca
		{
			".1.3.6.1.4.1.18928.1.1.1.7.0",".1.3.6.1.4.1.18928.1.1.1.8.0",".1.3.6.1.4.1.18928.1.1.1.9.0",
			".1.3.6.1.4.1.18928.1.1.1.10.0",".1.3.6.1.4.1.18928.1.1.1.11.0",
			".1.3.6.1.4.1.18928.1.1.1.12.0",".1.3.6.1.4.1.18928.1.1.1.13.0"
		},
		// For Fibrenetix
		{
			".1.3.6.1.4.1.20538.1.1.1.7.0",".1.3.6.1.4.1.20538.1.1.1.8.0",
			".1.3.6.1.4.1.20538.1.1.1.9.0",".1.3.6.1.4.1.20538.1.1.1.10.0",
			".1.3.6.1.4.1.20538.1.1.1.11.0",".1.3.6.1.4.1.20538.1.1.1.12.0",
			".1.3.6.1.4.1.20538.1.1.1.13.0"
		}
	}; //End of RAID controller attributes for Areca & Fibrenetix RAID
	
	/**
	 * Shared by every static method here and the only non-final field. Failures are reported
	 * through it instead of being thrown.
	 */
	static SANLogger out = new SANLogger(ArecaUtil.class.getName());
	
	/**
	 * Only 0 maps to "No". Any other value, negatives included, maps to "Yes".
	 */
	public static String getECCCapability(int eccCapability){
		if(eccCapability == 0){
			return "No";
		}
		return "Yes";
	}
	
	/**
	 * Only exactly 1 maps to "Yes". Values 0, 2 and anything else map to "No".
	 */
	public static String getRaid6Engine(int raid6Engine){
		if(raid6Engine == 1){
			return "Yes";
		}
		return "No";
	}
	
	/**
	 * Only 1 maps to "JBOD". Every other value reads as "Normal".
	 */
	public static String getSystemUsage(int systemUsage){
		if(systemUsage == 1){
			return "JBOD";
		}
		return "Normal";
	}
	
	/**
	 * Exact matches only: 100 gives "ATA100", 150 gives "SATA150", and an unlisted value such as
	 * 120 falls through to plain "ATA".
	 */
	public static String getMaximumATASupported(int maxATA){
		switch(maxATA){		
		case 33: return "ATA33";
		
		case 66: return "ATA66";
		
		case 100: return "ATA100";
		
		case 133: return "ATA133";
		
		case 150: return "SATA150";
		}
		return "ATA";
	}
	
	/**
	 * Divides the raw integer by 1000 and truncates rather than rounds to two decimals. For
	 * example, 3319 becomes 3.319, then 331.9 after multiplying by 100, then 331, then "3.31V". An
	 * input of 5000 yields "5.0V".
	 */
	public static String getVoltageString(int voltage){
		// The cast to float must happen before the division, or integer division would drop the
		// fraction (3319/1000 would be 3).
		float volt = (float)voltage/1000;
		return (int)(volt*100)/100.0 + "V";
	}
	
	/**
	 * Only code 3 is treated as power loss. All other codes report "Ok".
	 */
	public static String getUPSStatus(int upsStatus){
		if(upsStatus==3){
			return "AC_Power_Loss";
		}
		return "Ok";
	}
	
	/**
	 * Only 0 means failed. Any non-zero state reads as "Ok".
	 */
	public static String getPowerSupplyState(int psState){
		if(psState == 0){
			return "Failed";
		}
		return "Ok";
	}
	
	/**
	 * Divides by 1024 and truncates to two decimals. For example, 2560 gives 2.5, then 250, then
	 * "2.5GB", and 1500 gives 1.4648..., then 146, then "1.46GB".
	 */
	public static String convertCapacityToGB(int capacity){
		float gbcapacity = (float)capacity/1024;
		return ((int)(gbcapacity * 100))/100.0 + "GB";
	}
	
	public static String getVolumeCluster(int volCluster){
		if(volCluster == 0){
			return "No";
		}
		return "Yes";
	}
	
	/**
	 * Maps exact power-of-two sizes from 4 KB to 128 KB to labels. For example, 65536 gives
	 * "64KB".
	 */
	public static String getVolumeStripes(int volStripes){
		switch(volStripes){
		case 4*1024: return "4KB";
		
		case 8*1024: return "8KB";
			
		case 16*1024: return "16KB";
			
		case 32*1024: return "32KB";
			
		case 64*1024: return "64KB";
			
		case 128*1024: return "128KB";
		}
		// Any other size is printed raw with no space before the unit. For example, 2048 gives
		// "2048bytes" and 0 gives "0bytes".
		return volStripes + "bytes";
	}
	
	/**
	 * Only 0 is write-through. Every non-zero value is reported as write-back.
	 */
	public static String getVolumeCache(int volCache){
		if(volCache == 0){
			return "Write-through";
		}
		return "Write-back";
	}
	
	/**
	 * Only 0 reads as disabled. Any other value reads as enabled.
	 */
	public static String getVolumeTag(int volTag){
		if(volTag == 0){
			return "Disabled";
		}
		return "Enabled";
	}
	
	/**
	 * Integer division truncates. For example, 65536 gives "64K", 1536 gives "1K", and anything
	 * under 1024 gives "0K". The 32768 branch returns the same "32K" the general expression would
	 * produce.
	 */
	public static String getSystemCache(int siCache){
		if(siCache == 32*1024){
			return "32K";
		}
		return (siCache/1024) + "K";
	}
	
	/**
	 * Builds one ArecaRaid row for the device from already formatted values. The row is only
	 * appended to the caller's DataObject; this method makes no SANDBUtil call.
	 */
	public static void addArecaRaidRow(DataObject raidObject, long raidId, String bootVersion,
			String masBrVersion, String eccCapability,int hostChannels, int hddSlots, 
			int raidSets, int volumeSets, String raid6Engine,String systemUsage, String maxATA,
			String rebuildRate, String baudRate ) throws Exception{
		
		Row systemRow = new Row("ArecaRaid");
		systemRow.set("DEVICE_ID",Long.valueOf(raidId));
		systemRow.set("BR_VERSION",bootVersion);
		systemRow.set("MAS_BR_VERSION",masBrVersion);
		systemRow.set("ECC_CAPABILITY",eccCapability);
		// The int counts are boxed to Integer and raidId to Long because Row.set takes objects.
		systemRow.set("NO_OF_HOSTCHNL",new Integer(hostChannels));
		systemRow.set("NO_OF_HDDSLOTS",new Integer(hddSlots));
		systemRow.set("NO_OF_RAIDSETS",new Integer(raidSets));
		systemRow.set("NO_OF_VOLSETS",new Integer(volumeSets));
		systemRow.set("RAID6_ENABLED",raid6Engine);
		systemRow.set("SYSTEM_USAGE",systemUsage);
		systemRow.set("MAX_ATA",maxATA);
		systemRow.set("REBUILD_RATE",rebuildRate);
		systemRow.set("BAUD_RATE",baudRate);
		
		raidObject.addRow(systemRow);
	}
	
	/**
	 * Builds the single ArecaRaidHWMonitor row for a device. The temperature is stored as an
	 * Integer, and every voltage and status is stored as the preformatted string passed in.
	 */
	public static void addArecaHWMonitorTableRow(DataObject raidObject, long raidId, int ctlrTemp,
			String powerSupply12V, String powerSupply5V, String powerSupply3V, 
			String ddr2V, String cpu1V,String sata1V,String upsStatus,
			String batteryStatus) throws Exception{
		
		Row hwRow = new Row("ArecaRaidHWMonitor");
		hwRow.set("DEVICE_ID",Long.valueOf(raidId));
		hwRow.set("CTLR_TEMP",new Integer(ctlrTemp));
		hwRow.set("PS_12V",powerSupply12V);
		hwRow.set("PS_5V",powerSupply5V);
		hwRow.set("PS_3V",powerSupply3V);
		hwRow.set("DDR_2V",ddr2V);
		hwRow.set("CPU_1V",cpu1V);
		hwRow.set("SATACHIP_1V",sata1V);
		hwRow.set("UPS_STATUS",upsStatus);
		hwRow.set("BATTERY_STATUS",batteryStatus);
		
		raidObject.addRow(hwRow);
	}
	
	/**
	 * One ArecaRaidPowerSupply row per supply. DEVICE_ID plus PS_INDEX form the key that
	 * updateArecaPowerSupplyRow later matches on.
	 */
	public static void addArecaPowerSupplyRow(DataObject raidObject, long raidId,
			int psIndex, String psState) throws Exception{
		
		Row psRow = new Row("ArecaRaidPowerSupply");
		psRow.set("DEVICE_ID",Long.valueOf(raidId));
		psRow.set("PS_INDEX",new Integer(psIndex));
		psRow.set("PS_STATE",psState);
		
		raidObject.addRow(psRow);
	}
	
	/**
	 * One ArecaRaidFan row per fan. DEVICE_ID plus FAN_INDEX form the key that updateArecaFanRow
	 * matches on.
	 */
	public static void addArecaFanRow(DataObject raidObject, long raidId,
			int fanIndex, String fanSpeed) throws Exception{
		
		Row fanRow = new Row("ArecaRaidFan");
		fanRow.set("DEVICE_ID",Long.valueOf(raidId));
		fanRow.set("FAN_INDEX",new Integer(fanIndex));
		fanRow.set("FAN_SPEED",fanSpeed);
		
		raidObject.addRow(fanRow);
	}

	
	/**
	 * One ArecaRaidHDDHW row per disk slot, holding only the temperature. DEVICE_ID plus HDD_INDEX
	 * are matched by updateArecaHWHDDTable.
	 */
	public static void addArecaHDDTempRow(DataObject raidObject, long raidId,
			int hddIndex, int hddTemp) throws Exception{
		
		Row hddTempRow = new Row("ArecaRaidHDDHW");
		hddTempRow.set("DEVICE_ID",Long.valueOf(raidId));
		hddTempRow.set("HDD_INDEX",new Integer(hddIndex));
		hddTempRow.set("HDD_TEMP",new Integer(hddTemp));
		
		raidObject.addRow(hddTempRow);
		
	}
	
	/**
	 * One ArecaRaidHDD row per disk. The DMA modes are kept as Integers and the capacity as the
	 * text given by the caller.
	 */
	public static void addArecaHDDTable(DataObject raidObject, long raidId, int hddIndex,
			String hddName, String hddSerialNo, String hddFirmware,
			String hddCapacity, String hddPIO, int hddCudma, int hddSudma, 
			String hddState) throws Exception{
		
		Row hddRow = new Row("ArecaRaidHDD");
		hddRow.set("DEVICE_ID",Long.valueOf(raidId));
		hddRow.set("HDD_INDEX",new Integer(hddIndex));
		hddRow.set("HDD_NAME",hddName);
		hddRow.set("HDD_SERIALNO",hddSerialNo);
		hddRow.set("HDD_FIRMWARE",hddFirmware);
		hddRow.set("HDD_CAPACITY",hddCapacity);
		hddRow.set("HDD_PIO",hddPIO);
		hddRow.set("HDD_CUDMA",new Integer(hddCudma));
		hddRow.set("HDD_SUDMA",new Integer(hddSudma));
		hddRow.set("HDD_STATE",hddState);
		
		raidObject.addRow(hddRow);
		
	}
	
	/**
	 * One ArecaRaidSet row. RS_INDEX is the raid-set number that deleteOrInsert compares, as text,
	 * against stored keys.
	 */
	public static void addArecaRaidSetRow(DataObject raidObject, long raidId, int raidSetNumber, String raidName,
			int memberDisks, String raidState, String totalCapacity,String freeCapacity, 
			String memDiskCapacity, String memDiskChannels) throws Exception{
		
		Row raidSetRow = new Row("ArecaRaidSet");
		raidSetRow.set("DEVICE_ID",Long.valueOf(raidId));
		raidSetRow.set("RS_INDEX",new Integer(raidSetNumber));
		raidSetRow.set("RS_NAME",raidName);
		raidSetRow.set("RS_MEMDISKS",new Integer(memberDisks));
		raidSetRow.set("RS_STATE",raidState);
		raidSetRow.set("RS_TOTCAPACITY",totalCapacity);
		raidSetRow.set("RS_FREECAPACITY",freeCapacity);
		raidSetRow.set("RS_MEMCAPACITY",memDiskCapacity);
		raidSetRow.set("RS_MEMCHANNELS",memDiskChannels);
		
		raidObject.addRow(raidSetRow);
		
	}
	
	/**
	 * One ArecaRaidVolumeSet row with all 17 volume attributes. VOL_INDEX is the key
	 * deleteOrInsert uses to decide insert versus delete.
	 */
	public static void addArecaVolumeSetRow(DataObject raidObject, long raidId, int volNumber,
			String volName, String volRaidName, String volCapacity, String volState,
			String volProgress, String volCluster, int volChannel, int volScsiId,
			int volScsiLun, String volRaidLevel, String volStripes, int numDisks,
			String volCache, String volTag, String volMaxSpeed, String volCurSpeed) throws Exception{
		
		Row volSetRow = new Row("ArecaRaidVolumeSet");
		volSetRow.set("DEVICE_ID",Long.valueOf(raidId));
		volSetRow.set("VOL_INDEX",new Integer(volNumber));
		volSetRow.set("VOL_NAME",volName);
		volSetRow.set("VOL_RAIDNAME",volRaidName);
		volSetRow.set("VOL_CAPACITY",volCapacity);
		volSetRow.set("VOL_STATE",volState);
		volSetRow.set("VOL_PROGRESS",volProgress);
		volSetRow.set("VOL_CLUSTER",volCluster);
		volSetRow.set("VOL_CHANNEL",new Integer(volChannel));
		volSetRow.set("VOL_SCSIID",new Integer(volScsiId));
		volSetRow.set("VOL_SCSI_LUN",new Integer(volScsiLun));
		volSetRow.set("VOL_RAIDLEVEL",volRaidLevel);
		volSetRow.set("VOL_STRIPES",volStripes);
		volSetRow.set("VOL_NUMDISKS",new Integer(numDisks));
		volSetRow.set("VOL_CACHE",volCache);
		volSetRow.set("VOL_TAG",volTag);
		volSetRow.set("VOL_MAXSPEED",volMaxSpeed);
		volSetRow.set("VOL_CURSPEED",volCurSpeed);
		
		raidObject.addRow(volSetRow);
		
	}
	
	/**
	 * The id passed in is stored under DEVICE_ID, the same column updateArecaRaidControllerRow
	 * keys on.
	 */
	public static void addArecaRaidControllerRow(DataObject raidObject,long raidControllerId, String cpuSpeed,
			String siICache, String siDCache, String siSCache, String siMemory, String memSpeed) throws Exception{
		
		Row controllerRow = new Row("ArecaRaidController");
		controllerRow.set("DEVICE_ID",Long.valueOf(raidControllerId));
		controllerRow.set("CPU_SPEED",cpuSpeed);
		controllerRow.set("INSTRUCTION_CACHE",siICache);
		controllerRow.set("DATA_CACHE",siDCache);
		controllerRow.set("SECONDARY_CACHE",siSCache);
		controllerRow.set("MEM_SIZE",siMemory);
		controllerRow.set("MEM_SPEED",memSpeed);
		
		raidObject.addRow(controllerRow);
		
	}
	
	/**
	 * Rewrites only the two ArecaRaid columns that change between polls. It returns true when
	 * SANDBUtil completes without an exception and false after any exception.
	 */
	public static boolean updateArecaRaidRow (DataObject raidObject, Long deviceId, String rebuildRate,
			String baudRate){
		try{
			// Keyed by DEVICE_ID alone, unlike the per-index tables below.
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			Properties systemProps = new Properties();
			// Properties is a Hashtable, so a null rate throws NullPointerException here, and the
			// method returns false without touching the table.
			systemProps.setProperty("REBUILD_RATE",rebuildRate);
			systemProps.setProperty("BAUD_RATE",baudRate);
			
			SANDBUtil.updateRowBasedOnDeviceId(raidObject, keyColumn, "ArecaRaid", systemProps);
			return true;
		}
		catch(Exception e){
			// Only a warning is logged, without the exception itself.
			out.warning("Exception while updating ArecaRaid table row");
		}
		return false;
	}
	
	public static boolean updateArecaHWMonitorTableRow(DataObject raidObject,Long deviceId, int ctlrTemp,
			String powerSupply12V, String powerSupply5V, String powerSupply3V,
			String ddr2V, String cpu1V, String sata1V, String upsStatus, String batteryStatus){
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			// The temperature is written by its own cell update before the string columns. If the
			// later row update fails, the new temperature stays while the voltages keep their old
			// values.
			SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "ArecaRaidHWMonitor", "CTLR_TEMP",new Integer(ctlrTemp));
			Properties hwMonitorProps = new Properties();
			hwMonitorProps.setProperty("PS_12V",powerSupply12V);
			hwMonitorProps.setProperty("PS_5V",powerSupply5V);
			hwMonitorProps.setProperty("PS_3V",powerSupply3V);
			hwMonitorProps.setProperty("DDR_2V",ddr2V);
			hwMonitorProps.setProperty("CPU_1V",cpu1V);
			hwMonitorProps.setProperty("SATACHIP_1V",sata1V);
			hwMonitorProps.setProperty("UPS_STATUS",upsStatus);
			hwMonitorProps.setProperty("BATTERY_STATUS",batteryStatus);
			
			SANDBUtil.updateRowBasedOnDeviceId(raidObject, keyColumn, "ArecaRaidHWMonitor", hwMonitorProps);
			return true;
		}
		catch(Exception e){
			// The only update method here that logs the exception object as well as the warning.
			out.throwing(e);
			out.warning("Exception while updating ArecaRaidHWMonitor table row");
		}
		return false;
	}

	
	/**
	 * The composite key DEVICE_ID plus PS_INDEX selects one supply row, and only PS_STATE is
	 * rewritten.
	 */
	public static boolean updateArecaPowerSupplyRow(DataObject raidObject, Long deviceId, int psIndex,
			String psState){
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			keyColumn.put("PS_INDEX",new Integer(psIndex));
			SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "ArecaRaidPowerSupply","PS_STATE",psState);
			return true;
		}
		catch(Exception e){
			out.warning("Exception while updating ArecaRaidPowerSupply table row");
		}
		return false;
	}
	
	/**
	 * Same pattern with DEVICE_ID plus FAN_INDEX, rewriting only FAN_SPEED.
	 */
	public static boolean updateArecaFanRow(DataObject raidObject, Long deviceId, int fanIndex,
			String fanSpeed){
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			keyColumn.put("FAN_INDEX",new Integer(fanIndex));
			SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "ArecaRaidFan","FAN_SPEED",fanSpeed);
			
			return true;
		}
		catch(Exception e){
			out.warning("Exception while updating ArecaRaidFan table row");
		}
		return false;
	}
	
	/**
	 * Rewrites only HDD_TEMP of the row keyed by device and disk index.
	 */
	public static boolean updateArecaHWHDDTable(DataObject raidObject, Long deviceId, int hddIndex,
			int hddTemperature){
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			keyColumn.put("HDD_INDEX",new Integer(hddIndex));
			SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "ArecaRaidHDDHW","HDD_TEMP",new Integer(hddTemperature));
			
			return true;
		}
		catch(Exception e){
			out.warning("Exception while updating ArecaRaidHDDHW table row");
		}
		return false;
	}
	
	public static boolean updateArecaHDDTable(DataObject raidObject, Long deviceId, int hddIndex,
			int hddCudma, String hddState){
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			keyColumn.put("HDD_INDEX",new Integer(hddIndex));
			Properties hddProps = new Properties();
			// put is used instead of setProperty because setProperty accepts only String values,
			// and this column is an Integer.
			hddProps.put("HDD_CUDMA",new Integer(hddCudma));
			hddProps.setProperty("HDD_STATE",hddState);
			
			SANDBUtil.updateRowBasedOnDeviceId(raidObject, keyColumn, "ArecaRaidHDD",hddProps);
			return true;
		}
		catch(Exception e){
			out.warning("Exception while updating ArecaRaidHDD table row");
		}
		return false;
	}
	
	/**
	 * Refreshes the state and the three capacity strings of one raid set. The name, member count
	 * and channels set at insert time are left as they are.
	 */
	public static boolean updateArecaRaidSetRow(DataObject raidObject, Long deviceId, int raidSetNumber,
			String raidState, String totalCapacity, String freeCapacity, String memDiskCapacity){
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			keyColumn.put("RS_INDEX",new Integer(raidSetNumber));
			Properties rsProps = new Properties();
			rsProps.setProperty("RS_STATE",raidState);
			rsProps.setProperty("RS_TOTCAPACITY",totalCapacity);
			rsProps.setProperty("RS_FREECAPACITY",freeCapacity);
			rsProps.setProperty("RS_MEMCAPACITY",memDiskCapacity);			
			
			SANDBUtil.updateRowBasedOnDeviceId(raidObject, keyColumn, "ArecaRaidSet",rsProps);
			return true;
		}
		catch(Exception e){
			out.warning("Exception while updating ArecaRaidSet table row");
		}
		return false;
	}
	
	/**
	 * Refreshes the changing volume fields. Name, RAID name, capacity, channel, SCSI ids, RAID
	 * level and disk count stay as inserted.
	 */
	public static boolean updateArecaVolumeSetRow(DataObject raidObject, Long deviceId, int volNumber,
			String volState, String volProgress, String volCluster, String volStripes, String volCache,
			String volTag, String volMaxSpeed, String volCurSpeed){
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			keyColumn.put("VOL_INDEX",new Integer(volNumber));
			Properties volProps = new Properties();
			volProps.setProperty("VOL_STATE",volState);
			volProps.setProperty("VOL_PROGRESS",volProgress);
			volProps.setProperty("VOL_CLUSTER",volCluster);
			volProps.setProperty("VOL_STRIPES",volStripes);
			volProps.setProperty("VOL_CACHE",volCache);
			volProps.setProperty("VOL_TAG",volTag);
			volProps.setProperty("VOL_MAXSPEED",volMaxSpeed);
			volProps.setProperty("VOL_CURSPEED",volCurSpeed);
			
			SANDBUtil.updateRowBasedOnDeviceId(raidObject, keyColumn, "ArecaRaidVolumeSet", volProps);
			return true;
		}
		catch(Exception e){
			out.warning("Exception while updating ArecaRaidVolumeSet table row");
		}
		return false;
	}
	
	/**
	 * Although it declares Exception, every failure is caught inside and turned into a false
	 * return.
	 */
	public static boolean updateArecaRaidControllerRow(DataObject raidObject, Long deviceId,String cpuSpeed,
			String siICache, String siDCache, String siSCache,String siMemory,
			String memSpeed) throws Exception {
		
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			Properties controllerProps = new Properties();
			controllerProps.setProperty("CPU_SPEED",cpuSpeed);
			controllerProps.setProperty("INSTRUCTION_CACHE",siICache);
			controllerProps.setProperty("DATA_CACHE",siDCache);
			controllerProps.setProperty("SECONDARY_CACHE",siSCache);
			controllerProps.setProperty("MEM_SIZE",siMemory);
			controllerProps.setProperty("MEM_SPEED",memSpeed);
			
			SANDBUtil.updateRowBasedOnDeviceId(raidObject, keyColumn, "ArecaRaidController",controllerProps);
			return true;
		}
		catch(Exception e){
			out.warning("Exception while updating ArecaRaidController table row");
		}
		return false;
	}


	/**
	 * Reconciles one subsystem ("volumeSet" or "raidSet", compared case-insensitively) with what
	 * the device currently reports. The steps are to walk the table, insert rows for unseen
	 * indexes, set the count on ArecaRaid and delete stored rows missing from the walk. Any other
	 * subsystem value performs no walk. It returns true in every case, including failures, which
	 * are only logged.
	 */
	public static boolean deleteOrInsert(DataObject raidObject, ManagedObject mObj , Long deviceId, String subSystem){
		try{
			// If enterpriseOid is missing or not numeric, parseInt throws into the outer catch
			// before a target exists. No walk happens and releaseResources is not reached.
			String ipAddress = mObj.getUserProperty("ipAddress");
			// Used directly as the row index into the OID arrays, so only 0 or 1 are valid. Other
			// values throw inside the subsystem try block and are logged there.
			int arecaOrFibrenetix = Integer.parseInt(mObj.getUserProperty("enterpriseOid"));

			
			// Device credentials come first, and the IP address is then added or overwritten in
			// the same Properties before the target is built from them.
			Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
			deviceProps.put("ipAddress",ipAddress);
			SnmpTarget target = (new SANUtil()).buildSNMPTarget(deviceProps);
			// SNMP v1
			target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
			target.setAttemptPartial(true);
			target.setAttemptComplete(true);


			// The two branches follow the same reconcile steps, differing only in table, columns
			// and count column.
			if(subSystem.equalsIgnoreCase("volumeSet")){
				try{
					target.setObjectIDList(VOLSET_ATTRIBUTES[arecaOrFibrenetix]);
					// The walked table is passed with the column list to SnmpUtil, and each
					// element of the result is handled as one table row. The indexes read below
					// assume values come back in the order of VOLSET_ATTRIBUTES.
					SnmpVarBind[][] volSetVarbindArr = SnmpUtil.rearrangeVarBindTableForHoles(
							target.snmpGetAllVariableBindings(), VOLSET_ATTRIBUTES[arecaOrFibrenetix], 0);
					
					///get EXISTING Volume Primary Key Value
					ArrayList volumePrimaryKey = getOnlyPrimaryKey(UpdateUtil.getPKList(deviceId, "ArecaRaidVolumeSet", "DEVICE_ID", new String[]{"DEVICE_ID","VOL_INDEX"}));
					
					// Collects every reported volume index as text, whether new or already stored.
					// It drives both the count update and the deletion pass.
					ArrayList latestVolumePrimaryKey = new ArrayList();
					if(volSetVarbindArr != null){
						for(int index=0;index<volSetVarbindArr.length;index++){
							SnmpVarBind[] volSetVarbind = volSetVarbindArr[index];

							if(volSetVarbind != null){
								SnmpVar[] volSetVar = SnmpUtil.getVariablesFromVarBinds(volSetVarbind);
								if(volSetVar!=null){
									String[] volSetResultArr = SnmpUtil.processResponse(volSetVar);
								
									// The volume index is taken from column 0, with the 1-based
									// row position index+1 passed as the second argument.
									int volNumber = SnmpUtil.getIntValue(volSetVar[0],index+1);

									//ADD NEW PRIMARY volume key to a list
									latestVolumePrimaryKey.add(volNumber+"");

									//IF EXISTING Volume Primary Key Value not contains new primary key value insert new row into Table.  
									if(volumePrimaryKey.indexOf(volNumber+"")==-1){

										// Only indexes absent from the stored key list get a new
										// row here. Rows that already exist are not refreshed by
										// this method.
										String volName = volSetResultArr[1];
										String volRaidName = volSetResultArr[2];
										// Capacity goes through the divide-by-1024 conversion, for
										// example 2560 becomes "2.5GB".
										String volCapacity = convertCapacityToGB(SnmpUtil.getIntValue(volSetVar[3],0));
										String volState = volSetResultArr[4];
										// Progress is stored as text with a percent sign, for
										// example 40 becomes "40%".
										String volProgress = SnmpUtil.getIntValue(volSetVar[5],0) + "%";
										String volCluster = getVolumeCluster(SnmpUtil.getIntValue(volSetVar[6],0));
										int volChannel = SnmpUtil.getIntValue(volSetVar[7],0);
										int volScsiId = SnmpUtil.getIntValue(volSetVar[8],0);
										int volScsiLun = SnmpUtil.getIntValue(volSetVar[9],0);
										// The level number is prefixed, so 5 becomes "RAID5" and a
										// missing value becomes "RAID0".
										String volRaidLevel = "RAID" + SnmpUtil.getIntValue(volSetVar[10],0);
										String volStripes = getVolumeStripes(SnmpUtil.getIntValue(volSetVar[11],0));
										int numDisks = SnmpUtil.getIntValue(volSetVar[12],0);
										String volCache = getVolumeCache(SnmpUtil.getIntValue(volSetVar[13],0));
										String volTag = getVolumeTag(SnmpUtil.getIntValue(volSetVar[14],0));
										String volMaxSpeed = volSetResultArr[15];
										String volCurSpeed = volSetResultArr[16];


										ArecaUtil.addArecaVolumeSetRow(raidObject, deviceId, volNumber, volName, volRaidName, volCapacity, volState, volProgress, volCluster, volChannel, volScsiId, volScsiLun,
												volRaidLevel, volStripes, numDisks, volCache, volTag, volMaxSpeed, volCurSpeed);
									}
								
								}
							}
						}
					
					}
					Hashtable keyColumn = new Hashtable();
					keyColumn.put("DEVICE_ID",deviceId);
					// The count is the number of indexes reported in this walk, new and existing
					// together. When the walk returns nothing it is set to 0.
					SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "ArecaRaid", "NO_OF_VOLSETS",latestVolumePrimaryKey.size());
					

					//Check No Extra primary key exists
					if(!latestVolumePrimaryKey.isEmpty()){
						// Deletion runs only when the walk reported at least one volume, so an
						// empty walk never removes stored rows, even though the count was just set
						// to 0.
						for(int i=0;i<volumePrimaryKey.size();i++){
							// ArrayList.indexOf uses String.equals, so "3" matches only "3". A
							// stored "03" would be treated as missing and deleted.
							if(latestVolumePrimaryKey.indexOf(volumePrimaryKey.get(i).toString())==-1){
								HashMap whereClassMap = new HashMap();
								whereClassMap.put("DEVICE_ID",deviceId);
								whereClassMap.put("VOL_INDEX",volumePrimaryKey.get(i).toString());
								// Deletes go straight through SANDBUtil by table name, not through
								// raidObject, unlike the inserts above.
								SANDBUtil.deleteRow("ArecaRaidVolumeSet",whereClassMap);
							}
						}
					}
				}catch(Exception ex){
					// This inner catch keeps the failure inside the branch, so releaseResources
					// below still runs.
					out.throwing(ex);
					out.warning("[ ArecaUtil - insertOrDelete ]Exception while trying to delete or insert volumeSet into Raid ::"+deviceId);

				}
			}else if(subSystem.equalsIgnoreCase("raidSet")){
				try{
					// Here the stored keys are read before the walk. If reading them throws, no
					// SNMP request is made for raid sets.
					ArrayList raidSetPrimaryKey = getOnlyPrimaryKey(UpdateUtil.getPKList(deviceId, "ArecaRaidSet", "DEVICE_ID", new String[]{"DEVICE_ID","RS_INDEX"}));
					ArrayList latestRaidPrimaryKey = new ArrayList();

					target.setObjectIDList(RAIDSET_ATTRIBUTES[arecaOrFibrenetix]);
					// Same walk-and-rearrange step as for volumes, using RAIDSET_ATTRIBUTES so
					// positions 0 to 7 line up with the reads below.
					SnmpVarBind[][] raidSetVarbindArr = SnmpUtil.rearrangeVarBindTableForHoles(
							target.snmpGetAllVariableBindings(), RAIDSET_ATTRIBUTES[arecaOrFibrenetix], 0);

					if(raidSetVarbindArr != null){
						for(int index = 0;index < raidSetVarbindArr.length; index++){
							SnmpVarBind[] raidSetVarbind = raidSetVarbindArr[index];

							if(raidSetVarbind != null){
								SnmpVar[] raidSetVar = SnmpUtil.getVariablesFromVarBinds(raidSetVarbind);
								if(raidSetVar != null){
									String[] raidSetResultArr = SnmpUtil.processResponse(raidSetVar);

									// Column 0 is the raid-set number. Its text form is compared
									// against the stored RS_INDEX values.
									int raidSetNumber = SnmpUtil.getIntValue(raidSetVar[0],index+1);
									latestRaidPrimaryKey.add(raidSetNumber+"");

									if(raidSetPrimaryKey.indexOf(raidSetNumber+"")==-1){
										String raidSetName = raidSetResultArr[1];
										int memberDisks = SnmpUtil.getIntValue(raidSetVar[2],0);
										String raidState = raidSetResultArr[3];
										// All three capacities use the same divide-by-1024,
										// two-decimal truncation.
										String totalCapacity = convertCapacityToGB(SnmpUtil.getIntValue(raidSetVar[4],0));
										String freeCapacity = convertCapacityToGB(SnmpUtil.getIntValue(raidSetVar[5],0));
										String memDiskCapacity = convertCapacityToGB(SnmpUtil.getIntValue(raidSetVar[6],0));
										String memDiskChannels = raidSetResultArr[7];

										ArecaUtil.addArecaRaidSetRow(raidObject, deviceId, raidSetNumber, raidSetName, memberDisks, 
												raidState,totalCapacity, freeCapacity, memDiskCapacity, memDiskChannels);
									}
								}
							}
						}
					}
					Hashtable keyColumn = new Hashtable();
					keyColumn.put("DEVICE_ID",deviceId);
					// NO_OF_RAIDSETS becomes the number of raid sets seen in this walk, or 0 if
					// none came back.
					SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "ArecaRaid", "NO_OF_RAIDSETS",latestRaidPrimaryKey.size());
					
					
					// As with volumes, an empty walk skips deletion so stored raid sets survive a
					// poll that returned nothing.
					if(!latestRaidPrimaryKey.isEmpty()){
						for(int i=0;i<raidSetPrimaryKey.size();i++){
							if(latestRaidPrimaryKey.indexOf(raidSetPrimaryKey.get(i).toString())==-1){
								//Removing extra primary key which exists in old raid set primary key List
								HashMap whereClassMap = new HashMap();
								whereClassMap.put("DEVICE_ID",deviceId);
								whereClassMap.put("RS_INDEX",raidSetPrimaryKey.get(i).toString());
								SANDBUtil.deleteRow("ArecaRaidSet",whereClassMap);
							}
						}
					}
				}catch(Exception ex){
					out.throwing(ex);
					out.warning("[ ArecaUtil - insertOrDelete ]Exception while trying to delete or inser RaidSet into Raid :: "+deviceId);

				}
			}
			// Reached after either branch, including a failed one, but skipped when an exception
			// escapes to the outer catch.
			target.releaseResources();
		}catch(Exception ex){
			out.throwing(ex);
			out.warning("Exception while trying to add or delete VolumeSet Raid :"+deviceId);

		}
		// The result does not reflect success; callers cannot tell a failed reconcile from a good
		// one.
		return true;
	}
	/**
	 * Keeps the part after the first "-OPSTOR-" separator of each entry's text. For example,
	 * "A-OPSTOR-B" yields "B", and "A-OPSTOR-B-OPSTOR-C" also yields "B".
	 */
	public static ArrayList getOnlyPrimaryKey(ArrayList arr) throws Exception{

		ArrayList primArr= new ArrayList();

		if(arr==null){
			// A null input is returned as null rather than as an empty list.
			return arr;
		}else{

			for(int i=0;i<arr.size();i++){
				// Each entry must contain the separator with text after it, or index [1] throws
				// ArrayIndexOutOfBoundsException out of this method.
				primArr.add(arr.get(i).toString().split("-OPSTOR-")[1]);
			}

		}
		return primArr;


	}
	/**
	 * Writes the three capacity figures of the generic Raid table as three separate cell updates.
	 * Any exception propagates to the caller, and cells already written before the failure keep
	 * their new values.
	 */
	public static void updateRaidCapacity(DataObject raidObject,Long deviceId,double config,double free,double used) throws Exception{
		Hashtable keyColumn = new Hashtable();
		keyColumn.put("DEVICE_ID",deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "Raid", "CONFIG_CAPACITY",config);
		SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "Raid", "FREE_CAPACITY",free);
		SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "Raid", "USED_CAPACITY",used);
	}
	
}
