/*
 * Local storage for page interactions, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;

public interface PageInteractionDao extends SynchronizableDao<SynchronizablePageInteraction> {

}
