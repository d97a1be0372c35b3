/*
 * Splits the text report of a storage profile command into named sections and then pulls values
 * out of section text. A caller picks the header wording with setPrimarySearchPatternFromRespType,
 * hands over a reader with setReader, and calls parse. parse routes each line into one of the
 * public StringBuffer fields according to the last section header seen, with stringType as the
 * state shared by parse, setType and appendToRightString. The getProps methods, getTableRows,
 * getStringsWithPrefix, parseInfoString and getTrayEnclosureInfos take text passed in by the
 * caller and turn key lines, table rows, repeated blocks or tray health lines into Properties,
 * string arrays or SmCliInfo objects. Capacities are normalised to gigabytes by
 * convertStringToDouble.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

/**
 * Holds per-instance parse state and section buffers, so one instance handles one profile output;
 * calling parse again appends to the buffers already filled rather than replacing them.
 */
public class SmCliParser {
	public static SANLogger out = new SANLogger(SmCliParser.class.getName());
    
    /**
     * Section buffers filled by parse, each line stored with a CRLF ending; the field order
     * matches section numbers 1 to 7 used in appendToRightString.
     */
    public StringBuffer raidInformation = new StringBuffer();
    public StringBuffer controllerInformation = new StringBuffer();
    public StringBuffer volumeGroupInformation = new StringBuffer();
    public StringBuffer volumeInformation = new StringBuffer();
    public StringBuffer diskDriveInformation = new StringBuffer();
    public StringBuffer enclosureInformation = new StringBuffer();
    public StringBuffer mappingInformation = new StringBuffer();
    /**
     * Receives every line read before the first section header, and any line routed while
     * stringType is 0.
     */
    public StringBuffer unparsedInformation = new StringBuffer();
                          
    /**
     * Section headers in a fixed order: position plus one is the section number kept in
     * stringType, so reordering entries changes which buffer gets which section. Earlier entries
     * win when a line holds several, e.g. STANDARD LOGICAL DRIVES (section 4) is found before
     * DRIVES (section 5).
     */
    String [] primarySearchPattern = {"PROFILE FOR STORAGE SUBSYSTEM", 
        							  "CONTROLLERS",
                                      "ARRAYS",
                                      "STANDARD LOGICAL DRIVES",
                                      "DRIVES",
                                      "ENCLOSURES",
                                      "MAPPINGS"};
    
    /**
     * A header line other than the profile title must also contain this text to open a section, so
     * a section name that appears inside body text does not switch sections.
     */
    String primarySearchConfirm = "---------";
    BufferedReader reader = null;
    /**
     * Current section number set by setType: 0 means none, 1 to 7 select the buffers.
     */
    int stringType = 0;
    int error = -1;
    /**
     * Set only when the response type is neither of the two known constants; it keeps the raw type
     * value.
     */
    int profCommandType = 0;
    
    /**
     * Selects the section headers the parser looks for,
     * depending on the format of the show profile command output.
     * 
     * @param showProfileCommandType 0, 1 or any other format type
     */
    public void setPrimarySearchPatternFromRespType(int showProfileCommandType) {
    	out.fine("showProfileCommandType : "+showProfileCommandType);
    	
    	// Each known response type words the same seven sections differently, so the header list
    	// must be chosen before parse runs; the field's initial value equals the subsystem
    	// wording.
    	if(showProfileCommandType == SmCliInfo.SHOW_STORAGEARRAY_PROFILE_RESP) {
    		primarySearchPattern = new String [] {
    				"PROFILE FOR STORAGE ARRAY", 
    				"CONTROLLERS",
                    "VOLUME GROUPS",
                    "STANDARD VOLUMES",
                    "DRIVES",
                    "TRAYS",
                    "MAPPINGS"};
    	} else if(showProfileCommandType == SmCliInfo.SHOW_STORAGESUBSYSTEM_PROFILE_RESP) {
    		primarySearchPattern = new String [] {
				"PROFILE FOR STORAGE SUBSYSTEM", 
				"CONTROLLERS",
				"ARRAYS",
				"STANDARD LOGICAL DRIVES",
				"DRIVES",
				"ENCLOSURES",
				"MAPPINGS"};
    	}else {
    		profCommandType = showProfileCommandType;
    		primarySearchPattern = new String [] {
				"PROFILE FOR STORAGE ARRAY", 
				"CONTROLLERS",
				"DISK GROUPS",
				"STANDARD VIRTUAL DISKS",
				"DRIVES",
				"ENCLOSURES",
				"MAPPINGS"};
    	}
    }
    
    /**
     * Returns true and sets stringType to the position plus one of the first header found in
     * searchString; otherwise resets stringType to 0 and returns false. For example, with the
     * subsystem wording, "ENCLOSURES----" gives 6.
     */
    public boolean setType(String searchString) {
    	boolean typeSet = false;
    	String typeString = searchString;
        for(int i = 0; i < primarySearchPattern.length ; i++) {
            if (typeString.indexOf(primarySearchPattern[i]) != -1) {
               stringType = i+1;
               typeSet = true;
               break;
            }
         }
        if(!typeSet)
            stringType = 0;
        return typeSet;
    }
    
    public void setPrimarySearchConfirm(String pattern) {
        // Replaces the text that must accompany a section header; parse reads it for every line,
        // so set it before calling parse.
        primarySearchConfirm = pattern;
    }
    
