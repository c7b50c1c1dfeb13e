package com.obnorio.questionwizard.entities;

/**
 * A question of the wizard: its type and the text shown as its title.
 */
public class Question {

	/**
	 * TestPage chooses the question's layout from this type's number.
	 */
	private QuestionType type;
	private String title;

	public Question(QuestionType type, String title) {
		this.type = type;
		this.title = title;
	}

	public QuestionType getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}
}
