/*
 * Turns each tree element of a course into a Tree built from its guid, default flag, modified
 * time, name, number and type attributes. The object is created when the tree tag opens and
 * returned when it closes. Other tags yield null, which the base class ignores.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.Tree;

import org.xml.sax.Attributes;

public class TreeParser extends SynchronizationCourseParser {

    private Tree tree;

    public TreeParser(final SynchronizationContext context) {
        super(context);
    }

    @Override
    protected void startElement(final String qName, final Attributes attributes) {
        if ("tree".equals(qName)) {
            tree = new Tree();
            // The tree takes its own guid attribute; the course id held by the base class is not
            // set on it.
            tree.setGuid(attributes.getValue("guid"));
            // An absent default attribute parses to false.
            tree.setDefault(toBoolean(attributes.getValue("default")));
            tree.setModified(dateTime(attributes.getValue("modified")));
            tree.setName(attributes.getValue("name"));
            // number is required; toInt throws NumberFormatException when it is missing.
            tree.setNumber(toInt(attributes.getValue("number")));
            tree.setType(attributes.getValue("type"));
        }
    }

    @Override
    protected void content(final char[] ch, final int start, final int length) {
        // tree has no content
    }

    @Override
    protected Synchronizable endElement(final String qName) {
        Synchronizable tree = null;
        if ("tree".equals(qName)) {
            tree = this.tree;
        }
        return tree;
    }

}
