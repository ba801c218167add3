/*
 * Contract for a learned course's progress, with versioning taken from Versioned and
 * synchronization from Synchronizable. LearnedCourse implements it.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public interface SynchronizableLearnedCourse extends Versioned, Synchronizable {

	String getCourseId();

	void setCourseId(String courseId);

	String getOptRec();

	void setOptRec(String optRec);

	/**
	 * Integer so that null can stand for a missing value; the parser leaves it null when the
	 * attribute is absent.
	 */
	Integer getLastPageNumber();

	void setLastPageNumber(Integer lastPageNumber);

	Integer getSelectedUnitNumber();

	void setSelectedUnitNumber(Integer selectedUnitNumber);

	Date getClearDate();

	void setClearDate(Date clearDate);

}
