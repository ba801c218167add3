/*
 * Holds the remote and local values given at construction so subclasses can read them; nothing
 * here changes them afterwards.
 */
package net.elnefen.common.synchronization.synchronizer.comparators;

public abstract class AbstractComparator<T> implements Comparator<T>
{
	private T remote;
	private T local;

	public AbstractComparator(T remote, T local)
	{
		this.remote = remote;
		this.local = local;
	}

	protected T getLocal()
	{
		return local;
	}

	protected T getRemote()
	{
		return remote;
	}

}
