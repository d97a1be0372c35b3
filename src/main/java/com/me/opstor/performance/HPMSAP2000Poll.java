/*
 * Polls one storage array over SMI/CIM for raw performance counters and for configuration and
 * health data, and stores the results as per-device statistics models. handlePolledData reads the
 * device's SMI credentials and builds the connection properties, then creates a collector and a
 * formula helper. It fetches performance records grouped by component kind and passes each list to
 * storeStatsInfo, which turns raw counters into six derived metrics. It then calls
 * pollRaidStatusAndCapacityInfo, which walks from each top-level system down through its child
 * components and stores status, capacity, power and temperature values. The statisticsUtil and
 * formulaHelper fields are replaced at the start of every handlePolledData call and then read by
 * both helpers, so the helpers work only after that call has set them.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.common.generic.smi.stats.SMIStatisticsDetails;
import com.me.opstor.common.generic.smi.stats.StatisticsInfo;
import com.me.opstor.datacollector.HPMSAP2000DataCollectorConstants;
import com.me.opstor.datacollector.SMIDataCollector;
import com.me.opstor.datacollector.SMIDataCollectorInterface;
import com.me.opstor.datacollector.helper.SMISFormulaHelper;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.statistics.StatisticsModel;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMObjectPath;

/**
 * Besides the logger, an instance keeps only the two per-poll fields below, and both are
 * overwritten by each handlePolledData call.
 */
public class HPMSAP2000Poll 
{
  private SANLogger out =new SANLogger(HPMSAP2000Poll.class.getName());

  /**
   * Created in handlePolledData from the device's modelId user property. Every store call in both
   * helpers goes through it, so it stays null until the first poll reaches that point.
   */
  StatisticsPollUtil statisticsUtil=null;
  /**
   * Created per poll for the device name. storeStatsInfo calls one compute method on it per metric
   * and per record, and follows each compute with updateDataObject.
   */
  private SMISFormulaHelper formulaHelper=null;

