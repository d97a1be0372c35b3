// Stand-in for the NetApp Manageability SDK's NaException (netapp.manage): the error an NaServer call
// throws when the request cannot be sent or the reply cannot be read.
package netapp.manage;

public class NaException extends Exception {

    public NaException(String message) {
        super(message);
    }

    public NaException(String message, Throwable cause) {
        super(message, cause);
    }
}
