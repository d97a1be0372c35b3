/*
 * Reports RAID capacity monitors (system, configured, used, free and utilisation percentage) from
 * values already stored in the database. The framework calls collectData(Vector), which queues
 * collectData(Vector, long) on StorageScheduler. That method gathers the device's secondary IP and
 * credential names and runs the device type's discovery class as a connection test. Only on
 * success does it build data objects with handlePollData and hand them to StorageAPIUtil.
 * testMonitor reuses handlePollData without the connection test, and stored TB values are
 * converted to whole GB by the two getCapacityInGB overloads.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.me.opmanager.server.api.APIDBUtil;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.server.cache.DeviceCache;
import com.me.opmanager.server.cache.DeviceCacheHandler;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANSeed;
import com.me.opstor.common.SANSeedParser;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.discovery.util.SANDiscoveryUtil;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class RAIDCapacityPollProvider extends StoragePoller implements
ProtocolProvider {

	public static SANLogger out = new SANLogger(
			RAIDCapacityPollProvider.class.getName());

	/**
	 * One StorageException per provider instance collects monitor errors across polls; it is
	 * shared with storageApiUtil and the discovery call, and is logged at the end of each poll and
	 * test.
	 */
	private StorageException exception = new StorageException();
	private StorageAPIUtil storageApiUtil = new StorageAPIUtil(exception);

	@Override
	@SuppressWarnings("unchecked")
	public void collectData(Vector pds) {
		out.fine("In CollectData : ");
		// Taken when the batch arrives and later passed to processCollectedData as the sample
		// time.
		final long timeVal = System.currentTimeMillis();
		final Vector pdatas = pds;
		if (pdatas == null || pdatas.size() == 0) {
			return;
		}
		try {
			StorageScheduler.getInstance().scheduleNow(new Runnable() {
				@Override
				public void run() {
					collectData(pdatas, timeVal);
				}
			});
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	public void collectData(Vector pdatas, long timeVal) {
		APIDBUtil dbUtil = APIDBUtil.getInstance();
		Properties secondaryInfo = new Properties();
		boolean testConnection = false;
		Map<String, String> credentialNames = new HashMap<String, String>();
		TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		if (api == null) {
			return;
		}
		// The first entry's parent names the device for the whole batch.
		PolledData pdata = (PolledData) pdatas.elementAt(0);
		String agent = pdata.getParentObj();
		out.fine("RAIDCapacityPollProvider --> Poll starts for["
				+ agent + "] at :" + System.currentTimeMillis());
		ManagedObject raidMo = null;
		try {
			raidMo = api.getByName(agent);
			if (raidMo == null) {
				out.warning("Poll : No raidMo available for agent "
						+ agent);
				return;
			}
			// Unmanaged devices are skipped without any data collection or logging.
			if (!raidMo.getManaged()) {
				return;
			}
			
			DeviceCache deviceCache = DeviceCacheHandler.getInstance().getDevice(agent);
			String ipAddress = deviceCache.getIpAddress();
			Long moid = raidMo.getMoID();
			DataObject dataObj = SANUtil.getStorageAdditionalProps(moid);
			if (dataObj != null) {
				// Only the secondaryIP row is used; if several exist, the last one read wins.
				Iterator<Row> iter = dataObj.getRows("StorageAdditionalProps");
				while (iter.hasNext()) {
					Row row = iter.next();
					if ("secondaryIP".equals(row.get("PROPNAME"))) {
						secondaryInfo.setProperty("secondaryIP", ""+ row.get("PROPVAL"));
					}
				}
			}
			DataObject data = CredentialsUtil.getInstance()
					.getStorageSecondaryCredentialDO(moid);
			if (data != null) {
				// Each row overwrites the previous one, so the last credential name read is the
				// one passed on.
				Iterator<Row> iter = data.getRows("CredentialManager");
				while (iter.hasNext()) {
					Row row = iter.next();
					secondaryInfo.setProperty("secondaryCredential", ""
							+ row.get("CREDENTIALNAME"));
				}
			}
			SANSeed deviceProp = SANSeedParser.getInstance()
					.getStorageDeviceByType(raidMo.getType());
			String providers = (String) deviceProp.getProperty("provider");
			// The provider property lists credential types joined by dashes, so "SMI-CLI" looks up
			// both an SMI and a CLI credential name; unknown types are ignored.
			for (String credentialType : providers.split("-")) {
				switch (credentialType) {
				case "SMI":
					credentialNames.put("SMI",
							dbUtil.getSMICredentialName(moid));
					break;
				case "CLI":
					credentialNames.put("CLI",
							dbUtil.getStorageCLICredentialName(moid));
					break;
				case "StorageAPI":
					credentialNames.put("StorageAPI",
							dbUtil.getStorageAPICredentialName(moid));
					break;
				case "NetAppAPI":
					credentialNames.put("NetAppAPI",
							dbUtil.getNetAppAPICredentialName(moid));
					break;
				case "SNMP":
					credentialNames.put("SNMP",
							dbUtil.getSnmpCredentialName(moid,
									"SNMPCredentialMap"));
					break;
				default:
					break;
				}
			}

			Properties deviceProps = new SANDiscoveryUtil().setDeviceProps(
					ipAddress, agent, raidMo.getType(), credentialNames,
					secondaryInfo);
			String discoveryAlgo = (String) deviceProp
					.getProperty("discoveryAlgo");
			// The discovery class is named by the device type's discoveryAlgo property and created
			// by reflection; its discover result serves as the connection test for this poll.
			SANDiscoveryInterface sanDiscovery = (SANDiscoveryInterface) Class
					.forName(discoveryAlgo).newInstance();
			testConnection = sanDiscovery.discover(deviceProps, exception);

			if (testConnection) {
				List<StorageDataCollectionObject> sdcoList = handlePollData(raidMo, pdatas);
				storageApiUtil.processCollectedData(sdcoList, timeVal, agent);
			} else {
				out.warning(raidMo.getName()
						+ " ::: Raid Capacity Poll fails due to Test Connection failure");
			}

		} catch (Exception ex) {
			out.throwing(ex);
		} finally {
			// Runs even when the try block returns early, so the accumulated monitor errors are
			// logged on every path through it.
			out.warning(exception.toString());
		}
		out.fine("RAIDCapacityPollProvider --> Poll ends for["
				+ agent + "] at :" + System.currentTimeMillis());
	}

	/**
	 * Builds one data object per polled monitor from the array's stored capacity row. The row is
	 * read once per call and cached in dataMap under the device's moID, so a batch of five
	 * monitors costs one database read. If the read fails, the error is recorded and the read is
	 * tried again for the next monitor.
	 */
	public List<StorageDataCollectionObject> handlePollData(ManagedObject mo,
			Vector pdatas) {
		List<StorageDataCollectionObject> sdcoList = new ArrayList<StorageDataCollectionObject>();
		Iterator iter = pdatas.iterator();
		Map<Long, Map<String, Object>> dataMap = new HashMap<Long, Map<String, Object>>();
		while (iter.hasNext()) {
			PolledData pd = (PolledData) iter.next();
			String monitor = pd.getName();
			StorageDataCollectionObject sdco = new StorageDataCollectionObject(
					monitor);

			try {
				if (!dataMap.containsKey(mo.getMoID())) {
					Row row = SANDBUtil.getRaidRow(mo.getMoID());
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("SYSTEM_CAPACITY", row.get("SYSTEM_CAPACITY"));
					map.put("CONFIG_CAPACITY", row.get("CONFIG_CAPACITY"));
					map.put("USED_CAPACITY", row.get("USED_CAPACITY"));
					map.put("FREE_CAPACITY", row.get("FREE_CAPACITY"));
					dataMap.put(mo.getMoID(), map);
				}
			} catch (Exception ex) {
				out.throwing(ex);
				exception.addMonitorException(ex.toString());
			}

			Map capacityMap = dataMap.get(mo.getMoID());
			// Names are matched by substring in this order. The system capacity goes to the String
			// converter as text, while the others are parsed to Double first.
			if (monitor.contains("RAID_CAPACITY")) {
				sdco.addMapToList(
						mo.getDisplayName(),
						getCapacityInGB(capacityMap
								.get("SYSTEM_CAPACITY").toString()));
			} else if (monitor.contains("RAID_CONFIGURED_CAPACITY")) {
				sdco.addMapToList(
						mo.getDisplayName(),
						getCapacityInGB(new Double(capacityMap
								.get("CONFIG_CAPACITY").toString())));
			} else if (monitor.contains("RAID_USED_CAPACITY")) {
				sdco.addMapToList(
						mo.getDisplayName(),
						getCapacityInGB(new Double(capacityMap
								.get("USED_CAPACITY").toString())));
			} else if (monitor.contains("RAID_FREE_CAPACITY")) {
				sdco.addMapToList(
						mo.getDisplayName(),
						getCapacityInGB(new Double(capacityMap
								.get("FREE_CAPACITY").toString())));
			} else if (monitor.contains("Capacity Utilization")) {
				double configCapacity = getCapacityInGB(new Double(
						capacityMap.get("CONFIG_CAPACITY").toString()));
				double usedCapacity = getCapacityInGB(new Double(
						capacityMap.get("USED_CAPACITY").toString()));
				// Utilisation is reported only while used does not exceed configured; for example 512 GB
				// used of 2048 GB gives 25.0 and a full array gives 100.0; no configured capacity gives no value.
				if (usedCapacity <= configCapacity && configCapacity > 0) {
					double util = (usedCapacity / configCapacity) * 100;
					sdco.addMapToList(mo.getDisplayName(), util);
				}
			}

			// Objects with no value, for example those for an unrecognised monitor name, are
			// dropped instead of being returned empty.
			if (!sdco.getDataList().isEmpty()) {
				sdco.setSaveAbsolutes(Boolean.TRUE);
				sdcoList.add(sdco);
			}
		}
		return sdcoList;
	}

	/**
	 * Converts TB to GB by multiplying by 1024 and truncating toward zero, so 2.5 gives 2560 and
	 * 0.0005 gives 0; null or any failure gives -1.
	 */
	public static long getCapacityInGB(Double capacityInTB) {
		out.info("[ RAIDCapacityPollProvider - getCapacityInGB ] Capacity In TB = "
				+ capacityInTB);

		try {
			if(capacityInTB == null) {
				return -1;
			}
			out.info("[ RAIDCapacityPollProvider - getCapacityInGB ] Capacity In GB = "
					+ new Double(capacityInTB * 1024).longValue());
			return new Double(capacityInTB * 1024).longValue();
		} catch (Exception e) {
			out.warning("[ RAIDCapacityPollProvider - getCapacityInGB ] Exception while converting Capacity from TB = "
					+ capacityInTB
					+ " to GB. Message = "
					+ e.getMessage());
			return -1;
		}
	}

	/**
	 * Accepts text such as "1,024 TB": the unit and the thousands commas are stripped, giving 1024
	 * and then 1048576 GB; text that still does not parse yields -1.
	 */
	public static long getCapacityInGB(String capacityInTB) {
		out.info("[ RAIDCapacityPollProvider - getCapacityInGB ] Capacity In TB = "
				+ capacityInTB);
		
		try {
			if(capacityInTB == null) {
				return -1;
			}
			capacityInTB = capacityInTB.replaceAll("TB", "").trim();
			capacityInTB = capacityInTB.replaceAll(",", "").trim();
			Double dbCapacityInTB = new Double((Double.parseDouble(capacityInTB) * 1024));
			return dbCapacityInTB.longValue();
		} catch (Exception e) {
			out.warning("[ RAIDCapacityPollProvider - getCapacityInGB ] Exception while converting String Capacity from TB = "
					+ capacityInTB
					+ " to GB. Message = "
					+ e.getMessage());
			return -1;
		} 
	}

	/**
	 * Used for a one-off monitor test: it runs handlePollData without the discovery connection
	 * test and returns only the first data object. It returns null when no object was produced or
	 * the device is unknown.
	 */
	@SuppressWarnings({ "rawtypes" })
	@Override
	public StorageDataCollectionObject testMonitor(Vector pdatas) {
		StorageDataCollectionObject sdco = null;
		TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		try {
			PolledData pdata = (PolledData) pdatas.elementAt(0);
			String agent = pdata.getParentObj();
			ManagedObject raidMo = api.getByName(agent);
			if (raidMo == null) {
				out.warning("Poll : No raidMo available for agent "
						+ agent);
				return null;
			}

			List<StorageDataCollectionObject> list = handlePollData(raidMo, pdatas);
			if(list != null && !list.isEmpty()){
				sdco = list.get(0);
			}
		} catch (Exception e) {
			out.throwing(e);
		} finally {
			out.warning(exception.toString());
		}
		return sdco;
	}
}
