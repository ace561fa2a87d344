package com.mivorio.dev22397.app140294;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What the manifest says of a screen: its title, and the intent that opens it.
 */
public final class ThemeResolver {
	private ThemeResolver() {
	}

	/** The title string of the screen, as its manifest label gives it; 0 when it has none. */
	public static int getTitleResId(Context context) {
		try {
			return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).labelRes;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getTitle(Context context, int titleResId) {
		return titleResId != 0 ? context.getString(titleResId) : "";
	}

	/** An intent that brings the screen back to the top, as Up does. */
	public static Intent createIntent(Context context, Class<?> screen) {
		return new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
