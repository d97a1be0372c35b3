/*
 * Models a Huawei cluster through HuaweiClusterAdapter. modelData runs modelRaid and returns true
 * only if no exception escapes. Every failure is caught in one handler and adds a fixed message to
 * errorMsg, which getErrorMessage returns.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HuaweiClusterAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class HuaweiClusterApiModeller implements SANDeviceModeller{
    private static SANLogger out = new SANLogger(HuaweiClusterApiModeller.class.getName());
    private String errorMsg = "";
    
    public boolean modelData(Properties properties, TopoAPI _topoAPI, StorageException se){
        boolean discovered = false;
        out.info("Inside modelData()");
        try{
            StorageAdapter api = new HuaweiClusterAdapter(properties, se);
            api.modelRaid();
            // Set only after modelRaid returns normally.
            discovered = true;
        }catch (Exception e) {
            // Appends the same fixed text without the exception details, so repeated failures on
            // one instance repeat the text.
            errorMsg = errorMsg + "Problem while Modelling HuaweiCluster "; 
            out.throwing(e);
        }
        out.info(" Modelling process completed : "+discovered);
        return discovered;
    }
    
    public String getErrorMessage(){
        return errorMsg;
    }
}
