package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * Contract for one repetition record: a course id and page number, scheduling values, grades and
 * counters. Repetition implements it as plain fields.
 */
public interface SynchronizableRepetition extends Synchronizable {

	String getCourseId();

	void setCourseId(String courseId);

	/**
	 * A primitive int, so there is no null to mark a missing page.
	 */
	int getPageNumber();

	void setPageNumber(int pageNumber);

	Date getLastRepetition();

	void setLastRepetition(Date lastRepetition);

	int getInterval();

	void setInterval(int interval);

	boolean isDismissed();

	void setDismissed(boolean dismissed);

	/**
	 * These float accessors pass values through unchanged; no range is set by the contract.
	 */
	float getAFactor();

	void setAFactor(float aFactor);

	float getUFactor();

	void setUFactor(float uFactor);

	float getEstimatedFi();

	void setEstimatedFi(float estimatedFi);

	float getExpectedFi();

	void setExpectedFi(float expectedFi);

	float getNormalizedGrade();

	void setNormalizedGrade(float normalizedGrade);

	int getRepetitionCategory();

	void setRepetitionCategory(int repetitionCategory);

	int getFirstGrade();

	void setFirstGrade(int firstGrade);

	int getLastGrade();

	void setLastGrade(int lastGrade);

	int getLapses();

	void setLapses(int lapses);

	int getRepetitions();

	void setRepetitions(int repetitions);

	/**
	 * The previous intervals are a single String, and the contract fixes no format for it.
	 */
	String getPreviousIntervals();

	void setPreviousIntervals(String previousIntervals);

}
