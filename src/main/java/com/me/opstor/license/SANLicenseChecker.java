/*
 * Counts storage disks and storage devices from the ManagedObject and OpManagerObject tables, and
 * registers the Storage add-on license. Callers share one instance obtained through getInstance.
 * getCountOfAddedDisks counts disk rows directly. getManagedDiskMap joins RAID, TapeLibrary and
 * FCSwitch devices to their per-parent disk counts, and getStorageDeviceDiskCount,
 * getDiskCountForElementBasedLicense and the license view list all build on it. enableStorageAddOn
 * registers the add-on from an XML file only when the edition, expiry date, disk count and a
 * SystemSettings flag allow it, then stores the outcome through editEnableStorageAddon. Most
 * methods log and swallow exceptions and return empty or default results.
 */
package com.me.opstor.license;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.me.itom.framework.msp.CustomerSelection;
import com.adventnet.me.opmanager.message.MessageProvider;
import com.adventnet.me.opmanager.server.api.APIDBUtil;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.nms.util.CheckLicense;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.utils.common.LicenseQueryUtil;
import com.me.opmanager.server.license.LicenseFrameWorkAPI;
import com.me.opstor.common.SANLogger;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * SAN License checker utility methods have to be added here
 * </p>
 */
public class SANLicenseChecker {

	/**
	 * Holds the same map object as OpManagerServerUtil.auditOperations; it is read only to find
	 * the audit operation id for the storage add-on.
	 */
	private Map auditOperations = OpManagerServerUtil.auditOperations;
	static SANLogger out = new SANLogger(SANLicenseChecker.class.getName());

	/**
	 * Created lazily; getInstance is synchronized so concurrent first calls still produce a single
	 * instance.
	 */
	private static SANLicenseChecker checker = null;

	private SANLicenseChecker() {
	}

	public static synchronized SANLicenseChecker getInstance() {
		if (checker == null) {
			checker = new SANLicenseChecker();
		}
		return checker;
	}

	public int getCountOfAddedDisks() throws Exception {

		long customerID = -1l;
		long probeID = -1l;

		// Customer and probe filters apply only on an MSP central server that is not RMM central
		// and has a customer selection; otherwise both stay -1, meaning unfiltered.
		if (NmsUtil.isMSPCentral && !NmsUtil.isRMMCentral && CustomerSelection.getCustomerSelection() != null) {
			customerID = CustomerSelection.getCustomerSelection().getSelCustomerId();
			probeID = CustomerSelection.getCustomerSelection().getRegionId();
		}

		return getCountOfAddedDisks(customerID, probeID);
	}

	/**
	 * Function that gets the count of the managed disks, optionally filtered by customer and probe.
	 * @return int - Count of the number of disks added
	 * @throws Exception - SQLException
	 */
	public int getCountOfAddedDisks(long customerID, long probeID) throws Exception {

		// Counts disk rows through a COUNT query; each filter argument equal to -1 is left out of
		// the criteria.
		int numberOfDisks = 0;
		final RelationalAPI relApi = RelationalAPI.getInstance();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("ManagedObject"));
		selectQuery.addSelectColumn(new Column("ManagedObject", "NAME").count());

		// Criteria to filter based on the type
		Criteria criteria = new Criteria(new Column("ManagedObject", "TYPE"), "DISK", 0, false);

		Criteria criteria1 = new Criteria(new Column("ManagedObject", "MANAGED"), true, 0,
				true);

		Criteria criteria2 = new Criteria(new Column("ManagedObject", "MANAGED"), false, 0,
				true);

		Criteria criteria3 = new Criteria(new Column("ManagedObject", "STATE"), 5, 0,
				true);

		// The combined condition is TYPE 'DISK' and (MANAGED true, or MANAGED false with STATE 5),
		// so an unmanaged disk in state 5 is still counted.
		criteria = criteria.and(criteria1.or(criteria2.and(criteria3)));
		if (customerID != -1) {
			criteria = criteria.and(
					new Criteria(new Column("ManagedObject", "SITEID"), customerID, 0, true));
		}

		if (probeID != -1) {
			criteria = criteria.and(
					new Criteria(new Column("ManagedObject", "PROBEID"), probeID, 0, true));
		}

		selectQuery.setCriteria(criteria);

		final Connection con = relApi.getConnection();

		// The query runs before the try block, so a failure here reaches the caller instead of
		// being logged.
		final DataSet ds = relApi.executeQuery(selectQuery, con);

