/*
 * Shows web content in a WebView, loading a bundled asset page named by an intent extra, else a
 * saved WebView state, else a URL taken from a string resource. onCreate configures the view and
 * attaches WebChromeHandler, which handles storage quota and location prompts, and
 * WebClientHandler, which routes links, reports load errors and tracks progress. The handlers and
 * the activity share state: lastUrl is set when a page starts and is reused by refresh and by
 * retry, loading and refreshItem drive the refresh action view, and pendingCallback with
 * pendingOrigin carry a location request across the runtime permission round trip. onResume and
 * onPause forward lifecycle calls to the WebView and start or stop cookie syncing.
 */
package com.mivorio.dev22397.app140294;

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

public class Website80050 extends MivorioActivity {
	/**
	 * The value -1 marks startupMode as unresolved, so onCreate asks ThemeResolver only when
	 * nothing has set it yet.
	 */
	int startupMode = -1;
	WebView webView;

	/**
	 * Both permissions are requested together with request code 1, the code
	 * onRequestPermissionsResult matches on.
	 */
	private static String[] locationPermissions = new String[]{
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION"
	};
	private static MivorioActivity.MaterialChecker appHelper = new MivorioActivity.MaterialChecker();

	/**
	 * These flags are fixed. With geolocationEnabled false, onCreate leaves geolocation off and
	 * the prompt handler denies every origin. With externalSchemeMode false, sms and smsto links
	 * go through startExternalIntent and the browser hand-off branch in handleUrlOverride is
	 * skipped.
	 */
	private boolean zoomEnabled = true;
	private boolean geolocationEnabled = false;
	private boolean externalSchemeMode = false;

	/**
	 * Holds the URL of the last page that started loading, never about:blank. Refresh reloads it,
	 * and handleLoadError compares against it so only a failure of the main page, not of a
	 * subresource, shows the error dialog.
	 */
	private String lastUrl;
	MenuItem refreshItem;
	/**
	 * True only between onResume and onPause, so the error dialog is not shown while the activity
	 * is in the background.
	 */
	private boolean resumed;

	/**
	 * Set when a location prompt needs runtime permissions; consumed and cleared in
	 * onRequestPermissionsResult for request code 1.
	 */
	private GeolocationPermissions.Callback pendingCallback = null;
	private String pendingOrigin = null;

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return appHelper.matchesTheme(this, "material");
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website80050_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	private int savedIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (startupMode == -1) {
			startupMode = ThemeResolver.getStartupMode(this);
		}

		setToolbarTitle(R.string.Website80050_activity_title);

		// The sync manager must exist before onResume and onPause call getInstance on it.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);

