/*
 * Turns one poll cycle's EVA performance snapshot (an EVAInfo) into collected values for a batch
 * of polled data. handlePollData picks a metric family by a substring of each polled data's name.
 * It reads the matching field from the array, controller, virtual disk, host port, physical disk
 * or disk group records and builds the instance name from those records. Each value goes through
 * callAppropriateHandler, either to handleCounter, which turns counters into differences or
 * per-second rates, or to getValuesForEval for expression OIDs. Previous samples for
 * MultiplePolledData live in the static lastValuesTable, keyed by polled data key and instance.
 * The cycle's CollectedInfo and time are instance fields set at the start of handlePollData, so
 * that call must come before any handler runs.
 */
package com.me.opstor.performance;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.ExpressionParser;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.topodb.ManagedObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.EVAInfo;
import com.me.opstor.utils.SANUtil;

import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Per-cycle state (collinfo, timeVal and the expression parser fields) sits in instance fields, so
 * one instance serves one poll cycle at a time, while the last-value table is static and shared by
 * every instance.
 */
public class EVAPoll { 

	public static SANLogger out =  new SANLogger(EVAPoll.class.getName());

	/**
	 * Results of the current cycle; each handlePollData call replaces it and every handler writes
	 * into it, so a handler called before the first handlePollData finds it null.
	 */
	private CollectedInfo collinfo = null;

	/**
	 * Static map from a polled data key (or that key plus ':' plus an expression OID) to a
	 * Hashtable of instance name to the last raw value as a string; it outlives each cycle so the
	 * next one can compute differences.
	 */
	static Hashtable lastValuesTable = new Hashtable();

	/**
	 * Time of the current poll; the rate math treats it as milliseconds, multiplying differences
	 * by 1000 before dividing by the elapsed time, and $DELTA_TIME divides the gap by 1000 to get
	 * seconds.
	 */
	long timeVal;

