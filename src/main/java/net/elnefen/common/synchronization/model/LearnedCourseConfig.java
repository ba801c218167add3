/*
 * Holds a course's daily targets and a modification time. LearnedCourseConfigParser fills it from
 * a learned-course-configuration element.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class LearnedCourseConfig implements SynchronizableCourseConfig {

	private int repetitionsPerDay;

	private int pagesPerDay;

	/**
	 * This class does not extend SynchronizableData, so it keeps its own modified timestamp,
	 * parsed by dateTime.
	 */
	private Date modified;

	public int getRepetitionsPerDay() {
		return repetitionsPerDay;
	}

	public void setRepetitionsPerDay(int repetitionsPerDay) {
		this.repetitionsPerDay = repetitionsPerDay;
	}

	public int getPagesPerDay() {
		return pagesPerDay;
	}

	public void setPagesPerDay(int pagesPerDay) {
		this.pagesPerDay = pagesPerDay;
	}

	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

}
