/*
 * Hosts a WebView screen that shows a bundled asset page named by the launching intent, a restored
 * previous state, or a default URL from resources, and hands clicked links to other apps or the
 * browser. onCreate configures the WebView, and the lifecycle methods forward pause and resume to
 * it, toggle cookie syncing and save or restore its state. The inner ChromeClient grants database
 * quota and turns page geolocation prompts into runtime permission requests; the pending callback
 * is stored in fields and answered in onRequestPermissionsResult. The inner PageClient tracks the
 * current page and the last routed URL, expands the refresh item during loads, and replaces a
 * failed current page with a blank page and a retry dialog.
 */
package com.mivorio.dev22397.app140294;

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

public class Website269208 extends MivorioActivity {
	WebView webView;
	/**
	 * Starts at -1 as a "not yet fetched" marker, so onCreate asks SessionIdProvider only when no
	 * id is held yet.
	 */
	int sessionId = -1;
	private int unusedCounter = -1;
	/**
	 * Last non-blank URL a page load started with; refresh and retry reload it, and
	 * handleLoadError ignores errors for any other URL.
	 */
	private String pageUrl;
	MenuItem refreshItem;
	/**
	 * When true, routeUrl sends non-internal links to the external browser and lets sms links fall
	 * through to that path; nothing in this class sets it.
	 */
	private boolean openExternally = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so a menu
	 * built mid-load still shows the expanded refresh item.
	 */
	private boolean loading = false;
	/**
	 * While false, WebView geolocation is not switched on and ChromeClient denies every page
	 * location request at once.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Pending geolocation answer, held between a permission request and
	 * onRequestPermissionsResult, which uses it only when both fields are non-null.
	 */
	private GeolocationPermissions.Callback permissionCallback = null;
	private String permissionOrigin = null;

	/**
	 * True between onResume and onPause; handleLoadError checks it so no dialog is shown while the
	 * activity is in the background.
	 */
	private boolean resumed;

