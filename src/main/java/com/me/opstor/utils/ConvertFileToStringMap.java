/*
 * Loads a text file made of blocks that each start with "instance of ", and turns every block into
 * a map from property name to value. It then picks requested properties out of one map as display
 * strings, translating a numeric OperationalStatus into a label. Data flows from readFile through
 * convertStringToMap to getPropertyValues, which calls getOPStatusResult only for
 * OperationalStatus. A failure while loading is logged and yields a null list.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class ConvertFileToStringMap {
	
	private static SANLogger out = new SANLogger(ConvertFileToStringMap.class.getName());
	
	/**
	 * Returns null, not an empty list, when the file cannot be read or parsing fails; an empty
	 * file gives an empty list.
	 */
	public List<Map<String, String>> getComponentPropertyMap(String command){
		try{
			List<Map<String, String>> propMapList = null;
			String content = readFile(command);
			propMapList = convertStringToMap(content); 		
		return propMapList;
		}
		catch(Exception e){
			out.warning("[HPMSAP2000DataCollector - getComponentPropertyMap] Exception while fetching component Properties:message :"+e.getMessage());
			out.throwing(e);
		}
		return null;
	}
	
	/**
	 * Builds the path from a fixed directory, the given name and a .txt suffix. Each line is
	 * prefixed with a newline, so a file with lines A and B yields a newline, A, a newline and B,
	 * and an empty file yields an empty string. A missing file throws from the FileReader
	 * constructor, and closing the BufferedReader at the end of the block also closes the
	 * FileReader.
	 */
	public static  String  readFile(String fileName) throws Exception{
		String s;
    	String output = "";
		String dir = "C:\\ManageEngine\\OpStor\\hpmsap2000\\allClasses\\"+fileName+".txt";
		File f = new File(dir);
		FileReader reader = new FileReader(f);
		try (BufferedReader br = new BufferedReader(reader)) {
			while((s=br.readLine())!=null){
				output=output+"\n"+s;
			}
		}
		return output;
	}

	/**
	 * The text before the first marker sits at index 0 and is skipped, so each later piece holds
	 * one instance. Every line containing "=" becomes one entry. The key is the trimmed text
	 * before the first "=", and the value is the text up to any next "=", with quotes and
	 * semicolons removed and then trimmed; for example Name = "Disk 1"; gives Name mapped to Disk
	 * 1. Lines without "=", such as a class name or braces, are ignored, and a repeated key keeps
	 * its last value.
	 */
	public List<Map<String,String>> convertStringToMap(String content) {
		
		String[] instances = content.split("instance of ");
		List<Map<String, String>> instancePropMapList = new ArrayList<Map<String, String>>();
		for(int i=1;i<instances.length;i++){
			Map<String, String> contentMap = new HashMap<String, String>();
			String[] contentArr = instances[i].split("\n");
			for(String line : contentArr){
				if(line.indexOf("instance of")== -1){
					String[] seperatedStr = line.split("=");
					if(seperatedStr.length > 1){
						String value = seperatedStr[1].replace("\"", "").replace(";", "");
						contentMap.put(seperatedStr[ 0].trim(), value.trim());
					}
				}
			}
			instancePropMapList.add(contentMap);
		}
		return instancePropMapList;
	}

	/**
	 * Fills one slot per requested property, starting from "Not Available". For OperationalStatus,
	 * the quotes are removed first, then braces and spaces are stripped and the rest is parsed, so
	 * "{2}" becomes OK. If that parse fails, the slot keeps the quote-stripped raw text, such as
	 * "{2,3}". If the value is absent, the exception is logged and the default stays. Other
	 * properties are copied with their double quotes removed.
	 */
	public String[] getPropertyValues(Map<String, String> instanceMap, String[] properties) throws Exception{
		int size = properties.length;
			String[] array = new String[size];
			for(int i=0;i<size;i++){
			array[i] = "Not Available";
			if(properties[i].equals("OperationalStatus")){
			try{
	   			String cimValue =  instanceMap.get(properties[i]);
	   			if( cimValue != null && ! cimValue.toString().equals(""))
	   			{array[ i ] = cimValue.toString().replaceAll("\"","");}
	   				cimValue = cimValue.trim();
	   				cimValue = cimValue.replace("{", "").replace("}", "");
	   				array[i] = getOPStatusResult(Integer.valueOf(cimValue));
				}catch(Exception ex){ 
					out.warning("Exception while getting OperationalStatus from Instance :: "+instanceMap);
	   			out.throwing(ex);}
			}
			else if(instanceMap.get(properties[i]) != null && instanceMap.get(properties[i]).toString() != ""){
				try{
		   			String cimValue =  instanceMap.get(properties[i]);
		   			if( cimValue != null && ! cimValue.toString().equals(""))
		   			{
		   				array[ i ] = cimValue.toString().replaceAll("\"","");
		   			}
		   				
				}catch(Exception ex){ 
		   			out.throwing(ex);}

			}
			}
		return array;
	}
	
	/**
	 * Codes 0 to 18 and 32768 to 32777 have labels; for example 3 gives "Degraded or Predicted
	 * Failure" and 32770 gives Offline. Every other value, negatives included, gives "Not
	 * Available".
	 */
	public String getOPStatusResult(int index) throws Exception{
		String operationalStatus= null;
		   switch(index){
		   case 0 : operationalStatus = "Unknown";
		            break;
		   case 1 : operationalStatus = "Other";
		            break;
		   case 2 : operationalStatus = "OK";
		            break;
		   case 3 : operationalStatus = "Degraded or Predicted Failure";
		            break;
		   case 4 : operationalStatus = "Stressed";
		            break;
		   case 5 : operationalStatus = "Predictive Failure";
		            break;
		   case 6 : operationalStatus = "Error";
		            break;
		   case 7 : operationalStatus = "Non-Recoverable Error";
		            break;
		   case 8 : operationalStatus = "Starting";
		            break;
		   case 9 : operationalStatus = "Stopping";
		            break;
		   case 10 : operationalStatus = "Stopped";
		             break;
		   case 11 : operationalStatus = "In Service"; 
		             break;
		   case 12 : operationalStatus = "No Contact";
		             break;
		   case 13 : operationalStatus = "Lost Communication";
		             break;
		   case 14 : operationalStatus = "Aborted";
		             break;
		   case 15 : operationalStatus = "Dormant";
		             break;
		   case 16 : operationalStatus = "Supporting Entity In Error";
		             break;
		   case 17 : operationalStatus = "Completed";
		             break;
		   case 18 : operationalStatus = "Power Mode";
		             break;
		   case 32768 : operationalStatus = "Removed";
		         break;
        case 32769 : operationalStatus = "Online";
		         break;
        case 32770 : operationalStatus = "Offline";
		         break;
        case 32771 : operationalStatus = "Rebooting";
		         break;
        case 32772 : operationalStatus = "Success";
		         break;
        case 32773 : operationalStatus = "Failure";
		         break;
        case 32774 : operationalStatus = "Write Disabled";
		         break;
        case 32775 : operationalStatus = "Write Protected";
		         break;
        case 32776 : operationalStatus = "Not Ready";
		         break;
        case 32777 : operationalStatus = "Power Saving Mode";
		         break;
		   default : operationalStatus = "Not Available";
		   
		   }
		   return operationalStatus;


	
	}
	
}
