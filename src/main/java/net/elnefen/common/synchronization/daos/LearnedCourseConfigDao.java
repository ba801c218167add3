/*
 * Local storage for learned course configs, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;

public interface LearnedCourseConfigDao extends SynchronizableDao<SynchronizableCourseConfig> {

}
