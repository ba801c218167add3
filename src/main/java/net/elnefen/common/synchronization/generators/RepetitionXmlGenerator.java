/*
 * Writes one repetition record as an empty repetition element, with every scheduling and grading
 * field carried as an attribute in the fixed order added below. It follows the same pattern as the
 * other element generators: build the attribute set, then emit the start and end events on the
 * handler that SynchronizationXmlGenerator passes in.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableRepetition;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class RepetitionXmlGenerator extends AbstractSynchronizableXmlGenerator
{
	private SynchronizableRepetition repetition;

	public RepetitionXmlGenerator(SynchronizationContext context, SynchronizableRepetition synchronizableRepetition)
	{
		super(context);
		repetition = synchronizableRepetition;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		AttributesImpl repetitionAttributes = generateAttributesList(repetition);
		handler.startElement("", "", "repetition", repetitionAttributes);
		handler.endElement("", "", "repetition");
	}

	private AttributesImpl generateAttributesList(SynchronizableRepetition repetition)
	{
		AttributesImpl repetitionAttributes = new AttributesImpl();
		// Each value is turned into text by concatenation with an empty string; for example a page
		// number 42 becomes "42", and a boolean true becomes "true".
		repetitionAttributes.addAttribute("", "", "page-number", "", repetition.getPageNumber() + "");
		repetitionAttributes.addAttribute("", "", "modified", "", getModified(repetition.getModified()));

		// The date text comes from SynchronizationDateUtils.dateToString; the trailing
		// concatenation would turn a null result from it into the text "null".
		repetitionAttributes.addAttribute("", "", "last-repetition", "", SynchronizationDateUtils.dateToString(repetition.getLastRepetition()) + "");
		repetitionAttributes.addAttribute("", "", "interval", "", repetition.getInterval() + "");
		repetitionAttributes.addAttribute("", "", "dismissed", "", repetition.isDismissed() + "");
		repetitionAttributes.addAttribute("", "", "a-factor", "", repetition.getAFactor() + "");
		repetitionAttributes.addAttribute("", "", "u-factor", "", repetition.getUFactor() + "");
		repetitionAttributes.addAttribute("", "", "estimated-fi", "", repetition.getEstimatedFi() + "");
		repetitionAttributes.addAttribute("", "", "expected-fi", "", repetition.getExpectedFi() + "");
		repetitionAttributes.addAttribute("", "", "normalized-grade", "", repetition.getNormalizedGrade() + "");
		repetitionAttributes.addAttribute("", "", "repetitions-category", "", repetition.getRepetitionCategory() + "");
		repetitionAttributes.addAttribute("", "", "first-grade", "", repetition.getFirstGrade() + "");
		repetitionAttributes.addAttribute("", "", "last-grade", "", repetition.getLastGrade() + "");
		repetitionAttributes.addAttribute("", "", "lapses", "", repetition.getLapses() + "");
		repetitionAttributes.addAttribute("", "", "repetitions", "", repetition.getRepetitions() + "");
		// A missing interval history is written as an empty attribute rather than as "null", so
		// this attribute is always present.
		repetitionAttributes.addAttribute("", "", "interval-history", "", repetition.getPreviousIntervals() == null ? "" : repetition.getPreviousIntervals());

		return repetitionAttributes;
	}
}
