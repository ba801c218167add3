/*
 * Holds one learned course's progress as plain fields with getters and setters.
 * LearnedCourseParser fills it from a learned-course XML element and hands it back as a
 * Synchronizable. It extends SynchronizableData and implements SynchronizableLearnedCourse.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class LearnedCourse extends SynchronizableData implements
		SynchronizableLearnedCourse {

	private String courseId;

	/**
	 * Holds the text collected between opt-rec tags by LearnedCourseParser, exactly as read.
	 */
	private String optRec;

	private int revision;

	/**
	 * Boxed so that null can mean no value; LearnedCourseParser sets it only when the
	 * last-page-number attribute is present.
	 */
	private Integer lastPageNumber;

	/**
	 * Also nullable; it stays null when selected-unit-number is absent.
	 */
	private Integer selectedUnitNumber;

	private Date clearDate;

	public String getCourseId() {
		return this.courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getOptRec() {
		return this.optRec;
	}

	public void setOptRec(String optRec) {
		this.optRec = optRec;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public Integer getLastPageNumber() {
		return lastPageNumber;
	}

	public void setLastPageNumber(Integer lastPageNumber) {
		this.lastPageNumber = lastPageNumber;
	}

	public Integer getSelectedUnitNumber() {
		return selectedUnitNumber;
	}

	public void setSelectedUnitNumber(Integer selectedUnitNumber) {
		this.selectedUnitNumber = selectedUnitNumber;
	}

	public Date getClearDate() {
		return clearDate;
	}

	public void setClearDate(Date clearDate) {
		this.clearDate = clearDate;
	}

}
