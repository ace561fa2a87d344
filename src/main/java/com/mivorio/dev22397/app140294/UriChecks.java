package com.mivorio.dev22397.app140294;

import android.net.Uri;

/**
 * What the Website screens ask of a link before they route it. The screens call each check under
 * several names; each is written once and the other names hand on to it. Some names read the
 * opposite of their role at the call site (isExternalScheme, isInternalUri and isLocalUri ask
 * "is this an in-app link", isBlockedUri and isLocal ask "does the WebView load this"): they
 * follow the role.
 */
public final class UriChecks {
	private UriChecks() {
	}

	//region In-app links: the mivorio scheme
	public static boolean isAppLink(Uri uri) {
		return "mivorio".equals(uri.getScheme());
	}

	public static boolean isAppUri(Uri uri) { return isAppLink(uri); }
	public static boolean isAppDirective(Uri uri) { return isAppLink(uri); }
	public static boolean isMivorioUri(Uri uri) { return isAppLink(uri); }
	public static boolean isExternalScheme(Uri uri) { return isAppLink(uri); }
	public static boolean isInternalUri(Uri uri) { return isAppLink(uri); }
	public static boolean isLocalUri(Uri uri) { return isAppLink(uri); }
	//endregion

	//region Links the WebView loads itself: web pages, bundled pages and about: pages
	public static boolean shouldLoadInWebView(Uri uri) {
		String scheme = uri.getScheme();
		return "http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme)
				|| uri.toString().startsWith("file:///android_asset/");
	}

	public static boolean isWebUri(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean isWebUrl(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean isWebLink(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean isWebScheme(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean isHandledInternally(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean isBlockedUri(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean shouldStayInWebView(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean opensInWebView(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean isLocal(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean shouldLoadInternally(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean isInternal(Uri uri) { return shouldLoadInWebView(uri); }
	public static boolean isWhitelisted(Uri uri) { return shouldLoadInWebView(uri); }
	//endregion

	//region The link as the failure toast shows it
	public static String getDisplayText(Uri uri) {
		return Uri.decode(uri.toString());
	}

	public static String toDisplayString(Uri uri) { return getDisplayText(uri); }
	public static String getDisplayUrl(Uri uri) { return getDisplayText(uri); }
	public static String displayText(Uri uri) { return getDisplayText(uri); }
	public static String sanitize(Uri uri) { return getDisplayText(uri); }
	public static String getDisplayName(Uri uri) { return getDisplayText(uri); }
	public static String describe(Uri uri) { return getDisplayText(uri); }
	public static String getDisplayString(Uri uri) { return getDisplayText(uri); }

	/** Cuts a long text to 40 characters, ending it with an ellipsis. */
	public static String shortenForDisplay(String text) {
		return text.length() > 40 ? text.substring(0, 39) + "\u2026" : text;
	}

	public static String toDisplayString(String text) { return shortenForDisplay(text); }
	public static String formatForDisplay(String text) { return shortenForDisplay(text); }
	public static String formatUrl(String text) { return shortenForDisplay(text); }
	public static String formatDisplayText(String text) { return shortenForDisplay(text); }
	public static String shorten(String text) { return shortenForDisplay(text); }
	public static String abbreviate(String text) { return shortenForDisplay(text); }
	public static String formatDisplayName(String text) { return shortenForDisplay(text); }
	public static String formatDisplayString(String text) { return shortenForDisplay(text); }
	public static String shortenDisplayText(String text) { return shortenForDisplay(text); }
	//endregion

	//region tel: links for the dialer
	/** The tel: link rebuilt from its number. */
	public static Uri toDialUri(Uri uri) {
		return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
	}

	public static Uri normalize(Uri uri) { return toDialUri(uri); }
	public static Uri toUri(Uri uri) { return toDialUri(uri); }
	public static Uri getTelUri(Uri uri) { return toDialUri(uri); }
	public static Uri telephoneNumber(Uri uri) { return toDialUri(uri); }
	public static Uri getDialUri(Uri uri) { return toDialUri(uri); }
	public static Uri getDialTarget(Uri uri) { return toDialUri(uri); }
	public static Uri extractPhoneNumber(Uri uri) { return toDialUri(uri); }
	//endregion
}
