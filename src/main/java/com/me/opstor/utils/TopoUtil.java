/*
 * Deletes topology objects through the TopoAPI fetched from NmsUtil, choosing between two
 * strategies. deleteObject asks isSANDelete whether the database is one of three named engines and
 * the object is a container that is not a Network. If so, invokeRecursiveDelete finds children by
 * their parentKey property and deletes them depth-first before the parent; otherwise
 * deleteObjectAndSubElements removes the object. Failures are logged and reported as false rather
 * than thrown.
 */
package com.me.opstor.utils;

import com.adventnet.nms.topodb.ContainerInterface;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.me.opstor.common.SANLogger;

import java.util.Properties;
import java.util.Vector;

public class TopoUtil {
	
	 /**
     * Logger for this class.
     */
    public static SANLogger out = new SANLogger(TopoUtil.class.getName());
	
	/**
	 * Returns true when the object should be deleted recursively: the database
	 * is mysql, postgresql or mssql and the object is a container that is not a Network.
	 */
	public static boolean isSANDelete(String objName) {
		try {
			TopoAPI topoAPI = (TopoAPI) NmsUtil.getAPI("TopoAPI");
			if (topoAPI == null) {
				return false;
			}
			out.finest("isSANDelete() check for database : "+PureServerUtils.getDatabaseName().toLowerCase());
			String database = PureServerUtils.getDatabaseName().toLowerCase();
			// The name is lower-cased first, so "MySQL" and "mysql" both match.
			if (database != null && (database.equals("mysql") || database.equals("postgresql") || database.equals("mssql"))) {
				ManagedObject mo = topoAPI.getByName(objName);				

				if (mo instanceof Network){
					return false;
				}
				// A container is recognised either by its own flag or by implementing
				// ContainerInterface; an object that is neither falls through to false.
				if(mo.getIsContainer() || mo instanceof ContainerInterface){
					return true;					
				}
			}			
		}
		catch (Exception ee) {
			out.warning("Error while checking MySql Delete: "+objName +" : "+ee.getMessage());
			out.throwing("Error while checking MySql Delete: ", ee.getMessage(), ee);
			return false;
		}
		return false;
	}
	
	public static void invokeRecursiveDelete(TopoAPI topoAPI, ManagedObject mo){
		try {
			Properties prop = new Properties();
			// backslashes in the name are doubled for the parentKey lookup
			prop.put("parentKey", mo.getName().replaceAll("\\\\", "\\\\\\\\"));

			Vector objList = topoAPI.getObjectNamesWithProps(prop);
			int size = objList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					String moName = (String) objList.get(i);
					ManagedObject moChild = topoAPI.getByName(moName);
					if(moChild != null){
						// Each child's call catches its own failure, so a child that cannot be
						// deleted is only logged, and deletion of the parent is still attempted.
						invokeRecursiveDelete(topoAPI, moChild);
					}
				}
			}
			out.finest("Deleting the " + mo.getName() + " object from database.");
			mo = topoAPI.lock(mo, 3, 10);
			// Deletes the object returned by lock, not the reference passed in.
			topoAPI.deleteObject(mo, true, true);
		} catch (Exception ee) {
			if (mo.getName() != null) {
				out.warning(" Error while Recursive Delete ==="+mo.getName());
			}
			out.throwing("Error while invoking invokeRecursiveDelete: ", ee.getMessage(), ee);
		}
	}
	
	public static boolean deleteObject(String deviceKey) {
		boolean flag = false;
		
		TopoAPI topoAPI = ((TopoAPI) NmsUtil.getAPI("TopoAPI"));
		if (topoAPI == null) {
			return false;
		}
		try {
			if (isSANDelete(deviceKey)) {
				ManagedObject mObj = topoAPI.getByName(deviceKey);
				if (mObj != null) {
					invokeRecursiveDelete(topoAPI, mObj);
					// Set to true once the walk returns, because invokeRecursiveDelete reports
					// problems only through the log.
					flag = true;
				}
			} else {
				flag = topoAPI.deleteObjectAndSubElements(deviceKey);
			}
		} 
		catch (Exception delExp) {
			out.throwing(delExp);
			flag = false;
		}
		return flag;
	}
	

}
