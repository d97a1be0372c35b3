package com.adventnet.ds.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/** The query-translation rules of the persistence stand-ins, on an in-memory H2 database. */
class QueryTranslationTest {

    @BeforeAll
    static void database() throws Exception {
        System.setProperty("opstor.db.url", "jdbc:h2:mem:querytest;DB_CLOSE_DELAY=-1");
        try (Connection con = RelationalAPI.getInstance().getConnection(); Statement st = con.createStatement()) {
            st.execute("INSERT INTO ManagedObject (MOID, NAME, DISPLAYNAME, TYPE, MANAGED, STATE, PARENTKEY) VALUES"
                    + " (9001, 'lib_1', 'Lib One', 'TapeLibrary', 'true', 1, NULL),"
                    + " (9002, 'libX1', 'Lib Two', 'TapeLibrary', 'false', 5, NULL),"
                    + " (9003, 'disk1', 'Disk', 'DISK', 'true', 1, 'lib_1'),"
                    + " (9004, 'disk2', 'Disk', 'DISK', 'true', 1, 'lib_1')");
            st.execute("INSERT INTO SanManagedObject (DEVICE_ID, NAME) VALUES (9001, 'lib_1'), (9002, 'libX1')");
            st.execute("INSERT INTO TapeLibrary (DEVICE_ID, NO_OF_DRIVES) VALUES (9001, 4)");
        }
    }

    private static List<List<Object>> rows(SelectQuery q) throws Exception {
        List<List<Object>> out = new ArrayList<>();
        try (Connection con = RelationalAPI.getInstance().getConnection()) {
            DataSet ds = RelationalAPI.getInstance().executeQuery(q, con);
            try {
                while (ds.next()) {
                    List<Object> line = new ArrayList<>();
                    for (int i = 1; i <= q.getSelectColumns().size(); i++) {
                        line.add(ds.getValue(i));
                    }
                    out.add(line);
                }
            } finally {
                ds.close();
            }
        }
        return out;
    }

    private static SelectQuery names(Criteria c) {
        SelectQuery q = new SelectQueryImpl(new Table("ManagedObject"));
        q.addSelectColumn(new Column("ManagedObject", "NAME"));
        q.setCriteria(c);
        q.addSortColumn(new SortColumn("ManagedObject", "NAME", true));
        return q;
    }

    @Test
    void joins() throws Exception {
        // Inner join chained over three tables, on column pairs.
        SelectQuery q = new SelectQueryImpl(new Table("ManagedObject"));
        q.addSelectColumn(new Column("ManagedObject", "NAME"));
        q.addSelectColumn(new Column("TapeLibrary", "NO_OF_DRIVES"));
        q.addJoin(new Join("ManagedObject", "SanManagedObject", new String[] {"MOID"}, new String[] {"DEVICE_ID"}, Join.INNER_JOIN));
        q.addJoin(new Join(new Table("SanManagedObject"), new Table("TapeLibrary "), new String[] {"DEVICE_ID"}, new String[] {"DEVICE_ID"}, 2));
        assertEquals(Arrays.asList(Arrays.asList((Object) "lib_1", 4)), rows(q));

        // Left outer join (type 1) on a Column = Column criteria keeps the row without a match.
        q = new SelectQueryImpl(new Table("SanManagedObject"));
        q.addSelectColumn(new Column("SanManagedObject", "NAME"));
        q.addSelectColumn(new Column("TapeLibrary", "NO_OF_DRIVES"));
        q.addJoin(new Join("SanManagedObject", "TapeLibrary",
                new Criteria(new Column("SanManagedObject", "DEVICE_ID"), new Column("TapeLibrary", "DEVICE_ID"), 0), 1));
        q.addSortColumn(new SortColumn(new Column("SanManagedObject", "NAME"), true));
        assertEquals(Arrays.asList(Arrays.asList((Object) "libX1", null), Arrays.asList((Object) "lib_1", 4)), rows(q));

        // DataAccess.get of a joined query keeps the rows of each table and which rows belong together.
        q.addSelectColumn(new Column("SanManagedObject", "*"));
        q.addSelectColumn(new Column("TapeLibrary", "*"));
        DataObject dobj = DataAccess.get(q);
        Iterator<Row> it = dobj.getRows("SanManagedObject");
        Row libX1 = it.next();
        Row lib1 = it.next();
        assertEquals(Long.valueOf(9001), lib1.get("DEVICE_ID"));
        assertEquals(Integer.valueOf(4), dobj.getRow("TapeLibrary", lib1).get("NO_OF_DRIVES"));
        assertNull(dobj.getRow("TapeLibrary", libX1));
        assertSame(lib1, dobj.getRow("SanManagedObject", dobj.getRow("TapeLibrary")));
    }

