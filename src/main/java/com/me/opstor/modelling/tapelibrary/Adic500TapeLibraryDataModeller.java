/*
 * Discovers a tape library over SNMP and records it. modelData hands the device properties to
 * modelAdic500TapeLibrary, which reads the firmware with a single get and 18 library values with
 * one multi-variable get, then creates the library's managed object. It collects every table row
 * in one DataObject: partitions, drives, FC, SCSI and SAS ports, blades and blade sub-tables, all
 * keyed by the device id returned when the library's own row is added. The tables are fetched
 * through the Adic500Util instance and written through its static row methods, and the blade loop
 * runs before the blade sub-table loops, which look up each blade's id by managed-object name. The
 * collected rows are added to the database and sent through MonitorNotifier only after every table
 * is processed, and the SNMP target is released on both the normal and the exception path.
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
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.Adic500Util;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/*
 * Class Adic500TapeLibraryDataModeller
 * Purpose - Models ADIC 500 tape library.
 * Returns -  returns true if the tapelibrary is successfully modelled(added) or false if failed to model.
*/

public class Adic500TapeLibraryDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller
{
    private String errorMessage = "";
	/**
	 * Instance used only for the table fetchers (getPartitionTable, getDriveTable and the blade
	 * tables), while the row writers and status mappers are called statically on the class.
	 */
	Adic500Util       adicUtil = new Adic500Util();
    /**
     * Static logger shared by every instance of this modeller.
     */
    static SANLogger out = new SANLogger(Adic500TapeLibraryDataModeller.class.getName());

    /**
     * The multi-variable get returns these OIDs' values, and modelAdic500TapeLibrary reads them by
     * position, resultArr[0] to resultArr[17], in exactly this order, so reordering, inserting or
     * removing an entry shifts every field read after it. Entries 8 to 17 are passed to
     * Integer.parseInt, so those must answer with numeric values.
     */
    private static final String[] LIBRARY_ATTRIBUTES = {".1.3.6.1.4.1.3764.1.10.10.1.3.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.1.10.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.1.1.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.1.4.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.1.7.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.1.5.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.1.6.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.1.9.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.14.6.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.14.4.0",
                                                        ".1.3.6.1.4.1.3764.1.10.10.14.5.0",
										    ".1.3.6.1.4.1.3764.1.10.10.1.8.0",
										    ".1.3.6.1.4.1.3764.1.10.10.14.1.0",
										    ".1.3.6.1.4.1.3764.1.10.10.14.30.2.0",
										    ".1.3.6.1.4.1.3764.1.10.10.11.1.0",
							     		    ".1.3.6.1.4.1.3764.1.10.10.14.2.0",
								   		    ".1.3.6.1.4.1.3764.1.10.10.14.3.0",
										    ".1.3.6.1.4.1.3764.1.10.10.13.1.0"
										   };
   
  /**
  * Models the data that has been passed by the discovery poller
  * @param moProps  The properties of the device
  * @param topoApi the object to communicate with topology database
  * @param exception - StorageException object added to the method.
  */

  @Override
  public boolean modelData(Properties moProps,TopoAPI topoApi, StorageException exception)
  {
     // Entry point called with the discovery poller's properties; the topoApi is passed on to the
     // drive, port and blade modelling, and the exception argument is not used here.
     out.info("[ Adic500TapeLibraryDataModeller ] Modelling Started...");

     boolean modelled = false;
     try
     {
	     // Any failure inside gives false rather than an exception to the caller, since the inner
	     // method also catches everything and returns false.
	     modelled = modelAdic500TapeLibrary(moProps,topoApi);
     }
     catch (Exception e)
     {
	      out.warning("[ Adic500TapeLibraryDataModeller ] Exception occured while modelling Adic 500 TapeLibrary");
		  out.throwing(e);
     }     
	  out.info("[ Adic500TapeLibraryDataModeller ] Modelling completed :: "+modelled);

	 return modelled;
    }


