// Stand-in for the host's FileConstants (directories under the server home, with a trailing
// separator). The code reads CONF_DIR + ".." + "/metadata/<modelId>.xml", so CONF_DIR is the
// conf/metadata directory and the file resolves to conf/metadata/<modelId>.xml like the other
// metadata files.
package com.adventnet.nms.util;

import java.io.File;

public class FileConstants {

    public static final String CONF_DIR = PureUtils.rootDir + "conf" + File.separator + "metadata" + File.separator;

    public static final String LIB_DIR = PureUtils.rootDir + "lib" + File.separator;

    public static final String ADVENTNETLICENSE_XML = PureUtils.rootDir + "conf" + File.separator + "AdventNetLicense.xml";
}
