// Stand-in for the host's probe session to a central server. This server is no probe: not connected.
package com.me.opmanager.extranet.remote.communication.fw.probe;

public class SPPRegionalSession {

    public static boolean centralStatus = false;
}
