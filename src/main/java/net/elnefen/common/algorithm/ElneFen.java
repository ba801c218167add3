package net.elnefen.common.algorithm;

/**
 * A spaced-repetition algorithm run for one answer; it writes its results into the item and the
 * collection it was given.
 */
public interface ElneFen {

	/**
	 * Returns nothing; callers read the updated item and collection afterwards.
	 */
	void execute();

}
