package com.me.opstor.integration.helper.report;

import java.util.List;
import java.util.Map;

/**
 * Supplies the figures and lists shown in the summary report widgets.
 */
public interface SummaryReportHelper { 
	 
	/**
	 * get disk read rate
	 */
	String getDiskReadRate() throws Exception;
	
	/**
	 * get disk write rate
	 */
	String getDiskWriteRate() throws Exception;
	
	/**
	 * get disk count by severity
	 */
	List<Object[]> getDiskCountBySeverity(String vendor);
	
	/**
	 * get disk summary list
	 */
	List getDiskSummaryList(String vendor); 

	/**
	 * get switch summary
	 */
	List<List> getSwitchSummary(String vendor); 

	/**
	 * get disk summary list for overview widget
	 */
	Map<String, Integer> getDiskSummaryListForOverview(String vendor); 
	
}
