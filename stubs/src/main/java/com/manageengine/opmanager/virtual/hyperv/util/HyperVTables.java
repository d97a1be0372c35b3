// Stand-in for the host's HyperVTables: names of the host's Hyper-V tables.
package com.manageengine.opmanager.virtual.hyperv.util;

public enum HyperVTables {
    HYPERVHOSTPROPS, HYPERVENTITYMOMAP, HYPERVVMPROPS, HYPERVHOSTDISKPROPS;

    public String NAME() {
        return name();
    }
}
