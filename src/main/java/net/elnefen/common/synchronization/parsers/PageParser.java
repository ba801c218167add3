/*
 * Maps each page element within a course onto a Page object, reading every field from the tag's
 * attributes; pages carry no text content. startElement fills a fresh Page with the course id from
 * the base class and the converted attribute values. endElement returns that Page when the page
 * tag closes, so the base class can pass it to the observer.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Page;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class PageParser extends SynchronizationCourseParser {

    private static final String ATTR_LEVEL = "level";
    private static final String ATTR_CONTENT_TYPE = "content-type";
    private static final String ATTR_LOCKED_BY = "locked-by";
    private static final String ATTR_MODIFIED = "modified";
    private static final String ATTR_TYPE = "type";
    private static final String ATTR_NUMBER = "number";
    private static final String TAG_PAGE = "page";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_KEYWORDS = "keywords";
    private static final String ATTR_DISABLED = "disabled";
    private static final String ATTR_TAG = "tag";

    /**
     * Replaced on each opening page tag; endElement returns whichever Page was built last.
     */
    private Page page;

    public PageParser(final SynchronizationContext context) {
        super(context);
    }

    @Override
    protected void startElement(final String qName, final Attributes attributes) {
        if (TAG_PAGE.equals(qName)) {
            this.page = new Page();
            page.setCourseId(getGuid());
            page.setModified(dateTime(attributes.getValue(ATTR_MODIFIED)));
            // number must be present, because toInt uses Integer.parseInt, which throws
            // NumberFormatException on a missing value and aborts the parse.
            page.setNumber(toInt(attributes.getValue(ATTR_NUMBER)));
            page.setType(attributes.getValue(ATTR_TYPE));
            // getIndex returns -1 when the attribute is absent, so lockedBy is set only when
            // locked-by exists; an absent attribute leaves the Page's own default instead of
            // failing in toInt.
            if (attributes.getIndex(ATTR_LOCKED_BY) > -1) {
                page.setLockedBy(toInt(attributes.getValue(ATTR_LOCKED_BY)));
            }
            page.setContentType(attributes.getValue(ATTR_CONTENT_TYPE));
            page.setName(attributes.getValue(ATTR_NAME));
            page.setLevel(attributes.getValue(ATTR_LEVEL));
            page.setKeywords(attributes.getValue(ATTR_KEYWORDS));
            // Boolean.parseBoolean yields false for a missing value or anything but a
            // case-insensitive "true", e.g. disabled="yes" gives false.
            page.setDisabled(toBoolean(attributes.getValue(ATTR_DISABLED)));
            page.setTag(attributes.getValue(ATTR_TAG));
        }
    }

    @Override
    protected void content(final char[] ch, final int start, final int length) {
        // nothing to do
    }

    @Override
    protected Synchronizable endElement(final String qName) {
        // Null for any other closing tag, which the base class skips.
        Synchronizable page = null;
        if (TAG_PAGE.equals(qName)) {
            page = this.page;
        }
        return page;
    }

}
