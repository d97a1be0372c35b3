// Stand-in for the host's topology store (the object behind DBServer.topodb and TopoAPI). Managed
// objects live in the database: the fields that have a column in the ManagedObject table, the object's
// class in ManagedObject.CLASSNAME, all other properties in ManagedObjectProps, and for an
// OpManagerObject a row of the OpManagerObject table (NAME, CATEGORY, IPADDRESS, DNSNAME) that the
// code's SQL joins. A new object is managed, state 1 (what setManageStorageDisks sets for managed
// objects) and status clear (5) unless set. Deleting an object also removes its PolledData (by agent
// name) with their values, and its Alert rows. Locks and check-outs are not modelled: they return the
// stored object.
package com.adventnet.nms.topodb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.store.NmsStorageException;
import standin.HostDB;
import com.adventnet.nms.util.WatchUtil;

public class TopoDB implements TopoAPI {

    /** Property name and ManagedObject column of the fields that have a column. */
    private static final String[][] COLUMNS = {{"name", "NAME"}, {"displayName", "DISPLAYNAME"}, {"status", "STATUS"},
        {"type", "TYPE"}, {"managed", "MANAGED"}, {"state", "STATE"}, {"siteID", "SITEID"}, {"probeID", "PROBEID"},
        {"parentKey", "PARENTKEY"}, {"ownerName", "OWNERNAME"}};

    private static final String TOPO_CLASSES = "('TopoObject', 'SnmpNode', 'Node', 'Network', 'OpManagerObject')";

    TopoDB() {
    }

    /** Site of this server; a single server has none. */
    public long getSiteID() {
        return -1L;
    }

    // ---- TopoAPI ----

    public String addNode(Node node, boolean a, boolean b, boolean c) throws NmsStorageException {
        String ip = node.getIpAddress();
        if (node.getName() == null) {
            node.setName(WatchUtil.getDNSName(ip));
        }
        if (isPresent(node.getName()) || nodeNameByIP(ip) != null) {
            return ip + " already exists in the Database";
        }
        addObject(node);
        return ip + " Successfully Added to Database";
    }

    public synchronized boolean addObject(ManagedObject mo) throws NmsStorageException {
        if (mo.getName() == null || isPresent(mo.getName())) {
            return false;
        }
        try {
            mo.setMoID(HostDB.nextId());
            HostDB.update("INSERT INTO ManagedObject (MOID, CLASSNAME) VALUES (?, ?)", mo.getMoID(), mo.getClass().getSimpleName());
            HostDB.update("INSERT INTO MANAGEDOBJECTID (MOID) VALUES (?)", mo.getMoID());
            write(mo);
            return true;
        } catch (IllegalStateException e) {
            throw new NmsStorageException(e.getMessage());
        }
    }

    public ManagedObject checkOut(String name) throws NmsStorageException {
        return getByName(name);
    }

    public ManagedObject checkOut(String name, int timeout) throws NmsStorageException {
        return getByName(name);
    }

    public synchronized void deleteObject(ManagedObject mo, boolean a, boolean b) throws NmsStorageException {
        try {
            ManagedObject stored = find(mo.getName());
            if (stored != null) {
                long moid = stored.getMoID();
                // As the host does, the object's monitors with their values, and its alarms, go with it.
                for (String data : new String[] {"STATSDATA", "STRINGDATA", "InstanceData"}) {
                    HostDB.update("DELETE FROM " + data + " WHERE POLLID IN (SELECT ID FROM PolledData WHERE AGENT = ?)", stored.getName());
                }
                HostDB.update("DELETE FROM PolledData WHERE AGENT = ?", stored.getName());
                HostDB.update("DELETE FROM Alert WHERE SOURCE = ?", stored.getName());
                HostDB.update("DELETE FROM ManagedObjectProps WHERE MOID = ?", moid);
                HostDB.update("DELETE FROM MANAGEDOBJECTID WHERE MOID = ?", moid);
                HostDB.update("DELETE FROM OpManagerObject WHERE NAME = ?", stored.getName());
                HostDB.update("DELETE FROM ManagedObject WHERE MOID = ?", moid);
            }
        } catch (IllegalStateException e) {
            throw new NmsStorageException(e.getMessage());
        }
    }

