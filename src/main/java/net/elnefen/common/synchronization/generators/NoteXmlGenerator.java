/*
 * Writes a note as a note element with page and modification attributes and a single note-content
 * child holding its text.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableNote;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class NoteXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableNote note;
	
	public NoteXmlGenerator(SynchronizationContext context, SynchronizableNote note) {
		super(context);
		this.note = note;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		AttributesImpl noteAttributes = generateAttributesList(note);
		handler.startElement("", "", "note", noteAttributes);
		addSubElements(handler);
		handler.endElement("", "", "note");
	}
	
	private AttributesImpl generateAttributesList(SynchronizableNote note) {
		AttributesImpl attributes = new AttributesImpl();
		attributes.addAttribute("", "", "page-number", "", "" + note.getPageNumber());
		attributes.addAttribute("", "", "modified", "", getModified(note.getModified()));		
		// removed appears only when true, so a note that is not removed is marked by the absence
		// of the attribute, and any value written is the text true.
		if (note.isRemoved()) {
			attributes.addAttribute("", "", "removed", "", "" + note.isRemoved());
		}
		return attributes;
	}

	/**
	 * note-content is always written; a null content leaves it empty because addTagContent sends
	 * no characters.
	 */
	private void addSubElements(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "note-content", null);
		addTagContent(handler, note.getContent());
		handler.endElement("", "", "note-content");	
	}	
		
	/**
	 * Sends the whole text as one characters event spanning the full array.
	 */
	private void addTagContent(TransformerHandler th, String content) throws SAXException {
		if (content != null) {
			char[] arr = content.toCharArray();
			th.characters(arr, 0, arr.length);
		}
	}
	
}
