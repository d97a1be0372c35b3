// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMDateTime: a DMTF datetime
// ("yyyymmddHHMMSS.mmmmmmsUUU", or an interval "ddddddddHHMMSS.mmmmmm:000"). Body in standin.cim.CimDateTime.
package org.sblim.wbem.cim;

import standin.cim.CimDateTime;

public class CIMDateTime extends CimDateTime
{
    /** Throws IllegalArgumentException when the text is not a CIM datetime. */
    public CIMDateTime(String text) {
        super(text);
    }
}
