package net.elnefen.common.algorithm.model;

/**
 * The course an item is learnt in, as the algorithm sees it.
 */
public interface Collection {

	/**
	 * The share of items the learner accepts to have forgotten when a repetition comes, in %.
	 */
	short getRequestedFi();

	/**
	 * Null until the first answer has been stored.
	 */
	OptimizationRecord getOptimizationRecord();

	/**
	 * ElneFen8 always stores the record back here, a new one if none was stored.
	 */
	void setOptimizationRecord(OptimizationRecord optRec);

}
