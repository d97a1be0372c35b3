/*
 * Derives storage performance statistics from SMI-S component readings and stores them for one
 * managed object. storeStatisticsInfo keeps only components whose name contains -STATISTICS and
 * matches each one to its configured statistics. It then dispatches by method name to a routine
 * that reads raw counters from each instance's property map, looks up the matching PolledData,
 * asks the formula helper for the value and stores one StatisticsModel per statistic.
 * storeConfigurationStats walks the config-history components instead and copies one raw property
 * per instance without computing anything. Both rely on the config, formula helper and poll API
 * set up in the constructor.
 */
package com.me.opstor.datacollector.helper;

import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.metadata.smi.SMIConfig;
import com.me.opstor.common.metadata.smi.SMIPerformace;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.framework.ComponentHelper;
import com.me.opstor.utils.framework.ComponentHelperImpl;
import com.me.opstor.utils.statistics.StatisticsModel;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.wbem.cim.CIMDateTime;

/**
 * Helper to process statistics data
 */
public class SMISPerfHelperImpl implements PerfHelper {

	/**
	 * SMI config loaded for the model id; its performance section drives the computed statistics
	 * and its config-history section drives the copied configuration values.
	 */
	private SMIConfig smiConfig;
	/**
	 * Sink for every StatisticsModel built here; each model is stored under moName.
	 */
	private StatisticsPollUtil statisticsPollUtil;
	/**
	 * Shared by all compute routines; each computation is followed by updateDataObject before the
	 * next instance is handled.
	 */
	private SMISFormulaHelper formulaHelper;
	private String moName;

	private ComponentHelper componentHelper = null;

	private static SANLogger out = new SANLogger(SMISPerfHelperImpl.class.getName());

	/**
	 * Poll API handle used to find the PolledData whose AGENT is moName and whose NAME is the
	 * statistic name.
	 */
	PollAPI pollApi = null;

	/**
	 * Reads modelId from moProps; the config has to be loaded first because the poll util is built
	 * from its performance protocol name.
	 */
	public SMISPerfHelperImpl(Properties moProps, String moName) throws Exception {
		String modelId = moProps.getProperty("modelId");
		this.smiConfig = MetaDataXMLUtil.loadSMIConfigMetadata(modelId);
		this.statisticsPollUtil = new StatisticsPollUtil(modelId, this.smiConfig.getPerformace().getProtocolName());
		this.formulaHelper = new SMISFormulaHelper(moName);
		this.componentHelper = new ComponentHelperImpl();
		this.moName = moName;
		pollApi = (PollAPI) NmsUtil.getAPI("PollAPI");
	}

	@Override
	public void storeStatisticsInfo(Map<String, ComponentModel> componentInfoMap) {
		// Groups instances by component name and then keeps only the statistics groups; a null
		// result from the filter means there is nothing to store.
		Map<String, List<ComponentModel>> componentList = componentHelper.seperateComponentListByName(componentInfoMap);
		Map<String, List<ComponentModel>> statisticsList = seperateStatisticsInfo(componentList);
		if(statisticsList == null){
			return;
		}
		// Each statistics component is processed on its own, so its models are stored one after
		// another.
		for(Map.Entry<String, List<ComponentModel>> statisticsMapEntry : statisticsList.entrySet()){
			out.info("[ SMISPerfHelperImpl - storeStatisticsInfo ] Component Name :" + statisticsMapEntry.getKey() + " || Size :"+ statisticsMapEntry.getValue().size());
			processStatsForComponent(statisticsMapEntry.getKey(), statisticsMapEntry.getValue());
		}

	}

