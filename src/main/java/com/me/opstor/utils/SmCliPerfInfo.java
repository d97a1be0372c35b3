/*
 * Parses storage-array performance text, one comma-separated line per controller, logical drive,
 * volume, virtual disk or array total, into arrays grouped by statistic. parse fills entityKeys
 * with one id per accepted line. It fills statsEntityProps with one long[] per statistic name,
 * where index j of each array belongs to entityKeys[j]. If raidName is set before parse, it
 * replaces the id of array-total lines. Text that contains "Virtual Disk" is read with the longer
 * DELL_MD_STAT_PD_NAMES layout, and any other text with STAT_PD_NAMES.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Properties;

public class SmCliPerfInfo {

    
    public static SANLogger out = new SANLogger(SmCliPerfInfo.class.getName());
    
    /**
     * Entity ids in the order their lines were accepted; replaced each time parse gets past the
     * reading loop.
     */
    public String[] entityKeys = null;
    /**
     * Maps a statistic name to a long[] aligned with entityKeys; entries are overwritten but not
     * cleared between parse calls.
     */
    public Properties statsEntityProps = new Properties();
    /**
     * When non-null, used as the id of every STORAGE SUBSYSTEM or STORAGE ARRAY TOTALS line.
     */
    public String raidName = null;
    
    /**
     * Column order of the seven values expected on a standard line; these names become the
     * statsEntityProps keys.
     */
    public static final String[] STAT_PD_NAMES = new String[] {
        "Storage Throughput",
        "Read Percentage",
        "Cache Hit Percentage",
        "Current Data Transfer Rate",
        "Maximum Data Transfer Rate",
        "Current IO Count",
        "Maximum IO Count",
    };
      
    /**
     * Seventeen-value column order, used when the text mentions Virtual Disk.
     */
    public static final String[] DELL_MD_STAT_PD_NAMES = new String[] {
        "Storage Throughput",
        "Read Percentage",
        "Cache Hit Percentage",
        "Primary Write Cache Hit Percentage",
        "SSD Read Cache Hit Percentage",
        "Current Data Transfer Rate",
        "Maximum Data Transfer Rate",
        "Current IO Count",
        "Maximum IO Count",
        "Minimum IOs Per Second",
        "Average IOs Per Second",
        "Minimum MBs Per Second",
        "Average MBs Per Second",
        "Current IO Latency",
        "Maximum IO Latency",
        "Minimum IO Latency",
        "Average IO Latency",
    }; 
    
    /**
     * Returns true when entityKeys is non-empty and statsEntityProps holds entries; exceptions are
     * logged, not thrown.
     */
    public boolean parse(String infoString){
        
        String[] validRowPrefixes = new String[] {
                "CONTROLLER IN SLOT",
                "Logical Drive",
                "Volume",
                "STORAGE SUBSYSTEM TOTALS",
                "STORAGE ARRAY TOTALS",
                "STORAGESUBSYSTEM TOTALS",
                "STORAGEARRAY TOTALS",
                "Logocal Drive",
                "Virtual Disk",
                };
        
        String valueDelim = ",";
        Properties entityArrayProps = new Properties();
        int expectedValuesLen = STAT_PD_NAMES.length;

        // The layout is chosen once for the whole text, so standard lines and Virtual Disk lines
        // are never read with different layouts in one call.
        if(infoString.indexOf("Virtual Disk")!=-1){
            expectedValuesLen = DELL_MD_STAT_PD_NAMES.length;
        }
        
        try{
            out.finest(" getTableResult : STR " + infoString);
            
            BufferedReader reader = new BufferedReader( new StringReader(infoString) );
            String lineString = null;   
            ArrayList entityList = new ArrayList();
            ArrayList valueArrList = new ArrayList();
            
            while ( (lineString = reader.readLine()) != null )  {
                out.finest("Processing line : " + lineString);
                // Quotes are stripped first so that quoted fields parse as plain names and
                // numbers.
                lineString = lineString.replaceAll("\"", "");
                out.finest("Line after removing \" literals :: " +lineString);
                // The loop does not stop at the first matching prefix, so a line containing two
                // prefixes is recorded twice.
                for(int i=0;i<validRowPrefixes.length;i++){
                    if(lineString.indexOf(validRowPrefixes[i])!=-1){
                        out.fine("Line  : "+lineString+" : Matches : "+validRowPrefixes[i]);
                        int entEndIdx = lineString.indexOf(valueDelim);
                        String entId = null;
                        
                        if(entEndIdx!=-1){
                            String entName = lineString.substring(0,entEndIdx).trim();
                            // The id is the first field with its prefix removed, and the index i
                            // of the matched prefix decides how it is adjusted. Example:
                            // "CONTROLLER IN SLOT A" becomes "CONTROLLER_A", and "Logical Drive 1"
                            // becomes "1".
                            entId = entName.substring(validRowPrefixes[i].length(),entName.length()).trim();
                            if(i==0){
                               entId = "CONTROLLER_"+entId; 
                            }else if (i==1 || i==2){
                                // drive and volume ids are used as parsed
                            }else if (i>=3 && i<=6){
                                // Without raidName, a totals line keeps whatever follows its
                                // prefix, which is empty when the first field is just the prefix.
                                if(raidName!=null){
                                    entId = raidName;
                                }
                            }
                            // The substring starts at the comma, so values[0] is empty; like any
                            // non-numeric field, it fails Double parsing and is dropped.
                            String valuesString = lineString.substring(entEndIdx);
                            String values[] = valuesString.split(valueDelim);
                            ArrayList dList = new ArrayList();
                            
                            for(int v=0;v<values.length;v++){
                                try{
                                    Double dbObj = new Double(values[v]);
                                    dList.add(dbObj);
                                }catch(Exception e){
                                    // non-numeric values are skipped
                                }
                            }
                            out.finest("Updating entityArrayProps : entId = "+ entId + " dList : "+dList);
                            // Lines with fewer numbers than the layout needs are dropped, and
                            // numbers beyond the layout are ignored. Example: "CONTROLLER IN SLOT
                            // A,120.5,60,99,1.5,3,200,400" yields seven numbers and is kept.
                            if(dList.size()>= expectedValuesLen){
                                entityList.add(entId);
                                double[] dArr = new double[expectedValuesLen];
                                for(int d=0;d<expectedValuesLen;d++){
                                    dArr[d] = ((Double)dList.get(d)).doubleValue();
                                }
                                valueArrList.add(dArr);
                            }else{
                                out.warning(" Expected ValueSize : "+expectedValuesLen+" Received Value Size : "+dList.size()+" Ignoring");
                            }
                        }else{
                            out.fine(" Entity Matches But delim is not Available : "+valueDelim);
                        }
                    }
                }
            }
            out.fine(" entityArrayProps = "+entityArrayProps);

            // Both lists grow together, so their sizes match once reading finishes.
            if(entityList.size()==valueArrList.size()){
                entityKeys = new String[entityList.size()];
                
                for(int i=0;i<entityList.size();i++){
                    entityKeys[i] = (String)entityList.get(i);
                }
                
                // Turns the per-entity rows into one array per statistic, indexed like entityKeys.
                for(int i=0;i<expectedValuesLen;i++){
                    String statPdName = (expectedValuesLen==DELL_MD_STAT_PD_NAMES.length)?DELL_MD_STAT_PD_NAMES[i]:STAT_PD_NAMES[i];
                    long statArr[] = new long[entityList.size()];
                    for(int j=0;j<valueArrList.size();j++){
                        double dArr[] = (double[])valueArrList.get(j);
                        // Virtual Disk values are only truncated. In the standard layout, IO
                        // counts are truncated and every other value is multiplied by 1000 first,
                        // so 120.5 becomes 120500 and 1.5 becomes 1500.
                        if(expectedValuesLen==DELL_MD_STAT_PD_NAMES.length){
                            statArr[j] = (long)dArr[i];                            
                        }else{
                            if(statPdName.indexOf("IO Count")!=-1){
                                statArr[j] = (long)dArr[i];
                            }else{
                                statArr[j] = (long)(dArr[i]*1000);                                
                            }
                        }
                    }
                    statsEntityProps.put(statPdName,statArr);
                }
            }
            
            
        }catch(Exception e){
            out.warning(e.getMessage());
            out.throwing("SmCliPerfInfo",e.getMessage(), e);
            out.throwing(e);
        }
        
        if(entityKeys==null || entityKeys.length<=0 || statsEntityProps.isEmpty()){
            return false;
        }
        return true;
    }
}
