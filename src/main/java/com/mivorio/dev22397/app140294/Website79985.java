/*
 * Shows one WebView screen and sends links the WebView should not load to other apps through
 * intents. On creation it loads an asset page named by an intent extra, or restores saved WebView
 * state, or loads a default URL from resources. The inner PageClient routes every navigation
 * through handleUrl, tracks currentUrl and lastLoadedUrl, and on a main-page load error swaps in
 * about:blank and offers a retry dialog. ChromeClient answers geolocation prompts, keeping the
 * WebView callback in fields until onRequestPermissionsResult with request code 1 settles it.
 * Lifecycle methods pause and resume the WebView and cookie sync and set the resumed flag that
 * gates the error dialog.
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

public class Website79985 extends MivorioActivity {

    WebView webView;
    /**
     * Both location permissions are requested together under request code 1, and the prompt is
     * granted only if every entry in the result comes back granted.
     */
    private static String[] locationPermissions = new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    MenuItem refreshItem;
    private String currentUrl;
    /**
     * -1 means the theme configuration has not been resolved yet; onCreate fills it in only while
     * it still holds -1.
     */
    int configId = -1;
    /**
     * Set true in onResume and false in onPause; showConnectionError reads it so the retry dialog
     * is not shown to an activity that is not in the foreground.
     */
    private boolean resumed;
    private int lastErrorCode = -1;
    /**
     * When true, sms links skip openExternalIntent and reach the fallback branch of handleUrl,
     * where non-web URLs are converted to a browser URI.
     */
    private boolean fallbackEnabled = false;
    /**
     * True between onPageStarted and onPageFinished; onCreateOptionsMenu reads it to show the
     * loading state when the menu is built in the middle of a load.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt handling in
     * ChromeClient; while false, every prompt is answered with a denial.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives five zoom and viewport settings in onCreate, so they are turned on or off
     * together.
     */
    private boolean zoomEnabled = true;
    private static MivorioActivity.ActivityHelper appHelper = new MivorioActivity.ActivityHelper();

    /**
     * Holds the pending prompt between asking for permission and getting the answer; a second
     * prompt arriving before the first is answered overwrites both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so a 5 MB estimate yields a 10 MB quota and leaves
            // room before the next quota callback.
            quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Only when both permissions are already granted is the prompt answered at once;
                // retain is false, so the WebView asks again on a later prompt.
                if (ContextCompat.checkSelfPermission(Website79985.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website79985.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                }
                else {
                    // Stored because the answer now comes later, from the permission result or
                    // from the rationale dialog, which must invoke this same callback.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // If the system needs no rationale for either permission, the request goes out
                    // directly; otherwise a dialog explains it first and OK issues the same
                    // request.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Website79985.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Website79985.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Website79985.this, locationPermissions, 1);
                    }
                    else {
                        final String message = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website79985.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Declining the rationale answers the prompt with a
                                        // denial, so the page is not left waiting for a reply.
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                // Dismissing the dialog with back or an outside touch counts as a
                                // denial, just like the Cancel button.
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Website79985.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
                    }
                }
            }
            else {
                callback.invoke(origin, false, false);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the location request made from ChromeClient; every other code goes to the
        // superclass unchanged.
        switch (requestCode) {
            case 1: {
                boolean granted = true;
                // With no pending prompt there is nothing to answer here, so a code-1 result is
                // passed on to the superclass.
                if (geoCallback == null || geoOrigin == null) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                else {
                    // An empty result array, as when the request is interrupted, counts as denied;
                    // otherwise one denial is enough, so {GRANTED, DENIED} gives false.
                    if (grantResults.length > 0) {
                        for (int i : grantResults) {
                            if (i != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                break;
                            }
                        }
                    }
                    else {
                        granted = false;
                    }

                    geoCallback.invoke(geoOrigin, granted, false);
                    // Clearing both fields after answering means a later code-1 result without a
                    // new prompt goes to the superclass instead of reusing a spent callback.
                    geoCallback = null;
                    geoOrigin = null;
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    final class PageClient extends WebViewClient {
        /**
         * The last URL that was handed off to an app or allowed to load; the about:blank branch of
         * handleUrl replays it.
         */
        String lastLoadedUrl = "";

        private void showConnectionError(final WebView v, final String pageUrl) {

            // Only failures of the page in currentUrl react, so a failed image or script with
            // another URL is ignored; loading about:blank replaces the WebView's own error page.
            if (currentUrl != null && currentUrl.equals(pageUrl)) {
                v.loadUrl("about:blank");

                // Only show the dialog while the activity is resumed and not finishing
                if (resumed && !isFinishing()) {

                    final AlertDialog.Builder alert = new AlertDialog.Builder(Website79985.this);

                    alert.setTitle("No Internet connection");
                    alert.setMessage("Please check your connection and try again.");
                    alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (currentUrl != null) {
                                // Retry loads currentUrl, which onPageStarted never sets to
                                // about:blank, so it returns to the page that failed.
                                v.loadUrl(currentUrl);
                            }
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    alert.create().show();
                }
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The renderer is gone, so the WebView is destroyed and dropped
            if (webView != null) {
                // The WebView cannot be used after its renderer is gone, so it is destroyed and
                // nulled; returning true reports the crash as handled, and later code checks
                // webView for null.
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older callback gives the failing URL directly and the newer one below takes it
            // from the request; both go through the same currentUrl check.
            showConnectionError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
            showConnectionError(view, request.getUrl().toString());
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The load is over, so the flag is cleared and the refresh action view that
            // updateRefreshItem expanded is collapsed.
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                // Once the error placeholder has loaded, the history is cleared, so onKeyDown
                // finds nothing to go back to and the back key falls through to the activity.
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // about:blank is skipped so currentUrl still names the page that failed, which Retry
            // and the refresh item reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            pageLoading = true;
            updateRefreshItem();
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
            // Newer signature for API 24 and up; it takes the URI from the request and shares the
            // routing in handleUrl with the string version.
            Uri uri = req.getUrl();

            return handleUrl(view, uri);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A null or empty URL is swallowed: returning true cancels the load without opening
            // anything.
            if (url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }

            Uri uri = Uri.parse(url);
            
            return handleUrl(view, uri);
        }

        /**
         * Returns true when the app dealt with the URL and the WebView must not load it, false to
         * let the WebView load it. The checks run in order: app links, then each fixed scheme sent
         * to an intent, then the fallback branch, then the asset page, then the about:blank
         * replay, and last the default load.
         */
        private boolean handleUrl(final WebView view, final Uri uri) {
            final String scheme = uri.getScheme();
            final String url = uri.toString();

            // App links are checked first; if opening fails, a toast names the link, yet the load
            // is still cancelled and the link is recorded for replay.
            if (UriChecks.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Website79985.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // ACTION_DIAL only opens the dialer with the number filled in and needs no call
                // permission; the user still places the call.
                tryStartIntent(Intent.ACTION_DIAL, UriConverter.convert(UriChecks.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            // Without fallback, sms and smsto links go to an external app; with fallback on, they
            // skip this and reach the browser conversion below.
            if (!fallbackEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openExternalIntent(UriConverter.convert(uri, 5432), scheme);
                return true;
            }

            if ("mailto".equals(scheme)) {
                tryStartIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                tryStartIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                tryStartIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                tryStartIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // Web URLs are the one case here that returns false and load in the WebView; other
            // URLs are converted to a browser URI and opened, and any exception on the way drops
            // to the toast code below.
            if (fallbackEnabled) {
                Uri newUri = null;
                String newUrl = null;

                try {
                    if (UriChecks.isWebUrl(uri)) {
                        lastLoadedUrl = url;
                        return false;
                    }
                    else {
                        newUri = UriConverter.toBrowserUri(uri);
                        newUrl = newUri.toString();

                        try {
                            // if a URL is returned by the converter, we'll try to open it
                            // with a browser
                            try {
                                IntentHelper.openInBrowser(view.getContext(), newUrl);
                            }
                            catch (ActivityNotFoundException e) {
                                // A missing browser only produces a toast; the URL still counts as
                                // handled and is recorded in lastLoadedUrl.
                                Toast.makeText(Website79985.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                            }
                            lastLoadedUrl = newUrl;
                            return true;
                        }
                        catch (Exception ex) {
                        }
                    }
                }
                catch (Exception ex) {
                }

                // The URL could not be opened, we'll try to display a sensible message
                String displayUri;
                // The message uses the most readable form available: the formatted web URL, else
                // the converted URI if conversion got that far, else the raw URI.
                if (UriChecks.isWebUrl(uri)) {
                    displayUri = UriChecks.formatForDisplay(UriChecks.toDisplayString(uri));
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, displayUri), Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = url;
                }
                else if (newUri != null) {
                    displayUri = UriChecks.toDisplayString(newUri);
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, displayUri), Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = newUrl;
                }
                else {
                    displayUri = UriChecks.toDisplayString(uri);
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, displayUri), Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = url;
                }

                return true;
            }

            // Let the WebView load its internal webkit asset page itself
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }

            // On about:blank, retry the last URL (handled schemes go through handleUrl again)
            if ("about:blank".equalsIgnoreCase(url)) {

                Uri u = Uri.parse(lastLoadedUrl);
                boolean handled = false;

                if (u != null) {
                    String lastScheme = u.getScheme();

                    if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        handled = true;
                    }
                }

                if (handled) {
                    handleUrl(view, u);
                }
                else {
                    view.loadUrl(lastLoadedUrl);
                }
                return true;
            }

            // Any other URL loads in the WebView and becomes the new replay target.
            lastLoadedUrl = url;
            return false;
        }

        /**
         * The URL is recorded before the attempt, so it becomes the replay target even when no app
         * opens it; any exception shows a toast and returns false.
         */
        private boolean openExternalIntent(Uri u, String scheme) {
            boolean opened = false;

            lastLoadedUrl = u.toString();

            try {
                Intent intent = IntentHelper.createIntent(u, scheme);

                startActivity(intent);
                opened = true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return opened;
        }

        /**
         * Same pattern as openExternalIntent, with a plain action and data intent; a messageId of
         * 0 makes a failure silent.
         */
        private boolean tryStartIntent(String action, Uri data, int messageId) {
            boolean started = false;

            lastLoadedUrl = data.toString();

            try {
                Intent intent = new Intent(action, data);
                startActivity(intent);
                started = true;
            }
            catch (Exception e) {
                if (messageId != 0) {
                    Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                }
            }

            return started;
        }
    }


    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return appHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website79985_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String linkUrl;

        super.onCreate(savedInstanceState);

        if (configId == -1) {
            // Resolved only while still -1, so a value already present is kept.
            configId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Website79985_activity_title);

        // The cookie sync singleton must exist before onPageFinished, onPause and onResume call
        // getInstance on it.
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
        // Database storage goes under the app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content mode and third-party cookie control exist only from Lollipop;
        // compatibility mode lets some insecure subresources load on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Built-in zoom with the display controls hidden gives pinch zoom without the on-screen
        // buttons.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to any app that can view the URL with its MIME type; if none can,
        // the URL goes to a browser instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);

                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No app handles the download intent, open the URL in a browser instead.
                    IntentHelper.openInBrowser(webView.getContext(), url);
                }
            }
        });

        String navigationUrl = "";
        Intent intent = getIntent();

        if (intent != null) {
            navigationUrl = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
        }

        if (navigationUrl != null && !navigationUrl.equals("")) {
            linkUrl = "file:///android_asset/Website79985" + navigationUrl;
            webView.loadUrl(linkUrl);
        }
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        else {
            webView.loadUrl(getString(R.string.Website79985_webview_content));
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // The menu can be built after a load has started, so pageLoading is checked again to show
        // the loading state.
        refreshItem = menu.findItem(R.id.refresh);

        if (pageLoading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // currentUrl is preferred over reload because after an error the WebView holds
                    // about:blank, and reload would only reload the blank page.
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    }
                    else {
                        webView.reload();
                    }
                }

                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // webView is null here if onRenderProcessGone already destroyed it.
            webView.destroy();
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onPause() {
        super.onPause();

        // WebView.onPause is called by name through reflection, and any failure is ignored; cookie
        // sync stops while the activity is in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    public void onResume() {
        super.onResume();

        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        // Set only after the WebView and cookie sync have resumed, so the error dialog may show
        // again from here on.
        resumed = true;
    }

    /*
     * Calls a no-argument WebView method by name through reflection, ignoring any failure.
     */
    private void invokeWebViewMethod(String name){
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through the WebView history first; only when there is nothing to go
        // back to does the activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            // Expanding the refresh item's action view marks a load in progress; onPageFinished
            // collapses it again.
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (webView != null) {
            // The saved WebView state is what onCreate restores when no navigation extra is
            // present.
            webView.saveState(outState);
        }
    }
}
