package com.mivorio.dev22397.app140294;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends MivorioRecyclerActivity implements LoaderManager.LoaderCallbacks, CursorRecyclerAdapter.OnItemClickListener, CursorRecyclerAdapter.OnItemLongClickListener {
	/**
	 * Each onCreate sets it to its own getFeedUrl(), and both receivers compare broadcast URLs
	 * against it.
	 */
	private String feedUrl;

	//region Public Constants
	public static final class LinkAction {
		// Link Actions
		public static final int INTERNAL = 1;
		public static final int IN_APP = 2;
		public static final int EXTERNAL = 3;


		// All link actions in declaration order
		private static final int[] ALL = {INTERNAL, IN_APP, EXTERNAL};

		/**
		 * Returns a copy so callers cannot alter ALL.
		 */
		public static int[] values() {
			return ALL.clone();
		}

		protected LinkAction() {
		}
	}
	//endregion

	//region Protected Variables
	int titleResId = -1;

	/**
	 * Gets the class name of the detail activity for use in the onItemClick handler.
	 * @return The subclass' Class object.
	 */
	protected abstract Class<?> getDetailActivityClass();

	/**
	 * Gets an intent to be passed as the Up Intent to the detail activity.
	 * @return The Intent to use.
	 */
	protected abstract Intent getUpIntent();

	/**
	 * Gets a string representing the feed title for the Analytics report.
	 * @return The title as a string.
	 */
	protected abstract String getActivityTitle();

	/**
	 * Gets a string representing the feed type for the Analytics report.
	 * @return The type as a string.
	 */


	protected abstract String getActivityType();

	/**
	 * Gets the url of the feed.
	 * @return Url.
	 */
	protected abstract String getFeedUrl();

	/**
	 * Gets whether to show media, e.g. podcast feed.
	 * @return true=show, false=don't show.
	 */
	protected abstract boolean supportsMedia();

	/**
	 * Gets the resource ID of the activity theme.
	 * @return The theme resource ID.
	 */
	protected abstract int getThemeResourceId();

	protected abstract int getLinkAction();

	/**
	 * Callback to inform subclass that refresh is starting.
	 */
	protected abstract void onRefreshStart();

	/**
	 * Callback to inform subclass that refresh has finished.
	 */
	protected abstract void onRefreshFinished();
	//endregion

	//region Private Variables
	private RSSStartReceiver startReceiver;
	private RSSResponseReceiver responseReceiver;
	/**
	 * Stays -1 until loadFeed reads back the channel row for feedUrl.
	 */
	private long channelId = -1;
	private MenuItem refreshItem;
	/**
	 * Records a show request made before the options menu existed. onCreateOptionsMenu replays it
	 * once refreshItem is known.
	 */
	private boolean refreshPending;
	//endregion

	//region Private Functions
	private void registerStartReceiver() {
		if (startReceiver == null) {
			IntentFilter filter = new IntentFilter("com.mivorio.dev22397.app140294.intent.action.FEED_STARTING");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			// Register with the broadcaster
			startReceiver = new RSSStartReceiver();
			registerReceiver(startReceiver, filter);
		}
	}
	//endregion

	//region Protected Functions
	protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	protected final void showRefreshAction() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
			refreshPending = false;
		} else {
			refreshPending = true;
		}
	}

	/**
	 * onRefreshFinished runs even when there is no menu item yet, and any deferred show request is
	 * dropped.
	 */
	protected final void hideRefreshAction() {
		if (refreshItem != null) {
			MenuItemCompat.collapseActionView(refreshItem);
		}
		onRefreshFinished();
		refreshPending = false;
	}
	//endregion

	//region Lifecycle
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		feedUrl = getFeedUrl();
		if (titleResId == -1) {
			titleResId = ThemeResolver.getTitleResId(this);
		}

		registerStartReceiver();
		// Must run before initLoader, which builds the loader at once. loadFeed sets channelId,
		// and onCreateLoader copies channelId into its selection args.
		loadFeed(false);

		if (feedUrl != null && !feedUrl.equals("")) {
			LoaderManager lm = getSupportLoaderManager();
			lm.initLoader(1, null, this);
		}
		findViewById(R.id.contentAdLayout);
		AdManager.loadAd();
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
		refreshItem = menu.findItem(R.id.refresh);
		if (refreshPending) {
			showRefreshAction();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		findViewById(R.id.contentAdLayout);
		AdManager.loadAd();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoaderReset(Loader loader) {
		swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor newCursor = (Cursor) data;
		int id = loader.getId();
		if (id == 1) {
			swapCursor(newCursor);
		}
	}

	@Override
	public void onItemClick(Cursor itemCursor, int position) {
		if (position < 0) {
			return;
		}
		// We received a valid cursor back; check for the column.
		String link = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));

		Intent i = null;
		// getLinkAction() is 1-based. Any value outside 1..3 throws ArrayIndexOutOfBoundsException
		// here. If the mapped value is not a known action, i stays null and nothing launches.
		switch (LinkActionMap.actionOrder[getLinkAction() - 1]) {
			case LinkAction.INTERNAL: {
				i = new Intent(this, getDetailActivityClass());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("OPEN_LINK_IN_APP", false);
				break;
			}
			case LinkAction.IN_APP: {
				i = new Intent(this, getDetailActivityClass());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("OPEN_LINK_IN_APP", true);
			}
			break;
			case LinkAction.EXTERNAL: {
				try {
					IntentHelper.openExternalUrl(this, link);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(RSSActivityBase.this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

		if (i != null) {
			// These extras are read by RSSContentActivity.onCreate. POSITION is the cursor row
			// opened first, and CHANNELID selects the entries shown.
			i.putExtra("POSITION", position);
			i.putExtra("CHANNELID", channelId);
			i.putExtra("FEED_LIST_ACTIVITY_TITLE", ThemeResolver.getTitle(this, titleResId));
			i.putExtra("SUPPRESS_ADMOB", true);
			i.putExtra("SUPPRESS_ADS", true);
			i.putExtra("UP_INTENT", getUpIntent());
			i.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
			i.putExtra("ThemeResourceId", getThemeResourceId());
		}

		if (i != null) {
			// A missing target activity is ignored without feedback.
			try {
				ActivityLauncher.launch(this, i);
			} catch (ActivityNotFoundException ex) {
			}
		}
	}

	@Override
	public void onItemLongClick(Cursor cursor, int position) {
		if (position < 0) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");

		String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

		String text = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		if (!text.equals(""))
			text += ": ";
		text += link;

		i.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(i, getString(R.string.share_using)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				loadFeed(true);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The nulled receivers are registered again by registerStartReceiver and loadFeed in
		// onResume.
		if (this.startReceiver != null) {
			unregisterReceiver(this.startReceiver); // Registered again in onResume
			this.startReceiver = null;
		}
		// Dropping this receiver mid-refresh means the finish broadcast is never handled.
		// last_update stays empty, so the next loadFeed(false) starts the service again.
		if (this.responseReceiver != null) {
			unregisterReceiver(this.responseReceiver);
			this.responseReceiver = null;
		}

		// Ensure refresh action is hidden
		hideRefreshAction();
		// Stop the Service
		stopService(new Intent(this, RssService.class));
	}

	@Override
	public void onResume() {
		super.onResume();

		// On first launch this follows onCreate's loadFeed(false). It returns at once if that call
		// already started a refresh.
		registerStartReceiver();
		loadFeed(false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getActivityTitle();
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return getActivityType();
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	//endregion

	//region Public Functions
	/**
	 * Starts the RssService to refresh the feed unless it was updated within the last five minutes.
	 * The response receiver below handles the end of the refresh.
	 * @param activeUpdate Indicates whether this request is an explicit refresh by the user.
	 */
	public final void loadFeed(boolean activeUpdate) {
		// Ignore the request if a refresh is already running
		if (this.responseReceiver != null) {
			// A non-null responseReceiver marks a refresh in progress. It is cleared only by
			// unregisterResponseReceiver or onPause.
			return;
		} else if (feedUrl == null || feedUrl.equals("")) {
			return;
		}

		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		values.put("title", feedUrl);
		values.put("link", feedUrl);
		// The id of the returned URI becomes channelId once the row is read back. If the cursor is
		// null or empty, channelId keeps its old value and no refresh runs.
		Uri newUri = cr.insert(
				RssFeedContract.Channels.CONTENT_URI,   // the channels content URI
				values                          // the values to insert
		);
		boolean runService = false;

		String nowString = DateHelper.getNowString();

		// Now query the table.
		Cursor itemCursor = cr.query(
				newUri, // Use the full URI specified with the newest _id
				null,   // All columns
				null,   // No selection
				null,   // Default
				null    // Default
		);
		if ((itemCursor != null) && itemCursor.moveToFirst()) {
			channelId = ContentUris.parseId(newUri);
			// User is manually refreshing -- service needs to run
			if (activeUpdate) {
				runService = true;
			} else {
				String lastUpdateString = itemCursor.getString(itemCursor.getColumnIndexOrThrow("last_update"));
				if (lastUpdateString == null || lastUpdateString.equals("")) {
					runService = true;
				} else {
					Date lastUpdateDate = DateHelper.parseDate(lastUpdateString);
					if (lastUpdateDate == null) {
						runService = true;
					} else {
						// Example: last_update 10:00 gives dateCheck 10:05. At 10:04 or exactly
						// 10:05 the refresh is skipped. At 10:06 it runs. If either date fails to
						// parse, it also runs.
						Calendar cal = Calendar.getInstance();
						cal.setTime(lastUpdateDate);

						// Add 5 minutes to last update time to see if it's time
						cal.add(Calendar.MINUTE, 5);
						Date dateCheck = cal.getTime();
						Date now = DateHelper.parseDate(nowString);

						// If "last update +5 minutes" >= current time, no refresh is needed
						// compareTo returns negative value if source is before dest
						if (!((dateCheck != null) && (now != null)) || dateCheck.compareTo(now) < 0) {
							runService = true;
						}
					}
				}
			}
		}
		if (itemCursor != null) {
			itemCursor.close();
		}

		// If it's been 5+ minutes since last update, or this is a forced update, run the service
		if (runService) {
			if (!activeUpdate) {
				// onRefreshStart is only signalled for automatic refreshes, not for the user's
				// refresh action.
				onRefreshStart();
			}

			IntentFilter filter = new IntentFilter("com.mivorio.dev22397.app140294.intent.action.FEED_PROCESSED");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			// Register with the broadcaster
			responseReceiver = new RSSResponseReceiver();
			// Registered before startService, so the finish broadcast cannot arrive before
			// anything is listening.
			registerReceiver(responseReceiver, filter);
			// Clear the "last update" field until the refresh finishes
			ContentValues updateValues = new ContentValues();
			// last_update stays empty until RSSResponseReceiver stamps it on finish. A refresh cut
			// short (see onPause) is therefore retried by the next loadFeed(false), with no
			// five-minute wait.
			updateValues.put("last_update", "");
			cr.update(RssFeedContract.Channels.CONTENT_URI, updateValues, "_id=?", new String[]{channelId + ""});

			// Start the Service
			Intent serviceIntent = new Intent(this, RssService.class);
			serviceIntent.putExtra("URL", feedUrl);
			serviceIntent.putExtra("CHANNEL_ID", channelId);
			serviceIntent.putExtra("MEDIA_SUPPORT", supportsMedia());
			serviceIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
			startService(serviceIntent);
		} else {
			unregisterResponseReceiver();
		}
	}
	//endregion

	//region Internal Receiver Classes
	public class RSSResponseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");
			boolean starting = intent.getBooleanExtra("STARTING", false);

			if (intent.getAction().equals("com.mivorio.dev22397.app140294.intent.action.FEED_STARTING")) {
				showRefreshAction();
			} else {
				// Broadcasts for other feed URLs are ignored. STARTING false means the refresh is
				// finished.
				if ((url == null) || !url.equals(feedUrl)) {
					return;
				}

				if (!starting) {
					hideRefreshAction();
					// Clearing the receiver lets loadFeed start a new refresh again.
					unregisterResponseReceiver();

					// Set the "Last update" only on finish
					String nowString = DateHelper.getNowString();
					ContentResolver cr = getContentResolver();
					ContentValues updateValues = new ContentValues();
					updateValues.put("last_update", nowString);
					cr.update(RssFeedContract.Channels.CONTENT_URI, updateValues, "_id=?", new String[]{channelId + ""});
				} else {
					showRefreshAction();
				}
			}
		}
	}

	public class RSSStartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");

			// Only broadcasts for this activity's feed URL show the refresh action.
			if ((url != null) && url.equals(feedUrl)) {
				showRefreshAction();
			}
		}
	}
}
//endregion
