/*
 * Reads a storage array's state over CIM and turns it into database rows and events. Class-name
 * and credential properties are loaded from files, and a CIMClient is handed out only after it
 * answers one test enumeration over HTTPS. CIM instances are read into Properties keyed by
 * property name, with "NotAvailable" for missing values. Parsing helpers trim names, strip quotes,
 * decode status and port codes and convert capacities. The three update methods compare the keys
 * seen on the last poll, cached per array in static maps, with the latest ones, then add, refresh
 * or delete rows through the row builders and SANDBUtil and raise events.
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
 * getInfoStrings and getFirstListValueForKey are the only instance methods; everything else is
 * static. The unqualified generateEvent calls in the update methods resolve to the static method
 * inherited from AbstractStorageStatusPoller.
 */
public class HPEVASMIUtil extends AbstractStorageStatusPoller {
		/**
		 * Shared by every method here. Apart from the probe in createCIMClient, which rethrows,
		 * caught exceptions are never rethrown: most are logged here before a default is returned
		 * or processing moves on.
		 */
		static SANLogger out = new SANLogger(HPEVASMIUtil.class.getName());


    /**
     * Loads hpevaSmi.properties from the conf directory under PureUtils.rootDir and re-reads it on
     * every call. Returns null when model is null, when the file does not exist or when reading it
     * fails.
     */
    public static Properties getModelSmiProps(String model) {
        if (model!= null) {
            String smifile = PureUtils.rootDir+File.separator+"conf"+File.separator+"hpevaSmi.properties";
            out.fine("SMI FILE :: " + smifile);
            File f = new File(smifile);
            FileInputStream fis =null;
            try {
                Properties proxyprops = new Properties();
                // A missing file skips the rest of the try body and ends at the final return null,
                // so callers cannot tell it apart from an I/O failure.
                if (f.exists()) {
                    fis = new FileInputStream(f);
                    proxyprops.load(fis);
                    return proxyprops;
                }
            } catch(IOException exp) {
                out.warning("Exception while processing "+smifile+" : "+exp.getMessage());
                out.throwing("getModelSmiProps", exp.getMessage(), exp);
            } finally {
            	try {
					if(fis != null){
						fis.close();
					}
				} catch (IOException e) {
				}
            }
        }
        return null;
    }
    /**
     * Returns null when mainip is null, the credentials file is missing, it has no entry for
     * mainip or reading fails.
     */
    public static String[] getUserNameAndPassword(String mainip) {
        // The credentials file sits under wbemservices/conf below rootDir and maps an IP string to
        // one stored value. It is re-read on every call, so an edit takes effect on the next
        // lookup.
        String credenFile = PureUtils.rootDir+File.separator+"wbemservices"+File.separator+"conf"+File.separator+"smicredentials.properties";
        if(mainip != null) {
            File f = new File(credenFile);
            FileInputStream fis = null;
            try {
                Properties smiProps = new Properties();
                if (f.exists()) {
                    fis = new FileInputStream(f);
                    smiProps.load(fis);
                    String smiProp = smiProps.getProperty(mainip);
                    // The stored value is split at the first underscore only, so a password
                    // containing "_" stays whole. An IP with no entry returns null.
                    if(smiProp == null) {
                        return null;
                    }
                    // A stored value with no underscore yields a one-element array, so callers
                    // must check the length before reading index 1.
                    return smiProp.split("_", 2);
                }
            } catch(IOException exp) {
                out.throwing("SMIArrayUtil", "getUserNameAndPassword", exp);
            } finally {
            	try {
					if(fis != null){
						fis.close();
					}
				} catch (IOException e) {
				}
            }
        }
        return null;
    }
  
    
    /**
     * Returns a client for the array at ipAddress only after one enumeration has succeeded through
     * it. The namespace argument appears only in the first log line, and any probe failure reaches
     * the caller as the original exception.
     */
    public static CIMClient createCIMClient(String ipAddress, String namespace, String username, String password) throws Exception {
        out.fine(" ipAddress : "+ipAddress+" namespace : "+namespace);
        CIMClient client = null;
        // The HTTPS attempt always uses port 5989 and namespace root/eva and ignores the namespace
        // argument.
        String uri = "https://"+ipAddress+":5989/root/eva";
        // CIMNameSpace parses the host, port, scheme and namespace out of the URI, and the next
        // log line prints those parsed parts back.
        CIMNameSpace ns = new CIMNameSpace(uri);
        out.fine("CIM NameSpace Params : Host "+ns.getHost()+" Port : "+ns.getPort()+" Scheme : "+ns.getScheme()+" NameSpace : "+ns.getNameSpace());

        UserPrincipal principal = new UserPrincipal(username);
        PasswordCredential credential = new PasswordCredential(password);
        client = new CIMClient(ns, principal, credential);
        try {
            // A test enumeration checks that the HTTPS client works; on any failure its exception
            // is thrown and the credentials are not resent over plain http.
            client.enumerateInstances(new CIMObjectPath("HPEVA_StorageSystem"), true, false);	
        } catch(Exception e) {
                    out.warning("Client NULL for HTTPS Comm.."+ipAddress);
                    out.warning("Exception while trying to connect via https "+e.getMessage());
                    throw e;
        }
        return client;
    }

    
    /**
     * Trims the name and replaces each run of space characters with one underscore, so "  Array
     * 01 " becomes "Array_01". Tabs are left alone, and null is returned as null.
     */
    public static String getSanName(String name) {
    	if (name != null) {
    		name = name.trim();
    		name = name.replaceAll("[ ]+", "_");
    	}
    	return name;
    }
    
    /**
     * Same as the four-argument form with fillSpaces set to true.
     */
    public static String getLeadingName(String nameString, String postfix) {
    	return getLeadingName(nameString, postfix, true);
    }
    
    /**
     * Returns the trimmed text before the first occurrence of postfix. For example, "Disk Group 1
     * - OK" with postfix " - " gives "Disk Group 1", or "Disk_Group_1" when fillSpaces is true.
     * Without a match the whole string is trimmed instead, and a null argument returns nameString
     * unchanged.
     */
    public static String getLeadingName(String nameString, String postfix, boolean fillSpaces) {
    	if(nameString != null && postfix != null) {
    		String name = null;
    		int postfixPos = nameString.indexOf(postfix);
    		if(postfixPos != -1) {
    			name = nameString.substring(0, postfixPos);
    		}
    		else {
    			name = nameString;
    		}
    		name = name.trim();
    		if(fillSpaces){
    			name = name.replaceAll("[ ]+","_");
    		}
    		return name;
    	}
    	return nameString;
    }    
    
    /**
     * Same as the three-argument form with fillSpaces set to true.
     */
    public static String getTrailingName(String nameString, String prefix) {
    	return getTrailingName(nameString, prefix, true);
    }
    
    /**
     * Returns the trimmed text after the first occurrence of prefix. For example, "Name: My Array"
     * with prefix "Name:" gives "My Array", or "My_Array" when fillSpaces is true. Without a match
     * the whole string is used, and null arguments return nameString unchanged.
     */
    public static String getTrailingName(String nameString, String prefix, boolean fillSpaces) {
    	if(nameString != null && prefix != null) {
    		String name = null;
    		int prefixPos = nameString.indexOf(prefix);
    		if(prefixPos != -1) {
    			 name = nameString.substring(prefixPos+prefix.length(), nameString.length());
    		}
    		else {
    			name = nameString;
    		}
    		name = name.trim();
    		if(fillSpaces){
    			name = name.replaceAll("[ ]+","_");
    		}
    		return name;
    	}
    	return nameString;
    }
    
    /**
     * Same as the four-argument form with fillSpaces set to true.
     */
    public static String getMiddleName(String nameString, String prefix,String postfix) {
    	return getMiddleName(nameString,prefix, postfix, true);
    }
    
    /**
     * Cuts at postfix first and then searches for prefix in what remains: "[id=7] rest" with
     * prefix "[id=" and postfix "]" gives "7". With fillSpaces, spaces have already become
     * underscores before the prefix search, so a prefix holding a space is not found and the whole
     * leading part is returned.
     */
    public static String getMiddleName(String nameString, String prefix,String postfix, boolean fillSpaces) {
    	if(nameString != null && prefix != null && postfix != null) {
    		String tmpVal = getLeadingName(nameString, postfix, fillSpaces);
    		tmpVal = getTrailingName(tmpVal, prefix, fillSpaces);
    		if(tmpVal != null) {
    			return tmpVal;
    		}
    	}
    	return nameString;
    }
    
    /**
     * Splits on double quotes and returns the first non-empty piece. "\"Disk 01\"" gives Disk 01,
     * and "a\"b" gives a.
     */
    public static String getFirstValueStr(String nameString) {
    	StringTokenizer st = new StringTokenizer(nameString, "\"");
        String tmpStr;
        while(st.hasMoreTokens()) {
        	tmpStr = st.nextToken();
        	if(tmpStr != null && tmpStr.length()>0) {
        		return tmpStr;
        	}
        }
        // Reached only when the text is empty or holds nothing but double quotes; the input comes
        // back unchanged.
        return nameString;
    }
    
    /**
     * Splits parseStr into segments that each begin at an occurrence of prefixString, dropping any
     * text before the first one; returns null when prefixString does not occur. For example, "x
     * Disk a Disk b" with "Disk" gives ["Disk a ", "Disk b"].
     */
    public String[] getInfoStrings(String parseStr, String prefixString) {
    	if(parseStr.indexOf(prefixString) != -1) {
    		// Each occurrence gets the literal marker OPSTOR- in front of it, so split cuts just
    		// before the prefix and every piece keeps its prefixString.
    		String tmpParseStr = parseStr.replaceAll(prefixString, "OPSTOR-"+prefixString);
    		String[] tmpInfoStrings = tmpParseStr.split("OPSTOR-");
    		ArrayList infoStrList = new ArrayList();
    		for(int i=0;i<tmpInfoStrings.length; i++) {
    			// The piece before the first marker lacks prefixString and is filtered out here.
    			if(tmpInfoStrings[i].indexOf(prefixString) != -1) {
    				infoStrList.add(tmpInfoStrings[i]);
    			}
    		}
    		String infoStrings[] = new String[infoStrList.size()];
    		for(int i=0; i<infoStrList.size(); i++) {
    			infoStrings[i] = (String)infoStrList.get(i);
    		}
    		return infoStrings; 
    	}
    	else {
    		return null;
    	}
    }
    
    
    
    
    /**
     * Drops the fraction of the GB value before dividing by 1024, then truncates to three
     * decimals. 2500.7 becomes 2500, 2500 / 1024 = 2.44140625, and the result is 2.441; values are
     * cut off, not rounded.
     */
    public static double convertCapacityInGBToTB(double raidCapacity) {
	    	long raidCapacityInGB = (long) raidCapacity; // disk size from GB to TB
	    	//1 TB = 1024 GB
	    	double tbSize = raidCapacityInGB / 1024.0 ;
	    	long tmpSize = (long) (tbSize * 1000);
	    	tbSize = (double)tmpSize /1000;
	    	return tbSize;
    }
    
    
    /**
     * Parses a whole number of MB, divides by 1024 and truncates to three decimals: "1536" gives
     * 1.5 and "1000" gives 0.976. Null gives 0.0. Text that is not a long, such as "1.5", is
     * logged and also gives 0.0.
     */
    public static double convertCapacityInMBToGB(String diskCapacityInMB) {
    	try {
    		if(diskCapacityInMB == null) {
    			return 0.00; 
    		}
    		long diskCapacity = Long.parseLong(diskCapacityInMB); 
	     	double gbSize= (diskCapacity / 1024.0);
	     	long tmpSize = (long)(gbSize * 1000);
	     	gbSize = (double)tmpSize /1000; 
	    	return gbSize;
    	} catch(Exception e) {
    		out.warning(e.getMessage());
            out.throwing("SMIArrayUtil", e.getMessage(), e);
    	} 
    	return 0.00; 
    }
    
    
    
