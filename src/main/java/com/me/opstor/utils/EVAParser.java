/*
 * Turns line-oriented "key : value" text from a storage command-line tool into Java collections,
 * one method per kind of element, plus two methods that split comma-separated statistics output
 * into tables and rows. Each detail parser walks the lines once with boolean flags:
 * checkForOccurence opens an element block, indexCheck drops section-title lines, and section
 * flags rename keys with counters so repeated sub-sections keep distinct keys. Finished blocks go
 * into a Hashtable under the keys "0", "1", "2" and so on, in the order they appear. Exceptions
 * are caught and logged, and whatever was stored before the exception is returned. The instance
 * holds only constant type codes, so one parser can be reused for any number of calls.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The only shared state is the static logger and the constant type codes, so concurrent calls on
 * one instance touch no common mutable data.
 */
public class EVAParser {
	
	/**
	 * Static and shared by every instance and by the static statistics methods.
	 */
	static SANLogger out = new SANLogger(EVAParser.class.getName());
	
	/**
	 * Type codes passed to indexCheck and checkForSetting to pick a keyword list. Neither method
	 * has a case for lun or disk_group, so those two codes make both methods return false.
	 */
	final int system=0;
	final int vdisk=1;
	final int host=2;
	final int lun=3;
	final int disk=4;
	final int disk_group=5;
	final int controller=6;
	final int diskEnclosure=7;
	

	/**
	 * Returns the names listed under a header line that checkSearchPattern accepts. Each name is
	 * kept in its original case and trimmed. The header line holds a colon, so it is never taken
	 * as a name itself.
	 */
	public ArrayList getListOfSubElements(String outputString){
		boolean marked = false;
		int listcount = 0;
		ArrayList list = new ArrayList();
		String sysAll[] = outputString.split("\n");
		for (int i = 0; i < sysAll.length; i++) {
			// Matching runs on a lowercased copy, but the list receives sysAll[i].trim(), which
			// keeps the original capitals.
			String curString = sysAll[i].trim().toLowerCase();
			curString = curString.replaceAll("\r", "");
			if (curString != null && !curString.equals("")) {
				
				if (!marked) {
					// The block opens on the header line itself. The same line is then run through
					// the checks below and is skipped because it contains a colon.
					if (checkSearchPattern(curString)) {
						marked = true;//start of the element info
					}
				}
				
				if (marked) {
					
					// Inside a block, any line with a colon is a field line and is not added to
					// the list. Example: "Cell:" opens the block, "SysA" and "SysB" are added, and
					// a line holding ">" closes it.
					if (curString.indexOf(":") == -1 && curString.indexOf(">") == -1) {//storing the name of the element to the list
						list.add(listcount++, sysAll[i].trim());
					}
					
					if (curString.indexOf(">") != -1) {
						marked = false;//end of the element info
					}
				}
			}
		}
		out.finest("LIST :::" + list);
		return list;
	}

	/**
	 * Splits at the first colon and accepts a header whose name contains "system", "manager" or
	 * "cell" and whose value is empty. "Cell:" returns true, "Cell: x" returns false, and a line
	 * with no colon returns false.
	 */
	public boolean checkSearchPattern(String curString) {
    	
		int key = curString.indexOf(":");
		int len;
		String primary = "", secondary = "";
		if (key != -1) {
			len = curString.length();
			primary = curString.substring(0, key).trim().toLowerCase();//field name or set of details
			if(curString.substring(key+1, len).trim() != null) {
			secondary = curString.substring(key + 1, len).trim();//field value
			}
			// secondary is compared with "" as is, so only a value of pure whitespace counts as
			// empty. Case only matters for primary, which is lowercased.
			if ((primary.indexOf("system")!=-1||primary.indexOf("manager")!=-1||primary.indexOf("cell")!=-1)&&secondary.equals("")){//getting the element name
				return true;//start of the element info
			}
		}
		return false;
	}
	
	/**
	 * Merges the key/value lines of every "information" block into one Properties. A key that
	 * appears in more than one block keeps the value from the last line read.
	 */
	public Properties systemDetails(String allDetails) {
		Properties systemDetailsProps = new Properties();
		try {
			boolean marked = false;
			String keyString = "", valueString = " ";
			// On null or empty input the method returns an empty Properties without splitting
			// anything.
			if (allDetails != null && !allDetails.equals("")) {
				String sysDetailArray[] = allDetails.split("\n");
				for (int i = 0; i < sysDetailArray.length; i++) {
					
					if (!marked) {
						if (checkForOccurence(sysDetailArray[i])) {
							marked = true;//start of the element info
						}
					}
					
					if (marked) {
						// Only the first colon splits the line, so a value that holds colons stays
						// whole. "Time : 10:20" gives key "Time" and value "10:20".
						int key = sysDetailArray[i].indexOf(":");
						if (key != -1) {
							
							int len = sysDetailArray[i].length();
							keyString = sysDetailArray[i].substring(0, key).trim();//property name
							valueString = sysDetailArray[i].substring(key + 1, len).trim();//property value
							
							// indexCheck tests the whole line, value included. A line whose value
							// contains "properties" or "information" is dropped along with the
							// section titles.
							if(!indexCheck(sysDetailArray[i],system)){
								systemDetailsProps.setProperty(keyString.trim(), valueString.trim());//property name and value 
							}
						}
						// The ">" test runs on every marked line, even one with no colon. A block
						// left open when the input ends still has its lines stored, because this
						// method writes straight into the result.
						if (sysDetailArray[i].indexOf(">") != -1) {
							marked = false;//end of the element info
						}
					}
				}
			}
		} catch (Exception e) {
			out.warning("Exception while parsing system details " + e.getMessage());
			out.throwing("EVAParser", "systemDetails", e);
		}
		return (systemDetailsProps);
	}

