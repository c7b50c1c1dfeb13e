/*
 * Runs the history quiz under Robolectric through HistoryTestLauncher's helpers and checks three
 * things: the main page's texts, a full pass from Start through the questions to the result page,
 * and how ResultsView turns a count of right answers into a level. Each test begins with startApp,
 * which clears the AdsManager and ApplicationController singletons, so the question list a test
 * reads belongs to its own start. Choices are picked by the value held in their view tag, not by
 * their label.
 */
package com.obnorio.historytest;

import static com.obnorio.historytest.HistoryTestLauncher.find;
import static com.obnorio.historytest.HistoryTestLauncher.follow;
import static com.obnorio.historytest.HistoryTestLauncher.screen;
import static com.obnorio.historytest.HistoryTestLauncher.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obnorio.historytest.views.ResultsView;
import com.obnorio.questionwizard.applicationcontroller.ApplicationController;
import com.obnorio.questionwizard.entities.Choice;
import com.obnorio.questionwizard.entities.ChoiceQuestion;
import com.obnorio.questionwizard.entities.Question;
import com.obnorio.questionwizard.views.ResultPage;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryTestAppTest {

	// The tapped choice: a right one is worth 9000, a wrong one 0
	private static View choiceWorth(Activity page, final String value) {
		// Searches only under viewGroupContainer, depth first, so the first choice whose tag value
		// matches wins; null comes back when none matches.
		return find(page.findViewById(R.id.viewGroupContainer), new Predicate<View>() {
			public boolean test(View view) {
				// The instanceof check also turns away views with no tag before the cast.
				return view.getTag() instanceof Choice && ((Choice) view.getTag()).getValue().equals(value);
			}
		});
	}

	@Test
	public void theMainPageShowsItsTextsFromTheLiterals() throws Exception {
		Activity main = startApp().get();
		assertEquals("How much do you know about history? Answer the questions and find out.",
				((TextView) main.findViewById(R.id.txtMainPageBody)).getText().toString());
		assertEquals("Start", ((TextView) main.findViewById(R.id.btnMainPageStart)).getText().toString());
	}

	@Test
	public void aTestAnsweredThroughThePagesShowsItsResult() throws Exception {
		ActivityController<? extends Activity> page = startApp();
		// The click only records the started intent; follow then opens the first question page
		// from it and settles the looper.
		page.get().findViewById(R.id.btnMainPageStart).performClick();
		page = follow(page);
		// Three right answers and two wrong ones, so the result page should say 3 right answers of
		// 5.
		String[] answers = { "9000", "0", "9000", "9000", "0" };
		for (int i = 0; i < answers.length; i++) {
			// No follow runs inside the loop, so each question's title must show on the same
			// activity after the previous click.
			assertTrue(screen(page.get().getWindow().getDecorView()).contains(ApplicationController.getInstance().getQuestions().get(i).getTitle()));
			choiceWorth(page.get(), answers[i]).performClick();
			// Checks that the click stored the Choice on the question itself, the same place
			// levelWith fills directly.
			assertEquals(answers[i], ((ChoiceQuestion) ApplicationController.getInstance().getQuestions().get(i)).getSelectedValue().getValue());
		}
		page = follow(page);
		assertTrue(page.get() instanceof ResultPage);
		// screen puts two spaces before each text and a newline after it, so this matches the
		// result texts as consecutive lines.
		assertTrue(screen(page.get().getWindow().getDecorView()).contains("  Your results\n  3\n  right answers of\n  5\n"
				+ "  Not bad: you know the main events, but history holds more for you.\n"));
	}

	/**
	 * Gives the first rightAnswers questions the value 9000 and the rest 0, then has a fresh
	 * ResultsView compute the level from them.
	 */
	private static int levelWith(Context context, int rightAnswers) {
		List<Question> questions = ApplicationController.getInstance().getQuestions();
		for (int i = 0; i < questions.size(); i++) {
			((ChoiceQuestion) questions.get(i)).setSelectedValue(new Choice("", i < rightAnswers ? "9000" : "0", null));
		}
		return new ResultsView(context).calculateResults();
	}

	@Test
	public void theLevelFollowsTheShareOfRightAnswers() throws Exception {
		Activity main = startApp().get();
		// Fills the fresh controller's question list before levelWith reads getQuestions.
		ApplicationController.getInstance().selectQuestions(main);
		// Five right gives level 1, three gives 3, none gives 5: more right answers give a lower
		// level number.
		assertEquals(1, levelWith(main, 5));
		assertEquals(3, levelWith(main, 3));
		assertEquals(5, levelWith(main, 0));
	}
}
