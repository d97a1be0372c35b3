/*
 * Holds, for one poll id, the instance names to skip and mirrors them to the
 * StorageIgnoredInstance table. addInstanceToCache changes memory only and is used when loading
 * rows back from the table. updateInstanceList edits the in-memory list and then rewrites every
 * row for the poll id: it deletes them all and inserts one per remaining name. Each inserted row
 * takes the moid current at write time, so setMoid must come before the update.
 */
package com.me.opstor.performance.testconnection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.List;

public class MonitorInstanceCache {
	private long pollID;
	private long moid;
	/**
	 * No name appears twice, because both add paths check contains first.
	 */
	private List<String> ignoredInstanceList;
	private SANLogger out = new SANLogger(MonitorInstanceCache.class.getName());
	public MonitorInstanceCache(long pollID) {
		this.pollID = pollID;
		ignoredInstanceList = new ArrayList<>();
	}
	
	public long getPollID() {
		return pollID;
	}
	
	public long getMoid() {
		return moid;
	}
	
	public void setMoid(long moid) {
		this.moid = moid;
	}
	
	public void addInstanceToCache(String instanceName) {
		if(ignoredInstanceList.contains(instanceName)) {
			return;
		}
		ignoredInstanceList.add(instanceName);
	}
	
	/**
	 * With isManage true the given names are removed, so they stop being ignored. With false, each
	 * name not already present is added. The in-memory list changes even when the table write that
	 * follows fails.
	 */
	public boolean updateInstanceList(List<String> instanceList,boolean isManage) {
		if(isManage) {
			ignoredInstanceList.removeAll(instanceList);
		} else {
			for(String instance: instanceList) {
				if(!ignoredInstanceList.contains(instance)) {
					ignoredInstanceList.add(instance);
				}
			}
		}
		// The whole list is rewritten, not just the names that changed.
		return addInstanceRow(ignoredInstanceList);
	}
	
	public boolean isInstanceIgnored(String instance) {
		return ignoredInstanceList.contains(instance);
	}
	
	private boolean addInstanceRow(List<String> instanceList) {
		try {
			// Deleting first means removed names disappear from the table. The boolean result of
			// the delete is not checked. An empty list leaves no rows for this poll id and counts
			// as success.
			deleteInstanceByPollId();
			if(instanceList.isEmpty()) {
				return true;
			}
			DataObject dataObject	=	DataAccess.constructDataObject();
			
			for(String instance :instanceList) {
				addInstanceRow(dataObject, instance);
			}
			DataAccess.update(dataObject);
			return true;
		} catch(Exception e) {
			out.throwing(e);
		}
		return false;
	}

	/**
	 * A row that fails to build is logged and left out, so the update writes the other rows.
	 */
	private void addInstanceRow(DataObject dObj, String instance) {
		try {
			Row row = new Row("StorageIgnoredInstance");
			row.set("MOID", moid);
			row.set("POLLID", pollID);
			row.set("INSTANCENAME", instance);
			dObj.addRow(row);
		} catch (Exception e) {
			out.throwing(e);
		}	
	}
	
	public boolean deleteInstanceByPollId() {
		try {
			Criteria criteria =	new Criteria(new Column("StorageIgnoredInstance", "POLLID"),pollID, QueryConstants.EQUAL);
			DataAccess.delete(criteria);
			return true;
		} catch (Exception e) {
			out.throwing(e);
		}
		return false;
	}
	
	/**
	 * This deletes rows for every poll id with this moid and leaves the in-memory list untouched.
	 */
	public boolean deleteInstanceByMoid() {
		try {
			Criteria criteria =	new Criteria(new Column("StorageIgnoredInstance", "MOID"), moid, QueryConstants.EQUAL);
			DataAccess.delete(criteria);
			return true;
		} catch (Exception e) {
			out.throwing(e);
		}
		return false;
	}
	
}