	/**
	 * Returns one Properties per vdisk block. Lines inside a presentation group get the prefix
	 * "Presentation_<n>", and the number of groups is stored under "PresentationCount" when the
	 * block closes.
	 */
	public Hashtable vdiskDetails(String vdiskDetails) {
			
		Hashtable vdiskTable = new Hashtable();
		Properties vdiskDetailsProps = new Properties();
		try {
			String keyString,valueString;
			boolean set = false;
			// Counts the finished presentation groups in the current block. It is also the n in
			// each "Presentation_<n>" prefix.
			int presentationcount = 0;
			boolean presentation = false;
			boolean marked = false;
			int v = 0;
			// Null or empty input returns an empty table.
			if (vdiskDetails != null && !vdiskDetails.equals("")) {
				String vdiskDetailArray[] = vdiskDetails.split("\n");
				for (int i = 0; i < vdiskDetailArray.length; i++) {
					if (!marked) {
						if (checkForOccurence(vdiskDetailArray[i])) {
							marked = true;
						}
					}
					if (marked) {
						
						int key = vdiskDetailArray[i].indexOf(":");
						if (key != -1) {
							
							int len = vdiskDetailArray[i].length();
							keyString = vdiskDetailArray[i].substring(0, key).trim();//property name
							valueString = vdiskDetailArray[i].substring(key + 1, len).trim();//property value
							
							if(!indexCheck(vdiskDetailArray[i],vdisk)){
								
								// A key containing "storageclientname" opens a group. That key and
								// every later one get the prefix with no separator, for example
								// "Presentation_0storageclientname".
								if (keyString.toLowerCase().indexOf("storageclientname") != -1 || presentation) {//checking in vdisk presentation section
									presentation = true;
									vdiskDetailsProps.setProperty("Presentation_"+presentationcount+keyString.trim(), valueString.trim());//storing each host details inside that section
									set = true;
									// The key that closes a group must contain "lun". It is stored
									// under the current number first, then the counter moves on,
									// so a second client's keys start with "Presentation_1".
									if (keyString.toLowerCase().indexOf("lun") != -1) {
										presentationcount++;
										presentation = false;
									}
								}
								
								// set is true only when the line was already stored with a prefix.
								// This stops a presentation key from also being stored under its
								// bare name.
								if (!set) {
									vdiskDetailsProps.setProperty(keyString.trim(), valueString.trim());
								}
								set = false;
							}							
						}
						 
						// Only a ">" line adds the block to the table. A vdisk block not closed
						// this way is dropped when the method returns.
						if (vdiskDetailArray[i].indexOf(">") != -1) {
							vdiskDetailsProps.setProperty("PresentationCount", presentationcount+"");
							vdiskTable.put("" + (v++), vdiskDetailsProps);
							vdiskDetailsProps = new Properties();
							marked = false;
							set = false;
							presentation = false;
							presentationcount = 0;
						}
					}
				}
			}
		} catch (Exception e) {
			out.warning("Exception while parsing vdisk details" + e.getMessage());
			out.throwing("EVAParser", "vdiskDetails", e);
		}
		return vdiskTable;
	}

	/**
	 * Returns one Properties per host block. Port lines are numbered "<key><n>", presentation
	 * lines become "<key>_port<n>", and both counts are written when the block closes.
	 */
	public Hashtable hostDetails(String hostDetails) {
		
		Hashtable hostTable = new Hashtable();
		Properties hostDetailsProps = new Properties();
		try {
			String keyString,valueString;
			boolean marked = false;
			boolean hostport = false;
			boolean set = false;
			boolean presentation = false;
			int v = 0;
			int currentport = 0,presentationport = 0;
			if (hostDetails != null && !hostDetails.equals("")) {
				String hostDetailArray[] = hostDetails.split("\n");
				for (int i = 0; i < hostDetailArray.length; i++) {
					
					if (!marked) {
						if (checkForOccurence(hostDetailArray[i])) {
							marked = true;
						}
					}

					if (marked) {
						
						int key = hostDetailArray[i].indexOf(":");
						if (key != -1) {
							
							int len = hostDetailArray[i].length();
							keyString = hostDetailArray[i].substring(0, key).trim();//property name
							valueString = hostDetailArray[i].substring(key + 1, len).trim();//property value
							
							if(!indexCheck(hostDetailArray[i],host)){
								
							// The key must equal "port" in full, ignoring case. Each one is stored
							// under its original spelling plus a counter, for example "Port0",
							// "Port1", and "PortCount" records how many there were.
							if (keyString.toLowerCase().equals("port")) {//checking in port section 
								hostDetailsProps.setProperty(keyString+currentport++, valueString);//stores each port details in that section
								set = true;
							}

							// A key equal to "lun" opens a presentation entry. That key and the
							// following ones get the "_port<n>" suffix until a key containing
							// "virtual_disk", for example "LUN_port0" then "Virtual_Disk_port0",
							// after which n becomes 1.
							if (keyString.toLowerCase().equals("lun") ||presentation) {//checking in vdisk presentation section
								hostDetailsProps.setProperty(keyString+"_port"+presentationport, valueString);//storing each vdisk details inside that section
								set = true;
								presentation = true;
								if(keyString.toLowerCase().indexOf("virtual_disk") != -1){
									presentation = false;
									presentationport++;
								}
								
							}
							// Keys outside the port and presentation sections are stored
							// unchanged. A repeated key overwrites the earlier value within the
							// same block.
							if (!set) {
								hostDetailsProps.setProperty(keyString, valueString);
							}
							}
							set = false;
						}
						// The counts are written just before the block is stored and reset
						// afterwards. Each host therefore numbers its ports and presentations from
						// zero.
						if (hostDetailArray[i].indexOf(">") != -1) {
							hostDetailsProps.setProperty("PortCount", currentport+"");
							hostDetailsProps.setProperty("PresentationPortCount", presentationport+"");
							hostTable.put((v++) + "", hostDetailsProps);
							hostDetailsProps = new Properties();
							currentport = 0;presentationport = 0;marked = false;
						}
					}
				}
			}
		} catch (Exception e) {
			out.warning("Exception while parsing hostDetails " + e.getMessage());
			out.throwing("EVAParser", "hostDetails", e);
		}
		return (hostTable);
	}

