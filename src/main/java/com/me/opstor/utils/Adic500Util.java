/*
 * Polls one tape library over SNMP and turns its agent tables into database rows and topology
 * objects. Each get*Table method builds an SnmpTarget from the managed object's properties and
 * reads one group of OIDs. It decodes numeric codes through the static lookup methods and returns
 * Properties per row, or null on failure. The model*, add*Row and update*Row methods copy those
 * Properties, by the same key names, into a caller's DataObject or into SANDBUtil updates. The
 * getOld*, get*Details and getBladeDeviceId queries read back stored rows. Ports find their parent
 * drive by serial number, so drive rows must be stored first.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Each String[] below lists the column OIDs of one agent table, or the scalar values for RAS, in
 * the order the getters read them. Position n in an array is index n of the String[] that
 * SnmpUtil.processResponse returns, so inserting or reordering an OID shifts every later index in
 * the matching getter. The blade sub-table lists begin with the blade table's Blade Index column,
 * and the FC controller list also repeats the controller table's index column, so each of their
 * rows carries the keys that tie it to its blade and controller.
 */
public class Adic500Util
{
	/**
	 * Shared static logger used by every method. Nearly all methods catch their own exceptions and
	 * report them here, so callers learn of a failure only from a null, false or missing result,
	 * or from the log.
	 */
	static SANLogger out= new SANLogger(Adic500Util.class.getName());
	//SNMP Objects
	
