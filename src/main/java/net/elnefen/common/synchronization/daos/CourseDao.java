/*
 * Local storage for courses, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableCourse;

public interface CourseDao extends SynchronizableDao<SynchronizableCourse> {

}
