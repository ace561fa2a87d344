/*
 * Hosts one WebView screen. onCreate configures the view, attaches a PageClient for navigation and
 * errors and a ChromeClient for storage quota and geolocation prompts, then loads a bundled asset
 * page named by an intent extra, a saved state, or a default URL from a string resource.
 * PageClient sends non-web schemes such as tel, mailto, geo, market and sms to other apps, tracks
 * the page URL in currentUrl and the last handled URL in lastLoadedUrl, and shows a retry dialog
 * when the current page fails. Both clients share activity fields: loading and refreshMenuItem
 * drive the refresh animation, resumed gates dialogs, and pendingGeoCallback and pendingGeoOrigin
 * carry a geolocation prompt across the runtime permission request until
 * onRequestPermissionsResult answers it. Lifecycle methods forward pause and resume to the WebView
 * and to cookie sync.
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
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

public class Website80069 extends MivorioActivity {

	/**
	 * Both location permissions are requested together, and onRequestPermissionsResult grants
	 * geolocation only when every returned result is granted.
	 */
	private static String[] locationPermissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * Request code shared by both requestPermissions calls in ChromeClient.
	 * onRequestPermissionsResult uses it to pick out location results and passes all other codes
	 * to the superclass.
	 */
	private static final int REQUEST_ID_LOCATION_PERMISSION = 1;

	/**
	 * Navigation client for the WebView. It decides which URLs leave the WebView, keeps currentUrl
	 * and loading in step with page events, and turns load errors for the current page into a
	 * retry dialog.
	 */
	final class PageClient extends WebViewClient {
        /**
         * Last URL this client handled or handed to another app. It is replayed when a navigation
         * to about:blank is intercepted.
         */
        String lastLoadedUrl = "";

        private void showConnectionError(final WebView view, String failingUrl) {
            // Only a failure of the page last recorded by onPageStarted blanks the view and offers
            // a retry. For example, an image failing on the current page passes a different
            // failingUrl, so nothing happens.
            if (Website80069.this.currentUrl != null && Website80069.this.currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // The dialog is shown only while the activity is resumed and not finishing.
                // Otherwise the page stays blank until the user refreshes.
                if (resumed && !Website80069.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website80069.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // Reads currentUrl at click time. Because onPageStarted skips
                            // about:blank, it still holds the failed page rather than the blank
                            // one.
                            if (Website80069.this.currentUrl != null) {
                                view.loadUrl(Website80069.this.currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * Hands the URI to another app through an intent built by IntentHelper. lastLoadedUrl is
         * set before the attempt, so it records the URI even when no app handles it and a toast is
         * shown instead.
         */
        private boolean startActivityForUri(Uri uri, String scheme) {
            this.lastLoadedUrl = uri.toString();
            try {
                startActivity(IntentHelper.buildIntent(uri, scheme));
                return true;
            } catch (Exception e) {
                Toast.makeText(Website80069.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Returns true when the URL was handled outside the WebView.
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String lastScheme;
            String scheme = uri.getScheme();
            String url = uri.toString();
            // Schemes are checked in a fixed order: app URIs first, then tel, sms/smsto (only
            // without custom handling), mailto, geo, market and vnd.youtube. After those come the
            // custom-handling branch, the webkit asset page and about:blank. Anything else loads
            // in the WebView and returns false.
            if (UriChecks.isAppUri(uri)) {
                if (!IntentHelper.openInApp(Website80069.this, uri)) {
                    Toast.makeText(Website80069.this.getApplicationContext(), Website80069.this.getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                // Recorded even if opening failed, so a later about:blank replay sees this URI.
                this.lastLoadedUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The phone number is extracted from the tel URI and rebuilt before the dialer is
                // opened. ACTION_DIAL only fills in the number, so no call permission is needed.
                launchIntentWithFallback("android.intent.action.DIAL", UriConverter.toAppUri(UriChecks.extractPhoneNumber(uri), 5432), R.string.dialer_not_available);
                return true;
            } else {
                // With custom scheme handling on, sms links skip this branch and reach the custom
                // branch below instead.
                if (!Website80069.this.useCustomSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                    // The result of startActivityForUri is ignored, so the link counts as handled
                    // even when no app opened it.
                    startActivityForUri(UriConverter.toAppUri(uri, 5432), scheme);
                    return true;
                } else if ("mailto".equals(scheme)) {
                    launchIntentWithFallback("android.intent.action.VIEW", UriConverter.toAppUri(uri, 5418), R.string.no_email_clients_configured);
                    // Returns true whether or not an email app opened, so the WebView never tries
                    // to load the mailto link itself. The geo, market and vnd.youtube branches
                    // below behave the same way.
                    return true;
                } else {
                    if ("geo".equals(scheme)) {
                        launchIntentWithFallback("android.intent.action.VIEW", UriConverter.toAppUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                        return true;
                    } else if ("market".equals(scheme)) {
                        launchIntentWithFallback("android.intent.action.VIEW", UriConverter.toAppUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                        return true;
                    } else {
                        if ("vnd.youtube".equals(scheme)) {
                            launchIntentWithFallback("android.intent.action.VIEW", UriConverter.toAppUri(uri, 5383), R.string.no_app_found_to_open_url);
                            return true;
                        } else if (Website80069.this.useCustomSchemeHandling) {
                            Uri appUri = null;
                            String appUriString = null;
                            try {
                                // A blocked URI stays in the WebView (false) and is recorded as
                                // the last URL.
                                if (UriChecks.isBlockedUri(uri)) {
                                    this.lastLoadedUrl = url;
                                    return false;
                                }
                                // appUri and appUriString are assigned step by step, so the catch
                                // below can tell how far conversion got before a failure.
                                appUri = UriConverter.toBrowserUri(uri);
                                appUriString = appUri.toString();
                                try {
                                    IntentHelper.openInBrowser(view.getContext(), appUriString);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(Website80069.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                                }
                                this.lastLoadedUrl = appUriString;
                                return true;
                            } catch (Exception e2) {
                                // Every failure here still returns true. The toast names the most
                                // specific URI known: the formatted original if it is blocked, the
                                // converted one if conversion succeeded, and the original
                                // otherwise.
                                if (UriChecks.isBlockedUri(uri)) {
                                    Toast.makeText(Website80069.this.getApplicationContext(), Website80069.this.getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                                    this.lastLoadedUrl = url;
                                    return true;
                                } else if (appUri != null) {
                                    Toast.makeText(Website80069.this.getApplicationContext(), Website80069.this.getString(R.string.failed_to_open_url, UriChecks.toDisplayString(appUri)), Toast.LENGTH_SHORT).show();
                                    this.lastLoadedUrl = appUriString;
                                    return true;
                                } else {
                                    Toast.makeText(Website80069.this.getApplicationContext(), Website80069.this.getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                                    this.lastLoadedUrl = url;
                                    return true;
                                }
                            }
                        } else if ("file:///android_asset/webkit/".equals(url)) {
                            return false;
                        } else {
                            // A link to about:blank is never shown. Instead, the last recorded URL
                            // is re-dispatched when its scheme is one handled above, or loaded
                            // again in the WebView. For example, if lastLoadedUrl holds an https
                            // page, that page is loaded instead of the blank one.
                            if ("about:blank".equalsIgnoreCase(url)) {
                                Uri parse = Uri.parse(this.lastLoadedUrl);
                                if (parse != null) {
                                    lastScheme = parse.getScheme();
                                } else {
                                    lastScheme = "";
                                }
                                if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                                    // The recursive result is dropped. The outer call returns true
                                    // either way, so the WebView stays off about:blank.
                                    handleUrlOverride(view, parse);
                                } else {
                                    view.loadUrl(this.lastLoadedUrl);
                                }
                                return true;
                            }
                            // Ordinary web URLs are recorded and left to the WebView by returning
                            // false.
                            this.lastLoadedUrl = url;
                            return false;
                        }
                    }
                }
            }
        }

        /**
         * Launches a plain action intent. On any failure it shows messageId unless that is zero,
         * and returns false. lastLoadedUrl is set first, so it reflects the attempted URI even
         * when the launch fails.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int messageId) {
            this.lastLoadedUrl = uri.toString();
            try {
                startActivity(new Intent(action, uri));
                return true;
            } catch (Exception e) {
                if (messageId != 0) {
                    Toast.makeText(Website80069.this.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public final void onLoadResource(WebView webView, String url) {
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            // Clearing loading matters because onCreateOptionsMenu checks it to decide whether a
            // newly built menu should animate.
            Website80069.this.loading = false;
            // refreshMenuItem is null until the options menu exists, so the collapse is skipped
            // before then.
            if (Website80069.this.refreshMenuItem != null) {
                MenuItemCompat.collapseActionView(Website80069.this.refreshMenuItem);
            }
            // Syncs cookies the page set once each page finishes, in addition to the periodic sync
            // started in onResume.
            CookieSyncManager.getInstance().sync();
            // After any about:blank load, such as the one from showConnectionError, history is
            // cleared so Back does not walk through earlier pages.
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // about:blank is not stored as currentUrl, so refresh and Retry still target the last
            // real page.
            if (!url.equals("about:blank")) {
                Website80069.this.currentUrl = url;
            }
            Website80069.this.loading = true;
            Website80069.this.startRefreshAnimation();
        }

        /**
         * Both error callbacks go to showConnectionError, which filters by URL.
         */
        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            showConnectionError(webView, failingUrl);
        }

        @Override
        @TargetApi(android.os.Build.VERSION_CODES.N)
        public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // This callback also reports subresource failures. The URL comparison in
            // showConnectionError keeps those from blanking the page.
            showConnectionError(webView, request.getUrl().toString());
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the system the renderer crash was handled, so the app process
            // survives. The WebView is destroyed and the field set to null, which the null checks
            // in refresh, the back key, save-state and onDestroy rely on.
            if (Website80069.this.webView != null) {
                Website80069.this.webView.destroy();
                Website80069.this.webView = null;
            }
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        @TargetApi(android.os.Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // API 24+ entry point. The request's Uri goes straight to handleUrlOverride.
            return handleUrlOverride(webView, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is swallowed (true) and recorded as is.
            if (url == null || url.equals("")) {
                this.lastLoadedUrl = url;
                return true;
            }
            return handleUrlOverride(webView, Uri.parse(url));
        }
    }

    /**
     * Chrome client for web storage quota and geolocation prompts. When a runtime permission is
     * still needed, the geolocation answer is deferred through the activity's pending fields.
     */
    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each overflow grants twice the estimated size. For example, a database estimated at
            // 5 MB receives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // When geolocation is off for this activity, the prompt is denied at the bottom
            // without asking. The third argument false means the answer is never remembered, so
            // the WebView asks again next time.
            if (Website80069.this.geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website80069.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website80069.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // Stored before any dialog or system request so the listeners and
                // onRequestPermissionsResult can answer this origin later. A newer prompt
                // overwrites an older unanswered one.
                Website80069.this.pendingGeoCallback = callback;
                Website80069.this.pendingGeoOrigin = origin;
                // If the system says a rationale should be shown, an explanation dialog comes
                // first. Otherwise the permissions are requested directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Website80069.this, android.Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website80069.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = Website80069.this.getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                                // A negative choice denies at once, a positive one goes to the
                                // system prompt.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Website80069.this.pendingGeoCallback.invoke(Website80069.this.pendingGeoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website80069.this, Website80069.locationPermissions, REQUEST_ID_LOCATION_PERMISSION);
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    // Back or an outside tap counts as a denial, so the page's request is not left
                    // waiting.
                    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialogInterface) {
                            Website80069.this.pendingGeoCallback.invoke(Website80069.this.pendingGeoOrigin, false, false);
                        }
                    };
                    new AlertDialog.Builder(Website80069.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener).create().show();
                    return;
                }
                ActivityCompat.requestPermissions(Website80069.this, locationPermissions, REQUEST_ID_LOCATION_PERMISSION);
                return;
            }
            callback.invoke(origin, false, false);
        }
    }

	/**
	 * Set to null by PageClient.onRenderProcessGone, so later users check it for null.
	 */
	WebView webView;
	/**
	 * Null until onCreateOptionsMenu runs.
	 */
	MenuItem refreshMenuItem;
	/**
	 * URL of the last started page other than about:blank. Refresh, Retry and the error filter all
	 * use it.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause. It gates the connection error dialog.
	 */
	private boolean resumed;
	private int pendingRequestCode = -1;
	/**
	 * -1 means not yet resolved. onCreate fills it from ThemeResolver.
	 */
	int appTypeCode = -1;
	/**
	 * False by default: sms links go straight to an app and unmatched URLs load in the WebView.
	 * When true, unmatched URLs open in a browser instead.
	 */
	private boolean useCustomSchemeHandling = false;
	private boolean loading = false;
	/**
	 * Read in onCreate and in onGeolocationPermissionsShowPrompt. While false, every geolocation
	 * prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Applied to the zoom, overview and wide-viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Pending geolocation answer. It is set while a permission request is outstanding and cleared
	 * once onRequestPermissionsResult answers it.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	// Invokes a WebView method by name, ignoring it if unavailable.
	private static void callWebViewMethod(WebView webView, String method) {
		if (webView != null) {
			try {
				// Looks up a public no-argument method by name, so the call does nothing where
				// that method is absent.
				WebView.class.getMethod(method).invoke(webView);
			} catch (final NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// ignored
			}
		}
	}

	protected final void startRefreshAnimation() {
		if (this.refreshMenuItem != null) {
			MenuItemCompat.expandActionView(this.refreshMenuItem);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resolved only once per instance; a value other than -1 is kept.
		if (appTypeCode == -1) {
			appTypeCode = ThemeResolver.resolveAppTypeCode(this);
		}

		setToolbarTitle(R.string.Website80069_activity_title);

		// Must exist before CookieSyncManager.getInstance() is used in onResume, onPause and
		// onPageFinished.
		CookieSyncManager.createInstance(this);

		this.webView = findViewById(R.id.webView1);

		this.webView.setWebChromeClient(new ChromeClient());

		// The WebView setting is enabled only when the flag is set. ChromeClient separately denies
		// prompts when it is not.
		if (this.geolocationEnabled) {
			this.webView.getSettings().setGeolocationEnabled(true);
		}

		this.webView.setWebViewClient(new PageClient());

		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		this.webView.getSettings().setLightTouchEnabled(true);

		this.webView.getSettings().setDatabaseEnabled(true);
		// WebSQL databases are stored under the app's private data directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

		this.webView.getSettings().setDomStorageEnabled(true);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets HTTPS pages load some HTTP content. From Lollipop,
			// third-party cookies are off by default, so they are turned on here.
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
		// Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden.
		this.webView.getSettings().setDisplayZoomControls(false);
		this.webView.getSettings().setSupportZoom(this.zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads go to any app that claims the URL and MIME type. If none does, the URL
				// opens in a browser.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (final ActivityNotFoundException e) {
					IntentHelper.openInBrowser(webView.getContext(), url);
				}
			}
		});

		String url = "";
		Intent intent = this.getIntent();
		if (intent != null) {
			url = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
		}

		// An explicit page wins over saved state, and saved state wins over the default URL
		// resource.
		if (url != null && !url.equals("")) {
			url = "file:///android_asset/Website80069" + url;
			this.webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			this.webView.restoreState(savedInstanceState);
		} else {
			this.webView.loadUrl(this.getString(R.string.Website80069_webview_content));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// The menu can be created after loading began, so the animation starts here if a page is
		// still loading.
		this.refreshMenuItem = menu.findItem(R.id.refresh);

		if (this.loading) {
			this.startRefreshAnimation();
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
		// webView may already be null after a renderer crash.
		if (this.webView != null) {
			this.webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back walks the WebView history first. Only when there is no history does the activity
		// handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.refresh:
			if (this.webView != null) {
				// Reloads currentUrl rather than the view's own URL, so a page blanked after an
				// error comes back. reload() is used only before any page has started.
				if (this.currentUrl != null) {
					this.webView.loadUrl(this.currentUrl);
				} else {
					this.webView.reload();
				}
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pauses WebView work through reflection and stops periodic cookie sync. resumed is
		// cleared so no error dialog opens while paused.
		callWebViewMethod(this.webView, "onPause");
		CookieSyncManager.getInstance().stopSync();
		this.resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only answers a location request that still has a pending callback and origin. Other
		// codes go to the superclass.
		if (requestCode == REQUEST_ID_LOCATION_PERMISSION && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
			// An empty result array, as when the request is interrupted, counts as denied.
			// Otherwise every entry must be granted. For example, fine granted and coarse denied
			// gives false.
			boolean granted = grantResults.length > 0;
			for (int grantResult : grantResults) {
				granted = granted && grantResult == PackageManager.PERMISSION_GRANTED;
			}
			this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
			// Cleared so the same callback is never answered twice.
			this.pendingGeoCallback = null;
			this.pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Mirror of onPause. It resumes WebView work and cookie sync and sets resumed.
		callWebViewMethod(this.webView, "onResume");
		CookieSyncManager.getInstance().startSync();
		this.resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.webView != null) {
			// Saves the back/forward list, which onCreate restores when no page extra is given.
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
	 * Shared checker used by isParentReachable.
	 */
	private static MivorioActivity.MaterialChecker materialChecker = new MivorioActivity.MaterialChecker();

	@Override
	public String[] getParentClassNamesArray() {
		// Class names from the activity_000_classes array resource.
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// Fixed type label reported to analytics.
		return "Website";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// Uses the same string resource as the toolbar title set in onCreate.
		return getString(R.string.Website80069_activity_title);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected void setContentView() {
		// The layout must provide the view with id webView1 that onCreate looks up.
		this.setContentView(R.layout.webview_main);
	}

	@Override
	protected boolean isParentReachable() {
		// The parent counts as reachable when materialChecker.isAvailable returns true for this
		// activity and the key material.
		return materialChecker.isAvailable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

}
