/*
 * Discovers a DataDomain system by pairing a REST session with SNMP table walks, and registers the
 * results as components on one StorageObject. testConnection builds the SNMP target from the
 * builder's device properties and logs in over REST, storing the auth token in a header set shared
 * with later REST calls. modelRaid then reads system details over REST, followed by SNMP walks for
 * enclosures, ports, disks, file systems, power supplies, temperature sensors and fans, in that
 * order. Collector failures are recorded on the shared StorageException instead of being thrown,
 * so a run can return a partial object together with its recorded errors. The SNMP target is
 * released when modelRaid ends, so each modelling run rebuilds it through testConnection.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.constants.StorageSNMPOID;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * EMC DataDomain API util for collecting data and creating StorageObject builder
 */
public class EMCDDUtil {
    /**
     * Error collector supplied by the caller; critical and parser errors from every step land
     * here, and each StorageObject created in modelRaid receives it too.
     */
    private StorageException exception = null;
    /**
     * active builder object
     */
    public StorageInstanceBuilder builder = null;
    /**
     * Performs the HTTP GET and POST calls and the typed lookups into parsed response maps.
     */
    private StorageAPIUtil util = null;
    /**
     * Shared singleton used to turn maps into JSON request bodies and JSON responses into maps.
     */
    private APIUtil apiUtil = APIUtil.getInstance();
    private final SANLogger out = new SANLogger(EMCDDUtil.class.getName());
    /**
     * Headers reused by every REST call on this instance. Login fills in content type, accept and
     * the auth token, so getArrayDetails needs loginAPISession to have run first on the same
     * instance.
     */
    private Properties requestHeader = new Properties();
    /**
     * Passed unchanged to every sendGET and sendPOST call.
     */
    private boolean ignoreHostNameVerifier = true;
    /**
     * Filled by getArrayDetails from the system uuid.
     */
    private String urlEncodedUUID = null;
    /**
     * Stays null until testConnection runs and is released at the end of modelRaid. Every SNMP
     * collector reuses it, changing only its OID list.
     */
    private SnmpTarget target = null;


