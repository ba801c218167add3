/*
 * Contract for one page of course content. PageContentParser fills its four text fields from
 * nested elements and its page number from an attribute.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizablePageContent extends Synchronizable {

	String getCourseId();

	void setCourseId(String courseId);

	/**
	 * Together with the course id, this is the only key-like data in the contract.
	 */
	int getPageNumber();

	void setPageNumber(int pageNumber);

	String getAnswer();

	void setAnswer(String answer);

	String getQuestion();

	void setQuestion(String question);

	String getChapterTitle();

	void setChapterTitle(String chapterTitle);

	String getLessonTitle();

	void setLessonTitle(String lessonTitle);

	String getQuestionTitle();

	void setQuestionTitle(String questionTitle);

}
