// Stand-in for the AdMob SDK's AdView, which no registry serves: a plain, empty view that shows no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	/**
	 * The size and ad unit id are ignored here, whereas the SDK's AdView uses them.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	// Asks for no ad: ad services are not rebuilt here.
	public void loadAd(AdRequest adRequest) {
	}
}
