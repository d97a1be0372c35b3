/*
 * Reads an SMI class-name map and a per-address credentials file, opens a CIM client over HTTPS,
 * pulls property values out of enumerated CIM instances with optional key matching, turns
 * capacities and status codes into display strings, and keeps volume, pool, disk, controller and
 * port rows in a DataObject in step with what the array reports. updateStorageVolume and
 * updateStoragePool share a pattern built on static per-array key caches keyed by the array's
 * managed-object name. The first call for an array seeds its cache from stored rows, and each call
 * diffs the cache against the latest keys, adds or updates rows, deletes vanished ones with an
 * event, then replaces the cached list. Property reads go through getStringValuePropsList, whose
 * "NotAvailable" placeholder the getStringValue overloads treat as missing so that their defaults
 * apply.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * Class reads the property file for the storage system and performs IO operations in cache for discovery and updation
 *
 */


public class IBMESSArrayUtil extends AbstractStorageStatusPoller{

	/**
	 * Logger shared by every static helper below; failures are mostly logged here rather than
	 * thrown.
	 */
	static SANLogger out = new SANLogger(IBMESSArrayUtil.class.getName());

    /**
     * The model argument only gates the call: null returns null, and any other value loads the
     * same ibmessSmi.properties file under the installation's conf directory. Null also comes back
     * when the file does not exist or loading fails; the IOException is logged, not thrown.
     */
    public static Properties getModelSmiProps( String model ){
		if(model != null){
			String smifile = PureUtils.rootDir+File.separator+"conf"+File.separator+"ibmessSmi.properties";
			out.fine("SMI FILE :: "+smifile);
			File f = new File(smifile);
			FileInputStream fis =  null;
			try{
				Properties proxyprops = new Properties();
				// A missing file falls through to the final return null, not to an empty
				// Properties.
				if(f.exists()){
					fis = new FileInputStream(f);
					proxyprops.load(fis);
					return proxyprops;
				}
			}catch(IOException exp){
				out.warning("Exception while processing "+smifile+" : "+exp.getMessage());
				out.throwing("getModelSmiProps",exp.getMessage(),exp);
			}finally{
				// The stream is closed whether loading succeeded or threw; a close failure is
				// swallowed.
				try{if(fis!=null)fis.close();}catch(IOException e){}
			}
		}
		return null; 
	}

	/**
	 * Looks up the entry keyed by the exact address string in the credentials file and splits it
	 * at the first underscore. Returns null for a null address, a missing file, a missing entry or
	 * a read error.
	 */
	public static String[] getUserNameAndPassword(String mainip){
		String credenFile = PureUtils.rootDir+File.separator+"wbemservices"+File.separator+"conf"+File.separator+"smicredentials.properties";
		if(mainip != null){
			File f = new File(credenFile);
			FileInputStream fis =  null;
			try{
				Properties smiProps = new Properties();
				if(f.exists()){
					fis = new FileInputStream(f);
					smiProps.load(fis);
					 String smiProp=smiProps.getProperty(mainip);
					 if(smiProp == null) return null;
					// Limit 2 keeps later underscores in the second part, so "user_x_y" gives
					// {"user","x_y"}; an entry with no underscore gives a one-element array, which
					// callers must check before reading index 1.
					return smiProp.split("_", 2);
				}
			}catch(IOException exp){
				out.info("Exception while processing smicredentials.properties "+exp.getMessage());
				out.throwing("IBMESSArrayUtil","getUserNameAndPassword",exp);
			}finally{
				try{if(fis!=null)fis.close();}catch(IOException e){}
			}
		}
		return null; 
	}
     
    /** function creates cimclient connection with the storage entity for discovery
     * @param: ipAddress, namespace, username and password values for connection
     * @return: client object containing the success of the connection information 
     */
	public static CIMClient createCIMClient( String ipAddress, String namespace, String username, String password) throws Exception{
		CIMClient client = null;

        // The URI is built from the address alone, on port 5989 with the root/ibm path; the
        // namespace parameter does not enter it.
        String uri = "https://"+ipAddress+":5989/root/ibm";
        CIMNameSpace ns = new CIMNameSpace(uri);
       	out.info("CIMNameSpace : "+ns);
		out.fine("CIM NameSpace Params : Host "+ns.getHost()+" Port : "+
				ns.getPort()+" Scheme : "+ns.getScheme()+" NameSpace : "+ns.getNameSpace());
		UserPrincipal principal = new UserPrincipal(username);
		PasswordCredential credential = new PasswordCredential(password); 
		client = new CIMClient(ns, principal, credential);

		try{
		// This enumeration is a connectivity and credential probe whose result is discarded.
		// Callers therefore get either a client that has answered one query or the exception that
		// stopped it.
		client.enumerateInstances(new CIMObjectPath("IBMTSESS_StorageSystem"),true,false);
		}catch(Exception e){
			// HTTPS connection failed; the credentials are not resent over plain http
			out.warning("Client NULL for HTTPS Comm.."+ipAddress);
			out.warning("Exception while trying to connect via https "+e.getMessage());
			// Rethrown after logging, so a failed probe never yields a client object.
			throw e;
		}
			return client;
	}


	/**
	 * Utility method that replaces white spaces in names
     * @param : string name
     * @return string name with no spaces
	 */
	public static String getSanName(String name){
		// Null passes through. Otherwise the text is trimmed and each run of spaces becomes one
		// underscore, so " Pool  A " becomes "Pool_A"; tabs and other whitespace inside are left
		// as they are.
		if(name != null){
            name = name.trim();
			name = name.replaceAll("[ ]+", "_");
		}
		return name;
	}

	public static String getLeadingName(String nameString, String postfix){
		// Same as the three-argument form with space filling on.
		return getLeadingName(nameString,postfix,true);
	}

	/**
	 * Returns the text before the first occurrence of postfix, or the whole string when postfix is
	 * absent, trimmed and, if fillSpaces, with space runs turned into underscores. For example,
	 * "146.8 GB" with "GB" gives "146.8". If either argument is null, nameString is returned
	 * untouched, without trimming. An empty postfix matches at index 0 and yields "".
	 */
	public static String getLeadingName(String nameString, String postfix,boolean fillSpaces){
		if(nameString != null && postfix != null){
			String name = null;
			int postfixPos = nameString.indexOf(postfix);
			if(postfixPos != -1){
				name = nameString.substring(0,postfixPos);
			}
			else{
				name = nameString;
			}
            name = name.trim();
            if(fillSpaces){
	        	name = name.replaceAll("[ ]+", "_");
			}
			return name;
		}
		return nameString;
	}

	public static String getTrailingName(String nameString, String prefix){
		// Same as the three-argument form with space filling on.
		return getTrailingName(nameString,prefix,true);
	}

	/**
	 * Returns the text after the first occurrence of prefix, or the whole string when prefix is
	 * absent, then trims it and optionally fills spaces. For example, "Name=Vol 1" with "Name="
	 * gives "Vol_1". If either argument is null, nameString comes back unchanged.
	 */
	public static String getTrailingName(String nameString, String prefix,boolean fillSpaces){
		if(nameString != null && prefix != null){
			String name = null;
			int prefixPos = nameString.indexOf(prefix);
			if(prefixPos != -1){
				name = nameString.substring(prefixPos+prefix.length(),nameString.length());
			}
			else{
				name = nameString;
			}
            name = name.trim();
            if(fillSpaces){
	        	name = name.replaceAll("[ ]+", "_");
			}
			return name;
		}
		return nameString;
	}

	public static String getMiddleName(String nameString, String  prefix, String  postfix){
		return getMiddleName(nameString,prefix,postfix,true);
	}

