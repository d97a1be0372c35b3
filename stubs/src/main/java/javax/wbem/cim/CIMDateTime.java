// Stand-in for the WBEM client library's javax.wbem.cim.CIMDateTime: a DMTF datetime
// ("yyyymmddHHMMSS.mmmmmmsUUU", or an interval "ddddddddHHMMSS.mmmmmm:000"). Body in standin.cim.CimDateTime.
package javax.wbem.cim;

import standin.cim.CimDateTime;

public class CIMDateTime extends CimDateTime
{
    /** Throws IllegalArgumentException when the text is not a CIM datetime. */
    public CIMDateTime(String text) {
        super(text);
    }
}
