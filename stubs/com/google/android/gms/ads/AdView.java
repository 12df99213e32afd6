/*
 * A stand-in for the Google Mobile Ads banner AdView, not the real SDK: the ad service is not
 * rebuilt here. It is an empty view in the layout; with no ad server, no banner ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// No ad server: the request is not sent, and the banner stays empty.
	}
}