  /**
   * Runs a full poll of one device from its managed object. Credentials are looked up by the
   * object's numeric id, and collection runs only when server, port and namespace are all known.
   * Any exception that escapes the nested handlers ends the poll, is logged and is not rethrown.
   */
  public void handlePolledData(ManagedObject mObj , String agent ,Vector pdatas) 
  {
    
    try {
      String moName = mObj.getName();
      long deviceId=mObj.getMoID();
      String ipAddress = ((TopoObject) mObj).getIpAddress();
      // Credentials are keyed by MO id. The properties read below are the SMI server, user name,
      // password, namespace, port and ssl flag.
      Properties credentialProps = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(deviceId);
      // Falls back to the managed object's own IP address when no separate SMI server address is
      // stored for the device.
      String smiServerIP = credentialProps.getProperty("smiServerIP") == null ? ((TopoObject) mObj).getIpAddress() : credentialProps.getProperty("smiServerIP");
      String smiModelName = "hpmsaP2000";
      String smiModelDescr = "Storage array";
      String smiUserName = credentialProps.getProperty("smiusername");
      String smiPassword = credentialProps.getProperty("smipassword");
      String namespace = credentialProps.getProperty("namespace");
      String port = credentialProps.getProperty("port");
      String ssl = credentialProps.getProperty("ssl");
      // Starts as https and switches to http only when the ssl property equals Disabled in any
      // letter case. For example, disabled gives http and Enabled keeps https. A missing ssl
      // property throws at the comparison, and the outer catch ends the poll.
      String protocol = "https";
      if (ssl.equalsIgnoreCase("Disabled"))
      {
        protocol = "http";
      }
      // protocol is always set by this point, so the check depends on server IP, port and
      // namespace. If any of them is missing, nothing is collected and nothing is logged.
      if ((protocol != null) && (smiServerIP != null) && (port != null) && (namespace != null))
      {
        Properties deviceProps = new Properties();
        // Properties.setProperty rejects null values, so a missing user name or password throws
        // here. The exception is logged, and collection still goes ahead with whatever keys were
        // set before it.
        try
        {
          deviceProps.setProperty("name", moName);
          deviceProps.setProperty("ipAddress", ipAddress);
          // The model id written into the connection properties is this fixed string. The
          // statistics util below uses the MO's own modelId user property instead.
          deviceProps.setProperty("modelId","46");
          deviceProps.setProperty("smiServerIP", smiServerIP);
          deviceProps.setProperty("smiModelName", smiModelName);
          deviceProps.setProperty("smiModelDescr", smiModelDescr);
          deviceProps.setProperty("smiusername", smiUserName);
          deviceProps.setProperty("smipassword", smiPassword);
          deviceProps.setProperty("NameSpace", namespace);
          deviceProps.setProperty("port", port);
          deviceProps.setProperty("protocol", protocol);
          deviceProps.setProperty("ssl", ssl);
          deviceProps.setProperty("moID", String.valueOf(mObj.getMoID()));

        }
        catch (Exception e)
        {
          out.throwing(e);
        }
        SMIDataCollectorInterface collector = null;
        // A fresh helper per poll, named for the device. Every metric computed in storeStatsInfo
        // during this poll goes through it.
        formulaHelper = new SMISFormulaHelper(moName);
        out.info("HPMSAP2000Poll - handlePolledData ] Property Information || Mo Name :"+moName +" || IpAddress :"+ipAddress +" || SMI Model Name:"+smiModelName+" || Port :"+port +" || SSL:"+ssl);
        collector = new SMIDataCollector(deviceProps);
        String modelId = mObj.getUserProperty("modelId");
        // Statistics are stored against the device's modelId user property under the fixed group
        // name given as the second argument.
        statisticsUtil = new StatisticsPollUtil(modelId,"HP_MSA_P2000_Stats");
        // One call fetches every performance record, rooted at the top computer system class. The
        // result is keyed by component kind, and any kind missing from the map is skipped below.
        Map<String,List<StatisticsInfo>> statsInfoMap = collector.collectArrayPerformance("HP_TopComputerSystem");
        List<StatisticsInfo> volumeStatsList = statsInfoMap.get("RAID_VOLUME");
        // Volume instance ids are resolved to names through the volume table, keyed by
        // INSTANCE_ID. Their metrics use the VOLUME component tag.
        if(volumeStatsList!=null){
          storeStatsInfo(volumeStatsList,"INSTANCE_ID",moName,"HPMSAP2000Volume","VOLUME");
        }
        List<StatisticsInfo> raidControllerStats = statsInfoMap.get("RAID_CONTROLLER");
        // Controllers and ports pass no key column because storeStatsInfo derives their instance
        // names from the element name and never looks them up.
        if(raidControllerStats!=null){
        	storeStatsInfo(raidControllerStats,null,moName,"RAID_CONTROLLER","CONTROLLER");
        }
        List<StatisticsInfo> raidControllerPortStats = statsInfoMap.get("RAID_CONTROLLER_PORT");
        if(raidControllerPortStats!=null){
        	storeStatsInfo(raidControllerPortStats,null,moName,"RAID_CONTROLLER_PORT","PORT");
        }
        List<StatisticsInfo> raidStats = statsInfoMap.get("RAID");
        // Raid ids that contain a colon are resolved through the raid table by WWN to its NAME
        // column.
        if(raidStats!=null){
          storeStatsInfo(raidStats,"WWN",moName,"HPMSAP2000Raid","RAID");
        }
        List<StatisticsInfo> raidDiskStats = statsInfoMap.get("RAID_DISK");
        // The DISK branch in storeStatsInfo takes the element name as the instance, so the key
        // column and table passed here do not change the result.
        if(raidDiskStats!=null){
        	storeStatsInfo(raidDiskStats,"WWN",moName,"RAID_DISK","DISK");
        }
         // Runs after all performance lists are handled, using the same collector to gather
         // status, capacity, power and temperature data.
         pollRaidStatusAndCapacityInfo(moName,deviceId,collector);
      }
    }
    catch (Exception e)
    {
      out.throwing(e);
    }
  }


  
  /**
   * Turns one component kind's raw counter records into six metrics: IO rate, percent read,
   * percent write, average read size, average write size and percent hit. It first fetches, for
   * this agent, the PolledData for each metric. For each record it then resolves an instance name
   * and computes every metric in its own try block, so one failing metric does not block the
   * others. All results are stored after the loop. A failure before the loop, such as a missing
   * PolledData, skips the whole component.
   */
  private void storeStatsInfo(List<StatisticsInfo> statsList ,String instanceKey,String deviceName ,String keyTableName,String componentName )
  {
	 
    try
    {
    // The same pdProps object serves all six lookups. AGENT stays the device name, and NAME is
    // overwritten before each query.
    PollAPI pollApi = (PollAPI)NmsUtil.getAPI("PollAPI");
    Properties pdProps = new Properties();
      StatisticsModel arrayIoRateModel = new StatisticsModel();
      // The statistic name and the PolledData name are built the same way, so the model and the
      // PolledData passed to the helper refer to one metric. For example, the tag VOLUME gives
      // HPMSAP2000_VOLUME_IORate.
      arrayIoRateModel.setStatisticsName("HPMSAP2000_"+componentName.concat("_IORate"));
      Map<String,String> arrayValueMap = new HashMap<String,String>();
      // The map is attached to the model now and filled inside the record loop. The model is
      // stored only after the loop ends.
      arrayIoRateModel.setInstanceValueMap(arrayValueMap);
      pdProps.setProperty("AGENT", deviceName);
      pdProps.setProperty("NAME", "HPMSAP2000_"+componentName.concat("_IORate"));
    Vector pds=pollApi.getObjects("PolledData", pdProps);
    // Takes the first match. If no PolledData with this name exists for the agent, get(0) throws,
    // and the outer catch abandons the component before any record is processed.
    PolledData throughputPD=(PolledData) pds.get(0);
      StatisticsModel arrayPercentReadModel = new StatisticsModel();
      arrayPercentReadModel.setStatisticsName("HPMSAP2000_"+componentName.concat("_PercentRead"));
      Map<String,String> arrayPercentReadValueMap = new HashMap<String,String>();
      arrayPercentReadModel.setInstanceValueMap(arrayPercentReadValueMap);
      pdProps.setProperty("AGENT", deviceName);
      pdProps.setProperty("NAME", "HPMSAP2000_"+componentName.concat("_PercentRead"));
     pds=pollApi.getObjects("PolledData", pdProps);
    PolledData percentReadPD=(PolledData) pds.get(0);
      StatisticsModel arrayPercentWriteModel = new StatisticsModel();
      arrayPercentWriteModel.setStatisticsName("HPMSAP2000_"+componentName.concat("_PercentWrite"));
      Map<String,String> arrayPercentWriteValueMap = new HashMap<String,String>();
      arrayPercentWriteModel.setInstanceValueMap(arrayPercentWriteValueMap);
      pdProps.setProperty("AGENT", deviceName);
      pdProps.setProperty("NAME", "HPMSAP2000_"+componentName.concat("_PercentWrite"));
     pds=pollApi.getObjects("PolledData", pdProps);
    PolledData percentWritePD=(PolledData) pds.get(0);
      StatisticsModel arrayAvgReadSizeModel = new StatisticsModel();
      arrayAvgReadSizeModel.setStatisticsName("HPMSAP2000_"+componentName.concat("_AverageReadSize"));
      Map<String,String> arrayAvgReadSizeMap = new HashMap<String,String>();
      arrayAvgReadSizeModel.setInstanceValueMap(arrayAvgReadSizeMap);
      pdProps.setProperty("AGENT", deviceName);
      pdProps.setProperty("NAME", "HPMSAP2000_"+componentName.concat("_AverageReadSize"));
     pds=pollApi.getObjects("PolledData", pdProps);
    PolledData averageReadSizePD=(PolledData) pds.get(0);
      StatisticsModel arrayAvgWriteSizeModel = new StatisticsModel();
      arrayAvgWriteSizeModel.setStatisticsName("HPMSAP2000_"+componentName.concat("_AverageWriteSize"));
      Map<String,String> arrayAvgWriteSizeMap = new HashMap<String,String>();
      arrayAvgWriteSizeModel.setInstanceValueMap(arrayAvgWriteSizeMap);
      pdProps.setProperty("AGENT", deviceName);
      pdProps.setProperty("NAME", "HPMSAP2000_"+componentName.concat("_AverageWriteSize"));
     pds=pollApi.getObjects("PolledData", pdProps);
    PolledData averageWriteSizePD=(PolledData) pds.get(0);
      StatisticsModel arrayPercentHitModel = new StatisticsModel();
      arrayPercentHitModel.setStatisticsName("HPMSAP2000_"+componentName.concat("_PercentHit"));
      Map<String,String> arrayPercentHitValueMap = new HashMap<String,String>();
      arrayPercentHitModel.setInstanceValueMap(arrayPercentHitValueMap);
      pdProps.setProperty("AGENT", deviceName);
      pdProps.setProperty("NAME", "HPMSAP2000_"+componentName.concat("_PercentHit"));
     pds=pollApi.getObjects("PolledData", pdProps);
    PolledData percentHitPD=(PolledData) pds.get(0);
    
    for(StatisticsInfo statisticsInfo : statsList)
      {
        // The cast assumes SMI records. Any other StatisticsInfo type throws ClassCastException in
        // the outer handler, which stops both processing and storing for this component.
        SMIStatisticsDetails smiStats  =(SMIStatisticsDetails)statisticsInfo;
        out.info("[HPMSAP2000Poll - storeStatsInfo] KB Read :"+smiStats.getKbRead() +"|| ELEMENT NAME :"+smiStats.getInstanceId());
        // The instance id is the default name, and each known component branch replaces it. A
        // component tag matching no branch keeps the raw id.
        String instanceValue = smiStats.getInstanceId();
        // For RAID, an id with a colon keeps the text between the first and second colon and maps
        // it by WWN to the table's NAME. For example, X:ABC gives ABC before the lookup. An id
        // without a colon is used as it stands, with no lookup. A null id throws and ends the
        // component.
        if (componentName.equalsIgnoreCase("RAID"))
        {
        	if(instanceValue.indexOf(":")!=-1)
        	{
        		String[] valueArr = instanceValue.split(":");
        		instanceValue = valueArr[1];
        		instanceValue = getInstanceValue(keyTableName,instanceKey,instanceValue,deviceName,"NAME");
        	}
        	out.info("HPMSAP2000Poll- storeStatsInfo ] Raid instance Value :"+instanceValue);
        }
        else if (componentName.equalsIgnoreCase("CONTROLLER")) {
        	instanceValue = smiStats.getElementName();
        	if(instanceValue !=null){
        		instanceValue = instanceValue.replace("_", " ").toLowerCase();
        	}
        }
        else if (componentName.equalsIgnoreCase("PORT")) {
        	instanceValue = smiStats.getElementName();
        	if(instanceValue.indexOf("_")!=-1)
        	{
        		String[] valueArr = instanceValue.split("_");
        		instanceValue = valueArr[1];
        		
        	}
        	instanceValue = "ETHERNET_PORT_" + instanceValue;
        	
        }
        else if (componentName.equalsIgnoreCase("VOLUME")) {
        	instanceValue = smiStats.getInstanceId();
        	if(instanceValue.indexOf(":")!=-1)
        	{
        		String[] valueArr = instanceValue.split(":");
        		instanceValue = valueArr[1];
        	}
        	instanceValue = getInstanceValue(keyTableName,instanceKey,instanceValue,deviceName,"VOLUME_NAME");
        	out.info("HPMSAP2000Poll- storeStatsInfo ]  instance Value :"+instanceValue);
        }
        else if (componentName.equalsIgnoreCase("DISK")) {
        	instanceValue = smiStats.getElementName();
        
        }
      //Computing IO Rate
        long timeInSec = System.currentTimeMillis();
        try
        {
          String statisticTime = smiStats.getStatisticsTime();
           String totalIos = smiStats.getTotalIos();
         out.info("[HPMSAP2000Poll.handlePollData]  Statistics Time :" +statisticTime);
          long statisticsTimeInMilliSec = 0;
          // A missing, blank or unparsable CIM datetime string leaves the value at 0, which
          // triggers the local-clock fallback just below.
          if(statisticTime!=null&&statisticTime.trim().length()>0){
          try
          {
           statisticsTimeInMilliSec = new CIMDateTime(statisticTime).getCalendar().getTimeInMillis();
          }
          catch (IllegalArgumentException e)
          {
           out.warning("[HPMSAP2000Poll.handlePollData] Exception while getting the long value from the CIMDate String :: StatisticsString : "+statisticTime);
            out.throwing(e);
          }
         }
          if(statisticsTimeInMilliSec==0){
        	  statisticsTimeInMilliSec = new Date().getTime();
          }
        
        out.fine("[HPMSAP2000Poll.handlePollData] Statistics Time in Milli Seconds"+statisticsTimeInMilliSec);

        out.fine("[HPMSAP2000Poll.handlePollData] totalIos " +totalIos);
          // Truncates to whole seconds, so 90500 ms becomes 90 s.
          timeInSec = TimeUnit.MILLISECONDS.toSeconds(statisticsTimeInMilliSec);
        out.fine("[HPMSAP2000Poll.handlePollData]  Statistics Time in Seconds"+timeInSec);
          // Overwrites the record's time string with the seconds value, so later reads of smiStats
          // see seconds rather than the CIM datetime.
          smiStats.setStatisticsTime(timeInSec+"");
          // Passes the cumulative total IO count, the sample time in seconds, the instance name
          // and the IO rate PolledData. A null or non-numeric totalIos makes the BigInteger
          // constructor throw, and only this metric is skipped for the record.
          BigInteger ioRate = formulaHelper.computeIoRate(new BigInteger(totalIos), timeInSec, instanceValue, throughputPD);
          formulaHelper.updateDataObject();
          // A null result means no rate is available for this sample, and the instance gets no IO
          // rate entry this poll.
          if(ioRate!=null){
        out.info("[HPMSAP2000Poll.handlePollData] IoRate Computed :" +ioRate.toString() );
        arrayValueMap.put(instanceValue, ioRate.toString());
          }else{
        	  out.info("[HPMSAP2000Poll.handlePollData] IoRate is Null " );
          }
        }
         catch(Exception e)
         {
         out.warning("[HPMSAP2000Poll.handlePollData] Exception while calculation the array io rate : Message :"+e.getMessage());
         out.throwing(e);
         }

      //Computing the Percent Read

        try
        {

        out.fine("[HPMSAP2000Poll.handlePollData]  readIos :"+smiStats.getReadIos());
          // Uses the read and total IO counters. As with every metric here, a missing counter
          // throws in the BigInteger constructor and only this metric is skipped for the record.
          BigInteger percentRead = formulaHelper.computePercentRead( new BigInteger(smiStats.getReadIos()) ,  new BigInteger(smiStats.getTotalIos()),instanceValue,percentReadPD);
          formulaHelper.updateDataObject();
          if(percentRead!=null){

          out.info("[HPMSAP2000Poll.handlePollData] percentRead Computed :" +percentRead.toString());
          arrayPercentReadValueMap.put(instanceValue,percentRead.toString());
          }else{
        	  out.info("[HPMSAP2000Poll.handlePollData] Percent Read is Null ");
          }
        }
         catch(Exception e)
         {
         out.warning("[HPMSAP2000Poll.handlePollData] Exception while calculating the Percent Read for the Array: Message :"+e.getMessage());
         out.throwing(e);
         }

        //Computing the Percent Write
         try
        {
         String writeIos = smiStats.getWriteIos();
          String totalIos = smiStats.getTotalIos();
        out.fine("[HPMSAP2000Poll.handlePollData]  writeIos :"+writeIos);
          // Uses the write and total IO counters and records the result under the same instance
          // name as the other metrics.
          BigInteger percentWrite = formulaHelper.computePercentWrite(new BigInteger(writeIos),new BigInteger(totalIos),instanceValue,percentWritePD );
          formulaHelper.updateDataObject();
          if(percentWrite!=null){

        out.info("[HPMSAP2000Poll.handlePollData] percentWrite Computed :" +percentWrite.toString());
          arrayPercentWriteValueMap.put(instanceValue,percentWrite.toString() );
          }else{
        	  out.info("[HPMSAP2000Poll.handlePollData] percentWrite is null " );
          }
        }

         catch(Exception e)
         {
          out.warning("[HPMSAP2000Poll.handlePollData] Exception while calculating the Percent Write  for the array: Message :"+e.getMessage());
          out.throwing(e);
        }

      //Computing the Average Read Size
         try
        {
         String readIos = smiStats.getReadIos();
          String kbRead = smiStats.getKbRead();

        out.fine("[HPMSAP2000Poll.handlePollData]  readIos :"+readIos);
          out.fine("[HPMSAP2000Poll.handlePollData]  kbRead :"+kbRead);
          // The argument order is kilobytes first and IO count second, the reverse of the
          // counter-then-total pairs above. Both counters must parse as integers.
          BigInteger avgReadSize = formulaHelper.computeAverageReadSize(new BigInteger(kbRead) , new BigInteger(readIos),instanceValue,averageReadSizePD);
          formulaHelper.updateDataObject();
           if(avgReadSize!=null){

        out.info("[HPMSAP2000Poll.handlePollData] average Read Size  Computed :" +avgReadSize.toString());
          arrayAvgReadSizeMap.put(instanceValue, avgReadSize.toString());
          }else{
        	  out.info("[HPMSAP2000Poll.handlePollData] average Read Size  is null" );
          }
        }

         catch(Exception e)
         {
          out.warning("[HPMSAP2000Poll.handlePollData] Exception while calculating the Average Read Size for the array: Message :"+e.getMessage());
          out.throwing(e);
        }
      //Computing the Average Write Size
        try
        {
        out.fine("[HPMSAP2000Poll.handlePollData]  kbWritten before  :"+smiStats.getKbWritten());
          String writeIos = smiStats.getWriteIos();
          String kbWritten = smiStats.getKbWritten();
        out.fine("[HPMSAP2000Poll.handlePollData]  writeIos :"+writeIos);
          out.fine("[HPMSAP2000Poll.handlePollData]  kbWritten after  :"+kbWritten);
          // Uses the same kilobytes-then-count order as the average read size, with the written
          // counters.
          BigInteger avgWriteSize =formulaHelper.computeAverageWriteSize(new BigInteger(kbWritten) , new BigInteger(writeIos),instanceValue,averageWriteSizePD);
          formulaHelper.updateDataObject();
           if(avgWriteSize!=null){

          out.info("[HPMSAP2000Poll.handlePollData] average Write Size  Computed :" +avgWriteSize.toString());
          arrayAvgWriteSizeMap.put(instanceValue, avgWriteSize.toString());
          }else{
        	  out.info("[HPMSAP2000Poll.handlePollData] average Write Size  is null " );
          }
        }

         catch(Exception e)
         {
          out.warning("[HPMSAP2000Poll.handlePollData] Exception while calculating the Average Write Size for the volume: Message :"+e.getMessage());
          out.throwing(e);
        }

      //Computing the Percent Hit
        try
        {
         String readHitIos = smiStats.getReadHitIos();
          String writeHitIos = smiStats.getWriteHitIos();
          String totalIos = smiStats.getTotalIos();
        out.fine("[HPMSAP2000Poll.handlePollData]  writeHitIos :"+writeHitIos);
          out.fine("[HPMSAP2000Poll.handlePollData]  readHitIos :"+readHitIos);
          out.fine("[HPMSAP2000Poll.handlePollData]  totalIos :"+totalIos);
          // Passes write hits first, then read hits, then total IOs. A missing hit counter skips
          // only this metric.
          BigInteger percentHit =formulaHelper.computePercentHit(new BigInteger(writeHitIos) , new BigInteger(readHitIos),new BigInteger(totalIos),instanceValue,percentHitPD );
          formulaHelper.updateDataObject();
          if(percentHit!=null){

          out.info("[HPMSAP2000Poll.handlePollData] percentHit Computed :" +percentHit.toString());
          arrayPercentHitValueMap.put(instanceValue,percentHit.toString());
          }else{
        	  out.info("[HPMSAP2000Poll.handlePollData] percentHit is null" );
          }
        }
              catch(Exception e)
              {
                 out.warning("[HPMSAP2000Poll.handlePollData] Exception while calculating the Hit Percent  for the array: Message :"+e.getMessage());
                 out.throwing(e);
              }
        // Collects the raw counters and the sample time for the current record. The map is rebuilt
        // on each iteration.
        Map<String,String> keyValueMap = new HashMap<String,String>();
        keyValueMap.put("TOTAL_IOS",smiStats.getTotalIos());
        keyValueMap.put("STATISTIC_TIME",timeInSec+"");
        keyValueMap.put("KB_READ",smiStats.getKbRead());
        keyValueMap.put("READ_IOS",smiStats.getReadIos());
        keyValueMap.put("KB_WRITTEN",smiStats.getKbWritten());
        keyValueMap.put("WRITE_IOS",smiStats.getWriteIos() );
        keyValueMap.put("WRITE_HIT_IOS",smiStats.getWriteHitIos() );
        keyValueMap.put("READ_HIT_IOS",smiStats.getReadHitIos() );
        
 
      }
         
         // Each model is stored once, with a map keyed by instance name. If two records resolve to
         // the same name, or both resolve to null, the later record's value replaces the earlier
         // one.
         out.info("[HPMSAP2000Poll.storeStatsInfo] Computed the Percent Read ,, Storing the Percent read to the database");

        statisticsUtil.storeStatistcisInfo(deviceName, arrayIoRateModel);
         statisticsUtil.storeStatistcisInfo(deviceName, arrayPercentReadModel);
         statisticsUtil.storeStatistcisInfo(deviceName, arrayPercentWriteModel);
         statisticsUtil.storeStatistcisInfo(deviceName, arrayAvgReadSizeModel);
         statisticsUtil.storeStatistcisInfo(deviceName, arrayAvgWriteSizeModel);
         statisticsUtil.storeStatistcisInfo(deviceName, arrayPercentHitModel);
    
      }
      catch(Exception e)
        {
     // Reached on a failed PolledData lookup, a bad cast or a failing store call. Models not yet
     // stored are dropped for this poll.
     out.warning("[HPMSAP2000Poll - storeStatistcsInfo ] Exception while Storing the Statistics Info : Message :"+e.getMessage());
     out.throwing(e);
      }
  }
  
