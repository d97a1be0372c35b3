/*
 * Device poller that connects through UnisphereSymmetrixUtil and returns its performance monitors
 * for the batch.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.UnisphereSymmetrixUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class UnisphereSMIPoller implements StorageApiPollerInterface{

	private UnisphereSymmetrixUtil usu;
	private SANLogger out=new SANLogger(UnisphereSymmetrixUtil.class.getName());
	
	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas,StorageInstanceBuilder builder,StorageException exception,StorageAPIUtil storageAPIUtil) {
		// Returns null when the connection test fails or any exception is thrown, and that
		// exception is only logged here.
		try{
			usu=new UnisphereSymmetrixUtil(builder,exception);
			if(usu.testConnection()){
				return usu.getPerformanceMonitors(pdatas);
			}
			else{
				return null;
			}
		}
		catch(Exception ex){
			out.throwing(ex);
		}
		return null;
		
	}
	
	@Override
	public void closeConnection(){
		// usu is still null if getData never ran, so there is nothing to close.
		if(usu!=null){
			usu.closeConnection();
		}
	}
}
