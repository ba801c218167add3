/*
 * Loads one course page from the local page-content table and exposes it as a JSON object for the
 * page view. The constructor reads the first matching row and fills either the text fields or, for
 * HTML5 pages, only a media path. toJSON then puts each field under its key.
 */
package pl.elnefen.olivegreen.model.api.course.smxml;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.PageContentDao;
import pl.elnefen.olivegreen.model.table.course.PageContentEntity;

public class SXdata {

	private static final String TAG_CHAPTER_TITLE = "chapter-title";
	private static final String TAG_QUESTION_TITLE_EN = "question-title-en";
	private static final String TAG_ANSWER_EN = "answer-en";
	private static final String TAG_QUESTION_EN = "question-en";
	private static final String TAG_ANSWER = "answer";
	private static final String TAG_QUESTION = "question";
	private static final String TAG_LESSON_TITLE = "lesson-title";
	private static final String TAG_QUESTION_TITLE = "question-title";
	private static final String TAG_SOURCE = "source";
	private static final String TAG_SOURCE_TEMPLATE = "/media/X/html5/X/index.html";

	private String source;
	private String chapterTitle;
	private String questionTitleEn;
	private String lessonTitle;
	private String answer;
	private String questionTitle;
	private String question;
	private String answerEn;
	private String questionEn;


	public SXdata(int courseId, int pageNumber, boolean isHtml5 ) {
		LinkedList<PageContentEntity> pageContentEntitiesList = new PageContentDao().select(
				MyApp.context(), courseId, pageNumber);
		// With no stored row every field stays null, so toJSON yields an empty object.
		if (pageContentEntitiesList.isEmpty()==false) {
			PageContentEntity pageContentEntity = pageContentEntitiesList.getFirst();
			if (!isHtml5) {
				chapterTitle = pageContentEntity.getChapterTitle();
				questionTitleEn = pageContentEntity.getQuestionTitleEn();
				lessonTitle = pageContentEntity.getLessonTitle();
				answer = pageContentEntity.getAnswer();
				questionTitle = pageContentEntity.getQuestionTitle();
				question = pageContentEntity.getQuestion();
				answerEn = pageContentEntity.getAnswerEn();
				questionEn = pageContentEntity.getQuestionEn();
			} else {
				// The path is built from the ids alone, not from the row, and is set only when a
				// row exists. Course 5, page 7 gives /media/5/html5/7/index.html.
				source = TAG_SOURCE_TEMPLATE.replaceFirst("X", Integer.toString(courseId));
				source = source.replaceFirst("X", Integer.toString(pageNumber));
			}
		}
	}

	/**
	 * org.json drops a key whose value is null, so the object holds only the fields the
	 * constructor filled: text fields for ordinary pages, and source for HTML5 ones.
	 */
	public JSONObject toJSON() throws JSONException {

		JSONObject obj = new JSONObject();
		obj.put(TAG_CHAPTER_TITLE, chapterTitle);
		obj.put(TAG_ANSWER, answer);
		obj.put(TAG_ANSWER_EN, answerEn);
		obj.put(TAG_LESSON_TITLE, lessonTitle);
		obj.put(TAG_QUESTION, question);
		obj.put(TAG_QUESTION_EN, questionEn);
		obj.put(TAG_QUESTION_TITLE, questionTitle);
		obj.put(TAG_QUESTION_TITLE_EN, questionTitleEn);
		obj.put(TAG_SOURCE, source);

		return obj;
	}

}
