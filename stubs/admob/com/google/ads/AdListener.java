// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: see the README.
package com.google.ads;

/** Told what happens to an Ad's requests. */
public interface AdListener {
	void onDismissScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onReceiveAd(Ad ad);
}
