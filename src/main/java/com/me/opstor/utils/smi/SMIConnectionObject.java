/*
 * Wraps a WBEM/CIM client session and turns the CIM instances it returns into monitoring data for
 * storage arrays. Static factories build the session. Enumerate and associator queries return
 * CIMInstance lists, and property readers coerce values to long, int, text or Vector. Many switch
 * tables turn numeric CIM codes into display strings. Higher-level routines chain the queries:
 * from an array path to drives, extents and pools for capacity, and from a volume through protocol
 * controllers, privileges, hardware IDs, endpoints and ports to register host components.
 * Statistics instances are grouped by element type, named per model, and passed with cached
 * earlier readings to a shared performance helper that yields rates and percentages.
 */
package com.me.opstor.utils.smi;

import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.me.opstor.common.SANLogger;
import com.me.opstor.datacollector.helper.StorageMonitorCache;
import com.me.opstor.datacollector.helper.StorageSMIPerformanceutil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.sblim.wbem.cim.CIMDateTime;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMNameSpace;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt16;
import org.sblim.wbem.cim.UnsignedInt32;
import org.sblim.wbem.client.CIMClient;
import org.sblim.wbem.client.PasswordCredential;
import org.sblim.wbem.client.UserPrincipal;

/**
 * Instances come from the static getInstance factories, which return null on failure. The public
 * client field is the connection state every query reads. The code-to-text tables and property
 * readers do not touch it, so they work on any instance.
 */
public class SMIConnectionObject
{
    /**
     * Logger named after this class. Query and conversion failures caught in this class are logged
     * through it and replaced with a default value, except where a method lets an exception out.
     */
    private final com.me.opstor.common.SANLogger out;
    /**
     * Session used by every query. It is null until a factory succeeds. Query methods check it and
     * return null with a warning when it is absent, but closeConnection does not check it.
     */
    public CIMClient client;
    public CIMInstance raidInstance;
    private Map<String, String> portDeviceIDVsName;
    /**
     * Collects communication error messages from failed enumerate and associator calls through
     * setException. Messages are added only when a caller has assigned a StorageException here;
     * left null, errors are only logged.
     */
    public StorageException exception;
    /**
     * ElementType codes of statistics instances. getStatsClassType labels them, fetchStats merges
     * some of them into one key, and getInstanceNameForStats picks its name-stripping rule from
     * them. Codes 9 and 11 appear only as literals in getStatsClassType.
     */
    public static final int ARRAY_STAT_TYPE = 2;
    public static final int FE_CONTROLLER_STATS_TYPE = 3;
    public static final int CONTROLLER_STAT_TYPE = 4;
    public static final int BE_CONTROLLER_STATS_TYPE = 5;
    public static final int FE_PORT_STAT_TYPE = 6;
    public static final int BE_PORT_STAT_TYPE = 7;
    public static final int VOLUME_STAT_TYPE = 8;
    public static final int DISK_STAT_TYPE = 10;
    public static final int RRGROUP_STATS_TYPE = 12;
    
    /**
     * Produces an object with no client. Only the factories fill it in; without them every query
     * returns null.
     */
    public SMIConnectionObject() {
        this.out = new com.me.opstor.common.SANLogger(SMIConnectionObject.class.getName());
        this.client = null;
        this.raidInstance = null;
        this.portDeviceIDVsName = null;
        this.exception = null;
    }
    
    /**
     * Takes the user, password and namespace from the smiusername, smipassword and namespace
     * properties, and the timeout in seconds from timeout, with "100" when that key is absent. Any
     * failure, such as a non-numeric timeout or a null Properties argument, returns null instead
     * of throwing.
     */
    public static SMIConnectionObject getInstance(final String url, final Properties deviceProps) throws Exception {
        try {
            // getOrDefault returns an Object, so String.valueOf turns a non-String stored value
            // into text before parseInt reads it.
            return getInstance(url, deviceProps.getProperty("smiusername"), deviceProps.getProperty("smipassword"), deviceProps.getProperty("namespace"), Integer.parseInt(String.valueOf(deviceProps.getOrDefault("timeout", "100"))));
        }
        catch (final Exception ex) {
            return null;
        }
    }
    
    /**
     * Uses a fixed 10-second HTTP timeout. Exceptions become null just as in the Properties form.
     */
    public static SMIConnectionObject getInstance(final String url, final String userName, final String passWord, final String namespace) throws Exception {
        try {
            return getInstance(url, userName, passWord, namespace, 10);
        }
        catch (final Exception ex) {
            return null;
        }
    }
    
    /**
     * Builds the client from a user principal, a password credential and a namespace on the URL.
     * Any exception, including a null password failing on toCharArray, is logged and yields null,
     * so callers must check the result. Reachability is checked separately by testConnection.
     */
    public static SMIConnectionObject getInstance(final String url, final String userName, final String passWord, final String namespace, final int timeout) throws Exception {
        final SMIConnectionObject smi = new SMIConnectionObject();
        try {
            final UserPrincipal principal = new UserPrincipal(userName);
            final PasswordCredential credential = new PasswordCredential(passWord.toCharArray());
            final CIMNameSpace ns = new CIMNameSpace(url, namespace);
            smi.client = new CIMClient(ns, principal, credential);
            // The timeout is in seconds and is multiplied by 1000 for the session's HTTP timeout,
            // so 100 becomes 100000 ms. A value of -1 leaves the timeout as the library set it.
            if (timeout != -1) {
                smi.client.getSessionProperties().setHttpTimeOut(timeout * 1000);
            }
            smi.out.info("CIM Connection Established");
        }
        catch (final Exception e) {
            smi.out.throwing(e);
            return null;
        }
        return smi;
    }
    
    /**
     * Probes with CIM_ComputerSystem and its ElementName property.
     */
    public boolean testConnection() throws Exception {
        return this.testConnection("CIM_ComputerSystem", "ElementName");
    }
    
    /**
     * Enumerates every instance of cimClass, deep and with all properties, and returns true at the
     * first one whose property reads as non-empty text. A null list (no client or failed query) or
     * an empty list gives false. getCIMPropertyValue returns "Not Available" for a missing
     * property, and that text is non-empty, so an instance lacking propertyName still counts.
     */
    public boolean testConnection(final String cimClass, final String propertyName) throws Exception {
        boolean isConnected = false;
        final List<CIMInstance> instances = this.enumerateInstance(new CIMObjectPath(cimClass), true, false, false, false, null);
        if (instances != null) {
            for (final CIMInstance inst : instances) {
                final String elementName = this.getCIMPropertyValue(inst, propertyName);
                if (elementName != null && !elementName.isEmpty()) {
                    isConnected = true;
                    break;
                }
            }
        }
        return isConnected;
    }
    
    /**
     * Shorthand for a deep enumeration with local-only, qualifiers and class origin all off, and
     * every property requested.
     */
    public List<CIMInstance> enumerateInstance(final String className) {
        return this.enumerateInstance(new CIMObjectPath(className), true, false, false, false, null);
    }
    
    /**
     * Copies the client's enumeration into a list with Collections.list, so callers can take its
     * size and iterate it more than once. Returns null when client is null, when the library
     * returns no enumeration, or when the call throws. A failure is logged and its message
     * appended to exception if that is set. An empty list means the query ran and found nothing,
     * so callers test both null and isEmpty.
     */
    public List<CIMInstance> enumerateInstance(final CIMObjectPath cop, final boolean deep, final boolean localOnly, final boolean includeQualifiers, final boolean includeClassOrigin, final String[] propertyList) {
        List<CIMInstance> instances = null;
        try {
            if (this.client != null) {
                final Enumeration<CIMInstance> instance = this.client.enumerateInstances(cop, deep, localOnly, includeQualifiers, includeClassOrigin, propertyList);
                if (instance != null) {
                    instances = Collections.list(instance);
                }
            }
            else {
                this.out.warning("Client Connection is null");
            }
        }
        catch (final Exception e) {
            this.out.throwing(e);
            this.setException(e);
        }
        return instances;
    }
    
    /**
     * Follows associationClass from the object at cop, which plays role, to instances of
     * resultClass playing resultRole. Return conventions match enumerateInstance. Every fetch
     * method except fetchStats is a fixed set of arguments to this call.
     */
    public List<CIMInstance> getAssociatedInstances(final CIMObjectPath cop, final String associationClass, final String resultClass, final String role, final String resultRole, final boolean includeQualifiers, final boolean includeClassOrigin, final String[] propertiesNeeded) {
        List<CIMInstance> instances = null;
        try {
            if (this.client != null) {
                final Enumeration<CIMInstance> instance = this.client.associators(cop, associationClass, resultClass, role, resultRole, includeQualifiers, includeClassOrigin, propertiesNeeded);
                if (instance != null) {
                    instances = Collections.list(instance);
                }
            }
            else {
                this.out.warning("Client Connection is null");
            }
        }
        catch (final Exception e) {
            this.out.throwing(e);
            this.setException(e);
        }
        return instances;
    }
    
    /**
     * Puts array-like property values into a Vector. A value already held as a Vector is returned
     * as that same object. UnsignedInt32[], UnsignedInt16[] and a single UnsignedInt16 become
     * Vectors of decimal strings, and a String[] is copied element by element. A missing property,
     * a null value, or any other type, such as a single String or UnsignedInt32, returns null.
     */
    public Vector getVectorValue(final CIMInstance cimInstance, final String propertyName) throws Exception {
        final CIMProperty property = cimInstance.getProperty(propertyName);
        if (property != null) {
            final CIMValue value = property.getValue();
            if (value != null) {
                final Object object = value.getValue();
                // Checks run in this order and the first type match returns. An object that is
                // none of these types drops through to the final null.
                if (object != null && object instanceof Vector) {
                    return (Vector)object;
                }
                if (object != null && object instanceof UnsignedInt32[]) {
                    final UnsignedInt32[] val = (UnsignedInt32[])object;
                    final Vector toRet = new Vector();
                    for (final UnsignedInt32 arrayVal : val) {
                        toRet.add(arrayVal.toString());
                    }
                    return toRet;
                }
                if (object != null && object instanceof UnsignedInt16[]) {
                    final UnsignedInt16[] val = (UnsignedInt16[])object;
                    final Vector toRet = new Vector();
                    for (final UnsignedInt16 arrayVal : val) {
                        toRet.add(arrayVal.toString());
                    }
                    return toRet;
                }
                if (object != null && object instanceof UnsignedInt16) {
                    final UnsignedInt16 val = (UnsignedInt16)object;
                    final Vector toRet = new Vector();
                    toRet.add(val.toString());
                    return toRet;
                }
                if (object != null && object instanceof String[]) {
                    final String[] val = (String[])object;
                    final Vector toRet = new Vector();
                    toRet.addAll(Arrays.asList(val));
                    return toRet;
                }
            }
        }
        return null;
    }
    