	/**
	 * Cuts at the postfix first, then at the prefix within what remains. For example, "[Vol 1]"
	 * with "[" and "]" gives "[Vol_1" and then "Vol_1". If the postfix is absent, only the prefix
	 * cut applies, and the same holds the other way round.
	 */
	public static String getMiddleName(String nameString, String  prefix, String  postfix, boolean fillSpaces){
		if(nameString != null && prefix != null && postfix != null){
			String tmpVal = getLeadingName(nameString,postfix,fillSpaces);
			tmpVal = getTrailingName(tmpVal,prefix,fillSpaces);
			if(tmpVal != null){
				return tmpVal;
			}
		}
		return nameString;
	}

	/**
	 * Returns the first non-empty piece between double quotes, so the text "Vol1" wrapped in
	 * quotes gives Vol1, and a"b gives a. StringTokenizer never yields empty tokens, so a string
	 * made only of quotes, or an empty one, is returned unchanged. Null input throws from the
	 * tokenizer.
	 */
	public static String getFirstValueStr(String nameString){
		StringTokenizer st = new StringTokenizer(nameString,"\"");
		while(st.hasMoreTokens()){
			String tmpStr = st.nextToken();
			if(tmpStr != null && tmpStr.length() > 0){
				return tmpStr;
			}
		}
		return nameString;
	}


	/**
	 * Splits parseStr into segments that each start at an occurrence of prefixString. A marker is
	 * inserted before every occurrence and the string is split on it, and only segments containing
	 * the prefix are kept, so text before the first occurrence is dropped. For example, "x Port: a
	 * Port: b" becomes "x OPSTOR-Port: a OPSTOR-Port: b" and then {"Port: a ", "Port: b"}.
	 * replaceAll reads prefixString as a regular expression, and any marker text already in the
	 * input also splits. Returns null when the prefix is absent.
	 */
	public  String[] getInfoStrings(String parseStr, String prefixString){
	    if(parseStr.indexOf(prefixString) != -1){
	    	String tmpParseStr = parseStr.replaceAll(prefixString,"OPSTOR-"+prefixString);
	    	String[] tmpInfoStrings = tmpParseStr.split("OPSTOR-");
	    	ArrayList infoStrList = new ArrayList();
		    for(int i=0;i< tmpInfoStrings.length;i++){
		    	if(tmpInfoStrings[i].indexOf(prefixString) != -1){
		    		infoStrList.add(tmpInfoStrings[i]);
		    	}
		    }
		    String[] infoStrings = new String[infoStrList.size()];
		    for(int i = 0; i < infoStrList.size(); i++){
		    	infoStrings[i] = (String)infoStrList.get(i);
		    }
	    	return infoStrings;
	    }
	    return null;
	}

	/**
	 * Method that converts GB to TB
	 * @param raidCapacity
	 * @return converted raid capacity
	 */
	public static double convertCapacityInGBToTB(double raidCapacity){
		// The fraction of a GB is dropped before dividing by 1024, and the TB result is truncated,
		// not rounded, to three decimals. For example, 1500.9 becomes 1500, then 1.46484375, then
		// 1464, then 1.464.
		long raidCapacityInGB = (long)raidCapacity;
		double tbSize = raidCapacityInGB/1024.0;
		long tmpSize = (long)(tbSize * 1000.0);
		 tbSize = ((double)tmpSize)/1000.0;
		return tbSize;
	}

	/**
	 * Convert Input Blocks Size in MB to GB
	 * @param diskCapacity In MBs
	 * @return Capacity in GBs
	 */
	public static double convertCapacityInMBToGB( String diskCapacityInMB ){
		// Null returns 0.0, and so does any text parseLong rejects, such as "1.5" or "1,024",
		// after a logged warning. For example, "1500" gives 1.46484375, which is truncated to
		// 1.464, and "2048" gives 2.0.
		try{
			if(diskCapacityInMB == null)
				return 0.0;
			long diskCapacity = Long.parseLong(diskCapacityInMB);
			double gbSize = (double)diskCapacity/1024.0;
			long tmpSize = (long)(gbSize * 1000.0);
			gbSize = ((double)tmpSize)/1000.0;
			return gbSize;
		}catch(Exception e){
			out.warning(e.getMessage());
			out.throwing("IBMESSArrayUtil",e.getMessage(),e);
		}
		return 0.0;
	}

	/**
	 * Convert Input Size String into GB
	 * @param diskCapacity String extracted from CIM Agent( GB/ MB)
	 * @return Disk Capacity in GB
	 */
	public static double getCapacityInGB( String diskCapacity ){
		// The unit is detected by substring, with GB checked before MB. "146 GB" is cut to "146"
		// and parsed as 146.0, while "500 MB" is cut to "500" and converted to 0.488. Text with
		// neither unit, null input or an unparseable number gives 0.0. Because getLeadingName
		// turns inner spaces into underscores, "1 024 GB" fails to parse and also gives 0.0.
		double gbSize = 0.0;
		try{
			if(diskCapacity != null){
				if(diskCapacity.indexOf("GB") != -1){
					diskCapacity = getLeadingName(diskCapacity,"GB");
					gbSize = Double.parseDouble(diskCapacity);
				}
				else if(diskCapacity.indexOf("MB") != -1){
					diskCapacity = getLeadingName(diskCapacity,"MB");
					gbSize = convertCapacityInMBToGB(diskCapacity);
				}
			}
		}
		catch( Exception e ){
			out.warning(e.getMessage());
			out.throwing("IBMESSArrayUtil",e.getMessage(),e);
		}
		return gbSize;
	}


	/**
	 * Generate Formatted WWN string using space separated values
	 * @param wwn Long WWN String passed from Agent
	 * @return Formatted WWN string
	 */

	public static String getFormattedWwnString(String wwn){
		// Handles three input shapes, and every result is lowercased. Colon-separated text has its
		// colons replaced by spaces. Unbroken text longer than two characters gets a space after
		// each pair. Text already containing spaces is only lowercased. Null or "NotAvailable"
		// gives "NotAvailable".
		if(wwn != null && !wwn.equals("NotAvailable")){
			String formattedWwnString = wwn;
			if(wwn.indexOf(":") != -1){
				formattedWwnString = wwn.replaceAll(":"," ");
			}
			else if(wwn.indexOf(" ") == -1 && wwn.length() > 2){
				StringBuffer sb = new StringBuffer(wwn);
				// Each insert lengthens the buffer by one, so stepping by 3 lands just after every
				// pair. "AABBCC" becomes "AA BBCC" and then "AA BB CC", and the loop stops at 8;
				// odd-length "ABC" ends as "AB C".
				for(int i = 2; i < sb.length(); i+=3){
					sb = sb.insert(i,' ');
				}
				formattedWwnString = sb.toString();
			}
			formattedWwnString = formattedWwnString.toLowerCase();
			return formattedWwnString;
		}
		return "NotAvailable";
	}


	/**
	 * processes props to fetch first value of key from input properties ArrayList
	 */

	public String getFirstListValueForKey(Properties props, String key){
    	// Expects the value stored under key to be an ArrayList, with Properties used as a plain
    	// Hashtable; any other value type throws ClassCastException. Returns the list's first
    	// element, or "NotAvailable" when the list is missing, empty or starts with null.
    	String result = "NotAvailable";
    	ArrayList tmpList = null;
		tmpList = (ArrayList)props.get(key);
		if( tmpList != null && tmpList.size() > 0 ){
			String tmpResult = (String)tmpList.get(0);
			if(tmpResult != null){
				result = tmpResult;
			}
		}
		return result;
	}

