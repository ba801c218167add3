/*
 * Mutable bean carrying one page's question, answer and title texts. Each String is null until
 * set.
 */
package net.elnefen.common.synchronization.model;

/**
 * Page text record for synchronization.
 */
public class PageContent extends SynchronizableData implements SynchronizablePageContent {

	private String courseId;

	private int pageNumber;

	/**
	 * Stored as given, with no length limit; null means not set.
	 */
	private String answer;

	private String question;

	private String chapterTitle;

	private String lessonTitle;

	private String questionTitle;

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

	public String getAnswer() {
		return answer;
	}

	/**
	 * Accepts null and empty text alike; nothing here tells them apart.
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	/**
	 * Stores the text as given, without trimming or checks.
	 */
	public void setQuestion(String question) {
		this.question = question;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

}