    /**
     * Only stores the collaborators and does no network I/O. target stays null until
     * testConnection, so the SNMP helpers must not run before it.
     */
    public EMCDDUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil)
    {
	    this.builder = builder;
	    this.util = storageAPIUtil;
	    this.exception = exception;
    }
    
    /**
     * Replaces any earlier target with a new one that SANUtil builds from the given properties.
     */
    private void setSNMPTarget(Properties props)
    {
    	this.target = new SANUtil().buildSNMPTarget(props);
    }
    
    /**
     * The && short-circuits, so the SNMP probe runs only when the REST login returns true. The
     * target is built first, so it exists even when login fails, and modelRaid relies on that.
     */
    public boolean testConnection() throws Exception
    {
    	setSNMPTarget(builder.deviceProps);
    	util.toggleResponsePrint();
    	return loginAPISession() && snmpTest();
    }
    
    private boolean snmpTest()
	{
		// Stays false unless a returned row holds a usable value.
		boolean discovered = false;
		try 
		{
			// sysName and sysDescr
			target.setObjectIDList(new String[] { ".1.3.6.1.2.1.1.5.0", ".1.3.6.1.2.1.1.1" });
			// Each returned row is turned by SnmpUtil.processResponse into a string array, and
			// only entries 0 and 1 are checked.
			SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
			if (snmpVarBinds != null) {
				for (SnmpVarBind[] testConn : snmpVarBinds) {
					String responseData[] = SnmpUtil.processResponse(testConn);
					out.info("SNMP test Connection Response : " + responseData[0] + " : " + responseData[1]);
					// A value counts only if it is non-null, is not the text "null" in any letter
					// case, and is not empty. For example, the row ["NULL", "abc"] fails the first
					// test and passes the second, so discovery succeeds and the loop stops.
					if (responseData[0]!= null && !responseData[0].equalsIgnoreCase("null") && !responseData[0].equals("")) {
						discovered = true;
						break;
					}
					else if (responseData[1]!= null && !responseData[1].equalsIgnoreCase("null") && !responseData[1].equals("")) {
						discovered = true;
						break;
					}
				}
			}
			else {
				// A null result means no reply at all. It is recorded as a critical
				// Request_Timed_Out and the method returns false.
				out.warning("Test Connection failed, Request Timed Out Or No response , Error String : " + target.getErrorString());
				exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Request_Timed_Out));
			}
		}
		catch (Exception ex) 
		{
			// Any exception records its message as critical, and the method returns false.
			ex.printStackTrace();
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
		}
		return discovered;
	}

    private boolean loginAPISession() {
    	boolean discovered = false;
    	try 
    	{
    		// Set on the shared Properties, so these headers also go out with every later GET.
    		requestHeader.setProperty("Content-type", "application/json");
    		requestHeader.setProperty("Accept", "application/json");
    		// mapToJSON serializes this as {"auth_info":{"username":...,"password":...}}, with
    		// both values read directly from deviceProps.
    		Map<String, Object> bodyMap = new HashMap<>();
    		Map<String, String> userMap = new HashMap<>();
    		userMap.put("username", builder.deviceProps.getProperty("username"));
    		userMap.put("password", builder.deviceProps.getProperty("password"));
    		bodyMap.put("auth_info", userMap);
    		StringEntity entity = new StringEntity(apiUtil.mapToJSON(bodyMap));
    		// POSTs to builder.url plus /rest/v1.0/auth within builder.apitimeout. The body must
    		// parse as a JSON object, otherwise the JSONObject constructor throws and the catch
    		// records the error.
    		String response = util.sendPOST(builder.url+"/rest/v1.0/auth", requestHeader, builder.apitimeout, entity, null, ignoreHostNameVerifier, builder, "X-DD-AUTH-TOKEN");
    		Map<String, Object> responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
    		// the auth token captured from the response header is sent with later requests
    		requestHeader.setProperty("X-DD-AUTH-TOKEN", builder.header.getValue());
    		// Success requires service_status.details to equal "success", ignoring case; any other
    		// detail records Authentication_Failed. If service_status is absent, the method
    		// returns false and records nothing. The token header is already stored before this
    		// check.
    		Map<String, Object> service_status = util.getMapFromMap(responseMap, "service_status");
			if (service_status != null) {
				if ("success".equalsIgnoreCase(util.getStringFromMap(service_status, "details"))) {
					discovered = true;
				} else {
					exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
				}
			}
		} 
    	catch (Exception ex) 
		{
    		// Logs the exception and records it as critical, so testConnection returns false
    		// instead of throwing.
    		out.throwing(ex);
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
		}
    	out.info("API Test Connection : "+discovered);
    	return discovered;
	}

    /**
     * Builds one StorageObject and fills it step by step. It returns null only when the system
     * details cannot be read; otherwise it returns the object even if later steps failed.
     */
    public StorageObject modelRaid()
   {
        StorageObject object = new StorageObject(builder, exception);
    	try
        {
        	// The result is not checked, so collection continues after a failed login or probe,
        	// with those failures already recorded. This call also rebuilds the SNMP target.
        	testConnection();
            // Runs first because it registers the root component and supplies the raid that
            // getDiskDetails fills with the drive count. A null here skips every SNMP walk.
            RaidComponent raid = getArrayDetails(object);
            if (raid == null) {
        	// The finally block still releases the target before this return.
        	return null;
            }
            // Each collector catches its own errors, so a failing one does not stop the ones after
            // it.
            getEnclosureDetails(object);
            getStoragePortDetails(object);
            getDiskDetails(object, raid);
            getFileSystemDetails(object);
            getPowerSupplyDetails(object);
            getTemperatureSensorDetails(object);
            getFanDetails(object);
        }
        catch (Exception ex) 
        {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
        finally
        {
            // target is null only if building it failed. Once released here, it must be rebuilt
            // through testConnection before any further SNMP use.
            if (target != null) {
                target.releaseResources();
            }
        }
        return object;
    }

    private RaidComponent getArrayDetails(StorageObject object) {
        try {
            // GETs /rest/v1.0/system with the shared headers, which carry the login token. The
            // JSON fields are copied onto a RaidComponent that is registered under the uuid.
            String response = util.sendGET(builder.url+"/rest/v1.0/system", requestHeader, builder.apitimeout, ignoreHostNameVerifier);
            Map<String, Object> responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            RaidComponent raid = new RaidComponent();

            String uuid = util.getStringFromMap(responseMap, "uuid");
            raid.id = uuid;
            // If uuid is null, URLEncoder.encode throws NullPointerException. The catch below then
            // returns null, and modelRaid returns null as well.
            setUrlEncodedUUID(uuid);
            // A name set on the builder wins. For example, with builder.moName null and uuid
            // "abc", moName becomes "abc".
            raid.moName = builder.moName == null ? uuid : builder.moName;
            raid.name = util.getStringFromMap(responseMap, "name");
            raid.model = util.getStringFromMap(responseMap, "model");
            raid.location = util.getStringFromMap(responseMap, "location");
            raid.version = util.getStringFromMap(responseMap, "version");
            raid.serialNumber = util.getStringFromMap(responseMap, "serialno");
            raid.vendor = "DELL EMC";
            raid.manufacturer = "DELL EMC";
            Map<String, Object> capacityMap = util.getMapFromMap(responseMap, "physical_capacity");
            // Raw and configured capacity both take physical_capacity.total; used and available
            // are copied as strings.
            raid.rawCapacity = util.getStringFromMap(capacityMap, "total");
            raid.configuredCapacity = util.getStringFromMap(capacityMap, "total");
            raid.usedCapacity = util.getStringFromMap(capacityMap, "used");
            raid.freeCapacity = util.getStringFromMap(capacityMap, "available");

	    raid.additionalData = new HashMap<>();
            // Logical capacity and memory size are stored in additionalData under fixed keys,
            // because RaidComponent has no field for them here.
            Map<String, Object> logicalCapacityMap = util.getMapFromMap(responseMap, "logical_capacity");
            raid.additionalData.put("logicalTotal", util.getStringFromMap(logicalCapacityMap, "total"));
            raid.additionalData.put("logicalUsed", util.getStringFromMap(logicalCapacityMap, "used"));
            raid.additionalData.put("logicalAvailable", util.getStringFromMap(logicalCapacityMap, "available"));
            raid.additionalData.put("memorySize", util.getStringFromMap(responseMap, "mem_size"));
            object.registerComponent(uuid, raid);
            return raid;
        }
        catch (Exception ex) 
        {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
            // null tells modelRaid to abandon the whole run.
            return null;
        }
    }
    
    private void setUrlEncodedUUID(String uuid) throws UnsupportedEncodingException {
	// Form-encodes as UTF-8. For example, "a b/c" becomes "a+b%2Fc".
	this.urlEncodedUUID = URLEncoder.encode(uuid, StandardCharsets.UTF_8.toString());
    }

    /**
     * Walks the enclosure table. Each row becomes a ChassisComponent with id at index 0, model at
     * 1, serial at 2 and slot at 3.
     */
    private void getEnclosureDetails(StorageObject object) {
        try 
        {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_ENCLOSURE_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            // A null result records nothing; the walk just yields no chassis.
            if (snmpVarBinds != null) 
            {
                for (SnmpVarBind[] enclosure : snmpVarBinds) 
                {
                    // Per-row try: a bad row is recorded under the chassis component and the loop
                    // moves on. The outer catch covers failures in setting the OIDs or in the walk
                    // itself.
                    try 
                    {
                        if (enclosure != null) 
                        {
                            String[] responseData = SnmpUtil.processResponse(enclosure);
                            out.fine("enclosure : " + Arrays.toString(responseData));
                            String id = responseData[0];
                            ChassisComponent chassis = new ChassisComponent();
                            chassis.id = id;
                            chassis.name = id;
                            // Registration happens before indices 1 to 3 are read, so a row that
                            // is too short fails after registerComponent has already been called.
                            object.registerComponent(chassis.id, chassis);
                            chassis.model = responseData[1];
                            chassis.serialNumber = responseData[2];
                            chassis.additionalData = new HashMap<>();
                            chassis.additionalData.put("slot", responseData[3]);
                        } 
                        else 
                        {
                            out.warning("[getEnclosureDetails]snmpvarbind[] for enclosure is null");
                        }
                    } 
                    catch (Exception ex) 
                    {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, ex.getMessage());
                    }
                }
            }
        } 
        catch (Exception ex) 
        {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Walks the port table: name at index 0, type at 1, speed at 2 and WWN at 3. The id doubles as
     * the name.
     */
    private void getStoragePortDetails(StorageObject object) {
        try {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_STORAGEPORTS_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                for (SnmpVarBind[] storagepool : snmpVarBinds) {
                    try {
                        if (storagepool != null) {
                            String[] responseData = SnmpUtil.processResponse(storagepool);
                            out.fine("storageport : " + Arrays.toString(responseData));
                            PortComponent port = new PortComponent();
                            port.id = responseData[0];
                            object.registerComponent(port.id, port);
                            port.name = responseData[0];
                            // For example, port "1a" gives "1a_" followed by builder.ipAddress.
                            port.moName = port.name + "_" + builder.ipAddress;
                            // The switch compares exact, case-sensitive strings, so "enet" falls
                            // to UNKNOWN_PORT. A null type throws NullPointerException, which the
                            // per-row catch records, and speed and wwn are then never set.
                            String type=responseData[1];
                	    // map the reported port type to the framework's port type code
                	    switch(type) {
				case "ENET":
				    port.type=StorageAPIConstants.ETHERNET_PORT;
				    break;
				case "FC-Tgt":
				    port.type=StorageAPIConstants.FC_PORT;
				    break;
				case "SAS":
				    port.type=StorageAPIConstants.SAS_PORT;
				    break;
				default :
				    port.type=StorageAPIConstants.UNKNOWN_PORT;
				    break;
			    }
                            port.speed = responseData[2];
                            port.wwn = responseData[3];
                        } else {
                            out.warning("[getPortDetails]snmpvarbind[] for port is null");
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Walks the disk table: enclosure at index 0, disk id at 1, model at 2, firmware at 3, serial
     * at 4, capacity at 5 and status code at 6.
     */
    private void getDiskDetails(StorageObject object, RaidComponent raid) {
        try {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_DISK_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
        	// Counts every row, including null rows skipped below. For example, 15 rows give "15".
        	raid.noOfDrives = snmpVarBinds.length + "";
                for (SnmpVarBind[] diskBind : snmpVarBinds) {
                    try {
                        if (diskBind != null) {
                            String[] responseData = SnmpUtil.processResponse(diskBind);
                            out.fine("disk : " + Arrays.toString(responseData));
                            DiskComponent disk = new DiskComponent();
                            disk.parentId = responseData[0];
                            disk.id = responseData[1];
                            // The key joins id and parentId with no separator. Disk "3" in
                            // enclosure "1" gives key "31", name "DISK 3" and moName "DISK3_1_"
                            // followed by builder.ipAddress.
                            object.registerComponent(disk.id + disk.parentId, disk);
                            disk.name = "DISK" + " " + disk.id;
                            disk.moName = "DISK" + disk.id + "_" + disk.parentId + "_" + builder.ipAddress;
                            disk.model = responseData[2];
                            disk.firmwareVersion = responseData[3];
                            disk.serialNumber = responseData[4];
                            disk.rawCapacity = responseData[5];
                            // One capacity string fills both the raw and the configured capacity.
                            disk.configuredCapacity = responseData[5];
                            disk.healthStatus = responseData[6];
                            // status 5 marks a spare disk; 2, 3 and 4 an unknown, absent and failed one
                            if ("5".equals(disk.healthStatus)) {
                        	disk.onlineStatus = disk.diskOnlineStatus[2];
                        	disk.healthStatus = "spare";
                            } else if ("2".equals(disk.healthStatus) || "3".equals(disk.healthStatus) || "4".equals(disk.healthStatus)) {
                        	disk.onlineStatus = disk.diskOnlineStatus[1];
                        	// For example, code "3" gives onlineStatus diskOnlineStatus[1] and
                        	// health "Absent".
                        	disk.healthStatus = "2".equals(disk.healthStatus) ? "Unknown" : "3".equals(disk.healthStatus) ? "Absent" : "Failed";
                            } else {
                        	// Every other code, including "1" and null, becomes "Ok" with
                        	// diskOnlineStatus[0].
                        	disk.onlineStatus = disk.diskOnlineStatus[0];
                        	disk.healthStatus = "Ok";
                            }
                            disk.parentName = responseData[0];
                            disk.parentComponentType = 4;
                        } else {
                            out.warning("[getDiskDetails]snmpvarbind[] for disk is null");
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.DISK_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Walks the file system table: id at index 0, name at 1, total, used and free in GB at 2 to 4,
     * tier at 5 and status at 6.
     */
    private void getFileSystemDetails(StorageObject object) {
        try {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_FS_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                for (SnmpVarBind[] fs : snmpVarBinds) {
                    try {
                        if (fs != null) {
                            String[] responseData = SnmpUtil.processResponse(fs);
                            out.fine("file : " + Arrays.toString(responseData));
                            FileSystemComponent file = new FileSystemComponent();
                            file.id = responseData[0];
                            object.registerComponent(file.id, file);
                            file.name = responseData[1];
                            // Each GB string is parsed as a double, converted by gbToBytes and
                            // then made back into a string by concatenation. Null or non-numeric
                            // text throws, and that row's error is recorded after
                            // registerComponent has run.
                            file.totalCapacity = PerformanceFormulaHelper.gbToBytes(Double.parseDouble(responseData[2])) + "";
                            file.usedCapacity = PerformanceFormulaHelper.gbToBytes(Double.parseDouble(responseData[3])) + "";
                            file.freeCapacity = PerformanceFormulaHelper.gbToBytes(Double.parseDouble(responseData[4])) + "";
            		// Status and tier are set after the capacities, so an unparsable capacity also
            		// leaves them unset on this object.
            		file.status = responseData[6];
            		file.additionalData = new HashMap<>();
            		file.additionalData.put("tier", responseData[5]);
                        } else {
                            out.warning("[getFileSystemDetails]snmpvarbind[] for fileSystem is null");
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Walks the power supply table: enclosure at index 0, unit at 1, name at 2 and status at 3.
     * The enclosure id serves as both parent id and parent name.
     */
    private void getPowerSupplyDetails(StorageObject object) {
        try {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_PS_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                for (SnmpVarBind[] powerSupply : snmpVarBinds) {
                    try {
                        if (powerSupply != null) {
                            String[] responseData = SnmpUtil.processResponse(powerSupply);
                            out.fine("ps : " + Arrays.toString(responseData));
                            String enclosureId = responseData[0];
                            String id = responseData[1];
                            HardwareComponent hardware = new HardwareComponent();
                            // For example, enclosure "1" and unit "2" give id "1.2", and the
                            // registration key is POWERSUPPLY_HARDWARE followed by ".1.2".
                            hardware.id = enclosureId + "." + id;
                            hardware.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                            object.registerComponent(hardware.hardwareType + "." + hardware.id, hardware);
                            hardware.name = responseData[2];
                            hardware.status = responseData[3];
                            hardware.parentId = enclosureId;
                            hardware.parentName = enclosureId;
                            hardware.parentComponentType = 4;
                        } else {
                            out.warning("[getPowerSupplyDetails]snmpvarbind[] for ps is null");
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Follows the power supply pattern, but stores a reading at index 3 and the status at index 4.
     * Keys are prefixed with TEMPERATURE_HARDWARE.
     */
    private void getTemperatureSensorDetails(StorageObject object) {
        try {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_TS_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                for (SnmpVarBind[] ts : snmpVarBinds) {
                    try {
                        if (ts != null) {
                            String[] responseData = SnmpUtil.processResponse(ts);
                            out.fine("ts : " + Arrays.toString(responseData));
                            String enclosureId = responseData[0];
                            String id = responseData[1];
                            HardwareComponent hardware = new HardwareComponent();
                            hardware.id = enclosureId + "." + id;
                            hardware.hardwareType = StorageAPIConstants.TEMPERATURE_HARDWARE;
                            object.registerComponent(hardware.hardwareType + "." + hardware.id, hardware);
                            hardware.name = responseData[2];
                            hardware.currentValue = responseData[3];
                            hardware.status = responseData[4];
                            hardware.parentId = enclosureId;
                            hardware.parentName = enclosureId;
                            hardware.parentComponentType = 4;
                        } else {
                            out.warning("[getTemperatureSensorDetails]snmpvarbind[] for ts is null");
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Follows the temperature pattern: reading at index 3, status at index 4, and keys prefixed
     * with FAN_HARDWARE plus "." plus enclosure and fan id.
     */
    private void getFanDetails(StorageObject object) {
        try {
            target.setObjectIDList(StorageSNMPOID.DATADOMAIN_FAN_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                for (SnmpVarBind[] fan : snmpVarBinds) {
                    try {
                        if (fan != null) {
                            String[] responseData = SnmpUtil.processResponse(fan);
                            out.fine("fan : " + Arrays.toString(responseData));
                            String enclosureId = responseData[0];
                            String id = responseData[1];
                            HardwareComponent hardware = new HardwareComponent();
                            hardware.id = enclosureId + "." + id;
                            hardware.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                            object.registerComponent(hardware.hardwareType + "." + hardware.id, hardware);
                            hardware.name = responseData[2];
                            hardware.currentValue = responseData[3];
                            hardware.status = responseData[4];
                            hardware.parentId = enclosureId;
                            hardware.parentName = enclosureId;
                            hardware.parentComponentType = 4;
                        } else {
                            out.warning("[getPowerSupplyDetails]snmpvarbind[] for fan is null");
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
        }
    }

   
}
