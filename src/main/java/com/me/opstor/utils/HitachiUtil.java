/*
 * Maps a RAID array's numeric status and trap codes to names, descriptions, DOWN/OPERATIONAL
 * states and severities, and adds related rows to a persistence DataObject. A controller's
 * regression status is an integer bitmask kept in the HitachiRaidController table. The
 * bit-position constants index the sub-entity arrays, and the state helpers test single bits of
 * that mask. Specific trap numbers 1 to 21 and 200 to 202 index two parallel sets of arrays, which
 * getRaidTrapEvents combines into one event property map. retreiveAndUpdateLunInfo walks two SNMP
 * tables and adds port-to-host, link and port-to-LUN rows, using caller-supplied maps keyed by
 * RAID port id.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Every member is static. The unqualified generateEvent call in getRaidTrapEvents is made from a
 * static method, so it resolves to a static method inherited through the superclass.
 */
public class HitachiUtil extends AbstractStorageStatusPoller {

    /**
     * Shared static logger for all helpers here; each method logs its failures here instead of
     * rethrowing, except the row builders.
     */
    public static SANLogger out = new SANLogger(HitachiUtil.class.getName());


	/**
	 * Bit positions within the regression status mask, and also indices into the
	 * RAID_STATUS_SUB_ENTITY arrays. ARRAY_UNIT_NORMAL_STATUS and DRIVE_BLOCKADE share position 0.
	 * Positions 4, 5, 14, 15, 18 and 21 to 23 have no constant and map to "Not Available".
	 */
	public static final int ARRAY_UNIT_NORMAL_STATUS	= 0;
	public static final int	DRIVE_BLOCKADE				= 0;
	public static final int SPARE_DRIVE_BLOCKADE		= 1;
	public static final int DATA_DRIVE_BLOCKADE			= 2;
	public static final int ENC_ALARM					= 3;
	public static final int	WARNED_ARRAY_UNIT			= 6;
	public static final int MATE_CONTROLLER_BLOCKADE	= 7;
	public static final int	UPS_ALARM					= 8;
	public static final int LOOP_ALARM					= 9;
	public static final int	PATH_BLOCKADE				= 10;
	public static final int NAS_SERVER_FAILURE			= 11;
	public static final int	NAS_PATH_FAILURE			= 12;
	public static final int	NAS_UPS_FAILURE				= 13;
	public static final int BATTERY_ALARM				= 16;
	public static final int	DC_POWER_SUPPLY_FAILURE		= 17;
	public static final int	BATTERY_CHARGING_CIRCUIT_ALARM = 19;
	public static final int	FAN_ALARM					= 20;
	public static final int CACHE_PARTIAL_BLOCKADE		= 24;
	public static final int	SATA_DRIVE_FAILURE			= 25;
	public static final int	SATA_SPARE_DRIVE_FAILURE	= 26;
	public static final int	SENC_FAILURE				= 27;
	public static final int	HOST_CONNECTOR_FAILURE		= 28;


	/**
	 * Builds one HitachiRaidController row keyed by the controller's device id and adds it to
	 * dataObject. Nothing is written anywhere else here. Any failure from Row or addRow reaches
	 * the caller.
	 */
	public static void addHitachiRaidControllerRow(DataObject dataObject, long r_deviceId, int df_regression_status) throws Exception
	{
		Row cr = new Row("HitachiRaidController");
		cr.set("RAID_CONTROLLER_ID", r_deviceId);
		cr.set ("DF_REGRESSION_STATUS", new Integer (df_regression_status));
		dataObject.addRow(cr);
	}

	public static void updateDfRegressionStatus (DataObject hitachiDO, String controllerMoName, int df_regression_status)
	{
		//Update the dfRegressionStatus value in the hitachi table
		Hashtable keyColumns = new Hashtable ();
		// The key is the MO id looked up from the controller's MO name, so the controller must
		// already be known to MODBUtil for the right row to match.
		keyColumns.put ("RAID_CONTROLLER_ID", MODBUtil.getInstance().getMoID(controllerMoName));
		SANDBUtil.updateCellValueBasedOnDeviceId(hitachiDO, keyColumns, "HitachiRaidController", "DF_REGRESSION_STATUS", new Integer (df_regression_status));
	}

	/**
	 * Reads the stored mask for one controller and returns -1 when no value is found. A -1 passed
	 * on to the bit testers has every bit set in two's complement, so every in-range bit would
	 * read as DOWN.
	 */
	public static int retreiveDfRegressionStatus (String controllerMoName)
	{
		Integer dfReg = (Integer) SANDBUtil.getCellValueFromDeviceId(MODBUtil.getInstance().getMoID(controllerMoName), "HitachiRaidController", "RAID_CONTROLLER_ID", "DF_REGRESSION_STATUS");
		if (dfReg != null)
		{
			return dfReg.intValue();
		}
		return -1;
	}

	/**
	 * Same keyed cell update as updateDfRegressionStatus, but against the RaidController table,
	 * which keys on DEVICE_ID instead of RAID_CONTROLLER_ID.
	 */
	public static void updateControllerState (DataObject hitachiDO, String controllerMoName, String tmpState)
	{
		//Update the CONTROLLER_STATE value in the RaidController table
		Hashtable keyColumns = new Hashtable ();
		keyColumns.put ("DEVICE_ID", MODBUtil.getInstance().getMoID(controllerMoName));
		SANDBUtil.updateCellValueBasedOnDeviceId(hitachiDO, keyColumns, "RaidController", "CONTROLLER_STATE", tmpState);
	}


