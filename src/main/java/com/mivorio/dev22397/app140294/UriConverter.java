package com.mivorio.dev22397.app140294;

import android.net.Uri;

/**
 * Prepares a link for the intent that hands it to another app. The screens pass an option with
 * each scheme (5432 dialer, SMS and store; 5418 mail and maps; 5383 YouTube) that changes nothing:
 * the scheme is in the link already, and the link goes on as it is, so a link handled twice (the
 * about:blank replay) stays the same.
 */
public final class UriConverter {
	private UriConverter() {
	}

	public static Uri convert(Uri uri, int option) {
		return uri;
	}

	public static Uri createUri(Uri uri, int option) { return convert(uri, option); }
	public static Uri makeValid(Uri uri, int option) { return convert(uri, option); }
	public static Uri prepare(Uri uri, int option) { return convert(uri, option); }
	public static Uri toAppUri(Uri uri, int option) { return convert(uri, option); }

	/** A bare phone number (UriHelper.getPhoneNumber) as a tel: link. */
	public static Uri toUri(String number, int option) {
		return convert(Uri.fromParts("tel", number, null), option);
	}

	//region For another app, when a screen sends links outside (its extMode): the link as it is
	public static Uri toExternalUri(Uri uri) {
		return uri;
	}

	public static Uri normalize(Uri uri) { return toExternalUri(uri); }
	public static Uri convertForExternal(Uri uri) { return toExternalUri(uri); }
	public static Uri toAppUri(Uri uri) { return toExternalUri(uri); }
	public static Uri convert(Uri uri) { return toExternalUri(uri); }
	public static Uri toHttpUri(Uri uri) { return toExternalUri(uri); }
	public static Uri toWebUri(Uri uri) { return toExternalUri(uri); }
	public static Uri rebuild(Uri uri) { return toExternalUri(uri); }
	public static Uri toBrowserUri(Uri uri) { return toExternalUri(uri); }
	public static Uri toExternal(Uri uri) { return toExternalUri(uri); }
	public static Uri resolve(Uri uri) { return toExternalUri(uri); }
	public static Uri convertForBrowser(Uri uri) { return toExternalUri(uri); }
	public static Uri toIntentUri(Uri uri) { return toExternalUri(uri); }
	//endregion
}
