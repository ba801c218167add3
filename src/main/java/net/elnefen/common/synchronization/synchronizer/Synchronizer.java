/*
 * Applies one incoming entity to local storage and announces each change. synchronize looks up a
 * DAO for the entity, loads the matching local copy, and asks DecisionMaker whether to add, update
 * or do neither. It then writes accordingly and notifies the Observable's observers with the
 * incoming entity. It returns true only when an add or update was performed.
 */
package net.elnefen.common.synchronization.synchronizer;

import java.util.Observable;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.SynchronizableDao;
import net.elnefen.common.synchronization.daos.SynchronizationDaoFactory;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.synchronizer.decision.Decision;
import net.elnefen.common.synchronization.synchronizer.decision.DecisionMaker;

public class Synchronizer extends Observable {

    private final SynchronizationContext context;

    public Synchronizer(final SynchronizationContext context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public boolean synchronize(final Synchronizable synchronizable) {
        // Starts true and is cleared on the two paths that write nothing: no DAO for the entity,
        // or a decision other than ADD or UPDATE.
        boolean synchronization = true;
        // The cast is unchecked; it lets getLocal, add and update take the entity through the
        // plain Synchronizable type.
        final SynchronizableDao<Synchronizable> dao = (SynchronizableDao<Synchronizable>) getDao(synchronizable);
        if (dao != null) {
            // Whatever getLocal returns, including null, goes straight to the decision step.
            final Synchronizable local = dao.getLocal(synchronizable, context);
            final Decision decision = makeDecision(local, synchronizable);
            switch (decision) {
            case ADD:
                dao.add(synchronizable, context);
                // Observers are told only after the DAO write returns.
                notify(synchronizable);
                break;
            case UPDATE:
                dao.update(synchronizable, context);
                notify(synchronizable);
                break;
            default:
                synchronization = false;
            }
        } else {
            synchronization = false;
        }
        return synchronization;
    }

    private void notify(final Synchronizable synchronizable) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards, so both calls are needed every time.
        setChanged();
        notifyObservers(synchronizable);
    }

    private SynchronizableDao<?> getDao(final Synchronizable synchronizable) {
        // A new factory is built per call from the context's DAO provider, so a provider swapped
        // into the context takes effect on the next synchronize.
        final SynchronizationDaoFactory factory = new SynchronizationDaoFactory(
                context.getDaoProvider());
        return factory.getDao(synchronizable);
    }

    private Decision makeDecision(final Synchronizable local,
            final Synchronizable remote) {
        final DecisionMaker decisionMaker = new DecisionMaker();
        // The remote entity is passed first and the local one second; swapping them would flip the
        // decision.
        return decisionMaker.decide(remote, local);
    }
}
