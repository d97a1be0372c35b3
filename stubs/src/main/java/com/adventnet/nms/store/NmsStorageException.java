// Stand-in for the host's NmsStorageException: checked exception of the host's topology store.
package com.adventnet.nms.store;

public class NmsStorageException extends Exception {

    public NmsStorageException(String message) {
        super(message);
    }
}