    /**
     * Reads a value that carries a unit suffix: "300 GB" gives 300.0, and "2048 MB" gives 2.0
     * through convertCapacityInMBToGB. Null, a string with neither unit or an unparseable number
     * gives 0.0. GB is checked first, so a string holding both units takes the GB branch.
     */
    public static double getCapacityInGB(String diskCapacity) {
    	double gbSize=0.00;
    	try {
    		if(diskCapacity != null){
    			if(diskCapacity.indexOf("GB") != -1) {
    				// fillSpaces is on here, so a number written with inner spaces, such as "1 024
    				// GB", becomes "1_024", fails to parse and yields 0.0.
    				diskCapacity = getLeadingName(diskCapacity, "GB");
    				gbSize = Double.parseDouble(diskCapacity);
    			} else if(diskCapacity.indexOf("MB") != -1) {
    				diskCapacity = getLeadingName(diskCapacity, "MB");
    				gbSize = convertCapacityInMBToGB(diskCapacity);
    			}
    		}
    	}catch(Exception e) {
    		out.warning(e.getMessage());
            out.throwing("SMIArrayUtil", e.getMessage(), e);
    	}
    	return gbSize;
    }
    
    
    
    /**
     * Normalises a WWN to lowercase characters in pairs separated by single spaces.
     * Colon-separated input has its colons replaced; input with neither colons nor spaces gets a
     * space after every two characters; input that already has spaces is only lowercased. Null or
     * NotAvailable returns NotAvailable.
     */
    public static String getFormattedWwnString(String wwn) {
    	if(wwn != null && !wwn.equals("NotAvailable")) {
    		String formattedWwnString = wwn;
    		if(wwn.indexOf(":") != -1) {
    			formattedWwnString = wwn.replaceAll(":", " ");
    		} else if(wwn.indexOf(" ") == -1 && wwn.length() > 2) {
    			StringBuffer sb = new StringBuffer(wwn);
    			// Each insert lengthens the buffer, so i moves three places per pass: "5001438001"
    			// becomes "50 01 43 80 01", and an odd-length "ABCDE" becomes "AB CD E" before
    			// lowercasing.
    			for(int i=2; i<sb.length(); i++) {
    				sb=sb.insert(i,' ');
    				i=i+2;
    			}
    			formattedWwnString = sb.toString();
    		}
    		formattedWwnString = formattedWwnString.toLowerCase();
    		return formattedWwnString;
    	}
    	return "NotAvailable";
    }
    
    
    
    
    
    /**
     * Expects props to hold ArrayList values rather than strings. Returns the list's first
     * element, or NotAvailable when the key is missing, the list is empty or that element is null.
     * A value of any other type throws ClassCastException to the caller.
     */
    public String getFirstListValueForKey(Properties props, String key) {
    	String result = "NotAvailable";
    	ArrayList tmpList = null;
    	tmpList = (ArrayList)props.get(key);
    	if(tmpList != null && tmpList.size() > 0) {
    		String tmpResult = (String)tmpList.get(0);
    		if(tmpResult != null) {
    			result = tmpResult;
    		}
    	}
    	return result;
    }
    
    /**
     * Returns the property's raw toString text, not trimmed and with quotes kept, unlike
     * getStringValuePropsList. Returns NotAvailable when the instance lacks the property or its
     * value is null.
     */
    public static String getStringValue(CIMInstance cimInst, String propKey) {
        CIMProperty prop = cimInst.getProperty(propKey);
        if(prop != null && !prop.getValue().isNull()) {
        	return prop.getValue().toString();
        }
        else {
        	out.fine("propKey is NULL/ Not Available : "+propKey+" : Processing Terminated");
        }
        return "NotAvailable";
    }
    
    
    
    
    /*
     * Returns String prop depending on matching of key value pairs..
     * Loop through each instance 
     * compare the key and value of keyPropNames and keyPropValues
     *  return the first matched Instance props where props defined in propNames
     */
    public static String getFirstStringValue(CIMClient client, Properties smiProps, String classNameKey, String keyPropNames[], String keyPropValues[], String propName) {
    	// A null propName is only logged. Otherwise the value comes from getFirstStringValueProps,
    	// which may fall back to the first instance of the class when none matches the keys.
    	// NotAvailable is returned when not even that yields an instance.
    	if(propName != null) {
    		String[] propNames = {propName};
	    	Properties props = getFirstStringValueProps(client, smiProps, classNameKey, keyPropNames, keyPropValues, propNames);
	    	out.fine("SMIArray Util :: getFirstStringValue :: props ::"+props);
	    	if(props != null){
	    		String value = props.getProperty(propName);
	    		if(value != null) {
	    			return value;
	    		}
	    		else {
	    			out.warning("NULL Value for : "+propName);
	    		}
	    	}
    	}
    	else {
    		out.warning("NULL PropName : "+propName);
    	}
    	return "NotAvailable";
    }
    
    
    
    
    
    
    /**
     * Runs the key-matched query first. When that returns null or no matches, it repeats the query
     * without keys and takes the first instance of the class. Both passes enumerate on the server,
     * so a failed match costs a second request, and only the first of several results is used.
     */
    public static Properties getFirstStringValueProps(CIMClient client, Properties smiProps, String classNameKey, String keyPropNames[], String keyPropValues[], String propNames[]) {
    	ArrayList list = getStringValuePropsList(client, smiProps, classNameKey, keyPropNames, keyPropValues, propNames);
    	out.fine("SmiArray Util List :: "+list);
    	if(list != null && list.size()>0 ) {
    		if(list.size() > 1 ) {
    			out.warning("Multiple Matching Instances present . Taking only first Instance : "+classNameKey);
    		}
    		return (Properties) list.get(0);
    	}
    	else {
    		out.warning("No Props Available. Try First Instance props without match : "+classNameKey);
    		// Passing null keys makes every instance of the class qualify, so this returns
    		// whichever instance the server lists first.
    		list = getStringValuePropsList(client, smiProps, classNameKey, null, null, propNames);
    		if(list != null && list.size()>0 ) {
    			if(list.size() > 1 ) {
        			out.warning("Multiple Instances present without match . Taking only first Instance : "+classNameKey);
        		}
    			return (Properties) list.get(0);	
    		}
    		else {
    			out.warning("No Instance Props Available even without match: "+classNameKey);
    		}
    	}
    	return null;
    }
    
    
    
    
    
    /**
     * Enumerates every instance of the CIM class whose name smiProps holds under classNameKey.
     * Returns one Properties for each instance whose key properties match, filled with every name
     * in propNames. Returns null when the class key is not set, the server returns no instances or
     * an exception is caught; an empty list means instances exist but none matched.
     */
    public static ArrayList getStringValuePropsList(CIMClient client, Properties smiProps, String classNameKey, String keyPropNames[], String keyPropValues[], String propNames[]) {
    	try {
    		ArrayList resultPropsList = new ArrayList();
    		String className = smiProps.getProperty(classNameKey);
    		out.fine("Class Name Key :: "+className);
    		if(className != null) {
    			// Each call sends a new enumeration to the server; nothing is cached between
    			// calls.
    			Enumeration en = client.enumerateInstances(new CIMObjectPath(className), true, false);
    			if(en != null && en.hasMoreElements()) {
    				out.fine("Enumerating Instances for : "+className+" : "+en);
    				while(en.hasMoreElements()) {
    					Properties resultProps = new Properties();
    					CIMInstance cimInst = (CIMInstance)en.nextElement();
    					out.fine("Instance : "+cimInst);
    					// With keyPropNames null every instance is kept. Otherwise every key must
    					// match; a keyPropValues array shorter than keyPropNames throws, is caught
    					// below and turns the result into null.
    					if(keyPropNames != null) {
	    					int keyMatchedCount=0;
	    					String keyPropName=null;
	    					String keyPropValue=null;
	    					// keyMatchedCount is also the loop index. A break leaves it below
	    					// keyPropNames.length, and the test after the loop reads that as a
	    					// mismatch.
	    					for(keyMatchedCount=0;keyMatchedCount< keyPropNames.length;keyMatchedCount++) {
	    						keyPropName = keyPropNames[keyMatchedCount];
	    						keyPropValue = keyPropValues[keyMatchedCount];
	    						CIMProperty keyProp = cimInst.getProperty(keyPropName);
	    	        			if(keyProp == null || keyProp.getValue().isNull()) {
	    	        				out.warning("KeyProp is NULL :"+keyPropName+" Skip Processing. Try next Inst");
	    	        				break;
	    	        			}
	    	        			// The comparison is exact and case-sensitive on the trimmed CIM
	    	        			// value text. Callers in this class wrap string key values in
	    	        			// double quotes before passing them.
	    	        			String tmpKeyPropValue = keyProp.getValue().toString().trim();
	    	        			out.fine("tmpKeyPropValue "+tmpKeyPropValue );
	    	        			if(!tmpKeyPropValue.equals(keyPropValue)) {
	    	        				out.fine(keyPropName+"  : "+keyPropValue+" Does Not Match : "+keyPropValue+" Try Next Inst");
	    	        				break;
	    	        			}
	    	        			out.fine("Matched  : "+keyPropName+"  : "+keyPropValue);
		    				}
	    					if(keyMatchedCount == keyPropNames.length) {
	    						out.fine("All Keys are matched for instance");
	    					}else {
	    						out.fine("All Keys are not matched. Try next instance");
	    						continue;	
	    					}
    					}
    	    			else {
    	    				out.fine("Skip Key Match");
    	    			}
    					// Every requested name is set, either to its value or to NotAvailable, so
    					// callers can read any of propNames without a null check.
    					for(int i=0; i< propNames.length; i++) {
    	        			String propName = propNames[i];
    	        			CIMProperty prop = cimInst.getProperty(propName);
    	        			if(prop != null && prop.getValue() != null && !prop.getValue().isNull()) {
    	        				String propValue = prop.getValue().toString().trim();
    	        				// Keeps the first quote-free segment, so "\"Disk 01\"" is stored
    	        				// as Disk 01.
    	        				propValue = getFirstValueStr(propValue);
    	        				out.fine("propKey : "+propName+" is Present Value : "+propValue);
    	        				resultProps.setProperty(propName, propValue);
    	        			}
    	        			else {
    	        				out.fine("propKey is NULL/ Not Available : "+propName);
    	        				resultProps.setProperty(propName, "NotAvailable");
    	        			}
    	        		}
    					resultPropsList.add(resultProps);
    				}
    				// Results keep the server's enumeration order, and callers that want one match
    				// take index 0.
    				return resultPropsList;
    			} else {
    				out.warning("No Instances available for : "+className);
    			}
    		}
    		else {
    			out.warning("classNameValue not set in smiModelProps : "+className);
    		}
    	}catch(Exception e) {
    		out.warning("Exception : "+e.getMessage());
    		out.throwing("Exception ", e.getMessage(), e);
    	}
    	return null;
    }
    
    
    /*
     * Returns List of Properties corresponding to instanceList
     * Loop through each instance 
     * compare the key and value of keyPropNames and keyPropValues
     *  return the matched Instance props where props defined in propNames
     */
    public static ArrayList getStringValuePropsList(ArrayList instanceList, String keyPropNames[], String keyPropValues[], String propNames[]) {
    	// Applies the same key match and property extraction as the CIMClient overload to
    	// instances the caller has already fetched, so no server call is made. A null or empty
    	// list gives an empty list, not null. Null comes back only when an exception is caught,
    	// such as an element that is not a CIMInstance or a keyPropValues array shorter than
    	// keyPropNames.
    	try {
    		ArrayList resultPropsList = new ArrayList();
    		if(instanceList == null || instanceList.isEmpty()) {
    			out.warning("No Instances Available ");
    			return resultPropsList;
    		}
    			for(int instcnt=0; instcnt < instanceList.size(); instcnt++) {
    					Properties resultProps = new Properties();
    					CIMInstance cimInst = (CIMInstance)instanceList.get(instcnt);
    					out.fine("Instance : "+cimInst);
    					if(keyPropNames != null) {
	    					int keyMatchedCount=0;
	    					String keyPropName=null;
	    					String keyPropValue=null;
	    					for(keyMatchedCount=0;keyMatchedCount< keyPropNames.length;keyMatchedCount++) {
	    						keyPropName = keyPropNames[keyMatchedCount];
	    						keyPropValue = keyPropValues[keyMatchedCount];
	    						CIMProperty keyProp = cimInst.getProperty(keyPropName);
	    	        			if(keyProp == null || keyProp.getValue().isNull()) {
	    	        				out.warning("KeyProp is NULL :"+keyPropName+" Skip Processing. Try next Inst");
	    	        				break;
	    	        			}
	    	        			String tmpKeyPropValue = keyProp.getValue().toString().trim();
	    	        			out.fine("tmpKeyPropValue "+tmpKeyPropValue );
	    	        			out.fine("keyPropValue "+keyPropValue );
	    	        			if(!tmpKeyPropValue.equals(keyPropValue)) {
	    	        				out.fine(keyPropName+"  : "+keyPropValue+" Does Not Match : "+tmpKeyPropValue+" Try Next Inst");
	    	        				break;
	    	        			}
	    	        			out.fine("Matched  : "+keyPropName+"  : "+keyPropValue);
		    				}
	    					if(keyMatchedCount == keyPropNames.length) {
	    						out.fine("All Keys are matched for instance");
	    					}else {
	    						out.fine("All Keys are not matched. Try next instance");
	    						continue;	
	    					}
    					}
    	    			else {
    	    				out.fine("Skip Key Match");
    	    			}
    					// A matching instance always yields a complete Properties, so the list
    					// holds one entry per matching instance, in the order of instanceList.
    					for(int i=0; i< propNames.length; i++) {
    	        			String propName = propNames[i];
    	        			CIMProperty prop = cimInst.getProperty(propName);
    	        			if(prop != null && prop.getValue() != null && !prop.getValue().isNull()) {
    	        				String propValue = prop.getValue().toString().trim();
    	        				propValue = getFirstValueStr(propValue);
    	        				out.fine("propKey : "+propName+" is Present Value : "+propValue);
    	        				resultProps.setProperty(propName, propValue);
    	        			}
    	        			else {
    	        				out.fine("propKey is NULL/ Not Available : "+propName);
    	        				resultProps.setProperty(propName, "NotAvailable");
    	        			}
    	        		}
    					resultPropsList.add(resultProps);
    				}
    				return resultPropsList;
    			} 
    	catch(Exception e) {
    		out.warning("Exception : "+e.getMessage());
    		out.throwing("Exception ", e.getMessage(), e);
    	}
    	return null;
    }    
    
    
    
    
    /**
     * Treats the NotAvailable marker written by getStringValuePropsList like a missing key. The
     * default is therefore returned for null props, an absent key or that marker.
     */
    public static String getStringValue(Properties props, String key, String defaultValue){
    	if(props != null){
    		String value = props.getProperty(key);
    		if(value != null && !value.equals("NotAvailable")) {
    			return value;
    		}
    	}
    	return defaultValue;
    }
    
    
    
