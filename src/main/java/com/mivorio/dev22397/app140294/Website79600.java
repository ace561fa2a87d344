/*
 * Hosts one WebView screen on top of the app's activity base class, loading a bundled asset page
 * named in the launching intent, a saved WebView state, or a start URL from resources.
 * PageViewClient decides for each navigation whether the WebView loads the URL itself or hands it
 * to another app through an intent, and records the last handled URL in lastUrl so an about:blank
 * navigation can replay it. A load error on the current page blanks the view and, while the
 * activity is resumed, offers a retry dialog. ChromeClient answers geolocation prompts, keeping
 * the WebView callback in fields until onRequestPermissionsResult delivers the user's answer. The
 * lifecycle methods pause and resume the WebView and cookie syncing, save and restore its state,
 * and destroy it.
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

public class Website79600 extends MivorioActivity {

    /**
     * -1 means the theme is not resolved yet; onCreate asks ThemeResolver only while the value is
     * still -1.
     */
    int colorTheme = -1;
    private int pendingValue = -1;
    /**
     * When true, sms and smsto links skip their own branch and reach the generic branch, and URLs
     * that UriChecks does not keep in the WebView are converted and opened in another app; when
     * false, such URLs load in the WebView.
     */
    private boolean openExternally = false;

    @Override
    public String[] getParentClassNamesArray() {
        // The parent class names come from a string-array resource, so they are read again on
        // every call.
        String[] parentClassNames = getResources().getStringArray(R.array.activity_000_classes);
        return parentClassNames;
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
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Website79600_activity_title);
    }

    /**
     * Set true in onPageStarted and false in onPageFinished; onCreateOptionsMenu reads it so a
     * menu created in the middle of a load still shows the expanded refresh item.
     */
    private boolean loading = false;

    /**
     * Looks up a public no-argument WebView method by name and invokes it on webView; a missing
     * method or a failed invocation is swallowed, so the call then does nothing, and nothing
     * happens either while webView is null.
     */
    private void callWebViewMethod(String methodName) {
        if(this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Gates both WebView geolocation in onCreate and the answer to prompts in ChromeClient; while
     * false, every prompt is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives all five zoom and viewport settings in onCreate, so they are always on or
     * off together.
     */
    private boolean zoomEnabled = true;

    final class PageViewClient extends WebViewClient {
        /**
         * The last URL this client loaded or handed to another app; the about:blank branch of
         * handleUrl parses it to repeat that navigation.
         */
        String lastUrl = "";

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based callback forwards the request's Uri to the same handleUrl used by
            // the string overload.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed, so the WebView loads nothing, and it is still
            // recorded as lastUrl.
            if ((url == null) || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        /**
         * Returns true when the URL was handled here (handed off, reported or replayed) so the
         * WebView must not load it, and false when the WebView should load it; app links are
         * checked before any scheme, so an app link with one of the listed schemes never reaches
         * that scheme's branch.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // The result is true even when IntentHelper cannot open the app link; the user then
            // gets a toast naming the link.
            if (UriChecks.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Website79600.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The tel URI is first turned into a dial URI and then converted; ACTION_DIAL
                // opens the dialer with the number without placing a call.
                launchAction(Intent.ACTION_DIAL, UriConverter.convert(UriChecks.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUri(UriConverter.convert(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else {
                 // In external mode a URL is loaded in place only when UriChecks says it opens in
                 // the WebView; all others are converted and passed to another app.
                 if (openExternally) {
                     Uri externalUrl = null;
                     String compatUrl = null;
                     try {
                         if (UriChecks.opensInWebView(uri)) {
                             lastUrl = url;
                             return false;
                         }

                         externalUrl = UriConverter.toExternalUri(uri);

                         compatUrl = externalUrl.toString();

                         // A missing handler app is caught here so lastUrl is still updated and
                         // true returned; any other failure goes to the outer catch.
                         try {
                             IntentHelper.openUrl(view.getContext(), compatUrl);
                         } catch (ActivityNotFoundException e) {
                             Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                         }

                         lastUrl = compatUrl;
                         return true;
                     } catch (Exception e) {

                         // Converting or opening the URL failed: report the URL that could not be opened
                         String text;
                         // The toast names the most specific URL known: the original for WebView
                         // URLs, the converted one when conversion succeeded but opening failed,
                         // and the original when conversion itself failed.
                         if (UriChecks.opensInWebView(uri)) {
                             text = getString(R.string.failed_to_open_url, UriChecks.shortenForDisplay(UriChecks.toDisplayString(uri)));
                             lastUrl = url;
                         } else if (externalUrl != null) {
                             text = getString(R.string.failed_to_open_url, UriChecks.toDisplayString(externalUrl));
                             lastUrl = compatUrl;
                         } else {
                             text = getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri));
                             lastUrl = url;
                         }

                         Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();

                         return true;
                     }
                }
                 else if ("file:///android_asset/webkit/".equals(url)) {
                     return false;
                 } else if ("about:blank".equalsIgnoreCase(url)) {
                     Uri lastUri = Uri.parse(lastUrl);
                     boolean customScheme = false;
                     if (lastUri != null) {
                         String lastScheme = lastUri.getScheme();
                         customScheme = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                                 || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                         "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                     }

                     if (customScheme) {
                         handleUrl(view, lastUri);
                     } else {
                         view.loadUrl(lastUrl);
                     }
                     return true;
                 } else {
                     // Any other URL is recorded and left to the WebView.
                     lastUrl = url;
                     return false;
                 }
            }
        }

        /**
         * lastUrl is set before the attempt, so it changes even when no app can take the intent;
         * handleUrl returns true whatever this method returns.
         */
        private boolean launchUri(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * An errorResourceId of 0 suppresses the toast; any exception from startActivity, not only
         * a missing app, counts as failure.
         */
        private boolean launchAction(String action, Uri uri, int errorResourceId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorResourceId != 0) {
                    Toast.makeText(getApplicationContext(), errorResourceId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // No request is intercepted; the default WebViewClient response is returned unchanged.
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            return response;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is excluded so the blank page loaded after an error does not replace
            // currentUrl, and Retry or refresh still reload the page that failed.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            loading = true;
            updateRefreshItem();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;

            // Collapsing the refresh item's action view ends the loading indicator that
            // updateRefreshItem expanded in onPageStarted.
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            // Cookies are synced after every finished page, in addition to the sync started in
            // onResume.
            CookieSyncManager.getInstance().sync();

            // Clearing history after the blank page empties the back stack, so the back key in
            // onKeyDown cannot return to an earlier page or the blank page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead WebView is destroyed and the field set to null; the null checks in refresh,
            // save, back key, pause, resume and destroy then skip it.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            // Returning true tells the WebView the render process loss was handled, so the app
            // process keeps running.
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            // The newer error callback passes the request URL to the same handler as the older
            // overload.
            showErrorDialog(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorDialog(view, failingUrl);

        }

        /**
         * Acts only when the failing URL is the main page in currentUrl, so failed subresources
         * are ignored; the view is blanked first, and the dialog is skipped while paused or
         * finishing.
         */
        private void showErrorDialog(final WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");

                if (!resumed || isFinishing()) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(Website79600.this);

                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");

                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (currentUrl != null) {
                            // currentUrl still holds the failed URL because onPageStarted ignores
                            // about:blank, so Retry reloads the page that failed.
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

                builder.create().show();
            }
        }
    }

    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

            // Grants twice the estimated size, for example an estimate of 5 MB gives a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website79600.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Website79600.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The third argument false means the WebView does not remember this decision
                    // for the origin.
                    callback.invoke(origin, true, false);
                } else {
                    // The callback and origin are kept so the dialog handlers and
                    // onRequestPermissionsResult can answer the prompt later.
                    geoCallback = callback;
                    geoOrigin = origin;

                    // The rationale dialog appears only when Android says to show one; OK requests
                    // both permissions, while Cancel or dismissing the dialog denies the prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website79600.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Website79600.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        String rationale = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website79600.this, locationPermissions, REQUEST_LOCATION_PERMISSIONS);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        new AlertDialog.Builder(Website79600.this)
                                .setMessage(rationale)
                                .setPositiveButton(android.R.string.ok, clickHandler)
                                .setNegativeButton(android.R.string.cancel, clickHandler)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // Without a rationale, both permissions are requested directly and the
                        // answer arrives in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(Website79600.this, locationPermissions, REQUEST_LOCATION_PERMISSIONS);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Request code that links onRequestPermissionsResult to the location request made by
     * ChromeClient.
     */
    private static final int REQUEST_LOCATION_PERMISSIONS = 1;
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or a result with no pending prompt, go to the base class.
        if (requestCode == REQUEST_LOCATION_PERMISSIONS
                && geoCallback != null && geoOrigin != null) {
            boolean permissionGranted = false;

            // An empty result array counts as denied; otherwise one denial is enough, for example
            // {GRANTED, DENIED} gives false.
            if (grantResults.length > 0) {
               // Granted only if every requested permission has been granted
                permissionGranted = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        break;
                    }
                }
            }

            geoCallback.invoke(geoOrigin, permissionGranted, false);

            // Clearing the fields ends the pending prompt, so a later result goes to the base
            // class.
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    WebView webView;
    /**
     * URL of the current main page, read by error handling, Retry and refresh.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; showErrorDialog shows no dialog while it is false.
     */
    private boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(colorTheme == -1) {
            colorTheme = ThemeResolver.getColorTheme(this);
        }

        setToolbarTitle(R.string.Website79600_activity_title);

        // The sync manager must exist before onPageFinished, onPause and onResume call
        // getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from this app's package name under the app's data directory.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Built-in zoom stays enabled while its on-screen buttons are hidden, so zooming is by
        // gesture only.
        webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(this.zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        webView.getSettings().setUseWideViewPort(this.zoomEnabled);

        // Downloads are offered to an app that views the URL with its MIME type; when none exists,
        // IntentHelper opens the plain URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // Check if there's a page to load from the intent
        String page = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
        }

        if (page != null && !page.equals("")) {
            String url = "file:///android_asset/Website79600" + page;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // Restore state
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website79600_webview_content));
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The refresh item is kept for updateRefreshItem; if a load is already running, it is
        // expanded at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    MenuItem refreshItem;

    /**
     * Expands the refresh item's action view while a page loads; it does nothing before the menu
     * exists.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Loading currentUrl rather than calling reload means that after an error the
                    // failed page is fetched again instead of the blank page.
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves WebView history for the restoreState call in onCreate.
            webView.saveState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history and reaches the activity only when
        // there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK)  && webView != null && webView.canGoBack()) {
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
    protected boolean isParentReachable() {
        // Reachability is decided by the shared static checker with the "material" argument.
        return parentChecker.isReachable(this,"material");
    }

    private static MaterialChecker parentChecker = new MaterialChecker();

    @Override
    public void onPause() {
        super.onPause();

        // The WebView and cookie syncing are paused together here and resumed together in
        // onResume.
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
        // The WebView may already be null after its render process was lost, so destroy is called
        // only when it still exists.
        if (webView != null) {
            webView.destroy();
        }
    }
}
