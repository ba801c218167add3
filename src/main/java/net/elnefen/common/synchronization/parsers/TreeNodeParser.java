/*
 * Reads tree-node elements within a course into TreeNode objects. Each holds the tree and page
 * numbers, the modified time and the lt, rt and depth values, all taken from attributes. A node is
 * filled on the opening tag and returned on the closing tag for the base class to report.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.TreeNode;

import org.xml.sax.Attributes;

public class TreeNodeParser extends SynchronizationCourseParser {

    private TreeNode treeNode;

    public TreeNodeParser(final SynchronizationContext context) {
        super(context);
    }

    @Override
    protected void startElement(final String qName, final Attributes attributes) {
        // A new TreeNode is created for every opening tag, not only tree-node, so endElement
        // returns the object made by the most recent start tag.
        treeNode = new TreeNode();
        if ("tree-node".equals(qName)) {
            treeNode.setTreeNumber(toInt(attributes.getValue("tree-number")));
            treeNode.setPageNumber(toInt(attributes.getValue("page-number")));
            treeNode.setModified(dateTime(attributes.getValue("modified")));
            // lt, rt and depth are all required integers; a missing one throws
            // NumberFormatException from toInt.
            treeNode.setLt(toInt(attributes.getValue("lt")));
            treeNode.setRt(toInt(attributes.getValue("rt")));
            treeNode.setDepth(toInt(attributes.getValue("depth")));
        }
    }

    @Override
    protected void content(final char[] ch, final int start, final int length) {
        // tree node has no content
    }

    @Override
    protected Synchronizable endElement(final String qName) {
        // Null for any other closing tag, so only tree-node closes are reported.
        Synchronizable treeNode = null;
        if ("tree-node".equals(qName)) {
            treeNode = this.treeNode;
        }
        return treeNode;
    }

}
