package com.obnorio.adsservice.client.listeners;

import com.obnorio.adsservice.client.events.AdsLoadEvent;

import java.util.EventListener;

/**
 * Listener for the batch notification, as opposed to the per-ad OnAdLoadedListener.
 */
public interface OnAdsLoadedListener extends EventListener
{
	/**
	 * This event is raised when the ads have been loaded
	 * @param e the load event
	 */
	public void onAdsLoaded(AdsLoadEvent e);
}
