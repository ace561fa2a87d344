package com.mivorio.dev22397.app140294;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * What the manifest says of a screen: its title and theme, and the intent that opens it.
 */
public final class ThemeResolver {
	private ThemeResolver() {
	}

	private static ActivityInfo info(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0);
	}

	/** The title string of the screen, as its manifest label gives it; 0 when it has none. */
	public static int getTitleResId(Context context) {
		try {
			return info(context).labelRes;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The theme of the screen, as the manifest gives it (its own, else the app's). The Website
	 * screens keep it under several names and read it nowhere.
	 */
	public static int resolve(Context context) {
		try {
			return info(context).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static int getColorTheme(Context context) { return resolve(context); }
	public static int getStartupMode(Context context) { return resolve(context); }
	public static int resolveAppTypeCode(Context context) { return resolve(context); }
	public static int resolveNavigationId(Context context) { return resolve(context); }
	public static int resolveStyle(Context context) { return resolve(context); }
	public static int resolveWindowColor(Context context) { return resolve(context); }

	public static String getTitle(Context context, int titleResId) {
		return titleResId != 0 ? context.getString(titleResId) : "";
	}

	/** An intent that brings the screen back to the top, as Up does. */
	public static Intent createIntent(Context context, Class<?> screen) {
		return new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
