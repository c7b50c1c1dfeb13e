package com.obnorio.questionwizard.entities;

import java.util.List;

/**
 * A question whose choices are image buttons; each choice names its own drawable.
 */
public class ChoiceButtonImageQuestion extends ChoiceQuestion {

	/**
	 * TestPage shows the first four choices, so fewer than four will throw.
	 */
	public ChoiceButtonImageQuestion(QuestionType type, String title, List<Choice> choices) {
		super(type, title, choices);
	}
}
