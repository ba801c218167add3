/*
 * Get/set pairs for a course's page header. A page is identified by its course id together with
 * its number, and the other properties are descriptive text plus a disabled flag.
 */
package net.elnefen.common.synchronization.model;

/**
 * Page header of a course, keyed by course id and page number.
 */
public interface SynchronizablePage extends Synchronizable {

	String getCourseId();

	void setCourseId(String courseId);

	int getNumber();

	void setNumber(int number);

	String getType();

	void setType(String type);

	int getLockedBy();

	void setLockedBy(int lockedBy);

	String getContentType();

	void setContentType(String contentType);

	String getName();

	void setName(String name);

	String getLevel();

	void setLevel(String level);

	String getKeywords();

	void setKeywords(String keywords);

	String getTag();

	void setTag(String tag);

	boolean isDisabled();

	void setDisabled(boolean disabled);

}
