package net.elnefen.common.synchronization.synchronizer.comparators;

/**
 * Compares the remote and local copies of one item.
 */
public interface Comparator<T>
{
	/**
	 * True when the remote copy should replace the local one.
	 */
	boolean compare();
}
