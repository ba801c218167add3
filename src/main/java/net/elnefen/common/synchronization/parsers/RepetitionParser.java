/*
 * Converts each repetition element under a course into a Repetition record built entirely from
 * attributes: page number, timestamps, interval, grades, factors and counters. The object is
 * created on the opening tag and handed back on the closing tag. At that point the base class
 * notifies the observer if the element sits directly under the course.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Repetition;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class RepetitionParser extends SynchronizationCourseParser {

    private Repetition rep;

    public RepetitionParser(final SynchronizationContext context) {
        super(context);
    }

    @Override
    protected void startElement(final String qName, final Attributes attributes) {
        if ("repetition".equals(qName)) {
            rep = new Repetition();
            rep.setCourseId(getGuid());
            rep.setPageNumber(toInt(attributes.getValue("page-number")));
            rep.setModified(dateTime(attributes.getValue("modified")));
            // last-repetition goes through date(), which reads the value as UTC without any
            // offset, while modified uses dateTime(), which also adds the client-server offset.
            rep.setLastRepetition(date(attributes.getValue("last-repetition")));
            // Each toInt and toFloat call needs its attribute present: Integer.parseInt throws
            // NumberFormatException and Float.parseFloat throws NullPointerException on null,
            // either of which ends the whole SAX parse.
            rep.setInterval(toInt(attributes.getValue("interval")));
            rep.setDismissed(toBoolean(attributes.getValue("dismissed")));
            rep.setAFactor(toFloat(attributes.getValue("a-factor")));
            rep.setUFactor(toFloat(attributes.getValue("u-factor")));
            rep.setEstimatedFi(toFloat(attributes.getValue("estimated-fi")));
            rep.setExpectedFi(toFloat(attributes.getValue("expected-fi")));
            rep.setNormalizedGrade(toFloat(attributes.getValue("normalized-grade")));
            rep.setRepetitionCategory(toInt(attributes.getValue("repetitions-category")));
            rep.setFirstGrade(toInt(attributes.getValue("first-grade")));
            rep.setLastGrade(toInt(attributes.getValue("last-grade")));
            rep.setLapses(toInt(attributes.getValue("lapses")));
            rep.setRepetitions(toInt(attributes.getValue("repetitions")));
            // interval-history is kept as the raw attribute string without parsing; it is null
            // when the attribute is absent.
            rep.setPreviousIntervals(attributes.getValue("interval-history"));
        }
    }

    @Override
    protected void content(final char[] ch, final int start, final int length) {
        // nothing to do
    }

    @Override
    protected Synchronizable endElement(final String qName) {
        // Null for any other tag, so only a complete repetition is reported.
        Synchronizable rep = null;
        if ("repetition".equals(qName)) {
            rep = this.rep;
        }
        return rep;
    }

}
