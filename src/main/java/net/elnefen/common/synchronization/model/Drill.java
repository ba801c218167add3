/*
 * Mutable bean for one page's drill state. Until set, its fields are null, 0 or false, and the
 * modification stamp is inherited.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * Drill record for synchronization.
 */
public class Drill extends SynchronizableData implements SynchronizableDrill {

	private String courseId;

	private int pageNumber;

	private Date date;

	/**
	 * Starts at 0; the bean neither increments nor bounds it, so callers alone keep its value.
	 */
	private int counter;

	/**
	 * False until set, so a new drill is not done.
	 */
	private boolean done;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Returns the stored Date object itself, so changes made through it alter this drill.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

}
