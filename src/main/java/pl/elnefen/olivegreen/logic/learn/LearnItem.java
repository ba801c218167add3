package pl.elnefen.olivegreen.logic.learn;

import pl.elnefen.olivegreen.logic.learn.answer.AnswerData;

/**
 * Przetwarza 1 strone z kursu
 */
public class LearnItem {
	
	/**
	 * The answer shared by every page handler; subclasses read the mode, page and course from it.
	 */
	protected AnswerData answerData;
	
	/**
	 * Konstruktor.
	 * @param answerData WypeLNIONE obiektem AnswerData
	 */
	public LearnItem(AnswerData answerData){
		this.answerData = answerData;
	}
}
