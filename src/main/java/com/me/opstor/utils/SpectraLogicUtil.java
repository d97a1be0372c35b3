/*
 * Maps numeric status codes read from a tape library into the text stored in the
 * SpectraLogicTapeLibrary and SpectraLogicLibraryPartition tables, and holds the OID lists read
 * from these libraries. The add methods build one Row each and append it to the caller's
 * DataObject, while updateLibraryStatus rewrites single status cells keyed by DEVICE_ID through
 * SANDBUTil. updateLibraryStatus maps raw codes with getPowerStatus and getStatus before writing,
 * and chooses which columns to touch from the managed object's "modelName" property. The add
 * methods store status strings exactly as passed.
 */
package com.me.opstor.utils;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;

public class SpectraLogicUtil {

	/**
	 * Shared by all static methods. Only the partition insert and the failure path of
	 * updateLibraryStatus write to it.
	 */
	private static SANLogger out = new SANLogger(SpectraLogicUtil.class.getName());

	/**
	 * Two entries. The first equals the first OID of SPECTRALOGIC_T120_OID and the second equals
	 * the first OID of SPECTRALOGIC_T950_OID.
	 */
	public static final String DISCOVERY_OID[] = { ".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.1.0",
			".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.1.0" };

	/**
	 * Three OIDs, all under the same prefix as the first DISCOVERY_OID entry.
	 */
	public static final String SPECTRALOGIC_T120_OID[] = { ".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.1.0",
			".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.3.0", ".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.2.0" };
	/**
	 * Five OIDs under the prefix of the second DISCOVERY_OID entry. The order of the last arc is
	 * 1, 5, 2, 3, 4, not ascending.
	 */
	public static final String SPECTRALOGIC_T950_OID[] = { ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.1.0",
			".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.5.0", ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.2.0",
			".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.3.0", ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.4.0" };

	/**
	 * Row 0 holds two OIDs under the T120 prefix and row 1 holds four under the T950 prefix. This
	 * is the same row order as DISCOVERY_OID.
	 */
	public static final String SL_STATUSPOLLOID[][] = {
			{ ".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.1.0", ".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.2.0" },
			{ ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.1.0", ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.2.0",
					".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.3.0", ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.4.0" } };

	/**
	 * Two rows of eight OIDs each, in the same model order as SL_STATUSPOLLOID. Within a row the
	 * OIDs differ only in the final arc, which runs 1 to 8.
	 */
	public static final String SL_LIBRARY_PARTITION[][] = { { ".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.4.1.1",
			".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.4.1.2", ".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.4.1.3",
			".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.4.1.4", ".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.4.1.5",
			".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.4.1.6", ".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.4.1.7",
			".1.3.6.1.4.1.3478.1.1.3.2.1.2.1.1.1.4.1.8" },
			{ ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.6.1.1", ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.6.1.2",
					".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.6.1.3", ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.6.1.4",
					".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.6.1.5", ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.6.1.6",
					".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.6.1.7", ".1.3.6.1.4.1.3478.1.1.3.1.1.2.1.1.1.6.1.8" } };

	/**
	 * It returns power status based on the value
	 * 
	 * @param powerStatus
	 * @return
	 */
	public static String getPowerStatus(final String powerStatus) {

		// A null or non-numeric input such as "abc" or " 1" makes parseInt throw
		// NumberFormatException, and that gives "Not Available".
		try {
			final int powerValue = Integer.parseInt(powerStatus);
			switch (powerValue) {
			case 1:
				return "OK";
			case 2:
				return "Failure";
			}
		} catch (Exception e) {
			return "Not Available";
		}
		// Reached by numeric codes other than 1 and 2. For example, "0" or "3" returns "Not
		// Available".
		return "Not Available";
	}

	/**
	 * It returns status based on the value
	 * 
	 * @param status
	 * @return
	 */
	public static String getStatus(final String status) {

		// Same mapping scheme as getPowerStatus with one more code. For example, "2" gives
		// "Warning", and null or text gives "Not Available" through the catch.
		try {
			final int statusValue = Integer.parseInt(status);
			switch (statusValue) {
			case 1:
				return "OK";
			case 2:
				return "Warning";
			case 3:
				return "Failure";
			}
		} catch (Exception e) {
			return "Not Available";
		}
		// Numeric codes outside 1 to 3, such as "4", end here.
		return "Not Available";
	}

	/**
	 * It adds a new row for the Device Id in SpectraLogicTapeLibrary
	 * table
	 * 
	 * @param dataObject
	 * @param deviceId
	 * @param powerStatus
	 * @param fanStatus
	 * @param tap1Status
	 * @param tap2Status
	 * @param entryExitPortStatus
	 * @param partitionCount
	 * @param driveCount
	 * @throws Exception
	 */
	public static void addSpectraLogicTapeLibraryRow(final DataObject dataObject, final long deviceId, final String powerStatus, final String fanStatus,
	   		final String tap1Status, final String tap2Status, final String entryExitPortStatus, final int partitionCount, final String driveCount) throws Exception {

		final Row slTapeLibraryRow = new Row("SpectraLogicTapeLibrary");
		slTapeLibraryRow.set("DEVICE_ID", deviceId);
		// The status arguments are written verbatim. A caller wanting "OK"/"Failure" text must map
		// them first.
		slTapeLibraryRow.set("POWER_STATUS", powerStatus);
		slTapeLibraryRow.set("FAN_STATUS", fanStatus);
		slTapeLibraryRow.set("TAP1_STATUS", tap1Status);
		slTapeLibraryRow.set("TAP2_STATUS", tap2Status);
		slTapeLibraryRow.set("ENTRY_EXIT_PORT_STATUS", entryExitPortStatus);
		slTapeLibraryRow.set("PARTITION_COUNT", partitionCount);
		// The only parsed argument. A non-numeric or null driveCount throws NumberFormatException
		// to the caller before addRow, so no row is appended.
		slTapeLibraryRow.set("DRIVE_COUNT", Integer.parseInt(driveCount));
		dataObject.addRow(slTapeLibraryRow);
	}

	/**
	 * It add new row in SpectraLogicLibraryPartition table
	 * 
	 * @param dataObject
	 * @param deviceId
	 * @param partitionIndex
	 * @param partitionName
	 * @param totalAvailableDrives
	 * @param loadedDrive
	 * @param totalAvailableStorageSlots
	 * @param fullStorageSlots
	 * @param totalAvailableEntryExitSlots
	 * @param fullEntryExitSlots
	 * @throws Exception
	 */
	public static void addSpectraLogicPartitionRow(final DataObject dataObject, final long deviceId, final int partitionIndex,
			final String partitionName, final int totalAvailableDrives, final int loadedDrive,
			final int totalAvailableStorageSlots, final int fullStorageSlots,
			final int totalAvailableEntryExitSlots, final int fullEntryExitSlots) throws Exception {
		// Logs at info on every call, once per partition row built.
		out.info("[ SpectraLogicUtil ] inside addPartitionRow method " );
		final Row slPartitionRowObj = new Row("SpectraLogicLibraryPartition");
		slPartitionRowObj.set("DEVICE_ID", deviceId);
		slPartitionRowObj.set("PARTITION_INDEX", partitionIndex);
		slPartitionRowObj.set("PARTITION_NAME", partitionName);
		slPartitionRowObj.set("TOTAL_AVAILABLE_DRIVES", totalAvailableDrives);
		slPartitionRowObj.set("LOADED_DRIVES", loadedDrive);
		slPartitionRowObj.set("TOTAL_AVAILABLE_STORAGE_SLOTS", totalAvailableStorageSlots);
		slPartitionRowObj.set("FULL_STORAGE_SLOTS", fullStorageSlots);
		slPartitionRowObj.set("TOTAL_AVAILABLE_ENTRY_EXIT_SLOTS", totalAvailableEntryExitSlots);
		slPartitionRowObj.set("FULL_ENTRY_EXIT_SLOTS", fullEntryExitSlots);
		dataObject.addRow(slPartitionRowObj);
	}

	/**
	 * update the library status based on Device ID in SpectraLogicTapeLibrary table
	 * 
	 * @param spectraDO
	 * @param mo
	 * @param deviceId
	 * @param powerStatus
	 * @param fanStatus
	 * @param tap1Status
	 * @param tap2Status
	 * @param entryExitPortStatus
	 */
	public static void updateLibraryStatus(final DataObject spectraDO, final ManagedObject mo, final long deviceId,
			final String powerStatus, final String fanStatus, final String tap1Status, final String tap2Status,
			final String entryExitPortStatus) {
		try {
			// Power status is written for every model, before the model check.
			String strPowerStatus = SpectraLogicUtil.getPowerStatus(powerStatus);
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(spectraDO, keyColumn, "SpectraLogicTapeLibrary", "POWER_STATUS", strPowerStatus);
			// The comparison is exact and case-sensitive. A model other than "T950" or "T120" gets
			// only the power update.
			if (mo.getUserProperty("modelName").equals("T950")) {
				
				// For T950 the fan and both tap statuses are mapped and written. The
				// entryExitPortStatus argument is not used on this branch.
				String strFanStatus = SpectraLogicUtil.getStatus(fanStatus);
				Hashtable keyColumn1 = new Hashtable();
				keyColumn1.put("DEVICE_ID", deviceId);
				SANDBUtil.updateCellValueBasedOnDeviceId(spectraDO, keyColumn1, "SpectraLogicTapeLibrary", "FAN_STATUS", strFanStatus);
				
				String strTap1Status = SpectraLogicUtil.getStatus(tap1Status);
				Hashtable keyColumn2 = new Hashtable();
				keyColumn2.put("DEVICE_ID", deviceId);
				SANDBUtil.updateCellValueBasedOnDeviceId(spectraDO, keyColumn2, "SpectraLogicTapeLibrary", "TAP1_STATUS", strTap1Status);
				
				String strTap2Status = SpectraLogicUtil.getStatus(tap2Status);
				Hashtable keyColumn3 = new Hashtable();
				keyColumn3.put("DEVICE_ID", deviceId);
				SANDBUtil.updateCellValueBasedOnDeviceId(spectraDO, keyColumn, "SpectraLogicTapeLibrary", "TAP2_STATUS", strTap2Status);
			} else if (mo.getUserProperty("modelName").equals("T120")) {
				
				// For T120 only the entry/exit port status is written. The fan and tap arguments
				// are ignored.
				String strEntryExitPortStatus = SpectraLogicUtil.getStatus(entryExitPortStatus);
				Hashtable keyColumn4 = new Hashtable();
				keyColumn4.put("DEVICE_ID", deviceId);
				SANDBUtil.updateCellValueBasedOnDeviceId(spectraDO, keyColumn4, "SpectraLogicTapeLibrary", "ENTRY_EXIT_PORT_STATUS",strEntryExitPortStatus);
			}
		} catch (final Exception exObj) {
			// Any exception here stops the remaining cell updates, so earlier updates stay applied
			// and later ones are skipped. The exception is only logged, without its details, and
			// is not rethrown, so the caller cannot see the failure.
			out.info("[ SpectraLogicUtil-addPartitionRow ] Exception while updating library status in TapeLibrary table " );
		}
	}
}