    /**
     * Tries each Properties in order with the key at the same index and returns the first usable
     * value; null entries in propsArr are skipped. For example, props1 lacking key1 and props2
     * holding key2=5 gives 5.
     */
    public static String getStringValue(Properties propsArr[], String keysArr[], String defaultValue){
    	// keysArr must be at least as long as propsArr; otherwise the default is returned without
    	// looking at any Properties.
    	if(propsArr != null && keysArr != null && keysArr.length >= propsArr.length) {
    		Properties props=null;
    		String key = null;
	    	for(int i=0;i<propsArr.length;i++) {
	    		props = propsArr[i];
	    		key = keysArr[i];
	    		if(props != null){
	    			String value = props.getProperty(key);
	    			if(value != null && !value.equals("NotAvailable")) {
	    				return value;
	    			}
	    		}
	    	}
    	}
    	return defaultValue;
    }
    
    
    /**
     * Shorthand for the array form with two pairs; a value in props1 wins over one in props2.
     */
    public static String getStringValue(Properties props1, String key1, Properties props2, String key2,String defaultValue){
    	return getStringValue(new Properties[]{props1, props2}, new String[]{key1, key2}, defaultValue);
    }
    
    
    
    
    
    
    /**
     * Needs a non-null string. Each comma-separated code from 0 to 18 becomes its name, followed
     * by a comma. "2" gives "OK", "3,6" gives "Degraded,Error," with the trailing comma kept, and
     * input with no code in range, such as "" or "25", gives "OK".
     */
    public static String getOperStatus(String operStatusIndex){
    	// Maps comma separated operational status codes to their names
    	out.fine("Operational String Status Input :: "+operStatusIndex);
    	String[] status = {"Unknown", "Other", "OK", "Degraded", "Stressed","Predictive Failure","Error", "Non-Recoverable Error","Starting","Stopping","Stopped","In Service","No Contact","Lost Communication","Aborted","Dormant","Supporting Entity in Error","Completed","Power Mode"};
    	String outstatus="";
    	String[] indexArr = operStatusIndex.split(",");
    	for(int i=0;i<indexArr.length;i++) {
    		int operStatus=-1;
    		if(!indexArr[i].trim().equals("")) {
    			try {
    				operStatus = Integer.parseInt(indexArr[i].trim());
				}catch(Exception e) {
					out.warning("Exception while processing Operational Status "+e.getMessage());
		    		out.throwing("HPEVASMIUtil", "getOperStatus", e);
				}
    		}
    		// Codes outside the table are skipped without a trace, including the -1 left by a
    		// blank or unparseable entry.
    		if(operStatus >=0 && operStatus <=18) {
    			outstatus = outstatus+status[operStatus]+",";
    		}	
    	}
    	// With one code the trailing comma is removed; with several it stays, even if some were
    	// skipped. Removing every comma drops only separators, because no status name contains a
    	// comma.
    	if(indexArr.length==1) {
    		outstatus = outstatus.replaceAll(",","");
    	}
    	if(outstatus == null || outstatus.trim().equals("")){
    		return "OK";
    	} else {
    		return outstatus;
    	}
    }
    
    /**
     * Searches the status text, ignoring case, for five words that mark a component as
     * unavailable. "OK,Stopped," is unavailable, "Degraded" is available, and text with none of
     * the words, including an empty string, counts as available.
     */
    public static boolean availabilityState(String operStatus) {
    	boolean available =true;
    	String operStatusAvail = operStatus.toLowerCase();
    	if(operStatusAvail.indexOf("dormant") != -1 || operStatusAvail.indexOf("quiesced") != -1 || operStatusAvail.indexOf("stopped") != -1 || operStatusAvail.indexOf("aborted") != -1 || operStatusAvail.indexOf("non-recoverable error") != -1){
    		available = false;
    	}	
    	return available;
    }
    
    public static String getPortType(String inputType) {
    	// 0 and 1 map directly; 10 to 18 map to "N Port" through "G Port"
    	String[] type = {"Unknown", "Other", "N Port", "NL Port", "F/NL Port","Nx Port","E Port", "F Port","FL Port","B Port","G Port"};
    	int portType = -1;
    	// Null or blank input leaves portType at -1 and gives Unknown; other non-numeric text
    	// throws NumberFormatException to the caller.
    	if(inputType != null && !inputType.trim().equals("")) {
    		portType = Integer.parseInt(inputType);
    	}
    	if(portType >=0 && portType <=1) {
    		return type[portType];
    	} else if( portType >= 10 && portType <= 18) {
    		// Codes 2 to 9 fall through to Unknown. For 10 to 18 the index is portType minus 8, so
    		// 12 gives type[4], "F/NL Port".
    		return type[portType-(11-3)];
    	} else {
    		return "Unknown";
    	}	
    }
    
    
    /**
     * Returns 1 for error-like states, 3 for dormant, aborted, no contact or quiesced, and 5 when
     * no keyword matches, as with "OK" or "Stopped". The update methods here treat 5 as normal and
     * raise events for anything else.
     */
    public static int getSeverityFromOperStatus(String status) {
    	int severity = 5;
    	String operStatus = status.toLowerCase();
    	// The error group is tested first, so a combined status such as "Dormant,Error," gets 1,
    	// not 3.
    	if(operStatus.contains("lost communication") || operStatus.contains("non-recoverable error") || operStatus.contains("stressed") || operStatus.contains("degraded") || operStatus.contains("failure") || operStatus.contains("error")){
    		severity = 1;
    	} else if(operStatus.contains("dormant") || operStatus.contains("aborted") || operStatus.contains("no contact") || operStatus.contains("quiesced")) {
    		severity = 3;
    	} else if(operStatus.contains("predictive failure")) {
    		severity = 2;
    	}
    	return severity;
    }
    
    
    
    
    
    
    
    /**
     * Builds one HPEVARaid row from the given values and appends it to raidObject; only raidObject
     * is changed here. Capacities are stored exactly as passed, without conversion.
     */
    public static void addEVARow(DataObject raidObject, long raidDeviceId,String arrayName, String licenses, String deviceAdditionPolicy, String consoleLunId, String elementRefreshStatus, String totalStorageSpace, String usedStorageSpace, String availableStorageSpace, String controllerTime, String comment) throws Exception {
    	Row raidRow = new Row("HPEVARaid");
        raidRow.set("DEVICE_ID",            raidDeviceId);
        raidRow.set("NAME",           arrayName);
        raidRow.set("LICENSES",     licenses);
        raidRow.set("TOTAL_STORAGE_SPACE",     totalStorageSpace);
        raidRow.set("USED_SPACE",     usedStorageSpace);
        raidRow.set("AVAILABLE_SPACE",     availableStorageSpace);
        raidRow.set("ADDITION_POLICY",     deviceAdditionPolicy);
        raidRow.set("CONSOLE_LUNID",     consoleLunId);
        raidRow.set("CONTROLLER_TIME",     controllerTime);
        raidRow.set("COMMENTS",     comment);
        raidRow.set("ELEMENT_REFRESH_STATUS",     elementRefreshStatus);
        raidObject.addRow(raidRow);
    }
    
    /**
     * Same columns as the shorter overload plus OPER_STATE.
     */
    public static void addEVARow(DataObject raidObject, long raidDeviceId,String arrayName, String licenses, String deviceAdditionPolicy, String consoleLunId, String elementRefreshStatus, String totalStorageSpace, String usedStorageSpace, String availableStorageSpace, String controllerTime, String comment, String operState) throws Exception {
    	Row raidRow = new Row("HPEVARaid");
        raidRow.set("DEVICE_ID",            raidDeviceId);
        raidRow.set("NAME",           arrayName);
        raidRow.set("LICENSES",     licenses);
        raidRow.set("TOTAL_STORAGE_SPACE",     totalStorageSpace);
        raidRow.set("USED_SPACE",     usedStorageSpace);
        raidRow.set("AVAILABLE_SPACE",     availableStorageSpace);
        raidRow.set("ADDITION_POLICY",     deviceAdditionPolicy);
        raidRow.set("CONSOLE_LUNID",     consoleLunId);
        raidRow.set("CONTROLLER_TIME",     controllerTime);
        raidRow.set("COMMENTS",     comment);
        raidRow.set("ELEMENT_REFRESH_STATUS",     elementRefreshStatus);
        raidRow.set("OPER_STATE", operState);
        raidObject.addRow(raidRow);
    }
    