	/**
	 * processes CIM objects to fetch values of key from property
	 */

	public static String getStringValue(CIMInstance cimInst,String propKey){
		// Unlike the list-based lookups, this returns the value's raw toString form with no
		// trimming or quote stripping. "NotAvailable" is returned, with a warning, when the
		// property is absent or CIM-null.
		CIMProperty prop = cimInst.getProperty(propKey);
		if(prop != null && !prop.getValue().isNull()){
			return prop.getValue().toString();
		}
		out.warning("propKey is NULL/ Not Available : "+propKey+" : Processing Terminated");
		return "NotAvailable";
	}

	/**
	 * processes CIM object to fetch value of key from property
	 * @param client CIM client connection
	 * @param smiProps properties containing details of the element storage
	 * @param classNameKey used to refer the information in the properties
	 * @param keyPropNames array of property names
	 * @param keyPropValues array of property values
	 * @param propName storage property name
	 * @return value of the property, or NotAvailable
	 */
	public static String getFirstStringValue(CIMClient client, Properties smiProps, 
			String classNameKey, String[] keyPropNames, String[] keyPropValues, String propName){
		// Wraps the single name in an array and reads it back from the first instance's
		// Properties. Because getFirstStringValueProps falls back to an unmatched instance, the
		// value can come from an instance whose key properties differ from those given.
		if(propName != null){
			String[] propNames = {propName};
			Properties props = getFirstStringValueProps(client, smiProps, classNameKey, keyPropNames, keyPropValues, propNames);
			out.fine("SMIArray Util :: getFirstStringValue :: props ::"+props);
			if(props != null){
				String value = props.getProperty(propName);
				if(value != null){
					return value;
				}
				else{
					out.warning("NULL Value for : "+propName);
				}
			}
		}
		else{
			out.warning("NULL PropName : "+propName);
		}
		return "NotAvailable";
	}

	/**
	 * processes CIM object to fetch array of properties from properties
	 * @param client CIM client connection
	 * @param smiProps properties containing details of the element storage
	 * @param classNameKey used to refer the information in the properties
	 * @param keyPropNames array of property names
	 * @param keyPropValues array of property values
	 * @param propNames storage property names
	 * @return Properties object
	 */

	public static Properties getFirstStringValueProps(CIMClient client, Properties smiProps, 
			String classNameKey, String[] keyPropNames, String[] keyPropValues, String[] propNames){
		// A null result, meaning an unmapped class or no instances, and an empty list, meaning
		// instances exist but none match, both lead to the fallback. The fallback drops the key
		// filter and takes the first instance of the class. Null is returned only when that also
		// yields nothing.
		ArrayList list = getStringValuePropsList(client, smiProps, 
				classNameKey, keyPropNames, keyPropValues, propNames);
		out.fine("SmiArray Util List :: "+list);
		if(list != null && list.size() > 0){
			if(list.size() > 1){
				out.warning("Multiple Matching Instances present . Taking only first Instance : "+classNameKey);
			}
			return (Properties)list.get(0);
		}
		else{
			out.warning("No Props Available. Try First Instance props without match : "+classNameKey);
			// Passing null key arrays makes getStringValuePropsList skip matching entirely.
			list = getStringValuePropsList(client, smiProps, classNameKey, null, null, propNames);
			//Trying with first instance without match
			if(list != null && list.size() > 0){
				if(list.size() > 1){
					out.warning("Multiple Instances present without match . Taking only first Instance : "+classNameKey);
				}
				return (Properties)list.get(0);
			}
			else{
				out.warning("No Instance Props Available even without match: "+classNameKey);
				return null;
			}
		}
	}

	/**
	 * processes CIM object properties to fetch array of values of key from property
	 * @param client CIM client connection
	 * @param smiProps properties containing details of the element storage
	 * @param classNameKey used to refer the information in the properties
	 * @param keyPropNames array of property names
	 * @param keyPropValues array of property values
	 * @param propNames storage property names
	 * @return ArrayList of Properties
	 */

	public static ArrayList getStringValuePropsList(CIMClient client, Properties smiProps,
			String classNameKey, String[] keyPropNames, String[] keyPropValues, String[] propNames){
		// Resolves the CIM class name through smiProps, enumerates its instances and keeps each
		// one whose key properties all match. For each kept instance it builds a Properties
		// holding the requested names. Returns null for an unmapped class, no instances or any
		// exception, and an empty list when instances exist but none match. keyPropValues must be
		// at least as long as keyPropNames. Matching uses the trimmed toString form without quote
		// stripping, and callers in this class pass expected string values wrapped in double
		// quotes.
		try{
			ArrayList resultPropsList =  new ArrayList();
			String className = smiProps.getProperty(classNameKey);
			out.fine("Class Name Key :: "+className);
			if(className != null){
				Enumeration en = client.enumerateInstances(new CIMObjectPath(className),true,false);
				if(en != null && en.hasMoreElements()){
					out.info("Instances Available for : "+className);
					out.fine("Enumerating Instances for : "+className+" : "+en);
					while(en.hasMoreElements()){
						Properties resultProps = new Properties();
						CIMInstance cimInst = (CIMInstance)en.nextElement();
						out.fine("Instance : "+cimInst);
						if(keyPropNames != null){
							int keyMatchedCount = 0;
							// The loop counter doubles as the match count: a mismatch or a missing
							// key breaks early and leaves it short of the array length. For
							// example, with two keys where the first matches and the second
							// differs, the counter stops at 1, not 2, so the instance is skipped.
							for( keyMatchedCount=0; keyMatchedCount < keyPropNames.length;keyMatchedCount++ ){
								String keyPropName = keyPropNames[keyMatchedCount];
								String keyPropValue = keyPropValues[keyMatchedCount];
								CIMProperty keyProp = cimInst.getProperty(keyPropName);
								if(keyProp != null && !keyProp.getValue().isNull()){
									String tmpKeyPropValue = keyProp.getValue().toString().trim();
									out.fine("tmpKeyPropValue "+tmpKeyPropValue);
									if(tmpKeyPropValue.equals(keyPropValue)){
										out.fine("Matched  : "+keyPropName+"  : "+keyPropValue);
									}
									else{
										out.warning(keyPropName+"  : "+keyPropValue+" Does Not Match : "+keyPropValue+" Try Next Inst");
										break;
									}
								}
								else{
									out.warning("KeyProp is NULL :"+keyPropName+" Skip Processing. Try next Inst");
									break;
								}
							}
							if(keyMatchedCount != keyPropNames.length){
								out.fine("All Keys are not matched. Try next instance");
								continue;
							}
							else{
								out.fine("All Keys are matched for instance");
							}
						}
						else{
							out.fine("Skip Key Match");
						}

						// Every requested name ends up in the result. It holds either the first
						// quoted segment of the trimmed value or "NotAvailable", so later
						// getStringValue calls can substitute their own defaults.
						for(int i=0; i < propNames.length; i++){
							String propName = propNames[i];
							CIMProperty prop = cimInst.getProperty(propName);
							if(prop != null && prop.getValue() != null && !prop.getValue().isNull()){
								String propValue = prop.getValue().toString().trim();
								propValue = getFirstValueStr(propValue);
								out.fine("propKey : "+propName+" is Present Value : "+propValue);
								resultProps.setProperty(propName,propValue);
							}
							else{
								out.warning("propKey is NULL/ Not Available : "+propName);
								resultProps.setProperty(propName,"NotAvailable");
							}
						}
						resultPropsList.add(resultProps);
					}
					// Reached whenever instances existed, so the list may be empty if none passed
					// the key match.
					return resultPropsList;
				}
				else{
					out.warning("No Instances available for : "+className);
				}
			}
			else{
				out.warning("classNameValue not set in smiModelProps : "+className);
			}
		}catch(Exception e){
			out.warning("Exception : "+e.getMessage());
			out.throwing("Exception ",e.getMessage(),e);
		}
		return null;
	}

