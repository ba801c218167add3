/*
 * Records that a presentation page was viewed in new-material mode by inserting a learned-page row
 * and advancing the learned course's daily count, last page and revision. In any other mode
 * process does nothing, and no drill or repetition is touched.
 */
package pl.elnefen.olivegreen.logic.learn;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.dao.LearnedCourseDao;
import pl.elnefen.olivegreen.dao.LearnedPageDao;
import pl.elnefen.olivegreen.logic.learn.answer.AnswerData;
import pl.elnefen.olivegreen.model.table.learn.LearnedPagesEntity;

/**
 * Przetwarza dane ze strony Presentation.
 */
public class LearnPresentation extends LearnItem {

	/**
	 * Konstruktor.
	 * @param answerData WypeLNIONE obiektem AnswerData
	 */
	public LearnPresentation(AnswerData answerData) {
		super(answerData);
	}

	/**
	 * Aktualizuje dane ze strony Presentation.
	 */
	public void process() {
		
		// The answer value is never read here, so a known and an unknown answer give the same
		// result.
		if (this.answerData.getMode().isNewMaterial()){
			
			// zapisanie w bazie nauczonej strony
			LearnedPagesEntity learnedPagesEntity = new LearnedPagesEntity(this.answerData.getUserId(), this.answerData.getCourseId(), this.answerData.getPage().getNumber());
			learnedPagesEntity.setModified(new DateTime());
			LearnedPageDao learnedPageDao = new LearnedPageDao();
			learnedPageDao.insert(MyApp.context(), learnedPagesEntity);
			
			// modyfikacja w learned couses
			if (this.answerData.getLearnedCourseEntity().getToday() != DateUtil.todayInDays()){
				this.answerData.getLearnedCourseEntity().setTodayDone(0);
				this.answerData.getLearnedCourseEntity().setToday(DateUtil.todayInDays());
			}
			this.answerData.getLearnedCourseEntity().setLastPageNum(this.answerData.getPage().getNumber());
			this.answerData.getLearnedCourseEntity().setTodayDone(this.answerData.getLearnedCourseEntity().getTodayDone() + 1);
			this.answerData.getLearnedCourseEntity().setModified(new DateTime());
			this.answerData.getLearnedCourseEntity().setRevision(this.answerData.getLearnedCourseEntity().getRevision() + 1);
			LearnedCourseDao  learnedCourseDao = new LearnedCourseDao();
			// Saves the changed course row, matched by the course id and user id held on the
			// entity.
			learnedCourseDao.update(MyApp.context(), this.answerData.getLearnedCourseEntity(), this.answerData.getLearnedCourseEntity().getCourseId(), this.answerData.getLearnedCourseEntity().getUserId());
		}
	}
}
