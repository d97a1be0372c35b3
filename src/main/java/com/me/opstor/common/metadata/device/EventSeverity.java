/*
 * JAXB-bound entry that pairs a vendor severity with an opstor severity, plus a value and a
 * message description. Each is read from an XML attribute named after its getter.
 */
package com.me.opstor.common.metadata.device;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Holds the four strings only: no method converts one severity into the other, and there is no
 * toString override.
 */
public class EventSeverity {
    private String value;
    private String opstorSeverity;
    private String vendorSeverity;
    private String messageDescription;

    @XmlAttribute
    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    @XmlAttribute
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @XmlAttribute
    public String getOpstorSeverity() {
        return opstorSeverity;
    }

    public void setOpstorSeverity(String opstorSeverity) {
        this.opstorSeverity = opstorSeverity;
    }

    @XmlAttribute
    public String getVendorSeverity() {
        return vendorSeverity;
    }

    public void setVendorSeverity(String vendorSeverity) {
        this.vendorSeverity = vendorSeverity;
    }


}
