/*
 * Records an answer to a simple page without scheduling any repetition, so process returns
 * nothing. In new-material mode it inserts a learned-page row, advances the learned course's daily
 * count, last page and revision, and inserts a drill when the answer is not known. In drills mode
 * it updates the stored drill row for the page, and any other mode does nothing. Each new-material
 * write is logged under the SynchNew debug tag with its modified time.
 */
package pl.elnefen.olivegreen.logic.learn;

import android.util.Log;

import java.util.LinkedList;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.dao.DrillDao;
import pl.elnefen.olivegreen.dao.LearnedCourseDao;
import pl.elnefen.olivegreen.dao.LearnedPageDao;
import pl.elnefen.olivegreen.logic.learn.answer.AnswerData;
import pl.elnefen.olivegreen.model.table.learn.DrillEntity;
import pl.elnefen.olivegreen.model.table.learn.LearnedPagesEntity;

/**
 * Przetwarza dane ze strony Simple.
 */
public class LearnOnce extends LearnItem {

	/**
	 * Konstruktor.
	 * @param answerData WypeLNIONE obiektem AnswerData
	 */
	public LearnOnce(AnswerData answerData) {
		super(answerData);
	}

	/**
	 * Aktualizuje dane ze strony Simple.
	 */
	public void process() {
		if (answerData.getMode().isNewMaterial()){ 
			// zapisanie w bazie nauczonej strony
			LearnedPagesEntity learnedPagesEntity = new LearnedPagesEntity(this.answerData.getUserId(), this.answerData.getCourseId(), this.answerData.getPage().getNumber());
			learnedPagesEntity.setModified(new DateTime());
			// The modified time is logged right after it is set, so the log shows the timestamp
			// stored with the row.
			Log.d("SynchNew","learnOnce LP " + learnedPagesEntity.getModified().toString());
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
			Log.d("SynchNew","learnOnce LC " + this.answerData.getLearnedCourseEntity().getModified().toString());

			LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
			learnedCourseDao.update(MyApp.context(), this.answerData.getLearnedCourseEntity(), this.answerData.getLearnedCourseEntity().getCourseId(), this.answerData.getLearnedCourseEntity().getUserId());
						
			// Drill
			DrillEntity drillEntity = new DrillEntity();
			// Only an answer that is not known is added to the drill list.
			if (!this.answerData.getAnswer().know()){
				drillEntity = new DrillEntity(this.answerData.getUserId(), this.answerData.getCourseId(), this.answerData.getPage().getNumber());
				drillEntity.setModified(new DateTime());
				Log.d("SynchNew","learnOnce D " + drillEntity.getModified().toString());
				DrillDao drillDao = new DrillDao();
				drillDao.insert(MyApp.context(), drillEntity);
			}
		}
		else{
			if (this.answerData.getMode().isDrills()){
				// tryb Drills
				if (!this.answerData.getAnswer().know()){	
					// Update Drill with counter + 1;
					DrillDao drillDao = new DrillDao();;
					// select takes the course id before the user id, and only the first returned
					// row is changed.
					LinkedList <DrillEntity> drill_list =  drillDao.select(MyApp.context(),this.answerData.getCourseId(), this.answerData.getUserId(), this.answerData.getPage().getNumber());
					
					// If no drill row exists for the page, a wrong answer here writes nothing.
					if (!drill_list.isEmpty()){
						drill_list.getFirst().setCounter(drill_list.getFirst().getCounter() + 1);
						drill_list.getFirst().setModified(new DateTime());
						drillDao.update(MyApp.context(), drill_list.getFirst());
					}
				}else{	
					// Update drill with flag done = 1 ....
					DrillDao drillDao = new DrillDao();;
					LinkedList <DrillEntity> drill_list =  drillDao.select(MyApp.context(),this.answerData.getCourseId(), this.answerData.getUserId(), this.answerData.getPage().getNumber());
					
					if (!drill_list.isEmpty()){
						// Unlike the wrong-answer branch, marking the drill done leaves its
						// counter unchanged.
						drill_list.getFirst().setDone(true);
						drill_list.getFirst().setModified(new DateTime());
						drillDao.update(MyApp.context(), drill_list.getFirst());
					}
				}
			}
		}
	}
}
