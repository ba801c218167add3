package pl.elnefen.olivegreen.logic.learn;

import net.elnefen.common.algorithm.ElneFen;
import net.elnefen.common.algorithm.ElneFen8;
import net.elnefen.common.algorithm.model.Collection;
import net.elnefen.common.algorithm.model.Item;

import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.logic.learn.answer.AlgorithmCollection;
import pl.elnefen.olivegreen.logic.learn.answer.AlgorithmItem;
import pl.elnefen.olivegreen.logic.learn.answer.AnswerData;
import pl.elnefen.olivegreen.model.table.learn.RepetitionEntity;

public class ElneFenAlgorithm { 
	
	private RepetitionEntity exercise;
	private AnswerData answerData;
	
	/**
	 * Obudowuje ElneFen8 Algorithm przygotowując dla niego dane wejściowe
	 * @param exercise Wypełniony Obiekt tabeli repetions z bazy danych
	 * @param answerData Wypełniony obiekt z danymi użytkownika
	 */
	public ElneFenAlgorithm(RepetitionEntity exercise,
			AnswerData answerData) {
		this.exercise = exercise;
		this.answerData = answerData;
	}

	/**
	 * Funkcja obudowująca ElneFen8 Algotithm
	 */
	public void execute(){
		// The same day number is later added to the interval, so both must come from
		// DateUtil.todayInDays.
		int day = DateUtil.todayInDays();
		Collection collection = new AlgorithmCollection(answerData.getLearnedCourseEntity());
		Item item = new AlgorithmItem(exercise);
		// ElneFen8 works on wrappers around the course and repetition entities, so the results
		// end up in those entities.
		ElneFen elnefen_alg= new ElneFen8(collection, item, answerData.getAnswer().getValue(), day);
		elnefen_alg.execute();
		// The grade is saved after the algorithm runs, so the algorithm still sees the grade
		// stored from the previous repetition.
		exercise.setGrades(answerData.getAnswer().getValue());
	}
	
}
