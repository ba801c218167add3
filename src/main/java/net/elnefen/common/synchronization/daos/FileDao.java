/*
 * Local storage for files, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableFile;

public interface FileDao extends SynchronizableDao<SynchronizableFile> {

}