		try {

			// The COUNT query yields one row; if no row is read, or reading fails and is logged,
			// the result stays 0.
			while (ds.next()) {
				numberOfDisks = ((Integer) ds.getValue(1)).intValue();
			}

		} catch (final Exception e) {

			out.warning(
					"[ SANLicenseChecker - getCountOfAddedDisks ] Exception while fetching the count of number of disks added. Message = "
							+ e.getMessage());
			out.throwing(e);

		} finally {

			try {
				ds.close();

			} catch (final Exception e) {
				out.warning("[ SANLicenseChecker - getCountOfAddedDisks ] Exception while closing the Dataset. Message = "
						+ e.getMessage());
				out.throwing(e);
			}

			// Closed in its own try so that a failure while closing the data set does not stop the
			// connection from being closed.
			try {
				if (con != null) {
					con.close();
				}

			} catch (final Exception e) {
				out.warning(
						"[ SANLicenseChecker - getCountOfAddedDisks ] Exception while closing the Connection. Message = "
								+ e.getMessage());
				out.throwing(e);
			}

		}

		return numberOfDisks;
	}

	/**
	 * Function to check whether a Storage AddOn has been added to the
	 * OpManager.
	 * 
	 * @return boolean - true if Storage AddOn present, false otherwise.
	 */

	public boolean isAddonEnabled() {
		// Any expiry date reported for "Storage" counts as enabled, even one that has already
		// passed.
		return getAddonExpiryDate() != null;
	}

	public String getAddonExpiryDate() {
		return LicenseUtil.getInstance().getAddonExpiryDate("Storage");
	}

	public long getStorageAddonRemainingDays() {
		return getStorageAddonRemainingDays(getAddonExpiryDate());
	}

	/**
	 * Gets the time in days left before the addon is about to expire
	 * 
	 * @return remaining days, or -1 if expired, absent or unparsable
	 */
	public long getStorageAddonRemainingDays(String addonExpiryDate) {

		// A null date, a date already passed and an unparsable date all return -1.
		if (addonExpiryDate != null) {
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
			try {
				// Appending "-23-59" moves the expiry to 23:59 on that day, so the add-on counts
				// as valid for the whole of its last day.
				final Date date = dateFormat.parse(addonExpiryDate + "-23-59");
				long time = date.getTime() - System.currentTimeMillis();

				if (time <= 0) {
					return -1;
				}

				// Integer division by 86,400,000 ms per day truncates the result. For example, 2.5
				// days left gives 2, and under a day left gives 0 rather than -1.
				time = time / (86400 * 1000);
				return time;

			} catch (Exception e) {
				out.throwing(e);
			}

		}
		return -1;
	}


	/**
	 * Enables the SAN Disk Monitoring addon. 
	 * 
	 * @param request
	 * @return Map with key registered holding true or false value.
	 */
	public Map enableStorageAddOn(final HttpServletRequest request) {
		Map toRet = new HashMap<>();

		final String addonExpiryDate = getAddonExpiryDate();

		try {
			boolean storageAddonEnabled = true;

			// MSP, Lite, Plus, Free and RMM editions never register here and get registered=false.
			if (!NmsUtil.isMSPEdition && !NmsUtil.isOPMLiteEdition && !NmsUtil.isOPMPLUS && !NmsUtil.isFreeEdition && !NmsUtil.isRMMEdition) {

				// Registration also needs an expiry date, zero disks counted by
				// getCountOfAddedDisks and no Storage module already known to the license
				// framework.
				if (addonExpiryDate != null && getCountOfAddedDisks() == 0) {
					if(!LicenseFrameWorkAPI.getInstance().isModulePresent("Storage")) {
						Criteria crit = new Criteria(new Column("SystemSettings", "PROPNAME"),"EnableStorageInfoMessage", 0);

						// storageAddonEnabled stays true when the EnableStorageInfoMessage row is
						// missing or the read fails, which blocks registration. Only a PROPVAL
						// other than "true" (case-insensitive) lets registration go ahead.
						try {
							SelectQuery selectQuery = new SelectQueryImpl(new Table("SystemSettings"));
							selectQuery.addSelectColumn(new Column("SystemSettings", "*"));
							selectQuery.setCriteria(crit);

							DataObject dataObject = DataAccess.get(selectQuery);

							if (dataObject != null && dataObject.size("SystemSettings") > 0) {
								Row row = dataObject.getFirstRow("SystemSettings");

								storageAddonEnabled = Boolean.parseBoolean(String.valueOf(row.get("PROPVAL")));
							}

						} catch (Exception e) {
							out.throwing(e);
						}

						out.info("addonExpiryDate : " + addonExpiryDate);

						File file = null;

						if (!storageAddonEnabled) {
							out.info("Registering Storage AddOn");

							// Server role 1 is checked before the standard-edition flag, so a
							// role-1 standard server gets the Enterprise file.
							if (1 == NmsUtil.getServerRole()) {
								file = new File(FileConstants.LIB_DIR + "AddOn_storage_Enterprise.xml");
							} else if (NmsUtil.isOPMStandardEdition) {
								file = new File(FileConstants.LIB_DIR + "AddOn_storage_Standard.xml");
							} else if (0 == NmsUtil.getServerRole()) {
								file = new File(FileConstants.LIB_DIR + "AddOn_storage.xml");
							}

							final boolean isRegistered = CheckLicense.getInstance().enableAddon(file,
									"Storage");
							out.info("Addon Registration status : " + isRegistered);

							// The map holds the raw registration result under "registered".
							toRet.put("registered", isRegistered);

							if (isRegistered) {

								OpManagerUtil.getInstance().setStorageInSession(request.getSession());
								// On role 1 the updated license file is copied into temp_license
								// and pushed to every probe.
								if (1 == NmsUtil.getServerRole()) {

									LicenseQueryUtil.getInstance()
											.copyFile(FileConstants.ADVENTNETLICENSE_XML,
													PureUtils.rootDir + "temp_license" + File.separator
															+ "AdventNetLicense.xml",
													true);
									LicenseQueryUtil.getInstance().sendLicenseFileToAllProbe("AdventNetLicense.xml");
									out.info("License send to all probes");

								}

								// Stores the result in EnableStorageInfoMessage; once "true" is
								// written, later calls see storageAddonEnabled true and skip
								// registration.
								editEnableStorageAddon(isRegistered);
								MessageProvider provider = MessageProvider.getInstance();
								provider.hideMessageForAction("STORAGE_ENABLE_ADDON_INFO");
							}

							// The audit entry is written after every registration attempt, whether
							// or not it succeeded.
							AuditUtil.getInstance().doAudit(
									(Long) auditOperations.get("webclient.storage.addon"),
									NmsUtil.GetString("webclient.storage.addon"), 3, null);
						} else {
							out.info("Storage Addon Cannot be registered");
						}

					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
		}

		// Ensures the key is always present: false when no attempt was made or an exception came
		// before the put.
		if (toRet.isEmpty()) {
			toRet.put("registered", false);
		}

		return toRet;
	}

	/**
	 * Edits the value of the message for the storage addon message
	 */
	public void editEnableStorageAddon(boolean isRegistered) {
		// Updates PROPVAL on the existing EnableStorageInfoMessage rows; if no such row exists,
		// nothing is inserted. Failures are only logged.
		try {

			Criteria crit = new Criteria(new Column("SystemSettings", "PROPNAME"), "EnableStorageInfoMessage",
					0);

			UpdateQuery updateQuery = new UpdateQueryImpl("SystemSettings");
			updateQuery.setUpdateColumn("PROPVAL", String.valueOf(isRegistered));
			updateQuery.setCriteria(crit);
			DataAccess.update(updateQuery);
		} catch (Exception e) {
			out.throwing(e);
		}

	}

	/**
	 * Maps each device name to its disk count: with isManaged only the Managed bucket, otherwise
	 * Managed plus UnManaged. For example, Managed 4 and UnManaged 2 give 4 or 6.
	 */
	public Map<String, Long> getStorageDeviceDiskCount(boolean isManaged) {
		Map<String, Long> toRet = new HashMap<>();
		try {
			Map<String, Map<String, Long>> deviceCountMap = getManagedDiskMap();
			deviceCountMap.entrySet().stream().forEach(e -> {
				Long l = toRet.put(e.getKey(),
						isManaged ? e.getValue().getOrDefault("Managed", 0l)
								: e.getValue().getOrDefault("Managed", 0l) + e.getValue().getOrDefault("UnManaged", 0l));
			});

		} catch (Exception ex) {
			out.throwing(ex);
		}
		return toRet;
	}

	/**
	 * Sums a single bucket over all devices; unlike getStorageDeviceDiskCount(false), passing
	 * false returns only the UnManaged total. On error it returns the sum so far, which is 0.
	 */
	public Long getDiskCountForElementBasedLicense(boolean managed) {
		Long diskCount = 0l;
		try {
			Map<String, Map<String, Long>> deviceCountMap = getManagedDiskMap();
			if (managed) {
				diskCount = deviceCountMap.entrySet().stream()
						.mapToLong(e -> e.getValue().getOrDefault("Managed", 0l)).sum();
			} else {
				diskCount = deviceCountMap.entrySet().stream()
						.mapToLong(e -> e.getValue().getOrDefault("UnManaged", 0l)).sum();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return diskCount;
	}

	/**
	 * Builds device name -> {"Managed"/"UnManaged" -> count}. The left join gives one row per
	 * device and disk MANAGED value, or a single row with null count for a device without disks.
	 */
	private Map<String, Map<String, Long>> getManagedDiskMap() throws Exception {
		Map<String, Map<String, Long>> result = new HashMap<String, Map<String, Long>>();
		String query = "SELECT oo.NAME,mo.MANAGED,mo.STATE,diskQuery.diskcount, oo.category,diskQuery.MANAGED as diskManaged FROM OpManagerObject oo INNER JOIN ManagedObject mo ON oo.NAME=mo.NAME AND oo.category "
				+ "IN ('RAID','TapeLibrary','FCSwitch') left join (SELECT PARENTKEY, count(PARENTKEY) as diskcount,MANAGED FROM ManagedObject WHERE TYPE='DISK' GROUP BY "
				+ "PARENTKEY,MANAGED) as diskQuery on oo.NAME=diskQuery.PARENTKEY;";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = NmsUtil.relapi.getPreparedStatement(query);
			rs = APIDBUtil.getInstance().getResultSet(ps);
			while (rs.next()) {
				String deviceName = rs.getString(1);
				String managed = rs.getString(2);
				// A null STATE makes parseInt throw; the catch below then ends the loop and the
				// map is returned partly filled.
				int state = Integer.parseInt(rs.getString(3));
				// The device's bucket follows the same rule as the disk count: MANAGED true, or
				// false with STATE 5, is Managed.
				String key = managed.equalsIgnoreCase("true") || (managed.equalsIgnoreCase("false") && state == 5)
						? "Managed"
						: "UnManaged";
				String diskManaged = rs.getString(6);
				// For a managed device, unmanaged disk groups are skipped. Example: a managed RAID
				// with rows (true,3) and (false,1) yields Managed=3. For an unmanaged device,
				// every disk group goes into UnManaged.
				if (key.equalsIgnoreCase("Managed") && diskManaged != null
						&& diskManaged.equalsIgnoreCase("false")) {
					continue;
				}
				long count = 0;
				String diskCount = rs.getString(4);
				String category = rs.getString(5);
				// A device with no disk rows counts as one element for TapeLibrary or FCSwitch and
				// zero for RAID.
				count = (diskCount != null && !diskCount.isEmpty()) ? Long.parseLong(diskCount) : (("TapeLibrary".equalsIgnoreCase(category) || "FCSwitch".equalsIgnoreCase(category)) ? 1 : 0);
				if (!result.containsKey(deviceName)) {
					result.put(deviceName, new HashMap<>());
				}
				Map<String, Long> deviceDetails = result.get(deviceName);
				deviceDetails.put(key, deviceDetails.getOrDefault(key, 0l) + (count));
				result.put(deviceName, deviceDetails);
			}

		} catch (Exception ex) {
			out.throwing(ex);
		} finally {
			OpManagerDBUtil.getInstance().closeResultSetAndPreparedStmt(rs, ps);
		}
		return result;
	}

	public List<Map<String, String>> getStorageManagedDeviceForLicenseView(String category, String type, String selProbeID) {
		List<Map<String, String>> toRetList = new ArrayList<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			
			// Per-device counts are fetched first, using managed disks only, to fill diskCount for
			// each row below.
			Map<String, Long> diskCountMap = getStorageDeviceDiskCount(true);
			
			
			// Lists only managed devices, or unmanaged ones in state 5, matching the Managed
			// bucket rule.
			StringBuilder qry = new StringBuilder("SELECT mo.NAME,mo.MOID,mo.TYPE,oo.CATEGORY from OpManagerObject oo INNER JOIN ManagedObject mo ON mo.NAME=oo.NAME AND (mo.MANAGED='true' OR( mo.MANAGED='false' AND STATE=5)) ");
			// The user filter fragment is appended before WHERE, so every condition that follows
			// must start the WHERE clause.
			qry.append(OpManagerDBUtil.getInstance().getQueryFilterIfBVUser("oo.NAME", APIUtil.getInstance().getUserName()));
			qry.append(" WHERE ");

			List<String> parameterList = new ArrayList<>();

			// Matches type as a substring. ilike is used on PostgreSQL and like elsewhere, and the
			// trailing AND relies on a category clause always following.
			if (type != null && !type.isEmpty()) {
				Boolean isPostgres = "POSTGRESQL".equalsIgnoreCase(PureServerUtils.getDatabaseName());
				String likeStr = isPostgres.booleanValue() ? "ilike" : "like";
				qry.append(" mo.TYPE " + likeStr + " ? AND "); // No I18N
				parameterList.add("%"+type+"%");
			}

			if (category != null && !category.isEmpty()) {
				// Each comma-separated value gets its own placeholder, untrimmed: "RAID,FCSwitch"
				// becomes IN (?,?).
				String[] catArr = category.split(",");
					qry.append(" oo.CATEGORY IN (");
				for (int i = 0; i < catArr.length; i++) {
					qry.append("?");
					if ((i + 1) != catArr.length) {
						qry.append(",");
					}
					parameterList.add(catArr[i]);
				}
				qry.append(")");
			} else {
				qry.append(" oo.CATEGORY IN ('RAID','TapeLibrary','FCSwitch')");
			}
			
			// The probe placeholder comes after every string parameter, so it binds at index
			// size+1. With a type and two categories, that is index 4.
			if (NmsUtil.isOPMPlusCentral && selProbeID != null) {
				qry.append(" AND mo.PROBEID=? ");
			}

			ps = NmsUtil.relapi.getPreparedStatement(qry.toString());

			for (int i = 0; i < parameterList.size(); i++) {
				ps.setString(i + 1, parameterList.get(i));
			}
			if (NmsUtil.isOPMPlusCentral && selProbeID != null) {
				ps.setLong(parameterList.size() + 1, Long.parseLong(selProbeID));
			}

			rs = ps.executeQuery();

			while (rs.next()) {
				Map map = new HashMap<>();
				String name = rs.getString(1);
				Long moID = rs.getLong(2);
				String deviceType = rs.getString(3);
				String deviceCategory = rs.getString(4);
				map.put("name", name);
				map.put("moID", moID);
				map.put("type", deviceType);
				map.put("category", deviceCategory);
				// Devices missing from the count map default to 0 for RAID and 1 otherwise,
				// mirroring the fallback in getManagedDiskMap.
				map.put("diskCount", diskCountMap.getOrDefault(name,(deviceCategory.equalsIgnoreCase("RAID") ? 0l:1l)));
				toRetList.add(map);
			}
		} catch (Exception e) {
			out.throwing(e);
		} finally {
			OpManagerDBUtil.getInstance().closeResultSetAndPreparedStmt(rs, ps);
		}
		return toRetList;
	}
	
	/**
	 * Same join as getManagedDiskMap plus PROBEID; sums only Managed counts per probe, so
	 * unmanaged devices add nothing.
	 */
	public Map<Long, Integer> getProbeVsDiskCountMap() throws Exception {
		Map<Long, Integer> result = new HashMap<Long, Integer>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String query = "SELECT mo.MANAGED,mo.STATE,diskQuery.diskcount, oo.category,diskQuery.MANAGED as diskManaged,mo.PROBEID FROM OpManagerObject oo INNER JOIN ManagedObject mo ON oo.NAME=mo.NAME AND oo.category "
					+ "IN ('RAID','TapeLibrary','FCSwitch') left join (SELECT PARENTKEY, count(PARENTKEY) as diskcount,MANAGED FROM ManagedObject WHERE TYPE='DISK' GROUP BY "
					+ "PARENTKEY,MANAGED) as diskQuery on oo.NAME=diskQuery.PARENTKEY;";
			ps = NmsUtil.relapi.getPreparedStatement(query);
			rs = APIDBUtil.getInstance().getResultSet(ps);
			while (rs.next()) {
				String managed = rs.getString(1);
				int state = Integer.parseInt(rs.getString(2));
				String key = managed.equalsIgnoreCase("true") || (managed.equalsIgnoreCase("false") && state == 5)
						? "Managed"
						: "UnManaged";
				String diskManaged = rs.getString(5);
				if (key.equalsIgnoreCase("Managed") && diskManaged != null
						&& diskManaged.equalsIgnoreCase("false")) {
					continue;
				}
				int count = 0;
				String diskCount = rs.getString(3);
				String category = rs.getString(4);
				count = (diskCount != null && !diskCount.isEmpty()) ? Integer.parseInt(diskCount) : (("TapeLibrary".equalsIgnoreCase(category) || "FCSwitch".equalsIgnoreCase(category)) ? 1 : 0);
				if(key.equalsIgnoreCase("Managed")){
					// A NULL PROBEID is read by getLong as 0, so such devices collect under key 0.
					Long probeId = rs.getLong(6);
					int probeCount = result.getOrDefault(probeId, 0);
					result.put(probeId, probeCount + count);
				}
				}

		} catch (Exception ex) {
			out.throwing(ex);
		} finally {
			OpManagerDBUtil.getInstance().closeResultSetAndPreparedStmt(rs, ps);
		}
		return result;
	
	}
}
