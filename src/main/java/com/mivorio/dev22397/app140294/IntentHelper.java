package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand a link to another app.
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
}
