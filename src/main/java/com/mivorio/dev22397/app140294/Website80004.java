/*
 * Shows web content in a single WebView, loading a bundled asset page named by an intent extra, a
 * restored state, or a default URL from resources. The inner WebClient sends every navigation
 * through handleUrl, which either hands the link to another app by intent or lets the WebView load
 * it. It records each URL in lastUrl so that a later about:blank load can be replayed. Page start,
 * finish and error callbacks share failedUrl, isLoading and refreshItem with the activity, so the
 * refresh item and the retry dialog both reload the page that last started. ChromeClient keeps a
 * geolocation callback in pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult
 * answers it under request code 1.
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
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website80004 extends MivorioActivity{

    /**
     * -1 means the theme has not been resolved yet; onCreate fills it from ThemeResolver only
     * while it still holds -1.
     */
    int colorTheme = -1;

	/**
	 * Static, so every instance of this activity shares one checker; only isParentReachable uses
	 * it.
	 */
	private static MivorioActivity.MaterialChecker helper = new MivorioActivity.MaterialChecker();

	WebView webView;
	MenuItem refreshItem;
	/**
	 * Holds the URL of the most recent page start other than about:blank. handleLoadError compares
	 * errors against it, and Retry and refresh load it again.
	 */
	private String failedUrl;
	/**
	 * True between onResume and onPause; handleLoadError shows its dialog only while this is set.
	 */
	private boolean isResumed;
	private int unusedId = -1;
	/**
	 * While false, sms and smsto links go to launchUriIntent and the whole external-URI branch of
	 * handleUrl is skipped.
	 */
	private boolean externalSchemesEnabled = false;
	/**
	 * Set on page start and cleared on finish, so onCreateOptionsMenu can expand the refresh item
	 * if the menu is built while a page is still loading.
	 */
	private boolean isLoading = false;
	/**
	 * While false, every geolocation prompt is denied at once and onCreate leaves the WebView
	 * geolocation setting alone.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Feeds the five zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * The WebView callback is parked here while a permission request or the rationale dialog is
	 * pending, together with the origin it must be answered for.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	/**
	 * Passed with request code 1, the code onRequestPermissionsResult checks for.
	 */
	private static String[] locationPermissions = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };

	// Returns true if the path of the given URL has no parent-directory segments
	private static boolean hasNoParentSegments(String url) {
		String path = Uri.parse(url).getPath();
		if (path == null) return false;
		// Backslashes become slashes first, so a segment written as a\..\b is caught as well, and
		// trim catches ".." padded with spaces.
		for (String segment : path.replace('\\', '/').split("/")) {
			if ("..".equals(segment.trim())) return false;
		}
		return true;
	}
	
	// Calls a public no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String methodName) {
		if(webView == null) return;
		try {
			// getMethod finds only public methods; if WebView lacks the name, the call is skipped
			// silently. onPause and onResume use this.
			Method m = WebView.class.getMethod(methodName);
			m.invoke(webView);
		} catch (NoSuchMethodException e ) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}

	/**
	 * Expanding the refresh item's action view marks a load in progress; onPageFinished collapses
	 * it again.
	 */
	protected final void updateRefreshIcon() {
		if(refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	final class WebClient extends WebViewClient {
		/**
		 * Records the last URL handled or handed to another app; handleUrl replays it when the
		 * WebView navigates to about:blank.
		 */
		String lastUrl = "";
		
		private void handleLoadError(final WebView view, String url) {
			// Only errors for the page that last started count. An error for a subresource with a
			// different URL leaves the page as it is.
			if(failedUrl != null && failedUrl.equals(url)) {
				// about:blank replaces the error page. onPageStarted does not overwrite failedUrl
				// for it, and onPageFinished clears the history after it.
				view.loadUrl("about:blank");
				// The dialog needs a visible, live activity, so it is skipped when paused or
				// finishing; the blank page still loads.
				if(isResumed && !Website80004.this.isFinishing()) {
					AlertDialog.Builder builder = 
						new AlertDialog.Builder(Website80004.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry",
							new android.content.DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									if(failedUrl != null) {
										// Reads failedUrl when the button is tapped, so it reloads
										// whatever page started last.
										view.loadUrl(failedUrl);
									}
								}
							});
					builder.setNegativeButton("Cancel",
							new android.content.DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					
					builder.create().show();
				}
			}
		}
		
		/**
		 * Sets lastUrl before trying, so the URI counts as handled even if no activity accepts it.
		 * Any exception returns false, and a toast appears only when errorMessage is nonzero.
		 */
		private boolean launchActionIntent(String action, Uri uri, int errorMessage) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch(Exception e) {
				if(errorMessage != 0) {
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
		
		/**
		 * type receives the link scheme (sms or smsto) from handleUrl; any failure shows the
		 * generic no-app toast.
		 */
		private boolean launchUriIntent(Uri uri, String type) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, type);
				startActivity(intent);
				return true;
			} catch(Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		/**
		 * A true result means the WebView must not load the URI itself. The checks run in order:
		 * internal URIs, the fixed schemes, the external branch, then the about:blank replay.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			// Internal URIs are always consumed, even when the launch fails; the failure only
			// produces a toast naming the URI.
			if (UriChecks.isInternalUri(uri)) {
				boolean success = IntentHelper.launchUri(Website80004.this, uri);
				if (!success) {
					Toast.makeText(
							getApplicationContext(), 
							getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			// tel links open the dialer through ACTION_DIAL, so nothing is called without the
			// user's action.
			if ("tel".equals(scheme)) {
				// Allow phone calls
				launchActionIntent(
						Intent.ACTION_DIAL,
						UriConverter.convert(UriChecks.normalize(uri), 5432),
						R.string.dialer_not_available);
				return true;
			} else if (!externalSchemesEnabled && 
					("sms".equals(scheme) || "smsto".equals(scheme))) {
				// Allow SMS sending
				launchUriIntent(
						UriConverter.convert(uri, 5432),
						scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchActionIntent(
						Intent.ACTION_VIEW,
						UriConverter.convert(uri, 5418),
						R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchActionIntent(
						Intent.ACTION_VIEW,
						UriConverter.convert(uri, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchActionIntent(
						Intent.ACTION_VIEW,
						UriConverter.convert(uri, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchActionIntent(
						Intent.ACTION_VIEW,
						UriConverter.convert(uri, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			}
			
			
			// Web URIs return false so the WebView loads them. Any other URI is converted and
			// opened through IntentHelper, and every failure path still consumes it.
			if(externalSchemesEnabled) {
				Uri androidUri = null;
				String androidUrl = null;
				try {
					if (UriChecks.isWebUri(uri)) {
						lastUrl = url;
						return false;
					}
					
					// If the conversion throws, androidUri stays null, and the catch block names
					// the original URI in its toast instead of the converted one.
					androidUri= UriConverter.toExternalUri(uri);
					androidUrl = androidUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), androidUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = androidUrl;
					return true;
				} catch (Exception e) {
					if (UriChecks.isWebUri(uri)) {
						Toast.makeText(
							getApplicationContext(), 
							getString(R.string.failed_to_open_url, 
								UriChecks.formatDisplayString(UriChecks.toDisplayString(uri))),
							Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					}
					
					if (androidUri != null) {
						Toast.makeText(
								getApplicationContext(), 
								getString(R.string.failed_to_open_url, 
									UriChecks.toDisplayString(androidUri)),
								Toast.LENGTH_SHORT).show();
						lastUrl = androidUrl;
						return true;
					}
					
					Toast.makeText(
							getApplicationContext(), 
							getString(R.string.failed_to_open_url, 
								UriChecks.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
					lastUrl = url;
					return true;
				}
			}
			// The webkit asset URL is neither recorded nor overridden, so it falls through to the
			// final false.
			if(!"file:///android_asset/webkit/".equals(url)) {
				if("about:blank".equalsIgnoreCase(url)) {
					Uri redirectUri = Uri.parse(this.lastUrl);
					boolean redirectFound = false;
					if(redirectUri != null) {
						String lastScheme = redirectUri.getScheme();
						if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || 
							"mailto".equals(lastScheme) || "geo".equals(lastScheme) ||
							"market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
							 || "sms".equals(lastScheme) || "smsto".equals(lastScheme)
								) {
							redirectFound = true;
						}
					}
					if(redirectFound) {
						this.handleUrl(view, redirectUri);
					} else {
						view.loadUrl(this.lastUrl);
					}
					return true;
				} else {
					lastUrl = url;
					return false;
				}
			}
			return false;
		}

        /**
         * Returning true reports the crash as handled. webView is nulled so that later null checks
         * in the activity skip the destroyed view.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

		@Override
		public void onPageFinished(WebView view, String url) {
			isLoading = false;
			if(refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Writes cookies collected during the load to storage; createInstance in onCreate must
			// have run first.
			CookieSyncManager.getInstance().sync();
			// Clearing history after about:blank leaves canGoBack false, so Back then goes to the
			// activity instead of the failed page.
			if(url.equals("about:blank")) {
				view.clearHistory();
			}
			return;
		}

		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			// about:blank is skipped so the error flow's blank page keeps failedUrl on the real
			// page.
			if(!url.equals("about:blank")) {
				failedUrl = url;
			}
			isLoading = true;
			updateRefreshIcon();
			return;
		}

        /**
         * This newer overload receives the URL on the request; both overloads reach
         * handleLoadError.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            handleLoadError(view, request.getUrl().toString());
        }

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			handleLoadError(view, failingUrl);
			return;
		}


		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            return handleUrl(view, url);
        }

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading and recorded as lastUrl.
			if(url == null || url.equals(""))
			{
				lastUrl = url;
				return true;
			}
			return handleUrl(view, Uri.parse(url));
		}
	}
	
	final class ChromeClient extends android.webkit.WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				android.webkit.WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; for example, an estimate of 5 MB raises the quota
			// to 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final android.webkit.GeolocationPermissions.Callback callback) {
			if(!geolocationEnabled) {
				callback.invoke(origin, false, false);
			} else {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(
						Website80004.this, 
						Manifest.permission.ACCESS_FINE_LOCATION
				) == PackageManager.PERMISSION_GRANTED &&
					android.support.v4.content.ContextCompat.checkSelfPermission(
						Website80004.this, 
						Manifest.permission.ACCESS_COARSE_LOCATION
				) == PackageManager.PERMISSION_GRANTED){
					callback.invoke(origin, true, false);
				} else {
					// Stored before any request, so both the permission result and the rationale
					// dialog can answer the same callback.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// If no rationale is needed for either permission, the request goes out
					// directly; otherwise the dialog explains first and its OK button sends the
					// request.
					if(!ActivityCompat.shouldShowRequestPermissionRationale(Website80004.this, Manifest.permission.ACCESS_FINE_LOCATION) && 
							!ActivityCompat.shouldShowRequestPermissionRationale(Website80004.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Website80004.this, locationPermissions, 1);
					} else {
						String message = getString(R.string.location_permission_request);
						
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					           @Override
					           public void onClick(DialogInterface dialog, int which) {
					              // Cancel denies through the stored callback. OK only sends the
					              // request, which onRequestPermissionsResult answers.
					              switch (which){
					              case DialogInterface.BUTTON_NEGATIVE:
					                 // Dismissing
					            	  pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
					                 break;

					              case DialogInterface.BUTTON_POSITIVE:
					            	  ActivityCompat.requestPermissions(Website80004.this, locationPermissions, 1);
					              }
					           }
						};
						
						// Dismissing with Back or a tap outside the dialog denies the origin, as
						// the Cancel button does.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						
						new AlertDialog.Builder(Website80004.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
					}
				}
			}
			
		}

	}

	@Override
	protected void setContentView() {
        setContentView(R.layout.webview_main);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(colorTheme == -1) {
            colorTheme = ThemeResolver.getColorTheme(this);
        }
        setToolbarTitle(R.string.Website80004_activity_title);
        // Must run before onResume, onPause and onPageFinished call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        // Both clients are attached before any loadUrl below, so the first page already goes
        // through handleUrl and the error handlers.
        webView.setWebChromeClient(new ChromeClient());
        if(geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode( 2);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    }
	    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
	    // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden.
	    webView.getSettings().setDisplayZoomControls(false);
	    webView.getSettings().setSupportZoom(zoomEnabled);
	    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
	    webView.getSettings().setUseWideViewPort(zoomEnabled);
	    // Downloads open in an app registered for the URL and MIME type; if none exists,
	    // IntentHelper.openUrl is tried with the bare URL.
	    webView.setDownloadListener(new DownloadListener() {
	    	@Override
	        public void onDownloadStart(final String url, String userAgent,
	        		String contentDisposition, final String mimetype, long contentLength) {
	    		Intent intent = new Intent(Intent.ACTION_VIEW);
	    		intent.setDataAndType(Uri.parse(url), mimetype);
	    		try {
	    			startActivity(intent);
	    		} catch (ActivityNotFoundException e) {
	    			IntentHelper.openUrl(webView.getContext(), url);
	    		}
	        }
	    });

        String navigationPage = "";

        Intent intent = getIntent();
        if(intent != null) {
            navigationPage = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
        }

        if(navigationPage != null && !navigationPage.equals("")
                && hasNoParentSegments("file:///android_asset/Website80004" + navigationPage)) {
            String url = "file:///android_asset/Website80004" +
                    navigationPage;
            webView.loadUrl(url);
        } else {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Website80004_webview_content));
			}
		}
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// refreshItem exists only after inflation; if a load started earlier, the expanded state
		// is applied now.
		refreshItem = menu.findItem(R.id.refresh);
		if(isLoading) {
			updateRefreshIcon();
		}
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back walks the WebView history first and reaches the activity only when no earlier page
	    // exists or the view was destroyed.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
		if(id == R.id.refresh) {
			if(webView != null) {
				// After any non-blank page has started, refresh loads failedUrl instead of calling
				// reload, so a blank error page is replaced by the page that failed.
				if(failedUrl != null) {
					webView.loadUrl(failedUrl);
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
		// Pauses WebView processing through reflection and stops cookie syncing; clearing
		// isResumed suppresses error dialogs.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		isResumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		boolean success = true;
		// Only code 1 with a pending callback is handled here. An empty grantResults or any single
		// denial answers false. Clearing both fields afterwards sends later results to super.
		if(requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			if(grantResults.length > 0) {
				for(int i : grantResults) {
					if(i != PackageManager.PERMISSION_GRANTED) {
						success = false;
						break;
					}
				}
			} else {
				success = false;
			}
			
			pendingGeoCallback.invoke(pendingGeoOrigin, success, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
			return;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Resumes WebView processing and cookie syncing; isResumed lets handleLoadError show
		// dialogs again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// This state is what onCreate restores when no navigation page is given.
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
    public void onDestroy() {

        super.onDestroy();
        // The null check covers a render-process crash, where onRenderProcessGone has already
        // destroyed and nulled the view.
        if (webView != null) {
        	webView.destroy();
        }
    }

	@Override
	public String[] getParentClassNamesArray() {
		// Names of parent activity classes come from a string-array resource, not from code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static checker with the key "material".
		return helper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website80004_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}
}
