// Stand-in for the ad service's ad unit ids, which are not rebuilt here.
package com.mivorio.dev22397.app140294;

public final class AdResources {
	private AdResources() {
	}

	public static final class AdIds {
		public static final int BANNER = 0;
	}
}