    /** Deletes the object and, first, every object below it (by parentKey). */
    public synchronized boolean deleteObjectAndSubElements(String name) throws NmsStorageException {
        ManagedObject mo = getByName(name);
        if (mo == null) {
            return false;
        }
        for (String child : childrenOf(name)) {
            deleteObjectAndSubElements(child);
        }
        deleteObject(mo, true, true);
        return true;
    }

    public ManagedObject getByName(String name) throws NmsStorageException {
        try {
            return find(name);
        } catch (IllegalStateException e) {
            throw new NmsStorageException(e.getMessage());
        }
    }

    public String getNodeNameByIP(String ipAddress) throws NmsStorageException {
        try {
            return nodeNameByIP(ipAddress);
        } catch (IllegalStateException e) {
            throw new NmsStorageException(e.getMessage());
        }
    }

    /** Names of the objects whose properties equal all the given ones (a doubled backslash is one). */
    public Vector getObjectNamesWithProps(Properties match) throws NmsStorageException {
        StringBuilder sql = new StringBuilder("SELECT m.NAME FROM ManagedObject m WHERE 1=1");
        List<Object> args = new ArrayList<>();
        for (Object k : match.keySet()) {
            String key = String.valueOf(k);
            String value = String.valueOf(match.get(k)).replace("\\\\", "\\");
            String column = column(key);
            if (column != null) {
                sql.append(" AND m.").append(column).append(" = ?");
                args.add(value);
            } else {
                sql.append(" AND EXISTS (SELECT 1 FROM ManagedObjectProps p WHERE p.MOID = m.MOID AND p.PROPNAME = ? AND p.PROPVAL = ?)");
                args.add(key);
                args.add(value);
            }
        }
        sql.append(" ORDER BY m.MOID");
        try {
            Vector<String> names = new Vector<>();
            for (Map<String, Object> row : HostDB.query(sql.toString(), args.toArray())) {
                names.add((String) row.get("NAME"));
            }
            return names;
        } catch (IllegalStateException e) {
            throw new NmsStorageException(e.getMessage());
        }
    }

    public boolean isManagedObjectPresent(String name) throws NmsStorageException {
        try {
            return isPresent(name);
        } catch (IllegalStateException e) {
            throw new NmsStorageException(e.getMessage());
        }
    }

    public ManagedObject lock(ManagedObject mo, int a, int b) throws NmsStorageException {
        ManagedObject stored = getByName(mo.getName());
        return stored != null ? stored : mo;
    }

    public synchronized void setManaged(String name, boolean managed) throws NmsStorageException {
        try {
            HostDB.update("UPDATE ManagedObject SET MANAGED = ? WHERE NAME = ?", String.valueOf(managed), name);
        } catch (IllegalStateException e) {
            throw new NmsStorageException(e.getMessage());
        }
    }

    /** Replaces the stored object of the same name by the given one; false if there is none. */
    public synchronized boolean updateObject(ManagedObject mo, boolean a, boolean b) throws NmsStorageException {
        try {
            Object moid = HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = ?", mo.getName());
            if (moid == null) {
                return false;
            }
            mo.setMoID(((Number) moid).longValue());
            HostDB.update("UPDATE ManagedObject SET CLASSNAME = ? WHERE MOID = ?", mo.getClass().getSimpleName(), mo.getMoID());
            write(mo);
            return true;
        } catch (IllegalStateException e) {
            throw new NmsStorageException(e.getMessage());
        }
    }

    // ---- helpers for the other host stand-ins (no checked exceptions) ----

    /** The stored object of this name, or null. */
    public ManagedObject find(String name) {
        return load(HostDB.first("SELECT * FROM ManagedObject WHERE NAME = ?", name));
    }

    /** The stored object of this id, or null. */
    public ManagedObject find(long moid) {
        return load(HostDB.first("SELECT * FROM ManagedObject WHERE MOID = ?", moid));
    }

    /** Writes the fields and properties of an object that is already stored. */
    public synchronized void save(ManagedObject mo) {
        if (mo.getMoID() < 0) {
            throw new IllegalStateException("Not in the topology: " + mo.getName());
        }
        write(mo);
    }

