// Stand-in for the NetApp Manageability SDK's NaAPIFailedException (netapp.manage): thrown by
// NaServer.invokeElem when the ONTAP reply says <results status="failed" errno=".." reason="..">.
package netapp.manage;

public class NaAPIFailedException extends NaException {

    public NaAPIFailedException(int errno, String reason) {
        super(reason + " (errno " + errno + ")");
    }
}
