// Stand-in for Google Mobile Ads (not served in any registry): an ad service is not rebuilt.
// An empty view that never loads an ad, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Real AdView is a ViewGroup.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