    /** Names of the objects whose parentKey is the given name. */
    public String[] childrenOf(String name) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> row : HostDB.query("SELECT NAME FROM ManagedObject WHERE PARENTKEY = ? ORDER BY MOID", name)) {
            names.add((String) row.get("NAME"));
        }
        return names.toArray(new String[0]);
    }

    /** Name of the topology object (not a component) with this IP address, or null. */
    public String nodeNameByIP(String ipAddress) {
        return (String) HostDB.value("SELECT m.NAME FROM ManagedObject m JOIN ManagedObjectProps p ON p.MOID = m.MOID"
                + " WHERE p.PROPNAME = 'ipAddress' AND p.PROPVAL = ? AND m.CLASSNAME IN " + TOPO_CLASSES + " ORDER BY m.MOID",
                ipAddress);
    }

    private boolean isPresent(String name) {
        return HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = ?", name) != null;
    }

    private static String column(String key) {
        for (String[] c : COLUMNS) {
            if (c[0].equals(key)) {
                return c[1];
            }
        }
        return null;
    }

    private static Object columnValue(ManagedObject mo, String key) {
        switch (key) {
            case "status":
                return mo.getStatus();
            case "managed":
                return String.valueOf(mo.getManaged());
            case "state":
                return mo.intValue(key, 1);
            case "siteID":
            case "probeID":
                return mo.get(key) == null ? null : mo.longValue(key, -1L);
            default:
                return mo.get(key);
        }
    }

    private void write(ManagedObject mo) {
        long moid = mo.getMoID();
        StringBuilder sql = new StringBuilder("UPDATE ManagedObject SET ");
        Object[] args = new Object[COLUMNS.length + 1];
        for (int i = 0; i < COLUMNS.length; i++) {
            sql.append(i > 0 ? ", " : "").append(COLUMNS[i][1]).append(" = ?");
            args[i] = columnValue(mo, COLUMNS[i][0]);
        }
        sql.append(" WHERE MOID = ?");
        args[COLUMNS.length] = moid;
        HostDB.update(sql.toString(), args);
        HostDB.update("DELETE FROM ManagedObjectProps WHERE MOID = ?", moid);
        for (String key : mo.props.stringPropertyNames()) {
            if (column(key) == null && !key.equals("moid")) {
                HostDB.update("INSERT INTO ManagedObjectProps (MOID, PROPNAME, PROPVAL) VALUES (?, ?, ?)", moid, key, mo.get(key));
            }
        }
        if (mo instanceof OpManagerObject) {
            OpManagerObject opm = (OpManagerObject) mo;
            HostDB.update("MERGE INTO OpManagerObject (NAME, CATEGORY, IPADDRESS, DNSNAME) KEY (NAME) VALUES (?, ?, ?, ?)",
                    opm.getName(), opm.getCategory(), opm.getIpAddress(), opm.getUserProperty("dnsName"));
        }
    }

    private ManagedObject load(Map<String, Object> row) {
        if (row == null) {
            return null;
        }
        ManagedObject mo = newObject((String) row.get("CLASSNAME"));
        mo.props.clear();
        for (String[] c : COLUMNS) {
            mo.put(c[0], row.get(c[1]));
        }
        mo.setMoID(((Number) row.get("MOID")).longValue());
        for (Map<String, Object> p : HostDB.query("SELECT PROPNAME, PROPVAL FROM ManagedObjectProps WHERE MOID = ?", mo.getMoID())) {
            mo.put((String) p.get("PROPNAME"), p.get("PROPVAL"));
        }
        return mo;
    }

    private static ManagedObject newObject(String className) {
        if (className == null) {
            return new ManagedObject();
        }
        switch (className) {
            case "TopoObject":
                return new TopoObject();
            case "SnmpNode":
                return new SnmpNode();
            case "Node":
                return new Node(null, null);
            case "Network":
                return new Network();
            case "OpManagerObject":
                return new OpManagerObject();
            default:
                // A plain ManagedObject (a component: controller, port, disk) comes back as a
                // TopoObject, as the code casts it to read the component's address.
                return new TopoObject();
        }
    }
}
