/*
 * Base for the per-entity parsers: it ignores tags until a course element, records that element's
 * course-id, then forwards later tags to subclass hooks while tracking nesting depth. An entity
 * returned by a subclass's endElement reaches the observer only when it closes at depth 1, as a
 * direct child of the course element. Character data goes to the subclasses unconditionally.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class SynchronizationCourseParser extends SynchronizationParser {

    private static final String TAG_COURSE = "course";
    private static final String ATTR_GUID = "course-id";

    /**
     * Null until a course tag with a course-id is seen; while null, no other start or end tag
     * reaches the subclasses.
     */
    protected String guid;
    /**
     * Counts open elements below course. Example: <course
     * course-id="c1"><page><x/></page></course> reaches 1 at page and 2 at x, so only the page
     * close at depth 1 can notify.
     */
    private int depth;

    public SynchronizationCourseParser(final SynchronizationContext context) {
        super(context);
    }

    @Override
    public void startElement(final String uri, final String localName,
            final String qName, final Attributes attributes)
            throws SAXException {
        if (guid == null) {
            if (TAG_COURSE.equals(qName)) {
                this.guid = attributes.getValue(ATTR_GUID);
            }
        } else {
            // Incremented before the hook so the element being opened is already counted.
            depth++;
            startElement(qName, attributes);
        }
    }

    @Override
    public void endElement(final String uri, final String localName,
            final String qName) throws SAXException {
        if (guid != null) {
            final Synchronizable synchronizable = endElement(qName);
            if (depth == 1) {
                if (synchronizable != null) {
                    observer.notify(synchronizable);
                }
            }
            // Decremented after the check so depth still includes the closing element; the closing
            // course tag itself reaches the subclass at depth 0 and never notifies.
            depth--;
        }
    }

    @Override
    public void characters(final char[] ch, final int start, final int length)
            throws SAXException {
        // Forwarded even before the course tag is found; each subclass decides whether to keep the
        // text.
        content(ch, start, length);
    }

    protected String getGuid() {
        return guid;
    }

    protected abstract void startElement(final String qName,
            final Attributes attributes);

    protected abstract void content(final char[] ch, final int start,
            final int length);

    protected abstract Synchronizable endElement(final String qName);

}
