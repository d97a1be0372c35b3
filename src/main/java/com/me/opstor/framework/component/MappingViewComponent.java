/*
 * Converts one mapping view into a single STORAGEMAPPINGVIEW record appended to the shared
 * recordList, and registers its validated ID against the row's ID in the cache. Unlike the other
 * components in this package, it has no parent fields and makes no setParentComponents call.
 * Errors are recorded in the passed StorageException instead of being thrown.
 */
package com.me.opstor.framework.component;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.db.StorageDBValidator;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.zoho.mickey.ds.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MappingViewComponent implements StorageComponent
{
	/**
	 * Tags errors and is the type under which the view's ID is registered in the cache.
	 */
	private final int componentType = StorageAPIConstants.MAPPINGVIEW_COMPONENT;
	private SANLogger out = new SANLogger(MappingViewComponent.class.getName());
	public String id;
	public String name;
	public String description;
	public Map additionalData;
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dobj, StorageException exceptionObj, StorageInstanceBuilder builder, StorageDBCache dbCache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception 
	{
		try
		{
			Row mapViewRow=new Row("STORAGEMAPPINGVIEW");
			// The validated id serves as both the VIEWID column and the cache key.
			String mapViewId = StorageDBValidator.validateString(id);
			mapViewRow.set("RAID_ID", builder.moid );
			mapViewRow.set("VIEWID", mapViewId);
			// Description is validated with a limit argument of 1000; the name is not.
			mapViewRow.set("DESCRIPTION", StorageDBValidator.validateString(description, 1000));
			mapViewRow.set("VIEWNAME", StorageDBValidator.validateString(name));
			StorageDBValidator.addAdditionalDatatoRow(mapViewRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData) ) );
			// Registration happens before the record is queued. If building the record fails after
			// this point, the ID stays mapped in the cache.
			dbCache.addToTypeVsNameIdMap(componentType, mapViewId, mapViewRow.get("ID"));
			List<Record> lr=new ArrayList<>();
			Record mapViewDetails=Record.from(mapViewRow.getColumns() ,mapViewRow.getValues() );
			// Appends to the existing list for the table, or stores a new one on first use.
			if(recordList.containsKey("STORAGEMAPPINGVIEW"))
				lr= recordList.get("STORAGEMAPPINGVIEW");
			lr.add(mapViewDetails);
			recordList.put("STORAGEMAPPINGVIEW", lr);
		}
		catch(Exception ex)
		{
			out.throwing(ex);
			// Reports DB for a DataAccessException and Internal for anything else.
			exceptionObj.addException((ex instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal ), componentType, ex.getMessage());
		}
	} 
	@Override
	public int getComponentType() 
	{
		return componentType;
	}
	
}
