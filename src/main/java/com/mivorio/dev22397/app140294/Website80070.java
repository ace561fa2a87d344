/*
 * Hosts one WebView, configures it in onCreate and decides in WebPageClient where each navigation
 * goes: URLs for other apps or special schemes become intents, other web URLs load in place. Two
 * fields track state across callbacks: lastUrl holds the last URL the client dispatched, and
 * currentUrl the last page started other than about:blank. about:blank is loaded after a failed
 * page and is also intercepted to resume or reload lastUrl. ChromeClient defers geolocation
 * prompts to the runtime permission flow, keeping the callback until onRequestPermissionsResult
 * answers it. Lifecycle callbacks pause and resume the web view and cookie syncing and save its
 * state.
 */
package com.mivorio.dev22397.app140294;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

/**
 * Activity that enables access to web based content
 */
public class Website80070 extends MivorioActivity {

	/**
	 * Both location permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches to answer a pending geolocation prompt.
	 */
	private static String[] locationPermissions = new String[]{
		Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	final class ChromeClient extends WebChromeClient {
		private ChromeClient() {
		}

		@Override
		public void onExceededDatabaseQuota(String origin, String database, long quota,
				long estimated_size, long total, WebStorage.QuotaUpdater updater) {
			// The granted quota is twice the page's estimate, e.g. an estimate of 5 MB yields 10
			// MB; the current quota and total are not consulted.
			updater.updateQuota(2 * estimated_size);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Three outcomes: geolocation off denies at once, both permissions already held allow
			// at once, and otherwise the answer waits for the user.
			if (geolocationEnabled) {
				int permFineLocation = ContextCompat.checkSelfPermission(Website80070.this, Manifest.permission.ACCESS_FINE_LOCATION);
				int permCoarseLocation = ContextCompat.checkSelfPermission(Website80070.this, Manifest.permission.ACCESS_COARSE_LOCATION);

				if (permFineLocation != PackageManager.PERMISSION_GRANTED ||
						permCoarseLocation != PackageManager.PERMISSION_GRANTED) {

					// Kept so the dialog listeners and onRequestPermissionsResult can answer
					// later; a second prompt before then replaces this pair, so only the latest
					// callback is answered.
					locationCallback = callback;
					locationOrigin = origin;

					// The explanation dialog is shown only when the system reports a rationale is
					// due; otherwise the permission request goes straight out.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website80070.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website80070.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

						String message = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int button) {
								switch (button) {
									case DialogInterface.BUTTON_NEGATIVE:
										// Declining answers the page with a denial that is not
										// retained.
										locationCallback.invoke(locationOrigin, false, false);
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website80070.this, locationPermissions, 1);
										break;
								}
							}
						};

						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the dialog without a button is treated like Cancel,
								// so the page's request does not stay unanswered.
								locationCallback.invoke(locationOrigin, false, false);
							}
						};

