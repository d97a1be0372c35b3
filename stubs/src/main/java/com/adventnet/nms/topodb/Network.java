// Stand-in for the host's Network topology object (the code only tests instanceof on it).
package com.adventnet.nms.topodb;

public class Network extends TopoObject {

    public Network() {
    }
}
