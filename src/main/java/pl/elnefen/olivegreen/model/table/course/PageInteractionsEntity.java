package pl.elnefen.olivegreen.model.table.course;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.model.api.Entity;

/**
 * The interactive-video XML of one page, as stored in PagesInteractions.
 */
public class PageInteractionsEntity extends Entity {

	/**
	 * Boxed so that an unset value is left out of the row.
	 */
	private Integer courseId;
	private Integer pageNumber;
	private String content;
	private DateTime modified;

	public Integer getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		// Takes an int, so once set getPageNumber never returns null.
		this.pageNumber = pageNumber;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public DateTime getModified() {
		return modified;
	}

	public void setModified(DateTime modified) {
		this.modified = modified;
	}

	/**
	 * Epoch milliseconds.
	 */
	public void setModified(long modified) {
		// The instant is kept as given. The DateTime takes the default time zone.
		this.modified = new DateTime(modified);
	}

}
