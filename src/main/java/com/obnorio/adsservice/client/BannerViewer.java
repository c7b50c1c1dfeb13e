/*
 * Shows the ad a BannerSlotManager picks for one slot, sliding each new ad into a ViewFlipper with
 * in and out animations. The manager's timer calls onAdLoaded; type 99 ads start an AdMob banner
 * request whose callbacks either add the banner to the flipper or, on failure, ask the manager for
 * an inner ad, while other ads render their content in a WebView. Each shown ad reports an
 * impression through BannerTracker, and touches on a WebView ad open its destination URL and
 * report a click. Window visibility pauses and resumes the manager's rotation, and stopTimer
 * cancels its timer and unregisters it from AdsManager.
 */
package com.obnorio.adsservice.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.obnorio.adsservice.client.events.AdLoadEvent;
import com.obnorio.adsservice.client.listeners.OnAdLoadedListener;
import com.obnorio.tools.HelperUtils;

import java.util.Date;

public class BannerViewer extends LinearLayout implements OnAdLoadedListener, AdListener, View.OnTouchListener {
	
	protected BannerSlotManager bm;
	protected int bannerSlotId;
	
	protected Ad ad;
	
	protected BannerTracker bt = new BannerTracker();
	
	Context context;
	Activity activity;
	
	Resources rs;
	AdView nextAdview;
	/**
	 * Set to true when an AdMob request starts and cleared when it fails; onReceiveAd only puts
	 * the banner on screen while it is true.
	 */
	private boolean showAdmob = false;
	private ViewFlipper transitionViewFlipper;
	private Animation inFromRight;
	private Animation outToLeft;
	
