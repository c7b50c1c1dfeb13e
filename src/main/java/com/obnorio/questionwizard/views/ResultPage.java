/*
 * Result screen: it shows the results layout, adds the result-page banner when AdsUtil returns
 * one, and builds the results view by reflection from the class name stored in
 * ApplicationController. Usage tracking resumes and pauses with the page.
 */
package com.obnorio.questionwizard.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obnorio.adsservice.client.BannerViewer;
import com.obnorio.adsservice.helper.AdsUtil;
import com.obnorio.historytest.R;
import com.obnorio.questionwizard.applicationcontroller.ApplicationController;
import com.obnorio.questionwizard.interfaces.ScreenViewable;

/**
 * Shows the app's results view, the class named by setResultClasName, made with this page as its
 * Context.
 */
public class ResultPage extends Activity {

	private ApplicationController ac = ApplicationController.getInstance();
	private BannerViewer bannerViewer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results);
		bannerViewer = AdsUtil.getBannerViewerForResult(this, getPackageName(), this);
		if (bannerViewer != null) {
			((ViewGroup) findViewById(R.id.resultPageAdLayout)).addView(bannerViewer);
		}
		try {
			// The named class needs a public constructor taking a Context, must implement
			// ScreenViewable and must be a View. Any failure, including a null class name, ends in
			// the RuntimeException below.
			ScreenViewable resultsView = (ScreenViewable) Class.forName(ac.getResultClasName()).getConstructor(Context.class).newInstance(this);
			resultsView.initializeControls();
			((ViewGroup) findViewById(R.id.viewResultPageGroupContainer)).addView((View) resultsView);
		} catch (Exception e) {
			throw new RuntimeException("No results view " + ac.getResultClasName(), e);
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
		ac.pauseTracking(this);
	}

	// the banner's timer and its registration with AdsManager end with the page
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bannerViewer != null) {
			// The banner's timer is stopped here so it does not outlive the page.
			bannerViewer.stopTimer();
		}
	}
}