  /**
   * Reads one column for this device. The device id found from the MO name is paired with one
   * extra key column, for example DEVICE_ID and WWN, and the requiredColumn cell of the matching
   * row is returned. A null key or value makes Hashtable.put throw. That exception, like any
   * lookup failure, is logged and returns null.
   */
  private String getInstanceValue(String tableName,String key,String value,String deviceName,String requiredColumn)
  {
	out.info("[HPMSAP2000Poll - getInstanceValue ] Table Name :"+tableName+" || Key :"+key+ " || Value :"+value +" || deviceName:"+deviceName+" || requiredColumn:"+requiredColumn);
	String instanceValue = null;
	try
	{
		Long deviceId = SANDBUtil.getDeviceIdFromMOName(deviceName);
		Hashtable keyCols = new Hashtable();
		keyCols.put("DEVICE_ID",deviceId);
		keyCols.put(key,value);
		instanceValue=SANDBUtil.getCellValueBasedOnKeyColumns(tableName, keyCols, requiredColumn);
	}
	
	catch(Exception e)
	{	
		out.warning("[HPMSAP2000Poll - getInstanceValue ] Exception while Fetching the instance value from Table  :"+tableName);
		out.throwing(e);
	}
	return instanceValue;
  }

  /**
   * Gathers configuration and health data by walking from each top-level system down to its
   * controllers, iSCSI ports, pools, disks, power supplies and temperature sensors. Most child
   * queries first use a standard CIM association and retry with a vendor class when that returns
   * nothing. Values from all systems build up in maps keyed by component name and are stored once
   * at the end. Nested try blocks limit most failures to one component type or one item.
   */
  private void pollRaidStatusAndCapacityInfo (String deviceName,long deviceId,SMIDataCollectorInterface collector)
  {
	  try
	  {
	  // Lists top-level systems with no parent path. Each entry's key is its CIM object path,
	  // which every child query below uses as its parent.
	  Map<CIMObjectPath, ComponentModel> raidComponentMap =  collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME, null, "HP_TopComputerSystem", "HPMSAP2000Raid", null, null,null);
      out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Number of Raid  Instances Fetched:"+raidComponentMap.size());
      // Each model is paired with a map. Status models later take their maps through
      // setStringValueMap, and numeric models through setInstanceValueMap.
      StatisticsModel raidStatus = new StatisticsModel();
      raidStatus.setStatisticsName("HPMSAP2000_CONFIG_RAID_STATUS");
      Map<String,String> raidStatusMap = new HashMap<String,String>();
      StatisticsModel usedCapacityModel = new StatisticsModel();
      usedCapacityModel.setStatisticsName("HPMSAP2000_Used Capacity");
      Map<String,String> usedCapacityMap = new HashMap<String,String>();
      StatisticsModel freeCapacityModel = new StatisticsModel();
      freeCapacityModel.setStatisticsName("HPMSAP2000_RAID_FREE_CAPACITY");
      Map<String,String> freeCapacityMap = new HashMap<String,String>();
      StatisticsModel totalCapacityModel = new StatisticsModel();
      totalCapacityModel.setStatisticsName("HPMSAP2000_Configured Capacity");
      Map<String,String> totalCapacityMap = new HashMap<String,String>();
      StatisticsModel raidTemparature = new StatisticsModel();
      raidTemparature.setStatisticsName("HPMSAP2000_TEMPERATURE_SENSORS");
      Map<String,String> raidTemparatureMap = new HashMap<String,String>();
      StatisticsModel raidControllerStatus = new StatisticsModel();
      raidControllerStatus.setStatisticsName("HPMSAP2000_CONFIG_RAID_CONTROLLER_STATUS");
      Map<String,String> raidControllerStatusMap = new HashMap<String,String>();
      StatisticsModel ethernetPortStatus = new StatisticsModel();
      ethernetPortStatus.setStatisticsName("HPMSAP2000_CONFIG_RAID_CONTROLLER_PORT_STATUS");
      Map<String,String> ethernetPortStatusMap = new HashMap<String,String>();
    
      StatisticsModel storagePoolStatus = new StatisticsModel();
      storagePoolStatus.setStatisticsName("HPMSAP2000_CONFIG_STORAGE_POOL_STATUS");
      Map<String,String> storagePoolStatusMap = new HashMap<String,String>();
    
      StatisticsModel storageVolumeStatus = new StatisticsModel();
      storageVolumeStatus.setStatisticsName("HPMSAP2000_CONFIG_STORAGE_VOLUME_STATUS");
      Map<String,String> storageVolumeStatusMap = new HashMap<String,String>();
    
      StatisticsModel diskStatusModel = new StatisticsModel();
      diskStatusModel.setStatisticsName("HPMSAP2000_CONFIG_DISK_STATUS");
      Map<String,String> diskStatusMap = new HashMap<String,String>();
       
    
      StatisticsModel ethernetportSpeed = new StatisticsModel();
      ethernetportSpeed.setStatisticsName("HPMSAP2000_PORT_ETHERNET_SPEED");
      Map<String,String> portSpeedMap = new HashMap<String,String>();
     
      StatisticsModel poolUsedSpace = new StatisticsModel();
      poolUsedSpace.setStatisticsName("HPMSAP2000_POOL_USED_SPACE");
      Map<String,String> poolUsedSpaceMap = new HashMap<String,String>();
      StatisticsModel poolFreeSpace = new StatisticsModel();
      poolFreeSpace.setStatisticsName("HPMSAP2000_POOL_FREE_SPACE");
      Map<String,String> poolFreeSpaceMap = new HashMap<String,String>();
     
      StatisticsModel psHighVoltage = new StatisticsModel();
      psHighVoltage.setStatisticsName("HPMSAP2000_PS_HIGH_INPUT_VOLTAGE");
      Map<String,String> psHighVoltageMap = new HashMap<String,String>();
      StatisticsModel psLowVoltage = new StatisticsModel();
      psLowVoltage.setStatisticsName("HPMSAP2000_PS_LOW_INPUT_VOLTAGE");
      Map<String,String> psLowVoltageMap = new HashMap<String,String>();
      StatisticsModel psTotalPower = new StatisticsModel();
      psTotalPower.setStatisticsName("HPMSAP2000_PS_TOTAL_OUTPUT_POWER");
      Map<String,String> psTotalPowerMap = new HashMap<String,String>();
      
      // Built with its own map up front. Utilization values go straight into getInstanceValueMap()
      // inside the loop.
      StatisticsModel capacityUtilization = new StatisticsModel("HPMSAP2000_Capacity Utilization",new HashMap() ,null,null);
      for(Map.Entry<CIMObjectPath, ComponentModel> components :raidComponentMap.entrySet())
      {
    	  
        // The cast assumes a ManagedObjectComponent. The same object carries the capacity sums
        // from the pool step to the capacity step through its property map.
        ManagedObjectComponent raidComponent  = (ManagedObjectComponent)components.getValue();
        Map<CIMObjectPath, ComponentModel> controllerComponents = null;
        
        // Finds controllers through the component association, with the system as group and the
        // controller as part. A null or empty result retries with the vendor controller class.
        controllerComponents = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME, components.getKey(), "CIM_ComponentCS", "HPMSAP2000RaidController", "CIM_ComputerSystem", "GroupComponent", "PartComponent");
        if(controllerComponents == null || controllerComponents.size() <=0 ){
        	controllerComponents = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants. RAID_CONTROLLER_PROPERTY_NAME, components.getKey(), "HP_Controller", "HPMSAP2000RaidController", null,null,null);	
        }
        
