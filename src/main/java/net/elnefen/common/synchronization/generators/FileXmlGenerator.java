/*
 * Writes one file record as an empty file element whose attributes describe the file; optional
 * values are added only when present.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableFile;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class FileXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableFile file;
	
	public FileXmlGenerator(SynchronizationContext context, SynchronizableFile file) {
		super(context);
		this.file = file;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		AttributesImpl fileAttributes = generateAttributesList(file);
		handler.startElement("", "", "file", fileAttributes);
		handler.endElement("", "", "file");
	}
	
	private AttributesImpl generateAttributesList(SynchronizableFile file) {
		AttributesImpl fileAttributes = new AttributesImpl();
		fileAttributes.addAttribute("", "", "page-number", "", "" + file.getPageNumber());
		fileAttributes.addAttribute("", "", "extension", "", file.getExtension());
		// media-id, hash and url appear only when non-null, while extension, removed and type are
		// always added.
		if (file.getMediaId() != null) {
			fileAttributes.addAttribute("", "", "media-id", "", file.getMediaId());
		}
		fileAttributes.addAttribute("", "", "removed", "", String.valueOf(file.isRemoved()));
		fileAttributes.addAttribute("", "", "type", "", file.getType());
		if (file.getHash() != null) {
			fileAttributes.addAttribute("", "", "hash", "", file.getHash());
		}
		if (file.getUrl() != null) {
			fileAttributes.addAttribute("", "", "url", "", file.getUrl());
		}		
		// A size of 0 writes no length attribute, so readers cannot tell it apart from a record
		// without a size; a size of 2048 gives length="2048".
		if (file.getSize()!= 0) {
			fileAttributes.addAttribute("", "", "length", "", String.valueOf(file.getSize()));	
		}	
		// The modified attribute is added last and always, adjusted by the context's client-server
		// offset.
		fileAttributes.addAttribute("", "", "modified", "", getModified(file.getModified()));
		return fileAttributes;
	}
}
