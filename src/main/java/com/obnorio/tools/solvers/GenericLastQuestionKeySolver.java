/*
 * Wraps a question list by passing it to GenericSolver, whose summing calculateResult it inherits.
 */
package com.obnorio.tools.solvers;

import com.obnorio.questionwizard.entities.Question;

import java.util.List;

public class GenericLastQuestionKeySolver extends GenericSolver {

	public GenericLastQuestionKeySolver(List<Question> questionList) {
		super(questionList);
	}

	public void calculateResults() {
		
	}

}
