// Stand-in for the host's ConnectionPool: hands out the shared connection of standin.Database (the
// code never closes what it gets from here) and statements on it.
package com.adventnet.management.transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import standin.Database;

public class ConnectionPool {

    private static final ConnectionPool INSTANCE = new ConnectionPool();

    public static ConnectionPool getInstance() {
        return INSTANCE;
    }

    public Connection getConnection() throws SQLException {
        return Database.sharedConnection();
    }

    public PreparedStatement getPreparedStatement(String sql) throws SQLException {
        return Database.sharedConnection().prepareStatement(sql);
    }
}