    @Test
    void criteria() throws Exception {
        Column name = new Column("ManagedObject", "NAME");
        assertEquals(0, rows(names(new Criteria(name, "LIB_1", 0))).size());
        assertEquals(1, rows(names(new Criteria(name, "LIB_1", 0, false))).size());
        // '*' is the wildcard; '_' is a plain character.
        assertEquals(1, rows(names(new Criteria(name, "lib_*", 2))).size());
        assertEquals(2, rows(names(new Criteria(name, "LIB*", QueryConstants.LIKE, false))).size());
        assertEquals(3, rows(names(new Criteria(name, "lib_1", 1))).size());
        Column moid = new Column("ManagedObject", "MOID");
        assertEquals(2, rows(names(new Criteria(moid, new Long[] {9001L, 9003L, 1L}, 8))).size());
        assertEquals(2, rows(names(new Criteria(moid, Arrays.asList(9001L, 9002L), QueryConstants.IN))).size());
        assertEquals(3, rows(names(new Criteria(moid, new int[] {9004}, 9))).size());
        assertEquals(2, rows(names(new Criteria(moid, 9003L, QueryConstants.GREATER_EQUAL))).size());
        assertEquals(1, rows(names(new Criteria(moid, 9002, QueryConstants.LESS_THAN))).size());
        // and/or, with and() also combining into its receiver.
        Criteria c = new Criteria(new Column("ManagedObject", "TYPE"), "DISK", 0);
        c.and(new Criteria(name, "disk2", 0));
        assertEquals(1, rows(names(c)).size());
        Criteria managed = new Criteria(new Column("ManagedObject", "MANAGED"), true, 0, true);
        Criteria unmanaged5 = new Criteria(new Column("ManagedObject", "MANAGED"), false, 0, true)
                .and(new Criteria(new Column("ManagedObject", "STATE"), 5, 0, true));
        assertEquals(4, rows(names(managed.or(unmanaged5))).size());
        // Sub-queries: NOT IN and = (SELECT ..).
        SelectQuery sub = new SelectQueryImpl(new Table("SanManagedObject"));
        sub.addSelectColumn(new Column("SanManagedObject", "NAME"));
        assertEquals(Arrays.asList(Arrays.asList((Object) "disk1"), Arrays.asList((Object) "disk2")),
                rows(names(new Criteria(name, new DerivedColumn("NAME", sub), 9))));
        SelectQuery one = new SelectQueryImpl(new Table("TapeLibrary"));
        one.addSelectColumn(new Column("TapeLibrary", "DEVICE_ID"));
        assertEquals(1, rows(names(new Criteria(moid, new DerivedColumn("DEVICE_ID", one), 0))).size());
        // Count with alias, group by and range.
        SelectQuery q = new SelectQueryImpl(new Table("ManagedObject"));
        Column count = new Column("ManagedObject", "NAME").count();
        count.setColumnAlias("DiskCount");
        q.addSelectColumn(count);
        q.addSelectColumn(new Column("ManagedObject", "PARENTKEY"));
        q.setCriteria(new Criteria(new Column("ManagedObject", "TYPE"), "DISK", 0));
        q.setGroupByClause(new GroupByClause(Arrays.asList(new Column("ManagedObject", "PARENTKEY"))));
        try (Connection con = RelationalAPI.getInstance().getConnection()) {
            DataSet ds = RelationalAPI.getInstance().executeQuery(q, con);
            assertTrue(ds.next());
            assertEquals(Long.valueOf(2), ds.getAsLong("DiskCount"));
            assertEquals(Integer.valueOf(2), ds.getValue(1));
            assertEquals("lib_1", ds.getAsString("PARENTKEY"));
            ds.close();
        }
        SelectQuery paged = names(null);
        paged.setRange(new Range(2, 2));
        assertEquals(Arrays.asList(Arrays.asList((Object) "disk2"), Arrays.asList((Object) "libX1")), rows(paged));
    }

