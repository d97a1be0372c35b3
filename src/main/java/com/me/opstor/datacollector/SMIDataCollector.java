/*
 * Connects to an SMI-S (CIM/WBEM) provider and reads configuration components and block-storage
 * statistics from it. The constructor resolves connection details, either from stored device
 * credentials or from the managed object's own properties. It then builds a namespace URI and a
 * CIMClient, held in a field that every other method uses, so a collector is usable only after the
 * constructor has returned. The two component methods either enumerate every instance of a class
 * or follow an association from a given array path, copying the requested properties into
 * component models. collectArrayPerformance walks from each array to its controllers and their
 * ports, its storage pools and their volumes, and its disk drives, calling fetchPerformanceInfo on
 * each; that method appends to one shared map keyed by component label. Outside the constructor,
 * failures are logged and swallowed, so callers may receive partial or empty results.
 */
package com.me.opstor.datacollector;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.common.generic.smi.stats.SMIStatisticsDetails;
import com.me.opstor.common.generic.smi.stats.StatisticsInfo;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SMICommonUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/** 
 * SMI Data Collector 
 */
public class SMIDataCollector implements SMIDataCollectorInterface {
	/**
	 * Shared by all instances; every log line carries a bracketed method tag so messages from the
	 * different stages can be told apart.
	 */
	static SANLogger out = new SANLogger(SMIDataCollector.class.getName());
	/**
	 * Stays null if the constructor throws before the client is built; every query method
	 * dereferences it without a null check.
	 */
	private CIMClient client = null;
	/**
	 * Principal and credential are built from the resolved user name and password just before the
	 * client and are kept alongside it.
	 */
	private UserPrincipal  principal = null;
	private PasswordCredential credential = null;
	
	/**
	 * Constructor - Constructs CIMClient using the provided values as parameter. 
	 * @param moProps Managed object properties used to look up the SMI connection details.
	 * @throws Exception
	 */
	public SMIDataCollector(Properties moProps) throws Exception {
		// Declared outside the inner try so that a failure to read the name leaves it null instead
		// of aborting construction; it is only needed when no moID property is present.
		String moName = null;
		try {
			try {
				moName = moProps.getProperty("name");
			} catch(Exception e) {
				out.warning("[ SMIDataCollector - SMIDataCollector ] Exception while getting the property name. Message = " + e.getMessage());
				out.throwing(e);
			}
			String smiServerIP = "";
			String smiUserName = "";
			String smiPassword = "";
			String namespace = "";
			String port = "";
			String ssl = "";
			String protocol = null;
			// A "moID" property takes precedence and must parse as a long; otherwise the id is
			// looked up from the object name. A non-numeric moID throws NumberFormatException,
			// which the outer catch logs and rethrows.
			long deviceId = (moProps.get("moID") == null) ? SANDBUtil.getDeviceIdFromMOName(moName) : Long.parseLong((String)moProps.get("moID"));
			// A null result means no stored credentials exist for this device, and every
			// connection detail is then read from moProps instead.
			Properties credentialProps = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(deviceId);
			if (credentialProps == null) {
				smiServerIP = (String) moProps.get("smiServerIP");
				smiUserName = (String) moProps.get("smiusername");
				smiPassword = (String) moProps.get("smipassword");
				ssl = (String) moProps.get("ssl");
				namespace = (String) moProps.get("namespace");
				port = (String) moProps.get("port");
				// In this branch the protocol defaults to https and drops to http only when ssl is
				// "Disabled", compared without regard to case; any other ssl text keeps https. The
				// branch expects moProps to carry an "ssl" entry.
				protocol = "https";
				if (ssl.equalsIgnoreCase("Disabled")) {
					protocol = "http";
				}
			} else {
				// A stored smiServerIP wins; without one, the managed object's ipAddress is used
				// as the provider host.
				smiServerIP = (credentialProps.getProperty("smiServerIP") != null) ? credentialProps.getProperty("smiServerIP") : moProps.getProperty("ipAddress");
				smiUserName = credentialProps.getProperty("smiusername");
				smiPassword = credentialProps.getProperty("smipassword");
				namespace = credentialProps.getProperty("namespace");
				port = credentialProps.getProperty("port");
				ssl = credentialProps.getProperty("ssl");
				try {
					// An explicit "protocol" on the managed object overrides the ssl flag. Only
					// when it is absent does ssl decide, and there the rule is reversed from the
					// other branch: https only for "Enabled", and http for anything else,
					// including a missing flag.
					protocol = moProps.getProperty("protocol");
					if(protocol == null) {
						if(ssl != null && ssl.equalsIgnoreCase("Enabled")) {
							protocol = "https";
						} else {
							protocol = "http";
						}
					}
				} catch(Exception e) {
					out.warning("[ SMIDataCollector - SMIDataCollector ] Exception while getting the property Protocol. Message = " + e.getMessage());
					out.throwing(e);
				}
			}
			client = null;
			String uri = protocol+"://"+smiServerIP+":"+port+"/"+namespace;
			CIMNameSpace ns  = new CIMNameSpace(uri);
			out.info("[SMIDataCollector - SMIDataCollector ] CIMNameSpace : "+ns);	
			principal = new UserPrincipal(smiUserName);
			credential = new PasswordCredential(smiPassword);
			if(ns != null && principal != null && credential != null) {
				try {	
					// The client is assigned only if construction succeeds, so a failed attempt
					// leaves the field null before the exception propagates.
					client = new CIMClient(ns, principal, credential);
				} catch(Exception e) {
					out.warning("[ SMIDataCollector - SMIDataCollector ] Exception while constructing the CIMClient. Message = " + e.getMessage());
					out.throwing(e);
					// Rethrown so the outer catch logs it again and the constructor fails, rather
					// than leaving an instance without a client.
					throw e;
				}
			}
		} catch(Exception e) {
			out.warning("SMIDataCollector - SMIDataCollector ] Exception while instantiating the CIM Client.: Message :" +e.getMessage());
			out.throwing(e);
			// Any failure during construction, including credential lookup or id parsing, reaches
			// the caller; no collector is produced.
			throw e;
		}
	}
	
