/*
 * Models Huawei storage through HuaweiStorageAdapter. modelData runs modelRaid and returns true
 * only if no exception escapes. Every failure is caught in one handler and adds a fixed message to
 * errorMsg, which getErrorMessage returns.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HuaweiStorageAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class HuaweiStorageApiModeller  implements SANDeviceModeller{
    private static SANLogger out = new SANLogger(HuaweiStorageApiModeller.class.getName());
    private String errorMsg = "";
    
    public boolean modelData(Properties properties, TopoAPI _topoAPI, StorageException se){
        boolean discovered = false;
        out.info("Inside modelData()");
        try{
            StorageAdapter api = new HuaweiStorageAdapter(properties, se);
            api.modelRaid();
            // Set only after modelRaid returns normally.
            discovered = true;
            
        }catch (Exception e) {
            // Appends fixed text without the exception details, so repeated failures on one
            // instance repeat the text.
            errorMsg = errorMsg + "Problem while Modelling HuaweiStorage "; 
            out.throwing(e);
        }
        out.info(" Modelling process completed : "+discovered);
        return discovered;
    }
    
    public String getErrorMessage(){
        return errorMsg;
    }
}
