// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: see the README.
package com.google.ads;

/** A request for one ad. */
public class AdRequest {

	/** Why no ad came. */
	public enum ErrorCode {
		/**
		 * Only NO_FILL here; the SDK's ErrorCode also has INVALID_REQUEST, NETWORK_ERROR and
		 * INTERNAL_ERROR.
		 */
		NO_FILL
	}
}