    public void setReader(BufferedReader reader) {
    	// parse reads from this reader until it returns null and does not close it.
    	this.reader = reader;
    }
    
    /**
     * Reads the reader to its end and routes each line by the section state. A missing reader
     * raises a plain Exception before anything is read, and read errors propagate to the caller.
     */
    public void parse() throws Exception {
         if(reader == null) {
        	 throw new Exception();
         }
         String s = null;
         // Stays false until the first section header is seen, so preamble lines go to
         // unparsedInformation and not to a section buffer.
         boolean marked = false;
         while((s = reader.readLine()) != null) {
        		
        	 boolean primarySearchPatternMatches = false;
    		 // Every header is tried without stopping at the first match; only whether any header
    		 // occurs matters here.
    		 for(int p = 0; p < primarySearchPattern.length; p++) {
	    		 if(s.indexOf(primarySearchPattern[p]) != -1) {
	    			 primarySearchPatternMatches = true;
	    		 }
    		 }
             
             // A header counts only on the profile title line or when the confirm text is on the
             // same line; a header word without it falls through and is kept in the current
             // section like any body line.
             if((primarySearchPatternMatches) && ((s.indexOf("PROFILE FOR STORAGE") != -1) || s.indexOf(primarySearchConfirm) != -1)) {
                 
            	 // The header line itself is stored in its new section, so each section buffer
            	 // starts with its header.
            	 if(setType(s)) {
	                         marked = true;
	                         appendToRightString(s);
	                         continue;
            	 } else {
            		 appendToRightString(s);
            		 continue;
            	 }
                        
             } else if(marked){
                 // Once a section is open, every later line belongs to it until the next accepted
                 // header line.
                 appendToRightString(s);
                 continue;
             }
               // Only reached while no header has been seen yet.
               unparsedInformation.append(s + "\r\n");
           
        
        }
        
     }
    
    /**
     * Appends the line to the buffer for the current stringType; each case returns so there is no
     * fall-through, and 0 or any other number goes to unparsedInformation.
     */
    private void appendToRightString(String s) {
        switch(stringType) {
        			 case 1: raidInformation.append(s + "\r\n");
                             return;
                     case 2: controllerInformation.append(s + "\r\n");
                             return;
                     case 3: volumeGroupInformation.append(s + "\r\n");
                             return;
                     case 4: volumeInformation.append(s + "\r\n");
                             return;
                     case 5: diskDriveInformation.append(s + "\r\n");
                             return;
                     case 6: enclosureInformation.append(s + "\r\n");
                             return;
                     case 7: mappingInformation.append(s + "\r\n");
                     return;
                     default:unparsedInformation.append(s + "\r\n");
        }        
    }     
        
    /**
     * Logs every buffer at fine level for tracing what parse put where; it changes no state.
     */
    public void debug() throws Exception {
    	out.fine("PARSE OK");
		out.fine("Raid Information :"+raidInformation.toString());
		out.fine("Controller Information :"+controllerInformation.toString());
		out.fine("Volume Group Information :"+volumeGroupInformation.toString());
		out.fine("Volume Information :"+volumeInformation.toString());
		out.fine("Disk Drive Information : "+diskDriveInformation.toString());
		out.fine("Mapping Information : "+mappingInformation.toString());
		out.fine("EnclosureTray Information :"+enclosureInformation.toString());
		out.fine("Unparsed Info :"+unparsedInformation.toString());
	}
	
	/**
	 * Defaults to no key-value delimiter and newline line splitting.
	 */
	public Properties getPropsForKeys(String infoString, String[] keys) {
		return getPropsForKeys(infoString, keys, null);	
	}
	
	public Properties getPropsForKeys(String infoString, String[] keys, String keyValDelim) {
		return getPropsForKeys(infoString, keys, keyValDelim, "\n");	
	}
	
	/**
	 * For each key, scans lines from the top and takes the first one containing the key; the value
	 * is the rest of that line after the key, cut after the first keyValDelim when one follows,
	 * then trimmed. Example: key "Status", delim ":" on "   Status:   Optimal" gives "Optimal". A
	 * key found nowhere is stored as NotAvailable, and null text or keys returns null. lineDelim
	 * is a regular expression passed to split.
	 */
	public Properties getPropsForKeys(String infoString, String[] keys, String keyValDelim, String lineDelim) {	
		Properties props = null;
		if( (infoString != null) && (keys != null) ) {
			props = new Properties();
			for(int i = 0 ; i < keys.length ; i++) {
				String[] lines = infoString.split(lineDelim);
				int lineIndex;
				for(lineIndex = 0 ; lineIndex < lines.length ; lineIndex++) {
					int keyPos = lines[lineIndex].indexOf(keys[i]);
					if(keyPos != -1) {
						// Only text after the key is kept, so any label before the key on the same
						// line is ignored.
						String value = lines[lineIndex].substring(keyPos+keys[i].length());
						if(keyValDelim != null) {
							int delimPos = value.indexOf(keyValDelim);
							if(delimPos != -1) {
								value = value.substring(delimPos + keyValDelim.length());
							}
						}
						// Trimming also removes a trailing carriage return left when CRLF text is
						// split on the default newline.
						value = value.trim();
						out.fine("Key : "+keys[i]+" Value : " + value);
						props.setProperty(keys[i], value);
						break;
					}
				}
				// The inner loop ends with lineIndex equal to the line count only when no line
				// matched, because a match leaves by break with a smaller index.
				if(lineIndex == lines.length) {
					out.warning("KEY Not Available  : "+keys[i]);
					props.setProperty(keys[i], "NotAvailable");
				}
			}
		}
		return props;	
	}
	
