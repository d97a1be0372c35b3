/*
 * Declares two ways to create managed objects: a full metadata walk that reports success, and
 * creation from a caller-supplied component list under one metadata node.
 */
package com.me.opstor.common.mo.helper;

import com.adventnet.persistence.DataObject;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.metadata.mo.ManagedObject;

import java.util.List;
import java.util.Map;

public interface ManagedObjectHelper {

	public boolean createAllManagedObject(DataObject dataObject);

	public void createMOByConfig(DataObject dataObject,
			ManagedObject managedObject,
			List<ComponentModel> componetModelList,
			Map<String, Object> parentChildMap);

}
