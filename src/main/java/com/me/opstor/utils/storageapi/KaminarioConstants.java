/*
 * Holds tables that map monitor names to the API field names they read, plus a small hardware
 * record type that is created through an instance of this class.
 */
package com.me.opstor.utils.storageapi;

import java.util.HashMap;
import java.util.Map;

//List of constants used by Kaminario API
public class KaminarioConstants {

	/**
	 * Not final and starts empty; nothing in this class fills it.
	 */
	public static Map<String, String> retentionType = new HashMap<>();

	// List of performance metrics
	public static final Map<String, String> VOLUMESTATMONITORS = new HashMap<>();
	static {
		VOLUMESTATMONITORS.put("VOLUME_AVG_IOPS", "iops_avg");
		VOLUMESTATMONITORS.put("VOLUME_MAX_IOPS", "iops_max");
		VOLUMESTATMONITORS.put("VOLUMELATENCY_IN", "latency_inner");
		VOLUMESTATMONITORS.put("VOLUMELATENCY_OUT", "latency_outer");
		VOLUMESTATMONITORS.put("Volume_Throughput", "throughput_avg");
		VOLUMESTATMONITORS.put("Volume_Throughput_Max", "throughput_max");
	}

	/**
	 * Uses the same field names as VOLUMESTATMONITORS under system-level monitor names; for
	 * example, "Storage Throughput" and "VOLUME_AVG_IOPS" both read "iops_avg".
	 */
	public static final Map<String, String> SYSTEMSTATMONITORS = new HashMap<>();
	static {
		SYSTEMSTATMONITORS.put("Storage Throughput", "iops_avg");
		SYSTEMSTATMONITORS.put("RAID_MAX_IOPS", "iops_max");
		SYSTEMSTATMONITORS.put("RAID_LATENCY_IN", "latency_inner");
		SYSTEMSTATMONITORS.put("RAID_LATENCY_OUT", "latency_outer");
		SYSTEMSTATMONITORS.put("RAID__AVG_Throughput", "throughput_avg");
		SYSTEMSTATMONITORS.put("RAID_Throughput_Max", "throughput_max");
	}

	public Map<String, KaminarioHardwareObject> hardwaredetails = new HashMap<>();

	 //Hardware details

    public class KaminarioHardwareObject {
        public String id;  // unique identifier
        public String real_value;
        public String severity;
        public String status;
        public String status_msg;
        public String name;
    }

    /**
     * KaminarioHardwareObject is an inner, non-static class, so each instance needs an enclosing
     * KaminarioConstants, and this method supplies the current object as that enclosure.
     */
    public KaminarioHardwareObject gethwObject() {
        return new KaminarioHardwareObject();
    }
    


}
