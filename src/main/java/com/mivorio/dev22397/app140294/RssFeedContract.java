/*
 * Holds the content provider URIs for feed channels and entries; each class also inherits the _ID
 * and _COUNT column names from BaseColumns.
 */
package com.mivorio.dev22397.app140294;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RssFeedContract {
	public static final class Channels implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse(
				"content://com.mivorio.dev22397.app140294"
						+ ".provider.RSSFeed/channels");
	}
	public static final class Entries implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse(
				"content://com.mivorio.dev22397.app140294"
						+ ".provider.RSSFeed/entries");
		/**
		 * A second entries path, entrieslist, under the same provider authority as CONTENT_URI.
		 */
		public static final Uri CONTENT_LIST_URI = Uri.parse(
				"content://com.mivorio.dev22397.app140294"
						+ ".provider.RSSFeed/entrieslist");
	}
}
