package com.mivorio.dev22397.app140294;

import android.net.Uri;

/**
 * The link checks of UriChecks under the names Website151960 calls.
 */
public final class UriHelper {
	private UriHelper() {
	}

	public static boolean isAppLink(Uri uri) { return UriChecks.isAppLink(uri); }
	public static boolean isWebUrl(Uri uri) { return UriChecks.shouldLoadInWebView(uri); }
	public static String getDisplayUrl(Uri uri) { return UriChecks.getDisplayText(uri); }
	public static String trimUrl(String text) { return UriChecks.shortenForDisplay(text); }

	/** The bare number of a tel: link; UriConverter.toUri(String, int) makes it a tel: link again. */
	public static String getPhoneNumber(Uri uri) {
		return uri.getSchemeSpecificPart();
	}
}
