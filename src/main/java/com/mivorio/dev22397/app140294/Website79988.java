/*
 * Runs a single WebView screen. onCreate configures the view and attaches a WebViewClient that
 * routes every navigation and a WebChromeClient that answers storage-quota and location prompts.
 * It then picks the first page from an intent extra, from saved state, or from a string resource.
 * Navigation goes through handleUrl, which hands special schemes to other apps through intents and
 * lets ordinary URLs load in place. The client's lastUrl records what was last routed and the
 * activity's lastLoadedUrl records what last began loading; together they drive refresh, error
 * retry and the about:blank replay. A location prompt that needs a runtime permission waits in
 * geoCallback and geoOrigin until onRequestPermissionsResult answers it for request code 1.
 */
package com.mivorio.dev22397.app140294;

import android.Manifest;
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

public class Website79988 extends MivorioActivity {

	/**
	 * -1 means not yet resolved; onCreate calls ThemeResolver.resolve only while it still holds
	 * -1.
	 */
	int configId = -1;
	private int pendingState = -1;
	/**
	 * When true, handleUrl opens ordinary web links outside the WebView and skips its in-app
	 * sms/smsto branch, so those schemes reach the external branch instead.
	 */
	private boolean openLinksExternally = false;

	private boolean loading = false;
	/**
	 * Gates both the WebView geolocation setting and the prompt handler; while false, every page
	 * location prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives four settings at once: built-in zoom, zoom support, overview mode and wide viewport.
	 */
	private boolean zoomEnabled = true;