	/**
	 * Both battery-related bit positions (16 and 19), for use with the array form of
	 * getRaidStatusSubEntityState so that either bit marks the battery DOWN.
	 */
	public static final int BATTERY_STATUS_BITS[] = {BATTERY_ALARM, BATTERY_CHARGING_CIRCUIT_ALARM};

	/**
	 * Indexed by status bit 0 to 28, so the array must keep exactly 29 entries in bit order.
	 * Unassigned positions hold "Not Available" to keep later indices aligned.
	 */
	public static final String RAID_STATUS_SUB_ENTITIES [] = {
		"DRIVE_BLOCKADE",					//0 StatusBit
		"SPARE_DRIVE_BLOCKADE",				//1 StatusBit
		"DATA_DRIVE_BLOCKADE",				//2 StatusBit
		"ENCLOSURE_CONTROLLER_FAILURE",		//3 StatusBit
		"Not Available",					//4 StatusBit
		"Not Available",					//5 StatusBit
		"WARNED_ARRAY_UNIT",				//6 StatusBit
		"MATE_CONTROLLER_BLOCKADE",			//7 StatusBit
		"UPS_FAILURE",						//8 StatusBit
		"LOOP_FAILURE",						//9 StatusBit
		"PATH_BLOCKADE",					//10 StatusBit
		"NAS_SERVER_FAILURE",				//11 StatusBit
		"NAS_PATH_FAILURE",					//12 StatusBit
		"NAS_UPS_FAILURE",					//13 StatusBit
		"Not Available",					//14 StatusBit
		"Not Available",					//15 StatusBit
		"BATTERY_FAILURE",					//16 StatusBit
		"DC_POWER_SUPPLY_FAILURE",			//17 StatusBit
		"Not Available",					//18 StatusBit
		"BATTERY_CHARGING_CIRCUIT_ALARM",	//19 StatusBit
		"FAN_FAILURE",						//20 StatusBit
		"Not Available",					//21 StatusBit
		"Not Available",					//22 StatusBit
		"Not Available",					//23 StatusBit
		"CACHE_MEMORY_FAILURE",				//24 StatusBit
		"SATA_DRIVE_FAILURE",				//25 StatusBit
		"SATA_SPARE_DRIVE_FAILURE",			//26 StatusBit
		"SENC_FAILURE",						//27 StatusBit
		"HOST_CONNECTOR_FAILURE"			//28 StatusBit
	};

	/**
	 * Bits outside 0..28 return "Not Available" rather than throwing
	 * ArrayIndexOutOfBoundsException; for example, bit 29 is rejected by the range check.
	 */
	public static String getRaidStatusSubEntity (int statusBit)
	{
		if (isValueOutsideMinMaxRange (statusBit, DRIVE_BLOCKADE, HOST_CONNECTOR_FAILURE))
		{
			return "Not Available";
		}
		return RAID_STATUS_SUB_ENTITIES [statusBit];
	}

	/**
	 * Display text parallel to RAID_STATUS_SUB_ENTITIES. Entry i must describe the same bit i, so
	 * both arrays must change together.
	 */
	public static final String RAID_STATUS_SUB_ENTITY_DESCRIPTIONS [] = {
		"Drive Blockade",					//0 StatusBit
		"Spare Drive Blockade",				//1 StatusBit
		"Data Drive Blockade",				//2 StatusBit
		"Enc Alarm",						//3 StatusBit
		"Not Available",					//4 StatusBit
		"Not Available",					//5 StatusBit
		"Warned Array Unit",				//6 StatusBit
		"Mate Controller Blockade",			//7 StatusBit
		"Ups Alarm",						//8 StatusBit
		"Loop Alarm",						//9 StatusBit
		"Path Blockade",					//10 StatusBit
		"Nas Server Failure",				//11 StatusBit
		"Nas Path Failure",					//12 StatusBit
		"Nas Ups Failure",					//13 StatusBit
		"Not Available",					//14 StatusBit
		"Not Available",					//15 StatusBit
		"Battery Alarm",					//16 StatusBit
		"Dc Power Supply Failure",			//17 StatusBit
		"Not Available",					//18 StatusBit
		"Battery Charging Circuit Alarm",	//19 StatusBit
		"Fan Alarm",						//20 StatusBit
		"Not Available",					//21 StatusBit
		"Not Available",					//22 StatusBit
		"Not Available",					//23 StatusBit
		"Cache Partial Blockade",			//24 StatusBit
		"Sata Drive Failure",				//25 StatusBit
		"Sata Spare Drive Failure",			//26 StatusBit
		"Senc Failure",						//27 StatusBit
		"Host Connector Failure"			//28 StatusBit
	};


	public static String getRaidStatusSubEntityDescription (int statusBit)
	{
		if (isValueOutsideMinMaxRange (statusBit, DRIVE_BLOCKADE, HOST_CONNECTOR_FAILURE))
		{
			return "Not Available";
		}
		return RAID_STATUS_SUB_ENTITY_DESCRIPTIONS [statusBit];
	}

