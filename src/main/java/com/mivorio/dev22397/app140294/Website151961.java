/*
 * Shows web content in a WebView that is set up for JavaScript, DOM and database storage, cookies,
 * zoom and downloads. onCreate picks the start page in this order: a bundled asset page named by
 * the launching intent, then saved WebView state, then a URL from a string resource. PageClient
 * decides which navigations stay in the WebView and which go to other apps as intents (dialer,
 * SMS, mail, maps, store, video and app directives), and shows a retry dialog when the current
 * page fails to load. ChromeClient grows the storage quota and answers geolocation prompts, and
 * onRequestPermissionsResult finishes those prompts. Shared fields tie the flow together:
 * currentUrl drives retry and refresh, lastUrl lets a later about:blank re-dispatch a directive,
 * and loading with refreshItem drives the loading indicator.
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

public class Website151961 extends MivorioActivity {

	/**
	 * -1 means no theme has been chosen yet; onCreate resolves one only while the value is still
	 * -1.
	 */
	int themeId = -1;
	private int spareInt = -1;
	
	WebView webView;

	private String currentUrl;
	/**
	 * When true, sms/smsto links skip their own branch in handleUrl, and every other link that
	 * UriChecks does not treat as internal is opened in another app.
	 */
	private boolean externalHandling = false;
	/**
	 * True between onResume and onPause; showOfflineDialog builds its dialog only while this is
	 * set.
	 */
	private boolean resumed;
	private boolean loading = false;  //Used internally to remember when a page has been loaded, regardless of whether the refresh button items have been created yet.
	
	/**
	 * Read both in onCreate, to turn on WebView geolocation, and in the prompt callback, to decide
	 * whether a site may ask for location at all.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * A single switch for the five zoom settings in onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Pending geolocation answer, kept while the runtime permission request is open and invoked
	 * then cleared in onRequestPermissionsResult.
	 */
	private GeolocationPermissions.Callback geoCallback=null;
	private String geoOrigin=null;
	/**
	 * Both location permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String locationPermissions[] = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * Stays null until onCreateOptionsMenu runs, so each use checks for null first.
	 */
	MenuItem refreshItem;
	
	private static MivorioActivity.MaterialChecker materialChecker = new MivorioActivity.MaterialChecker();

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (themeId==-1) themeId = ThemeResolver.resolve(this);
		setToolbarTitle(R.string.Website151961_activity_title);
		// The CookieSyncManager instance must exist before onPause, onResume and onPageFinished
		// call getInstance on it.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
        webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
		// Mixed-content mode and third-party cookies exist only from API 21, so these settings are
		// applied only there.
		if (Build.VERSION.SDK_INT>=21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
		}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            //noinspection deprecation
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
		// Built-in zoom turned on with its on-screen controls hidden gives pinch zoom without zoom
		// buttons; wide viewport and overview mode let pages load zoomed out to fit.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new DownloadListener() {

            // Hands each download to whichever app can view that URL and MIME type; if no app
            // matches, IntentHelper.openUrl is used instead.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

		String page = "";
		Intent parent = getIntent();
		if (parent!=null) page = parent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
		if ((page!=null) && (!page.equals(""))) {
			String fullUrl = "file:///android_asset/Website151961" + page;
			webView.loadUrl(fullUrl);
			// Returning here skips restoreState, so a page given by the intent is loaded fresh
			// even when saved state exists.
			return;
		}

	    //Otherwise...
        if (savedInstanceState!=null) {
            //Restore state saved previously during this process.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website151961_webview_content));
        }
	}

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website151961_activity_title);
    }

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	
	@Override
	protected boolean isParentReachable() {
        // Whether the parent screen can be reached is decided by materialChecker with the key
        // "material".
        return materialChecker.isEnabled(this, "material");
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // A page can start loading before the menu exists; the loading flag lets the indicator
        // appear as soon as the item is created.
        if (loading) updateRefreshItem();
		return super.onCreateOptionsMenu(menu);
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
	protected boolean getHandleCustomWindowColor() {
		return false;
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
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}


	// Calls a no-argument WebView method by name via reflection.
	private void callWebViewMethod(String name){
	    // Calls the method only when the WebView still exists, since it is set to null after a
	    // render-process crash. A missing method or a failed call is ignored, so the lifecycle
	    // callbacks go on either way.
	    if (webView != null) {
	        try {
	            Method method = WebView.class.getMethod(name);
	            method.invoke(webView);
	        } catch (NoSuchMethodException e) {
	            // No such method.
	        } catch (IllegalAccessException e) {
	            // Illegal Access.
	        } catch (InvocationTargetException e) {
	            // Invocation Target Exception.
	        }
	    }
	}

	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        //Handle WebView state
		if (webView!=null) {
           // Stores the back/forward history in the bundle, which onCreate passes to restoreState
           // when no intent page is given.
           webView.saveState(outState);
        }

	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView, stops background cookie syncing and clears resumed so no offline
		// dialog is built while the screen is not in front.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;		
	}
	

	@Override
	public void onResume() {
 		super.onResume();
 		// Reverses each step of onPause.
 		callWebViewMethod("onResume");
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
	public void onDestroy() {
		super.onDestroy();
		if (webView!=null) {
			webView.destroy();
		}
	}

	
	//WebViewClient that routes special schemes to other apps and shows an offline dialog on load errors.
    final class PageClient extends WebViewClient {
        /**
         * The last URL that handleUrl routed or allowed through; when about:blank arrives, it is
         * used to re-dispatch a directive or reload the previous page.
         */
        String lastUrl = "";


        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the system the crash was handled, so the app process is not
            // killed with it. Afterwards webView is null, so the back key, refresh, save and
            // lifecycle code skip it.
            if (webView != null) {
                webView.destroy ();
                webView = null;
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error callbacks end in the same dialog. The request-based one also fires for
            // subresources, so showOfflineDialog acts only when the failing URL equals currentUrl,
            // the main page.
            showOfflineDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            showOfflineDialog(view, request.getUrl().toString());
        }

        private void showOfflineDialog(final WebView view, String errorUrl) {
            if (currentUrl!=null && currentUrl.equals(errorUrl)) {
                view.loadUrl("about:blank");
                // The dialog is built only while the activity is in front and not finishing,
                // because showing it on a paused or closing activity is not wanted.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder build = new AlertDialog.Builder(Website151961.this);
                    build.setTitle("No Internet connection");
                    build.setMessage("Please check your connection and try again.");
                    build.setPositiveButton("Retry", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                if (currentUrl!=null) view.loadUrl(currentUrl);
                            }
                    });
                    build.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                //Cancel. Do nothing.
                                di.dismiss();
                            }
                    });
                    build.create().show();
                }
            }
        }

        @Override
        @SuppressWarnings ("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Passes every request through to the default handling unchanged.
			WebResourceResponse response = super.shouldInterceptRequest(view, url);
			return response;
    	}

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer overload already supplies a Uri, so it goes straight to handleUrl.
            Uri url = request.getUrl();
            return handleUrl(view, url);
        }

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed by returning true, so the WebView loads nothing;
            // lastUrl takes that value.
            if (url!=null && !url.equals("")) {
                return handleUrl(view, Uri.parse(url));
            }
		    lastUrl = url;
            return true;
	    }

        /**
         * True means this class handled the link and the WebView stays where it is; false lets the
         * WebView load it. Checks run in order: app directives, then specific schemes, then
         * external mode, then the default in-WebView path.
         */
        private boolean handleUrl(WebView view, Uri url) {
            String scheme = url.getScheme();
            String target = url.toString();
            String msg;
            // App directives are tried first, so they are never handled by the scheme checks
            // below; a toast shows the URL if it could not be opened.
            if (UriChecks.isAppDirective(url)) {
                // Launch app directive
                if (!IntentHelper.tryOpen(Website151961.this, url)) {
                    msg = getString(R.string.failed_to_open_url, UriChecks.displayText(url));
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
                lastUrl = url.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Launch the dialer
                launchIntent("android.intent.action.DIAL", UriConverter.convert(UriChecks.toDialUri(url), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // Launch SMS via messaging app
                launchExternal(UriConverter.convert(url, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                // Launch mail client
                launchIntent("android.intent.action.VIEW", UriConverter.convert(url, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
				// Launch map application
				launchIntent("android.intent.action.VIEW", UriConverter.convert(url, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
                // Launch Google Play
                launchIntent("android.intent.action.VIEW", UriConverter.convert(url, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                // Launch YouTube
                launchIntent("android.intent.action.VIEW", UriConverter.convert(url, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalHandling) {
                Uri converted = null;
                try {
                    //In this mode links are opened in another app.
                    if (UriChecks.isHandledInternally(url)) {
                        lastUrl = target;
                        return false;
                    } else {
                        converted = UriConverter.convertForExternal(url);
                        //Launch an external app...
                        target = converted.toString();
                        try {
                            IntentHelper.openUrl(view.getContext(), target);
                        } catch (ActivityNotFoundException e) {
                            // A missing app is caught here with its own toast, so the outer catch
                            // only sees failures from the checks or the conversion.
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = target;
                        return true;
                    }
                } catch (Exception e) {
                    //This is OK -- we'll carry on.
                }
                // The toast text depends on how far the try got: internal URLs show a shortened
                // form, a finished conversion shows the converted URL, and anything else shows the
                // original.
                if (UriChecks.isHandledInternally(url)) {
                    // Failed to launch external handler for app directive
                    msg = getString(R.string.failed_to_open_url, UriChecks.shorten(UriChecks.displayText(url)));
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } else if (converted != null) {
                    // Failed to launch external handler for any other scheme.
                    msg = getString(R.string.failed_to_open_url, UriChecks.displayText(converted));
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    // Failed to launch external handler for other directives other than schemes alone.
                    msg = getString(R.string.failed_to_open_url, UriChecks.displayText(url));
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
                lastUrl = target;
                return true;
            } else {
                // The WebView's own asset page passes through without changing lastUrl.
                if ("file:///android_asset/webkit/".equals(target)) {
                    //Let the WebView handle its own asset page, without updating lastUrl.
                    return false;
                }

                //If it's "about:blank" and we were going through a launchable directive before then we probably want to launch the first non-blank url.
                if ("about:blank".equalsIgnoreCase(target)) {
                    Uri lastUrlUri = Uri.parse(lastUrl);
                    boolean apply = false;
                    if (lastUrlUri!=null) {
                        String lastUrlScheme = lastUrlUri.getScheme();
                        // Example: lastUrl "tel:555" followed by about:blank sends "tel:555" back
                        // through handleUrl, so the dialer opens again. Any other previous URL is
                        // simply reloaded in the WebView.
                        if ("mivorio".equals(lastUrlScheme) || "tel".equals(lastUrlScheme) || "mailto".equals(lastUrlScheme) || "geo".equals(lastUrlScheme) || "market".equals(lastUrlScheme) || "vnd.youtube".equals(lastUrlScheme) || "sms".equals(lastUrlScheme) || "smsto".equals(lastUrlScheme)) {
                            apply = true;
                        }
                    }
                    if (apply) {
                        handleUrl(view, lastUrlUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                    // Returning true keeps the blank page from being loaded in either case.
                    return true;
                }

                //Otherwise just open the WebView with the link, whatever the internal scheme may be.
                lastUrl = target;
                return false;
            }
        }

        /**
         * Records the URL before launching so a following about:blank can re-dispatch it. Any
         * launch failure shows msgID, unless it is 0, and returns false; handleUrl returns true
         * whatever this returns.
         */
        private boolean launchIntent(String action, Uri url, int msgID) {
            lastUrl = url.toString();
            try {
                Intent launch = new Intent(action, url);
                startActivity(launch);
            } catch (Exception e) {
                if (msgID != 0) Toast.makeText(getApplicationContext(), msgID, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        /**
         * Same pattern as launchIntent, except the intent comes from IntentHelper.buildIntent with
         * the scheme and failures always show the generic no-app message.
         */
        private boolean launchExternal(Uri url, String scheme) {
            //Used to launch externally with scheme-specific OS message
            lastUrl = url.toString();
            try {
                Intent launch = IntentHelper.buildIntent(url, scheme);
                startActivity(launch);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        @Override
	    public void onLoadResource(WebView view, String url) {
	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that, after an error page is blanked, currentUrl still
            // holds the failed URL for Retry and refresh.
            if (!url.equals("about:blank")) {
                currentUrl = url; //We may choose to reload these URLs outside of the usual flow.
            }
            // Setting the flag before updateRefreshItem covers the case where the menu is not
            // built yet; onCreateOptionsMenu checks it later.
            loading = true;
            updateRefreshItem();
	    }


	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	loading = false;
            if (refreshItem!=null) MenuItemCompat.collapseActionView(refreshItem);
		    // Pushes the page's cookies to storage once loading ends.
		    CookieSyncManager.getInstance ().sync ();
		    // Clearing history on the blank page means the back key does not return to the blanked
		    // error page or to pages before it.
		    if (url.equals("about:blank")) {
                //Clear back stack if we get blank page.
                view.clearHistory();
            }
	    }
    	
    }
    
    
    final class ChromeClient extends WebChromeClient {
        //WebChromeClient for new WebView

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Example: an estimated size of 5 MB raises the quota to 10 MB, so the page can keep
            // growing before it asks again.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Disabled geolocation denies at once, and both permissions already granted allows at
            // once. Otherwise the callback and origin are kept, and either a rationale dialog or
            // the system request follows, ending in onRequestPermissionsResult; the false argument
            // means the answer is not remembered.
            if (geolocationEnabled) {
                //Request permission to use geolocation (and save this for later)
                int hasFineLocationPermission = ContextCompat.checkSelfPermission(Website151961.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
                int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(Website151961.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                // Missing either permission triggers a request for both.
                if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED || hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    geoCallback = callback;
                    geoOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website151961.this, android.Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website151961.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Show an explanation to the user *asynchronously*.
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OK starts the system request; Cancel, or dismissing the dialog
                                // through the cancel listener, denies the site right away.
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Request geolocation permissions
                                        ActivityCompat.requestPermissions(Website151961.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        AlertDialog.Builder permissionDialog = new AlertDialog.Builder(Website151961.this);
                        permissionDialog
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, permissionListener)
                                .setNegativeButton(android.R.string.cancel, permissionListener)
                                .setOnCancelListener(cancelListener)
                                .create()
                                .show();

                    } else {
                        // Request geolocation permissions
                       ActivityCompat.requestPermissions(Website151961.this, locationPermissions, 1);
                    }
                } else {
                    // Permission has already been granted for these features.
                    callback.invoke(origin, true, false);
                }
            } else {
                // Geolocation is disabled for this page.
                callback.invoke(origin, false, false);
            }
        }

    }


    // Refresh button
    protected final void updateRefreshItem() {
        // Expanding the refresh item's action view serves as the loading indicator; onPageFinished
        // collapses it.
        if (refreshItem != null) MenuItemCompat.expandActionView(refreshItem);
    }

    //Handle back button if webView can go back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; the activity handles it only when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // Handle selection of options in the action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    if (currentUrl != null) {
                        // After an error the WebView may be showing about:blank, so currentUrl is
                        // reloaded instead of the blank page.
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // Respond to result of permission request.
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 matches the geolocation request. With no pending callback, the result goes to the
        // superclass.
        switch (requestCode) {
            case 1: {
                if (geoCallback != null && geoOrigin != null) {
                    // Granted only if results exist and every one is granted: [GRANTED, DENIED]
                    // gives false, and an empty array from an interrupted request also gives
                    // false.
                    boolean granted = grantResults.length > 0;
                    for (int i = 0; i < grantResults.length && granted; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) granted = false;
                    }
                    // Return permission to use geolocation.
                    geoCallback.invoke(geoOrigin, granted, false);
                    // Cleared after use so a later result cannot answer a prompt a second time.
                    geoCallback = null;
                    geoOrigin = null;
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

}
