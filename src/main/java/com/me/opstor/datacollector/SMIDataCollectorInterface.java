/*
 * Defines what an SMI collector provides: component models for the given CIM classes, fetched from
 * a host with credentials, namespace and provider type, either as a list or keyed by object path,
 * plus one array's performance statistics grouped by string key.
 */
package com.me.opstor.datacollector;

import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.generic.smi.stats.StatisticsInfo;

import java.util.List;
import java.util.Map;

import javax.wbem.cim.CIMObjectPath;

public interface SMIDataCollectorInterface
{
	public List<ComponentModel> getComponentList(List<String> classNames, CIMObjectPath objectPath, String hostName, String user, String password, String namespace,
			String providerType);

	public Map<CIMObjectPath, ComponentModel> getComponentListAndPath(List<String> classNames, CIMObjectPath objectPath, String hostName, String user,
			String password, String namespace, String providerType);

	public Map<String, List<StatisticsInfo>> collectArrayPerformance(String arrayId) throws Exception;
}
