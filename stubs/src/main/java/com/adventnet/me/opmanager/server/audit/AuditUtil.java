// Stand-in for the host's AuditUtil: audit entries are written to the log.
package com.adventnet.me.opmanager.server.audit;

import com.adventnet.me.opmanager.utils.OpManagerLogger;

public class AuditUtil {

    private static final AuditUtil INSTANCE = new AuditUtil();

    public static AuditUtil getInstance() {
        return INSTANCE;
    }

    public void doAudit(Long operationId, String description, int level, Object details) {
        OpManagerLogger.printLog(1, "[Audit] operation=" + operationId + " level=" + level + " " + description);
    }
}
