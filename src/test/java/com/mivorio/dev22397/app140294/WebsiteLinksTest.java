/*
 * Drives the WebViewClient and download listener of single Website screens under Robolectric and
 * checks where each kind of link ends up: an intent started for the matching app, a toast when
 * none resolves, an in-app screen, or the WebView loading the page itself. open must run first in
 * each test, since it builds the screen and fills the activity, web and client fields the other
 * steps read. Started intents are drained with getNextStartedActivity, so each assertion sees only
 * the intent from the step before it.
 */
package com.mivorio.dev22397.app140294;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the Website screens rest on, each on one screen (they share the same logic). */
@RunWith(RobolectricTestRunner.class)
public class WebsiteLinksTest {
	private Activity activity;
	private WebView web;
	private WebViewClient client;

	/**
	 * Robolectric.setupActivity takes the screen through create, start and resume, so the WebView
	 * already has its client set when it is read back.
	 */
	private void open(Class<? extends Activity> screen) {
		activity = Robolectric.setupActivity(screen);
		web = activity.findViewById(R.id.webView1);
		client = shadowOf(web).getWebViewClient();
	}

	/**
	 * With checking on, Robolectric starts an intent only when some registered activity resolves
	 * it, so true sends each link down its no-app path and false lets it through.
	 */
	private void noAppTakesLinks(boolean none) {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(none);
	}

	@Test
	public void eachSchemeGoesToItsIntentOrItsToast() {
		open(Website80018.class);
		// Each row holds a URL, the action its intent must carry and the string resource of the
		// toast shown when no app can take it; every URL is tried once with a handler and once
		// without.
		Object[][] routes = {
				{"sms:5551234", Intent.ACTION_VIEW, R.string.no_app_found_to_open_url},
				{"smsto:5551234", Intent.ACTION_SENDTO, R.string.no_app_found_to_open_url},
				{"mailto:a@example.com", Intent.ACTION_VIEW, R.string.no_email_clients_configured},
				{"geo:48.85,2.35", Intent.ACTION_VIEW, R.string.no_app_found_to_open_map_location},
				{"market://details?id=x", Intent.ACTION_VIEW, R.string.no_app_found_to_open_market_link},
				{"vnd.youtube:abc", Intent.ACTION_VIEW, R.string.no_app_found_to_open_url},
				{"tel:5551234", Intent.ACTION_DIAL, R.string.dialer_not_available}};
		for (Object[] route : routes) {
			String url = (String) route[0];
			noAppTakesLinks(false);
			assertTrue(client.shouldOverrideUrlLoading(web, url));
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(url, route[1], started.getAction());
			assertEquals(url, started.getDataString());

			noAppTakesLinks(true);
			int toasts = ShadowToast.shownToastCount();
			assertTrue(client.shouldOverrideUrlLoading(web, url));
			// The count must rise by exactly one, so a missing toast or a second one fails the
			// row.
			assertEquals(url, toasts + 1, ShadowToast.shownToastCount());
			assertEquals(url, activity.getString((Integer) route[2]), ShadowToast.getTextOfLatestToast());
		}
		// An https link is left to the WebView, so the client returns false and starts nothing.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void inAppLinkOpensTheNamedScreenOnItsPage_elseToasts() {
		open(Website79996.class);
		assertTrue(client.shouldOverrideUrlLoading(web, "mivorio://Website80000/index.html"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Building the target from the started intent shows that the intent alone carries the
		// page, here index.html under the Website80000 assets.
		Activity target = Robolectric.buildActivity(Website80000.class, next).setup().get();
		assertEquals("file:///android_asset/Website80000/index.html",
				shadowOf((WebView) target.findViewById(R.id.webView1)).getLastLoadedUrl());

		assertTrue(client.shouldOverrideUrlLoading(web, "mivorio://Nowhere/index.html"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.failed_to_open_url, "mivorio://Nowhere/index.html"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedPageGoesBlankAndRetryReloadsIt() {
		open(Website70063.class);
		String page = "https://example.com/page";
		client.onPageStarted(web, page, null);
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet connection", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work queued by the click before the loaded URL is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aboutBlankReplaysTheLastLinkOrReloadsTheLastPage() {
		open(Website151960.class);
		client.shouldOverrideUrlLoading(web, "tel:5551234");
		// Drains the dial intent so the next read sees only what about:blank starts.
		shadowOf(activity).getNextStartedActivity();
		assertTrue(client.shouldOverrideUrlLoading(web, "about:blank"));
		assertEquals("tel:5551234", shadowOf(activity).getNextStartedActivity().getDataString());

		assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/a"));
		assertTrue(client.shouldOverrideUrlLoading(web, "about:blank"));
		assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void backWalksThePagesBeforeLeaving() {
		open(Website80004.class);
		shadowOf(web).pushEntryToHistory("file:///android_asset/Website80004/index.html");
		shadowOf(web).pushEntryToHistory("file:///android_asset/Website80004/next.html");
		pressBack();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		pressBack();
		// With the history walked back to its first page, the count stays at one and the press
		// leaves the screen instead.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void backLeavesEachScreenAfterItsRendererDies() throws Exception {
		for (Object[] screen : WebsiteScreensTest.screens()) {
			open((Class<? extends Activity>) Class.forName("com.mivorio.dev22397.app140294." + screen[0]));
			// Even with null as the crash detail, the client must report the loss as handled.
			assertTrue(client.onRenderProcessGone(web, null));
			pressBack();
			assertTrue((String) screen[0], activity.isFinishing());
		}
	}

	/**
	 * Sends a full press, down then up, so the back handling is reached whichever of the two
	 * events the screen acts on.
	 */
	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void downloadGoesToAnAppForItsTypeElseOpensTheUrl() throws Exception {
		open(Website269205.class);
		String url = "https://example.com/file.pdf";
		// With apps allowed, the first intent names the file's mime type as its type.
		shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
		assertEquals("application/pdf", shadowOf(activity).getNextStartedActivity().getType());

		noAppTakesLinks(true);
		ComponentName browser = new ComponentName("browser", "Browser");
		IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
		https.addCategory(Intent.CATEGORY_DEFAULT);
		https.addDataScheme("https");
		// Registering one browser that takes https views means only an untyped view of the URL
		// itself can resolve, which the assertions below expect.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, https);
		shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(url, opened.getDataString());
		assertNull(opened.getType());
	}
}
