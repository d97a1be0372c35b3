/*
 * Splits Centera command output into node, switch and other text, and pulls values out of such
 * text. A caller sets a reader and then calls parse, which fills the three public buffers; debug
 * only logs them. getPropsForKeys and getTableRows need no reader and work on the string they are
 * given, turning key lines into Properties and table bodies into row strings.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Properties;

public class CenteraCliParser {

  public static SANLogger out = new SANLogger("com.adventnet.san.utils");

  public StringBuffer nodeInformation = new StringBuffer();
  public StringBuffer switchInformation = new StringBuffer();
  public StringBuffer unparsedInformation = new StringBuffer();

  /**
   * A line containing either word, case-sensitive, is a possible section header, confirmed only
   * when the next line contains primarySearchConfirm.
   */
  String[] primarySearchPattern = {"Node", "Switch"};
  String primarySearchConfirm = "---------";
  BufferedReader reader = null;

  /**
   * 0 sends lines to unparsedInformation, 1 to nodeInformation and 2 to switchInformation; set
   * only by setType.
   */
  int stringType = 0;
  int error = -1;

  /**
   * Matches "node " or "switch " with a trailing space after lowering case, so "Node Status" sets
   * type 1 while "Nodes" sets type 0 and returns false.
   */
  public boolean setType(String bufString) {
    boolean typeSet = false;

    bufString = bufString.toLowerCase();
    if ( bufString.indexOf("node ") != -1 ) {
      this.stringType = 1;
      typeSet = true;
    }
    else if ( bufString.indexOf("switch ") != -1 ) {
      this.stringType = 2;
      typeSet = true;
    }
    else {
      this.stringType = 0;
    }

    return typeSet;
  }

  public void setPrimarySearchConfirm(String pattern) {
    this.primarySearchConfirm = pattern;
  }

  public void setReader(BufferedReader reader) {
    this.reader = reader;
  }

  /**
   * Throws when no reader was set; a second call keeps appending to the same buffers.
   */
  public void parse() throws Exception {
    if ( reader != null )
    {
      String s = null;
      String pending = null;
      boolean marked = false;
      // The line held back as pending is handled before any new line is read, so no input line is
      // skipped.
      while ((s = (pending != null) ? pending : reader.readLine()) != null) {
        pending = null;
        boolean primarySearchPatternMatches = false;
        for (int p=0;p<primarySearchPattern.length;p++)
        {
          if ( s.indexOf(primarySearchPattern[p]) != -1 )
          {
            primarySearchPatternMatches = true;
          }
        }
        if ( primarySearchPatternMatches )
        {
          // The next line is read here as the header candidate. If the line is not a confirm
          // line, it is kept and sorted on the next pass. At end of input it is null.
          String temp = reader.readLine();
          if ( temp != null && temp.indexOf(primarySearchConfirm) != -1 )
          {
            // A confirmed header whose type is unknown still goes, with its dash line, to the
            // buffer of the current type, and marked keeps its old value.
            if (setType(s))
            {
              marked = true;
              appendToRightString(s);
              appendToRightString(temp);
            }
            else {
              appendToRightString(s);
              appendToRightString(temp);
            }
            continue;
          }
          pending = temp;
        }

        // Once any typed header has been seen, every later line follows the current type; before
        // that, lines go to unparsedInformation.
        if ( marked ) {
          appendToRightString(s);
        }
        else {
          unparsedInformation.append(s + "\r\n");
        }
      }
    }
    else throw new Exception();
  }

  private void appendToRightString(String s) {
    switch ( this.stringType ) {
  case 1: {nodeInformation.append(s + "\r\n"); return;}
  case 2: {switchInformation.append(s + "\r\n"); return;}
  default: {unparsedInformation.append(s + "\r\n"); return;}
    }
  }

  public void debug() throws Exception {
    out.fine("PARSE OK");
    out.fine("NODE INF :" + nodeInformation.toString());
    out.fine("SWITCH INFO : " + switchInformation.toString());
    out.fine("UNPARSED INFO :" + unparsedInformation.toString());
  }

  public Properties getPropsForKeys(String infoString, String[] keys) {
    return getPropsForKeys(infoString, keys, null);
  }

  /**
   * Returns null when infoString or keys is null; otherwise every key gets a property, using the
   * first line containing it or "NotAvailable" when no line does.
   */
  public Properties getPropsForKeys(String infoString, String[] keys, String keyValDelim)
  {
    Properties props = null;

    if (( infoString != null ) && ( keys != null ))
    {
      props = new Properties();

      for (int i = 0; i < keys.length; i++)
      {
        // Splitting on "\n" alone leaves any "\r" at line end, which the later trim removes.
        String[] lines = infoString.split("\n");
        int lineIndex = 0;
        for (; lineIndex<lines.length ; lineIndex++ )
        {
          int keyPos = lines[lineIndex].indexOf(keys[i]);
          if ( keyPos != -1 )
          {
            String value = lines[lineIndex].substring(keyPos + keys[i].length());
            if ( keyValDelim != null )
            {
              int delimPos = value.indexOf(keyValDelim);
              if ( delimPos != -1 )
              {
                value = value.substring(delimPos + keyValDelim.length());
              }
            }

            value = value.trim();
            out.fine("Key : " + keys[i] + " Value : " + value);
            props.setProperty(keys[i], value);

            break;
          }
        }

        // lineIndex reaches the end only when the loop ran without a break, that is, when no line
        // held the key.
        if (lineIndex == lines.length)
        {
          out.warning("KEY Not Aailable  : " + keys[i]);
          props.setProperty(keys[i], "NotAvailable");
        }
      }
    }

    return props;
  }

  /**
   * Returns null for null input or empty keyCols, and an empty array when no line holds every key
   * column.
   */
  public String[] getTableRows(String infoString, String[] keyCols)
  {
    String[] rowStrings = null;

    try {

      this.out.finest(" getTableResult : STR " + infoString );

      if (( infoString != null ) && ( keyCols != null ) && ( keyCols.length > 0 ))
      {
        BufferedReader reader = new BufferedReader(new StringReader(infoString));
        String lineString = null;
        ArrayList rowList = new ArrayList();
        boolean keyColsLocated = false;

        while ((lineString = reader.readLine()) != null) {
          this.out.finest("Processing line : " + lineString );
          // The header is the first line containing all keyCols; each earlier line logs a warning
          // naming the first key it lacks.
          if (keyColsLocated == false)
          {
            int keyColIdx = 0;
            for (; keyColIdx < keyCols.length ; keyColIdx++)
            {
              if(lineString.indexOf(keyCols[keyColIdx]) == -1)
              {
                this.out.warning(lineString + ": cannot be taken as Column Line : Key Not Present  " + keyCols[keyColIdx] );
                break;
              }
            }
            if (keyColIdx == keyCols.length)
            {
              this.out.finest("Column Line : " + lineString);
              keyColsLocated = true;
            }
          }
          else
          {
            // Lines of only dashes, pipes and spaces are skipped as table rules; an empty line
            // does not match and is kept as a row.
            if ( lineString.matches("[-| ]+") )
            {
              this.out.finest("Delimiter Line : " + lineString);
              continue;
            }

            // Pager prompts containing "More?" are dropped so they are not taken as data rows.
            if ( lineString.indexOf("More?") != -1 )
            {
              this.out.finest("More prompt Line : " + lineString);
              continue;
            }

            rowList.add(lineString);
          }
        }

        rowStrings = new String [rowList.size()];
        for (int i=0;i<rowList.size();i++)
        {
          rowStrings[i] = (String)rowList.get(i);
        }
      }
    } catch(Exception e)
    {
      this.out.warning(e.getMessage());
      this.out.throwing("CenteraCliInfo", e.getMessage(), e);
    }

    return rowStrings;
  }
}
