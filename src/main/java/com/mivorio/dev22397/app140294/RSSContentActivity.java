/*
 * Shows the entries of one feed channel as swipeable pages. onCreate reads the extras that
 * RSSActivityBase.onItemClick puts on the intent, asks the subclass for the pager and its adapter,
 * and starts loader 1. onCreateLoader queries that channel's entries, and onLoadFinished hands the
 * cursor to the adapter and jumps to the requested page. The options menu is the subclass's
 * resource plus a share item for the current page's title and link. createPager and
 * createPagerAdapter must return non-null values, because onCreate uses both before any load
 * completes.
 */
package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class RSSContentActivity extends MivorioActivity implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener {
	//region Package Variables
	String activityTitle = "";
	//endregion

	//region Protected Variables
	protected CursorPagerAdapter pagerAdapter; // The adapter for the pager
	protected ViewPager pager; // The pager widget that handles animation and allows swiping horizontally
	/**
	 * Set from the OPEN_LINK_IN_APP extra, which RSSActivityBase sets true only for its IN_APP
	 * action; RSSClassicContentActivity reads it to pick a menu and passes it to each fragment.
	 */
	boolean openLinkInApp = false;
	int pendingIndex = -1;
	//endregion

	//region Activity Variables
	private long channelId = 0;
	private int startPosition = -1;
	private boolean onlyShowFeedItems = false;
	private boolean suppressAdMob;
	private boolean suppressAds;
	private Intent upIntent;
	//endregion

	//region Protected Functions
	protected static String getBodyText(Cursor cursor) {
		// If there is no "content", load the "description" instead
		String articleBody = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		if (articleBody == null || "".equals(articleBody)) {
			articleBody = cursor.getString(cursor.getColumnIndexOrThrow("description"));
		}

		// If there is no description, load the summary instead
		if (articleBody == null || "".equals(articleBody)) {
			articleBody = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
			if (articleBody == null) {
				articleBody = "";
			}
		}
		return articleBody;
	}
	//endregion

	//region Abstract Functions to be overridden
	protected abstract CursorPagerAdapter createPagerAdapter();
	protected abstract ViewPager createPager();
	protected abstract int getOptionsMenuResId();
	//endregion

	//region Lifecycle
	@Override
	protected String getActivityTitleForAnalytics() {
		return activityTitle;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClick(View view) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent thisIntent = getIntent();

		Bundle bundle = thisIntent.getExtras();
		// Without extras every field below keeps its declared default, so startPosition stays -1
		// and channelId stays 0.
		if (bundle != null) {
			startPosition = bundle.getInt("POSITION", 0);
			channelId = bundle.getLong("CHANNELID", -1);
			activityTitle = bundle.getString("FEED_LIST_ACTIVITY_TITLE");
			openLinkInApp = bundle.getBoolean("OPEN_LINK_IN_APP", false);
			suppressAdMob = bundle.getBoolean("SUPPRESS_ADMOB", false);
			suppressAds = bundle.getBoolean("SUPPRESS_ADS", false);
			upIntent = bundle.getParcelable("UP_INTENT");
			onlyShowFeedItems = bundle.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
		}

		// getString gives null when the title extra is absent; the empty string keeps the toolbar
		// title and the analytics title non-null.
		if (activityTitle == null) {
			activityTitle = "";
		}
		setToolbarTitle(activityTitle);

		// Instantiate a ViewPager and a PagerAdapter.
		pager = createPager();
		pager.setOffscreenPageLimit(2);
		pagerAdapter = createPagerAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		LoaderManager lm = getSupportLoaderManager();
		// Loader id 1 is the id onLoadFinished checks; the pager and adapter are created first
		// because onLoadFinished uses them.
		lm.initLoader(1, null, this);

		// RSSActivityBase always sets SUPPRESS_ADS true, so pages opened from its list load no ad
		// here or in onDelayedAdLoad.
		if (!suppressAds) {
			findViewById(R.id.contentAdLayout);
			AdManager.loadAd(suppressAdMob);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// These are the rows that we will retrieve.
		String[] projection = {
				"_id",
				"title",
				"summary",
				"description",
				"content",
				"link",
				"media_link",
				"pubdate",
				"_data",
				"thumb"
		};

		String selection = "channel_id = ?";
		String[] selectionArgs = {Long.toString(channelId)};

		if (onlyShowFeedItems) {
			SharedPreferences prefs;
			prefs = getSharedPreferences(
					"com.mivorio.dev22397.app140294.RssRefreshDates",
					Context.MODE_PRIVATE);

			String dlDate = null;
			if (prefs != null) {
				dlDate = prefs.getString(Long.toString(channelId), null);
			}
			// With a stored date, the query also requires last_update at or after it; for channel
			// 42 the arguments become {"42", date}.
			if (dlDate != null) {
				selection = selection + " AND last_update >= ?";
				selectionArgs = new String[]{Long.toString(channelId), dlDate};
			}
		}

		return new CursorLoader(
				this,
				RssFeedContract.Entries.CONTENT_URI,
				projection,
				selection,
				selectionArgs,
				null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getOptionsMenuResId(), menu);
		// The share item is added after inflation, so it appears whichever menu resource the
		// subclass returns.
		MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (item != null) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		if (!suppressAds) {
			findViewById(R.id.contentAdLayout);
			AdManager.loadAd(suppressAdMob);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor newCursor = (Cursor) data;
		int id = loader.getId();
		if (id == 1) {
			if (pagerAdapter != null) {
				pagerAdapter.swapCursor(newCursor);
			}
			if (pager != null) {
				// Runs on every delivered cursor, so each reload puts the pager back at
				// startPosition without animation.
				pager.setCurrentItem(startPosition, false);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		pagerAdapter.swapCursor(null);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// Don't do anything here; no feedback on this page
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Don't do anything here; no scrolling feedback on this page
	}

	@Override
	public final void onPageSelected(int newPosition) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Uses the UP_INTENT extra when present; otherwise the superclass handles Up.
				if (upIntent != null) {
					ActivityLauncher.launch(this, upIntent);
					return true;
				}
				return super.onOptionsItemSelected(item);
			case R.id.share:
				Intent i = null;

				int currentItem = pager.getCurrentItem();
				Cursor itemCursor = pagerAdapter.getCursor();
				if (currentItem >= 0) {
					if (itemCursor != null && itemCursor.getCount() > 0) {
						itemCursor.moveToPosition(currentItem);
						String articleTitle = itemCursor.getString(itemCursor.getColumnIndexOrThrow("title"));
						String articleUrl = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));

						i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						// String.valueOf turns a null title into "null". A title "News" with link
						// "x" shares "News: x", while an empty title shares only the link.
						String shareText = String.valueOf(articleTitle);
						if (!shareText.equals("")) {
							shareText += ": ";
						}
						shareText += articleUrl;
						i.putExtra(Intent.EXTRA_TEXT, shareText);
					}
				}
				if (i != null) {
					startActivity(i);
				}

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	//endregion
}
