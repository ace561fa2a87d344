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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The article pager's branches: the body's fallbacks, a blank date, and what the link mode decides. */
@RunWith(RobolectricTestRunner.class)
public class RSSClassicContentActivityTest {
	private static final String[] COLUMNS = {"_id", "title", "summary", "description", "content", "link", "media_link", "pubdate", "_data", "thumb"};

	/** Opens the pager as RSSActivityBase.onItemClick does, and waits for its loader's (null) cursor. */
	private static RSSClassicContentActivity open(boolean openLinkInApp) throws InterruptedException {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class);
		i.putExtra("POSITION", 0);
		i.putExtra("CHANNELID", 7L);
		i.putExtra("FEED_LIST_ACTIVITY_TITLE", "RSS 22606");
		i.putExtra("OPEN_LINK_IN_APP", openLinkInApp);
		i.putExtra("SUPPRESS_ADMOB", true);
		i.putExtra("SUPPRESS_ADS", true);
		RSSClassicContentActivity activity = Robolectric.buildActivity(RSSClassicContentActivity.class, i).setup().get();
		for (int n = 0; n < 300 && activity.getSupportLoaderManager().hasRunningLoaders(); n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(activity.getSupportLoaderManager().hasRunningLoaders());
		return activity;
	}

	private static void show(RSSClassicContentActivity activity, MatrixCursor rows) {
		activity.pagerAdapter.swapCursor(rows);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static View page(RSSClassicContentActivity activity, int position) {
		return ((Fragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String body(View page) {
		return shadowOf((WebView) page.findViewById(R.id.rss_content_body)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void bodyFallsBackToDescriptionThenSummaryAndABadDateIsBlank() throws Exception {
		RSSClassicContentActivity activity = open(false);
		MatrixCursor rows = new MatrixCursor(COLUMNS);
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
		for (boolean inApp : new boolean[]{false, true}) {
			RSSClassicContentActivity activity = open(inApp);
			// Before any rows (no content provider answers yet) the pager is empty, its menu without refresh.
			assertEquals(0, activity.pager.getAdapter().getCount());
			assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));

			MatrixCursor rows = new MatrixCursor(COLUMNS);
			rows.addRow(new Object[]{1, "Title", "", "", "body", "http://a/1", null, "", null, null});
			show(activity, rows);
			Menu menu = shadowOf(activity).getOptionsMenu();
			assertNotNull(menu.findItem(R.id.share));
			assertEquals(inApp, menu.findItem(R.id.refresh) != null);

			View page = page(activity, 0);
			page.findViewById(R.id.rss_content_title).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(inApp ? null : "http://a/1", started == null ? null : started.getDataString());
			assertEquals(inApp ? "http://a/1" : null, shadowOf((WebView) page.findViewById(R.id.rss_content_body)).getLastLoadedUrl());
		}
	}
}