	/**
	 * Returns DOWN when the given bit of the mask is set, OPERATIONAL when it is clear, and "Not
	 * Available" for a bit outside 0..28. Example: mask 65 is binary 1000001, so bit 6 gives DOWN
	 * and bit 1 gives OPERATIONAL.
	 */
	public static String getRaidStatusSubEntityState (int dfRegressionStatusValue, int stateBit)
	{
		String DOWN = "DOWN";
		String OPERATIONAL = "OPERATIONAL";

		if (isValueOutsideMinMaxRange (stateBit, DRIVE_BLOCKADE, HOST_CONNECTOR_FAILURE))
		{
			return "Not Available";
		}
		String dfRegressionStatus = Integer.toString(dfRegressionStatusValue);
		// The round trip through a decimal string yields the same BigInteger as the int itself.
		// testBit then reads the two's-complement bits, so negative masks report high bits as set.
		BigInteger bi = new BigInteger(dfRegressionStatus);
		if (bi.testBit(stateBit))
		{
			return DOWN;
		}
		return OPERATIONAL;
	}

	/**
	 * Boolean form of getRaidStatusSubEntityState. An out-of-range bit yields false instead of
	 * "Not Available", so callers cannot tell a clear bit from an invalid one.
	 */
	public static boolean testStateBit (int dfRegressionStatusValue, int stateBit)
	{
		if (!isValueOutsideMinMaxRange (stateBit, DRIVE_BLOCKADE, HOST_CONNECTOR_FAILURE))
		{
			String dfRegressionStatus = Integer.toString(dfRegressionStatusValue);
			BigInteger bi = new BigInteger(dfRegressionStatus);
			if (bi.testBit (stateBit))
	   			return true;
		}
	    return false;
	}

	/**
	 * Returns DOWN as soon as any listed in-range bit is set in the mask, otherwise OPERATIONAL.
	 * Out-of-range entries are ignored, and an empty array gives OPERATIONAL. Example with
	 * BATTERY_STATUS_BITS: mask 524288 (bit 19 only) stops at the second entry and returns DOWN.
	 */
	public static String getRaidStatusSubEntityState (int dfRegressionStatusValue, int stateBits[])
	{

		String DOWN = "DOWN";
		String OPERATIONAL = "OPERATIONAL";

		String dfRegressionStatus = Integer.toString(dfRegressionStatusValue);
		for (int i=0; i < stateBits.length; i++)
		{
			BigInteger bi = new BigInteger(dfRegressionStatus);

			if (!(isValueOutsideMinMaxRange (stateBits [i], DRIVE_BLOCKADE, HOST_CONNECTOR_FAILURE)))
			{
				if (bi.testBit(stateBits [i]))
				{
					return DOWN;
				}
			}
		}
		return OPERATIONAL;
	}

	/**
	 * Severity for each status bit 0 to 28, parallel to RAID_STATUS_SUB_ENTITIES. Unassigned
	 * positions carry 0, the same value getRaidStatusSubEntitySeverity returns for out-of-range
	 * bits.
	 */
	public static final int RAID_STATUS_SUB_ENTITIES_SEVERITY [] =
		{
		 2,					//0 StatusBit
		 2,					//1 StatusBit
		 2,					//2 StatusBit
		 3,					//3 StatusBit
		 0,					//4 StatusBit
		 0,					//5 StatusBit
		 4,					//6 StatusBit
		 3,					//7 StatusBit
		 3,					//8 StatusBit
		 1,					//9 StatusBit
		 1,					//10 StatusBit
		 1,					//11 StatusBit
		 1,					//12 StatusBit
		 3,					//13 StatusBit
		 0,					//14 StatusBit
		 0,					//15 StatusBit
		 2,					//16 StatusBit
		 1,					//17 StatusBit
		 0,					//18 StatusBit
		 3,					//19 StatusBit
		 3,					//20 StatusBit
		 0,					//21 StatusBit
		 0,					//22 StatusBit
		 0,					//23 StatusBit
		 2,					//24 StatusBit
		 2,					//25 StatusBit
		 2,					//26 StatusBit
		 2,					//27 StatusBit
		 2					//28 StatusBit
		};

	/**
	 * Specific trap numbers. The values 1 to 21 are contiguous and index RAID_TRAP_ENTITIES,
	 * RAID_TRAP_DESCRIPTIONS and RAID_TRAPS_SEVERITY_ARRAY directly.
	 */
	public static final int	ST_SYSTEM_DOWN							= 1;
	public static final int ST_DRIVE_FAILURE						= 2;
	public static final int ST_FAN_FAILURE							= 3;
	public static final int ST_POWER_SUPPLY_FAILURE					= 4;
	public static final int	ST_BATTERY_FAILURE						= 5;
	public static final int	ST_CACHE_MEMORY_FAILURE					= 6;
	public static final int ST_UPS_FAILURE							= 7;
	public static final int	ST_INBOX_FAILURE						= 8;
	public static final int ST_BACKUP_CIRCUIT_FAILURE	  		    = 9;
	public static final int ST_OTHER_CONTROLLER_FAILURE				= 10;
	public static final int ST_WARNING								= 11;
	public static final int ST_SPARE_DRIVE_FAILURE					= 12;
	public static final int ST_MICROPROGRAM_REPLACEMENT_EXECUTED	= 13;
	public static final int ST_ENC_FAILURE							= 14;
	public static final int ST_LOOP_FAILURE							= 15;
	public static final int ST_PATH_FAILURE							= 16;
	public static final int ST_SATA_DRIVE_FAILURE					= 17;
	public static final int ST_SATA_SPARE_DRIVE_FAILURE				= 18;
	public static final int ST_SENC_FAILURE							= 19;
	public static final int ST_HOST_CONNECTOR_FAILURE				= 20;
	public static final int ST_DRIVE_PREMAINTE						= 21;
	/**
	 * NAS traps start at 200. The trap lookups subtract 200 to index the three-entry RAID_NAS
	 * arrays, so these must stay consecutive from 200.
	 */
	public static final int ST_NAS_SERVER_FAILURE					= 200;
	public static final int ST_NAS_PATH_FAILURE						= 201;
	public static final int ST_NAS_UPS_FAILURE						= 202;


