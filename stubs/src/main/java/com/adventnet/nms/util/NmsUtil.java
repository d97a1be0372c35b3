// Stand-in for the host's NmsUtil: the host services (TopoAPI, PollAPI, EventAPI stores), the database
// handle, settings (system properties), texts and the edition and role of this server: a single
// standalone server (role 0, not a probe), no special edition.
package com.adventnet.nms.util;

import java.io.File;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.eventdb.EventDB;
import com.adventnet.nms.poll.PollDB;
import com.adventnet.nms.topodb.DBServer;

public class NmsUtil {

    public static RelationalAPI relapi = RelationalAPI.getInstance();

    public static String AIM_ROOT = new File(PureUtils.rootDir).getAbsolutePath();

    public static boolean isFreeEdition = false;
    public static boolean isMSPEdition = false;
    public static boolean isMSPCentral = false;
    public static boolean isRMMCentral = false;
    public static boolean isRMMEdition = false;
    public static boolean isOPMLiteEdition = false;
    public static boolean isOPMPLUS = false;
    public static boolean isOPMPlusCentral = false;
    public static boolean isOPMStandardEdition = false;

    /** "TopoAPI", "PollAPI" or "EventAPI"; null for any other name. */
    public static Object getAPI(String name) {
        switch (name) {
            case "TopoAPI":
                return DBServer.topodb;
            case "PollAPI":
                return PollDB.INSTANCE;
            case "EventAPI":
                return EventDB.INSTANCE;
            default:
                return null;
        }
    }

    /** Server role: 0 standalone, 1 central, 2 probe. This is a standalone server. */
    public static int getServerRole() {
        return 0;
    }

    /** Probe key of a probe server; this server is none. */
    public static String getProbeKey() {
        return "-1";
    }

    public static long getBatch_StartID() {
        return -1L;
    }

    /** A server setting: the system property of that name. */
    public static String getParameter(String name) {
        return System.getProperty(name);
    }

    /** The display text of an i18n key. No text table ships with the code, so the key is the text. */
    public static String GetString(String key) {
        return key;
    }

    /** Removes terminal escape sequences and characters outside printable ASCII (tab and line ends stay). */
    public static String removeUnwantedChars(String text) {
        if (text == null) {
            return null;
        }
        String s = text.replaceAll("\u001B\\[[0-9;?]*[A-Za-z]", "");
        return s.replaceAll("[^\\x20-\\x7E\\t\\r\\n]", "");
    }
}