    @Test
    void updateAndDelete() throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        for (int i = 1; i <= 3; i++) {
            Row row = new Row("UMDSTORAGEDATA");
            row.set("MOID", 9100L);
            row.set("NAME", "t" + i);
            row.set("COUNT", (long) i);
            dobj.addRow(row);
        }
        DataAccess.add(dobj);
        Criteria byMo = new Criteria(new Column("UMDSTORAGEDATA", "MOID"), 9100L, 0);

        // A changed row of an added data object is updated by DataAccess.update.
        Row t1 = dobj.getRows("UMDSTORAGEDATA", new Criteria(new Column("UMDSTORAGEDATA", "NAME"), "T1", 0, false)).next();
        t1.set("COUNT", 10L);
        DataAccess.update(dobj);
        // A row read from the database and taken in with updateBlindly is written too.
        DataObject read = DataAccess.get("UMDSTORAGEDATA", byMo.and(new Column("UMDSTORAGEDATA", "NAME"), "t2", 0));
        Row t2 = read.getFirstRow("UMDSTORAGEDATA");
        t2.set("COUNT", 20L);
        assertEquals(Long.valueOf(2), t2.getOriginalValue("COUNT"));
        DataObject other = DataAccess.constructDataObject();
        other.updateBlindly(t2);
        DataAccess.update(other);

        UpdateQuery uq = new UpdateQueryImpl("UMDSTORAGEDATA");
        uq.setUpdateColumn("COUNT", 30);
        uq.setCriteria(new Criteria(new Column("UMDSTORAGEDATA", "NAME"), "t3", 0));
        DataAccess.update(uq);

        DataObject all = DataAccess.get("UMDSTORAGEDATA", new Criteria(new Column("UMDSTORAGEDATA", "MOID"), 9100L, 0));
        List<Object> counts = new ArrayList<>();
        for (Iterator<Row> it = all.getRows("UMDSTORAGEDATA"); it.hasNext();) {
            counts.add(it.next().get("COUNT"));
        }
        assertEquals(Arrays.asList((Object) 10L, 20L, 30L), counts);

        DataAccess.delete(new Criteria(new Column("UMDSTORAGEDATA", "NAME"), "t*", 2).and(
                new Column("UMDSTORAGEDATA", "COUNT"), 20L, QueryConstants.GREATER_EQUAL));
        assertEquals(1, DataAccess.get("UMDSTORAGEDATA", new Criteria(new Column("UMDSTORAGEDATA", "MOID"), 9100L, 0)).size("UMDSTORAGEDATA"));
        DataAccess.delete("UMDSTORAGEDATA", null);
        assertTrue(DataAccess.get("UMDSTORAGEDATA", null).isEmpty());
    }

    @Test
    void addThenReadBackWithId() throws Exception {
        Row node = new Row("STORAGENODEDETAILS");
        Object id = node.get("ID");
        assertTrue(id instanceof Long);
        node.set("RAID_ID", 9001L);
        node.set("NODE_NAME", "node-a");
        node.set("NO_OF_DRIVES", 12);
        Row link = new Row("SanLink ");
        assertNotNull(link.get("LINK_ID"));
        assertFalse(id.equals(link.get("LINK_ID")));
        link.set("SOURCE", "wwn1");
        link.set("DESTINATION", "wwn2");
        DataObject dobj = DataAccess.constructDataObject();
        dobj.addRow(node);
        dobj.addRow(link);
        DataAccess.add(dobj);
        DataAccess.add(dobj);

        DataObject read = DataAccess.get("STORAGENODEDETAILS", new Criteria(new Column("STORAGENODEDETAILS", "ID"), id, 0));
        assertEquals(1, read.size("STORAGENODEDETAILS"));
        assertEquals("node-a", read.getFirstValue("STORAGENODEDETAILS", "NODE_NAME"));
        assertEquals(Integer.valueOf(12), read.getFirstRow("STORAGENODEDETAILS").get("no_of_drives"));
        assertEquals(link.get("LINK_ID"), DataAccess.get("SanLink", new Criteria(new Column("SanLink", "SOURCE"), "wwn1", 0))
                .getFirstValue("SanLink", "LINK_ID"));
    }
}