    /**
     * Reads the property's value as text, trims it and parses a long. A missing property returns 0
     * silently. A null value or non-numeric text such as "12.5" logs a warning and also returns 0,
     * so callers cannot tell zero from failure.
     */
    public long getCIMPropertyLongValue(final CIMInstance instance, final String propertyName) {
        try {
            final CIMProperty prop = instance.getProperty(propertyName);
            if (prop == null) {
                return 0L;
            }
            final String toRet = prop.getValue().getValue().toString().trim();
            return Long.parseLong(toRet);
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching " + propertyName);
            this.out.warning(e.toString());
            return 0L;
        }
    }
    
    /**
     * Same as the long reader but parses an int. A value above Integer.MAX_VALUE, such as
     * "3000000000", fails to parse and returns 0 with a warning.
     */
    public int getCIMPropertyIntValue(final CIMInstance instance, final String propertyName) {
        try {
            final CIMProperty prop = instance.getProperty(propertyName);
            if (prop == null) {
                return 0;
            }
            final String toRet = prop.getValue().getValue().toString().trim();
            return Integer.parseInt(toRet);
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching " + propertyName);
            this.out.warning(e.toString());
            return 0;
        }
    }
    
    /**
     * Returns the trimmed string form of the property's value. A missing property and a read
     * failure (null value or null instance) both return "Not Available" rather than null. Callers
     * that parse a number from the result fail on that text.
     */
    public String getCIMPropertyValue(final CIMInstance instance, final String propertyName) {
        try {
            final CIMProperty prop = instance.getProperty(propertyName);
            if (prop == null) {
                return "Not Available";
            }
            return prop.getValue().getValue().toString().trim();
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching " + propertyName);
            this.out.warning(e.toString());
            return "Not Available";
        }
    }
    
    /**
     * Static. Parses the code with Integer.parseInt and does not catch, so null or non-numeric
     * text throws NumberFormatException to the caller. Codes 0 to 4 have labels; any other number,
     * such as "7", stays "Not Available".
     */
    public static String getAccessType(final String access) throws Exception {
        String result = "Not Available";
        switch (Integer.parseInt(access)) {
            case 0: {
                result = "Unknown";
                break;
            }
            case 1: {
                result = "Readable";
                break;
            }
            case 2: {
                result = "Writeable";
                break;
            }
            case 3: {
                result = "Read/Write Supported";
                break;
            }
            case 4: {
                result = "Write Once";
                break;
            }
        }
        return result;
    }
    
    /**
     * Mapped codes are multiples of five from 0 to 30. Anything else, negatives included, keeps
     * the initial "OK", so an unmapped code such as 7 yields "OK".
     */
    public String getHealthState(final int healthState) {
        String State = "OK";
        switch (healthState) {
            case 0: {
                State = "Unknown";
                break;
            }
            case 5: {
                State = "OK";
                break;
            }
            case 10: {
                State = "Degraded/Warning";
                break;
            }
            case 15: {
                State = "Minor failure";
                break;
            }
            case 20: {
                State = "Major failure";
                break;
            }
            case 25: {
                State = "Critical failure";
                break;
            }
            case 30: {
                State = "Non-recoverable error";
                break;
            }
        }
        return State;
    }
    
    /**
     * Reduces an enabled-state code to three labels. Codes 3, 4 and 6 give "offline" and 8 and 9
     * give "spare". Every other value, including 0 and 2, gives "online".
     */
    public String getOnlineStateForDisk(final int enabledState) {
        String state = "online";
        switch (enabledState) {
            case 3:
            case 4:
            case 6: {
                state = "offline";
                break;
            }
            case 8:
            case 9: {
                state = "spare";
                break;
            }
        }
        return state;
    }
    
    /**
     * Labels codes 1 to 10; 0 and any other value stay "Unknown".
     */
    public String getEnabledState(final int enabledState) {
        String state = "Unknown";
        switch (enabledState) {
            case 1: {
                state = "Other";
                break;
            }
            case 2: {
                state = "Enabled";
                break;
            }
            case 3: {
                state = "Disabled";
                break;
            }
            case 4: {
                state = "Shutting Down";
                break;
            }
            case 5: {
                state = "Not Applicable";
                break;
            }
            case 6: {
                state = "Enabled but Offline";
                break;
            }
            case 7: {
                state = "In Test";
                break;
            }
            case 8: {
                state = "Deferred";
                break;
            }
            case 9: {
                state = "Quiesce";
                break;
            }
            case 10: {
                state = "Starting";
                break;
            }
        }
        return state;
    }
    
