// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMInstance: an instance read from the CIM
// server, with its object path and properties. Body in standin.cim.CimInstance.
package org.sblim.wbem.cim;

import java.util.Vector;

import standin.cim.CimInstance;

public class CIMInstance extends CimInstance<CIMObjectPath, CIMProperty>
{
    public CIMInstance(CIMObjectPath objectPath, Vector<CIMProperty> properties) {
        super(objectPath, properties);
    }

    // Declared again (as the generic base already gives it) so the class file keeps this API's return types.
    @Override
    public CIMObjectPath getObjectPath() {
        return super.getObjectPath();
    }

    @Override
    public CIMProperty getProperty(String name) {
        return super.getProperty(name);
    }

    public String getClassName() {
        return getObjectPath().getObjectName();
    }
}
