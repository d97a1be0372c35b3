// Stand-in for the host's RelationalAPI: JDBC connections to the H2 database of standin.Database and
// execution of a SelectQuery (as SQL with JDBC parameters) or of a prepared statement.
package com.adventnet.db.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;

import standin.Database;
import standin.Sql;

public class RelationalAPI {

    private static final RelationalAPI INSTANCE = new RelationalAPI();

    public static RelationalAPI getInstance() {
        return INSTANCE;
    }

    /** A new connection; the caller closes it. */
    public Connection getConnection() throws SQLException {
        return Database.getConnection();
    }

    /** Runs the query on the given connection; closing the DataSet closes its statement. */
    public DataSet executeQuery(SelectQuery query, Connection connection) throws SQLException, QueryConstructionException {
        List<Object> params = new ArrayList<>();
        String sql;
        try {
            sql = Sql.select(query, params);
        } catch (IllegalArgumentException e) {
            throw new QueryConstructionException(e.getMessage());
        }
        PreparedStatement ps = connection.prepareStatement(sql);
        try {
            Sql.bind(ps, params);
            return new DataSet(ps.executeQuery(), ps);
        } catch (SQLException e) {
            ps.close();
            throw e;
        }
    }

    /** A statement on the shared connection of standin.Database; the caller closes the statement. */
    public PreparedStatement getPreparedStatement(String sql) throws SQLException {
        return Database.sharedConnection().prepareStatement(sql);
    }

    public ResultSet executeQuery(PreparedStatement statement) throws SQLException {
        return statement.executeQuery();
    }
}
