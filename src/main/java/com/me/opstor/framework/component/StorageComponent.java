/*
 * Contract for one piece of collected storage data: each implementation shown turns its fields
 * into a Record added under a table name in recordList, and getComponentType returns the
 * StorageAPIConstants code for its kind of data.
 */
package com.me.opstor.framework.component;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.persistence.DataObject;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.exception.StorageException;
import com.zoho.mickey.ds.Record;

import java.util.List;
import java.util.Map;

public interface StorageComponent
{
	public void addToDataObject(Map<String,List<Record>> recordList,DataObject dObject,StorageException exception,StorageInstanceBuilder builder,StorageDBCache cache,APIUtil apiUtil,StorageDBUtil util)throws Exception;
	public int getComponentType();
}
