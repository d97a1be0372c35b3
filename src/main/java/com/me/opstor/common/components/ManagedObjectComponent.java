package com.me.opstor.common.components;

import com.me.opstor.common.generic.mo.ManagedObjectInterface;

/**
 * A collected component that is also a managed object: besides its name and property map it
 * carries what ManagedObjectService needs to create the topology object.
 */
public class ManagedObjectComponent extends ComponentProperty implements ManagedObjectInterface {
    /**
     * The managed object name. The display name and the parent name are optional strings, and no
     * check here requires any of them.
     */
    private String name;
    private String displayName;
    private String parentMOName;
    private String type;
    private String modelId;
    /**
     * container and statusPollEnabled are primitives, so they read false until a setter is called.
     */
    private boolean container;
    private boolean statusPollEnabled;
    /**
     * Defaults are a clear severity (5) and the state used for it (1), as ManagedObjectHelperImpl
     * sets them for a component whose status is not critical.
     */
    private int severity = 5;
    /**
     * Keep this default paired with severity. If only one of the two defaults changes, an unset
     * component reports a state that does not match its severity.
     */
    private int state = 1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getParentMOName() {
        return parentMOName;
    }

    public void setParentMOName(String parentMOName) {
        this.parentMOName = parentMOName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public boolean isContainer() {
        return container;
    }

    public void setContainer(boolean container) {
        this.container = container;
    }

    public boolean isStatusPollEnabled() {
        return statusPollEnabled;
    }

    public void setStatusPollEnabled(boolean statusPollEnabled) {
        this.statusPollEnabled = statusPollEnabled;
    }

    public int getSeverity() {
        return severity;
    }

    /**
     * Any int is stored as given, with no range check against the severity scale.
     */
    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