	/**
	 * method to seperate the statistics information from component infromation
	 * @param componentInfoMap
	 * @return Map<String, List<ComponentModel>> - Key as Statistics Component Name, List of Component Module Objects 
	 */
	private Map<String, List<ComponentModel>> seperateStatisticsInfo(
			Map<String, List<ComponentModel>> componentInfoMap) {
		// Stays null for null or empty input, which the caller treats as nothing to do; otherwise
		// an empty map comes back when no name matches.
		Map<String, List<ComponentModel>> statisticsInfoMap = null;
		if(componentInfoMap != null && componentInfoMap.size() >0){
			statisticsInfoMap = new HashMap<String, List<ComponentModel>>();
			for(Map.Entry<String, List<ComponentModel>> componentInfoEntry : componentInfoMap.entrySet()){
				String componentName = componentInfoEntry.getKey();
				out.info("[ SMISPerfDataCollectorImpl - seperateStatisticsInfo ] Component Name to check :"+componentName);
				// Case-insensitive substring test: Volume-Statistics and disk-statistics-a match,
				// VolumeStatistics does not.
				if(componentName != null && componentName.toUpperCase().indexOf("-STATISTICS") != -1 ){
					statisticsInfoMap.put(componentName, componentInfoEntry.getValue());
				}
			}
		}
		return statisticsInfoMap;
	}

	/**
	 * method to process statistics information managed by the passed componentname
	 * @param componentName - Component name whose statistics information is to be the processed
	 * @param statisticsModel -  List of Modules Components Object
	 */
	private void processStatsForComponent(String componentName, List<ComponentModel> statisticsModel) {
		SMIPerformace.Component statsComponent = null;
		SMIPerformace performace = this.smiConfig.getPerformace();
		// Case-insensitive name match; the first configured component with that name wins.
		for (SMIPerformace.Component component : performace.getComponents()) {
			if (componentName.equalsIgnoreCase(component.getName())) {
				statsComponent = component;
				break;
			}
		}
		if(statsComponent != null){
			// Statistics with a blank method name, or with a name other than the five handled
			// below, are skipped without a log line.
			for (SMIPerformace.Component.Statistics statistics : statsComponent.getStatisticsList()) {
				if (statistics.getMethodName() != null && statistics.getMethodName().trim().length()>0 ){
					// Method names compare case-insensitively, so IORate and iorate take the same
					// branch.
					if (statistics.getMethodName().equalsIgnoreCase("iorate")){
						computeAndStoreIoRate(statisticsModel, statistics);
					}else if (statistics.getMethodName().equalsIgnoreCase("avgreadsize")){
						computeAndStoreAvgReadSize(statisticsModel, statistics);
					}else if (statistics.getMethodName().equalsIgnoreCase("avgwritesize")){
						computeAndStoreAvgWriteSize(statisticsModel, statistics);
					}else if (statistics.getMethodName().equalsIgnoreCase("percentread")){
						computeAndStorePercentRead(statisticsModel, statistics);
					}else if (statistics.getMethodName().equalsIgnoreCase("percentwrite")){
						computeAndStorePercentWrite(statisticsModel, statistics);
					}
					
				}
			}
		}else{
			out.info("SMISPerfHelperImpl.processStatsForComponent] No statistics configuration found");
		}

	}

