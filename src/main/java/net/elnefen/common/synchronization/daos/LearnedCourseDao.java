/*
 * Local storage for learned courses, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;

public interface LearnedCourseDao extends SynchronizableDao<SynchronizableLearnedCourse> {

}