	/**
	 * Same defaults as the getPropsForKeys overloads.
	 */
	public Properties getPropsForKeyArrays(String infoString, String[][] keyArrays) {
		return getPropsForKeyArrays(infoString, keyArrays, null);	
	}
	
	public Properties getPropsForKeyArrays(String infoString, String[][] keyArrays, String keyValDelim) {
		return getPropsForKeyArrays(infoString, keyArrays, keyValDelim, "\n");	
	}
	
	/**
	 * Each row of keyArrays lists alternative spellings of one key. The first line, in line order,
	 * holding any of them supplies the value, which is stored under the row's first entry, so
	 * callers read one property name whatever spelling the output used. Example: row {"Volume
	 * group", "Array"} matching a line with "Array" is still stored as Volume group.
	 */
	public Properties getPropsForKeyArrays(String infoString, String[][] keyArrays, String keyValDelim, String lineDelim) {	
		Properties props = null;
		if( (infoString != null) && (keyArrays != null) ) {
			props = new Properties();
			for(int i = 0 ; i < keyArrays.length ; i++) {
				String[] lines = infoString.split(lineDelim);
				int lineIndex;
				// The label lets a match leave both loops at once, so lineIndex stays below
				// lines.length and the not-found check below is skipped.
				A2:for(lineIndex = 0 ; lineIndex < lines.length ; lineIndex++) {
					for(int keyIdx = 0; keyIdx < keyArrays[i].length; keyIdx++) {
						String key = keyArrays[i][keyIdx];
						int keyPos = lines[lineIndex].indexOf(key);
						if(keyPos != -1) {
							String value = lines[lineIndex].substring(keyPos+key.length());
							if(keyValDelim != null) {
								int delimPos = value.indexOf(keyValDelim);
								if(delimPos != -1) {
									value = value.substring(delimPos + keyValDelim.length());
								}
							}
							value = value.trim();
							out.fine("Key : "+key+" Value : " + value);
							props.setProperty(keyArrays[i][0], value);
							break A2;
						}
					}
				}
				if(lineIndex == lines.length) {
					out.warning("KEY Not Available  : "+keyArrays[i][0]);
					props.setProperty(keyArrays[i][0], "NotAvailable");
					continue;
				}
			}
		}
		return props;	
	}
	
	/**
	 * Works like getPropsForKeyArrays, except that a matched alternative equal to "Free Capacity"
	 * is not read from the matched line alone: every line containing it is visited and their
	 * amounts are summed in gigabytes.
	 */
	public Properties getPropsForVolumeGroups(String infoString, String[][] keyArrays, String keyValDelim, String lineDelim) {
		out.finest("getPropsForVolumeGroups() method called for volume Groups");
		Properties props = null;
		if( (infoString != null) && (keyArrays != null) ) {
			props = new Properties();
			for(int i = 0 ; i < keyArrays.length ; i++) {
				String[] lines = infoString.split(lineDelim);
				int lineIndex;
				A2:for(lineIndex = 0 ; lineIndex < lines.length ; lineIndex++) {
					for(int keyIdx = 0; keyIdx < keyArrays[i].length; keyIdx++) {
						String key = keyArrays[i][keyIdx];
						int keyPos = lines[lineIndex].indexOf(key);
						if(keyPos != -1) {
							String value = "NotAvailable";
							// Only the exact alternative "Free Capacity" triggers the sum; other
							// spellings take the single-line path.
							if(key.equals("Free Capacity")) {
								
								double tempD = 0;
								for(int lin = 0; lin < lines.length; lin++){
								int pos = lines[lin].indexOf(key);
								if(pos != -1) {
									// The amount comes from the first parentheses after the key,
									// e.g. "Free Capacity (512.000 MB)" gives 0.5; a line without
									// both parentheses passes its whole text minus the key to the
									// converter.
									int openPos = lines[lin].indexOf("(",pos);
									int closingPos = lines[lin].indexOf(")",pos);
									String tempSec = lines[lin].replaceAll("Free Capacity","");
									if((openPos != -1) && (closingPos != -1)) {
										// openPos and closingPos are measured on the original line,
										// so the cut is taken from the original line.
										tempSec = lines[lin].substring(openPos + 1 , closingPos);
									}
									out.finest("TEMP STR ...  "+tempSec);
									// Text without a GB, TB or MB unit converts to 0, so such
									// lines add nothing to the sum.
									double tempVal = convertStringToDouble(tempSec);
									tempD = tempD + tempVal;
								}
								}
								out.finest("FINAL VALUE (addition of blocks)..capacity...tempD.... "+tempD);
								// Example: lines carrying (10 GB) and (512.000 MB) sum to 10.5,
								// stored as "10.5 GB" through double-to-string conversion.
								value = tempD+" GB";
							} else {
							value = lines[lineIndex].substring(keyPos+key.length());
							if(keyValDelim != null) {
								int delimPos = value.indexOf(keyValDelim);
								if(delimPos != -1) {
									value = value.substring(delimPos + keyValDelim.length());
								}
							}
							value = value.trim();
							}
							out.fine("Key : "+key+" Value : " + value);
							props.setProperty(keyArrays[i][0], value);
							break A2;
						}
					}
				}
				if(lineIndex == lines.length) {
					out.warning("KEY Not Available  : "+keyArrays[i][0]);
					props.setProperty(keyArrays[i][0], "NotAvailable");
					continue;
				}
			}
		}
		return props;	
	}
	