    private boolean modelAdic500TapeLibrary(Properties moProps, TopoAPI topoApi)
    {
		SnmpTarget target = null;
		try
		{
			// Every row for this library and its components is gathered here first and written in
			// one DataAccess.add near the end, so nothing reaches the database until all tables
			// have been processed.
			DataObject adic500LibraryObject = DataAccess.constructDataObject();

			// moName is replaced later by the name of the managed object actually created, and
			// that later value is the one used for every component row and blade lookup.
			String moName = moProps.getProperty("name");
			String ipAddr = moProps.getProperty("ipAddress");
			// Kept as "Not Available" when the firmware get returns null, and stored that way in
			// the product info row.
			String libFV = "Not Available";

			SnmpOID  libraryFirmware    = new SnmpOID (".1.3.6.1.4.1.3764.1.10.10.1.11.0");
			// Built from the same moProps later handed to the table helpers, and released either
			// before the database write or in the catch block.
			target = new SANUtil().buildSNMPTarget(moProps);
			out.info("[ Adic500TapeLibraryDataModeller - modelAdic500TapeLibrary ] Target = "+target);

			target.setSnmpOID(libraryFirmware);

			// A separate single get, so a missing firmware value only logs a warning and does not
			// stop the bulk read below.
			SnmpVar libFirmware = target.snmpGet(libraryFirmware);
			
			if(libFirmware!= null)
				libFV = libFirmware.toString();
			else
				out.warning("[ Adic500TapeLibraryDataModeller ] library Firmware is null");


			target.setAttemptPartial(true);
			target.setAttemptComplete(true);
			// The OID list must be set before snmpGetVariables, because the returned array follows
			// this list's order.
			target.setObjectIDList(Adic500TapeLibraryDataModeller.LIBRARY_ATTRIBUTES);

			// A null result means the agent gave no answer. The method then skips all modelling
			// but still releases the target, stores the empty data object and returns false.
			SnmpVar[] libraryVarArr = target.snmpGetVariables();
			if(libraryVarArr != null)
			{
				// The string array is read by position. For example, resultArr[13] equal to "1"
				// gives robotState "Ready", and any other number, such as "2", gives "NotReady".
				String[] resultArr = SnmpUtil.processResponse(libraryVarArr);
				/** Putting into the device table##################*/
				String libName          = resultArr[0];
				String libProductName   = resultArr[1];
				String libIP            = resultArr[2];
				String libVendor        = resultArr[3];
				String libModel         = resultArr[4];
				String libSN            = resultArr[5];
				String libDesc          = resultArr[6];
				String libAppURL        = resultArr[7];
				// A non-numeric value here or in the following parses throws
				// NumberFormatException, which lands in the catch below: the method then returns
				// false and nothing collected so far is added.
				int numPhDrives			= Integer.parseInt(resultArr[8]);
				int numStorageSlots		= Integer.parseInt(resultArr[9]);
				int numIESlots			= Integer.parseInt(resultArr[10]);
				// libGlobalState is both shown in the tape library row and tested below for the
				// word GOOD to decide whether an event is raised.
				String	libGlobalState  = Adic500Util.getRASStatus(Integer.parseInt(resultArr[11]));
				String  phLibState		= Adic500Util.getDeviceState(Integer.parseInt(resultArr[12]));
				String  robotState		= ((Integer.parseInt(resultArr[13])) == 1) ? ("Ready") : ("NotReady");
				String	phDrivesReadyState	= Adic500Util.getDeviceState(Integer.parseInt(resultArr[14]));
				String	mainDoorStatus		= Adic500Util.getMainDoorStatus(Integer.parseInt(resultArr[15]));
				String	ieDoorStatus       	= Adic500Util.getIEDoorStatus(Integer.parseInt(resultArr[16]));
				int	numOfPartitions     	= Integer.parseInt(resultArr[17]);

				Properties moObjProps = new Properties();
				// The DNS name is resolved from the discovery IP, while the display name comes
				// from the library's own reported name at resultArr[0].
				moObjProps.put("dnsName",  WatchUtil.getDNSName(ipAddr));
				moObjProps.put("name", moName );
				moObjProps.put("displayName", libName );
				moObjProps.put("type", moProps.getProperty("type") );
				moObjProps.put("category", "TapeLibrary" );
				moObjProps.put("pollInterval", moProps.getProperty("pollInterval") );	
				moObjProps.put("modelId", "32" );
				// The target's integer timeout is stored as a string, since the property values
				// here are strings.
				moObjProps.put("timeout", new Integer(target.getTimeout()).toString());
				moObjProps.put("ipAddress", ipAddr );
				moObjProps.put("snmpport", target.getTargetPort());
				moObjProps.put("isContainer", "true");

				// SNMP version 3
				if(target.getSnmpVersion() == SnmpAPI.SNMP_VERSION_3)
				{
					moObjProps.put("isSNMP", "true");					
					moObjProps.put("version", "v3");
					moObjProps.put("snmpport", target.getTargetPort());			   	   
					moObjProps.put("contextName", target.getContextName());
					moObjProps.put("userName", target.getPrincipal());
				}
				else
				{
					moObjProps.put("isSNMP", "true");
					moObjProps.put("version", "v2c");
					moObjProps.put("snmpport", target.getTargetPort());
					moObjProps.put("community", target.getCommunity());
				}
				// The managed object is created from these properties before any database row is
				// added, and its returned name replaces moName for everything after.
				ManagedObject tlMO = SANUtil.createMO(moObjProps);
				moName = tlMO.getName();

				// Set on the caller's moProps before that object is handed to the partition,
				// drive, port and blade helpers below.
				moProps.setProperty("parentMObj", tlMO.getName());

				long libraryDiscoveredTime = System.currentTimeMillis();
				// The returned id links every row added below to this library; the discovered time
				// is the current epoch milliseconds as a string.
				long libraryDeviceId = SANDBUtil.addSanManagedObjectRow(adic500LibraryObject, moName, "NULL", "Not Available", libraryDiscoveredTime+"");
				
				
				//Content Table for Storage Devices ...
				FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
				// The credential id is looked up from the credentialName property and mapped to
				// the new device id in DiscoveryUtil.
				Long credentialID =  fillCredentDetails.getCredentialID((String)moProps.get("credentialName") );
				DiscoveryUtil.getInstance()
						.addToStorageSNMPCredentialMap(libraryDeviceId,credentialID);


				//create the library status event
				if(libGlobalState.toUpperCase().indexOf("GOOD") == -1)
				{
					String eventMessage = "TAPE LIBRARY STATUS : " +libGlobalState;
					HashMap<String, String> eventProps = new HashMap<String, String>();
					eventProps.put("category","TapeLibrary");
					eventProps.put("severity", "1");
					eventProps.put("sourceMoName", tlMO.getName());
					eventProps.put("moName", tlMO.getName());
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("sourceDisplayName", tlMO.getDisplayName());
					
					//create status
					//if phLibState = online then up , otherwise down
					if(!phLibState.trim().equalsIgnoreCase("online"))
					{
						eventProps.put("status", "DOWN");
					}
					else
					{
						eventProps.put("status", "UP");
					}
					eventProps.put("componentName", "TapeLibrary");
					// generateEvent is inherited from AbstractStorageStatusPoller and receives the
					// whole property map built above.
					generateEvent(eventProps);
				}
				
				// The vendor value is passed twice, and the firmware read by the single get is
				// stored with the description and serial number.
				SANDBUtil.addProductInfoRow(adic500LibraryObject,libraryDeviceId, libVendor, libModel, libVendor, libFV, libDesc, libSN);

				SANDBUtil.addTechSupportInfoRow(adic500LibraryObject,libraryDeviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");

				String suppDriveTypes = "LTO-2,LTO-3(RoHS),LTO-4(RoHS)";
				// The drive count from resultArr[8] is stored as a string alongside the fixed list
				// of supported drive types.
				SANDBUtil.addTapeLibraryRow(adic500LibraryObject, libraryDeviceId, suppDriveTypes, numPhDrives + "", "-1", "-1", "-1", "FC/SCSI/SAS", libGlobalState);

				// Carries the status texts mapped above plus the slot, I/E slot and partition
				// counts read from the bulk get.
				Adic500Util.addTapeLibraryRow(adic500LibraryObject,libraryDeviceId,phLibState,phDrivesReadyState,mainDoorStatus,ieDoorStatus,robotState,numStorageSlots,numIESlots,numOfPartitions,libSN);

				SANDBUtil.addDeviceAppInterfaceRow(adic500LibraryObject , libraryDeviceId, "1", libAppURL, "Adic i500 Management Application");


				// The RAS table is fetched using the same moProps and written as rows for this
				// device id.
				Properties rasProps = Adic500Util.getLibraryRASTable(moProps);
				Adic500Util.addRASRow(adic500LibraryObject,libraryDeviceId,rasProps);

				// Partition rows are looked up with Integer keys 1 through size; a null entry only
				// logs a warning and the loop continues.
				Hashtable partitionTable = adicUtil.getPartitionTable(moProps);
				if(partitionTable != null)
				{
					for(int i=1; i<=partitionTable.size(); i++)
					{
						Properties partitionProps = (Properties) partitionTable.get(new Integer(i));
						if(partitionProps != null)
							Adic500Util.addPartitionRow(adic500LibraryObject, libraryDeviceId, i, partitionProps);
						else
						out.warning("[ Adic500TapeLibraryDataModeller ] partitionProps is null");
					}
				}
				else
					out.info("[ Adic500TapeLibraryDataModeller ] Partition Table is null");

				out.info("[Adic500TapeLibraryDataModeller-modelAdic500TapeLibrary]  Added Library Attributes ");
				/** Taking the drive details****************************************************************************/
				Hashtable driveTable = adicUtil.getDriveTable(moProps);
				if(driveTable !=null)
				{
					for(int i=1; i<=driveTable.size(); i++)
					{
						Properties driveProps = (Properties) driveTable.get(new Integer(i));
						if(driveProps != null)
							Adic500Util.modelDrive(adic500LibraryObject, libraryDeviceId, topoApi, moProps, driveProps, moName, new Integer(i));
						else
							out.warning("[ Adic500TapeLibraryDataModeller ] driveProps is null");
					}
				}
				else
				{
					out.info("[ Adic500TapeLibraryDataModeller ] DriveTable is null");
				}

				/** Taking the fibre Channel Controller details****************************************************************************/
				//FibreChannelTable
				Hashtable fcPortTable = adicUtil.getFcPortTable(moProps);
				if(fcPortTable != null)
				{
					for(int i=1; i<=fcPortTable.size(); i++)
					{
						Properties fcPortProps = (Properties) fcPortTable.get(new Integer(i));
						if(fcPortProps != null)
						{
							String driveSNo  = fcPortProps.getProperty("PARENT_DRIVE");
							Adic500Util.modelFcPort(adic500LibraryObject, libraryDeviceId, driveSNo, topoApi, moProps, fcPortProps, moName, new Integer(i));
						}
						else
						{
							out.warning("[ Adic500TapeLibraryDataModeller ] fcPortProps is null");
						}
					}
				}
				else
				{
					out.warning("[ Adic500TapeLibraryDataModeller ] fcPortTable is null");
				}

				/** Taking the SCSIController details****************************************************************************/
				Hashtable scsiCtlrTable = adicUtil.getScsiCtlrTable(moProps);
				if(scsiCtlrTable != null)
				{
					for(int i=1; i<=scsiCtlrTable.size(); i++)
					{
						Properties scsiCtlrProps = (Properties) scsiCtlrTable.get(new Integer(i));
						if(scsiCtlrProps != null)
						{
							String driveSNo  = scsiCtlrProps.getProperty("PARENT_DRIVE");
							Adic500Util.modelScsiCtlr(adic500LibraryObject, libraryDeviceId, driveSNo, topoApi, moProps, scsiCtlrProps, moName, new Integer(i));
						}
						else
						{
							out.warning("[ Adic500TapeLibraryDataModeller ] scsiControllerProps is null");
						}
					}
				}
				else
				{
					out.warning("[ Adic500TapeLibraryDataModeller ] scsiCtlrTable is null");
				}


				/** Taking the SASPort details****************************************************************************/
				//SASPortTable
				Hashtable sasPortTable = adicUtil.getSASPortTable(moProps);
				if(sasPortTable != null)
				{
					for(int i=1; i<=sasPortTable.size(); i++)
					{
						Properties sasPortProps = (Properties) sasPortTable.get(new Integer(i));
						if(sasPortProps != null)
						{
							String driveSNo  = sasPortProps.getProperty("PARENT_DRIVE");
							Adic500Util.modelSasPort(adic500LibraryObject, libraryDeviceId, driveSNo, topoApi, moProps, sasPortProps, moName, new Integer(i));
						}
						else
						{
							out.warning("[ Adic500TapeLibraryDataModeller ] sasPortProps is null");
						}
					}
				}
				else
				{
					out.warning("[ Adic500TapeLibraryDataModeller ] sasPortTable is null");
				}


				//Modelling Blade 0's details also
				/** Taking the Blade details****************************************************************************/
				Hashtable bladeTable = adicUtil.getBladeTable(moProps);
				if(bladeTable != null)
				{
					// This loop must stay ahead of the blade sub-table loops, which look up each
					// blade's device id by name.
					for(int i=0; i<=bladeTable.size(); i++)
					{
						Properties bladeProps = (Properties) bladeTable.get(new Integer(i));
						if(bladeProps != null)
							Adic500Util.modelBlade(adic500LibraryObject, libraryDeviceId, topoApi, moProps, bladeProps, moName);
						else
							out.warning("[ Adic500TapeLibraryDataModeller ] bladeProps is null");
					}
				}
				else
					out.warning("[ Adic500TapeLibraryDataModeller ] bladeTable is null");


				/** Taking the Blade Device details****************************************************************************/
				Hashtable blDevTable = adicUtil.getBladeDeviceTable(moProps);
				// Each blade-device entry is written against the device id found for its
				// BLADE_INDEX, using the same 0-to-size key range as the blade loop.
				if(blDevTable != null)
				{
					for(int i=0; i<=blDevTable.size(); i++)
					{
						Properties blDevProps = (Properties) blDevTable.get(new Integer(i));
						if(blDevProps != null)
						{
							// The blade rows are not in the database until the add at the end, so
							// each blade's id is read from its managed object, named as modelBlade
							// names it.
							Long bladeDeviceId = SANDBUtil.getDeviceIdFromMOName(moName+"_BLADE"+blDevProps.get("BLADE_INDEX"));
							Adic500Util.addBladeDeviceRow(adic500LibraryObject, blDevProps, bladeDeviceId);
						}
						else
							out.warning("[ Adic500TapeLibraryDataModeller ] blDevProps is null");
					}
				}
				else
					out.warning("[ Adic500TapeLibraryDataModeller ] Blade Device table is null");


				/** Taking the Blade Controller details****************************************************************************/
				Hashtable blCtlrTable = adicUtil.getBladeCtlrTable(moProps);
				if(blCtlrTable != null)
				{
 					for(int i=0; i<=blCtlrTable.size(); i++)
					{
						Properties blCtlrProps = (Properties) blCtlrTable.get(new Integer(i));
						if(blCtlrProps != null)
						{
							// The returned Long is passed straight to the row writer, with no
							// check here for a blade that was not found.
							Long bladeDeviceId = SANDBUtil.getDeviceIdFromMOName(moName+"_BLADE"+blCtlrProps.get("BLADE_INDEX"));
							Adic500Util.addBladeCtlrRow(adic500LibraryObject, blCtlrProps, bladeDeviceId);
						}
						else
							out.warning("[ Adic500TapeLibraryDataModeller ] blCtlrProps is null");
					}
				}
				else
					out.warning("[ Adic500TapeLibraryDataModeller ] Blade Controller table is null");

				/** Taking the Blade FibreChannel Controller details****************************************************************************/
				Hashtable blFCCtlrTable = adicUtil.getBladeFCCtlrTable(moProps);
				if(blFCCtlrTable != null)
				{
					for(int i=0; i<=blFCCtlrTable.size(); i++)
					{
						Properties blFCCtlrProps = (Properties) blFCCtlrTable.get(new Integer(i));
						if(blFCCtlrProps != null)
						{
							Long bladeDeviceId = SANDBUtil.getDeviceIdFromMOName(moName+"_BLADE"+blFCCtlrProps.get("BLADE_INDEX"));
							Adic500Util.addBladeFCCtlrRow(adic500LibraryObject, blFCCtlrProps, bladeDeviceId);
						}
						else
							out.warning("[ Adic500TapeLibraryDataModeller ] blFCCtlrProps is null");
					}
				}
				else
					out.warning("[ Adic500TapeLibraryDataModeller ] Blade FC Controller table is null");

				/** Taking the Blade Host details****************************************************************************/
				Hashtable blHostTable = adicUtil.getBladeHostTable(moProps);
				if(blHostTable != null)
				{
					for(int i=0; i<=blHostTable.size(); i++)
					{
						Properties blHostProps = (Properties) blHostTable.get(new Integer(i));
						if(blHostProps != null)
						{
							Long bladeDeviceId = SANDBUtil.getDeviceIdFromMOName(moName+"_BLADE"+blHostProps.get("BLADE_INDEX"));
							Adic500Util.addBladeHostRow(adic500LibraryObject, blHostProps, bladeDeviceId);
						}
						else
							out.warning("[ Adic500TapeLibraryDataModeller ] blHostProps is null");
					}
				}
				else
					out.warning("[ Adic500TapeLibraryDataModeller ] Blade Host Table is null");

				/** Taking the Blade FC Host Port Failover Mappings details****************************************************************************/
				Hashtable blHPFMapTable = adicUtil.getBladeHPFMapTable(moProps);
				if(blHPFMapTable != null)
				{
					for(int i=0; i<=blHPFMapTable.size(); i++)
					{
						Properties blHPFMapProps = (Properties) blHPFMapTable.get(new Integer(i));
						if(blHPFMapProps != null)
						{
							Long bladeDeviceId = SANDBUtil.getDeviceIdFromMOName(moName+"_BLADE"+blHPFMapProps.get("BLADE_INDEX"));
							Adic500Util.addBladeHPFMapRow(adic500LibraryObject, blHPFMapProps, bladeDeviceId);
						}
						else
							out.warning("[ Adic500TapeLibraryDataModeller ] blHPFMapProps is null");
					}
				}
				else
					out.warning("[ Adic500TapeLibraryDataModeller ] Blade FC Host Port Failover Mappings table is null");

				/** Taking the Blade FC Host Port Failover Settings details****************************************************************************/
				Hashtable blHPFSettingsTable = adicUtil.getBladeHPFSettingsTable(moProps);
				if(blHPFSettingsTable != null)
				{
					for(int i=0; i<=blHPFSettingsTable.size(); i++)
					{
						Properties blHPFSettingsProps = (Properties) blHPFSettingsTable.get(new Integer(i));
						if(blHPFSettingsProps != null)
						{
							Long bladeDeviceId = SANDBUtil.getDeviceIdFromMOName(moName+"_BLADE"+blHPFSettingsProps.get("BLADE_INDEX"));
							Adic500Util.addBladeHPFSettingsRow(adic500LibraryObject, blHPFSettingsProps, bladeDeviceId);
						}
						else
							out.warning("[ Adic500TapeLibraryDataModeller ] blHPFSettingsProps is null");
					}
				}
				else
					out.warning("[ Adic500TapeLibraryDataModeller ] Blade FC Host Port Failover Settings table is null!!!");

			}
			else
				out.warning("[ Adic500TapeLibraryDataModeller-modelAdic500TapeLibrary ] Unable to communicate with the agent running in the device[IP-"+ipAddr+"]");

			// The target is released before the database write and set to null, so the catch block
			// does not release it a second time if the add or send throws.
			target.releaseResources();
			target = null;

			// Runs even when the agent gave no answer, in which case the data object holds no
			// rows.
			DataAccess.add(adic500LibraryObject);
			MonitorNotifier.sendData(adic500LibraryObject, 376, 0, 2);

			// True whenever the bulk get answered, even if every component table came back null.
			return libraryVarArr != null;
		}
		catch (Exception e)
		{
			// Reached by any exception, including a non-numeric parse or a failed database add;
			// the target is released here only if it was not already released and cleared above.
			out.warning("[ Adic500TapeLibraryDataModeller-modelAdic500TapeLibrary ] Exception occured while modelling Adic100 library");
			out.throwing(e);
			if(target != null)
				target.releaseResources();
			return false;
		}
	}

    /**
     * Part of the SANDeviceModeller contract, returning the errorMessage field.
     */
    @Override
    public String getErrorMessage()
    {
        return  errorMessage;
    }
    
}
