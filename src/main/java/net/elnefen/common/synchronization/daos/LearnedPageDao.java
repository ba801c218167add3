/*
 * Local storage for learned pages, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;

public interface LearnedPageDao extends SynchronizableDao<SynchronizableLearnedPage> {

}
