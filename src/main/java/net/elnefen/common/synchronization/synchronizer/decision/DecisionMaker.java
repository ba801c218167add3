/*
 * Maps a remote/local pair to an action: ADD when remote is newer and local is absent, UPDATE when
 * remote beats an existing local, else NONE.
 */
package net.elnefen.common.synchronization.synchronizer.decision;

import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.synchronizer.comparators.Comparator;
import net.elnefen.common.synchronization.synchronizer.comparators.ComparatorFactory;

public class DecisionMaker
{
	public Decision decide(final Synchronizable remote, final Synchronizable local)
	{
		final Comparator<?> comparator = new ComparatorFactory().createComparator(remote, local);
		final Decision result;
		boolean remoteIsNewer = comparator.compare();
		if (remoteIsNewer)
		{
			if (local == null)
			{
				result = Decision.ADD;
			}
			else
			{
				result = Decision.UPDATE;
			}
		}
		else
		{
			// Also chosen when remote is null, since both comparators return false then.
			result = Decision.NONE;
		}
		return result;
	}

}