	/**
	 * Computes and store the IOrate statsitics information
	 * @param statisticsList - List of Component Modules object of statisctics information
	 * @param statistics - Configuration information to find the statistics  value
	 */
	private void computeAndStoreIoRate(List<ComponentModel> statisticsList, SMIPerformace.Component.Statistics statistics) {
		String statsName =statistics.getStatsName();
		// One model per statistic collects a value per instance name; only the instance-value map
		// is allocated, and the other two arguments are null.
		StatisticsModel ioRateModel = new StatisticsModel(statistics.getStatsName(), new HashMap<String, String>(), null, null); 
		for(ComponentModel componentModel : statisticsList){
			// The try sits inside the loop, so an instance that fails (non-integer counter, failed
			// PolledData lookup) is logged and skipped while the remaining instances are still
			// processed.
			try{
				Map<String,Object> statsProp = componentModel.getPropertyMap();
				// args[0] names the total-IO counter property and args[1] names the timestamp
				// property.
				Object totalIoObj = statsProp.get(statistics.getArgs().get(0));
				if(totalIoObj != null){
					// Parsed through toString, so only whole-number text is accepted; a value like
					// 12.5 throws NumberFormatException and the instance is skipped.
					BigInteger totalIo = new BigInteger(totalIoObj.toString());
					Object statisticTime =  statsProp.get(statistics.getArgs().get(1));
					long statisticsTimeInMilliSec = 0;
					// A blank or absent timestamp falls back to the current clock time; otherwise
					// the text is parsed as a CIM datetime.
					if(statisticTime != null && statisticTime.toString().trim().length() >0){
						statisticsTimeInMilliSec =  new CIMDateTime(statisticTime.toString()).getCalendar().getTimeInMillis();
					}else{
						statisticsTimeInMilliSec = new Date().getTime();
					}
					// Truncates to whole seconds, e.g. 5999 ms becomes 5 s, which is the unit
					// passed to computeIoRate.
					long timeInSec = TimeUnit.MILLISECONDS.toSeconds(statisticsTimeInMilliSec);
					Object instanceValue = statsProp.get(statistics.getInstanceName());
					out.info("[ SMISPerfHelperImpl - computeAndStoreIoRate ] Time in sec :"+timeInSec+" || Instance Name :"+instanceValue+" || totalIo :"+totalIo);
					if(instanceValue != null){
						Properties pdProps = new Properties();
						pdProps.setProperty("AGENT", moName);
						pdProps.setProperty("NAME", statsName);
						// Only the first PolledData matching this agent and statistic name is
						// used; if the lookup yields nothing usable, the exception is caught below
						// and only this instance is skipped.
						Vector pds = pollApi.getObjects("PolledData", pdProps);
						PolledData polledData = (PolledData) pds.get(0);
						BigInteger ioRate = formulaHelper.computeIoRate(totalIo, timeInSec, instanceValue.toString(),polledData);
						formulaHelper.updateDataObject();
						// A null result leaves this instance out of the stored model rather than
						// adding an empty value.
						if(ioRate != null)ioRateModel.getInstanceValueMap().put(instanceValue.toString(), ioRate.toString());
					}else{
						out.info("[ SMISPerfHelperImpl - computeAndStoreIoRate ] Instance value is null ");
					}
				}else{
					out.info("[ SMISPerfHelperImpl - computeAndStoreIoRate ] Io Rate is null");
				}
			}catch(Exception e){
				out.throwing(e);
			}

		}
		// Stored once after the loop, even when no instance produced a value.
		statisticsPollUtil.storeStatistcisInfo(moName,ioRateModel);
	}

	/**
	 * Computes and store the Average Read Size Information
	 * @param statisticsList - List of Component Modules object of statisctics information
	 * @param statistics - Configuration information to find the statistics  value
	 */
	private void computeAndStoreAvgReadSize(List<ComponentModel> statisticsList,
			com.me.opstor.common.metadata.smi.SMIPerformace.Component.Statistics statistics) {
		String statsName =statistics.getStatsName();
		StatisticsModel avgReadSizeModel = new StatisticsModel(statsName, new HashMap<String, String>(), null, null); 
		for(ComponentModel componentModel : statisticsList){
			try{
				Map<String,Object> statsProp = componentModel.getPropertyMap();
				// args[0] names the kilobytes-read counter and args[1] names the read-IO counter.
				Object kbReadObj = statsProp.get(statistics.getArgs().get(0));
				Object readIoObj = statsProp.get(statistics.getArgs().get(1));
				// Both counters must be present; if either is missing, the instance is skipped
				// with a log line.
				if(kbReadObj != null && readIoObj != null){
					BigInteger kbRead = new BigInteger(kbReadObj.toString());
					BigInteger readIo = new BigInteger(readIoObj.toString());
					Object instanceValue = statsProp.get(statistics.getInstanceName());
					out.info("[ SMISPerfHelperImpl - computeAndStoreAvgReadSize ] Kb Read :"+kbRead+" || Read Io  :"+readIo+" || Instance Value :"+instanceValue);
					if(instanceValue != null){
						Properties pdProps = new Properties();
						pdProps.setProperty("AGENT", moName);
						pdProps.setProperty("NAME", statsName);
						Vector pds = pollApi.getObjects("PolledData", pdProps);
						PolledData polledData = (PolledData) pds.get(0);
						// Kilobytes read and the read count go to computeAverageReadSize, together
						// with the same kind of PolledData lookup used for IO rate.
						BigInteger avgReadSize = formulaHelper.computeAverageReadSize(kbRead, readIo, instanceValue.toString(),polledData);
						formulaHelper.updateDataObject();
						if(avgReadSize != null)avgReadSizeModel.getInstanceValueMap().put(instanceValue.toString(), avgReadSize.toString());
					}else{
						out.info("[ SMISPerfHelperImpl - computeAndStoreAvgReadSize ] Instance value is null ");
					}
				}else{
					out.info("[ SMISPerfHelperImpl - computeAndStoreAvgReadSize ] Average Read Size  is null ");
				}
			}catch(Exception e){
				out.throwing(e);
			}
		}
		// As with IO rate, the model is stored even if it is empty.
		statisticsPollUtil.storeStatistcisInfo(moName,avgReadSizeModel);
	}