	/**
	 * Constructs the list of components with the attributes required for configuration discovery.
	 * @param instanceProp Properties specified for each object in the SMI-S model.
	 * @param arrayObj Array Object Path.
	 * @param className Class Name of Element for which the attributes to be returned.
	 * @param componentName Name of the component to identify such as "CPU", "MEMORY" etc
	 * @param associationClass Association class name if the required class details belongs to any association
	 * @param role Role name if the associated class participates in the association using any role
	 * @param resultRole Role name of the returned class in the association
	 * @return List<ComponentModel>
	 */
	public List<ComponentModel> getComponentList(List<String> instanceProp, CIMObjectPath arrayObj, String className,String componentName,
			String associationClass, String role, String resultRole) {
		
		out.info("[SMIDataCollector - getComponentList] Command about to execute:"+className);
		CIMInstance arrayInstance = null;
        CIMObjectPath arrayCOP = null;
        List<ComponentModel> componentList = new ArrayList<>();
		try {
			Enumeration en = null;
			List<Map<String, String>> componentMap = null;	
			try {
				// arrayCOP is still null at this point, so the choice rests on associationClass,
				// role and resultRole. When all three are null, every instance of className is
				// enumerated and arrayObj is ignored; otherwise instances associated with arrayObj
				// are fetched.
				if(associationClass == null && arrayCOP == null && role == null && resultRole == null) {
					out.info("[SMIDataCollector - getComponentList] Association class is null so enumerating the instance ");
					en =  client.enumerateInstances(new CIMObjectPath(className), true, false);
				} else {
					en =  SMICommonUtil.getAssociatedInstances(client, arrayObj, associationClass, className, role, resultRole, false, false, null);
				}
			} catch (Exception e) {
				out.warning("[SMIDataCollector - getComponentList] Exception while fetchin the raid controller informationMessage "+e.getMessage());
			}
			int i=0;
			while (en != null && en.hasMoreElements()) {
				List<String> instanceValue = null;
				arrayInstance = (CIMInstance) en.nextElement();
				out.info("[SMIDataCollector.getComponentList] Storage volume information fetched :: "+arrayInstance);
				// Values come back for the requested property names and are paired with them by
				// position in the loop below.
				instanceValue = SMIDataCollectorHelper.getPropertyValues(arrayInstance, instanceProp);
				arrayCOP = arrayInstance.getObjectPath();
				ComponentProperty component = new ComponentProperty();
				component.setComponentName(componentName);
				Map<String, Object> valueMap=component.getPropertyMap();
				// Each requested name becomes a key in the component's property map. A value list
				// shorter than instanceProp throws here; the outer catch then ends the loop, and
				// the components added so far are still returned.
				for(int j = 0; j < instanceProp.size(); j++) {
					 valueMap.put(instanceProp.get(j), instanceValue.get(j));
				}
				componentList.add(component);
				out.info("[SMIDataCollector - getComponentList]  Information:\n" + component);
			}
		} catch (Exception e) {
			out.warning("[SMIDataCollector - getComponentList] Exception while fetching the inforamtion :message :" +e.getMessage());
			out.throwing(e);
		}
		return componentList;
		
	}
	/**
	 * Constructs the components with the attributes required for configuration discovery, keyed by their object path.
	 * @param instanceProp Properties specified for each object in the SMI-S model.
	 * @param arrayObj Array Object Path.
	 * @param className Class Name of Element for which the attributes to be returned.
	 * @param componentName Name of the component to identify such as "CPU", "MEMORY" etc
	 * @param associationClass Association class name if the required class details belongs to any association
	 * @param role Role name if the associated class participates in the association using any role
	 * @param resultRole Role name of the returned class in the association
	 * @return Map<CIMObjectPath, ComponentModel>
	 */
	public Map<CIMObjectPath, ComponentModel> getComponentListAndPath(List<String> instanceProp, CIMObjectPath arrayObj, String className, String componentName,
			String associationClass, String role, String resultRole) {
		
		out.info("[SMIDataCollector - getComponentListAndPath] Command about to execute:"+className);
		CIMInstance arrayInstance = null;
        CIMObjectPath arrayCOP = null;
        Map<CIMObjectPath,ComponentModel> componentModelObjMap = new HashMap<>();
		try {
			Enumeration en = null;
			List<Map<String, String>> componentMap = null;	
			try {
				// The association path is used only when arrayObj is given and at least one of
				// associationClass, role or resultRole is set. In every other case all instances
				// of className are enumerated, the reverse test of getComponentList.
				if(arrayObj!= null && (associationClass != null || role != null || resultRole != null ) ) {
					en =  SMICommonUtil.getAssociatedInstances(client, arrayObj, associationClass, className, role, resultRole, false, false, null);
				} else {
					out.info("[[SMIDataCollector - getComponentListAndPath] ] enumerating instancess without association :Class Name :"+className);
					en =  client.enumerateInstances(new CIMObjectPath(className), true, false);
				}
			} catch (Exception e) {
				out.warning("[SMIDataCollector - getComponentListAndPath] Exception while fetchin the raid  informationMessage "+e.getMessage());
				out.throwing(e);
			}
			int i=0;
			while (en != null && en.hasMoreElements()) {
				List<String> instanceValue = null;
				arrayInstance = (CIMInstance) en.nextElement();
				out.info("[SMIDataCollector.getComponentListAndPath] CIM  information fetched :: "+arrayInstance);
				instanceValue = SMIDataCollectorHelper.getPropertyValues(arrayInstance, instanceProp);
				arrayCOP = arrayInstance.getObjectPath();
				ManagedObjectComponent  component = new ManagedObjectComponent();
				component.setComponentName(componentName);
				Map<String, Object> valueMap=component.getPropertyMap();
				for(int j = 0; j < instanceProp.size(); j++) {
					 valueMap.put(instanceProp.get(j), instanceValue.get(j));
				}
			    // Keyed by each instance's object path, so two instances with the same path leave
			    // only the later component in the map.
			    componentModelObjMap.put(arrayCOP, component);
			    out.info("[SMIDataCollector - getComponentListAndPath]  Information:\n" + component);
			}
			
		} catch (Exception e) {
			out.warning("[SMIDataCollector - getComponentListAndPath] Exception while fetching the inforamtion :message :" +e.getMessage());
			out.throwing(e);
		}
		return componentModelObjMap;
		
	}
	/**
	 * Fetch Storage Array Performance statistics based on given class  .
	 * @param className Class Name of Element for which the attributes to be returned.
	 * @return Map<String, List<StatisticsInfo>> keeping the parameters of performance.
	 * @throws Exception
	 */
	public Map<String,List<StatisticsInfo>> collectArrayPerformance(String className) throws Exception {
		out.info("[SMIDataCollector - collectArrayPerformance ] Started Fetching the performance statistics....");
		Enumeration arrayInstances = null;
		// Filled in place by every fetchPerformanceInfo call below, keyed by the labels RAID,
		// RAID_CONTROLLER, RAID_CONTROLLER_PORT, RAID_VOLUME and RAID_DISK.
		Map<String,List<StatisticsInfo>> statisticsInfoList = new HashMap<String,List<StatisticsInfo>>();
		try {
			arrayInstances = this.client.enumerateInstances(new CIMObjectPath(className), true, false);
			if(arrayInstances != null) {
				while (arrayInstances.hasMoreElements()) {
					CIMInstance arrayInstance = (CIMInstance)arrayInstances.nextElement();
					if(arrayInstance != null) {
						CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
						// The array's own statistics are gathered first, under "RAID", before its
						// sub-elements are walked.
						fetchPerformanceInfo(arrayCOP, statisticsInfoList, "RAID");
						
						Enumeration ctlrInstances = null;
						boolean allPortsEnumerated = false;
						// A null result means the association lookup threw; only then is every
						// HP_Controller instance enumerated instead. A non-null but empty
						// enumeration triggers no fallback.
						ctlrInstances = getAssociatedInstances(arrayCOP, "CIM_ComponentCS", "CIM_ComputerSystem");
						// This controller section has no try of its own, so an exception escaping
						// it reaches the outermost catch and stops the walk for the remaining
						// arrays.
						if(ctlrInstances == null ) {				
							ctlrInstances = this.client.enumerateInstances(new CIMObjectPath("HP_Controller"), true, false);	
						}
						if(ctlrInstances != null) {
							while (ctlrInstances.hasMoreElements()) {
								CIMInstance ctlrInstance = (CIMInstance)ctlrInstances.nextElement();
								CIMObjectPath ctlrCOP = ctlrInstance.getObjectPath();
								
								
								fetchPerformanceInfo(ctlrCOP, statisticsInfoList, "RAID_CONTROLLER");
								
								Enumeration portInstancesEn = null;
								portInstancesEn = getAssociatedInstances(ctlrCOP, "CIM_SystemDevice", "CIM_FCPort");
								// The fallback to every HP_FCPort instance is taken for at most
								// one controller per array, so ports that cannot be tied to a
								// controller are not collected once per controller. The flag is
								// reset for each array.
								if(portInstancesEn == null && !allPortsEnumerated) {			
									portInstancesEn = this.client.enumerateInstances(new CIMObjectPath("HP_FCPort"), true, false);	
									allPortsEnumerated = true;
								}	
								if(portInstancesEn != null) {
									while(portInstancesEn.hasMoreElements()) {
										CIMInstance portInstance = (CIMInstance)portInstancesEn.nextElement();
										if(portInstance != null) {
											CIMObjectPath portCOP = portInstance.getObjectPath();
											
										
											fetchPerformanceInfo(portCOP, statisticsInfoList, "RAID_CONTROLLER_PORT");
											
										} else {
			 								out.info("[SMIDataCollector - collectArrayPerformance ] Storage Array Controller Port instance is null");
										}
									}
								} else {
									out.info("[SMIDataCollector - collectArrayPerformance ]Storage Array Controller Port instances not available");
								}
							}					
						} else {
							out.info("[SMIDataCollector - collectArrayPerformance ]Storage Array Controller instances not available");
						}
						
						Enumeration spInstances = null;
						boolean allVolumesEnumerated = false;
						// Pools and their volumes have their own try, so a failure here is logged
						// and the disk drive section still runs.
						try {
							spInstances = getAssociatedInstances(arrayCOP, "CIM_HostedStoragePool", "CIM_StoragePool");
							if(spInstances == null ) {			
								spInstances = this.client.enumerateInstances(new CIMObjectPath("HP_ConcretePool"), true, false);	
							}
							if(spInstances != null ) {					
								while(spInstances.hasMoreElements()) {
									CIMInstance spInstance = (CIMInstance)spInstances.nextElement();
									if(spInstance != null) {
										CIMObjectPath spCOP = spInstance.getObjectPath();
									
										Enumeration volumeInstances = null;
										try {
											volumeInstances = getAssociatedInstances(spCOP, "CIM_AllocatedFromStoragePool", "CIM_StorageVolume");
											// As with ports, all HP_Volume instances are
											// enumerated at most once per array when the
											// pool-to-volume association lookup throws. A failure
											// for one pool is caught inside the loop, so the
											// remaining pools are still processed.
											if(volumeInstances == null && !allVolumesEnumerated) {			
												volumeInstances = this.client.enumerateInstances(new CIMObjectPath("HP_Volume"), true, false);	
												allVolumesEnumerated = true;
											}
											if(volumeInstances != null) {
												while(volumeInstances.hasMoreElements()) {
													CIMInstance volumeInstance = (CIMInstance)volumeInstances.nextElement();
													if(volumeInstance != null) {
														CIMObjectPath volumeCIM = volumeInstance.getObjectPath();
														
														fetchPerformanceInfo(volumeCIM, statisticsInfoList, "RAID_VOLUME");
														
													} else {
				 										out.info("[SMIDataCollector - collectArrayPerformance ]Storage Array Storage Volume instance is null");
													}
												}
											} else {
												out.info("[SMIDataCollector - collectArrayPerformance ]Storage Array Storage Volume instances not available");
											}
										} catch (Exception e) {
											out.warning("[SMIDataCollector - collectArrayPerformance ] Exception while collecting the statistical information forStorage Volume:"+ e.getMessage());
											out.throwing(e);
										}	
									} else {
										out.info("[SMIDataCollector - collectArrayPerformance ]Storage Array Storage Pool instance is null");
									}
								}
							} else {
								out.info("[SMIDataCollector - collectArrayPerformance ] Storage Array Storage Pool instances not available");
							}
						} catch (Exception e) {
							out.warning("[SMIDataCollector - collectArrayPerformance ] Exception while collecting the statistical information forStorage Pool Message :"+ e.getMessage());
							out.throwing(e);
						}
						
						Enumeration ddInstances = null;
						try {
							// Disk drives hang directly off the array; a failed association lookup
							// falls back to every HP_DiskExtent instance.
							ddInstances = getAssociatedInstances(arrayCOP, "CIM_SystemDevice", "CIM_DiskDrive");
							if(ddInstances == null ) {			
								ddInstances = this.client.enumerateInstances(new CIMObjectPath("HP_DiskExtent"), true, false);	
							}
							if(ddInstances != null) {
								while(ddInstances.hasMoreElements()) {
									CIMInstance ddInstance = (CIMInstance)ddInstances.nextElement();
									if(ddInstance != null) {
										CIMObjectPath ddCOP = ddInstance.getObjectPath();
										
										
										fetchPerformanceInfo(ddCOP, statisticsInfoList, "RAID_DISK");
										
									} else {
		 								out.info("[SMIDataCollector - collectArrayPerformance ] Storage Array Disk Drive instance is null");
									}
								}
							} else {
								out.info("[SMIDataCollector - collectArrayPerformance ] Storage Array Disk Drive instances not available");
							}
						} catch (Exception e) {
							out.warning("[SMIDataCollector - collectArrayPerformance ] Exception while collecting the statistical information forDisk: Message"+ e.getMessage());
							out.throwing(e);
						}	
					} else {
						out.info("[INFO] Storage Array instance is null");
					}
				}
			} else {
				out.info("[INFO] Storage Array instances not available");
			}
		}catch (Exception e) {
			out.warning("[SMIDataCollector - collectArrayPerformance ] Exception while collecting the statistical information forArray Message :"+ e.getMessage());
			out.throwing(e);
		}
		return statisticsInfoList;
	}
	
