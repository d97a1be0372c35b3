/*
 * Wraps a netapp.manage NaServer connection. The public constructor configures it from the
 * builder's address, port, timeout and protocol and from the device credentials. executeAPICommand
 * sends a named request with optional child values, and the parse methods turn a DOM NodeList from
 * a reply into maps. Every server call first checks netappServer for null, which is its state
 * after the private no-argument constructor.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netapp.manage.NaElement;
import netapp.manage.NaServer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OntapApiUtil {
	private static SANLogger out = new SANLogger(OntapApiUtil.class.getName());
	private NaServer netappServer = null;

	private OntapApiUtil() {

	}

	public OntapApiUtil(StorageInstanceBuilder builder) throws Exception {
		setConnection(builder.protocol, builder.ipAddress, builder.deviceProps.getProperty("username"), builder.deviceProps.getProperty("password"), builder.port, builder.timeout);
	}

	private void setConnection(String protocol, String ipAddress, String username, String password, String port, int timeout) throws Exception {
		netappServer = new NaServer(ipAddress, 1, 4);
		netappServer.setStyle(1);
		netappServer.setAdminUser(username, password);
		netappServer.setTimeout(timeout);
		// Integer.parseInt throws NumberFormatException for a null or non-numeric port, and the
		// exception propagates out of the constructor.
		netappServer.setPort(Integer.parseInt(port));
		// The check is case-sensitive: only exactly "http" selects the first transport type. Any
		// other value, such as "HTTP" or "https", selects the second, and a null protocol throws
		// NullPointerException.
		if(protocol.equals("http")) {
			netappServer.setTransportType(1);
		}
		else {
			netappServer.setTransportType(2);
		}
	}
	
	public void setMajorAndMinorVersion(int major, int minor) {
		if(netappServer != null) {
			netappServer.setApiVersion(major,minor);
		}
	}
	
	public void closeNaServer() throws Exception {
		if(netappServer != null) {
			netappServer.close();
		}
	}
	
	/**
	 * Returns null when no server is configured, so callers must check the result before reading
	 * the reply.
	 */
	public NaElement executeAPICommand(String apiCall) throws Exception {
		if(netappServer != null) {
			return netappServer.invokeElem(new NaElement(apiCall));
		}
		return null;
	}
	
	public NaElement executeAPICommand(String apiCall, Map<String, String> childContent) throws Exception {
		if(netappServer != null) {
			NaElement naElement = new NaElement(apiCall);
			// Children are added in the map's iteration order, which for a HashMap is unspecified.
			childContent.forEach((key, value) -> naElement.addNewChild(key, value));
			return netappServer.invokeElem(naElement);
		}
		return null;
	}

	@SuppressWarnings({ "rawtypes" })
	public List<Map> parseXMLtoListOfMap(NodeList list) {
		List<Map> arrayList = new ArrayList<Map>();
		if (list != null) {
			try {
				for (int i = 0; i < list.getLength(); i++) {
					Node node = list.item(i);
					if (node.hasChildNodes()) {
						NodeList nodeList = node.getChildNodes();
						if (nodeList.getLength() >= 1) {
							arrayList.add(parserXML(nodeList));
						} else {
							Map<String, String> map = new HashMap<String, String>();
							Node childNode = nodeList.item(0);
							map.put(childNode.getNodeName(), childNode.getTextContent());
							arrayList.add(map);
						}
					} else {
						Map<String, String> map = new HashMap<String, String>();
						map.put(node.getNodeName(), node.getTextContent());
						arrayList.add(map);
					}
				}
			} catch (Exception e) {
				// An exception midway is logged, and the maps built so far are still returned.
				out.throwing(e);
			}
		}
		return arrayList;
	}

	// Nested elements become nested maps; leaf elements map name to text
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map parserXML(NodeList nodeList) {
		Map map = new HashMap();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.hasChildNodes()) {
				NodeList nodeListChild = node.getChildNodes();
				// For example, the children of <a><b>1</b><c>2</c></a> give {b=1, c=2}, since b
				// and c each have one text child. Same-named siblings overwrite each other, so
				// <v>1</v><v>2</v> keeps v=2.
				if (nodeListChild.getLength() > 1) {
					map.put(node.getNodeName(), parserXML(nodeListChild));
				} else {
					Node childNode = nodeListChild.item(0);
					// The parent of childNode is node itself, so the text is stored under the
					// element's own name.
					map.put(childNode.getParentNode().getNodeName(), childNode.getTextContent());
				}
			} else {
				map.put(node.getNodeName(), node.getTextContent());
			}
		}
		return map;
	}
}
