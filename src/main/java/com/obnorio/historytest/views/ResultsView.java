/*
 * Builds a results screen for a completed questionnaire. On construction it scores the questions
 * held by the shared ApplicationController and turns that score into a level from 1 (best) to 5
 * (worst). It then lays out a title, a "right / total" row and a description whose literal key is
 * chosen by that level. The right-answer count and the level key, such as "R2", are written back
 * to the controller. Because scoring reads each question's selected value, the questions are
 * expected to be answered before this view is created.
 */
package com.obnorio.historytest.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnorio.questionwizard.applicationcontroller.ApplicationController;
import com.obnorio.questionwizard.entities.ChoiceButtonImageQuestion;
import com.obnorio.questionwizard.entities.ChoiceImageQuestion;
import com.obnorio.questionwizard.entities.ChoiceQuestion;
import com.obnorio.questionwizard.entities.Question;
import com.obnorio.questionwizard.interfaces.ScreenViewable;
import com.obnorio.tools.HelperUtils;

import java.util.Iterator;
import java.util.List;

public class ResultsView extends LinearLayout implements View.OnClickListener, ScreenViewable{

	/**
	 * Shared controller instance that supplies the questions, literals and screen density, and
	 * receives the computed results.
	 */
	private ApplicationController ac = ApplicationController.getInstance();
	
	public ResultsView(Context context) {
		super(context);
		this.loadResultView(context);
	}
	
