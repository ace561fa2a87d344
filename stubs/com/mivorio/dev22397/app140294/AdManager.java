// Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad.
package com.mivorio.dev22397.app140294;

public final class AdManager {
	private AdManager() {
	}

	public static void loadAd() {
	}

	public static void loadAd(boolean suppressAdMob) {
	}
}