    /**
     * Adds DESCRIPTION, EVANAME, MODEL and URL on top of the OPER_STATE overload. All three
     * overloads set the same base columns and differ only in these extras.
     */
    public static void addEVARow(DataObject raidObject, long raidDeviceId,String arrayName, String licenses, String deviceAdditionPolicy, String consoleLunId, String elementRefreshStatus, String totalStorageSpace, String usedStorageSpace, String availableStorageSpace, String controllerTime, String comment, String operState, String description, String evaName, String model, String helpUrl) throws Exception {
    	Row raidRow = new Row("HPEVARaid");
        raidRow.set("DEVICE_ID",            raidDeviceId);
        raidRow.set("NAME",           arrayName);
        raidRow.set("LICENSES",     licenses);
        raidRow.set("TOTAL_STORAGE_SPACE",     totalStorageSpace);
        raidRow.set("USED_SPACE",     usedStorageSpace);
        raidRow.set("AVAILABLE_SPACE",     availableStorageSpace);
        raidRow.set("ADDITION_POLICY",     deviceAdditionPolicy);
        raidRow.set("CONSOLE_LUNID",     consoleLunId);
        raidRow.set("CONTROLLER_TIME",     controllerTime);
        raidRow.set("COMMENTS",     comment);
        raidRow.set("ELEMENT_REFRESH_STATUS",     elementRefreshStatus);
        raidRow.set("OPER_STATE", operState);
        raidRow.set("DESCRIPTION", description);
        raidRow.set("EVANAME", evaName);
        raidRow.set("MODEL", model);
        raidRow.set("URL", helpUrl);
        
        raidObject.addRow(raidRow);
    }
    
    /**
     * Builds a SMIStorageVolume row. DEVICE_ID with VOLUME_NAME is the pair that
     * updateStorageVolumeSpace and deleteStorageVolume match on later.
     */
    public static void addStorageVolumeRow(DataObject storageVolumeObject, long deviceId, String storageVolumeName, String accessList, String storageVolumeSpace, String storageVolumeOperationalStatus, String storageVolumePoolId) throws Exception {
		Row storageVolumeRow = new Row("SMIStorageVolume");
		storageVolumeRow.set("DEVICE_ID",       deviceId);
		storageVolumeRow.set("VOLUME_NAME",     storageVolumeName);
		storageVolumeRow.set("ACCESS_LIST",     accessList);
		storageVolumeRow.set("VOLUME_SPACE",     storageVolumeSpace);
		storageVolumeRow.set("VOLUME_STATUS",        storageVolumeOperationalStatus);
		storageVolumeRow.set("VOLUME_STORAGEPOOLID",        storageVolumePoolId);
		storageVolumeObject.addRow(storageVolumeRow);
	}

    /**
     * Builds only the HPEVARaidVDisk row; unlike the longer overload it sets no WWN, block counts
     * or LUN entry.
     */
    public static void addHPSMIVolumeRow(DataObject volumeDataObject, long deviceId, String storageVolElementName, String vdiskType, String writeCachePolicy, String readCachePolicy, String writeProtect, String osUnit, String createdTime, String preferredPath, String capacityRequested, String raidLevel, String vdiskComment, String operationalStatus) throws Exception {
    	Row evaRaidVolumeRow = new Row("HPEVARaidVDisk");
    	evaRaidVolumeRow.set("DEVICE_ID", deviceId);
    	evaRaidVolumeRow.set("VDISK_NAME", storageVolElementName);
    	evaRaidVolumeRow.set("DISK_TYPE", vdiskType);
    	evaRaidVolumeRow.set("WRITE_CACHE", writeCachePolicy);
    	evaRaidVolumeRow.set("READ_CACHE", readCachePolicy);
    	evaRaidVolumeRow.set("WRITE_PROTECT", writeProtect);
    	evaRaidVolumeRow.set("OS_UNITID", osUnit);
    	evaRaidVolumeRow.set("CREATED_TIME", createdTime);
    	evaRaidVolumeRow.set("OPER_STATE", operationalStatus);
    	evaRaidVolumeRow.set("PREFERRED_PATH", preferredPath);
    	evaRaidVolumeRow.set("CAPACITY_REQ", capacityRequested);
    	evaRaidVolumeRow.set("REDUNDANCY", raidLevel);
    	evaRaidVolumeRow.set("COMMENTS", vdiskComment);
    	volumeDataObject.addRow(evaRaidVolumeRow);  
	}
    /**
	 * Adds the virtual disk row and registers the volume as a SAN LUN.
	 * 
	 * @param volumeDataObject
	 * @param arrayName - raid MO name
	 * @param deviceId - the raid Id of the device.
	 * @param storageVolElementName - element Name of virtual disk
	 * @param vdiskType - virtual disk type
	 * @param writeCachePolicy - Write cache of virtual disk
	 * @param readCachePolicy - Read cache of virtual disk
	 * @param writeProtect - is write protected or not
	 * @param osUnit - Unit id of the virtual disk
	 * @param createdTime - virtual disk created time
	 * @param preferredPath - preferred path
	 * @param capacityRequested - capacity requested
	 * @param raidLevel - redundancy level
	 * @param vdiskComment - comment
	 * @param operationalStatus - operational status of the virtual disk
	 * @param wwn - World wide name
	 * @throws Exception 
	 */
    public static void addHPSMIVolumeRow(DataObject volumeDataObject, String arrayName, long deviceId, String storageVolElementName, String vdiskType, String writeCachePolicy, String readCachePolicy, String writeProtect, String osUnit, String createdTime, String preferredPath, String capacityRequested, String raidLevel, String vdiskComment, String operationalStatus, String wwn, String id, Integer blockSize, 
    		Long allocBlocks, Long consBlocks, Long blockCnt, Boolean isThinProvisioned, String controller, String diskGroup) throws Exception {
    	// The vdisk row is appended before the LUN is registered. A LUN failure is only logged, so
    	// the row stays in place.
    	Row evaRaidVolumeRow = new Row("HPEVARaidVDisk");
    	evaRaidVolumeRow.set("DEVICE_ID", deviceId);
    	evaRaidVolumeRow.set("VDISK_NAME", storageVolElementName);
    	evaRaidVolumeRow.set("DISK_TYPE", vdiskType);
    	evaRaidVolumeRow.set("WRITE_CACHE", writeCachePolicy);
    	evaRaidVolumeRow.set("READ_CACHE", readCachePolicy);
    	evaRaidVolumeRow.set("WRITE_PROTECT", writeProtect);
    	evaRaidVolumeRow.set("OS_UNITID", osUnit);
    	evaRaidVolumeRow.set("CREATED_TIME", createdTime);
    	evaRaidVolumeRow.set("OPER_STATE", operationalStatus);
    	evaRaidVolumeRow.set("PREFERRED_PATH", preferredPath);
    	evaRaidVolumeRow.set("CAPACITY_REQ", capacityRequested);
    	evaRaidVolumeRow.set("REDUNDANCY", raidLevel);
    	evaRaidVolumeRow.set("COMMENTS", vdiskComment);
    	evaRaidVolumeRow.set("WWLUN_NAME", wwn);
    	evaRaidVolumeRow.set("ID", id);
		evaRaidVolumeRow.set("BLOCK_SIZE", blockSize);
		evaRaidVolumeRow.set("ALLOCATED_BLOCKS", allocBlocks);
		evaRaidVolumeRow.set("CONSUMABLE_BLOCKS", consBlocks);
		evaRaidVolumeRow.set("TOTAL_BLOCKS", blockCnt);
		evaRaidVolumeRow.set("THIN_PROVISIONED", isThinProvisioned);
		evaRaidVolumeRow.set("CONTROLLER_NAME", controller);
		evaRaidVolumeRow.set("DISK_GROUP", diskGroup);
    	volumeDataObject.addRow(evaRaidVolumeRow);  	
    	
    	// LUN_UNIQUE_ID and LUN_NAME both use the vdisk element name. updateStorageVolume later
    	// refreshes the LUN using the same volume name as LUN_UNIQUE_ID.
    	Properties lunProps = new Properties();
    	try {
	    	 lunProps.setProperty("LUN_UNIQUE_ID", storageVolElementName);
	    	 lunProps.setProperty("LUN_NAME", storageVolElementName);
	    	 lunProps.setProperty("LUN_WWN", wwn);
	    	 lunProps.setProperty("LUN_STATE", operationalStatus);
	    	 lunProps.setProperty("RAID_MO_NAME", arrayName);
	    	 lunProps.setProperty("COMPONENT_NAME", "HPEVAVolume");
	    	 lunProps.setProperty("MODEL_ID", "27");
	    	 SANLUNUtil.addSANLUN(volumeDataObject, lunProps);
    	}catch(Exception e) {
    		out.warning("[ HPEVASMIUtil - addHPSMIVolumeRow ] Exception while adding LUN details. Message = "+e.getMessage());
    		out.throwing(e);
    	}
	}
    
    
    /**
     * Builds a SMIStoragePool row. POOL_ID is the column updateStoragePool loads as its previous
     * keys and deleteStoragePool matches on.
     */
    public static void addStoragePoolRow(DataObject storagePoolObject, long deviceId, String poolId, String poolName, String totalSpace, String remainingSpace, String primordial) throws Exception {
		Row storagePoolRow = new Row("SMIStoragePool");
		storagePoolRow.set("DEVICE_ID",       deviceId);
		storagePoolRow.set("POOL_ID",     poolId);
		storagePoolRow.set("POOL_NAME",     poolName);
		storagePoolRow.set("TOTAL_SPACE",     totalSpace);
		storagePoolRow.set("REMAINING_SPACE",        remainingSpace);
		storagePoolRow.set("PRIMORDIAL",        primordial);
		storagePoolObject.addRow(storagePoolRow);
	}
    
    /**
     * Builds an HPEVARaidDiskGroup row. Sizes arrive as decimal GB strings, and OCCUPANCY receives
     * the used size.
     */
    public static void addHPSMIStoragePoolRow(DataObject storagePoolDataObject, long raidDeviceId, String storagePoolInstanceId, String poolElementName, String totalSizeInGB, String ramainingSizeInGB, String usedSizeInGB, int totalDisks, String occupanceAlarmLevel, String requestedFailureProtectionLevel, String actualFailureProtectionLevel, String diskgroupComment, String diskgroupType) throws Exception {
    	Row storagePoolRow = new Row("HPEVARaidDiskGroup");
    	storagePoolRow.set("DEVICE_ID", raidDeviceId);
    	// DISKGROUP_NAME takes the pool instance id, which is the value deleteStoragePool matches
    	// against this table.
    	storagePoolRow.set("DISKGROUP_NAME", storagePoolInstanceId);
    	storagePoolRow.set("TOTAL_CAPACITY", totalSizeInGB);
    	storagePoolRow.set("OCCUPANCY", usedSizeInGB);
    	storagePoolRow.set("TOTAL_DISKS", new Integer(totalDisks));
    	storagePoolRow.set("OCCUPANCY_ALARMLEVEL", occupanceAlarmLevel);
    	storagePoolRow.set("REQUESTED_PROTECTIONLEVEL", requestedFailureProtectionLevel);
    	storagePoolRow.set("ACTUAL_PROTECTIONLEVEL", actualFailureProtectionLevel);
    	storagePoolRow.set("COMMENTS", diskgroupComment);
    	storagePoolRow.set("DISKGROUP_DISKTYPE", diskgroupType);
    	storagePoolDataObject.addRow(storagePoolRow);  	
	}
    
