/*
 * Local storage for pages, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizablePage;

public interface PageDao extends SynchronizableDao<SynchronizablePage> {

}