	/**
	 * Returns one Properties per block, with no section-title filter. Only keys containing
	 * "information" are skipped.
	 */
	public Hashtable lunDetails(String lunDetails) {
		Properties lunDetailsProps = new Properties();
		Hashtable lunTable = new Hashtable();
		try {
			String keyString,valueString;
			boolean marked = false;
			int lun = 0;
			if (lunDetails != null && !lunDetails.equals("")) {
				String lunDetailArray[] = lunDetails.split("\n");
				for (int i = 0; i < lunDetailArray.length; i++) {
					
					if (!marked) {
						if (checkForOccurence(lunDetailArray[i])) {
							marked = true;
						}
					}

					if (marked) {
						int key = lunDetailArray[i].indexOf(":");
						if (key != -1) {
							
							int len = lunDetailArray[i].length();
							keyString = lunDetailArray[i].substring(0, key).trim();//property name
							valueString = lunDetailArray[i].substring(key + 1, len).trim();//property value
							
							// This drops the block's own header line, whose key contains
							// "information". Every other key/value line is stored as it is.
							if (keyString.toLowerCase().indexOf("information") == -1) {
								lunDetailsProps.setProperty(keyString.trim(), valueString.trim());//property name and value 
							}
						}
						// The closing ">" line is stored too if it has a colon, because it is
						// handled above before this test.
						if (lunDetailArray[i].indexOf(">") != -1) {
							marked = false;
							
							lunTable.put("" + lun++, lunDetailsProps);
							lunDetailsProps = new Properties();
						}
					}
				}

			}
		} catch (Exception e) {
			out.warning("Exception while parsing LunDetails " + e.getMessage());
			out.throwing("EVAParser", "lunDetails", e);
		}
		return (lunTable);
	}
	
	/**
	 * Returns one Properties per disk block. The two port groups are told apart by an "A" or "B"
	 * suffix, and their count goes under "loopcount".
	 */
	public Hashtable diskDetails(String diskDetails) {
			
		Hashtable diskTable = new Hashtable();
		Properties diskDetailsProps = new Properties();
		try {
				String keyString,valueString;
				boolean marked = false;
				boolean diskport = false;
				// Suffixes for the first and second port group of one disk. A third group in the
				// same block would index past the array, and the exception leaves only the blocks
				// stored before it.
				String loop[] = {"A","B"};
				boolean set = false;
				int v = 0;
				int currentport = 0;
				if (diskDetails != null && !diskDetails.equals("")) {
					String diskDetailArray[] = diskDetails.split("\n");
					for (int i = 0; i < diskDetailArray.length; i++) {
						if (!marked) {
							if (checkForOccurence(diskDetailArray[i])) {
								marked = true;
							}
						}

						if (marked) {
							
							int key = diskDetailArray[i].indexOf(":");
							if (key != -1) {
								
								int len = diskDetailArray[i].length();
								keyString = diskDetailArray[i].substring(0, key).trim();
								valueString = diskDetailArray[i].substring(key + 1, len).trim();
								
								if(!indexCheck(diskDetailArray[i],disk)){
								// A key equal to "port_world_wide_id" opens a port group. Each key
								// in the group is stored with the current suffix, for example
								// "port_world_wide_idA".
								if (keyString.toLowerCase().equals("port_world_wide_id") || diskport) {//checking in disk port section
									diskDetailsProps.setProperty(keyString+loop[currentport], valueString);//suffixes the loop (A or B) to each port detail
									set = true;diskport = true;
									// The group closes on a key containing "loopalpa", which is
									// stored first. The next group then uses "B".
									if(keyString.toLowerCase().indexOf("loopalpa") != -1){
										diskport = false;currentport++;
									}
								}
								if (!set) {
									diskDetailsProps.setProperty(keyString, valueString);
								}
								}
								set = false;
							}
							if (diskDetailArray[i].indexOf(">") != -1) {
								// currentport now equals the number of port groups that closed in
								// this block, so a disk with both loops gives "2".
								diskDetailsProps.setProperty("loopcount", currentport+"");
								diskTable.put("" + v++, diskDetailsProps);
								diskDetailsProps = new Properties();
								currentport = 0;marked = false;
							}
						}
					}
				}
				Properties firstDisk = (Properties) diskTable.get("0");

		} catch (Exception e) {
			out.warning("Exception while parsing diskDetails " + e.getMessage());
			out.throwing("EVAParser", "diskDetails", e);
		}
		return diskTable;
	}
	
	/**
	 * Returns one Properties per disk-group block. Unlike the other parsers, a block is closed by
	 * an "ID" line rather than a ">" line.
	 */
	public Hashtable diskGroupDetails(String diskGroupDetails) {
		Properties diskGroupDetailsProps = new Properties();
		Hashtable diskGroupTable = new Hashtable();
		try {
			String keyString,valueString;
			boolean marked = false;
			int diskgroup = 0;
			if (diskGroupDetails != null && !diskGroupDetails.equals("")) {
				String diskGroupDetailArray[] = diskGroupDetails.split("\n");
				for (int i = 0; i < diskGroupDetailArray.length; i++) {
					if (!marked) {
						if (checkForOccurence(diskGroupDetailArray[i])) {
							marked = true;
						}
					}

					if (marked) {
						int key = diskGroupDetailArray[i].indexOf(":");//checking each line for occurrence of : since it is followed by property name and value
						if (key != -1) {
							int len = diskGroupDetailArray[i].length();
							keyString = diskGroupDetailArray[i].substring(0,key).trim();//property name
							valueString = diskGroupDetailArray[i].substring(key + 1, len).trim();//property value
							// This skips the header line. Note that this method never calls
							// indexCheck.
							if (keyString.toLowerCase().indexOf("information") == -1) {
								diskGroupDetailsProps.setProperty(keyString.trim(),valueString.trim());//property name and value 
							}
						}
						// The test is case-sensitive and looks at the whole line. The first line
						// containing uppercase "ID" closes the block after its own key/value has
						// been stored, so that line is the block's last property.
						if (diskGroupDetailArray[i].indexOf("ID") != -1) {
							marked = false;
							diskGroupTable.put("" + diskgroup++, diskGroupDetailsProps);
							diskGroupDetailsProps = new Properties();
						}
					}
				}

			}
		} catch (Exception e) {
			out.warning("Exception while parsing diskGroupDetails " + e.getMessage());
			out.throwing("EVAParser", "diskGroupDetails", e);
		}
		return (diskGroupTable);
	}
	
