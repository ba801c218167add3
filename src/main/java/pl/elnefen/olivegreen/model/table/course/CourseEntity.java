/*
 * Holds one course's metadata as stored locally, with plain getters and setters. Several setters
 * come in pairs so a value can be set either from its model type or from a raw stored form. The
 * type is set from an int code, the languages from a string code turned into an int, and the dates
 * from a Long of epoch milliseconds wrapped in a Joda DateTime. The lessons-per-day value has two
 * getter and setter pairs that read and write the same field.
 */
package pl.elnefen.olivegreen.model.table.course;

import net.elnefen.util.language.Language;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.model.api.Entity;
import pl.elnefen.olivegreen.model.api.course.enums.CourseType;

public class CourseEntity extends Entity {

	/**
	 * Equals the default of baseCourseId, which stays 0 unless setBaseCourseId is called.
	 */
	public static final int DEFAULT_BASE_COURSE_ID = 0;
	private int id;
	private String guid;
	private String collectionGuid;
	private int collectionOrder;
	private CourseType type;
	private int version;
	private String path;
	private String title;
	private String titlePrefix;
	private String titleSubtitle;
	private int langSource;
	private int langTaught;
	private DateTime createDate;
	private String author;
	private String translator;
	private String rightsOwner;
	private int defaultPagesPerDay;
	private int defaultLessonsPerDay;
	private DateTime subscribeDate;
	private DateTime modified;
	private int baseCourseId;

	/**
	 * Lists the fields for logging. modified and baseCourseId are not included, and the
	 * lessons-per-day value appears as defLessonsPerDay.
	 */
	@Override
	public String toString() {
		return "CourseEntity [_id=" + id + ", guid=" + guid
				+ ", collectionGuid=" + collectionGuid + ", collectionOrder="
				+ collectionOrder + ", type=" + type + ", version=" + version
				+ ", path=" + path + ", title=" + title + ", titlePrefix="
				+ titlePrefix + ", titleSubtitle=" + titleSubtitle
				+ ", langSource=" + langSource + ", langTaught=" + langTaught
				+ ", createDate=" + createDate + ", author=" + author
				+ ", translator=" + translator + ", rightsOwner=" + rightsOwner
				+ ", defaultPagesPerDay=" + defaultPagesPerDay
				+ ", defLessonsPerDay=" + defaultLessonsPerDay
				+ ", subscribeDate=" + subscribeDate + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getCollectionGuid() {
		return collectionGuid;
	}

	public void setCollectionGuid(String collectionGuid) {
		this.collectionGuid = collectionGuid;
	}

	public int getCollectionOrder() {
		return collectionOrder;
	}

	public void setCollectionOrder(int collectionOrder) {
		this.collectionOrder = collectionOrder;
	}

	public CourseType getType() {
		return type;
	}

	public void setType(CourseType type) {
		this.type = type;
	}

	/**
	 * Converts the stored int code with CourseType.fromInt, so getType returns the enum and not
	 * the int.
	 */
	public void setType(int type) {
		this.type = CourseType.fromInt(type);
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitlePrefix() {
		return titlePrefix;
	}

	public void setTitlePrefix(String titlePrefix) {
		this.titlePrefix = titlePrefix;
	}

	public String getTitleSubtitle() {
		return titleSubtitle;
	}

	public void setTitleSubtitle(String titleSubtitle) {
		this.titleSubtitle = titleSubtitle;
	}

	public int getLangSource() {
		return langSource;
	}

	public void setLangSource(int langSource) {
		this.langSource = langSource;
	}

	/**
	 * The language is kept as an int: the string is parsed by Language.fromString and stored as
	 * its toInt value, so getLangSource returns the int.
	 */
	public void setLangSource(String langSource) {
		this.langSource = Language.fromString(langSource).toInt();
	}

	public int getLangTaught() {
		return langTaught;
	}

	public void setLangTaught(int langTaught) {
		this.langTaught = langTaught;
	}

	/**
	 * Same string-to-int conversion as setLangSource(String).
	 */
	public void setLangTaught(String langTaught) {
		this.langTaught = Language.fromString(langTaught).toInt();
	}

	public DateTime getCreateDate() {
		return createDate;
	}

	public void setCreateDate(DateTime createDate) {
		this.createDate = createDate;
	}

	/**
	 * A Long argument binds to Joda's DateTime(Object) constructor, which reads it as milliseconds
	 * since the epoch. A null Long gives the current time rather than an exception.
	 */
	public void setCreateDate(Long createDate) {
		this.createDate = new DateTime(createDate);
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTranslator() {
		return translator;
	}

	public void setTranslator(String translator) {
		this.translator = translator;
	}

	public String getRightsOwner() {
		return rightsOwner;
	}

	public void setRightsOwner(String rightsOwner) {
		this.rightsOwner = rightsOwner;
	}

	public int getDefaultPagesPerDay() {
		return defaultPagesPerDay;
	}

	public void setDefaultPagesPerDay(int defaultPagesPerDay) {
		this.defaultPagesPerDay = defaultPagesPerDay;
	}

	/**
	 * Same field as getDefaultLessonsPerDay; either name reads and writes defaultLessonsPerDay.
	 */
	public int getDefLessonsPerDay() {
		return defaultLessonsPerDay;
	}

	public void setDefLessonsPerDay(int defLessonsPerDay) {
		this.defaultLessonsPerDay = defLessonsPerDay;
	}

	public DateTime getSubscribeDate() {
		return subscribeDate;
	}

	public void setSubscribeDate(DateTime subscribeDate) {
		this.subscribeDate = subscribeDate;
	}

	/**
	 * Same Long handling as setCreateDate(Long): null yields the current time.
	 */
	public void setSubscribeDate(Long subscribeDate) {
		this.subscribeDate = new DateTime(subscribeDate);
	}

	public int getDefaultLessonsPerDay() {
		return defaultLessonsPerDay;
	}

	public void setDefaultLessonsPerDay(int defaultLessonsPerDay) {
		this.defaultLessonsPerDay = defaultLessonsPerDay;
	}

	public DateTime getModified() {
		return modified;
	}

	public void setModified(DateTime modified) {
		this.modified = modified;
	}

	/**
	 * Same Long handling as setCreateDate(Long).
	 */
	public void setModified(Long modified) {
		this.modified = new DateTime(modified);
	}

	public int getBaseCourseId() {
		return baseCourseId;
	}

	public void setBaseCourseId(int baseCourseId) {
		this.baseCourseId = baseCourseId;
	}

}
