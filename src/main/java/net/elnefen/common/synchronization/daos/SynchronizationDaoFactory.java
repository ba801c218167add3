/*
 * Maps a synchronizable model object to the DAO that persists its kind, getting each DAO from the
 * provider passed to the constructor. The factory keeps no DAOs of its own. Each call asks the
 * provider again, and callers get whatever the provider returns, whether shared or new.
 */
package net.elnefen.common.synchronization.daos;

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

public class SynchronizationDaoFactory {

	/**
	 * Source of every DAO that getDao returns; it is set once in the constructor and nothing shown
	 * replaces it.
	 */
	private SynchronizationDaoProvider daoProvider;
	
	public SynchronizationDaoFactory(SynchronizationDaoProvider daoProvider) {
		this.daoProvider = daoProvider;
	}
	
	/**
	 * Tests the argument against each model type in turn and returns the DAO for the first match.
	 * If an object implements more than one of these types, its position in the chain decides the
	 * result. For example, a SynchronizableCourseConfig goes to the learned-course-config DAO. An
	 * object that matches none of them yields null, and so does a null argument, since instanceof
	 * is false for null, so callers must check the result.
	 */
	public SynchronizableDao<? extends Synchronizable> getDao(Synchronizable synchronizable) {
		return synchronizable instanceof SynchronizableCourse ? daoProvider.getCourseDao():
			   synchronizable instanceof SynchronizableLearnedCourse ? daoProvider.getLearnedCourseDao():
			   synchronizable instanceof SynchronizableLearnedPage ? daoProvider.getLearnedPageDao():
			   synchronizable instanceof SynchronizablePageContent ? daoProvider.getPageContentDao(): 
			   synchronizable instanceof SynchronizablePageInteraction ? daoProvider.getPageInteractionDao(): 
			   synchronizable instanceof SynchronizablePage ? daoProvider.getPageDao():
			   synchronizable instanceof SynchronizableRepetition ? daoProvider.getRepetitionDao():
			   synchronizable instanceof SynchronizableDrill ? daoProvider.getDrillDao(): 
			   synchronizable instanceof SynchronizableTree ? daoProvider.getTreeDao(): 
			   synchronizable instanceof SynchronizableTreeNode ? daoProvider.getTreeNodeDao():
			   synchronizable instanceof SynchronizableFile ? daoProvider.getFileDao():
			   synchronizable instanceof SynchronizableNote ? daoProvider.getNoteDao():
		   	   synchronizable instanceof SynchronizableCourseConfig ? daoProvider.getLearnedCourseConfigDao(): 
		   	   synchronizable instanceof SynchronizableCalendarDay ? daoProvider.getCalendarDayDao():
		   	   null;
	}
}
