/*
 * Records the user's answer to an exercise page and returns the repetition interval to use next.
 * In new-material mode it inserts a learned-page row, creates a repetition entity, runs
 * ElneFenAlgorithm on it, schedules the next repetition and inserts it, advances the learned
 * course's daily counters and revision, and inserts a drill when the answer is not known. In
 * drills mode it only adjusts the stored drill row. In repetitions mode it reruns the algorithm on
 * the stored repetition, updates it and the course, and inserts or updates a drill on a wrong
 * answer. Every database call goes through a DAO with MyApp.context().
 */
package pl.elnefen.olivegreen.logic.learn;

import java.util.LinkedList;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.dao.DrillDao;
import pl.elnefen.olivegreen.dao.LearnedCourseDao;
import pl.elnefen.olivegreen.dao.LearnedPageDao;
import pl.elnefen.olivegreen.dao.RepetitionDao;
import pl.elnefen.olivegreen.logic.learn.answer.AnswerData;
import pl.elnefen.olivegreen.model.table.learn.DrillEntity;
import pl.elnefen.olivegreen.model.table.learn.LearnedPagesEntity;
import pl.elnefen.olivegreen.model.table.learn.RepetitionEntity;

/**
 * Przetwarza dane ze strony izathemat.
 */
public class LearnExercise extends LearnItem{
	
	/**
	 * Konstruktor.
	 * @param answerData WypeLNIONY obiekt AnswerData
	 */
	public LearnExercise(AnswerData answerData) {
		super(answerData);
	}