    /**
     * Physical packages of a system. cop is the Dependent end of CIM_SystemPackaging and the
     * packages are the Antecedent end. Returns null when there is no client, otherwise the
     * associator result with its own null conventions.
     */
    public List<CIMInstance> fetchPhysicalPackage(final CIMObjectPath cop) {
        List<CIMInstance> ppInstances = null;
        try {
            if (this.client != null) {
                ppInstances = this.getAssociatedInstances(cop, "CIM_SystemPackaging", "CIM_PhysicalPackage", "Dependent", "Antecedent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching PhysicalPackage instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return ppInstances;
    }
    
    /**
     * Software identities installed on the system at cop, which plays System in
     * CIM_InstalledSoftwareIdentity.
     */
    public List<CIMInstance> fetchSoftwareIdentity(final CIMObjectPath cop) {
        List<CIMInstance> softwareInstances = null;
        try {
            if (this.client != null) {
                softwareInstances = this.getAssociatedInstances(cop, "CIM_InstalledSoftwareIdentity", "CIM_SoftwareIdentity", "System", "InstalledSoftware", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching SoftwareIdentity instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return softwareInstances;
    }
    
    /**
     * Sensor devices whose GroupComponent in CIM_SystemDevice is the system at cop.
     */
    public List<CIMInstance> fetchSensors(final CIMObjectPath cop) throws Exception {
        List<CIMInstance> sensorInstances = null;
        try {
            if (this.client != null) {
                sensorInstances = this.getAssociatedInstances(cop, "CIM_SystemDevice", "CIM_Sensor", "GroupComponent", "PartComponent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching Sensor instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return sensorInstances;
    }
    
    /**
     * Computer systems that are parts of the system at cop through CIM_ComponentCS. The direction
     * is GroupComponent to PartComponent, as in the device lookups.
     */
    public List<CIMInstance> fetchComponentCS(final CIMObjectPath cop) {
        List<CIMInstance> controllerInstances = null;
        try {
            if (this.client != null) {
                controllerInstances = this.getAssociatedInstances(cop, "CIM_ComponentCS", "CIM_ComputerSystem", "GroupComponent", "PartComponent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching ComponentCS instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return controllerInstances;
    }
    
    /**
     * Logical ports belonging to the system at cop through CIM_SystemDevice.
     */
    public List<CIMInstance> fetchLogicalPort(final CIMObjectPath cop) {
        List<CIMInstance> portInstances = null;
        try {
            if (this.client != null) {
                portInstances = this.getAssociatedInstances(cop, "CIM_SystemDevice", "CIM_LogicalPort", "GroupComponent", "PartComponent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching LogicalPort instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return portInstances;
    }
    
    /**
     * Disk drives belonging to the system at cop. getArrayCapacity counts one drive for each
     * instance returned here.
     */
    public List<CIMInstance> fetchDDInstances(final CIMObjectPath cop) {
        List<CIMInstance> diskDriveInstances = null;
        try {
            if (this.client != null) {
                diskDriveInstances = this.getAssociatedInstances(cop, "CIM_SystemDevice", "CIM_DiskDrive", "GroupComponent", "PartComponent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching DiskDrive instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return diskDriveInstances;
    }
    
    /**
     * Storage extents present on the drive at cop, reached through CIM_MediaPresent with the drive
     * as Antecedent. getArrayCapacity sums their blocks when a drive has no MaxMediaSize.
     */
    public List<CIMInstance> fetchStorageExtent(final CIMObjectPath cop) {
        List<CIMInstance> storageExtentInstances = null;
        try {
            if (this.client != null) {
                storageExtentInstances = this.getAssociatedInstances(cop, "CIM_MediaPresent", "CIM_StorageExtent", "Antecedent", "Dependent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching StorageExtent instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return storageExtentInstances;
    }
    
    /**
     * Storage pools hosted by the system at cop. getArrayCapacity uses only those whose Primordial
     * property reads "false".
     */
    public List<CIMInstance> fetchStoragePool(final CIMObjectPath cop) {
        List<CIMInstance> storagePoolInstances = null;
        try {
            if (this.client != null) {
                storagePoolInstances = this.getAssociatedInstances(cop, "CIM_HostedStoragePool", "CIM_StoragePool", "GroupComponent", "PartComponent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching StoragePool instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return storagePoolInstances;
    }
    
    /**
     * Volumes allocated from the pool at cop. The pool is the Antecedent and the volumes the
     * Dependent of CIM_AllocatedFromStoragePool, so cop must be a pool path, not an array path.
     */
    public List<CIMInstance> fetchStorageVolume(final CIMObjectPath cop) {
        List<CIMInstance> storageVolumeInstances = null;
        try {
            if (this.client != null) {
                storageVolumeInstances = this.getAssociatedInstances(cop, "CIM_AllocatedFromStoragePool", "CIM_StorageVolume", "Antecedent", "Dependent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching Storage Volume for the COP = " + cop);
            this.out.throwing(e);
        }
        return storageVolumeInstances;
    }
    
    /**
     * Power supplies belonging to the system at cop through CIM_SystemDevice.
     */
    public List<CIMInstance> fetchPowersupply(final CIMObjectPath cop) {
        List<CIMInstance> softwareInstances = null;
        try {
            if (this.client != null) {
                softwareInstances = this.getAssociatedInstances(cop, "CIM_SystemDevice", "CIM_PowerSupply", "GroupComponent", "PartComponent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching fetchPowersupply for the COP = " + cop);
            this.out.throwing(e);
        }
        return softwareInstances;
    }
    
    /**
     * Fans belonging to the system at cop through CIM_SystemDevice.
     */
    public List<CIMInstance> fetchfanDetails(final CIMObjectPath cop) {
        List<CIMInstance> softwareInstances = null;
        try {
            if (this.client != null) {
                softwareInstances = this.getAssociatedInstances(cop, "CIM_SystemDevice", "CIM_Fan", "GroupComponent", "PartComponent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching fetchfanDetails for the COP = " + cop);
            this.out.throwing(e);
        }
        return softwareInstances;
    }
    
    /**
     * Uses a multiplier of 1, so each MaxMediaSize value is summed as reported.
     */
    public Properties getArrayCapacity(final CIMObjectPath arrayCOP) throws Exception {
        return this.getArrayCapacity(arrayCOP, 1L);
    }
    
    /**
     * Returns five figures as decimal strings under SYSTEM_CAPACITY, CONFIG_CAPACITY,
     * USED_CAPACITY, FREE_CAPACITY and NO_OF_DRIVES. The InTB locals hold raw products and sums
     * with no unit scaling applied. Each figure stays 0 when its query returns null. Query
     * failures are only logged, so a partial answer comes back as smaller numbers rather than an
     * error.
     */
    public Properties getArrayCapacity(final CIMObjectPath arrayCOP, final long maxMediaMultiplier) throws Exception {
        this.out.info("Array COP :: " + arrayCOP);
        int driveCount = 0;
        long systemCapacityInTB = 0L;
        long configuredCapacityInTB = 0L;
        long usedCapacityInTB = 0L;
        long freeCapacityInTB = 0L;
        final List<CIMInstance> ddInstances = this.fetchDDInstances(arrayCOP);
        if (ddInstances != null && !ddInstances.isEmpty()) {
            for (final CIMInstance ddInstance : ddInstances) {
                // Drives without MaxMediaSize are sized from their media extents. Each extent adds
                // BlockSize × NumberOfBlocks, for example 512 × 2,000,000 = 1,024,000,000. A drive
                // whose extent query returns null adds nothing but is still counted.
                if (ddInstance.getProperty("MaxMediaSize") == null) {
                    final CIMObjectPath ddPath = ddInstance.getObjectPath();
                    final List<CIMInstance> extentInstances = this.fetchStorageExtent(ddPath);
                    if (extentInstances != null) {
                        for (final CIMInstance extentInstance : extentInstances) {
                            final long blockSize = this.getCIMPropertyLongValue(extentInstance, "BlockSize");
                            final long totalBlocks = this.getCIMPropertyLongValue(extentInstance, "NumberOfBlocks");
                            systemCapacityInTB += this.convertBlocksToBytes(totalBlocks, blockSize);
                        }
                    }
                }
                else {
                    // A drive that has MaxMediaSize adds that value times maxMediaMultiplier. For
                    // example, 900,000 with multiplier 1024 adds 921,600,000.
                    systemCapacityInTB += this.convertBlocksToBytes(this.getCIMPropertyLongValue(ddInstance, "MaxMediaSize"), maxMediaMultiplier);
                }
                // Incremented for every drive returned, whichever branch sized it.
                ++driveCount;
            }
        }
        final List<CIMInstance> spInstances = this.fetchStoragePool(arrayCOP);
        if (spInstances != null) {
            for (final CIMInstance spInstance : spInstances) {
                final String primordial = this.getCIMPropertyValue(spInstance, "Primordial");
                // Only pools whose Primordial reads "false", in any case, are summed. A missing
                // property reads "Not Available" and is skipped along with the primordial pools.
                // TotalManagedSpace and RemainingManagedSpace go through the one-argument
                // converter, which leaves them unchanged.
                if (primordial != null && primordial.toLowerCase().equals("false")) {
                    configuredCapacityInTB += this.convertBlocksToBytes(this.getCIMPropertyLongValue(spInstance, "TotalManagedSpace"));
                    freeCapacityInTB += this.convertBlocksToBytes(this.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace"));
                }
            }
            // Used is configured minus free across those pools, for example 10,000 − 4,000 =
            // 6,000. It stays 0 when the pool query returns null.
            usedCapacityInTB = configuredCapacityInTB - freeCapacityInTB;
        }
        final Properties props = new Properties();
        props.setProperty("SYSTEM_CAPACITY", String.valueOf(systemCapacityInTB));
        props.setProperty("CONFIG_CAPACITY", String.valueOf(configuredCapacityInTB));
        props.setProperty("USED_CAPACITY", String.valueOf(usedCapacityInTB));
        props.setProperty("FREE_CAPACITY", String.valueOf(freeCapacityInTB));
        props.setProperty("NO_OF_DRIVES", String.valueOf(driveCount));
        return props;
    }
    
    /**
     * The one-argument form multiplies by 1, so it returns totalBlocks unchanged.
     */
    public long convertBlocksToBytes(final long totalBlocks) {
        return this.convertBlocksToBytes(totalBlocks, 1L);
    }
    
    /**
     * Returns the plain long product of the two arguments, for example 4096 × 250,000 =
     * 1,024,000,000.
     */
    public long convertBlocksToBytes(final long totalBlocks, final long blockSize) {
        long result = 0L;
        try {
            result = totalBlocks * blockSize;
        }
        catch (final Exception ex) {
            this.out.warning("Exception while trying to convert Blocks to Bytes. Total Blocks = " + totalBlocks + ". Block Size = " + blockSize + ". Message = " + ex.getMessage());
            this.out.throwing(ex);
        }
        return result;
    }
    
    /**
     * Divides ioTimeCounter by totalIO × 10000 as a double. For example, a counter of 250,000 over
     * 5 IOs gives 250000 / 50000 = 5.0. If either argument is 0 the method returns 0.0 before
     * dividing.
     */
    public double calculateAverageResponseTime(final long totalIO, final long ioTimeCounter) {
        if (totalIO == 0L || ioTimeCounter == 0L) {
            return 0.0;
        }
        return (double)ioTimeCounter / (totalIO * 10000L);
    }
    
    /**
     * Same pattern as enumerateInstance but for one fixed class name, with the same null and
     * exception handling.
     */
    public List<CIMInstance> enumerateparentDiskInstance() {
        List<CIMInstance> instances = null;
        try {
            if (this.client != null) {
                final Enumeration<CIMInstance> instance = this.client.enumerateInstances(new CIMObjectPath("HuaSy_DiskDrive"), true, false, false, false, null);
                if (instance != null) {
                    instances = Collections.list(instance);
                }
            }
            else {
                this.out.warning("Client Connection is null");
            }
        }
        catch (final Exception e) {
            this.out.throwing(e);
            this.setException(e);
        }
        return instances;
    }
    
    /**
     * SCSI protocol controllers that expose the volume at cop. The volume is the Dependent of
     * CIM_ProtocolControllerForUnit and the controllers the Antecedent. This is the first step of
     * setVolumeToHostUsingHardwareId.
     */
    public List<CIMInstance> fetchSCSIProtocolControllerUnit(final CIMObjectPath cop) {
        List<CIMInstance> scsiPCUInstances = null;
        try {
            if (this.client != null) {
                scsiPCUInstances = this.getAssociatedInstances(cop, "CIM_ProtocolControllerForUnit", "CIM_SCSIProtocolController", "Dependent", "Antecedent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching SCSI Protocol Controller Unit instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return scsiPCUInstances;
    }
    
    /**
     * SCSI protocol endpoints available for the controller at cop, going from ManagedElement to
     * AvailableSAP in CIM_SAPAvailableForElement.
     */
    public List<CIMInstance> fetchProtocolEndPoint(final CIMObjectPath cop) {
        List<CIMInstance> protocolEPInstances = null;
        try {
            if (this.client != null) {
                protocolEPInstances = this.getAssociatedInstances(cop, "CIM_SAPAvailableForElement", "CIM_SCSIProtocolEndpoint", "ManagedElement", "AvailableSAP", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching Protocol End Point instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return protocolEPInstances;
    }
    
    /**
     * Logical ports that implement the endpoint at cop, the endpoint being the Dependent of
     * CIM_DeviceSAPImplementation.
     */
    public List<CIMInstance> fetchPortFromDeviceSAP(final CIMObjectPath cop) {
        List<CIMInstance> protocolEPInstances = null;
        try {
            if (this.client != null) {
                protocolEPInstances = this.getAssociatedInstances(cop, "CIM_DeviceSAPImplementation", "CIM_LogicalPort", "Dependent", "Antecedent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching Port From Device SAP instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return protocolEPInstances;
    }
    
    /**
     * Privileges whose TargetElement in CIM_AuthorizedTarget is the controller at cop.
     */
    public List<CIMInstance> fetchAuthorizedTarget(final CIMObjectPath cop) {
        List<CIMInstance> targetInstances = null;
        try {
            if (this.client != null) {
                targetInstances = this.getAssociatedInstances(cop, "CIM_AuthorizedTarget", "CIM_AuthorizedPrivilege", "TargetElement", "Privilege", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching Authorized Target instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return targetInstances;
    }
    
    /**
     * Hardware IDs granted the privilege at cop through CIM_AuthorizedSubject.
     * setVolumeToHostUsingHardwareId turns each one into a host entry.
     */
    public List<CIMInstance> fetchStorageHardwareID(final CIMObjectPath cop) {
        List<CIMInstance> storageIdInstances = null;
        try {
            if (this.client != null) {
                storageIdInstances = this.getAssociatedInstances(cop, "CIM_AuthorizedSubject", "CIM_StorageHardwareID", "Privilege", "PrivilegedElement", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching Storage Id instance for the COP = " + cop);
            this.out.throwing(e);
        }
        return storageIdInstances;
    }
    
    /**
     * Maps a volume to the hosts allowed to reach it. For each controller, it collects hardware
     * IDs reached through the controller's privileges into a map. It then walks the controller's
     * endpoints to their ports and registers one HostComponent for every port and host ID pair.
     * parentId, parentName and parentComponentType are copied onto every component unchanged. The
     * registration key joins controller Name, host id, port device id and parentName with no
     * separator, so the same four values always give the same key.
     */
    public void setVolumeToHostUsingHardwareId(final StorageObject obj, final CIMObjectPath volumePath, final String parentId, final String parentName, final int parentComponentType) throws Exception {
        final List<CIMInstance> scsiPCUList = this.fetchSCSIProtocolControllerUnit(volumePath);
        if (scsiPCUList != null && !scsiPCUList.isEmpty()) {
            for (final CIMInstance scsiPCUInstance : scsiPCUList) {
                final CIMObjectPath scsiPCUInstancePath = scsiPCUInstance.getObjectPath();
                // Created fresh for each controller, so hosts found through one controller are
                // never attached to another controller's ports. Keyed by storage ID, so a hardware
                // ID reached through two privileges appears once and keeps the last name read.
                final Map<String, String> hostList = new HashMap<String, String>();
                final List<CIMInstance> authorizedTgtInstances = this.fetchAuthorizedTarget(scsiPCUInstancePath);
                if (authorizedTgtInstances != null) {
                    // A controller whose privilege list is null or empty is skipped entirely,
                    // endpoints included, so nothing is registered for it.
                    if (authorizedTgtInstances.isEmpty()) {
                        continue;
                    }
                    for (final CIMInstance authtargetInst : authorizedTgtInstances) {
                        final List<CIMInstance> storageIdInstances = this.fetchStorageHardwareID(authtargetInst.getObjectPath());
                        if (storageIdInstances != null) {
                            // A privilege with no hardware IDs moves on to the next privilege. The
                            // endpoint walk for this controller still runs afterwards.
                            if (storageIdInstances.isEmpty()) {
                                continue;
                            }
                            for (final CIMInstance storageIdInstance : storageIdInstances) {
                                this.out.info(storageIdInstance.toString());
                                try {
                                    String name = this.getCIMPropertyValue(storageIdInstance, "ElementName");
                                    String storageId = this.getCIMPropertyValue(storageIdInstance, "StorageID");
                                    final String instId = this.getCIMPropertyValue(storageIdInstance, "InstanceID");
                                    // Takes StorageID, then InstanceID, then ElementName, each
                                    // only when the one before is null. The display name falls
                                    // back to the chosen ID the same way.
                                    storageId = ((storageId == null) ? ((instId != null) ? instId : ((name != null) ? name : null)) : storageId);
                                    if (storageId == null) {
                                        continue;
                                    }
                                    name = ((name == null) ? storageId : name);
                                    hostList.put(storageId, name);
                                }
                                catch (final Exception e) {
                                    this.out.throwing(e);
                                }
                            }
                        }
                    }
                    final List<CIMInstance> endPointList = this.fetchProtocolEndPoint(scsiPCUInstancePath);
                    if (endPointList != null) {
                        // With no endpoints the walk moves on to the next controller, and the
                        // hosts collected for this one are dropped with its map.
                        if (endPointList.isEmpty()) {
                            continue;
                        }
                        for (final CIMInstance endPointInstance : endPointList) {
                            final CIMObjectPath endPointPath = endPointInstance.getObjectPath();
                            final List<CIMInstance> portList = this.fetchPortFromDeviceSAP(endPointPath);
                            if (portList == null) {
                                continue;
                            }
                            if (portList.isEmpty()) {
                                continue;
                            }
                            // Registers the cross product of ports and host IDs: 2 ports and 3
                            // host IDs give 6 components. An empty map registers nothing even when
                            // ports exist.
                            for (final CIMInstance portInstance : portList) {
                                for (final String id : hostList.keySet()) {
                                    final HostComponent host = new HostComponent();
                                    host.id = id;
                                    host.host_wwn = host.id;
                                    host.name = hostList.get(id);
                                    host.parentName = parentName;
                                    host.parentComponentType = parentComponentType;
                                    host.parentId = parentId;
                                    // Connection type, role and status come from the endpoint, not
                                    // the port or host, so every host on one endpoint shares them.
                                    // Unrecognised integers map to "Other", "Unknown" and "OK"
                                    // through the tables below.
                                    host.connectionType = this.getConnectionType(this.getCIMPropertyIntValue(endPointInstance, "ConnectionType"));
                                    host.role = this.getEndPointRole(this.getCIMPropertyIntValue(endPointInstance, "Role"));
                                    host.connectionStatus = this.getHealthState(this.getCIMPropertyIntValue(endPointInstance, "HealthState"));
                                    // Prefers the port's DeviceID and reads Name only when that
                                    // read is null.
                                    host.portDeviceId = ((this.getCIMPropertyValue(portInstance, "DeviceID") == null) ? this.getCIMPropertyValue(portInstance, "Name") : this.getCIMPropertyValue(portInstance, "DeviceID"));
                                    final String protocolControllerId = this.getCIMPropertyValue(scsiPCUInstance, "Name");
                                    // For example, controller "C1", host "H1", port "P0" and
                                    // parent "A" give the key "C1H1P0A".
                                    obj.registerComponent(protocolControllerId + host.id + host.portDeviceId + parentName, host);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Codes 2 to 4 have labels; anything else gives "Unknown".
     */
    public String getEndPointRole(final int roleValue) {
        String role = "Unknown";
        switch (roleValue) {
            case 2: {
                role = "Initiator";
                break;
            }
            case 3: {
                role = "Target";
                break;
            }
            case 4: {
                role = "Both Initiator and Target";
                break;
            }
        }
        return role;
    }
    
    /**
     * Codes 2 to 9 have labels; 0, 1 and any other value give "Other".
     */
    public String getConnectionType(final int connectionType) {
        String type = "Other";
        switch (connectionType) {
            case 2: {
                type = "Fibre Channel";
                break;
            }
            case 3: {
                type = "Parallel SCSI";
                break;
            }
            case 4: {
                type = "SSA";
                break;
            }
            case 5: {
                type = "IEEE 1394";
                break;
            }
            case 6: {
                type = "RDMA";
                break;
            }
            case 7: {
                type = "iSCSI";
                break;
            }
            case 8: {
                type = "SAS";
                break;
            }
            case 9: {
                type = "ADT";
                break;
            }
        }
        return type;
    }
    
    /**
     * Parses a CIM datetime string, takes its calendar's epoch milliseconds and formats them with
     * ReportUtil's default time format. Any exception in parsing or formatting is logged, and "Not
     * Available" is returned.
     */
    public String convertCIMDateTimeToDate(final String dateTime) throws Exception {
        String sanDate = "Not Available";
        try {
            sanDate = ReportUtil.getInstance().formatDefaultTime(new CIMDateTime(dateTime).getCalendar().getTimeInMillis());
        }
        catch (final Exception e) {
            this.out.throwing(e);
        }
        return sanDate;
    }
    
    /**
     * Returns the epoch milliseconds of the CIM datetime string, or -1 when parsing throws. The
     * rate computations pass this value straight to the performance helper, so an unparsable
     * StatisticTime reaches it as -1.
     */
    public long convertCIMDateTimeToMS(final String dateTime) throws Exception {
        long sanDate = -1L;
        try {
            sanDate = new CIMDateTime(dateTime).getCalendar().getTimeInMillis();
        }
        catch (final Exception e) {
            this.out.throwing(e);
        }
        return sanDate;
    }
    
    /**
     * Location of the physical element at cop, through CIM_PhysicalElementLocation from Element to
     * PhysicalLocation.
     */
    public List<CIMInstance> fetchLocation(final CIMObjectPath cop) {
        List<CIMInstance> locationInstances = null;
        try {
            if (this.client != null) {
                locationInstances = this.getAssociatedInstances(cop, "CIM_PhysicalElementLocation", "CIM_Location", "Element", "PhysicalLocation", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching Location for the COP = " + cop);
            this.out.throwing(e);
        }
        return locationInstances;
    }
    
    /**
     * Chassis contained in the element at cop through CIM_Container. There is no client check
     * here; getAssociatedInstances warns and returns null itself.
     */
    public List<CIMInstance> fetchEnclosures(final CIMObjectPath cop) {
        List<CIMInstance> diskEnclosures = null;
        try {
            diskEnclosures = this.getAssociatedInstances(cop, "CIM_Container", "CIM_Chassis", "GroupComponent", "PartComponent", false, false, null);
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching the Disk Enclosures for the COP =" + cop);
            this.out.throwing(e);
        }
        return diskEnclosures;
    }
    
    /**
     * Batteries that are system devices of cop, with the same client handling as fetchEnclosures.
     */
    public List<CIMInstance> fetchBattery(final CIMObjectPath cop) {
        List<CIMInstance> batteryList = null;
        try {
            batteryList = this.getAssociatedInstances(cop, "CIM_SystemDevice", "CIM_Battery", "GroupComponent", "PartComponent", false, false, null);
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetching the Battery for the COP =" + cop);
            this.out.throwing(e);
        }
        return batteryList;
    }
    
    /**
     * Parses the text as an int. Non-numeric or null input is caught, logged as a warning, and
     * gives "Not Available". Code 1 and any unlisted number also give "Not Available", while 0
     * gives "Unknown".
     */
    public String getCageType(final String input) {
        String cageType = "Not Available";
        int index = -1;
        try {
            index = Integer.parseInt(input);
            switch (index) {
                case 0: {
                    cageType = "Unknown";
                    break;
                }
                case 2: {
                    cageType = "DC1";
                    break;
                }
                case 3: {
                    cageType = "DC2";
                    break;
                }
                case 4: {
                    cageType = "DC3";
                    break;
                }
                case 5: {
                    cageType = "DC4";
                    break;
                }
                case 6: {
                    cageType = "DCS1";
                    break;
                }
                case 7: {
                    cageType = "DCS2";
                    break;
                }
                case 8: {
                    cageType = "DCN1";
                    break;
                }
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while trying to find the Cage Type. Message = " + e.getMessage());
            this.out.throwing(e);
        }
        return cageType;
    }
    
    /**
     * Codes 0 to 2 have labels. Anything else, or unparsable text, gives "Not Available".
     */
    public String getCageSubType(final String input) {
        String cageSubType = "Not Available";
        int index = -1;
        try {
            index = Integer.parseInt(input);
            switch (index) {
                case 0: {
                    cageSubType = "FC";
                    break;
                }
                case 1: {
                    cageSubType = "Nearline";
                    break;
                }
                case 2: {
                    cageSubType = "ALPHAFC";
                    break;
                }
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while trying to find the Cage Sub Type. Message = " + e.getMessage());
            this.out.throwing(e);
        }
        return cageSubType;
    }
    
    /**
     * Codes 0 to 7 have labels. Code 7, unlisted numbers and unparsable input all end as "Not
     * Available", so the result alone does not tell these cases apart.
     */
    public String getDC3DriveCageTempSensorState(final String input) throws Exception {
        String sensorState = "Not Available";
        int index = -1;
        try {
            index = Integer.parseInt(input);
            switch (index) {
                case 0: {
                    sensorState = "Unknown";
                    break;
                }
                case 1: {
                    sensorState = "OK";
                    break;
                }
                case 2: {
                    sensorState = "Over Threshold";
                    break;
                }
                case 3: {
                    sensorState = "Over/Under Threshold";
                    break;
                }
                case 4: {
                    sensorState = "Communication Error";
                    break;
                }
                case 5: {
                    sensorState = "Not Present";
                    break;
                }
                case 6: {
                    sensorState = "IM Sync Failed";
                    break;
                }
                case 7: {
                    sensorState = "Not Available";
                    break;
                }
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while trying to find the DC Drive Cage Temperature Sensor State. Message = " + e.getMessage());
            this.out.throwing(e);
        }
        return sensorState;
    }
    
    /**
     * Power supplies that the package at cop depends on, through CIM_PackageDependency with cop as
     * the Dependent.
     */
    public List<CIMInstance> fetchAssociatedPowersupply(final CIMObjectPath cop) {
        List<CIMInstance> pwInstances = null;
        try {
            if (this.client != null) {
                pwInstances = this.getAssociatedInstances(cop, "CIM_PackageDependency", "CIM_PowerSupply", "Dependent", "Antecedent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetchAssociatedPowersupply for the COP = " + cop);
            this.out.throwing(e);
        }
        return pwInstances;
    }
    
    /**
     * Physical package that realises the element at cop, reached through CIM_Realizes with cop as
     * the Dependent.
     */
    public List<CIMInstance> fetchAssociatedPhysicalPackage(final CIMObjectPath cop) {
        List<CIMInstance> pwInstances = null;
        try {
            if (this.client != null) {
                pwInstances = this.getAssociatedInstances(cop, "CIM_Realizes", "CIM_PhysicalPackage", "Dependent", "Antecedent", false, false, null);
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while fetchAssociatedPhysicalPackage for the COP = " + cop);
            this.out.throwing(e);
        }
        return pwInstances;
    }
    
    /**
     * Classifies operational-status text without regard to case; checks run in order and the first
     * match wins. "lost communication", "non-recoverable error", or text equal to "offline" give
     * "offline". Otherwise "stopped", "dormant", "aborted", "no contact", "quiesced", or any other
     * text containing "offline" give "spare". Anything else stays "online". For example, "Offline"
     * gives "offline" but "Offline Pending" gives "spare". A null status throws
     * NullPointerException.
     */
    public String getOnlineStateFromOperStatus(final String status) {
        String severity = "online";
        final String operStatus = status.toLowerCase();
    spareCheck:
        {
            if (operStatus.contains("lost communication") || operStatus.contains("non-recoverable error") || operStatus.equalsIgnoreCase("offline")) {
                severity = "offline";
            }
            else if (operStatus.contains("stopped") || operStatus.contains("dormant") || operStatus.contains("aborted") || operStatus.contains("offline") || operStatus.contains("no contact") || operStatus.contains("quiesced")) {
                // Leaving the labelled block skips the return below and reaches the "spare"
                // assignment after it.
                break spareCheck;
            }
            return severity;
        }
        severity = "spare";
        return severity;
    }
    
    /**
     * Codes 1 to 13 have labels; 0 and any other value give "Not Available".
     */
    public String getBatteryStatus(final int index) throws Exception {
        String batteryStatus = "Not Available";
        try {
            switch (index) {
                case 1: {
                    batteryStatus = "Other";
                    break;
                }
                case 2: {
                    batteryStatus = "Unknown";
                    break;
                }
                case 3: {
                    batteryStatus = "Fully Charged";
                    break;
                }
                case 4: {
                    batteryStatus = "Low";
                    break;
                }
                case 5: {
                    batteryStatus = "Crtical";
                    break;
                }
                case 6: {
                    batteryStatus = "Charging";
                    break;
                }
                case 7: {
                    batteryStatus = "Charging and High";
                    break;
                }
                case 8: {
                    batteryStatus = "Charging and Low";
                    break;
                }
                case 9: {
                    batteryStatus = "Charging and Critical";
                    break;
                }
                case 10: {
                    batteryStatus = "Undefined";
                    break;
                }
                case 11: {
                    batteryStatus = "Partially Charged";
                    break;
                }
                case 12: {
                    batteryStatus = "Learning";
                    break;
                }
                case 13: {
                    batteryStatus = "Overcharged";
                    break;
                }
            }
        }
        catch (final Exception e) {
            this.out.warning("Exception while identifying the Battery Status. Message = " + e.getMessage());
            this.out.throwing(e);
        }
        return batteryStatus;
    }
    
    /**
     * Codes 0 and 2 to 7 have labels; 1 and unlisted values give "Not Available".
     */
    public String getEMCLastSyncType(final int index) throws Exception {
        String lastSyncComponent = "Not Available";
        switch (index) {
            case 0: {
                lastSyncComponent = "None";
                break;
            }
            case 2: {
                lastSyncComponent = "Adapters";
                break;
            }
            case 3: {
                lastSyncComponent = "Devices";
                break;
            }
            case 4: {
                lastSyncComponent = "Clones";
                break;
            }
            case 5: {
                lastSyncComponent = "Snaps";
                break;
            }
            case 6: {
                lastSyncComponent = "Remote";
                break;
            }
            case 7: {
                lastSyncComponent = "Connections";
                break;
            }
        }
        return lastSyncComponent;
    }
    
    /**
     * Defaults run the other way from the neighbouring tables. Code 0 maps to "Not Available",
     * while unlisted codes, 1 included, give "Unknown".
     */
    public String getEMCProtocol(final int index) throws Exception {
        String emcProtocol = "Unknown";
        switch (index) {
            case 0: {
                emcProtocol = "Not Available";
                break;
            }
            case 2: {
                emcProtocol = "Other";
                break;
            }
            case 3: {
                emcProtocol = "Mixed";
                break;
            }
            case 4: {
                emcProtocol = "SCSI";
                break;
            }
            case 5: {
                emcProtocol = "iSCSI";
                break;
            }
            case 6: {
                emcProtocol = "ESCON";
                break;
            }
            case 7: {
                emcProtocol = "FICON";
                break;
            }
            case 8: {
                emcProtocol = "IP";
                break;
            }
        }
        return emcProtocol;
    }
    
    /**
     * Codes 0 to 4 have labels. Code 1 and any unlisted value both give "Other".
     */
    public String getDiskType(final int disktype) {
        String type = "Other";
        switch (disktype) {
            case 0: {
                type = "Unknown";
                break;
            }
            case 1: {
                type = "Other";
                break;
            }
            case 2: {
                type = "Hard Disk Drive";
                break;
            }
            case 3: {
                type = "Solid State Drive";
                break;
            }
            case 4: {
                type = "Hybrid";
                break;
            }
        }
        return type;
    }
    
    /**
     * Joins elements with the separator between them and none at the ends. ["a","b","c"] with "-"
     * gives "a-b-c", a single element gives just that element, and an empty vector gives "".
     * Elements are appended by their string form, so a null element appears as "null". A null
     * vector throws NullPointerException.
     */
    public String convertVectorToString(final Vector vector, final String separator) throws Exception {
        final StringBuffer result = new StringBuffer();
        if (vector.size() > 0) {
            result.append(vector.get(0));
            for (int i = 1; i < vector.size(); ++i) {
                result.append(separator);
                result.append(vector.get(i));
            }
        }
        return result.toString();
    }
    
    /**
     * Static table of FC-4 codes. Unlisted codes, such as 2 and 3, give "Not Available".
     */
    public static String getFC4Type(final int index) {
        String fc4Type = "Not Available";
        switch (index) {
            case 0: {
                fc4Type = "Unknown";
                break;
            }
            case 1: {
                fc4Type = "Other";
                break;
            }
            case 4: {
                fc4Type = "ISO/IEC 8802 - 2 LLC";
                break;
            }
            case 5: {
                fc4Type = "IP over FC";
                break;
            }
            case 8: {
                fc4Type = "SCSI - FCP";
                break;
            }
            case 9: {
                fc4Type = "SCSI - GPP";
                break;
            }
            case 17: {
                fc4Type = "IPI - 3 Master";
                break;
            }
            case 18: {
                fc4Type = "IPI - 3 Slave";
                break;
            }
            case 19: {
                fc4Type = "IPI - 3 Peer";
                break;
            }
            case 21: {
                fc4Type = "CP IPI - 3 Master";
                break;
            }
            case 22: {
                fc4Type = "CP IPI - 3 Slave";
                break;
            }
            case 23: {
                fc4Type = "CP IPI - 3 Peer";
                break;
            }
            case 25: {
                fc4Type = "SBCCS Channel";
                break;
            }
            case 26: {
                fc4Type = "SBCCS Control Unit";
                break;
            }
            case 27: {
                fc4Type = "FC-SB-2 Channel";
                break;
            }
            case 28: {
                fc4Type = "FC-SB-2 Control Unit";
                break;
            }
            case 32: {
                fc4Type = "Fibre Channel Services (FC-GS, FC-GS-2, FC-GS-3)";
                break;
            }
            case 34: {
                fc4Type = "FC-SW";
                break;
            }
            case 36: {
                fc4Type = "FC - SNMP";
                break;
            }
            case 64: {
                fc4Type = "HIPPI - FP";
                break;
            }
            case 80: {
                fc4Type = "BBL Control";
                break;
            }
            case 81: {
                fc4Type = "BBL FDDI Encapsulated LAN PDU";
                break;
            }
            case 82: {
                fc4Type = "BBL 802.3 Encapsulated LAN PDU";
                break;
            }
            case 88: {
                fc4Type = "FC - VI";
                break;
            }
            case 96: {
                fc4Type = "FC - AV";
                break;
            }
        }
        return fc4Type;
    }
    
    /**
     * Labels ElementType codes using the constants above plus the literals 9 and 11. Codes 0, 1
     * and anything above 12 give "Unknown".
     */
    public String getStatsClassType(final int elementType) {
        String type = "Unknown";
        switch (elementType) {
            case ARRAY_STAT_TYPE: {
                type = "Computer System";
                break;
            }
            case FE_CONTROLLER_STATS_TYPE: {
                type = "Front-end Computer System";
                break;
            }
            case CONTROLLER_STAT_TYPE: {
                type = "Peer Computer System";
                break;
            }
            case BE_CONTROLLER_STATS_TYPE: {
                type = "Back-end Computer System";
                break;
            }
            case FE_PORT_STAT_TYPE: {
                type = "Front-end Port";
                break;
            }
            case BE_PORT_STAT_TYPE: {
                type = "Back-end Port";
                break;
            }
            case VOLUME_STAT_TYPE: {
                type = "Volume";
                break;
            }
            case 9: {
                type = "Extent";
                break;
            }
            case DISK_STAT_TYPE: {
                type = "Disk Drive";
                break;
            }
            case 11: {
                type = "Arbitrary LUs";
                break;
            }
            case RRGROUP_STATS_TYPE: {
                type = "Remote Replica Group";
                break;
            }
        }
        return type;
    }
    
    /**
     * Parses each element's string form as an int, maps it through
     * getFCPortOtherOperationalStatus, and joins the results with "-", so ["3","9"] gives
     * "OK-Offline". A null vector gives "". A non-numeric element throws NumberFormatException to
     * the caller.
     */
    public String getFCOtherOperationalStatus(final Vector vec) throws Exception {
        final Vector result = new Vector();
        if (vec != null) {
            for (int size = vec.size(), i = 0; i < size; ++i) {
                final int index = Integer.parseInt(vec.get(i).toString());
                result.add(this.getFCPortOtherOperationalStatus(index));
            }
        }
        return this.convertVectorToString(result, "-");
    }
    
    /**
     * Codes 0 to 4 and 7 to 13 have labels. Codes 5 and 6, negatives, and anything above 13 return
     * "OK", the same text as code 3.
     */
    public String getFCPortOtherOperationalStatus(final int index) {
        switch (index) {
            case 0: {
                return "Config Wait";
            }
            case 1: {
                return "Alpa Wait";
            }
            case 2: {
                return "Login Wait";
            }
            case 3: {
                return "OK";
            }
            case 4: {
                return "Loss Sync";
            }
            case 7: {
                return "Nonparticipate";
            }
            case 8: {
                return "Core Dump";
            }
            case 9: {
                return "Offline";
            }
            case 10: {
                return "FW Dead";
            }
            case 11: {
                return "Link Idle For Reset";
            }
            case 12: {
                return "DHCP In Progress";
            }
            case 13: {
                return "Pending Reset";
            }
            default: {
                return "OK";
            }
        }
    }
    
    /**
     * Counter-rate path shared by the compute methods. The StorageMonitorCache for (moid,
     * graphName) is fetched once, and each instance's cached entry is looked up by its stats name.
     * That name is also the sdco key, so getInstanceNameForStats must give the same name on every
     * poll for earlier readings to be found. A null list or null sdco returns sdco as given.
     */
    public StorageDataCollectionObject computeTotalIORate(final long moid, final String modelId, final StorageDataCollectionObject sdco, final List<CIMInstance> statsInstanceList) {
        try {
            if (statsInstanceList == null || sdco == null) {
                OpManagerLogger.printLog(1, "Stats instance is null");
                return sdco;
            }
            final StorageSMIPerformanceutil sspu = StorageSMIPerformanceutil.getInstance();
            final StorageMonitorCache smc = sspu.getMonitorCache(moid, sdco.graphName);
            for (final CIMInstance statsInstance : statsInstanceList) {
                try {
                    OpManagerLogger.printLog(1, "Stats instance is : for computeTotalIORate is : " + statsInstance.toString());
                    final String instanceName = this.getInstanceNameForStats(statsInstance, modelId);
                    // A missing TotalIOs reads "Not Available", which the BigInteger constructor
                    // rejects with NumberFormatException. The per-instance catch logs it and moves
                    // on, so one bad instance does not drop the others.
                    final BigInteger currentTotalIO = new BigInteger(this.getCIMPropertyValue(statsInstance, "TotalIOs"));
                    final long timeInMs = this.convertCIMDateTimeToMS(this.getCIMPropertyValue(statsInstance, "StatisticTime"));
                    // The helper gets the current TotalIOs counter, the StatisticTime in
                    // milliseconds, and the cached entry, with "TotalIOs" naming the counter.
                    final BigInteger ioRate = sspu.computeTotalRate(moid, sdco.graphName, currentTotalIO, timeInMs, instanceName, smc.get(instanceName), "TotalIOs");
                    // A null result adds nothing for this instance.
                    if (ioRate == null) {
                        continue;
                    }
                    sdco.addMapToList(instanceName, ioRate);
                }
                catch (final Exception ex) {
                    this.out.throwing(ex);
                }
            }
        }
        catch (final Exception ex) {
            this.out.throwing(ex);
        }
        return sdco;
    }
    
    /**
     * Read share of IOs. ReadIOs and TotalIOs go to computePercentRead with the cached entry; no
     * timestamp is read. Per-instance failures and null results are handled as in
     * computeTotalIORate.
     */
    public StorageDataCollectionObject computeReadPercent(final long moid, final String modelId, final StorageDataCollectionObject sdco, final List<CIMInstance> statsInstanceList) {
        try {
            if (statsInstanceList == null || sdco == null) {
                OpManagerLogger.printLog(1, "returning as statsInstanceList  : " + statsInstanceList + " sdco : " + sdco);
                return sdco;
            }
            final StorageSMIPerformanceutil sspu = StorageSMIPerformanceutil.getInstance();
            final StorageMonitorCache smc = sspu.getMonitorCache(moid, sdco.graphName);
            for (final CIMInstance statsInstance : statsInstanceList) {
                try {
                    final String instanceName = this.getInstanceNameForStats(statsInstance, modelId);
                    final BigInteger currentTotalIO = new BigInteger(this.getCIMPropertyValue(statsInstance, "TotalIOs"));
                    final BigInteger currentReadIO = new BigInteger(this.getCIMPropertyValue(statsInstance, "ReadIOs"));
                    final BigInteger readPercent = sspu.computePercentRead(moid, sdco.graphName, currentReadIO, currentTotalIO, instanceName, smc.get(instanceName));
                    if (readPercent == null) {
                        continue;
                    }
                    sdco.addMapToList(instanceName, readPercent);
                }
                catch (final Exception ex) {
                    this.out.throwing(ex);
                }
            }
        }
        catch (final Exception ex) {
            this.out.throwing(ex);
        }
        return sdco;
    }
    
    /**
     * Write share of IOs, computed like the read variant from WriteIOs and TotalIOs. It returns
     * early without logging when the list or sdco is null.
     */
    public StorageDataCollectionObject computeWritePercent(final long moid, final String modelId, final StorageDataCollectionObject sdco, final List<CIMInstance> statsInstanceList) {
        try {
            if (statsInstanceList == null || sdco == null) {
                return sdco;
            }
            final StorageSMIPerformanceutil sspu = StorageSMIPerformanceutil.getInstance();
            final StorageMonitorCache smc = sspu.getMonitorCache(moid, sdco.graphName);
            for (final CIMInstance statsInstance : statsInstanceList) {
                try {
                    final String instanceName = this.getInstanceNameForStats(statsInstance, modelId);
                    final BigInteger currentTotalIO = new BigInteger(this.getCIMPropertyValue(statsInstance, "TotalIOs"));
                    final BigInteger currentWriteIO = new BigInteger(this.getCIMPropertyValue(statsInstance, "WriteIOs"));
                    final BigInteger writePercent = sspu.computePercentWrite(moid, sdco.graphName, currentWriteIO, currentTotalIO, instanceName, smc.get(instanceName));
                    if (writePercent == null) {
                        continue;
                    }
                    sdco.addMapToList(instanceName, writePercent);
                }
                catch (final Exception ex) {
                    this.out.throwing(ex);
                }
            }
        }
        catch (final Exception ex) {
            this.out.throwing(ex);
        }
        return sdco;
    }
    
    /**
     * Average read size. KBytesRead and ReadIOs go to computeAverageReadSize with the cached
     * entry, and both counters must parse or the instance is skipped.
     */
    public StorageDataCollectionObject computeAverageReadSize(final long moid, final String modelId, final StorageDataCollectionObject sdco, final List<CIMInstance> statsInstanceList) {
        try {
            if (statsInstanceList == null || sdco == null) {
                return sdco;
            }
            final StorageSMIPerformanceutil sspu = StorageSMIPerformanceutil.getInstance();
            final StorageMonitorCache smc = sspu.getMonitorCache(moid, sdco.graphName);
            for (final CIMInstance statsInstance : statsInstanceList) {
                try {
                    final String instanceName = this.getInstanceNameForStats(statsInstance, modelId);
                    final BigInteger currentKBytesRead = new BigInteger(this.getCIMPropertyValue(statsInstance, "KBytesRead"));
                    final BigInteger currentReadIO = new BigInteger(this.getCIMPropertyValue(statsInstance, "ReadIOs"));
                    final BigInteger avgReadSize = sspu.computeAverageReadSize(moid, sdco.graphName, currentKBytesRead, currentReadIO, instanceName, smc.get(instanceName));
                    if (avgReadSize == null) {
                        continue;
                    }
                    sdco.addMapToList(instanceName, avgReadSize);
                }
                catch (final Exception ex) {
                    this.out.throwing(ex);
                }
            }
        }
        catch (final Exception ex) {
            this.out.throwing(ex);
        }
        return sdco;
    }
    
    /**
     * Computes each instance's read and write shares of total transfer as whole percentages.
     * KBytesRead 300, KBytesWritten 700 and KBytesTransferred 1000 give 30 and 70. Long division
     * truncates, so 333 of 1000 gives 33. Results are stored under the nameKey property with "+"
     * removed, plus "_Read" or "_Write".
     */
    public void calculateArrayBandwidth(final StorageDataCollectionObject sdco, final List<CIMInstance> statList, final String nameKey) {
        if (statList != null) {
            for (final CIMInstance instance : statList) {
                try {
                    final long kBytesWrite = this.getCIMPropertyLongValue(instance, "KBytesWritten");
                    final long kBytesRead = this.getCIMPropertyLongValue(instance, "KBytesRead");
                    final long kBytesTotal = this.getCIMPropertyLongValue(instance, "KBytesTransferred");
                    // A zero or missing KBytesTransferred makes this division throw
                    // ArithmeticException. The catch logs it and skips only that instance.
                    final long readBandwidth = (int)(kBytesRead * 100L / kBytesTotal);
                    final long writeBandwidth = (int)(kBytesWrite * 100L / kBytesTotal);
                    sdco.addMapToList(this.getCIMPropertyValue(instance, nameKey).replaceAll("\\+", "") + "_Read", readBandwidth);
                    sdco.addMapToList(this.getCIMPropertyValue(instance, nameKey).replaceAll("\\+", "") + "_Write", writeBandwidth);
                }
                catch (final Exception ex) {
                    this.out.throwing(ex);
                }
            }
        }
    }
    
    /**
     * General form of the bandwidth share: valueKey × 100 / totalKey, truncated, stored under the
     * nameKey property with every "+" removed. A zero total is handled as in
     * calculateArrayBandwidth.
     */
    public void calculateBandwidth(final StorageDataCollectionObject sdco, final List<CIMInstance> statList, final String nameKey, final String valueKey, final String totalKey) {
        if (statList != null) {
            for (final CIMInstance instance : statList) {
                try {
                    final long kBytescurr = this.getCIMPropertyLongValue(instance, valueKey);
                    final long kBytesTotal = this.getCIMPropertyLongValue(instance, totalKey);
                    final long bandwidth = (int)(kBytescurr * 100L / kBytesTotal);
                    sdco.addMapToList(this.getCIMPropertyValue(instance, nameKey).replaceAll("\\+", ""), bandwidth);
                }
                catch (final Exception ex) {
                    this.out.throwing(ex);
                }
            }
        }
    }
    
    /**
     * Average write size. KBytesWritten and WriteIOs go to computeAverageWriteSize with the cached
     * entry, and an instance is skipped when either fails to parse.
     */
    public StorageDataCollectionObject computeAverageWriteSize(final long moid, final String modelId, final StorageDataCollectionObject sdco, final List<CIMInstance> statsInstanceList) {
        try {
            if (statsInstanceList == null || sdco == null) {
                OpManagerLogger.printLog(1, " returnng null");
                return sdco;
            }
            final StorageSMIPerformanceutil sspu = StorageSMIPerformanceutil.getInstance();
            final StorageMonitorCache smc = sspu.getMonitorCache(moid, sdco.graphName);
            for (final CIMInstance statsInstance : statsInstanceList) {
                try {
                    final String instanceName = this.getInstanceNameForStats(statsInstance, modelId);
                    final BigInteger currentKBytesWritten = new BigInteger(this.getCIMPropertyValue(statsInstance, "KBytesWritten"));
                    final BigInteger currentWriteIO = new BigInteger(this.getCIMPropertyValue(statsInstance, "WriteIOs"));
                    final BigInteger avgReadSize = sspu.computeAverageWriteSize(moid, sdco.graphName, currentKBytesWritten, currentWriteIO, instanceName, smc.get(instanceName));
                    if (avgReadSize == null) {
                        continue;
                    }
                    sdco.addMapToList(instanceName, avgReadSize);
                }
                catch (final Exception ex) {
                    this.out.throwing(ex);
                }
            }
        }
        catch (final Exception ex) {
            this.out.throwing(ex);
        }
        return sdco;
    }
    
    /**
     * Bandwidth rate. KBytesTransferred and StatisticTime go to computeTotalRate labelled
     * "KBytesTransferred", with the same per-instance handling as computeTotalIORate.
     */
    public StorageDataCollectionObject computeTotalBandwidthRate(final long moid, final String modelId, final StorageDataCollectionObject sdco, final List<CIMInstance> statsInstanceList) {
        try {
            if (statsInstanceList == null || sdco == null) {
                return sdco;
            }
            final StorageSMIPerformanceutil sspu = StorageSMIPerformanceutil.getInstance();
            final StorageMonitorCache smc = sspu.getMonitorCache(moid, sdco.graphName);
            for (final CIMInstance statsInstance : statsInstanceList) {
                try {
                    final String instanceName = this.getInstanceNameForStats(statsInstance, modelId);
                    final BigInteger currentKBytesTransferred = new BigInteger(this.getCIMPropertyValue(statsInstance, "KBytesTransferred"));
                    final long timeInMs = this.convertCIMDateTimeToMS(this.getCIMPropertyValue(statsInstance, "StatisticTime"));
                    final BigInteger bandwidthRate = sspu.computeTotalRate(moid, sdco.graphName, currentKBytesTransferred, timeInMs, instanceName, smc.get(instanceName), "KBytesTransferred");
                    if (bandwidthRate == null) {
                        continue;
                    }
                    sdco.addMapToList(instanceName, bandwidthRate);
                }
                catch (final Exception ex) {
                    this.out.throwing(ex);
                }
            }
        }
        catch (final Exception ex) {
            this.out.throwing(ex);
        }
        return sdco;
    }
    
    /**
     * Cache hit share. ReadHitIOs, WriteHitIOs and TotalIOs go to computeTotalPercentHit, and all
     * three must parse or the instance is skipped.
     */
    public StorageDataCollectionObject computeTotalHitIO(final long moid, final String modelId, final StorageDataCollectionObject sdco, final List<CIMInstance> statsInstanceList) {
        try {
            if (statsInstanceList == null || sdco == null) {
                return sdco;
            }
            final StorageSMIPerformanceutil sspu = StorageSMIPerformanceutil.getInstance();
            final StorageMonitorCache smc = sspu.getMonitorCache(moid, sdco.graphName);
            for (final CIMInstance statsInstance : statsInstanceList) {
                try {
                    final String instanceName = this.getInstanceNameForStats(statsInstance, modelId);
                    final BigInteger currentReadHitIOs = new BigInteger(this.getCIMPropertyValue(statsInstance, "ReadHitIOs"));
                    final BigInteger currentWriteHitIOs = new BigInteger(this.getCIMPropertyValue(statsInstance, "WriteHitIOs"));
                    final BigInteger currentTotalIO = new BigInteger(this.getCIMPropertyValue(statsInstance, "TotalIOs"));
                    final BigInteger totalHitIORate = sspu.computeTotalPercentHit(moid, sdco.graphName, currentWriteHitIOs, currentReadHitIOs, currentTotalIO, instanceName, smc.get(instanceName));
                    if (totalHitIORate == null) {
                        continue;
                    }
                    sdco.addMapToList(instanceName, totalHitIORate);
                }
                catch (final Exception ex) {
                    this.out.throwing(ex);
                }
            }
        }
        catch (final Exception ex) {
            this.out.throwing(ex);
        }
        return sdco;
    }
    
    /**
     * Produces the name used as both the sdco key and the monitor cache key. It starts from the
     * trimmed ElementName. A null or blank modelId returns that name unchanged, and so does any
     * model other than "51".
     */
    private String getInstanceNameForStats(final CIMInstance statsInstance, final String modelId) {
        String instanceName = this.getCIMPropertyValue(statsInstance, "ElementName");
        if (modelId != null && !modelId.trim().isEmpty()) {
            // Model 51 reports decorated element names; strip them down to the bare component name
            if (modelId.equals("51")) {
                final int elementType = this.getCIMPropertyIntValue(statsInstance, "ElementType");
                switch (elementType) {
                    case FE_PORT_STAT_TYPE:
                    case BE_PORT_STAT_TYPE: {
                        // Removes the first "Port" and every "Statistical Data", then trims, so
                        // "Port A0 Statistical Data" gives "A0".
                        instanceName = instanceName.replaceFirst("Port", "").replace("Statistical Data", "").trim();
                        break;
                    }
                    case VOLUME_STAT_TYPE: {
                        instanceName = instanceName.replaceFirst("Volume", "").replace("Statistical Data", "").trim();
                        break;
                    }
                    case DISK_STAT_TYPE: {
                        instanceName = instanceName.replaceFirst("Disk", "").replace("Statistical Data", "").trim();
                        break;
                    }
                    default: {
                        // Other element types, and a missing ElementType read as 0, use InstanceID
                        // instead. Quotes are removed, then the text after the first ":" up to the
                        // last "-" is kept, so "sys:CTRL1-3" gives "CTRL1". With no ":" the start
                        // is 0. With no "-", as in "Not Available", substring throws
                        // StringIndexOutOfBoundsException, which the callers' per-instance catch
                        // logs and skips.
                        instanceName = this.getCIMPropertyValue(statsInstance, "InstanceID").replaceAll("\"", "");
                        instanceName = instanceName.substring(instanceName.indexOf(":") + 1, instanceName.lastIndexOf("-"));
                        break;
                    }
                }
            }
            return instanceName;
        }
        return instanceName;
    }
    
    /**
     * Closes the session, passing keepEnumeration to the client's close. The client must be set; a
     * null client throws NullPointerException here.
     */
    public void closeConnection(final boolean keepEnumeration) {
        this.client.close(keepEnumeration);
    }
    
    /**
     * Chassis codes 0 to 32 have labels, with 2, 23, 25 and 29 all giving "SMBIOS Reserved". Any
     * other value, negatives included, gives "Vendor Reserved".
     */
    public String getChassisType(final int type) {
        String toRet = "Unknown";
        switch (type) {
            case 0: {
                toRet = "Unknown";
                break;
            }
            case 1: {
                toRet = "Other";
                break;
            }
            case 2: {
                toRet = "SMBIOS Reserved";
                break;
            }
            case 3: {
                toRet = "Desktop";
                break;
            }
            case 4: {
                toRet = "Low Profile Desktop";
                break;
            }
            case 5: {
                toRet = "Pizza Box";
                break;
            }
            case 6: {
                toRet = "Mini Tower";
                break;
            }
            case 7: {
                toRet = "Tower";
                break;
            }
            case 8: {
                toRet = "Portable";
                break;
            }
            case 9: {
                toRet = "LapTop";
                break;
            }
            case 10: {
                toRet = "Notebook";
                break;
            }
            case 11: {
                toRet = "Hand Held";
                break;
            }
            case 12: {
                toRet = "Docking Station";
                break;
            }
            case 13: {
                toRet = "All in One";
                break;
            }
            case 14: {
                toRet = "Sub Notebook";
                break;
            }
            case 15: {
                toRet = "Space-Saving";
                break;
            }
            case 16: {
                toRet = "Lunch Box";
                break;
            }
            case 17: {
                toRet = "Main System Chassis";
                break;
            }
            case 18: {
                toRet = "Expansion Chassis";
                break;
            }
            case 19: {
                toRet = "SubChassis";
                break;
            }
            case 20: {
                toRet = "Bus Expansion Chassis";
                break;
            }
            case 21: {
                toRet = "Peripheral Chassis";
                break;
            }
            case 22: {
                toRet = "Storage Chassis";
                break;
            }
            case 23: {
                toRet = "SMBIOS Reserved";
                break;
            }
            case 24: {
                toRet = "Sealed-Case PC";
                break;
            }
            case 25: {
                toRet = "SMBIOS Reserved";
                break;
            }
            case 26: {
                toRet = "CompactPCI";
                break;
            }
            case 27: {
                toRet = "AdvancedTCA";
                break;
            }
            case 28: {
                toRet = "Blade Enclosure";
                break;
            }
            case 29: {
                toRet = "SMBIOS Reserved";
                break;
            }
            case 30: {
                toRet = "Tablet";
                break;
            }
            case 31: {
                toRet = "Convertible";
                break;
            }
            case 32: {
                toRet = "Detachable";
                break;
            }
            default: {
                toRet = "Vendor Reserved";
                break;
            }
        }
        return toRet;
    }
    
    /**
     * Increments totalComponent first, then at most one of online, offline or unconfigured.
     * Returns 0 for online or uncounted, 1 for offline, 2 for unconfigured. If an exception
     * follows, for example from a non-numeric first status, the total has already been incremented
     * and 0 is returned.
     */
    public int setComponentStatus(final StorageStatusSummary statSummary, final CIMInstance instance) {
        try {
            ++statSummary.totalComponent;
            final Vector vec = this.getVectorValue(instance, "OperationalStatus");
            if (vec != null && vec.size() > 0) {
                // When OperationalStatus gives a non-empty vector, only its first element decides;
                // EnabledState is not read.
                return this.setComponentStatusCount(statSummary, Integer.parseInt(vec.get(0).toString()));
            }
            final int enabledState = this.getCIMPropertyIntValue(instance, "EnabledState");
            // Without OperationalStatus, EnabledState 0, values of 11 or more, and negatives
            // through the default case count only toward the total. For the rest, 1 and 5 are
            // unconfigured, 2 and 7 to 10 online, and 3, 4 and 6 offline.
            if (enabledState == 0 || enabledState >= 11) {
                return 0;
            }
            switch (enabledState) {
                case 1:
                case 5: {
                    ++statSummary.unconfiguredComponent;
                    return 2;
                }
                default: {
                    return 0;
                }
                case 2:
                case 7:
                case 8:
                case 9:
                case 10: {
                    ++statSummary.onlineComponent;
                    return 0;
                }
                case 3:
                case 4:
                case 6: {
                    ++statSummary.offlineComponent;
                    return 1;
                }
            }
        }
        catch (final Exception ex) {
            this.out.throwing(ex);
            return 0;
        }
    }
    
    /**
     * Increments exactly one bucket. The listed online codes return 0 and the listed unconfigured
     * codes return 2. Every other value, including 0 and 3, counts as offline and returns 1.
     * Calling this directly does not touch totalComponent.
     */
    public int setComponentStatusCount(final StorageStatusSummary statSummary, final int index) {
        switch (index) {
            case 1:
            case 2:
            case 17:
            case 18:
            case 32769:
            case 32772:
            case 32777: {
                ++statSummary.onlineComponent;
                return 0;
            }
            case 6:
            case 32768:
            case 32774:
            case 32775:
            case 32776: {
                ++statSummary.unconfiguredComponent;
                return 2;
            }
            default: {
                ++statSummary.offlineComponent;
                return 1;
            }
        }
    }
    
    /**
     * Enumerates every instance of className and groups them in a map keyed by ElementType.
     * Returns null when enumeration yields null or something throws. An instance without
     * ElementType lands under key 0. Because of the merging below, callers find controllers under
     * 4 and ports under 6, never under 3, 5 or 7.
     */
    public HashMap<Integer, List<CIMInstance>> fetchStats(final String className) {
        HashMap<Integer, List<CIMInstance>> toRet = null;
        try {
            final List<CIMInstance> statsInstanceList = this.enumerateInstance(className);
            if (statsInstanceList != null) {
                toRet = new HashMap<Integer, List<CIMInstance>>();
                for (final CIMInstance instance : statsInstanceList) {
                    int elementType = this.getCIMPropertyIntValue(instance, "ElementType");
                    // Front-end and back-end controllers are grouped as controllers, back-end ports as front-end ports
                    if (FE_CONTROLLER_STATS_TYPE == elementType || BE_CONTROLLER_STATS_TYPE == elementType) {
                        elementType = CONTROLLER_STAT_TYPE;
                    }
                    else if (BE_PORT_STAT_TYPE == elementType) {
                        elementType = FE_PORT_STAT_TYPE;
                    }
                    // getOrDefault hands back a new, unattached list for a type seen for the first
                    // time, so the put is what stores it. For a type already seen it puts back the
                    // same list.
                    final List<CIMInstance> list = toRet.getOrDefault(elementType, new ArrayList<CIMInstance>());
                    list.add(instance);
                    toRet.put(elementType, list);
                }
            }
        }
        catch (final Exception ex) {
            this.out.throwing(ex);
        }
        return toRet;
    }
    
    /**
     * The range checks run before the switch. 32768 to 65535 give "Vendor Reserved" and 17 to
     * 32767 "DMTF Reserved", while 1 to 16 have labels. Code 0, negatives and values above 65535
     * stay "Unknown".
     */
    public String getSensorType(final int index) {
        String type = "Unknown";
        if (index >= 32768 && index <= 65535) {
            type = "Vendor Reserved";
        }
        else if (index >= 17 && index < 32768) {
            type = "DMTF Reserved";
        }
        else {
            switch (index) {
                case 1: {
                    type = "Other";
                    break;
                }
                case 2: {
                    type = "Temperature";
                    break;
                }
                case 3: {
                    type = "Voltage";
                    break;
                }
                case 4: {
                    type = "Current";
                    break;
                }
                case 5: {
                    type = "Tachometer";
                    break;
                }
                case 6: {
                    type = "Counter";
                    break;
                }
                case 7: {
                    type = "Switch";
                    break;
                }
                case 8: {
                    type = "Lock";
                    break;
                }
                case 9: {
                    type = "Humidity";
                    break;
                }
                case 10: {
                    type = "Smoke Detection";
                    break;
                }
                case 11: {
                    type = "Presence";
                    break;
                }
                case 12: {
                    type = "Air Flow";
                    break;
                }
                case 13: {
                    type = "Power Consumption";
                    break;
                }
                case 14: {
                    type = "Power Production";
                    break;
                }
                case 15: {
                    type = "Pressure";
                    break;
                }
                case 16: {
                    type = "Intrusion";
                    break;
                }
            }
        }
        return type;
    }
    
    /**
     * Unit codes 1 to 66 have labels; 0 and any other value give "Unknown".
     */
    public String getSensorUnitType(final int index) {
        String type = "Unknown";
        switch (index) {
            case 1: {
                type = "Other";
                break;
            }
            case 2: {
                type = "Degrees C";
                break;
            }
            case 3: {
                type = "Degrees F";
                break;
            }
            case 4: {
                type = "Degrees K";
                break;
            }
            case 5: {
                type = "Volts";
                break;
            }
            case 6: {
                type = "Amps";
                break;
            }
            case 7: {
                type = "Watts";
                break;
            }
            case 8: {
                type = "Joules";
                break;
            }
            case 9: {
                type = "Coulombs";
                break;
            }
            case 10: {
                type = "VA";
                break;
            }
            case 11: {
                type = "Nits";
                break;
            }
            case 12: {
                type = "Lumens";
                break;
            }
            case 13: {
                type = "Lux";
                break;
            }
            case 14: {
                type = "Candelas";
                break;
            }
            case 15: {
                type = "kPa";
                break;
            }
            case 16: {
                type = "PSI";
                break;
            }
            case 17: {
                type = "Newtons";
                break;
            }
            case 18: {
                type = "CFM";
                break;
            }
            case 19: {
                type = "RPM";
                break;
            }
            case 20: {
                type = "Hertz";
                break;
            }
            case 21: {
                type = "Seconds";
                break;
            }
            case 22: {
                type = "Minutes";
                break;
            }
            case 23: {
                type = "Hours";
                break;
            }
            case 24: {
                type = "Days";
                break;
            }
            case 25: {
                type = "Weeks";
                break;
            }
            case 26: {
                type = "Mils";
                break;
            }
            case 27: {
                type = "Inches";
                break;
            }
            case 28: {
                type = "Feet";
                break;
            }
            case 29: {
                type = "Cubic Inches";
                break;
            }
            case 30: {
                type = "Cubic Feet";
                break;
            }
            case 31: {
                type = "Meters";
                break;
            }
            case 32: {
                type = "Cubic Centimeters";
                break;
            }
            case 33: {
                type = "Cubic Meters";
                break;
            }
            case 34: {
                type = "Liters";
                break;
            }
            case 35: {
                type = "Fluid Ounces";
                break;
            }
            case 36: {
                type = "Radians";
                break;
            }
            case 37: {
                type = "Steradians";
                break;
            }
            case 38: {
                type = "Revolutions";
                break;
            }
            case 39: {
                type = "Cycles";
                break;
            }
            case 40: {
                type = "Gravities";
                break;
            }
            case 41: {
                type = "Ounces";
                break;
            }
            case 42: {
                type = "Pounds";
                break;
            }
            case 43: {
                type = "Foot-Pounds";
                break;
            }
            case 44: {
                type = "Ounce-Inches";
                break;
            }
            case 45: {
                type = "Gauss";
                break;
            }
            case 46: {
                type = "Gilberts";
                break;
            }
            case 47: {
                type = "Henries";
                break;
            }
            case 48: {
                type = "Farads";
                break;
            }
            case 49: {
                type = "Ohms";
                break;
            }
            case 50: {
                type = "Siemens";
                break;
            }
            case 51: {
                type = "Moles";
                break;
            }
            case 52: {
                type = "Becquerels";
                break;
            }
            case 53: {
                type = "PPM (parts/million)";
                break;
            }
            case 54: {
                type = "Decibels";
                break;
            }
            case 55: {
                type = "DbA";
                break;
            }
            case 56: {
                type = "DbC";
                break;
            }
            case 57: {
                type = "Grays";
                break;
            }
            case 58: {
                type = "Sieverts";
                break;
            }
            case 59: {
                type = "Color Temperature Degrees K";
                break;
            }
            case 60: {
                type = "Bits";
                break;
            }
            case 61: {
                type = "Bytes";
                break;
            }
            case 62: {
                type = "Words (data)";
                break;
            }
            case 63: {
                type = "DoubleWords";
                break;
            }
            case 64: {
                type = "QuadWords";
                break;
            }
            case 65: {
                type = "%";
                break;
            }
            case 66: {
                type = "Pascals";
                break;
            }
        }
        return type;
    }
    
    /**
     * Appends the message only when exception has been assigned. Otherwise this does nothing, and
     * the error remains only in the log.
     */
    private void setException(final Exception e) {
        if (this.exception != null) {
            this.exception.addCommunicationException(e.getMessage());
        }
    }
}