	/**
	 * Returns one Properties per controller whose name in controllerArr appears on an
	 * "information" header. Each section is stored under its own key prefix, and the name goes
	 * under "Name" with spaces turned into underscores.
	 */
	public Hashtable controllerDetails(String controllerDetailResp, String[] controllerArr){
		Properties controllerProps = new Properties();
		Hashtable controllerTable = new Hashtable(); 
		try {
			String keyString,valueString,currentController = "Not Available";
			boolean controllerLimit = false, cache = false, hostport = false, fan = false, power = false, temperature = false;
			boolean set = false, controllerMarked = false, loopmarked = false, looppair = false;
			// Port, loop-pair and fan counters start at 1 so that the keys read "Port_1…", "Loop
			// 1A…" and "Fan_1…". loopcount picks "A" or "B" from loopArr.
			int hostportcount = 1, looppaircount = 1, loopcount = 0, controllercount = 0, fancount = 1, opercount = 0;
			int key,len;
			String [] loopArr = {"A","B"};
		
			String controllerDetailArr[] = controllerDetailResp.split("\n");
			// Parsing stops early once every listed controller has been stored, so later lines are
			// never read.
			for(int i=0;i<controllerDetailArr.length && !controllerLimit;i++){
				
				if(!controllerMarked){//checking whether we have reached the controller section 
						if(checkForOccurence(controllerDetailArr[i])){
						// Every name is tested without breaking, so if several names occur on one
						// header line, the last one in the array is used.
						for (int j = 0;j < controllerArr.length ;j++) {
							// A null response or a null controllerArr throws inside the try block,
							// and the caller gets an empty or partial table.
							if ((controllerDetailArr[i].indexOf(controllerArr[j]) != -1 && controllerDetailArr[i].indexOf("information") != -1)) {
								controllerMarked = true;
								currentController = controllerArr[j];
							}
						}
					}
				}
				
				if(controllerMarked){
					
					key = controllerDetailArr[i].indexOf(":");
					if(key!=-1){//checking whether each line is assigned with any property or not 
						len = controllerDetailArr[i].length();
						keyString = controllerDetailArr[i].substring(0,key).trim();//property name
						valueString = controllerDetailArr[i].substring(key+1,len).trim();//property value
						
						// Only the storing steps below are guarded by indexCheck. The
						// end-of-controller test further down still sees filtered lines.
						if(!indexCheck(controllerDetailArr[i],controller)){
						
						// Each section below is opened by a marker key and closed by a fixed last
						// key. The flags are tested one after another, so one line can be stored
						// by more than one section.
						if (!cache && keyString.equals("Cache Memory")) {
							cache = true;
						}

						if (cache && !keyString.equals("Cache Memory")) {//checking in the cache section
							controllerProps.setProperty("Cache_" + keyString,valueString);//CacheMirroring_Policy : Cache_CacheMirroring_Policy A Disabled , B Disabled
							set = true;
							if (keyString.equals("Mirror_Connection")) {
								cache = false;
							}
						}
					
						// The "Port 1" and "Port 2" markers themselves are not stored. Later keys
						// become "Port_<n><key>" until "Condition", which is stored before
						// hostportcount moves on.
						if(!hostport && (keyString.equals("Port 1") || keyString.equals("Port 2"))){//checking in the port section
							hostport = true;
						}
						if(hostport && !keyString.equals("Port 1") && !keyString.equals("Port 2")){//setting each port details
							controllerProps.setProperty("Port_"+hostportcount+keyString,valueString);//Default_Loop_ID : Port_1Default_Loop_ID 113 	Port_2Default_Loop_ID 1c7
							set = true;
							if(keyString.equals("Condition")){
								hostportcount++;
								hostport = false;
							}
						}
						
						// Loop details sit two levels deep: a "Loop Pair" marker, then a "Loop A"
						// or "Loop B" marker, then the fields.
						if(!looppair && (keyString.equals("Loop Pair 1") || keyString.equals("Loop Pair 2")) ){//checking in the loop pair section
							looppair = true;
						}
						if(looppair){
							
							if(!loopmarked && (keyString.equals("Loop A") || keyString.equals("Loop B"))){//checking for loop A & B section
								loopmarked = true;
							}
							if(loopmarked && !keyString.equals("Loop A") && !keyString.equals("Loop B")){//setting the loop A & B details to the hastable
								// Each field is stored as "Loop " + pair number + loop letter + "
								// " + key.
								controllerProps.setProperty("Loop "+looppaircount+loopArr[loopcount]+" "+keyString,valueString);//Configured_speed_factor : Loop 1A Configured_speed_factor 2g
								set = true;
								// The first "loopalpa" switches the letter from "A" to "B". The
								// second one closes the pair and moves to the next pair number
								// with the letter back at "A".
								if(keyString.equals("loopalpa")){
									if(loopcount == 1){
										looppair = false;
										looppaircount++;
										loopcount = 0;
									}
									else{
										loopcount++;
									}
									loopmarked = false;
								}
							}
						}
						
						// The fan markers contain "Fan_", so they are skipped. Each other key is
						// stored as "Fan_<n><key>" until a key containing "Actual_speed".
						if(!fan && (keyString.indexOf("Fan_1") != -1 || keyString.indexOf("Fan_2") != -1)){//checking for the fan details section
							fan = true;
						}
						if(fan && keyString.indexOf("Fan_") == -1){
							controllerProps.setProperty("Fan_"+fancount+keyString,valueString);//Operational_State : Fan_1Operational_State Operational
							set = true;
							if(keyString.indexOf("Actual_speed") != -1){
								fan = false;
								fancount++;
							}
						}
						
						// Temperature and power values keep their own key names, running from the
						// opening key through the closing key inclusive.
						if(!temperature && keyString.equals("12C_Sensor_1")){//checking for the temperature details section
							temperature = true;
						}
						if(temperature){
							controllerProps.setProperty(keyString,valueString);//temperature details directly stored to the hashtable
							set = true;
							if(keyString.equals("Fan_trip_point")){
								temperature = false;
							}
						}
						
						// The power section's closing key, "2.0_VDC_Voltage", is also the key that
						// ends the whole controller further down.
						if(!power && keyString.equals("12_VDC_Voltage")){//checking for the power details section
							power = true;
						}
						if(power){
							controllerProps.setProperty(keyString,valueString);//power details directly stored to the hashtable
							set = true;
							if(keyString.equals("2.0_VDC_Voltage")){
								power = false;
							}
						}
						
						// Any remaining key is stored only if checkForSetting finds one of the
						// general field names in it as a substring.
						if(!set && checkForSetting(keyString, controller)){//checking whether the property is present inside the controller section
							if(keyString.indexOf("Operational_State")!=-1){
								opercount++;
							}
							// The first Operational_State key sets opercount to 1 and is still
							// stored. From the second one on, opercount is 2 or more, so that key
							// and every later general field in this controller are skipped.
							if(opercount<=1){//directly stored as "property value" inside the hastable to the controller
								controllerProps.setProperty(keyString,valueString);
							}
						}
						set = false;
						}
					
						// Closing on "2.0_VDC_Voltage" stores the controller and resets only the
						// counters. The section flags carry their current values into the next
						// controller.
						if(keyString.indexOf("2.0_VDC_Voltage") != -1){//the last property of controller section
							controllerMarked = false;
							controllerProps.setProperty("Name",currentController.trim().replaceAll(" ","_"));//adding name of the controller
							controllerTable.put(""+controllercount++,controllerProps);//storing the whole controller details
							controllerProps = new Properties();
							fancount = 1; loopcount = 0; looppaircount = 1; hostportcount = 1; opercount = 0;
							// Compares the number of stored controllers with the number of names
							// given. When they match, the loop condition stops the scan.
							if(controllerTable.size() == controllerArr.length){
								controllerLimit = true;
							}
						}
					}
				}
			}
		}catch (Exception e) {
			out.warning("Exception while parsing controllerDetails " + e.getMessage());
			out.throwing("EVAParser", "controllerDetails", e);
		}
		return controllerTable;
	}
	 
