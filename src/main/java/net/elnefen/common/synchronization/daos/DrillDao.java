/*
 * Local storage for drills, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableDrill;

public interface DrillDao extends SynchronizableDao<SynchronizableDrill> {

}
