/*
 * Callback contract with one method that receives an AdLoadEvent carrying a single Ad.
 */
package com.obnorio.adsservice.client.listeners;

import com.obnorio.adsservice.client.events.AdLoadEvent;

import java.util.EventListener;

public interface OnAdLoadedListener extends EventListener
{
	public void onAdLoaded(AdLoadEvent e);
}
