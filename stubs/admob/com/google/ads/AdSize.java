// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: see the README.
package com.google.ads;

/** The size of a banner. */
public class AdSize {

	/**
	 * Carries no dimensions here, unlike the SDK's 320x50 banner.
	 */
	public static final AdSize BANNER = new AdSize();
}
