package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

/**
 * Intents that hand a link to another app, or to another screen of this app.
 */
public final class IntentHelper {
	private IntentHelper() {
	}

	/** Opens the URL in an app that views it; ActivityNotFoundException when none can. */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void openExternalUrl(Context context, String url) {
		openUrl(context, url);
	}

	public static void openInBrowser(Context context, String url) { openUrl(context, url); }
	public static void startExternalUrl(Context context, String url) { openUrl(context, url); }

	/**
	 * Opens the screen an in-app link names, mivorio://<screen's class name>/<page path>, on that
	 * page: the screen loads file:///android_asset/<screen's class name><page path>. False, and
	 * nothing opened, when the app lists no such screen.
	 */
	public static boolean openAppLink(Context context, Uri uri) {
		String screen = "com.mivorio.dev22397.app140294." + uri.getHost();
		String page = uri.getPath();
		if (!Arrays.asList(context.getResources().getStringArray(R.array.activity_000_classes)).contains(screen)) {
			return false;
		}
		context.startActivity(new Intent().setClassName(context, screen)
				.putExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE", page));
		return true;
	}

	public static boolean openLink(Context context, Uri uri) { return openAppLink(context, uri); }
	public static boolean tryOpen(Context context, Uri uri) { return openAppLink(context, uri); }
	public static boolean openUri(Context context, Uri uri) { return openAppLink(context, uri); }
	public static boolean launchUri(Context context, Uri uri) { return openAppLink(context, uri); }
	public static boolean openAppUri(Context context, Uri uri) { return openAppLink(context, uri); }
	public static boolean openInApp(Context context, Uri uri) { return openAppLink(context, uri); }
	public static boolean handleUri(Context context, Uri uri) { return openAppLink(context, uri); }

	/** The intent that writes a message to the sms: or smsto: link's number. */
	public static Intent createSmsIntent(Uri uri, String scheme) {
		return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}

	public static Intent createIntent(Uri uri, String scheme) { return createSmsIntent(uri, scheme); }
	public static Intent buildIntent(Uri uri, String scheme) { return createSmsIntent(uri, scheme); }
}
