/*
 * Finds and reads per-model SMI settings files, pulls instance lists from a CIM client, turns
 * instance properties into plain strings and Properties records, and maps CIM integer codes to
 * display text. A caller typically gets instances from getInstanceListForObjectPath, then filters
 * them and extracts values with getStringValuePropsList or getString. The only shared state is the
 * static logger. Failures are logged and swallowed, so callers get null, an empty or partial list,
 * or a default value rather than an exception. The WWN and OperationalStatus helpers pass straight
 * through to SMIArrayUtil.
 */
package com.me.opstor.utils;

import com.adventnet.nms.util.PureUtils;
import com.me.opstor.common.SANLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;

/**
 * SMI-S helpers for tape libraries: instance lists, property values and the CIM value maps
 * (Availability, LocationType, MediaType, SecurityBreach, OperationalStatus).
 */
public class SMITLUtil {

    static SANLogger out = new SANLogger(SMITLUtil.class.getName());

    /**
     * Returned by every code-to-text map below for any code outside its table.
     */
    private static final String NOT_AVAILABLE = "Not Available";

    /**
     * The model's SMI settings from conf/&lt;model&gt;Smi.properties under the server home (e.g.
     * conf/hptlSmi.properties). Null when the model is null or the file is missing or unreadable.
     */
    public static Properties getModelSmiProps(String model) {
        // A null model skips all file access and falls through to the null return.
        if (model != null) {
            String smiFile = PureUtils.rootDir + File.separator + "conf" + File.separator + model + "Smi.properties";
            out.fine("SMI FILE :: " + smiFile);
            File f = new File(smiFile);
            // A missing file is not logged; the method just returns null.
            if (f.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(f);
                    Properties smiProps = new Properties();
                    // A load error is logged and control falls through to the final null return.
                    // The finally block closes the stream on both the success and error paths, and
                    // ignores any failure while closing.
                    smiProps.load(fis);
                    return smiProps;
                } catch (IOException e) {
                    out.warning("Exception while processing " + smiFile + " : " + e.getMessage());
                    out.throwing(e);
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * All instances of the CIM class; an empty list when there are none or the request fails.
     */
    public static ArrayList getInstanceListForObjectPath(CIMClient client, String className) {
        ArrayList instList = new ArrayList();
        try {
            // The try covers the whole loop, so an exception partway through keeps the instances
            // already collected and returns them as a partial list.
            Enumeration en = client.enumerateInstances(new CIMObjectPath(className), true, false);
            // A null enumeration is treated the same as an empty one.
            while (en != null && en.hasMoreElements()) {
                instList.add(en.nextElement());
            }
        } catch (Exception e) {
            out.warning("Exception while enumerating instances of " + className + " : " + e.getMessage());
            out.throwing(e);
        }
        // Runs after a failure too, so the logged count is the number actually returned.
        out.fine("Instances of " + className + " : " + instList.size());
        return instList;
    }

    /**
     * Logs the instances of the class, to look into a failed section.
     */
    public static void printDebug(CIMClient client, String className) {
        try {
            // Each instance is logged at fine and the total at info. Unlike
            // getInstanceListForObjectPath, a failure logs only the message and not the stack
            // trace.
            Enumeration en = client.enumerateInstances(new CIMObjectPath(className), true, false);
            int count = 0;
            while (en != null && en.hasMoreElements()) {
                out.fine("[ SMITLUtil - printDebug ] " + className + " : " + en.nextElement());
                count++;
            }
            out.info("[ SMITLUtil - printDebug ] " + count + " instances of " + className);
        } catch (Exception e) {
            out.warning("[ SMITLUtil - printDebug ] Unable to enumerate " + className + " : " + e.getMessage());
        }
    }

    /**
     * The property's value without its quotes (the first value of an array of strings); the
     * default for a missing, null or empty value.
     */
    public static String getString(CIMProperty prop, String defaultValue) {
        // Covers three cases: no property, no value object, and a value that reports itself as
        // null.
        if (prop == null || prop.getValue() == null || prop.getValue().isNull()) {
            return defaultValue;
        }
        // getFirstValueStr runs first, and the double quotes are removed from its result
        // afterwards. A value made only of quotes or spaces therefore ends up empty and gets the
        // default.
        String value = SMIArrayUtil.getFirstValueStr(prop.getValue().toString().trim()).replaceAll("\"", "").trim();
        if (value.equals("")) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Like SMIArrayUtil.getStringValuePropsList(ArrayList, ...): for every instance whose key
     * properties contain the key values (ignoring case), a Properties of the wanted properties
     * ("NotAvailable" for a missing one) plus "COP". With stripQuotes the double quotes are removed
     * from the instance values before matching and in the result.
     */
    public static ArrayList getStringValuePropsList(ArrayList instanceList, String[] keyPropNames, String[] keyPropValues, String[] propNames, boolean stripQuotes) {
        // A null or empty instance list returns an empty list without touching the key arrays.
        ArrayList resultList = new ArrayList();
        if (instanceList == null || instanceList.isEmpty()) {
            return resultList;
        }
        try {
            for (int instCnt = 0; instCnt < instanceList.size(); instCnt++) {
                CIMInstance cimInst = (CIMInstance) instanceList.get(instCnt);
                boolean matched = true;
                // When keyPropNames is null, every instance matches. keyPropValues must be at
                // least as long as keyPropNames; otherwise the index error is caught by the outer
                // catch, which ends the whole scan and returns the records built so far.
                for (int k = 0; keyPropNames != null && k < keyPropNames.length; k++) {
                    CIMProperty keyProp = cimInst.getProperty(keyPropNames[k]);
                    String wanted = keyPropValues[k];
                    // A null or blank wanted value rejects the instance rather than matching
                    // everything.
                    if (keyProp == null || keyProp.getValue() == null || keyProp.getValue().isNull() || wanted == null || wanted.trim().length() == 0) {
                        matched = false;
                        break;
                    }
                    String value = keyProp.getValue().toString().trim();
                    if (stripQuotes) {
                        value = value.replaceAll("\"", "");
                    }
                    // Matches a substring, ignoring case. For example, wanted "fc" matches the
                    // value "FC Port 1". Every key must match for the instance to be kept.
                    if (value.length() == 0 || value.toLowerCase().indexOf(wanted.toLowerCase()) == -1) {
                        matched = false;
                        break;
                    }
                }
                if (!matched) {
                    continue;
                }
                Properties resultProps = new Properties();
                // propNames must not be null. A null array throws at the first matching instance,
                // and the outer catch then ends the scan.
                for (String propName : propNames) {
                    CIMProperty prop = cimInst.getProperty(propName);
                    if (prop != null && prop.getValue() != null && !prop.getValue().isNull()) {
                        String value = prop.getValue().toString().trim();
                        // The two modes differ here: with stripQuotes only the quotes are removed,
                        // and without it the value goes through getFirstValueStr instead.
                        value = stripQuotes ? value.replaceAll("\"", "") : SMIArrayUtil.getFirstValueStr(value);
                        resultProps.setProperty(propName, value);
                    } else {
                        resultProps.setProperty(propName, "NotAvailable");
                    }
                }
                resultProps.setProperty("COP", cimInst.getObjectPath().toString());
                resultList.add(resultProps);
            }
        } catch (Exception e) {
            out.warning("Exception while reading the instance properties : " + e.getMessage());
            out.throwing(e);
        }
        return resultList;
    }

    /**
     * Trims, then parses. For example, " 42 " gives 42, while null, "", "4.2" or a value beyond
     * int range give defaultValue.
     */
    public static int convertStringToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * CIM port Speed (bits per second) to Gb/s, cut to two decimals; 0.0 when not a number.
     */
    public static double convertSpeedToGB(String speed) {
        try {
            // Truncates rather than rounds. For example, "1062500000" gives 1.0625, then 106.25
            // after multiplying by 100, then 106 as a long, so the result is 1.06. A null or
            // non-numeric speed gives 0.0.
            double gbps = Double.parseDouble(speed.trim()) / 1000000000.0;
            return ((long) (gbps * 100)) / 100.0;
        } catch (Exception e) {
            return 0.0;
        }
    }

    /** CIM_LogicalDevice.Availability. */
    public static String getAvailability(int availability) {
        // The table is one-based: code 1 is "Other" and code 3 is "Running/Full Power". With 21
        // entries, 0, negative values and anything above 21 give NOT_AVAILABLE.
        String[] values = {"Other", "Unknown", "Running/Full Power", "Warning", "In Test", "Not Applicable",
            "Power Off", "Off Line", "Off Duty", "Degraded", "Not Installed", "Install Error",
            "Power Save - Unknown", "Power Save - Low Power Mode", "Power Save - Standby", "Power Cycle",
            "Power Save - Warning", "Paused", "Not Ready", "Not Configured", "Quiesced"};
        if (availability < 1 || availability > values.length) {
            return NOT_AVAILABLE;
        }
        return values[availability - 1];
    }

    /** CIM_StorageMediaLocation.LocationType. */
    public static String getLocationType(int locationType) {
        // The table is zero-based, so code 2 is "Slot". Only 0 to 6 map to text.
        String[] values = {"Unknown", "Other", "Slot", "Magazine", "Mailslot", "Door", "Media Movement Position"};
        if (locationType < 0 || locationType >= values.length) {
            return NOT_AVAILABLE;
        }
        return values[locationType];
    }

    /** CIM media types (CIM_PhysicalMedia.MediaType, CIM_StorageMediaLocation.MediaTypesSupported). */
    public static String getMediaType(int mediaType) {
        // The table is zero-based: code 0 is "Unknown" and code 2 is "Tape Cartridge". A negative
        // code or one past the last entry gives NOT_AVAILABLE.
        String[] values = {"Unknown", "Other", "Tape Cartridge", "QIC Cartridge", "AIT Cartridge", "DTF Cartridge",
            "DAT Cartridge", "8mm Tape Cartridge", "19mm Tape Cartridge", "DLT Cartridge",
            "Half-Inch Magnetic Tape Cartridge", "Cartridge Disk", "JAZ Disk", "ZIP Disk", "SyQuest Disk",
            "Winchester Removable Disk", "CD-ROM", "CD-ROM/XA", "CD-I", "CD Recordable", "WORM",
            "Magneto-Optical", "DVD", "DVD-RW+", "DVD-RAM", "DVD-ROM", "DVD-Video", "Divx", "Floppy/Diskette",
            "Hard Disk", "Memory Card", "Hard Copy", "Clik Disk", "CD-RW", "CD-DA", "CD+", "DVD Recordable",
            "DVD-RW", "DVD-Audio", "DVD-5", "DVD-9", "DVD-10", "DVD-18", "Magneto-Optical Rewriteable",
            "Magneto-Optical Write Once", "Magneto-Optical Rewriteable (LIMDOW)", "Phase Change Write Once",
            "Phase Change Rewriteable", "Phase Change Dual Rewriteable", "Ablative Write Once",
            "Near Field Recording", "MiniQic", "Travan", "8mm Metal Particle", "8mm Advanced Metal Evaporate",
            "NCTP", "LTO Ultrium", "LTO Accelis", "9 Track Tape", "18 Track Tape", "36 Track Tape",
            "Magstar 3590", "Magstar MP", "D2 Tape", "Tape - DST Small", "Tape - DST Medium", "Tape - DST Large"};
        if (mediaType < 0 || mediaType >= values.length) {
            return NOT_AVAILABLE;
        }
        return values[mediaType];
    }

    /** CIM_PhysicalPackage (Chassis) SecurityBreach. */
    public static String getSecurityBreach(int securityBreach) {
        // The table is one-based, so code 3 is "No Breach". Only 1 to 5 map to text.
        String[] values = {"Other", "Unknown", "No Breach", "Breach Attempted", "Breach Successful"};
        if (securityBreach < 1 || securityBreach > values.length) {
            return NOT_AVAILABLE;
        }
        return values[securityBreach - 1];
    }

    /**
     * WWN in the form the other rows use: lower-case hex pairs separated by spaces.
     */
    public static String getFormattedWWN(String wwn) {
        return SMIArrayUtil.getFormattedWwnString(wwn);
    }

    /**
     * Passes the value unchanged to SMIArrayUtil, as do the OperationalStatus and severity helpers
     * below.
     */
    public static String getFirstValueStr(String value) {
        return SMIArrayUtil.getFirstValueStr(value);
    }

    /**
     * Comma separated OperationalStatus codes to text, as in SMIArrayUtil.
     */
    public static String getOperStatus(String operStatusIndex) {
        return SMIArrayUtil.getOperStatus(operStatusIndex);
    }

    public static int getSeverityFromOperStatus(String operStatus) {
        return SMIArrayUtil.getSeverityFromOperStatus(operStatus);
    }
}
