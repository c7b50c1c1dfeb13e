package com.obnorio.questionwizard.entities;

/**
 * The kind of a question: 0 choice, 4 button image choice, 6 image choice, 7 image scroll choice.
 */
public class QuestionType {

	/**
	 * Any int is accepted. Numbers other than 4 and 6 are shown as plain choices.
	 */
	private int type;

	public QuestionType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
