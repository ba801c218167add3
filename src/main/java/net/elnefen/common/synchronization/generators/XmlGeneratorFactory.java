/*
 * Maps each kind of Synchronizable record to the generator that writes its XML element, passing
 * along the shared SynchronizationContext. SynchronizationXmlGenerator.addElement creates a
 * factory per record and calls generate on whatever this returns. The chosen generator only holds
 * the record and the context; it writes nothing until generate is called with a handler.
 */
package net.elnefen.common.synchronization.generators;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;
import net.elnefen.common.synchronization.model.SynchronizableCourse;
import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;
import net.elnefen.common.synchronization.model.SynchronizableDrill;
import net.elnefen.common.synchronization.model.SynchronizableFile;
import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;
import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;
import net.elnefen.common.synchronization.model.SynchronizableNote;
import net.elnefen.common.synchronization.model.SynchronizablePage;
import net.elnefen.common.synchronization.model.SynchronizablePageContent;
import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;
import net.elnefen.common.synchronization.model.SynchronizableRepetition;
import net.elnefen.common.synchronization.model.SynchronizableTree;
import net.elnefen.common.synchronization.model.SynchronizableTreeNode;

public class XmlGeneratorFactory
{
	/**
	 * Handed unchanged to every generator created here, each of which passes it to its base class
	 * constructor.
	 */
	private SynchronizationContext context;

	public XmlGeneratorFactory(SynchronizationContext context)
	{
		this.context = context;
	}

	public SynchronizableXmlGenerator createGenerator(Synchronizable synchronizable)
	{
		// The instanceof tests run top to bottom and the first match wins, so if one model type
		// ever extends another, the subtype's test must sit above its parent's. For example, a
		// SynchronizableTree fails the first eight tests and gets a TreeXmlGenerator at the ninth.
		// A record matching none of the fourteen types, or a null record, yields null, and
		// addElement passes the result straight to generate, so every type sent for
		// synchronization needs a branch here.
		return (
				synchronizable instanceof SynchronizableRepetition ? new RepetitionXmlGenerator(
						context,
						(SynchronizableRepetition) synchronizable
				)
				: synchronizable instanceof SynchronizableDrill ? new DrillXmlGenerator(context, (SynchronizableDrill) synchronizable
				)
				: synchronizable instanceof SynchronizableLearnedPage ? new LearnedPageXmlGenerator(
						context,
						(SynchronizableLearnedPage) synchronizable
				)
				: synchronizable instanceof SynchronizableLearnedCourse ? new LearnedCourseXmlGenerator(
						context,
						(SynchronizableLearnedCourse) synchronizable
				)
				: synchronizable instanceof SynchronizableCourse ? new CourseXmlGenerator(context, (SynchronizableCourse) synchronizable
				)
				: synchronizable instanceof SynchronizablePage ? new PageXmlGenerator(context, (SynchronizablePage) synchronizable
				)
				: synchronizable instanceof SynchronizablePageContent ? new PageContentXmlGenerator(
						context,
						(SynchronizablePageContent) synchronizable
				)
				: synchronizable instanceof SynchronizablePageInteraction ? new PageInteractionXmlGenerator(
						context,
						(SynchronizablePageInteraction) synchronizable
				)
				: synchronizable instanceof SynchronizableTree ? new TreeXmlGenerator(context, (SynchronizableTree) synchronizable
				)
				: synchronizable instanceof SynchronizableTreeNode ? new TreeNodeXmlGenerator(
						context,
						(SynchronizableTreeNode) synchronizable
				)
				: synchronizable instanceof SynchronizableFile ? new FileXmlGenerator(context, (SynchronizableFile) synchronizable
				)
				: synchronizable instanceof SynchronizableNote ?
					new NoteXmlGenerator(context, (SynchronizableNote) synchronizable)
				: synchronizable instanceof SynchronizableCourseConfig ?
					new CourseConfigXmlGenerator(context, (SynchronizableCourseConfig) synchronizable)
				: synchronizable instanceof SynchronizableCalendarDay ? new CalendarDayXmlGenerator(context, (SynchronizableCalendarDay) synchronizable)
				: null
		);
	}
}
