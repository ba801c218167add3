/*
 * Builds a LearnedCourseConfig from a learned-course-configuration element's attributes: pages per
 * day, repetitions per day and modification time. It extends CourseParser and overrides both
 * element callbacks, so the inherited content handler only fills a buffer that nothing here reads.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.LearnedCourseConfig;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class LearnedCourseConfigParser extends CourseParser {

	private LearnedCourseConfig config;

	public LearnedCourseConfigParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void startElement(String name, Attributes attributes) {
		if ("learned-course-configuration".equals(name)) {
			// parse attributes
			config = new LearnedCourseConfig();
			// Both daily counts are converted with the inherited toInt.
			config.setPagesPerDay(toInt(attributes.getValue("pages-per-day")));
			config.setRepetitionsPerDay(toInt(attributes.getValue("repetitions-per-day")));
			config.setModified(dateTime(attributes.getValue("modified")));
		}
	}

	@Override
	protected Synchronizable endElement(String name) {
		// Returns the config at its end tag; any other end tag yields null.
		if ("learned-course-configuration".equals(name)) {
			return config;
		}
		return null;
	}

}
