/*
 * Holds one device-model seed record, which SANSeedParser fills field by field from a SANSeed row
 * plus its vendor and category rows. toString prints only a subset of the fields.
 */
package com.me.opstor.common;

public class SANSeed {

    public int modelId;
    public String uiXML = null;
    public String devicetype = null;
    public String provider = null;
    public boolean isDeprecated;
    public String discoveryAlgo = null;
    public String dataModeller = null;
    public String statusPoller = null;
    public String testOid = null;
    public String mibName = null;
    public String vendor = null;
    public String categoryname = null;
    /**
     * Starts true, and SANSeedParser clears it for model ids below 70 other than 51 and 34.
     */
    public boolean storageObject = true;
    public String smiModelName = null;
    public String smiModelDescr = null;
    public String smiDiscoveryObj = null;
    public String smiDiscoveryProp = null;
    public String systemNameKey = null;
    public String discoveryViaSwitch = null;

    /**
     * Looks up the field by its exact declared name through reflection. A tag like "vendor" works,
     * but "VENDOR" throws NoSuchFieldException, and an int or boolean field comes back boxed.
     */
    public Object getProperty(String tag) throws Exception {
        return this.getClass().getDeclaredField(tag).get(this);
    }

    @Override
    public String toString() {
        return "ModelID: " + modelId + ", DeviceType: " + devicetype + ", UIXML: " + uiXML + ", Provider: "+provider+", Vendor: "+vendor+", Category: "+categoryname+", StorageObject: "+storageObject;
    }
}
