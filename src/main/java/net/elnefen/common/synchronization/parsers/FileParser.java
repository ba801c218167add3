/*
 * Builds one File record from a file element's attributes: page number, extension, media id,
 * removed flag, type, url, hash, modification time and an optional size. The record is returned
 * when the element closes.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.File;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class FileParser extends SynchronizationCourseParser {
	
	private File file;

	public FileParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void startElement(String name, Attributes attributes) {
		if ("file".equals(name)) {
			// parse attributes
			file = new File();
			// The course id comes from the inherited getGuid(), not from an attribute.
			file.setCourseId(getGuid());						
			file.setPageNumber(toInt(attributes.getValue("page-number")));
			file.setExtension(attributes.getValue("extension"));
			file.setMediaId(attributes.getValue("media-id"));
			file.setRemoved(toBoolean(attributes.getValue("removed")));
			file.setType(attributes.getValue("type"));
			file.setUrl(attributes.getValue("url"));
			file.setHash(attributes.getValue("hash"));
			file.setModified(dateTime(attributes.getValue("modified")));
			// The size is set only when length is present, so its absence leaves the size unset
			// rather than failing. A non-numeric value makes Long.valueOf throw a
			// NumberFormatException.
			if(attributes.getValue("length") != null){
				file.setSize(Long.valueOf(attributes.getValue("length")));
			}		
		}
	}

	@Override
	protected Synchronizable endElement(String name) {
		// Returns the record at its end tag; other end tags return null.
		if("file".equals(name)){
			return file;
		}
		return null;
	}

	/**
	 * Character data is ignored because every value comes from attributes.
	 */
	@Override
	protected void content(char[] ch, int start, int length) {
	}

}
