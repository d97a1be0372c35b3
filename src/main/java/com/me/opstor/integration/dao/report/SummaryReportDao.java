/*
 * Declares read-only lookups for summary reports: switch properties and ports keyed by base id,
 * library and RAID rows filtered by vendor, and host, disk, HBA, status and datastore data
 * returned as maps or lists.
 */
package com.me.opstor.integration.dao.report;

import java.util.List;
import java.util.Map;

public interface SummaryReportDao {

	Map<String, String> getSwitchProperties(long baseIdInt);

	List<Map<String, String>> getSwitchPortDetails(long baseIdInt,
			String switchModelName);

	List<List> getLibraryDetails(String vendor);

	List<List> getRaidDetails(String vendor);

	Map<String, Object> getHostDetails(String vendor, long baseIdInt);

	Map<String, Object> getDiskUtilization(long diskBaseId);

	Map<String, Object> getHbaDetails(long hbaBaseIdLong);

	int getConnectedPort(long baseIdInt);

	Map<String, Object> getDiskStatusInfo(String tablename);

	List<Map<String, String>> getDataStoreUtilizationInfo();

}
