/*
 * Sorts the lines of command output into summary, table, detail and unparsed text. A line
 * containing SUMMARY, DETAILS or every configured table key starts a section. Each following line
 * goes to that section's buffer until the next section line, and lines before the first section
 * line go to unparsed. setReader, and setTableKeys if table sections are wanted, must be called
 * before parse. Results are read from the public StringBuffers, which keep growing across parse
 * calls.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;

public class SmCliSubParser {

  public static SANLogger out = new SANLogger(SmCliSubParser.class.getName());

  public StringBuffer summaryInformation;
  public StringBuffer tableInformation;
  public StringBuffer detailInformation;
  public StringBuffer unparsedInformation;

  String[] primarySearchPattern = new String[] {
                    "SUMMARY",
                    "DETAILS",
                    };

  /**
   * A line must contain all of these to count as a table header; null turns off table detection.
   */
  String[] tableKeys = null;
      

  BufferedReader  reader = null;

  /**
   * Current section: 0 unparsed, 1 summary, 2 table, 3 detail; it stays in force from one section
   * line to the next.
   */
  int stringType = 0;
  int error = -1;

  public SmCliSubParser() {
      summaryInformation = new StringBuffer();
      tableInformation = new StringBuffer();
      detailInformation = new StringBuffer();
      unparsedInformation = new StringBuffer();
  }
 
  /**
   * When a line matches more than one section, SUMMARY wins over a table header, and a table
   * header wins over DETAILS.
   */
  public boolean setType( String searchString ) {
    boolean typeSet = false;
    String typeString = searchString;
    
    if ( typeString.indexOf("SUMMARY") != -1 ) {
      stringType = 1;
      typeSet = true;
    } else if (isTableHeader(typeString , tableKeys)) {
      stringType = 2;
      typeSet = true;
    } else if ( typeString.indexOf("DETAILS") != -1 ) {
      stringType = 3;
      typeSet = true;
    } else {
      stringType = 0;
    }
    return typeSet;
  }

  /**
   * True only when keys is non-empty and every key is a substring of typeString; the loop reaching
   * keys.length means no key was missing. Example: keys Name and Status match "Name Status
   * Capacity" but not "Name Capacity".
   */
  public boolean isTableHeader(String typeString , String[] keys){
      if((keys!=null) && (keys.length>0)){
          int tIdx = 0;
          for (tIdx=0;(tIdx<keys.length);tIdx++){
              if(typeString.indexOf(keys[tIdx])==-1){
                  break;
              }
          }
          if(tIdx==keys.length){
              return true;
          }
      }
      return false;
  }

  /**
   * Copies the array so the caller's later changes to it don't affect matching; null keeps the
   * previous keys.
   */
  public void setTableKeys(String[] tKeys){
      if(tKeys!=null){
          tableKeys = new String[tKeys.length];
          for(int i=0;i<tKeys.length;i++){
              tableKeys[i] = tKeys[i];
          }
      }
  }

  public void setReader( BufferedReader reader ) {
    this.reader = reader;
  }

  /**
   * Reads until the reader is exhausted but does not close it, and throws a plain Exception if no
   * reader was set.
   */
  public void parse() throws Exception {

    if (reader == null) {
      throw (new Exception ());
    }

    String s = null;
    boolean marked = false;

    while ( (s = reader.readLine()) != null )  {
      
      boolean primarySearchPatternMatches = false;
      
      if(isTableHeader(s , tableKeys)){
          primarySearchPatternMatches = true;
      }else{
          for(int p=0;p<primarySearchPattern.length;p++){
              if(s.indexOf(primarySearchPattern[p])!=-1){
                  primarySearchPatternMatches = true;
              }
          }
      }
      
      if(primarySearchPatternMatches) {
        if (setType(s)) { 
          marked = true;
          appendToRightString(s);
        } else {
          appendToRightString(s);
        }
      } else {
        // marked becomes true at the first section line and stays true, so every later line is
        // routed by stringType.
        if ( marked ) {
          appendToRightString(s);
        } else {
          unparsedInformation.append(s+"\r\n");
        }
      }
    }

  }

  /**
   * Each line is stored with a CRLF ending, whatever line ends the input had.
   */
  private void appendToRightString(String s) {
    switch (stringType) {
      case 1 : {
        summaryInformation.append(s+"\r\n");
        break;
      }
      case 2 : {
        tableInformation.append(s+"\r\n");
        break;
      }
      case 3 : {
        detailInformation.append(s+"\r\n");
        break;
      }
      default : {
        unparsedInformation.append(s+"\r\n");
        break;
      }
    }
  }
  public void debug() throws Exception {
    out.fine("PARSE OK");
    out.fine("Summary Information :" + summaryInformation.toString());
    out.fine("Table Information :" + tableInformation.toString());
    out.fine("Detail Information : " + detailInformation.toString());
    out.fine("Unparsed Info :" + unparsedInformation.toString());
  }
}