	/**
	 * Returns one Properties per disk-enclosure block. Each block is closed only when the second
	 * fan's "ActualSpeed" line is reached, so an enclosure listing fewer fans is never stored.
	 */
	public Hashtable diskEnclosureDetails(String diskEnclosureDetailResp){
		Properties diskEnclosureProps = new Properties();
		Hashtable diskEnclosureTable = new  Hashtable();
		try {
			
			String keyString, valueString,sensorName="";
			boolean set = false, marked = false, emu = false, powerSupply = false, output = false, VDC5 = false, VDC12 = false;
			boolean alarmThresholds = false, VDC5Voltage = false, VDC12Voltage = false, fcports = false, operstate = false;
			boolean failurepredicted = false, swapbit = false, outputlink = false, inputlink = false, enableddisabled = false;
			boolean sensor = false, sensorNameSet = false, fan = false, endOfEnclosure = false;
			int key,len,diskEnclosureCount=0, pscount = 1, fancount = 1, sensorcount = 1;
			
			String diskEnclosureDetailArr[] = diskEnclosureDetailResp.split("\n");
			
			for(int i=0;i<diskEnclosureDetailArr.length;i++){
			
				if(!marked){
					// Both path parts are matched with their literal backslashes, for example a
					// header containing "\Hardware\" and "\Disk Enclosure".
					if(checkForOccurence(diskEnclosureDetailArr[i]) && diskEnclosureDetailArr[i].indexOf("\\Hardware\\") != -1 && diskEnclosureDetailArr[i].indexOf("\\Disk Enclosure") != -1){
						marked = true;//starting of the disk enclosure section
					}
				}
				if(marked){
					key = diskEnclosureDetailArr[i].indexOf(":");
					if(key!=-1){
						len = diskEnclosureDetailArr[i].length();
						keyString = diskEnclosureDetailArr[i].substring(0,key).trim();//property name
						valueString = diskEnclosureDetailArr[i].substring(key+1,len).trim();//property value
						
						if(!indexCheck(diskEnclosureDetailArr[i],diskEnclosure)){
						// The "EMU" marker itself is not stored. Later keys become "EMU_<key>"
						// through the first key containing "Firmware_version".
						if(!emu && keyString.equals("EMU")){//checking for emu section
							emu = true;
						}
						if(emu && !keyString.equals("EMU")){//checking for the emu details
							diskEnclosureProps.setProperty("EMU_"+keyString, valueString);//adding emu to the details of the property
							set = true;
							if(keyString.indexOf("Firmware_version") != -1){
								emu = false;
							}
						}
						
						// The trailing space in "Power Supply " matters. pscount numbers each
						// supply, and it increases only when the supply's 12 VDC alarm thresholds
						// close.
						if(!powerSupply && keyString.indexOf("Power Supply ") != -1){//checking for power supply section
							powerSupply = true;
						}
						if(powerSupply){
							
							if(!output && keyString.equals("Output")){
								output = true;
							}
							if(output){//checking for the power supply section outputs 
								
								// "12 VDC" does not contain "5 VDC". So the "12 VDC" line is
								// stored under the 5 VDC prefix, closes that subsection, and opens
								// the 12 VDC one in the same pass, giving for example
								// "PS_1_VDC5_Output_12 VDC".
								if(!VDC5 && keyString.equals("5 VDC")){
									VDC5 = true;
								}
								// Lines containing "5 VDC" are skipped here, so the "5 VDC" marker
								// is not stored.
								if(VDC5 && keyString.indexOf("5 VDC") == -1){
									diskEnclosureProps.setProperty("PS_"+pscount+"_VDC5_Output_"+keyString,valueString);//Output. 5 VDC : PS_1_VDC5_Output_Current[Amps[0.0]]
									set = true;
									if(keyString.indexOf("12 VDC") != -1){
										VDC5 = false;
									}
								}
								
								if(!VDC12 && keyString.equals("12 VDC")){
									VDC12 = true;
								}
								// The "Alarms" key is stored as "PS_<n>_VDC12_Output_Alarms". It
								// then closes both this subsection and the Output section.
								if(VDC12 && keyString.indexOf("12 VDC") == -1){
									diskEnclosureProps.setProperty("PS_"+pscount+"_VDC12_Output_"+keyString,valueString);//Output. 12 VDC : PS_1_VDC12_Output_Voltage[Volts[12]]
									set = true;
									if(keyString.equals("Alarms")){
										VDC12 = false;
									}
								}
								if(keyString.equals("Alarms")){
									output = false;
								}
							}
						
							if(!alarmThresholds && keyString.equals("Alarm Thresholds")){//checking for alarm thresholds section
								alarmThresholds = true;
							}
							if(alarmThresholds){//checking voltage & current in 5 VDC & 12 VDC sections
								
								if(!VDC5Voltage && keyString.indexOf("5 VDC Voltage") != -1){
									VDC5Voltage = true;
								}
								// Both the voltage marker and the current marker are excluded, so
								// only threshold values like "VoltageCriticalLow" are stored under
								// "PS_<n>_VDC5_".
								if(VDC5Voltage && keyString.indexOf("5 VDC Voltage") == -1 && keyString.indexOf("5 VDC Current") == -1){
									diskEnclosureProps.setProperty("PS_"+pscount+"_VDC5_"+keyString,valueString);//Alarm Thresholds. 5 VDC Voltage : PS_1_VDC5_VoltageCriticalLow[Volts[3]]
									set = true;
									if(keyString.indexOf("OverCurrentCritical") != -1){
										VDC5Voltage = false;
									}
								}
								
								if(!VDC12Voltage && keyString.indexOf("12 VDC Voltage") != -1){
									VDC12Voltage = true;
								}
								if(VDC12Voltage && keyString.indexOf("12 VDC Voltage") == -1 && keyString.indexOf("12 VDC Current") == -1){
									diskEnclosureProps.setProperty("PS_"+pscount+"_VDC12_"+keyString,valueString);//Alarm Thresholds. 12 VDC Voltage : PS_1_VDC12_VoltageCriticalLow[Volts[10.2]]
									set = true;
									// The 12 VDC "OverCurrentCritical" line is the last line of a
									// supply. It closes every power-supply flag so that the next
									// "Power Supply " key starts supply pscount + 1.
									if(keyString.indexOf("OverCurrentCritical") != -1){
										VDC12Voltage = false;
										powerSupply = false; alarmThresholds = false;
										pscount++;
									}
								}
							}
							// Remaining keys inside a supply go under "PS_<n>_<key>", except keys
							// containing "Power Supply", which are the supply's own header lines.
							if(!set && keyString.indexOf("Power Supply") == -1){//setting other than the voltage & current in the power supply section 
								diskEnclosureProps.setProperty("PS_"+pscount+"_"+keyString,valueString);
								set = true;
							}
						}
						
						// The six port subsections below share one pattern: a marker key opens the
						// subsection, each port line is stored as "<key>_<attribute>", and a key
						// containing "PortB2" closes it.
						if(!fcports && keyString.indexOf("Fibre Channel Ports") != -1){//checking for fiber channel ports section
							fcports = true;
						}
						if(fcports){
							if(!operstate && keyString.indexOf("Operational state") != -1){
								operstate = true;
							}
							if(operstate && keyString.indexOf("Operational state") == -1){
								diskEnclosureProps.setProperty(keyString+"_Operational state",valueString);//Fibre Channel Ports. PortB2. PortB2. Operational state : PortB2_Operational state Disabled
								set = true;
								// The "PortB2" line is stored before the subsection closes. Its
								// last subsection, "Enabled Disabled", also closes the whole Fibre
								// Channel section.
								if(keyString.indexOf("PortB2") != -1){
									operstate = false;
								}
							}
							
							if(!failurepredicted && keyString.indexOf("Failure predicted") != -1){
								failurepredicted = true;
							}
							if(failurepredicted && keyString.indexOf("Failure predicted") == -1){
								diskEnclosureProps.setProperty(keyString+"_Failure predicted",valueString);//Fibre Channel Ports. PortB2. PortB2. Failure predicted : PortB2_Failure predicted No
								set = true;
								if(keyString.indexOf("PortB2") != -1){
									failurepredicted = false;
								}
							}
							
							if(!swapbit && keyString.indexOf("Swap bit") != -1){
								swapbit = true;
							}
							if(swapbit && keyString.indexOf("Swap bit") == -1){
								diskEnclosureProps.setProperty(keyString+"_Swap bit",valueString);//Fibre Channel Ports. PortB2. PortB2. Swap bit : PortB2_Swap bit Unknown
								set = true;
								if(keyString.indexOf("PortB2") != -1){
									swapbit = false;
								}
							}
							
							if(!outputlink && keyString.indexOf("Output Link") != -1){
								outputlink = true;
							}
							if(outputlink && keyString.indexOf("Output Link") == -1){
								diskEnclosureProps.setProperty(keyString+"_Output Link",valueString);//Fibre Channel Ports. PortB2. PortB2. Output Link : PortB2_Output Link Unknown
								set = true;
								if(keyString.indexOf("PortB2") != -1){
									outputlink = false;
								}
							}
							
							if(!inputlink && keyString.indexOf("Input Link") != -1){
								inputlink = true;
							}
							if(inputlink && keyString.indexOf("Input Link") == -1){
								diskEnclosureProps.setProperty(keyString+"_Input Link",valueString);//Fibre Channel Ports. PortB2. PortB2. Input Link : PortB2_Input Link Unknown
								set = true;
								if(keyString.indexOf("PortB2") != -1){
									inputlink = false;
								}
							}
							
							if(!enableddisabled && keyString.indexOf("Enabled Disabled") != -1){
								enableddisabled = true;
							}
							if(enableddisabled && keyString.indexOf("Enabled Disabled") == -1){
								diskEnclosureProps.setProperty(keyString+"_Enabled Disabled",valueString);//Fibre Channel Ports. PortB2. PortB2. Enabled Disabled : PortB2_Enabled Disabled Enabled
								set = true;
								if(keyString.indexOf("PortB2") != -1){
									enableddisabled = false;
									fcports = false;
								}
							}
						}
						
						if(!sensor && keyString.indexOf("Sensor-") != -1){//checking for sensor section
							sensor = true;
						}
						if(sensor){
							// A key equal to "Sensor" names the sensor. "TEMP" and "SLOT" are
							// removed from the value, so "TEMPSLOT3" becomes "3", and that name
							// prefixes the sensor's keys, for example "3Alarms".
							if(keyString.equals("Sensor")){
								sensorName = valueString.replaceAll("TEMP","");
								sensorName =sensorName.replaceAll("SLOT","");
								//removes 'TEMP' and 'SLOT' from the sensor name so it can be used as a key prefix
								sensorNameSet = true;
								// sensorcount is one ahead of the number of names recorded. After
								// four sensors it is 5.
								diskEnclosureProps.setProperty("SensorName"+sensorcount,sensorName);
								sensorcount++;
							}
							if(sensorNameSet){
								diskEnclosureProps.setProperty(sensorName+keyString,valueString);//stores all the values of the sensor prefixed with its name
								set = true;
								// The "Sensor" line itself is also stored as name + "Sensor",
								// because sensorNameSet is already true when it reaches this
								// check.
								if(keyString.equals("Alarms") || keyString.equals("OvertmpCriticalLevel")){//checking for the ending section of the sensor
									sensorNameSet = false;
									sensorName = "";
								}
							}
							// The first "Fan " key ends the sensor section and writes
							// sensorcount/2 with integer division. With four names recorded, the
							// counter is 5 and "2" is stored.
							if(keyString.indexOf("Fan ") != -1){
								diskEnclosureProps.setProperty("sensorcount",sensorcount/2+"");
								sensor = false;
								sensorcount = 1;
							}
						
						}
						
						// The line that opens a fan is stored as well. Every key becomes "Fan
						// <n><key>" with no space after the number, for example "Fan
						// 1ActualSpeed".
						if(!fan && keyString.indexOf("Fan ") != -1){
							fan = true;
						}
						if(fan){//adding number for the fans to divide each fan
							
							diskEnclosureProps.setProperty("Fan "+fancount+keyString,valueString);
							set = true;
							if(keyString.indexOf("ActualSpeed") != -1){
								fan = false;
								// Only two fans are counted. The second "ActualSpeed" line marks
								// the enclosure as complete instead of moving on to a third fan.
								if(fancount == 2)
									endOfEnclosure=true;
								else
									fancount++;
							}
								
						}
							
						// A key not stored by any section is kept only when checkForSetting finds
						// one of the enclosure field names in it.
						if(!set && checkForSetting(keyString, diskEnclosure)){
							diskEnclosureProps.setProperty(keyString,valueString);//all directly storable key value pairs present in the disk enclosure
						}
						
						set = false;
						}
						
						// Resets every section flag and both counters so that the next enclosure
						// header starts a new block. sensorcount is not reset here because the fan
						// step already set it back to 1.
						if(endOfEnclosure){//the second fan closes the enclosure; store it and reset the state
							marked = false; set = false; marked = false; emu = false; powerSupply = false; output = false; VDC5 = false; VDC12 = false;
							alarmThresholds = false; VDC5Voltage = false; VDC12Voltage = false; fcports = false; operstate = false;
							failurepredicted = false; swapbit = false; outputlink = false; inputlink = false; enableddisabled = false;
							sensor = false; sensorNameSet = false; fan = false; endOfEnclosure = false;
							pscount = 1; fancount = 1;
							diskEnclosureTable.put(""+diskEnclosureCount++,diskEnclosureProps);
							diskEnclosureProps = new Properties();
						}
					
					}
				}
			}
		} catch (Exception e) {
			out.throwing("EVAParser", "diskEnclosureDetails", e);
			out.warning("Exception while parsing disk Enclosure Details "+e.getMessage());
		}
		return diskEnclosureTable;
	}
	
