/*
 * Plain string record that links a poll ID and configuration table name to an instance value, its
 * latest value and a display name. toString prints every field on one line.
 */
package com.me.opstor.common.metadata.device;

/**
 * Carries no JAXB annotations, unlike the neighbouring metadata classes. Each field starts as null
 * and is filled through its setter.
 */
public class ConfigProperty {
    private String pollId;
    private String configTableName;
    /**
     * instanceValue and latestValue are separate fields, and neither setter touches the other.
     */
    private String instanceValue;
    private String latestValue;
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLatestValue() {
        return latestValue;
    }

    public void setLatestValue(String latestValue) {
        this.latestValue = latestValue;
    }

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getConfigTableName() {
        return configTableName;
    }

    public void setConfigTableName(String configTableName) {
        this.configTableName = configTableName;
    }

    public String getInstanceValue() {
        return instanceValue;
    }

    public void setInstanceValue(String instanceValue) {
        this.instanceValue = instanceValue;
    }



    /**
     * Fields that are null print as the word null, so a partly filled record still prints without
     * error.
     */
    @Override
    public String toString() {
        return "Configuration Property : " +
                "|| Poll Id :" + pollId +
                " || Configuration Table Name :" + configTableName +
                " || instance Value :" + instanceValue +
                " || Latest Value : " + latestValue +
                " || Display Name :"+displayName;
    }
}