	/**
	 * processes CIM instances to fetch array of values of key from property
	 * @param instanceList array list containing CIM objects
	 * @param keyPropNames array containing key property names
	 * @param keyPropValues array containing key property values
	 * @param propNames storage property names
	 * @return ArrayList containing Properties array
	 */
	public static ArrayList getStringValuePropsList(ArrayList instanceList,String[] keyPropNames,
			String[] keyPropValues, String[] propNames){
		// Applies the same matching and extraction to a list of instances fetched earlier, so one
		// enumeration can serve many lookups; the update methods below call it once per key.
		// Unlike the client form, null or empty input returns an empty list, and null comes back
		// only when an exception is caught.
		try{
			ArrayList resultPropsList = new ArrayList();
			if(instanceList == null || instanceList.isEmpty()){
				out.warning("No Instances Available ");
				return resultPropsList;
			}
			for(int instcnt=0 ; instcnt < instanceList.size(); instcnt++){
				Properties resultProps = new Properties();
				CIMInstance cimInst = (CIMInstance)instanceList.get(instcnt);
				out.fine("Instance : "+cimInst);
				if(keyPropNames != null){
					int keyMatchedCount = 0;
					// Same counter check as in the client form: breaking early means at least one
					// key failed, and the instance is skipped.
					for( keyMatchedCount = 0; keyMatchedCount < keyPropNames.length;keyMatchedCount++ ){
						String keyPropName = keyPropNames[keyMatchedCount];
						String keyPropValue = keyPropValues[keyMatchedCount];
						CIMProperty keyProp = cimInst.getProperty(keyPropName);
						if(keyProp != null && !keyProp.getValue().isNull()){
							String tmpKeyPropValue = keyProp.getValue().toString().trim();
							out.fine("tmpKeyPropValue "+tmpKeyPropValue);
							out.fine("keyPropValue "+keyPropValue);
							if(tmpKeyPropValue.equals(keyPropValue)){
								out.fine("Matched  : "+keyPropName+"  : "+keyPropValue);
							}
							else{
								out.warning(keyPropName+"  : "+keyPropValue+" Does Not Match : "+tmpKeyPropValue+" Try Next Inst");
								break;
							}
						}
						else{
							out.warning("KeyProp is NULL :"+keyPropName+" Skip Processing. Try next Inst");
							break;
						}
					}
					if(keyMatchedCount != keyPropNames.length){
						out.fine("All Keys are not matched. Try next instance");
						continue;
					}
					else{
						out.fine("All Keys are matched for instance");
					}
				}
				else{
					out.fine("Skip Key Match");
				}

				// As in the client form, absent or CIM-null properties are recorded as
				// "NotAvailable" rather than left out.
				for(int i=0; i < propNames.length; i++){
					String propName = propNames[i];
					CIMProperty prop = cimInst.getProperty(propName);
					if(prop != null && prop.getValue() != null && !prop.getValue().isNull()){
						String propValue = prop.getValue().toString().trim();
						propValue = getFirstValueStr(propValue);
						out.fine("propKey : "+propName+" is Present Value : "+propValue);
						resultProps.setProperty(propName,propValue);
					}
					else{
						out.warning("propKey is NULL/ Not Available : "+propName);
						resultProps.setProperty(propName,"NotAvailable");
					}
				}
				resultPropsList.add(resultProps);
			}
			

			
			return resultPropsList;
		}catch(Exception e){
			out.warning("Exception : "+e.getMessage());
			out.throwing("Exception ",e.getMessage(),e);
		}
		return null;
	}


	/**
	 * fetches string value from property object
	 * @param  prop
	 * @param  key
	 * @param  default value
	 * @return String value
	 */
	public static String getStringValue(Properties props,String key, String defaultValue){
		// A null Properties, a missing key and the "NotAvailable" placeholder are all treated
		// alike and yield defaultValue.
		if(props != null){
			String value = props.getProperty(key);
			if(value!= null && !value.equals("NotAvailable")){
				return value;
			}
		}
		return defaultValue;
	}

	/**
	 * processes array of property objects to fetch values 
	 * @param propsArr
	 * @param keysArr array of keys
	 * @param defaultval
	 * @return String value
	 */
	public static String getStringValue(Properties[] propsArr,String[] keysArr, String defaultValue){
		// Scans the Properties and key pairs in order and returns the first usable value. For
		// example, if props1 lacks key1 but props2 has key2, the value under key2 is returned. If
		// keysArr is shorter than propsArr, no lookup is made and the default is returned.
		if(propsArr != null && keysArr != null && keysArr.length >= propsArr.length ){
			for(int i=0; i < propsArr.length ;i++ ){
				Properties props = propsArr[i];
				String key = keysArr[i];
				if(props != null){
					String value = props.getProperty(key);
					if(value!= null && !value.equals("NotAvailable")){
						return value;
					}
				}
			}
		}
		return defaultValue;
	}

	public static String getStringValue(Properties props1,String key1,Properties props2, String key2, String defaultValue){
		// Two-source form: the value from props1 wins unless it is missing or "NotAvailable".
		return getStringValue(new Properties[]{props1,props2},new String[]{key1,key2},defaultValue);
	}

	/**
	 * Converts comma separated operational status codes into status names. 
	 * @param operStatusIndex 
	 * @return String value
	 */
	public static String getOperStatus(String operStatusIndex){
		// Maps comma-separated numeric codes to names through the table below. For example, "2"
		// gives "OK", and "3,6" gives "Degraded,Error," with the trailing comma kept. Blank
		// entries and codes outside 0 to 17 are skipped, and if nothing is recognised the result
		// is "OK". A non-numeric entry throws NumberFormatException and null input throws
		// NullPointerException, both to the caller.
		out.fine("Operational String Status Input :: "+operStatusIndex);
		String[] status = {"Unknown","Other","OK","Degraded","Stressed",
				"Predictive Failure","Error","Non-Recoverable Error","Starting",
				"Stopping","Stopped","In Service","No Contact",
				"Lost Communication","Aborted","Dormant","Supporting Entity in Error",
				"Completed","Power Mode"};
		int operStatus = -1;
		String outstatus = "";
		String[] indexArr = operStatusIndex.split(",");
		for(int i=0;i<indexArr.length;i++)
		{
			operStatus = -1;
			if(!indexArr[i].trim().equals(""))
			{
				operStatus = Integer.parseInt(indexArr[i].trim());
			}
			if(operStatus>=0 && operStatus<=17){
				outstatus +=status[operStatus] +",";
			}
		}
		// Only single-code input loses its comma: "2" builds "OK," and this strips it to "OK",
		// while multi-code results keep every comma, including the last.
		if(indexArr.length==1)
		{
			outstatus = outstatus.replaceAll(",","");
		}
		if(outstatus != null && !outstatus.trim().equals("")) {
			return outstatus;
		}
		else {
			return "OK";
		}
	}

	/**
	 * Checks the state of the storage entity
	 * @param opersatus
	 * @return boolean state
	 */
	public static boolean availabilityState(String operStatus){
		// Matches case-insensitively by substring anywhere in the status text, so a combined
		// string such as "OK,Stopped," is unavailable. An empty string counts as available, and
		// null input throws.
		boolean available = true;
		String operStatusAvail = operStatus.toLowerCase();
		if( operStatusAvail.indexOf("dormant") != -1 ||
				operStatusAvail.indexOf("quiesced") != -1 ||
				operStatusAvail.indexOf("stopped") != -1 ||
				operStatusAvail.indexOf("aborted") != -1 ||
				operStatusAvail.indexOf("non-recoverable error") != -1){
			available = false;
		}
		return available;
	}