		webView.setWebChromeClient(new WebChromeHandler());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new WebClientHandler());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web databases go under the app's own data directory, built from the package name.
		String dbPath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(dbPath);
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookies are only set on API 21 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cm = CookieManager.getInstance();
			cm.setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// zoomEnabled drives four settings and the built-in controls together, while the on-screen
		// zoom buttons stay hidden in every case.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Downloads are handed to any app that can view the URL with its MIME type. If no app
		// matches, the URL alone is opened in a browser.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(browserIntent);
				} catch (ActivityNotFoundException ex) {
					IntentHelper.openInBrowser(webView.getContext(), url);
				}
			}
		});

		String startPage = "";
		Intent startIntent = getIntent();
		if (startIntent != null) {
			startPage = startIntent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
		}

		if (startPage != null && !startPage.equals("")) {
			String tmpPage = "file:///android_asset/Website80050" + startPage;
			webView.loadUrl(tmpPage);
			return;
		}

		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
			return;
		}

		webView.loadUrl(getString(R.string.Website80050_webview_content));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu can be created after a page has already started loading, so the action view is
		// expanded here to catch up with that state.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading)
			updateRefreshItem();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		// webView can be null here after the render process has died.
		if (webView != null) {
			webView.saveState(savedState);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The WebView's own onResume is called by name through reflection, and any failure is
		// ignored.
		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();

		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();

		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();

		resumed = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first, and the activity handles the key only when
		// no earlier page remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private boolean loading = false;
	/**
	 * Expands the refresh action view while a page loads; onPageFinished collapses it again.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Reloading lastUrl rather than the current page means that after an error has
					// replaced the page with about:blank, refresh returns to the page that failed.
					if (lastUrl != null) {
						webView.loadUrl(lastUrl);
					} else {
						webView.reload();
					}
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	// Calls a public no-argument WebView method by name, ignoring failures.
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException unused) {
			} catch (IllegalAccessException unused) {
			} catch (InvocationTargetException unused) {
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The location request counts as granted only if results exist and every entry is granted.
		// An empty result array, as when the request is interrupted, counts as a denial. The
		// origin is answered without being remembered, and the pending pair is cleared so a later
		// prompt starts fresh.
		if (requestCode == 1 && pendingCallback != null && pendingOrigin != null) {
			boolean granted = false;
			if (grantResults.length > 0) {
				granted = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			pendingCallback.invoke(pendingOrigin, granted, false);
			pendingCallback = null;
			pendingOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	final class WebChromeHandler extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, java.lang.String databaseIdentifier, long currentQuota, long estimatedSize,
											long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Each over-quota request is answered with twice the estimated size, so a 5 MB
			// estimate yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Both fine and coarse location must already be granted to answer the page at
				// once.
				boolean havePermissions =
						(ContextCompat.checkSelfPermission(Website80050.this, "android.permission.ACCESS_FINE_LOCATION") ==
								PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Website80050.this, "android.permission.ACCESS_COARSE_LOCATION") ==
								PackageManager.PERMISSION_GRANTED);
				if (havePermissions) {
					callback.invoke(origin, true, false);
				} else {
					// The callback is kept so the answer can be given after the asynchronous
					// permission result or dialog choice.
					pendingCallback = callback;
					pendingOrigin = origin;
					// When Android asks for a rationale, a dialog explains the request first. OK
					// triggers the system request, while Cancel or dismissing the dialog denies
					// the origin directly.
					boolean showReqDialog = (ActivityCompat.shouldShowRequestPermissionRationale(Website80050.this, "android.permission.ACCESS_FINE_LOCATION") ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website80050.this, "android.permission.ACCESS_COARSE_LOCATION"));
					if (showReqDialog) {
						String permMsg = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									default:
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website80050.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingCallback.invoke(pendingOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingCallback.invoke(pendingOrigin, false, false);
							}
						};
						(new AlertDialog.Builder(Website80050.this)).setMessage(permMsg).
								setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).setOnCancelListener(cancelListener).create().show();
					} else {
						ActivityCompat.requestPermissions(Website80050.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	final class WebClientHandler extends WebViewClient {
		String lastOverrideUrl = "";

		/**
		 * Only acts when the failing URL equals lastUrl. It swaps in about:blank, which
		 * onPageStarted does not record, so lastUrl still names the failed page and Retry reloads
		 * it.
		 */
		private void handleLoadError(final WebView view, String failedUrl) {
			if (lastUrl != null && lastUrl.equals(failedUrl)) {
				view.loadUrl("about:blank");

				if (resumed && !isFinishing()) {
					AlertDialog.Builder downloadAlert = new AlertDialog.Builder(Website80050.this);
					downloadAlert.setTitle("No Internet connection");
					downloadAlert.setMessage("Please check your connection and try again.");
					downloadAlert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (lastUrl != null) {
								view.loadUrl(lastUrl);
							}
						}
					});
					downloadAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					downloadAlert.create().show();
				}
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The older and the API 23 error callbacks both feed the same handler, using the
			// failing URL.
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			handleLoadError(view, request.getUrl().toString());
		}

		@TargetApi(Build.VERSION_CODES.O)
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// After the renderer dies the WebView is destroyed and the field is set to null, which
			// is why the other callers check for null. Returning true tells the system the app has
			// handled the crash.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
			final Uri uri = request.getUrl();
			return handleUrlOverride(view, uri);
		}

		/**
		 * Records the URI for the about:blank replay, then launches the intent built by
		 * IntentHelper. Any launch failure shows a toast and returns false.
		 */
		private boolean startExternalIntent(Uri uri, String scheme) {
			lastOverrideUrl = uri.toString();

			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT).show();
			}

			return false;
		}

		/**
		 * A failedMsgId of 0 suppresses the failure toast. Any exception from starting the
		 * activity is caught.
		 */
		private boolean startIntentForUri(String intentTag, Uri uri, int failedMsgId) {
			lastOverrideUrl = uri.toString();

			try {
				Intent intent = new Intent(intentTag, uri);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				if (failedMsgId != 0) {
					Toast.makeText(getApplicationContext(), failedMsgId, Toast.LENGTH_SHORT).show();
				}
			}

			return false;
		}

		/**
		 * A return of true means the link was handled here and the WebView must not load it, while
		 * false lets the WebView load it. App links are checked first, then fixed schemes, then
		 * externalSchemeMode, then special URLs. Each fixed-scheme branch returns true even when
		 * no app could be launched.
		 */
		private boolean handleUrlOverride(final WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriChecks.isAppLink(uri)) {
				if (!IntentHelper.openUri(Website80050.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
							UriChecks.getDisplayText(uri)),
							Toast.LENGTH_SHORT).show();
				}
				lastOverrideUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// Telephone links open the dialer rather than placing a call directly.
				Uri newUri = UriConverter.convert(UriChecks.getDialUri(uri), 5432);
				startIntentForUri(Intent.ACTION_DIAL, newUri, R.string.dialer_not_available);
				return true;
			}

			if (!externalSchemeMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri newUri = UriConverter.convert(uri, 5432);
				startExternalIntent(newUri, scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				Uri newUri = UriConverter.convert(uri, 5418);
				startIntentForUri(Intent.ACTION_VIEW, newUri, R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme)) {
				Uri newUri = UriConverter.convert(uri, 5418);
				startIntentForUri(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(scheme)) {
				Uri newUri = UriConverter.convert(uri, 5432);
				startIntentForUri(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme)) {
				Uri newUri = UriConverter.convert(uri, 5383);
				startIntentForUri(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_url);
				return true;
			}

			// In this mode web links stay in the WebView, and any other link is converted and
			// passed to a browser. If conversion fails, web links get a toast. Otherwise a toast
			// names the converted URI if one was produced, or the original.
			if (externalSchemeMode) {
				Uri newUri = null;
				String newUrl = null;

				try {
					if (UriChecks.isWebLink(uri)) {
						lastOverrideUrl = url;
						return false;
					}

					newUri = UriConverter.convertForBrowser(uri);
					newUrl = newUri.toString();

					try {
						IntentHelper.openInBrowser(view.getContext(), newUrl);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT).show();
					}
					lastOverrideUrl = newUrl;
					return true;
				} catch (Exception ex) {
					if (UriChecks.isWebLink(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
								UriChecks.formatDisplayText(UriChecks.getDisplayText(uri))),
								Toast.LENGTH_SHORT).show();
						lastOverrideUrl = url;
						return true;
					}
				}

				if (newUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
							UriChecks.getDisplayText(newUri)),
							Toast.LENGTH_SHORT).show();
					lastOverrideUrl = newUrl;
					return true;
				}

				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
						UriChecks.getDisplayText(uri)),
						Toast.LENGTH_SHORT).show();
				lastOverrideUrl = url;
				return true;
			}

			// This asset URL is always left to the WebView to load.
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}

			// A navigation to about:blank is replaced by the URL most recently seen by the router.
			// If that URL used one of the listed schemes, it is routed again so the external app
			// reopens. For example, after a mailto link, about:blank resends the same mailto. Any
			// other URL is simply reloaded in the WebView.
			if ("about:blank".equalsIgnoreCase(url)) {
				boolean handled = false;

				Uri origUri = Uri.parse(lastOverrideUrl);
				if (origUri != null) {
					scheme = origUri.getScheme();
					if ("mivorio".equals(scheme) ||
							"tel".equals(scheme) ||
							"mailto".equals(scheme) ||
							"geo".equals(scheme) ||
							"market".equals(scheme) ||
							"vnd.youtube".equals(scheme) ||
							"sms".equals(scheme) ||
							"smsto".equals(scheme)) {
						handled = true;
					}
				}

				if (handled) {
					handleUrlOverride(view, origUri);
				} else {
					view.loadUrl(lastOverrideUrl);
				}
				return true;
			}

			// Ordinary links load in the WebView and are remembered for the about:blank case.
			lastOverrideUrl = url;
			return false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String urlText) {
			// Null or empty URLs are blocked instead of being loaded.
			if (urlText == null || urlText.equals("")) {
				lastOverrideUrl = urlText;
				return true;
			} else {
				Uri uri = Uri.parse(urlText);
				return handleUrlOverride(view, uri);
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state, flushes cookies and, for about:blank, clears the history.
			// With no earlier entries left, Back falls through to the activity instead of
			// returning to the failed page.
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so that the error placeholder never overwrites the URL that
			// refresh and retry reload.
			if (!url.equals("about:blank")) {
				lastUrl = url;
			}
			loading = true;
			updateRefreshItem();
		}
	}
}