	private void loadResultView(Context c) {
		
		// Scoring runs before any view is built because the level selects the description literal;
		// for example, level 2 gives the key "R2".
		int result = this.calculateResults();
		String resultKey = "R" + result;
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		LinearLayout layoutContainerResults = new LinearLayout(c);
		layoutContainerResults.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		layoutContainerResults.setOrientation(LinearLayout.VERTICAL);
		layoutContainerResults.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		layoutContainerResults.setBackgroundResource(HelperUtils.getDrawableResource("containerresults", c));
		

		TextView customTitle = new TextView(this.getContext());
		customTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		customTitle.setText(this.ac.getLiteralsValueByKey("resultsTitle"));
		
		String rightQuestions = String.valueOf(this.ac.getRightAnswers());
		// The displayed total comes from a configuration parameter, not from the size of the
		// question list that the percentage uses.
		String totalQuestions = HelperUtils.getConfigParam("QWRandomizeQuestionCount", c);
		TextView textViewRight = new TextView(this.getContext());
		textViewRight.setGravity(Gravity.CENTER);
		textViewRight.setText(rightQuestions);
		textViewRight.setTextAppearance(c, HelperUtils.getStyleResource("totalQuestionAnswered",c));
		
		TextView textViewResultsSubtitle = new TextView(this.getContext());
		textViewResultsSubtitle.setGravity(Gravity.CENTER);
		textViewResultsSubtitle.setText(this.ac.getLiteralsValueByKey("resultsSubTitle"));
		textViewResultsSubtitle.setTextAppearance(c, HelperUtils.getStyleResource("subtitleResults",c));
		
		TextView textViewTotal = new TextView(this.getContext());
		textViewTotal.setGravity(Gravity.CENTER);
		textViewTotal.setText(totalQuestions);
		textViewTotal.setTextAppearance(c, HelperUtils.getStyleResource("totalQuestionAnswered",c));
				
		LinearLayout layoutTotal = new LinearLayout(c);
		layoutTotal.setOrientation(LinearLayout.HORIZONTAL);
		layoutTotal.setGravity(Gravity.CENTER);
		layoutTotal.setPadding(0, 10, 0, 0);
		layoutTotal.addView(textViewRight);
		layoutTotal.addView(textViewResultsSubtitle);
		layoutTotal.addView(textViewTotal);


		String description = this.ac.getLiteralsValueByKey(resultKey);
		TextView customDescription = new TextView(this.getContext());
		customDescription.setGravity(Gravity.CENTER);
		customDescription.setText(description);

		
				
		// Only low, medium and high densities set these paddings and the description style; any
		// other density leaves those views at their defaults.
		switch (this.ac.getDpi()) {
        case DisplayMetrics.DENSITY_LOW:
        	customTitle.setPadding(0, 40, 0, 0);
        	textViewResultsSubtitle.setPadding(55, 0, 55, 0);
        	
        	customDescription.setPadding(30, 20, 30, 0);
        	
        	layoutContainerResults.setPadding(0, 0, 0, 0);
        	customDescription.setTextAppearance(c, HelperUtils.getStyleResource("customDescriptionResultsMdpi",c));
            break;
        case DisplayMetrics.DENSITY_MEDIUM:
        	customTitle.setPadding(0, 10, 0, 0);
        	textViewResultsSubtitle.setPadding(55, 0, 55, 0);
        	
        	customDescription.setPadding(20, 15, 20, 0);
        	layoutContainerResults.setPadding(0, 0, 0, 0);
        	customDescription.setTextAppearance(c, HelperUtils.getStyleResource("customDescriptionResultsMdpi",c));
        	break;
        case DisplayMetrics.DENSITY_HIGH:
        	textViewResultsSubtitle.setPadding(80, 0, 76, 0);
        	customTitle.setPadding(0, 20, 0, 0);
        	
        	customDescription.setPadding(35, 35, 35, 10);
        	layoutContainerResults.setPadding(0, 0, 0, 0);
        	customDescription.setTextAppearance(c, HelperUtils.getStyleResource("customDescriptionResultsHdpi",c));
            break;
		}
							
		customTitle.setTextAppearance(c, HelperUtils.getStyleResource("customTitleResults",c));

		layoutContainerResults.addView(customTitle, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutContainerResults.addView(layoutTotal, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		this.addView(layoutContainerResults,
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		this.addView(customDescription,
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Stores the same "R" plus level key in the controller so it can be used outside this
		// view.
		this.ac.setResultId("R" + result);
		this.ac.setImagePerCategory(false);
	}

	/**
	 * Sums the numeric values of the selected choices and divides by 9000 to get a right-answer
	 * count. It then maps that count's percentage of all questions to a level, where 1 is best and
	 * 5 is worst.
	 */
	public int calculateResults(){
		int resultLevel = 5;
		int correctas = 0;
		List<Question> questionList = this.ac.getQuestions();
		Question q;
		Iterator<Question> it = questionList.iterator();
		
		while ( it.hasNext()) {
			
			 q = it.next();
			 // question type codes: 0 choice, 4 button image choice, 6 image choice
			 switch(q.getType().getType()){
			  case 0:
				  ChoiceQuestion actualQuestion =(ChoiceQuestion)q; 
				  // The selected choice's value must parse as an integer, or parseInt throws
				  // NumberFormatException.
				  correctas += Integer.parseInt(actualQuestion.getSelectedValue().getValue());
				  break; 
			  case 4:
				  ChoiceButtonImageQuestion actualButtonImageQuestion =(ChoiceButtonImageQuestion)q; 
				  correctas += Integer.parseInt(actualButtonImageQuestion.getSelectedValue().getValue());
				  break;
			  case 6:
				  ChoiceImageQuestion actualImageQuestion =(ChoiceImageQuestion)q; 
				  correctas += Integer.parseInt(actualImageQuestion.getSelectedValue().getValue());
				  break; 
			  }
		}
		
		// Integer division truncates, so a sum of 26999 becomes 2 and 27000 becomes 3.
		correctas /= 9000;
		
		this.ac.setRightAnswers(correctas);
		// The float cast keeps the fraction; for example, 7 right out of 10 gives 70.0, which
		// falls in the 80 band and yields level 2.
		float percent = (float)correctas*100/questionList.size();
		
		// Each band includes its upper bound, so exactly 20 percent is still level 5. A percent
		// above 100, or NaN from an empty list, matches no branch and keeps the initial 5.
		if (percent <=20 )
			resultLevel = 5;
		else if (percent <=40 )
			resultLevel = 4;
		else if (percent <=60 )
			resultLevel = 3;
		else if (percent <=80 )
			resultLevel = 2;
		else if (percent <=100 )
			resultLevel = 1;
		
	return resultLevel;
	}
	
	/**
	 * Both interface callbacks are empty, and all building happens in the constructor through
	 * loadResultView.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void initializeControls() {
	}
}
