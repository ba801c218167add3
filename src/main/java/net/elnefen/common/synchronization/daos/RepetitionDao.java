/*
 * Local storage for repetitions, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableRepetition;

public interface RepetitionDao extends SynchronizableDao<SynchronizableRepetition> {

}
