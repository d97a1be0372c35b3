package com.me.opstor.datacollector;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.constants.PureStorageConstants;
import com.me.opstor.engine.cli.parser.CLIParser;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.utils.PureStorageUtil;
import com.me.opstor.utils.SANUtil;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PureStorageSSHDataCollector {
	private static SANLogger out = new SANLogger(PureStorageSSHDataCollector.class.getName());
	private CLIHelper sshConnector;
	private CLIParser parser;
	
	private String arrayMOName=null;
	private Properties hwStateProps=null; //Stores the latest Hardware Status
	
	
	/**
	 * Builds one component per hardware row of "purehw list --all --csv", keyed by the object name
	 * "PureStorageHardware_" plus the row name. A failed or empty parse yields an empty map rather
	 * than an exception. Only the SSH call itself can throw out of this method.
	 */
	private Map<String, ComponentModel> fetchHardware() throws Exception{
		// A new Properties is made on every call, so hwStateProps never keeps status entries from
		// an earlier poll, even when this poll fails.
		hwStateProps=new Properties();
		List<String> cmds=new ArrayList<String>();
		cmds.add("purehw list --all --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHardware ] Command List = "+cmds);
		// The response map is keyed by the exact command string, so the lookup below must use the
		// same text as the list entry.
		Map<String, String> hwListResp =  sshConnector.getResponse(cmds);
		
		String hwRawOutput = hwListResp.get("purehw list --all --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHardware ] Hardware RAW Output = "+hwRawOutput);
		Map<String, Object> hwFormattedOutput = null;
		
		if(hwRawOutput != null){
			// The rule marks only the second header as present and supplies its column names from
			// HW_LIST_HEADERS. The order of that array must match the CSV columns, because the
			// fields below are read by index 0 to 9.
			Properties parserRule = new Properties();
			parserRule.put("command", "purehw list --all --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List", PureStorageConstants.HW_LIST_HEADERS);
			// Keying on the first column makes each hardware name a map key. A repeated name keeps
			// only one row.
			parserRule.put("keyColumn", PureStorageConstants.HW_LIST_HEADERS[0]);
			
			// Parse failures are logged, not rethrown. hwFormattedOutput then stays null and the
			// method returns an empty map.
			try{
				hwFormattedOutput = parser.parseCLIResponse(new StringBuffer(hwRawOutput), parserRule);
			}
			catch (ArrayIndexOutOfBoundsException aiofbe) {
				out.warning("[ PureStorageSSHDataCollector - fetchHardware ] Array Index Out Of Bound Exception while parsing the output for command = purehw list --all --csv. Message = "+aiofbe.getMessage());
				out.throwing(aiofbe);
			}
			catch(Exception e){
				out.warning("[ PureStorageSSHDataCollector - fetchHardware ] Exception while parsing the output for commands = purehw list --all --csv. Message = "+e.getMessage());
				out.throwing(e);
			}
		}
		else{
			out.info("[ PureStorageSSHDataCollector - fetchHardware ] Output for command - purehw list --all --csv is null");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHardware ] Hardware Formatted Output = "+hwFormattedOutput);
		
		Map<String, ComponentModel> componentMap=new HashMap<String, ComponentModel>();
		
		if(hwFormattedOutput != null){
			Iterator iterator=hwFormattedOutput.keySet().iterator();
			
			while(iterator.hasNext()){
				// The try is inside the loop, so an error in one row drops only that row and
				// iteration goes on.
				try{
					ManagedObjectComponent component=new ManagedObjectComponent();
					component.setComponentName("PureStorageHardware");
					
					String key=(String)iterator.next();
					out.info("[ PureStorageSSHDataCollector - fetchHardware ] Key = "+key);
					
					// Rows whose key fails isValidHardwareName are logged and get no component.
					if((key!=null) && (PureStorageUtil.isValidHardwareName(key))){
						HashMap hwMap = (HashMap)hwFormattedOutput.get(key);
						Map<String, Object> hwProps = component.getPropertyMap();
						
						String name = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[0]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Name = "+name);
						// For example, a row named "CT0" becomes "PureStorageHardware_CT0". The
						// same string is the map key and the HW_PROPS[10] value.
						StringBuffer hwMOName=new StringBuffer("PureStorageHardware_").append(name);
						
						String status = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[1]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Status = "+status);
						// Only rows with a non-null status get an entry, so a missing key in
						// hwStateProps means no status was reported. Status is stored here before
						// the numeric parsing below. A row that later fails still leaves its
						// status recorded.
						if(status!=null){
							hwStateProps.setProperty(name, status);
						}
						
						String identify = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[2]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Identify = "+identify);
						
						String slot = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[3]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Slot = "+slot);
						
						String index = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[4]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Index = "+index);
						
						String speed = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[5]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Speed = "+speed);
						
						String temperature = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[6]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Temperature = "+temperature);
						
						String type = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[7]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Type = "+type);
						
						String handle = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[8]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Handle = "+handle);
						
						String parent = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[9]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Parent = "+parent);
						
						hwProps.put(PureStorageConstants.HW_PROPS[0], name);
						hwProps.put(PureStorageConstants.HW_PROPS[1], SANUtil.sanitizeString(status));
						hwProps.put(PureStorageConstants.HW_PROPS[2], SANUtil.sanitizeString(identify));
						hwProps.put(PureStorageConstants.HW_PROPS[3], slot);
						hwProps.put(PureStorageConstants.HW_PROPS[4], index);
						// Every component is parented to the array named by arrayMOName. If that
						// field is still null, PARENT_NAME is null.
						hwProps.put("PARENT_NAME", arrayMOName);
						
						// An empty or blank speed is skipped with a warning. A non-integer value
						// such as "1.5" makes BigInteger throw NumberFormatException. The catch
						// below then drops the whole row, not just this property.
						if(speed != null && !speed.trim().equals("")){
							// The round trip through BigInteger rejects non-numeric text and
							// strips leading zeros or a plus sign: "+0040" is stored as "40".
							hwProps.put(PureStorageConstants.HW_PROPS[5], new BigInteger(speed).toString());
						}
						else{
							out.warning("[ PureStorageSSHDataCollector - fetchHardware ] "+PureStorageConstants.HW_PROPS[5]+" is null");
						}
						
						// The same rule applies to temperature: blank is skipped, and a
						// non-integer value drops the row.
						if(temperature != null && !temperature.trim().equals("")){
							hwProps.put(PureStorageConstants.HW_PROPS[6], new BigInteger(temperature).toString());
						}
						else{
							out.warning("[ PureStorageSSHDataCollector - fetchHardware ] "+PureStorageConstants.HW_PROPS[6]+" is null");
						}
						
						hwProps.put(PureStorageConstants.HW_PROPS[7], PureStorageUtil.getHardwareType(type));
						hwProps.put(PureStorageConstants.HW_PROPS[8], handle);
						hwProps.put(PureStorageConstants.HW_PROPS[9], parent);
						hwProps.put(PureStorageConstants.HW_PROPS[10], hwMOName.toString());
						
						// Put into the result only after every property is set, so a row that
						// throws partway is never returned half filled.
						componentMap.put(hwMOName.toString(), component);
					}
					else{
						out.warning("[ PureStorageSSHDataCollector - fetchHardware ] We have come across a peculiar Hardware Name = "+key);
					}
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHardware ] Exception while constructing the Hardware ManagedObjectComponent. Message = "+e.getMessage());
					out.throwing(e);
				}
			}
		}
		else{
			out.info("[ PureStorageSSHDataCollector - fetchHardware] Hardware Map is null from purehw list --all --csv Command");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHardware ] Component Map = "+componentMap);
		return componentMap;
	}
	
	/**
	 * Builds one component per host group from "purehgroup list --space --csv", keyed by
	 * "PureStorageHostGroup_" plus the group name. A failed parse gives an empty map. Unlike
	 * fetchHardware, this loop has no per-row catch. Any exception raised while reading a row,
	 * outside the conversion blocks, leaves this method.
	 */
	private Map<String, ComponentModel> fetchHostGroup() throws Exception{
		List<String> cmds=new ArrayList<String>();
		cmds.add("purehgroup list --space --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Command List = "+cmds);
		Map<String, String> hostGroupListResp =  sshConnector.getResponse(cmds);
		
		String hostGroupRawOutput = hostGroupListResp.get("purehgroup list --space --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group RAW Output = "+hostGroupRawOutput);
		Map<String, Object> hostGroupFormattedOutput = null;
		
		if(hostGroupRawOutput != null){
			Properties parserRule = new Properties();
			parserRule.put("command", "purehgroup list --space --csv");
			parserRule.put("format", "csv");
			// No header1 entry is set here, unlike the hardware rule. The columns are named from
			// HOST_GROUP_LIST_HEADERS, whose order must match the CSV, because the values below
			// are read by index 1 to 7.
			parserRule.put("header2", "true");
			parserRule.put("header2List", PureStorageConstants.HOST_GROUP_LIST_HEADERS);
			// Keyed on the group name column. The iterator key is therefore the group name and is
			// used directly as HOST_GROUP_PROPS[0].
			parserRule.put("keyColumn", PureStorageConstants.HOST_GROUP_LIST_HEADERS[0]);
			
			try{
				hostGroupFormattedOutput = parser.parseCLIResponse(new StringBuffer(hostGroupRawOutput), parserRule);
			}
			catch(Exception e){
				out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while parsing the output for commands = purehgroup list --space --csv. Message = "+e.getMessage());
				out.throwing(e);
			}
		}
		else{
			out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Output for command - purehgroup list --space --csv is null");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Formatted Output = "+hostGroupFormattedOutput);
		
		Map<String, ComponentModel> componentMap=new HashMap<String, ComponentModel>();
		
		if(hostGroupFormattedOutput != null){
			Iterator iterator=hostGroupFormattedOutput.keySet().iterator();
			
			while(iterator.hasNext()){
				ManagedObjectComponent component=new ManagedObjectComponent();
				component.setComponentName("PureStorageHostGroup");
				
				String hostGroupName=(String)iterator.next();
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Name = "+hostGroupName);
				StringBuffer hostGroupMOName=new StringBuffer("PureStorageHostGroup_").append(hostGroupName);
				HashMap hostGroupMap = (HashMap)hostGroupFormattedOutput.get(hostGroupName);
				Map<String, Object> hostGroupProps = component.getPropertyMap();
				
				
				String size = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[1]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Size = "+size);
				String formattedSize=null;
				
				// Each conversion has its own try. A value that cannot be converted, including a
				// null, leaves only that formatted field null. The other fields still go ahead.
				try{
					formattedSize=PureStorageUtil.convertCapacityToGB(size);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Size = "+size+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Size = "+formattedSize);
				
				
				String thinProvisioning = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[2]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Thin Provisioning = "+thinProvisioning);
				String formattedThinProvisioning=null;
				
				try{
					// Thin provisioning is a decimal from the CLI and is converted to a
					// percentage.
					formattedThinProvisioning=PureStorageUtil.convertDecimalToPercentage(thinProvisioning);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Thin Provisioning Percent = "+thinProvisioning+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Thin Provisioning = "+formattedThinProvisioning);
				
				
				String dataReduction = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[3]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Data Reduction = "+dataReduction);
				String formattedDataReduction=null;
				
				try{
					// Data reduction and total reduction are ratios converted to a decimal.
					formattedDataReduction=PureStorageUtil.convertRatioToDecimal(dataReduction);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Data Reduction Ratio = "+dataReduction+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Data Reduction = "+formattedDataReduction);
				
				
				String totalReduction = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[4]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Total Reduction = "+totalReduction);
				String formattedTotalReduction=null;
				
				try{
					formattedTotalReduction=PureStorageUtil.convertRatioToDecimal(totalReduction);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Total Reduction Ratio = "+totalReduction+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Total Reduction = "+formattedTotalReduction);
				
				
				String volumes = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[5]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Volumes = "+volumes);
				String formattedVolumes=null;
				
				try{
					formattedVolumes=PureStorageUtil.convertCapacityToGB(volumes);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Volumes = "+volumes+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Volumes = "+formattedVolumes);
				
				
				String snapshots = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[6]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Snapshots = "+snapshots);
				String formattedSnapshots=null;
				
				try{
					formattedSnapshots=PureStorageUtil.convertCapacityToGB(snapshots);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Snapshots = "+snapshots+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Snapshots = "+formattedSnapshots);
				
				
				String total = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[7]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Total = "+total);
				String formattedTotal=null;
				
				try{
					formattedTotal=PureStorageUtil.convertCapacityToGB(total);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Total = "+total+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Total = "+formattedTotal);
				
				
				hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[0], hostGroupName);
				// Null formatted values are left out of the property map instead of being stored
				// as null. Readers must handle absent keys.
				if(formattedSize != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[1], formattedSize);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[1]+" is null");
				}
				if(formattedThinProvisioning != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[2], formattedThinProvisioning);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[2]+" is null");
				}
				if(formattedDataReduction != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[3], formattedDataReduction);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[3]+" is null");
				}
				if(formattedTotalReduction != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[4], formattedTotalReduction);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[4]+" is null");
				}
				if(formattedVolumes != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[5], formattedVolumes);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[5]+" is null");
				}
				if(formattedSnapshots != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[6], formattedSnapshots);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[6]+" is null");
				}
				if(formattedTotal != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[7], formattedTotal);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[7]+" is null");
				}
				hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[8], hostGroupMOName.toString());
				hostGroupProps.put("PARENT_NAME",arrayMOName);
				
				// A group is returned only if at least one of total, size or volumes converted.
				// Thin provisioning or ratios alone are not enough to keep it.
				if(formattedTotal==null && formattedSize==null && formattedVolumes==null){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Size, Total, Volumes are null. Hence excluding this Host Group");
				}
				else{
					componentMap.put(hostGroupMOName.toString(), component);
				}
			}
		}
		else{
			out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Map is null from purehgroup list --space --csv Command");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Component Map = "+componentMap);
		return componentMap;
	}
}
