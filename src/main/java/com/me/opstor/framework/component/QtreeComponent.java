/*
 * Turns one qtree's fields into a STORAGEQTREEDETAILS row and appends it as a Record to the shared
 * recordList, next to the rows queued by the other components. The row carries the builder's moid
 * as RAID_ID, is linked to its parent through the cache, and its ID is registered under the
 * validated qtree id so later lookups can resolve it. Any exception is caught, logged and added to
 * the StorageException as a DB or Internal error rather than thrown.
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

public class QtreeComponent implements StorageComponent {
	private final int componentType=StorageAPIConstants.QTREE_COMPONENT;
	private SANLogger out = new SANLogger(QtreeComponent.class.getName());
	
	public String id;
	public String name;
	public String exportPolicy;
	public String status;
	public String parentName;
	public String parentId;
	/**
	 * Tells the cache which kind of component parentId refers to when setting the parent link.
	 */
	public int parentComponentType;
	public Map additionalData;
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, final StorageInstanceBuilder builder, StorageDBCache cache,final APIUtil apiUtil, final StorageDBUtil dbUtil) throws Exception {
		try
		{
			Row qtreeRow=new Row("STORAGEQTREEDETAILS");
			// Validated once so the QTREEID column and the cache key always match.
			String qtreeId = StorageDBValidator.validateString(this.id);
			qtreeRow.set("RAID_ID",builder.moid);
			qtreeRow.set("QTREEID",qtreeId);
			qtreeRow.set("QTREE_NAME",StorageDBValidator.validateString(this.name));
			qtreeRow.set("EXPORT_POLICY",StorageDBValidator.validateString(this.exportPolicy));
			qtreeRow.set("STATUS",StorageDBValidator.validateString(this.status));
 			qtreeRow.set("PARENTNAME",StorageDBValidator.validateString(this.parentName));
 			// The validated map is turned into JSON and handed to the validator to place on the
 			// row.
 			StorageDBValidator.addAdditionalDatatoRow(qtreeRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
			cache.setParentComponents(qtreeRow, parentComponentType, StorageDBValidator.validateString(parentId), null);
			// Reads the row's ID after every column is set and maps the qtree's id to it for later
			// lookups.
			cache.addToTypeVsNameIdMap(componentType, qtreeId, qtreeRow.get("ID"));
			
			List<Record> lr=new ArrayList<Record>();
			Record record = Record.from(qtreeRow.getColumns(), qtreeRow.getValues());
			// Reuses the table's existing list so earlier qtrees are kept; the first qtree stores
			// a new one.
			if(recordList.containsKey("STORAGEQTREEDETAILS")) {
				lr=recordList.get("STORAGEQTREEDETAILS");
			}
			lr.add(record);
			recordList.put("STORAGEQTREEDETAILS", lr);
		}catch(Exception e)
		{
			this.out.throwing(e);
			// DataAccessException maps to DB and every other exception to Internal, tagged with
			// QTREE_COMPONENT.
			exception.addException((e instanceof DataAccessException)?StorageException.Type.DB:StorageException.Type.Internal,componentType, e.getMessage());
		}
	}
	
	@Override
	public int getComponentType() {
		return componentType;
	}
}
