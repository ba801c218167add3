/*
 * Writes one tree record as an empty tree element whose attributes carry its fields, using the
 * handler owned by SynchronizationXmlGenerator and the getModified method inherited from the base
 * generator.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableTree;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class TreeXmlGenerator extends AbstractSynchronizableXmlGenerator
{
	private SynchronizableTree tree;

	public TreeXmlGenerator(SynchronizationContext context, SynchronizableTree synchronizableTree)
	{
		super(context);
		this.tree = synchronizableTree;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException
	{
		AttributesImpl treeAttributes = generateAttributesList(tree);
		handler.startElement("", "", "tree", treeAttributes);
		handler.endElement("", "", "tree");
	}

	private AttributesImpl generateAttributesList(SynchronizableTree tree)
	{
		AttributesImpl treeAttributes = new AttributesImpl();
		treeAttributes.addAttribute("", "", "guid", "", tree.getGuid() + "");
		// The boolean default flag is written as "true" or "false"; a null name or guid would
		// appear as the text "null" because of the concatenation.
		treeAttributes.addAttribute("", "", "default", "", tree.isDefault() + "");
		treeAttributes.addAttribute("", "", "modified", "", getModified(tree.getModified()) + "");
		treeAttributes.addAttribute("", "", "name", "", tree.getName() + "");
		treeAttributes.addAttribute("", "", "number", "", tree.getNumber() + "");
		treeAttributes.addAttribute("", "", "type", "", tree.getType() + "");

		return treeAttributes;
	}
}
