/*
 * Each method passes its argument straight to one UriChecks method, so a change there changes
 * these too; isWebUrl asks whether the WebView loads the link, and normalizeTelUri rebuilds a tel:
 * link from its number.
 */
package com.mivorio.dev22397.app140294;

import android.net.Uri;

/**
 * The link checks of UriChecks under the names Website151963 calls.
 */
public final class WebUtils {
	private WebUtils() {
	}

	public static boolean isAppLink(Uri uri) { return UriChecks.isAppLink(uri); }
	public static boolean isWebUrl(Uri uri) { return UriChecks.shouldLoadInWebView(uri); }
	public static String getDisplayUrl(Uri uri) { return UriChecks.getDisplayText(uri); }
	public static String formatDisplayUrl(String text) { return UriChecks.shortenForDisplay(text); }
	public static Uri normalizeTelUri(Uri uri) { return UriChecks.toDialUri(uri); }
}
