package com.me.opstor.framework.db;

import com.adventnet.persistence.Row;
import com.me.opstor.framework.component.StorageStatusSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Per-run cache shared by the components of one StorageObject. It keeps the row id of every
 * component written in this run, keyed by component type and component id, so that children can
 * point at their parent rows.
 */
public class StorageDBCache
{
	//disk properties queued by DiskComponent, written together once all disks are processed
	public ArrayList<Properties> diskList = new ArrayList<Properties>();
	
	//"componentId" or "componentId_subComponentId" -> summary
	public Map<String, StorageStatusSummary> statusSummary = new HashMap<String, StorageStatusSummary>();
	
	//WWN or host name -> row ID
	public Map<String, Object> portWWNIdMap = new HashMap<String, Object>();
	public Map<String, Object> hostWWNIdMap = new HashMap<String, Object>();
	public Map<String, Object> hostNameIdMap = new HashMap<String, Object>();
	
	//host row ID -> parent names already written for it
	public Map<Object, List<String>> hostIdParentNameMap = new HashMap<Object, List<String>>();
	
	//component type -> (component id -> row ID)
	private Map<Integer, Map<String, Object>> typeVsNameIdMap = new HashMap<Integer, Map<String, Object>>();
	
	/**
	 * The inner map is created on first use of a type; registering the same type and id again
	 * replaces the earlier row ID.
	 */
	public void addToTypeVsNameIdMap(int componentType, String id, Object rowId)
	{
		Map<String, Object> idMap = typeVsNameIdMap.get(componentType);
		if(idMap == null)
		{
			idMap = new HashMap<String, Object>();
			typeVsNameIdMap.put(componentType, idMap);
		}
		idMap.put(id, rowId);
	}
	
	/**
	 * Returns the live map, not a copy, so a caller's changes affect later lookups and
	 * registrations.
	 */
	public Map<Integer, Map<String, Object>> getTypeVsNameIdMap()
	{
		return typeVsNameIdMap;
	}
	
	/**
	 * Row ID registered for the component of the given type and id in this run, or -1 when none
	 * is registered (never null, since callers put it into Properties).
	 */
	public Object getStorageComponentDetailID(int componentType, String id)
	{
		Map<String, Object> idMap = typeVsNameIdMap.get(componentType);
		// A registered null row ID counts as unregistered and gives -1.
		if(idMap != null && idMap.get(id) != null)
		{
			return idMap.get(id);
		}
		// -1L is a Long, so a caller comparing the result must compare against a Long, not an
		// Integer.
		return -1L;
	}
	
	/**
	 * Links row to its parent component: PARENTCOMPONENTID gets the parent's component type and
	 * PARENTCOMPONENTDETAILID the parent's row ID. When parentDetailId is null the ID is looked
	 * up from the components registered so far under parentComponentType and parentId.
	 */
	public void setParentComponents(Row row, int parentComponentType, String parentId, Object parentDetailId) throws Exception
	{
		// An explicit parentDetailId wins over the lookup. Otherwise the parent must be registered
		// before its child is written, or the child gets -1.
		if(parentDetailId == null)
		{
			parentDetailId = getStorageComponentDetailID(parentComponentType, parentId);
		}
		row.set("PARENTCOMPONENTID", parentComponentType);
		row.set("PARENTCOMPONENTDETAILID", parentDetailId);
	}
}
