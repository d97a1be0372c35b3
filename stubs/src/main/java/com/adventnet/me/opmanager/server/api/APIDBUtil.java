// Stand-in for the host's APIDBUtil: database lookups for the REST API (device types, credentials by
// name or by device, the graphs polled for an agent) and running a statement.
package com.adventnet.me.opmanager.server.api;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import standin.HostDB;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

public class APIDBUtil {

    private static final APIDBUtil INSTANCE = new APIDBUtil();

    public static APIDBUtil getInstance() {
        return INSTANCE;
    }

    /** The DevicePackage row of a device type (empty when the type is unknown). */
    public DataObject getDeviceTypeDO(String deviceType) throws DataAccessException {
        return DataAccess.get("DevicePackage", new Criteria(new Column("DevicePackage", "DEVICETYPE"), deviceType, QueryConstants.EQUAL));
    }

    /** name and type of a credential (empty when unknown). */
    public Properties getCredentialDetails(String credentialName) {
        Properties p = new Properties();
        Map<String, Object> row = HostDB.first("SELECT CREDENTIALNAME, TYPE FROM CredentialManager WHERE CREDENTIALNAME = ?", credentialName);
        if (row != null) {
            p.setProperty("name", String.valueOf(row.get("CREDENTIALNAME")));
            if (row.get("TYPE") != null) {
                p.setProperty("type", String.valueOf(row.get("TYPE")));
            }
        }
        return p;
    }

    /** GRAPHID (Long) to graph name of the graphs that have a PolledData of the agent. */
    public Properties getGraphIDSAssociatedWithAgent(String agent) {
        Properties p = new Properties();
        for (Map<String, Object> row : HostDB.query("SELECT DISTINCT g.GRAPHID, g.GRAPHNAME FROM PolledData pd"
                + " JOIN GRAPHDETAILS g ON g.GRAPHNAME = pd.NAME WHERE pd.AGENT = ? AND g.GRAPHID IS NOT NULL", agent)) {
            p.put(((Number) row.get("GRAPHID")).longValue(), String.valueOf(row.get("GRAPHNAME")));
        }
        return p;
    }

    public String getSMICredentialName(Long moid) {
        return credentialName("SANSMICredentialMap", moid);
    }

    public String getStorageCLICredentialName(Long moid) {
        return credentialName("SANCLICredentialMap", moid);
    }

    public String getStorageAPICredentialName(Long moid) {
        return credentialName("SANStorageAPICredentialMap", moid);
    }

    public String getNetAppAPICredentialName(Long moid) {
        return credentialName("SANNetAppAPICredentialMap", moid);
    }

    public String getSnmpCredentialName(Long moid, String mapTable) {
        return credentialName(mapTable, moid);
    }

    private static String credentialName(String mapTable, long moid) {
        List<Long> ids = CredentialsUtil.mappedIds(mapTable, moid);
        return ids.isEmpty() ? null
                : (String) HostDB.value("SELECT CREDENTIALNAME FROM CredentialManager WHERE CREDENTIALID = ?", ids.get(0));
    }

    public ResultSet getResultSet(PreparedStatement statement) throws SQLException {
        return statement.executeQuery();
    }

    /** Runs the SQL on the shared connection; the caller closes the result set. */
    public ResultSet getResultSet(String sql) throws SQLException {
        return NmsUtil.relapi.getPreparedStatement(sql).executeQuery();
    }
}