	/**
	 * Returns true for a header line whose name contains "information" in any case and whose value
	 * after the first colon is empty. "Vdisk information:" returns true, "information: x" returns
	 * false, and a line with no colon returns false.
	 */
	public boolean checkForOccurence(String sysDetail){
		boolean occurred=false;
    	int key = sysDetail.indexOf(":");
		int len;
		String keyString = "", valueString = "";
		if (key != -1) {
			len = sysDetail.length();
			keyString = sysDetail.substring(0, key).trim();//field name or set of details
			if(sysDetail.substring(key+1, len) != null) {
			valueString = sysDetail.substring(key + 1, len).trim();//field value
			}		
			// The value is trimmed first, so a trailing "\r" or spaces after the colon still count
			// as empty.
			if(keyString.toLowerCase().indexOf("information")!=-1&&valueString.equals("")){//information header line with no value
				return true;//start of the element info
			}
		}
		return false;
	}

	/**
	 * Returns true when the lowercased line contains any title word for the given type. This is a
	 * substring match over the whole line, so "condition" also matches inside a value.
	 */
	public boolean indexCheck(String detailLine, int type){
		String [] systemTitle = {"information","properties"};
		String [] vdiskTitle = {"information","identification","attributes","condition","presentation","dr_attributes"};
		String [] hostTitle = {"information","identification","fibre_channel_adapter_ports","presentation"};
		String [] diskTitle = {"information","loop ","identification","condition","physical","system"};
		String [] controllerTitle = {"general","identification","location","host ports","device ports","fans","cache battery system","battery module 1","battery module 2","battery charger"};
		String [] diskEnclosureTitle = {"information","identification","location","audible alarm","condition state","io-comm","io ports",
				"io modules","communication buses","emu buses","rs232 buses","cooling","temperature sensor general properties","temperature Sensor thresholds properties"};
		
		// A type of -1, or a code with no case below, skips every list and returns false.
		if(type != -1){
			switch(type){
				case system:
					for(int i=0;i<systemTitle.length;i++){
						if(detailLine.toLowerCase().trim().indexOf(systemTitle[i])!=-1){
							return true;
						}
					}
					break;
				case vdisk:
					for(int i=0;i<vdiskTitle.length;i++){
						if(detailLine.toLowerCase().trim().indexOf(vdiskTitle[i])!=-1){
							return true;
						}
					}
					break;
				case host:
					for(int i=0;i<hostTitle.length;i++){
						if(detailLine.toLowerCase().trim().indexOf(hostTitle[i])!=-1){
							return true;
						}
					}
					break;
				case disk:
					for(int i=0;i<diskTitle.length;i++){
						// The disk entry "loop " keeps its trailing space, so a line is matched
						// only where a space follows "loop".
						if(detailLine.toLowerCase().indexOf(diskTitle[i])!=-1){
							return true;
						}
					}
					break;
				case controller:
					for(int i=0;i<controllerTitle.length;i++){
						if(detailLine.toLowerCase().indexOf(controllerTitle[i])!=-1){
							return true;
						}
					}
					break;
				case diskEnclosure:
					for(int i=0;i<diskEnclosureTitle.length;i++){
						if(detailLine.toLowerCase().indexOf(diskEnclosureTitle[i])!=-1){
							return true;
						}
					}
					break;
				default:
			}
		}
		return false;
	}
	
