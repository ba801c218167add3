/*
 * Defines the descriptive data of a course that can be synchronized, as getter and setter pairs
 * with no behaviour. CourseParser fills a Course through these setters: some values come from
 * attributes of the course element and others from nested text elements.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public interface SynchronizableCourse extends Synchronizable {

	/**
	 * CourseParser fills the id from the inherited getGuid(), not from any XML attribute.
	 */
	public abstract String getId();

	public abstract void setId(String id);

	/**
	 * Kept as a String, copied unparsed from the version attribute.
	 */
	public abstract String getVersion();

	public abstract void setVersion(String version);

	public abstract String getBaseCourseId();

	public abstract void setBaseCourseId(String baseCourseId);

	/**
	 * CourseParser fills the title and the other text fields from the text of their nested
	 * elements, and leaves them unset when the element is absent.
	 */
	public abstract String getTitle();

	public abstract void setTitle(String title);

	public abstract String getSubtitle();

	public abstract void setSubtitle(String subtitle);

	public abstract String getTitlePrefix();

	public abstract void setTitlePrefix(String titlePrefix);

	public abstract String getAuthor();

	public abstract void setAuthor(String author);

	public abstract String getRightsOwner();

	public abstract void setRightsOwner(String rightsOwner);

	public abstract String getTranslator();

	public abstract void setTranslator(String translator);

	public abstract String getLanguageSource();

	public abstract void setLanguageSource(String languageSource);

	public abstract String getLanguageTaught();

	public abstract void setLanguageTaught(String languageTaught);

	/**
	 * Parsed with date() rather than dateTime(), unlike the modified timestamp.
	 */
	public abstract Date getCreateDate();

	public abstract void setCreateDate(Date createDate);

	/**
	 * Stored as the raw string of the type attribute, with no check against a fixed set of values.
	 */
	public abstract String getType();

	public abstract void setType(String type);

}
