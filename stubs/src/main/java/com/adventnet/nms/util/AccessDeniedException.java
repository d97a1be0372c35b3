// Stand-in for the host's AccessDeniedException: checked exception of the host's topology API.
package com.adventnet.nms.util;

public class AccessDeniedException extends Exception {

    public AccessDeniedException(String message) {
        super(message);
    }
}
