package net.elnefen.common.algorithm.model;

/**
 * One item's repetition state, as the algorithm reads and writes it. Intervals and the last
 * repetition are in days; forgetting indexes are in %.
 */
public interface Item {

	/**
	 * ElneFen8 treats values below 1 as one day.
	 */
	int getNextInterval();

	void setNextInterval(int interval);

	int getLastRep();

	void setLastRep(int lastRep);

	/**
	 * 6, above the 0..5 grades, while the item has never been graded.
	 */
	short getFirstGrade();

	void setFirstGrade(short firstGrade);

	short getRepetitions();

	void setRepetitions(short repetitions);

	short getLapses();

	void setLapses(short lapses);

	float getAFactor();

	void setAFactor(float aFactor);

	/**
	 * The next interval over the base interval it was computed from.
	 */
	float getUFactor();

	void setUFactor(float uFactor);

	float getEstimatedFI();

	void setEstimatedFI(float estimatedFI);

	float getExpectedFI();

	void setExpectedFI(float expectedFI);

	float getNormalizedGrade();

	void setNormalizedGrade(float normalizedGrade);

	/**
	 * Whole numbers 0..19 as ElneFen8 writes them, despite the float type.
	 */
	float getRepetitionsCategory();

	void setRepetitionsCategory(float repetitionsCategory);

}
