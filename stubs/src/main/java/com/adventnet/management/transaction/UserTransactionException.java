// Stand-in for the host's UserTransactionException, a checked exception of the host's transactions.
package com.adventnet.management.transaction;

public class UserTransactionException extends Exception {

    public UserTransactionException(String message) {
        super(message);
    }
}
