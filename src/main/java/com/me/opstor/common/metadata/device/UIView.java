package com.me.opstor.common.metadata.device;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * The <ui> part of a device model: the tabs shown for the device, in order.
 */
public class UIView {

    private List<Tabs> tabsList;

    /**
     * Each repeated <tab> element becomes one Tabs entry, and document order is kept.
     */
    @XmlElement(name = "tab")
    public List<Tabs> getTabsList() {
        return tabsList;
    }

    public void setTabsList(List<Tabs> tabsList) {
        this.tabsList = tabsList;
    }
}