    public static int getRaidStatusSubEntitySeverity (int statusBit)
	{
		if (isValueOutsideMinMaxRange (statusBit, DRIVE_BLOCKADE, HOST_CONNECTOR_FAILURE))
		{
			return 0;
		}
		return RAID_STATUS_SUB_ENTITIES_SEVERITY [statusBit];
	}

	/**
	 * Slot 0 is a placeholder that the lookups never reach, because they accept only 1..21. It
	 * exists so a trap number can be used as the index unchanged; the array therefore needs 22
	 * entries.
	 */
	public static final String RAID_TRAP_ENTITIES [] =
		{
		 "Not Available",
		 "System down",							//st_system_down
		 "DRIVE_BLOCKADE",						//st_drive_failure
		 "FAN_FAILURE",							//st_fan_failure
		 "DC_POWER_SUPPLY_FAILURE",				//st_power_supply_failure
		 "BATTERY_FAILURE",						//st_battery_failure
		 "CACHE_MEMORY_FAILURE",				//st_cache_memory_failure
		 "UPS_FAILURE",							//st_ups_failure
		 "AC_LINE_OR_INBOX_FAILURE",			//st_inbox_failure
		 "CACHE_BACKUP_CIRCUIT_FAILURE",		//st_backup_circuit_failure
		 "MATE_CONTROLLER_BLOCKADE",			//st_other_controller_failure
		 "WARNING",								//st_warning
		 "SPARE_DRIVE_BLOCKADE",				//st_spare_drive_failure
		 "MICROPROGRAM_REPLACEMENT_EXECUTED.",	//st_microprogram_replacement_executed
		 "ENCLOSURE_CONTROLLER_FAILURE",		//st_enc_failure
		 "LOOP_FAILURE",						//st_loop_failure
		 "PATH_BLOCKADE",						//st_path_failure
		 "SATA_DRIVE_FAILURE",					//st_sata_drive_failure
		 "SATA_SPARE_DRIVE_FAILURE",			//st_sata_spare_drive_failure
		 "SENC_FAILURE",						//st_senc_failure
		 "HOST_CONNECTOR_FAILURE",				//st_host_connector_failure
		 "DRIVE_PREVENTIVE_MAINTENANCE_THRESHOLD_EXCEEDED"		//st_drive_premainte
		};
	 public static final String RAID_NAS_TRAP_ENTITIES [] =
	    {
		 "NAS_SERVER_FAILURE",					//st_nas_server_failure
		 "NAS_PATH_FAILURE",					//st_nas_path_failure
		 "NAS_UPS_FAILURE"						//st_nas_ups_failure
	    };

	/**
	 * Example: trap 5 returns slot 5 of RAID_TRAP_ENTITIES, and trap 201 becomes index 1 of
	 * RAID_NAS_TRAP_ENTITIES.
	 */
	public static String getTrapEntity (int specificTrap)
	{
		if (!isValueOutsideMinMaxRange (specificTrap, ST_SYSTEM_DOWN, ST_DRIVE_PREMAINTE))
		{
			return RAID_TRAP_ENTITIES [specificTrap];
		}
		if (!isValueOutsideMinMaxRange (specificTrap, ST_NAS_SERVER_FAILURE, ST_NAS_UPS_FAILURE))
		{
			specificTrap -= 200;
			return RAID_NAS_TRAP_ENTITIES [specificTrap];
		}
		// Any other trap number, including 0 and 22 to 199, yields null here. getTrapDescription
		// returns "Not Available" instead.
		return null;
	}

	/**
	 * Parallel to RAID_TRAP_ENTITIES, with the same unused slot 0 and the same 22-entry length.
	 */
	public static final String RAID_TRAP_DESCRIPTIONS [] =
		{
		 "Not Available",
		 "System down",
		 "Drive blocking",
		 "Fan failure",
		 "Power supply failure",
		 "Battery failure",
		 "Cache memory failure",
		 "UPS failure",
		 "AC line or inbox failure",
		 "Cache backup circuit failure",
		 "Other controller failure",
		 "Warning",
		 "Spare drive failure",
		 "Microprogram Replacement Executed.",
		 "Enclosure controller failure",
		 "Loop failure",
		 "Path failure",
		 "SATA Drive blocking occurred",
		 "SATA Spare drive failure occurred",
		 "SENC failure occurred",
		 "HostConnector failure occurred",
		 "The count has exceeded the drive preventive maintenance threshold"
		};
	public static final String RAID_NAS_TRAP_DESCRIPTIONS [] =
	{
	 "nas Server Failure",
	 "nas Path Failure",
	 "nas Ups Failure"
	};

