/*
 * Turns the raw text printed by a CLI command into maps, choosing the parser from the "format"
 * entry of a Properties object that also carries column names, regexes and flags. parseCLIResponse
 * cleans the text, stores it in the sourceString field and then hands off to the table, CSV,
 * key-value or line-by-line colon and equals parsers. The table, CSV and key-value parsers read
 * that field, and table filtering, the unformatted table parser and the colon parser cut the text
 * they consume out of it, so later steps see only the leftover text. Because the working text, the
 * cleaned copy and the command live in instance fields, those parsers depend on sourceString
 * having been set first, and each new call on the same instance replaces the previous call's text.
 * filterCLIResponse and getPropMapFromString work only on the strings passed to them.
 */
package com.me.opstor.engine.cli.parser;

import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CLIParserImpl implements CLIParser {

	private static SANLogger out = new SANLogger(CLIParserImpl.class.getName());
	/**
	 * Cleaned output as it stood before any parser removed text from it; it is used only in
	 * warning messages.
	 */
	String cmdOutput = null;
	/**
	 * Working copy of the cleaned output. Parsers that remove what they consume shrink it as
	 * parsing goes on, so the order of the steps decides what each parser sees.
	 */
	String sourceString = null;
	/**
	 * Command text taken from the "command" metadata entry; it is stripped out of the output and
	 * quoted in warning messages.
	 */
	String cmd= null;

	/**
	 * Returns null when the buffer is null or empty. Otherwise the keys depend on the format:
	 * "tableDataList" for table formats, row keys for CSV, "MultiValueMap" for Key-Value, and up
	 * to four separator maps for anything else. Exceptions are logged, not thrown. If one escapes
	 * before the map is created, for example from a null metaData, null is returned; a later
	 * failure returns the map filled so far.
	 */
	@Override
	public Map<String, Object> parseCLIResponse(StringBuffer sbf, Properties metaData)
	{

		out.fine("[ CLIParserImpl - parseCLIResponse ] String Buffer = " + sbf + " . Meta Data = " + metaData);
		String sCurrentLine = null;
		Map<String, Object> responseMap = null;

		//Step:1 Validate input StringBuffer
		try
		{
			// A null or empty buffer returns null rather than an empty map, so callers must test
			// for null.
			if (sbf == null || sbf.length() == 0)
			{
				out.warning("[ CLIParserImpl - parseCLIResponse ] String Buffer is null");
				return null;
			}

			//Step:2 Removing cli output non ascii characters and strings 
			sourceString = NmsUtil.removeUnwantedChars(sbf.toString());

			//Step:3 CLI Command string removal 
			cmd = (String) metaData.get("command");
			// String.replace removes every occurrence of the command text, not only the echoed
			// first line. With command "show vol", a later line containing "show vol" also loses
			// those characters.
			if(cmd != null)
			{
				sourceString = sourceString.replace(cmd, "");
			}

			//Step:3 Removing the prompts from last line
			sourceString = removePromptFromLastLine(sourceString);

			out.fine("[ CLIParserImpl - parseCLIResponse ] Source String = " + sourceString);

			//Step:4 Keep the cleaned output for error messages
			cmdOutput = sourceString;

			//Step:5 Initialize the response map
			responseMap = new HashMap<String, Object>();

			//Step:6 Parse CSV and table output
			try
			{
				// "mixedformatwithtable" also reaches the line-by-line step below, because that
				// step only excludes "table" and "csv". Table parsing cuts the tables it finds out
				// of sourceString, so only the text around them is then read as colon or equals
				// pairs.
				if ("table".equals(metaData.get("format")) || "mixedformatwithtable".equals(metaData.get("format")))			//To parse the Table format output
				{
					responseMap = filterTableFromResponse(metaData);
				}
				else if ("csv".equals(metaData.get("format")))			//To parse the CSV format output
				{
					// With a keyColumn entry, rows are keyed by that column's value instead of by
					// "row" plus a counter.
					if(metaData.containsKey("keyColumn"))
					{
						responseMap = parseCSVOutput(metaData, (String)metaData.get("keyColumn"));
					}
					else
					{
						responseMap = parseCSVOutput(metaData);
					}
				}
			}
			catch (Exception e)
			{
				// A table or CSV failure is only logged. responseMap keeps the empty map created
				// above, so the method still returns a map, and for "mixedformatwithtable" the
				// line-by-line step still runs.
				out.warning("[CLIParserImpl.parseCLIResponse] :  while parsing table/csv output :\n"+cmdOutput+"\nfor the commmand : "+ cmd +"\nErrorMessage : "+e.getMessage());
				out.throwing(e);
			}

			//Step:7 Parse key-value format response
			if ("Key-Value".equals(metaData.get("format")))
			{
				// Key-Value results are nested under a single key; the nested map may hold both
				// String and String[] values.
				responseMap.put("MultiValueMap",parseKeyValueFormattedOutput(metaData));
			}

			//Step:8 Parse normal formatted output

			else if(!("table".equals(metaData.get("format"))) && !("csv".equals(metaData.get("format"))))
			{
				// Every other format, including a missing one, is read line by line. Each nonblank
				// line goes to the first branch whose test it passes: lines with a comma are tried
				// as several pairs first, then any line with a colon, then any line with an equals
				// sign. Lines that pass no test are ignored.
				StringTokenizer strToken = new StringTokenizer(sourceString, "\n");
				// The four maps collect pairs across all lines; putAll lets a later line overwrite
				// an earlier key of the same name.
				Map<String,String> colonSeparatedMultipleValue = new HashMap<String, String>();
				Map<String,String> equalToSeparatedMultipleValue = new HashMap<String, String>();
				Map<String,String> colonSeparatedSingleValue = new HashMap<String, String>();
				Map<String,String> equalToSeparatedSingleValue = new HashMap<String, String>();
				while(strToken.hasMoreTokens())
				{
					try
					{
						// The tokenizer holds the text as it was when it was created, so lines
						// that parseColonSeparatedOutput removes from sourceString are still
						// visited here.
						sCurrentLine = strToken.nextToken().toString();
						if(sCurrentLine != null && (sCurrentLine.trim().equals("\n") || sCurrentLine.trim().equals("")))
						{
							continue;
						}
						//Parse colon separated multiple value pairs output
						else if (sCurrentLine.indexOf(",") != -1 && (sCurrentLine.indexOf(":") < sCurrentLine.indexOf(",")))
						{
							colonSeparatedMultipleValue.putAll(parseColonSeparatedOutput(sCurrentLine,"multipleValueMap"));
						}
						//Parse equalto separated multiple value pairs output
						else if (sCurrentLine.indexOf(",") != -1 && (sCurrentLine.indexOf("=") < sCurrentLine.indexOf(",")))
						{
							equalToSeparatedMultipleValue.putAll(parseEqualToSeparatedOutput(sCurrentLine,"multipleValueMap"));
						}
						//Parse colon separated single value pairs output
						else if (sCurrentLine.indexOf(":") != -1)
						{
							colonSeparatedSingleValue.putAll(parseColonSeparatedOutput(sCurrentLine,"singleValueMap"));
						}
						//Parse equalto separated single value pairs output
						else if (sCurrentLine.indexOf("=") != -1)
						{
							equalToSeparatedSingleValue.putAll(parseEqualToSeparatedOutput(sCurrentLine,"singleValueMap"));
						}					
					}
					catch (Exception e)
					{
						// A failing line is logged and skipped; the remaining lines are still
						// parsed.
						out.warning("[CLIParserImpl.parseCLIResponse] :  while parsing the output:\n"+cmdOutput+"\nfor the command : "+metaData.getProperty("command")+" at the line : "+sCurrentLine+"\n ErrorMessage : "+e.getMessage());
						out.throwing(e);
					}
				}
				// Only non-empty maps are added, so a missing key means no line of that kind
				// produced a pair.
				if(colonSeparatedMultipleValue.size() > 0)
					responseMap.put("colonSeparatedMultipleValue", colonSeparatedMultipleValue);
				if(colonSeparatedSingleValue.size() > 0)
					responseMap.put("colonSeparatedSingleValue", colonSeparatedSingleValue);
				if(equalToSeparatedMultipleValue.size() > 0)
					responseMap.put("equalToSeparatedMultipleValue", equalToSeparatedMultipleValue);
				if(equalToSeparatedSingleValue.size() > 0)
					responseMap.put("equalToSeparatedSingleValue", equalToSeparatedSingleValue);
			}
		}

		catch (Exception e)
		{
			out.warning("[CLIParserImpl.parseCLIResponse] : while parsing the output:\n" +cmdOutput+ "\nfor the command : " + cmd + "\nErrorMessage : " + e.getMessage());
			out.throwing(e);

		}
		return responseMap;
	}

	/**
	 * Builds the Key-Value map from sourceString using "KeySeperator" (a regex splitting key from
	 * value), "KeyList" (a String[] of key names) and, for each key, an optional property named
	 * after the key that gives a value separator. For each line and each listed key the line
	 * starts with, the text after the first key separator becomes the value; with a value
	 * separator it is split into a String[]. KeySeperator ":" and property Ports="," turn "Ports:
	 * a,b" into Ports -> {"a","b"}. A key found on several lines keeps the last line's value.
	 */
	private Map<String,Object> parseKeyValueFormattedOutput(Properties metaData)
	{
		String sCurrentLine = null;
		Map<String,Object> colonSeparatedMultipleValue = new HashMap<String,Object>();
		try{
			StringTokenizer strToken = new StringTokenizer(sourceString, "\n");
			String keySeperator = (String)metaData.get("KeySeperator");;
			while(strToken.hasMoreTokens())
			{
				try
				{
					sCurrentLine = strToken.nextToken().toString();
					// With no key separator nothing is stored, so the method returns an empty map.
					if(keySeperator == null)
					{
					}
					else
					{
						String[] keys = (String[])metaData.get("KeyList");
						// Without a KeyList every line is skipped.
						if(keys == null)
						{

							continue;
						}
						List<String> keysList = Arrays.asList(keys);
						for(int i=0;i<keysList.size();i++)
						{
							String key = keysList.get(i);
							// getProperty yields null when the property is absent or holds a
							// non-String object, which selects the plain-string branch below.
							String valueSeperator = metaData.getProperty(key);
							if(sCurrentLine.startsWith(key) && valueSeperator != null)
							{
								String[] data = sCurrentLine.split(keySeperator, 2);
								if(data.length > 1)
								{
									// When a value separator is set, the text before the key
									// separator must equal the key, ignoring case. For key "Port",
									// the line "PortSpeed: 1" starts with the key but is ignored
									// here. Without a value separator, the branch below has no
									// such test and stores "1" under "Port".
									if(key.equalsIgnoreCase(data[0].trim())){
										String valuePart = data[1].trim();
										String[] valuesList = valuePart.split(valueSeperator);
										colonSeparatedMultipleValue.put(key,valuesList);
									}
								}

							}
							else if(sCurrentLine.startsWith(key))
							{
								// The split stops at the first separator, so the value keeps any
								// later ones. For example, "Time: 10:30" with ":" gives "10:30".
								String[] data = sCurrentLine.split(keySeperator, 2);
								if(data.length > 1)
								{
									colonSeparatedMultipleValue.put(key,data[1].trim());
								}

							}
						}

					}
				}
				catch (Exception e)
				{
					out.warning("[CLIParserImpl.parseCLIResponse] :  while parsing the line:\n"+sCurrentLine+"\nfor the command : "+metaData.getProperty("command")+" at the line : "+sCurrentLine+"\n ErrorMessage : "+e.getMessage());
					out.throwing(e);

				}
			}
		}catch(Exception e)
		{
			// Errors outside the per-line handler are logged, and the map built so far is
			// returned.
			out.warning("[CLIParserImpl.parseCLIResponse] :  while parsing the output:\n"+cmdOutput+"\nfor the command : "+metaData.getProperty("command")+" at the line : "+sCurrentLine+"\n ErrorMessage : "+e.getMessage());
			out.throwing(e);
		}
		return colonSeparatedMultipleValue;
	}

	/**
	 * Returns the pairs found in one line. In "multipleValueMap" form the line is split on commas.
	 * Each piece holding exactly one colon starts a new key; any other piece is appended, after a
	 * comma, to the value of the last key, so "a:1,b:2,3" gives a=1 and b="2,3". In
	 * "singleValueMap" form neighbouring colon-separated parts are paired. Any other format
	 * returns an empty map. In every case the line's text is then removed from sourceString.
	 */
	public Map<String,String> parseColonSeparatedOutput(String sCurrentLine, String format)
	{
		Map<String,String> responseMap = new HashMap<String,String>();
		//This is to get the multiple colon separated values, generally have delimeter.
		if ("multipleValueMap".equals(format))
		{
			List<String> commaSeparatedValues = new ArrayList<String>(Arrays.asList(Pattern.compile(",").split(sCurrentLine)));
			// A line without a comma yields nothing in this form.
			if(commaSeparatedValues.size() > 1)								
			{
				String lastkey = null;
				String key = null,value=null;
				for(int i=0; i<commaSeparatedValues.size(); i++)
				{
					String str = commaSeparatedValues.get(i).toString();
					List<String> colonSeparatedValues = new ArrayList<String>(Arrays.asList(Pattern.compile(":").split(str)));

					if(colonSeparatedValues.size() == 2)
					{
						key = colonSeparatedValues.get(0).toString();
						value = colonSeparatedValues.get(1).toString();
						lastkey = key;
						responseMap.put(key.trim(), value.trim());
					}
					else
					{
						// If the first piece does not hold exactly one colon, lastkey is still
						// null, so the trim below throws NullPointerException to the caller.
						value = value + "," + colonSeparatedValues.get(0);
					}
					responseMap.put(lastkey.trim(), value.trim());
				}
			}
		}
		//This is to get the single colon key value pairs
		else if ("singleValueMap".equals(format))
		{
			List<String> colonSeparatedValues = new ArrayList<String>(Arrays.asList(Pattern.compile(":").split(sCurrentLine)));
			// The loop pairs each part with the one after it and stops before the last, so "a:b:c"
			// gives a=b and b=c. "Name:" gives nothing, because split drops the trailing empty
			// part and leaves one element.
			for(int j=0; (j < colonSeparatedValues.size() && colonSeparatedValues.size() != (j+1)); j++)
			{
				responseMap.put(colonSeparatedValues.get(j).toString().trim(), ((j+1) < colonSeparatedValues.size()) ? colonSeparatedValues.get(j+1).toString().trim() : null);
			}
		}
		// String.replace removes every occurrence of this line's text from sourceString. The
		// equals-sign version has no such step, so equals lines stay in sourceString.
		sourceString = sourceString.replace(sCurrentLine, "");
		return responseMap;
	}

	/**
	 * Works like parseColonSeparatedOutput with "=" in place of ":", so "size=10,unit=GB" gives
	 * size=10 and unit=GB in multipleValueMap form. Unlike the colon version, it leaves
	 * sourceString unchanged.
	 */
	public Map<String,String> parseEqualToSeparatedOutput(String sCurrentLine, String format)
	{
		Map<String,String> responseMap = new HashMap<String,String>();
		//This is to get the multiple equalTo separated values, generally have delimeter.
		if ("multipleValueMap".equals(format))
		{
			List<String> commaSeparatedValues = new ArrayList<String>(Arrays.asList(Pattern.compile(",").split(sCurrentLine)));
			if(commaSeparatedValues.size() > 1)
			{
				String lastkey = null;
				String key = null,value=null;
				for(int i=0; i<commaSeparatedValues.size(); i++)
				{
					String str = commaSeparatedValues.get(i).toString();
					List<String> equalToSeparatedValues = new ArrayList<String>(Arrays.asList(Pattern.compile("=").split(str)));

					if(equalToSeparatedValues.size() == 2)
					{
						key = equalToSeparatedValues.get(0).toString();
						value = equalToSeparatedValues.get(1).toString();
						lastkey = key;
						responseMap.put(key.trim(), value.trim());
					}
					else
					{
						value = value + "," + equalToSeparatedValues.get(0);
					}
					responseMap.put(lastkey.trim(), value.trim());
				}
			}
		}
		//This is to get the single equalTo key value pairs
		else if ("singleValueMap".equals(format))
		{
			List<String> equalToSeparatedValues = new ArrayList<String>(Arrays.asList(Pattern.compile("=").split(sCurrentLine)));
			for(int j=0; (j < equalToSeparatedValues.size() && equalToSeparatedValues.size() != (j+1)); j++)
			{
				responseMap.put(equalToSeparatedValues.get(j).toString().trim(), ((j+1) < equalToSeparatedValues.size()) ? equalToSeparatedValues.get(j+1).toString().trim() : null);
			}
		}
		return responseMap;
	}

	/**
	 * Cuts response so that it starts at startLine. When endLine is also found, the result ends
	 * just before it: "x\nBEGIN\ndata\nEND" with "BEGIN" and "END" gives "BEGIN\ndata\n". If
	 * endLine occurs before startLine, substring throws. When no branch applies, the response
	 * comes back unchanged.
	 */
	@Override
	public String filterCLIResponse(String response, String startLine, String endLine, String separator) 
	{
		if(response != null && endLine != null && response.indexOf(startLine) != -1 && response.indexOf(endLine) != -1)
		{
			response = response.substring(response.indexOf(startLine),response.indexOf(endLine));
		}
		else if(response != null && endLine != null && response.indexOf(startLine) != -1)
		{
			response = response.substring(response.indexOf(startLine));
		}
		else if ("table".equals(separator) && response.indexOf(startLine) != -1)
		{
			response = response.substring(response.indexOf(startLine));
		}
		return response;
	}

	/**
	 * Finds and parses tables in sourceString, one pass for each Properties in the
	 * "tableProperties" list. With a "tableLineParser" regex, lines matching it act as separator
	 * lines that mark a table's limits. The title and header lines above the table are attached,
	 * and so is the first line below it when tableFooter is "true". The table text is then cut out
	 * of sourceString and handed to parseFormattedTableOutput. Without that regex,
	 * parseUnformattedTableOutput scans the text instead. Each parsed table's map is appended, in
	 * order, to the list returned under "tableDataList".
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> filterTableFromResponse(Properties metaData){
		Map<String, Object> responseMap = new HashMap<String, Object>();
		String tableData = null;
		String previous =null;
		int index =0, start=0;
		List<String> tableDataList = new ArrayList<String>();
		List<Object> tableParsedDataList = new ArrayList<Object>();
		Map<String, Object> tableMap = null;
		Iterator<Properties> it = ((List<Properties>) metaData.get("tableProperties")).iterator();

		while(it.hasNext()){
			tableMap = new HashMap<String, Object>();
			Properties tableProperties = it.next();
			if(tableProperties.get("tableLineParser")!=null){
				Pattern re = Pattern.compile((String)tableProperties.get("tableLineParser")); // Compiling the regular expression for line parsing
				Matcher m = re.matcher(sourceString);
				List<String> al =new ArrayList<String>();
				// A match text is added on its first occurrence, removed on its second, added
				// again on its third and so on. al therefore ends up holding the separator texts
				// that matched an odd number of times, that is, those without a closing partner.
				while(m.find()){
					if(al.contains(m.group())){
						al.remove(m.group());
						continue;
					}
					al.add(m.group());
				}
				// A fresh matcher restarts the scan from the beginning for the second pass.
				m = re.matcher(sourceString);
				while(m.find()){
					// previous holds the opening separator of the table being built; while it is
					// set, matches of a different length are passed over.
					if(previous == null || (previous != null && previous.length()==m.group().length()))  {
						// A second match with the same text as the opening one closes the table,
						// which then runs from the opening match to the end of this one.
						if(m.group().equals(previous))    {//When tableTitle and tableFooter are present
							tableData = sourceString.substring(start,m.end()); //Assigning tableData whose tableTitle and tableFooter is present, when tableTitle is present tableLineParser matches with tableFooter
							// The text between index and the table's start holds the title and
							// header lines that precede it.
							String temp = sourceString.substring(index, sourceString.indexOf(sourceString.substring(start, m.end()))).trim();
							ArrayList<String> al1 = new ArrayList<String>(Arrays.asList(temp.split("\n")));
							ArrayList<String> headerLines =new ArrayList<String>();
							for(int j=0;j<al1.size();j++){    //Filtering al1 to headerLines to remove the null value lines
								if(!al1.get(j).equals("\n") && !al1.get(j).matches("\\s{1,}")){
									headerLines.add(al1.get(j));
								}
							}
							// temp ends one character before the table's end, so the footer text
							// starts right after the table, and its first line is the footer.
							temp =  (sourceString.substring(0, (sourceString.indexOf(tableData)+(tableData.length()-1))));
							String[] footer= {""};
							if("true".equals((String)tableProperties.get("tableFooter"))){                    
								footer = sourceString.substring(temp.length()+1, (sourceString.length())).trim().split("\n");
							}
							if(headerLines.size()>=2){     // when two Headers are present. header1 is tableTitle and header2 is tableHeader2
								// Only the last two nonblank lines above the table are kept. With
								// "Volumes" and "Name Size" above it, the assembled text is title,
								// header line, table and footer line.
								tableData = headerLines.get(headerLines.size()-2) + "\n" + headerLines.get(headerLines.size()-1) + "\n" + tableData + "\n"+footer[0];
							}
							else    // when only one header is present either tableTitle or tableHeader
							{
								tableData = headerLines.get(headerLines.size()-1) + "\n" + tableData + "\n"+footer[0];}
							tableDataList.add(tableData);
							String []s2 = tableData.split("\n");
							// Each line is removed by its trimmed text with String.replace, so the
							// same text elsewhere in sourceString is removed as well.
							for(int y=0; y<s2.length;y++){    //To Remove the parsed data from sourceString for further parsing
								if(sourceString.indexOf(s2[y].trim()) != -1){
									sourceString = sourceString.replace(s2[y].trim(),"");}
							}
							if(tableDataList.size()>0){
								tableMap=parseFormattedTableOutput(tableData, tableProperties);
								tableParsedDataList.add(tableMap);
							}
							previous =null;    // For initializing again
							index=0;    
							start=0;
							// Ends the scan for this tableProperties entry; the parsed table was
							// already added above.
							break;        // Stop scanning for this table
						}    //For Continuing or searching the tableLineParser which match the length
						// This is the first match, or one of equal length but different text, and
						// it becomes the opening separator.
						previous = m.group();
						start=m.start();
						int i=0;
						// Only an unpaired separator, one still left in al, is handled here; the
						// table then runs from it to the end of sourceString.
						while(i<al.size()){        //Default loop until it finds the tablFooter having equal length with the tableStart.
							if(!m.group().equals(al.get(i))){
								i++;
								continue;
							}
							String ss = null;
							// Taking the substring up to length-1 drops the final character, which
							// for text built by removePromptFromLastLine is its trailing newline.
							if(m.end()>(sourceString.length()-1)){
								ss=sourceString.substring(0,sourceString.length()-1);
							}
							else{
								ss=sourceString.substring(m.end(),sourceString.length()-1);
							}    // assigning ss with the remaining part of sourceString where tablefooter has matched.
							tableData=m.group()+ss;                // prepearing complete table data including tableOutput , tableHeader1 and tableHeader2 and assigning it tableData
							String temp = null;
							if(sourceString.length()>m.end()){
								// The text from index up to this separator supplies the header
								// lines.
								temp = sourceString.substring(index, sourceString.indexOf(sourceString.substring(start, m.end())));   //Assigning temp with the separator line content. which is further used for tableTitle and tableHeader1 parsing.
							}
							else{
								if(index<sourceString.length()){
									temp=sourceString.substring(index);
								}
								else{
									temp = sourceString;
								}
							}
							ArrayList<String> al1 = new ArrayList<String>(Arrays.asList(temp.split("\n")));
							ArrayList<String> al2 =new ArrayList<String>();
							for(int j=0;j<al1.size();j++){    //Filtering al1 to al2 to remove the null and line break elements
								if(!al1.get(j).toString().equals("\n") && !al1.get(j).toString().trim().equals("")){
									al2.add(al1.get(j).toString());
								}
							}

							String[] footer={""};
							// The footer is read only when the assembled table text can still be
							// found verbatim in sourceString.
							if("true".equals((String)tableProperties.get("tableFooter")) && sourceString.indexOf(tableData)!=-1){
								temp =  (sourceString.substring(0, (sourceString.indexOf(tableData)+(tableData.length()-1))));
								footer = sourceString.substring(temp.length()+1, (sourceString.length())).split("\n");
							}    // Check whether footer is present in tableData by comparing with tableData difference 

							if(al2.size()>=2){     // Checks for the two Headers presence.
								tableData = al2.get(al2.size()-2) + "\n" + al2.get(al2.size()-1) + tableData;
							}
							else{
								tableData = al2.get(al2.size()-1).toString() + tableData;
							}
							if(footer.length>0){
								tableData = tableData + footer[0];
							}
							tableDataList.add(tableData);
							// The whole assembled text, headers and footer included, is removed
							// only if it appears in sourceString exactly as assembled.
							sourceString = sourceString.replace(tableData,"");         // Removing the obtained tableData from sourceString for further parsing
							// remove(Object) drops one occurrence, so this separator no longer
							// counts as unpaired.
							al.remove(m.group());     //Removing the tableLineParser which has the matched footer from the added list
							previous =null;    // For the default
							// index moves to this separator, so the next table's headers are
							// searched from here.
							index=m.start();
							start=0;
							break;
						}
						// After the loop exits, tableData is parsed only when the loop above has
						// just closed a table, which it signals by resetting previous to null.
						if(tableDataList.size()>0 && previous == null){
							tableMap=parseFormattedTableOutput(tableData, tableProperties);
							tableParsedDataList.add(tableMap);
						}        
					}
				}
			}
			else{
				// Without a line regex, the table is located by its header names instead.
				tableMap=parseUnformattedTableOutput(tableProperties);       // unparsed table data
				tableParsedDataList.add(tableMap);
			}
		}
		responseMap.put("tableDataList", tableParsedDataList);
		return responseMap;
	}

	// table output Parsing


	public Map<String, Object> parseFormattedTableOutput(String tableData, Properties metaData)
	{
		// Parses one table's text into rows stored as "tableData0", "tableData1" and so on.
		// Metadata decides the steps: tableHeader1 drops a title line, tableHeader2 reads a header
		// line whose names come from tableHeader2List, and lines matching tableLineParser are
		// skipped along with an optional footer. Each data line is split either with the
		// tableDataParser regex or by fixed column widths measured from the header line. Any
		// exception ends parsing, and the rows stored so far are returned.
		Map<String, Object> tableMap = null;
		String sCurrentLine = null;

		try
		{
			tableMap = new HashMap<String, Object>();
			String[] tableRows = tableData.split("\n");

			int[] columnWidth = null;

			Iterator arIt =  Arrays.asList(tableRows).iterator();    // Taking complete TableData into ArrayList

			// The outer loop restarts header handling for any lines left over when the inner loop
			// stops, keeping widths already measured.
			while(arIt.hasNext())    // LOOP starts each table
			{
				sCurrentLine = arIt.next().toString();

				// With tableHeader1, the first line of each pass is a title and is dropped.
				if("true".equals((String)metaData.get("tableHeader1")))
				{
					if(arIt.hasNext())    // Moving to next Iteration, because tableHeader1 is not necessary to parse
					{
						sCurrentLine = arIt.next().toString();
					}
				}

				String[] tableHeader2 = null;
				if("true".equals((String)metaData.get("tableHeader2")))
				{
					tableHeader2 = (String[])metaData.get("tableHeader2List");

					// Widths are measured once, from the header line, and only when cells are not
					// split by regex. Column j ends one character before header j+1 starts, so
					// "Name  Size  State" gives widths 5, 6 and 5, with slices [0,5), [5,11) and
					// from 11 on.
					if(columnWidth == null && metaData.get("tableDataParser") == null){
						columnWidth = new int[tableHeader2.length];
						int columnWidthTotal = 0;
						for(int j=0; j<tableHeader2.length; j++)
						{
							if(j == 0 && tableHeader2.length > 1 ){
								columnWidth[j] = (sCurrentLine.indexOf(tableHeader2[j+1])) -1;
								columnWidthTotal = columnWidthTotal + columnWidth[j];
							}
							else if(j != (tableHeader2.length-1)){
								columnWidth[j] = ((sCurrentLine.indexOf(tableHeader2[j+1])) -1)- columnWidthTotal;
								columnWidthTotal = columnWidthTotal + columnWidth[j];}
							else{
								columnWidth[j] = (sCurrentLine.length()-1) - columnWidthTotal;
							}
						}
					}
					if(arIt.hasNext()){sCurrentLine = arIt.next().toString();
					}
				}
				//tableHeader_2 parsed
				int formatterLine=0, rowCnt=0;
				String appendedVal = "";
				int wrapCnt = 0;
				// The loop stops on a blank line, at the end of the lines, or once a third
				// separator line has been counted.
				while((sCurrentLine != null) && formatterLine <=2)
				{
					if((sCurrentLine.trim().matches("")) || sCurrentLine.equals("\n"))
					{
						sCurrentLine =null;
						break;
					}
					// The regex runs on the remaining tableData, from which processed lines are
					// removed, so its first match is the next separator still ahead. A line equal
					// to that match is counted and skipped.
					Pattern re = Pattern.compile((String)metaData.get("tableLineParser")); // Compiling the regular expression for line parsing
					Matcher m = re.matcher(tableData);

					if(m.find() && sCurrentLine.trim().equals(m.group().trim())){
						formatterLine++;
						String[] data = m.group().trim().split("\\s{1,}");
						if(arIt.hasNext()){tableData = tableData.replace(sCurrentLine,"");sCurrentLine = arIt.next().toString();}
						else{break;}
						continue;	
					}

					// After the second separator, with tableFooter set to "true", the current line
					// is dropped and the next one is parsed as data.
					if(("true".equals((String)metaData.get("tableFooter"))) && formatterLine==2){
						if(arIt.hasNext()){tableData = tableData.replace(sCurrentLine,"");
						sCurrentLine = arIt.next().toString();}
						else{break;}
					}    

					// With a tableDataParser regex, cells are split by it and named by position
					// from tableHeader2List. When tableHeader2 is not "true", each row is kept as
					// a List instead.
					if(metaData.get("tableDataParser") != null)
					{
						Pattern p = Pattern.compile((String) metaData.get("tableDataParser"));
						List<String> rowData = new ArrayList<String>(Arrays.asList(p.split(sCurrentLine)));

						Map<String, String> map = new HashMap<String, String>();
						if(tableHeader2 != null)
						{
							// Every branch stores cell j under header name j; a row with more
							// cells than header names throws ArrayIndexOutOfBoundsException.
							for(int j=0; j<rowData.size(); j++)
							{
								if(j == 0 && rowData.size() > 1 )
								{
									map.put(tableHeader2[j],rowData.get(j).toString().trim());
								}
								else if(j != (rowData.size()-1))
								{
									map.put(tableHeader2[j], rowData.get(j).toString().trim());
								}
								else
								{
									map.put(tableHeader2[j], rowData.get(j).toString().trim());}
							}

							tableMap.put("tableData"+rowCnt, map);
						}
						else{
							tableMap.put("tableData"+rowCnt, rowData);
						}
						rowCnt++;
					}
					else{
						int totalWidth =0;
						Map<String, String> map = new HashMap<String, String>();
						tableHeader2 = (String[])metaData.get("tableHeader2List");
						boolean wrap = false;
						//wrapping present
						String wrapColumn = "";
						// Wrapping is on only when "wrap" parses as true; "wrappingColumn" must
						// then be present.
						if(metaData.get("wrap") != null){
							wrap = Boolean.valueOf(metaData.get("wrap").toString());
							wrapColumn = (metaData.get("wrappingColumn").toString());
						}
						if(wrap)
						{
							String temp ="";
							if(tableHeader2 != null){
								for(int j=0; j<columnWidth.length; j++)    // looping columns of rowdata
								{
									if(j == 0 && columnWidth.length > 1 )        // For first and only one table column
									{
										// A line whose wrap-column cell appears while every cell
										// before it is blank is a continuation. Its text is
										// appended, after a space, to that column of the previous
										// row, and map becomes null so that no new row is made.
										if((tableHeader2[j].equals(wrapColumn)) && (temp.matches("\\s*")))
										{                     // if wrapped column in the first row
											wrapCnt++;
											// The previous row already holds earlier
											// continuations, so from the second one on appendedVal
											// is replaced rather than extended, which keeps each
											// piece from being added twice.
											if(wrapCnt <=1){
												appendedVal += " "+sCurrentLine.substring(0, columnWidth[j]).trim();
											}
											else{
												appendedVal = " "+sCurrentLine.substring(0, columnWidth[j]).trim();
											}
											Map<String, Object> tableRowMap =(Map<String, Object>)tableMap.get("tableData"+(rowCnt-1));
											tableRowMap.put(wrapColumn, (tableRowMap.get(wrapColumn)).toString()+appendedVal);
											tableMap.put("tableData"+(rowCnt-1), tableRowMap);
											map = null;
										}
										else{
											map.put(tableHeader2[j],sCurrentLine.substring(0, columnWidth[j]).trim());
											temp+=sCurrentLine.substring(0, columnWidth[j]).trim();
										}
									}
									else if(j != (columnWidth.length-1)){                // for other columns of table
										if((tableHeader2[j].equals(wrapColumn)) && (temp.matches("\\s*")))
										{
											wrapCnt++;
											if(wrapCnt <=1){
												appendedVal += " "+sCurrentLine.substring(totalWidth, columnWidth[j]+totalWidth).trim();}
											else{
												appendedVal = " "+sCurrentLine.substring(totalWidth, columnWidth[j]+totalWidth).trim();
											}
											Map<String, Object> tableRowMap =(Map<String, Object>)tableMap.get("tableData"+(rowCnt-1));
											tableRowMap.put(wrapColumn, (tableRowMap.get(wrapColumn)).toString()+appendedVal);
											tableMap.put("tableData"+(rowCnt-1), tableRowMap);
											map = null;
										}
										else{
											map.put(tableHeader2[j], sCurrentLine.substring(totalWidth, columnWidth[j]+totalWidth).trim());
											temp+=sCurrentLine.substring(totalWidth, columnWidth[j]+totalWidth).trim();
										}
									}
									else 
									{                        //for last column of table
										if((tableHeader2[j].equals(wrapColumn)) && (temp.matches("\\s*")))
										{
											wrapCnt++;
											if(wrapCnt <=1){
												appendedVal += " "+sCurrentLine.substring(totalWidth).trim();}
											else{
												appendedVal = " "+sCurrentLine.substring(totalWidth).trim();
											}
											Map<String, Object> tableRowMap =(Map<String, Object>)tableMap.get("tableData"+(rowCnt-1));
											tableRowMap.put(wrapColumn, (tableRowMap.get(wrapColumn)).toString()+appendedVal);
											tableMap.put("tableData"+(rowCnt-1), tableRowMap);
											map = null;
										}
										else{
											map.put(tableHeader2[j], sCurrentLine.substring(totalWidth).trim());
										}
									}
									totalWidth += columnWidth[j];
								} 
							}
							// Only a real row advances rowCnt and resets the continuation state.
							if(map != null){
								tableMap.put("tableData"+rowCnt, map); 
								rowCnt++;
								appendedVal = "";
								wrapCnt = 0;
							}

						}
						else
						{
							if(tableHeader2 != null){
								totalWidth = 0;
								for(int j=0; j<columnWidth.length; j++)
								{
									//Parsing the tableData
									if(j == 0 && columnWidth.length > 1 )
									{
										map.put(tableHeader2[j],sCurrentLine.substring(0, columnWidth[j]).trim());
									}
									else if(j != (columnWidth.length-1))
									{
										try{
											// Math.min clamps the end to the line length, so a
											// short line gives a shorter cell instead of throwing,
											// as long as the cell's start is inside the line.
											map.put(tableHeader2[j], sCurrentLine.substring(totalWidth, Math.min(columnWidth[j]+totalWidth, sCurrentLine.length())).trim());

										}catch(Exception e)
										{
											out.throwing(e);
											String temp = "String index out of range: ";
											if(e.getMessage().indexOf(temp) != -1)
											{
												// If the cell still cannot be read, the end
												// index is worked out from the JDK exception message
												// by parsing the number after "String index out of
												// range: ". This depends on that exact wording.
												int errIndex = Integer.parseInt(e.getMessage().substring(temp.length())) - sCurrentLine.length();
												map.put(tableHeader2[j], sCurrentLine.substring(totalWidth, (columnWidth[j]+totalWidth-errIndex)));
											}
											else
											{
												map.put(tableHeader2[j], "");
											}
										}
									}
									else
									{
										try
										{
											// substring throws here only when the line is shorter
											// than the column's start; the cell then becomes
											// empty.
											map.put(tableHeader2[j], sCurrentLine.substring(totalWidth).trim());
										}
										catch(Exception e)
										{
											out.throwing(e);
											String temp = "String index out of range: ";
											if(e.getMessage().indexOf(temp) != -1)
											{

												map.put(tableHeader2[j], "");
											}
										}
									}
									totalWidth += columnWidth[j];
								} tableMap.put("tableData"+rowCnt, map);}
							rowCnt++;
						}
					}    //TableDataParser null


					// Removing the processed line from tableData keeps the separator search above
					// pointed at the lines still ahead.
					if(arIt.hasNext()){    
						tableData = tableData.replace(sCurrentLine,"");
						sCurrentLine = arIt.next().toString();
					}
					else{sCurrentLine =null;}
				}
			}
		}
		catch (Exception e)
		{
			out.warning("[CLIParserImpl.parseTableformattedOutput] :  while parsing the output:\n"+cmdOutput+"\nfor the command : "+ cmd +"\nErrorMessage : "+e.getMessage());
			out.throwing(e);
		}
		return tableMap;
	}        //Formatted table ending

	/**
	 * Finds a table in sourceString by its header names and parses the lines after it. With
	 * tableHeader2 set to "true", a line containing every name in tableHeader2List starts the
	 * table. Rows follow until a blank line, or up to and including a line containing the
	 * "tableEnd" text, and the header and rows are then cut from sourceString. Otherwise each
	 * nonblank line not containing the first tableHeader1List name is split with the
	 * tableDataParser regex and stored under the "columnKeys" names. Rows are keyed "tableData0",
	 * "tableData1" and so on.
	 */
	public Map<String, Object> parseUnformattedTableOutput(Properties metaData) 
	{
		String[] str = sourceString.split("\n");
		String tempString = "";
		Map<String, Object> tableMap = new HashMap<String, Object>();
		int rowCnt = 0;
		int[] columnWidth = new int[0];
		boolean tablePresent = false;
		for(int i=0; i<str.length; i++)
		{
			String sCurrentLine = str[i];
			// Once the table is found, a blank line is let through so that it can end the table.
			if(!sCurrentLine.trim().equals("") || tablePresent)
			{
				if("true".equals((String)metaData.get("tableHeader2")))
				{
					String[] tableHeader = (String[])metaData.get("tableHeader2List");
					int totalWidth = 0;    //TableHeader parsed
					if(tablePresent == false)    // Check for the presence of table
					{
						// tablePresent ends true only if every header name is in the line; the
						// first missing name sets it false and stops the check.
						for(int u=0;u<tableHeader.length;u++)
							if(sCurrentLine.indexOf(tableHeader[u]) == -1)    // Table search
							{
								tablePresent = false;
								break;
							}
							else
							{
								tablePresent = true;
							}    // Table search
						if(tablePresent){
							// Each width ends where the next header starts, so "Name  Size  State"
							// gives widths 6, 6 and 5, with slices [0,6), [6,12) and from 12 on.
							if("true".equals((String)metaData.get("columnWidth")))
							{
								columnWidth = new int[tableHeader.length];
								for(int u=0;u<tableHeader.length;u++)
								{
									if(u == 0){
										columnWidth[u] = sCurrentLine.indexOf(tableHeader[u+1]);
										totalWidth += columnWidth[u];
									}
									else if(u != (tableHeader.length-1)){
										// Unlike parseFormattedTableOutput, there is no -1 here.
										// The running total is subtracted, so each width ends
										// where the next header starts.
										columnWidth[u] = sCurrentLine.indexOf(tableHeader[u+1])- totalWidth;
										totalWidth += columnWidth[u];}
									else{
										columnWidth[u] = sCurrentLine.length()-totalWidth;
									}
								}}
							tempString = tempString + sCurrentLine + "\n";}    //for finding the presence of Table
					} 
					else{
						Map<String, String> map = new HashMap<String, String>();
						int ind = 0;
						tempString += sCurrentLine + "\n";    //for finding the ending of Table
						// The blank line is added to tempString before the break, so it is removed
						// from sourceString with the rest of the table.
						if(sCurrentLine.trim().equals("")){
							break;
						}
						totalWidth = 0;
						if("true".equals((String)metaData.get("columnWidth")))
						{
							// When the first header is the literal "Cluster Storage:" and the line
							// does not contain it, cells are split on runs of two or more spaces
							// instead of by width. Cells beyond the header count are logged and
							// skipped.
							if(tableHeader[0].equals("Cluster Storage:") && sCurrentLine.indexOf("Cluster Storage:")==-1 ){
								String []s = sCurrentLine.split("\\s{2,}");
								for(int d=0; d < s.length; d++){
									try{
										map.put(tableHeader[d], s[d]);
									}catch(Exception e){
										out.throwing(e);
									}
								}
							}
							else{
								for(int j=0; j<tableHeader.length; j++)
								{
									if(j == 0)
									{
										try
										{
											map.put(tableHeader[j], sCurrentLine.substring(0,columnWidth[j]).trim());
										}
										catch(Exception e)
										{
											out.throwing(e);
											String errString = "String index out of range: ";
											if(e.getMessage().indexOf(errString) != -1)
											{
												// If the first cell's end is past the line's end,
												// the whole trimmed line becomes that cell.
												map.put(tableHeader[j], sCurrentLine.substring(0, sCurrentLine.length()).trim());
											}
											else
											{
												map.put(tableHeader[j], "");
											}
										}
									}

									else if(j != (tableHeader.length-1))
									{
										try
										{
											map.put(tableHeader[j], sCurrentLine.substring(totalWidth,columnWidth[j]+totalWidth).trim());
										}
										catch(Exception e)
										{
											out.throwing(e);
											String errString = "String index out of range: ";
											if(e.getMessage().indexOf(errString) != -1)
											{
												// The number at the end of the message, minus the
												// line length, is how far the slice overran. With a
												// 20-character line and a message ending in 25,
												// errIndex is 5 and the end becomes 25 - 5 = 20.
												int errIndex = Integer.parseInt(e.getMessage().substring(errString.length())) - sCurrentLine.length();
												map.put(tableHeader[j], sCurrentLine.substring(totalWidth,(columnWidth[j]+totalWidth-errIndex)).trim());
											}
											else
											{
												map.put(tableHeader[j], "");
											}
										}
									}

									else
									{
										try
										{
											map.put(tableHeader[j], sCurrentLine.substring(totalWidth).trim());
										}
										catch(Exception e)
										{
											out.throwing(e);
											String errorString = "String index out of range: ";
											if(e.getMessage().indexOf(errorString) != -1)
											{
												map.put(tableHeader[j], "");
											}
										}
									}
									totalWidth += columnWidth[j];    //TableData parsed
								} 
							}
						}
						else{
							// Without width data, cells come from the tableDataParser regex and
							// are matched to header names by position.
							if(metaData.get("tableDataParser") != null)
							{
								Pattern p = Pattern.compile((String) metaData.get("tableDataParser"));
								String [] data = p.split(sCurrentLine.trim());
								for(int j=0; j<tableHeader.length; j++)
								{
									map.put(tableHeader[j],data[j]);
								}
							}
							else                            //if space is is more in between column.
							{
								// Runs of whitespace are collapsed to one space, and ind walks the
								// line from left to right. A column whose header name is also a
								// metadata property takes that property's regex match, other
								// columns take the text up to the next space, and the last column
								// takes the rest. With headers Name, Size and State and property
								// Size set to \d+ GB, "disk1 10 GB online" gives Name=disk1,
								// Size="10 GB" and State=online.
								sCurrentLine = sCurrentLine.replaceAll("\\s+", " ");
								String s=sCurrentLine;
								for(int j=0; j<tableHeader.length; j++){
									s = sCurrentLine.substring(ind);                                    
									if(j != (tableHeader.length-1)){
										if(metaData.getProperty(tableHeader[j]) != null){
											String regStr = extractWithRegEx(metaData.getProperty(tableHeader[j]),s);
											ind = ind + s.indexOf(regStr)+regStr.length()+1;
											s = s.replaceAll(regStr,"");
											map.put(tableHeader[j], regStr);
										}
										else{
											ind = ind + s.indexOf(" ")+1;
											map.put(tableHeader[j], s.substring(0,s.indexOf(" ")).trim());
										}
									}
									else{
										ind = ind + s.indexOf(" ")+1;
										map.put(tableHeader[j], s);                                        
									}
									s=sCurrentLine;    // For the next round of parsing.                 
								} 
							}
						}


						tableMap.put("tableData"+rowCnt, map);
						rowCnt++;
						// The row holding the tableEnd text is stored before the scan stops.
						if(metaData.containsKey("tableEnd") && (sCurrentLine.indexOf((String)metaData.get("tableEnd")) != -1))
						{
							break;
						}
					}
				}    
				else{
					Map<String, String> map = new HashMap<String, String>();
					String[] tableHeader = (String[])metaData.get("tableHeader1List");
					String[] columnKeys = (String[])metaData.get("columnKeys");
					// Without header2 data, a line is a row unless it is blank or contains the
					// first tableHeader1List name; with no tableHeader1List, every nonblank line
					// is a row.
					if((tableHeader == null || sCurrentLine.indexOf(tableHeader[0]) == -1) && !(sCurrentLine.matches("\\s*")))
					{
						String[] str1 = sCurrentLine.trim().split((String)metaData.get("tableDataParser"));
						for(int j=0;j<columnKeys.length;j++){
							try{
								map.put(columnKeys[j], str1[j]);}
							catch(Exception e){
								out.throwing(e);
								String separator = null;
								// The fallback split on two or more spaces is set only for that
								// exact tab regex.
								if(((String)metaData.get("tableDataParser")).equals("[\\t\\t]+")){
									separator = "\\s{2,}";
								}
								String[] str2 = sCurrentLine.trim().split(separator);
								for(int k=0; k<columnKeys.length;k++){
									try{
										map.put(columnKeys[k], str2[k]);
									}catch(Exception er){
										out.throwing(er);
										map.put(columnKeys[k], "");
									}
								}
							}
						}
						tableMap.put("tableData"+rowCnt, map);
						rowCnt++;
					}
				}}
		}
		// Only text gathered in the header2 branch is removed; rows parsed from the
		// tableHeader1List branch stay in sourceString.
		sourceString = sourceString.replace(tempString, "");
		return tableMap;
	}

	/**
	 * Parses comma-separated lines from sourceString into rows "row0", "row1" and so on. When a
	 * header2 entry exists, a title line is skipped if header1 is "true", and the next nonblank
	 * line gives the column names with surrounding quotes removed. Each later line becomes a map
	 * holding only the columns listed in the header2List array. Without a header2 entry, every
	 * nonblank line after an optional title is stored as a List of its raw cells.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> parseCSVOutput(Properties metaData){
		Map <String, Object> responseMap = new HashMap<String, Object>();
		String[] header2List = null;
		List header2ListTemp = null; 
		boolean header1 = false; 
		boolean header2 = false;
		try{
			String[] str = sourceString.split("\n");
			int rowCnt = 0;    // CSV output Parsed
			if(metaData.get("header2") != null){
				for(int i=0; i<str.length; i++)
				{
					String sCurrentLine = str[i];
					if(!sCurrentLine.trim().equals(""))
					{
						// header1 and header2 record which header lines have been consumed, so
						// each is taken once, from the first nonblank lines in order.
						if(!header1 && metaData.get("header1")!=null && "true".equals((String)metaData.get("header1")))
						{
							header1 = true;
						}
						else if(!header2 && metaData.get("header2")!=null && "true".equals((String)metaData.get("header2")))
						{
							header2 = true;
							header2List = (String[])metaData.get("header2List");
							header2ListTemp = new ArrayList();
							String[] header2TempArr = sCurrentLine.trim().split(",",-1);
							for(int k=0; k<header2TempArr.length; k++)
							{
								// extractWithRegEx strips one pair of enclosing quotes and leaves
								// an unquoted name unchanged.
								header2ListTemp.add(extractWithRegEx("^\"(.*)\"$",header2TempArr[k]));
							}
						}
						else
						{
							String temp = sCurrentLine;
							try
							{
								// A line with any quote is walked cell by cell: a quoted cell runs
								// to its closing quote, an unquoted one to the next comma, and the
								// consumed text is removed with replaceFirst. For "a","b" the
								// first step reads a and leaves "b". The second step reads b; a
								// comma is appended before that last removal so the same
								// quote-and-comma pattern fits.
								if(temp.contains("\""))
								{
									Map<String, String> map = new HashMap<String, String>();
									for(int j=0;j<header2ListTemp.size();j++)    // looping column by column
									{
										String s = null;
										if(temp.trim().startsWith("\"")){
											temp = temp.substring(1);
											s = temp.substring(0,temp.indexOf("\""));
											if(temp.indexOf("\"") == temp.length()-1){
												temp = temp + ",";
											}
											// replaceFirst takes a regex, so checkForSpecialChars
											// escapes the consumed text first.
											temp = temp.replaceFirst(checkForSpecialChars(temp.substring(0, temp.indexOf("\"")+2)), "");                                                        
										}
										else{
											if(temp.indexOf(",") != -1){
												s = temp.substring(0,temp.indexOf(",")).trim();
											}
											else{
												s = temp;
											}
											temp = temp.replaceFirst(checkForSpecialChars(temp.substring(0, temp.indexOf(",")+1)), "");
										}                                                
										String regStr = extractWithRegEx("^\"(.*)\"$",s);                                                
										// Only columns named in header2List are kept, and the
										// header line's order decides which cell belongs to which
										// name.
										if((Arrays.asList(header2List).contains(header2ListTemp.get(j))) && (regStr != null)){
											map.put(((String)header2ListTemp.get(j)).trim(), regStr.trim());
										}

									}
									responseMap.put("row"+rowCnt, map);
									rowCnt++;
								}
								else
								{
									// Without quotes, the line is split on every comma, keeping
									// trailing empty cells (limit -1), and each wanted column is
									// found by its position in the header line.
									String[] data = sCurrentLine.split(",",-1);
									Map<String, String> map = new HashMap<String, String>();
									for(int j=0;j<header2List.length;j++)
									{
										if(header2ListTemp.contains(header2List[j]))
										{
											String s = data[header2ListTemp.indexOf(header2List[j])].trim();
											String regStr = extractWithRegEx("^\"(.*)\"$",s);
											map.put(header2List[j].trim(), regStr.trim());
										}
									}
									responseMap.put("row"+rowCnt, map);
									rowCnt++;
								}
							}
							catch(Exception e)
							{
								out.warning("[CLIParserImpl.parseCSVOutput] :  while parsing the line : "+sCurrentLine+"\nFor the command : "+cmd+"\nwith the output : "+cmdOutput+"\ncolumns to parse:"+Arrays.asList(header2List));
								out.throwing(e);
							}
						}
					}
				}
			}
			else{    // header2 null
				for(int i=0; i<str.length; i++)
				{
					String sCurrentLine = str[i];
					if(!sCurrentLine.trim().equals(""))
					{
						if(header1 || metaData.get("header1")==null || "false".equals((String)metaData.get("header1")))
						{
							List<String> data = Arrays.asList(sCurrentLine.split(",",-1));
							responseMap.put("row"+i, data);    //CSV output Parsed
						}
						else
						{
							header1 = true;
						}
					}
				}
			}
		}catch(Exception e){
			out.throwing(e);
			out.warning("[CLIParserImpl.parseCSVOutput] :  while parsing the output : "+cmdOutput+"\ncolumns to parse:"+Arrays.asList(header2List)+"\nFor the command : "+ cmd);
		}
		return responseMap;
	}    //csv parsing

	/**
	 * Parses the same way as the other parseCSVOutput, but each row map is stored under the value
	 * found in column keyColumnName. Rows sharing a key value overwrite one another, and a row
	 * without that column is stored under null. Without a header2 entry nothing is parsed and the
	 * map is empty.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> parseCSVOutput(Properties metaData, String keyColumnName){
		Map <String, Object> responseMap = new HashMap<String, Object>();
		String[] header2List = null;
		List header2ListTemp = null; 
		boolean header1 = false; 
		boolean header2 = false;
		try{
			String[] str = sourceString.split("\n");
			if(metaData.get("header2") != null){
				for(int i=0; i<str.length; i++)
				{
					String sCurrentLine = str[i];
					if(!sCurrentLine.trim().equals(""))
					{
						if(!header1 && metaData.get("header1")!=null && "true".equals((String)metaData.get("header1")))
						{
							header1 = true;
						}
						else if(!header2 && metaData.get("header2")!=null && "true".equals((String)metaData.get("header2")))
						{
							header2 = true;
							header2List = (String[])metaData.get("header2List");
							header2ListTemp = new ArrayList();
							String[] header2TempArr = sCurrentLine.trim().split(",",-1);
							for(int k=0; k<header2TempArr.length; k++)
							{
								header2ListTemp.add(extractWithRegEx("^\"(.*)\"$",header2TempArr[k]));
							}
						}
						else
						{
							Map<String, String> map = new HashMap<String, String>();
							String keyColumnValue = null;
							try{
								String temp = sCurrentLine;
								if(temp.contains("\"")){
									for(int j=0;j<header2ListTemp.size();j++){        // looping column by column
										String s = null;
										if(temp.trim().startsWith("\"")){
											temp = temp.substring(1);
											s = temp.substring(0,temp.indexOf("\""));
											if(temp.indexOf("\"") == temp.length()-1){
												temp = temp + ",";
											}
											temp = temp.replaceFirst(checkForSpecialChars(temp.substring(0, temp.indexOf("\"")+2)), "");                                                            
										}
										else{
											if(temp.indexOf(",") != -1){
												s = temp.substring(0,temp.indexOf(",")).trim();
											}
											else{
												s = temp;
											}
											temp = temp.replaceFirst(checkForSpecialChars(temp.substring(0, temp.indexOf(",")+1)), "");
										}                                               
										String regStr = extractWithRegEx("^\"(.*)\"$",s);
										if(keyColumnName.equals(header2ListTemp.get(j))){
											keyColumnValue = regStr;
										}
										if((Arrays.asList(header2List).contains(header2ListTemp.get(j))) && (regStr != null)){
											map.put(((String)header2ListTemp.get(j)).trim(), regStr.trim());
										}
									}
								}
								else{
									String[] data = sCurrentLine.split(",",-1);
									for(int j=0;j<header2List.length;j++){
										if(header2ListTemp.contains(header2List[j])){
											String s = data[header2ListTemp.indexOf(header2List[j])].trim();
											String regStr = extractWithRegEx("^\"(.*)\"$",s);
											if(keyColumnName.equals(header2List[j])){
												keyColumnValue = regStr;
											}
											map.put(header2List[j].trim(), regStr.trim());
										}
									}
								}
							}catch(Exception e){
								out.warning("[CLIParserImpl.parseCSVOutput] :  while parsing the line : "+sCurrentLine+"\nFor the command : "+cmd+"\nwith the output : "+cmdOutput+"\ncolumns to parse:"+Arrays.asList(header2List));
								out.throwing(e);
							}
							// The row is stored even after an error, with the cells and the key
							// read before the failure.
							responseMap.put(keyColumnValue, map);
						}
					}
				}
			}
		}catch(Exception e){
			out.throwing(e);
			out.warning("[CLIParserImpl.parseCSVOutput with keyColumn] :  while parsing the output : "+cmdOutput+"\ncolumns to parse:"+Arrays.asList(header2List)+"\nFor the command : "+ cmd);
		}
		return responseMap;
	}    //csv parsing with keyColumn


	/**
	 * Returns capture group 1 when the pattern has groups, otherwise the whole first match. With
	 * no match, or with a null pattern or input, the input comes back unchanged. So ^"(.*)"$ turns
	 * "abc" in quotes into abc and leaves an unquoted abc as abc.
	 */
	public String extractWithRegEx(String regextype, String input)
	{
		String matchedString = input;
		if(regextype != null && input != null)
		{
			Pattern pattern = Pattern.compile(regextype);
			Matcher matcher = pattern.matcher(input);
			if(matcher.find())
			{
				matchedString = matcher.group(0);
				if(matcher.groupCount() > 0)
				{
					matchedString = matcher.group(1);
				}
			}
		}
		return matchedString;
	}

	// Escapes one kind of regex metacharacter so the value can be used with replaceFirst
	private String checkForSpecialChars(String val)
	{
		// The branches form an else-if chain, so only the first listed character present is
		// escaped: a.b* becomes a\.b* and the star is left as it is.
		if(val.contains("."))
		{
			val = val.replace(".", "\\.");
		}
		else if(val.contains("*"))
		{
			val = val.replace("*", "\\*");
		}
		else if(val.contains("+"))
		{
			val = val.replace("+", "\\+");
		}
		else if(val.contains("?"))
		{
			val = val.replace("?", "\\?");
		}
		else if(val.contains("^"))
		{
			val = val.replace("^", "\\^");
		}
		else if(val.contains("$"))
		{
			val = val.replace("$", "\\$");
		}
		else if(val.contains("_"))
		{
			val = val.replace("_", "\\_");
		}
		return val;
	}

	/**
	 * Trims the response, blanks its last line if that line contains "[", and rejoins the lines
	 * with a newline after each one, so the result always ends in "\n". For "a\nb\nhost[1]>" it
	 * returns "a\nb\n\n".
	 */
	@Override
	public String removePromptFromLastLine(String response)
	{
		String[] output = response.trim().split("\n");
		String processedResp = "";
		for(int i=0; i<output.length; i++)
		{
			String currentLine = output[i];
			if(i == (output.length-1))
			{
				int indexPos = currentLine.indexOf("[");
				if(indexPos != -1)
				{
					currentLine = "";
				}
			}
			processedResp += currentLine + "\n";
		}
		return processedResp;
	}

	/**
	 * Builds a map from lines made of a key, seperator1 and a value. Keys are lower-cased with
	 * spaces removed, so "Total Size: 10 GB" with ":" gives totalsize="10 GB". A line ending in
	 * the separator stores an empty value. Lines with neither seperator1 nor seperator3 are
	 * appended, trimmed and without a space, to the last key's value. Separators are used both as
	 * literal text (indexOf, contains) and as regexes (split).
	 */
	@Override
	public Map<String, String> getPropMapFromString(String response,String seperator1,String seperator2,String seperator3)
	{
		String[] responseArray = response.split("\n");
		if(responseArray != null && responseArray.length > 0){
			// The last line is cut at its first "[", dropping whatever follows it.
			responseArray[(responseArray.length)-1] = checkLastLine(responseArray[(responseArray.length)-1]);
		}
		Map<String, String> responseMap = new HashMap<String, String>();
		String lastKey = null;
		for(String singleLine:responseArray)
		{
			try
			{
				if(singleLine.indexOf(seperator1)!=-1)
				{
					String[] singleLineArray = singleLine.split(seperator1);
					if(singleLineArray.length==2)
					{
						String key = singleLineArray[0].toLowerCase().trim().replaceAll(" ","");
						String value = singleLineArray[1].trim();
						lastKey = key;
						responseMap.put(key, value);
					}
					else if(singleLineArray.length==1){
						String key = singleLineArray[0].toLowerCase().trim().replaceAll(" ","");
						lastKey = key;
						responseMap.put(key, "");
					}
					else if(seperator2!=null && singleLineArray.length>2 && singleLine.contains(seperator2))
					{
						String[] secondSplit=singleLine.split(seperator2);
						for(String s:secondSplit)
						{
							String[] secondSeperatorArr=s.split(seperator1);
							if(secondSeperatorArr.length==2)
							{
								String key = secondSeperatorArr[0].toLowerCase().trim().replaceAll(" ","");
								String value = secondSeperatorArr[1].trim();
								// Pairs keyed "id" are skipped here and in the seperator3 form.
								if(!key.equalsIgnoreCase("id")){
									responseMap.put(key, value);
								}
							}
						}
					}
					else if(singleLineArray.length>2)
					{
						// Other lines with more than two parts are joined into the "<specialcase>"
						// entry with nothing between them.
						if(responseMap.get("<specialcase>") == null)
						{
							responseMap.put("<specialcase>", singleLine);
						}
						else
						{
							String existingString = responseMap.get("<specialcase>");
							responseMap.put("<specialcase>", existingString.concat(singleLine));
						}
					}
				}
				else if(seperator3 != null && singleLine.indexOf(seperator3) != -1)
				{
					String[] colonSeperated = singleLine.split(seperator3);
					if(colonSeperated.length == 2)
					{
						String key = colonSeperated[0].toLowerCase().trim().replaceAll(" ","");
						String value = colonSeperated[1].trim();
						if(!key.equalsIgnoreCase("id")){
							responseMap.put(key, value);
						}
					}
				}
				else if(lastKey!= null && singleLine.indexOf(seperator1)==-1){
					String value = responseMap.get(lastKey);
					if(value!=null)
					{
						value = value.concat(singleLine.trim());
					}
					responseMap.put(lastKey, value);
				}
			}
			catch(Exception e)
			{
				// A failing line is logged and skipped.
				out.throwing(e);
			}
		}

		return responseMap;
	}

	/**
	 * Returns the text before the first "[", so "done [ok]" gives "done "; a null, empty or
	 * bracket-free line is returned unchanged.
	 */
	private String checkLastLine(String lastLine)
	{
		String actualValue = null;
		if(lastLine!=null && !lastLine.equals(""))
		{
			int indexPos = lastLine.indexOf("[");
			if(indexPos != -1)
			{
				actualValue = lastLine.substring(0,indexPos);
				return actualValue;
			}
		}
		return lastLine;
	}

}
