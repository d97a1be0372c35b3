/*
 * Sorts the lines of a text report, read from a BufferedReader, into one buffer per report
 * section. parse reads line by line. A line holding primarySearchPattern, followed by a dashed
 * line that also holds primarySearchConfirm, is a section header. setType turns that header into a
 * stringType code, and appendToRightString uses the code to pick the buffer for the header and
 * every later line until the next header. Lines before the first header go to unparsedInformation.
 * setReader, and any pattern setter, must be called before parse.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;

public class NavicliParser {
	
	public static SANLogger out = new SANLogger(NavicliParser.class.getName());
	
	public StringBuffer agentHostInformation = new StringBuffer();
	public StringBuffer arrayInformation = new StringBuffer();
	public StringBuffer hbaInformation = new StringBuffer();
	public StringBuffer spInformation = new StringBuffer();
	public StringBuffer cacheInformation = new StringBuffer();
	public StringBuffer disksInformation = new StringBuffer();
	public StringBuffer lunInformation = new StringBuffer();
	public StringBuffer raidGroupInformation = new StringBuffer();
	public StringBuffer storageGroupInformation = new StringBuffer();
	public StringBuffer snapViewsInformation = new StringBuffer();
	public StringBuffer mirrorViewsInformation = new StringBuffer();
	public StringBuffer unparsedInformation = new StringBuffer();
	
	String primarySearchPattern = " Information";
	String primarySearchConfirm = "---------";
	BufferedReader reader = null;
	
	/**
	 * Section code set by setType: 1 to 11 pick a section buffer, and 0 routes lines to
	 * unparsedInformation. It keeps its value across lines until the next header changes it.
	 */
	int stringType = 0;
	int error = -1;

	/**
	 * Matches the lowercased header against the section keywords in a fixed order and takes the
	 * first hit, so a header holding two keywords goes to the earlier one. For example, "Logical
	 * Units Information" lowercases to "logical units information", matches only "logical units"
	 * and yields 7. When nothing matches it returns false and resets the code to 0.
	 */
	public boolean setType(String searchString){
		boolean typeSet = false;
		String typeString = searchString.toLowerCase();
		if(typeString.indexOf("agent/host ") != -1){
			stringType=1;
			typeSet=true;
		} else if(typeString.indexOf("array ") != -1){
			stringType=2;
			typeSet=true;
		} else if(typeString.indexOf("hba ") != -1){
			stringType=3;
			typeSet=true;
		} else if(typeString.indexOf("sp ") != -1){
			stringType=4;
			typeSet=true;
		} else if(typeString.indexOf("cache ") != -1){
			stringType=5;
			typeSet=true;
		} else if(typeString.indexOf("disks ") != -1){
			stringType=6;
			typeSet=true;
		} else if(typeString.indexOf("logical units") != -1){
			stringType=7;
			typeSet=true;
		} else if(typeString.indexOf("raid groups ") != -1){
			stringType=8;
			typeSet=true;
		} else if(typeString.indexOf("storage groups ") != -1){
			stringType=9;
			typeSet=true;
		} else if(typeString.indexOf("snapviews ") != -1){
			stringType=10;
			typeSet=true;
		} else if(typeString.indexOf("mirrorviews ") != -1){
			stringType=11;
			typeSet=true;
		} else {
			stringType=0;
		}
		return typeSet;
	}

	public void setPrimarySearchPattern(String pattern){
		primarySearchPattern = pattern;
	}
	public void setPrimarySearchConfirm(String pattern){
		primarySearchConfirm = pattern;
	}
	public void setReader(BufferedReader reader){
		this.reader = reader;
	}

	public void parse() throws Exception{
		if(reader == null){
			throw new Exception();
		}
		String s = null;
		boolean marked = false;
		
		while ( (s = reader.readLine()) != null) {
			if((s.indexOf(primarySearchPattern) != -1)){
				String temp = reader.readLine();
				// Skip ahead to the dashed separator line
				while (temp != null && (temp.indexOf("---------") == -1)) {
					temp = reader.readLine();
				}
				if(temp != null && (temp.indexOf(primarySearchConfirm) != -1)){
					if(setType(s)){
						marked=true;
						appendToRightString(s);
						appendToRightString(temp);
						continue;
					} else {
						appendToRightString(s);
						appendToRightString(temp);
						continue;
					}
				}
			}
			// marked turns true at the first recognized header and is never reset. After that
			// point every line goes through appendToRightString, even when a later header is
			// unrecognized and stringType is 0.
			if(marked == true){
				appendToRightString(s);
			} else {
				unparsedInformation.append(s+"\r\n");
			}
		}
	}
	  
	private void appendToRightString(String s){
		switch(stringType){
			case 1: 
				agentHostInformation.append(s+"\r\n");
				break;
			case 2:
				arrayInformation.append(s+"\r\n");
				break;
			case 3:
				hbaInformation.append(s+"\r\n");
				break;
			case 4:
				spInformation.append(s+"\r\n");
				break;
			case 5:
				cacheInformation.append(s+"\r\n");
				break;
			case 6:
				disksInformation.append(s+"\r\n");
				break;
			case 7:
				lunInformation.append(s+"\r\n");
				break;
			case 8:
				raidGroupInformation.append(s+"\r\n");
				break;
			case 9:
				storageGroupInformation.append(s+"\r\n");
				break;
			case 10:
				snapViewsInformation.append(s+"\r\n");
				break;
			case 11:
				mirrorViewsInformation.append(s+"\r\n");
				break;
			default:
				unparsedInformation.append(s+"\r\n");
				break;
		}		
	}

	public void debug() throws Exception{
		System.out.println("PARSE OK");
	}
}
