/*
 * Shared SAX handler base that turns attribute strings into typed values and runs the parse. Date
 * values are read as UTC. Timestamps are shifted by a millisecond offset read from the
 * SynchronizationContext. parse builds a new SAX parser, with external entities turned off where
 * the implementation supports it, and feeds the stream to this handler. The handler's callbacks
 * report finished entities to the observer set through setObserver.
 */
package net.elnefen.common.synchronization.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.observers.SynchronizableObserver;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class SynchronizationParser extends DefaultHandler {

    private DateTimeFormatter dateFormatter;
    private DateTimeFormatter timeFormatter;
    private SynchronizationContext context;

    protected SynchronizableObserver observer;

    public SynchronizationParser(final SynchronizationContext context) {
        this.context = context;
        this.dateFormatter = ISODateTimeFormat.dateParser();
        this.timeFormatter = ISODateTimeFormat.dateTimeNoMillis();
    }

    protected Date date(final String date) {
        // The text is parsed as a local date-time and then pinned to UTC, so midnight of a given
        // day becomes midnight UTC of that day whatever the default zone is.
        return dateFormatter.parseLocalDateTime(date)
                .toDateTime(DateTimeZone.UTC).toDate();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, so callers may
     * pass only attributes that are present.
     */
    protected int toInt(final String value) {
        return Integer.parseInt(value);
    }

    /**
     * Never throws: null and any text other than a case-insensitive "true" give false.
     */
    protected boolean toBoolean(final String value) {
        return Boolean.parseBoolean(value);
    }

    /**
     * Float.parseFloat throws NullPointerException on null and NumberFormatException on malformed
     * text.
     */
    protected float toFloat(final String value) {
        return Float.parseFloat(value);
    }

    protected double toDouble(final String value) {
        return Double.parseDouble(value);
    }

    /**
     * A null attribute returns null instead of throwing. Otherwise the text must be an ISO
     * date-time without milliseconds, and the context offset in milliseconds is added: with an
     * offset of 1500, a time ending 10:00:00 becomes 10:00:01.500.
     */
    protected Date dateTime(final String date) {
        Date dateTime = null;
        if (date != null) {
            final DateTime time = timeFormatter.parseDateTime(date);
            // Read from the context on each call, so a changed offset applies to timestamps parsed
            // afterwards.
            final int offset = context.getInt(SynchronizationContext.CONTEXT_CLIENT_SERVER_OFFSET);
            dateTime = time.plusMillis(offset).toDate();
        }
        return dateTime;
    }

    public void parse(final InputStream inputStream)
            throws ParserConfigurationException, SAXException, IOException {
        // A new factory and parser are made per call, while the callbacks keep using this
        // handler's fields.
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        final SAXParser saxParser = factory.newSAXParser();
        saxParser.parse(inputStream, this);
    }

    /**
     * Exceptions are swallowed so a parser implementation lacking a feature still parses the
     * document, only without that setting.
     */
    private static void disableFeature(final SAXParserFactory factory, final String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (final Exception e) {
            // feature not supported by this parser implementation
        }
    }

    /**
     * Needs to be set before parse, since SynchronizationCourseParser calls observer.notify for
     * each completed entity.
     */
    public void setObserver(final SynchronizableObserver observer) {
        this.observer = observer;
    }
}
