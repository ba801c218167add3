/*
 * Writes a page's content as a page-content element with page-number and modified attributes,
 * followed by five text children in a fixed order.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizablePageContent;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PageContentXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizablePageContent pageContent;

	public PageContentXmlGenerator(SynchronizationContext context, SynchronizablePageContent content) {
		super(context);
		this.pageContent = content;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		AttributesImpl pageAttributes = generateAttributesList(pageContent);
		handler.startElement("", "", "page-content", pageAttributes);
		addSubElements(handler);
		handler.endElement("", "", "page-content");
	}

	private AttributesImpl generateAttributesList(SynchronizablePageContent pageContent) {
		AttributesImpl pageAttributes = new AttributesImpl();
		pageAttributes.addAttribute("", "", "page-number", "", "" + pageContent.getPageNumber());
		pageAttributes.addAttribute("", "", "modified", "", getModified(pageContent.getModified()));
		return pageAttributes;		
	}
		
	/**
	 * Each child is written as start tag, text and end tag between the page-content tags. Readers
	 * see the lesson, chapter and question titles first, then the question and the answer.
	 */
	private void addSubElements(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "lesson-title", null);
		content(handler, pageContent.getLessonTitle());
		handler.endElement("", "", "lesson-title");

		handler.startElement("", "", "chapter-title", null);
		content(handler, pageContent.getChapterTitle());
		handler.endElement("", "", "chapter-title");

		handler.startElement("", "", "question-title", null);
		content(handler, pageContent.getQuestionTitle());
		handler.endElement("", "", "question-title");

		handler.startElement("", "", "question", null);
		content(handler, pageContent.getQuestion());
		handler.endElement("", "", "question");

		handler.startElement("", "", "answer", null);
		content(handler, pageContent.getAnswer());
		handler.endElement("", "", "answer");				
	}
	
	/**
	 * Unlike the null-checking helpers elsewhere, this calls toCharArray directly, so every text
	 * field must be non-null. A null one throws NullPointerException after its start tag has
	 * already been sent.
	 */
	private void content(TransformerHandler th, String content) throws SAXException {
		char[] arr = content.toCharArray();
		th.characters(arr, 0, arr.length);
	}
	
}