	/**
	 * Both location permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	// Calls a no-argument WebView method by reflection; failures are ignored.
	private void invokeWebViewMethod(String methodName) {
		// Does nothing once onRenderProcessGone has cleared webView; the method is looked up by
		// name on each call, and a missing method or a throwing call is skipped.
		if (webView == null) return;
		try {
			Method method = WebView.class.getMethod(methodName);
			method.invoke(webView);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
		}
	}

	/**
	 * An expanded action view marks a load in progress and onPageFinished collapses it; before the
	 * menu exists this does nothing, and onCreateOptionsMenu catches up from the loading flag.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website269208_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Shared by all instances; isParentReachable asks it whether the "material" parent can be
	 * reached from this activity.
	 */
	private static MivorioActivity.MaterialChecker parentChecker = new MivorioActivity.MaterialChecker();

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {return false;}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint({ "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sessionId == -1) {
			sessionId = SessionIdProvider.getSessionId(this);
		}
		setToolbarTitle(R.string.Website269208_activity_title);

		// The CookieSyncManager instance has to exist before onResume, onPause and onPageFinished
		// call getInstance on it.
		CookieSyncManager.createInstance(this);
		
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		
		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDatabaseEnabled(true);
		// The path comes from the package name, so a package "a.b" gives
		// "/data/data/a.b/databases/".
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		
		webView.getSettings().setDomStorageEnabled(true);
		
		// Mixed-content mode and third-party cookie settings are only available from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// Every zoom and wide-viewport setting follows the single zoomEnabled flag, while the
		// on-screen zoom buttons stay hidden so only pinch zoom shows.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		webView.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(final String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// A download is offered to any app that views this URL and MIME type; if no app
				// can take the pair, the URL opens in a browser instead.
				Intent i = new Intent(android.content.Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openInBrowser(webView.getContext(), url);
				}
			}
		});

		String pageName = "";
		Intent i = getIntent();
		if (i != null)
		{
		   // The key is the package prefix plus ".NAVIGATION_PAGE"; getStringExtra returns null
		   // when the extra is absent, and the next test covers that.
		   pageName = i.getStringExtra("com.mivorio.dev22397.app140294" + ".NAVIGATION_PAGE");
		}
		if (pageName != null && !pageName.equals(""))
		{
			String assetUrl = "file:///android_asset/Website269208" + pageName;
			webView.loadUrl(assetUrl);
		}
		else if (savedInstanceState != null)
		{
			// Reached only on recreation without a page name, so the WebView gets back its saved
			// page and history instead of reloading the default.
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Website269208_webview_content));
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
	    // Inflate the menu; this adds items to the action bar if it is present.
		int menuId = R.menu.webview_options_menu;
	    menuInflater.inflate(menuId, menu);

		// Kept in a field so the page callbacks can expand or collapse it later.
		refreshItem = menu.findItem(R.id.refresh);
		// A load that started before the menu existed would otherwise leave the item collapsed
		// until the next load.
		if (loading) {
			updateRefreshItem();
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
		// webView can already be null here if the render process was lost.
		if (webView != null)
			webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
    	// Back first steps through WebView history; only when nothing is left to go back to does
    	// the key reach the superclass.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
    		webView.goBack();
    		return true;
    	}

		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection

		int id = item.getItemId();
		if (id == R.id.refresh) {
			if (webView != null) {
				// pageUrl is reloaded rather than calling reload because after a load error the
				// WebView shows about:blank, and reload would repeat that blank page.
				if (pageUrl != null) {
					webView.loadUrl(pageUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}

	    return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		invokeWebViewMethod("onPause");
		
		// Cookie syncing stops while paused and restarts in onResume.
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a pending callback and origin is handled here; any other result
		// goes to the superclass.
		if (requestCode == 1 && permissionCallback != null && permissionOrigin != null) {
			boolean permissionGranted = false;
			// Granted only if at least one result came back and every result is granted; an empty
			// array counts as denied, and {GRANTED, DENIED} also gives false.
			if (grantResults.length > 0) {
				permissionGranted = true;
				for (int i : grantResults) {
					if (i != PackageManager.PERMISSION_GRANTED) {
						permissionGranted = false;
						break;
					}
				}
			}
			// The last argument false asks WebView not to remember the decision, so the page asks
			// again next time; clearing both fields stops a later result from reusing the
			// callback.
			permissionCallback.invoke(permissionOrigin, permissionGranted, false);
			permissionCallback = null;
			permissionOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written into the activity's own bundle, which onCreate passes to restoreState when no
		// page name is given.
		if (webView != null)
			webView.saveState(outState);		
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
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	final class ChromeClient extends WebChromeClient
	{
		
	    @Override
	    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
	    {
	        // The new quota is twice the estimated size, so an estimate of 5 MB is granted 10 MB.
	        quotaUpdater.updateQuota(estimatedSize * 2);
	    }

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// When geolocation is off the page is denied at once, again without retaining the
			// answer.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
			} else {
				// The location is granted without asking only if both fine and coarse permission
				// are already held.
				if (ContextCompat.checkSelfPermission(Website269208.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Website269208.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored before asking so onRequestPermissionsResult or the dialog listeners
					// can answer the page later.
					permissionCallback = callback;
					permissionOrigin = origin;
					// If neither permission needs a rationale, the system request goes out
					// directly; otherwise an explanatory dialog comes first and only its OK button
					// leads to the request.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Website269208.this, Manifest.permission.ACCESS_FINE_LOCATION)
							&& !ActivityCompat.shouldShowRequestPermissionRationale(Website269208.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						// request permission directly
						ActivityCompat.requestPermissions(Website269208.this, locationPermissions, 1);
					} else {
						String prompt = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website269208.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// Cancel denies the page straight away without asking the
										// system.
										permissionCallback.invoke(permissionOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								// Dismissing the dialog without a button also denies the page.
								permissionCallback.invoke(permissionOrigin, false, false);
							}
						};
						new AlertDialog.Builder(Website269208.this)
								.setMessage(prompt)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(cancelListener)
								.create().show();
					}
				}
			}
		}
	}

	final class PageClient extends WebViewClient
	{
		/**
		 * Most recent URL routed or handed to another app, starting empty; routeUrl's about:blank
		 * branch re-dispatches or reloads it.
		 */
		String lastUrl = "";

		/**
		 * Errors for URLs other than the current page, such as failing subresources, are ignored;
		 * for the page itself the blank page loads either way, but the retry dialog appears only
		 * when the activity is resumed and not finishing.
		 */
		private void handleLoadError(final WebView view, String url) {
			if (pageUrl == null || !pageUrl.equals(url)) {
				return;
			}
			view.loadUrl("about:blank");

			if (!resumed || isFinishing())
				return;

			AlertDialog.Builder builder = new AlertDialog.Builder(Website269208.this);
			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");
			builder.setPositiveButton("Retry", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (pageUrl != null) {
						view.loadUrl(pageUrl);
					}
				}});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}});

			builder.create().show();
		}

		private boolean openWithApp(Uri uri, String scheme) {
			// Recorded before the attempt so a later about:blank can re-dispatch the link; any
			// failure to build or start the intent shows a toast and returns false.
			lastUrl = uri.toString();
			try {
				Intent i = IntentHelper.createIntent(uri, scheme);
				startActivity(i);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * Returns true when the URI was handled here and false to let the WebView load it.
		 * Branches are tested in order, so a tel link is dialled even when openExternally is set,
		 * while an http link with openExternally false reaches the last branch and loads in place.
		 */
		private boolean routeUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String href = uri.toString();
			
			// App links are consumed whether or not IntentHelper manages to open them; a failure
			// only adds a toast.
			if (UriUtils.isAppLink(uri)) {
				boolean success = IntentHelper.openAppLink(Website269208.this, uri);
				if (!success) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.getDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;

			} else if ("tel".equals(scheme)) {
				Uri fixedUri = UriConverter.makeValid(UriUtils.normalize(uri), 5432);
				startIntent(Intent.ACTION_DIAL, fixedUri, R.string.dialer_not_available);
				return true;

			} else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri fixedUri = UriConverter.makeValid(uri, 5432);
				openWithApp(fixedUri, scheme);
				return true;

			} else if ("mailto".equals(scheme)) {
				Uri fixedUri = UriConverter.makeValid(uri, 5418);
				startIntent(Intent.ACTION_VIEW, fixedUri, R.string.no_email_clients_configured);
				return true;

			} else if ("geo".equals(scheme)) {
				Uri fixedUri = UriConverter.makeValid(uri, 5418);
				startIntent(Intent.ACTION_VIEW, fixedUri, R.string.no_app_found_to_open_map_location);
				return true;

			} else if ("market".equals(scheme)) {
				Uri fixedUri = UriConverter.makeValid(uri, 5432);
				startIntent(Intent.ACTION_VIEW, fixedUri, R.string.no_app_found_to_open_market_link);
				return true;

			} else if ("vnd.youtube".equals(scheme)) {
				Uri fixedUri = UriConverter.makeValid(uri, 5383);
				startIntent(Intent.ACTION_VIEW, fixedUri, R.string.no_app_found_to_open_url);
				return true;

			} else if (openExternally) {
				// Internal URIs still load inside the WebView; anything else is converted to an
				// external URI and passed to the browser, and a missing browser only costs a
				// toast.
				Uri webUri = null;
				try {
					if (UriUtils.isInternalUri(uri)) {
						lastUrl = href;
						return false;
					}
					webUri = UriConverter.toExternalUri(uri);
					final String internetUrl = webUri.toString();
					
					try {
						IntentHelper.openInBrowser(view.getContext(), internetUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), 
								R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					
					lastUrl = internetUrl;
					return true;
				}
				catch (Exception ex) {
					// The toast names the internal form for internal URIs, the converted URI when
					// conversion had already succeeded, or the raw URI otherwise; each case
					// consumes the link.
					String toastMessage = "";
					if (UriUtils.isInternalUri(uri)) {
						toastMessage = getString(R.string.failed_to_open_url, UriUtils.formatInternalUrl(UriUtils.getDisplayString(uri)));
					}
					else if (webUri != null) {
						toastMessage = getString(R.string.failed_to_open_url, 
							UriUtils.getDisplayString(webUri));
						Toast.makeText(getApplicationContext(), 
								toastMessage, Toast.LENGTH_SHORT).show();
						lastUrl = webUri.toString();
						return true;
					}
					else {
						toastMessage = getString(R.string.failed_to_open_url, 
								UriUtils.getDisplayString(uri));
					}
					
					Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
					lastUrl = href;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(href)) {
				// Returning false lets the WebView load this asset URL itself.
				return false;
			} else if ("about:blank".equalsIgnoreCase(href)) {
				// Re-dispatch the last app-handled link, otherwise reload the last URL
				final Uri fixedUri = Uri.parse(lastUrl);
				if (fixedUri != null) {
					String fixedScheme = fixedUri.getScheme();
					boolean markAsProcessed = 
							"mivorio".equals(fixedScheme) ||
							"tel".equals(fixedScheme) ||
							"mailto".equals(fixedScheme) ||
							"geo".equals(fixedScheme) ||
							"market".equals(fixedScheme) ||
							"vnd.youtube".equals(fixedScheme) ||
							"sms".equals(fixedScheme) ||
							"smsto".equals(fixedScheme);
					
					if (markAsProcessed) { 
						routeUrl(view, fixedUri);
					} else {
						view.loadUrl(lastUrl);
					}
				} else {
					view.loadUrl(lastUrl);
				}

				return true;

			} else {
				// Any other URL is remembered and left for the WebView to load in place.
				lastUrl = href;
				return false;
			}
		}

		/**
		 * A failureId of 0 means no toast on failure; lastUrl is set before the attempt, as in
		 * openWithApp.
		 */
		private boolean startIntent(String action, Uri uri, int failureId) {
			lastUrl = uri.toString();
			try {
				Intent i = new Intent(action, uri);
				startActivity(i);
				return true;
			} catch (Exception ex) {
				if (failureId != 0) {
					Toast.makeText(getApplicationContext(), failureId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
			
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			Website269208.this.loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Flushes cookies from the finished load to storage.
			CookieSyncManager.getInstance().sync();

			// Once the blank error page has loaded, the back and forward list is cleared, so Back
			// leaves the activity rather than revisiting earlier pages.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank never replaces pageUrl, so refresh and retry after an error reload the
			// page that failed.
			if (!url.equals("about:blank"))
				pageUrl = url;
			Website269208.this.loading = true;
			updateRefreshItem();
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
			// Both error callbacks pass the failing URL to handleLoadError, which decides whether
			// it concerns the current page.
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// After a renderer crash the view is destroyed and the field cleared, and the null
			// checks elsewhere then skip it; returning true reports the crash as handled so the
			// app process is not killed.
			if (webView != null) {
				webView.destroy();
				webView = null;
				return true;
			}
			return true;
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public final boolean shouldOverrideUrlLoading (WebView view, String url) {
			// A null or empty URL is consumed without loading and still stored as lastUrl.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			return routeUrl(view, Uri.parse(url));
		}

		@SuppressLint("InlinedApi")
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
			// The request-based callback on newer versions shares the same routing as the
			// string-based one.
			return routeUrl(view, request.getUrl());

		}
	}
}
