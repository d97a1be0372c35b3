/*
 * Holds SNMP object-identifier tables and code-to-text lookups for three tape-library models, plus
 * helpers that write polled values into a persistence DataObject. A model index of 0, 1 or 2
 * selects the row used in every per-model table. Callers typically get that index from
 * getScalarModelIndexFromMO and pass it to the status, severity and startup lookups. The update
 * methods set one cell or a few cells keyed by DEVICE_ID through SANDBUtil, and report failure by
 * returning false. The add methods build new rows, and the count and product-info updates let
 * exceptions reach the caller.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;

public class Adic100Util {
	
		/**
		 * These constants are the row indexes into every per-model table below: the name, vendor
		 * and discovery arrays, the first dimension of the OID tables, globalStatus,
		 * librarySeverity and startupState. A new model needs a row at the same position in each
		 * of them. getScsiStateString also compares against the values 1 and 2 directly.
		 */
		public static final int ADIC_SCALAR_100_MODEL = 0;
		public static final int DELL_PV132T_MODEL = 1;
		public static final int DELL_PV136T_MODEL = 2;
	
		public static final int SCSI_MEDIUM_CHANGER = 8;

		/**
		 * Parallel arrays indexed by the model constants, so position i of the name, vendor and
		 * discovery OID arrays describes the same model.
		 */
		public static final String ADIC_S100_MODEL[] = {"ADIC Scalar 100","DELL PV132T","DELL PV136T"}; 
		public static final String ADIC_S100_VENDOR[] = {"ADIC","DELL","DELL"}; 
		/**
		 * Each discovery OID is the same string as index 1 of the matching LIBRARY_INFO row, so
		 * the object that identifies the model is also the one later read as its product id.
		 */
		public static final String ADIC_S100_DISC_OID[] = {
									".1.3.6.1.4.1.3764.3.5.0", //ADIC Scalar 100
									".1.3.6.1.4.1.674.10893.2.101.1.1.0",
									".1.3.6.1.4.1.674.10893.2.100.1.1.0"};
		/**
		 * One OID row per model, each ending in .0, the SNMP instance suffix of a scalar object.
		 * Row 0 has 12 entries and rows 1 and 2 have 9. The trailing count objects are missing
		 * from rows 1 and 2, so an index of 9 or more is valid only for model 0. The first nine
		 * positions line up across rows as labelled by the trailing comments.
		 */
		public static final String LIBRARY_INFO[][] =
		{{".1.3.6.1.4.1.3764.3.2.0", //mib_tolItemName
		 ".1.3.6.1.4.1.3764.3.5.0", //mib_tolItemProductID
		 ".1.3.6.1.4.1.3764.3.4.0", //mib_tolItemSerialNumber
		 ".1.3.6.1.4.1.3764.3.10.0", //mib_tolItemChassisFirmwareLevel
		 ".1.3.6.1.4.1.3764.3.11.0", //mib_tolItemOverallStatus
		 ".1.3.6.1.4.1.3764.3.12.0", //mib_tolItemStartUpState
		 ".1.3.6.1.4.1.3764.3.13.0", //mib_tolItemShutDownState
		 ".1.3.6.1.4.1.3764.3.14.0", //mib_tolItemSACCode
		 ".1.3.6.1.4.1.3764.3.15.0", //mib_tolItemExtendedError
		 ".1.3.6.1.4.1.3764.3.16.1.0", //mib_tolItemNumMovers
		 ".1.3.6.1.4.1.3764.3.16.2.0", //mib_tolItemNumPartitions
		 ".1.3.6.1.4.1.3764.3.18.1.0"}, //mib_tolItemNumTapeDrives

		 {".1.3.6.1.4.1.674.10893.2.101.2.1.0",  //compuCom_pv132tTolItemName
		 ".1.3.6.1.4.1.674.10893.2.101.1.1.0", //compuCom_pv132tTolItemProductId
		 ".1.3.6.1.4.1.674.10893.2.101.1.2.0", //compuCom_pv132tTolItemSerialNumber
		 ".1.3.6.1.4.1.674.10893.2.101.2.9.0", //compuCom_pv132tTolItemLibraryFwLevel
		 ".1.3.6.1.4.1.674.10893.2.101.2.11.0", //compuCom_pv132tTolItemLibraryStatus
		 ".1.3.6.1.4.1.674.10893.2.101.2.10.0", //compuCom_pv132tTolItemStartupState
		 ".1.3.6.1.4.1.674.10893.2.101.2.14.0", //compuCom_pv132tTolItemShutdownState
		 ".1.3.6.1.4.1.674.10893.2.101.2.12.0", //compuCom_pv132tTolItemSacCode
		 ".1.3.6.1.4.1.674.10893.2.101.2.13.0"}, //compuCom_pv132tTolItemExtendedError
					
		 {".1.3.6.1.4.1.674.10893.2.100.2.1.0", //compuCom_pv136tTolItemName
		 ".1.3.6.1.4.1.674.10893.2.100.1.1.0", //compuCom_pv136tTolItemProductId
		 ".1.3.6.1.4.1.674.10893.2.100.1.2.0", //compuCom_pv136tTolItemSerialNumber
		 ".1.3.6.1.4.1.674.10893.2.100.2.9.0", //compuCom_pv136tTolItemLibraryFwLevel
		 ".1.3.6.1.4.1.674.10893.2.100.2.11.0", //compuCom_pv136tTolItemLibraryStatus
		 ".1.3.6.1.4.1.674.10893.2.100.2.10.0", //compuCom_pv136tTolItemStartupState
		 ".1.3.6.1.4.1.674.10893.2.100.2.14.0", //compuCom_pv136tTolItemShutdownState
		 ".1.3.6.1.4.1.674.10893.2.100.2.12.0", //compuCom_pv136tTolItemSacCode
		 ".1.3.6.1.4.1.674.10893.2.100.2.13.0"}}; //compuCom_pv136tTolItemExtendedError
					
		/**
		 * Status-only subset of LIBRARY_INFO with 6 entries per row, in the same order for every
		 * model as labelled: name, overall status, startup, shutdown, service action code,
		 * extended error.
		 */
		public static final String LIBRARY_STATUS_INFO[][] =
		{{".1.3.6.1.4.1.3764.3.2.0", //mib_tolItemName
		 ".1.3.6.1.4.1.3764.3.11.0", //mib_tolItemOverallStatus
		 ".1.3.6.1.4.1.3764.3.12.0", //mib_tolItemStartUpState
		 ".1.3.6.1.4.1.3764.3.13.0", //mib_tolItemShutDownState
		 ".1.3.6.1.4.1.3764.3.14.0", //mib_tolItemSACCode
		 ".1.3.6.1.4.1.3764.3.15.0"}, //mib_tolItemExtendedError

		 {".1.3.6.1.4.1.674.10893.2.101.2.1.0",  //compuCom_pv132tTolItemName
		 ".1.3.6.1.4.1.674.10893.2.101.2.11.0", //compuCom_pv132tTolItemLibraryStatus
		 ".1.3.6.1.4.1.674.10893.2.101.2.10.0", //compuCom_pv132tTolItemStartupState
		 ".1.3.6.1.4.1.674.10893.2.101.2.14.0", //compuCom_pv132tTolItemShutdownState
		 ".1.3.6.1.4.1.674.10893.2.101.2.12.0", //compuCom_pv132tTolItemSacCode
		 ".1.3.6.1.4.1.674.10893.2.101.2.13.0"}, //compuCom_pv132tTolItemExtendedError
		 
		 {".1.3.6.1.4.1.674.10893.2.100.2.1.0",  //compuCom_pv136tTolItemName
		 ".1.3.6.1.4.1.674.10893.2.100.2.11.0", //compuCom_pv136tTolItemLibraryStatus
		 ".1.3.6.1.4.1.674.10893.2.100.2.10.0", //compuCom_pv136tTolItemStartupState
		 ".1.3.6.1.4.1.674.10893.2.100.2.14.0", //compuCom_pv136tTolItemShutdownState
		 ".1.3.6.1.4.1.674.10893.2.100.2.12.0", //compuCom_pv136tTolItemSacCode
		 ".1.3.6.1.4.1.674.10893.2.100.2.13.0"}}; //compuCom_pv136tTolItemExtendedError



		/**
		 * Table column OIDs with no instance suffix, so a row index has to be appended or the
		 * column walked. Row 0 has 12 columns and rows 1 and 2 have 11. As labelled, position 10
		 * is a LUN in row 0 but a port number in the other rows, and position 11 exists only in
		 * row 0.
		 */
		public static final String DRIVE_INFO[][] =
		{{".1.3.6.1.4.1.3764.3.16.4.1.1",//mib_toldTolItemDriveSN
		 ".1.3.6.1.4.1.3764.3.16.4.1.3", //mib_toldTolItemDriveState
		 ".1.3.6.1.4.1.3764.3.16.4.1.4", //mib_toldTolItemFwLevel
		 ".1.3.6.1.4.1.3764.3.16.4.1.5", //mib_toldTolItemCountryRegLib
		 ".1.3.6.1.4.1.3764.3.16.4.1.6", //mib_toldTolItemDriveType
		 ".1.3.6.1.4.1.3764.3.16.4.1.7", //mib_toldTolItemMediaLoaded
		 ".1.3.6.1.4.1.3764.3.16.4.1.8", //mib_toldTolItemCleaningNeeded
		 ".1.3.6.1.4.1.3764.3.16.4.1.9", //mib_toldTolItemSACcode
		 ".1.3.6.1.4.1.3764.3.16.4.1.10", //mib_toldTolItemExtendedError
		 ".1.3.6.1.4.1.3764.3.16.4.1.11", //mib_toldTolItemScsiID
		 ".1.3.6.1.4.1.3764.3.16.4.1.12", //mib_toldTolItemScsiLUN
		 ".1.3.6.1.4.1.3764.3.16.4.1.13"}, //mib_toldTolItemScsiPortNum

		 {".1.3.6.1.4.1.674.10893.2.101.3.2.1.1", //compuCom_pv132tTolItemDriveSN
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.2", //compuCom_pv132tTolItemDriveState
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.5", //compuCom_pv132tTolItemFwRevision
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.6", //compuCom_pv132tTolItemCountryRegLib
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.7", //compuCom_pv132tTolItemDriveType
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.11", //compuCom_pv132tTolItemMediaLoaded
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.12", //compuCom_pv132tTolItemCleaningNeeded
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.13", //compuCom_pv132tTolItemSACcode
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.14", //compuCom_pv132tTolItemExtendedError
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.16", //compuCom_pv132tTolItemScsiID
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.17"}, //compuCom_pv132tTolItemScsiPortNum

		 {".1.3.6.1.4.1.674.10893.2.100.3.2.1.1", //compuCom_pv136tTolItemDriveSN
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.2", //compuCom_pv136tTolItemDriveState
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.5", //compuCom_pv136tTolItemFwRevision
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.6", //compuCom_pv136tTolItemCountryRegLib
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.7", //compuCom_pv136tTolItemDriveType
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.11", //compuCom_pv136tTolItemMediaLoaded
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.12", //compuCom_pv136tTolItemCleaningNeeded
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.13", //compuCom_pv136tTolItemSACcode
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.14", //compuCom_pv136tTolItemExtendedError
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.16", //compuCom_pv136tTolItemScsiID
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.17"}}; //compuCom_pv136tTolItemScsiPortNum

					
		/**
		 * Three columns per model. As in DRIVE_INFO, position 2 is labelled a LUN for model 0 and
		 * a port number for models 1 and 2, so code reading it must not assume one meaning.
		 */
		public static final String DRIVE_STATUS_INFO[][] =
		{{".1.3.6.1.4.1.3764.3.16.4.1.3", //mib_toldTolItemDriveState
		 ".1.3.6.1.4.1.3764.3.16.4.1.11", //mib_toldTolItemScsiID
		 ".1.3.6.1.4.1.3764.3.16.4.1.12"}, //mib_toldTolItemScsiLUN

          {".1.3.6.1.4.1.674.10893.2.101.3.2.1.2", //compuCom_pv132tTolItemDriveState
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.16", //compuCom_pv132tTolItemScsiID
		 ".1.3.6.1.4.1.674.10893.2.101.3.2.1.17"}, //compuCom_pv132tTolItemScsiPortNum

          {".1.3.6.1.4.1.674.10893.2.100.3.2.1.2", //compuCom_pv136tTolItemDriveState
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.16", //compuCom_pv136tTolItemScsiID
		 ".1.3.6.1.4.1.674.10893.2.100.3.2.1.17"}}; //compuCom_pv136tTolItemScsiPortNum
					
		/**
		 * A single list, not indexed by model, with 10 column OIDs, all under the model-0 prefix.
		 */
		public static final String PARTITION_INFO[] =
		{".1.3.6.1.4.1.3764.3.18.2.1.1", //mib_toltpPartitionSerialnumber
		 ".1.3.6.1.4.1.3764.3.18.2.1.2", //mib_toltpTransportRobotElementAddress
		 ".1.3.6.1.4.1.3764.3.18.2.1.3", //mib_toltpNumberofRobotElements
		 ".1.3.6.1.4.1.3764.3.18.2.1.4", //mib_toltpStorageRobotElementAddress
		 ".1.3.6.1.4.1.3764.3.18.2.1.5", //mib_toltpNumberofStorageElements
		 ".1.3.6.1.4.1.3764.3.18.2.1.6", //mib_toltpImportExportNumber
		 ".1.3.6.1.4.1.3764.3.18.2.1.7", //mib_toltpImportExportStartingElementAdd
		 ".1.3.6.1.4.1.3764.3.18.2.1.8", //mib_toltpNumTapeTransports
		 ".1.3.6.1.4.1.3764.3.18.2.1.9", //mib_toltpTapeTransportStartingAddress
		 ".1.3.6.1.4.1.3764.3.18.2.1.10"}; //mib_toltpNumberofIEElements


		/**
		 * Row 0 has 19 columns and rows 1 and 2 have 20. The extra last entry of rows 1 and 2 sits
		 * at index 19, which row 0 lacks, so that index is valid only for models 1 and 2.
		 */
		public static final String MOVER_INFO[][]  =
		{{".1.3.6.1.4.1.3764.3.16.3.1.1",//mib_tolmrMoverSN
		 ".1.3.6.1.4.1.3764.3.16.3.1.3", //mib_tolmrMoverState
		 ".1.3.6.1.4.1.3764.3.16.3.1.4", //mib_tolmrMoverVendor
		 ".1.3.6.1.4.1.3764.3.16.3.1.5", //mib_tolmrMoverModel
		 ".1.3.6.1.4.1.3764.3.16.3.1.6", //mib_tolmrMoverFW
		 ".1.3.6.1.4.1.3764.3.16.3.1.7", //mib_tolmrMoverSerialNumber
		 ".1.3.6.1.4.1.3764.3.16.3.1.8", //mib_tolmrMoverScsiID
		 ".1.3.6.1.4.1.3764.3.16.3.1.9", //mib_tolmrMoverScsiLUN
		 ".1.3.6.1.4.1.3764.3.16.3.1.10", //mib_tolmrMoverDrvCount
		 ".1.3.6.1.4.1.3764.3.16.3.1.11", //mib_tolmrMoverSltCount
		 ".1.3.6.1.4.1.3764.3.16.3.1.12", //mib_tolmrMoverIECount
		 ".1.3.6.1.4.1.3764.3.16.3.1.13", //mib_tolmrMoverPickerCount
		 ".1.3.6.1.4.1.3764.3.16.3.1.14", //mib_tolmrMoverPickRetries
		 ".1.3.6.1.4.1.3764.3.16.3.1.15", //mib_tolmrMoverPlaceRetries
		 ".1.3.6.1.4.1.3764.3.16.3.1.16", //mib_tolmrMoverLoadRetries
		 ".1.3.6.1.4.1.3764.3.16.3.1.17", //mib_tolmrMoverScanRetries
		 ".1.3.6.1.4.1.3764.3.16.3.1.18", //mib_tolmrMoverPicks
		 ".1.3.6.1.4.1.3764.3.16.3.1.19", //mib_tolmrMoverDoorState
		 ".1.3.6.1.4.1.3764.3.16.3.1.20"}, //mib_tolmrMoverMailboxState

		 {".1.3.6.1.4.1.674.10893.2.101.3.1.1.1", //compuCom_pv132tTolmrMoverSN
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.2", //compuCom_pv132tTolmrMoverState
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.5", //compuCom_pv132tTolmrMoverVendor
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.6", //compuCom_pv132tTolmrMoverModel
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.7", //compuCom_pv132tTolmrMoverFW
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.11", //compuCom_pv132tTolmrMoverSerialNumber
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.12", //compuCom_pv132tTolmrMoverScsiID
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.13", //compuCom_pv132tTolmrMoverScsiLUN
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.14", //compuCom_pv132tTolmrMoverDrvCount
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.15", //compuCom_pv132tTolmrMoverSltCount
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.16", //compuCom_pv132tTolmrMoverIECount
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.17", //compuCom_pv132tTolmrMoverPickerCount
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.18", //compuCom_pv132tTolmrMoverPickRetries
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.19", //compuCom_pv132tTolmrMoverPlaceRetries
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.20", //compuCom_pv132tTolmrMoverLoadRetries
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.21", //compuCom_pv132tTolmrMoverScanRetries
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.22", //compuCom_pv132tTolmrMoverPicks
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.23", //compuCom_pv132tTolmrMoverDoorState
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.24", //compuCom_pv132tTolmrMoverMailboxState
		 ".1.3.6.1.4.1.674.10893.2.101.3.1.1.4"}, //compuCom_pv132tTolmrMoverFwLevel
					
		 {".1.3.6.1.4.1.674.10893.2.100.3.1.1.1", //compuCom_pv136tTolmrMoverSN
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.2", //compuCom_pv136tTolmrMoverState
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.5", //compuCom_pv136tTolmrMoverVendor
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.6", //compuCom_pv136tTolmrMoverModel
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.7", //compuCom_pv136tTolmrMoverFW
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.11", //compuCom_pv136tTolmrMoverSerialNumber
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.12", //compuCom_pv136tTolmrMoverScsiID
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.13", //compuCom_pv136tTolmrMoverScsiLUN
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.14", //compuCom_pv136tTolmrMoverDrvCount
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.15", //compuCom_pv136tTolmrMoverSltCount
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.16", //compuCom_pv136tTolmrMoverIECount
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.17", //compuCom_pv136tTolmrMoverPickerCount
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.18", //compuCom_pv136tTolmrMoverPickRetries
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.19", //compuCom_pv136tTolmrMoverPlaceRetries
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.20", //compuCom_pv136tTolmrMoverLoadRetries
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.21", //compuCom_pv136tTolmrMoverScanRetries
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.22", //compuCom_pv136tTolmrMoverPicks
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.23", //compuCom_pv136tTolmrMoverDoorState
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.24", //compuCom_pv136tTolmrMoverMailboxState
		 ".1.3.6.1.4.1.674.10893.2.100.3.1.1.4"}}; //compuCom_pv136tTolmrMoverFwLevel

		/**
		 * Maps the first two hex digits of a service action code to a description.
		 * getServiceActionCode builds its key with Integer.toHexString, which emits lowercase, so
		 * keys such as "7a" must stay lowercase to be found.
		 */
		static Hashtable sacHash = new Hashtable();
		
		static {	
		// Filled once when the class loads; no method in this class writes to the table
		// afterwards.
		sacHash.put("01","Type 1 Software Error");
		sacHash.put("02","Type 2 Software Error");
		sacHash.put("03","Type 3 Software Error");
		sacHash.put("04","Type 4 Software Error");
		sacHash.put("05","Operating System Error");
		sacHash.put("10","Barcode Scanner Commn. Failure");
		sacHash.put("11","Data from Barcode Scanner - BAD");
		sacHash.put("13","Barcode Label - BAD");
		sacHash.put("14","Serial Number missing from NVRAM");
		sacHash.put("15","Intermittent Scanning Error");
		sacHash.put("21","NVRAM Failures");
		sacHash.put("38","RMU to DHCP server Commn. Failed");
		sacHash.put("39","External Network Error");
		sacHash.put("40","Servo Power Missing");
		sacHash.put("42","Incorrect Library Configuration");
		sacHash.put("43","Unknown Library Configuration");
		sacHash.put("44","Unknown Fiducial Label detected");
		sacHash.put("45","Incompatible Sled Type");
		sacHash.put("46","Improper Cartridge Scanned");
		sacHash.put("60","Cannot complete lock/unlock mailbox commands");
		sacHash.put("70","Picker Assembly grip finger open failure");
		sacHash.put("71","Picker Assembly grip finger close failure");
		sacHash.put("72","Cartridge already present in Picker Assembly");
		sacHash.put("73","Picker Assembly grip finger open/close failure");
		sacHash.put("74","Source Location is empty");
		sacHash.put("77","Failure - Picker Assembly Retract Operation");
		sacHash.put("78","Cartridge not present in Picker Assembly");
		sacHash.put("7a","Failure - Picker Assembly Reach/Retract Operation");
		sacHash.put("7c","Failure - Picker Assembly Reach Operation");
		sacHash.put("7e","Failure in pushing cartridge into tape");
		sacHash.put("80","Failure in rotary-axis servo system");
		sacHash.put("81","Failure in Y-axis server system");
		sacHash.put("82","Unexpected Motion Control Condition");
		sacHash.put("83","Locate Fiducial Command Failed");
		sacHash.put("89","Commn. Failure with Motion Controllers");
		sacHash.put("8a","Motion Command completed sooner than expected");
		sacHash.put("8b","Servo Failures in Rotary/Reach axes");
		sacHash.put("93","Failure in Drive Commn. Hardware");
		sacHash.put("94","Library to Tape Drive - Commn. Failed");
		sacHash.put("95","Drive does not confirm tape loading status");
		sacHash.put("98","Firmware installed not supported by library");
		sacHash.put("a0","Main Controller PCBA to Auxillary Controller PCBA - Commn. not established");
		sacHash.put("a1","Main Controller PCBA to Auxillary Controller PCBA - Commn. Lost");
		sacHash.put("a2","Main Controller PCBA to Picker Controller PCBA - Commn. Lost");
		sacHash.put("a3","Main Controller PCBA to Display Control PCBA - Commn. Lost");
		sacHash.put("d2","Fan Failure in DC power supply");
		sacHash.put("e0","Cartridge struck in Picker Assembly");
		sacHash.put("e1","Mailbox Door not fully closed");
		sacHash.put("e2","Front door not fully closed");
		sacHash.put("e7","Cartridge not present in grip fingers");
		sacHash.put("e8","Cartridge no longer present in grip fingers");
		sacHash.put("eb","AIT drive modules not installed with allowable configuration");
		sacHash.put("fb","Annual Reminder");
		};
		/**
		 * Used by the update methods and getScalarModelIndexFromMO to log failures they swallow.
		 */
		static SANLogger out = new SANLogger("com.me.opstor.utils.Adic100Util");
		
		/**
		 * Status names per model, indexed by the raw status value. getLibraryStatus accepts only
		 * values above 0, so position 0 is never returned. Row 0 serves values 1 to 4, and rows 1
		 * and 2 serve 1 to 6.
		 */
		static String globalStatus[][] = {
					{"UNKNOWN",
					"UNKNOWN",
					"OK",
					"DEGRADED",
					"FAILURE"},

					{"UNKNOWN",
					"OTHER",
					"UNKNOWN",
					"OK",
					"NON_CRITICAL",
					"CRITICAL",
					"NON_RECOVERABLE"},

					{"UNKNOWN",
					"OTHER",
					"UNKNOWN",
					"OK",
					"NON_CRITICAL",
					"CRITICAL",
					"NON_RECOVERABLE"}};
		
		/**
		 * Severity per model and raw status value, parallel to globalStatus. Each row has the same
		 * length as the matching globalStatus row and must stay that way, because both are indexed
		 * by the same value. Example: model 0 with status 3 gives "DEGRADED" there and 2 here.
		 */
		static int librarySeverity[][] =	{
					{6,5,5,2,1},
					{6,5,5,5,2,1,1},
					{6,5,5,5,2,1,1}};


		/**
		 * Startup state names per model, indexed by the raw state. Row 0 has six entries, so
		 * values 1 to 5 are usable; rows 1 and 2 have five, so values 1 to 4 are usable.
		 */
		static String startupState[][] =				{
					{"UNKNOWN",
					"OTHER",
					"UNKNOWN",
					"NORMAL",
					"POWERFALL",
					"ERRORREBOOT"},
					
					{"UNKNOWN",
					"OTHER",
					"UNKNOWN",
					"NORMAL",
					"ABNORMAL"},
					
					{"UNKNOWN",
					"OTHER",
					"UNKNOWN",
					"NORMAL",
					"ABNORMAL"}};
		
		/**
		 * Pairs of search substring and resulting drive type, searched in order by
		 * getDriveTypeFromModel. "SDLT" must stay ahead of "DLT" because every model string
		 * containing "SDLT" also contains "DLT"; moved later, such drives would be reported as
		 * "DLT".
		 */
		public static String driveModelTypes[][] = {
			{"AIT", "AIT"},
			{"LTO", "LTO"},
			{"SDLT", "SDLT"},
			{"DLT", "DLT"},
			{"SDX", "AIT"},
			{"ULTRIUM", "LTO"}	
		};
			
		

	/**
	 * Returns the status name for the raw value and model. Values of 0 or less, or at or past the
	 * row length, give "Not Available". Example: model 1 with value 5 returns "CRITICAL", while
	 * model 0 with value 5 is past its five-entry row and returns "Not Available". modelIndex must
	 * be 0 to 2; otherwise the array access throws ArrayIndexOutOfBoundsException, which is not
	 * caught here, and this includes the -1 that getScalarModelIndexFromMO can return.
	 */
	public static String getLibraryStatus(int globalStatVal, int modelIndex)
	{
		if ((globalStatVal>0) && 
				(globalStatVal < globalStatus[modelIndex].length) ){
			return globalStatus[modelIndex][globalStatVal];
		}
		else{
			return "Not Available";
		}	
	}
	
	/**
	 * Same bounds rule as getLibraryStatus, applied to librarySeverity, with the number 5 as the
	 * fallback. Example: model 0 with value 4 returns 1, and model 2 with value 7 is out of range
	 * and returns 5. An invalid modelIndex throws in the same way.
	 */
	public static int getLibrarySeverityFromStatus(int globalStatusVal, int modelIndex)
	{
		if ((globalStatusVal>0) && 
				(globalStatusVal < librarySeverity[modelIndex].length) ){
			return librarySeverity[modelIndex][globalStatusVal];
		}
		else{
			return 5;
		}	
	}
	/**
	 * Converts the code to hex and left-pads it to four digits, then uses the first two digits as
	 * the lookup key. Example: 35328 is "8a00", giving key "8a" and "Motion Command completed
	 * sooner than expected". The value 5 becomes "0005" with key "00", which is absent, so "00"
	 * itself is returned.
	 */
	public static String getServiceActionCode(int sac){
		String code;
		String hexString = Integer.toHexString(sac);
		int hexLength = hexString.length();
		// Padding covers only lengths 1 to 3. A value above 0xffff, or a negative one, yields five
		// to eight unpadded digits, and the key is the first two of those; for example, -1 gives
		// "ffffffff" and key "ff".
		if(hexLength == 1){
			hexString = "000"+hexString;
		}
		else if ( hexLength == 2) {
			hexString = "00" + hexString;
		} else if ( hexLength == 3) {
			hexString = "0" + hexString;
		}
		code = hexString.substring(0,2);

		// An unknown key falls back to the two-digit hex key itself, so the result is never null.
		String desc = (String)sacHash.get(code);
			if(desc != null){
				return desc;
			}
			return code;
		}

	/**
	 * Builds a display string from the error code and modifier. errorCode must not be null,
	 * because equalsIgnoreCase is called on it before any other check. A null errorModifier is
	 * simply concatenated as "null".
	 */
	public static String getErrorMessage(String errorCode, String errorModifier){

			String errorMessage = "Error Code: "+errorCode +" "+"Error Modifier: "+errorModifier;
			// Checked before parsing because "C", in either case, is not numeric and would
			// otherwise end in the generic text.
			if( errorCode.equalsIgnoreCase("C")) {
				errorMessage = "Error Code: "+errorCode +" "+"Drive Cleaning Required "+"Error Modifier: "+errorModifier;
				return errorMessage;
			}
			int code=-1;
			try {
				// parseInt accepts a sign and leading zeros, so "05" selects case 5 while the text
				// still shows "05", and "-1" parses but matches no case.
				code = Integer.parseInt(errorCode);
			}catch(Exception e) {
				// Non-numeric codes other than "C" return the generic text built above.
				return errorMessage;
			}
			switch(code){
				// Case 0 drops both the code and the modifier from the result.
				case 0:
				errorMessage = "No Error";
				break;
				
				case 1:
				errorMessage = "Error Code: "+errorCode +" "+"Cooling Problem "+"Error Modifier: "+errorModifier;
				break;
				
				case 2: 
				errorMessage = "Error Code: "+errorCode +" "+"Power Problem "+"Error Modifier: "+errorModifier;
				break;
				
				case 3: 
				errorMessage = "Error Code: "+errorCode +" "+"Firmware Problem "+"Error Modifier: "+errorModifier;
				break;
				
				case 4: 
				errorMessage = "Error Code: "+errorCode +" "+"Firmware/Drive Problem "+"Error Modifier: "+errorModifier;
				break;
				
				case 5: 
				errorMessage = "Error Code: "+errorCode +" "+"Drive Problem. Contact ATAC "+"Error Modifier: "+errorModifier;
				break;			
				
				case 6: 
				errorMessage = "Error Code: "+errorCode +" "+"Drive Problem. Contact ATAC "+"Error Modifier: "+errorModifier;
				break;

				case 7: 
				errorMessage = "Error Code: "+errorCode +" "+"Media Error. Contact ATAC "+"Error Modifier: "+errorModifier;
				break;
				
				case 8: 
				errorMessage = "Error Code: "+errorCode +" "+"Drive SCSI Bus Error. Contact ATAC "+"Error Modifier: "+errorModifier;
				break;
				
				case 9: 
				errorMessage = "Error Code: "+errorCode +" "+"Drive/RS-422 Error "+"Error Modifier: "+errorModifier;
				break;

			}
			// Codes that parse but lie outside 0 to 9 match no case and keep the generic text.
			return errorMessage;
		}

	/**
	 * Same bounds pattern over startupState, with "UNKNOWN" as the fallback. Example: model 0 with
	 * value 4 returns "POWERFALL", model 1 with value 4 returns "ABNORMAL", and model 1 with value
	 * 5 is past its five-entry row and returns "UNKNOWN". An invalid modelIndex throws.
	 */
	public static String getStartupState(int state, int modelIndex)
	{
		if ((state>0) && 
				(state < startupState[modelIndex].length) ){
			return startupState[modelIndex][state];
		}
		else{
			return "UNKNOWN";
		}	
	}

	/**
	 * Takes the state as text. Null or non-numeric input makes parseInt throw
	 * NumberFormatException, which is caught, giving "Not Available". Values 1 to 4 map to names,
	 * and any other number also gives "Not Available", so that string covers both unparseable and
	 * unmapped input.
	 */
	public static String getMoverDoorState(String state)
	{
		int status=-1;
		try {
			status = Integer.parseInt(state);
		}catch(Exception e) {
			return "Not Available";
		}
		switch(status){
			case 1 :
			return "UNKNOWN";
			
			case 2 :
			return "OPEN";
			
			case 3 :
			return "CLOSED";
			
			case 4 :
			return "LOCKED";
		}
		return "Not Available";
	}
	/**
	 * Each single-field update follows the same pattern. It builds a key table mapping DEVICE_ID
	 * to deviceId and makes one SANDBUtil.updateCellValueBasedOnDeviceId call naming the table and
	 * column. It returns true if that call returns, or logs a warning and returns false if it
	 * throws. No commit or save of the DataObject happens in this class.
	 */
	public static boolean updateLibraryState(DataObject adic100DO, Long deviceId, String libraryStatus) {
		try {
			// A fresh key table is built on each call, so no key state is shared between calls or
			// threads.
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// Writes to the TapeLibrary table, whereas the other single-field updates write to
			// Adic100TapeLibrary or Adic100Mover.
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"TapeLibrary","LIBRARY_STATE",libraryStatus);
			return true;
		}
		catch (Exception e){
			// Only the device id is logged; the caught exception itself is not passed to the
			// logger.
			out.warning("Exception while trying to update TapeLibrary LIBRARY_STATE for DEVICE ID: "+deviceId);
			return false;
		}
	}
	
	/**
	 * Writes STARTUP_STATE in Adic100TapeLibrary, with the same true/false contract as
	 * updateLibraryState.
	 */
	public static boolean updateStartupState(DataObject adic100DO, Long deviceId, String startupState){
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100TapeLibrary","STARTUP_STATE",startupState);
			return true;
		}
		catch (Exception e){
			out.warning("Exception while trying to update Adic100TapeLibrary STARTUP_STATE for DEVICE ID: "+deviceId);
			return false;
		}
	}

	/**
	 * Writes SHUTDOWN_STATE in Adic100TapeLibrary, with the same contract.
	 */
	public static boolean updateShutdownState(DataObject adic100DO, Long deviceId, String shutdownState){
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100TapeLibrary","SHUTDOWN_STATE",shutdownState);
			return true;
		}
		catch (Exception e){
			out.warning("Exception while trying to update Adic100TapeLibrary SHUTDOWN_STATE for DEVICE ID: "+deviceId);
			return false;
		}
	}

	/**
	 * Writes SERVICE_ACTION_CODE in Adic100TapeLibrary, typically a string produced by
	 * getServiceActionCode.
	 */
	public static boolean updateServiceActionCode(DataObject adic100DO, Long deviceId, String sac){
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100TapeLibrary","SERVICE_ACTION_CODE",sac);
			return true;
		}
		catch (Exception e){
			out.warning("Exception while trying to update Adic100TapeLibrary SERVICE_ACTION_CODE for DEVICE ID: "+deviceId);
			return false;
		}
	}

	/**
	 * Writes ERROR_MESSAGE in Adic100TapeLibrary, typically a string produced by getErrorMessage.
	 */
	public static boolean updateErrorMessage(DataObject adic100DO, Long deviceId, String errorMessage){
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100TapeLibrary","ERROR_MESSAGE",errorMessage);
			return true;
		}
		catch (Exception e){
			out.warning("Exception while trying to update Adic100TapeLibrary ERROR_MESSAGE for DEVICE ID: "+deviceId);
			return false;
		}
	}


	/**
	 * Writes DOOR_STATE in Adic100Mover, keyed on DEVICE_ID, typically a string produced by
	 * getMoverDoorState.
	 */
	public static boolean updateDoorState(DataObject adic100DO, Long deviceId, String doorState){
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100Mover","DOOR_STATE",doorState);
			return true;
		}
		catch (Exception e){
			out.warning("Exception while trying to update Adic100Mover DOOR_STATE for DEVICE ID: "+deviceId);
			return false;
		}
	}

	/**
	 * Writes MAILBOX_STATE in Adic100Mover, keyed on DEVICE_ID, with the same contract.
	 */
	public static boolean updateMailboxState(DataObject adic100DO, Long deviceId, String mailboxState){
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100Mover","MAILBOX_STATE",mailboxState);
			return true;
		}
		catch (Exception e){
			out.warning("Exception while trying to update Adic100Mover MAILBOX_STATE for DEVICE ID: "+deviceId);
			return false;
		}
	}

	/**
	 * Makes four writes to Adic100TapeLibrary inside one try block. If a later write throws, the
	 * earlier calls have already run and are not undone here. The method then logs and returns
	 * false, so false does not mean that nothing was written.
	 */
	public static boolean updateLibraryValues(DataObject adic100DO, Long deviceId, String startupState, String shutdownState, String serviceActionCode, String errorMessage){
		try {	
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100TapeLibrary","STARTUP_STATE",startupState);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100TapeLibrary","SHUTDOWN_STATE",shutdownState);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100TapeLibrary","SERVICE_ACTION_CODE",serviceActionCode);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100TapeLibrary","ERROR_MESSAGE",errorMessage);
			return true;
		}
		catch (Exception e)
		{
			out.warning("Exception while trying to update values for Adic100LibraryTapeDrive");
			return false;
		}
	}

	/**
	 * DRIVE_STATE goes to TapeDrive, while DRIVE_CLEAN and DRIVE_LOADS go to
	 * Adic100LibraryTapeDrive, all under the same DEVICE_ID key. A failure part-way leaves the
	 * same partial effect as in updateLibraryValues.
	 */
	public static boolean updateDriveValues(DataObject adic100DO, Long deviceId, String driveState, String driveClean, String driveLoads){
		try {	
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"TapeDrive","DRIVE_STATE",driveState);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100LibraryTapeDrive","DRIVE_CLEAN",driveClean);
			SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"Adic100LibraryTapeDrive","DRIVE_LOADS",driveLoads);
			return true;
		}
		catch (Exception e)
		{
			out.warning("Exception while trying to update values for Adic100LibraryTapeDrive");
			return false;
		}
	}

	/**
	 * Builds a new Adic100TapeLibrary row and adds it to the DataObject. Unlike the update
	 * methods, it lets exceptions reach the caller. The long deviceId is boxed to Long when set.
	 */
	public static void addTapeLibraryRow(DataObject dataObject,
		long deviceId,
		String rmuVersion,
		String startupState,
		String shutdownState,
		String serviceActionCode,
		String errorMessage,
		String numMovers,
		String numPartitions) throws Exception

		{
			Row adicTapeLibraryRow = new Row("Adic100TapeLibrary");
			adicTapeLibraryRow.set("DEVICE_ID",deviceId);
			adicTapeLibraryRow.set("RMU_VERSION",rmuVersion);
			adicTapeLibraryRow.set("STARTUP_STATE",startupState);
			adicTapeLibraryRow.set("SHUTDOWN_STATE",shutdownState);
			adicTapeLibraryRow.set("SERVICE_ACTION_CODE",serviceActionCode);
			adicTapeLibraryRow.set("ERROR_MESSAGE",errorMessage);
			adicTapeLibraryRow.set("NUM_MOVERS",numMovers);
			adicTapeLibraryRow.set("NUM_PARTITIONS",numPartitions);
			dataObject.addRow(adicTapeLibraryRow);
	}

	/**
	 * Builds an Adic100LibraryTapeDrive row keyed by DEVICE_ID, holding the drive counters, SCSI
	 * id, LUN and WWN. Exceptions propagate.
	 */
	public static void addLibraryTapeDriveRow(DataObject dataObject,
		long deviceId,
		String driveClean,
		String driveLoads,
		String driveScsiId,
		String driveScsiLun,
		String driveWWN) throws Exception
		{
			Row adicLibraryTapeDriveRow = new Row("Adic100LibraryTapeDrive");
			adicLibraryTapeDriveRow.set("DEVICE_ID",deviceId);
			adicLibraryTapeDriveRow.set("DRIVE_CLEAN",driveClean);
			adicLibraryTapeDriveRow.set("DRIVE_LOADS",driveLoads);
			adicLibraryTapeDriveRow.set("SCSI_ID",driveScsiId);
			adicLibraryTapeDriveRow.set("SCSI_LUN",driveScsiLun);
			adicLibraryTapeDriveRow.set("WWN",driveWWN);
			dataObject.addRow(adicLibraryTapeDriveRow);
	}

	/**
	 * Builds an Adic100Mover row keyed by the owning library's id in LIBRARY_ID and the mover's
	 * entry id in MOVER_ID, so one library with several movers gets several rows. Exceptions
	 * propagate.
	 */
	public static void addMoverRow(DataObject dataObject,
		long libraryDeviceId,
		String moverEntryId,
		String moverState,
		String moverVendor,
		String moverModel,
		String moverFwLevel,
		String moverSerNum,
		String moverScsiId,
		String moverScsiLun,
		String moverDrvCnt,
		String moverSlotCnt,
		String moverIECnt,
		String moverPickerCnt,
		String moverPickRetries,
		String moverPlaceRetries,
		String moverLoadRetries,
		String moverScanRetries,
		String moverPicks,
		String moverDoorState,
		String moverMailBoxState) throws Exception
		{
			Row adicMoverRow = new Row("Adic100Mover");
			adicMoverRow.set("LIBRARY_ID", libraryDeviceId);
			adicMoverRow.set("MOVER_ID", moverEntryId);
			adicMoverRow.set("MOVER_STATE", moverState);
			adicMoverRow.set("VENDOR", moverVendor);
			adicMoverRow.set("MODEL", moverModel);
			adicMoverRow.set("FW_VER", moverFwLevel);
			adicMoverRow.set("SERIAL_NUMBER", moverSerNum);
			adicMoverRow.set("SCSI_ID", moverScsiId);
			adicMoverRow.set("SCSI_LUN", moverScsiLun);
			adicMoverRow.set("DRIVE_COUNT", moverDrvCnt);
			adicMoverRow.set("SLOT_COUNT", moverSlotCnt);
			adicMoverRow.set("IE_COUNT", moverIECnt);
			adicMoverRow.set("PICKER_COUNT", moverPickerCnt);
			adicMoverRow.set("PICK_RETRIES", moverPickRetries);
			adicMoverRow.set("PLACE_RETRIES", moverPlaceRetries);
			adicMoverRow.set("LOAD_RETRIES", moverLoadRetries);
			adicMoverRow.set("SCAN_RETRIES", moverScanRetries);
			adicMoverRow.set("NO_OF_PICKS", moverPicks);
			adicMoverRow.set("DOOR_STATE", moverDoorState);
			adicMoverRow.set("MAILBOX_STATE", moverMailBoxState);
			dataObject.addRow(adicMoverRow);
	}

	/**
	 * Builds an Adic100Partition row keyed by LIBRARY_ID and PARTITION_ID, pairing each element
	 * address with its element count. Exceptions propagate.
	 */
	public static void addPartitionRow(DataObject dataObject,
		long libraryDeviceId,
		String partitionEntryId,
		String partitionSerNum,
		String partitionTransportElemAddr,
		String partitionTransportElemNum,
		String partitionStorageElemAddr,
		String partitionStorageElemNum,
		String partitionIEElemAddr,
		String partitionIEElemNum,
		String partitionTapeElemAddr,
		String partitionTapeElemNum) throws Exception
		{
			Row adicPartitionRow = new Row("Adic100Partition");
			adicPartitionRow.set("LIBRARY_ID", libraryDeviceId);
			adicPartitionRow.set("PARTITION_ID", partitionEntryId);
			adicPartitionRow.set("SERIAL_NUMBER", partitionSerNum);
			adicPartitionRow.set("TRANSPORT_ELEM_ADDR", partitionTransportElemAddr);
			adicPartitionRow.set("NO_OF_TRANSPORT_ELEM", partitionTransportElemNum);
			adicPartitionRow.set("STORAGE_ELEM_ADDR", partitionStorageElemAddr);
			adicPartitionRow.set("NO_OF_STORAGE_ELEM", partitionStorageElemNum);
			adicPartitionRow.set("IE_ELEM_ADDR", partitionIEElemAddr);
			adicPartitionRow.set("NO_OF_IE_ELEM", partitionIEElemNum);
			adicPartitionRow.set("TAPE_ELEM_ADDR", partitionTapeElemAddr);
			adicPartitionRow.set("NO_OF_TAPE_ELEM", partitionTapeElemNum);
			dataObject.addRow(adicPartitionRow);
	}

	/**
	 * Resolves the device id from the managed-object name through MODBUtil. It then writes the
	 * drive count to TapeLibrary and the mover count to Adic100TapeLibrary, both as Integer. There
	 * is no try block, so exceptions reach the caller, and if the second write throws, the first
	 * has already run.
	 */
	public static void updateDrivesAndMoversCount(DataObject adic100DO, String tlMoName, int numDrives, int numMovers){
		long deviceId = MODBUtil.getInstance().getMoID(tlMoName);
		Hashtable keyColumns = new Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"TapeLibrary","NO_OF_DRIVES",new Integer(numDrives));
		// A second key table with the same single entry is used for the Adic100TapeLibrary write.
		Hashtable keyColumns1 = new Hashtable();
		keyColumns1.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns1,"Adic100TapeLibrary","NUM_MOVERS",new Integer(numMovers));
	}

	/**
	 * Same shape as updateDrivesAndMoversCount, but the id comes from
	 * SANDBUtil.getDeviceIdFromMOName. Both ProductInfo cells are written with one key table, and
	 * exceptions propagate.
	 */
	public static void updateProductInfo(DataObject adic100DO, String tlMoName, String fwVer, String serialNo){
		long deviceId = SANDBUtil.getDeviceIdFromMOName(tlMoName);
		Hashtable keyColumns = new Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"ProductInfo","FW_VER",fwVer);
		SANDBUtil.updateCellValueBasedOnDeviceId(adic100DO,keyColumns,"ProductInfo","SERIAL_NO",serialNo);
	}
	
	/**
	 * Returns the type of the first driveModelTypes entry whose key occurs anywhere in driveModel;
	 * the match is case-sensitive. Example: "ULTRIUM-TD2" misses the first five keys and matches
	 * "ULTRIUM", giving "LTO". Lowercase "ultrium" matches nothing and gives "Not Available". A
	 * null model throws NullPointerException.
	 */
	public static String getDriveTypeFromModel(String driveModel){
		for(int i=0;i<driveModelTypes.length;i++){
			if (driveModel.indexOf(driveModelTypes[i][0]) != -1) {
				return driveModelTypes[i][1];
			} 
		}
		return "Not Available";

	}

	/**
	 * Chooses between two numeric code sets by model. Models 1 and 2 use the set with values 0, 2,
	 * 4, 8 up to 48, and every other index, including 0 and -1, uses the values 1 to 7. The
	 * returned strings are the inputs that getDriveSeverityForScsiState compares against, so
	 * spellings must stay in step between the two methods.
	 */
	public static String getScsiStateString(int scsiState, int scalarModelIndex){
		if((scalarModelIndex == DELL_PV132T_MODEL) || (scalarModelIndex == DELL_PV136T_MODEL)){
			switch(scsiState){
				case 0:
					return "GOOD";

				case 2:
					return "CHECK_CONDITION";

				case 4:
					return "CONDITION_MET";
			
				case 8:
					return "BUSY";
		
				case 16:
					return "INTERMEDIATE";
			
				case 20:
					return "INTERMEDIATE-CONDITION-MET";
				
				case 24:
					return "RESERVATION-CONFLICT";
		
				case 34:
					return "COMMAND TERMINATED";

				case 40:
					return "TASKSET_FULL";
				
				case 48:
					return "ACA_ACTIVE";
				
				// Any value outside the listed ones gives "UNKNOWN", which the severity lookup
				// maps to 7.
				default:
					return "UNKNOWN";
		}

		}
		else{
			// Reached for model 0 and any index other than 1 and 2. Unmapped values give
			// "Undefined" rather than "UNKNOWN".
			switch(scsiState){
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
	}


	/**
	 * Maps a state string to a severity number. "GOOD" and "UNKNOWN" are compared ignoring case,
	 * so "Good" and "Unknown" from the second set in getScsiStateString match too; all other names
	 * must match exactly. Example: "Good" gives 5, "Degraded" gives 2, "Failed" gives 1 and
	 * "Unknown" gives 7.
	 */
	public static int getDriveSeverityForScsiState(String scsiState){
			
		// Stays -1 only when no branch matches, for example a string with different spelling or
		// case. A null argument throws NullPointerException at the first comparison.
		int severity = -1;
		if(scsiState.equalsIgnoreCase("GOOD")){
			severity = 5;
		}
		else if((
				scsiState.equals("CHECK_CONDITION")) || 
				(scsiState.equals("INTERMEDIATE"))  || 
				(scsiState.equals("RESERVATION-CONFLICT")) || 
				(scsiState.equals("COMMAND TERMINATED")) || 
				(scsiState.equals("Warning"))) {
			severity = 3;
		}
		else if (
				scsiState.equals("BUSY") || 
				scsiState.equals("TASKSET_FULL") || 
				scsiState.equals("ACA_ACTIVE") || 
				scsiState.equals("Degraded") ||
				scsiState.equals("Invalid")){
			severity = 2;
		}
		else if (
				scsiState.equals("CONDITION_MET") ||
				scsiState.equals("INTERMEDIATE-CONDITION-MET") ||
				scsiState.equals("Informational")) {
			severity = 6;
		}
		else if (
				scsiState.equalsIgnoreCase("UNKNOWN") ||
				scsiState.equals("Undefined")) {
				severity = 7;
			}
		else if (scsiState.equals("Failed")) {
				severity = 1;
		}
		return severity;
	}	
	
	/**
	 * Reads the "scalarModelIndex" user property after casting mo to TopoObject, so mo must be a
	 * TopoObject. Returns -1 when the property is absent, or when the cast or parse throws.
	 * Otherwise it returns the parsed number. Callers that index the per-model tables with the
	 * result need to check it first, because -1 makes getLibraryStatus and the similar lookups
	 * throw.
	 */
	public static int getScalarModelIndexFromMO(ManagedObject mo){
		int scalarModelIndex = -1;
		try {
			String sModId = ((TopoObject)mo).getUserProperty("scalarModelIndex");
			if(sModId == null) {
				return scalarModelIndex;
			}
			scalarModelIndex = Integer.parseInt(sModId);
			if(scalarModelIndex > 0 && scalarModelIndex < ADIC_S100_MODEL.length) {
				return scalarModelIndex;
			}
		} catch(Exception e) {
			// After logging, control falls through to the final return, where scalarModelIndex is
			// still -1 if the cast or parseInt threw.
			out.throwing("Adic100TapeLibraryStatusPoller", "test", e);
			out.throwing(e);
		}
		return scalarModelIndex;
	}

}
