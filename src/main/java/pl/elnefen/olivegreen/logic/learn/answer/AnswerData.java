/*
 * Gathers what is needed to grade one answer: the constructor looks up the course page and the
 * user's learned-course record through DAOs using the application context, turns the mode string
 * into a LearnMode, and parses the answer JSON into an Answer. Later setters replace single fields
 * without reloading anything.
 */
package pl.elnefen.olivegreen.logic.learn.answer;

import java.util.LinkedList;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.api.pages.LearnMode;
import pl.elnefen.olivegreen.dao.LearnedCourseDao;
import pl.elnefen.olivegreen.dao.PageDao;
import pl.elnefen.olivegreen.model.table.course.PageEntity;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;

public class AnswerData
{
	private int userId;
	private LearnMode mode;
	private Answer answer;
	private int courseId;
	private LearnedCourseEntity learnedCourseEntity;
	private PageEntity page;

    public AnswerData(int userId, int courseId,	int pageNumber, String answer, String mode)
	{
		super();
		this.userId = userId;
		this.courseId = courseId;
        final LinkedList<PageEntity> pageEntities = new PageDao().select(MyApp.context(), courseId, pageNumber);
		// When no page matches the course and page number, page stays null.
		if (!pageEntities.isEmpty())
			this.page = pageEntities.getFirst();
		this.mode = LearnMode.fromString(mode);
		LinkedList<LearnedCourseEntity> learnedCourseEntities = new LearnedCourseDao().select(MyApp.context(), courseId, userId);
		// The answer is parsed only when the user has a learned-course record; with none, both
		// learnedCourseEntity and answer stay null.
		if (!learnedCourseEntities.isEmpty())
		{
			this.learnedCourseEntity = learnedCourseEntities.getFirst();
			setAnswer(answer);
		}
	}
	

	public int getUserId()
	{
		return userId;
	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public LearnMode getMode()
	{
		return mode;
	}

	public void setMode(LearnMode mode)
	{
		this.mode = mode;
	}

	public Answer getAnswer()
	{
		return answer;
	}

	public void setAnswer(String answer)
	{
		// Builds a new Answer from the JSON string on each call, replacing the previous one.
		this.answer = new Answer(answer);
	}

	public int getCourseId()
	{
		return courseId;
	}

	public void setCourseId(int courseId)
	{
		this.courseId = courseId;
	}

	public LearnedCourseEntity getLearnedCourseEntity()
	{
		return learnedCourseEntity;
	}

	public void setLearnedCourseEntity(LearnedCourseEntity learnedCourseEntity)
	{
		this.learnedCourseEntity = learnedCourseEntity;
	}


	public PageEntity getPage() {
		return page;
	}


	public void setPage(PageEntity page) {
		this.page = page;
	}


}