	/**
	 * Totals used and free capacity from the logical-drive listings of array text and returns them
	 * as Double values under confCap, usedCap and freeCap. They are stored with put, not
	 * setProperty, so getProperty returns null for them and callers read them with get. Any
	 * exception is logged and an empty Properties is returned, since entries are only added at the
	 * end.
	 */
	public Properties getPropsForVolumeGroups(String infoString) {	
		Properties props = new Properties();
		try {
		
		out.fine("\n\nARRAY output \n"+infoString+"\nARRAY output\n\n");

		double configuredCapacity = 0;
		double usedCapacity = 0;
		double freeCapacity = 0;
		
		// Each piece after the first follows one occurrence of the listing heading; starting at 1
		// skips the text before the first heading.
		String[] strArr = infoString.split("Associated logical drives and free");
		for (int i = 1; i < strArr.length; i++) {
			// Only text up to the next "Associated drives " heading is read, so the drive listing
			// that follows is not counted.
			String assDriveCap = strArr[i].split("Associated drives ")[0];
			/*************Up to this retrived Associated logical drives*****************************************/


			String[] driveCap = assDriveCap.split("\n");

			for (int j = 0; j < driveCap.length; j++) {
				driveCap[j] = driveCap[j].trim();

				if (!driveCap[j].equals("")) {
					// Inline form, e.g. "Data_1 (100 GB), Free Capacity (50 GB)": each
					// comma-separated item is a name and an amount in parentheses; items named
					// Free Capacity add to free and all others to used, giving used 100 and free
					// 50 here.
					if (driveCap[j].contains("(")&& driveCap[j].contains(")")) {

						String [] driveCapSplited = driveCap[j].split(",") ;
						for (int k = 0; k < driveCapSplited.length; k++) {
							String [] capacityVal= driveCapSplited[k].split("\\(");
							
							if(capacityVal[0].trim().equalsIgnoreCase("Free Capacity")){
								freeCapacity += convertStringToDouble((capacityVal[1].replaceAll("\\)","")));
							}
							else{
								usedCapacity += convertStringToDouble((capacityVal[1].replaceAll("\\)","")));
							}
						}
					} else {

						
						// Table form: columns are separated by runs of two or more spaces, so
						// single spaces inside names and amounts survive. A line with one column
						// is skipped, the Logical Drive header row is ignored, a Free Capacity row
						// adds its second column to free, and any other row adds its second column
						// to used.
						String [] driveCapSplited = driveCap[j].split("  +") ;
						if (driveCapSplited.length > 1) {
							if (driveCapSplited[0].trim().equalsIgnoreCase("Free Capacity:")
									|| driveCapSplited[0].trim().equalsIgnoreCase("Free Capacity")) {
								//only free space used
								freeCapacity += convertStringToDouble(driveCapSplited[1].trim());
								
							} 
							else if(driveCapSplited[0].trim().equalsIgnoreCase("Logical Drive")){
								//Ignore this line
							}
							else {
								// only used space
								usedCapacity += convertStringToDouble(driveCapSplited[1].trim());
							}
						}
						

					}	
			
				}

			}
		}

		// Configured capacity is derived, not read: e.g. used 100 plus free 50 gives 150.
		configuredCapacity = usedCapacity + freeCapacity;

		props.put("confCap", configuredCapacity);
		props.put("usedCap", usedCapacity);
		props.put("freeCap", freeCapacity);
		} catch (Exception ex) {
			out.info("Exception while parse logical drive in SmcliParser [ method - getPropsForVolumeGroups]" );
			out.throwing(ex);
		}
		return props;	
	}
	
	/**
	 * Converts an amount with a GB, TB or MB unit to gigabytes: GB is taken as is, TB is
	 * multiplied by 1024, MB is divided by 1024 and rounded to two decimals. Units are tested in
	 * that order at their first occurrence, and the text before the unit loses commas, spaces and
	 * colons before parsing, e.g. "1,024.000 MB" gives 1.0 and "2 TB" gives 2048. Text with no
	 * such unit, or that fails to parse, gives 0.
	 */
	private double convertStringToDouble(String val) {
		double result = 0;
		out.finest("Inside convertStringToDouble METHOD ... .... "+val);
		String temp;
		if(val.indexOf("GB") != -1) {
			temp = val.substring(0 , val.indexOf("GB")).trim();
                  temp = temp.replaceAll(",","");
                  temp = temp.replaceAll(" ","");
			temp = temp.replaceAll(":","");
			try {
				result = Double.parseDouble(temp);
			}catch(Exception ex) {
				out.throwing(ex);
				result = 0;
			}
		} else if(val.indexOf("TB") != -1) {
			temp = val.substring(0,val.indexOf("TB")).trim();
                  temp = temp.replaceAll(",","");
                  temp = temp.replaceAll(" ","");
			temp = temp.replaceAll(":","");
			try {
				double tempResult = Double.parseDouble(temp);
				result = tempResult * 1024;
			}catch(Exception ex) {
				result = 0;
			}
		} else if(val.indexOf("MB") != -1) {
			temp = val.substring(0,val.indexOf("MB")).trim();
                  temp = temp.replaceAll(",","");
                  temp = temp.replaceAll(" ","");
			temp = temp.replaceAll(":","");
			try {
				double tempResult = Double.parseDouble(temp);
				double resultToGB = tempResult / 1024 ;
				
				 // Format this to make sure only 2 digit after point
				DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
				result = Double.parseDouble(df.format(resultToGB)) ;
			}catch(Exception ex) {
				result = 0;
			}	
		}
		out.finest("Inside convertStringToDouble return val....... "+result);
		return result;
	}
	
