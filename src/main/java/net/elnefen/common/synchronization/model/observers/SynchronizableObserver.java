package net.elnefen.common.synchronization.model.observers;

import net.elnefen.common.synchronization.model.Synchronizable;

/**
 * Receives each item a parser has read.
 */
public interface SynchronizableObserver {

	/**
	 * Each item is passed typed only as Synchronizable, one call per item read.
	 */
	void notify(Synchronizable synchronizable);

}
