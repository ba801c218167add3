/*
 * Mutable bean holding a page interaction's content text, keyed by course id and page number.
 */
package net.elnefen.common.synchronization.model;

/**
 * Page interaction record for synchronization; the course id comes from the parser context.
 */
public class PageInteraction extends SynchronizableData implements SynchronizablePageInteraction {

	private String courseId;

	private int pageNumber;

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

	public String getContent() {
		return content;
	}

	/**
	 * Stores the text as given; null is accepted and kept.
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
