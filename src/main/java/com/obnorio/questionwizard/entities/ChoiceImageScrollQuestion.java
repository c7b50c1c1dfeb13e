package com.obnorio.questionwizard.entities;

import java.util.List;

/**
 * An image choice question whose choices scroll (type 7).
 */
public class ChoiceImageScrollQuestion extends ChoiceImageQuestion {

	/**
	 * Adds nothing to ChoiceImageQuestion; only the class is different.
	 */
	public ChoiceImageScrollQuestion(QuestionType type, String title, List<Choice> choices, String image) {
		super(type, title, choices, image);
	}
}
