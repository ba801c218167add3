/*
 * Chooses a comparator for a remote/local pair: revision-based when either side is Versioned,
 * otherwise date-based.
 */
package net.elnefen.common.synchronization.synchronizer.comparators;

import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.Versioned;

public class ComparatorFactory
{
	public Comparator<?> createComparator(final Synchronizable remote, final Synchronizable local)
	{
		final Comparator<?> comparator;
		if (remote instanceof Versioned || local instanceof Versioned)
		{
			// Both sides are cast, so the other side must also be Versioned or null.
			comparator = new VersionedComparator((Versioned) remote, (Versioned) local);
		}
		else
		{
			comparator = new SynchronizableComparator(remote, local);
		}
		return comparator;
	}

}
