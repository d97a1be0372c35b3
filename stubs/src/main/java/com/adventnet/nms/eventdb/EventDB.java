// Stand-in for the host's event store behind EventAPI (and OpManagerServerUtil.generateEvent): each
// event is a row of the Event table, and the Alert table keeps the latest event of each source and
// entity (the code reads both back in SANDBUtil.getOldSeverity); the source object's status follows its alarms.
package com.adventnet.nms.eventdb;

import java.util.Properties;

import standin.HostDB;

public class EventDB implements EventAPI {

    public static final EventDB INSTANCE = new EventDB();

    private EventDB() {
    }

    public void addEvent(InputEvent event) {
        Properties p = event.getProperties();
        String time = p.getProperty("time");
        store(p.getProperty("source"), Integer.parseInt(p.getProperty("severity").trim()), p.getProperty("entity"),
                p.getProperty("category"), p.getProperty("text"), p.getProperty("eventType"), p.getProperty("displayName"),
                time == null ? System.currentTimeMillis() : Long.parseLong(time.trim()));
    }

    public synchronized void store(String source, int severity, String entity, String category, String text,
            String eventType, String displayName, long time) {
        HostDB.update("INSERT INTO Event (SOURCE, ENTITY, SEVERITY, CATEGORY, MESSAGE, EVENTTYPE, DISPLAYNAME, TTIME)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", source, entity, severity, category, text, eventType, displayName, time);
        int updated = HostDB.update("UPDATE Alert SET SEVERITY = ?, CATEGORY = ?, MESSAGE = ?, DISPLAYNAME = ?, MODTIME = ?"
                + " WHERE SOURCE = ? AND ENTITY = ?", severity, category, text, displayName, time, source, entity);
        if (updated == 0) {
            HostDB.update("INSERT INTO Alert (SOURCE, ENTITY, SEVERITY, CATEGORY, MESSAGE, DISPLAYNAME, MODTIME)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", source, entity, severity, category, text, displayName, time);
        }
        // As the host does, the source object's status is its most severe alarm (1 critical ... 5 clear).
        HostDB.update("UPDATE ManagedObject SET STATUS = (SELECT MIN(SEVERITY) FROM Alert WHERE SOURCE = ?) WHERE NAME = ?",
                source, source);
    }
}
