/*
 * Holds one graph's collected values as a list of maps, each with InstanceName and InstanceValue
 * entries, plus flags for numeric, byte and absolute-value handling.
 */
package com.me.opstor.utils.storageapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageDataCollectionObject {

	public boolean isNumeric=true;
	public String graphName=null;
	public boolean isBytes;
	private List<Map> data;
	public Boolean isSaveAbsolutes;
	
	public StorageDataCollectionObject(String graphName){
		this.graphName=graphName;
	}
	
	public StorageDataCollectionObject(String graphName,boolean isNumeric){
		this.graphName=graphName;
		this.isNumeric=isNumeric;
	}
	
	/**
	 * The list is created on the first add, so getDataList returns null until then; adding ("a",
	 * 5) then ("b", 7) gives two maps in that order.
	 */
	public void addMapToList(String instanceName,Object instanceValue){
		if(data==null){
			data=new ArrayList<Map>();
		}
		Map dataMap=new HashMap();
		dataMap.put("InstanceName", instanceName);
		dataMap.put("InstanceValue",instanceValue);
		data.add(dataMap);
	}
	
	/**
	 * Each entry becomes one instance map, and a null or empty map adds nothing.
	 */
	public void addMapToList(Map<String,String> map){
		if(map != null && !map.isEmpty()){
			for(String name : map.keySet()){
				addMapToList(name,map.get(name));
			}
		}
	}
	
	public List<Map> getDataList(){
		return this.data;
	}
	
	public boolean isDataEmpty(){
		return data==null || data.isEmpty();
	}

	public void setSaveAbsolutes(Boolean isSaveAbsolutes) {
		this.isSaveAbsolutes = isSaveAbsolutes;
	}
	
}
