package pl.elnefen.olivegreen.model.table.course;

import pl.elnefen.olivegreen.model.api.Entity;
import pl.elnefen.olivegreen.model.api.course.enums.TocType;

/**
 * One table of contents of a course, as stored in Trees. The number also names its toc file.
 */
public class TreeEntity extends Entity {

	/**
	 * Primitives, so unset values read as 0, unlike the boxed ids of PageEntity.
	 */
	private int courseId;
	private int number;
	private String guid;
	/**
	 * Must be set before the row is written; TreeDao stores it with toInt().
	 */
	private TocType type;
	private String name;
	private boolean isDefault;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		// The number also names the toc file, so changing it points the tree at another file.
		this.number = number;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public TocType getType() {
		return type;
	}

	public void setType(TocType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

}