	/**
	 * Computes and store the Average Write Size Information
	 * @param statisticsList - List of Component Modules object of statisctics information
	 * @param statistics - Configuration information to find the statistics  value
	 */
	private void computeAndStoreAvgWriteSize(List<ComponentModel> statisticsList,
			com.me.opstor.common.metadata.smi.SMIPerformace.Component.Statistics statistics) {
		String statsName =statistics.getStatsName();
		// Same flow as average read size, with args[0] as kilobytes written and args[1] as the
		// write count; the model takes this statistic's name.
		StatisticsModel avgReadSizeModel = new StatisticsModel(statsName, new HashMap<String, String>(), null, null); 
		for(ComponentModel componentModel : statisticsList){
			try{
				Map<String,Object> statsProp = componentModel.getPropertyMap();
				Object kbWriteObj = statsProp.get(statistics.getArgs().get(0));
				Object wrtieIoObj = statsProp.get(statistics.getArgs().get(1));
				if(kbWriteObj != null && wrtieIoObj != null){
					BigInteger kbwritten = new BigInteger(kbWriteObj.toString());
					BigInteger writeIo = new BigInteger(wrtieIoObj.toString());
					Object instanceValue = statsProp.get(statistics.getInstanceName());
					out.info("[ SMISPerfHelperImpl - computeAndStoreAvgWriteSize ] Kb Written :"+kbwritten+" || Write Io :"+writeIo+" || Instance Value :"+instanceValue);
					if(instanceValue != null){
						Properties pdProps = new Properties();
						pdProps.setProperty("AGENT", moName);
						pdProps.setProperty("NAME", statsName);
						Vector pds = pollApi.getObjects("PolledData", pdProps);
						PolledData polledData = (PolledData) pds.get(0);
						BigInteger avgWriteSize = formulaHelper.computeAverageWriteSize(kbwritten, writeIo, instanceValue.toString(),polledData);
						formulaHelper.updateDataObject();
						if(avgWriteSize != null)avgReadSizeModel.getInstanceValueMap().put(instanceValue.toString(), avgWriteSize.toString());
					}else{
						out.info("[ SMISPerfHelperImpl - computeAndStoreAvgWriteSize ] Instance value is null ");
					}
				}else{
					out.info("[ SMISPerfHelperImpl - computeAndStoreAvgWriteSize ] Average Write  Size  is null ");
				}
			}catch(Exception e){
				out.throwing(e);
			}
		}
		statisticsPollUtil.storeStatistcisInfo(moName,avgReadSizeModel);
	}


