/*
 * Mutable bean holding a course's descriptive fields. Each setter stores its value as given and
 * each getter returns it unchanged. The modification stamp comes from SynchronizableData, so a new
 * Course has every field null, including modified.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * Course metadata record for synchronization.
 */
public class Course extends SynchronizableData implements SynchronizableCourse {

	/**
	 * Null until set, like every String field here.
	 */
	private String id;

	private String version;

	private String baseCourseId;

	private String title;

	private String subtitle;

	private String titlePrefix;

	private String author;

	private String rightsOwner;

	private String translator;

	private String languageSource;

	private String languageTaught;

	/**
	 * Null until set.
	 */
	private Date createDate;

	private String type;

	public String getId() {
		return id;
	}

	/**
	 * Stores the id with no check, so a null or blank id is accepted and kept.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBaseCourseId() {
		return baseCourseId;
	}

	public void setBaseCourseId(String baseCourseId) {
		this.baseCourseId = baseCourseId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitlePrefix() {
		return titlePrefix;
	}

	public void setTitlePrefix(String titlePrefix) {
		this.titlePrefix = titlePrefix;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getRightsOwner() {
		return rightsOwner;
	}

	public void setRightsOwner(String rightsOwner) {
		this.rightsOwner = rightsOwner;
	}

	public String getTranslator() {
		return translator;
	}

	public void setTranslator(String translator) {
		this.translator = translator;
	}

	public String getLanguageSource() {
		return languageSource;
	}

	public void setLanguageSource(String languageSource) {
		this.languageSource = languageSource;
	}

	public String getLanguageTaught() {
		return languageTaught;
	}

	public void setLanguageTaught(String languageTaught) {
		this.languageTaught = languageTaught;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so a caller that changes it changes this
	 * course's create date as well.
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Keeps a reference to the caller's Date, so later changes the caller makes to that object
	 * show through here.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getType() {
		return type;
	}

	/**
	 * Any string is accepted; nothing limits type to a fixed set of values.
	 */
	public void setType(String type) {
		this.type = type;
	}

}
