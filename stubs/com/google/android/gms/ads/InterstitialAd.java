/*
 * A stand-in for the Google Mobile Ads InterstitialAd, not the real SDK: the ad service is not
 * rebuilt here. With no ad server, no ad ever loads, so isLoaded() is false and show() has
 * nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		// No ad server to ask for this unit.
	}

	public void loadAd(AdRequest request) {
		// No ad server: nothing loads.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// Nothing has loaded, so there is nothing to show.
	}
}
