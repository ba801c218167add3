package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * A page the user has started learning, keyed by course id and page number.
 */
public interface SynchronizableLearnedPage extends Synchronizable {

	String getCourseId();

	void setCourseId(String courseId);

	int getPageNumber();

	void setPageNumber(int pageNumber);

	/**
	 * The date is data only; course id and page number alone identify the record.
	 */
	Date getDate();

	void setDate(Date date);

}
