// Stand-in for the host database's delete cascade from MANAGEDOBJECTID: when a managed object's id is
// removed (the topology deletes the object; SANUtil.deleteStorageStaleInfo removes the ids of stale
// SanManagedObject rows), the rows that refer to that object by its id go with it. A row refers to the
// object through one of the id columns below; ids come from one sequence, so the value names the object.
// An H2 trigger, created at the end of conf/host-schema.sql.
package standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.h2.api.Trigger;

public class MoIdCascade implements Trigger {

    private static final String COLUMNS = "('MOID', 'DEVICE_ID', 'RAID_ID', 'DISK_ID', 'ELEMENTID', 'LIBRARY_ID', 'SWITCH_ID', 'PORT_ID', 'CONTROLLER_ID', 'POOL_MOID', 'VOLUME_MOID')";

    @Override
    public void fire(Connection con, Object[] oldRow, Object[] newRow) throws SQLException {
        if (oldRow == null || oldRow[0] == null) {
            return;
        }
        // Looked up on each delete, so tables and columns added after the trigger are included.
        List<String> statements = new ArrayList<>();
        try (PreparedStatement ps = con.prepareStatement("SELECT c.TABLE_NAME, c.COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS c"
                + " JOIN INFORMATION_SCHEMA.TABLES t ON t.TABLE_SCHEMA = c.TABLE_SCHEMA AND t.TABLE_NAME = c.TABLE_NAME"
                + " WHERE c.TABLE_SCHEMA = 'PUBLIC' AND t.TABLE_TYPE = 'BASE TABLE' AND c.TABLE_NAME <> 'MANAGEDOBJECTID'"
                + " AND c.DATA_TYPE IN ('BIGINT', 'INTEGER') AND c.COLUMN_NAME IN " + COLUMNS);
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                statements.add("DELETE FROM \"" + rs.getString(1) + "\" WHERE \"" + rs.getString(2) + "\" = ?");
            }
        }
        for (String sql : statements) {
            try (PreparedStatement ps = con.prepareStatement(sql)) {
                ps.setObject(1, oldRow[0]);
                ps.executeUpdate();
            }
        }
    }
}
