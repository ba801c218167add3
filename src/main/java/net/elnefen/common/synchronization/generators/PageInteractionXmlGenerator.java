/*
 * Writes a page interaction as a page-interaction element with page-number and modified attributes
 * and a single content child carrying its text.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PageInteractionXmlGenerator extends AbstractSynchronizableXmlGenerator{

	private SynchronizablePageInteraction pageInteraction;

	public PageInteractionXmlGenerator(SynchronizationContext context, SynchronizablePageInteraction interaction) {
		super(context);
		this.pageInteraction = interaction;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		AttributesImpl pageAttributes = generateAttributesList(pageInteraction);
		handler.startElement("", "", "page-interaction", pageAttributes);
		addSubElements(handler);
		handler.endElement("", "", "page-interaction");
	}

	/**
	 * Both attributes are always added. The page number is concatenated into text, and modified is
	 * adjusted by the context's client-server offset.
	 */
	private AttributesImpl generateAttributesList(SynchronizablePageInteraction pageInteraction) {
		AttributesImpl pageAttributes = new AttributesImpl();
		pageAttributes.addAttribute("", "", "page-number", "", "" + pageInteraction.getPageNumber());
		pageAttributes.addAttribute("", "", "modified", "", getModified(pageInteraction.getModified()));
		return pageAttributes;		
	}

	private void addSubElements(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "content", null);
		content(handler, pageInteraction.getContent());
		handler.endElement("", "", "content");
	}

	/**
	 * There is no null check, so the interaction text must be non-null; otherwise toCharArray
	 * throws NullPointerException after the content start tag has already been written.
	 */
	private void content(TransformerHandler th, String interaction) throws SAXException {
		char[] arr = interaction.toCharArray();
		th.characters(arr, 0, arr.length);
	}

}