							new AlertDialog.Builder(Website80070.this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, onClickListener)
									.setNegativeButton(android.R.string.cancel, onClickListener)
									.setOnCancelListener(onCancelListener)
									.create().show();
					} else {
						ActivityCompat.requestPermissions(Website80070.this, locationPermissions, 1);
					}
				} else {
					// The third argument false means the grant is not retained, so the next prompt
					// runs this check again.
					callback.invoke(origin, true, false);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	/**
	 * Web view client that will attempt to honour Android intents such as make
	 * a phone call, send an SMS etc.
	 */
	final class WebPageClient extends WebViewClient {
		/**
		 * Written by shouldOverrideUri and the launch helpers, including converted intent URIs,
		 * and read when about:blank is intercepted to choose between relaunching an external
		 * target and reloading a page.
		 */
		String lastUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
			// Not doing any special handling currently, just handle in
			// shouldOverrideUrlLoading
		}

		@Override
		public void onPageFinished(WebView view, final String url) {
			// Clearing the flag keeps onCreateOptionsMenu from restarting the refresh animation.
			pageLoading = false;
			if (refreshItem != null)
				MenuItemCompat.collapseActionView(refreshItem);

			// handle any cookies we might have received
			CookieSyncManager.getInstance().sync();

			// about:blank is what handleLoadError loads after a failure; clearing history here
			// keeps the back key from returning into the failed page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap icon) {
			// Keep track of the URL before the request so if it fails we can
			// get back to a good URL
			if (!url.equals("about:blank"))
				currentUrl = url;

			pageLoading = true;
			startRefreshAnimation();

		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode,
				final String description, String failingUrl) {
			// Both error overloads funnel into handleLoadError with the failing URL.
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			// This overload also reports failed subresources; handleLoadError ignores any URL that
			// is not currentUrl, so a failed image does not blank the page.
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The web view whose renderer died is destroyed and the field nulled, which is why
			// later uses check webView for null; returning true tells the framework the crash was
			// handled so the app keeps running.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();

			// Both overloads converge on shouldOverrideUri; returning true stops the web view from
			// loading the URL itself.
			return shouldOverrideUri(view, uri);
		}
	
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,
				final String url) {
			// A null or empty URL is recorded and swallowed, so nothing loads.
			if (url == null  || url.equals("")) {
				lastUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);

			return shouldOverrideUri(view, uri);
		}

		/**
		 * Checks run in a fixed order: app links, then tel, sms/smsto (only with the resolver
		 * off), mailto, geo, market and vnd.youtube, then the resolver branch or the plain web
		 * view branch. True means the URL was handled outside the web view.
		 */
		private boolean shouldOverrideUri(WebView view, Uri uri) {
			final String scheme = uri.getScheme();
			final String url = uri.toString();

			// Links meant for an external app are handled first
			if (UriChecks.isAppLink(uri)) {
				// Always handled here: either an app opened the link or the
				// user is told that it could not be opened
				if (!IntentHelper.openInApp(Website80070.this, uri)) {
					Context context = Website80070.this.getApplicationContext();
					Toast.makeText(context, getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}

				// lastUrl is updated even when no app could open the link.
				lastUrl = uri.toString();

				return true;
			} else if ("tel".equals(scheme)) {

				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Uri intentUri = UriConverter.convert(UriChecks.getDialTarget(uri), 5432);
				launchActionWithFallback(Intent.ACTION_DIAL, intentUri,
						R.string.dialer_not_available);
				return true;

			} else if (!useIntentResolver && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				final int packageOption = 5432;
				// SMS links are built by IntentHelper.createIntent with their scheme; with the
				// resolver on they skip this branch and reach the resolver branch instead.
				Uri smsUri = UriConverter.convert(uri, packageOption);
				launchUriIntent(smsUri, scheme);
				return true;

			} else if ("mailto".equals(scheme)) {
				final int packageOption = 5418;
				Uri emailUri = UriConverter.convert(uri, packageOption);
				launchActionWithFallback(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
				return true;

			} else if ("geo".equals(scheme)) {
				final int packageOption = 5418;
				Uri geoUri = UriConverter.convert(uri, packageOption);
				launchActionWithFallback(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
				return true;

			} else if ("market".equals(scheme)) {
				final int packageOption = 5432;
				Uri marketUri = UriConverter.convert(uri, packageOption);
				launchActionWithFallback(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
				return true;

			} else if ("vnd.youtube".equals(scheme)) {
				final int packageOption = 5383;
				Uri convertedUri = UriConverter.convert(uri, packageOption);

				launchActionWithFallback(Intent.ACTION_VIEW, convertedUri, R.string.no_app_found_to_open_url);
				return true;

			} else if(useIntentResolver) {

				// Declared outside the try so the catch can report and record the converted form
				// whenever conversion got that far.
				String urlConverted = null;
				Uri convertedUri = null;
				try {
					// Whitelisted URIs are loaded in the web view
					if (UriChecks.isWhitelisted(uri)) {
						lastUrl = url;
						return false;
					}

					convertedUri = UriConverter.toIntentUri(uri);
					urlConverted = convertedUri.toString();

					// Only ActivityNotFoundException from opening is caught here; any other
					// failure, including one during conversion, falls to the outer catch.
					try {
						IntentHelper.openUrl(view.getContext(), urlConverted);

					} catch (android.content.ActivityNotFoundException e){

						Context context = Website80070.this.getApplicationContext();
						Toast.makeText(context, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = urlConverted;

					return true;
				} catch (Exception e) {

					String errorMsg = null;

					// Message choice: a whitelisted URI shows its formatted display URL, otherwise
					// the converted URI if conversion succeeded, else the original.
					if (UriChecks.isWhitelisted(uri)) {
						errorMsg = getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayUrl(uri) ));
					} else {
						if (convertedUri != null) {
							errorMsg = getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(convertedUri));
						} else {
							errorMsg = getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri));
						}
					}
					Context context = Website80070.this.getApplicationContext();
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

					// lastUrl prefers the converted URL, matching the successful path.
					if (urlConverted != null)
						lastUrl = urlConverted;
					else
						lastUrl = url;

					return true;
				}

			} else {
				// From here the resolver is off and URLs load in the web view unless noted.
				if ("file:///android_asset/webkit/".equals(url)) {
					// Let the web view load the asset folder itself
					return false;
				}
				// A blank page follows a link that was handed to an external app
				else if ( "about:blank".equalsIgnoreCase(url) ) {
					// We're misusing loadUrl to perform an app scheme
					// launch, so get the original URI that had the app scheme
					Uri uriAppScheme = Uri.parse(lastUrl);

					// handled is true only when lastUrl has one of the listed external schemes;
					// then the launch runs again. For an http lastUrl the scheme is not listed, so
					// the page reloads instead. about:blank returns before lastUrl is written, so
					// repeated blanks target the same URL.
					boolean handled = false;
					if (uriAppScheme != null) {
						final String schemeScheme = uriAppScheme.getScheme();

						handled = "mivorio".equals(schemeScheme)
								|| "tel".equals(schemeScheme)
								|| "mailto".equals(schemeScheme)
								|| "geo".equals(schemeScheme)
								|| "market".equals(schemeScheme)
								|| "vnd.youtube".equals(schemeScheme)
								|| "sms".equals(schemeScheme)
								|| "smsto".equals(schemeScheme);
					}

					if (handled) {
						// Resume the 'External link' that was intercepted
						this.shouldOverrideUri(view, uriAppScheme);
					} else {
						// Otherwise, just load last web URL
						// (one caught by return false below, which then
						// triggers this case)
						view.loadUrl(lastUrl);
					}

					return true;
				}

				// Any other URL is recorded and left to the web view.
				lastUrl = url;

				return false;
			}
		}

		/**
		 * @return false if no activity could be started for the action, true
		 * otherwise
		 */
		private boolean launchActionWithFallback(String action, Uri convertedUri,
				int messageId) {
			// lastUrl is set before starting, so a failed launch still records its target. Every
			// exception is caught, not only ActivityNotFoundException, and a messageId of 0
			// suppresses the toast; callers here ignore the returned flag.
			boolean result = false;

			lastUrl = convertedUri.toString();

			try {
				Intent intent = new Intent(action, convertedUri);
				startActivity(intent);
				result = true;
			} catch (Exception e) {
				if (messageId != 0) {
					Toast.makeText(Website80070.this.getApplicationContext(),
							messageId, Toast.LENGTH_SHORT).show();
				}
			}

			return result;
		}

		private boolean launchUriIntent(Uri uriScheme, String scheme) {
			// Same pattern as launchActionWithFallback, but the intent comes from
			// IntentHelper.createIntent and failure shows a fixed message.
			boolean result = false;

			lastUrl = uriScheme.toString();

			try {

				Intent intent = IntentHelper.createIntent(uriScheme, scheme);

				startActivity(intent);
				result = true;

			} catch (Exception e) {
				Context context = Website80070.this.getApplicationContext();
				Toast.makeText(context, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}

			return result;
		}

		private void handleLoadError (WebView view, String failingUrl) {
			// Acts only when the failed URL is the page being shown; other failures are ignored.
			if (currentUrl != null && currentUrl.equals(failingUrl)) {

				view.loadUrl("about:blank");

				// The dialog is shown only while the activity is resumed and not finishing, so no
				// dialog is attached to an activity out of the foreground.
				if (resumed && !Website80070.this.isFinishing()) {

					final WebView finalView = view;

					AlertDialog.Builder builder = new AlertDialog.Builder(
							Website80070.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// currentUrl still names the failed page, because onPageStarted skips
							// the about:blank load made above.
							if (currentUrl != null) {
								finalView.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}
	}

	/** Last started URL other than about:blank - used to retry and refresh */
	private String currentUrl;
	/** True while the activity is resumed */
	private boolean resumed;
	/** Menu refresh item - used for indicating progress */
	MenuItem refreshItem;
	private static MivorioActivity.MaterialChecker mivorioHelper = new MivorioActivity.MaterialChecker();

	private int cachedIndex = -1;
	/**
	 * Chooses between the resolver branch and the plain web view branch of shouldOverrideUri, and
	 * whether SMS links use their own branch.
	 */
	private boolean useIntentResolver = false;
	/** True while a page is loading */
	private boolean pageLoading = false;
	/**
	 * Gates both the web view geolocation setting in onCreate and the answer ChromeClient gives
	 * pages.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * The pending geolocation answer, set by ChromeClient and cleared by
	 * onRequestPermissionsResult after it answers.
	 */
	private GeolocationPermissions.Callback locationCallback = null;
	private String locationOrigin = null;


	/** Used to reflect methods of web view that we can't call directly */
	private void invokeWebViewMethod(String methodName) {
		// The method is looked up by name with no arguments; any of the three reflective failures
		// is swallowed, so a missing method is a no-op, and a null web view skips the call.
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/** Begin animating the refresh menu option */
	protected final void startRefreshAnimation() {
        // A null item means the menu is not built yet; onCreateOptionsMenu starts the animation
        // then if a page is still loading.
        if (refreshItem != null){
            MenuItemCompat.expandActionView(refreshItem);
        }
	}

	/**
	 * The title of this activity for reporting to analytics
	 * 
	 * @return The title reported to analytics.
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website80070_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	/**
	 * Returns true if this activity handles its own window colour
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
    public String[] getParentClassNamesArray() {
	    // Parent class names come from a string array resource.
	    return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Returns true if this activity wants an 'up' button with a specified
	 * parent
	 */
	@Override
	protected boolean isParentReachable() {
		// The up button depends on the helper's check of the "material" key.
		return mivorioHelper.isEnabled(this, "material");
	}

	/**
	 * Returns true if this activity supports a Toolbar style menu.
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Becomes null after a renderer crash, so each later use checks it.
	 */
	WebView webView;
	int cachedId = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Resolved once per instance, since the field starts at -1.
        if (cachedId == -1) {
            cachedId = ThemeResolver.resolve(this);
        }

        this.setToolbarTitle(R.string.Website80070_activity_title);

		// Created here because onResume, onPause and onPageFinished call getInstance, which needs
		// an existing instance.
		CookieSyncManager.createInstance(this);

		this.webView = (WebView) super.findViewById(R.id.webView1);

		this.webView.setWebChromeClient(new ChromeClient());

		// This only enables the web view setting; ChromeClient applies the same flag when pages
		// ask.
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);

		this.webView.setWebViewClient(new WebPageClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);
		
		this.webView.getSettings().setDatabaseEnabled(true);
		// The database path is built under /data/data from the package name.
		this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);
		
		// Mixed content compatibility and third-party cookies are set only from Lollipop, where
		// these APIs exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		// The on-screen zoom controls stay hidden while pinch zoom follows zoomEnabled.
		this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		this.webView.getSettings().setDisplayZoomControls(false);
		this.webView.getSettings().setSupportZoom(zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads open with ACTION_VIEW using the URL and MIME type; when no activity handles
		// that pair, the bare URL goes to IntentHelper.openUrl.
		this.webView.setDownloadListener(new DownloadListener()
		{
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String startPage = "";

		Intent intent = this.getIntent();
		if (intent != null) {
			// getStringExtra can return null, which the check below handles.
			startPage = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
		}

		if (startPage != null && !startPage.equals("")) {
			String url = "file:///android_asset/Website80070" + startPage;
			this.webView.loadUrl( url );
		} else {
			// On a restore the web view brings back its own saved state
			if (savedInstanceState != null) {
				// The bundle holds the state written by onSaveInstanceState.
				this.webView.restoreState(savedInstanceState);
			}
			else {
				this.webView.loadUrl(getString(R.string.Website80070_webview_content));
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		this.refreshItem = menu.findItem(R.id.refresh);
		// A page that started before the menu existed found no item to animate, so the animation
		// starts here.
		if (this.pageLoading) {
			startRefreshAnimation();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped when the renderer crash already destroyed the view.
		if (this.webView != null) {
			this.webView.destroy();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web history first and falls back to the default only when the view cannot
		// go back or is gone.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		if (i == R.id.refresh) {
			if (this.webView != null) {
				if (this.currentUrl != null){
					// Loading currentUrl instead of reloading means that after an error page the
					// failed page is tried again; reload is used only before any page has started.
					this.webView.loadUrl(currentUrl);
				} else {
					this.webView.reload();
				}
			}
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// The web view and cookie syncing are paused together, and resumed is cleared so
		// handleLoadError shows no dialog meanwhile.
		this.invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		this.resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Handles only code 1 with a pending prompt; others go to the superclass. Permission
		// counts as given only if every result is granted, and empty results deny; e.g. [GRANTED,
		// DENIED] gives false. The pair is then cleared so it is not answered twice.
		if (requestCode == 1 && locationCallback != null && locationOrigin != null) {

			boolean permitted = true;

			if (grantResults.length > 0) {
				for (int r : grantResults) {
					if (r != PackageManager.PERMISSION_GRANTED) {
						permitted = false;
						break;
					}
				}
			} else {
				permitted = false;
			}

			locationCallback.invoke(locationOrigin, permitted, false);

			locationCallback = null;
			locationOrigin = null;

		} else {

			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Mirrors onPause: the web view and cookie syncing restart and resumed is set.
		this.invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		this.resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.webView != null) {
			// Saved into the bundle that onCreate passes to restoreState when no start page is
			// given.
			this.webView.saveState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Sets the layout of this activity.
	 */
	@Override
	protected void setContentView() {
		// The layout must contain webView1, which onCreate looks up.
		this.setContentView(R.layout.webview_main);
	}
}
