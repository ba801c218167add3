/*
 * Writes one tree node record as an empty tree-node element carrying all its fields as attributes,
 * on the handler supplied by the caller. Nodes are emitted as flat siblings; depth is only an
 * attribute, and no element nesting reflects it.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableTreeNode;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class TreeNodeXmlGenerator extends AbstractSynchronizableXmlGenerator
{
	private SynchronizableTreeNode treeNode;

	public TreeNodeXmlGenerator(SynchronizationContext context, SynchronizableTreeNode synchronizableTreeNode)
	{
		super(context);
		this.treeNode = synchronizableTreeNode;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException
	{
		// The attribute set is complete before startElement because SAX receives it with the start
		// event, and the end event follows at once, so the element has no children.
		AttributesImpl treeNodeAttributes = generateAttributesList(treeNode);
		handler.startElement("", "", "tree-node", treeNodeAttributes);
		handler.endElement("", "", "tree-node");
	}

	private AttributesImpl generateAttributesList(SynchronizableTreeNode treeNode)
	{
		AttributesImpl treeNodeAttributes = new AttributesImpl();
		treeNodeAttributes.addAttribute("", "", "depth", "", treeNode.getDepth() + "");
		treeNodeAttributes.addAttribute("", "", "tree-number", "", treeNode.getTreeNumber() + "");
		treeNodeAttributes.addAttribute("", "", "page-number", "", treeNode.getPageNumber() + "");
		treeNodeAttributes.addAttribute("", "", "lt", "", treeNode.getLt() + "");
		treeNodeAttributes.addAttribute("", "", "rt", "", treeNode.getRt() + "");
		treeNodeAttributes.addAttribute("", "", "modified", "", getModified(treeNode.getModified()) + "");

		return treeNodeAttributes;
	}
}
