/*
 * Declares the status-polling operations a vendor-specific helper provides: fourteen no-argument
 * update methods with no return value, and seven methods that each map one status string to a
 * severity string.
 */
package com.me.opstor.statuspoll.helper;

/**
 * Interface to get the appropriate object for the specified vendor to get the status of the status of each properties
 */
public interface EMCIsilonStatusPollingHelper {
    public void updateClusterStatsInfo();
    public void updateClusterSnapshotStatsInfo();
    public void updateNodeStatsInfo();
    public void updateDiskStatsInfo();
    public void updateChassisStatus();
    public void updateFanSpeed();
    public void updatePowerSensorValue();
    public void updateTemperatureSensorValue();
    public void updateClusterHealthStatus();
    public void updateNodeHealthStatus();
    public void updateDiskStatus();
    public void updateBatteryStatus();
    public void updateJobStatus();
    public void updateServiceStatus();
    /**
     * Each severity method takes a single status string, whatever its parameter is named, and
     * returns the severity as a string; how null is handled is left to implementations.
     */
    public String getSeverityForClusterHealth(String clusterHealth);
    public String getSeverityForNodeHealth(String clusterHealth);
    public String getSeverityForDisk(String clusterHealth);
    public String getSeverityForBatteryStatus(String clusterHealth);
    public String getSeverityForJobStatus(String clusterHealth);
    public String getSeverityForServiceStatus(String clusterHealth);
    public String getSeverityForChassisStatus(String clusterHealth);
}
