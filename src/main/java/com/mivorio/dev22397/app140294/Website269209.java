/*
 * Shows one WebView screen and decides, link by link, whether a navigation stays in the page or
 * goes to another app through an intent. The first page is an asset page named by a launch extra,
 * or the saved WebView state, or a URL from a string resource. PageClient keeps pageUrl and
 * lastUrl up to date, drives the refresh item's action view while pages load, and swaps a failed
 * main page for about:blank behind a Retry dialog. ChromeClient answers geolocation prompts and
 * parks the WebView callback in fields until onRequestPermissionsResult resolves it for request
 * code 1. Lifecycle methods pause and resume the WebView by reflection and start or stop cookie
 * syncing.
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

public class Website269209 extends MivorioActivity {

	/**
	 * Set to null by onRenderProcessGone, which is why later uses check it first.
	 */
	WebView webView; 
	MenuItem refreshItem;
	/**
	 * -1 means not yet resolved, so onCreate asks ThemeResolver only once per instance.
	 */
	int analyticsId = -1;
	/**
	 * Static, so every instance of this activity shares one checker.
	 */
	private static MivorioActivity.MaterialChecker activityHelper = new MivorioActivity.MaterialChecker();
	
	/**
	 * Last URL seen in onPageStarted other than about:blank; refresh, the error check and Retry
	 * all load this URL.
	 */
	private String pageUrl;
	private int unusedRequestCode = -1;
	/**
	 * When false, sms and smsto links go to launchIntent and unknown schemes stay in the WebView
	 * with about:blank replay. When true, sms links fall through to the external-conversion
	 * branch.
	 */
	private boolean externalSchemeHandling = false;
	/**
	 * True only between onResume and onPause; the load-error dialog is shown only while this is
	 * true.
	 */
	private boolean resumed;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created in the middle of a
	 * load still shows the refresh item as busy.
	 */
	private boolean pageLoading = false;
	/**
	 * Gates both the WebView geolocation setting and prompt handling; while it is false every
	 * prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag feeds five zoom and viewport settings below.
	 */
	private boolean zoomEnabled = true;
	
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isEnabled(this, "material");
	}
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website269209_activity_title);
	}
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (analyticsId == -1) {
			analyticsId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Website269209_activity_title);

		// Creating the instance here gives the later getInstance calls in onPause, onResume and
		// onPageFinished an instance to return.
		@SuppressWarnings("deprecation") CookieSyncManager cookies = CookieSyncManager.createInstance(this);

		webView = findViewById( R.id.webView1 );
		webView.setWebChromeClient(new ChromeClient()); 

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		String databasePath = "/data/data/"+this.getPackageName()+"/databases/";
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content mode and third-party cookies are only set from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is handed to an activity for the URL and server MIME type; if no activity
		// matches, IntentHelper opens the URL instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
					return;
				}
			}
		});

		String defaultPage = "";
		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			defaultPage = launchIntent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
		}
		if (defaultPage != null && !defaultPage.equals("")) {
			// Picks up content from assets
			String page = "file:///android_asset/Website269209" + defaultPage;
			webView.loadUrl(page);
		} else {
			// The bundle here is the one filled by webView.saveState in onSaveInstanceState.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else { 
				String webViewContent = getString(R.string.Website269209_webview_content);
				webView.loadUrl(webViewContent);
			}
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		this.refreshItem = menu.findItem(R.id.refresh);
		// If loading began before the menu existed, onPageStarted had no item to expand, so expand
		// it now.
		if (pageLoading) {
			updateRefreshItem();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// Loading pageUrl instead of calling reload() returns to the failed page after
				// showLoadError has replaced it with about:blank.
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
	protected void setContentView() {
		setContentView(R.layout.webview_main);  
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks WebView history first and only reaches the default handling when
		// there is nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			webView.saveState(outState);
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
	@Override
	public void onPause() {
		super.onPause();
		
		// onPause and onResume are looked up by name; if the method is absent the call does
		// nothing.
		invokeWebViewMethod("onPause");
		
		@SuppressWarnings("deprecation") CookieSyncManager cookies = CookieSyncManager.getInstance();
		cookies.stopSync();
		
		resumed = false;
	}
	@Override
	public void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");

		@SuppressWarnings("deprecation") CookieSyncManager cookies = CookieSyncManager.getInstance();
		cookies.startSync();
		
		resumed = true;
	} 
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}
	
	/**
	 * Finds a public no-argument WebView method by name and calls it. Lookup, access and
	 * invocation failures are swallowed; other runtime exceptions still propagate.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch ( NoSuchMethodException e ) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
	/**
	 * Routes navigations through handleUrl, tracks loading for the refresh item, and turns
	 * main-page load errors into the Retry dialog.
	 */
	final class PageClient extends WebViewClient {
		
		/**
		 * The last URL handled or handed off; in non-external mode an about:blank navigation
		 * replays it.
		 */
		String lastUrl = "";

		/**
		 * Older callback: a null or empty URL is blocked by returning true and is stored as
		 * lastUrl.
		 */
		public boolean shouldOverrideUrlLoading( final WebView view, final String url ){
			if (url != null && !url.equals("")) {
				return handleUrl(view, Uri.parse(url));
			}
			lastUrl = url;
			return true;
		}
	
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading( final WebView view, final WebResourceRequest request ){
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}
		
		/**
		 * Returns true when the navigation is consumed and false to let the WebView load it. App
		 * links are checked first, then fixed schemes, then the fallback branch.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriChecks.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Website269209.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			// The number is normalised by UriChecks before conversion, and ACTION_DIAL only opens
			// the dialer.
			if ( "tel".equals(scheme) ) {
				Uri number = UriChecks.getTelUri(uri);
				launchAction(Intent.ACTION_DIAL, UriConverter.convert(number, 5432), R.string.dialer_not_available);
			} else if (!externalSchemeHandling && ( "sms".equals(scheme) || "smsto".equals(scheme) )) {
				launchIntent(UriConverter.convert(uri, 5432), scheme);
			} else if ( "mailto".equals(scheme) ) {
				launchAction(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
			} else if ( "geo".equals(scheme) ) {
				launchAction(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
			} else if ( "market".equals(scheme) ) {
				launchAction(Intent.ACTION_VIEW, UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
			} else if ( "vnd.youtube".equals(scheme) ) {
				launchAction(Intent.ACTION_VIEW, UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
			} else {
				if (externalSchemeHandling) {
					Uri convertedUri = null;
					String convertedUrl = null;
					try {
						// In external mode, web URIs are still left to the WebView.
						if (UriChecks.isWebUri(uri)) {
							lastUrl = url;
							return false;
						}
						convertedUri = UriConverter.toExternalUri(uri);
						convertedUrl = convertedUri.toString();
						try {
							IntentHelper.openUrl(view.getContext(), convertedUrl);
						} catch (android.content.ActivityNotFoundException anfe) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastUrl = convertedUrl;
						return true;
					} catch (Exception e) {
						if (UriChecks.isWebUri(uri)) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.abbreviate(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
							lastUrl = url;
							return true;
						}
						if (convertedUri != null) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(convertedUri)), Toast.LENGTH_SHORT).show();
							lastUrl = convertedUrl;
							return true;
						}
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					}
				} else {
					// This exact asset URL is always loaded by the WebView itself.
					if ( "file:///android_asset/webkit/".equals(url)) {
						return false;
					}
					// If lastUrl has one of these schemes, handleUrl runs on it again; otherwise
					// lastUrl is reloaded in the WebView. For example, lastUrl "tel:123" has
					// scheme tel, so the dialer opens again.
					if ( "about:blank".equalsIgnoreCase(url)) {
						Uri uriLast = Uri.parse(lastUrl);
						boolean useHandler = false;
						if (uriLast != null) {
							String schemeLast = uriLast.getScheme();
							useHandler = "mivorio".equals(schemeLast) || 
									"tel".equals(schemeLast) ||
									"mailto".equals(schemeLast) ||
									"geo".equals(schemeLast) ||
									"market".equals(schemeLast) || 
									"vnd.youtube".equals(schemeLast) || 
									"sms".equals(schemeLast) || 
									"smsto".equals(schemeLast);
						}
						if (useHandler) {
							handleUrl(view, uriLast);
						} else {
							view.loadUrl(lastUrl);
						}
						return true;
					}
					// Only URLs the WebView will load are recorded here; returning false lets it
					// proceed.
					lastUrl = url;
				}
				return false;
			}
			
			// Every fixed-scheme branch ends here and returns true, whether or not the launch
			// succeeded.
			return true;
		}
		
		/**
		 * Stores lastUrl before trying. On any exception it shows a generic toast and returns
		 * false, which handleUrl ignores. The second argument receives the link's scheme.
		 */
		private boolean launchIntent(Uri uri, String action) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, action);
				startActivity(intent);
			} catch ( Exception e ) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}
		/**
		 * Same pattern as launchIntent; passing 0 as the message resource suppresses the toast.
		 */
		private boolean launchAction(String action, Uri uri, int errorMessageResourceId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
			} catch ( Exception e ) {
				if (errorMessageResourceId != 0) {
					Toast.makeText(getApplicationContext(), errorMessageResourceId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			return true;
		}
		@Override
		public void onPageFinished( WebView view, String url ){
			// Clears the busy state, collapses the refresh action view and flushes cookies to
			// storage.
			pageLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}

			@SuppressWarnings("deprecation") CookieSyncManager cookies = CookieSyncManager.getInstance();
			cookies.sync();

			// Once about:blank has finished loading, history is cleared, so the back key has no
			// earlier page to return to.
			if (url.equals("about:blank")) {
				view.clearHistory();  
			}
		}
		@Override
		public void onLoadResource( WebView view, String url ){
		}
		@Override
		public void onPageStarted( final WebView view, final String url, final Bitmap favicon ){
			// about:blank is kept out of pageUrl so that refresh and Retry aim at the real page.
			if (!url.equals("about:blank")) {
				Website269209.this.pageUrl = url;
			}
			// Expands the refresh item; onPageFinished collapses it again.
			pageLoading = true;
			Website269209.this.updateRefreshItem();
		}
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		@Override
		public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			showLoadError(view, failingUrl);
		}
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			showLoadError(view, request.getUrl().toString());
		}
		/**
		 * Reacts only when the failing URL is the main page in pageUrl, so failed subresources are
		 * ignored. No dialog is built while the activity is paused or finishing.
		 */
		private void showLoadError(final WebView view, final String failingUrl) {
			if (pageUrl != null && pageUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Website269209.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Retry reloads pageUrl, which onPageStarted never sets to
							// about:blank.
							if (pageUrl != null) {
								view.loadUrl(pageUrl); 
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// User cancelled the dialog
							dialog.dismiss();
						}
					});

					AlertDialog dialog;
					dialog = builder.create();
					dialog.show();
				}
			}
		}
	}
	/**
	 * Both permissions are requested together with request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 1 with a pending callback is handled here. For results [GRANTED, DENIED] the
		// loop stops at the second entry and location is denied.
		if (requestCode == 1 && geolocationCallback != null && geolocationOrigin != null) {
			// Granted only if at least one result came back and all of them were granted
			boolean success = grantResults.length > 0;
			if (grantResults.length > 0) {
				for (int r : grantResults) {
					if (r != android.content.pm.PackageManager.PERMISSION_GRANTED) {
						success = false;
						break;
					}
				}
			}
			geolocationCallback.invoke(geolocationOrigin, success, false);
			// Clearing the pending fields means each parked callback is answered once; other
			// request codes go to the superclass.
			geolocationCallback = null;
			geolocationOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Pending callback and origin held between a prompt and its permission result; null means
	 * nothing is pending.
	 */
	private GeolocationPermissions.Callback geolocationCallback = null;
	private String geolocationOrigin = null;
	
	final class ChromeClient extends WebChromeClient {
		
		/**
		 * Grants twice the estimated size, so an estimate of 5 MB gets a 10 MB quota.
		 */
		public void onExceededDatabaseQuota( String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater ){
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// If both permissions are already held, the origin is allowed at once; the third
				// argument false means the choice is not retained.
				if (ContextCompat.checkSelfPermission(Website269209.this,
						Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED
					&& 
					ContextCompat.checkSelfPermission(Website269209.this, 
							Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// The callback is parked before asking, because the answer arrives later in
					// onRequestPermissionsResult or in the dialog listeners.
					geolocationCallback = callback;
					geolocationOrigin = origin;
					// If either permission needs a rationale, a dialog is shown first: OK requests
					// the permissions, while Cancel or dismissing the dialog denies location at
					// once.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website269209.this, 
							Manifest.permission.ACCESS_FINE_LOCATION) ||
						    ActivityCompat.shouldShowRequestPermissionRationale(Website269209.this, 
							Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String msg = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialo, int which) {
								switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Website269209.this,
											locationPermissions,
											1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									geolocationCallback.invoke(geolocationOrigin, false, false);
									break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geolocationCallback.invoke(geolocationOrigin, false, false);
							}
						};
						AlertDialog dialog = new AlertDialog.Builder(Website269209.this)
							.setMessage(msg)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.setOnCancelListener(cancelListener)
							.create();
						dialog.show();
					} else {
						// With no rationale needed, permissions are requested directly.
						ActivityCompat.requestPermissions(Website269209.this, 
								locationPermissions, 
								1);
					}
				}
			} else {
				// With geolocation off, every origin is denied.
				callback.invoke(origin, false, false);
			}
		}
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		// Parent class names come from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes); 
	}

	/**
	 * Expands the refresh item's action view to show that a load is in progress; does nothing
	 * before the menu exists.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}
}
