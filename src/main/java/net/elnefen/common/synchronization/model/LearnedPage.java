/*
 * Mutable bean recording a learned page by course id, page number and date, with the inherited
 * modification stamp.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * Learned page record for synchronization.
 */
public class LearnedPage extends SynchronizableData implements SynchronizableLearnedPage {

	private String courseId;

	private int pageNumber;

	private Date date;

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
	 * Returns the stored Date object itself, so changes made through it alter this record.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
