/*
 * Fulfils the PageInteractionDao contract without recording any page interactions on the device.
 * Every method either returns null or returns without effect.
 */
package pl.elnefen.olivegreen.api.synchronization.dao.unused;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.PageInteractionDao;
import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;

public class PageInteractionDaoSynch implements PageInteractionDao {

    /**
     * Returns null for every interaction, so none is reported as present locally.
     */
    public SynchronizablePageInteraction getLocal(SynchronizablePageInteraction synchronizablePageInteraction, SynchronizationContext synchronizationContext) {
        return null;
    }

    /**
     * The interaction is discarded; update and add both have empty bodies.
     */
    public void update(SynchronizablePageInteraction synchronizablePageInteraction, SynchronizationContext synchronizationContext) {

    }

    public void add(SynchronizablePageInteraction synchronizablePageInteraction, SynchronizationContext synchronizationContext) {

    }

    /**
     * Returns null rather than a list for any date and context.
     */
    public List<SynchronizablePageInteraction> getSynchronizables(Date date, SynchronizationContext synchronizationContext) {
        return null;
    }
}
