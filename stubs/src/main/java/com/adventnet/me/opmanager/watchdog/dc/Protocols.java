// Stand-in for the host's data-collection protocol names of the watchdog.
package com.adventnet.me.opmanager.watchdog.dc;

public enum Protocols {
    SNMP, SMI, CLI, STORAGEAPI, NETAPPAPI
}
