package pl.elnefen.olivegreen.logic.learn;

import java.util.Map;

import pl.elnefen.olivegreen.logic.learn.answer.AnswerData;

/**
 * Przetwarza dane ze strony.
 */
public class LearnManager {

	AnswerData answerData;
	
	/**
	 * Przetwarza dane ze strony.
	 * @param userId id uzytkownika
	 * @param courseId id kursu
	 * @param pageNumber numer strony
	 * @param parameters parametry zadania (tryb pod kluczem "mode")
	 * @param files pliki zadania (tresc pod kluczem "content")
	 * @return zwraca czas powtorki
	 */
	public int learning(int userId, int courseId, int pageNumber, Map<String, String> parameters, Map<String,String> files){
		int interval = 0;
		
		// przygotuj dane
		String content = files.get("content");
		String mode = parameters.get("mode");
		// The content and mode come straight from the maps, so a missing key reaches AnswerData as
		// null.
		this.answerData = new AnswerData(userId, courseId, pageNumber, content, mode);
		
		// rob dobra strone
		switch (this.answerData.getPage().getType().toInt()){
		case 1: 
			new LearnPresentation(this.answerData).process();
			break;
		case 6: 
			new LearnOnce(this.answerData).process();
			break;
		case 7: 
			interval = new LearnExercise(this.answerData).process();
			break;	
		}
		return interval;
	}
}
