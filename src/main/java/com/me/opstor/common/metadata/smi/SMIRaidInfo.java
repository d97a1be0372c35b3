package com.me.opstor.common.metadata.smi;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * One <raidProps> entry: the CIM class of the array and the names of its IP address and serial
 * number properties.
 */
public class SMIRaidInfo {

	private String className;
	/**
	 * Holds the name of a property of className, not the address itself. serialNumber works the
	 * same way.
	 */
	private String ipAddress;
	private String serialNumber;

	/**
	 * The attribute names follow the property names: className, ipAddress, serialNumber.
	 */
	@XmlAttribute
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	@XmlAttribute
	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	@XmlAttribute
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
