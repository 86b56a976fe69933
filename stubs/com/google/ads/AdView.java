/*
 * Stand-in for the ad service's banner view: a View the screen's container can take. It loads
 * and shows nothing, so destroying it has nothing to release.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		// Ignores size and unit id, unlike the SDK's AdView.
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
