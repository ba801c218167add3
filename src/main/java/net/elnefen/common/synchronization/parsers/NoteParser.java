/*
 * Builds a Note from a note element and its note-content child. The attributes give the page
 * number, the modification time and an optional removed flag. Text is gathered only between the
 * note-content tags. The note is returned when the note element closes.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Note;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class NoteParser extends SynchronizationCourseParser {
	private Note note;

	private StringBuilder temp;

	public NoteParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void startElement(String name, Attributes attributes) {
		if ("note".equals(name)) {
			// parse attributes
			note = new Note();
			note.setCourseId(getGuid());
			note.setPageNumber(toInt(attributes.getValue("page-number")));
			note.setModified(dateTime(attributes.getValue("modified")));
			// getIndex returns -1 when the attribute is missing, so an absent removed flag
			// defaults to false instead of being passed to toBoolean.
			boolean removed = attributes.getIndex("removed") > -1 ? toBoolean(attributes
					.getValue("removed")) : false;
			note.setRemoved(removed);

		}
		// A new buffer opens only for note-content, so text from other elements is not collected.
		if ("note-content".equals(name)) {
			temp = new StringBuilder();
		}
	}

	@Override
	protected Synchronizable endElement(String name) {
		// note-content must appear inside note, or note is still null here.
		if ("note-content".equals(name)) {
			note.setContent(temp.toString());
		}
		// The buffer is dropped after every end tag, so whitespace after note-content is not added
		// to the content.
		temp = null;
		return "note".equals(name) ? note : null;		

	}
	
	@Override
	protected void content(char[] ch, int start, int length) {
		if (temp != null) {
			temp.append(ch, start, length);
		}
	}

}
