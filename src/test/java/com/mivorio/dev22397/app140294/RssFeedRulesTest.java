/*
 * Robolectric tests of the feed service and store, each driven through a list screen with
 * FeedServer in place of the feed's address. entries() counts stored rows for the channel id the
 * screen put on its service intent. They cover a feed with missing fields, a malformed feed, the
 * five-minute refetch rule read from the channel's last_update, insert returning the existing row
 * for a repeated link, and a second fetch of the same items.
 */
package com.mivorio.dev22397.app140294;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the feed lists rest on: parsing, the five-minute rule, and the feed store. */
@RunWith(RobolectricTestRunner.class)
public class RssFeedRulesTest {
	@Rule
	public final FeedServer server = new FeedServer();
	/**
	 * Lets tests query and alter the content provider directly, outside any screen.
	 */
	private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();


	/**
	 * Counts stored entries for the channel named by the started intent's CHANNEL_ID extra; the
	 * try block closes the cursor.
	 */
	private int entries(Intent started) {
		try (Cursor cursor = cr.query(RssFeedContract.Entries.CONTENT_URI, null, "channel_id = ?",
				new String[]{Long.toString(started.getLongExtra("CHANNEL_ID", -1))}, null)) {
			return cursor.getCount();
		}
	}

	@Test
	public void missingFieldsAreStoredEmptyAndAMalformedFeedStoresNothing() throws Exception {
		server.feed = "<rss version=\"2.0\"><channel><item><title>Only a title</title></item>"
				+ "<item><description>Only a description</description></item></channel></rss>";
		Rss22606 screen = Robolectric.setupActivity(Rss22606.class);
		server.fetch(screen, shadowOf(screen).getNextStartedService());
		RecyclerView list = FeedServer.rows(screen, 2);
		View first = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Only a title", ((TextView) first.findViewById(R.id.title)).getText().toString());
		// A missing description hides the row's description view, and a missing pubDate leaves the
		// date text empty.
		assertEquals(View.GONE, first.findViewById(R.id.description).getVisibility());
		assertEquals("", ((TextView) first.findViewById(R.id.date)).getText().toString());
		View second = list.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("Only a description", ((TextView) second.findViewById(R.id.description)).getText().toString());

		// The first item parses before the mismatched tag; none of the feed is stored, and the refresh ends.
		server.feed = "<rss version=\"2.0\"><channel><item><title>Lost</title></item><item><title>Cut</item></channel></rss>";
		Rss22608 broken = Robolectric.setupActivity(Rss22608.class);
		Intent started = shadowOf(broken).getNextStartedService();
		server.fetch(broken, started);
		shadowOf(Looper.getMainLooper()).idle();
		// Zero entries shows the whole parse was discarded, not just the broken item; the refresh
		// action view must also end collapsed, and a further refresh tap must still start the
		// service.
		assertEquals(0, entries(started));
		assertFalse(shadowOf(broken).getOptionsMenu().findItem(R.id.refresh).isActionViewExpanded());
		shadowOf(broken).clickMenuItem(R.id.refresh);
		assertNotNull(shadowOf(broken).getNextStartedService());
	}

	@Test
	public void aFeedUpdatedWithinFiveMinutesIsNotFetchedOnReopening() throws Exception {
		Rss22617 screen = Robolectric.setupActivity(Rss22617.class);
		Intent started = shadowOf(screen).getNextStartedService();
		server.fetch(screen, started);
		shadowOf(Looper.getMainLooper()).idle();

		Rss22617 reopened = Robolectric.setupActivity(Rss22617.class);
		// Reopened within five minutes of the fetch above, the screen starts no service.
		assertNull(shadowOf(reopened).getNextStartedService());

		ContentValues old = new ContentValues();
		// Backdating last_update to 2000 makes the channel old enough that loadFeed(false) starts
		// a service again.
		old.put("last_update", "2000-01-01 00:00:00");
		cr.update(RssFeedContract.Channels.CONTENT_URI, old, "_id=?", new String[]{Long.toString(started.getLongExtra("CHANNEL_ID", -1))});
		reopened.loadFeed(false);
		assertNotNull(shadowOf(reopened).getNextStartedService());
	}

	@Test
	public void insertingAStoredChannelLinkHandsBackItsRow() {
		ContentValues channel = new ContentValues();
		channel.put("title", "Feed");
		channel.put("link", "https://example.com/feed.xml");
		Uri stored = cr.insert(RssFeedContract.Channels.CONTENT_URI, channel);
		channel.put("link", "https://example.com/other.xml");
		cr.insert(RssFeedContract.Channels.CONTENT_URI, channel);
		channel.put("link", "https://example.com/feed.xml");
		// The third insert repeats the first link after a different one, and must return the first
		// row's URI rather than a new row.
		assertEquals(stored, cr.insert(RssFeedContract.Channels.CONTENT_URI, channel));
	}

	@Test
	public void fetchingAStoredFeedAgainAddsNoDuplicates() throws Exception {
		Rss22609 screen = Robolectric.setupActivity(Rss22609.class);
		Intent started = shadowOf(screen).getNextStartedService();
		server.fetch(screen, started);
		server.fetch(screen, started);
		// Two fetches of the same two items must leave two entries, not four.
		assertEquals(2, entries(started));
	}
}