	public BannerViewer(Context context,int bannerSlotId,Activity activity) {
		super(context);
		this.bannerSlotId = bannerSlotId;
		this.context = context;
		this.activity = activity;
		this.bm = new BannerSlotManager(bannerSlotId);
		rs = this.context.getResources();
		LayoutInflater li = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		li.inflate(R.layout.bannerview,this,true);
		setBackgroundResource(HelperUtils.getDrawableResource("logobanner",context));
		transitionViewFlipper = (ViewFlipper)findViewById(R.id.transitionViewFlipper);
		
     	//Load the animations.
     	inFromRight = AnimationUtils.loadAnimation(context, R.anim.infromright);
     	outToLeft = AnimationUtils.loadAnimation(context, R.anim.outtoleft);
     	
     	//Set the in and out animations.
     	transitionViewFlipper.setInAnimation(inFromRight);
     	transitionViewFlipper.setOutAnimation(outToLeft);            
		// The listener is registered before timerStart because the timer runs its first task with
		// no delay, so the first chosen ad can arrive at once.
		bm.addOnAdLoadedListener(this);
		bm.timerStart();
	}
	
	
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// VISIBLE resumes rotation; GONE and INVISIBLE both pause it and stop any pending AdMob
		// load. Pausing only sets the manager's suspend flag, so the timer keeps firing every 30
		// seconds but skips choosing an ad.
		switch (visibility) {
		case View.VISIBLE:
			this.bm.timerResume();
			break;
			
		case View.GONE:
			this.bm.timerPause();
			if (nextAdview != null) {
				this.nextAdview.stopLoading();
			}
			break;
			
	
		case View.INVISIBLE:
			this.bm.timerPause();
			if (nextAdview != null) {
				this.nextAdview.stopLoading();
			}
			break;
		}
	}
	
	@Override
	public void onDismissScreen(com.google.ads.Ad admobAd)
	{
		
	}
	
	@Override
	public void onFailedToReceiveAd( com.google.ads.Ad admobAd, AdRequest.ErrorCode errorCode )
	{
			// Falls back to the slot's first non-AdMob ad; getInnerAd fires onAdLoaded again with
			// that ad on this same call.
			this.nextAdview.stopLoading();
			this.showAdmob = false;
			this.bm.getInnerAd();
	}
	
	@Override
	public void onLeaveApplication( com.google.ads.Ad admobAd )
	{
	}
	
	@Override
	public void onPresentScreen( com.google.ads.Ad admobAd )
	{
		// An AdMob full-screen presentation is counted as a click on the current ad.
		this.bt.trackClick(this.ad.getClickThroughUrl(), this.bannerSlotId);
	}
	
	@Override
	public void onReceiveAd( com.google.ads.Ad admobAd )
	{
		// recibi un ad de admob
		Log.d("Ads","onReceiveAd: " + admobAd.toString());
		this.nextAdview.stopLoading();
		// The background step is empty; the task only serves to run onPostExecute on the UI
		// thread, where views may be changed.
		class AsyncLoadAdView extends AsyncTask< Void, Void, Void > {
			
			@Override 
			protected Void doInBackground(Void... params) {            	
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (showAdmob) {
					// A view that still has a parent cannot be added to another one, so it is
					// detached first.
					if(nextAdview.getParent()!=null)
                        transitionViewFlipper.removeView(nextAdview);
					transitionViewFlipper.addView(nextAdview);
					transitionViewFlipper.showNext();
					// Keeps one child after the swap: with [old] the flipper becomes [old, new],
					// showNext shows new, and removing index 0 leaves [new].
					if (transitionViewFlipper.getChildCount() >1) {
						transitionViewFlipper.removeViewAt(0);
					}
					bt.trackImpression(ad.getImpressionTrackingUrl(), bannerSlotId);
					HelperUtils.logToFile(context, "Mostrando Ad: " + new Date().toLocaleString());
				}
		   }
		}
   		new AsyncLoadAdView().execute();
	}
	
	@Override
	public void onAdLoaded(AdLoadEvent evt) {
		    ad = evt.getAd();
			// Type 99 marks an AdMob ad; every other type is treated as HTML content for a
			// WebView. This runs on the thread that fired the event, often the manager's timer
			// thread.
			switch (Integer.valueOf(ad.getType())) {
			case 99: 
				class AsyncPrepareAdView extends AsyncTask< Void, Void, Void > {
					
	    			@Override 
	    			protected Void doInBackground(Void... params) {            	
	    				return null;
	    			}
	    			
	    			@Override
	    			protected void onPostExecute(Void result) {
	    				super.onPostExecute(result);
	    				// el ad elegido es de admob: se pide el banner a admob
						nextAdview = new AdView(activity, AdSize.BANNER, ad.getPropertyByName("publisherId"));
						nextAdview.setAdListener(BannerViewer.this);
					    AdRequest request = new AdRequest();
					    nextAdview.loadAd(request);
					    showAdmob = true;
	    				
	    		   }
	    		}
				new AsyncPrepareAdView().execute();
				break;
			

			
			default:
				Log.w("Ads","onAdLoaded: Recibido add (No Admob) para mostrar");
				class AsyncLoadWebView extends AsyncTask< Void, Void, Void > {
					
	    			@Override 
	    			protected Void doInBackground(Void... params) {            	
	    				//no va nada
	    				return null;
	    			}
	    			
	    			@Override 
	    			protected void onPostExecute(Void result) {
	    				super.onPostExecute(result);
	    				WebView nextWebView = new WebView(context);
						// A null base URL loads the ad content as plain page data with default
						// MIME type and encoding.
						nextWebView.loadDataWithBaseURL(null, ad.getContent(), null, null, null);
						nextWebView.setBackgroundColor(Color.TRANSPARENT);
						nextWebView.setOnTouchListener(BannerViewer.this);
						transitionViewFlipper.addView(nextWebView);
						//	Swap the views in and out.
						transitionViewFlipper.showNext();
						if (transitionViewFlipper.getChildCount() >1) {
							transitionViewFlipper.removeViewAt(0);
						}
						bt.trackImpression(ad.getImpressionTrackingUrl(), bannerSlotId);
						HelperUtils.logToFile(context, "Mostrando Ad: " + new Date().toLocaleString());
	    		   }
	    		}
				new AsyncLoadWebView().execute();
				break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While offline the touch is consumed, so neither the browser opens nor a click is
		// tracked.
		if (!this.isOnline()) {
			return true;
		}
		try { 
			switch(event.getAction()) {
			// Only ACTION_DOWN opens the destination and tracks the click; other actions fall
			// through to this view's own onTouchEvent.
			case MotionEvent.ACTION_DOWN:
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.ad.getDestinationUrl()));
		    	this.activity.startActivity(browserIntent);
		    	bt.trackClick(this.ad.getClickThroughUrl(), bannerSlotId);
				break;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}

		return super.onTouchEvent(event);
	}
	
	
	public boolean isOnline() {
        // No active network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo()!=null)
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
        else
            return false;
	  }
	
	/**
	 * Only pauses rotation; resumeLoadingAdds undoes it, whereas after stopTimer the manager no
	 * longer hears from AdsManager.
	 */
	public void stopLoadingAdds() {
		if (this.bm != null) {
			this.bm.timerPause();
		}
		if (nextAdview != null) {
			this.nextAdview.stopLoading();
		}
	}
	
	public void resumeLoadingAdds() {
		if (this.bm != null) {
			this.bm.timerResume();
		}
	}
	
	public void stopTimer() {
		if (this.bm != null) {
			this.bm.timerStop();
		}
		if (nextAdview != null) {
			this.nextAdview.stopLoading();
		}
	}

	public int getBannerSlotId() {
		return bannerSlotId;
	}

	public void setBannerSlotId(int bannerSlotId) {
		this.bannerSlotId = bannerSlotId;
	}

}
