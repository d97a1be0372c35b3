/*
 * Links a storage port to a host initiator by queuing a STORAGEPORTINITIATOR row whose PORTWWN_ID
 * and HOSTWWN_ID come from cache.portWWNIdMap and cache.hostWWNIdMap. Both WWNs must already be in
 * those maps, so the components that fill them must run first with the same cache. Otherwise
 * nothing is written and only a fine-level log line records the miss. Errors while building the
 * row are logged and reported as DB or Internal.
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

public class PortConnectionComponent implements StorageComponent {
	
	public String portName;
	public String port_iqn;
	public String port_wwn;
	public String portal;
	public String hostiqn;
	public String hostwwn;
	/**
	 * Used only as the cache key for this connection's row ID; it is stored without validation.
	 */
	public String id;
	public Map additionalData;
	
	private final int componentType=StorageAPIConstants.PORTCONNECTION_COMPONENT;
	private SANLogger out = new SANLogger(PortConnectionComponent.class.getName());
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dataObject, StorageException exception, StorageInstanceBuilder builder, StorageDBCache cache, APIUtil apiUtil,StorageDBUtil dbUtil) throws Exception {
		// Each WWN must be non-null and already cached; if either check fails the row is skipped
		// and no error is reported.
		if(this.port_wwn !=null && this.hostwwn !=null && cache.portWWNIdMap.containsKey(this.port_wwn) && cache.hostWWNIdMap.containsKey(this.hostwwn))
		{
			try
			{
				Row portConRow=new Row("STORAGEPORTINITIATOR");
				portConRow.set("RAID_ID",builder.moid);
				portConRow.set("PORTNAME",StorageDBValidator.validateString(this.portName));
				portConRow.set("PORT_IQN",StorageDBValidator.validateString(this.port_iqn));
				portConRow.set("PORTAL",StorageDBValidator.validateString(this.portal));
				portConRow.set("HOST_IQN",StorageDBValidator.validateString(this.hostiqn));
				// These values are row IDs stored earlier, such as the one returned by
				// PortComponent's WWN row, not the WWN strings themselves.
				portConRow.set("PORTWWN_ID",cache.portWWNIdMap.get(this.port_wwn));
				portConRow.set("HOSTWWN_ID",cache.hostWWNIdMap.get(this.hostwwn));			
				StorageDBValidator.addAdditionalDatatoRow(portConRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData)));
				// The row's ID column is read after the columns are set and mapped to this
				// connection's id.
				cache.addToTypeVsNameIdMap(componentType, id,portConRow.get("ID"));
				
				List<Record> lr=new ArrayList<Record>();
				Record record = Record.from(portConRow.getColumns(), portConRow.getValues());
				// Appends to the existing list for this table so earlier connections are kept.
				if(recordList.containsKey("STORAGEPORTINITIATOR")) {
					lr=recordList.get("STORAGEPORTINITIATOR");
				}	
				lr.add(record);
				recordList.put("STORAGEPORTINITIATOR", lr);
			}catch(Exception e)
			{
				this.out.throwing(e);
				exception.addException((e instanceof DataAccessException)?StorageException.Type.DB:StorageException.Type.Internal,componentType, e.getMessage());
			}
		}
		else
		{
			// Logged only at fine level, so skipped connections are easy to miss without verbose
			// logging.
			out.fine("Port WWN : "+this.port_wwn+" Host WWN : "+this.hostwwn+" either null are not found in map");
		}
		
	}

	@Override
	public int getComponentType() {
		return componentType;
	}
}
