/*
 * Contract for a device probe: discover reports success and getErrorMsg supplies the failure text.
 */
package com.me.opstor.discovery;

import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public interface SANDiscoveryInterface {
	public String getErrorMsg();

       public boolean discover(Properties moProps, StorageException warning);
}
