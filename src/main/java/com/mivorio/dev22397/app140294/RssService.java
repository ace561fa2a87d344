package com.mivorio.dev22397.app140294;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches a feed into the feed store. Extras: URL (the RSS 2.0 feed), CHANNEL_ID (the channel
 * its items are stored under), MEDIA_SUPPORT (also store each item's media and thumbnail links),
 * REMOVE_ITEMS_NOT_IN_FEED (the lists always send false: entries the feed no longer holds stay;
 * each entry's last_update tells the fetch that last held it). Broadcasts
 * FEED_STARTING with the URL, then FEED_PROCESSED with the URL and STARTING false when done,
 * whether or not the feed could be read.
 */
public class RssService extends IntentService {
	// Item tags whose text is stored, and the column each fills
	private static final List<String> TEXT_TAGS = Arrays.asList("title", "link", "description", "content:encoded", "pubDate");
	private static final String[] TEXT_COLUMNS = {"title", "link", "description", "content", "pubdate"};
	// Item tags whose url attribute is stored with MEDIA_SUPPORT, and the column each fills
	private static final List<String> MEDIA_TAGS = Arrays.asList("enclosure", "media:content", "media:thumbnail");
	private static final String[] MEDIA_COLUMNS = {"media_link", "media_link", "thumb"};

	public RssService() {
		super("RssService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("URL");
		long channelId = intent.getLongExtra("CHANNEL_ID", -1);
		broadcast("FEED_STARTING", url, true);
		String now = DateHelper.getNowString();
		try {
			ContentResolver cr = getContentResolver();
			for (ContentValues entry : parse(url, intent.getBooleanExtra("MEDIA_SUPPORT", false))) {
				entry.put("channel_id", channelId);
				entry.put("last_update", now);
				// An item stored already (same link and title) is updated, not added again.
				String[] args = {Long.toString(channelId), entry.getAsString("link"), entry.getAsString("title")};
				if (cr.update(RssFeedContract.Entries.CONTENT_URI, entry, "channel_id = ? AND link = ? AND title = ?", args) == 0) {
					cr.insert(RssFeedContract.Entries.CONTENT_URI, entry);
				}
			}
		} catch (IOException | XmlPullParserException e) {
			Log.w("RssService", "Feed not read: " + url, e);
		}
		broadcast("FEED_PROCESSED", url, false);
	}

	private void broadcast(String action, String url, boolean starting) {
		Intent intent = new Intent("com.mivorio.dev22397.app140294.intent.action." + action);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("URL", url);
		intent.putExtra("STARTING", starting);
		sendBroadcast(intent);
	}

	/**
	 * The items of the RSS 2.0 feed at url, each as the entry columns it fills; a missing text is
	 * "", and summary is the description as plain text. A malformed feed throws, so none of it is
	 * stored.
	 */
	static List<ContentValues> parse(String url, boolean mediaSupport) throws IOException, XmlPullParserException {
		List<ContentValues> entries = new ArrayList<>();
		try (InputStream in = new URL(url).openStream()) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			ContentValues entry = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String tag = parser.getName();
				int text = TEXT_TAGS.indexOf(tag);
				int media = MEDIA_TAGS.indexOf(tag);
				if (event == XmlPullParser.START_TAG && tag.equals("item")) {
					entry = new ContentValues();
					for (String column : TEXT_COLUMNS) {
						entry.put(column, "");
					}
					entries.add(entry);
				} else if (event == XmlPullParser.END_TAG && tag.equals("item")) {
					entry.put("summary", Html.fromHtml(entry.getAsString("description")).toString().trim());
					entry = null;
				} else if (event == XmlPullParser.START_TAG && entry != null && text >= 0) {
					entry.put(TEXT_COLUMNS[text], parser.nextText().trim());
				} else if (event == XmlPullParser.START_TAG && entry != null && mediaSupport && media >= 0) {
					entry.put(MEDIA_COLUMNS[media], parser.getAttributeValue(null, "url"));
				}
			}
		}
		return entries;
	}
}
