/*
 * Contract for a course's two daily targets; LearnedCourseConfig implements it.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizableCourseConfig extends Synchronizable {

	int getRepetitionsPerDay();

	void setRepetitionsPerDay(int repetitionsPerDay);

	int getPagesPerDay();

	void setPagesPerDay(int pagesPerDay);

}
