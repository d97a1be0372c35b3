/*
 * Contract for modellers that model a device from its object properties and report an error text.
 */
package com.me.opstor.modelling;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public interface SANDeviceModeller {

    public String getErrorMessage();

    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception);
}
