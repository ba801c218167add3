/*
 * Builds a complete synchronization XML document in memory from SAX events fed through one
 * TransformerHandler. Callers must call start, then for each course startCourse, addElement for
 * each record and endCourse, and finally end. getOutputStream returns the bytes, which form a
 * whole document only after end. Each record is turned into its element by a generator chosen by
 * XmlGeneratorFactory, and that generator writes into the same handler, so its events nest inside
 * whatever course is open.
 */
package net.elnefen.common.synchronization.generators;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SynchronizationXmlGenerator
{
	private static final String TAG_COURSE = "course";
	private static final String ATTR_COURSE_ID = "course-id";
	private static final String TAG_SYNCHRNIZATION = "synchronization";
	private ByteArrayOutputStream out;
	private TransformerHandler th;
	private SynchronizationContext context;

	public SynchronizationXmlGenerator(SynchronizationContext context) throws TransformerConfigurationException
	{
		this.context = context;
		
		TransformerFactory tf = TransformerFactory.newInstance();
		// Checking the SAX feature first means the cast below cannot fail with ClassCastException;
		// a factory without the feature stops construction with a RuntimeException.
		if (!tf.getFeature(SAXTransformerFactory.FEATURE)) {
			throw new RuntimeException("Did not find a SAX-compatible TransformerFactory.");
		}
		SAXTransformerFactory stf = (SAXTransformerFactory) tf;
		
		out = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(out);
		
		// The handler from newTransformerHandler with no stylesheet copies incoming events to the
		// result unchanged, here with indentation turned on.
		th = stf.newTransformerHandler();
		th.getTransformer().setOutputProperty(OutputKeys.INDENT, "yes");
		th.setResult(new StreamResult(printStream));
	}
	
	public void start() throws SAXException
	{
		th.startDocument();
		AttributesImpl attributtes = new AttributesImpl();
		// The default namespace is declared as a plain xmlns attribute on the root element.
		attributtes.addAttribute(null, null, "xmlns", null, "http://sync-schema.example/synchronization/1.0");
		th.startElement("", "", TAG_SYNCHRNIZATION, attributtes);
	}
	
	public void startCourse(String guid) throws SAXException
	{
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", ATTR_COURSE_ID, "", guid);
		th.startElement("", "", TAG_COURSE, atts);
	}

	public void addElement(Synchronizable synchronizable) throws SAXException
	{
		XmlGeneratorFactory factory = new XmlGeneratorFactory(context);
		SynchronizableXmlGenerator generator = factory.createGenerator(synchronizable);
		generator.generate(th);
	}

	public void endCourse() throws SAXException
	{
		th.endElement("", "", TAG_COURSE);
	}

	public void end() throws SAXException
	{
		th.endElement("", "", TAG_SYNCHRNIZATION);
		th.endDocument();
	}

	public ByteArrayOutputStream getOutputStream()
	{
		return out;
	}
}
