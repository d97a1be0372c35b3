package com.me.opstor.common.metadata.device;

/**
 * The <eventConfig> part of a property; the code reads nothing from it.
 */
public class EventConfig {
}
