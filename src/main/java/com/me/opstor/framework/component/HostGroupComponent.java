/*
 * Turns one host group into a STORAGEHOSTGROUP record and adds one STORAGEHOSTGROUPTOHOST link
 * record per member host. A link is written only when the member's name is already in the cache's
 * hostNameIdMap. Membership is resolved only through that map, so links exist only for hosts
 * processed before this group; names not yet cached are skipped without any error. Records go into
 * the shared recordList under their table names, and errors are recorded in the passed
 * StorageException instead of being thrown.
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

public class HostGroupComponent implements StorageComponent 
{
	/**
	 * Tags errors added to exceptionObj and is the type under which the group's HGID is registered
	 * in the cache.
	 */
	private final int componentType = StorageAPIConstants.HOSTGROUP_COMPONENT;
	private SANLogger out = new SANLogger(HostGroupComponent.class.getName());
	
	/**
	 * Holds host names. Each element is cast to String, so a non-String element fails only its own
	 * link step.
	 */
	public List hostlist=new ArrayList();
	public String id;
	public String name;
	public String totalusedSpace;
	public String parentName;
	public String parentId;
	public int parentComponentType;
	public Map additionalData;
	
	@Override
	public void addToDataObject(Map<String, List<Record>> recordList, DataObject dobj, StorageException exceptionObj, StorageInstanceBuilder builder, StorageDBCache dbCache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception 
	{
		try
		{
			// The group row is built first because its ID is the HOSTGROUP_ID of every link row.
			// If it fails, -1 is returned and the links use -1.
			Object hostGroupId = addHostGroupRow(recordList,exceptionObj,builder,dbCache,apiUtil);
			// An empty member list leaves just the group row.
			if(hostlist.isEmpty()){return;}
			for(Object hostName : hostlist)
			{
				// Each member has its own try, so one bad entry does not stop the rest. These
				// failures are only logged and are not added to exceptionObj.
				try  {
						if(dbCache.hostNameIdMap.containsKey((String) hostName))
						addHostGroupToHost(recordList,builder.moid,hostGroupId,dbCache.hostNameIdMap.get((String) hostName),exceptionObj);
					}
			 catch(Exception ee)
			 {	out.throwing(ee);	}
			}
		}
		catch(Exception ex)
		{	exceptionObj.addException(StorageException.Type.Internal, componentType, ex.getMessage());	}
	}
	/**
	 * Builds and queues the group row, links it to its parent through setParentComponents, and
	 * maps the validated id to the row's ID in the cache. Returns that ID, or -1 after recording a
	 * DB or Internal error.
	 */
	private Object addHostGroupRow(Map<String, List<Record>> recordList, StorageException exceptionObj, StorageInstanceBuilder builder, StorageDBCache dbCache, APIUtil apiUtil) 
	{
		try
		{
			Row hostGroupRow=new Row("STORAGEHOSTGROUP");
			// The validated id serves as both the HGID column and the cache key, so the two always
			// match.
			String hgId = StorageDBValidator.validateString(id);
			hostGroupRow.set("RAID_ID", builder.moid );
			hostGroupRow.set("HGID",hgId);
			hostGroupRow.set("HOSTGROUP_NAME", StorageDBValidator.validateString(name) );
			hostGroupRow.set("TOTALUSEDSPACE", StorageDBValidator.validateString(totalusedSpace) );
			hostGroupRow.set("PARENTNAME", StorageDBValidator.validateString(parentName));
			// validateMap is applied before mapToJSON, so a null additionalData still reaches the
			// row as JSON.
			StorageDBValidator.addAdditionalDatatoRow(hostGroupRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(additionalData) ) );
			dbCache.setParentComponents(hostGroupRow, parentComponentType, StorageDBValidator.validateString(parentId), null);
			dbCache.addToTypeVsNameIdMap(componentType, hgId, hostGroupRow.get("ID"));
			List<Record> lr=new ArrayList<>();
			Record hostGroupDetails=Record.from(hostGroupRow.getColumns() ,hostGroupRow.getValues() );
			if(recordList.containsKey("STORAGEHOSTGROUP"))
				lr= recordList.get("STORAGEHOSTGROUP");
			lr.add(hostGroupDetails);
			recordList.put("STORAGEHOSTGROUP", lr);
			return hostGroupRow.get("ID");
		}
		catch(Exception ex)
		{
			out.throwing(ex);
			exceptionObj.addException((ex instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal ), componentType, ex.getMessage());
		}
		return -1;
	}
	/**
	 * Queues one membership record tying hgId to hostId under raidId, appending to or creating the
	 * STORAGEHOSTGROUPTOHOST list.
	 */
	private void addHostGroupToHost(Map<String, List<Record>> recordList, long raidId, Object hgId, Object hostId, StorageException exceptionObj)
	{
		try
		{
			Row hostGroupToHostRow=new Row("STORAGEHOSTGROUPTOHOST");
			hostGroupToHostRow.set("RAID_ID", raidId );
			hostGroupToHostRow.set("HOSTGROUP_ID",hgId);
			hostGroupToHostRow.set("HOST_ID", hostId );
			List<Record> lr=new ArrayList<>();
			Record hostGroupToHostDetails=Record.from(hostGroupToHostRow.getColumns() ,hostGroupToHostRow.getValues() );
			if(recordList.containsKey("STORAGEHOSTGROUPTOHOST"))
				lr= recordList.get("STORAGEHOSTGROUPTOHOST");
			lr.add(hostGroupToHostDetails);
			recordList.put("STORAGEHOSTGROUPTOHOST", lr);
		}
		catch(Exception ex)
		{
			out.throwing(ex);
			exceptionObj.addException((ex instanceof DataAccessException?StorageException.Type.DB:StorageException.Type.Internal ), componentType, ex.getMessage());
		}
	}

	/**
	 * Returns the HOSTGROUP_COMPONENT constant.
	 */
	@Override
	public int getComponentType() 
	{
		return componentType;
	}
	
}
