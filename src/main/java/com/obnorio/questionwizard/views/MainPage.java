package com.obnorio.questionwizard.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnorio.adsservice.client.BannerViewer;
import com.obnorio.adsservice.helper.AdsUtil;
import com.obnorio.historytest.R;
import com.obnorio.questionwizard.applicationcontroller.ApplicationController;

/**
 * The wizard's first page: its text, the Start button and a banner.
 */
public class MainPage extends Activity implements View.OnClickListener {

	protected ApplicationController ac;
	private BannerViewer bannerViewer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = ApplicationController.getInstance();
		setContentView(R.layout.mainpage);
		findViewById(R.id.btnMainPageStart).setOnClickListener(this);
		// Null when the package name maps to no slot, and the page then shows no banner.
		bannerViewer = AdsUtil.getBannerViewerForMainPage(this, getPackageName(), this);
		if (bannerViewer != null) {
			((ViewGroup) findViewById(R.id.mainPageAdLayout)).addView(bannerViewer);
		}
	}

	// The literals are loaded by initializeParameters, which the app calls after this onCreate.
	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.txtMainPageBody)).setText(ac.getLiteralsValueByKey("mainPageText"));
		((Button) findViewById(R.id.btnMainPageStart)).setText(ac.getLiteralsValueByKey("btnStart"));
		// Each page resumes tracking here and pauses it in onPause, which also saves the data.
		ac.resumeTracking();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ac.pauseTracking(this);
	}

	// the banner's timer and its registration with AdsManager, and the usage tracking, end with
	// the page
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bannerViewer != null) {
			bannerViewer.stopTimer();
		}
		// Only this page stops the tracking, when it is destroyed.
		ac.stopTracking();
	}

	@Override
	public void onClick(View v) {
		// Picks a new random set on each Start. This must run before TestPage opens, because
		// TestPage reads getQuestions in its onCreate.
		ac.selectQuestions(this);
		startActivity(new Intent(this, TestPage.class));
	}
}