	//to get the port type name for a port type code
	public static String getPortType(String inputType){
		// Codes 0 and 1 index the table directly, and codes 10 to 18 map to entries from index 2
		// onward, so 10 gives "N Port" and 18 gives "G Port". Null, blank and every other number
		// give "Unknown". The text is parsed untrimmed, so surrounding spaces or non-digits throw
		// NumberFormatException.
		String[] type= {"Unknown","Other","N Port","NL Port","F/NL Port","Nx Port","E Port"
				,"F Port","FL Port","B Port","G Port"};
		int portType = -1;
		if(inputType != null && !inputType.trim().equals(""))
			portType = Integer.parseInt(inputType);
		if(portType >= 0 && portType <= 1){
			return type[portType];
		}
		else if(portType >=10 && portType <= 18){
			return type[portType-8];
		}
		return "Unknown";
	}

	public static int getSeverityFromOperStatus( String status ){
		// Tiers are tested in the order 1, 2, 4, 3, and the first hit wins; the default is 5. The
		// order matters: "Non-Recoverable Error" gives 1 even though "error" also appears in tier
		// 4, and "Predictive Failure" gives 2 before "failure" can reach 4. "Degraded,Dormant,"
		// gives 4 because tier 4 is tested before tier 3, and "OK" gives 5.
		int severity = 5;
		String operStatus = status.toLowerCase();
		if( operStatus.indexOf("lost communication") != -1 ||
				operStatus.indexOf("non-recoverable error") != -1 ){
			severity = 1;
		}
		else if(operStatus.indexOf("predictive failure") != -1){
			severity = 2;
		}
		else if(operStatus.indexOf("stressed") != -1 ||
				operStatus.indexOf("degraded") != -1 ||
				operStatus.indexOf("failure")  != -1 ||
				operStatus.indexOf("error") != -1  ){
			severity = 4;
		}
		else if(operStatus.indexOf("dormant") != -1 ||
				operStatus.indexOf("aborted") != -1 ||
				operStatus.indexOf("no contact") != -1 ||
				operStatus.indexOf("quiesced") != -1){
			severity = 3;
		}
		return severity;
	}



	public static void addStorageVolumeRow( DataObject storageVolumeObject, long deviceId, String storageVolumeName, String accessList, String storageVolumeSpace, String storageVolumeOperationalStatus, String storageVolumePoolId) throws Exception{
		// Builds a new SMIStorageVolume row from the given values and adds it to the DataObject
		// passed in. Space and status are stored as the strings given, for example "12.5 GB" and
		// "OK".
		Row storageVolumeRow = new Row("SMIStorageVolume");
		storageVolumeRow.set("DEVICE_ID",deviceId);
		storageVolumeRow.set("VOLUME_NAME",storageVolumeName);
		storageVolumeRow.set("ACCESS_LIST",accessList);
		storageVolumeRow.set("VOLUME_SPACE",storageVolumeSpace);
		storageVolumeRow.set("VOLUME_STATUS",storageVolumeOperationalStatus);
		storageVolumeRow.set("VOLUME_STORAGEPOOLID",storageVolumePoolId);
		storageVolumeObject.addRow(storageVolumeRow);
	}

    public static void addStoragePoolRow( DataObject storagePoolObject, long deviceId, String poolId, String poolName, String totalSpace, String remainingSpace, String primordial) throws Exception{
        // Builds and adds a new SMIStoragePool row. Total and remaining space arrive as display
        // strings such as "512.0 GB", and exceptions go to the caller.
        Row storagePoolRow = new Row("SMIStoragePool");
        storagePoolRow.set("DEVICE_ID",deviceId);
        storagePoolRow.set("POOL_ID",poolId);
        storagePoolRow.set("POOL_NAME",poolName);
        storagePoolRow.set("TOTAL_SPACE",totalSpace);
	    storagePoolRow.set("REMAINING_SPACE",remainingSpace);
	    storagePoolRow.set("PRIMORDIAL",primordial);
        storagePoolObject.addRow(storagePoolRow);
     }

	public static void  addSMIDiskDriveRow( DataObject smiDiskDriveObject,long deviceId,String diskName, String poolId ) throws Exception{
		// Builds and adds a new SMIDiskDrive row linking a disk name to its pool id; exceptions go
		// to the caller.
		Row smiDiskDriveRow = new Row("SMIDiskDrive");
		smiDiskDriveRow.set("DEVICE_ID",deviceId);
		smiDiskDriveRow.set("DISK_NAME",diskName);
		smiDiskDriveRow.set("POOL_ID",poolId);
		smiDiskDriveObject.addRow(smiDiskDriveRow);
	}

