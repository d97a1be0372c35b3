/*
 * Classifies a component into a StorageStatusSummary as online (0), offline (1) or unconfigured
 * (2), and returns that code. One path uses the XML rules of the StorageModel chosen in the
 * constructor, looked up through SANStatus. The other reads a CIM instance's OperationalStatus, or
 * its EnabledState when that is absent. Each counted call increments totalComponent plus at most
 * one state counter.
 */
package com.me.opstor.status;

import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.utils.smi.SMIConnectionObject;

import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;

public class StorageComponentStatus {
	
	private final SANLogger out = new SANLogger(StorageComponentStatus.class.getName());
	
	private StorageModel storageModel = null;
	
	public StorageComponentStatus() {
	}
	
	public StorageComponentStatus(int model) {
		// Null when the model id is not in SANStatus.xml, and the no-argument constructor leaves
		// it null as well.
		storageModel = SANStatus.getInstance().getStorageModel(model);
	}
	
	public int setComponentStatus(StorageStatusSummary statusSummary, String status) {
		return setComponentStatus(statusSummary, status, 0);
	}
	
	// 0 = online, 1 = offline, 2 = unconfigured
	public int setComponentStatus(StorageStatusSummary statusSummary, String status, int defaultStatus) {
		if(storageModel != null && statusSummary != null && status != null) {
			// Matched on the summary's componentId and subComponentId. When no rule matches,
			// defaultStatus is counted directly.
			StorageComponent sc = storageModel.getComponent(statusSummary);
			statusSummary.totalComponent++;
			if(sc == null) {
				switch (defaultStatus) {
					case 0:
						statusSummary.onlineComponent++;
						break;
					case 1:
						statusSummary.offlineComponent++;
						break;
					case 2:
						statusSummary.unconfiguredComponent++;
						break;				
					default:
						break;
				}
				return defaultStatus;
			}
			return sc.setComponentStatus(statusSummary, status, defaultStatus);
		}else {
			// With no model, summary or status, 2 is returned without changing any counter.
			return 2;
		}	
	}
	
	public int setComponentStatus(StorageStatusSummary statusSummary, CIMInstance instance) {
		try {
			SMIConnectionObject sco = new SMIConnectionObject();
			statusSummary.totalComponent++;
			// Only the first OperationalStatus entry is used.
			Vector vec = sco.getVectorValue(instance, "OperationalStatus");
			if(vec != null && vec.size() > 0) {
				return setComponentStatusCount(statusSummary,Integer.parseInt(vec.get(0).toString()));
			}else {
				int enabledState = sco.getCIMPropertyIntValue(instance, "EnabledState");
				// These EnabledState values return 0 without bumping a state counter, although
				// totalComponent has already been incremented.
				if(enabledState == 0 || enabledState >= 11) {
					return 0;
				}
				switch (enabledState) {
					case 2:
					case 7:
					case 8:
					case 9:
					case 10:
						statusSummary.onlineComponent++;
						break;
					case 3:
					case 4:
					case 6:
						statusSummary.offlineComponent++;
						return 1;
					case 1:
					case 5:	
						statusSummary.unconfiguredComponent++;
						return 2;
					default:
						return 0;
				}
				// Reached only from the online cases above.
				return 0;
			}
		}catch (Exception ex) {
			out.throwing(ex);
		}
		return 0;
	}
	
	/**
	 * The listed codes map to online or unconfigured, and any other code counts as offline. For
	 * example, 32770 falls through to the default and returns 1.
	 */
	private int setComponentStatusCount(StorageStatusSummary statSummary, int index) {
		switch (index) {
		case 1:
			case 2:
			case 17:
			case 18:
			case 32769:
			case 32772:
			case 32777:
				   	statSummary.onlineComponent++;
					return 0;
			case 6:
			case 32774:
			case 32775:
			case 32776:	
			case 32768:	
				   	statSummary.unconfiguredComponent++;
					return 2;
			default:
				statSummary.offlineComponent++;
				return 1;
		}	
	}
}
