/*
 * Hosts a WebView screen that opens a bundled asset page, a restored state or a start URL from a
 * string resource, and decides for each link whether it loads in the WebView or goes to another
 * app. WebClient routes each URL by scheme through handleUrlOverride and tracks currentUri. It
 * also drives the shared pageLoading flag and the refresh menu item, and swaps a failed main page
 * for about:blank plus a retry dialog. ChromeClient answers geolocation prompts, parking the
 * callback and origin in fields so that onRequestPermissionsResult can finish them after a
 * permission request with code 1. The lifecycle methods pause, resume and destroy the WebView and
 * cookie sync, and set isResumed, which gates the error dialog.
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

public class Website269206 extends MivorioActivity {
	WebView webView;
	MenuItem refreshItem;
	/**
	 * -1 means the theme has not been resolved yet, so onCreate calls ThemeResolver only while it
	 * still holds that value.
	 */
	int cachedCode = -1;
	/**
	 * URL of the last page started other than about:blank; refresh and retry reload it, and
	 * showConnectionError compares failing URLs against it.
	 */
	private String lastUrl;
	private int pendingRequestCode = -1;
    /**
     * As initialized this is false, so handleUrlOverride takes the regular WebView branch and
     * sends sms and smsto links through launchIntentForUri.
     */
    private boolean intentHandlingEnabled = false;
    /**
     * Set true in onResume and false in onPause, so the connection-error dialog only appears while
     * the screen is in the foreground.
     */
    private boolean isResumed;
	
    // Reachability fields
    private static MivorioActivity.MaterialChecker reachabilityChecker = new MivorioActivity.MaterialChecker();
    
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website269206_activity_title);
	}

	/*
	 * Special methods
	 */
	
	// Hack to call onPause and onResume on the WebView using reflection
	private void invokeWebViewMethod(String methodName) {
		// Looks up a public no-argument WebView method by name and calls it. A missing method or a
		// failed call is swallowed, which makes it a no-op, and nothing happens once webView has
		// been nulled after a render-process crash.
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
	
	/**
	 * True between onPageStarted and onPageFinished; onCreateOptionsMenu reads it because the menu
	 * can be inflated after a load has already begun.
	 */
	private boolean pageLoading = false;
	/**
	 * Expanding the refresh item's action view serves as the loading indicator, and onPageFinished
	 * collapses it. The null check covers calls made before the menu exists.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	/**
	 * As initialized this is false, so onCreate leaves WebView geolocation off and ChromeClient
	 * denies every prompt at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Feeds the built-in zoom, zoom support, overview mode and wide viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;

	final class WebClient extends WebViewClient {
        /**
         * Last URI this client launched, let load or blocked; the about:blank branch of
         * handleUrlOverride re-dispatches or reloads it.
         */
        String currentUri = "";

		private boolean launchActivity(String action, Uri data, int errorMessageRes) {
			// currentUri is recorded before the launch, so it is kept even when the launch fails.
			// Any exception is caught, not only a missing activity, and a toast is shown only when
			// errorMessageRes is nonzero.
			currentUri = data.toString();
			try {
				Intent intent = new Intent(action, data);
				startActivity(intent);
				return true;
            } catch (Exception ex) {
				if (errorMessageRes != 0) {
					Toast.makeText(getApplicationContext(), errorMessageRes, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
		
        /**
         * Launch the intent built for the uri and its scheme
         * @param uri the uri found
         * @param scheme The scheme type
         * @return true on success; false otherwise
         */
		private boolean launchIntentForUri(Uri uri, String scheme) {
            // Works like launchActivity, but the intent comes from IntentHelper.buildIntent and a
            // failure always shows the generic no-app toast.
            currentUri = uri.toString();
            try {
                Intent intent = IntentHelper.buildIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }

        /**
         * Implementation of the shouldOverrideUrlLoading
         * @param view the web view
         * @param uri the uri to load
         * @return true if we have handled the url
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            // Returning true blocks the WebView load, and false lets it proceed. The checks run in
            // a fixed order: app links first, then tel, sms or smsto (only while
            // intentHandlingEnabled is false), mailto, geo, market and vnd.youtube, and finally
            // one of the two branches below. Every special scheme returns true even when its
            // launch fails.
            String scheme = uri.getScheme();
            String uriString = uri.toString();

            if (UriChecks.isAppLink(uri)) {
                if (!IntentHelper.tryOpen(Website269206.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                // save the current uri
                currentUri = uri.toString();
                return true;
            }

            // Handle activities - Tel
            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                launchActivity(Intent.ACTION_DIAL, UriConverter.convert(UriChecks.normalize(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            // Handle activities - SMS
            if (!intentHandlingEnabled) {
                if ("sms".equals(scheme) || "smsto".equals(scheme)) {
                    launchIntentForUri(UriConverter.convert(uri, 5432), scheme);
                    return true;
                }
            }

            // Handle activities - Email
            if ("mailto".equals(scheme)) {
                launchActivity(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            // Handle activities - Map URLS
            if ("geo".equals(scheme)) {
                launchActivity(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            // Handle activities - Market
            if ("market".equals(scheme)) {
                launchActivity(Intent.ACTION_VIEW, UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            // Handle activities - YouTube
            if ("vnd.youtube".equals(scheme)) {
                launchActivity(Intent.ACTION_VIEW, UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // In this mode, URIs that should stay in the WebView load normally and the rest are
            // converted to HTTP and handed to an external app. Any exception here skips to the
            // toast fallback below.
            if (intentHandlingEnabled) {
                Uri httpUri = null;
                String httpUriString = null;
                try {
                    if (UriChecks.shouldStayInWebView(uri)) {
                        currentUri = uriString;
                        return false;
                    }
                    httpUri = UriConverter.toHttpUri(uri);
                    httpUriString = httpUri.toString();

                    try {
                        IntentHelper.openUrl(view.getContext(), httpUriString);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
                                .show();
                    }

                    // save the current uri
                    currentUri = httpUriString;
                    return true;
                } catch (Exception e) {
                    // Ignore any errors
                }

                // The toast depends on how far the try got. If httpUri is non-null, conversion
                // succeeded but opening failed with something other than
                // ActivityNotFoundException, so the converted URI is shown and kept.
                if (UriChecks.shouldStayInWebView(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatDisplayText(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
                } else if (httpUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(httpUri)), Toast.LENGTH_SHORT).show();
                    currentUri = httpUriString;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }

                // Every path in intent-handling mode except the stay-in-WebView case blocks the
                // load.
                currentUri = uriString;
                return true;
            } else {
                // Regular web view behavior
                if ("file:///android_asset/webkit/".equals(uriString)) {
                    return false;
                }

                // A request for about:blank reuses currentUri. For example, if currentUri is a
                // tel: URI, it goes back through handleUrlOverride and the dialer opens again; if
                // it is an https page, that page is loaded instead of the blank one.
                if ("about:blank".equalsIgnoreCase(uriString)) {
                    // Re-dispatch the previous special-scheme link, otherwise reload the previous page
                    uri = Uri.parse(currentUri);
                    boolean handled = false;
                    if (uri != null) {
                        String uriScheme = uri.getScheme();
                        // Only these schemes are re-dispatched; any other previous URI is reloaded
                        // with loadUrl.
                        if ("mivorio".equals(uriScheme)
                                || "tel".equals(uriScheme)
                                || "mailto".equals(uriScheme)
                                || "geo".equals(uriScheme)
                                || "market".equals(uriScheme)
                                || "vnd.youtube".equals(uriScheme)
                                || "sms".equals(uriScheme)
                                || "smsto".equals(uriScheme)) {
                            handled = true;
                        }
                    }
                    if (handled) {
                        handleUrlOverride(view, uri);
                    } else {
                        view.loadUrl(currentUri);
                    }
                    return true;
                } else {
                    // Any other URL is remembered and loaded by the WebView itself.
                    currentUri = uriString;
                    return false;
                }
            }
        }

        @Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state, collapses the refresh indicator and flushes cookies to
			// storage.
			pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // Clearing history here means a back press cannot return to the failed page that was
            // replaced by about:blank. onKeyDown then sees canGoBack false and lets the activity
            // handle back.
            if (url.equals("about:blank")) {
				// Clear the back stack after loading the blank page
				view.clearHistory();
			}
		}

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Variant for API 24 and later; it takes the URL from the request and shares the same
            // routing.
            return handleUrlOverride(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded as currentUri and blocked by returning true.
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                return handleUrlOverride(view, uri);
            }
            currentUri = url;
            return true;
        }

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so that lastUrl keeps the real page for refresh and retry.
			if (!url.equals("about:blank")) {
				lastUrl = url;
			}
			pageLoading = true;
			updateRefreshItem();
		}
		
		private void showConnectionError(final WebView view, String failingUrl) {
			if (lastUrl != null && lastUrl.equals(failingUrl)) {
				// Replaces the WebView's error page with a blank one. lastUrl is left unchanged
				// because onPageStarted skips about:blank.
				view.loadUrl("about:blank");
				// Only show the dialog while the activity is resumed and not finishing
				if (isResumed && !isFinishing()) {
					AlertDialog.Builder mBuilder = new AlertDialog.Builder(Website269206.this);
					mBuilder.setTitle("No Internet connection");
					mBuilder.setMessage("Please check your connection and try again.");
					mBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (lastUrl != null) {
								// Reads lastUrl when the button is clicked, not when the dialog is
								// built.
								view.loadUrl(lastUrl);
							}
						}
					});
					mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					mBuilder.create().show();
				}
			}
		}
		
		@Override 
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
			// Legacy error callback; like the API 24 variant below, it goes through
			// showConnectionError.
			showConnectionError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
            showConnectionError(view, request.getUrl().toString());
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and drops the crashed WebView. Returning true tells the system the app
            // handled the crash, so the process is not killed. Later code checks webView for null
            // before using it.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }
    }
    
    final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; for example, a 5 MB estimate yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (!geolocationEnabled) {
				// The third argument false means the answer is not retained, so the page can
				// prompt again.
				callback.invoke(origin, false, false);
				return;
			}
			
			if (ContextCompat.checkSelfPermission(Website269206.this, Manifest.permission.ACCESS_FINE_LOCATION) ==  PackageManager.PERMISSION_GRANTED && 
			    ContextCompat.checkSelfPermission(Website269206.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==  PackageManager.PERMISSION_GRANTED) {
				// Both location permissions are already granted, so access is allowed without
				// asking.
				callback.invoke(origin, true, false);
				return;
			}
				
			// Stored so that the rationale dialog or onRequestPermissionsResult can answer this
			// prompt later.
			geoCallback = callback;
			geoOrigin = origin;
				
			// If a rationale is due, a dialog is shown first. OK requests both permissions with
			// code 1, while Cancel or dismissing the dialog denies the prompt.
			if (ActivityCompat.shouldShowRequestPermissionRationale(Website269206.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website269206.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				// Provide an additional rationale to the user. This would happen if the user denied the
				// request previously, but didn't check the "Never ask again" option.
				
				String message = Website269206.this.getString(R.string.location_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// The result arrives in onRequestPermissionsResult, which completes
							// the stored callback.
							ActivityCompat.requestPermissions(Website269206.this, locationPermissions, 1);
							return;
						case DialogInterface.BUTTON_NEGATIVE:
							geoCallback.invoke(geoOrigin, false, false);
							return;
						}
					}
				};
				DialogInterface.OnCancelListener canceller = new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						geoCallback.invoke(geoOrigin, false, false);
					}
				};
				new AlertDialog.Builder(Website269206.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.setOnCancelListener(canceller)
				.create()
					.show();
			} else {
				// Request the location permissions. The result of the permissions request will be handled by onRequestPermissionsResult.
				ActivityCompat.requestPermissions(Website269206.this, locationPermissions, 1);
			}
		}
    }
    
    /**
     * Pending geolocation prompt; onRequestPermissionsResult clears both fields once it answers.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Both permissions are requested together, and the result loop needs every one of them
     * granted.
     */
    private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		if (cachedCode == -1) {
			cachedCode = ThemeResolver.resolve(this);
		}
		
		setToolbarTitle(R.string.Website269206_activity_title);

		// Must run before any CookieSyncManager.getInstance call in onPageFinished, onPause or
		// onResume.
		CookieSyncManager.createInstance(this);

	    webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		// Set web client
		WebClient webClient = new WebClient();
		webView.setWebViewClient(webClient);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		//regarding webkit web database cache
		webView.getSettings().setDatabaseEnabled(true);
		// WebSQL databases go under the app's private databases directory, built from the package
		// name.
		String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);
		
		// enable dom storage
		webView.getSettings().setDomStorageEnabled(true);
		
		// Enable mixed content to support http within https
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later, HTTP content inside HTTPS pages and third-party cookies are
			// both allowed.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom still works when zoomEnabled is true, but the on-screen zoom buttons are
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// A download is handed to an app that can view the URL with its MIME type; if none
				// exists, the URL is opened through IntentHelper.openUrl.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);

				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					// Fall back to opening the URL directly
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});
		
		// Check for a predetermined page
		String pageName = "";
		Intent startIntent = getIntent();
		if (startIntent != null) {
			pageName = startIntent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
		}
		
		if (pageName != null && !pageName.equals("")) {
			String initialUrl = "file:///android_asset/Website269206" + pageName;
			webView.loadUrl(initialUrl);
		} else if (savedInstanceState != null) {
            // Restores the history written by onSaveInstanceState. It is only used when no page
            // extra is present.
            webView.restoreState(savedInstanceState);
        } else {
			webView.loadUrl(getString(R.string.Website269206_webview_content));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// After a connection error the current page is about:blank, so reloading lastUrl
				// brings back the real page, whereas reload() would reload the blank one.
				if (lastUrl != null) {
					webView.loadUrl(lastUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// If a load began before the menu existed, the loading indicator is expanded now.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			updateRefreshItem();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}
	
	/*
	 * Back related keyboard shortcuts
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and reaches the activity only when there is nothing
		// left to go back to.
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
            // Stores the WebView history in the same bundle that onCreate restores.
            webView.saveState(outState);
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Pauses the WebView and stops cookie sync. Clearing isResumed keeps error dialogs from
		// showing while the screen is in the background.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	    isResumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
	    
		// Mirrors onPause: it resumes the WebView and cookie sync and allows error dialogs again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	    isResumed = true;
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
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// webView can already be null here if the render process crashed and onRenderProcessGone
		// destroyed it.
		if (webView != null) {
		    webView.destroy();
		}
	}
	
	/* Permission handling methods */
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 1 with a pending prompt is handled here; anything else goes to the superclass.
		if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// An interrupted request returns empty arrays, and the prompt is then denied.
		if (grantResults.length <= 0) {
			// If user interaction was interrupted, the permission request
			// is cancelled and you receive empty arrays.
			geoCallback.invoke(geoOrigin, false, false);
			geoCallback = null;
			geoOrigin = null;
			return;
		}

		// Access is granted only if every result is granted. For example, fine location denied
		// with coarse granted gives false.
		boolean granted = true;
		for (int x : grantResults) {
			if (x != PackageManager.PERMISSION_GRANTED) {
				granted = false;
				break;
			}
		}
		
		// Answers the prompt once and clears the pending state, so a repeated result with code 1
		// goes to the superclass.
		geoCallback.invoke(geoOrigin, granted, false);
		geoCallback = null;
		geoOrigin = null;
	}

	@Override
	protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray() {
	    return getResources().getStringArray(R.array.activity_000_classes);
	};
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
}
