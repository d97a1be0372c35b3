// Stand-in for the host's ContainerInterface marker of container topology objects.
package com.adventnet.nms.topodb;

public interface ContainerInterface {
}
