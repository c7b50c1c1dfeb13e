// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: see the README.
// No ad network is reached: every loadAd answers onFailedToReceiveAd with NO_FILL, posted to the
// main thread as the real SDK answers later; stopLoading does nothing.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner view that asks the ad network for ads. */
public class AdView extends View implements Ad {

	private AdListener adListener;

	/**
	 * adSize and publisherId are ignored here; the SDK's banner uses both.
	 */
	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	public void stopLoading() {
	}
}
