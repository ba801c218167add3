package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * Drill state of one page, keyed by course id and page number.
 */
public interface SynchronizableDrill extends Synchronizable {

	String getCourseId();

	void setCourseId(String courseId);

	int getPageNumber();

	void setPageNumber(int pageNumber);

	/**
	 * The drill's own date, apart from the modified stamp that picks the newer copy.
	 */
	Date getDate();

	void setDate(Date date);

	int getCounter();

	void setCounter(int counter);

	boolean isDone();

	void setDone(boolean done);

}