	public void handlePollData(ManagedObject raidMo, String agent, long time, EVAInfo evaInfo, Vector pdatas) {

		timeVal = time;

		// A fresh CollectedInfo on each call keeps values from an earlier cycle out of this
		// cycle's store.
		collinfo = new CollectedInfo();
		collinfo.setAgent(agent.toLowerCase());
		collinfo.setTime( timeVal);

		// Iterate through the polled data objects
		for (Enumeration en = pdatas.elements(); en.hasMoreElements();) {
			PolledData pd = (PolledData)en.nextElement();
			// The MultiplePolledData copy is what the per-instance handlers use, while the
			// array-status branch below still passes the original pd.
			MultiplePolledData mpd = new MultiplePolledData();
			mpd.setId(pd.getId());
			mpd.setProperties(pd.getProperties());
			out.fine("BEFORE Processing PolledData : "+mpd.getProperties()); 
			// Inactive polled data are skipped before any stats are read, so they get neither a
			// value nor an instance entry.
			if(!mpd.getActive()){
				continue;
			}
			String pdName = mpd.getName();
			boolean isExpr = false;
			// An expression OID sends values to getValuesForEval instead of handleCounter, but
			// only in the branches that go through the five-argument callAppropriateHandler.
			if(eParser.getIsExpression(mpd.getOid())) {
				isExpr = true;
			}
			
			// Branches are tried in order and the first name match wins, so a name holding both
			// 'Ctlr Status' and 'VDisk' is handled as a controller metric; a new metric name that
			// overlaps an earlier test needs care with this order.
			if(pdName.indexOf("HPEVASSSU_Array Status") != -1 || pdName.equalsIgnoreCase("HPEVASSSU_Storage Throughput"))
			{
				if(evaInfo.evaperfarrstatus!= null)
				{

					// A name that matches this branch but neither inner test still reports 0
					// through handleCounter.
					long value = 0;
					if(pdName.indexOf("HPEVASSSU_Array Status Total Host Requests") != -1 || pdName.equalsIgnoreCase("HPEVASSSU_Storage Throughput"))
					{
						value = evaInfo.evaperfarrstatus.totalHostReqs;
					}
					else
					{
						if(pdName.indexOf("HPEVASSSU_Array Status Total Host Bytes") != -1)
						{
							value = evaInfo.evaperfarrstatus.totalHostMB;
						}
					}
					// This path uses the original pd with its own last counter and last time, and
					// the agent is the only instance.
					handleCounter( value, pd);
				}
			}
			else
			{
				// values is never filled in this method, so for expression polled data the
				// five-argument callAppropriateHandler does nothing in these branches.
				String[] values = null;
				if(pdName.indexOf("Ctlr Status") != -1)
				{
					if(evaInfo.evaControllerStatus != null)
					{

						for(int i =0;i<evaInfo.evaControllerStatus.length;i++)
						{
							long value = 0;
							String ctlrName = evaInfo.evaControllerStatus[i].ctlr;
							// Quotes and surrounding spaces are stripped so the controller name
							// can serve as the instance key, e.g. "Controller A" with a trailing
							// space becomes Controller A.
							ctlrName = ctlrName.replaceAll("\"", "");
							ctlrName = ctlrName.trim();
							if(pdName.indexOf("HPEVASSSU_Ctlr Status CPU Busy Time") != -1)
							{
								value = evaInfo.evaControllerStatus[i].cpuPercent;
							}
							else
							{
								if(pdName.indexOf("HPEVASSSU_Ctlr Status Data Transfer Time") != -1)
								{
									value = evaInfo.evaControllerStatus[i].dataPercent;
								}
							}
							
							// Each controller record yields its own instance, so two controllers
							// give two values for the same polled data.
							callAppropriateHandler(isExpr,ctlrName,mpd,values,value);
						}
						
					}
				}
				else
				{
					if(pdName.indexOf("VDisk") != -1)
					{
						if(evaInfo.evaVirtualDiskPerf != null)
						{
							for(int i =0;i<evaInfo.evaVirtualDiskPerf.length;i++)
							{
								long value = 0;
								// getInstanceForLun runs its database query here and again on the
								// next line; an entry is skipped only when the lookup returns
								// null, which the lookup does only after catching an exception
								// before a name is set.
								if(getInstanceForLun(evaInfo.evaVirtualDiskPerf[i].lun)!=null){
									// The instance is the cleaned disk name plus '_Controller_'
									// plus the controller, e.g. vd1_Controller_A, so one LUN seen
									// through two controllers stays as two instances.
									String vdName = getInstanceForLun(evaInfo.evaVirtualDiskPerf[i].lun)+"_Controller_"+evaInfo.evaVirtualDiskPerf[i].ctlr;
									if(vdName != null){
										
										if(pdName.indexOf("HPEVASSSU_VDisk Read Hit Requests") != -1)
										{
											value = evaInfo.evaVirtualDiskPerf[i].readHitReq;
										}
										else
										{
											if(pdName.indexOf("HPEVASSSU_VDisk Read Hit Bytes") != -1)
											{
												value = evaInfo.evaVirtualDiskPerf[i].readHitMB;
											}
											else
											{
												if(pdName.indexOf("HPEVASSSU_VDisk Read Hit Latency") != -1)
												{
													value = evaInfo.evaVirtualDiskPerf[i].readHitLatency;
												}
												else
												{
													if(pdName.indexOf("HPEVASSSU_VDisk Read Miss Requests") != -1)
													{
														value = evaInfo.evaVirtualDiskPerf[i].readMissReq;
													}
													else
													{
														if(pdName.indexOf("HPEVASSSU_VDisk Read Miss Bytes") != -1)
														{
															value = evaInfo.evaVirtualDiskPerf[i].readMissMB;
														}
														else
														{
															if(pdName.indexOf("HPEVASSSU_VDisk Read Miss Latency") != -1)
															{
																value = evaInfo.evaVirtualDiskPerf[i].readMissLatency;
															}
															else
															{
																if(pdName.indexOf("HPEVASSSU_VDisk Write Requests") != -1)
																{
																	value = evaInfo.evaVirtualDiskPerf[i].writeReq;
																}
																else
																{
																	if(pdName.indexOf("HPEVASSSU_VDisk Write Bytes") != -1)
																	{
																		value = evaInfo.evaVirtualDiskPerf[i].writeMB;
																	}
																	else
																	{
																		if(pdName.indexOf("HPEVASSSU_VDisk Write Latency") != -1)
																		{
																			value = evaInfo.evaVirtualDiskPerf[i].writeLatency;
																		}
																		else
																		{
																			if(pdName.indexOf("HPEVASSSU_VDisk Flush Bytes") != -1)
																			{
																				value = evaInfo.evaVirtualDiskPerf[i].flushMB;
																			}
																			else
																			{
																				if(pdName.indexOf("HPEVASSSU_VDisk Mirror Bytes") != -1)
																				{
																					value = evaInfo.evaVirtualDiskPerf[i].mirrorMB;
																				}
																				else
																				{
																					if(pdName.indexOf("HPEVASSSU_VDisk Prefetch Bytes") != -1)
																					{
																						value = evaInfo.evaVirtualDiskPerf[i].prefetchMB;
																					}
																					
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
									// A name that matches 'VDisk' but none of the tests above
									// still sends the value 0 for each disk.
									callAppropriateHandler(isExpr,vdName,mpd,values,value);
								}
							}
						}
					}
					else
					{
						if(pdName.indexOf("HPEVASSSU_HP ") != -1)
						{
							if(evaInfo.evaperfHostPortStats != null)
							{

								for(int i =0;i<evaInfo.evaperfHostPortStats.length;i++)
								{
									long value = 0;
									
									// Host port instances follow the same name plus '_Controller_'
									// plus controller pattern, keeping each port's figures per
									// controller apart.
									String hpName = evaInfo.evaperfHostPortStats[i].name+"_Controller_" + evaInfo.evaperfHostPortStats[i].ctlr;
									
									if(pdName.indexOf("HPEVASSSU_HP Read Requests") != -1)
									{
										value = evaInfo.evaperfHostPortStats[i].readReq;
									}
									else
									{
										if(pdName.indexOf("HPEVASSSU_HP Read Bytes") != -1)
										{
											value = evaInfo.evaperfHostPortStats[i].readMB;
										}
										else
										{
											if(pdName.indexOf("HPEVASSSU_HP Read Latency") != -1)
											{
												value = evaInfo.evaperfHostPortStats[i].readLatency;
											}
											else
											{
												if(pdName.indexOf("HPEVASSSU_HP Write Reqs") != -1)
												{
													value = evaInfo.evaperfHostPortStats[i].writeReq;
												}
												else
												{
													if(pdName.indexOf("HPEVASSSU_HP Write Bytes") != -1)
													{
														value = evaInfo.evaperfHostPortStats[i].writeMB;
													}
													else
													{
														if(pdName.indexOf("HPEVASSSU_HP Write Latency") != -1)
														{
															value = evaInfo.evaperfHostPortStats[i].writeLatency;
														}
														else
														{
															if(pdName.indexOf("HPEVASSSU_HP Average Queue Depth") != -1)
															{
																value = evaInfo.evaperfHostPortStats[i].averageQueueDepth;
															}
														}
													}
												}
											}
										}
									}
									callAppropriateHandler(isExpr,hpName,mpd,values,value);
								}

							}
						}
						else
						{
							// Unlike the other families, physical disk metrics are first summed
							// per disk into valMap and then reported once per disk.
							if( (pdName.indexOf("HPEVASSSU_Phy Disk") != -1 ) || (pdName.equalsIgnoreCase("HPEVASSSU_Disk Reads/sec")) || (pdName.equalsIgnoreCase("HPEVASSSU_Disk Writes/sec")))
								{
								// valMap is rebuilt for each polled data, so sums of different
								// metrics never mix.
								Hashtable<String,Long> valMap= new Hashtable<String,Long>();
								if(evaInfo.evaPhyDiskStats != null)
								{

									for(int i =0;i<evaInfo.evaPhyDiskStats.length;i++)
									{
										long value = 0;
										String instance = null;
										try{
										instance = SANUtil.getDisplayName(evaInfo.evaPhyDiskStats[i].diskWWN.replaceAll("-","")); }
										catch (Exception e) {
											out.throwing(e);
										}
										// A display name of 'Not Available' falls back to the
										// dash-free WWN itself as the instance.
										if(instance.equals("Not Available"))
										{
											instance = evaInfo.evaPhyDiskStats[i].diskWWN.replaceAll("-","");
										}

										// Values of the same disk are summed up
										if(pdName.indexOf("HPEVASSSU_Phy Disk Queue Depth") != -1)
										{
											value = evaInfo.evaPhyDiskStats[i].driveQueueDepth;
											// A second record for a disk already in valMap adds to
											// its total: queue depths 3 and 4 for one disk leave
											// 7.
											if(valMap.containsKey(instance)){
												value = value+valMap.get(instance);
												}
											valMap.put(instance,value);
										}
										else
										{
											if(pdName.indexOf("HPEVASSSU_Phy Disk Drive Latency") != -1)
											{
												value = evaInfo.evaPhyDiskStats[i].driveLatency;
												if(valMap.containsKey(instance)){
													value = value+valMap.get(instance);
													}
												valMap.put(instance,value);
											}
											else
											{
												if(pdName.indexOf("HPEVASSSU_Disk Reads/sec") != -1)
												{
													value = evaInfo.evaPhyDiskStats[i].readReq;
													if(valMap.containsKey(instance)){
														value = value+valMap.get(instance);
														}
													valMap.put(instance,value);
												}
												else
												{
													if(pdName.indexOf("HPEVASSSU_Phy Disk Read Bytes") != -1)
													{
														value = evaInfo.evaPhyDiskStats[i].readMB;
														if(valMap.containsKey(instance)){
															value = value+valMap.get(instance);
															}
														valMap.put(instance,value);
													}
													else
													{
														if(pdName.indexOf("HPEVASSSU_Phy Disk Read Latency") != -1)
														{
															value = evaInfo.evaPhyDiskStats[i].readLatency;
															if(valMap.containsKey(instance)){
																value = value+valMap.get(instance);
																}
															valMap.put(instance,value);
														}
														else
														{
															if(pdName.indexOf("HPEVASSSU_Disk Writes/sec") != -1)
															{
																value = evaInfo.evaPhyDiskStats[i].writeReq;
																if(valMap.containsKey(instance)){
																	value = value+valMap.get(instance);
																	}
																valMap.put(instance,value);
															}
															else
															{
																if(pdName.indexOf("HPEVASSSU_Phy Disk Write Bytes") != -1)
																{
																	value = evaInfo.evaPhyDiskStats[i].writeMB;
																	if(valMap.containsKey(instance)){
																		value = value+valMap.get(instance);
																		}
																	valMap.put(instance,value);
																}
																else
																{
																	if(pdName.indexOf("HPEVASSSU_Phy Disk Write Latency") != -1)
																	{
																		value = evaInfo.evaPhyDiskStats[i].writeLatency;
																		if(valMap.containsKey(instance)){
																			value = value+valMap.get(instance);
																			}
																		valMap.put(instance,value);
																	}
																	
																}
															}
														}
													}
												}
											}
										}

									}

									// This overload ignores isExpr, so every summed disk value
									// goes through handleCounter; a name none of the tests matched
									// leaves valMap empty and nothing is reported.
									callAppropriateHandler(isExpr,mpd,valMap);

								}
							}
							else
							{
								if(pdName.indexOf("Disk Group") != -1)
								{
									if(evaInfo.diskGroupPerf != null)
									{

										for(int i =0;i<evaInfo.diskGroupPerf.length;i++)
										{
											// Disk group instances are the group name plus
											// '_Controller_' plus the controller.
											String instance = evaInfo.diskGroupPerf[i].diskGroup+"_Controller_" + evaInfo.diskGroupPerf[i].ctlr;
											long value = 0;

											if(pdName.indexOf("HPEVASSSU_Disk Group Total Read Hit Requests") != -1)
											{
												value = evaInfo.diskGroupPerf[i].totalReadHitReq;
											}
											else
											{
												if(pdName.indexOf("HPEVASSSU_Disk Group Total Read Hit Bytes") != -1)
												{
													value = evaInfo.diskGroupPerf[i].totalReadHitMB;
												}
												else
												{
													if(pdName.indexOf("HPEVASSSU_Disk Group Average Read Hit Latency") != -1)
													{
														value = evaInfo.diskGroupPerf[i].averageReadHitLatency;
													}
													else
													{
														if(pdName.indexOf("HPEVASSSU_Disk Group Total Read Miss Requests") != -1)
														{
															value = evaInfo.diskGroupPerf[i].totalReadMissReq;
														}
														else
														{
															if(pdName.indexOf("HPEVASSSU_Disk Group Total Read Miss Bytes") != -1)
															{
																value = evaInfo.diskGroupPerf[i].totalReadMissMB;
															}
															else
															{
																if(pdName.indexOf("HPEVASSSU_Disk Group Average Read Miss Latency") != -1)
																{
																	value = evaInfo.diskGroupPerf[i].averageReadMissLatency;
																}
																else
																{
																	if(pdName.indexOf("HPEVASSSU_Disk Group Total Write Requests") != -1)
																	{
																		value = evaInfo.diskGroupPerf[i].totalWriteReq;
																	}
																	else
																	{
																		if(pdName.indexOf("HPEVASSSU_Disk Group Total Write Bytes") != -1)
																		{
																			value = evaInfo.diskGroupPerf[i].totalWriteMB;
																		}
																		else
																		{
																			if(pdName.indexOf("HPEVASSSU_Disk Group Average Write Latency") != -1)
																			{
																				value = evaInfo.diskGroupPerf[i].averageWriteLatency;
																			}
																			else
																			{
																				if(pdName.indexOf("HPEVASSSU_Disk Group Total Flush Bytes") != -1)
																				{
																					value = evaInfo.diskGroupPerf[i].totalFlushMB;
																				}
																				else
																				{
																					if(pdName.indexOf("HPEVASSSU_Disk Group Total Mirror Bytes") != -1)
																					{
																						value = evaInfo.diskGroupPerf[i].totalMirrorMB;
																					}
																					else
																					{
																						if(pdName.indexOf("HPEVASSSU_Disk Group Total Prefetch Bytes") != -1)
																						{
																							value = evaInfo.diskGroupPerf[i].prefetchMB;
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
											callAppropriateHandler(isExpr,instance,mpd,values,value);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Collected data is stored at the end of each polling cycle.
		new StoreData(collinfo);
	}

	/**
	 * Dispatches one instance's value: expression polled data are evaluated from the raw values
	 * array, and only when that array is non-null; all others go to the per-instance handleCounter
	 * with the single value.
	 */
	public void callAppropriateHandler(boolean isExpr, String key, MultiplePolledData mpd, String[] values, long value) {
		 
		if(isExpr){
			if(values != null) {
				out.finest("Value(s) : ");
				for(int i=0;i<values.length;i++) {
					out.finest(values[i]);
				}
				getValuesForEval(key, mpd, values);
			}
		}
		else
		{
			out.finest("Value : ");
			handleCounter( value,key, mpd);
		}
	}

	/**
	 * Reports each entry of a map of instance name to value through handleCounter; the map must
	 * hold Long values, since each is cast and unboxed, and isExpr plays no part.
	 */
	public void callAppropriateHandler(boolean isExpr, MultiplePolledData mpd,Hashtable valueMap) {

		Iterator it = valueMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next().toString();
			long value=(Long)valueMap.get(key);
			handleCounter( value,key, mpd);
		}
	}

	/**
	 * Parser state is kept in fields and overwritten by each getValuesForEval call, along with
	 * evalOids and postfix below.
	 */
	private ExpressionParser eParser = new ExpressionParser();

	private String[] evalOids;

	private String postfix = "";

	/**
	 * Evaluates the expression OID of the polled data for the given instance,
	 * using the counter differences of each variable per instance.
	 */
	public void getValuesForEval(String instance, MultiplePolledData pd, String[]  currValues) {

		// Set when a variable has no previous sample and saveAbsolutes is off; the expression is
		// then not evaluated this cycle, but the current values are already stored for the next
		// one.
		boolean firstTime = false;
		postfix = eParser.convert_toPostFix(pd.getOid());
		// The parser's own variables table is filled in place and handed back with
		// setVariablesHash before evaluation.
		Hashtable hash = eParser.getVariablesHash();
		evalOids = eParser.getOIDsFromExpression(pd.getOid());
		String currValue,prevValue;
		long diff;
		// currValues is read by position, so it must hold one value per OID, in the order
		// getOIDsFromExpression returns them.
		for (int k=0;k < evalOids.length;k++) {
			currValue = currValues[k];
			// Each variable's last value is kept under the polled data key plus ':' plus the OID,
			// per instance, and is replaced with the current value before the difference is taken.
			prevValue=	handleAndUpdateLastVal(pd.getKey()+":"+evalOids[k], currValue, instance);
			diff = 0;
			if (prevValue != null){
				out.fine("currValue= "+currValue+" prevValue = "+prevValue+"Identifier = "+evalOids[k]+"Inst = "+instance);
				diff = findCounterDiff(Long.parseLong(currValue), Long.parseLong(prevValue), pd,evalOids[k],instance);

			}

			// With saveAbsolutes the raw current value is used, and a missing previous sample does
			// not block evaluation.
			if (pd.getSaveAbsolutes()){
				hash.put(evalOids[k],currValue);
			}else if (prevValue == null) {
				firstTime = true;
			}else {
				hash.put(evalOids[k],diff+"");
			}
		}
		if(hash.containsKey("$POLL_PERIOD"))
		{
			int pollperiod=pd.getPeriod();
			hash.put("$POLL_PERIOD",pollperiod+"");                 
		}
		if(hash.containsKey("$DELTA_TIME"))
		{
			long prevtime=pd.getLastTimeValue();
			long currenttime=timeVal;
			// Worked example: a current time of 1,300,000 and a last time of 1,000,000 give
			// 300,000 / 1000 = 300 seconds.
			long deltatime=(currenttime-prevtime)/1000;
			hash.put("$DELTA_TIME",deltatime+"");                 
		}                                               
		out.fine(" Expr hash = "+hash);

		eParser.setVariablesHash(hash);
		// Make sure a data instance exists for this polled data
		if(pd.getIsMultiplePolledData() && OpManagerServerUtil.getInstanceData(String.valueOf(pd.getId()), instance) == null)
		{
			SANUtil.addInstanceData(pd, instance, instance);
		}
		// Returning only after the instance check means a new instance is registered on its first
		// cycle even though no value is set yet.
		if(firstTime) return;
		out.fine(" Expr postfix = "+postfix);
		BigInteger bg =  eParser.evaluateExpr(postfix); 
		out.fine(" Expr Res = "+bg);

		if (bg != null) {
			// longValue keeps only the low 64 bits if the evaluated result is larger than a long.
			long val = bg.longValue();
			collinfo.setValue(pd,val,instance);
			out.fine("Value obtained during data collection for the ExpressionOID "+pd.getOid()+" for the instance "+instance+" is :"+val);
		}
		else {
			// A null result records an error message on the polled data instead of a value.
			out.warning("Value obtained during data collection for the ExpressionOID "+pd.getOid()+" for the instance "+instance+" is Invalid");
			String errorMessage = "The evaluated expression value is null. The values might be invalid. ";
			collinfo.setErrorMessage( pd, errorMessage);
		}

	}

	/**
	 * Handles a counter value of a polled data with the agent as instance.
	 *
	 * @param val
	 * @param pd
	 */
	private void handleCounter(long val, PolledData pd) {

		// The previous counter and time come from the polled data itself, not from
		// lastValuesTable, and nothing in this method updates them.
		long lastVal = pd.getLastCounterValue();
		long lastTime = pd.getLastTimeValue();
		long diff = findCounterDiff(val, lastVal, pd);
		String instance =pd.getAgent();
		// The instance entry is keyed by polled data id and agent, and is created only when it is
		// missing.
		if(pd.getIsMultiplePolledData() && OpManagerServerUtil.getInstanceData(String.valueOf(pd.getId()), instance) == null)
		{
			SANUtil.addInstanceData(pd, instance, instance);
		}
		if (pd.getSaveAbsolutes()) {
			if (pd.getTimeAvg()) {
				if(lastTime==0)//first time
				{
					collinfo.addPolledData(pd);
					return;
				}
				// Per-second rate from the wrapped difference: 600 over 300,000 ms gives
				// 600*1000/300000 = 2; timeVal must differ from lastTime or the division fails.
				val = ((diff*1000)/(timeVal-lastTime));
			}
			// Make sure a data instance exists for this polled data
			if(pd.getIsMultiplePolledData() && OpManagerServerUtil.getInstanceData(String.valueOf(pd.getId()), instance) == null)
			{
				SANUtil.addInstanceData(pd, instance, instance);
			}
			collinfo.setValue(pd,val,instance);
		}
		else {
			// A last counter of 0 is read as no previous sample, so a counter that really stood at
			// 0 also skips one report.
			if(lastVal==0) {
				collinfo.addPolledData(pd);
				return;
			}       

			if(pd.getTimeAvg())
				diff = (diff * 1000)/(timeVal-lastTime);
			out.fine("Diff :: "+diff);
			out.fine("PD :: "+pd);
			// Without saveAbsolutes the stored value is the difference, or its per-second rate,
			// recorded under the agent.
			collinfo.setValue(pd, diff,pd.getAgent());

		}
	}

	/**
	 * Per-instance counter handling: swaps the instance's last value in lastValuesTable under the
	 * polled data key, then reports the raw value, a per-second rate or the wrapped difference; a
	 * first sample with no stored value is added without a value. The last time comes from the
	 * polled data, so every instance shares one elapsed interval.
	 */
	private void handleCounter(long val, String instance, MultiplePolledData mulpd) {
		String key = mulpd.getKey();
		String lastVal = handleAndUpdateLastVal(key, val+"", instance);
		long lastTime = mulpd.getLastTimeValue();
		long diff=0;
		long lastcounter=0;
		if(lastVal!=null){
			lastcounter = Long.parseLong(lastVal);  
			diff = findCounterDiff(val, lastcounter, mulpd,mulpd.getOid(),instance);
		}
		if(mulpd.getIsMultiplePolledData() && OpManagerServerUtil.getInstanceData(String.valueOf(mulpd.getId()), instance) == null)
		{
			SANUtil.addInstanceData(mulpd, instance, instance);
		}
		if(mulpd.getIsMultiplePolledData() && OpManagerServerUtil.getInstanceData(String.valueOf(mulpd.getId()), instance) == null)
		{
			SANUtil.addInstanceData(mulpd, instance, instance);
		}
		if (mulpd.getSaveAbsolutes()) {
			if (mulpd.getTimeAvg()) {
				if(lastVal==null) {//first time
					collinfo.addPolledData(mulpd);
					return;
				}   
				// Rate from the plain difference of the raw values: last 1000 and now 1600,
				// 300,000 ms apart, gives 600*1000/300000 = 2.
				val = (((val-Long.parseLong(lastVal))*1000)/(timeVal-lastTime));
			}
			collinfo.setValue(mulpd,val,instance);
		}
		else {
			if(lastVal==null) {
				collinfo.addPolledData(mulpd);
				return;
			}   
			if(mulpd.getTimeAvg())
				diff = (diff * 1000)/(timeVal-lastTime);
			out.fine("Diff :: "+diff);  
			out.fine("Instance :: "+instance);
			out.fine("MPD :: "+mulpd);  
			collinfo.setValue(mulpd,diff,instance);
		}
	}

	/**
	 * Returns the counter difference, allowing for a 32-bit counter wrap.
	 * A difference out of range gives 0.
	 */
	private long findCounterDiff(long currentValue, long lastValue, MultiplePolledData mpd,String key, String instance) {
		long diff = currentValue - lastValue;
		if (diff < 0) {
			// Reset notes build up per polled data key during the cycle: the first reset writes
			// 'Counter is reset for' plus key and instance, and later ones append ' , ' and the
			// next key and instance.
			String msg = collinfo.getInfoMessage(mpd.getKey());
			if (msg != null) {
				collinfo.setInfoMessage(mpd,msg+" , "+key+instance);
			}
			else {
				collinfo.setInfoMessage(mpd,"Counter is reset for "+key+instance);
			}
			// Wrap at 2^32: last 4294967290 and current 5 give 5 + 4294967295 - 4294967290 + 1 =
			// 11.
			diff =  (currentValue + (4294967295L) - lastValue)+1;
		}
		// Worked example: last 5,000,000,000 and current 10 give -705,032,694 after the wrap and
		// so 0; a positive jump above 4294967295 is also zeroed.
		if (diff < 0 || diff > 4294967295L){
			//if diff<0 & high boundary.
			diff=0;
		}

		return diff;

	}

	/**
	 * Same wrap and range rule as the five-argument form, but the reset note names only the polled
	 * data key, as this path has no separate instance.
	 */
	private long findCounterDiff(long currentValue, long lastValue, PolledData pd) {
		String key = pd.getKey();
		long diff = currentValue - lastValue;
		if (diff < 0) {
			String msg = collinfo.getInfoMessage(key);
			if (msg != null) {
				collinfo.setInfoMessage(pd,msg+" , "+key);
			}
			else {
				collinfo.setInfoMessage(pd,"Counter is reset for "+key);
			}
			diff =  (currentValue + (4294967295L) - lastValue)+1;
		}
		if (diff < 0 || diff > 4294967295L){
			//if diff<0 & high boundary.
			diff=0;
		}

		return diff;

	}

	/**
	 * Swaps in the new value for key and instance and returns the one it replaced, or null on the
	 * first call: storing '5' then '9' for the same pair returns null, then '5'. The caller's
	 * sample is stored before any difference is computed, so it is remembered even when no value
	 * is reported.
	 */
	private String handleAndUpdateLastVal(String key, String val, String instance){
		Hashtable lastValue = (Hashtable)lastValuesTable.get(key);
		if(lastValue == null){
			lastValue = new Hashtable();
		}
		String lastVal = (String)lastValue.get(instance);
		lastValue.put(instance, val);
		lastValuesTable.put(key, lastValue);
		return lastVal;
	}
	/**
	 * Maps a LUN WWN to a short virtual disk name through the HPEVARaidVDisk table, falling back
	 * to the WWN itself when no row matches.
	 */
	public String getInstanceForLun(String wwn){

		String vdiskName = null;
		PreparedStatement ps=null; 
		ResultSet rs= null;
		try{
			// Runs of backslashes become '--' before the lookup, so a WWN a\b is queried as a--b.
			wwn =  wwn.replaceAll("'","'").replaceAll("\\\\+","--");

			String sqlQuery = "select * from HPEVARaidVDisk where WWLUN_NAME= ?";
			ps = ConnectionPool.getInstance().getPreparedStatement(sqlQuery);
			ps.setString(1, wwn);
			rs =  ps.executeQuery();
			// If several rows match, the name from the last row read is kept.
			while(rs.next())
			{
				vdiskName =  rs.getString("VDISK_NAME");
				out.fine("VDISK  :: "+vdiskName);
			}
			if(vdiskName != null)
			{
				// Backslashes are doubled first because the next two patterns match doubled
				// backslashes: \Virtual_Disks\vd1\ACTIVE becomes vd1.
				vdiskName = vdiskName.replaceAll("\\\\","\\\\\\\\");
				vdiskName = vdiskName.replaceAll("\\\\\\\\Virtual_Disks\\\\\\\\","");
				vdiskName = vdiskName.replaceAll("\\\\\\\\ACTIVE","");
			}	
			else
			{
				out.fine("VDISK not found for WWN :: "+wwn);
				// With no matching row, the WWN as sent to the query gets the same path stripping
				// and becomes the name.
				vdiskName = wwn;
				vdiskName = vdiskName.replaceAll("\\\\","\\\\\\\\");
				vdiskName = vdiskName.replaceAll("\\\\\\\\Virtual_Disks\\\\\\\\","");
				vdiskName = vdiskName.replaceAll("\\\\\\\\ACTIVE","");
			}
		}catch(Exception e){
			out.throwing("EVAPoll","getInstanceForLun",e);
		}
		finally{
			// The result set and statement are closed whether or not the query failed; a close
			// error is printed and does not change the returned name.
			try {
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return vdiskName;
	}
}
