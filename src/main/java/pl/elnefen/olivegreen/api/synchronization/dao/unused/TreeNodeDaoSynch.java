/*
 * Fulfils the TreeNodeDao contract without storing or reading any tree nodes. Writes have no
 * effect and lookups return null.
 */
package pl.elnefen.olivegreen.api.synchronization.dao.unused;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.TreeNodeDao;
import net.elnefen.common.synchronization.model.SynchronizableTreeNode;

public class TreeNodeDaoSynch implements TreeNodeDao {

    /**
     * The node and context are accepted and ignored.
     */
    @Override
    public void add(SynchronizableTreeNode synchronizableTreeNode, SynchronizationContext synchronizationContext) {

    }

    /**
     * Returns null for every node, so no local counterpart is reported.
     */
    @Override
    public SynchronizableTreeNode getLocal(SynchronizableTreeNode synchronizableTreeNode, SynchronizationContext synchronizationContext) {
        return null;
    }

    /**
     * Null, not an empty list, for any date.
     */
    @Override
    public List<SynchronizableTreeNode> getSynchronizables(Date date, SynchronizationContext synchronizationContext) {
        return null;
    }

    /**
     * Has an empty body, so no update reaches any storage.
     */
    @Override
    public void update(SynchronizableTreeNode synchronizableTreeNode, SynchronizationContext synchronizationContext) {

    }
}
