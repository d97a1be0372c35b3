// Stand-in for the host's DBServer: its static topodb is the topology store (see TopoDB).
package com.adventnet.nms.topodb;

public class DBServer {

    public static final TopoDB topodb = new TopoDB();
}
