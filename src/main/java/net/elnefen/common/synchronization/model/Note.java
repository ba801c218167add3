/*
 * Mutable bean for one note on a page, with a removed flag and free-text content.
 */
package net.elnefen.common.synchronization.model;

/**
 * Note record for synchronization; the course id comes from the parser context.
 */
public class Note extends SynchronizableData implements SynchronizableNote {

	private String courseId;

	private int pageNumber;

	/**
	 * False by default, so a new note counts as present until setRemoved(true) is called.
	 */
	private boolean removed;

	private String content;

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

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Stores the text as given; there is no length limit and null is accepted.
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
