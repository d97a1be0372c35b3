// Stand-in for the host's OPMSnmpAPIUtil: one open SNMP session (SNMP library stand-in) per name.
package com.adventnet.me.opmanager.server.snmp;

import java.util.HashMap;
import java.util.Map;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpSession;

/**
 * Caches one opened session per name, also returned by the utility variant; a failed open throws
 * IllegalStateException.
 */
public class OPMSnmpAPIUtil {

    private static final OPMSnmpAPIUtil INSTANCE = new OPMSnmpAPIUtil();

    private final Map<String, SnmpSession> sessions = new HashMap<>();

    public static OPMSnmpAPIUtil getInstance() {
        return INSTANCE;
    }

    public synchronized SnmpSession getSnmpSession(String name) {
        SnmpSession session = sessions.get(name);
        if (session == null) {
            session = new SnmpSession(new SnmpAPI());
            try {
                session.open();
            } catch (SnmpException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
            sessions.put(name, session);
        }
        return session;
    }

    public SnmpSession getSnmpSessionForUtility(String name) {
        return getSnmpSession(name);
    }
}
