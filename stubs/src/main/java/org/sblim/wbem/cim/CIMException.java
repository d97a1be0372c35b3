// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMException. getMessage() starts with the
// error id (CIM_ERR_ACCESS_DENIED, CIM_ERR_NOT_FOUND, CIMCLIENT_ERR_CONNECTION_FAILED, ...); unchecked.
package org.sblim.wbem.cim;

public class CIMException extends RuntimeException
{
    private final String id;

    public CIMException(String id, String description) {
        super(description == null ? id : id + ": " + description);
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
