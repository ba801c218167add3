package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

/**
 * Writes one synchronizable item as SAX events into the handler.
 */
public interface SynchronizableXmlGenerator {

	/**
	 * Writes into a handler the caller supplies; SAX errors propagate unchanged.
	 */
	void generate(TransformerHandler handler) throws SAXException;

}
