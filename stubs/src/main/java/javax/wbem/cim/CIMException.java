// Stand-in for the WBEM client library's javax.wbem.cim.CIMException. getMessage() starts with the
// error id the callers look for (CIM_ERR_ACCESS_DENIED, CIM_ERR_INVALID_NAMESPACE, CIM_ERR_NOT_FOUND,
// CIMCLIENT_ERR_CONNECTION_FAILED, XMLERROR, ...).
package javax.wbem.cim;

public class CIMException extends Exception
{
    private final String id;

    public CIMException(String id) {
        super(id);
        this.id = id;
    }

    public CIMException(String id, String description) {
        super(description == null ? id : id + ": " + description);
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
