package com.mivorio.dev22397.app140294;

import android.net.Uri;

/**
 * The link checks of UriChecks under the names Website269208 calls. isInternalUri here asks "does
 * the WebView load this", unlike UriChecks.isInternalUri.
 */
public final class UriUtils {
	private UriUtils() {
	}

	public static boolean isAppLink(Uri uri) { return UriChecks.isAppLink(uri); }
	public static boolean isInternalUri(Uri uri) { return UriChecks.shouldLoadInWebView(uri); }
	public static String getDisplayString(Uri uri) { return UriChecks.getDisplayText(uri); }
	public static String formatInternalUrl(String text) { return UriChecks.shortenForDisplay(text); }
	public static Uri normalize(Uri uri) { return UriChecks.toDialUri(uri); }
}
