/*
 * Loads storage-model status rules once from conf/metadata/SANStatus.xml under the product root
 * and serves them by model id. The XML is read as nested StorageModel, StorageComponent and status
 * elements, which become a StorageModel holding StorageComponents, each with a key-to-value status
 * map. Construction happens lazily on the first getInstance call, and the map is never reloaded
 * afterwards. A parse failure is logged, and every model read before that failure stays in the
 * map.
 */
package com.me.opstor.status;

import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.nms.util.PureUtils;
import com.me.opstor.common.SANLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SANStatus {
	
	private String filePath = null;
	private final SANLogger out = new SANLogger(SANStatus.class.getName());
	private Map<Integer, StorageModel> statusMap = new HashMap<>();
	/**
	 * Set by the first getInstance call and reused afterwards.
	 */
	private static SANStatus status = null;
		
	private SANStatus() {
		filePath = PureUtils.rootDir + File.separator + "conf" + File.separator + "metadata" + File.separator +"SANStatus.xml";
		loadSANStatus();
	}
	
	public static SANStatus getInstance() {
		if(status == null) {
			status = new SANStatus();
		}
		return status;
	}
	
	private void loadSANStatus() {
		try {
			Document doc = XmlUtil.parseXML(filePath);
			NodeList deviceTemplatesList = doc.getElementsByTagName("StorageModel");
			for(int i = 0 ; i < deviceTemplatesList.getLength(); i++) {
				Node deviceNode = deviceTemplatesList.item(i);
				// A missing id attribute or a non-numeric id throws here, which ends the whole
				// load at the catch below.
				int modelId = Integer.parseInt(deviceNode.getAttributes().getNamedItem("id").getTextContent());
				String deviceType = deviceNode.getAttributes().getNamedItem("deviceType").getTextContent();
				StorageModel sm = new StorageModel(modelId, deviceType);
				// A repeated model id replaces the earlier model in the map.
				statusMap.put(modelId, sm);
				if(deviceNode.hasChildNodes()) {
					NodeList componentList = deviceNode.getChildNodes();
					for(int j = 0 ; j < componentList.getLength() ; j++) {
						Node componentNode = componentList.item(j);
						// getChildNodes also returns text nodes such as whitespace, so only
						// StorageComponent elements are taken.
						if(Node.ELEMENT_NODE == componentNode.getNodeType() && "StorageComponent".equals(componentNode.getNodeName())) {
							int componentId = Integer.parseInt(componentNode.getAttributes().getNamedItem("id").getTextContent());
							int subComponentId = Integer.parseInt(componentNode.getAttributes().getNamedItem("subComponentId").getTextContent());
							String componentName = componentNode.getAttributes().getNamedItem("name").getTextContent();
							StorageComponent component = sm.addStorageComponent(componentId, subComponentId, componentName);
							if(componentNode.hasChildNodes()) {
								NodeList statusNodeList = componentNode.getChildNodes();
								for(int k = 0 ; k < statusNodeList.getLength() ; k++) {
									Node statusNode = statusNodeList.item(k);
									// Only status elements become entries. For example, key
									// "Normal" with value "0" maps that key to 0 (online).
									if(Node.ELEMENT_NODE == statusNode.getNodeType() && "status".equals(statusNode.getNodeName())) {
										String key = statusNode.getAttributes().getNamedItem("key").getTextContent();
										int value = Integer.parseInt(statusNode.getAttributes().getNamedItem("value").getTextContent());
										component.addStatusProperty(key, value);
									}
								}
							}
						}
					}
				}
			}
		}catch (Exception ex) {
			out.throwing(ex);
		}
	}

	public boolean isModelPresent(int modelId) {
		return statusMap.containsKey(modelId);
	}
	
	public StorageModel getStorageModel(int modelId) {
		// Gives null for unknown ids, which StorageComponentStatus treats as having no model.
		return statusMap.getOrDefault(modelId, null);
	}
}
