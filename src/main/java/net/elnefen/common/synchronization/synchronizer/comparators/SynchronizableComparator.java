/*
 * Reports whether the remote value should replace the local one, judged by presence and
 * modification time.
 */
package net.elnefen.common.synchronization.synchronizer.comparators;

import net.elnefen.common.synchronization.model.Synchronizable;

public class SynchronizableComparator extends AbstractComparator<Synchronizable>
{

	public SynchronizableComparator(Synchronizable remote, Synchronizable local)
	{
		super(remote, local);
	}

	@Override
	public boolean compare()
	{
		boolean result = false;
		final Synchronizable remote = getRemote();
		final Synchronizable local = getLocal();
		// A null remote gives false; equal modification times also give false, since before() is
		// strict.
		if (remote != null)
		{
			if (local == null)
			{
				result = true;
			}
			else if (local.getModified().before(remote.getModified()))
			{
				result = true;
			}
		}
		return result;
	}
}
