/*
 * Local storage for page contents, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizablePageContent;

public interface PageContentDao extends SynchronizableDao<SynchronizablePageContent> {

}