    /**
     * Builds an HPEVADisk row keyed by DEVICE_ID and DISK_NAME, the pair that
     * updateDiskDriveStatus and deleteDiskDrives match on.
     */
    public static void addDiskDriveRow(DataObject smiDiskDriveObject, long deviceId, String diskName, String diskType, String diskManufacturer, String diskFirmwareVersion, String occupancy, String driveType) throws Exception {
    	Row smiDiskDriveRow = new Row("HPEVADisk");
    	smiDiskDriveRow.set("DEVICE_ID",       deviceId);
    	smiDiskDriveRow.set("DISK_NAME",       diskName);
    	smiDiskDriveRow.set("TYPE",       diskType);
    	smiDiskDriveRow.set("MANUFACTURER",     diskManufacturer);
    	smiDiskDriveRow.set("FIRMWARE_REVISION",       diskFirmwareVersion);
    	smiDiskDriveRow.set("OCCUPANCY",     occupancy);
    	smiDiskDriveObject.addRow(smiDiskDriveRow);    	
	}
    
    
    /**
     * Adds the WWN, formatted capacity, CIM device id, disk group and model number to the base
     * disk columns.
     */
    public static void addDiskDriveRow(DataObject smiDiskDriveObject, long deviceId, String diskName, String diskType, String diskManufacturer, String diskFirmwareVersion, String occupancy, String driveType, String diskWWN, String diskFormattedCapacity, String diskdriveDeviceId, String diskGroup, String diskModel) throws Exception {
    	Row smiDiskDriveRow = new Row("HPEVADisk");
    	smiDiskDriveRow.set("DEVICE_ID",       deviceId);
    	smiDiskDriveRow.set("DISK_NAME",       diskName);
    	smiDiskDriveRow.set("TYPE",       diskType);
    	smiDiskDriveRow.set("MANUFACTURER",     diskManufacturer);
    	smiDiskDriveRow.set("FIRMWARE_REVISION",       diskFirmwareVersion);
    	smiDiskDriveRow.set("FORMATTED_CAPACITY",     diskFormattedCapacity);
    	smiDiskDriveRow.set("OCCUPANCY",     occupancy);
    	smiDiskDriveRow.set("ID",     diskdriveDeviceId);
    	smiDiskDriveRow.set("WWN",     diskWWN);
    	smiDiskDriveRow.set("DISK_GROUP",     diskGroup);
    	smiDiskDriveRow.set("MODEL_NUMBER",     diskModel);
    	smiDiskDriveObject.addRow(smiDiskDriveRow);    	
	}
    
    
    
    
    /**
     * Writes the three capacity columns of the HPEVARaid row matched by DEVICE_ID. The parameters
     * come in the order total, available, used, and the columns are set by name. Failures are
     * logged and swallowed, so the caller sees no error.
     */
    public static void updateEVARow(DataObject evaSmiDO, Long deviceId, String totalStorageSpace, String availableStorageSpace, String usedStorageSpace) {
    	try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", deviceId);
			Properties props = new Properties();
			props.setProperty("TOTAL_STORAGE_SPACE", totalStorageSpace);
			props.setProperty("USED_SPACE", usedStorageSpace);
			props.setProperty("AVAILABLE_SPACE", availableStorageSpace);
			SANDBUtil.updateRowBasedOnDeviceId(evaSmiDO, keyColumn, "HPEVARaid", props);
    	}catch(Exception e) {
            out.warning("Exception while updating EVA Row "+e.getMessage());
            out.throwing("HPEVASMIUtil", "updateEVARow", e);
		}
    }
    
    /**
     * Writes the state to both disk tables with the same drive name: DiskDrive keyed by RAID_ID
     * and DISK_IDENTIFIER, then HPEVADisk keyed by DEVICE_ID and DISK_NAME. If the first update
     * throws, the second is skipped and the error is only logged.
     */
    public static void updateDiskDriveStatus(DataObject evaSmiDO, Long deviceId,String diskDrivePk, String operationalStatus) {
    	try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("RAID_ID", deviceId);
			keyColumn.put("DISK_IDENTIFIER", diskDrivePk);
			SANDBUtil.updateCellValueBasedOnDeviceId(evaSmiDO, keyColumn, "DiskDrive", "DISK_STATE", operationalStatus);
			
			Hashtable keyColumn1 = new Hashtable();
			keyColumn1.put("DEVICE_ID", deviceId);
			keyColumn1.put("DISK_NAME", diskDrivePk);
			SANDBUtil.updateCellValueBasedOnDeviceId(evaSmiDO, keyColumn1, "HPEVADisk", "OPERATIONAL_STATE", operationalStatus);
    	}catch(Exception e) {
            out.warning("Exception while updating Disk Drive "+e.getMessage());
            out.throwing("SMIArrayUtil", "updateDiskDriveStatus", e);
		}
    }
    
    /**
     * Only DEVICE_ID is in the key, so the state goes to whatever RaidController rows SANDBUtil
     * matches for the device, not to one named controller.
     */
    public static void updateControllerStatus(DataObject evaSmiDO, Long deviceId, String operationalStatus) {
    	try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(evaSmiDO, keyColumn, "RaidController", "CONTROLLER_STATE", operationalStatus);
    	}catch(Exception e) {
            out.warning("Exception while updating Raid Controller "+e.getMessage());
            out.throwing("SMIArrayUtil", "updateControllerStatus", e);
		}
    }
    
    /**
     * Like updateControllerStatus, this keys on DEVICE_ID alone, so every Port row matched for the
     * device gets the same status.
     */
    public static void updatePortStatus(DataObject evaSmiDO, Long deviceId, String operationalStatus) {
    	try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(evaSmiDO, keyColumn, "Port", "OPER_STATUS", operationalStatus);
    	}catch(Exception e) {
            out.warning("Exception while updating Raid Controller Port "+e.getMessage());
            out.throwing("SMIArrayUtil", "updatePortStatus", e);
		}
    }
    
    /**
     * Writes the status to VOLUME_STATUS in SMIStorageVolume and to OPER_STATE in HPEVARaidVDisk,
     * both matched by device id and volume name. An error in the first update skips the second.
     */
    public static void updateStorageVolumeSpace(DataObject evaSmiDO, Long deviceId,String storageVolumePk, String status) {
    	try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", deviceId);
			keyColumn.put("VOLUME_NAME", storageVolumePk);
			SANDBUtil.updateCellValueBasedOnDeviceId(evaSmiDO, keyColumn, "SMIStorageVolume", "VOLUME_STATUS", status);
			
			Hashtable keyColumn1 = new Hashtable();
			keyColumn1.put("DEVICE_ID", deviceId);
			keyColumn1.put("VDISK_NAME", storageVolumePk);
			SANDBUtil.updateCellValueBasedOnDeviceId(evaSmiDO, keyColumn1, "HPEVARaidVDisk", "OPER_STATE", status);
    	}catch(Exception e) {
            out.warning("Exception while updating Storage Volume "+e.getMessage());
            out.throwing("SMIArrayUtil", "updateStorageVolume", e);
		}
    }
    
    /**
     * Updates CAPACITY_REQ on the HPEVARaidVDisk row for the device and vdisk name; errors are
     * logged, not thrown.
     */
    public static void updateStorageVolumeCapacityRequested(DataObject evaSmiDO, Long deviceId ,String storageVolumePk, String capacityReq){
    	out.info("[HPEVASMIUtil.updateStorageVolumeCapacityRequested] Capacity Requested:"+capacityReq);
    	try{
			Hashtable keyColumn1 = new Hashtable();
			keyColumn1.put("DEVICE_ID", deviceId);
			keyColumn1.put("VDISK_NAME", storageVolumePk);
			SANDBUtil.updateCellValueBasedOnDeviceId(evaSmiDO, keyColumn1, "HPEVARaidVDisk", "CAPACITY_REQ", capacityReq);
    	}catch(Exception e) {
            out.warning("[HPEVASMIUtil.updateStorageVolumeCapacityRequested] Exception while updating the capacity requested for volume");
            out.throwing(e);
    	}
    }
    
    
    /**
     * Removes the drive from DiskDrive and HPEVADisk by device id and name. Unlike the update
     * helpers, this lets exceptions reach the caller, and a failure in the first delete skips the
     * second.
     */
    public static void deleteDiskDrives(DataObject evaSmiDO, Long deviceId, String diskDriveName) throws Exception {
    	HashMap whereClassMap = new HashMap();
		whereClassMap.put("RAID_ID", deviceId);
		whereClassMap.put("DISK_IDENTIFIER", diskDriveName);
		SANDBUtil.deleteRow("DiskDrive", whereClassMap);
		
		
		whereClassMap = new HashMap();
		whereClassMap.put("DEVICE_ID", deviceId);
		whereClassMap.put("DISK_NAME", diskDriveName);
		SANDBUtil.deleteRow("HPEVADisk", whereClassMap);
    }
    
    /**
     * Removes the volume from SMIStorageVolume and then from HPEVARaidVDisk; exceptions reach the
     * caller.
     */
    public static void deleteStorageVolume(DataObject evaSmiDO, Long deviceId, String storageVolumeName) throws Exception {
    	out.info("HPEVASMIUtil.deleteStorageVolume] Device Id :"+deviceId+" || Storage Volume Name :"+storageVolumeName);
    	HashMap whereClassMap = new HashMap();
    	whereClassMap.put("DEVICE_ID", deviceId);
    	// With a null name the where map holds only DEVICE_ID, so the condition covers every
    	// volume row of the device in both tables.
    	if(storageVolumeName != null){
    		whereClassMap.put("VOLUME_NAME", storageVolumeName);
    	}
    	SANDBUtil.deleteRow("SMIStorageVolume", whereClassMap);
    	whereClassMap = new HashMap();
    	whereClassMap.put("DEVICE_ID", deviceId);
    	if(storageVolumeName != null){
    	whereClassMap.put("VDISK_NAME", storageVolumeName);
    	}
    	SANDBUtil.deleteRow("HPEVARaidVDisk", whereClassMap);
    }
    
    /**
     * Removes the pool from SMIStoragePool by POOL_ID and from HPEVARaidDiskGroup by
     * DISKGROUP_NAME; both columns hold the pool instance id.
     */
    public static void deleteStoragePool(DataObject evaSmiDO, Long deviceId, String storagePoolID) throws Exception {
		 HashMap whereClassMap = new HashMap();
		 whereClassMap.put("DEVICE_ID", deviceId);
		 whereClassMap.put("POOL_ID", storagePoolID);
		 SANDBUtil.deleteRow("SMIStoragePool", whereClassMap);
		 
		 whereClassMap = new HashMap();
		 whereClassMap.put("DEVICE_ID", deviceId);
		 whereClassMap.put("DISKGROUP_NAME", storagePoolID);
		 SANDBUtil.deleteRow("HPEVARaidDiskGroup", whereClassMap);		 
    }
    
    /**
     * Static cache, kept across polls, mapping each array MO name to the disk keys seen on its
     * last poll. Values are ArrayLists stored with put, so they must be read with get, because
     * getProperty returns null for non-string values.
     */
    static Properties diskDrivePkList = new Properties();
    
    /**
     * Syncs the disk rows of one array with the drives named in systemDiskDriveList, taking
     * details from the pre-fetched diskDriveInstList. New drives get rows and an event when not
     * normal; known drives get a status update and an event when their severity changes; vanished
     * drives are deleted with a severity 3 event. The latest key list then replaces the cached
     * one.
     */
    public static void updateDiskDrives(DataObject evaSmiDO, CIMClient client, Properties smiProps, String systemName,ArrayList systemDiskDriveList,Long raidDeviceId, ArrayList diskDriveInstList) {
    	out.finest("updateDiskDrives ");
    	String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
    	out.finest("updateDiskDrives  getting current diskDrivePkList : "+diskDrivePkList);
    	ArrayList lastDiskDrivePkList = (ArrayList)diskDrivePkList.get(raidMOName);
    	// The first poll after start-up has no cache entry, so the previous keys are read from the
    	// DiskDrive table; later polls compare against the in-memory list.
    	if(lastDiskDrivePkList == null) {
    		lastDiskDrivePkList = UpdateUtil.getPKList(raidDeviceId, "DiskDrive", "RAID_ID", new String[]{"RAID_ID","DISK_IDENTIFIER"});
    		diskDrivePkList.put(raidMOName,lastDiskDrivePkList);	
    	}
    	ArrayList latestDiskDrivePkList = new ArrayList();
    	// Each key combines the device id and the drive name, the pair the DiskDrive table is
    	// keyed on, so cached and fresh keys can be compared directly.
    	for(int i=0; i<systemDiskDriveList.size(); i++) {
    		String latestdiskPk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(), (String)systemDiskDriveList.get(i)});
    		latestDiskDrivePkList.add(latestdiskPk);
    	}
    	
    	out.finest("latestDiskDrivePkList "+latestDiskDrivePkList);
    	// The result exposes addedKeys, existingKeys and deletedKeys. The loop below checks only
    	// the first two for each latest key, and the loop after it walks deletedKeys.
    	UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastDiskDrivePkList, latestDiskDrivePkList);
    	out.fine("Added Keys ="+resyncKeys.addedKeys);
		out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
		out.fine("Existing Keys ="+resyncKeys.existingKeys);
    	// Each key is handled in its own try, so one bad drive does not stop the rest.
    	for(int i=0; i<latestDiskDrivePkList.size();i++){
    		String diskPk = (String)latestDiskDrivePkList.get(i);
    		try {
    		if(resyncKeys.addedKeys.contains(diskPk)) {
    			out.finest("Update Newly Added Disk Drive Key : "+diskPk);
    			try {
	    			// Index 1 of the split key is taken as the drive name, and index 0 as the
	    			// device id.
	    			String diskDrivePk = UpdateUtil.getKeyValues(diskPk)[1] ;
	    			// Matches SystemName and a ShortName quoted the way the CIM text is, and
	    			// requests twelve properties; only the first matching instance is used.
	    			ArrayList diskDrivePropsList = SMIArrayUtil.getStringValuePropsList(diskDriveInstList, new String[]{"SystemName", "ShortName"}, new String[]{systemName, "\""+diskDrivePk+"\""}, new String[]{"Name", "DeviceID","ElementName", "OperationalStatus","FormattedCapacity","Disktype", "Model","Manufacturer","FirmwareRevision","Occupancy","DriveType", "ShortName"});
	    			if(diskDrivePropsList != null && diskDrivePropsList.size() >= 1) {
	    				Properties diskdriveBasicProps = (Properties)diskDrivePropsList.get(0);
	    				// Falls back to the drive name when the instance has no DeviceID.
	    				String diskdriveDeviceId = SMIArrayUtil.getStringValue(diskdriveBasicProps, "DeviceID", diskDrivePk);
	    				// Name is always set by the props list, at worst to NotAvailable, so the
	    				// quotes can be stripped without a null check.
	    				String diskWWN = diskdriveBasicProps.getProperty("Name").replaceAll("\"", "");
	    				String shortName = diskdriveBasicProps.getProperty("ShortName");
	    				String diskdriveElementName = diskdriveBasicProps.getProperty("ElementName");
	    				// A missing status defaults to code 2, which getOperStatus turns into OK;
	    				// that has severity 5, so no event is raised.
	    				String diskdriveOperStatusIndex = SMIArrayUtil.getStringValue(diskdriveBasicProps, "OperationalStatus" ,"2");
	    				String diskdriveOperationalStatus = SMIArrayUtil.getOperStatus(diskdriveOperStatusIndex);
	    				String diskFormattedCapacity = diskdriveBasicProps.getProperty("FormattedCapacity");
	    				String diskType = diskdriveBasicProps.getProperty("Disktype");   
	    				String diskModel = diskdriveBasicProps.getProperty("Model");   
	    				String diskManufacturer= diskdriveBasicProps.getProperty("Manufacturer");
	    				String diskFirmwareVersion = diskdriveBasicProps.getProperty("FirmwareRevision");
	    				if(diskFirmwareVersion == null || diskFirmwareVersion.equalsIgnoreCase("NotAvailable")){
	    					diskFirmwareVersion = diskdriveBasicProps.getProperty("FirmwareRevision");
	    				}
	    				String occupancy = diskdriveBasicProps.getProperty("Occupancy");   
	    				String driveType = diskdriveBasicProps.getProperty("DriveType");   
	    				// Each drive gets two rows, a generic DiskDrive row through SANDBUtil and
	    				// the HPEVADisk detail row. A failure while building the second leaves the
	    				// first in evaSmiDO.
	    				SANDBUtil.addDiskDriveRow(evaSmiDO, raidDeviceId , shortName , diskModel , diskdriveOperationalStatus, diskFormattedCapacity);
	    				// The disk group is the third piece of ElementName split at each pair of
	    				// backslashes. With fewer than three pieces the index throws, the inner
	    				// catch logs it, and no event is raised for that drive.
	    				addDiskDriveRow(evaSmiDO, raidDeviceId.longValue() , shortName , diskType , diskManufacturer, diskFirmwareVersion, occupancy, driveType, diskWWN, diskFormattedCapacity,diskdriveDeviceId, diskdriveElementName.split("\\\\\\\\")[2], diskModel );
	    				out.fine("HPEVAArrayModeller :: added DiskDrive :: "+diskDrivePk+" to the DO");
	    				
	    				int diskSeverity = SMIArrayUtil.getSeverityFromOperStatus(diskdriveOperationalStatus);
	    				// Any severity other than 5 raises a DOWN event with the drive name as
	    				// moName and the array as its source.
	    				if(diskSeverity != 5) {
	    					String diskEventMessage ="Disk Drive Operational Status :: " + diskdriveOperationalStatus ;
	    					HashMap<String, String> eventProps = new HashMap<String, String>();
	    			   		eventProps.put("category", "RAID");
	    			   		eventProps.put("severity", String.valueOf(diskSeverity));
	    			   		eventProps.put("sourceMoName", raidMOName);
	    			   		eventProps.put("moName", diskDrivePk);
	    			   		eventProps.put("eventMsg", diskEventMessage);
	    			   		eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
	    			   		eventProps.put("status", "DOWN");
	    			   		eventProps.put("componentName", "DiskDrive");
	    			   		generateEvent(eventProps);  
	    				}
	    			}
    			} catch(Exception diskex) {
    				    	out.warning("Exception while processing Disk Drive :: "+diskPk+"::Message :"+diskex.getMessage());
    		        		out.throwing("HPEVAArrayModeller", "modelData", diskex);
    			}	
    		}else if(resyncKeys.existingKeys.contains(diskPk)) {
    			out.finest("Update Existing Disk Drive : "+diskPk);
    			String diskDrivePk = UpdateUtil.getKeyValues(diskPk)[1] ;
    			ArrayList diskDrivePropsList = SMIArrayUtil.getStringValuePropsList(diskDriveInstList, new String[]{"SystemName", "ShortName"}, new String[]{systemName, "\""+diskDrivePk+"\""}, new String[]{"OperationalStatus"});
    			if(diskDrivePropsList != null && diskDrivePropsList.size() >= 1) {
    				Properties diskdriveBasicProps = (Properties)diskDrivePropsList.get(0);
    				String diskdriveOperStatusIndex = SMIArrayUtil.getStringValue(diskdriveBasicProps, "OperationalStatus" ,"2");
    				String diskdriveOperationalStatus = SMIArrayUtil.getOperStatus(diskdriveOperStatusIndex);
    				updateDiskDriveStatus(evaSmiDO, raidDeviceId, diskDrivePk, diskdriveOperationalStatus);
    				String diskEntity = "DISK_"+diskDrivePk;
    				String diskSource = raidMOName;
					// The stored severity for DISK_ plus the drive name under this array; the code
					// treats -1 as no stored severity.
					int diskDriveOldSeverity = SANDBUtil.getOldSeverity(diskSource, diskEntity);
					int diskDriveCurSeverity = getSeverityFromOperStatus(diskdriveOperationalStatus);
					// Events fire on the first non-normal state or on any change. Old -1 with
					// current 1 raises one, old 1 with current 5 raises one with severity 5, and
					// old 3 with current 3 raises none.
					if((diskDriveOldSeverity == -1 && diskDriveCurSeverity != 5) || (diskDriveOldSeverity != -1 && (diskDriveCurSeverity != diskDriveOldSeverity))) {
						String diskDriveEventMessage ="Disk Drive Operational Status :: " + diskdriveOperationalStatus ;
						HashMap<String, String> eventProps = new HashMap<String, String>();
				   		eventProps.put("category", "RAID");
				   		eventProps.put("severity", String.valueOf(diskDriveCurSeverity));
				   		eventProps.put("sourceMoName", raidMOName);
				   		eventProps.put("moName", diskDrivePk);
				   		eventProps.put("eventMsg", diskDriveEventMessage);
				   		eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
				   		eventProps.put("status", "DOWN");
				   		eventProps.put("componentName", "DiskDrive");
				   		generateEvent(eventProps); 			
					}
    			}	
    		}
    		} catch(Exception e) {
    			out.throwing(e);
    			out.warning("Exception while trying to Update Disk Drive INFO RAID : "+raidMOName+ " DiskDrive Name : "+diskPk+ e.getMessage());
    			out.throwing("SMIArrayUtil", "updateDiskDrives", e);
    		}
    	}
    	// Removed drives are handled after the add and update loop, each in its own try. A delete
    	// that throws skips that drive's event.
    	for(int i=0; i<resyncKeys.deletedKeys.size();i++){
    		String diskPk = (String)resyncKeys.deletedKeys.get(i);
    		out.finest("Clearing Deleted Disk Drive : "+diskPk);
    		try {
    			String[] delKeys = UpdateUtil.getKeyValues(diskPk);
    			// Only keys that split into exactly a device id and a name are deleted; any other
    			// key is passed over without a log line.
    			if(delKeys.length == 2){
   				 deleteDiskDrives( evaSmiDO, new Long(delKeys[0]), delKeys[1]);
	   				 String entity="DISKDRIVE_"+delKeys[1];
	   				 String eventMessage = entity+" DELETED";
	 				 HashMap<String, String> eventProps = new HashMap<String, String>();
					 eventProps.put("category", "RAID");
					 eventProps.put("severity", "3");
					 eventProps.put("sourceMoName", raidMOName);
					 eventProps.put("moName",delKeys[1]);
					 eventProps.put("eventMsg", eventMessage);
					 eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
					 eventProps.put("status", "DOWN");	 
					 eventProps.put("componentName", "DiskDrive");
					 generateEvent(eventProps);
   			 }
    		}catch(Exception e) {
    			out.throwing(e);
    			out.warning("Exception while trying to Delete DiskDrive INFO RAID : "+systemName+ " DiskDrivePk : "+diskPk);
    			out.throwing("SMIArrayUtil", "updateDiskDrives", e);
    		}
    	}	
    	// The latest list is cached whether or not each added drive was stored, so the next
    	// comparison starts from it.
    	diskDrivePkList.put(raidMOName, latestDiskDrivePkList);
    	out.finest("Updating latestDiskDrivePkList for : "+raidMOName);
    }
    
    /**
     * Per-array cache of the volume keys from the last poll, used the same way as diskDrivePkList.
     */
    static Properties storageVolumePkList = new Properties(); 
    
    /*
     * Update StorageVolume Details if Volume is added, deleted or Changed
     */
    public static void updateStorageVolume(DataObject evaSmiDO, CIMClient client, Properties smiProps, String systemName,ArrayList systemStorageVolumeList,Long raidDeviceId, ArrayList volumeInstList) {
    	
    	// Syncs SMIStorageVolume rows, HPEVARaidVDisk rows and their LUN entries for one array
    	// with the volume names in systemStorageVolumeList, taking details from volumeInstList.
    	// The flow and caching follow updateDiskDrives, except that new volumes raise no event and
    	// known volumes also get capacity and LUN refreshes.
    	out.info("[HPEVASMIUtil.updateStorageVolume ] System name :"+systemName+" || raid Id :"+raidDeviceId+" || Volume List :"+systemStorageVolumeList);
    	String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
    	out.info("HPEVASMIUtil.updateStorageVolume ]getting StorageVolume PK LIST");
    	ArrayList lastStorageVolumePkList = (ArrayList)storageVolumePkList.get(raidMOName);
    	if(lastStorageVolumePkList == null) {
    		// Without a cache entry, the previous keys come from the SMIStorageVolume table.
    		lastStorageVolumePkList = UpdateUtil.getPKList(raidDeviceId, "SMIStorageVolume", "DEVICE_ID", new String[]{"DEVICE_ID","VOLUME_NAME"});
    		storageVolumePkList.put(raidMOName,lastStorageVolumePkList);	
    	}
    	ArrayList latestStorageVolumePkList = new ArrayList();
    	// A null or empty list leaves the latest key list empty, which the log line below reports
    	// as deleting every stored volume.
    	if(systemStorageVolumeList != null && systemStorageVolumeList.size()>0) {
	    	for(int i=0; i<systemStorageVolumeList.size(); i++) {
	    		String latestvolumePk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(), (String)systemStorageVolumeList.get(i)});
	    		latestStorageVolumePkList.add(latestvolumePk);
	    	}
    	} else {
    		out.info("HPEVASMIUtil.updateStorageVolume] No Storage volumes found , hence deleting all the storage volumes");
    	}

    	UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastStorageVolumePkList, latestStorageVolumePkList);
    	out.fine("HPEVASMIUtil.updateStorageVolume Added Keys ="+resyncKeys.addedKeys);
		out.fine("HPEVASMIUtil.updateStorageVolume Deleted Keys ="+resyncKeys.deletedKeys);
		out.fine("HPEVASMIUtil.updateStorageVolume  Existing Keys ="+resyncKeys.existingKeys);
    	for(int i=0; i<latestStorageVolumePkList.size();i++){
    		String volumePk = (String)latestStorageVolumePkList.get(i);
    		try {
    		
    		if(resyncKeys.addedKeys.contains(volumePk)) {
    			out.info("HPEVASMIUtil.updateStorageVolume ]Update Newly Added Storage Volume Key : "+volumePk);
    			try {
    				String storageVolumePk = UpdateUtil.getKeyValues(volumePk)[1] ;
    				// Volumes match on SystemName and a quoted Caption, and twenty-one properties
    				// are read for the new rows.
    				ArrayList storageVolumePropsList = SMIArrayUtil.getStringValuePropsList(volumeInstList, new String[]{"SystemName", "Caption"}, new String[]{systemName, "\""+storageVolumePk+"\""}, new String[]{"VDiskType","WriteCachePolicy","ReadCachePolicy","WriteProtect","OsUnit","CreatedTime","PreferredPath","RaidLevel","Caption","Comment", "Name","OperationalStatus","CapacityRequested","DeviceID","BlockSize","NumberOfBlocks","ConsumableBlocks","ThinlyProvisioned","DiskGroupID","OnlineController","AllocatedBlocks"});
    				if(storageVolumePropsList != null && storageVolumePropsList.size() >= 1) {
    					Properties storageVolumeProps = (Properties)storageVolumePropsList.get(0);
    					
    					 String WWN = storageVolumeProps.getProperty("Name");
    					 String deviceId = storageVolumeProps.getProperty("DeviceID");
    			  		 String vdiskType = storageVolumeProps.getProperty("VDiskType");
    					 String writeCachePolicy = storageVolumeProps.getProperty("WriteCachePolicy");
    			  		 String readCachePolicy = storageVolumeProps.getProperty("ReadCachePolicy");
    			  		 String writeProtect = storageVolumeProps.getProperty("WriteProtect");
    					 String osUnit = storageVolumeProps.getProperty("OsUnit");
    			  		 String preferredPath = storageVolumeProps.getProperty("PreferredPath");
    			  		 String createdTime = storageVolumeProps.getProperty("CreatedTime");
    			  		 String capacityRequested = storageVolumeProps.getProperty("Capacityrequested");
    			  		 if(capacityRequested==null || capacityRequested.equalsIgnoreCase("NotAvailable")){
    			  			capacityRequested = storageVolumeProps.getProperty("CapacityRequested"); 
    			  		 }
    				     String raidLevel = storageVolumeProps.getProperty("RaidLevel");
    					
    				  	
    					String storageVolumeElementName = storageVolumeProps.getProperty("Caption");
    					String vdiskComment = storageVolumeProps.getProperty("Comment");
    					String storageVolumeOperStatusIndex = SMIArrayUtil.getStringValue(storageVolumeProps, "OperationalStatus" ,"2");
    					String storageVolumeOperationalStatus = SMIArrayUtil.getOperStatus(storageVolumeOperStatusIndex);
						 // These parses need numeric text. A NotAvailable value throws
						 // NumberFormatException, the inner catch logs it, and neither volume row
						 // is added.
						 Integer blockSize = Integer.valueOf(storageVolumeProps.getProperty("BlockSize"));
						 Long allocBlocks = Long.valueOf(storageVolumeProps.getProperty("AllocatedBlocks"));
						 Long consBlocks = Long.valueOf(storageVolumeProps.getProperty("ConsumableBlocks"));
					     Long blockCnt = Long.valueOf(storageVolumeProps.getProperty("NumberOfBlocks"));
						 // Boolean.valueOf gives true only for "true", ignoring case, so
						 // NotAvailable becomes false.
						 Boolean isThinProvisioned = Boolean.valueOf(storageVolumeProps.getProperty("ThinlyProvisioned"));
						 String diskGroup = storageVolumeProps.getProperty("DiskGroupID");
						 // The controller name is the second dot-separated piece of
						 // OnlineController, so "x.y.z" gives y. A value without a dot throws and
						 // the volume is skipped.
						 String controller = storageVolumeProps.getProperty("OnlineController").split("\\.")[1];
						 // The SMIStorageVolume row gets "-" for the access list and pool id, and
						 // the requested capacity as the volume space.
						 addStorageVolumeRow(evaSmiDO,raidDeviceId, storageVolumeElementName, "-", capacityRequested, storageVolumeOperationalStatus, "-");
						 addHPSMIVolumeRow(evaSmiDO,raidMOName,raidDeviceId.longValue(), storageVolumeElementName, vdiskType, writeCachePolicy, readCachePolicy, writeProtect, osUnit, createdTime, preferredPath, capacityRequested, raidLevel, vdiskComment, storageVolumeOperationalStatus, WWN, deviceId, blockSize, allocBlocks, consBlocks, blockCnt, isThinProvisioned, controller, diskGroup);
    				}
    				// This is logged even when no instance matched and nothing was added.
    				out.fine("HPEVAArrayModeller :: added StorageVolume :: "+storageVolumePk+" to the DO");
    			} catch(Exception e) {
    				out.throwing(e);
    				out.warning("Exception while processing Storage Volume :: "+volumePk+"::Message :"+e.getMessage());
    		        out.throwing("HPEVAArrayModeller", "modelData", e);		
    			}
    			
    		
    		} else if(resyncKeys.existingKeys.contains(volumePk)) {
    			// Known volumes re-read only the status, the requested capacity and Name.
    			String storageVolumePk = UpdateUtil.getKeyValues(volumePk)[1] ;
    			ArrayList storageVolumePropsList = SMIArrayUtil.getStringValuePropsList(volumeInstList, new String[]{"SystemName", "Caption"}, new String[]{systemName, "\""+storageVolumePk+"\""}, new String[]{"OperationalStatus","CapacityRequested", "Name"});
    			if(storageVolumePropsList != null && storageVolumePropsList.size()>=1){
    				Properties storageVolumeProps = (Properties)storageVolumePropsList.get(0);
    				out.info("[ HPEVASMIUtil - updateStorageVolume ] Storage Volume Props "+storageVolumeProps);
    				if(storageVolumeProps != null && !storageVolumeProps.isEmpty()){
	    				String storageVolumeOperStatusIndex = SMIArrayUtil.getStringValue(storageVolumeProps, "OperationalStatus" ,"2");
	    				String storageVolumeOperationalStatus = SMIArrayUtil.getOperStatus(storageVolumeOperStatusIndex);
	    				// Status goes to both volume tables before the capacity update; each
	    				// helper swallows its own errors.
	    				updateStorageVolumeSpace(evaSmiDO, raidDeviceId,storageVolumePk, storageVolumeOperationalStatus);
	    				String capacityRequested = storageVolumeProps.getProperty("CapacityRequested");
	    				if(capacityRequested == null){
	    					capacityRequested = "Not Available";
	    				}
	    				out.info("HPEVASMIUtil.updateStorageVolume] Updating the capacity requested for the storage volume :"+storageVolumePk+" || Capacity Requested :"+capacityRequested);
	    				updateStorageVolumeCapacityRequested(evaSmiDO, raidDeviceId,storageVolumePk, capacityRequested);
	    				
	    				// The LUN refresh sends only the identifying name, WWN, state and model
	    				// id; unlike the add path it sets no RAID_MO_NAME or COMPONENT_NAME.
	    				Properties lunProps = new Properties();
	    		    	try {
	    			    	 lunProps.setProperty("LUN_UNIQUE_ID", storageVolumePk);
	    			    	 lunProps.setProperty("LUN_WWN", storageVolumeProps.getProperty("Name"));
	    			    	 lunProps.setProperty("LUN_NAME", storageVolumePk);
	    			    	 lunProps.setProperty("LUN_STATE", storageVolumeOperationalStatus);
	    			    	 lunProps.setProperty("MODEL_ID", "27");
	    			    	 SANLUNUtil.updateLUNDetail( lunProps);
	    		    	}catch(Exception e) {
	    		    		out.warning("[ HPEVASMIUtil - updateStorageVolume ] Exception while updating the LUN detail. Message = "+e.getMessage());
	    		    		out.throwing(e);
	    		    	}
    				}
    			}
    		}
    		}catch(Exception e) {
    			out.throwing(e);
    			out.warning("Exception while trying to Update StorageVolume INFO RAID : "+raidMOName+ " storageVolumePk : "+volumePk);
    			out.throwing("SMIArrayUtil", "updateStorageVolume", e);
    		}
    	}
    	// Each removed volume gets a severity 3 StorageVolume event after its rows are deleted; a
    	// delete that throws skips the event.
    	for(int i=0; i<resyncKeys.deletedKeys.size();i++){
    		String storageVolumePk = (String)resyncKeys.deletedKeys.get(i);
    		out.info("HPEVASMIUtil.updateStorageVolume  Clearing Deleted Storage Volume : "+storageVolumePk);
    		try {
    			String[] delKeys = UpdateUtil.getKeyValues(storageVolumePk);
    			if(delKeys.length == 2){
	    			deleteStorageVolume(evaSmiDO, new Long(delKeys[0]), delKeys[1]);
					 String entity="STORAGEVOLUME_"+delKeys[1];
					 String eventMessage = entity+" DELETED";
					 HashMap<String, String> eventProps = new HashMap<String, String>();
					 eventProps.put("category", "RAID");
					 eventProps.put("severity", "3");
					 eventProps.put("sourceMoName", raidMOName);
					 eventProps.put("moName",delKeys[1]);
					 eventProps.put("eventMsg", eventMessage);
					 eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
					 eventProps.put("status", "DOWN");	 
					 eventProps.put("componentName", "StorageVolume");
					 generateEvent(eventProps);
    			}
    		}catch(Exception e) {
    			out.throwing(e);
    			out.warning("Exception while trying to Delete StorageVolume INFO RAID : "+raidMOName+ " storageVolumePk : "+storageVolumePk);
    			out.throwing("SMIArrayUtil", "updateStorageVolume", e);
    		}
    	}
    	
    	
    	// The latest key list replaces the cached one, as in updateDiskDrives.
    	storageVolumePkList.put(raidMOName, latestStorageVolumePkList);
    	out.info("Updating latestStorageVolumePkList for : "+raidMOName);
    	
    }  	
    
    
    /**
     * Walks the instances of the class named by objectPathString and maps each PartComponent
     * pool's InstanceID to the Name key of its GroupComponent. Later instances overwrite earlier
     * ones for the same pool id. An exception ends the walk, but whatever was mapped so far is
     * still returned.
     */
    public static Properties getStoragePoolAssoc(CIMClient client, String objectPathString) {
    	Properties hostedPrimordialProps = new Properties();
    	try {
		    	Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPathString), true, false);
		    	if(en != null && en.hasMoreElements()) {
    				out.fine("Instances found for "+objectPathString);
		    	} else {
		    		out.fine("No Instances found ");
		    	}
		    	while(en.hasMoreElements()) {
		    	    	CIMInstance hostedPrimordialPoolInst = (CIMInstance)en.nextElement();
		    	    	out.fine("HOSTED  POOL INSTANCE "+hostedPrimordialPoolInst);
		    	    	
		    	    	CIMProperty arrayMapProp = hostedPrimordialPoolInst.getProperty("GroupComponent");
		    			if(arrayMapProp != null && arrayMapProp.getValue() != null && !arrayMapProp.getValue().isNull()) {
		    				out.fine("Primary Hosted Pool Prop available "+arrayMapProp);
		    		    	// The reference text loses its double quotes before it is parsed into
		    		    	// an object path.
		    		    	CIMObjectPath arrayObjectPath = new CIMObjectPath(arrayMapProp.getValue().toString().replaceAll("\"", ""));
		    		    	if(arrayObjectPath != null && arrayObjectPath.getKey("Name") != null && !arrayObjectPath.getKey("Name").equals("")){
		    			    	String keyName = arrayObjectPath.getKey("Name").getValue().toString();
		    			     	if(keyName != null && !keyName.equals("")) {
		    			     		// Removes every backslash from the key value.
		    			     		String arrayPoolName = keyName.replaceAll("\\\\", "");
		    			     		out.fine("Array Name In HPEVA_HostedPool  "+arrayPoolName);
			    			     	CIMProperty mapPoolProp = hostedPrimordialPoolInst.getProperty("PartComponent");
			    		    		if(mapPoolProp != null && mapPoolProp.getValue() != null && !mapPoolProp.getValue().isNull()) {
			    				    	CIMObjectPath poolObjectPath = new CIMObjectPath(mapPoolProp.getValue().toString().replaceAll("\"", ""));
			    				    	if(poolObjectPath != null && poolObjectPath.getKey("InstanceID") != null && !poolObjectPath.getKey("InstanceID").equals("")){
			    				    		String keyPoolId = poolObjectPath.getKey("InstanceID").getValue().toString();
			    				    		if(keyPoolId != null && !keyPoolId.equals("")) {
			    				    			String mapPoolId = keyPoolId.replaceAll("\\\\", "");
			    				    			out.fine("Pool ID In HPEVA_HostedPool  "+mapPoolId);
			    						    	hostedPrimordialProps.setProperty(mapPoolId, arrayPoolName);
			    						    	out.fine(" Hosted Pool Props : "+hostedPrimordialProps);
			    				    		}
			    				    	}
			    				    }
		    			     	}
		    		    	}
		    			}
		    	}
    	} catch (Exception hostedPoolEx) {
    		out.warning("Exception while processing HPEVA_HostedPool "+hostedPoolEx.getMessage());
    		out.throwing("HPEVAArrayModeller", "modelData", hostedPoolEx);
    	}
    	return hostedPrimordialProps;
    }
    
    /**
     * Per-array cache of the pool keys from the last poll.
     */
    static Properties storagePoolPkList = new Properties(); 
    
    /**
     * Syncs the pool rows of one array with the pool ids in systemStoragePoolList. There is no
     * branch for existing keys, so known pools are left as they are. New pools get
     * HPEVARaidDiskGroup and SMIStoragePool rows, and vanished pools are deleted with a severity 3
     * event.
     */
    public static void updateStoragePool(DataObject evaSmiDO, CIMClient client, Properties smiProps, String systemName,ArrayList systemStoragePoolList,Long raidDeviceId, ArrayList storagePoolInstList) {
    	out.finest("updateStoragePool ");
    	String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
    	out.finest("updateStoragePool  getting StoragePool PK LIST");
    	ArrayList lastStoragePoolPkList = (ArrayList)storagePoolPkList.get(raidMOName);
    	if(lastStoragePoolPkList == null) {
    		lastStoragePoolPkList = UpdateUtil.getPKList(raidDeviceId, "SMIStoragePool", "DEVICE_ID", new String[]{"DEVICE_ID","POOL_ID"});
    		storagePoolPkList.put(raidMOName,lastStoragePoolPkList);	
    	}
    	ArrayList latestStoragePoolPkList = new ArrayList();
    	for(int i=0; i<systemStoragePoolList.size(); i++) {
    		String lateststoragepoolPk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(), (String)systemStoragePoolList.get(i)});
    		latestStoragePoolPkList.add(lateststoragepoolPk);
    	}
    	out.finest("latestStoragePoolPkList "+latestStoragePoolPkList);
    	UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastStoragePoolPkList, latestStoragePoolPkList);
    	
    	for(int i=0; i<latestStoragePoolPkList.size();i++){
    		String storagepoolPk = (String)latestStoragePoolPkList.get(i);
    		try {
    			out.fine("Added Keys ="+resyncKeys.addedKeys);
        		out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
        		out.fine("Existing Keys ="+resyncKeys.existingKeys);
	    		if(resyncKeys.addedKeys.contains(storagepoolPk)) {
	    			out.finest("Update Newly Added Storage Pool Key : "+storagepoolPk);
	    			try {
	    				String poolPk = UpdateUtil.getKeyValues(storagepoolPk)[1] ;
	    				// Pools match on a quoted InstanceID alone, with no SystemName check.
	    				ArrayList storagePoolPropsList = SMIArrayUtil.getStringValuePropsList(storagePoolInstList, new String[]{"InstanceID"}, new String[]{"\""+poolPk+"\""}, new String[]{"TotalManagedSpace","RemainingManagedSpace","Occupancy","TotalDisks","OccupancyAlarmLevel","RequestedDiskFailureProtectionLevel","ActualDiskFailureProtectionLevel","Comment","DiskGroupType","ElementName","Primordial"});
	    				if(storagePoolPropsList != null && storagePoolPropsList.size()>=1) {
	    					Properties storagePoolProps = (Properties)storagePoolPropsList.get(0);
	    					String poolElementName = SMIArrayUtil.getStringValue(storagePoolProps, "ElementName", poolPk);
		    				String totalBlockSize = SMIArrayUtil.getStringValue(storagePoolProps, "TotalManagedSpace", "0");
		    				
			    			// Bytes to GB, truncated to three decimals
			    			long totalsizeInBytes = Long.parseLong(totalBlockSize);
			    			// Divides bytes by 1073741824 to get GB, then truncates to three
			    			// decimals, so 1610612736 bytes gives 1.5.
			    			long totalsizeInLong = (long)(totalsizeInBytes / 1073741824d * 1000);
			    			double totalsizeInGB = totalsizeInLong/1000.00;
			    			
			    			String remainingBlockSize = SMIArrayUtil.getStringValue(storagePoolProps, "RemainingManagedSpace", "0");
			    			long remainingsizeInBytes = Long.parseLong(remainingBlockSize);
			    			long remainingsizeInLong = (long)(remainingsizeInBytes / 1073741824d * 1000);
			    			double remainingsizeInGB = remainingsizeInLong/1000.00;
			    			
			    			// Used space is derived as total minus remaining, for example 1.5 -
			    			// 0.5 = 1.0 GB, rather than read from the instance.
			    			double usedSizeInGB = (totalsizeInGB - remainingsizeInGB);
							String primordial = SMIArrayUtil.getStringValue(storagePoolProps, "Primordial", "Not Available");
							
							// TotalDisks is parsed with no default, so a NotAvailable value throws
							// and the pool is skipped with a log entry.
							int totalDisks = Integer.parseInt(storagePoolProps.getProperty("TotalDisks"));
							String occupancyAlarmLevel = storagePoolProps.getProperty("OccupancyAlarmLevel");
							String requestedFailureProtectionLevel = storagePoolProps.getProperty("RequestedDiskFailureProtectionLevel");
							String actualFailureProtectionLevel = storagePoolProps.getProperty("ActualDiskFailureProtectionLevel");
							String diskgroupComment = storagePoolProps.getProperty("Comment");
							String diskgroupType = storagePoolProps.getProperty("DiskGroupType");
							// The disk-group row is added first; if building it throws, the pool
							// row and the log line are skipped.
							addHPSMIStoragePoolRow(evaSmiDO, raidDeviceId , poolPk , poolElementName , totalsizeInGB+"", remainingsizeInGB+"", usedSizeInGB+"", totalDisks, occupancyAlarmLevel, requestedFailureProtectionLevel, actualFailureProtectionLevel, diskgroupComment, diskgroupType);
	    					addStoragePoolRow(evaSmiDO, raidDeviceId , poolPk , poolElementName , totalsizeInGB+"", remainingsizeInGB+"", primordial);
	    					out.fine("HPEVASMIModeller :: added StoragePool  :: "+poolPk+" to the DO");
	    				}
	    			} catch(Exception e) {
	    				   out.warning("Exception while processing Storage Pool :: "+storagepoolPk+"::Message :"+e.getMessage());
	    		    out.throwing("HPEVAArrayModeller", "modelData", e);
	    			}
	    		}
    		} catch(Exception e) {
    			out.warning("Exception while trying to Update StoragePool INFO RAID : "+raidMOName+ " storagePoolPk : "+storagepoolPk);
    			out.throwing("SMIArrayUtil", "updateStorageVolume", e);
    		}
    	}
    	// A pool delete that throws is logged and skips that pool's event; the remaining keys are
    	// still processed.
    	for(int i=0; i<resyncKeys.deletedKeys.size();i++){
    		String storagePoolPk = (String)resyncKeys.deletedKeys.get(i);
    		out.finest("Clearing Deleted Storage Pool : "+storagePoolPk);
    		try {
    			String[] delKeys = UpdateUtil.getKeyValues(storagePoolPk);
    			 if(delKeys.length == 2){
    			 deleteStoragePool(evaSmiDO, new Long(delKeys[0]), delKeys[1]);
    			 
				 String entity="STORAGEPOOL_"+delKeys[1];
				 String eventMessage = entity+" DELETED";
				 HashMap<String, String> eventProps = new HashMap<String, String>();
				 eventProps.put("category", "RAID");
				 eventProps.put("severity", "3");
				 eventProps.put("sourceMoName", raidMOName);
				 eventProps.put("moName",delKeys[1]);
				 eventProps.put("eventMsg", eventMessage);
				 eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
				 eventProps.put("status", "DOWN");	 
				 eventProps.put("componentName", "StoragePool");
				 generateEvent(eventProps);
    			 }
    		}catch(Exception e) {
    			out.warning("Exception while trying to Delete StoragePool RAID : "+raidMOName+ " storagePoolPk : "+storagePoolPk);
    			out.throwing("SMIArrayUtil", "updateStoragePool", e);
    		}
    	}	
    	storagePoolPkList.put(raidMOName, latestStoragePoolPkList);
    	out.finest("Updating latestStoragePoolPkList for : "+raidMOName);
    }  	
    
    
    /**
     * Parses a GB string and converts it to TB, truncated to three decimals: "2048" gives 2.0 and
     * "1000" gives 0.976. Null or non-numeric input is logged and gives 0.0.
     */
    public static double getTBFromGB(String gbstring) {
    	double tbValue = 0.00;
    	try {
    		double gbvalue = Double.parseDouble(gbstring);
    		//1 TB = 1024 GB
    	    long valueInTB = (long)(gbvalue / 1024d * 1000);
    	    tbValue = (double)valueInTB / 1000;
    	}catch(Exception e) {
    		out.warning("Exception in getTBFromGB "+e.getMessage());
    		out.throwing("HPEVAUtil", "getTBFromGB", e);
    	}
    	return tbValue;
    }
    
}
