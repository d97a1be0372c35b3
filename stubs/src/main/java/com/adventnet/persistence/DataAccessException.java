// Stand-in for the host's persistence DataAccessException: a failed read or write of the database.
package com.adventnet.persistence;

import java.sql.SQLException;

public class DataAccessException extends Exception {

    private final int errorCode;

    public DataAccessException(String message) {
        super(message);
        errorCode = -1;
    }

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
        errorCode = cause instanceof SQLException ? ((SQLException) cause).getErrorCode() : -1;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
