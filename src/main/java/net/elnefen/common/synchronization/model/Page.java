/*
 * Mutable bean holding a page's attributes. Ints default to 0, the flag to false and the Strings
 * to null, so a freshly built Page starts unlocked and enabled.
 */
package net.elnefen.common.synchronization.model;

/**
 * Page record for synchronization; lockedBy 0 means not locked.
 */
public class Page extends SynchronizableData implements SynchronizablePage {

	private String courseId;

	private int number;

	private String type;

	/**
	 * Starts at 0, so a new Page is unlocked until setLockedBy is called.
	 */
	private int lockedBy;

	private String contentType;

	private String name;

	private String level;

	private String keywords;

	private String tag;

	/**
	 * False by default, so a new page is enabled.
	 */
	private boolean disabled;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLockedBy() {
		return lockedBy;
	}

	/**
	 * Any int is accepted; only 0 has a stated meaning.
	 */
	public void setLockedBy(int lockedBy) {
		this.lockedBy = lockedBy;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Stored as text, so any ordering of levels has to be done by callers.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

}
