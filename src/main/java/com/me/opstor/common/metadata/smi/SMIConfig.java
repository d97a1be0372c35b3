package com.me.opstor.common.metadata.smi;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root of the "smi-config" document; the XML element names differ from the Java property
 * names, so renaming a getter here does not change the XML.
 */
@XmlRootElement(name="smi-config")
public class SMIConfig {
	
	private List<SMIInstance> smiInstanceList;
	/**
	 * performace and configHistory share the SMIPerformace type but bind to separate elements
	 * named after their properties.
	 */
	private SMIPerformace performace;
	private SMIPerformace configHistory;
	private List<SMIRaidInfo> raidInfoList;
	
	public SMIPerformace getConfigHistory() {
		return configHistory;
	}

	public void setConfigHistory(SMIPerformace configHistory) {
		this.configHistory = configHistory;
	}

	/**
	 * @return the smiInstanceList
	 */
	@XmlElement(name="cimInstance")
	public List<SMIInstance> getSmiInstanceList() {
		return smiInstanceList;
	}

	/**
	 * @param smiInstanceList the smiInstanceList to set
	 */
	public void setSmiInstanceList(List<SMIInstance> smiInstanceList) {
		this.smiInstanceList = smiInstanceList;
	}

	/**
	 * @return the performace
	 */
	public SMIPerformace getPerformace() {
		return performace;
	}

	/**
	 * @param performace the performace to set
	 */
	public void setPerformace(SMIPerformace performace) {
		this.performace = performace;
	}

	/**
	 * @return the raidInfoList
	 */
	@XmlElement(name="raidProps")
	public List<SMIRaidInfo> getRaidInfoList() {
		return raidInfoList;
	}

	/**
	 * @param smiInstanceList the raidInfoList to set
	 */
	public void setRaidInfoList(List<SMIRaidInfo> smiInstanceList) {
		this.raidInfoList = smiInstanceList;
	}
}
