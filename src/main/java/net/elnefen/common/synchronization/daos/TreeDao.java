package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableTree;

/**
 * Storage for trees; all methods come from SynchronizableDao.
 */
public interface TreeDao extends SynchronizableDao<SynchronizableTree> {

}