	public static void updateDiskDriveStatus( DataObject ibmessDO,Long deviceId, String diskDrivePk, String operationalStatus ){
		// DiskDrive rows are keyed by RAID_ID, not DEVICE_ID, plus the disk identifier. Failures
		// are logged and not passed on.
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("RAID_ID", deviceId);
			keyColumn.put("DISK_IDENTIFIER", diskDrivePk);
			SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "DiskDrive", "DISK_STATE", operationalStatus);
		}catch(Exception e){
			out.warning("Exception while updating Disk Drive "+e.getMessage());
			out.throwing("IBMESSArrayUtil","updateDiskDriveStatus",e);
		}
	}

	public static void updateControllerStatus( DataObject ibmessDO,Long deviceId, String operationalStatus ){
		// The key holds only the device id, with no per-controller column, when setting
		// CONTROLLER_STATE on RaidController.
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "RaidController", "CONTROLLER_STATE", operationalStatus);
		}catch(Exception e){
			out.warning("Exception while updating Raid Controller "+e.getMessage());
			out.throwing("IBMESSArrayUtil","updateControllerStatus",e);
		}
	}

	public static void updatePortStatus( DataObject ibmessDO,Long deviceId, String operationalStatus ){
		// Keyed only by device id when setting OPER_STATUS on Port; failures are logged, not
		// thrown.
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "Port", "OPER_STATUS", operationalStatus);
		}catch(Exception e){
			out.warning("Exception while updating Raid Controller Port "+e.getMessage());
			out.throwing("IBMESSArrayUtil","updatePortStatus",e);
		}
	}


	public static void updateStorageVolumeSpace( DataObject ibmessDO, Long deviceId, String storageVolumePk, String spaceConsumed,String status){
		// Both cell updates share one key and one try block, so if the space update throws, the
		// status update is skipped.
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", deviceId);
			keyColumn.put("VOLUME_NAME", storageVolumePk);
			SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "SMIStorageVolume", "VOLUME_SPACE", spaceConsumed);
			SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "SMIStorageVolume", "VOLUME_STATUS", status);
		}catch(Exception e){
		out.warning("Exception while updating Storage Volume "+e.getMessage());
		out.throwing("IBMESSArrayUtil","updateStorageVolume",e);
	}
		}


	public static void deleteDiskDrives( DataObject ibmessDO, Long deviceId,String diskDriveName)throws Exception{
		// Deletes through SANDBUtil.deleteRow, matching RAID_ID and DISK_IDENTIFIER; exceptions go
		// to the caller.
		HashMap whereClassMap = new HashMap();
		whereClassMap.put("RAID_ID",deviceId);
		whereClassMap.put("DISK_IDENTIFIER", diskDriveName);
		SANDBUtil.deleteRow("DiskDrive", whereClassMap);
		
	}

	public static void deleteStorageVolume(DataObject ibmessDO, Long deviceId, String storageVolumeName)throws Exception{
		// Deletes through SANDBUtil.deleteRow, matching DEVICE_ID and VOLUME_NAME; exceptions go
		// to the caller.
		HashMap whereClassMap = new HashMap();
		whereClassMap.put("DEVICE_ID", deviceId);
		whereClassMap.put("VOLUME_NAME", storageVolumeName);
		SANDBUtil.deleteRow("SMIStorageVolume", whereClassMap);
	}
	
	/**
	 * Maps each array's managed-object name to the ArrayList of volume keys seen on the previous
	 * pass. It lives as long as the class, so each pass is diffed against the one before, not
	 * against the stored rows.
	 */
	static Properties storageVolumePkList = new Properties();
	/**
	 * Reconciles SMIStorageVolume rows for one array with the volume names in
	 * systemStorageVolumeList, using volumeInstList as the source of instance data. Keys are split
	 * by UpdateUtil.getResyncKeys into added, existing and deleted sets. Added volumes get a new
	 * row, existing ones have their space and status refreshed, deleted ones are removed and raise
	 * an event, and the cache then holds the latest keys. Failures are logged per key and do not
	 * stop the pass.
	 */
	public static void updateStorageVolume( DataObject ibmessDO,CIMClient client, Properties smiProps, String systemName, ArrayList systemStorageVolumeList,Long raidDeviceId, ArrayList volumeInstList ){
		out.finest("updateStorageVolume ");
		String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
		out.finest("updateStorageVolume  getting StorageVolume PK LIST");
		ArrayList lastStorageVolumePkList = (ArrayList)storageVolumePkList.get(raidMOName);
		if(lastStorageVolumePkList == null){
			// The first call for an array, when nothing is cached, seeds the previous list from
			// stored rows keyed on device id and volume name.
			lastStorageVolumePkList = UpdateUtil.getPKList(raidDeviceId,"SMIStorageVolume","DEVICE_ID",new String[]{"DEVICE_ID","VOLUME_NAME"});
			storageVolumePkList.put(raidMOName,lastStorageVolumePkList);
		}
		ArrayList latestStorageVolumePkList = new ArrayList();
		for(int i=0;i<systemStorageVolumeList.size();i++){
			
			// Each key combines the device id and the volume name; UpdateUtil.getKeyValues splits
			// it back later, with the name at index 1.
			String latestvolumePk=UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(),(String)systemStorageVolumeList.get(i)});	
			latestStorageVolumePkList.add(latestvolumePk);
		}
		out.finest("latestStorageVolumePkList "+latestStorageVolumePkList);
		UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastStorageVolumePkList,latestStorageVolumePkList);
		for(int i=0;i<latestStorageVolumePkList.size();i++){
			String volumePk = (String)latestStorageVolumePkList.get(i);
				try{
				out.fine("Added Keys ="+resyncKeys.addedKeys);
				out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
				out.fine("Existing Keys ="+resyncKeys.existingKeys);
			// This loop walks only the latest keys, so it can see added and existing keys; deleted
			// ones are handled in the loop after it.
			if(resyncKeys.addedKeys.contains(volumePk)){
				out.finest("Update Newly Added Storage Volume Key : "+volumePk);
				try{              
					String storageVolumePk = UpdateUtil.getKeyValues(volumePk)[1];
					// The instance must match both the system name and the quoted volume
					// ElementName. "vs" supplies the pool id stored with the volume, and "-" is
					// used when it is absent.
					ArrayList storageVolumePropsList = getStringValuePropsList(volumeInstList,
							new String[]{"SystemName","ElementName"},new String[]{systemName,"\""+storageVolumePk+"\""},
							new String[]{"AccessList", "NumberOfBlocks", "BlockSize","OperationalStatus","vs"});
					// If no instance matches, no row is added, yet the key is still cached at the
					// end, so on the next pass this volume counts as existing.
					if(storageVolumePropsList!=null && storageVolumePropsList.size()>=1){
					Properties storageVolumeProps = (Properties)storageVolumePropsList.get(0);
					String accessList = getStringValue(storageVolumeProps,"AccessList","NotAvailable");
                    // The default "2" goes through getOperStatus and becomes "OK".
                    String storageVolumeOperStatusIndex = getStringValue(storageVolumeProps,"OperationalStatus","2");
                    String storageVolumeOperationalStatus = getOperStatus(storageVolumeOperStatusIndex);
                    String blockSize = getStringValue(storageVolumeProps,"BlockSize","0");
                    long blockSizeinBytes = Long.parseLong(blockSize);
                    String noOfBlocks = getStringValue(storageVolumeProps,"NumberOfBlocks","0");
                    long numberOfBlocks = Long.parseLong(noOfBlocks);
                    // Size in bytes is block count times block size, then it is converted to GB
                    // and truncated to three decimals. For example, 20,971,520 blocks of 512 bytes
                    // give 10,737,418,240 bytes, which becomes "10.0 GB". A missing count or size
                    // defaults to 0 and gives "0.0 GB".
                    double volSizeinBytes = numberOfBlocks * blockSizeinBytes;
                    long volSizeInLong = (long)((volSizeinBytes/(1024*1024*1024))*1000);
                    double volSizeInGB = (double)volSizeInLong / 1000;
                    String storageVolumePoolId = getStringValue(storageVolumeProps,"vs","-");
					addStorageVolumeRow(ibmessDO,raidDeviceId,storageVolumePk,accessList,volSizeInGB+" GB",storageVolumeOperationalStatus,storageVolumePoolId);
					
					}
					out.fine("added StorageVolume :: "+storageVolumePk+" to the DO");
				}catch(Exception e){
					out.warning("Exception while processing Storage Volume :: "+volumePk+"::Message :"+e.getMessage());
					out.throwing("ArrayUtil",e.getMessage(),e);
				}
			}
			else if(resyncKeys.existingKeys.contains(volumePk)){
				String storageVolumePk = UpdateUtil.getKeyValues(volumePk)[1];
				ArrayList storageVolumePropsList = getStringValuePropsList(volumeInstList,
						new String[]{"SystemName","ElementName"},new String[]{systemName,"\""+storageVolumePk+"\""},
						new String[]{"AccessList", "NumberOfBlocks", "BlockSize","OperationalStatus","vs"});
				
				if(storageVolumePropsList!=null && storageVolumePropsList.size()>=1){
				Properties storageVolumeProps = (Properties)storageVolumePropsList.get(0);
					// An empty Properties leaves the existing row untouched.
					if(storageVolumeProps != null && !storageVolumeProps.isEmpty()){
						out.finest("Update Existing Storage Volume : "+storageVolumePk);
						String blockSize = getStringValue(storageVolumeProps,"BlockSize","0");
                        long blockSizeinBytes = Long.parseLong(blockSize);
                        String noOfBlocks = getStringValue(storageVolumeProps,"NumberOfBlocks","0");
                        long numberOfBlocks = Long.parseLong(noOfBlocks);
                        double volSizeinBytes = numberOfBlocks * blockSizeinBytes;
                        long volSizeInLong = (long)((volSizeinBytes/(1024*1024*1024))*1000);
                        double volSizeInGB = (double)volSizeInLong / 1000;
                        String storageVolumeOperStatusIndex = getStringValue(storageVolumeProps,"OperationalStatus","2");
                        String storageVolumeOperationalStatus = getOperStatus(storageVolumeOperStatusIndex);
                        // Only space and status are refreshed for existing volumes; the access
                        // list and pool id keep their first stored values.
                        updateStorageVolumeSpace(ibmessDO, raidDeviceId, storageVolumePk, volSizeInGB+" GB",storageVolumeOperationalStatus);
					}
				
				}
				
			}
			
			}catch(Exception e){
				out.warning("Exception while trying to Update StorageVolume INFO RAID : "+raidMOName+" storageVolumePk : "+volumePk);
				out.throwing("IBMESSArrayUtil","updateStorageVolume",e);
			}
		}
		// Each vanished key is split back into device id and volume name. Only two-part keys are
		// processed, and a failure on one key is logged before the loop moves on.
		for(int i=0;i<resyncKeys.deletedKeys.size();i++){
			String storageVolumePk = (String)resyncKeys.deletedKeys.get(i);
			out.finest("Clearing Deleted Storage Volume : "+storageVolumePk);
			try{
				String[] delKeys = UpdateUtil.getKeyValues(storageVolumePk);
				if(delKeys.length == 2){
					// The device id is parsed back from the key text, so the key must hold a
					// numeric first part.
					deleteStorageVolume(ibmessDO,new Long(delKeys[0]),delKeys[1]);
						// The event reports severity 3 and status DOWN, with the volume name as
						// moName and the array as its source, through the generateEvent method the
						// class inherits.
						String entity = "STORAGEVOLUME_" +delKeys[1];
						String eventMessage = entity + " DELETED";
						HashMap<String,String> eventProps = new HashMap<String,String>();
						eventProps.put("category","RAID");
						eventProps.put("severity","3");
						eventProps.put("sourceMoName",raidMOName);
						eventProps.put("moName",delKeys[1]);
						eventProps.put("eventMsg",eventMessage);
						eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidMOName));
						eventProps.put("status","DOWN");
						eventProps.put("componentName","StorageVolume");
						generateEvent(eventProps);
				}
			}catch(Exception e){
				out.warning("Exception while trying to Delete StorageVolume INFO RAID : "+raidMOName+" storageVolumePk : "+storageVolumePk);
				out.throwing("IBMESSArrayUtil","updateStorageVolume",e);
			}
		}
		// The cache is replaced even when some keys failed, so a volume whose addition threw is
		// treated as existing on the next pass, not added again.
		storageVolumePkList.put(raidMOName,latestStorageVolumePkList);
		out.finest("Updating latestStorageVolumePkList for : "+raidMOName);
		
	}


	/**
	 * Walks the association instances of the given class and maps each PartComponent pool
	 * InstanceID to its GroupComponent Name. Double quotes and backslashes are removed from both.
	 * Instances missing any piece are skipped, and a later instance with the same pool id
	 * overwrites an earlier one. On an exception the map built so far is returned, never null.
	 */
	public static Properties getStoragePoolAssoc(CIMClient client,String objectPathString){
		Properties hostedPrimordialProps = new Properties();
		try{
			Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPathString),true,false);
			if(en != null && en.hasMoreElements()){
				out.fine("Instances found for "+objectPathString);
			}
			else{
				out.fine("No Instances found ");
			}        
			while(en.hasMoreElements()){		
				CIMInstance hostedPrimordialPoolInst =(CIMInstance) en.nextElement();
				out.fine("HOSTED  POOL INSTANCE "+hostedPrimordialPoolInst);
				CIMProperty arrayMapProp = hostedPrimordialPoolInst.getProperty("GroupComponent");
				if(arrayMapProp != null && arrayMapProp.getValue() != null && !arrayMapProp.getValue().isNull()) {
					out.fine("Primary Hosted Pool Prop available "+arrayMapProp);
					// Quotes are stripped from the reference text before it is parsed into an
					// object path whose keys can be read.
					CIMObjectPath arrayObjectPath = new CIMObjectPath(arrayMapProp.getValue().toString().replaceAll("\"",""));
					if(arrayObjectPath != null && arrayObjectPath.getKey("Name") != null && 
							!arrayObjectPath.getKey("Name").equals(""))
					{
						String keyName = arrayObjectPath.getKey("Name").getValue().toString();
						if(keyName != null && !keyName.equals("") ){
							// The regex "\\\\" matches one backslash, so escaped characters in the
							// key value lose their escapes.
							String arrayPoolName = keyName.replaceAll("\\\\","");;
							out.fine("Array Name In HostedPool  "+arrayPoolName);
							CIMProperty mapPoolProp = hostedPrimordialPoolInst.getProperty("PartComponent");
							if(mapPoolProp != null && mapPoolProp.getValue() != null && !mapPoolProp.getValue().isNull()){
								CIMObjectPath poolObjectPath = new CIMObjectPath(mapPoolProp.getValue().toString().replaceAll("\"",""));
								if(poolObjectPath!= null && poolObjectPath.getKey("InstanceID") != null &&
										!poolObjectPath.getKey("InstanceID").equals("")){
									String keyPoolId = poolObjectPath.getKey("InstanceID").getValue().toString();
									if(keyPoolId != null && !keyPoolId.equals("")){
										String mapPoolId = keyPoolId.replaceAll("\\\\","");;
										out.fine("Pool ID In HostedPool  "+mapPoolId);
										hostedPrimordialProps.setProperty(mapPoolId,arrayPoolName);
										out.fine(" Hosted Pool Props : "+hostedPrimordialProps);
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception hostedPoolEx){
			out.warning("Exception while processing HostedPool "+hostedPoolEx.getMessage());
			out.throwing("ArrayModeller","modelData",hostedPoolEx);
		}
		return hostedPrimordialProps;

	}
	
	/**
	 * Maps each array's managed-object name to the ArrayList of pool keys seen on the previous
	 * pass, used in the same way as the volume cache above.
	 */
	static Properties storagePoolPkList = new Properties();
	/**
	 * Reconciles SMIStoragePool rows for one array with the pool ids in systemStoragePoolList.
	 * Only added and deleted keys change anything here; existing pools are left as they are. Each
	 * added pool also adds its sizes to the array's CONFIG_CAPACITY, USED_CAPACITY and
	 * FREE_CAPACITY, which are kept in TB.
	 */
	public static void updateStoragePool( DataObject ibmessDO,CIMClient client, Properties smiProps, String systemName, 
			ArrayList systemStoragePoolList,Long raidDeviceId,ArrayList storagePoolInstList ){
		out.finest("updateStoragePool ");
		String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
		DataObject raidSanObject = ibmessDO;
		out.finest("updateStoragePool  getting StoragePool PK LIST");
		ArrayList lastStoragePoolPkList = (ArrayList)storagePoolPkList.get(raidMOName);
		if(lastStoragePoolPkList == null){
			// On the first call for an array, the previous pool keys are seeded from stored rows
			// keyed on device id and pool id.
			lastStoragePoolPkList = UpdateUtil.getPKList(raidDeviceId,"SMIStoragePool","DEVICE_ID",new String[]{"DEVICE_ID","POOL_ID"});
			storagePoolPkList.put(raidMOName,lastStoragePoolPkList);
		}
		ArrayList latestStoragePoolPkList = new ArrayList();
		for(int i=0;i<systemStoragePoolList.size();i++){
			
			// Each key combines the device id and the pool id; getKeyValues returns the pool id at
			// index 1.
			String lateststoragepoolPk=UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(),(String)systemStoragePoolList.get(i)});	
			latestStoragePoolPkList.add(lateststoragepoolPk);
		}
		out.finest("latestStoragePoolPkList "+latestStoragePoolPkList);
		UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastStoragePoolPkList,latestStoragePoolPkList);
		for(int i=0;i<latestStoragePoolPkList.size();i++){
			String storagepoolPk = (String)latestStoragePoolPkList.get(i);
			try{
				out.fine("Added Keys ="+resyncKeys.addedKeys);
				out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
				out.fine("Existing Keys ="+resyncKeys.existingKeys);
				if(resyncKeys.addedKeys.contains(storagepoolPk)){
					out.finest("Update Newly Added Storage Pool Key : "+storagepoolPk);
					try{              
						String poolPk = UpdateUtil.getKeyValues(storagepoolPk)[1];
						Properties storagePoolProps = null;
						// Pools are matched on InstanceID compared against the quoted pool id.
						ArrayList storagePoolPropsList = getStringValuePropsList(storagePoolInstList,
								new String[]{"InstanceID"},new String[]{"\""+poolPk+"\""},
								new String[]{"TotalManagedSpace", "RemainingManagedSpace", "Primordial", "ElementName"});
						if(storagePoolPropsList==null || storagePoolPropsList.isEmpty()){
							storagePoolPropsList = getStringValuePropsList(storagePoolInstList,
									new String[]{"InstanceID"},new String[]{"\""+poolPk+"\""},
									new String[]{"TotalManagedSpace", "RemainingManagedSpace", "Primordial", "ElementName" });
						}

						if(storagePoolInstList!=null && storagePoolInstList.size()>=1){
							storagePoolProps = (Properties)storagePoolPropsList.get(0);
							// continue skips this pool with no row added, although its key is
							// still cached as seen at the end.
							if(storagePoolProps == null || storagePoolProps.isEmpty() ){
								out.warning("Storage Pool Props for "+poolPk+"Null or Empty ");
								continue;
							}
						}

						// A missing ElementName falls back to the pool id as the displayed name.
						String poolElementName = getStringValue(storagePoolProps,"ElementName",poolPk);
						//Fetching the total,remaining and usedspace             
						String totalBlockSize = getStringValue( storagePoolProps,"TotalManagedSpace","0");
						String remainingBlockSize = getStringValue( storagePoolProps, "RemainingManagedSpace","0");
						String primordial = getStringValue( storagePoolProps, "Primordial","Not Available");

						// Managed space is in bytes and is converted to GB, truncated to three
						// decimals. For example, 5,368,709,120 bytes give 5.0 GB. Used space is
						// total minus remaining.
						long totalsizeInBytes = Long.parseLong(totalBlockSize);
						long totalsizeInLong = (long)((totalsizeInBytes/(1024.0*1024*1024)*1000));
						double totalsizeInGB = (double)totalsizeInLong / 1000;

						long remainingsizeInBytes = Long.parseLong(remainingBlockSize);
						long remainingsizeInLong = (long)((remainingsizeInBytes/(1024.0*1024*1024)*1000));
						double remainingsizeInGB = (double)remainingsizeInLong / 1000;

						double usedSizeInGB = totalsizeInGB-remainingsizeInGB;

						// The array's current capacities are read as strings in TB. A null or
						// non-numeric value throws, the catch below logs it, and this pool's row
						// is not added.
						double arrayConfigSpace = Double.parseDouble((String) SANDBUtil.getCellValueFromDeviceId(raidDeviceId, "Raid", "DEVICE_ID", "CONFIG_CAPACITY"));
						double arrayUsedSpace = Double.parseDouble((String) SANDBUtil.getCellValueFromDeviceId(raidDeviceId, "Raid", "DEVICE_ID", "USED_CAPACITY"));
						double arrayFreeSpace = Double.parseDouble((String) SANDBUtil.getCellValueFromDeviceId(raidDeviceId, "Raid", "DEVICE_ID", "FREE_CAPACITY"));

						// Each TB figure is scaled to GB, the pool's GB is added, and the result
						// is divided back to TB, truncated to four decimals. For example, a
						// configured 2.0 TB plus a 512 GB pool gives 2048 + 512 = 2560 GB, which
						// becomes 2.5 TB.
						double raidConfigSpace = (arrayConfigSpace*1024) + totalsizeInGB;
						double raidUsedSpace = (arrayUsedSpace*1024) + usedSizeInGB;
						double raidFreeSpace = (arrayFreeSpace*1024) + remainingsizeInGB;

						long configSizeInLong = (long)((raidConfigSpace/1024)*10000);
						double configSizeInTB = (double)configSizeInLong / 10000;
						long usedSizeInLong = (long)((raidUsedSpace/1024)*10000);
						double usedSizeInTB = (double)usedSizeInLong / 10000;
						long freeSizeInLong = (long)((raidFreeSpace/1024)*10000);
						double freeSizeInTB = (double)freeSizeInLong / 10000;
						// The pool row is added before the array capacities are written, so if a
						// capacity update throws, the row stays while the totals are not raised.
						addStoragePoolRow(raidSanObject,raidDeviceId, poolPk, poolElementName,totalsizeInGB+" GB", remainingsizeInGB+" GB", primordial);
						Hashtable keyColumn = new Hashtable();
						keyColumn.put("DEVICE_ID", raidDeviceId);
						SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "Raid", "CONFIG_CAPACITY", new Double(configSizeInTB));
						SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "Raid", "USED_CAPACITY", new Double(usedSizeInTB));
						SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "Raid", "FREE_CAPACITY", new Double(freeSizeInTB));
						out.fine("added Storage Pool  :: "+poolPk+" to the DO");
					}catch(Exception e){
						out.warning("Exception while processing Storage Pool :: "+storagepoolPk+"::Message :"+e.getMessage());
						out.throwing("ArrayUtil",e.getMessage(),e);
					}
				}
				
			}catch(Exception e){
				out.warning("Exception while trying to Update StoragePool INFO RAID : "+raidMOName+" storagePoolPk : "+storagepoolPk);
				out.throwing("IBMESSArrayUtil","updateStorageVolume",e);
			}
		}
		// Vanished pools are deleted by device id and pool id and raise a severity 3, status DOWN
		// event, following the same steps as for volumes. The array capacity totals are not
		// changed here.
		for(int i=0;i<resyncKeys.deletedKeys.size();i++){
			String storagePoolPk = (String)resyncKeys.deletedKeys.get(i);
			out.finest("Clearing Deleted Storage Pool : "+storagePoolPk);
			try{
				String[] delKeys = UpdateUtil.getKeyValues(storagePoolPk);
				if(delKeys.length == 2){
					HashMap whereClassMap = new HashMap();
					// The device id is parsed back from the key text, so the key must hold a
					// numeric first part.
					whereClassMap.put("DEVICE_ID", new Long(delKeys[0]));
					whereClassMap.put("POOL_ID", delKeys[1]);
					SANDBUtil.deleteRow("SMIStoragePool", whereClassMap);
					String entity = "STORAGEPOOL_" +delKeys[1];
					String eventMessage = entity + " DELETED";
					HashMap<String,String> eventProps = new HashMap<String,String>();
					eventProps.put("category","RAID");
					eventProps.put("severity","3");
					eventProps.put("sourceMoName",raidMOName);
					eventProps.put("moName",delKeys[1]);
					eventProps.put("eventMsg",eventMessage);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidMOName));
					eventProps.put("status","DOWN");
					eventProps.put("componentName","StoragePool");
					generateEvent(eventProps);
				}
			}catch(Exception e){
				out.warning("Exception while trying to Delete StoragePool RAID : "+raidMOName+" storagePoolPk : "+storagePoolPk);
				out.throwing("IBMESSArrayUtil","updateStoragePool",e);
			}
		}
		// The cache is replaced with the latest keys whatever happened to each pool above.
		storagePoolPkList.put(raidMOName,latestStoragePoolPkList);
		out.finest("Updating latestStoragePoolPkList for : "+raidMOName);

	}  
	
	
}
