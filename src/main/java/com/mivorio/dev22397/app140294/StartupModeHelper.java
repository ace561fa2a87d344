package com.mivorio.dev22397.app140294;

import android.content.Context;

/**
 * ThemeResolver.resolve under the name a Website screen calls.
 */
public final class StartupModeHelper {
	private StartupModeHelper() {
	}

	public static int getMode(Context context) { return ThemeResolver.resolve(context); }
}
