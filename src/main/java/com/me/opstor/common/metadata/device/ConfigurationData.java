package com.me.opstor.common.metadata.device;

/**
 * The <configurationData> part of a device model; the code reads nothing from it.
 */
public class ConfigurationData {
}
