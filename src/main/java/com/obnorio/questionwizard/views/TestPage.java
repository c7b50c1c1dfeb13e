/*
 * Walks through the controller's selected questions one at a time inside a single activity.
 * showQuestion inflates the layout for the current question's type and wires its choice buttons.
 * Each tap stores the tapped Choice on the question and either shows the next question or opens
 * ResultPage. Usage tracking resumes and pauses with the page, and a banner is added when AdsUtil
 * returns one.
 */
package com.obnorio.questionwizard.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnorio.adsservice.client.BannerViewer;
import com.obnorio.adsservice.helper.AdsUtil;
import com.obnorio.historytest.R;
import com.obnorio.questionwizard.applicationcontroller.ApplicationController;
import com.obnorio.questionwizard.entities.Choice;
import com.obnorio.questionwizard.entities.ChoiceImageQuestion;
import com.obnorio.questionwizard.entities.ChoiceQuestion;
import com.obnorio.tools.HelperUtils;

import java.util.List;

/**
 * Shows the test's questions one by one, each from its type's layout; a tapped choice is the
 * question's answer, and after the last one the result page opens.
 */
public class TestPage extends Activity implements View.OnClickListener {

	private ApplicationController ac = ApplicationController.getInstance();
	/**
	 * Index into ac.getQuestions() of the question on screen. It grows by one per answer.
	 */
	private int questionIndex = 0;
	private BannerViewer bannerViewer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		bannerViewer = AdsUtil.getBannerViewerForTest(this, getPackageName(), this);
		if (bannerViewer != null) {
			((ViewGroup) findViewById(R.id.testPageAdLayout)).addView(bannerViewer);
		}
		showQuestion();
	}

	private void showQuestion() {
		ViewGroup container = (ViewGroup) findViewById(R.id.viewGroupContainer);
		// The previous question's views are removed before the next layout is inflated into the
		// same container.
		container.removeAllViews();
		// The cast holds because loadQuestions builds only ChoiceQuestion or its subclasses.
		ChoiceQuestion question = (ChoiceQuestion) ac.getQuestions().get(questionIndex);
		List<Choice> choices = question.getChoices();
		switch (question.getType().getType()) {
		case 4:
			getLayoutInflater().inflate(R.layout.choicebuttonimagequestion, container);
			((TextView) findViewById(R.id.choiceIBQtvTitle)).setText(question.getTitle());
			// Type 4 always uses exactly these four buttons. A question with fewer than four
			// choices throws here, and any choices after the fourth are not shown.
			int[] imageButtons = { R.id.ib1, R.id.ib2, R.id.ib3, R.id.ib4 };
			for (int i = 0; i < imageButtons.length; i++) {
				Button button = (Button) findViewById(imageButtons[i]);
				// getDrawableResource looks the drawable up by the choice's image name.
				button.setCompoundDrawablesWithIntrinsicBounds(0, HelperUtils.getDrawableResource(choices.get(i).getImage(), this), 0, 0);
				showChoice(button, choices.get(i));
			}
			break;
		case 6:
			getLayoutInflater().inflate(R.layout.choiceimagequestion, container);
			((TextView) findViewById(R.id.choiceIQtvTitle)).setText(question.getTitle());
			((ImageView) findViewById(R.id.ChoiceImageImg)).setImageResource(HelperUtils.getDrawableResource(((ChoiceImageQuestion) question).getImage(), this));
			// The ChoiceImageQuestion cast above relies on loadQuestions creating that class for
			// every type 6 line.
			addChoiceButtons(choices);
			break;
		default:
			getLayoutInflater().inflate(R.layout.choicequestion, container);
			((TextView) findViewById(R.id.tvTitle)).setText(question.getTitle());
			addChoiceButtons(choices);
		}
	}

	private void addChoiceButtons(List<Choice> choices) {
		ViewGroup choicesLayout = (ViewGroup) findViewById(R.id.choicesLayout);
		for (Choice choice : choices) {
			Button button = new Button(this);
			showChoice(button, choice);
			choicesLayout.addView(button);
		}
	}

	private void showChoice(Button button, Choice choice) {
		button.setText(choice.getText());
		// The tag carries the Choice to onClick, which reads the answer back from the tapped view.
		button.setTag(choice);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		((ChoiceQuestion) ac.getQuestions().get(questionIndex)).setSelectedValue((Choice) v.getTag());
		questionIndex++;
		// With 10 questions, the tap on index 9 raises the index to 10 and opens the result page.
		if (questionIndex < ac.getQuestions().size()) {
			showQuestion();
		} else {
			startActivity(new Intent(this, ResultPage.class));
			// finish takes the test off the back stack, so Back from the results does not return
			// to an answered test.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ac.resumeTracking();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause saves the tracking data to its file.
		ac.pauseTracking(this);
	}

	// the banner's timer and its registration with AdsManager end with the page
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bannerViewer != null) {
			bannerViewer.stopTimer();
		}
	}
}