	public static String getTrapDescription (int specificTrap)
	{
		if (!isValueOutsideMinMaxRange (specificTrap, ST_SYSTEM_DOWN, ST_DRIVE_PREMAINTE))
		{
			return RAID_TRAP_DESCRIPTIONS [specificTrap];
		}
		if (!isValueOutsideMinMaxRange (specificTrap, ST_NAS_SERVER_FAILURE, ST_NAS_UPS_FAILURE))
		{
			specificTrap -= 200;
			return RAID_NAS_TRAP_DESCRIPTIONS [specificTrap];
		}

		return "Not Available";
	}

	/**
	 * Severity per trap number, 22 entries parallel to RAID_TRAP_ENTITIES. getRaidTrapEvents
	 * treats 1 and 2 as DOWN and every other value as UP.
	 */
	public static final int RAID_TRAPS_SEVERITY_ARRAY[] =
		{
		 0,			//"Not Available",
		 2,			//"System down",
		 2,			//"Drive blocking",
		 3,			//"Fan failure",
		 1,			//"Power supply failure",
		 2,			//"Battery failure",
		 2,			//"Cache memory failure",
		 3,			//"UPS failure",
		 3,			//"AC line or inbox failure",
		 3,			//"Cache backup circuit failure",
		 3,			//"Other controller failure",
		 4,			//"Warning",
		 2,			//"Spare drive failure",
		 4,			//"Microprogram Replacement Executed.",
		 3,			//"Enclosure controller failure",
		 1,			//"Loop failure",
		 1,			//"Path failure",
		 2,			//"SATA Drive blocking occurred",
		 2,			//"SATA Spare drive failure occurred",
		 2,			//"SENC failure occurred",
		 2,			//"HostConnector failure occurred",
		 4,			//"The count has exceeded the drive preventive maintenance threshold",
	 };

	/**
	 * NAS trap severities for traps 200, 201 and 202 in that order.
	 */
	public static final int RAID_NAS_TRAPS_SEVERITY_ARRAY[] =
	 {
	 	 1,
	 	 1,
	 	 2
	 };
	/**
	 * Unknown trap numbers get severity 0. In getRaidTrapEvents that produces status UP.
	 */
	public static int getTrapSeverity(int specificTrap)
	{
		if (!isValueOutsideMinMaxRange (specificTrap, ST_SYSTEM_DOWN, ST_DRIVE_PREMAINTE))
		{
			return RAID_TRAPS_SEVERITY_ARRAY [specificTrap];
		}
		if (!isValueOutsideMinMaxRange (specificTrap, ST_NAS_SERVER_FAILURE, ST_NAS_UPS_FAILURE))
		{
			specificTrap -= 200;
			return RAID_NAS_TRAPS_SEVERITY_ARRAY [specificTrap];
		}
		return 0;
	}

