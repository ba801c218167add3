package pl.elnefen.olivegreen.model.table.course;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.model.api.Entity;
import pl.elnefen.olivegreen.model.api.course.enums.ContentType;
import pl.elnefen.olivegreen.model.api.course.enums.LevelType;
import pl.elnefen.olivegreen.model.api.course.enums.PageType;
import pl.elnefen.olivegreen.model.api.course.enums.TagType;

/**
 * One page header of a course, as stored in Pages. The int overloads take the stored codes, the
 * String overloads the course XML or synchronization text.
 */
public class PageEntity extends Entity {

	/**
	 * Boxed so that an unset value is left out of the row.
	 */
	private Integer courseId;
	private Integer number;
	private PageType type;
	private ContentType contentType;
	private String name;
	private TagType tag;
	private Integer lockedBy;
	private LevelType level;
	private String keywords;
	/**
	 * A primitive, so unlike the boxed fields it always has a value, false by default.
	 */
	private boolean disabled;
	private DateTime modified;

	public Integer getCourseId() {
		return courseId;
	}

	/**
	 * Takes an int but is stored boxed, so once set getCourseId never returns null.
	 */
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public Integer getNumber() {
		return number;
	}

	/**
	 * Takes an Integer, so passing null unsets the number again.
	 */
	public void setNumber(Integer number) {
		this.number = number;
	}

	public PageType getType() {
		return type;
	}

	public void setType(PageType type) {
		this.type = type;
	}

	public void setType(int type) {
		this.type = PageType.fromInt(type);
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = ContentType.fromInt(contentType);
	}

	/**
	 * Takes the content-type text of the course XML, such as "html5".
	 */
	public void setContentType(String contentType) {
		this.contentType = ContentType.fromString(contentType);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TagType getTag() {
		return tag;
	}

	public void setTag(TagType tag) {
		this.tag = tag;
	}

	/**
	 * Pages.Tag holds the number, which PageDao reads as text; other text, such as "unit", goes
	 * through TagType.fromString.
	 */
	public void setTag(String tag) {
		// Only a run of digits counts as a code, so "-1", " 3" and null go through fromString.
		// Digits beyond int range make parseInt throw NumberFormatException.
		if (tag != null && tag.matches("[0-9]+")) {
			this.tag = TagType.fromInt(Integer.parseInt(tag));
		} else {
			this.tag = TagType.fromString(tag);
		}
	}

	public Integer getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(int lockedBy) {
		this.lockedBy = lockedBy;
	}

	public LevelType getLevel() {
		return level;
	}

	public void setLevel(LevelType level) {
		this.level = level;
	}

	public void setLevel(int level) {
		this.level = LevelType.fromInt(level);
	}

	public void setLevel(String level) {
		this.level = LevelType.fromString(level);
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * The column holds 1 or 0, which SQLite returns as "1" or "0"; only "1" sets the flag.
	 */
	public void setDisabled(String disabled) {
		this.disabled = "1".equals(disabled);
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