	/**
	 * Computes and store the Percentage Read information
	 * @param statisticsList - List of Component Modules object of statisctics information
	 * @param statistics - Configuration information to find the statistics  value
	 */
	private void computeAndStorePercentRead(List<ComponentModel> statisticsList,
			com.me.opstor.common.metadata.smi.SMIPerformace.Component.Statistics statistics) {
		String statsName =statistics.getStatsName();
		// args[0] is the read-IO counter and args[1] the total-IO counter; computePercentRead
		// works out the ratio itself.
		StatisticsModel percentReadSizeModel = new StatisticsModel(statistics.getStatsName(), new HashMap<String, String>(), null, null); 
		for(ComponentModel componentModel : statisticsList){
			try{
				Map<String,Object> statsProp = componentModel.getPropertyMap();
				Object readIoObj = statsProp.get(statistics.getArgs().get(0));
				Object totalIoObj = statsProp.get(statistics.getArgs().get(1));
				if(readIoObj != null && totalIoObj != null){
					BigInteger readIo = new BigInteger(readIoObj.toString());
					BigInteger totalIo = new BigInteger(totalIoObj.toString());
					Object instanceValue = statsProp.get(statistics.getInstanceName());
					out.info("[ SMISPerfHelperImpl - computeAndStorePercentRead ] Read Io :"+readIo+" || Total Io :"+totalIo+" || Instance Value :"+instanceValue);
					if(instanceValue != null){
						Properties pdProps = new Properties();
						pdProps.setProperty("AGENT", moName);
						pdProps.setProperty("NAME", statsName);
						Vector pds = pollApi.getObjects("PolledData", pdProps);
						PolledData polledData = (PolledData) pds.get(0);
						BigInteger percentRead = formulaHelper.computePercentRead(readIo, totalIo, instanceValue.toString(),polledData);
						formulaHelper.updateDataObject();
						if(percentRead != null)percentReadSizeModel.getInstanceValueMap().put(instanceValue.toString(), percentRead.toString());
					}else{
						out.info("[ SMISPerfHelperImpl - computeAndStorePercentRead ] Instance value is null ");
					}
				}else{
					out.info("[ SMISPerfHelperImpl - computeAndStorePercentRead ] Percent Read Size  is null ");
				}
			}catch(Exception e){
				out.throwing(e);
			}
		}
		statisticsPollUtil.storeStatistcisInfo(moName,percentReadSizeModel);
	}

	/**
	 * Computes and store the Percentage Write Size Information
	 * @param statisticsList - List of Component Modules object of statisctics information
	 * @param statistics - Configuration information to find the statistics  value
	 */
	private void computeAndStorePercentWrite(List<ComponentModel> statisticsList,
			com.me.opstor.common.metadata.smi.SMIPerformace.Component.Statistics statistics) {
		String statsName =statistics.getStatsName();
		// Mirrors percent read, with the write-IO counter in args[0] and the total-IO counter in
		// args[1].
		StatisticsModel percentWriteSizeModel = new StatisticsModel(statsName, new HashMap<String, String>(), null, null); 
		for(ComponentModel componentModel : statisticsList){
			try{
				Map<String,Object> statsProp = componentModel.getPropertyMap();
				Object writeIoObj = statsProp.get(statistics.getArgs().get(0));
				Object totalIoObj = statsProp.get(statistics.getArgs().get(1));
				if(writeIoObj != null && totalIoObj != null){
					BigInteger writeIo = new BigInteger(writeIoObj.toString());
					BigInteger totalIo = new BigInteger(totalIoObj.toString());
					Object instanceValue = statsProp.get(statistics.getInstanceName());
					out.info("[ SMISPerfHelperImpl - computeAndStorePercentWrite ] Write Io :"+writeIo+" || Total Io :"+totalIo+" || Instance Value :"+instanceValue);
					if(instanceValue != null){
						Properties pdProps = new Properties();
						pdProps.setProperty("AGENT", moName);
						pdProps.setProperty("NAME", statsName);
						Vector pds = pollApi.getObjects("PolledData", pdProps);
						PolledData polledData = (PolledData) pds.get(0);
						BigInteger percentWrite = formulaHelper.computePercentWrite(writeIo, totalIo, instanceValue.toString(),polledData);
						formulaHelper.updateDataObject();
						if(percentWrite != null)percentWriteSizeModel.getInstanceValueMap().put(instanceValue.toString(), percentWrite.toString());
					}else{
						out.info("[ SMISPerfHelperImpl - computeAndStorePercentWrite ] Instance value is null ");
					}
				}else{
					out.info("[ SMISPerfHelperImpl - computeAndStorePercentWrite ] Percent Write Size  is null ");
				}
			}catch(Exception e){
				out.throwing(e);
			}

		}
		statisticsPollUtil.storeStatistcisInfo(moName,percentWriteSizeModel);
	}

