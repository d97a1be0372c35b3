// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMDateTime: a DMTF datetime
// ("yyyymmddHHMMSS.mmmmmmsUUU", or an interval "ddddddddHHMMSS.mmmmmm:000").
package org.sblim.wbem.cim;

import java.util.Calendar;

import standin.cim.CimTypes;

public class CIMDateTime
{
    private final String text;
    private final Calendar calendar;

    /** Throws IllegalArgumentException when the text is not a CIM datetime. */
    public CIMDateTime(String text) {
        this.calendar = CimTypes.calendar(text);
        this.text = text.trim().replace("\"", "");
    }

    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    @Override
    public String toString() {
        return text;
    }
}
