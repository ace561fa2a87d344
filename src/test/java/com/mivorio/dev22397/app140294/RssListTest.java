/*
 * Robolectric tests of the feed list screens end to end: each sets up a screen, takes the service
 * intent it started and runs it through FeedServer before reading the list rows. They check the
 * feed address and channel a screen sends, the refresh progress shown between the service's
 * broadcasts, where a row tap goes under each link action, and the share chooser a long press
 * opens.
 */
package com.mivorio.dev22397.app140294;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The feed lists: load, refresh, tap and long press, each through a screen. */
@RunWith(RobolectricTestRunner.class)
public class RssListTest {
	@Rule
	public final FeedServer server = new FeedServer();

	/**
	 * Rows come from view holders, so only positions laid out through FeedServer.rows can be read.
	 */
	private static View row(RecyclerView list, int position) {
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithItsFeedAndListsTheArticles() throws Exception {
		Rss22609 screen = Robolectric.setupActivity(Rss22609.class);
		Intent started = shadowOf(screen).getNextStartedService();
		// The service intent carries the screen's feed address string resource under URL; fetch
		// then swaps in the local server's address.
		assertEquals(screen.getString(R.string.Rss22609_rss_feed_url), started.getStringExtra("URL"));

		server.fetch(screen, started);
		RecyclerView list = FeedServer.rows(screen, 2);
		View first = row(list, 0);
		assertEquals("First", text(first, R.id.title));
		// The escaped <b>One</b> in the description shows in the row as plain text, One text.
		assertEquals("One text", text(first, R.id.description));
		assertTrue(text(first, R.id.date).contains("2003"));
		// The feed gives no image, so the row must show the RSS feed icon drawable.
		assertEquals(R.drawable.ic_rss_feed_black_48dp,
				shadowOf(((ImageView) first.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		assertEquals("Second", text(row(list, 1), R.id.title));
	}

	@Test
	public void aScreenReturnedToRefreshesItsOwnFeed() {
		ActivityController<Rss22609> first = Robolectric.buildActivity(Rss22609.class).setup();
		// Records the channel id of the first screen's opening fetch to compare after it returns.
		long channel = shadowOf(first.get()).getNextStartedService().getLongExtra("CHANNEL_ID", -1);
		first.pause().stop();
		Robolectric.setupActivity(Rss22617.class);
		shadowOf(first.get()).getNextStartedService(); // the second screen's own fetch
		// The other screen's intent was drained first, so the next one read is the first screen's;
		// on return it must send its own URL and channel, not the other screen's.
		first.restart().resume();
		Intent started = shadowOf(first.get()).getNextStartedService();
		assertEquals(first.get().getString(R.string.Rss22609_rss_feed_url), started.getStringExtra("URL"));
		assertEquals(channel, started.getLongExtra("CHANNEL_ID", -1));
	}

	@Test
	public void refreshFetchesAgainAndEndsWhenTheServiceIsDone() throws Exception {
		Rss22617 screen = Robolectric.setupActivity(Rss22617.class);
		server.fetch(screen, shadowOf(screen).getNextStartedService());
		// The opening fetch finishes first, so the refresh below starts from a settled screen.
		shadowOf(Looper.getMainLooper()).idle();

		MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
		shadowOf(screen).clickMenuItem(R.id.refresh);
		server.fetch(screen, shadowOf(screen).getNextStartedService());
		// The service's broadcasts, one task at a time: FEED_STARTING shows progress, FEED_PROCESSED ends it.
		boolean shown = false;
		// Running one looper task at a time catches the expanded state between the two broadcasts,
		// which a single idle() would run straight past.
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			shown |= refresh.isActionViewExpanded();
		}
		assertTrue(shown);
		assertFalse(refresh.isActionViewExpanded());
	}

	@Test
	public void tapOpensTheArticleByTheScreensLinkAction() throws Exception {
		Rss22608 internal = Robolectric.setupActivity(Rss22608.class);
		Intent started = shadowOf(internal).getNextStartedService();
		server.fetch(internal, started);
		RecyclerView list = FeedServer.rows(internal, 2);
		row(list, 1).performClick();
		Intent pager = shadowOf(internal).getNextStartedActivity();
		assertEquals(RSSClassicContentActivity.class.getName(), pager.getComponent().getClassName());
		// Rss22608's tap starts the pager with the row position, the channel id under CHANNELID,
		// and OPEN_LINK_IN_APP false for its own link action.
		assertEquals(1, pager.getIntExtra("POSITION", -1));
		assertEquals(started.getLongExtra("CHANNEL_ID", 0), pager.getLongExtra("CHANNELID", -1));
		assertFalse(pager.getBooleanExtra("OPEN_LINK_IN_APP", true));
		// Switching contentMode to IN_APP flips only that extra on the next tap.
		internal.contentMode = RSSActivityBase.LinkAction.IN_APP;
		row(list, 1).performClick();
		assertTrue(shadowOf(internal).getNextStartedActivity().getBooleanExtra("OPEN_LINK_IN_APP", false));

		Rss22606 external = Robolectric.setupActivity(Rss22606.class);
		server.fetch(external, shadowOf(external).getNextStartedService());
		list = FeedServer.rows(external, 2);
		row(list, 0).performClick();
		Intent view = shadowOf(external).getNextStartedActivity();
		// Rss22606 instead hands the link to another app through an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/1", view.getDataString());
		// With checkActivities on, a start that no activity resolves fails, so the second tap must
		// show the error toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		row(list, 0).performClick();
		assertEquals(external.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressSharesTitleAndLink() throws Exception {
		Rss22606 screen = Robolectric.setupActivity(Rss22606.class);
		server.fetch(screen, shadowOf(screen).getNextStartedService());
		row(FeedServer.rows(screen, 2), 0).performLongClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The long press wraps an ACTION_SEND in a chooser, and the shared text is the title, a
		// colon and the link.
		assertEquals("First: https://example.com/1", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
