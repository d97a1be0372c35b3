/*
 * Contract for device-specific pollers loaded by class name: getData collects objects for a batch,
 * and closeConnection is called afterwards even if getData throws.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public interface StorageApiPollerInterface {

	public List<StorageDataCollectionObject>  getData(Vector pdatas,StorageInstanceBuilder builder,StorageException exception,StorageAPIUtil storageAPIUtil);
	
	public void closeConnection();
}