	/**
	 * Collects every occurrence of each key rather than the first. The text is split on runs of
	 * newline, carriage return, comma and pipe characters; each piece is matched against keys
	 * case-insensitively, with the first matching key winning, and the value after it, cut after
	 * the first of delims found in array order, is appended to an ArrayList under that key. A key
	 * matching no piece gets no entry, and null text or keys returns null.
	 */
	public Properties getListPropsForKeys(String infoString, String[] keys, String[] delims) {	
		Properties props = null;
		if( (infoString != null) && (keys != null) ) {
			props = new Properties();
			String[] lines = infoString.split("[\n|\r|,]+");
			int lineIndex;
			A2:for(lineIndex = 0 ; lineIndex < lines.length ; lineIndex++) {
				for(int i = 0 ; i < keys.length ; i++) {
					// Matching ignores case, but the value is cut from the original piece, so its
					// case is kept.
					int keyPos = lines[lineIndex].toLowerCase().indexOf(keys[i].toLowerCase());
					if(keyPos != -1) {
						String value = lines[lineIndex].substring(keyPos+keys[i].length()).trim();
						int dPos = -1;
						I2:for(int d = 0; d < delims.length; d++) {
							dPos = value.indexOf(delims[d]);
							if(dPos != -1) {
								dPos += delims[d].length();
								value = value.substring(dPos, value.length()).trim();
								break I2;
							}
						}
						out.fine("Key : "+keys[i]+" Value : " + value);
						// Values are stored with put as lists, so they are read with get and a
						// cast, not with getProperty.
						ArrayList valueList = (ArrayList)props.get(keys[i]);
						if(valueList == null) {
							valueList = new ArrayList();
							valueList.add(value);
							props.put(keys[i], valueList);
						} else {
							valueList.add(value);
						}
						break;
					}
					if(lineIndex == lines.length) {
						out.warning("KEY Not Available  : "+keys[i]);
						props.setProperty(keys[i], "NotAvailable");
					}
				}
			}
		}
		return props;	
	}
	
	
	/**
	 * Returns the data rows of a text table. The header is the first line containing every entry
	 * of keyCols; it and the lines before it are dropped. After it, lines made only of dashes,
	 * pipes and spaces count as separators and lines containing "More?" as pager prompts, and both
	 * are skipped; every other line, blank ones included, is returned in order. Null text or empty
	 * keyCols gives null, no header gives an empty array, and a logged exception gives null.
	 */
	public String [] getTableRows(String infoString, String[] keyCols) {
		String[] rowStrings = null;
		try {
			out.finest(" getTableResult : STR "+infoString);
			if( (infoString != null) && (keyCols != null) && keyCols.length > 0) {
				BufferedReader reader = new BufferedReader(new StringReader(infoString));
				String lineString = null;
				ArrayList rowList = new ArrayList();
				boolean keyColsLocated = false;
				while((lineString = reader.readLine()) != null) {
					out.finest("Processing line : "+lineString);
					if(! keyColsLocated) {
						int keyColIdx;
						// The loop breaks at the first missing column, so keyColIdx reaches
						// keyCols.length only when all are present.
						for(keyColIdx = 0; keyColIdx < keyCols.length; keyColIdx++) {
							int keyPos = lineString.indexOf(keyCols[keyColIdx]);
							if(keyPos == -1) {
								out.warning(lineString + ": cannot be taken as Column Line : Key Not Present  "+keyCols[keyColIdx]);
								break;
							} 
						}
						if(keyColIdx == keyCols.length) {
							out.finest("Column Line : "+lineString);
							keyColsLocated = true;
						}
						continue;
					} else {
						//The below if cond. should have delimiter string in Pattern format
						if(lineString.matches("[-| ]+")) {
							out.finest("Delimiter Line : "+lineString);
							continue;
						} else {
							if(lineString.indexOf("More?") != -1) {
								out.finest("More prompt Line : "+lineString);
							} else {
								rowList.add(lineString);
							}
						}	
					}
				}
				rowStrings = new String[rowList.size()];
				for(int i = 0; i < rowList.size(); i++) {
					rowStrings[i] = (String)rowList.get(i);
				}
			}	
		} catch(Exception e) {
			out.warning(e.getMessage());
			out.throwing("SmCliInfo", e.getMessage(), e);
		}
		return rowStrings;	
	}
	
	
	/**
	 * Same as the overload above, but each entry of keyCols is a group of alternative column
	 * titles, and the header line needs at least one title from every group, e.g. {{"Name"},
	 * {"Status", "State"}} accepts a line holding Name and State.
	 */
	public String [] getTableRows(String infoString, String[][] keyCols) {
		String[] rowStrings = null;
		try {
			out.finest(" getTableResult : STR "+infoString);
			if( (infoString != null) && (keyCols != null) && keyCols.length > 0) {
				BufferedReader reader = new BufferedReader(new StringReader(infoString));
				String lineString = null;
				ArrayList rowList = new ArrayList();
				boolean keyColsLocated = false;
				while((lineString = reader.readLine()) != null) {
					out.finest("Processing line : "+lineString);
					if(! keyColsLocated) {
						int keyColIdx;
						// Label O lets a group with no match end the search at once, leaving
						// keyColIdx below keyCols.length.
						O : for(keyColIdx = 0; keyColIdx < keyCols.length; keyColIdx++) {
								String[] arr = keyCols[keyColIdx];
								boolean avail = false;
								K : for(int k = 0; k < arr.length; k++) {
									int keyPos = lineString.indexOf(arr[k]);
									if(keyPos != -1) {
										avail = true;
										break K;
									}
								}
								if (! avail) {
									break O;
								}
							} 
						
						if(keyColIdx == keyCols.length) {
							out.finest("Column Line : "+lineString);
							keyColsLocated = true;
						}
						continue;
					} else {
						//The below if cond. should have delimiter string in Pattern format
						if(lineString.matches("[-| ]+")) {
							out.finest("Delimiter Line : "+lineString);
							continue;
						} else {
							if(lineString.indexOf("More?") != -1) {
								out.finest("More prompt Line : "+lineString);
							} else {
								rowList.add(lineString);
							}
						}	
					}
				}
				rowStrings = new String[rowList.size()];
				for(int i = 0; i < rowList.size(); i++) {
					rowStrings[i] = (String)rowList.get(i);
				}
			}	
		} catch(Exception e) {
			out.warning(e.getMessage());
			out.throwing("SmCliInfo", e.getMessage(), e);
		}
		return rowStrings;	
	}
	
