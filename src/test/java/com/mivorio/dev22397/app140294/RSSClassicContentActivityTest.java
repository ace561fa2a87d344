/*
 * Robolectric tests that reach RSSClassicContentActivity the way a user does: open() sets up a
 * feed list, serves it FeedServer's two-item channel through the service, taps a row and starts
 * the pager on the intent the list fired; start() then waits for the pager's loader. The tests
 * read the pages the adapter instantiates, the options menu and the intents started. Two tests
 * swap a MatrixCursor into the adapter instead, so they can set column values the feed parser
 * would not produce.
 */
package com.mivorio.dev22397.app140294;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The article pager, opened from a feed list's tap: its jobs, then the branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RSSClassicContentActivityTest {
	/**
	 * Column names of the rows that show() swaps in; each addRow below lists its ten values in
	 * this order.
	 */
	private static final String[] COLUMNS = {"_id", "title", "summary", "description", "content", "link", "media_link", "pubdate", "_data", "thumb"};
	/**
	 * The rule starts a local HTTP server before each test and stops it after; a test may change
	 * server.feed before open() to serve a different channel.
	 */
	@Rule
	public final FeedServer server = new FeedServer();
	private Rss22608 list;


	/** Taps the given article of a feed list and opens the pager it asks for. */
	private RSSClassicContentActivity open(boolean openLinkInApp, int article) throws Exception {
		list = Robolectric.setupActivity(Rss22608.class);
		// contentMode is set after setup, so it only affects the tap below: IN_APP goes on to the
		// pager as OPEN_LINK_IN_APP true, INTERNAL as false.
		list.contentMode = openLinkInApp ? RSSActivityBase.LinkAction.IN_APP : RSSActivityBase.LinkAction.INTERNAL;
		Intent service = shadowOf(list).getNextStartedService();
		if (service != null) {
			// Within five minutes of the last fetch a list opens on what is stored.
			server.fetch(list, service);
		}
		// rows(list, 2) waits until both feed items are bound, and the tapped holder's click
		// starts the pager intent read next.
		FeedServer.rows(list, 2).findViewHolderForAdapterPosition(article).itemView.performClick();
		return start(shadowOf(list).getNextStartedActivity());
	}

	/** Opens the pager on the given intent and waits until its loader has handed it a cursor. */
	private static RSSClassicContentActivity start(Intent i) throws InterruptedException {
		RSSClassicContentActivity activity = Robolectric.buildActivity(RSSClassicContentActivity.class, i).setup().get();
		// Polls up to 300 times with 10 ms sleeps, about three seconds, because the loader queries
		// off the main thread and its cursor arrives through the main looper.
		for (int n = 0; n < 300 && activity.pagerAdapter.getCursor() == null; n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs tasks posted up to 100 ms ahead, so work queued after the cursor arrived has run
		// before the pages are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return activity;
	}

	private static View current(RSSClassicContentActivity activity) {
		// The page the pager shows now, found through the adapter rather than the view hierarchy.
		return page(activity, activity.pager.getCurrentItem());
	}

	@Test
	public void opensAtTheTappedArticle() throws Exception {
		RSSClassicContentActivity activity = open(false, 0);
		// The pager carries the title and theme of the list that opened it, Rss22608, not its own.
		assertEquals("RSS 22608", activity.getTitle().toString());
		assertEquals(R.style.ActivityTheme_Rss22608, (int) shadowOf(activity).callGetThemeResId());
		View page = current(activity);
		assertEquals("First", text(page, R.id.rss_content_title));
		assertTrue(text(page, R.id.rss_content_date).contains("2003"));
		// The feed's description is entity-escaped; the body WebView gets the unescaped markup.
		assertEquals("<b>One</b> text", body(page));
	}

	@Test
	public void swipesToTheOtherArticlesOfTheChannel() throws Exception {
		RSSClassicContentActivity activity = open(false, 1);
		assertEquals("Second", text(current(activity), R.id.rss_content_title));
		// Opened at position 1, the pager must hold both articles of the channel, so moving to 0
		// shows the first.
		activity.pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First", text(current(activity), R.id.rss_content_title));
	}

	@Test
	public void sharesTheCurrentArticle() throws Exception {
		RSSClassicContentActivity activity = open(false, 1);
		shadowOf(activity).clickMenuItem(R.id.share);
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Second: https://example.com/2", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aLinkNoAppOpensToastsAndThePagerStays() throws Exception {
		// Removing the first item's link leaves its title tap nothing to open; with
		// checkActivities on, a start that no activity resolves fails, and the pager must toast
		// instead of closing.
		server.feed = FeedServer.FEED.replace("<link>https://example.com/1</link>", "");
		RSSClassicContentActivity activity = open(false, 0);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		current(activity).findViewById(R.id.rss_content_title).performClick();
		assertEquals(activity.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void upReturnsToTheList() throws Exception {
		RSSClassicContentActivity activity = open(false, 0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(Rss22608.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMenuFollowsTheCurrentArticle() throws Exception {
		// Only the second item loses its link: in in-app mode refresh shows for the linked article
		// and disappears once the pager moves to the unlinked one.
		server.feed = FeedServer.FEED.replace("<link>https://example.com/2</link>", "");
		RSSClassicContentActivity activity = open(true, 0);
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
		activity.pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
	}

	@Test
	public void openedWithoutAListOnAnEmptyChannelItOffersNoRefreshAndUpGoesHome() throws Exception {
		// No POSITION extra and channel 99, which has no stored rows; with no list behind the
		// pager, Up falls back to HomeActivity.
		RSSClassicContentActivity activity = start(new Intent().putExtra("CHANNELID", 99L).putExtra("OPEN_LINK_IN_APP", true));
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));

		MatrixCursor rows = new MatrixCursor(COLUMNS);
		rows.addRow(new Object[]{1, "Linked", "", "", "", "http://a/1", null, "", null, null});
		rows.addRow(new Object[]{2, "Unlinked", "", "", "", null, null, "", null, null});
		// Row 2 has a null link, so refresh must stay absent after the pager moves to it.
		show(activity, rows);
		activity.pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static void show(RSSClassicContentActivity activity, MatrixCursor rows) {
		activity.pagerAdapter.swapCursor(rows);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static View page(RSSClassicContentActivity activity, int position) {
		// Asks the adapter for the fragment at a position, whether or not the pager is showing it,
		// and returns that fragment's view.
		return ((Fragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String body(View page) {
		// The body WebView is filled through loadDataWithBaseURL, so the shadow's last such call
		// holds the HTML the page shows.
		return shadowOf((WebView) page.findViewById(R.id.rss_content_body)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void bodyFallsBackToDescriptionThenSummaryAndABadDateIsBlank() throws Exception {
		RSSClassicContentActivity activity = open(false, 0);
		MatrixCursor rows = new MatrixCursor(COLUMNS);
		// Row 1 has content, row 2 empty content, row 3 null content and empty description, which
		// drives the fallback to description and then summary; the dates are the current time, an
		// empty string and unparseable text, and the last two must show blank.
		rows.addRow(new Object[]{1, "Content", "s", "d", "<p>the content</p>", "http://a/1", null, DateHelper.getNowString(), null, null});
		rows.addRow(new Object[]{2, "Description", "s", "<p>the description</p>", "", "http://a/2", null, "", null, null});
		rows.addRow(new Object[]{3, "Summary", "<p>the summary</p>", "", null, "http://a/3", null, "not a date", null, null});
		show(activity, rows);

		View first = page(activity, 0);
		assertEquals("Content", text(first, R.id.rss_content_title));
		assertEquals("<p>the content</p>", body(first));
		assertFalse(text(first, R.id.rss_content_date).isEmpty());
		assertEquals("<p>the description</p>", body(page(activity, 1)));
		assertEquals("", text(page(activity, 1), R.id.rss_content_date));
		assertEquals("<p>the summary</p>", body(page(activity, 2)));
		assertEquals("", text(page(activity, 2), R.id.rss_content_date));
	}

	@Test
	public void linkModeDecidesTheMenuAndWhereTheLinkOpens() throws Exception {
		// Each pass opens a fresh list and pager, runs the same title tap, and checks the outcome
		// for that mode.
		for (boolean inApp : new boolean[]{false, true}) {
			RSSClassicContentActivity activity = open(inApp, 0);
			Menu menu = shadowOf(activity).getOptionsMenu();
			assertNotNull(menu.findItem(R.id.share));
			assertEquals(inApp, menu.findItem(R.id.refresh) != null);

			View page = page(activity, 0);
			page.findViewById(R.id.rss_content_title).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			// Outside app mode the tap starts a VIEW intent on the link and the WebView loads
			// nothing; in app mode no activity starts and the body WebView loads the link itself.
			assertEquals(inApp ? null : "https://example.com/1", started == null ? null : started.getDataString());
			assertEquals(inApp ? "https://example.com/1" : null, shadowOf((WebView) page.findViewById(R.id.rss_content_body)).getLastLoadedUrl());
		}
	}
}