        // If the retry also returns null, size() throws outside every inner handler. The outer
        // catch then ends the method before anything is stored.
        out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Number of Raid Controller Instances Fetched:"+controllerComponents.size());
        for(Map.Entry<CIMObjectPath, ComponentModel> controllerEntry :controllerComponents.entrySet())
        {
          try
          {
          ManagedObjectComponent raidControllerComponent  = (ManagedObjectComponent)controllerEntry.getValue();
          
          //Modelling Raid Controller Status
          try
          {
            // A controller without an ElementName is left out of the status map.
            String controllerName = (String) raidControllerComponent.getPropertyMap().get("ElementName");
            String status = (String) raidControllerComponent.getPropertyMap().get("OperationalStatus");
            if(controllerName!=null){
            controllerName = controllerName.replace("_", " ").toLowerCase();
            // Controller names are normalised the same way as the instance names produced in
            // storeStatsInfo.
            raidControllerStatusMap.put(controllerName,status);
            }
          }
          catch (Exception e)
          {
             out.warning("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Exception while fetching the controller Status information:");
             out.throwing(e);
          }
          
          //Modelling Raid Controller Ethernet Port
          
          try
          {
        	  Map<CIMObjectPath, ComponentModel> portList = null;
            // Ports are queried directly through the vendor iSCSI port class, with the
            // controller's path as parent. There is no association-first attempt here. A null list
            // throws at size(), and only this controller's ports are skipped.
            portList = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME,controllerEntry.getKey(),"HP_ISCSIEthernetPort","HPMSAP2000ISCSIPort",null,null,null);
            out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]] Raid Controller ISCSI Port List Size:"+portList.size());
            for(Map.Entry<CIMObjectPath, ComponentModel> controllerPortEntry :portList.entrySet())
            {
            try
            {
                ManagedObjectComponent raidControllerPortComponent = (ManagedObjectComponent)controllerPortEntry.getValue();
              String portId = (String)raidControllerPortComponent.getPropertyMap().get("Name");
                // Port speed is keyed as ETHERNET_PORT_ plus Name, matching the port instance
                // names in storeStatsInfo. Port status is keyed by the bare Name.
                String ethernetPortMOName = "ETHERNET_PORT_"+portId;
              String speed = (String)raidControllerPortComponent.getPropertyMap().get("Speed");
              String status = (String)raidControllerPortComponent.getPropertyMap().get("OperationalStatus");
              portSpeedMap.put(ethernetPortMOName,speed);
              ethernetPortStatusMap.put(portId,status);
            }
            catch (Exception e)
            {
              out.throwing(e);
              out.warning("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]xception while modelling the raid controller ISCSI Port: Port Detail Message :"+e.getMessage());
            }
            
            }
            // Runs after each controller's ports with the same maps. Entries from later
            // controllers and systems keep building up, and the last call passes maps holding
            // every port seen.
            ethernetportSpeed.setInstanceValueMap(portSpeedMap);
            ethernetPortStatus.setStringValueMap(ethernetPortStatusMap);
          }
          catch (Exception e)
          {
            out.warning("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]xception while modelling the raid controller ISCSI Port: Message :"+e.getMessage());
            out.throwing(e);
          }
          }
          catch (Exception e)
          {
            out.warning("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Exception while modelling the raid controller :"+controllerEntry.getValue() +" Message :"+e.getMessage());
            out.throwing(e);
          }
        }
        
        // Set once per top-level system with the shared controller status map, which holds every
        // controller seen by the time of the last system.
        raidControllerStatus.setStringValueMap(raidControllerStatusMap);
        try
        {
        	Map<CIMObjectPath, ComponentModel> poolComponents = null;
          // Finds pools through the concrete-component association from the system, with the
          // vendor concrete-pool class as fallback. A null result throws at size(), and this
          // system's capacity properties are not written.
          poolComponents = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME, components.getKey(), "CIM_ConcreteComponent","RaidSMISPool" ,"CIM_StoragePool", "GroupComponent", "PartComponent");
          if(poolComponents ==null || (poolComponents!=null && poolComponents.size()==0 ))
          {
            poolComponents  = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME, components.getKey(), "HP_ConcretePool","RaidSMISPool" ,null, null, null);
          }
          
          
          
          
          out.info("[HPMSAP2000Poller.pollRaidStatusAndCapacityInfo] Raid Primordial Pool List Size:"+poolComponents.size());
          
          // Per-system totals start at zero. A pool whose sizes fail to parse is skipped, so the
          // totals cover only the pools that were read successfully.
          Double raidUsedSpace = new Double(0.0);
          Double raidTotalSpace = new Double(0.0);
          Double raidFreeSpace = new Double(0.0);
           for(Map.Entry<CIMObjectPath, ComponentModel> poolComponentEntry :poolComponents.entrySet())
          {
        	  ManagedObjectComponent component = (ManagedObjectComponent)poolComponentEntry.getValue();
            try
            {
            String totalBlocks = (String) component.getPropertyMap().get("TotalManagedSpace");
             String remainingBlocks = (String) component.getPropertyMap().get("RemainingManagedSpace");
             Double totalSpace = SMICommonUtil.convertBytesIntoGB(totalBlocks , "1");
             Double remainingSpace = SMICommonUtil.convertBytesIntoGB(remainingBlocks, "1");
             // Used space is the raw total minus the raw remaining value, computed as longs before
             // conversion. For example, 3000 total and 1000 remaining send 2000 to the converter.
             // A non-numeric size throws and that pool is skipped.
             Double usedSpace = SMICommonUtil.convertBytesIntoGB((Long.parseLong(totalBlocks) - Long.parseLong(remainingBlocks))+"","1");
              raidUsedSpace = usedSpace +raidUsedSpace;
              raidTotalSpace = totalSpace +raidTotalSpace;
              raidFreeSpace = remainingSpace +raidFreeSpace;
            out.info("[HPMSAP200oPollerr.pollRaidStatusAndCapacityInfo] Raid Pool:"+component);
            }
            catch (Exception e)
            {
               out.throwing(e);
               out.warning("[HPMSAP2000Poller - pollRaidStatusAndCapacityInfo] Exception while modelling the raid Pool : Pool Detail "+poolComponentEntry.getValue()+"Message :"+e.getMessage() );
            }
          }
            
            // Stored as decimal strings on the system's own property map, so the capacity step
            // later in the same iteration can read them. If the pool query fails, these keys are
            // not written in this pass.
            raidComponent.getPropertyMap().put("usedCapacity", raidUsedSpace +"");
            raidComponent.getPropertyMap().put("freeCapacity",raidFreeSpace +"");
            raidComponent.getPropertyMap().put("configCapacity" ,raidTotalSpace +"");
          }
           catch(Exception e)
          {
           out.warning("[HPMSAP2000Poller - pollRaidStatusAndCapacityInfo] Exception while modelling the raid : Message :"+e.getMessage());
           out.throwing(e);
          }
        
        
          try
         {
          List<ComponentModel> disks = null;
          // Finds disks through the media-present association, with the vendor disk extent class
          // as fallback. Status is keyed by ElementName, so disks sharing a name keep only the
          // last status read.
          disks = collector.getComponentList(HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME,components.getKey(), "CIM_StorageExtent", "HPMSAP2000DiskDrive", "CIM_MediaPresent", "Antecedent","Dependent");
         
          
          if((disks ==null) || (disks!=null && disks.size()==0 ))
          {
            out.warning("[HPMSAP2000Poll - modelData] Exception while modelling the raid Disk Trying with vendor specific class : HP_DiskExtent");
            disks = collector.getComponentList(HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME, components.getKey(), "HP_DiskExtent", "HPMSAP2000DiskDrive",null,null,null);
          }
          out.info("[HPMSAP2000Poll.modelData] Raid Disk List Size:"+disks.size());
          for (int i = 0; i < disks.size(); i++)
          {
          try
          {
              ComponentProperty component = (ComponentProperty)disks.get(i);
            
              String diskName = (String) component.getPropertyMap().get("ElementName");
             String diskStatus = (String) component.getPropertyMap().get("OperationalStatus");
             diskStatusMap.put(diskName,diskStatus);
          }
          catch (Exception e)
          {
            out.throwing(e);
            out.warning("[HPMSAP2000Poll - modelData] Exception while modelling the raid Disk : Disk Detail " + disks.get(i) + "Message :" + e.getMessage());
          }
          }
            }
          catch(Exception e)
          {
           out.warning("[HPMSAP2000Poll - modelData] Exception while modelling the raid Volume: Message :"+e.getMessage());
          out.throwing(e);
          }

          try
         {
            List<ComponentModel> powerSupplyComponents = null;
            // Finds power supplies through the system-device association, with the vendor PSU
            // class as fallback. Each supply fills three maps, all keyed by its ElementName.
            powerSupplyComponents =  collector.getComponentList(HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME, components.getKey(), "CIM_PowerSupply", "HPMSAP2000PowerSupply", "CIM_SystemDevice", "GroupComponent", "PartComponent");
            if((powerSupplyComponents ==null) || (powerSupplyComponents!=null && powerSupplyComponents.size()==0 ))
            {
              out.warning("[HPMSAP2000Poll - modelData] Exception while modelling the raid PowerSupply Trying with vendor specific class : HP_PSU");
              powerSupplyComponents =  collector.getComponentList(HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME, components.getKey(), "HP_PSU",  "HPMSAP2000PowerSupply", null,null,null);
            }
          
          
          out.info("[HPMSAP2000Poll.pollRaidStatusAndCapacityInfo] Array Power Supply Size:"+powerSupplyComponents.size());
          for (int i = 0; i < powerSupplyComponents.size(); i++)
          {
          try
          {
              ComponentProperty component = (ComponentProperty)powerSupplyComponents.get(i);
             
              psHighVoltageMap.put((String) component.getPropertyMap().get("ElementName"),(String) component.getPropertyMap().get("Range1InputVoltageHigh"));
              psLowVoltageMap.put((String) component.getPropertyMap().get("ElementName"),(String) component.getPropertyMap().get("Range1InputVoltageLow")); 
              psTotalPowerMap.put((String) component.getPropertyMap().get("ElementName"),(String) component.getPropertyMap().get("TotalOutputPower"));
              out.info( "[HPMSAP2000Poll.pollRaidStatusAndCapacityInfo] Array Power Supply:"+component);
              
          }
          catch (Exception e)
          {
            out.throwing(e);
            out.warning("[HPMSAP2000Poll - pollRaidStatusAndCapacityInfo] Exception while modelling the Array Power Supply Supply  : PSU Detail " + powerSupplyComponents.get(i) + "Message :" + e.getMessage());
          }
          }
            }
          catch(Exception e)
          {
           out.warning("[HPMSAP2000Poll - pollRaidStatusAndCapacityInfo] Exception while modelling the raid Volume: Message :"+e.getMessage());
          out.throwing(e);
          }
          
          
          try
         {
            List<ComponentModel> tempSensorArr = null;
            // Finds sensors through the package-dependency association, with the vendor overall
            // temperature sensor class as fallback.
            tempSensorArr =  collector.getComponentList(HPMSAP2000DataCollectorConstants.TEMP_SENSOR_PROPERTY_NAME, components.getKey(), "CIM_Sensor", "HPMSAP2000TemperatureSensors", "CIM_PackageDependency", "Antecedent","Dependent");
            if((tempSensorArr ==null) || (tempSensorArr!=null && tempSensorArr.size()==0 ))
            {
              out.warning("[HPMSAP2000Poll - modelData] Exception while modelling the raid PowerSupply Fan Trying with vendor specific class : HP_PSUFan");
              tempSensorArr =  collector.getComponentList(HPMSAP2000DataCollectorConstants.TEMP_SENSOR_PROPERTY_NAME, components.getKey(), "HP_OverallTempSensor", "HPMSAP2000TemperatureSensors", null, null,null);
            }
            
          out.info("[HPMSAP2000Poll.pollRaidStatusAndCapacityInfo] Array System  Temperature Array Size:"+tempSensorArr.size());
          for (int i = 0; i < tempSensorArr.size(); i++)
          {
          try
          {
              ComponentProperty component = (ComponentProperty)tempSensorArr.get(i);
              out.info( "[HPMSAP2000Poll.pollRaidStatusAndCapacityInfo] Array temperature  Sensor Information:"+component);
              String sensorDescription = (String )component.getPropertyMap().get("Description"); 
              Integer temperature = 0;
              // Parses the temperature from the Description text: the segment after the first
              // colon, trimmed, up to the first whitespace. For example, Temp: 42 C gives 42. A
              // description with no colon or a non-integer value such as 42.5 throws, and that
              // sensor is skipped.
              String[] sensorDescArr = sensorDescription.split(":");
              String tempValue = sensorDescArr[1];
              tempValue = tempValue.trim().split("\\s")[0].trim();
              temperature =Integer.valueOf(tempValue); 
               
            
              raidTemparatureMap.put((String) component.getPropertyMap().get("ElementName"),temperature +"");
             
          }
          catch (Exception e)
          {
            out.throwing(e);
            out.warning("[HPMSAP2000Poll - pollRaidStatusAndCapacityInfo] Exception while modelling the Array System Temperature Sensor" + tempSensorArr.get(i) + "Message :" + e.getMessage());
          }
          }
            }
          catch(Exception e)
          {
           out.warning("[HPMSAP2000Poll - pollRaidStatusAndCapacityInfo] Exception while Modelling System Controller Temperature sensor : Message :"+e.getMessage());
          out.throwing(e);
          }
        
        
        
          //Collecting the Capacity Information 
          try
          {
            // The raid status is recorded even when the capacity values are missing, because it
            // comes straight from the system's own properties.
            String raidName = (String) raidComponent.getPropertyMap().get("ElementName");    
            String status = (String) raidComponent.getPropertyMap().get("OperationalStatus");
            raidStatusMap.put(raidName , status);
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("DEVICE_ID",deviceId);
            String usedCapacityStr = (String) raidComponent.getPropertyMap().get("usedCapacity");
            // Capacity strings come from the pool step. Each is parsed as a double and truncated
            // to a whole number, so 12.7 is stored as 12. An unparsable string throws and skips
            // the rest of this block for the system.
            if(usedCapacityStr!=null && usedCapacityStr.length()>0){
           usedCapacityMap.put((String) raidComponent.getPropertyMap().get("ElementName"),(Double.valueOf(usedCapacityStr)).longValue()+"");
            }
            String freeCapacityStr = (String) raidComponent.getPropertyMap().get("freeCapacity");
            if(freeCapacityStr!=null && freeCapacityStr.length()>0){
            out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Updating the Free Capacity in Raid Table:"+freeCapacityStr);
            freeCapacityMap.put((String) raidComponent.getPropertyMap().get("ElementName"),(Double.valueOf(freeCapacityStr)).longValue()+"");
            }
            String totalCapacityStr = (String) raidComponent.getPropertyMap().get("configCapacity");
            if(totalCapacityStr!=null && totalCapacityStr.length()>0){
            out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Updating the Total Capacity in Raid Table:"+totalCapacityStr);
            totalCapacityMap.put((String) raidComponent.getPropertyMap().get("ElementName"),(Double.valueOf(totalCapacityStr)).longValue()+"");
            }
           
            if(totalCapacityStr!=null && usedCapacityStr!=null){
              try{
              // Utilization is used divided by total as a percentage, rounded up. For example,
              // 30.2 used of 100.0 total is stored as 31. A total of 0.0 does not throw: a
              // positive used value becomes Long.MAX_VALUE after longValue, and 0/0 becomes 0.
              Double utilization = Math.ceil((Double.valueOf(usedCapacityStr)/Double.valueOf(totalCapacityStr))*100);
                String elementName  = (String) raidComponent.getPropertyMap().get("ElementName");
                capacityUtilization.getInstanceValueMap().put(elementName,utilization.longValue()+"");
              out.info("HPMSAP2000Poll.pollRaidStatusAndCapacityInfo] utilization Calculated :"+utilization.longValue());
              }catch(NullPointerException e){
                out.throwing(e);
              }catch(NumberFormatException ne)
              {
                out.throwing(ne);
              }
            }
          
             
          }
          catch(Exception e)
          {
          out.warning("[HPMSAP2000Poll.pollRaidStatusAndCapacityInfo]  Exception While Storing the Capacity Information into the Raid Capacity Map:");
          out.throwing(e);
          }
      }
      // The remaining maps are attached only after every top-level system has been processed, so
      // each model carries entries from all systems.
      raidStatus.setStringValueMap(raidStatusMap);
      usedCapacityModel.setInstanceValueMap(usedCapacityMap);
      freeCapacityModel.setInstanceValueMap(freeCapacityMap);
      totalCapacityModel.setInstanceValueMap(totalCapacityMap);
      poolUsedSpace.setInstanceValueMap(poolUsedSpaceMap);
      poolFreeSpace.setInstanceValueMap(poolFreeSpaceMap);
      
      storagePoolStatus.setStringValueMap(storagePoolStatusMap);
      raidTemparature.setInstanceValueMap(raidTemparatureMap);
      psHighVoltage.setInstanceValueMap(psHighVoltageMap);
      psLowVoltage.setInstanceValueMap(psLowVoltageMap);
      psTotalPower.setInstanceValueMap(psTotalPowerMap);
      storageVolumeStatus.setStringValueMap(storageVolumeStatusMap);
      diskStatusModel.setStringValueMap(diskStatusMap);
      
      // Each store is a separate call for this device. An exception in one of them ends the method
      // and skips every store after it in this list.
      statisticsUtil.storeStatistcisInfo(deviceName, raidTemparature);
      statisticsUtil.storeStatistcisInfo(deviceName, psHighVoltage);
      statisticsUtil.storeStatistcisInfo(deviceName, psLowVoltage);
      statisticsUtil.storeStatistcisInfo(deviceName, psTotalPower);
      statisticsUtil.storeStatistcisInfo(deviceName, storageVolumeStatus);
      statisticsUtil.storeStatistcisInfo(deviceName, raidStatus);
      statisticsUtil.storeStatistcisInfo(deviceName, usedCapacityModel);
      statisticsUtil.storeStatistcisInfo(deviceName, freeCapacityModel);
      statisticsUtil.storeStatistcisInfo(deviceName,totalCapacityModel);
      statisticsUtil.storeStatistcisInfo(deviceName, poolFreeSpace);
      statisticsUtil.storeStatistcisInfo(deviceName, poolUsedSpace);
      statisticsUtil.storeStatistcisInfo(deviceName, storagePoolStatus);
      statisticsUtil.storeStatistcisInfo(deviceName, raidControllerStatus);
      statisticsUtil.storeStatistcisInfo(deviceName, ethernetportSpeed);
      statisticsUtil.storeStatistcisInfo(deviceName, ethernetPortStatus);
       statisticsUtil.storeStatistcisInfo(deviceName, diskStatusModel);
       statisticsUtil.storeStatistcisInfo(deviceName, capacityUtilization);
      
      
    }
    catch (Exception e)
    {
      // Failures here, including those from the store calls, are only logged and never reach
      // handlePolledData.
      out.throwing(e);
    }
  }
}