    /**
    * Builds an event for the given trap type and generates it.
    */
    public static void getRaidTrapEvents(String raidMoName, String controllerMoName, int specificTrap)
	{
	    // Entity, severity and message all come from the same specific trap number through the
	    // three parallel lookups. The message has the form RAID_CONTROLLER_, the controller name,
	    // an underscore and the trap description.
	    try
	    {
	    		out.finest("getRaidTrapEvents : Raidname :"+raidMoName);
	    		String entity = "CONTROLLER"+"_"+controllerMoName + "_"+getTrapEntity(specificTrap);
				int severity = getTrapSeverity(specificTrap);
				String eventMessage = "RAID_" +"CONTROLLER"+"_"+controllerMoName+"_"+ getTrapDescription(specificTrap);
				if (entity != null)
				{
					HashMap<String, String>  eventProps = new HashMap<String,String>();
					eventProps.put("category", "RAID");
					eventProps.put("severity",String.valueOf(severity));
					eventProps.put("sourceMoName",raidMoName);
					eventProps.put("moName",controllerMoName);
					eventProps.put("eventMsg",eventMessage);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidMoName));
					eventProps.put("componentName","RaidController");
					// Only severities 1 and 2 mark the controller DOWN. Example: trap 3 has
					// severity 3 and is reported UP, while trap 2 has severity 2 and is reported
					// DOWN.
					if((severity == 1) || (severity == 2))
					{
					    eventProps.put("status","DOWN");
					}
					else
					{
					    eventProps.put("status","UP");
                    }
					generateEvent(eventProps);
				}
			}
		catch (Exception e)
		{
			// Any failure while building or raising the event is logged and swallowed, so a trap
			// never propagates an exception to the caller.
			out.throwing (e);
		}
	}

    /**
     * Indexed by the port's fibre topology value 1 to 4, parallel to PORT_TOPOLOGY and PORT_TYPE.
     * Example: value 3 reads ON, Point-To-Point and N-Port across the three arrays.
     */
    public static final String FABRIC_CONN_STATUS [] =
		{
		 "Not Available",
		 "ON",
		 "OFF",
		 "ON",
		 "OFF"
		};

	public static String getFabricConnStatus (int dfPortFibreTopology)
	{
		// The upper bound comes from the array length, so adding an entry widens the accepted
		// range without touching this check. Zero and negatives fall below the bound of 1.
		if (isValueOutsideMinMaxRange (dfPortFibreTopology, 1, FABRIC_CONN_STATUS.length - 1))
		{
			return "Not Available";
		}
		return FABRIC_CONN_STATUS [dfPortFibreTopology];
	}

	/**
	 * Values 1 and 2 both map to FCAL and 3 and 4 to Point-To-Point; the parity matches
	 * FABRIC_CONN_STATUS.
	 */
	public static final String PORT_TOPOLOGY [] =
		{
		 "Not Available",
		 "FCAL",
		 "FCAL",
		 "Point-To-Point",
		 "Point-To-Point"
		};

	public static String getPortTopology (int dfPortFibreTopology)
	{
		if (isValueOutsideMinMaxRange (dfPortFibreTopology, 1, PORT_TOPOLOGY.length - 1))
		{
			return "Not Available";
		}
		return PORT_TOPOLOGY [dfPortFibreTopology];
	}

	/**
	 * Loop topologies (1, 2) map to NL-Port and point-to-point ones (3, 4) to N-Port.
	 */
	public static final String PORT_TYPE [] =
		{
		 "Not Available",
		 "NL-Port",
		 "NL-Port",
		 "N-Port",
		 "N-Port"
		};

	public static String getPortType (int dfPortFibreTopology)
	{
		if (isValueOutsideMinMaxRange (dfPortFibreTopology, 1, PORT_TYPE.length - 1))
		{
			return "Not Available";
		}
		return PORT_TYPE [dfPortFibreTopology];
	}

	/**
	 * Both bounds are inclusive. Example: value 28 with bounds 0..28 is inside, and 29 is outside.
	 */
	public static boolean isValueOutsideMinMaxRange (int value, int min, int max)
	{
		if (value < min || value > max)
		{
			return true;
		}
		return false;
	}


	/**
	 * Looks up the parent RAID MO through the controller's parent key and returns the first child
	 * controller whose name differs from this one. On a two-controller array that child is the
	 * peer. Returns null, after a warning, when there is no parent key, no children, no differing
	 * child, or an exception occurs.
	 */
	public static ManagedObject getOtherControllerMo(ManagedObject controllerMo, TopoAPI topoApi)
	 {
		String controllerName = controllerMo.getName();
	    String parentKey = controllerMo.getParentKey();
	    try
	    {
		    if (parentKey != null)
		    {
			    ManagedObject raidMo =  topoApi.getByName(parentKey);
			    out.finest ("getOtherCont::  RAID MO  = " + raidMo.getName());
			    if (raidMo !=null)
			    {
    				String[] childControllerKeys = raidMo.getChildrenKeys();
			    	if (childControllerKeys != null)
			    	{
			    		for (int i=0, j = childControllerKeys.length; i < j; i++)
			    	  	{
			    			String otherControllerName = childControllerKeys[i];
			    			// Children are compared by name, so the controller itself is skipped.
			    			// With more than two children, the result depends on the order
			    			// getChildrenKeys returns.
			    			if(!otherControllerName.equals(controllerName))
			    			{
			    				out.finest (controllerName + ":: Other Controller = " + otherControllerName);
			    				return topoApi.getByName(otherControllerName);
			    	  	   }
						}
			    	}
			    }
		    }
	    }
	    catch (Exception ex)
	    {
	    	// Exceptions are logged and then fall through to the same not-found warning and null
	    	// return.
	    	out.throwing("Exception In Retreving :"+ controllerName + ": Other Controller", ex.getMessage(), ex );
	    }
	   out.warning(controllerName + ":: Other Controller Not Found ");
	   return null;
	 }

	// Column 0 is the RAID port id, column 1 the host port WWN
	private static final String PORT_HOST_MAP_ATTRIBUTES [] =
		{
		 ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.2",
		 ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.4",
		 ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.5"
		};

	// Column 0 is the RAID port id, column 1 the LUN number
	private static final String PORT_LUN_MAP_ATTRIBUTES [] =
	{
	 ".1.3.6.1.4.1.116.5.11.1.2.5.4.1.2",
	 ".1.3.6.1.4.1.116.5.11.1.2.5.4.1.3"
	};

	/**
	 * Two SNMP table walks on the same target. The first adds a PortHostMap row per port with a
	 * known device id, plus a link row when both WWNs qualify. The second adds a PortLunMap row
	 * per port and LUN. Rows only go into hitachiDO. Both maps must be keyed by Integer port id.
	 * The target is left holding the LUN table's OID list.
	 */
	public static void retreiveAndUpdateLunInfo (DataObject hitachiDO, SnmpTarget target, Properties portIdToWwnMap, Properties portIdToDeviceIdMap, String moName)
	{
		try
		{
			// The OID list is replaced before each walk, so this call must precede
			// snmpGetAllVariableBindings for the host table.
			target.setObjectIDList (PORT_HOST_MAP_ATTRIBUTES);
			SnmpVarBind snmpVarBindTable [][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),PORT_HOST_MAP_ATTRIBUTES,0);
			if (snmpVarBindTable != null)
			{
				for(int rIdx=0;rIdx<snmpVarBindTable.length;rIdx++)
				{
					SnmpVarBind []	spVarBindArr = snmpVarBindTable[rIdx];
					SnmpVar []	spVarArr = SnmpUtil.getVariablesFromVarBinds(spVarBindArr);
					if(spVarArr!=null)
					{
						// Only the first two values of each row are read here. A port id that
						// cannot be read becomes -1, which finds no entry in the maps, so the row
						// is skipped.
						int raidPortID = SnmpUtil.getIntValue(spVarArr[0], -1);
						String hostPortWwn = SnmpUtil.getWwnString(spVarArr[1]);
						String raidPortWwn = (String) portIdToWwnMap.get (new Integer (raidPortID));
						Object portDeviceId =  portIdToDeviceIdMap.get (new Integer (raidPortID));
						if (portDeviceId!=null)
						{
							out.fine(" Adding PortHostMap entry raidPortID="+raidPortID+" raidPortWwn ="+raidPortWwn + " hostPortWwn ="+hostPortWwn);
							addPortHostMapRow (hitachiDO, portDeviceId, raidPortWwn, hostPortWwn);
							// A link row is added only when both WWNs are known, the host WWN is
							// non-empty, and SANDBUtil reports neither WWN as already linked. The
							// PortHostMap row above is added even when the RAID port WWN is
							// missing.
							if (raidPortWwn != null && hostPortWwn != null && hostPortWwn.length () > 0 && !SANDBUtil.isLinkExisting (raidPortWwn) && !SANDBUtil.isLinkExisting (hostPortWwn))
							{
								SANDBUtil.addLinkRow (hitachiDO, raidPortWwn, hostPortWwn);
								out.fine(" Adding Link  entry  raidPortWwn ="+raidPortWwn + " hostPortWwn ="+hostPortWwn);
							}
						}
					}
				}
			}
			// A failure during the first walk jumps to the catch and skips this second walk
			// entirely.
			target.setObjectIDList (PORT_LUN_MAP_ATTRIBUTES);
			snmpVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),PORT_LUN_MAP_ATTRIBUTES,0);
			if (snmpVarBindTable != null)
			{
				for(int rIdx=0;rIdx<snmpVarBindTable.length;rIdx++)
				{
					SnmpVarBind [] spVarBindArr = snmpVarBindTable[rIdx];
					SnmpVar []	spVarArr = SnmpUtil.getVariablesFromVarBinds(spVarBindArr);
					if(spVarArr!=null)
					{
						int raidPortID = SnmpUtil.getIntValue(spVarArr[0], -1);
						int lunNo = SnmpUtil.getIntValue(spVarArr[1], -1);
						String raidPortWwn = (String) portIdToWwnMap.get (new Integer (raidPortID));
						Object portDeviceId =  portIdToDeviceIdMap.get (new Integer (raidPortID));
						// Rows whose LUN number reads as -1 are dropped. As in the first walk,
						// ports without a device id are skipped.
						if (portDeviceId != null && lunNo != -1 && portDeviceId != null)
						{
							addPortLunMapRow (hitachiDO, portDeviceId, raidPortWwn, lunNo);
							out.fine(" Adding PortLunMap entry raidPortIDId="+raidPortID+" raidPortWwn ="+raidPortWwn + " LunNo ="+lunNo);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Errors are logged twice, once as a warning and once with the stack. Rows already
			// added to hitachiDO before the failure stay there.
			out.warning("Exception in  retreiveAndUpdateLunInfo : "+e.getMessage());
            out.throwing("Exception In HitachiUtil.retreiveAndUpdateLunInfo", e.getMessage(), e);
		}
	}

   	/**
   	 * Adds one PortHostMap row to dataObject. Null WWNs are passed through to Row.set unchanged.
   	 */
   	public static void addPortHostMapRow(DataObject dataObject, Object deviceId, String raidPortWWN, String hostPortWwn) throws Exception
   		{
   			Row portHostMapRow = new Row("PortHostMap");
   			portHostMapRow.set("DEVICE_ID",deviceId);
   		    portHostMapRow.set("RAID_PORT_WWN",raidPortWWN);
   		    portHostMapRow.set("HOST_PORT_WWN",hostPortWwn);
   		    dataObject.addRow(portHostMapRow);
   		}

   	/**
   	 * Adds one PortLunMap row keyed by the port's device id. The LUN number is boxed for Row.set.
   	 */
   	public static void addPortLunMapRow(DataObject dataObject,Object deviceId, String raidPortWWN, int lunNo) throws Exception
   		{
   			Row portLunMapRow = new Row("PortLunMap");
   			portLunMapRow.set("DEVICE_ID",deviceId);
   		    portLunMapRow.set("RAID_PORT_WWN",raidPortWWN);
   		    portLunMapRow.set("LUN_NO",new Integer(lunNo));
   		    dataObject.addRow(portLunMapRow);
   		}

   		/********************************************************************************************************************************
   		 * The table containing Fibre Addresses is given below.
   		 * The data is held as a mapping of indices to 2-character values in a description string.
   		 * This method returns the 2-character value for the given numeric fibre address value.
   		 *
   		 *   ASLT #   Fibre     ASLT #   Fibre     ASLT #   Fibre     ASLT #   Fibre     ASLT #   Fibre     ASLT #   Fibre     ASLT #   Fibre     ASLT #   Fibre
   		 *            Address             Address             Address             Address             Address             Address             Address             Address
   		 *   1        EF        17        CD        33        B2        49        98        65        72        81        55        97        3A       113        25
   		 *   2        E8        18        CC        34        B1        50        97        66        71        82        54        98        39       114        23
   		 *   3        E4        19        CB        35        AE        51        90        67        6E        83        53        99        36       115        1F
   		 *   4        E2        20        CA        36        AD        52        8F        68        6D        84        52       100        35       116        1E
   		 *   5        E1        21        C9        37        AC        53        88        69        6C        85        51       101        34       117        1D
   		 *   6        E0        22        C7        38        AB        54        84        70        6B        86        4E       102        33       118        1B
   		 *   7        DC        23        C6        39        AA        55        82        71        6A        87        4D       103        32       119        18
   		 *   8        DA        24        C5        40        A9        56        81        72        69        88        4C       104        31       120        17
   		 *   9        D9        25        C3        41        A7        57        80        73        67        89        4B       105        2E       121        10
   		 *  10        D6        26        BC        42        A6        58        7C        74        66        90        4A       106        2D       122        0F
   		 *  11        D5        27        BA        43        A5        59        7A        75        65        91        49       107        2C       123        08
   		 *  12        D4        28        B9        44        A3        60        79        76        63        92        47       108        2B       124        04
   		 *  13        D3        29        B6        45        9F        61        76        77        5C        93        46       109        2A       125        02
   		 *  14        D2        30        B5        46        9E        62        75        78        5A        94        45       110        29       126        01
   		 *  15        D1        31        B4        47        9D        63        74        79        59        95        43       111        27
   		 *  16        CE        32        B3        48        9B        64        73        80        56        96        3C       112        26
   		 */
   		public static String getFibreAddress (int fibreAddressVal)
   		{
   			// Zero is reported separately as "Not Applicable", ahead of the 1..126 range check
   			// that would otherwise call it "Not Available".
   			if (fibreAddressVal == 0)
   			{
   				return "Not Applicable";
   			}
   			if (fibreAddressVal < 1 || fibreAddressVal > 126)
   			{
   				return "Not Available";
   			}
   			else
   			{
   				String mibDescr = "1:(EF)  17:(CD)  33:(B2)  49:(98)  65:(72)  81:(55)  97:(3A) 113:(25)        2:(E8)  18:(CC)  34:(B1)  50:(97)  66:(71)  82:(54)  98:(39) 114:(23)        3:(E4)  19:(CB)  35:(AE)  51:(90)  67:(6E)  83:(53)  99:(36) 115:(1F)        4:(E2)  20:(CA)  36:(AD)  52:(8F)  68:(6D)  84:(52) 100:(35) 116:(1E)        5:(E1)  21:(C9)  37:(AC)  53:(88)  69:(6C)  85:(51) 101:(34) 117:(1D)        6:(E0)  22:(C7)  38:(AB)  54:(84)  70:(6B)  86:(4E) 102:(33) 118:(1B)        7:(DC)  23:(C6)  39:(AA)  55:(82)  71:(6A)  87:(4D) 103:(32) 119:(18)        8:(DA)  24:(C5)  40:(A9)  56:(81)  72:(69)  88:(4C) 104:(31) 120:(17)        9:(D9)  25:(C3)  41:(A7)  57:(80)  73:(67)  89:(4B) 105:(2E) 121:(10)       10:(D6)  26:(BC)  42:(A6)  58:(7C)  74:(66)  90:(4A) 106:(2D) 122:(0F)       11:(D5)  27:(BA)  43:(A5)  59:(7A)  75:(65)  91:(49) 107:(2C) 123:(08)       12:(D4)  28:(B9)  44:(A3)  60:(79)  76:(63)  92:(47) 108:(2B) 124:(04)       13:(D3)  29:(B6)  45:(9F)  61:(76)  77:(5C)  93:(46) 109:(2A) 125:(02)       14:(D2)  30:(B5)  46:(9E)  62:(75)  78:(5A)  94:(45) 110:(29) 126:(01)       15:(D1)  31:(B4)  47:(9D)  63:(74)  79:(59)  95:(43) 111:(27)        16:(CE)  32:(B3)  48:(9B)  64:(73)  80:(56)  96:(3C) 112:(26)";
   				try
   				{
   					String intStr = new Integer (fibreAddressVal).toString () + ":";
   					// match the whole number, so that e.g. "7:" does not hit inside "17:"
   					int start = (" " + mibDescr).indexOf (" " + intStr);
   					if (start == -1)
   					{
   						return "Not Available";
   					}
   					// start is the index in mibDescr of the number's first digit, because the
   					// prepended space shifts every index by one. Adding the length of "N:" plus 1
   					// steps over the opening parenthesis. Example: for 1 the match is at 0, so pos
   					// is 3, the first character inside "(..)".
   					int pos = start + intStr.length () + 1;
   					if (pos == -1 || pos >= mibDescr.length ())
   					{
   						return "Not Available";
   					}
   					// Returns exactly the two characters between the parentheses, which is why
   					// every table entry must keep the "N:(XX)" layout.
   					return mibDescr.substring (pos, pos+2);
   				}
   				catch (Exception e)
   				{
   					out.throwing ("Exception In getFibreAddress", e.getMessage(), e);
   					return "Not Available";
   				}
   			}
   		}

}
