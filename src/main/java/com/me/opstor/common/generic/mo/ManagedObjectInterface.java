/*
 * Read-only view that ManagedObjectService uses to build and register a topology managed object.
 */
package com.me.opstor.common.generic.mo;

public interface ManagedObjectInterface {
    String getName();
    String getDisplayName();
    String getParentMOName();
    boolean isStatusPollEnabled();
    String getType();
    boolean isContainer();
    String getModelId();
    int getSeverity();
    int getState();
}
