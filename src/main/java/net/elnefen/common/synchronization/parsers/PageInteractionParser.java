/*
 * Builds one PageInteraction per page-interaction element inside a course. The modified time and
 * page number come from attributes, and the text comes from a nested content element. startElement
 * creates the object and opens a text buffer, content appends characters while that buffer exists,
 * and endElement stores the buffer as the content. It then hands the finished object back to the
 * base class, which forwards it to the observer.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.PageInteraction;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class PageInteractionParser extends SynchronizationCourseParser {

    /**
     * Shared across callbacks: created on the opening page-interaction tag and returned on its
     * closing tag, so each new element replaces the previous one.
     */
    private PageInteraction interaction;
    /**
     * Non-null only between the opening and closing content tags; content() drops text outside
     * that window, such as whitespace between elements.
     */
    private StringBuilder temp;

    public PageInteractionParser(final SynchronizationContext context) {
        super(context);
    }

    @Override
    protected void startElement(final String qName, final Attributes attributes) {
        if ("page-interaction".equals(qName)) {
            interaction = new PageInteraction();
            interaction.setModified(dateTime(attributes.getValue("modified")));
            interaction.setCourseId(getGuid());
            interaction.setPageNumber(toInt(attributes.getValue("page-number")));
        } if ("content".equals(qName)) {
            temp = new StringBuilder();
        }
    }

    @Override
    protected void content(final char[] ch, final int start, final int length) {
        if (temp != null) {
            temp.append(ch, start, length);
        }
    }

    @Override
    protected Synchronizable endElement(final String qName) {
        // Stays null for every closing tag except page-interaction, so the base class reports only
        // completed interactions.
        PageInteraction interaction = null;
        if ("content".equals(qName)) {
            this.interaction.setContent(this.temp.toString());
            // Only the closing content tag stops text collection, so a child element's text is kept.
            this.temp = null;
        }
        // the interaction is complete once </page-interaction> is reached
        if ("page-interaction".equals(qName)) {
            interaction = this.interaction;
        }
        return interaction;
    }
}
