package com.obnorio.questionwizard.entities;

import java.util.List;

/**
 * A choice question shown with an image, named by its drawable.
 */
public class ChoiceImageQuestion extends ChoiceQuestion {

	/**
	 * Drawable name from the line's third field, which TestPage looks up by name.
	 */
	private String image;

	public ChoiceImageQuestion(QuestionType type, String title, List<Choice> choices, String image) {
		super(type, title, choices);
		this.image = image;
	}

	public String getImage() {
		return image;
	}
}