	/**
	 * Aktualizuje dane ze strony Izathemat.
	 */
	public int process(){
		// Stays 0 unless a repetition was scheduled, so drills mode, any other mode, and a
		// repetitions-mode page with no stored repetition all return 0.
		int interval = 0;
		// Modes are tested in the order new material, drills, repetitions, and only the first one
		// that matches is handled.
		if (this.answerData.getMode().isNewMaterial()){			
			// zapisanie w bazie nauczonej strony
			LearnedPagesEntity learnedPagesEntity = new LearnedPagesEntity(this.answerData.getUserId(), this.answerData.getCourseId(), this.answerData.getPage().getNumber());
			learnedPagesEntity.setModified(new DateTime());
			LearnedPageDao learnedPageDao = new LearnedPageDao();
			learnedPageDao.insert(MyApp.context(), learnedPagesEntity);
			
			// powtorki algorytm SM8
			RepetitionEntity exercise = new RepetitionEntity(this.answerData.getUserId(), this.answerData.getCourseId(), this.answerData.getPage().getNumber());
			// The algorithm runs on the freshly built entity before anything is stored, so the row
			// inserted below already carries its result and the answer value set as grades.
			ElneFenAlgorithm super_memo = new ElneFenAlgorithm(exercise, this.answerData);
			super_memo.execute();
			// The interval is read after execute, so the history entry and the next-repetition day
			// both use the interval the algorithm left on the entity.
			exercise.addIntervalToHistory(exercise.getInterval());
			// Next repetition is a day number: if todayInDays() gives 19000 and the interval is 4,
			// the repetition is due on day 19004.
			exercise.setNextRepetition(DateUtil.todayInDays() + exercise.getInterval());
			exercise.setModified(new DateTime());
			
			RepetitionDao repetitionDao = new RepetitionDao();
			repetitionDao.insert(MyApp.context(),exercise);
			
			// LearnedCourse last_page
			if (this.answerData.getLearnedCourseEntity().getToday() != DateUtil.todayInDays()){
				this.answerData.getLearnedCourseEntity().setTodayDone(0);
				this.answerData.getLearnedCourseEntity().setToday(DateUtil.todayInDays());
			}
			this.answerData.getLearnedCourseEntity().setLastPageNum(this.answerData.getPage().getNumber());
			this.answerData.getLearnedCourseEntity().setTodayDone(this.answerData.getLearnedCourseEntity().getTodayDone() + 1);
			this.answerData.getLearnedCourseEntity().setModified(new DateTime());
			this.answerData.getLearnedCourseEntity().setRevision(this.answerData.getLearnedCourseEntity().getRevision() + 1);
			LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
			// The update is keyed by the course id and user id taken from the course entity
			// itself, not from answerData.
			learnedCourseDao.update(MyApp.context(), this.answerData.getLearnedCourseEntity(), this.answerData.getLearnedCourseEntity().getCourseId(), this.answerData.getLearnedCourseEntity().getUserId());
			
			
			// Drill
			DrillEntity drillEntity = new DrillEntity();
			// Only an answer that is not known creates a drill row for this page.
			if (!this.answerData.getAnswer().know()){
				drillEntity = new DrillEntity(this.answerData.getUserId(), this.answerData.getCourseId(), this.answerData.getPage().getNumber());
				drillEntity.setModified(new DateTime().getMillis());
				DrillDao drillDao = new DrillDao();
				
				drillDao.insert(MyApp.context(), drillEntity);
			}
			
			
			// zwraca czas nastepnego powtorzenia
			interval = exercise.getInterval();
		}
		else if (this.answerData.getMode().isDrills()){
				/*
				 * Jeśli jest drills to:
				 * - jak zaznaczyłem źle to dodaję do licznika wartość 1
				 * - jak zaznaczyłem dobrze to ustawiam wartość done jako TRUE
				 * 
				 */
				if (!this.answerData.getAnswer().know()){
					// Update Drill with counter + 1;
					DrillDao drillDao = new DrillDao();;
					// select takes the course id before the user id, the reverse of the entity
					// constructors, and only the first matching row is changed.
					LinkedList <DrillEntity> drill_list = drillDao.select(MyApp.context(),this.answerData.getCourseId(), this.answerData.getUserId(), this.answerData.getPage().getNumber());
					
					// With no stored drill for this page nothing is written, so a wrong answer in
					// drills mode never creates a drill.
					if (!drill_list.isEmpty()){
						drill_list.getFirst().setCounter(drill_list.getFirst().getCounter() + 1);
						drill_list.getFirst().setModified(new DateTime());
						drillDao.update(MyApp.context(), drill_list.getFirst());
					}
					
				}else{	
					// Update drill with "done" Flag
					DrillDao drillDao = new DrillDao();
					LinkedList <DrillEntity> drill_list = drillDao.select(MyApp.context(),this.answerData.getCourseId(), this.answerData.getUserId(), this.answerData.getPage().getNumber());
					
					if (!drill_list.isEmpty()){
						drill_list.getFirst().setDone(true);
						// A known answer marks the drill done and also counts the attempt, so the
						// counter grows on every drills-mode answer here.
						drill_list.getFirst().setCounter(drill_list.getFirst().getCounter() + 1);
						drill_list.getFirst().setModified(new DateTime());
						drillDao.update(MyApp.context(), drill_list.getFirst());
					}
				}
			
			
		}
		
		else if (this.answerData.getMode().isRepetitions()){	
			RepetitionDao repetitionDao = new RepetitionDao();
			// Only a page that already has a stored repetition is processed; if none is found
			// nothing is written and 0 is returned.
			LinkedList <RepetitionEntity> list_repetition_exercise =  repetitionDao.select(MyApp.context(), this.answerData.getCourseId(), this.answerData.getUserId(), this.answerData.getPage().getNumber());
			//Jeśli istnieje to odświerza się dane
			if (!list_repetition_exercise.isEmpty()){
				// powtorki algorytm SM8
				ElneFenAlgorithm super_memo = new ElneFenAlgorithm(list_repetition_exercise.getFirst(), this.answerData);
				super_memo.execute();
				list_repetition_exercise.getFirst().addIntervalToHistory(list_repetition_exercise.getFirst().getInterval());

				list_repetition_exercise.getFirst().setNextRepetition(DateUtil.todayInDays() + list_repetition_exercise.getFirst().getInterval());
				list_repetition_exercise.getFirst().setModified(new DateTime());
				
				repetitionDao.update(MyApp.context(), list_repetition_exercise.getFirst());
				
				answerData.getLearnedCourseEntity().setModified(new DateTime());
				// Unlike new-material mode, the daily counters and last page stay as they are, and
				// only the modified time and revision change.
				answerData.getLearnedCourseEntity().setRevision(answerData.getLearnedCourseEntity().getRevision() + 1);
				LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
				learnedCourseDao.update(MyApp.context(), answerData.getLearnedCourseEntity(), answerData.getLearnedCourseEntity().getCourseId(), answerData.getLearnedCourseEntity().getUserId());
				
				
				// Drills
				if (!this.answerData.getAnswer().know()){
					DrillDao drillDao =  new DrillDao();
					LinkedList<DrillEntity> list_drill =  drillDao.select(MyApp.context(), this.answerData.getCourseId(), this.answerData.getUserId(), this.answerData.getPage().getNumber());
					// Uaktualniamy dane Drill
					if (list_drill != null && list_drill.size() > 0){
						DrillEntity new_drill = new DrillEntity(this.answerData.getUserId(), this.answerData.getCourseId(), this.answerData.getPage().getNumber());
						new_drill.setModified(new DateTime());
						drillDao.update(MyApp.context(), new_drill);
					}else{
						// Dodaje nas page do listy "Dril"
						DrillEntity new_drill = new DrillEntity(this.answerData.getUserId(), this.answerData.getCourseId(), this.answerData.getPage().getNumber());
						new_drill.setModified(new DateTime());
						drillDao.insert(MyApp.context(), new_drill);
					}
				}
				
				// Returns the interval the algorithm just produced for this repetition.
				interval = list_repetition_exercise.getFirst().getInterval();
			}
		}
		return interval;
	}
}
