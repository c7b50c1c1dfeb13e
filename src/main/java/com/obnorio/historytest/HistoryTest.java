/*
 * Activity built on MainPage that, after the parent's onCreate, calls ac with the application
 * context and an empty string, then sets the results view class name.
 */
package com.obnorio.historytest;

import android.os.Bundle;

import com.obnorio.questionwizard.views.MainPage;

public class HistoryTest extends MainPage {

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	       
			
	        ac.initializeParameters(getApplicationContext(), "");
	        
			ac.setResultClasName("com.obnorio.historytest.views.ResultsView");
	    }
		
}