	/**
	 * Retrieves the associated instances for the given object.
	 * @param objectPath Object path
	 * @param associatorClass Association Class
	 * @param resultClass Result Class
	 * @return Enumeration of CIM Instances, or null if the lookup fails
	 */
	private  Enumeration getAssociatedInstances(CIMObjectPath objectPath, String associatorClass, String resultClass) {
		try {
			// Only the association and result classes are constrained; both role arguments and the
			// property list are passed as null.
			return this.client.associators(objectPath, associatorClass, resultClass, null, null, false, false, null);
		} catch(Exception e) {
			out.throwing(e);
			// Null signals a failed lookup rather than an empty result; collectArrayPerformance
			// relies on this to decide when to fall back to a vendor class enumeration.
			return null;
		}
	}
	
	/**
	 * To fetch performance information for the given object path.
	 * @param cimObjectPath Object path of the element whose statistics are fetched
	 * @param statsMapList Map collecting the statistics per component name
	 * @param componentName Component Name
	 */
	private void fetchPerformanceInfo(CIMObjectPath cimObjectPath, Map<String,List<StatisticsInfo>> statsMapList, String componentName) {
		Enumeration statistics  = null;
		List<Map<String, String>> componentMap = null;
	    CIMInstance arrayStatsInstance;   
		try {
			// Follows CIM_ElementStatisticalData from the element in its ManagedElement role to
			// CIM_BlockStorageStatisticalData instances in the Stats role. An element may yield
			// zero, one or several statistics instances.
			statistics = this.client.associators(cimObjectPath, "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);
			List<String> raidStatsInstPropVal = null;
			int i=0;
			while(statistics!= null && statistics.hasMoreElements()) {
				arrayStatsInstance = (CIMInstance)statistics.nextElement();
				out.info("[HPMSAP2000SMIDataCollector - fetchPerformanceInfo]Array Instance Retrieved :: "+arrayStatsInstance);
				// Values are read in the order of STATS_PROPERTY_ARRAY, so each index below refers
				// to the property at that position.
				raidStatsInstPropVal = SMIDataCollectorHelper.getPropertyValues(arrayStatsInstance, STATS_PROPERTY_ARRAY);
				SMIStatisticsDetails statsInfo = new SMIStatisticsDetails();
				
				statsInfo.setInstanceName(componentName);
				// Index 0 is InstanceID and 1 is ElementName; indices 2 to 8 map in order to
				// KBytesRead, KBytesTransferred, KBytesWritten, ReadIOs, WriteIOs, TotalIOs and
				// StatisticTime.
				statsInfo.setInstanceId(raidStatsInstPropVal.get(0));
				statsInfo.setElementName(raidStatsInstPropVal.get(1));
				statsInfo.setKbRead(raidStatsInstPropVal.get(2));
				statsInfo.setKbTransferred(raidStatsInstPropVal.get(3));
				statsInfo.setKbWritten(raidStatsInstPropVal.get(4));
				statsInfo.setReadIos(raidStatsInstPropVal.get(5));
				statsInfo.setWriteIos(raidStatsInstPropVal.get(6));
				statsInfo.setTotalIos(raidStatsInstPropVal.get(7));
				statsInfo.setStatisticsTime(raidStatsInstPropVal.get(8));
				// Positions 9 and 10 in STATS_PROPERTY_ARRAY are WriteHitIOs then ReadHitIOs, so
				// the read hits come from index 10 and the write hits from index 9.
				statsInfo.setReadHitIos(raidStatsInstPropVal.get(10));
				statsInfo.setWriteHitIos(raidStatsInstPropVal.get(9));
				
				// The list for a label is created on first use and appended to afterwards. For
				// example, two volumes with one statistics instance each leave "RAID_VOLUME"
				// mapped to a list of two entries.
				if(statsMapList.get(componentName) == null){
					List<StatisticsInfo> statsList = new ArrayList<StatisticsInfo>();
					statsList.add(statsInfo);
					statsMapList.put(componentName, statsList);
				}else{
					statsMapList.get(componentName).add(statsInfo);
				}
				out.info("[HPMSAP2000SMIDataCollector - fetchPerformanceInfo]  Statistics Information :" + statsInfo);
			}
			
		}catch (Exception e) {
			out.warning("[HPMSAP2000DataCollector - fetchPerformanceInfo] Exception while fetching the  Array Statistics Information :message :" +e.getMessage());
			out.throwing(e);
		}
	}
	/**
	 * The order of this list is the contract with the index-based setters in fetchPerformanceInfo.
	 * Inserting or reordering names shifts every index that follows and silently puts values into
	 * the wrong fields.
	 */
	private static final List<String> STATS_PROPERTY_ARRAY = new ArrayList<String>();
	static {
		STATS_PROPERTY_ARRAY.add("InstanceID");
		STATS_PROPERTY_ARRAY.add("ElementName");
		STATS_PROPERTY_ARRAY.add("KBytesRead");
		STATS_PROPERTY_ARRAY.add("KBytesTransferred"); 
		STATS_PROPERTY_ARRAY.add("KBytesWritten");
		STATS_PROPERTY_ARRAY.add("ReadIOs");
		STATS_PROPERTY_ARRAY.add("WriteIOs"); 
		STATS_PROPERTY_ARRAY.add("TotalIOs");
		STATS_PROPERTY_ARRAY.add("StatisticTime");
		STATS_PROPERTY_ARRAY.add("WriteHitIOs"); 
		STATS_PROPERTY_ARRAY.add("ReadHitIOs");
		
	}
	
}
