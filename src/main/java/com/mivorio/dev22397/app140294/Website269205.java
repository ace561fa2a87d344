/*
 * Shows a single WebView screen and decides, at creation, whether to load a bundled asset page
 * named by an intent extra, restore saved WebView state, or load a URL from resources. The
 * activity's lifecycle methods pause and resume the WebView and the cookie sync manager.
 * PageChromeClient answers storage quota and geolocation prompts, and PageWebViewClient tracks
 * page loads, drives the refresh menu item and routes each navigated URL by scheme to another app
 * or to the WebView. The activity and both inner clients share lastPageUrl, pageLoading and
 * resumed, and locationCallback with locationOrigin holds a location prompt until the permission
 * result arrives.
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

public class Website269205 extends MivorioActivity {
    /**
     * URL of the most recent page that started loading, except about:blank; refresh and the
     * offline Retry button reload it, and showOfflineError compares failing URLs against it.
     */
    private String lastPageUrl;
    /**
     * When true, ordinary web links and sms/smsto links go to the external-browser branch of
     * handleUrlOverride instead of loading in the WebView or going through openExternalUri.
     */
    private boolean useExternalBrowser = false;
    /**
     * Set true in onPageStarted and false in onPageFinished; onCreateOptionsMenu reads it because
     * a page can start loading before the menu exists.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt handling in
     * PageChromeClient; while false, every location prompt is denied.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * True only between onResume and onPause; showOfflineError checks it so the offline dialog is
     * not shown while the activity is paused.
     */
    private boolean resumed;
    /**
     * A location prompt waiting for the runtime permission result; set in
     * onGeolocationPermissionsShowPrompt and answered and cleared in onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    MenuItem refreshItem;
    WebView webView;

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method, an
     * access failure or an exception thrown inside it is ignored, and nothing happens once webView
     * has been set to null after the render process is lost.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null)
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException ignore) {
            } catch (IllegalAccessException ignore) {
            } catch (InvocationTargetException ignore) {
            }
        
    }

    /**
     * Both location permissions are requested together under request code 1, the code that
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Static, so every instance shares one helper; here it only checks whether the "material"
     * parent is available.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isAvailable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website269205_activity_title) ;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver the first time.
     */
    int navigationId = -1;

    /**
     * Expands the refresh item's action view to show loading; onPageFinished collapses it. Before
     * the options menu is created refreshItem is null, so the call does nothing and
     * onCreateOptionsMenu catches up through pageLoading.
     */
    protected final void startRefreshing() {
        if (refreshItem != null)
            MenuItemCompat.expandActionView(refreshItem);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private int pageIndex = -1;

    @Override
    public void onCreate(Bundle b) {

        super.onCreate(b);

        if (navigationId == -1)
            navigationId = ThemeResolver.resolveNavigationId(this);

            setToolbarTitle(R.string.Website269205_activity_title);

        // The cookie sync manager must be created here, before onResume, onPause and
        // onPageFinished call getInstance on it.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so package "a.b" gives
        // "/data/data/a.b/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and per-WebView third-party cookie acceptance are only available from
        // API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // With zoomEnabled true, pinch zoom works but the on-screen zoom buttons stay hidden, and
        // pages use a wide viewport zoomed out to fit the screen.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            // Hands each download URL and its MIME type to any app that can view it; if no
            // activity matches, it falls back to IntentHelper.startExternalUrl.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    IntentHelper.startExternalUrl(webView.getContext(), url);
                }
            }
        });

        String page = "";
        Intent intent = getIntent();
        if (intent != null)
            page = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
        if (page != null && !page.equals("")) {
            String url = "file:///android_asset/Website269205" + page;
            webView.loadUrl(url);
        }
        else if (b != null)
            webView.restoreState(b);
        else
            webView.loadUrl(getString(R.string.Website269205_webview_content));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        MenuItem mi = menu.findItem(R.id.refresh);
        
        refreshItem = mi;

        // If a page started loading before the menu existed, the earlier startRefreshing call
        // found refreshItem null and did nothing, so the loading state is shown now.
        if (pageLoading)
            startRefreshing();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        
        super.onDelayedAdLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView can be null after onRenderProcessGone has already destroyed it.
        if (webView != null)
            webView.destroy();
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // Back steps through the WebView history first; the key is consumed only when there is
            // a page to return to.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.refresh:

                // Refresh reloads lastPageUrl rather than the shown page, so after an offline
                // error has replaced the page with about:blank the failed page is tried again.
                // reload() is used only when no page has started loading yet.
                if (webView != null)
                    if (lastPageUrl != null)
                        webView.loadUrl(lastPageUrl);
                    else
                        webView.reload();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while paused and restarts in onResume; resumed is cleared so load
        // errors no longer show a dialog.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the requests made by PageChromeClient. With no pending prompt, the
            // case falls through to default and the superclass handles the result.
            case 1: {
                if (locationCallback != null && locationOrigin != null) {
                    // granted only if there are results and all of them were granted
                    boolean granted = grantResults.length > 0;
                    for (int result : grantResults)
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    // The answer is not retained, so the WebView prompts again next time; clearing
                    // both fields ends the pending request.
                    locationCallback.invoke(locationOrigin, granted, false);
                    locationCallback = null;
                    locationOrigin = null;
                    return;
                }
            }
            default:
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
    public void onSaveInstanceState(Bundle b) {
        // The WebView's back/forward state goes into the same bundle that onCreate passes to
        // restoreState when no page extra is given.
        super.onSaveInstanceState(b);

        if (webView != null)
            webView.saveState(b);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    final class PageChromeClient extends WebChromeClient {
    
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each quota overflow is granted twice the estimated size, so an estimate of 5 MB
            // yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
        
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // If both permissions are already granted the origin is allowed at once. Otherwise the
            // callback is stored, and either a rationale dialog is shown whose OK requests the
            // permissions and whose Cancel or dismissal denies, or the permissions are requested
            // directly, and onRequestPermissionsResult answers later.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website269205.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Website269205.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    callback.invoke(origin, true, false);
                else {
                    locationCallback = callback;
                    locationOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website269205.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Website269205.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website269205.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        locationCallback.invoke(locationOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Website269205.this);
                        builder.setMessage(message)
                                .setPositiveButton(android.R.string.ok, dialogClickListener)
                                .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        locationCallback.invoke(locationOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();
                    }
                    else
                        ActivityCompat.requestPermissions(Website269205.this, locationPermissions, 1);
                }
            }
            else
                callback.invoke(origin, false, false);
        }
    }

    final class PageWebViewClient extends WebViewClient {
        /**
         * Last URL handled by the override logic; when about:blank is navigated to,
         * handleUrlOverride returns to it.
         */
        String currentUrl = "";

        private void showOfflineError(final WebView view, String url) {
            // Acts only when the failing URL is the page in lastPageUrl, so failed images or
            // scripts with other URLs leave the page alone. The page is replaced with about:blank,
            // which onPageStarted does not record, so Retry can reload the failed page.
            if (lastPageUrl != null && lastPageUrl.equals(url))
            {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website269205.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (lastPageUrl != null)
                                view.loadUrl(lastPageUrl);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        private boolean openExternalUri(Uri uri, String scheme) {
            // currentUrl is recorded before the attempt. Any exception from building or starting
            // the intent shows a toast and returns false.
            currentUrl = uri.toString();
            try {
                Intent intent = IntentHelper.buildIntent(uri, scheme);
                startActivity(intent);

                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returning true stops the WebView from loading the URI, and false lets it load. The
         * branches are checked in order: app URIs, then tel, sms and smsto (only when
         * useExternalBrowser is false), mailto, geo, market, vnd.youtube, and finally general
         * URLs, which are either sent outside or loaded in place.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String strUri = uri.toString();

            if (UriChecks.isAppUri(uri)) {
                // App URIs are always consumed, even when no app opens them; on failure only a
                // toast with the sanitized URI is shown.
                boolean result = IntentHelper.tryOpen(Website269205.this, uri);
                if (!result)
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.sanitize(uri)), Toast.LENGTH_SHORT).show();
                currentUrl = uri.toString();
                return true;

            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                openIntentWithToast(Intent.ACTION_DIAL, UriConverter.createUri(UriChecks.toUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!useExternalBrowser && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openExternalUri(UriConverter.createUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                openIntentWithToast(Intent.ACTION_VIEW, UriConverter.createUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                openIntentWithToast(Intent.ACTION_VIEW, UriConverter.createUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                openIntentWithToast(Intent.ACTION_VIEW, UriConverter.createUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                openIntentWithToast(Intent.ACTION_VIEW, UriConverter.createUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (useExternalBrowser) {
                Uri converted = null;
                try {
                    // Blocked URIs are left for the WebView to load. Any other URI is converted
                    // and opened outside, and any failure along the way ends with a toast while
                    // the URI is still consumed.
                    if (UriChecks.isBlockedUri(uri)) {
                        currentUrl = strUri;
                        return false;
                    }
                    else {
                        converted = UriConverter.convert(uri);
                        strUri = converted.toString();
                    }
                    try {
                        IntentHelper.startExternalUrl(view.getContext(), strUri);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    currentUrl = strUri;
                    return true;
                } catch (Exception ex) {
                    // The message shows the formatted form for a blocked URI, the converted URI if
                    // conversion got that far, and otherwise the original.
                    Toast.makeText(getApplicationContext(),
                            UriChecks.isBlockedUri(uri) ?
                                    getString(
                                            R.string.failed_to_open_url,
                                            UriChecks.formatUrl(
                                                    UriChecks.sanitize(uri)))
                                    :
                                    converted != null ?
                                            getString(R.string.failed_to_open_url, UriChecks.sanitize(converted))
                                            :
                                            getString(R.string.failed_to_open_url, UriChecks.sanitize(uri)),
                            Toast.LENGTH_SHORT).show();
                    currentUrl = strUri;
                    return true;
                }
            } else {
                // This asset path loads in place without updating currentUrl.
                if (strUri.equals("file:///android_asset/webkit/"))
                    return false;
                else if ("about:blank".equalsIgnoreCase(strUri)) { // go back to the last URL, handing it over again if it was an app link
                    // For example, a currentUrl of "tel:123" is sent through handleUrlOverride
                    // again to reopen the dialer, while an https page is simply loaded again.
                    uri = Uri.parse(currentUrl);
                    String lastScheme = uri != null ? uri.getScheme() : "";
                    boolean isAppScheme = uri != null && ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme));
                    if (isAppScheme)
                        handleUrlOverride(view, uri);
                    else
                        view.loadUrl(currentUrl);
                    return true;
                }
                // Any other URL is recorded and loaded by the WebView itself.
                currentUrl = strUri;
                return false;
            }
        }

        private boolean openIntentWithToast(String intentAction, Uri uri, int toastMessage) {
            // currentUrl is updated before the attempt, so it changes even if no app handles the
            // intent. A toastMessage of 0 suppresses the toast. The callers in handleUrlOverride
            // consume the URL whatever this returns.
            currentUrl = uri.toString();
            try {
                Intent intent = new Intent(intentAction, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (toastMessage != 0)
                    Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the loading state and saves cookies to storage. Clearing history after
            // about:blank means Back does not return to the placeholder or to the failed page
            // before it.
            pageLoading = false;
            if (refreshItem != null)
                MenuItemCompat.collapseActionView(refreshItem);
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank"))
                view.clearHistory();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps lastPageUrl on the page that failed, so refresh and Retry
            // reload it.
            if (!url.equals("about:blank"))
                lastPageUrl = url;

            pageLoading = true;

            startRefreshing();
            
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error callbacks end in showOfflineError, whose lastPageUrl check decides
            // whether the page is replaced.
            showOfflineError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            showOfflineError(view, request.getUrl().toString());
        }
        
        @Override
        public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {

            // After the renderer is gone, the WebView is destroyed and cleared, and every later
            // use of webView (back key, refresh, lifecycle reflection, saving state, onDestroy)
            // checks for null.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true; // ignore crash instead of killing the app
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based and string-based callbacks both route to handleUrlOverride.
            return handleUrlOverride(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is consumed without loading and stored as currentUrl.
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                return handleUrlOverride(webView, uri);
            } else {
                currentUrl = url;
                return true;
            }
        }
    }
}
