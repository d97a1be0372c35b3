package com.me.opstor.common.metadata.device;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One <uitoload> entry: the ids of the tabs shown for devices of one type.
 */
public class UIToLoad {

    private String deviceType;
    private List<String> tabIdList;

    /**
     * The XML attribute is "type", and it is stored as deviceType.
     */
    @XmlAttribute(name = "type")
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Each repeated <tabId> child becomes one entry, in document order.
     */
    @XmlElement(name = "tabId")
    public List<String> getTabIdList() {
        return tabIdList;
    }

    public void setTabIdList(List<String> tabIdList) {
        this.tabIdList = tabIdList;
    }
}