	/**
	 * Splits the text into blocks: a block starts at each line containing prefix, ignoring case,
	 * unless that line also contains one of ignorePrefixes, and runs up to the next such start
	 * line. Lines before the first start are dropped, and each block keeps its lines with CRLF
	 * endings. Example: prefix "Host", ignore {"Host type"}: "Host: a", "Host type: x", "Host: b"
	 * give two blocks, the first with two lines. Returns null when nothing starts a block or on a
	 * logged exception.
	 */
	public String [] getStringsWithPrefix(String infoString, String prefix, String [] ignorePrefixes) {
		String[] rowStrings = null;
		ArrayList rowStringList = new ArrayList();
		try {
			out.finest(" getStringsWithPrefixOnly : STR "+infoString+" prefix : "+prefix);
			if( (infoString != null) && (prefix != null) ) {
				BufferedReader reader = new BufferedReader(new StringReader(infoString));
				String lineString = null;
				ArrayList rowList = new ArrayList();
				boolean keyColsLocated = false;
				StringBuffer hostInformation = null;
				while((lineString = reader.readLine()) != null) {
					out.finest("Processing line : "+lineString);
					if(lineString.toLowerCase().indexOf(prefix.toLowerCase()) != -1) {
						boolean ignorePrefixPresent = false;
						C : for(int c = 0; c < ignorePrefixes.length; c++) {
							if(lineString.toLowerCase().indexOf(ignorePrefixes[c].toLowerCase()) != -1) {
								ignorePrefixPresent = true;
								break C;
							}
						}
						if(!ignorePrefixPresent) {
							// Closing the open block here is what makes each start line begin a
							// fresh buffer; the last block is added after the loop.
							if(hostInformation != null) {
								rowStringList.add(hostInformation.toString());
							}
							hostInformation = new StringBuffer();
						}
					}
					if(hostInformation != null) {
						hostInformation.append(lineString + "\r\n");
					}
				}
				if(hostInformation != null) {
					rowStringList.add(hostInformation.toString());
				}
			}
			if(rowStringList.size() > 0) {
				rowStrings = new String[rowStringList.size()];
				for(int i = 0; i < rowStringList.size(); i++) {
					rowStrings[i] = (String)rowStringList.get(i);
				}
			}	
		} catch(Exception e) {
			out.warning(e.getMessage());
			out.throwing("SmCliInfo", e.getMessage(), e);
		}
		return rowStrings;	
	}
	
