/*
 * Reads a model's metadata XML once, in the constructor, and turns each component element into a
 * map stored in componentMap under its id attribute. Each entry holds name, sourceComponent, an
 * optional managedObject, a columnName-to-instanceName property map, a columnType Properties and a
 * statusPollColumns list. Later lookups read only this cached map, while getPerformanceMap asks
 * StorageCLIPerformanceCommands by model id.
 */
package com.me.opstor.utils.cli;

import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.nms.util.FileConstants;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageCLIPerformanceCommands;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParserForModel {

	private String modelId = null;
	/**
	 * Keyed by component id and filled once by the constructor; being public, any caller can
	 * change it.
	 */
	public Map<String, Map> componentMap = null;
	static SANLogger out = new SANLogger(XmlParserForModel.class.getName());
	private Document doc = null;

	@SuppressWarnings("unused")
	private XmlParserForModel() {
	}

	public XmlParserForModel(String modelId) throws Exception {

		this.modelId = modelId;

		// The path is CONF_DIR with .., metadata and the model id plus .xml appended, so model id
		// X ends in metadata/X.xml.
		String filePath = FileConstants.CONF_DIR + ".." + File.separator
				+ "metadata" + File.separator + modelId + ".xml";
		doc = XmlUtil.parseXML(filePath);
		doc.getDocumentElement().normalize();
		componentMap = xmlcomponentParser();
		for (String map : componentMap.keySet()) {
			out.fine(map + " : " + componentMap.get(map));
		}
	}

	/**
	 * A component lacking an id, name or sourceComponent attribute throws out of the loop; the
	 * outer catch logs it and returns the map built so far, so that component and all after it are
	 * dropped.
	 */
	private Map<String, Map> xmlcomponentParser() {
		Map<String, Map> map = new HashMap<String, Map>();
		try {
			NodeList compList = doc.getElementsByTagName("component");

			for (int temp = 0; temp < compList.getLength(); temp++) {
				Map componentMap = new HashMap<String, Map<String, String>>();
				Node node = compList.item(temp);
				String compid = node.getAttributes().getNamedItem("id")
						.getNodeValue();
				String compName = node.getAttributes().getNamedItem("name")
						.getNodeValue();
				Properties columnTypeProps = new Properties();
				List<String> statusPollColumns = new ArrayList<String>();
				try {
					// managedObject is optional: when absent, getNamedItem returns null, the
					// exception is swallowed and the key is not set.
					String compmo = node.getAttributes()
							.getNamedItem("managedObject").getNodeValue();
					componentMap.put("managedObject", compmo);
				} catch (Exception e) {
				}
				String compsource = node.getAttributes()
						.getNamedItem("sourceComponent").getNodeValue();

				componentMap.put("name", compName);
				componentMap.put("sourceComponent", compsource);
				NodeList pList = node.getChildNodes();
				Map<String, String> propertyMap = new HashMap<String, String>();
				// Child nodes include whitespace text nodes, whose getAttributes returns null; the
				// catch around each child swallows that, so only elements with instanceName and
				// columnName add entries.
				for (int i = 0; i < pList.getLength(); i++) {
					try {
						Node propertyNode = pList.item(i);
						try {
							// A child marked forUI="true" is skipped entirely; without the
							// attribute it is processed.
							String forUI = propertyNode.getAttributes()
									.getNamedItem("forUI").getNodeValue();
							if (forUI.equalsIgnoreCase("true")) {
								continue;
							}

						} catch (Exception e) {
						}

						String instName = propertyNode.getAttributes()
								.getNamedItem("instanceName").getNodeValue();
						String colName = propertyNode.getAttributes()
								.getNamedItem("columnName").getNodeValue();
						try {
							String colType = propertyNode.getAttributes()
									.getNamedItem("columntype").getNodeValue();
							columnTypeProps.setProperty(colName, colType);
						} catch (Exception e) {
						}
						try {
							String colType = propertyNode.getAttributes()
									.getNamedItem("statuspoll").getNodeValue();
							if (colType.equalsIgnoreCase("true")) {
								statusPollColumns.add(colName);
							}
						} catch (Exception e) {
						}

						// A repeated columnName keeps the last instanceName seen, and a repeated
						// component id below replaces the earlier component.
						propertyMap.put(colName, instName);
					} catch (Exception e) {

					}

				}
				componentMap.put("property", propertyMap);
				componentMap.put("columnType", columnTypeProps);
				componentMap.put("statusPollColumns", statusPollColumns);
				map.put(compid, componentMap);
			}

		} catch (Exception e) {
			out.throwing(e);
		}
		return map;
	}

	private Map getComponentMapforId(String compId) {

		return componentMap.get(compId);
	}

	public LinkedHashMap getComponentMapforList(String compId) {
		return getComponentMapforList(compId, ",");
	}

	/**
	 * delim is a regular expression for split; "disk,port" gives an ordered map of disk then port,
	 * and an unknown id maps to null.
	 */
	public LinkedHashMap getComponentMapforList(String compId, String delim) {
		LinkedHashMap map = new LinkedHashMap<String, Map>();
		String compIdarr[] = compId.split(delim);
		for (String comp : compIdarr) {
			map.put(comp, getComponentMapforId(comp));
		}
		return map;

	}

	public LinkedHashMap<String, Map> getPerformanceMap() {
		return StorageCLIPerformanceCommands.getCommandForModel(modelId);
	}

	public String getSourceTableForComponent(String componentId) {

		String sourceComponent = null;
		try {
			// An unknown componentId makes the lookup null; the NullPointerException is printed
			// and null returned.
			sourceComponent = (String) getComponentMapforId(componentId).get(
					"sourceComponent");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sourceComponent;
	}

}
