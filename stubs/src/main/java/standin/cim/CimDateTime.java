// Stand-in core shared by the two CIM client APIs: the body of their CIMDateTime classes
// (javax.wbem.cim.CIMDateTime and org.sblim.wbem.cim.CIMDateTime), a DMTF datetime
// ("yyyymmddHHMMSS.mmmmmmsUUU", or an interval "ddddddddHHMMSS.mmmmmm:000").
package standin.cim;

import java.util.Calendar;

public abstract class CimDateTime
{
    private final String text;
    private final Calendar calendar;

    /** Throws IllegalArgumentException when the text is not a CIM datetime. */
    protected CimDateTime(String text) {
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
