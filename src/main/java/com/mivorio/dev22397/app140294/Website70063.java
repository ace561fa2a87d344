/*
 * Hosts one WebView screen that loads a start page, decides where each clicked link goes, reacts
 * to page load failures and handles location permission for pages. UrlClient either lets the
 * WebView load a URL or hands it to another app. It remembers the last routed URL in currentUrl so
 * that a later about:blank navigation can replay or reload it. onPageStarted records
 * lastLoadedUrl, which the offline dialog, its Retry button and the refresh menu item all reuse.
 * ChromeClient answers geolocation prompts, keeping the callback and origin in pendingGeoCallback
 * and pendingGeoOrigin until onRequestPermissionsResult completes them under request code 1.
 * onPause and onResume toggle the resumed flag that gates the offline dialog.
 */
package com.mivorio.dev22397.app140294;

import static android.content.DialogInterface.*;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website70063 extends MivorioActivity {
	/**
	 * Assigned in onCreate and set to null when the render process is gone, which is why the later
	 * users of it check for null first.
	 */
	WebView webView;
	/**
	 * Stays null until onCreateOptionsMenu runs. Its action view is expanded while a page loads
	 * and collapsed when loading finishes.
	 */
	MenuItem refreshItem;

	/**
	 * URL of the latest page start other than about:blank. It decides which load errors show the
	 * offline dialog, and it is what Retry and refresh load again.
	 */
	private String lastLoadedUrl;
	/**
	 * True between onResume and onPause; the offline dialog is built only while this is true.
	 */
	private boolean resumed;
	private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private static MaterialChecker materialChecker = new MaterialChecker();

	/**
	 * A value of -1 means not yet resolved; onCreate fills it in from ThemeResolver only in that
	 * case.
	 */
	int navigationMode = -1;
	private int pendingRequestCode = -1;
	/**
	 * While false, sms and smsto links go to startExternalIntent. While true, they skip that
	 * branch and reach the custom-scheme branch together with every other scheme not matched
	 * earlier.
	 */
	private boolean handleCustomSchemes = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created in the middle of a
	 * load can still show the loading state.
	 */
	private boolean pageLoading = false;
	/**
	 * While false, every geolocation prompt is denied at once and the WebView setting is left
	 * unset.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives all five zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Holds a pending geolocation prompt until the permission result arrives. A second prompt
	 * before that result overwrites the first.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	final class UrlClient extends WebViewClient {
		/**
		 * Stores the URI in currentUrl before trying, so even a failed attempt is replayed by the
		 * about:blank branch. Returns true when an activity started; otherwise it shows a toast
		 * and returns false.
		 */
		private boolean startExternalIntent(Uri uri, String externalScheme) {
			currentUrl = uri.toString();

			try {
				Intent intent = IntentHelper.createIntent(uri, externalScheme);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Launches the given action on the URI and stores the URI in currentUrl first. A failure
		 * shows the given message only when its resource id is nonzero, then returns false.
		 */
		private boolean startIntentWithFallback(String intentName, Uri uri, int defaultErrorFeedbackStringRes) {
			currentUrl = uri.toString();

			try {
				Intent intent = new Intent(intentName, uri);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				if (defaultErrorFeedbackStringRes != 0x0) {
					Toast.makeText(getApplicationContext(), defaultErrorFeedbackStringRes, Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		}

		/**
		 * The last URL routed by handleUrlOverride, starting empty; the about:blank branch parses
		 * it to choose between replaying it and reloading it.
		 */
		String currentUrl = "";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Null or empty URLs are consumed so the WebView loads nothing, and currentUrl takes
			// that value as it is.
			if (url == null || url.equals(""))
			{
				currentUrl = url;
				return true;
			}

			return handleUrlOverride(view, Uri.parse(url));
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// On newer platforms this overload is called; both overloads end in the same routing.
			return handleUrlOverride(view, request.getUrl());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Returns true when the navigation is dealt with here and the WebView must not load it,
		 * and false to let the WebView load it. Branches are tried in order, so app URIs win over
		 * every scheme test. For example, "mailto:a@b" becomes an ACTION_VIEW intent and returns
		 * true even when no mail app is present.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriChecks.isAppUri(uri)) {
				// An app URI that cannot be opened is still consumed; the user only sees a toast.
				if (!IntentHelper.openUri(Website70063.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}

				currentUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// Phone numbers are normalized and converted, then opened with the dial action
				// instead of being called directly.
				startIntentWithFallback(Intent.ACTION_DIAL, UriConverter.convert(UriChecks.normalize(uri), 0x1538), R.string.dialer_not_available);
				return true;
			} else if (!handleCustomSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				startExternalIntent(UriConverter.convert(uri, 0x1538), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, UriConverter.convert(uri, 0x152a), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, UriConverter.convert(uri, 0x152a), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, UriConverter.convert(uri, 0x1538), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, UriConverter.convert(uri, 0x1507), R.string.no_app_found_to_open_url);
				return true;
			} else if (handleCustomSchemes) {
				// Try to open the link in the default browser.
				Uri convertedUri = null;
				String convertedCurrentUrl = null;

				try {
					// Web URIs still load in the WebView; only other schemes are converted to a
					// web URI and sent to an outside browser.
					if (UriChecks.isWebUri(uri)) {
						currentUrl = url;
						return false;
					}

					// convertedUri is declared outside the try so the catch block can tell whether
					// conversion succeeded before the exception.
					convertedUri = UriConverter.toWebUri(uri);
					convertedCurrentUrl = convertedUri.toString();

					try {
						// A missing browser is caught here and counted as handled, so currentUrl
						// still moves to the converted URL.
						IntentHelper.openUrl(view.getContext(), convertedCurrentUrl);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					currentUrl = convertedCurrentUrl;
					return true;
				} catch (Exception ex) {
					// Inform the user that the link could not be opened.
					if ( UriChecks.isWebUri(uri) ) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
					} else {
						// When conversion had succeeded, the toast and currentUrl use the
						// converted form; otherwise they fall back to the original URL.
						if (convertedUri != null) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(convertedUri)), Toast.LENGTH_SHORT).show();
							currentUrl = convertedCurrentUrl;
							return true;
						}

						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
					}

					currentUrl = url;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				// This exact asset directory URL is left for the WebView to load.
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// currentUrl holds the last link routed here. If its scheme is one of those sent
				// out by the branches above, routing runs again on it and the external app
				// reopens. Otherwise the WebView reloads that URL instead of showing the blank
				// page. In both cases the blank page itself is consumed.
				Uri lastRecognizedUri = Uri.parse(currentUrl);

				String lastScheme = lastRecognizedUri != null ? lastRecognizedUri.getScheme() : null;
				boolean handled = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);

				if ( handled ) {
					// Handle the last external link again.
					if ( lastRecognizedUri != null ) {
						handleUrlOverride(view, lastRecognizedUri);
					}
				} else {
					// Reload the last URL instead of the blank page.
					view.loadUrl(currentUrl);
				}

				return true;
			} else {
				// Anything else loads in the WebView and becomes the URL remembered for the
				// about:blank case.
				currentUrl = url;
				return false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped here so the placeholder loaded after an error never takes the
			// place of the page that Retry and refresh should load.
			if (!url.equals("about:blank")) {
				lastLoadedUrl = url;
			}

			pageLoading = true;
			updateRefreshItem();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if ( refreshItem != null ) {
				MenuItemCompat.collapseActionView(refreshItem);
			}

			// Cookies are synced after every finished page.
			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				// After the blank placeholder finishes, WebView history is cleared so Back cannot
				// step through it or the pages before it.
				view.clearHistory();
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error overloads pass the failing URL to the same dialog logic.
			showOfflineDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			showOfflineDialog(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The dead WebView is destroyed and set to null. Returning true tells the platform the
			// app handled the loss, and later users of webView check for null.
			if ( webView != null ) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		private void showOfflineDialog(final WebView webView, String failedUrl) {
			if (lastLoadedUrl == null || !lastLoadedUrl.equals(failedUrl)) {
				return;
			}

			// The error page is replaced by a blank page; the about:blank handling above clears
			// history once it finishes.
			webView.loadUrl("about:blank");

			// No dialog is built while the screen is paused or finishing.
			if (resumed && !isFinishing()) {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Website70063.this);
				alertBuilder.setTitle("No Internet connection");
				alertBuilder.setMessage("Please check your connection and try again.");

				alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reads lastLoadedUrl when the button is clicked, so it retries the most
						// recent real page start.
						if (lastLoadedUrl != null) {
							webView.loadUrl(lastLoadedUrl);
						}
					}
				});

				alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				alertBuilder.create().show();
			}
		}
	}

	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Each quota request is granted twice the estimated size; an estimate of 5 MB allows
			// 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// See if the permissions were already granted.
				if (ContextCompat.checkSelfPermission(Website70063.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website70063.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// The third argument false asks the WebView not to remember this answer, so
					// later prompts come through again.
					callback.invoke(origin, true, false);
					return;
				}

				// Otherwise ask the user.
				pendingGeoCallback = callback;
				pendingGeoOrigin = origin;

				// The rationale check is true when the user declined before; the message dialog
				// explains the request before asking again.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Website70063.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website70063.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					// Explain the request before asking again.
					String message = getString(R.string.location_permission_request);
					DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK asks for both location permissions under request code 1, which
							// onRequestPermissionsResult matches. Cancel denies the waiting page.
							// No neutral button is set, so that case does nothing.
							switch (which) {
								case BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Website70063.this, locationPermissions, 0x01);
									break;

								case BUTTON_NEGATIVE:
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									break;

								case BUTTON_NEUTRAL:
									break;
							}
						}
					};

					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Dismissing the dialog with Back or outside it also denies the
							// waiting page.
							pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
						}
					};

					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Website70063.this);
					alertBuilder.setMessage(message);
					alertBuilder.setPositiveButton(android.R.string.ok, onClickListener);
					alertBuilder.setNegativeButton(android.R.string.cancel, onClickListener);
					alertBuilder.setOnCancelListener(cancelListener);

					alertBuilder.create().show();
				} else {
					ActivityCompat.requestPermissions(Website70063.this, locationPermissions, 0x01);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	// Calls a no-argument WebView method by name through reflection.
	private void invokeWebViewMethod(String methodName) {
		// Looks up a public no-argument method and calls it on webView. Any reflection failure is
		// ignored, so a missing method makes this a no-op.
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	protected final void updateRefreshItem() {
		// Expanding the action view shows the loading state; onPageFinished collapses it.
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Whether the parent can be reached depends entirely on materialChecker's answer for
		// "material".
		return materialChecker.check(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website70063_activity_title);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (navigationMode == -1) {
			// Resolved once; a value set before onCreate is kept.
			navigationMode = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Website70063_activity_title);

		// Must come before the client callbacks and onResume, which all use
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new UrlClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// Local database storage is placed under the app's own data directory, built from the
		// package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(2);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// With built-in zoom on, pinch zoom works while the on-screen zoom buttons stay hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// A download is handed to another app by URL and mime type. If no app matches, it
				// falls back to opening the bare URL.
				Intent navigateIntent = new Intent(Intent.ACTION_VIEW);
				navigateIntent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(navigateIntent);
				} catch (ActivityNotFoundException anfEx) {
					// Fall back to opening the URL without the mime type.
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
		}

		if (navigationPage == null || navigationPage.equals("")) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Website70063_webview_content));
			}
		} else {
			String startUrl = "file:///android_asset/" + "Website70063" + navigationPage;
			webView.loadUrl(startUrl);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and only leaves the screen once there is nothing
		// left to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.webview_options_menu, menu);

			refreshItem = menu.findItem(R.id.refresh);

			// If a load began before the menu existed, the loading state is applied now.
			if (pageLoading) {
				updateRefreshItem();
			}

			return super.onCreateOptionsMenu(menu);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles only request code 1 with a prompt waiting. Any non-granted entry denies, and an
		// empty result array is treated as a denial. For example, [GRANTED, DENIED] gives false.
		// The pending fields are then cleared.
		if (requestCode == 0x01 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted = true;
			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			} else {
				granted = false;
			}

			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// Loading lastLoadedUrl instead of calling reload retries the real page after the
				// blank placeholder replaced it; reload is used only when no page has started yet.
				if (lastLoadedUrl != null) {
					webView.loadUrl(lastLoadedUrl);
				} else {
					webView.reload();
				}
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Released after the superclass call; webView is already null if the render process
			// was lost.
			webView.destroy();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// This saved state is what onCreate restores when no navigation page extra is given.
			webView.saveState(outState);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The WebView pause and the stop of cookie syncing happen together here, before resumed is
		// cleared and the offline dialog is suppressed.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();

		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Mirrors onPause: the WebView resumes, cookie syncing restarts and the offline dialog is
		// allowed again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();

		resumed = true;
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
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}
}
