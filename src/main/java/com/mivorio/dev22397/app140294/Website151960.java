/*
 * Hosts one WebView that shows a bundled asset page named by an intent extra, a restored session,
 * or a URL from a string resource. Link schemes such as tel, sms, mailto, geo, market and
 * vnd.youtube are sent to other apps through intents. WebPageClient routes the navigations it is
 * asked about through handleUrl, which records the last URL in lastUrl and replays it when the
 * page becomes about:blank. WebChromeHandler answers geolocation prompts, keeping the callback and
 * origin in fields until onRequestPermissionsResult delivers the permission answer. Lifecycle
 * methods pause and resume the WebView and cookie sync, and the resumed flag decides whether the
 * offline dialog may appear.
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

public class Website151960 extends MivorioActivity {

	/**
	 * Created once when the class loads, in the static block below, and read by isParentReachable.
	 */
	private static MivorioActivity.MaterialChecker helper;

	static {
		helper = new MivorioActivity.MaterialChecker();
	}

	WebView webView;

	/**
	 * -1 means not yet set; onCreate asks StartupModeHelper only while it is still -1, so a value
	 * set earlier is kept.
	 */
	int startupMode = -1;

    private int unusedIndex = -1;

	/**
	 * Last URL that started loading, other than about:blank. It stays null until the first page
	 * starts; refresh and showOfflineError both read it.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; showOfflineError shows its dialog only while this is
	 * true.
	 */
	private boolean resumed;
    /**
     * Starts false. When true, sms and smsto links skip their own branch in handleUrl, and any
     * scheme not matched earlier goes to the generic branch there.
     */
    private boolean customSchemeHandling = false;
	MenuItem refreshItem;
	/**
	 * Set true in onPageStarted and false in onPageFinished, so onCreateOptionsMenu can show the
	 * loading state for a load that began before the menu existed.
	 */
	private boolean pageLoading = false;
	
	/**
	 * Starts false, so onCreate leaves WebView geolocation off and each prompt is denied at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives four settings in onCreate: built-in zoom, zoom support, overview mode and wide
	 * viewport.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Holds a geolocation prompt while the rationale dialog or system permission request is open;
	 * onRequestPermissionsResult answers it and clears both fields.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Both permissions are requested together with request code 1, which
	 * onRequestPermissionsResult checks for.
	 */
	private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	// Calls a no-argument WebView method by name, ignoring it if it is not available.
	private void invokeWebViewMethod(String methodName) {
		// Does nothing before the WebView exists or after onRenderProcessGone has set it to null.
		if (webView == null)
			return;

		// Looking the method up at run time means a missing method is skipped. Any failure is
		// swallowed, including an exception thrown by the method itself.
		try {
			Method method = WebView.class.getMethod(methodName);
			method.invoke(webView);
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	protected String getActivityTitleForAnalytics() { return this.getString(R.string.Website151960_activity_title); }
	protected String getActivityTypeForAnalytics() { return "Website"; }

    /**
     * Loading is shown by expanding the refresh item's action view, and onPageFinished collapses
     * it. Does nothing until onCreateOptionsMenu has stored refreshItem.
     */
    protected final void refreshLoadingState() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

	final class WebChromeHandler extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, so a 5 MB estimate yields a 10 MB quota; the
			// current quota and total usage are not considered.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Passing false tells the WebView not to keep the decision, so the next request for
			// the same origin prompts again.
			final boolean remember = false;
			if (!geolocationEnabled) {
				callback.invoke(origin, false, remember);
				return;
			}

			// Allows at once only when both fine and coarse location are already granted.
			if (ContextCompat.checkSelfPermission(Website151960.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(Website151960.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, remember);
				return;
			}

			// Kept so the dialog listeners or onRequestPermissionsResult can answer later; a
			// second prompt before then overwrites the first.
			pendingGeoCallback = callback;
			pendingGeoOrigin = origin;

			boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(Website151960.this, Manifest.permission.ACCESS_FINE_LOCATION)
					|| ActivityCompat.shouldShowRequestPermissionRationale(Website151960.this, Manifest.permission.ACCESS_COARSE_LOCATION);
			// With no rationale to show, the system permission dialog is requested directly.
			if (!shouldShowRationale) {
				ActivityCompat.requestPermissions(Website151960.this, locationPermissions, 1);
				return;
			}

			String message = Website151960.this.getString(R.string.location_permission_request);
			// The listeners read the fields rather than the method parameters, so they answer
			// whichever prompt is pending when the button is pressed. OK requests the permissions;
			// Cancel denies.
			final android.content.DialogInterface.OnClickListener onButtonClick = new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Website151960.this, locationPermissions, 1);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							pendingGeoCallback.invoke(pendingGeoOrigin, false, remember);
							break;
					}
				}
			};
			// Closing the dialog without a button denies the prompt, so the page still gets an
			// answer.
			final android.content.DialogInterface.OnCancelListener onCancel = new android.content.DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(android.content.DialogInterface dialog) {
					pendingGeoCallback.invoke(pendingGeoOrigin, false, remember);
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(Website151960.this);
			builder.setMessage(message).setPositiveButton(android.R.string.ok, onButtonClick).setNegativeButton(android.R.string.cancel, onButtonClick).setOnCancelListener(onCancel);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	final class WebPageClient extends WebViewClient {

        // Replaces a page that failed to load with a blank page and offers to retry.
        private void showOfflineError(final WebView view, String failingUrl) {
            // Acts only when the failing URL is the page recorded in onPageStarted; errors for any
            // other URL are ignored.
            if(currentUrl != null && currentUrl.equals(failingUrl)) {
                // Replaces the error page with a blank one; onPageFinished then clears the history
                // for it.
                view.loadUrl("about:blank");
                // A dialog is only built while the activity is in the foreground and not
                // finishing.
                if(resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website151960.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // currentUrl still holds the failed page, because onPageStarted does
                            // not record about:blank, so Retry requests that page again.
                            if(currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
            }
        }

		/**
		 * Last URL handled by handleUrl or the intent helpers. The about:blank branch of handleUrl
		 * replays it.
		 */
		String lastUrl = "";
		
		/**
		 * Records the URI before launching so a later about:blank can replay it. Any launch
		 * exception returns false and, if errorMessageId is non-zero, shows that toast; the
		 * callers in handleUrl ignore the return value.
		 */
		private boolean startIntentWithFallback(String action, Uri data, final int errorMessageId) {
			lastUrl = data.toString();
			try {
				Intent intent = new Intent(action, data);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				if (errorMessageId != 0)
					Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		/**
		 * Like startIntentWithFallback, but IntentHelper builds the intent from the URI and
		 * scheme, and a failure always shows the generic no-app toast.
		 */
		private boolean startExternalIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = com.mivorio.dev22397.app140294.IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

        /**
         * Returns true when the URL has been dealt with and the WebView must not load it, false to
         * let the WebView load it. Checks run in order: app links, fixed schemes, the generic
         * branch when customSchemeHandling is on, then blank-page replay. For example, "tel:123"
         * becomes a dial intent and returns true.
         */
        private boolean handleUrl(WebView view, Uri clientUri) {
            String scheme = clientUri.getScheme();
            String fullUrl = clientUri.toString();

			// Checked before any scheme test; a failed open shows a toast but still returns true,
			// so the WebView does not load the link.
			if (com.mivorio.dev22397.app140294.UriHelper.isAppLink(clientUri)) {
				boolean success = com.mivorio.dev22397.app140294.IntentHelper.openLink(Website151960.this, clientUri);
				if (!success)
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, com.mivorio.dev22397.app140294.UriHelper.getDisplayUrl(clientUri)), Toast.LENGTH_SHORT).show();
				lastUrl = clientUri.toString();
				return true;
			}

            if ("tel".equals(scheme)) {
				String phone = com.mivorio.dev22397.app140294.UriHelper.getPhoneNumber(clientUri);
				// ACTION_DIAL opens the dialer with the number filled in, without placing the
				// call.
				Uri formatted = com.mivorio.dev22397.app140294.UriConverter.toUri(phone, 5432);
				startIntentWithFallback(Intent.ACTION_DIAL, formatted, R.string.dialer_not_available);
				return true;
			}
            // Handled here only while customSchemeHandling is off; otherwise these schemes fall
            // through to the generic branch below.
            if (!customSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri formatted = com.mivorio.dev22397.app140294.UriConverter.convert(clientUri, 5432);
				startExternalIntent(formatted, scheme);
				return true;
            }
            if ("mailto".equals(scheme)) {
				Uri formatted = com.mivorio.dev22397.app140294.UriConverter.convert(clientUri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, formatted, R.string.no_email_clients_configured);
				return true;
			}
            if ("geo".equals(scheme)) {
				Uri formatted = com.mivorio.dev22397.app140294.UriConverter.convert(clientUri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, formatted, R.string.no_app_found_to_open_map_location);
				return true;
			}
            if ("market".equals(scheme)) {
				Uri formatted = com.mivorio.dev22397.app140294.UriConverter.convert(clientUri, 5432);
				startIntentWithFallback(Intent.ACTION_VIEW, formatted, R.string.no_app_found_to_open_market_link);
				return true;
			}
            if ("vnd.youtube".equals(scheme)) {
				Uri formatted = com.mivorio.dev22397.app140294.UriConverter.convert(clientUri, 5383);
				startIntentWithFallback(Intent.ACTION_VIEW, formatted, R.string.no_app_found_to_open_url);
				return true;
			}
            // Web URLs go back to the WebView (false). Other schemes are normalized and opened
            // externally, and any exception inside the try drops to the message code after it.
            if (customSchemeHandling) {
				Uri formatted = null;
				try {
					if (com.mivorio.dev22397.app140294.UriHelper.isWebUrl(clientUri)) {
						lastUrl = fullUrl;
						return false;
					}

					formatted = com.mivorio.dev22397.app140294.UriConverter.normalize(clientUri);
					// A null result means the URI could not be converted; returning true still
					// stops the WebView from trying to load it.
					if (formatted == null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, com.mivorio.dev22397.app140294.UriHelper.getDisplayUrl(clientUri)), Toast.LENGTH_SHORT).show();
						lastUrl = fullUrl;
						return true;
					}

					String url = formatted.toString();
					try {
						com.mivorio.dev22397.app140294.IntentHelper.openUrl(view.getContext(), url);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = url;
					return true;
				} catch (Exception e) {
				}

				// Reached only when the try block threw. The message uses the trimmed display URL
				// for web URLs, then the normalized URI if one was built, else the raw URI.
				String message;
				boolean isSpecialScheme = com.mivorio.dev22397.app140294.UriHelper.isWebUrl(clientUri);
				if (isSpecialScheme) {
					message = getString(R.string.failed_to_open_url, com.mivorio.dev22397.app140294.UriHelper.trimUrl(com.mivorio.dev22397.app140294.UriHelper.getDisplayUrl(clientUri)));
					lastUrl = fullUrl;
				} else if (formatted != null) {
					message = getString(R.string.failed_to_open_url, com.mivorio.dev22397.app140294.UriHelper.getDisplayUrl(formatted));
					lastUrl = formatted.toString();
				} else {
					message = getString(R.string.failed_to_open_url, com.mivorio.dev22397.app140294.UriHelper.getDisplayUrl(clientUri));
					lastUrl = fullUrl;
				}
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				return true;
			}
            // This internal asset URL is always left to the WebView.
            if ("file:///android_asset/webkit/".equals(fullUrl))
                return false;
            if ("about:blank".equalsIgnoreCase(fullUrl)) {
                Uri uri = Uri.parse(lastUrl);
                boolean handleLast = false;
				if (uri != null) {
					String lastScheme = uri.getScheme();
					handleLast = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
							|| "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
							|| "sms".equals(lastScheme) || "smsto".equals(lastScheme);
				}

                if (handleLast) {
					handleUrl(view, uri);
				} else {
					view.loadUrl(lastUrl);
				}
                return true;
            } else {
                // Any other URL is recorded for later replay and loaded normally by the WebView.
                lastUrl = fullUrl;
                return false;
            }
        }

		@Override
        public void onLoadResource(WebView view, String url) {
			
        }

		@Override
		public void onPageFinished(WebView view, String url) {
            // Ends the loading state started in onPageStarted.
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            
            // Writes cookies changed by this page to storage.
            CookieSyncManager.getInstance().sync();

			// Clearing history after the blank error page stops the back key from walking back
			// into it.
			if (url.equals("about:blank"))
				view.clearHistory();
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps currentUrl pointing at the page that failed, for Retry
            // and the refresh item.
            if (!url.equals("about:blank")) {
				currentUrl = url;
            }
            pageLoading = true;
            refreshLoadingState();
        }

        /**
         * Older callback for load errors; it reports the failing URL as a string.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showOfflineError(view, failingUrl);
        }

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Newer callback; the failing URL comes from the request and gets the same handling.
			showOfflineError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// After the render process dies, the WebView cannot be used again, so it is destroyed
			// and set to null; the other methods check for null.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			// Returning true tells the system the app has handled the crash, so the app process is
			// not killed.
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,	String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is recorded and stopped here without being loaded.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			
			return handleUrl(view, Uri.parse(url));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Takes the startup mode from StartupModeHelper only if it has not been set yet.
		if(startupMode == -1) {
			startupMode = com.mivorio.dev22397.app140294.StartupModeHelper.getMode(this);
		}

		setToolbarTitle(R.string.Website151960_activity_title);

		// CookieSyncManager must exist before onPageFinished, onPause and onResume call
		// getInstance.
		CookieSyncManager.createInstance(this);
		
		webView = findViewById(R.id.webView1);
		
		webView.setWebChromeClient(new WebChromeHandler());
		
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new WebPageClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Databases are kept under the app's private data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookies are set only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		
		// Pinch zoom can stay on while the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		
		webView.getSettings().setSupportZoom(zoomEnabled);

		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Hands a download to an app that can view the URL with its MIME type; if none exists, the
        // URL goes to IntentHelper.openUrl.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    com.mivorio.dev22397.app140294.IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

		String initialWebPage = "";
		Intent intent = getIntent();
		if(intent != null) {
			initialWebPage = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
		}
		if(initialWebPage != null && !initialWebPage.equals("")) {
			String local = "file:///android_asset/Website151960";
			webView.loadUrl(local+initialWebPage);
		}
		else {
			if(savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				String url = this.getString(R.string.Website151960_webview_content);
				webView.loadUrl(url);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		
		// If a page began loading before the menu was built, the loading state is shown now.
		refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            refreshLoadingState();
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
		if(webView != null)
			webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; the default back handling runs only when there is
		// no history or the WebView was destroyed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// Loading currentUrl rather than calling reload requests the failed page again
				// after it was replaced by about:blank; reload is used only when no page has
				// started yet.
				String url = currentUrl;
				if (url != null) {
					webView.loadUrl(url);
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
		
		// The WebView and cookie sync are paused while the activity is hidden; onResume reverses
		// both steps and sets resumed.
		invokeWebViewMethod("onPause");
		
		CookieSyncManager.getInstance().stopSync();
		
		resumed = false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles only request code 1 while a geolocation prompt is waiting; anything else goes to
		// the base class.
		if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		final boolean remember = false;
		boolean allowed = true;
		// Location is allowed only when the results are non-empty and all granted; an empty result
		// array counts as denied.
		if (grantResults.length > 0) {
			for (int p : grantResults) {
				if (p != PackageManager.PERMISSION_GRANTED) {
					allowed = false;
					break;
				}
			}
		} else {
			allowed = false;
		}

		pendingGeoCallback.invoke(pendingGeoOrigin, allowed, remember);
		// Cleared so the same callback is not answered a second time.
		pendingGeoCallback = null;
		pendingGeoOrigin = null;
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
		// Saves the WebView history into the bundle that onCreate restores when no page extra is
		// given.
		if(webView != null)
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
		// This layout must contain the webView1 view that onCreate looks up.
		setContentView(R.layout.webview_main);
	}
	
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
		// Whether the parent is reachable is decided by helper's "material" check.
		return helper.isEnabled(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		// Parent class names are read from a string-array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
}
