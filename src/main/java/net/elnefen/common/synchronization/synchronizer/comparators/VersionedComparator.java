/*
 * Decides whether the remote value is newer by revision, falling back to modification dates on a
 * tie.
 */
package net.elnefen.common.synchronization.synchronizer.comparators;

import net.elnefen.common.synchronization.model.Versioned;

public class VersionedComparator extends AbstractComparator<Versioned>
{

	public VersionedComparator(Versioned remote, Versioned local)
	{
		super(remote, local);
	}

	@Override
	public boolean compare()
	{
		boolean result = false;
		final Versioned remote = getRemote();
		final Versioned local = getLocal();
		if (remote != null)
		{
			if (local == null)
			{
				result = true;
			}
			else if (local.getRevision() < remote.getRevision())
			{
				result = true;
			}
			else if (local.getRevision() <= remote.getRevision())
			{
				// Reached only on equal revisions; e.g. local 3 and remote 3 defer to the modified
				// dates, while local 4 gives false.
				result = new SynchronizableComparator(remote, local).compare();
			}
		}
		return result;
	}

}
