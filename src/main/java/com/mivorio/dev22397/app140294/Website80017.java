/*
 * Shows one web page screen inside a WebView and sends special links out to other apps. onCreate
 * configures the WebView and loads one of three sources: a bundled asset page named by an intent
 * extra, saved WebView state, or a URL from resources. PageClient decides for each navigation
 * whether the WebView loads it or an intent handles it, and records the URL in currentUrl. The
 * activity keeps lastUrl for the refresh action and for error recovery. ChromeClient answers
 * geolocation prompts through runtime permissions, holding the pending callback until
 * onRequestPermissionsResult arrives with request code 1. The page-load callbacks set the loading
 * flag and drive the refresh menu item, and onPause and onResume forward to the WebView and cookie
 * sync.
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

public class Website80017 extends MivorioActivity
{
    /**
     * Fine and coarse location are asked for together with request code 1, either directly or
     * after the rationale dialog.
     */
    private static String[] locationPermissions;
    /**
     * Shared instance that isParentReachable consults with the key "material".
     */
    private static MaterialChecker parentChecker;
    WebView webView;
    MenuItem refreshItem;
    /**
     * URL of the last page started that was not about:blank. Refresh reloads it, and
     * showConnectionError compares failing URLs against it.
     */
    private String lastUrl;
    /**
     * -1 means not yet resolved, and onCreate fills it in through ThemeResolver only in that case.
     */
    int activityId;
    private int pendingCode;
    /**
     * True between onResume and onPause. The connection error dialog is shown only while it is
     * true.
     */
    private boolean resumed;
    /**
     * Chooses between the two link-handling branches in handleUrl. When false, sms and smsto links
     * are launched directly.
     */
    private boolean externalSchemeHandling;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can expand the
     * refresh item for a load that began before the menu existed.
     */
    private boolean loading;
    /**
     * Gates both the WebView geolocation setting and the prompt handling. When false, ChromeClient
     * denies every prompt.
     */
    private boolean geolocationEnabled;
    private boolean zoomEnabled;
    /**
     * Pending geolocation answer, kept while the runtime permission request or rationale dialog is
     * open, and cleared once onRequestPermissionsResult has answered it.
     */
    private GeolocationPermissions.Callback geoCallback;
    private String geoOrigin;

    public Website80017() {
        this.activityId = -1;
        this.pendingCode = -1;
        this.externalSchemeHandling = false;
        this.loading = false;
        this.geolocationEnabled = false;
        // Zoom starts enabled, and onCreate applies this flag to five WebView settings at once.
        this.zoomEnabled = true;
        this.geoCallback = null;
        this.geoOrigin = null;
    }

    // Invokes a no-argument WebView method by reflection, ignoring failures
    private void callWebView(final String methodName) {
        // Reflection looks the method up at run time. A missing method, an access failure, or an
        // exception thrown inside the call all leave the WebView as it was.
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            }
            catch (NoSuchMethodException ex) {}
            catch (IllegalAccessException ex2) {}
            catch (InvocationTargetException ex3) {}
        }
    }

    // Checks that a bundled asset URL does not step out of its asset folder
    private static boolean isWithinAssetFolder(final String url) {
        // Uri.getPath returns the decoded path, so a percent-encoded dot pair is checked as "..".
        // A null path counts as outside the folder.
        final String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        for (final String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expands the refresh item's action view while a page loads, and onPageFinished collapses it.
     * Before the menu is inflated refreshItem is null and nothing happens.
     */
    protected final void startRefreshing() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Website80017_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.check(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The hardware back key is handled in onKeyDown first, so this runs only once the WebView has
     * no history left.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (this.activityId == -1) {
            this.activityId = ThemeResolver.resolve(this);
        }
        this.setToolbarTitle(R.string.Website80017_activity_title);
        // Creates the CookieSyncManager instance that onPause, onResume and onPageFinished later
        // fetch with getInstance.
        CookieSyncManager.createInstance(this);
        this.webView = this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new ChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are stored under the app's own data directory, built from the package
        // name.
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookie acceptance exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies((WebView)this.webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // One flag drives built-in zoom, zoom support, overview mode and wide viewport. The
        // on-screen zoom buttons stay hidden, so pinch is the only way to zoom.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Downloads are handed to another app as a VIEW intent carrying the server's MIME type. If
        // no app accepts it, the URL opens in the browser instead.
        this.webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Website80017.this.startActivity(intent);
                }
                catch (ActivityNotFoundException ex) {
                    IntentHelper.openInBrowser(Website80017.this.webView.getContext(), url);
                }
            }
        });
        String page = "";
        final Intent intent = this.getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
        }
        if (page != null && !page.equals("")) {
            final String pageUrl = "file:///android_asset/Website80017".concat(String.valueOf(page));
            // A page whose path contains a ".." segment is ignored, and creation falls through to
            // restored state or the default URL.
            if (isWithinAssetFolder(pageUrl)) {
                this.webView.loadUrl(pageUrl);
                return;
            }
        }
        // Saved state is used only when no valid asset page was named, so an intent page takes
        // priority over restoring.
        if (bundle != null) {
            this.webView.restoreState(bundle);
            return;
        }
        // Neither an intent page nor saved state is available, so the default start URL comes from
        // string resources.
        this.webView.loadUrl(this.getString(R.string.Website80017_webview_content));
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // If a page load began before the menu existed, the refresh item is expanded now to match.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            this.startRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // The WebView is destroyed after super.onDestroy. It may already be null after
            // onRenderProcessGone.
            this.webView.destroy();
        }
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Back steps through the WebView history before it leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (this.webView != null) {
            // lastUrl never holds about:blank, so after an error has blanked the view, refresh
            // requests the page that failed. reload is used only when no page has started yet.
            if (this.lastUrl != null) {
                this.webView.loadUrl(this.lastUrl);
            }
            else {
                this.webView.reload();
            }
        }
        return true;
    }

    public void onPause() {
        super.onPause();
        // Pauses the WebView and stops cookie syncing. onResume undoes both.
        this.callWebView("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Code 1 matches the requests made in ChromeClient. Other results go to the superclass.
        if (requestCode == 1 && this.geoCallback != null && this.geoOrigin != null) {
            // Location counts as granted only if at least one result came back and every result is
            // PERMISSION_GRANTED. An empty result array, as from an interrupted request, is a
            // denial.
            boolean granted = grantResults.length > 0;
            for (final int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // The last argument, false, tells the WebView not to remember this decision, so the
            // next prompt asks again.
            this.geoCallback.invoke(this.geoOrigin, granted, false);
            // The pending request is cleared so that a later result cannot answer the same
            // callback twice.
            this.geoCallback = null;
            this.geoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        this.callWebView("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.webView != null) {
            // Saves the back and forward list, which onCreate restores only when no asset page was
            // named.
            this.webView.saveState(bundle);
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
    protected void setContentView() {
        this.setContentView(R.layout.webview_main);
    }

    static {
        // Static setup shared by all instances: the permission pair and the parent checker.
        Website80017.locationPermissions = new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
        Website80017.parentChecker = new MaterialChecker();
    }

    /**
     * Handles Web SQL quota requests and geolocation prompts for the WebView.
     */
    final class ChromeClient extends WebChromeClient
    {
        public final void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long quota, final long estimatedDatabaseSize, final long totalQuota, final WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size. For example, an estimate of 5 MB gets a 10 MB
            // quota.
            quotaUpdater.updateQuota(2L * estimatedDatabaseSize);
        }

        /**
         * Disabled geolocation denies at once, and holding both permissions allows at once.
         * Otherwise the callback is stored and permission is requested, after a rationale dialog
         * if the system asks for one.
         */
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (Website80017.this.geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website80017.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website80017.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                Website80017.this.geoCallback = callback;
                Website80017.this.geoOrigin = origin;
                // When no rationale is needed, the system dialog is shown directly, and its result
                // comes back through onRequestPermissionsResult.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Website80017.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Website80017.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    ActivityCompat.requestPermissions(Website80017.this, Website80017.locationPermissions, 1);
                    return;
                }
                final String message = Website80017.this.getString(R.string.location_permission_request);
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        // BUTTON_NEGATIVE denies at once. BUTTON_POSITIVE starts the system
                        // request; that answer arrives in onRequestPermissionsResult.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE: {
                                Website80017.this.geoCallback.invoke(Website80017.this.geoOrigin, false, false);
                                break;
                            }
                            case DialogInterface.BUTTON_POSITIVE: {
                                ActivityCompat.requestPermissions(Website80017.this, Website80017.locationPermissions, 1);
                            }
                        }
                    }
                };
                // Backing out of the rationale dialog counts as a denial, the same as Cancel.
                new AlertDialog.Builder(Website80017.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public final void onCancel(final DialogInterface dialogInterface) {
                        Website80017.this.geoCallback.invoke(Website80017.this.geoOrigin, false, false);
                    }
                }).create().show();
                return;
            }
            // Geolocation is turned off for this screen, so every origin is refused without
            // asking.
            callback.invoke(origin, false, false);
        }
    }

    /**
     * Routes navigations. currentUrl records the last URL it routed or let load, which lets it
     * recover when a navigation to about:blank arrives.
     */
    final class PageClient extends WebViewClient
    {
        String currentUrl;

        PageClient() {
            this.currentUrl = "";
        }

        // Blanks the page and offers a retry when the main page fails to load
        private void showConnectionError(final WebView webView, final String failingUrl) {
            if (Website80017.this.lastUrl != null && Website80017.this.lastUrl.equals(failingUrl)) {
                // The error page is replaced by a blank one. onPageStarted skips about:blank, so
                // lastUrl still names the failed page for Retry and refresh.
                webView.loadUrl("about:blank");
                // The dialog needs a showing window, so it is skipped while the activity is paused
                // or finishing.
                if (Website80017.this.resumed && !Website80017.this.isFinishing()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Website80017.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialogInterface, final int which) {
                            if (Website80017.this.lastUrl != null) {
                                webView.loadUrl(Website80017.this.lastUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialogInterface, final int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * Records the link, then starts the intent built by IntentHelper.createSmsIntent. If the
         * launch throws, a toast appears and false is returned.
         */
        private boolean launchUri(final Uri uri, final String scheme) {
            this.currentUrl = uri.toString();
            try {
                Website80017.this.startActivity(IntentHelper.createSmsIntent(uri, scheme));
                return true;
            }
            catch (Exception ex) {
                Toast.makeText(Website80017.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when this code consumes the link and the WebView must not load it, and
         * false to let the WebView load it. The checks run in order: app links, tel, sms, mailto,
         * geo, market, vnd.youtube, and then one of the two mode branches.
         */
        private boolean handleUrl(final WebView webView, final Uri uri) {
            final String scheme = uri.getScheme();
            final String url = uri.toString();
            // An app link is consumed even when it fails to open, and only a toast reports the
            // failure.
            if (UriChecks.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Website80017.this, uri)) {
                    Toast.makeText(Website80017.this.getApplicationContext(), Website80017.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                this.currentUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // tel links open the dialer with the number filled in, rather than placing a call.
                this.launchActivity("android.intent.action.DIAL", UriConverter.convert(UriChecks.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            // In external mode, sms links skip this branch and reach the external handling below.
            if (!Website80017.this.externalSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                this.launchUri(UriConverter.convert(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                this.launchActivity("android.intent.action.VIEW", UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                this.launchActivity("android.intent.action.VIEW", UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                this.launchActivity("android.intent.action.VIEW", UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                this.launchActivity("android.intent.action.VIEW", UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            // Internal URIs load in the WebView, and others are converted and sent to the browser.
            // If conversion throws, the labelled break jumps to the fallback toasts with
            // externalUri still null.
            if (Website80017.this.externalSchemeHandling) {
                String externalUrl = null;
                Uri externalUri = null;
                openExternally: {
                    try {
                        if (UriChecks.isInternal(uri)) {
                            this.currentUrl = url;
                            return false;
                        }
                        externalUri = UriConverter.toExternal(uri);
                        externalUrl = externalUri.toString();
                    }
                    catch (Exception ex) {
                        break openExternally;
                    }
                    try {
                        try {
                            // A missing browser only produces a toast and still counts as handled.
                            // Any other exception here reaches the fallback with externalUri
                            // already set.
                            IntentHelper.openInBrowser(webView.getContext(), externalUrl);
                        }
                        catch (ActivityNotFoundException ex) {
                            Toast.makeText(Website80017.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        this.currentUrl = externalUrl;
                        return true;
                    }
                    catch (Exception ex) {}
                }
                // Each fallback shows a failure toast and consumes the link. The text names the
                // original URI, the converted one, or a shortened form for internal URIs.
                if (UriChecks.isInternal(uri)) {
                    Toast.makeText(Website80017.this.getApplicationContext(), Website80017.this.getString(R.string.failed_to_open_url, UriChecks.shortenDisplayText(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
                    this.currentUrl = url;
                    return true;
                }
                if (externalUri != null) {
                    Toast.makeText(Website80017.this.getApplicationContext(), Website80017.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(externalUri)), Toast.LENGTH_SHORT).show();
                    this.currentUrl = externalUrl;
                    return true;
                }
                Toast.makeText(Website80017.this.getApplicationContext(), Website80017.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                this.currentUrl = url;
                return true;
            }
            else {
                // This exact asset URL loads without updating currentUrl.
                if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                }
                // A blank-page navigation is turned back into the previous target. If that target
                // was an ordinary page, it is loaded again in place of the blank.
                if ("about:blank".equalsIgnoreCase(url)) {
                    final Uri parse = Uri.parse(this.currentUrl);
                    boolean handledScheme = false;
                    if (parse != null) {
                        final String lastScheme = parse.getScheme();
                        // The schemes in this list are the ones routed to other apps, so the
                        // previous link is handed out again rather than loaded.
                        if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                            handledScheme = true;
                        }
                    }
                    // Re-dispatch the previous special link instead of showing a blank page
                    if (handledScheme) {
                        this.handleUrl(webView, parse);
                        return true;
                    }
                    webView.loadUrl(this.currentUrl);
                    return true;
                }
                else {
                    // Ordinary URLs are recorded and left to the WebView.
                    this.currentUrl = url;
                    return false;
                }
            }
        }

        /**
         * Records the target before launching. If no activity can handle it, the toast for
         * messageId is shown, and a messageId of 0 fails silently.
         */
        private boolean launchActivity(final String action, final Uri uri, final int messageId) {
            this.currentUrl = uri.toString();
            try {
                Website80017.this.startActivity(new Intent(action, uri));
                return true;
            }
            catch (Exception ex) {
                if (messageId != 0) {
                    Toast.makeText(Website80017.this.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        public final void onLoadResource(final WebView webView, final String url) {
        }

        public final void onPageFinished(final WebView webView, final String url) {
            // Clears the loading state set in onPageStarted and writes cookies to storage.
            Website80017.this.loading = false;
            if (Website80017.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Website80017.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Clearing history after the blank error page keeps Back from returning to it or
                // to the failed page.
                webView.clearHistory();
            }
        }

        public final void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
            if (!url.equals("about:blank")) {
                // about:blank is never stored, so error recovery keeps the real page address.
                Website80017.this.lastUrl = url;
            }
            Website80017.this.loading = true;
            Website80017.this.startRefreshing();
        }

        /**
         * Older callback, reporting main-page failures by URL string.
         */
        public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
            this.showConnectionError(webView, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
            // Newer callback, which also fires for subresources. The lastUrl comparison in
            // showConnectionError filters those out.
            this.showConnectionError(webView, webResourceRequest.getUrl().toString());
        }

        /**
         * After the renderer dies, the view is destroyed and the field is set to null, which the
         * later null checks rely on. Returning true tells the system the app handled the crash.
         */
        public final boolean onRenderProcessGone(final WebView webView, final RenderProcessGoneDetail renderProcessGoneDetail) {
            if (Website80017.this.webView != null) {
                Website80017.this.webView.destroy();
                Website80017.this.webView = null;
            }
            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(final WebView webView, final String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
            // Newer callback, passing the request's Uri straight to handleUrl.
            return this.handleUrl(webView, webResourceRequest.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            // A null or empty URL is recorded and blocked from loading.
            if (url == null || url.equals("")) {
                this.currentUrl = url;
                return true;
            }
            return this.handleUrl(webView, Uri.parse(url));
        }
    }
}
