/*
 * Declares one getter per synchronizable kind, fourteen in all, and the DAO factory calls every
 * one of them; an implementation decides whether each DAO is created or shared.
 */
package net.elnefen.common.synchronization.daos;

public interface SynchronizationDaoProvider {

	CourseDao getCourseDao();
	
	LearnedCourseDao getLearnedCourseDao();
	
	LearnedCourseConfigDao getLearnedCourseConfigDao();
	
	LearnedPageDao getLearnedPageDao();
	
	PageContentDao getPageContentDao();
	
	PageInteractionDao getPageInteractionDao();
	
	PageDao getPageDao();
	
	RepetitionDao getRepetitionDao();
	
	DrillDao getDrillDao();
	
	TreeDao getTreeDao(); 
	
	TreeNodeDao getTreeNodeDao();
	
	FileDao getFileDao();
	
	NoteDao getNoteDao();
	
	CalendarDayDao getCalendarDayDao();
	
}
