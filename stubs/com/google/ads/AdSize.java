// Stand-in for the AdMob SDK's AdSize, which no registry serves: names the banner size and shows no ads.
package com.google.ads;

public class AdSize {
	/**
	 * Unlike the SDK's BANNER, this one carries no width or height.
	 */
	public static final AdSize BANNER = new AdSize();
}