	/**
	 * geoCallback and geoOrigin hold a location prompt between requestPermissions and
	 * onRequestPermissionsResult; both are cleared once the prompt is answered.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;


	/**
	 * Requested together, and the result handler grants only if every entry in the result comes
	 * back granted.
	 */
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * Created once in the static initializer and shared by all instances; isParentReachable asks
	 * it about "material".
	 */
	private static MivorioActivity.MaterialChecker parentChecker;
	static {
		parentChecker = new MivorioActivity.MaterialChecker();
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Called from onPageStarted and, when a load is already running, from onCreateOptionsMenu,
	 * because the menu can be created after loading began.
	 */
	protected final void updateRefreshItem() {
		if(refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	/**
	 * Looks up a public no-argument WebView method by name through reflection and calls it; a
	 * missing or failing method is silently ignored, and nothing happens once webView is null.
	 */
	private void invokeWebViewMethod(String methodName) {
		if(webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName, new Class[0]);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {

			} catch (IllegalAccessException e) {

			} catch (InvocationTargetException e) {

			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(configId == -1) {
			configId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Website79988_activity_title);

		// Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
		// onPageFinished.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebPromptChromeClient());

		if(geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new LinkWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookie control are only called on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Hands each download to any app that can view the URL with its MIME type, and falls back
		// to IntentHelper.openUrl when no activity matches.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch(ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String pageUrl = "";
		Intent intent = getIntent();
		if(intent != null) {
			pageUrl = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
		}
		if(pageUrl != null && !pageUrl.equals("")) {
			pageUrl = "file:///android_asset/Website79988" + pageUrl;
			webView.loadUrl(pageUrl);
		}
		else if(savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(this.getString(R.string.Website79988_webview_content));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// webView may already be null here if the render process died earlier.
		if (webView != null)
			webView.destroy();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	/**
	 * Set to null by onRenderProcessGone, which is why the lifecycle, key and menu code checks it
	 * before use.
	 */
	WebView webView;
	MenuItem refreshItem;

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Website79988_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Kept so page start and finish can expand and collapse its action view later.
		refreshItem = menu.findItem(R.id.refresh);
		if(loading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * True only between onResume and onPause; showConnectionError shows its dialog only while this
	 * holds.
	 */
	private boolean resumed;

	@Override
	public void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onStop() {
		super.onStop();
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
		// Back walks the WebView history first and falls through to the default handling only when
		// there is no history or no WebView.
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

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with restoreState in onCreate, which is used only when no page extra was supplied.
		if (webView != null)
			webView.saveState(outState);
	}

	/**
	 * Written in onPageStarted for every URL except about:blank, so it keeps the real page while
	 * the error path shows a blank one.
	 */
	private String lastLoadedUrl;

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if(webView != null) {
					// Loading lastLoadedUrl rather than calling reload means refresh after a
					// connection error returns to the failed page instead of the blank one.
					if(lastLoadedUrl != null) {
						webView.loadUrl(lastLoadedUrl);
					}
					else {
						webView.reload();
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	//WebViewClient subclass loads all hyperlinks in the existing WebView
	final class LinkWebViewClient extends WebViewClient {

		/**
		 * Last URL routed through handleUrl or the intent launchers; the about:blank branch
		 * replays it. It starts empty.
		 */
		String lastUrl = "";

		/**
		 * Records the URI, then starts the intent. Any exception is swallowed, with a toast only
		 * for a non-zero resource. handleUrl ignores the returned flag.
		 */
		private boolean launchActivity(String action, Uri uri, int toastResource) {
			lastUrl = uri.toString();
			try {
				Intent i = new Intent(action, uri);
				startActivity(i);
				return true;
			} catch(Exception e) {
				if(toastResource != 0) {
					Toast.makeText(getApplicationContext(), toastResource, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Unlike launchActivity, it builds the intent through IntentHelper with the scheme and
		 * always shows a toast on failure.
		 */
		private boolean openWithIntent(Uri uri, String scheme) {
			String uriString = uri.toString();
			lastUrl = uriString;
			try {
				Intent i = IntentHelper.createIntent(uri, scheme);
				startActivity(i);
				return true;
			} catch(Exception e) {
				Toast.makeText(getApplicationContext(), com.mivorio.dev22397.app140294.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * Acts only when the failing URL is the page that last started loading, so errors for
		 * other requests such as subresources are ignored. It blanks the page, and it shows the
		 * dialog only when resumed and not finishing.
		 */
		private void showConnectionError(final WebView webView, String failingUrl) {
			if (lastLoadedUrl != null && lastLoadedUrl.equals(failingUrl)) {
				webView.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Website79988.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// lastLoadedUrl still holds the failed page, because onPageStarted
							// skipped the about:blank load.
							if (lastLoadedUrl != null)
								webView.loadUrl(lastLoadedUrl);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		/**
		 * Returns true when it consumes the navigation and false to let the WebView load it.
		 * Branch order matters: app links, then tel, sms/smsto, mailto, geo, market and
		 * vnd.youtube, then external mode, and only after those the asset and about:blank checks.
		 * For example, "tel:123" is normalized, converted and sent to the dialer, and true is
		 * returned whether or not it opened.
		 */
		private boolean handleUrl(WebView view, Uri uri)  {

			// Return true if this is a special link (tel, mailto, sms, etc.)
			// otherwise, load the link as normal
			String scheme = uri.getScheme();
			String url = uri.toString();
			if(UriChecks.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Website79988.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			else if("tel".equals(scheme)) {
				launchActivity("android.intent.action.DIAL", UriConverter.convert(UriChecks.normalize(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			else if(!openLinksExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openWithIntent(UriConverter.convert(uri, 5432), scheme);
				return true;
			}
			else if("mailto".equals(scheme)) {
				launchActivity("android.intent.action.VIEW", UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			else if("geo".equals(scheme)) {
				launchActivity("android.intent.action.VIEW", UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if("market".equals(scheme)) {
				launchActivity("android.intent.action.VIEW", UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if("vnd.youtube".equals(scheme)) {
				launchActivity("android.intent.action.VIEW", UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			else if(openLinksExternally) {
				Uri webUri = null;
				String webUrl = null;
				try {
					if(UriChecks.isLocal(uri)) {
						lastUrl = url;
						return false;
					}
					webUri = UriConverter.toExternalUri(uri);
					webUrl = webUri.toString();
					IntentHelper.openUrl(view.getContext(), webUrl);
					lastUrl = webUrl;
					return true;
				} catch(ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), com.mivorio.dev22397.app140294.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					lastUrl = webUrl;
					return true;
				} catch(Exception e) {

				}
				// Picks the name shown in the failure toast: a formatted local name, the converted
				// URI when conversion succeeded, or the original URI.
				if (UriChecks.isLocal(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatDisplayName(UriChecks.getDisplayName(uri))), Toast.LENGTH_SHORT).show();
				}
				else if(webUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayName(webUri)), Toast.LENGTH_SHORT).show();
					lastUrl = webUrl;
					return true;
				}
				else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = url;
				return true;
			} else if("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				boolean handled = false;
				Uri prevUri = Uri.parse(lastUrl);
				if(prevUri != null) {
					String prevScheme = prevUri.getScheme();
					handled = ("mivorio".equals(prevScheme) ||
							"tel".equals(prevScheme) ||
							"mailto".equals(prevScheme) ||
							"geo".equals(prevScheme) ||
							"market".equals(prevScheme) ||
							"vnd.youtube".equals(prevScheme) ||
							"sms".equals(prevScheme) ||
							"smsto".equals(prevScheme));
				}
				if(handled) {
					handleUrl(view, prevUri);
				}
				else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
			// Ordinary link: recorded and left for the WebView to load.
			lastUrl = url;
			return false;
		}

		@Override
		@SuppressWarnings("deprecation")
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading anything.
			if(url != null && !url.equals("")) {
				return handleUrl(view, Uri.parse(url));
			}
			else {
				lastUrl = url;
				return true;
			}
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// API 24+ overload; it routes the request URL through the same handleUrl.
			return handleUrl(view, request.getUrl());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap facIcon) {
			// Skipping about:blank keeps lastLoadedUrl on the page that failed, for Retry and
			// refresh.
			if(!url.equals("about:blank")) {
				lastLoadedUrl = url;
			}
			loading = true;
			updateRefreshItem();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Clears the loading flag that onCreateOptionsMenu checks, collapses the refresh item
			// and flushes cookies.
			loading = false;
			if(refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// Clearing history once the blank error page finishes keeps the back key from stepping
			// through it.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Both error overloads feed the failing URL to showConnectionError; the deprecated one
			// serves older platforms.
			showConnectionError(view, request.getUrl().toString());
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showConnectionError(view, failingUrl);
		}

		@Override
		@TargetApi(26)
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Destroys and drops the WebView, and returning true reports the crash as handled so
			// the app keeps running; later code checks webView for null.
			if(Website79988.this.webView != null) {
				Website79988.this.webView.destroy();
				Website79988.this.webView = null;
			}
			return true;
		}
	}

	final class WebPromptChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the estimated size, e.g. an estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override

		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Both location permissions must already be granted to allow the origin at once; the
			// grant is not retained.
			if(geolocationEnabled) {
				if(ContextCompat.checkSelfPermission(Website79988.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Website79988.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				}
				else {
					// Stored so the answer can be given later, from the dialog or the permission
					// result.
					geoCallback = callback;
					geoOrigin = origin;
					// With no rationale needed, the system request is made directly; otherwise an
					// explanation dialog comes first and its OK button makes the same request.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Website79988.this, Manifest.permission.ACCESS_FINE_LOCATION)
							&& !ActivityCompat.shouldShowRequestPermissionRationale(Website79988.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Website79988.this, locationPermissions, 1);
					}
					else {
						String message = getString(R.string.location_permission_request);
						final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website79988.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// Denies the pending prompt; it is reached both by the
										// Cancel button and by dismissing the dialog.
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the dialog counts as a refusal.
								onClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(Website79988.this);
						builder.setMessage(message);
						builder.setPositiveButton(android.R.string.ok, onClickListener);
						builder.setNegativeButton(android.R.string.cancel, onClickListener);
						builder.setOnCancelListener(onCancelListener);
						builder.create().show();
					}
				}
			}
			else {
				callback.invoke(origin, false, false);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles only code 1 with a prompt still pending. An empty result counts as denied, and
		// so does any single non-granted entry: for example, [GRANTED, DENIED] gives false.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean granted = true;
			if(grantResults.length > 0) {
				for(int result : grantResults) {
					if(result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			else {
				granted = false;
			}
			geoCallback.invoke(geoOrigin, granted, false);
			// Cleared so a later result cannot answer an already-answered prompt.
			geoCallback = null;
			geoOrigin = null;
		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