	/**
	 * Returns true when the key contains one of the listed field names. The match is
	 * case-sensitive and on substrings, so "Host_Name" matches "Name".
	 */
	public boolean checkForSetting(String curString, int type) {
		String controllerSubTitles [] = {"Name","Type","Manufacturer","Model_Number","Firmware_Revision","Serial_Number","Operational_State","StorageCell_Participation","Shelf_ID","Comments"};
		String diskEnclosureSubTitles [] = {"Name","ShelfID","CabinetSlotID","CabinetID","LoopPair","Comments"};
		switch(type){
			case controller:
				for(int i=0;i<controllerSubTitles.length;i++){
					// Keys with any of these names go straight into a controller's properties when
					// no section has stored them.
					if(curString.indexOf(controllerSubTitles[i])!=-1){
						return true;
					}
				}
			case diskEnclosure:
				for(int i=0;i<diskEnclosureSubTitles.length;i++){
					if(curString.indexOf(diskEnclosureSubTitles[i])!=-1){
						return true;
					}
				}
				break;
			default:
		}
		return false;
	}
	/**
	 * Splits statistics output into tables, each returned as one string made of a digit-free
	 * header row followed by the rows up to the next digit-free, non-blank row. Example: "H1",
	 * "1,2", "H2", "3,4" gives "H1\r\n1,2\r\n" and "H2\r\n3,4\r\n".
	 */
	public static ArrayList processPerfData(String result){

		String[] resArr = result.split("\\n");
		ArrayList aList = new ArrayList();
		boolean tableStarts = false;
		int startIndex = 0;
		int endIndex = 0;
		int arrListMem=0;
		
		Pattern.compile("[ \\t\\n\\x0B\\f\\r]*");
		
		//matches lines without any digit, i.e. the column name rows
		Pattern p1 = Pattern.compile("[^0-9]*");
		// split never returns null, and a null result argument throws before this point.
		if(resArr != null ){

		for(int i=0;i<resArr.length;i++){
			if(resArr[i] != null){
				Matcher mat=p1.matcher(resArr[i].trim());
				// A row with no digits opens a table. A blank row counts too, so a leading empty
				// line opens the first table at index 0.
				if (mat.matches() && tableStarts == false) {
					out.fine("Column Name Pattern Matches ::" + resArr[i]+" Start Index ::"+startIndex);
					tableStarts=true;
					startIndex=i;
				}

				// Matching rows after the opening header close the table, but the check below lets
				// blank rows pass without closing it.
				if (tableStarts==true && mat.matches()
						&& i > startIndex) {
					// Rows are trimmed only for this test. The text given to getString keeps its
					// original spacing.
					if (!resArr[i].trim().equals("")) {
						endIndex = i;
						out.fine("End Index :: "+endIndex+" Start Index ::"+startIndex);
						tableStarts = false;
						aList.add(arrListMem++, getString(resArr, startIndex, endIndex));
						// Stepping back one row makes the next pass see this same header row
						// again, so it opens the following table. The table after the last header
						// is added once the loop ends.
						i--;
						out.fine("Index Lowered by One to reuse the Column Name row "+resArr[i]+"i ::"+i);
					}
					out.fine("Array List added :: "+aList);
				}
			}
		}}
		// The last header's rows run to the end of the input, which is why endIndex here is
		// resArr.length.
		if (tableStarts) {
			aList.add(arrListMem++, getString(resArr, startIndex, resArr.length));
		}
		out.fine("Array List :: "+aList);
		return aList;
	}
		/**
		 * Joins totArr[startIndex] up to totArr[endIndex - 1], each followed by "\r\n". It stops
		 * at the first null entry, and a line still ending in "\r" keeps it.
		 */
		public static String getString(String[] totArr, int startIndex, int endIndex) {
		StringBuffer sb = new StringBuffer();
		
		for (int i = startIndex; i < endIndex; i++) {
			if(totArr[i] == null){break;}
			sb.append(totArr[i] + "\r\n");
			out.fine("String Appended to Buffer :: "+totArr[i]);
		}
		String resu=sb.toString();
		out.fine("String returned Before populating Array List :: "+resu);
		return resu;
	}
		/**
		 * Converts one statistics table into a Hashtable of Properties keyed "0", "1" and so on.
		 * Each row maps column names, with spaces turned into underscores, to that row's
		 * comma-separated values.
		 */
		public static Hashtable parseStats(String valStr){


			int htableCount=0;
			String [] asArr=valStr.split("\\n");
			String[] columnNameArr;
			// A row with no digits at all counts as a header row, unless it is blank and data
			// rows have already been read.
			Pattern pa = Pattern.compile("[^0-9]*");
			// Matches a line made only of whitespace, including an empty line or the lone "\r"
			// left by CRLF output.
			Pattern spa = Pattern.compile("[ \\t\\n\\x0B\\f\\r]*");


			ArrayList columnNameList = new ArrayList();

			Hashtable htable = new Hashtable();

			for(int i=0;i< asArr.length;i++){


				Matcher m=pa.matcher(asArr[i]);
				Matcher ma1=spa.matcher(asArr[i]);

				// A column name that contains a digit makes its row count as data. Header names
				// must therefore be digit-free.
				if(m.matches() && !(ma1.matches() && htableCount > 0)){
					columnNameArr=asArr[i].split(",");
					 for(int col=0;col<columnNameArr.length;col++){
						 if(columnNameArr[col]!=null && !columnNameArr[col].trim().equals("")){
						columnNameList.add(columnNameArr[col].trim().replaceAll("\r", ""));}
					 }
					 out.fine("Column Name List Inside parseStats:: "+columnNameList);
				}

				else{

					// A blank line ends parsing, and the rows collected so far are
					// returned.
					if(ma1.matches()){
						// blank Line
						return htable;
					}
				
					else{
						// Each data row is built fresh from all column names collected so far. The
						// list is never cleared, so names from a second header row are added after
						// the first header's names and the row is still matched from position
						// zero.
						Properties props = new Properties();
						// Column Names collected so far
						String [] colnNameAr=(String[])columnNameList.toArray(new String[]{});
						// Values pair with names by position up to the shorter length. Extra
						// values are dropped, and missing ones leave those columns out. Header
						// "Time, Read Rate" with row "10:00,5" gives Time=10:00 and Read_Rate=5.
						String arr[]=asArr[i].split(",");
						// Populating Row Values
						for(int j=0;j<arr.length && j<colnNameAr.length;j++){
							// Populating Properties with column name and row value
							props.put(colnNameAr[j].trim().replaceAll(" ", "_"),arr[j].trim().replaceAll("\r", ""));
						}
						out.fine("Properties to be set :: "+props);
						// Putting Propertes into HashTable
						htable.put(htableCount++ +"", props);


					}
				}

			}
			// Reached when the input has no blank line after its data rows. The result then holds
			// every data row.
			return htable;	
		}
	}
