/*
 * Local storage for tree nodes, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableTreeNode;

public interface TreeNodeDao extends SynchronizableDao<SynchronizableTreeNode> {

}
