/*
 * Fulfils the TreeDao contract without keeping any tree data locally; every method either does
 * nothing or returns null.
 */
package pl.elnefen.olivegreen.api.synchronization.dao.unused;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.TreeDao;
import net.elnefen.common.synchronization.model.SynchronizableTree;

public class TreeDaoSynch implements TreeDao {

    /**
     * Discards the incoming tree; nothing is stored.
     */
    @Override
    public void add(SynchronizableTree synchronizableTree, SynchronizationContext synchronizationContext) {

    }

    /**
     * Always returns null, so no local tree is reported.
     */
    @Override
    public SynchronizableTree getLocal(SynchronizableTree synchronizableTree, SynchronizationContext synchronizationContext) {
        return null;
    }

    /**
     * Returns null instead of a list, whatever the date.
     */
    @Override
    public List<SynchronizableTree> getSynchronizables(Date date, SynchronizationContext synchronizationContext) {
        return null;
    }

    /**
     * Returns without effect for every tree and context.
     */
    @Override
    public void update(SynchronizableTree synchronizableTree, SynchronizationContext synchronizationContext) {

    }
}