	@Override
	public void storeConfigurationStats(Map<String, ComponentModel> componentInfoMap) {
		// A null map stores nothing; unlike storeStatisticsInfo, no -STATISTICS name filter is
		// applied here.
		if(componentInfoMap != null){
			Map<String, List<ComponentModel>> componentList = componentHelper.seperateComponentListByName(componentInfoMap);
			// Configuration history reuses the performance structure: components, each with
			// statistics whose args[0] names the property to copy.
			SMIPerformace configHistory = this.smiConfig.getConfigHistory();
			if(configHistory != null && configHistory.getComponents() != null){
				for(SMIPerformace.Component component : configHistory.getComponents()){
					out.info("[ SMISPerfHelperImpl - storeConfigurationStats ] Component name to check :"+component.getName());
					// Looks up instances by the configured name exactly as given; a component with
					// no instances is logged and skipped.
					List<ComponentModel> componentInstanceList = componentList.get(component.getName());
					if(componentInstanceList !=null && componentInstanceList.size()>0){
						List<SMIPerformace.Component.Statistics> statisticsList = component.getStatisticsList();
						if(statisticsList != null){
							for(SMIPerformace.Component.Statistics statistics : statisticsList){
								String statsName = statistics.getStatsName();
								out.info("[ SMISPerfHelperImpl - storeConfigurationStats ] Statistics Name :"+statsName);
								// Only the string-value map is allocated, because raw property
								// text is stored rather than a computed number.
								StatisticsModel staticsModel = new StatisticsModel(statsName, null,new HashMap<String, String>(), null);
								for(ComponentModel componentModel : componentInstanceList){
									try{
										Object instanceObj = componentModel.getPropertyMap().get(statistics.getInstanceName());
										// The value is kept as its toString text without parsing,
										// so non-numeric configuration values are stored too.
										Object valueObj = componentModel.getPropertyMap().get(statistics.getArgs().get(0));
										if(instanceObj != null && valueObj != null){
											if(instanceObj != null)staticsModel.getStringValueMap().put(instanceObj.toString(), valueObj.toString());
											// When an event configuration is named, the instance's
											// property map is tagged with MO_NAME set to this
											// managed object's name.
											if(statistics.getEventConfigName() != null && statistics.getEventConfigName().trim().length()>0) {
												componentModel.getPropertyMap().put("MO_NAME",moName);
											} 
										}else{
											out.info("[ SMISPerfHelperImpl - storeConfigurationStats ] No configuration information for statistics :"+statistics.getStatsName()+
													" || Instance :"+instanceObj + " || value Object :"+valueObj);
										}
									}catch(Exception e){
										out.throwing(e);
									}
								}
								// One model per statistic is stored, even if every instance was
								// skipped.
								statisticsPollUtil.storeStatistcisInfo(moName, staticsModel);
								out.info("[ SMISPerfHelperImpl - storeConfigurationStats ] Configuration Statistics Model :"+staticsModel);
							}
						}else{
							out.info("[ SMISPerfHelperImpl - storeConfigurationStats ] no statistics configuration found for :"+component.getName());
						}
					}else{
						out.info("[ SMISPerfHelperImpl - storeConfigurationStats ] No instance found for :"+component.getName());
					}
				}
			}else{
				out.info("[ SMISPerfHelperImpl - storeConfigurationStats ] No Component found");
			}
		}
	}


}
