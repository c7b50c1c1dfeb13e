/*
 * Checks the generic solvers on hand-built questions, each with a selected Choice that carries the
 * given value. GenericSolver and GenericLastQuestionKeySolver add up values by question type.
 * GenericMatrixSolver treats each answer as a comma-separated row and picks the column with the
 * highest total.
 */
package com.obnorio.tools.solvers;

import static org.junit.Assert.assertEquals;

import com.obnorio.questionwizard.entities.Choice;
import com.obnorio.questionwizard.entities.ChoiceButtonImageQuestion;
import com.obnorio.questionwizard.entities.ChoiceImageQuestion;
import com.obnorio.questionwizard.entities.ChoiceImageScrollQuestion;
import com.obnorio.questionwizard.entities.ChoiceQuestion;
import com.obnorio.questionwizard.entities.Question;
import com.obnorio.questionwizard.entities.QuestionType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SolversTest {

	/**
	 * The value goes into both of Choice's first two arguments, so whichever one a solver reads,
	 * it sees the same string.
	 */
	private static ChoiceQuestion answered(ChoiceQuestion question, String value) {
		question.setSelectedValue(new Choice(value, value, null));
		return question;
	}

	private static ChoiceQuestion answered(String value) {
		// A type 0 ChoiceQuestion, the form the matrix tests use to pass in their rows.
		return answered(new ChoiceQuestion(new QuestionType(0), "matrix", null), value);
	}

	@Test
	public void genericSolversSumTheSelectedValuesByQuestionType() {
		List<Question> questions = Arrays.<Question>asList(
				answered(new ChoiceQuestion(new QuestionType(0), "choice", null), "1"),
				answered(new ChoiceButtonImageQuestion(new QuestionType(4), "button image", null), "20"),
				answered(new ChoiceImageQuestion(new QuestionType(6), "image", null, "q67"), "300"),
				answered(new ChoiceImageScrollQuestion(new QuestionType(7), "image scroll", null, "q68"), "4000"),
				answered(new ChoiceQuestion(new QuestionType(3), "no solver case", null), "50000"));
		// 1 + 20 + 300 + 4000 = 4321, so the type 3 question's 50000 is left out and only types 0,
		// 4, 6 and 7 are added.
		assertEquals(Integer.valueOf(4321), new GenericSolver(questions).calculateResult());
		assertEquals(Integer.valueOf(4321), new GenericLastQuestionKeySolver(questions).calculateResult());
	}

	@Test
	public void matrixSolverReturnsTheBestColumnCountedFromOne() {
		// Column totals are 2, 3 and 2, so the second column wins, counted from one.
		assertEquals(2, new GenericMatrixSolver(Arrays.<Question>asList(answered("2,0,1"), answered("0,3,1"))).calculateResult(3));
		// a tie keeps the first of the best columns
		assertEquals(2, new GenericMatrixSolver(Arrays.<Question>asList(answered("1,3,0"), answered("0,0,3"))).calculateResult(3));
	}

	@Test
	public void matrixSolverCountsTheColumnsWhenCalledThroughItsInterface() {
		// The rows differ in length; their totals are 2, 3 and 1, and with no count passed the
		// solver still returns column 2, boxed as an Integer.
		GenericSolverInterface solver = new GenericMatrixSolver(Arrays.<Question>asList(answered("2,0"), answered("0,3,1")));
		assertEquals(Integer.valueOf(2), solver.calculateResult());
	}
}
