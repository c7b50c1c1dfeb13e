/*
 * Holds a question's choices and the choice the user picked. TestPage sets the pick when a choice
 * is tapped, and it stays null until then.
 */
package com.obnorio.questionwizard.entities;

import java.util.List;

/**
 * A question answered by picking one of its choices.
 */
public class ChoiceQuestion extends Question implements IQuestion {

	private List<Choice> choices;
	private Choice selectedValue;

	public ChoiceQuestion(QuestionType type, String title, List<Choice> choices) {
		super(type, title);
		this.choices = choices;
	}

	public List<Choice> getChoices() {
		return choices;
	}

	@Override
	public Choice getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(Choice selectedValue) {
		this.selectedValue = selectedValue;
	}
}