	/**
	 * Builds one TrayEnclosureInfo per tray by walking lines as a small state machine: a tray line
	 * opens a tray, a line naming a component opens a ComponentHealthInfo in it, a line naming a
	 * sub-component opens a SubComponentHealthInfo under the current component, and a status line
	 * fills in whichever is open. Lists are copied into the objects' arrays when the next tray or
	 * component begins and once more after the last line. Returns null if no tray is found or an
	 * exception is caught.
	 */
	public SmCliInfo.TrayEnclosureInfo [] getTrayEnclosureInfos(String infoString, String trayEncPostfix, String[] components, String[] subComponents, String[] smallComponents) {
		SmCliInfo.TrayEnclosureInfo[] trayEnclosureInfoArr = null;
		ArrayList trayEnclosureList = new ArrayList();
		boolean subComponentParseStarted = false;
		try {
			out.finest(" getTrayEnclosureInfosOnly : STR "+infoString+" trayEncPostfix : "+trayEncPostfix);
				BufferedReader reader = new BufferedReader(new StringReader(infoString));
				String lineString = null;
				ArrayList rowList = new ArrayList();
				boolean keyColsLocated = false;
				StringBuffer componentInfo = null;
				SmCliInfo.TrayEnclosureInfo trayEnclosureInfo = null;
				SmCliInfo.ComponentHealthInfo componentHealthInfo = null;
				SmCliInfo.SubComponentHealthInfo subComponentHealthInfo = null;
				ArrayList componentList = null;
				ArrayList subComponentList = null;
				// TrayEnclosureInfo and the health classes are inner classes of SmCliInfo, so this
				// one instance serves as the enclosing instance for every object created here.
				SmCliInfo smCliInfo = new SmCliInfo();
				int componentIndexes[] = null;
				int subComponentIndexes[] = null;
				while((lineString = reader.readLine()) != null) {
					out.finest("Processing line : "+lineString);
					// A line counts as a tray line only if it contains trayEncPostfix, ignoring
					// case, and SmCliInfo.getLeadingName returns a name for it.
					if(lineString.toLowerCase().indexOf(trayEncPostfix.toLowerCase()) != -1) {
							String tmpName = SmCliInfo.getLeadingName(lineString,trayEncPostfix);
							if(tmpName != null) {
								// Before the new tray starts, the previous one receives its
								// components and joins the result, and the last open component
								// receives its pending sub-components.
								if(trayEnclosureInfo != null) {
										if(componentList != null && componentList.size() > 0) {
											trayEnclosureInfo.componentHealthInfoArr = new SmCliInfo.ComponentHealthInfo[componentList.size()];
											for(int c = 0; c < componentList.size(); c++) {
												trayEnclosureInfo.componentHealthInfoArr[c] = (SmCliInfo.ComponentHealthInfo)componentList.get(c);
											}
										}
									trayEnclosureList.add(trayEnclosureInfo);
								}
								if(componentHealthInfo != null && subComponentList != null && subComponentList.size() > 0) {
									componentHealthInfo.subComponentHealthInfoArr = new SmCliInfo.SubComponentHealthInfo[subComponentList.size()];
									for(int c = 0; c < subComponentList.size(); c++) {
										componentHealthInfo.subComponentHealthInfoArr[c] = (SmCliInfo.SubComponentHealthInfo)subComponentList.get(c);
									}
								}
								// Clearing the lists also restarts numbering, since the index
								// arrays are rebuilt with the lists; components seen before the
								// first tray line are dropped here.
								componentList = null;
								subComponentList = null;
								// componentHealthInfo is reset here, so a status line that
								// follows before the first component of the new tray does not
								// write to the last component of the previous tray.
								componentHealthInfo = null;
								subComponentParseStarted = false;
								trayEnclosureInfo = smCliInfo.new TrayEnclosureInfo();
								trayEnclosureInfo.name = tmpName;
							}
					}
					//If no component is present then loop will not execute
					for(int i = 0; i < components.length; i++) {
						
						// Each component name found on the line creates a new component and closes
						// the previous one by attaching its collected sub-components.
						if(lineString.toLowerCase().indexOf(components[i].toLowerCase()) != -1) {
							if(componentHealthInfo != null) {
								if(subComponentList != null && subComponentList.size() > 0) {
									componentHealthInfo.subComponentHealthInfoArr = new SmCliInfo.SubComponentHealthInfo[subComponentList.size()];
									for(int c = 0; c < subComponentList.size(); c++) {
										componentHealthInfo.subComponentHealthInfoArr[c] = (SmCliInfo.SubComponentHealthInfo)subComponentList.get(c);
									}
								}
							}
							subComponentList = null;
							componentHealthInfo = smCliInfo.new ComponentHealthInfo();
							if(componentList == null) {
								componentList = new ArrayList();
								componentIndexes = new int[components.length];
								for(int cIdx = 0; cIdx < componentIndexes.length; cIdx++) {
									componentIndexes[cIdx] = 1;
								}
							}
							componentList.add(componentHealthInfo);
							// Names drop the word status and add a per-tray counter for each
							// component type, e.g. component "Fan status" seen twice in one tray
							// gives Fan_1 and Fan_2.
							if(components[i].indexOf("status") != -1) {
								componentHealthInfo.name = components[i].replaceAll("status", "").trim() + "_" + new Integer(componentIndexes[i]++).toString();
							} else if(components[i].indexOf("Status") != -1) {
								componentHealthInfo.name = components[i].replaceAll("Status", "").trim() + "_" + new Integer(componentIndexes[i]++).toString();
							} else {
								componentHealthInfo.name = components[i] + "_" + new Integer(componentIndexes[i]++).toString();
							}
							subComponentParseStarted = false;
							// If a smallComponents word is on the component line itself, the text
							// after the first colon becomes the component's status at once.
							for(int j = 0; j < smallComponents.length; j++) {
								if(lineString.toLowerCase().indexOf(smallComponents[j].toLowerCase()) != -1) {
									int delimIdx = lineString.indexOf(":");
									if(delimIdx != -1) {
										componentHealthInfo.status = lineString.substring(delimIdx+1, lineString.length()).trim();
									}
								}
							}
						}
					}
					// Sub-components are numbered the same way, but their counter restarts with
					// each new component because subComponentList is cleared there.
					for(int i = 0; i < subComponents.length; i++) {
						if(lineString.toLowerCase().indexOf(subComponents[i].toLowerCase()) != -1) {
							subComponentHealthInfo = smCliInfo.new SubComponentHealthInfo();
							if(subComponentList == null) {
								subComponentList = new ArrayList();
								subComponentIndexes = new int[subComponents.length];
								for(int cIdx = 0; cIdx < subComponentIndexes.length; cIdx++) {
									subComponentIndexes[cIdx] = 1;
								}
							}
							subComponentList.add(subComponentHealthInfo);
							if(subComponents[i].indexOf("status") != -1) {
								subComponentHealthInfo.name = subComponents[i].replaceAll("status", "").trim() + "_" + new Integer(subComponentIndexes[i]++).toString();
							} else if(subComponents[i].indexOf("Status") != -1) {
								subComponentHealthInfo.name = subComponents[i].replaceAll("Status", "").trim() + "_" + new Integer(subComponentIndexes[i]++).toString();
							} else {
								subComponentHealthInfo.name = subComponents[i] + "_" + new Integer(subComponentIndexes[i]++).toString();
							}
							// From here, status lines go to this sub-component until the next
							// component or tray line clears the flag.
							subComponentParseStarted = true;
						}
					}
					// Any line containing status and a colon sets a status: the current
					// sub-component's while one is being parsed, otherwise the current
					// component's. A later status line overwrites an earlier one for the same
					// object.
					if(lineString.toLowerCase().indexOf("status") != -1) {
						int delimIdx = lineString.indexOf(":");
						if(delimIdx != -1) {
							if(subComponentParseStarted && subComponentHealthInfo != null) {
								subComponentHealthInfo.status = lineString.substring(delimIdx+1, lineString.length()).trim();
							} else if(componentHealthInfo != null) {
								componentHealthInfo.status = lineString.substring(delimIdx+1, lineString.length()).trim();
							}
						}
					}
				}
				// After the last line, the open component and tray are finished the same way as
				// when a new tray begins.
				if(componentHealthInfo != null && subComponentList != null && subComponentList.size() > 0) {
					componentHealthInfo.subComponentHealthInfoArr = new SmCliInfo.SubComponentHealthInfo[subComponentList.size()];
					for(int c = 0; c < subComponentList.size(); c++) {
						componentHealthInfo.subComponentHealthInfoArr[c] = (SmCliInfo.SubComponentHealthInfo)subComponentList.get(c);
					}
				}
				if(trayEnclosureList != null && trayEnclosureInfo != null) {
					if(componentList != null && componentList.size() > 0) {
						trayEnclosureInfo.componentHealthInfoArr = new SmCliInfo.ComponentHealthInfo[componentList.size()];
						for(int c = 0; c < componentList.size(); c++) {
							trayEnclosureInfo.componentHealthInfoArr[c] = (SmCliInfo.ComponentHealthInfo)componentList.get(c);
						}
					}
					trayEnclosureList.add(trayEnclosureInfo);
				}	
			if(trayEnclosureList.size() > 0) {
				trayEnclosureInfoArr = new SmCliInfo.TrayEnclosureInfo[trayEnclosureList.size()];
				for(int i = 0; i < trayEnclosureList.size(); i++) {
					trayEnclosureInfoArr[i] = (SmCliInfo.TrayEnclosureInfo)trayEnclosureList.get(i);
				}
			}
		} catch(Exception e) {
			out.warning(e.getMessage());
			out.throwing("SmCliInfo", e.getMessage(), e);
		}
		return trayEnclosureInfoArr;	
	}
	