	//RAS Info
	private static final String[] LIBRARY_RAS_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.12.1.0",//Power
															".1.3.6.1.4.1.3764.1.10.10.12.2.0",//Cooling
															".1.3.6.1.4.1.3764.1.10.10.12.3.0",//Control
															".1.3.6.1.4.1.3764.1.10.10.12.4.0",//Connectivity
															".1.3.6.1.4.1.3764.1.10.10.12.5.0",//Robotics
															".1.3.6.1.4.1.3764.1.10.10.12.6.0",//Media
															".1.3.6.1.4.1.3764.1.10.10.12.7.0",//Drive
															".1.3.6.1.4.1.3764.1.10.10.12.8.0",//Action needed
														   };
	//Library
	private static final String[] LIBRARY_PARTITION_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.13.2.1.2",//Name
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.3",//Serial number
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.4",//Model
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.5",//Assigned lun
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.6",//Media domain
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.7",//Media type
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.8",//State
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.9",//Storage slots
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.10",//IE slots
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.11",//Number of drives
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.12",//First storage element address
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.13",//First IE element address
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.14",//First drive element address
																  ".1.3.6.1.4.1.3764.1.10.10.13.2.1.15",//First changer element address
																 };
	//DRIVES 
	private static final String[] DRIVE_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.11.3.1.2",//DeviceSN
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.3",//ModelName
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.4",//Vendor
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.5",//Drive type
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.6",//Location
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.7",//FirmwareRev
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.8",//Partition Name
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.9",//PartitionSN
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.10",//State
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.11",//RASStatus
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.12",//CleanCartridge
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.13",//InterfaceType
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.14",//SCSILUN
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.15",//SCSI ID
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.16",//Drive Load
													  ".1.3.6.1.4.1.3764.1.10.10.11.3.1.17",//PhysicalSN
													 };
	//Channel Interface
	//Fibre Channel Port
	private static final String[] FC_PORT_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.15.1.1.2",//PortType
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.3",//Node WWN
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.4",//Port WWN
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.5",//LoopID
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.6",//LoopIDMode
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.7",//PortID
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.8",//PortSpeed
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.9",//RASStatus
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.10",//Firmware Version
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.11",//FrameSize
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.12",//Attached Drive serial no
														 ".1.3.6.1.4.1.3764.1.10.10.15.1.1.13",//Attached Partition serial no 
														 };
	//SCSI Controller
	private static final String[] SCSI_CTLR_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.15.2.1.2",//RAS Status
														  ".1.3.6.1.4.1.3764.1.10.10.15.2.1.3",//PortSpeed
														  ".1.3.6.1.4.1.3764.1.10.10.15.2.1.4",//Controller role
														  ".1.3.6.1.4.1.3764.1.10.10.15.2.1.5",//HW Type
														  ".1.3.6.1.4.1.3764.1.10.10.15.2.1.6",//Max Ids
														  ".1.3.6.1.4.1.3764.1.10.10.15.2.1.7",//Max Luns
														  ".1.3.6.1.4.1.3764.1.10.10.15.2.1.8",//Bandwidth
														  ".1.3.6.1.4.1.3764.1.10.10.15.2.1.9",//Firmware Version 
														  ".1.3.6.1.4.1.3764.1.10.10.15.2.1.10",//Drive S/No                                     
														  ".1.3.6.1.4.1.3764.1.10.10.15.2.1.11",//Partition S/No 
														 };

	//SAS PORT
	private static final String[] SAS_PORT_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.15.3.1.2",//NodeWWN
														 ".1.3.6.1.4.1.3764.1.10.10.15.3.1.3",//RAS status
														 ".1.3.6.1.4.1.3764.1.10.10.15.3.1.4",//Port Speed
														 ".1.3.6.1.4.1.3764.1.10.10.15.3.1.5",//Firmware Version 
														 ".1.3.6.1.4.1.3764.1.10.10.15.3.1.6",//Attached Drive SN
														 ".1.3.6.1.4.1.3764.1.10.10.15.3.1.7" //Attached Partition SN 
														};
	//ADIC 500 IOBLADE STUFF
	//Blade
	private static final String[] BLADE_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.16.1.1.1",//Blade Index
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.2",//Location
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.3",//IP Address
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.4",//Node WWN
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.5",//Chassis Monitor Value
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.6",//Chassis Monitor Level 
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.7",//Chassis Monitor Interval
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.8",//Firmware Version
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.9",//Chassis Serial Number
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.10",//EVPS State and Licensed bits
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.11",//Max Supported Hosts
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.12",//Blade State
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.13",//HPFLDThreshold
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.14",//ERRecoveryMode
													  ".1.3.6.1.4.1.3764.1.10.10.16.1.1.15" //LDRecoveryMode
													};
	//BladeDevice
	private static final String[] BLADE_DEVICE_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.16.1.1.1",//Blade Index
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.1",//Device Index
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.2",//UID
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.3",//Type
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.4",//Vendor
													     	 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.5",//Product
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.6",//Device serial no
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.7",//Interface Type
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.8",//SCSI lun
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.9",//Controller
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.10",//Firmware Version
															 ".1.3.6.1.4.1.3764.1.10.10.16.2.1.11"//Target Lun
														   };
	//BladeCtlr
	private static final String[] BLADE_CTLR_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.16.1.1.1",//Blade Index
														   ".1.3.6.1.4.1.3764.1.10.10.16.3.1.1",//Controller Index
														   ".1.3.6.1.4.1.3764.1.10.10.16.3.1.2",//Type:SCSI or FC
														   ".1.3.6.1.4.1.3764.1.10.10.16.3.1.3" //Channel Mask                            
														}; 
	//BladeFCCtlr
	private static final String[] BLADE_FCCTLR_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.16.1.1.1",//Blade Index
															 ".1.3.6.1.4.1.3764.1.10.10.16.3.1.1",//Controller Index
															 ".1.3.6.1.4.1.3764.1.10.10.16.4.1.1",//Status
															 ".1.3.6.1.4.1.3764.1.10.10.16.4.1.2",//MaxSpeed
															 ".1.3.6.1.4.1.3764.1.10.10.16.4.1.3",//WWPN
															 ".1.3.6.1.4.1.3764.1.10.10.16.4.1.4",//LoopID
															 ".1.3.6.1.4.1.3764.1.10.10.16.4.1.5",//LoopIDMode
															 ".1.3.6.1.4.1.3764.1.10.10.16.4.1.6",//Port Mode
															 ".1.3.6.1.4.1.3764.1.10.10.16.4.1.7" //Connection Options
															}; 
	//BladeHost
	private static final String[] BLADE_HOST_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.16.1.1.1",//Blade Index
														   ".1.3.6.1.4.1.3764.1.10.10.16.5.1.1",//Host Index
														   ".1.3.6.1.4.1.3764.1.10.10.16.5.1.2",//WWN
														   ".1.3.6.1.4.1.3764.1.10.10.16.5.1.3",//Name
														   ".1.3.6.1.4.1.3764.1.10.10.16.5.1.4",//Type
														   ".1.3.6.1.4.1.3764.1.10.10.16.5.1.5",//Host Port
														   ".1.3.6.1.4.1.3764.1.10.10.16.5.1.6",//ITL Data
														   ".1.3.6.1.4.1.3764.1.10.10.16.5.1.7" //Map Data
														  }; 
	//BladeHostPort
	private static final String[] BLADE_HPFM_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.16.1.1.1",//Blade Index
														   ".1.3.6.1.4.1.3764.1.10.10.16.6.1.1",//Virtual Port Index
														   ".1.3.6.1.4.1.3764.1.10.10.16.6.1.2",//Physical Port Index
														   ".1.3.6.1.4.1.3764.1.10.10.16.6.1.3",//Stand by ports
														   ".1.3.6.1.4.1.3764.1.10.10.16.6.1.4" //Active physical port
														   };	
	/**
	 * Unlike the other column lists this one is public. getBladeHPFSettingsTable reads its five
	 * columns as result indexes 0 to 4 in the listed order.
	 */
	public static final String[] BLADE_HPFP_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.16.1.1.1",//Blade Index
														   ".1.3.6.1.4.1.3764.1.10.10.16.7.1.1",//Physical port index
														   ".1.3.6.1.4.1.3764.1.10.10.16.7.1.2",//Failure type
														   ".1.3.6.1.4.1.3764.1.10.10.16.7.1.3",//Current State
														   ".1.3.6.1.4.1.3764.1.10.10.16.7.1.4" //Port Intervention
														  };
	
	
	
	
	
	/**
	 * Reads the blade physical-port table, keyed by row position from 0, so that ports of different
	 * blades with the same port index are all kept. Returns null when the agent gives no table or
	 * when any value fails to parse.
	 */
	public Hashtable getBladeHPFSettingsTable(Properties moProps)
	{
		// Stays null unless the walk returns a table, so an absent table and a thrown exception
		// both give null to the caller.
		Hashtable blHPFPTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			// A new SNMP target is built from the managed object's properties on every call;
			// nothing is kept between calls.
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			// The OID list has to be set on the target before the walk below, because
			// snmpGetAllVariableBindings walks the columns set on the target.
			target.setObjectIDList(BLADE_HPFP_ATTRIBUTES);
			
			// The raw walk goes through SnmpUtil.rearrangeVarBindTableForHoles with this same OID
			// list, and each element of its result is then handled as one table row.
			SnmpVarBind[][] blHPFPSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),BLADE_HPFP_ATTRIBUTES,0);
			
			if(blHPFPSNMPTable != null)
			{
				blHPFPTable = new Hashtable();
				for(int blHPFPSNMPTableIdx = 0; blHPFPSNMPTableIdx < blHPFPSNMPTable.length; blHPFPSNMPTableIdx++)//For every row in the Table
				{
					// When a row yields no variables, the else branch logs the target's current
					// error and exception codes and skips only that row; later rows are still
					// read.
					SnmpVar[] blHPFPVarArr = SnmpUtil.getVariablesFromVarBinds(blHPFPSNMPTable[blHPFPSNMPTableIdx]);
					if(blHPFPVarArr != null)										//If proper response is obtained for that row
					{
						Properties blHPFPProps 		 = new Properties();
						String[] blHPFPResultArr  	 = SnmpUtil.processResponse(blHPFPVarArr);  //processResponse method returns in the order of OIDs provided
					
						// new Integer and Integer.parseInt throw NumberFormatException on
						// non-numeric text. That ends the whole loop in the outer catch, so one
						// bad row makes the method return null instead of a partial table.
						Integer blIndex              = new Integer(blHPFPResultArr[0]);		
						Integer physicalPort         = new Integer(blHPFPResultArr[1]);		
						// Failure codes: 0 gives "None", 1 "Link Down", 2 "Link Error", and any
						// other code "Undefined".
						String portFailureType	   	 = getPortFailureType(Integer.parseInt(blHPFPResultArr[2]));
						// Only 0 counts as online: a state of 0 gives "Online", while 1, 2 or any
						// other code gives "Offline".
						String portCurrentState		 = ((Integer.parseInt(blHPFPResultArr[3]) == 0)?"Online":"Offline");
						// Only 1 gives "true". The string becomes a Boolean below, so 0 and 2 both
						// end up as Boolean.FALSE.
						String portIntervention      = ((Integer.parseInt(blHPFPResultArr[4]) == 1)?"true":"false" );
						
						blHPFPProps.put("BLADE_INDEX",blIndex);
						blHPFPProps.put("PPORT_INDEX",physicalPort);
						blHPFPProps.setProperty("FAILURE_TYPE",portFailureType);
						blHPFPProps.setProperty("CURRENT_STATE",portCurrentState);
						// addBladeHPFSettingsRow later reads PPORT_INDEX, FAILURE_TYPE,
						// CURRENT_STATE and PORT_INTERVENTION back out of these properties and
						// casts PORT_INTERVENTION to Boolean, so the key names and this Boolean
						// type must stay in step with it.
						blHPFPProps.put("PORT_INTERVENTION",new Boolean(portIntervention));
						blHPFPTable.put(new Integer(blHPFPSNMPTableIdx),blHPFPProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getBladeHPFSettingsTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getBladeHPFSettingsTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			// Resources are released on the path where the walk and parsing finish, just before
			// the table or null is returned.
			target.releaseResources();
			return blHPFPTable;
		}
		catch(Exception e)
		{
			// Any exception, including a parse failure in a single row, discards every row read so
			// far.
			out.warning("[ Adic500Util-getBladeHPFSettingsTable ] Exception while trying to fetch the blHPFPTable");
			out.throwing(e);
			return null;
		}
	}
	
	/**
	 * Reads the virtual-to-physical port map, keyed by row position from 0. STANDBY_PORTS is kept
	 * as the raw string from the agent.
	 */
	public Hashtable getBladeHPFMapTable(Properties moProps)
	{
		Hashtable blHPFMTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(BLADE_HPFM_ATTRIBUTES);
			
			// Same walk as the settings table but over the five map columns. Indexes 0, 1, 2 and 4
			// are parsed as integers, and index 3 is kept as text.
			SnmpVarBind[][] blHPFMSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),BLADE_HPFM_ATTRIBUTES,0);
			
			if(blHPFMSNMPTable != null)
			{
				blHPFMTable = new Hashtable();
				for(int blHPFMSNMPTableIdx = 0; blHPFMSNMPTableIdx < blHPFMSNMPTable.length; blHPFMSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] blHPFMVarArr = SnmpUtil.getVariablesFromVarBinds(blHPFMSNMPTable[blHPFMSNMPTableIdx]);
					if(blHPFMVarArr != null)										//If proper response is obtained for that row
					{
						Properties blHPFMProps 		 = new Properties();
						String[] blHPFMResultArr  	 = SnmpUtil.processResponse(blHPFMVarArr);  //processResponse method returns in the order of OIDs provided
						
						Integer blIndex              = new Integer(blHPFMResultArr[0]);
						Integer virPortIndex         = new Integer(blHPFMResultArr[1]);
						// The physical port column goes under PPORT_INDEX, the same key the
						// settings table uses. addBladeHPFMapRow casts it to Integer and writes it
						// to PPORT_ID.
						Integer primaryPort			 = new Integer(blHPFMResultArr[2]);
						String standByList  		 = blHPFMResultArr[3];
						// The active port must parse as an integer; a non-numeric value ends the
						// method with null. addBladeHPFMapRow reads it back as ACTIVE_PPORT.
						Integer activePort           = new Integer(blHPFMResultArr[4]);
						
						blHPFMProps.put("BLADE_INDEX",blIndex);
						blHPFMProps.put("VPORT_INDEX",virPortIndex);
						blHPFMProps.put("PPORT_INDEX",primaryPort);
						blHPFMProps.setProperty("STANDBY_PORTS",standByList);
						blHPFMProps.put("ACTIVE_PPORT",activePort);
						// The key is the row position, so equal virtual port indexes from different
						// blades are all kept.
						blHPFMTable.put(new Integer(blHPFMSNMPTableIdx),blHPFMProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getBladeHPFMapTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				// Reached when the walk returns no table; the method then returns null after
				// releasing the target.
				out.warning("[ Adic500Util-getBladeHPFMapTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return blHPFMTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getBladeHPFMapTable ] Exception while trying to fetch Blade HPFMapTable");
			out.throwing(e);
			return null;
		}
	}
	
	/**
	 * Reads the blade host table, keyed by row position from 0. A WWN that cannot be formatted is
	 * stored as "Not Available" rather than dropping the row.
	 */
	public Hashtable getBladeHostTable(Properties moProps)
	{
		Hashtable blHostTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(BLADE_HOST_ATTRIBUTES);
			
			// Eight columns are read. Only indexes 0 and 1 are parsed as integers, so only they
			// can make the whole method return null; a bad WWN is caught locally.
			SnmpVarBind[][] blHostSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),BLADE_HOST_ATTRIBUTES,0);
			if(blHostSNMPTable != null)
			{
				blHostTable = new Hashtable();
				for(int blHostSNMPTableIdx = 0; blHostSNMPTableIdx < blHostSNMPTable.length; blHostSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] blHostVarArr = SnmpUtil.getVariablesFromVarBinds(blHostSNMPTable[blHostSNMPTableIdx]);
					if(blHostVarArr != null) 										   //If proper response is obtained for that row
					{
						Properties blHostProps 		 = new Properties();
						String[] blHostResultArr  	 = SnmpUtil.processResponse(blHostVarArr);  //processResponse method returns in the order of OIDs provided
						
						Integer blIndex                = new Integer(blHostResultArr[0]);		//Blade Index
						Integer blHostIndex            = new Integer(blHostResultArr[1]);		//Host Index
						// This default stays when formatWWN throws. A null WWN does not throw;
						// formatWWN itself turns it into "Not Available".
						String blHostWWN               = "Not Available";
						try
						{
							// Example: "0x2100.00e0" becomes "21 00 00 e0". addBladeHostRow
							// formats the stored value again, which gives the same string because
							// spaces are stripped before the digits are regrouped.
							blHostWWN                  = formatWWN(blHostResultArr[2]);		//Host WWN
						}
						catch(Exception e)
						{
							out.warning("[ Adic500Util - getBladeHostTable ] Exception while formatting the WWN"+blHostResultArr[2]+". Message = "+e.getMessage());
							out.throwing(e);
						}
						String blHostName              = blHostResultArr[3];					//Host Name
						String blHostType              = blHostResultArr[4];					//Host Type
						String blHostPortID            = blHostResultArr[5];					//Host Port ID
						String blHostITLData           = blHostResultArr[6];					//Host ITL Data
						String blHostLUNMap 		   = blHostResultArr[7];					//Host LUN Map
						
						blHostProps.put("BLADE_INDEX",blIndex);
						blHostProps.put("HOST_INDEX",blHostIndex);
						blHostProps.setProperty("HOST_WWN",blHostWWN);
						blHostProps.setProperty("HOST_NAME",blHostName);
						blHostProps.setProperty("HOST_TYPE",blHostType);
						blHostProps.setProperty("HPORT_ID",blHostPortID);
						blHostProps.setProperty("ITL_DATA",blHostITLData);
						// The LUN map column goes under EVPS_DATA, the key addBladeHostRow reads
						// for the EVPS_DATA column.
						blHostProps.setProperty("EVPS_DATA",blHostLUNMap);
						// The key is the row position; BLADE_INDEX inside the properties is
						// the only record of which blade the host belongs to.
						blHostTable.put(new Integer(blHostSNMPTableIdx),blHostProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getBladeHostTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getBladeHostTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return blHostTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getBladeHostTable ] Exception occured while trying to fetch the blade Host Table");
			out.throwing(e);
			return null;
		}
	}
	
	/**
	 * Reads FC controller rows, keyed by row position from 0. Status, port mode and connection
	 * options are stored as display strings, and unknown codes become "Undefined".
	 */
	public Hashtable getBladeFCCtlrTable(Properties moProps)
	{
		Hashtable blFCCtlrTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(BLADE_FCCTLR_ATTRIBUTES);
			
			// Nine columns: blade index and controller index from the blade and controller tables,
			// then the FC controller's own seven columns.
			SnmpVarBind[][] blFCCtlrSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),BLADE_FCCTLR_ATTRIBUTES,0);
			
			if(blFCCtlrSNMPTable != null)
			{
				blFCCtlrTable = new Hashtable();
				for(int blFCCtlrSNMPTableIdx = 0; blFCCtlrSNMPTableIdx < blFCCtlrSNMPTable.length; blFCCtlrSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] blFCCtlrVarArr = SnmpUtil.getVariablesFromVarBinds(blFCCtlrSNMPTable[blFCCtlrSNMPTableIdx]);
					if(blFCCtlrVarArr != null) 										   //If proper response is obtained for that row
					{
						Properties blFCCtlrProps 	 = new Properties();
						String[] blFCCtlrResultArr   = SnmpUtil.processResponse(blFCCtlrVarArr);  //processResponse method returns in the order of OIDs provided
						
						Integer blIndex              = new Integer(blFCCtlrResultArr[0]);					//Blade Index
						Integer blCtlrIndex          = new Integer(blFCCtlrResultArr[1]);					//Blade Controller index
						// Status codes 0 to 8 have names: for example 3 gives "Ready" and 8
						// "Failed", while 9 or a negative code gives "Undefined".
						String blFCCtlrStatus		 = getFCCtlrStatus(Integer.parseInt(blFCCtlrResultArr[2]));		//FC Controller status
						Integer blFCCtlrMaxSpeed     = new Integer(blFCCtlrResultArr[3]);					//FC Controller MaxSpeed
						// The WWPN is stored exactly as the agent returns it, without formatWWN,
						// unlike the blade, host and FC port WWNs.
						String blFCCtlrWWPortName    = blFCCtlrResultArr[4];								//FC Controller WWPN
						Integer blFCCtlrLoopID       = new Integer(blFCCtlrResultArr[5]);					//FC Controller LoopID
						// Compared as trimmed text, so " 1 " gives "Soft", and any other value,
						// even non-numeric text, gives "Hard" without throwing.
						String blFCCtlrLoopIDMode    = ((blFCCtlrResultArr[6].trim().equals("1"))?"Soft":"Hard");		//LoopIDMode
						// Port mode 1 gives "Private target only" and 17 "Public Target only";
						// each public code is its private counterpart plus 16. Codes outside 1 to
						// 3 and 17 to 19 give "Undefined".
						String blFCCtlrPortMode      = getFCCtlrPortMode(Integer.parseInt(blFCCtlrResultArr[7]));   //FC Controller Port Mode
						// Connection options 0 to 3 give the loop and point-to-point choices, for
						// example 2 gives "Loop Preferred"; anything else "Undefined".
						String blFCCtlrConnOptions   = getFCCtlrConnOptions(Integer.parseInt(blFCCtlrResultArr[8]));  //FC Controller Connection Options
						
						blFCCtlrProps.put("BLADE_INDEX",blIndex);
						blFCCtlrProps.put("CTLR_INDEX",blCtlrIndex);
						blFCCtlrProps.setProperty("CTLR_STATUS",blFCCtlrStatus);
						// MAX_SPEED and CTLR_LOOPID are stored as Integer objects because
						// addBladeFCCtlrRow casts them back to Integer; storing strings here would
						// make that cast throw.
						blFCCtlrProps.put("MAX_SPEED",blFCCtlrMaxSpeed);
						blFCCtlrProps.setProperty("CTLR_WWPN",blFCCtlrWWPortName);
						blFCCtlrProps.put("CTLR_LOOPID",blFCCtlrLoopID);
						blFCCtlrProps.setProperty("LOOPID_MODE",blFCCtlrLoopIDMode);
						blFCCtlrProps.setProperty("PORT_MODE",blFCCtlrPortMode);
						blFCCtlrProps.setProperty("CTLR_CONNOPTIONS",blFCCtlrConnOptions);
						// Keyed by row position, so indexes repeated across blades are all
						// kept.
						blFCCtlrTable.put(new Integer(blFCCtlrSNMPTableIdx),blFCCtlrProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getBladeFCCtlrTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getBladeFCCtlrTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return blFCCtlrTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getBladeFCCtlrTable ] Exception occurred while trying to fetch the blade FC Controller table");
			out.throwing(e);
			return null;
		}
	}	
	
	/**
	 * Reads the blade controller table, keyed by row position from 0 like the other blade
	 * sub-tables, so controllers of different blades with the same index are all kept. Returns
	 * null when no table comes back or any value fails to parse.
	 */
	public Hashtable getBladeCtlrTable(Properties moProps)
	{
		Hashtable blCtlrTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(BLADE_CTLR_ATTRIBUTES);
			
			// Four columns: blade index, controller index, controller type code and channel mask.
			SnmpVarBind[][] blCtlrSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),BLADE_CTLR_ATTRIBUTES,0);
			
			if(blCtlrSNMPTable != null)
			{
				blCtlrTable = new Hashtable();
				for(int blCtlrSNMPTableIdx = 0; blCtlrSNMPTableIdx < blCtlrSNMPTable.length; blCtlrSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] blCtlrVarArr = SnmpUtil.getVariablesFromVarBinds(blCtlrSNMPTable[blCtlrSNMPTableIdx]);
					if(blCtlrVarArr != null) 										   //If proper response is obtained for that row
					{
						Properties blCtlrProps 	 	 = new Properties();
						String[] blCtlrResultArr     = SnmpUtil.processResponse(blCtlrVarArr);  			//processResponse method returns in the order of OIDs provided
						
						Integer blIndex              = new Integer(blCtlrResultArr[0]);						//Blade Index
						Integer blCtlrIndex          = new Integer(blCtlrResultArr[1]);						//Controller index
						// The type code is decoded with the drive interface table: 1 gives "SCSI",
						// 2 "FC", 3 "SAS", 4 "iSCSI", and anything else "Undefined".
						String blCtlrType            = getDriveInterfaceType(Integer.parseInt(blCtlrResultArr[2]));//Controller Type
						// The channel mask is stored as text without decoding; addBladeCtlrRow
						// copies it unchanged.
						String blCtlrChannelMask     = blCtlrResultArr[3];									//Controller Channel Mask
						
						blCtlrProps.put("BLADE_INDEX",blIndex);
						blCtlrProps.put("CTLR_INDEX",blCtlrIndex);
						blCtlrProps.setProperty("CTLR_TYPE",blCtlrType);
						blCtlrProps.setProperty("CHANNEL_MASK",blCtlrChannelMask);
						blCtlrTable.put(new Integer(blCtlrSNMPTableIdx),blCtlrProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getBladeCtlrTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getBladeCtlrTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return blCtlrTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getBladeCtlrTable ] Exception occured while trying to fetch the Blade Controller table");
			out.throwing(e);
			return null;
		}
	}
	
	/**
	 * Reads blade device rows, keyed by row position from 0, as device indexes repeat across
	 * blades. The column order of BLADE_DEVICE_ATTRIBUTES fixes the result indexes used below.
	 */
	public Hashtable getBladeDeviceTable(Properties moProps)
	{
		Hashtable blDevTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			
			target.setObjectIDList(BLADE_DEVICE_ATTRIBUTES);
			
			// Twelve values per row, indexes 0 to 11. Seven of them (0, 1, 3, 7, 8, 9 and 11) are
			// parsed as integers, so non-numeric text in any of those columns makes the method
			// return null.
			SnmpVarBind[][] blDevSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),BLADE_DEVICE_ATTRIBUTES,0);
			
			if(blDevSNMPTable != null)
			{
				blDevTable = new Hashtable();
				for(int blDevSNMPTableIdx = 0; blDevSNMPTableIdx < blDevSNMPTable.length; blDevSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] blDevVarArr = SnmpUtil.getVariablesFromVarBinds(blDevSNMPTable[blDevSNMPTableIdx]);
					if(blDevVarArr != null) 										    //If proper response is obtained for that row
					{
						Properties blDevProps 	   = new Properties();
						String[] blDevResultArr    = SnmpUtil.processResponse(blDevVarArr);  //processResponse method returns in the order of OIDs provided
						
						Integer blIndex            = new Integer(blDevResultArr[0]);						//Blade Index
						Integer blDevIndex         = new Integer(blDevResultArr[1]);						//Blade device Index
						String blDevUID	           = blDevResultArr[2];									//Blade Device UID
						// Type codes 0 to 15 and 31 have names. For example, 1 gives "Sequential
						// Access" and 8 "Medium Changer", while 16 to 30 give "Undefined".
						String blDevType 		   = getBladeDeviceType(Integer.parseInt(blDevResultArr[3]));			//Blade Device Type
						String blDevVendor         = blDevResultArr[4];									//Blade Device Vendor
						String blDevProduct        = blDevResultArr[5];									//Blade Device Product
						String blDevSerial 		   = blDevResultArr[6];									//Blade Device serial number
						String blDevIFType         = getDriveInterfaceType(Integer.parseInt(blDevResultArr[7]));		//Blade Device Interface Type
						Integer blDevLUN           = new Integer(blDevResultArr[8]);					//Blade Device SCSI LUN
						Integer blDevCtlrIndex     = new Integer(blDevResultArr[9]);					//Blade Device Controller Index
						String blDevFWRev          = blDevResultArr[10]; 								//Blade Device FWRev
						// SCSI_LUN, CTLR_INDEX and TARGET_LUN are kept as Integer objects because
						// addBladeDeviceRow and updateBladeDeviceRow cast them back to Integer.
						Integer blDevTargetLUN  = new Integer(blDevResultArr[11]);                //Blade Device Target LUN
						
						blDevProps.put("BLADE_INDEX",blIndex);
						blDevProps.put("DEVICE_INDEX",blDevIndex);
						blDevProps.setProperty("DEVICE_UID",blDevUID);
						blDevProps.setProperty("DEVICE_TYPE",blDevType);
						blDevProps.setProperty("DEVICE_VENDOR",blDevVendor);
						blDevProps.setProperty("DEVICE_PRODUCT",blDevProduct);
						blDevProps.setProperty("DEVICE_SERIAL",blDevSerial);
						blDevProps.setProperty("IF_TYPE",blDevIFType);
						blDevProps.put("SCSI_LUN",blDevLUN);
						blDevProps.put("CTLR_INDEX",blDevCtlrIndex);
						blDevProps.setProperty("DEVICE_FV",blDevFWRev);
						blDevProps.put("TARGET_LUN",blDevTargetLUN);
						// DEVICE_INDEX inside the properties later becomes the DEVICE_ID column of
						// Adic500BladeDevice, paired with the blade's device id.
						blDevTable.put(new Integer(blDevSNMPTableIdx),blDevProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getBladeDeviceTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getBladeDeviceTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return blDevTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getBladeDeviceTable ] Exception occured while trying to fetch the Blade Device Table");
			out.throwing(e);
			return null;
		}	
	}
	
	public Hashtable getBladeTable(Properties moProps)
	{
		Hashtable bladeTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(BLADE_ATTRIBUTES);
			
			// Fifteen columns of the blade table itself. Unlike the blade sub-tables, this result
			// is keyed by the blade index rather than by row position.
			SnmpVarBind[][] bladeSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),BLADE_ATTRIBUTES,0);
			if(bladeSNMPTable != null)
			{
				bladeTable = new Hashtable();
				for(int bladeSNMPTableIdx = 0; bladeSNMPTableIdx < bladeSNMPTable.length; bladeSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] bladeVarArr = SnmpUtil.getVariablesFromVarBinds(bladeSNMPTable[bladeSNMPTableIdx]);
					if(bladeVarArr != null)											//If proper response is obtained for that row
					{
						Properties bladeProps  	  = new Properties();
						String[] bladeResultArr   = SnmpUtil.processResponse(bladeVarArr);		//processResponse method returns in the order of OIDs provided
						
						Integer blIndex           = new Integer(bladeResultArr[0]);				//Blade Index
						String blLocation         = bladeResultArr[1];							//Blade Location
						try
						{
							// Example: "2,1" becomes "Module - 2 I/O Blade Bay - 1". Without a
							// comma, indexOf returns -1, substring(0,-1) throws, and the raw
							// location is kept after the warning.
							blLocation = "Module - "+blLocation.substring(0,blLocation.indexOf(","))+" I/O Blade Bay - "+blLocation.substring(blLocation.indexOf(",")+1);
						}
						catch(Exception e)
						{
							out.warning("[Adic500Util] Exception while parsing the blade location");
							out.throwing(e);
						}
						String blIP		   		  = bladeResultArr[2];							//Blade IP address
						String blWWNN             = "Not Available";
						try{
						// The WWNN is formatted here and again in addLibraryBladeRow and
						// updateBladeRow. Reformatting "20 00 00 11" strips the spaces and
						// regroups the same pairs, so the stored text does not change.
						blWWNN            = formatWWN(bladeResultArr[3]);				//Blade WWNN
						}
						catch(Exception e)
						{
							out.warning("[ Adic500Util - getBladeTable ] Exception while formatting the WWN = "+bladeResultArr[3]+". Message = "+e.getMessage());
							out.throwing(e);
						}
						// The three chassis monitor values are parsed as Integers because
						// updateBladeRow and addLibraryBladeRow cast HC_VALUE, HC_LEVEL and
						// HC_INTERVAL back to Integer.
						Integer blHCValue 		  = new Integer(bladeResultArr[4]);				//Chassis monitor value
						Integer blHCLevel  		  = new Integer(bladeResultArr[5]);				//Chassis monitor level
						Integer blHCInterval 	  = new Integer(bladeResultArr[6]);				//Chassis monitor interval
						String blFV		          = bladeResultArr[7];							//Blade Firmware version
						String blSNo              = bladeResultArr[8];							//Blade Chassis Serial number
						int blEVPSEnabled 		  = Integer.parseInt(bladeResultArr[9]);		//Bit 0: EVPS active, bit 1: EVPS licensed
						// Example: 3 (binary 11) gives Active and Yes, 2 gives Inactive and Yes,
						// and 1 gives Active and No. Bits above bit 1 are ignored.
						String evpsState   		  = ((((blEVPSEnabled >> 0) & 1) == 1)?"Active":"Inactive");				
						String evpsLicensed       = ((((blEVPSEnabled >> 1) & 1) == 1)?"Yes":"No");
						Integer blMaxHostLun      = new Integer(bladeResultArr[10]);			//Max Host LUN's Supported for the blade
						// Blade states 0 to 7 have names, for example 6 gives "Ready" and 7
						// "Powered Down"; other codes give "Undefined".
						String blState        	  = getBladeState(Integer.parseInt(bladeResultArr[11]));	//Blade State
						int blHPFLDThreshold      = Integer.parseInt(bladeResultArr[12]);			//Blade Threshold
						// Both recovery modes share one table: 0 "Return to Active", 1 "Return to
						// StandBy", 2 "Requires Intervention".
						String blHPFERMode        = getRecoveryMode(Integer.parseInt(bladeResultArr[13]));  //ER Recovery mode
						String blHPFLDRMode       = getRecoveryMode(Integer.parseInt(bladeResultArr[14]));  //LDR recovery mode
						
						bladeProps.put("BLADE_INDEX",blIndex);
						bladeProps.setProperty("BLADE_LOCATION",blLocation);
						bladeProps.setProperty("BLADE_IP",blIP);
						bladeProps.setProperty("BLADE_WWNN",blWWNN);
						bladeProps.put("HC_VALUE",blHCValue);
						bladeProps.put("HC_LEVEL",blHCLevel);
						bladeProps.put("HC_INTERVAL",blHCInterval);
						bladeProps.setProperty("BLADE_FW",blFV);
						bladeProps.setProperty("BLADE_SNO",blSNo);
						bladeProps.setProperty("EVPS_STATE",evpsState);
						bladeProps.setProperty("EVPS_LICENSED",evpsLicensed);
						bladeProps.put("MAX_HOSTS",blMaxHostLun);
						bladeProps.setProperty("BLADE_STATE",blState);
						bladeProps.put("HPFLD_THRESHOLD",new Integer(blHPFLDThreshold));
						bladeProps.setProperty("HPFER_MODE",blHPFERMode);
						bladeProps.setProperty("HPFLDR_MODE",blHPFLDRMode);
						// Keyed by the blade index itself: two rows with the same index keep only
						// the later one. getBladeDeviceId looks a stored blade up by library id
						// and this same BLADE_INDEX.
						bladeTable.put(blIndex,bladeProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getBladeTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getBladeTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return bladeTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getBladeTable ] Exception occured while trying to fetch the Blade Table");
			out.throwing(e);
			return null;
		}	
	}
	
	/**
	 * Fetches the SAS Port table details in the library.
	 * @param moProps
	 * @return  Map containing the details of various SAS Ports in the library, null on failure
	 */
	public Hashtable getSASPortTable(Properties moProps)
	{
		Hashtable sasPortTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(SAS_PORT_ATTRIBUTES);
		
			// Six columns; only indexes 1 and 2 are parsed as integers, and the rest are stored as
			// text.
			SnmpVarBind[][] sasPortSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),SAS_PORT_ATTRIBUTES,0);
			if(sasPortSNMPTable != null)
			{
				sasPortTable = new Hashtable();
				for(int sasPortSNMPTableIdx = 0; sasPortSNMPTableIdx < sasPortSNMPTable.length; sasPortSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] sasPortVarArr = SnmpUtil.getVariablesFromVarBinds(sasPortSNMPTable[sasPortSNMPTableIdx]);
					if(sasPortVarArr != null) 										 //If proper response is obtained for that row
					{
						Properties sasPortProps   = new Properties();
						String[] sasPortResultArr = SnmpUtil.processResponse(sasPortVarArr); //processResponse method returns in the order of OIDs provided
						
						// The node WWN is stored unformatted, and modelSasPort passes it on
						// unformatted to both of its SAS rows.
						String portWWNN           = sasPortResultArr[0];
						String portRASStatus      = getRASStatus(Integer.parseInt(sasPortResultArr[1]));
						// SAS speed codes: 1 "Auto", 2 "3Gbps", 3 "6Gbps"; any other code
						// "Undefined".
						String portSpeed          = getSASPortSpeed(Integer.parseInt(sasPortResultArr[2]));
						String portFV             = sasPortResultArr[3];
						String portDriveSNo       = sasPortResultArr[4];
						String portPartitionSNo   = sasPortResultArr[5];
						
						
						sasPortProps.setProperty("PORT_WWNN",portWWNN);
						sasPortProps.setProperty("RAS_STATUS",portRASStatus);
						sasPortProps.setProperty("PORT_SPEED",portSpeed);
						sasPortProps.setProperty("PORT_FV",portFV);
						sasPortProps.setProperty("PARENT_DRIVE",portDriveSNo);
						sasPortProps.setProperty("PARENT_PARTITION",portPartitionSNo);
					
						// Keys start at 1, so the first row is stored under 1. This differs from
						// the blade sub-tables, which start at 0.
						sasPortTable.put(new Integer(sasPortSNMPTableIdx+1),sasPortProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getSasPortTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getSasPortTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return sasPortTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getSasPortTable ] Exception occured while trying to fetch the SAS Port Table");
			out.throwing(e);
			return null;
		}	
	}
	
	/**
	 * Fetches the SCSI Controller table details in the library.
	 * @param moProps
	 * @return  Map containing the details of various SCSI Controllers in the library, null on failure
	 */
	public Hashtable getScsiCtlrTable(Properties moProps)
	{
		Hashtable scsiCtlrTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(SCSI_CTLR_ATTRIBUTES);
			
			// Ten columns; indexes 0 to 6 are all parsed as integers and the last three are kept
			// as text.
			SnmpVarBind[][] scsiCtlrSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),SCSI_CTLR_ATTRIBUTES,0);
			if(scsiCtlrSNMPTable != null)
			{
				scsiCtlrTable = new Hashtable();
				for(int scsiCtlrSNMPTableIdx = 0; scsiCtlrSNMPTableIdx < scsiCtlrSNMPTable.length; scsiCtlrSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] scsiCtlrVarArr = SnmpUtil.getVariablesFromVarBinds(scsiCtlrSNMPTable[scsiCtlrSNMPTableIdx]);
					if(scsiCtlrVarArr != null)										 //If proper response is obtained for that row
					{
						Properties scsiCtlrProps  = new Properties();
						String[] scsiCtlrResultArr = SnmpUtil.processResponse(scsiCtlrVarArr); //processResponse method returns in the order of OIDs provided
						
						// RAS codes 1 to 7 map to Good, Failed, Degraded, Warning, Informational,
						// Unknown and Invalid; any other code gives "Undefined".
						String ctlrRASStatus      = getRASStatus(Integer.parseInt(scsiCtlrResultArr[0]));
						// Speed code 0 gives "Async" and 5 "Ultra320"; 8 or above, or a negative
						// code, gives "Undefined".
						String ctlrSpeed		  = getScsiCtlrSpeed(Integer.parseInt(scsiCtlrResultArr[1]));
						// Only 0 means target; every other role code, including unexpected ones,
						// is shown as "Initiator".
						String ctlrRole           = ((Integer.parseInt(scsiCtlrResultArr[2]) == 0)?"Target":"Initiator");
						// Hardware type codes 0 to 9 have names; 10 and above give "Undefined".
						String ctlrIOCard         = getScsiCtlrIOCard(Integer.parseInt(scsiCtlrResultArr[3]));
						int ctlrMaxIds            = Integer.parseInt(scsiCtlrResultArr[4]);
						int ctlrMaxLuns           = Integer.parseInt(scsiCtlrResultArr[5]);
						int ctlrBW				  = Integer.parseInt(scsiCtlrResultArr[6]);
						String ctlrFV 		 	  = scsiCtlrResultArr[7];
						String ctlrDriveSNo       = scsiCtlrResultArr[8];
						// The partition serial number is stored as PARENT_PARTITION and later
						// copied unchanged to the Adic500SCSIInterface row.
						String ctlrLibrarySNo     = scsiCtlrResultArr[9];
						
						scsiCtlrProps.setProperty("RAS_STATUS",ctlrRASStatus);
						scsiCtlrProps.setProperty("CTLR_SPEED",ctlrSpeed);
						scsiCtlrProps.setProperty("CTLR_ROLE",ctlrRole);
						scsiCtlrProps.setProperty("HW_TYPE",ctlrIOCard);
						scsiCtlrProps.put("MAX_IDS",new Integer(ctlrMaxIds));
						scsiCtlrProps.put("MAX_LUNS",new Integer(ctlrMaxLuns));
						scsiCtlrProps.put("CTLR_BW",new Integer(ctlrBW));
						scsiCtlrProps.setProperty("CTLR_FV",ctlrFV);
						scsiCtlrProps.setProperty("PARENT_DRIVE",ctlrDriveSNo);
						scsiCtlrProps.setProperty("PARENT_PARTITION",ctlrLibrarySNo);
						
						// One-based keys, as in the FC port, SAS port, drive and partition tables.
						scsiCtlrTable.put(new Integer(scsiCtlrSNMPTableIdx+1),scsiCtlrProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getScsiControllerTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getScsiControllerTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return scsiCtlrTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getScsiControllerTable ] Exception occurred while trying to fetch the SCSI Controller table");
			out.throwing(e);
			return null;
		}	
	}
	
	/**
	 * Fetches the FC Port details
	 * @param moProps
	 * @return Map containing FC Port details, null on failure
	 */
	public Hashtable getFcPortTable(Properties moProps)
	{
		Hashtable fcPortTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			// Only this walk and the drive walk set attempt-complete on the target before reading.
			target.setAttemptComplete(true);
			target.setObjectIDList(FC_PORT_ATTRIBUTES);
					
			SnmpVarBind[][] fcPortSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),FC_PORT_ATTRIBUTES,0);
			if(fcPortSNMPTable != null)
			{
				fcPortTable = new Hashtable();
				for(int fcPortSNMPTableIdx = 0; fcPortSNMPTableIdx < fcPortSNMPTable.length; fcPortSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] fcPortVarArr = SnmpUtil.getVariablesFromVarBinds(fcPortSNMPTable[fcPortSNMPTableIdx]);
					if(fcPortVarArr != null)										 //If proper response is obtained for that row
					{
						Properties fcPortProps    = new Properties();
						String[] fcPortResultArr  = SnmpUtil.processResponse(fcPortVarArr);  //processResponse method returns in the order of OIDs provided
						
						// FC port type codes: 1 nPort, 2 nlPort, 3 fport, 4 flPort, 5 Unknown; 0
						// or anything above 5 gives "Undefined".
						String portType           = getFCPortType(Integer.parseInt(fcPortResultArr[0]));
						String portWWNN           = "Not Available";
						try{
						// The node and port WWNs fall back independently, so one can be formatted
						// while the other stays "Not Available".
						portWWNN         = formatWWN(fcPortResultArr[1]);
						}
						catch(Exception e)
						{
							out.warning("[ Adic500Util - getFcPortTable ] Exception while formatting the WWN = "+fcPortResultArr[1]+". Message = "+e.getMessage());
							out.throwing(e);
						}
						String portWWPN           = "Not Available";
						try{
						portWWPN         = formatWWN(fcPortResultArr[2]);
						}
						catch(Exception e)
						{
							out.warning("[ Adic500Util - getFcPortTable ] Exception while formatting the WWPN = "+fcPortResultArr[2]+". Message = "+e.getMessage());
							out.throwing(e);
						}
						int loopID                = Integer.parseInt(fcPortResultArr[3]);
						// The loop ID mode is parsed as a number here, so non-numeric text ends
						// the whole table with null. getBladeFCCtlrTable compares the same kind of
						// value as text instead.
						String loopIDMode         = ((Integer.parseInt(fcPortResultArr[4]) == 1)?"Soft":"Hard");
						int portID 				  = Integer.parseInt(fcPortResultArr[5]);
						// FC speed codes 1 to 4: Auto, 1Gbps, 2Gbps, 4Gbps; anything else
						// "Undefined".
						String portSpeed          = getFCPortSpeed(Integer.parseInt(fcPortResultArr[6]));
						String portRASStatus      = getRASStatus(Integer.parseInt(fcPortResultArr[7]));
						String portFV 		 	  = fcPortResultArr[8];
						int portFrameSize  		  = Integer.parseInt(fcPortResultArr[9]);
						String assDriveSNo        = fcPortResultArr[10];
						String assPartitionSNo    = fcPortResultArr[11];	
						
						fcPortProps.setProperty("PORT_TYPE",portType);
						fcPortProps.setProperty("PORT_WWNN",portWWNN);
						fcPortProps.setProperty("PORT_WWPN",portWWPN);
						// LOOP_ID, PORT_ID and FRAME_SIZE are Integer objects. modelFcPort casts
						// LOOP_ID and FRAME_SIZE back to Integer and calls toString on PORT_ID.
						fcPortProps.put("LOOP_ID",new Integer(loopID));
						fcPortProps.setProperty("LOOP_MODE",loopIDMode);
						fcPortProps.put("PORT_ID",new Integer(portID));
						fcPortProps.setProperty("PORT_SPEED",portSpeed);
						fcPortProps.setProperty("RAS_STATUS",portRASStatus);
						fcPortProps.setProperty("PORT_FV",portFV);
						fcPortProps.put("FRAME_SIZE",new Integer(portFrameSize));
						fcPortProps.setProperty("PARENT_DRIVE",assDriveSNo);
						fcPortProps.setProperty("PARENT_PARTITION",assPartitionSNo);
						
						fcPortTable.put(new Integer(fcPortSNMPTableIdx+1),fcPortProps);  //One based indexing
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getFcPortTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getFcPortTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}	
			target.releaseResources();
			return fcPortTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getFcPortTable ] Exception occured while trying to fetch FC Port Table");
			out.throwing(e);
			return null;
		}	
	}
	
	/**
	 * Fetches the DriveTable details
	 * @param moProps
	 * @return Hashtable mapping each index to DriveTable SNMP Attributes
	 */
	public Hashtable getDriveTable(Properties moProps)
	{
		Hashtable driveTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(DRIVE_ATTRIBUTES);
			target.setAttemptComplete(true);
			
			SnmpVarBind[][] driveSNMPTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),DRIVE_ATTRIBUTES,0);
			if(driveSNMPTable != null)
			{
				driveTable = new Hashtable();
				for(int driveSNMPTableIdx = 0; driveSNMPTableIdx < driveSNMPTable.length; driveSNMPTableIdx++)//For every row in the Table
				{
					SnmpVar[] driveVarArr = SnmpUtil.getVariablesFromVarBinds(driveSNMPTable[driveSNMPTableIdx]);
					if(driveVarArr != null)										 //If proper response is obtained for that row
					{
						Properties driveProps     = new Properties();
						String[] driveResultArr   = SnmpUtil.processResponse(driveVarArr);  //processResponse method returns in the order of OIDs provided
						
						// Sixteen columns. Indexes 8 to 14 are parsed as integers and the rest are
						// stored as text.
						String driveSNo           = driveResultArr[0];
						String driveModel         = driveResultArr[1];
						String driveVendor        = driveResultArr[2];
						String driveType   	      = driveResultArr[3];
						String driveLocation      = driveResultArr[4];
						try
						{
							// Example: "1,3" becomes "Module - 1 Bay - 3". A value without a comma
							// throws inside substring and is kept as the agent sent it.
							driveLocation = "Module - "+driveLocation.substring(0,driveLocation.indexOf(","))+" Bay - "+driveLocation.substring(driveLocation.indexOf(",")+1);
						}
						catch(Exception e)
						{
							out.warning("[Adic500Util] Exception while parsing the drive location");
							out.throwing(e);
						}
						String driveFV		 	  = driveResultArr[5];
						String partitionName      = driveResultArr[6];
						String partitionSNo 	  = driveResultArr[7];
						// Device states 1 to 5: Online, Online Pending, Offline, Offline Pending,
						// Shutdown Pending; anything else "Undefined".
						String driveState         = getDeviceState(Integer.parseInt(driveResultArr[8]));
						String driveRASStatus     = getRASStatus(Integer.parseInt(driveResultArr[9]));
						// Clean codes: 1 "Required", 2 "Not required", 3 "Immediate".
						String driveClean    	  = getCleanState(Integer.parseInt(driveResultArr[10]));
						// modelDrive compares this decoded text ("FC", "SCSI" and so on) to decide
						// which info row to add. getDriveInterfaceType never returns null, so that
						// comparison always has a value.
						String interfaceType      = getDriveInterfaceType(Integer.parseInt(driveResultArr[11]));
						int scsiLun		   		  = Integer.parseInt(driveResultArr[12]);
						int scsiId    			  = Integer.parseInt(driveResultArr[13]);
						// The load count goes under DRIVE_LOAD and is later written to the
						// TOTAL_CATRIDGES column by addLibraryTapeDriveRow and updateDriveRow.
						int driveLoad    	      = Integer.parseInt(driveResultArr[14]);	
						String physicalSNo   	  = driveResultArr[15];	
						
						driveProps.setProperty("DRIVE_SNO",driveSNo);
						driveProps.setProperty("DRIVE_MODEL",driveModel);
						driveProps.setProperty("DRIVE_VENDOR",driveVendor);
						driveProps.setProperty("DRIVE_LOCATION",driveLocation);
						driveProps.setProperty("DRIVE_TYPE",driveType);
						driveProps.setProperty("DRIVE_FV",driveFV);
						driveProps.setProperty("PARTITION_NAME",partitionName);
						driveProps.setProperty("PARTITION_SNO",partitionSNo);
						driveProps.setProperty("DRIVE_STATE",driveState);
						driveProps.setProperty("DRIVE_RAS_STATUS",driveRASStatus);
						driveProps.setProperty("DRIVE_CLEAN",driveClean);
						driveProps.setProperty("INTERFACE_TYPE",interfaceType);
						driveProps.put("SCSI_LUN",new Integer(scsiLun));
						driveProps.put("SCSI_ID",new Integer(scsiId));
						driveProps.put("DRIVE_LOAD",new Integer(driveLoad));
						driveProps.setProperty("PHYSICAL_SNO",physicalSNo);
						
						// One-based keys: the first drive row is stored under 1.
						driveTable.put(new Integer(driveSNMPTableIdx+1),driveProps);
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getDriveTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getDriveTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return driveTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-getDriveTable ] Exception while trying to fecth drive table ");
			out.throwing(e);
			return null;
		}
	}
	
	/**
	 * Fetches the partition table details in the library 
	 * @param moProps
	 * @return Hashtable mapping each one based index to the partition details, null on failure
	 */
	public Hashtable getPartitionTable(Properties moProps)
	{
		Hashtable partitionTable = null;
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(LIBRARY_PARTITION_ATTRIBUTES);
			
			SnmpVarBind[][] libPartitionTable  = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),LIBRARY_PARTITION_ATTRIBUTES,0);
			
			if(libPartitionTable != null)
			{
				partitionTable = new Hashtable();
				for(int partitionTableIdx = 0; partitionTableIdx < libPartitionTable.length; partitionTableIdx++)//For every row in the Table
				{
					SnmpVar[] partitionVarArr = SnmpUtil.getVariablesFromVarBinds(libPartitionTable[partitionTableIdx]);
					if(partitionVarArr != null)										  //If proper response is obtained for that row
					{
						Properties partitionProps  = new Properties();
						String[] partitionResultArr   = SnmpUtil.processResponse(partitionVarArr);  //processResponse method returns in the order of OIDs provided
						
						String partitionName          = partitionResultArr[0];
						String partitionSNo    		  = partitionResultArr[1];
						String partitionModel      	  = partitionResultArr[2];
						// Fourteen columns. All but name, serial number, model, media domain and
						// media type are parsed as integers.
						int assignedLun   	 	      = Integer.parseInt(partitionResultArr[3]);
						String mediaDomain        	  = partitionResultArr[4];
						String mediaType 		  	  = partitionResultArr[5];
						String partitionState         = getDeviceState(Integer.parseInt(partitionResultArr[6]));
						int storageSlots              = Integer.parseInt(partitionResultArr[7]);
						int ieSlots    				  = Integer.parseInt(partitionResultArr[8]);
						int numDrives    			  = Integer.parseInt(partitionResultArr[9]);	
						int storageElementAddr        = Integer.parseInt(partitionResultArr[10]);
						int ieElementAddr    	      = Integer.parseInt(partitionResultArr[11]);
						int tapeDriveElementAddr      = Integer.parseInt(partitionResultArr[12]);
						int changerDeviceAddr      	  = Integer.parseInt(partitionResultArr[13]);
						
						// Values go in with put, so the numeric ones stay Integer objects.
						// addPartitionRow and updatePartitionRow read those with get, because
						// Properties.getProperty returns null for a non-String value.
						partitionProps.put("PARTITION_NAME",partitionName);
						partitionProps.put("PARTITION_SNO",partitionSNo);
						partitionProps.put("PARTITION_MODEL",partitionModel);
						partitionProps.put("ASSIGNED_LUN",new Integer(assignedLun));
						partitionProps.put("MEDIA_DOMAIN",mediaDomain);
						partitionProps.put("MEDIA_TYPE",mediaType);
						partitionProps.put("PARTITION_STATE",partitionState);
						partitionProps.put("STORAGE_SLOTS",new Integer(storageSlots));
						partitionProps.put("IE_SLOTS",new Integer(ieSlots));
						partitionProps.put("NUM_OF_DRIVES",new Integer(numDrives));
						partitionProps.put("FIRST_SS_ADDR",new Integer(storageElementAddr));
						partitionProps.put("FIRST_IES_ADDR",new Integer(ieElementAddr));
						partitionProps.put("FIRST_DRIVE_ADDR",new Integer(tapeDriveElementAddr));
						partitionProps.put("FIRST_MOVER_ADDR",new Integer(changerDeviceAddr));
						// One-based keys. getOldPartitionIdList returns the ID values stored
						// earlier under these same indexes.
						partitionTable.put(new Integer(partitionTableIdx+1),partitionProps); //One based indexing
					}
					else
					{
						int agentErrorCode     = target.getErrorCode();
						int agentExceptionCode = target.getExceptionCode();
						out.warning("[ Adic500Util -getPartitionTable ] Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
					}
				}
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util-getPartitionTable ] Either no response or null response.Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return partitionTable;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util -getPartitionTable ] Exception occured while trying to fetch the partition table");
			out.throwing(e);
			return null;
		}
	}
	
	/**
	 * Returns the map containing library RAS Status values.
	 * @param moProps
	 * @return Map containing the RAS Status of the library, null on failure.
	 */
	public static Properties getLibraryRASTable(Properties moProps)
	{
		// Starts empty, so a missing response returns an empty object rather than null; only an
		// exception returns null.
		Properties rasProps = new Properties();
		try
		{
			SANUtil sanUtil      = new SANUtil();
			SnmpTarget target    = sanUtil.buildSNMPTarget(moProps);
			target.setObjectIDList(LIBRARY_RAS_ATTRIBUTES);
			
			// The RAS OIDs end in .0, so they are read with one get of scalar values instead of a
			// table walk.
			SnmpVar[] libRASVarArr = target.snmpGetVariables();
			if(libRASVarArr != null)
			{
				String[] resultArr = SnmpUtil.processResponse(libRASVarArr);
				// Example: a power value of 1 gives "Good" and 3 gives "Degraded". Each of the
				// seven states uses the same RAS table.
				rasProps.setProperty("POWER_STATE",getRASStatus(Integer.parseInt(resultArr[0])));
				rasProps.setProperty("COOLING_STATE",getRASStatus(Integer.parseInt(resultArr[1])));
				rasProps.setProperty("CONTROL_STATE",getRASStatus(Integer.parseInt(resultArr[2])));
				rasProps.setProperty("CONNECTIVITY_STATE",getRASStatus(Integer.parseInt(resultArr[3])));
				rasProps.setProperty("ROBOTICS_STATE",getRASStatus(Integer.parseInt(resultArr[4])));
				rasProps.setProperty("MEDIA_STATE",getRASStatus(Integer.parseInt(resultArr[5])));
				rasProps.setProperty("DRIVE_STATE",getRASStatus(Integer.parseInt(resultArr[6])));
				// Only 1 gives "Yes". updateRASRow and addRASRow write this value to the
				// ACTION_REQUIRED column.
				rasProps.setProperty("ACTION_NEEDED",((Integer.parseInt(resultArr[7]) == 1)?"Yes":"No"));
			}
			else
			{
				int agentErrorCode     = target.getErrorCode();
				int agentExceptionCode = target.getExceptionCode();
				out.warning("[ Adic500Util - getLibraryRASTable ] Either no response or null response Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
			}
			target.releaseResources();
			return rasProps;
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util - getLibraryRASTable ] Exception occured while trying to fetch the Library RAS Table");
			out.throwing(e);
			return null;
		}
	}
	
	
	/**
	 * Codes 1 to 5 map to port type names; 0 and every other value give "Undefined".
	 */
	public static String getFCPortType(int index)
	{
		switch(index)
		{
			case 1:
					return "nPort";
			case 2:
					return "nlPort";
			case 3:
					return "fport";
			case 4:
					return "flPort";
			case 5:
					return "Unknown";
			default:
					return "Undefined";
		}
	}
	
	/**
	 * Codes 0 to 7 map to SCSI bus speeds; any other value gives "Undefined".
	 */
	public static String getScsiCtlrSpeed(int index)
	{
		switch(index)
		{
			case 0:
					return "Async";
			case 1:
					return "Fast";
			case 2:
					return "Ultra";
			case 3:
					return "Ultra80";
			case 4:
					return "Ultra160";
			case 5:
					return "Ultra320";
			case 6:
					return "Ultra640";
			case 7:
					return "Unknown";
			default:
					return "Undefined";
		}
	}
	
	/**
	 * Codes 0 to 9 map to controller hardware types; 10 and above give "Undefined".
	 */
	public static String getScsiCtlrIOCard(int index)
	{
		switch(index)
		{
			case 0:
					return "None";
			case 1:
					return "Differential No Termintation";
			case 2:
					return "Differential Terminated";
			case 3:
					return "SingleEnded No Termination";
			case 4:
					return "SingleEnded Terminated";
			case 5:
					return "Unknown";
			case 6:
					return "Low Voltage Single Ended";
			case 7:
					return "Low Voltage Differential";
			case 8:
					return "Low Voltage MultiFunction";
			case 9:
					return "High Voltage Differential";
			default:
					return "Undefined";
		}
	}	
	
	/**
	 * Three SAS speed codes, 1 to 3; everything else "Undefined".
	 */
	public static String getSASPortSpeed(int index)
	{
		switch(index)
		{
			case 1:
					return "Auto";
			case 2:
					return "3Gbps";
			case 3:
					return "6Gbps";
			default:
					return "Undefined";
		}
	}
	
	/**
	 * Four FC speed codes, 1 to 4; everything else "Undefined".
	 */
	public static String getFCPortSpeed(int index)
	{
		switch(index)
		{
			case 1:
					return "Auto";
			case 2:
					return "1Gbps";
			case 3:
					return "2Gbps";
			case 4:
					return "4Gbps";
			default:
					return "Undefined";
		}
	}
	
	/**
	 * Codes 1 to 4 map to SCSI, FC, SAS and iSCSI. Controller types are decoded with this table as
	 * well.
	 */
	public static String getDriveInterfaceType(int index)
	{
		switch(index)
		{
			case 1:
					return "SCSI";
			case 2:
					return "FC";
			case 3:
					return "SAS";
			case 4:
					return "iSCSI";
			default:
					return "Undefined";
		}
	}
	
	/**
	 * Main door codes: 1 "Open", 2 "Closed", 3 "Unknown"; anything else "Undefined".
	 */
	public static String getMainDoorStatus(int index)
	{
		switch(index)
		{
			case 1:
					return "Open";
			case 2:
					return "Closed";
			case 3:
					return "Unknown";
			default:
					return "Undefined";
		}
	}
	
	/**
	 * IE door codes: 1 "Opened", 2 and 3 closed with and without lock; anything else "Undefined".
	 */
	public static String getIEDoorStatus(int index)
	{
		switch(index)
		{
			case 1:
					return "Opened";
			case 2:
					return "Closed and Locked";
			case 3:
					return "Closed and Unlocked";
			default:
					return "Undefined";
		}			
	}
	
	/**
	 * Cleaning codes 1 to 3; anything else "Undefined".
	 */
	public static String getCleanState(int index)
	{
		switch(index)
		{
			case 1:
					return "Required";
			case 2:
					return "Not required";
			case 3:
					return "Immediate";
			default:
					return "Undefined";
		}			
	}
	
	/**
	 * Shared RAS status table used for library, drive, FC port, SAS port and SCSI controller
	 * status.
	 */
	public static String getRASStatus(int index)
	{
		switch(index)
		{
			case 1: 
					return "Good";
			case 2:
					return "Failed";
			case 3:
					return "Degraded";
			case 4:
					return "Warning";
			case 5:
					return "Informational";
			case 6:
					return "Unknown";
			case 7:
					return "Invalid";
			default:
					return "Undefined";
		}			
	}
	
	/**
	 * Blade state codes start at 0 ("Unknown"), unlike RAS codes, which start at 1.
	 */
	public static String getBladeState(int index)
	{
		switch(index)
		{
			case 0:
					return "Unknown";
			case 1:
					return "Not Ready";
			case 2:
					return "Booting";
			case 3:
					return "Auto Leveling";
			case 4:
					return "Auto Level Complete";
			case 5:
					return "Auto Level Failed";
			case 6:
					return "Ready";
			case 7:
					return "Powered Down";
			default:
					return "Undefined";
		}			
	}
	
	/**
	 * Device state codes 1 to 5, used for both drives and partitions.
	 */
	public static String getDeviceState(int index)
	{
		switch(index)
		{
			case 1:
					return "Online";
			case 2:
					return "Online Pending";
			case 3:
					return "Offline";
			case 4:
					return "Offline Pending";
			case 5:
					return "Shutdown Pending";
			default:
					return "Undefined";
		}			
	}
	
	/**
	 * Port failure codes 0 to 2, used by the blade physical-port table.
	 */
	public static String getPortFailureType(int index)
	{
		switch(index)
		{
			case 0:
					return "None";
			case 1:
					return "Link Down";
			case 2:
					return "Link Error";
			default:
					return "Undefined";
		}								
	}
	
	/**
	 * FC controller states 0 to 8, in the order listed.
	 */
	public static String getFCCtlrStatus(int index)
	{
		switch(index)
		{
			case 0:
					return "ConfigWait";
			case 1:
					return "LoopInit";
			case 2:
					return "Login";
			case 3:
					return "Ready";
			case 4:
					return "LostSync";
			case 5:
					return "Error";
			case 6:
					return "Reinit";
			case 7:
					return "NonPart";
			case 8:
					return "Failed";
			default:
					return "Undefined";
		}										
	}	
	
	/**
	 * Connection option codes 0 to 3.
	 */
	public static String getFCCtlrConnOptions(int index)
	{
		switch(index)
		{
			case 0:
					return "Loop only";
			case 1:
					return "Point to point only";
			case 2:
					return "Loop Preferred";
			case 3:
					return "Point to point preferred";
			default:
					return "Undefined";
		}										
	}
	
	/**
	 * Recovery mode codes 0 to 2, used for both blade recovery settings.
	 */
	public static String getRecoveryMode(int index)
	{
		switch(index)
		{
			case 0:
					return "Return to Active";
			case 1:
					return "Return to StandBy";
			case 2:
					return "Requires Intervention";
			default:
					return "Undefined";
		}										
	}
	
	/**
	 * Only six codes are defined, in two groups of three: 1 to 3 and 17 to 19.
	 */
	public static String getFCCtlrPortMode(int index)
	{
		switch(index)
		{
			case 1:
					return "Private target only";
			case 2:
					return "Private Initiator only";		
			case 3:
					return "Private Target and Initiator only";
			case 17:
					return "Public Target only";
			case 18:
					return "Public Initiator only";			
			case 19:
					return "Public Target and Initiator";
			default:
					return "Undefined";
		}										
	}
	
	/**
	 * SCSI-style device type codes 0 to 15 plus 31; 16 to 30 give "Undefined".
	 */
	public static String getBladeDeviceType(int index)
	{
		switch(index)
		{
			case 0:
					return "Direct Access";
			case 1:
					return "Sequential Access";
			case 2:	
					return "Printer";
			case 3:
					return "Processor";
			case 4:
					return "WORM";
			case 5:
					return "CD";
			case 6:
					return "Scanner";
			case 7:
					return "Optical Memory";
			case 8:
					return "Medium Changer";
			case 9:
					return "Communications";
			case 10:
					return "ascIt81";
			case 11:
					return "ascIt82";
			case 12:
					return "Storage Array Controller";
			case 13:
					return "Enclosure";
			case 14:
					return "Simplified Direct Access";
			case 15:
					return "Optical Card Reader";
			case 31:
					return "Unknown";
			default:
					return "Undefined";
		}										
	}
	
	/**
	 * Adds one Adic500TapeLibrary row, built from already decoded values, to the caller's
	 * DataObject. On any failure the warning is logged and the row is not added.
	 */
	public static void addTapeLibraryRow(DataObject dataObject,long deviceId,String libraryState,String drivesState,String mainDoorState,String ieDoorState,String robotState,int numStorageSlots,int numIESlots,int numPartitions,String serialNo)
	{
		try
		{
			Row adicTapeLibraryRow = new Row("Adic500TapeLibrary");
			
			adicTapeLibraryRow.set("DEVICE_ID",deviceId);
			adicTapeLibraryRow.set("DEVICE_STATE",libraryState);
			adicTapeLibraryRow.set("DRIVES_STATUS",drivesState);
			adicTapeLibraryRow.set("MAIN_DOOR_STATUS",mainDoorState);
			adicTapeLibraryRow.set("IE_DOOR_STATUS",ieDoorState);
			adicTapeLibraryRow.set("ROBOT_STATE",robotState);
			adicTapeLibraryRow.set("NUM_SSLOTS",new Integer(numStorageSlots));
			adicTapeLibraryRow.set("NUM_IESLOTS",new Integer(numIESlots));
			adicTapeLibraryRow.set("NUM_PARTITIONS",new Integer(numPartitions));
			adicTapeLibraryRow.set("SERIAL_NO",serialNo);
			
			dataObject.addRow(adicTapeLibraryRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addTapeLibraryRow ] Exception while trying to add tape library row ");
			out.throwing(e);
		}
	}
	/**
	 * Returns the names of the managed objects stored as drives of one library. It returns an
	 * empty list when none match or when the query fails before any row is read.
	 */
	public static ArrayList getOldDriveList(Long libraryId)
	{
		ArrayList driveList = new ArrayList();
		DataSet ds          = null;
		Connection conn     = null;
		try
		{
			Table smoTable 		= new Table("SanManagedObject");
			SelectQueryImpl sQ 	= new SelectQueryImpl(smoTable);
			
			sQ.addSelectColumn(new Column("SanManagedObject", "NAME"));
			
			// Inner join of SanManagedObject.DEVICE_ID to LibraryTapeDrive.DRIVE_ID, so only
			// objects registered as drives of some library are returned.
			Join libTapeDriveJoin = new Join("SanManagedObject", "LibraryTapeDrive",new String[] { "DEVICE_ID" }, 
																					new String[] {"DRIVE_ID" }, 
																					Join.INNER_JOIN);
			
			sQ.addJoin(libTapeDriveJoin);
			
			Criteria libIdCriteria = new Criteria(new Column("LibraryTapeDrive", "LIBRARY_ID"),libraryId,QueryConstants.EQUAL);
			
			sQ.setCriteria(libIdCriteria);
			
			RelationalAPI relApi = RelationalAPI.getInstance();
			
			conn 	= relApi.getConnection();
			ds			= relApi.executeQuery(sQ, conn);
			// Each row adds its NAME in query order. An exception partway through still returns
			// the names read so far.
			while(ds.next())
			{
				driveList.add((String)ds.getValue("NAME"));
			}
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-getOldDriveList ]Exception while trying to get the drive list for the libraryId :: "+libraryId);
			out.throwing(e);
		}
		finally
		{
			// The data set is closed before the connection. Each close has its own try, so a
			// failure closing one still lets the other be closed.
			if(ds != null)
			{
				try
				{
					ds.close();
				}
				catch(Exception e)
				{
					out.throwing(e);
				}
				
			}
			if(conn != null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e)
				{
					out.throwing(e);
				}
				
			}

		}
		return driveList;
	}	
	/**
	 * Returns the partition IDs stored for one library in Adic500Partitions; empty when none match
	 * or the query fails.
	 */
	public static ArrayList getOldPartitionIdList(Long libraryId)
	{
		String table 		= "Adic500Partitions";
		ArrayList partitionList = new ArrayList();
		DataSet ds          = null;
		Connection conn     = null;
		try
		{
			Table partitionOldTable 	           = new Table(table);
			SelectQueryImpl sQ 	                   = new SelectQueryImpl(partitionOldTable);
			sQ.addSelectColumn(new Column(table, "ID"));
		
			Criteria libIdCriteria = new Criteria(new Column(table, "DEVICE_ID"),libraryId,QueryConstants.EQUAL);
			
			sQ.setCriteria(libIdCriteria);
			
			RelationalAPI relApi = RelationalAPI.getInstance();
			
			conn 	= relApi.getConnection();
			ds			= relApi.executeQuery(sQ, conn);
			while(ds.next())
			{
				// IDs are cast to Integer, the type updatePartitionRow and deletePartition take as
				// the partition id.
				partitionList.add((Integer)ds.getValue("ID"));
			}
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-getOldPartitionIdList ]Exception while trying to get the Partition count for the libraryId :: "+libraryId);
			out.throwing(e);
		}
		finally
		{
			if(ds != null)
			{
				try
				{
					ds.close();
				}
				catch(Exception e)
				{
					out.throwing(e);
				}
				
			}
			if(conn != null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e)
				{
					out.throwing(e);
				}
				
			}

		}
		
		return partitionList;
	}
	
	/**
	 * Finds a blade's device id from its library id and the agent's blade index; returns null when
	 * no row matches or the query fails.
	 */
	public static Long getBladeDeviceId(long deviceId,Integer bladeIndex)
	{
		String table    = "Adic500BladeInterface";
		Long bladeId	      = null;
		DataSet ds          = null;
		Connection conn     = null;
		try
		{
			Table adic500TableObj 	= new Table(table);
			SelectQueryImpl sQ 	 	= new SelectQueryImpl(adic500TableObj);
			sQ.addSelectColumn(new Column(table, "DEVICE_ID"));		
			Criteria bladeIdCri  = new Criteria(new Column(table, "LIBRARY_ID"),Long.valueOf(deviceId),QueryConstants.EQUAL);
			// Both conditions must hold: LIBRARY_ID equals the library and BLADE_INDEX equals the
			// agent's blade index.
			bladeIdCri		    = bladeIdCri.and(new Criteria(new Column(table, "BLADE_INDEX"),bladeIndex,QueryConstants.EQUAL));
			
			sQ.setCriteria(bladeIdCri);
			
			RelationalAPI relApi = RelationalAPI.getInstance();
			
			conn 	= relApi.getConnection();
			ds			= relApi.executeQuery(sQ, conn);
			while(ds.next())
			{
				// Column 1 is DEVICE_ID, the only selected column. If several rows match, the last
				// one read wins; no match leaves null.
				bladeId = (Long)ds.getValue(1);
			}
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-getBladeDeviceId ]Exception while trying to get the blade device Id for the libraryId :: "+deviceId+" Blade Index " +bladeIndex);
			out.throwing(e);
		}
		finally
		{
			if(ds != null)
			{
				try
				{
					ds.close();
				}
				catch(Exception e)
				{
					out.throwing(e);
				}
				
			}
			if(conn != null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e)
				{
					out.throwing(e);
				}
				
			}

		}
		return bladeId;
	}
	
	 /**
     * Returns the <MO_NAME,DISPLAY_NAME> for the given library, when queried with the library_serialNo on ManagedObject and  SanManagedObject and Adic500TapeLibrary(joined)
     * @param serialNo - Serial Number of the library.
     * @return A Properties object mapping Library MO_NAME,DISPLAY_NAME for the given serial number,null if such a library does not exist in the system.
     */
    public static Properties getLibraryDetails(String serialNo)
    {
        // Stays null when no library row matches the serial number.
        Properties libraryProps = null;
        DataSet ds         	  	= null;
        Connection conn    	  	= null;
        try
        {
            Table managedObjectTable = new Table("ManagedObject");
            SelectQueryImpl squery = new SelectQueryImpl(managedObjectTable);
            
            //Add the select columns
            squery.addSelectColumn(new Column("ManagedObject", "NAME"));
            squery.addSelectColumn(new Column("ManagedObject", "DISPLAYNAME"));

            //Join between the ManagedObject and SanManagedObject tables
            Join column_table_join1 = new Join("ManagedObject", "SanManagedObject",new String[] { "MOID" }, new String[] { "DEVICE_ID" }, Join.INNER_JOIN);
            squery.addJoin(column_table_join1);
        
            //Join between the SanManagedObject and the Adic500TapeLibrary table
            Join column_table_join2 = new Join("SanManagedObject", "Adic500TapeLibrary",new String[] { "DEVICE_ID" }, new String[] { "DEVICE_ID" }, Join.INNER_JOIN);            	                
            squery.addJoin(column_table_join2);                        

            // The serial number is matched against Adic500TapeLibrary.SERIAL_NO, the column
            // addTapeLibraryRow and updateLibraryInfo write.
            Criteria criteria1 = new Criteria(new Column("Adic500TapeLibrary","SERIAL_NO"),  serialNo, QueryConstants.EQUAL);
            squery.setCriteria(criteria1);
            
            RelationalAPI relapi = RelationalAPI.getInstance(); 	
            conn = relapi.getConnection();
            ds = relapi.executeQuery(squery, conn);
            
            while(ds.next())
            {
            	// A new Properties is made for each row, so with several matches only the last
            	// row's names are returned.
            	libraryProps = new Properties();
            	libraryProps.setProperty("MO_NAME", ((ds.getValue(1)).toString()));
            	libraryProps.setProperty("DISPLAY_NAME", ((ds.getValue(2)).toString()));
            }
        }
        catch(Exception e)
        {
        	out.warning("[ Adic500Util-getLibraryDetails ] Exception while getting MOName for the given library serial number :: "+serialNo);
        	out.throwing(e);
        }
        finally
        {
	         if(ds != null)
	         {
	        	 try
	        	 {
	        		 	ds.close();
	        	 }
	        	 catch(Exception e)
	        	 {
	        		 out.throwing(e);
	        	 }
	        	 
	         }
	         if(conn != null)
	         {
	        	 try
	        	 {
	        		 conn.close();
	        	 }
	        	 catch(Exception e)
	        	 {
	        		 out.throwing(e);
	        	 }
	         }
        }
        return(libraryProps);
    }
    
    /**
     * Returns the <MO_NAME,DRIVE_ID,SCSI_ID,DISPLAY_NAME> for the given tape drive,when queried with the drive_serialNo on ManagedObject and SanManagedObject and Adic500LibraryTapeDrive(joined)
     * @param serialNo - Serial Number of the tape drive.
     * @return A Properties object mapping tape drive MO_NAME,DRIVE_ID,SCSI_ID,DISPLAY_NAME for the given serial number,null if no such drive exists.
     */
    public static Properties getDriveDetails(String serialNo)
    {
        Properties driveProps = null;
        DataSet ds          = null;
        Connection conn     = null;
        try
        {
            Table managedObjectTable = new Table("ManagedObject");
            SelectQueryImpl squery = new SelectQueryImpl(managedObjectTable);
            
            //Add the select columns
            squery.addSelectColumn(new Column("ManagedObject", "NAME"));
            // Values are read back by position, so this select order fixes the indexes below: 1
            // NAME, 2 SCSI_ID, 3 DEVICE_ID, 4 DISPLAYNAME.
            squery.addSelectColumn(new Column("Adic500LibraryTapeDrive", "SCSI_ID"));
            squery.addSelectColumn(new Column("Adic500LibraryTapeDrive", "DEVICE_ID"));
            squery.addSelectColumn(new Column("ManagedObject", "DISPLAYNAME"));
            
            //Join between the ManagedObject and SanManagedObject tables
            Join column_table_join1 = new Join("ManagedObject", "SanManagedObject",new String[] { "MOID" }, new String[] { "DEVICE_ID" }, Join.INNER_JOIN);
            squery.addJoin(column_table_join1);
            
            //Join between the SanManagedObject and the Adic500LibraryTapeDrive table
            Join column_table_join2 = new Join("SanManagedObject", "Adic500LibraryTapeDrive",new String[] { "DEVICE_ID" }, new String[] { "DEVICE_ID" }, Join.INNER_JOIN);            	                
            squery.addJoin(column_table_join2);                        
            
            // The drive serial number is matched against Adic500LibraryTapeDrive.SERIAL_NO, which
            // addLibraryTapeDriveRow fills from DRIVE_SNO.
            Criteria criteria1 = new Criteria(new Column("Adic500LibraryTapeDrive","SERIAL_NO"),  serialNo, QueryConstants.EQUAL);
            squery.setCriteria(criteria1);
            
            RelationalAPI relapi = RelationalAPI.getInstance(); 	
            conn = relapi.getConnection();
            ds = relapi.executeQuery(squery, conn);
            
            while(ds.next())
            {
            	driveProps = new Properties();
            	driveProps.setProperty("MO_NAME", ((ds.getValue(1)).toString()));
            	driveProps.setProperty("SCSI_ID", ((ds.getValue(2)).toString()));
            	// DRIVE_ID carries Adic500LibraryTapeDrive.DEVICE_ID. The model* port methods
            	// parse it as a Long and link the port to that drive.
            	driveProps.setProperty("DRIVE_ID", ((ds.getValue(3)).toString()));
            	driveProps.setProperty("DISPLAY_NAME", ((ds.getValue(4)).toString()));
            }
        }
        catch(Exception e)
        {
        	out.warning("[ Adic500Util-getDriveDetails ] Exception while getting MOName for the given tape drive serial number :: "+serialNo);
        	out.throwing(e);
        }
        finally
        {
	         if(ds != null)
	         {
	        	 try
	        	 {
	        		 ds.close();
	        	 }
	        	 catch(Exception e)
	        	 {
	        		 out.throwing(e);
	        	 }
	        	 
	         }
	         if(conn != null)
	         {
	        	 try
	        	 {
	        		 conn.close();
	        	 }
	        	 catch(Exception e)
	        	 {
	        		 out.throwing(e);
	        	 }
	         }
        }
        return(driveProps);
    }
	
	/**
	 * Adds a new Adic500Partitions row keyed by the library device id and the partition index. The
	 * property names read here must match those getPartitionTable writes.
	 */
	public static void addPartitionRow(DataObject dataObject,long deviceId,int index,Properties partitionProps)
	{
		
		try
		{
			Row partitionRow = new Row("Adic500Partitions");
			partitionRow.set("DEVICE_ID",deviceId);
			partitionRow.set("ID",new Integer(index));
			partitionRow.set("NAME",partitionProps.getProperty("PARTITION_NAME"));
			partitionRow.set("SERIAL_NO",partitionProps.getProperty("PARTITION_SNO"));
			partitionRow.set("MODEL",partitionProps.getProperty("PARTITION_MODEL"));
			// Numeric fields are fetched with get because they were stored as Integer objects;
			// getProperty would return null for them.
			partitionRow.set("ASSIGNED_LUN",partitionProps.get("ASSIGNED_LUN"));
			partitionRow.set("MEDIA_DOMAIN",partitionProps.getProperty("MEDIA_DOMAIN"));
			partitionRow.set("MEDIA_TYPE",partitionProps.getProperty("MEDIA_TYPE"));
			partitionRow.set("STATE",partitionProps.getProperty("PARTITION_STATE"));
			partitionRow.set("NUM_SSLOTS",partitionProps.get("STORAGE_SLOTS"));
			partitionRow.set("NUM_IESLOTS",partitionProps.get("IE_SLOTS"));
			partitionRow.set("NUM_DRIVES",partitionProps.get("NUM_OF_DRIVES"));
			partitionRow.set("FIRST_SS",partitionProps.get("FIRST_SS_ADDR"));
			partitionRow.set("FIRST_IES",partitionProps.get("FIRST_IES_ADDR"));
			partitionRow.set("FIRST_DRIVE",partitionProps.get("FIRST_DRIVE_ADDR"));
			partitionRow.set("FIRST_MOVER",partitionProps.get("FIRST_MOVER_ADDR"));
			
			dataObject.addRow(partitionRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-getPartitionRow ] Exception while trying to add a partition row");
			out.throwing(e);
		}
	}
	
	/**
	 * Updates the existing Adic500BladeInterface row matched on both DEVICE_ID (the blade) and
	 * LIBRARY_ID. It returns true in every case; a failure shows only in the log.
	 */
	public static boolean updateBladeRow(DataObject adic500DO,Long bladeId,Long libraryId,Integer bladeIndex,Properties bladeProps) 
	{
	 	Hashtable keyColumns = null;
	 	Properties props     = null;
	 	try
	 	{
	 		keyColumns     	=  new Hashtable();
		 	keyColumns.put("DEVICE_ID", bladeId);
		 	keyColumns.put("LIBRARY_ID",libraryId);
	         
	        props = new Properties();
	        props.setProperty("BLADE_IP",bladeProps.getProperty("BLADE_IP"));
	        props.put("BLADE_INDEX",bladeIndex);
	        String bladeWWNN  = "Not Available";
	        try
	        {
	        	// The incoming WWNN is usually already formatted by getBladeTable; formatting it
	        	// again gives the same string.
	        	bladeWWNN =	formatWWN(bladeProps.getProperty("BLADE_WWNN"));
	        }
	        catch(Exception e)
	        {
		        out.warning("[ Adic500Util - updateBladeRow ] Exception while formatting the wwn = "+bladeProps.getProperty("BLADE_WWNN")+". Message = "+e.getMessage());
		        out.throwing(e);
	        }
	        props.setProperty("BLADE_WWNN",bladeWWNN);
	        // These casts need Integer values, as getBladeTable stores them. A String under any of
	        // these keys throws ClassCastException, and the whole update is skipped.
	        props.put("HC_VALUE",(Integer) bladeProps.get("HC_VALUE"));
	    	props.put("HC_LEVEL",(Integer) bladeProps.get("HC_LEVEL"));
	    	props.put("HC_INTERVAL",(Integer) bladeProps.get("HC_INTERVAL"));
	    	// The source key is BLADE_FW while the column is BLADE_FV.
	    	props.setProperty("BLADE_FV",bladeProps.getProperty("BLADE_FW"));
	    	props.setProperty("BLADE_SNO",bladeProps.getProperty("BLADE_SNO"));
	    	props.setProperty("EVPS_STATE",bladeProps.getProperty("EVPS_STATE"));
	    	props.setProperty("EVPS_LICENSED",bladeProps.getProperty("EVPS_LICENSED"));
	    	props.put("MAX_HOSTS",(Integer) bladeProps.get("MAX_HOSTS"));
	    	props.setProperty("BLADE_STATE",bladeProps.getProperty("BLADE_STATE"));
	    	props.put("HPFLD_THRESHOLD",(Integer) bladeProps.get("HPFLD_THRESHOLD"));
	    	props.setProperty("HPFER_MODE",bladeProps.getProperty("HPFER_MODE"));
	    	props.setProperty("HPFLDR_MODE",bladeProps.getProperty("HPFLDR_MODE"));
	    	SANDBUtil.updateRowBasedOnDeviceId(adic500DO,keyColumns,"Adic500BladeInterface",props); 
	 	}
	 	catch(Exception e)
	 	{
	 		out.warning("[ Adic500Util-updateBladeRow ] Exception while trying to update blade row");
	 		out.throwing(e);
	 	}
	    	return true;
	 } 
	
	
	/**
	 * Updates a drive in two tables and returns true in every case; a failure shows only in the
	 * log.
	 */
	public static boolean updateDriveRow(DataObject adic500DO,Long driveId,Long libraryId,Integer driveIndex,Properties driveProps) 
	{
	 	Hashtable keyColumns = null;
	 	Properties props     = null;

	 	try
	 	{
	 		//Update the LibraryTapeDrive Table
		 	keyColumns     =  new Hashtable();
			// The first update targets LibraryTapeDrive by DRIVE_ID and resets DRIVE_ELEMENT_ID to
			// "Not Available". If it throws, the second update is not attempted.
			keyColumns.put("DRIVE_ID", driveId);
			
		 	props = new Properties();
		 	props.put("LIBRARY_ID",libraryId);
		 	props.put("DRIVE_INDEX",driveIndex);
		 	props.put("DRIVE_ELEMENT_ID","Not Available");
		 	SANDBUtil.updateRowBasedOnDeviceId(adic500DO,keyColumns,"LibraryTapeDrive",props); 
		 	
		 	keyColumns     =  new Hashtable();
			// The second update targets Adic500LibraryTapeDrive, whose key column is DEVICE_ID but
			// holds the same drive id.
			keyColumns.put("DEVICE_ID", driveId);
			
			props = new Properties();
			props.setProperty("PARTITION_NAME",driveProps.getProperty("PARTITION_NAME"));
			props.setProperty("SERIAL_NO",driveProps.getProperty("DRIVE_SNO"));
			props.setProperty("STATE",driveProps.getProperty("DRIVE_STATE"));
			props.setProperty("DRIVE_CLEAN",driveProps.getProperty("DRIVE_CLEAN"));
			props.put("SCSI_LUN",(Integer) driveProps.get("SCSI_LUN"));
			props.put("SCSI_ID",(Integer) driveProps.get("SCSI_ID"));
			// DRIVE_LOAD from getDriveTable is written to the TOTAL_CATRIDGES column. All three
			// casts need Integer values.
			props.put("TOTAL_CATRIDGES",(Integer) driveProps.get("DRIVE_LOAD"));
			
			SANDBUtil.updateRowBasedOnDeviceId(adic500DO,keyColumns,"Adic500LibraryTapeDrive",props); 	
	 	}
	 	catch(Exception e)
	 	{
	 		out.warning("[ Adic500Util-updateDriveRow ] Exception while trying to update a drive row");
		 	out.throwing(e);
	 	}    	
	    return true;
	 } 
	
	/**
	 * Updates one partition row. Unlike the blade and drive updates, it returns false when the
	 * update throws.
	 */
	public static boolean updatePartitionRow(DataObject adic500DO,Long deviceId,Integer partitionId,Properties partitionProps) 
	{
	 	Hashtable keyColumns = null;
	 	Properties props     = null;
	 	try
	 	{
		 	keyColumns     =  new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// The key pairs the library device id with the partition ID, the same pair
			// deletePartition uses.
			keyColumns.put("ID",partitionId);
	         
	    	props = new Properties();
	    	
	    	props.setProperty("NAME",partitionProps.getProperty("PARTITION_NAME"));
	    	props.setProperty("SERIAL_NO",partitionProps.getProperty("PARTITION_SNO"));
	    	props.setProperty("MODEL",partitionProps.getProperty("PARTITION_MODEL"));
	    	props.put("ASSIGNED_LUN",partitionProps.get("ASSIGNED_LUN"));
	    	props.setProperty("MEDIA_DOMAIN",partitionProps.getProperty("MEDIA_DOMAIN"));
	    	props.setProperty("MEDIA_TYPE",partitionProps.getProperty("MEDIA_TYPE"));
	    	props.setProperty("STATE",partitionProps.getProperty("PARTITION_STATE"));
	    	props.put("NUM_SSLOTS",partitionProps.get("STORAGE_SLOTS"));
	    	props.put("NUM_IESLOTS",partitionProps.get("IE_SLOTS"));
	    	props.put("NUM_DRIVES",partitionProps.get("NUM_OF_DRIVES"));
	    	props.put("FIRST_SS",partitionProps.get("FIRST_SS_ADDR"));
	    	props.put("FIRST_IES",partitionProps.get("FIRST_IES_ADDR"));
	    	props.put("FIRST_DRIVE",partitionProps.get("FIRST_DRIVE_ADDR"));
	    	props.put("FIRST_MOVER",partitionProps.get("FIRST_MOVER_ADDR"));
	    	
	    	
	    	SANDBUtil.updateRowBasedOnDeviceId(adic500DO,keyColumns,"Adic500Partitions",props); 
	    	
	    	return true;
	 	}
	 	catch(Exception e)
	 	{
		 	out.warning("[ Adic500Util-updatePartitionRow ] Exception while trying to update a partition row");
		 	out.throwing(e);
		 	return false;
	 	}
	} 

	/**
	 * Adds a blade row that ties the blade's own device id to its library. getBladeDeviceId later
	 * finds it by LIBRARY_ID and BLADE_INDEX.
	 */
	public static void addLibraryBladeRow(DataObject dataObject,long libraryDeviceId,long deviceId,Properties bladeProps)
	{
		try
		{
			Row bladeRow = new Row("Adic500BladeInterface");
			bladeRow.set("DEVICE_ID",deviceId);
			bladeRow.set("LIBRARY_ID",libraryDeviceId);
			bladeRow.set("BLADE_IP",bladeProps.getProperty("BLADE_IP"));
	        // BLADE_INDEX is copied as the Integer object from the properties. getBladeDeviceId
	        // matches this value against the Integer it is given.
	        bladeRow.set("BLADE_INDEX",bladeProps.get("BLADE_INDEX"));
	        String bladeWWNN  = "Not Available";
	        try
	        {
	        	bladeWWNN =	formatWWN(bladeProps.getProperty("BLADE_WWNN"));
	        }
	        catch(Exception e)
	        {
		        out.warning("[ Adic500Util - addLibraryBladeRow ] Exception while formatting the WWN = "+bladeProps.getProperty("BLADE_WWNN")+". Message = "+e.getMessage());
		        out.throwing(e);
	        }
	        bladeRow.set("BLADE_WWNN",bladeWWNN);
	        bladeRow.set("HC_VALUE",(Integer) bladeProps.get("HC_VALUE"));
	    	bladeRow.set("HC_LEVEL",(Integer) bladeProps.get("HC_LEVEL"));
	        bladeRow.set("HC_INTERVAL",(Integer) bladeProps.get("HC_INTERVAL"));
	    	bladeRow.set("BLADE_FV",bladeProps.getProperty("BLADE_FW"));
	    	bladeRow.set("BLADE_SNO",bladeProps.getProperty("BLADE_SNO"));
	    	bladeRow.set("EVPS_STATE",bladeProps.getProperty("EVPS_STATE"));
	    	bladeRow.set("EVPS_LICENSED",bladeProps.getProperty("EVPS_LICENSED"));
	    	bladeRow.set("MAX_HOSTS",(Integer) bladeProps.get("MAX_HOSTS"));
	    	bladeRow.set("BLADE_STATE",bladeProps.getProperty("BLADE_STATE"));
	    	bladeRow.set("HPFLD_THRESHOLD",(Integer) bladeProps.get("HPFLD_THRESHOLD"));
	    	bladeRow.set("HPFER_MODE",bladeProps.getProperty("HPFER_MODE"));
	    	bladeRow.set("HPFLDR_MODE",bladeProps.getProperty("HPFLDR_MODE"));
	    	dataObject.addRow(bladeRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addLibraryBladeRow ] Exception while adding a row in Adic500BladeInterface table!");
			out.throwing(e);
		}
	}
	/**
	 * Adds a host row keyed by the agent's host index and the blade's device id, the value
	 * getBladeDeviceId returns.
	 */
	public static void addBladeHostRow(DataObject dataObject, Properties blHostProps, Long bladeDeviceId) 
	{
		try
		{
			Row blHostRow = new Row("Adic500BladeHost");
			blHostRow.set("HOST_ID",blHostProps.get("HOST_INDEX"));
			blHostRow.set("BLADE_ID",bladeDeviceId);
			String hostWWN  = "Not Available";
	        try
	        {
	        	// The WWN from getBladeHostTable is already formatted; regrouping it gives the
	        	// same text.
	        	hostWWN =	formatWWN(blHostProps.getProperty("HOST_WWN"));
	        }
	        catch(Exception e)
	        {
		        out.warning("[ Adic500Util - addBladeHostRow ] Exception while formatting the WWN = "+blHostProps.getProperty("HOST_WWN")+". Message = "+e.getMessage());
		        out.throwing(e);
	        }
	        blHostRow.set("HOST_WWN",hostWWN);
			blHostRow.set("HOST_NAME",blHostProps.getProperty("HOST_NAME"));
			blHostRow.set("HOST_TYPE",blHostProps.getProperty("HOST_TYPE"));
			blHostRow.set("HPORT_ID",blHostProps.getProperty("HPORT_ID"));
			blHostRow.set("ITL_DATA",blHostProps.getProperty("ITL_DATA"));
			blHostRow.set("EVPS_DATA",blHostProps.getProperty("EVPS_DATA"));
			dataObject.addRow(blHostRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addBladeHostRow ] Exception while adding a row in Adic500BladeHost table!");
			out.throwing(e);
		}
	}
	/**
	 * Adds one physical-port row for a blade, using the properties getBladeHPFSettingsTable
	 * builds.
	 */
	public static void addBladeHPFSettingsRow(DataObject dataObject, Properties blHPFPProps, Long bladeDeviceId) 
	{
		try
		{
			Row blHPFPRow = new Row("Adic500BladeHPFSettings");
			blHPFPRow.set("PPORT_ID",blHPFPProps.get("PPORT_INDEX"));
			blHPFPRow.set("BLADE_ID",bladeDeviceId);
			blHPFPRow.set("FAILURE_TYPE",blHPFPProps.getProperty("FAILURE_TYPE"));
			blHPFPRow.set("CURRENT_STATE",blHPFPProps.getProperty("CURRENT_STATE"));
			// PORT_INTERVENTION must be a Boolean, as getBladeHPFSettingsTable stores it, or the
			// cast throws and the row is not added.
			blHPFPRow.set("PORT_INTERVENTION",(Boolean)blHPFPProps.get("PORT_INTERVENTION"));
			dataObject.addRow(blHPFPRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addBladeHPFSettingsRow ] Exception while adding a row in Adic500BladeHPFSettings table!");
			out.throwing(e);
		}
	}
	/**
	 * Adds one virtual-to-physical port map row for a blade, using the properties
	 * getBladeHPFMapTable builds.
	 */
	public static void addBladeHPFMapRow(DataObject dataObject, Properties blHPFMProps, Long bladeDeviceId)
	{
		try
		{
			Row blHPFMRow = new Row("Adic500BladeHPFMap");
			blHPFMRow.set("VPORT_ID",blHPFMProps.get("VPORT_INDEX"));
			blHPFMRow.set("BLADE_ID",bladeDeviceId);
			blHPFMRow.set("PPORT_ID",(Integer)blHPFMProps.get("PPORT_INDEX"));
			blHPFMRow.set("STANDBY_PORTS",blHPFMProps.getProperty("STANDBY_PORTS"));
			blHPFMRow.set("ACTIVE_PORT",(Integer)blHPFMProps.get("ACTIVE_PPORT"));	
			dataObject.addRow(blHPFMRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addBladeHPFMapRow ] Exception while adding a row in Adic500BladeHPFMap table!");
			out.throwing(e);
		}
	}
	/**
	 * Adds one FC controller row for a blade. The casts need the Integer objects that
	 * getBladeFCCtlrTable stores.
	 */
	public static void addBladeFCCtlrRow(DataObject dataObject, Properties fcCtlrProps, Long bladeDeviceId) 
	{
		try
		{
			Row fcCtlrRow = new Row("Adic500BladeFCCtlr");
			fcCtlrRow.set("CTLR_ID",(Integer)fcCtlrProps.get("CTLR_INDEX"));
			fcCtlrRow.set("BLADE_ID",bladeDeviceId);
			fcCtlrRow.set("CTLR_STATUS",fcCtlrProps.getProperty("CTLR_STATUS"));
			fcCtlrRow.set("MAX_SPEED",(Integer)fcCtlrProps.get("MAX_SPEED"));
			fcCtlrRow.set("CTLR_WWPN",fcCtlrProps.getProperty("CTLR_WWPN"));
			fcCtlrRow.set("CTLR_LOOPID",(Integer)fcCtlrProps.get("CTLR_LOOPID"));
			fcCtlrRow.set("LOOPID_MODE",fcCtlrProps.getProperty("LOOPID_MODE"));
			fcCtlrRow.set("PORT_MODE",fcCtlrProps.getProperty("PORT_MODE"));
			// The source key is CTLR_CONNOPTIONS and the column is CONN_OPTIONS.
			fcCtlrRow.set("CONN_OPTIONS",fcCtlrProps.getProperty("CTLR_CONNOPTIONS"));
			dataObject.addRow(fcCtlrRow);
		}
		catch(Exception e)
		{
			out.throwing(e);
			out.warning("[ Adic500Util-addBladeFCCtlrRow ] Exception while adding a row in Adic500BladeFCCtlr table!");
		}
	}
	/**
	 * Adds one controller row for a blade. CTLR_TYPE and CHANNEL_MASK are copied as the strings
	 * getBladeCtlrTable produced.
	 */
	public static void addBladeCtlrRow(DataObject dataObject, Properties ctlrProps, Long bladeDeviceId) 
	{
		try
		{
			Row ctlrRow = new Row("Adic500BladeCtlr");
			ctlrRow.set("CTLR_ID",(Integer)ctlrProps.get("CTLR_INDEX"));
			ctlrRow.set("BLADE_ID",bladeDeviceId);
			ctlrRow.set("CTLR_TYPE",ctlrProps.get("CTLR_TYPE"));
			ctlrRow.set("CHANNEL_MASK",ctlrProps.get("CHANNEL_MASK"));
			dataObject.addRow(ctlrRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addBladeCtlrRow ] Exception while trying to add a Blade Controller row !");
			out.throwing(e);
		}
	}
	/**
	 * Adds one blade device row. DEVICE_ID here is the agent's device index, not a managed object
	 * id.
	 */
	public static void addBladeDeviceRow(DataObject dataObject, Properties deviceProps, Long bladeDeviceId)
	{
		try
		{
			Row deviceRow = new Row("Adic500BladeDevice");
			deviceRow.set("DEVICE_ID",(Integer)deviceProps.get("DEVICE_INDEX"));
			deviceRow.set("BLADE_ID",bladeDeviceId);
			deviceRow.set("UID",deviceProps.getProperty("DEVICE_UID"));
			deviceRow.set("TYPE",deviceProps.getProperty("DEVICE_TYPE"));
			deviceRow.set("VENDOR",deviceProps.getProperty("DEVICE_VENDOR"));
			deviceRow.set("PRODUCT",deviceProps.getProperty("DEVICE_PRODUCT"));
			deviceRow.set("SERIAL_NO",deviceProps.getProperty("DEVICE_SERIAL"));
			deviceRow.set("IF_TYPE",deviceProps.getProperty("IF_TYPE"));
			deviceRow.set("SCSI_LUN",(Integer)deviceProps.get("SCSI_LUN"));
			deviceRow.set("CTLR_ID",(Integer)deviceProps.get("CTLR_INDEX"));
			deviceRow.set("DEVICE_FV",deviceProps.getProperty("DEVICE_FV"));
			deviceRow.set("TARGET_LUN",(Integer)deviceProps.get("TARGET_LUN"));
			dataObject.addRow(deviceRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addBladeDeviceIdRow ] Exception while trying to add a Blade Device row !");
			out.throwing(e);
		}
	}
	 /**
	  * Key: DEVICE_ID is the agent's device index paired with BLADE_ID, the same pair
	  * addBladeDeviceRow writes, so the update reaches the row added earlier.
	  */
	 public static void updateBladeDeviceRow(DataObject adic500DO,Long bladeId,Properties devProps)
	 {
	 	Hashtable keyColumns = null;
	 	Properties props     = null;
	 	try
	 	{
		 	keyColumns     =  new Hashtable();
			keyColumns.put("DEVICE_ID", devProps.get("DEVICE_INDEX"));
			keyColumns.put("BLADE_ID",bladeId);

			props = new Properties();
	        props.setProperty("UID",devProps.getProperty("DEVICE_UID"));
	    	props.setProperty("TYPE",devProps.getProperty("DEVICE_TYPE"));
	    	props.setProperty("VENDOR",devProps.getProperty("DEVICE_VENDOR"));
	    	props.setProperty("PRODUCT",devProps.getProperty("DEVICE_PRODUCT"));
	    	props.setProperty("SERIAL_NO",devProps.getProperty("DEVICE_SERIAL"));
	    	props.setProperty("IF_TYPE",devProps.getProperty("IF_TYPE"));
	    	props.put("SCSI_LUN",(Integer)devProps.get("SCSI_LUN"));
	    	props.put("CTLR_ID",(Integer)devProps.get("CTLR_INDEX"));
	    	props.setProperty("DEVICE_FV",devProps.getProperty("DEVICE_FV"));
	    	props.put("TARGET_LUN",(Integer)devProps.get("TARGET_LUN"));
	    	
	    	SANDBUtil.updateRowBasedOnDeviceId(adic500DO,keyColumns,"Adic500BladeDevice",props); 
	 	}
	 	catch(Exception e)
	 	{
	 		out.warning("[ Adic500Util-updateBladeDeviceIdRow ] Exception while trying to update a blade device row");
	 		out.throwing(e);
	 	}
	 }
	/**
	 * Adds the Adic500LibraryTapeDrive row for a drive. Its SERIAL_NO is what getDriveDetails
	 * later searches for when ports are modelled.
	 */
	public static void addLibraryTapeDriveRow(DataObject dataObject,long deviceId,Properties driveProps)
	{
		try
		{
			Row adic500TapeDriveRow = new Row("Adic500LibraryTapeDrive");
			adic500TapeDriveRow.set("DEVICE_ID",deviceId);
			adic500TapeDriveRow.set("PARTITION_NAME",driveProps.getProperty("PARTITION_NAME"));
			adic500TapeDriveRow.set("SERIAL_NO",driveProps.getProperty("DRIVE_SNO"));
			adic500TapeDriveRow.set("STATE",driveProps.getProperty("DRIVE_STATE"));
			adic500TapeDriveRow.set("DRIVE_CLEAN",driveProps.getProperty("DRIVE_CLEAN"));
			adic500TapeDriveRow.set("SCSI_LUN",driveProps.get("SCSI_LUN"));
			adic500TapeDriveRow.set("SCSI_ID",driveProps.get("SCSI_ID"));
			adic500TapeDriveRow.set("TOTAL_CATRIDGES",driveProps.get("DRIVE_LOAD"));
			
			dataObject.addRow(adic500TapeDriveRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addLibraryTapeDriveRow ] Exception while trying to add a tape drive row!");
			out.throwing(e);
		}
	}
	/**
	 * Adds an FC interface row tying a port's device id to its library, with values taken from the
	 * FC port properties.
	 */
	public static void addLibraryFCInterfaceRow(DataObject dataObject,long portDeviceId,long libraryDeviceId,Integer loopId,String loopMode,String portFV,Integer frameSize,String parentDrive,String parentPartition)
	{
		try
		{
			Row fcIFRow = new Row("Adic500FCInterface");
			fcIFRow.set("DEVICE_ID",portDeviceId);
			fcIFRow.set("LIBRARY_ID",libraryDeviceId);
			fcIFRow.set("LOOP_ID",loopId);
			fcIFRow.set("LOOP_MODE",loopMode);
			fcIFRow.set("PORT_FV",portFV);
			fcIFRow.set("FRAME_SIZE",frameSize);
			fcIFRow.set("PARENT_DRIVE",parentDrive);
			fcIFRow.set("PARENT_PARTITION",parentPartition);
			
			dataObject.addRow(fcIFRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addLibraryFCInterfaceRow ] Exception while trying to add a Library FC Interface row!");
			out.throwing(e);
		}
	}
	/**
	 * Adds a SCSI interface row tying a controller's device id to its library.
	 */
	public static void addLibraryScsiInterfaceRow(DataObject dataObject,long portDeviceId,long libraryDeviceId,String ctlrRole,String hwType,Integer maxIds,Integer maxLuns,Integer ctlrBW,String ctlrFV,String parentDrive,String parentPartition)
	{
		try
		{
			Row scsiIFRow = new Row("Adic500SCSIInterface");
			scsiIFRow.set("DEVICE_ID",portDeviceId);
			scsiIFRow.set("LIBRARY_ID",libraryDeviceId);
			scsiIFRow.set("CTLR_ROLE",ctlrRole);
			scsiIFRow.set("CTLR_TYPE",hwType);
			scsiIFRow.set("MAX_IDS",maxIds);
			scsiIFRow.set("MAX_LUNS",maxLuns);
			scsiIFRow.set("CTLR_BW",ctlrBW);
			scsiIFRow.set("CTLR_FV",ctlrFV);
			scsiIFRow.set("PARENT_DRIVE",parentDrive);
			scsiIFRow.set("PARENT_PARTITION",parentPartition);
			
			dataObject.addRow(scsiIFRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addLibraryScsiInterfaceRow ] Exception while trying to add a SCSI Library Interface row!");
			out.throwing(e);
		}
	}
	/**
	 * Adds a SAS interface row tying a port's device id to its library.
	 */
	public static void addLibrarySasInterfaceRow(DataObject dataObject,long portId,long libraryDeviceId,String portWWNN,String portFV,String parentDrive,String parentPartition)
	{
		try
		{
			Row sasIFRow = new Row("Adic500SASInterface");
			sasIFRow.set("DEVICE_ID",portId);
			sasIFRow.set("LIBRARY_ID",libraryDeviceId);
			sasIFRow.set("PORT_WWNN",portWWNN);
			sasIFRow.set("PORT_FV",portFV);
			sasIFRow.set("PARENT_DRIVE",parentDrive);
			sasIFRow.set("PARENT_PARTITION",parentPartition);
			
			dataObject.addRow(sasIFRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addLibrarySasInterfaceRow ] Exception while trying to add a SAS Interface row!");
			out.throwing(e);
		}
	}
	/**
	 * Models one FC port under its parent drive. It creates the port managed object, then adds a
	 * SanManagedObject row, whose id keys the port, FC port, FC info, drive-port link and FC
	 * interface rows added after it. Without a stored parent drive, nothing is added and a warning
	 * is logged.
	 */
	public static void modelFcPort(DataObject fcPortObject,long libraryDeviceId,String driveSNo,TopoAPI topoApi,Properties moProps,Properties fcPortProps,String moName,Integer index)
	{
		try
		{
			// The parent drive is found in the database by serial number, so a port is modelled
			// only after its drive's Adic500LibraryTapeDrive row has been stored.
			Properties driveProps     = getDriveDetails(driveSNo);
			String driveName          = null;
			Long driveId              = null;

			if(driveProps != null)
			{
				driveName = driveProps.getProperty("MO_NAME");
				// A DRIVE_ID that is not a number throws here, and the outer catch skips the whole
				// port.
				driveId   = new Long(driveProps.getProperty("DRIVE_ID")); 
			}

			if(driveName != null && driveId != null)
			{
				// Example: drive "lib_DRIVE2" with index 1 gives the port name
				// "lib_DRIVE2_FCPORT1".
				String portName = driveName+"_FCPORT"+index;
				Properties moObjProps = new Properties();
				moObjProps.put("name", portName);
				moObjProps.put("type", "TapeLibraryDrivePort");
				moObjProps.put("pollInterval",moProps.getProperty("pollInterval"));
				moObjProps.put("parentKey", driveName);
				moObjProps.put("isContainer","false");
				SANUtil.createMO(moObjProps);
				out.info("[ Adic500Util-createMO ]Is ManagedObject Created :: "+moObjProps);			
				
				// The SanManagedObject row comes first because the id it returns keys every row
				// added after it.
				long portId  = SANDBUtil.addSanManagedObjectRow(fcPortObject,portName,"NULL","Not Available",System.currentTimeMillis()+"");
				SANDBUtil.addPortRow(fcPortObject,portId,index.toString(),fcPortProps.getProperty("RAS_STATUS"),fcPortProps.getProperty("PORT_SPEED"),"Gbps");
				String portWWNN = "Not Available";
				String portWWPN = "Not Available";
				try
				{
					portWWNN = formatWWN(fcPortProps.getProperty("PORT_WWNN"));
				}
				catch(Exception e)
				{
					out.warning("[ Adic500Util - modelFcPort ] Exception while formatting the WWNN = "+fcPortProps.getProperty("PORT_WWNN")+". Message = "+e.getMessage());
					out.throwing(e);
				}
				try
				{
				 portWWPN = formatWWN(fcPortProps.getProperty("PORT_WWPN"));
				}
				catch(Exception e)
				{
					out.warning("[ Adic500Util - modelFcPort ] Exception while formatting the WWPN = "+fcPortProps.getProperty("PORT_WWPN")+" . Message = "+e.getMessage());
					out.throwing(e);
				}
				SANDBUtil.addFcPortRow(fcPortObject,portId,fcPortProps.get("PORT_ID").toString(),fcPortProps.getProperty("PORT_TYPE"));
				// The FC info row gets the port WWPN, formatted above or "Not Available" if
				// formatting threw.
				SANDBUtil.addFcInfoRow(fcPortObject,portId,portWWPN,portName,moName,"Tape Library");			
				
				// Links the new port to its parent drive's id from getDriveDetails.
				AdicUtil.addTapeLibraryDrivePortRow(fcPortObject,driveId,portId);
			
				addLibraryFCInterfaceRow(fcPortObject,portId,libraryDeviceId,(Integer)fcPortProps.get("LOOP_ID"),fcPortProps.getProperty("LOOP_MODE"),fcPortProps.getProperty("PORT_FV"),(Integer)fcPortProps.get("FRAME_SIZE"),fcPortProps.getProperty("PARENT_DRIVE"),fcPortProps.getProperty("PARENT_PARTITION"));
			}
			else
			{
				out.warning("[ Adic500Util-modelFcPort ] As this FC Port has no parent drive,Modelling this port is aborted!");
			}
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-modelFcPort ] Exception while trying to model FC Port row!");
			out.throwing(e);

		}
	}	
	/**
	 * Models one SCSI controller under its parent drive in the same way as modelFcPort, but stores
	 * the row under the name createMO returns.
	 */
	public static void modelScsiCtlr(DataObject scsiCtlrObject,long libraryDeviceId,String driveSNo,TopoAPI topoApi,Properties moProps,Properties scsiCtlrProps,String moName,Integer index)
	{
		try
		{
			Properties driveProps = getDriveDetails(driveSNo);
			String driveName      = null;
			String scsiId	      = null;
			Long driveId              = null;

			if(driveProps != null)
			{
				driveName = driveProps.getProperty("MO_NAME");
				driveId   = new Long(driveProps.getProperty("DRIVE_ID")); 
			   scsiId    = driveProps.getProperty("SCSI_ID");
			}

			// A SCSI controller also needs the drive's SCSI ID, which goes into its SCSI info row;
			// without it the controller is skipped.
			if(driveName != null && driveId != null && scsiId != null)
			{
				// Example: drive "lib_DRIVE1" with index 2 gives "lib_DRIVE1_SCSICTLR2".
				String portName = driveName+"_SCSICTLR"+index;
				Properties moObjProps = new Properties();
				moObjProps.put("name", portName);
				moObjProps.put("displayName", portName);
				moObjProps.put("type", "TapeLibraryDrivePort");
				moObjProps.put("pollInterval",moProps.getProperty("pollInterval"));
				moObjProps.put("parentKey", driveName);
				moObjProps.put("isContainer","false");
				
				ManagedObject portMO = SANUtil.createMO(moObjProps);				
				
				long portId  = SANDBUtil.addSanManagedObjectRow(scsiCtlrObject,portMO.getName(),"NULL","Not Available",System.currentTimeMillis()+"");
				SANDBUtil.addPortRow(scsiCtlrObject,portId,index.toString(),scsiCtlrProps.getProperty("RAS_STATUS"),scsiCtlrProps.getProperty("CTLR_SPEED"),"Gbps");
				
				SANDBUtil.addScsiInfoRow(scsiCtlrObject,portId,scsiId);
				
				AdicUtil.addTapeLibraryDrivePortRow(scsiCtlrObject,driveId,portId);
				
				addLibraryScsiInterfaceRow(scsiCtlrObject,portId,libraryDeviceId,scsiCtlrProps.getProperty("CTLR_ROLE"),scsiCtlrProps.getProperty("HW_TYPE"),(Integer)scsiCtlrProps.get("MAX_IDS"),(Integer)scsiCtlrProps.get("MAX_LUNS"),(Integer)scsiCtlrProps.get("CTLR_BW"),scsiCtlrProps.getProperty("CTLR_FV"),scsiCtlrProps.getProperty("PARENT_DRIVE"),scsiCtlrProps.getProperty("PARENT_PARTITION"));
			}
			else
			{
				out.warning("[ Adic500Util-modelScsiCtlr ] As this SCSI controller has no parent drive,Modelling of this controller is aborted!");
			}
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-modelScsiCtlr ] Exception while trying to model SCSI controller row!");
			out.throwing(e);

		}
	}
	/**
	 * Models one SAS port under its parent drive; same pattern as the FC and SCSI methods.
	 */
	public static void modelSasPort(DataObject sasPortObject,long libraryDeviceId,String driveSNo,TopoAPI topoApi,Properties moProps,Properties sasPortProps,String moName,Integer index)
	{
		try
		{
			Properties driveProps = getDriveDetails(driveSNo);
			String driveName      = null;
			Long driveId          = null;

			if(driveProps != null)
			{
				driveName = driveProps.getProperty("MO_NAME");
				driveId   = new Long(driveProps.getProperty("DRIVE_ID")); 
			}

			if(driveName != null && driveId != null)
			{
				String portName = driveName+"_SASPORT"+index;
				Properties moObjProps = new Properties();
				moObjProps.put("name", portName);
				moObjProps.put("displayName", portName);
				moObjProps.put("type", "TapeLibraryDrivePort");
				moObjProps.put("pollInterval",moProps.getProperty("pollInterval"));
				moObjProps.put("parentKey", driveName);
				moObjProps.put("isContainer","false");

				ManagedObject portMO = SANUtil.createMO(moObjProps);		
				
				long portId  = SANDBUtil.addSanManagedObjectRow(sasPortObject,portMO.getName(),"NULL","Not Available",System.currentTimeMillis()+"");
				SANDBUtil.addPortRow(sasPortObject,portId,index.toString(),sasPortProps.getProperty("RAS_STATUS"),sasPortProps.getProperty("PORT_SPEED"),"Gbps");
				
				// The SAS info row receives the node WWN unformatted, together with the managed
				// object's name.
				SANDBUtil.addSasInfoRow(sasPortObject,portId,sasPortProps.getProperty("PORT_WWNN"),portMO.getName());
				
				AdicUtil.addTapeLibraryDrivePortRow(sasPortObject,driveId,portId);
				
				addLibrarySasInterfaceRow(sasPortObject,portId,libraryDeviceId,sasPortProps.getProperty("PORT_WWNN"),sasPortProps.getProperty("PORT_FV"),sasPortProps.getProperty("PARENT_DRIVE"),sasPortProps.getProperty("PARENT_PARTITION"));				
			}
			else
			{
				out.warning("[ Adic500Util-modelSasPort ] As this SAS Port has no parent drive,Modelling this port is aborted!");
			}
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-modelSasPort ] Exception while trying to model SAS Interface row!");
			out.throwing(e);

		}
	}	
	/**
	 * Models one blade directly under the library: a managed object, then a SanManagedObject row,
	 * then the Adic500BladeInterface row keyed by the new id.
	 */
	public static void modelBlade(DataObject bladeObject,long libraryDeviceId,TopoAPI topoApi,Properties moProps,Properties bladeProps,String moName)
	{
		try
		{
			// Example: library "lib" with blade index 3 gives "lib_BLADE3".
			String bladeMOName = (moName+"_BLADE"+(Integer)bladeProps.get("BLADE_INDEX"));
			Properties moObjProps = new Properties();
			moObjProps.put("name", bladeMOName);
			moObjProps.put("displayName", bladeMOName);
			moObjProps.put("type", "TapeLibraryBlade");
			moObjProps.put("pollInterval",moProps.getProperty("pollInterval"));
			moObjProps.put("parentKey", moName);
			moObjProps.put("isContainer","false");
						
			ManagedObject bladeMO = SANUtil.createMO(moObjProps);		
			bladeMOName = bladeMO.getName();
			// The blade location text from getBladeTable, for example "Module - 2 I/O Blade Bay -
			// 1", is passed to the SanManagedObject row.
			long bladeDeviceId  = SANDBUtil.addSanManagedObjectRow(bladeObject,bladeMO.getName(),"NULL",bladeProps.getProperty("BLADE_LOCATION"),System.currentTimeMillis()+"");

			// Both the library id and the new blade id go into the blade row, so sub-table rows
			// can later resolve the blade through getBladeDeviceId.
			addLibraryBladeRow(bladeObject,libraryDeviceId,bladeDeviceId,bladeProps);						
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-modelBlade ] Exception while trying to model Blade Interface!");
			out.throwing(e);

		}
	}
	/**
	 * Models one tape drive under the library. It creates a container managed object so ports can
	 * be parented to it, then adds a SanManagedObject row whose id keys the tape drive, library
	 * drive, Adic500 drive, interface info and product info rows.
	 */
	public static void modelDrive(DataObject driveObject,long libraryDeviceId,TopoAPI topoApi,Properties moProps,Properties driveProps,String moName,Integer index)
	{
		try
		{
			// Example: library "lib" with index 4 gives "lib_DRIVE4".
			String driveName    = (moName+"_DRIVE"+index);
			Properties moObjProps = new Properties();
			moObjProps.put("name", driveName);
			String displayName = driveName;
			moObjProps.put("displayName", displayName);
			moObjProps.put("type", "LibraryTapeDrive");
			moObjProps.put("pollInterval",moProps.getProperty("pollInterval"));
			moObjProps.put("parentKey", moName);
			moObjProps.put("isContainer","true");

			ManagedObject driveMO = SANUtil.createMO(moObjProps);
			driveName = driveMO.getName();
			long driveDeviceId    = SANDBUtil.addSanManagedObjectRow(driveObject,driveMO.getName(),"NULL",driveProps.getProperty("DRIVE_LOCATION"),System.currentTimeMillis()+"");
			String supportedCatridges = "Not Available";
			String driveType = driveProps.getProperty("DRIVE_TYPE");
			if(driveType != null)
			{
				driveType = driveType.trim();
				// Drive type decides the cartridge text: "LTO-3" gives "LTO-3(r/w),LTO-4(r/w)".
				// Any other type, or a null type, keeps "Not Available".
				if(driveType.equals("LTO-1"))
				{
			  		supportedCatridges = "LTO-3(r),LTO-4(r)";
				}
				else if(driveType.equals("LTO-2"))
				{
			  		supportedCatridges = "LTO-2(r/w),LTO-3(r/w),LTO-4(r)";
				}
				else if(driveType.equals("LTO-3"))
				{
			  		supportedCatridges = "LTO-3(r/w),LTO-4(r/w)";
				}
				else if(driveType.equals("LTO-4"))
				{
			  		supportedCatridges = "LTO-4(r/w)";
				}
			}
			// The trimmed drive type is stored here, while the Adic500 drive row stores the raw
			// properties.
			SANDBUtil.addTapeDriveRow(driveObject,driveDeviceId,driveType,driveProps.getProperty("INTERFACE_TYPE"),supportedCatridges,driveProps.getProperty("DRIVE_RAS_STATUS"));
			SANDBUtil.addLibraryTapeDriveRow(driveObject,driveDeviceId,libraryDeviceId,index.toString(),"Not Available");
			addLibraryTapeDriveRow(driveObject,driveDeviceId,driveProps);

			String ifType = driveProps.getProperty("INTERFACE_TYPE");
			// FC drives get an FC info row with "Not Available" and SCSI drives get their SCSI ID.
			// SAS, iSCSI and "Undefined" drives get neither row.
			if(ifType.equals("FC"))
			{
				SANDBUtil.addFcInfoRow(driveObject,driveDeviceId,"Not Available");
			}
			else if(ifType.equals("SCSI"))
			{
				SANDBUtil.addScsiInfoRow(driveObject,driveDeviceId,driveProps.get("SCSI_ID").toString());
			}

			// The vendor is passed twice, in the first and third positions, and "Not Available"
			// fills the position before the serial number.
			SANDBUtil.addProductInfoRow(driveObject,driveDeviceId,driveProps.getProperty("DRIVE_VENDOR"),driveProps.getProperty("DRIVE_MODEL"),driveProps.getProperty("DRIVE_VENDOR"),driveProps.getProperty("DRIVE_FV"),"Not Available",driveProps.getProperty("DRIVE_SNO"));
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-modelDrive ] Exception while trying to model a tape drive");
			out.throwing(e);
		}
	}
	/**
	 * Updates the Adic500TapeLibrary row and the library state in the TapeLibrary row.
	 * @return true on success, false on failure
	 */
	public static boolean updateLibraryInfo(DataObject adic500DO,Long deviceId,String libGlobalState,String phLibState,String drivesState, int numPartitions,String mainDoorStatus,String ieDoorStatus,int numSSlots,int numIESlots, int numDrives,String robotState,String serialNo)
	{
		// Updates the Adic500TapeLibrary row, then the LIBRARY_STATE of the TapeLibrary row. It
		// returns false if either update throws; if the first throws, the second is not attempted.
		out.info("Inside Adic500Util updateLibraryInfo method");
		Hashtable keyColumns = null;
		Properties props     = null;

		try
		{
			//Updating physical library info table 
			keyColumns     =  new Hashtable();
			// Both updates use this same DEVICE_ID key map, so the two tables must share the
			// library's device id.
			keyColumns.put("DEVICE_ID", deviceId);
			props = new Properties();

			props.setProperty("DEVICE_STATE",phLibState);
			props.setProperty("DRIVES_STATUS",drivesState);
			props.setProperty("MAIN_DOOR_STATUS",mainDoorStatus);
			props.setProperty("IE_DOOR_STATUS",ieDoorStatus);
			props.setProperty("ROBOT_STATE",robotState);
			props.put("NUM_SSLOTS", new Integer(numSSlots));
			props.put("NUM_IESLOTS", new Integer(numIESlots));
			props.put("NUM_PARTITIONS", new Integer(numPartitions));
			props.setProperty("SERIAL_NO",serialNo);
			
			SANDBUtil.updateRowBasedOnDeviceId(adic500DO,keyColumns,"Adic500TapeLibrary",props); 

			//Updating Tape Library state in Tape Library table 
			props = new Properties();
			props.setProperty("LIBRARY_STATE",libGlobalState);
			// Only the global library state is written to TapeLibrary; the rest goes to
			// Adic500TapeLibrary above.
			SANDBUtil.updateRowBasedOnDeviceId(adic500DO,keyColumns,"TapeLibrary",props);
		}
		catch(Exception e)
		{
			out.throwing(e);
			out.warning("[ Adic500Util-updateLibraryInfo ] Exception while trying to update Library Info for DEVICE_ID:"+deviceId);
			out.throwing("[ Adic500Util-updateLibraryInfo ] Exception while trying to update LibraryInfo",e.getMessage(),e);
			return false;
		}
		return true;
	}
	/**
	 * Deletes one partition by DEVICE_ID and ID through SANDBUtil.deleteRow. Every exception is
	 * caught and logged, so the declared DataAccessException does not reach the caller.
	 */
	public static void deletePartition(DataObject adic500DO,Long deviceId,Integer partitionID) throws DataAccessException
	{
		try
		{
		  	HashMap whereClassMap =  new HashMap();
		  	
		  	whereClassMap.put("DEVICE_ID", deviceId);
		  	whereClassMap.put("ID",partitionID);

		  	SANDBUtil.deleteRow("Adic500Partitions",whereClassMap);
		}
		catch(Exception e)
		{
			out.throwing(e);
		}
	}
	/**
	 * Updates the library's Adic500RASInfo row from getLibraryRASTable output. It returns false if
	 * the update throws.
	 */
	public static boolean updateRASRow(DataObject adic500DO,Long deviceId,Properties rasProps)
	{
		Hashtable keyColumns = null;
		Properties props     = null;
		try
		{
			keyColumns     =  new Hashtable();
			keyColumns.put("DEVICE_ID",deviceId);
			props = new Properties();
			// Each *_STATE key from getLibraryRASTable is written to the matching *_STATUS column;
			// CONNECTIVITY_STATE goes to CONN_STATUS.
			props.setProperty("POWER_STATUS",rasProps.getProperty("POWER_STATE"));
			props.setProperty("COOLING_STATUS",rasProps.getProperty("COOLING_STATE"));
			props.setProperty("CONTROL_STATUS",rasProps.getProperty("CONTROL_STATE"));
			props.setProperty("CONN_STATUS",rasProps.getProperty("CONNECTIVITY_STATE"));
			props.setProperty("ROBOTICS_STATUS",rasProps.getProperty("ROBOTICS_STATE"));
			props.setProperty("MEDIA_STATUS",rasProps.getProperty("MEDIA_STATE"));
			props.setProperty("ACTION_REQUIRED",rasProps.getProperty("ACTION_NEEDED"));
			SANDBUtil.updateRowBasedOnDeviceId(adic500DO,keyColumns,"Adic500RASInfo",props);
			return true; 
		}
		catch(Exception e)
		{
			out.throwing(e);
			out.warning("[ Adic500Util-updateRASRow ] Exception while trying to update Library Info for DEVICE_ID:"+deviceId);
			out.throwing("[ Adic500Util-updateRASRow ] Exception while trying to update LibraryInfo",e.getMessage(),e);
			return false;
		}

	}
	//Strips the 0x prefix, dots and spaces and groups the hex digits in pairs separated by a space
	public static String formatWWN(String input)throws Exception
	{
		// The input is logged at info level before and after each step.
		out.info("-1."+"Input = "+input);
		String output = "";
        if(input != null)
        {        	
	    	// Only a lowercase "0x" prefix is removed; "0X" stays in place.
	    	if(input.startsWith("0x"))
	    	{
	    		input = input.replaceFirst("0x","");
	    	}
	    	out.info("Input = "+input);
	    	// "\\." is a regex for a literal dot; an unescaped dot would match, and remove, every
	    	// character.
	    	input = input.replaceAll("\\.","");
	    	out.info("1."+"Input = "+input);
	    	input = input.replaceAll(" ","");
	    	out.info("2."+"Input = "+input);
	    	// Example: "0x5006.0b00" becomes "50060b00" and then "50 06 0b 00". With an odd count
	    	// of characters, the last substring runs past the end and throws, and the callers
	    	// catch that and use "Not Available".
	    	for(int i=0;i<input.length();i=i+2)
	    	{
	    		int j = i+2;
	    		output = output+input.substring(i,j)+" ";
	    		out.info("3."+"Input = "+input);
	    	}
        }
        else
        {
        	// A null input does not throw; it becomes "Not Available" directly.
        	output = "Not Available";
        }
		// trim drops the trailing space; an empty input, or one made only of dots and spaces,
		// gives an empty string.
		return output.trim();		
	}
	
    /**
     * Adds the library's Adic500RASInfo row, using the same property-to-column mapping as
     * updateRASRow.
     */
    public static void addRASRow(DataObject dataObject, long deviceId, Properties rasProps)
	{
		try
		{
			Row adic500RASRow = new Row("Adic500RASInfo");
			
			adic500RASRow.set("DEVICE_ID",deviceId);
			adic500RASRow.set("POWER_STATUS",rasProps.getProperty("POWER_STATE"));
			adic500RASRow.set("COOLING_STATUS",rasProps.getProperty("COOLING_STATE"));
			adic500RASRow.set("CONTROL_STATUS",rasProps.getProperty("CONTROL_STATE"));
			adic500RASRow.set("CONN_STATUS",rasProps.getProperty("CONNECTIVITY_STATE"));
			adic500RASRow.set("ROBOTICS_STATUS",rasProps.getProperty("ROBOTICS_STATE"));
			adic500RASRow.set("MEDIA_STATUS",rasProps.getProperty("MEDIA_STATE"));
			adic500RASRow.set("ACTION_REQUIRED",rasProps.getProperty("ACTION_NEEDED"));
			
			dataObject.addRow(adic500RASRow);
		}
		catch(Exception e)
		{
			out.warning("[ Adic500Util-addRASRow ] Exception while trying to add a RAS row!");
			out.throwing(e);
		}
	}    
}
