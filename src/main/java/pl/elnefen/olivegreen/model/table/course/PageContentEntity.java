/*
 * Represents one page's content row and writes it to the local database. The row holds titles,
 * question and answer texts with English variants, audio flags, a template and a modification
 * time. insert converts the entity to ContentValues keyed by the column enum names and stores the
 * returned row id in _id. The String audio setters accept the raw values read back from the
 * database.
 */
package pl.elnefen.olivegreen.model.table.course;

import android.content.ContentValues;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.database.DbConfig.TablePagesContentConfig;
import pl.elnefen.olivegreen.model.api.Entity;

public class PageContentEntity extends Entity {

	/**
	 * Row id returned by dao.insert; it stays 0 until insert runs.
	 */
	private long _id;
	/**
	 * Boxed Integer, so an unset value stays null and is left out of the row.
	 */
	private Integer courseId;
	private Integer pageNumber;
	private String lessonTitle;
	private String chapterTitle;
	private String questionTitle;
	private String question;
	private String answer;
	private String questionTitleEn;
	private String questionEn;
	private String answerEn;

	/**
	 * These primitive flags default to false and are always written, unlike the nullable fields.
	 */
	private boolean questionAudio;
	private boolean answerAudio;
	private DateTime modified;
	private Integer templateId;
	
	
	/**
	 * Each nullable field is put only when set, so an unset field produces no key at all rather
	 * than a null column value, while both boolean flags are always put. For example, an entity
	 * with only courseId 4 and pageNumber 2 yields CourseId=4, PageNumber=2, QuestionAudio=false
	 * and AnswerAudio=false.
	 */
	private ContentValues toContentValues() {
		ContentValues rowToCreate = new ContentValues();
		
		if (courseId!=null) {
			rowToCreate.put(TablePagesContentConfig.CourseId.name(), getCourseId());
		}
		if (pageNumber!=null) {
			rowToCreate.put(TablePagesContentConfig.PageNumber.name(), getPageNumber());
		}
		if(lessonTitle!=null) {
			rowToCreate.put(TablePagesContentConfig.LessonTitle.name(), getLessonTitle());
		}
		if(chapterTitle!=null) {
			rowToCreate.put(TablePagesContentConfig.ChapterTitle.name(), getChapterTitle());
		}
		if(questionTitle!=null) {
			rowToCreate.put(TablePagesContentConfig.QuestionTitle.name(), getQuestionTitle());
		}
		if(questionTitleEn!=null) {
			rowToCreate.put(TablePagesContentConfig.QuestionTitleEn.name(), getQuestionTitleEn());
		}
		if(question!=null) {
			rowToCreate.put(TablePagesContentConfig.Question.name(), getQuestion());
		}
		if(questionEn!=null) {
			rowToCreate.put(TablePagesContentConfig.QuestionEn.name(), getQuestionEn());
		}
		if(answer!=null) {
			rowToCreate.put(TablePagesContentConfig.Answer.name(), getAnswer());
		}
		if(answerEn!=null) {
			rowToCreate.put(TablePagesContentConfig.AnswerEn.name(), getAnswerEn());
		}
		if(modified!=null) {
			// The DateTime is stored as epoch milliseconds, the same form that setModified(Long)
			// reads back.
			rowToCreate.put(TablePagesContentConfig.Modified.name(), getModified().getMillis());
		}
		if(templateId!=null) {
			rowToCreate.put(TablePagesContentConfig.TemplateId.name(), getTemplateId());
		}				
		rowToCreate.put(TablePagesContentConfig.QuestionAudio.name(), isQuestionAudio());
		rowToCreate.put(TablePagesContentConfig.AnswerAudio.name(), isAnswerAudio());

		return rowToCreate;
	}

	/**
	 * Call this after the fields are set. The values are copied into ContentValues here, so later
	 * setter calls do not reach the stored row.
	 */
	public void insert(){
		set_id(dao.insert(MyApp.context(), this.toContentValues()));
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getQuestion() {
		return question;
	}

	public String getQuestionTitleEn() {
		return questionTitleEn;
	}

	public void setQuestionTitleEn(String questionTitleEn) {
		this.questionTitleEn = questionTitleEn;
	}

	public String getAnswerEn() {
		return answerEn;
	}

	public void setAnswerEn(String answerEn) {
		this.answerEn = answerEn;
	}

	public String getQuestionEn() {
		return questionEn;
	}

	public void setQuestionEn(String questionEn) {
		this.questionEn = questionEn;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public DateTime getModified() {
		return modified;
	}

	public void setModified(DateTime modified) {
		this.modified = modified;
	}

	/**
	 * A Long binds to Joda's DateTime(Object) and is read as epoch milliseconds; a null Long gives
	 * the current time.
	 */
	public void setModified(Long modified) {
		this.modified = new DateTime(modified);
	}

	public boolean isQuestionAudio() {
		return questionAudio;
	}

	public void setQuestionAudio(boolean questionAudio) {
		this.questionAudio = questionAudio;
	}

	public boolean isAnswerAudio() {
		return answerAudio;
	}

	public void setAnswerAudio(boolean answerAudio) {
		this.answerAudio = answerAudio;
	}

	/**
	 * The column holds 1 or 0, which SQLite returns as "1" or "0"; only "1" gives true.
	 */
	public void setQuestionAudio(String questionAudio) {
		if ("1".equals(questionAudio)) {
			this.questionAudio = true;
		} else
			this.questionAudio = false;

	}

	/**
	 * Same parsing as setQuestionAudio(String): only "1" sets the flag.
	 */
	public void setAnswerAudio(String answerAudio) {
		if ("1".equals(answerAudio)) {
			this.answerAudio = true;
		} else
			this.answerAudio = false;

	}

	public Integer getCourseId() {
		return courseId;
	}

	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	public Integer getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}

}
