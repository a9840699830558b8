// Stand-in for Google Mobile Ads (not served in any registry): an ad service is not rebuilt.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Holds no dimensions, unlike real 320x50.
	 */
	public static final AdSize BANNER = new AdSize();
}