	/**
	 * Works like getTableRows with a String array, except that keyCols may be empty: then the
	 * first line is taken as the header and every later line is a candidate row. A null keyCols
	 * raises an exception that is logged, and null is returned.
	 */
	public String [] parseInfoString(String infoString, String[] keyCols) {
		String[] rowStrings = null;
		try {
			out.finest(" getTableResult : STR "+infoString);
			if(infoString != null) {
				BufferedReader reader = new BufferedReader(new StringReader(infoString));
				String lineString = null;
				ArrayList rowList = new ArrayList();
				boolean keyColsLocated = false;
				while((lineString = reader.readLine()) != null) {
					out.finest("Processing line : "+lineString);
					if(! keyColsLocated) {
						int keyColIdx;
						for(keyColIdx = 0; keyColIdx < keyCols.length; keyColIdx++) {
							int keyPos = lineString.indexOf(keyCols[keyColIdx]);
							if(keyPos == -1) {
								out.warning(lineString + ": cannot be taken as Column Line : Key Not Present  "+keyCols[keyColIdx]);
								break;
							} 
						}
						if(keyColIdx == keyCols.length) {
							out.finest("Column Line : "+lineString);
							keyColsLocated = true;
						}
						continue;
					} else {
						//The below if cond. should have delimiter string in Pattern format
						if(lineString.matches("[-| ]+")) {
							out.finest("Delimiter Line : "+lineString);
							continue;
						} else {
							if(lineString.indexOf("More?") != -1) {
								out.finest("More prompt Line : "+lineString);
							} else {
								rowList.add(lineString);
							}
						}	
					}
				}
				rowStrings = new String[rowList.size()];
				for(int i = 0; i < rowList.size(); i++) {
					rowStrings[i] = (String)rowList.get(i);
				}
			}
		} catch(Exception e) {
			out.warning(e.getMessage());
			out.throwing("SmCliInfo", e.getMessage(), e);
		}
		return rowStrings;	
	}
	
}
