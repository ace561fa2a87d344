/*
 * Shows web content in a WebView. It loads a bundled asset page named by an intent extra, or
 * restores saved state, or loads a default URL from resources. WebPageClient screens every
 * navigation: special and app schemes are sent to other activities through intents, and ordinary
 * pages load in place while lastUri records the latest target. Page callbacks share currentUrl,
 * loadingPage and refreshItem with the activity, so the refresh action and the offline retry
 * dialog both reload the last non-blank page. ChromeClient keeps a geolocation prompt in
 * pendingLocationCallback and pendingOrigin until onRequestPermissionsResult answers request code
 * 1.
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
import android.graphics.Color;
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

public class Website80007 extends MivorioActivity {
    /**
     * Starts as white; onCreate swaps in the theme's window color only while it still equals
     * white.
     */
    int windowColor = Color.WHITE;
    WebView webView;
    MenuItem refreshItem;

    /**
     * Last non-blank URL whose load started. Refresh, retry and the error check compare against or
     * reload it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; handleLoadError shows its dialog only while this is set.
     */
    private boolean resumed;

    /**
     * Calls a public no-argument WebView method by name through reflection. It does nothing when
     * webView is null, which happens after the render process is lost. Lookup, access and
     * invocation failures are swallowed, so lifecycle callbacks never throw from here.
     */
    private void callWebViewMethod(String methodName) {
        if (webView != null)
        try {
            WebView.class.getMethod(methodName).invoke(webView);
        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
    }

    protected boolean getHandleCustomWindowColor() { return false; }
    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() { return false; }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * One checker shared by all instances; isParentReachable asks it about the "material" key.
     */
    private static MivorioActivity.MaterialChecker navigationChecker = new MivorioActivity.MaterialChecker();
    @Override
    protected boolean isParentReachable() {
        return navigationChecker.check(this, "material");
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website80007_activity_title);
    }
    protected String getActivityTypeForAnalytics() { return "Website"; }
    private int pendingState = -1;

    /**
     * When false, sms and smsto links go through launchIntent and the catch-all native branch of
     * handleUrl is skipped. When true, sms links fall into that native branch instead.
     */
    private boolean useNativeUriHandling = false;
    private boolean loadingPage = false;
    /**
     * When false, every page geolocation prompt is refused at once in ChromeClient.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Holds one WebView geolocation request while runtime permission is asked. Both fields are set
     * together in ChromeClient and cleared together in onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingOrigin = null;

    /**
     * Expanding the refresh item's action view is the loading indicator, and onPageFinished
     * collapses it. refreshItem is null until the menu is built, so onCreateOptionsMenu repeats
     * this call when a load is already running.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) MenuItemCompat.expandActionView(refreshItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (windowColor == Color.WHITE) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }
        setToolbarTitle(R.string.Website80007_activity_title);

        // Creates the CookieSyncManager singleton, which onPause, onResume and onPageFinished
        // later fetch with getInstance.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        WebChromeClient client = new ChromeClient();
        webView.setWebChromeClient(client);
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebPageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Puts web databases under the app's data folder; for package com.example.app the path is
        // "/data/data/com.example.app/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookie acceptance are only set from Lollipop on,
        // where those APIs exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView,true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled turns built-in zoom, zoom support, overview mode and wide viewport on or off
        // together. The on-screen zoom buttons stay hidden either way.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Passes each download's URL and MIME type to an ACTION_VIEW intent. If no activity
        // accepts it, IntentHelper.openUrl gets the bare URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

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
        Intent intent = this.getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
        }
        // A non-empty extra wins even when saved state exists, so a recreated activity reloads the
        // asset page instead of restoring history.
        if (page != null && !page.equals("")) {
            String url = "file:///android_asset/Website80007" + page;
            webView.loadUrl(url);
        }
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        else {
            webView.loadUrl(getString(R.string.Website80007_webview_content));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // A page may have started before the menu existed. loadingPage lets the indicator start
        // now in that case.
        refreshItem = menu.findItem(R.id.refresh);
        if (loadingPage) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh loads currentUrl rather than calling reload(), because after an error the
        // WebView shows about:blank. currentUrl never holds about:blank, so the failed page is
        // requested again. reload() is used only when no page has started yet.
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is already null here if the render process died, so the null check guards
        // destroy().
        if (webView != null) webView.destroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView's own history. It reaches the activity only when no
        // earlier page exists.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView and stops cookie syncing. Clearing resumed stops error dialogs from
        // opening while the activity is in the background.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's back/forward list into the bundle; onCreate restores it only when no
        // page extra is given.
        if (webView != null) webView.saveState(outState);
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    /**
     * Both location permissions are asked for together with request code 1, the code
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles code 1 only while a request is pending. Access is granted only if every result
        // is granted; an empty result array counts as denied. The callback is invoked without
        // retaining the decision, then both pending fields are cleared.
        if (requestCode == 1 &&
            pendingLocationCallback != null && pendingOrigin != null) {
            boolean granted = true;
            if (grantResults.length > 0) {
                for(int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            else {
                granted = false;
            }

            pendingLocationCallback.invoke(pendingOrigin, granted, false);
            pendingLocationCallback = null;
            pendingOrigin = null;
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final class ChromeClient extends WebChromeClient {
        /**
         * Decides on a page's geolocation request. It grants at once if both permissions are held.
         * Otherwise it stores the request and asks the system, first showing a rationale dialog
         * when Android says one is needed.
         */
        public void onGeolocationPermissionsShowPrompt(final String origin, final android.webkit.GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website80007.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Website80007.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                }
                else {
                    pendingLocationCallback = callback;
                    pendingOrigin = origin;
                    if (!(ActivityCompat.shouldShowRequestPermissionRationale(Website80007.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Website80007.this, Manifest.permission.ACCESS_COARSE_LOCATION))) {
                        ActivityCompat.requestPermissions(Website80007.this, locationPermissions, 1);
                        return;
                    }
                    else {
                        String text = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener onButtonClick = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website80007.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel and dismissing the dialog deny the stored
                                        // request. No permission request is made on these paths.
                                        pendingLocationCallback.invoke(pendingOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingLocationCallback.invoke(pendingOrigin, false, false);
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(Website80007.this);
                        AlertDialog dialog = builder.setMessage(text)
                                .setPositiveButton(android.R.string.ok, onButtonClick).setNegativeButton(android.R.string.cancel, onButtonClick).setOnCancelListener(onCancel).create();
                        dialog.show();
                        return;
                    }
                }
            }
            else {
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the page's estimate; an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }
    }

    final class WebPageClient extends WebViewClient {
        /**
         * Last URL handed to an intent or to the WebView. The about:blank branch uses it to
         * re-fire an intent or reload the page.
         */
        String lastUri = "";

        /**
         * Returns true when the navigation is consumed and false to let the WebView load it.
         * Checks run in order: app URIs, then tel, sms/smsto (only without native handling),
         * mailto, geo, market and vnd.youtube. Then come the native catch-all, the internal webkit
         * asset, about:blank, and finally plain pages.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();

            String urlString = uri.toString();
            boolean handleAsApp = UriChecks.isAppUri(uri);

            if (handleAsApp) {
                // A failed in-app open shows a toast but still returns true, so the WebView never
                // loads the app URI.
                if (!IntentHelper.openInApp(Website80007.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUri = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // Phone URIs are normalized before conversion and opened in the dialer. The launch
                // result is ignored; the link counts as consumed either way.
                launchActivity(Intent.ACTION_DIAL, UriConverter.convert(UriChecks.normalize(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!useNativeUriHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUri = UriConverter.convert(uri, 5432);
                launchIntent(smsUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchActivity(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchActivity(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchActivity(Intent.ACTION_VIEW, UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchActivity(Intent.ACTION_VIEW, UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (useNativeUriHandling) {
                String alternateUri = null;
                Uri converted = null;
                try {
                    if (UriChecks.shouldLoadInternally(uri)) {
                        lastUri = urlString;
                        return false;
                    }
                    converted = UriConverter.toExternalUri(uri);
                    alternateUri = converted.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), alternateUri);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUri = alternateUri;
                    return true;
                } catch (Exception ex) {
                    if (UriChecks.shouldLoadInternally(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (converted != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayString(converted)), Toast.LENGTH_SHORT).show();
                        lastUri = alternateUri;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUri = urlString;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(urlString)) {
                // Leave this internal URL to the WebView itself
                return false;
            } else if ("about:blank".equalsIgnoreCase(urlString)) {
                // Reached when a page navigates to about:blank. If the previous target used an
                // intent-handled scheme, that intent is fired again; otherwise the previous URL is
                // reloaded. The recursive call cannot come back here, because those schemes are
                // matched earlier.
                Uri oldUri = Uri.parse(lastUri);
                if (oldUri != null) {
                    String oldScheme = oldUri.getScheme();
                    boolean handledScheme = "mivorio".equals(oldScheme) || "tel".equals(oldScheme)
                            || "mailto".equals(oldScheme) || "geo".equals(oldScheme)
                            || "market".equals(oldScheme) || "vnd.youtube".equals(oldScheme)
                            || "sms".equals(oldScheme) || "smsto".equals(oldScheme);
                    if (handledScheme) {
                        handleUrl(view, oldUri);
                        return true;
                    }
                }
                view.loadUrl(lastUri);
                return true;
            } else {
                lastUri = urlString;
                return false;
            }
        }

        /**
         * Records the URI before trying, so lastUri updates even on failure. Any launch exception
         * shows noMatchMessage unless it is 0. Returns whether an activity started.
         */
        private boolean launchActivity(String action, Uri uri, int noMatchMessage) {
            boolean handled = false;
            lastUri = uri.toString();
            try {
                Intent i = new Intent(action, uri);
                startActivity(i);
                handled = true;
            } catch (Exception e) {
                if (noMatchMessage != 0) {
                    Toast.makeText(getApplicationContext(), noMatchMessage, Toast.LENGTH_SHORT).show();
                }
            }
            return handled;
        }

        /**
         * Like launchActivity, but IntentHelper builds the intent from the scheme and failure
         * always shows the generic no-app message.
         */
        private boolean launchIntent(Uri uri, String scheme) {
            boolean handled = false;
            lastUri = uri.toString();
            try {
                Intent i = IntentHelper.createIntent(uri, scheme);
                startActivity(i);
                handled = true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return handled;
        }

        private void handleLoadError(final WebView view, String url) {
            // Only a failure of the main page, equal to currentUrl, counts; failed subresources
            // are ignored. The view is blanked, and the dialog is built only while the activity is
            // resumed and not finishing.
            if (currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website80007.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                // Retry works because onPageStarted skips about:blank, so
                                // currentUrl still holds the failed URL.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the loading indicator and flushes cookies. When the error blank page finishes,
            // the whole back history is cleared, so the back key then leaves the screen.
            loadingPage = false;
            Website80007 activity = Website80007.this;
            if (activity.refreshItem != null) {
                MenuItemCompat.collapseActionView(activity.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not stored, so the URL that failed stays available for refresh and
            // retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loadingPage = true;
            startRefreshAnimation();
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and drops the dead WebView, then returns true so the app keeps running.
            // Later calls through the null checks skip the WebView.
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

        /**
         * Older callback. A null or empty URL is consumed and recorded in lastUri; any other URL
         * is parsed and routed through handleUrl.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);

                result = handleUrl(view, uri);
            }
            else {
                lastUri = url;
                result = true;
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer callback; it sends the request URL through the same handleUrl routing.
            return handleUrl(view, request.getUrl());
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int code = error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback; it passes the failing URL to the same handler.
            handleLoadError(view, failingUrl);
        }
    }


}
