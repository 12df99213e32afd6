/*
 * A stand-in for the Google Mobile Ads AdRequest, not the real SDK: the ad service is not
 * rebuilt here. It holds nothing; it only lets the app build its ad requests.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
