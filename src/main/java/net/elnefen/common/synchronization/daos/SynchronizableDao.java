package net.elnefen.common.synchronization.daos;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;

/**
 * Local storage of one synchronizable type, as the generators and the Synchronizer use it.
 */
public interface SynchronizableDao<T extends Synchronizable> {

	/**
	 * The items changed after the given date; null means nothing.
	 */
	List<T> getSynchronizables(Date from, SynchronizationContext context);

	/**
	 * The local copy of the given remote item, or null when there is none.
	 */
	T getLocal(T remote, SynchronizationContext context);

	/**
	 * Stores an item with no local copy; update changes one that already has a local copy.
	 */
	void add(T item, SynchronizationContext context);

	void update(T item, SynchronizationContext context);

}
