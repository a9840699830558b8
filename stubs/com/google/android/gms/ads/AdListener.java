// Stand-in for Google Mobile Ads (not served in any registry): an ad service is not rebuilt.
// It serves no ad, so none of these callbacks is ever called.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}
}
