// Stand-in for the host's PureUtils: the server home directory (system property opstor.home, default
// the working directory). Both fields end with a file separator: the code appends "conf" to it
// directly in some places and File.separator + "conf" in others, and both then resolve.
package com.adventnet.nms.util;

import java.io.File;

public class PureUtils {

    public static String rootDir = new File(System.getProperty("opstor.home", System.getProperty("user.dir"))).getAbsolutePath()
            + File.separator;

    public static String usersDir = rootDir;
}
