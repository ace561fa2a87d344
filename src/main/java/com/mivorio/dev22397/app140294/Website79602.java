/*
 * Shows a WebView screen that loads a start page taken from an intent extra, from saved state or
 * from a string resource, and sends each tapped link either into the WebView or out to another
 * app. ChromeClient answers storage-quota and geolocation prompts. When location permission is
 * missing, it parks the WebView callback and origin in pendingCallback and pendingOrigin until
 * onRequestPermissionsResult answers request code 1. PageViewClient records the main page in
 * pageUrl and the loading flag behind the refresh item, swaps failed pages for about:blank with a
 * retry dialog, and keeps the last handled link in lastUrl so that an about:blank navigation can
 * replay it. The lifecycle callbacks pause, resume, save and destroy the WebView and cookie
 * syncing in step with the activity.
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

public class Website79602 extends MivorioActivity {

    /**
     * Both permissions are requested together under request code 1, and onRequestPermissionsResult
     * allows access only if every entry comes back granted.
     */
    private static String[] LOCATION_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Shared by all instances and consulted only by isParentReachable.
     */
    private static MivorioActivity.MaterialChecker materialChecker = new MivorioActivity.MaterialChecker();

    /**
     * -1 means unresolved, so onCreate asks ThemeHelper only when no theme id has been set yet.
     */
    int themeId = -1;
    WebView webView;
    private int unusedState = -1;
    MenuItem refreshItem;
    /**
     * While false, sms and smsto links go through startIntentForUri and the branch in handleUrl
     * that sends every remaining link to another app is skipped.
     */
    private boolean openExternally = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so that a
     * menu built mid-load still shows the expanded refresh item.
     */
    private boolean pageLoading = false;
    /**
     * The last non-blank URL that started loading; refresh and the retry button reload it, and
     * handleLoadError reacts only to errors for this URL.
     */
    private String pageUrl;
    /**
     * True only between onResume and onPause, which limits when the error dialog may be shown.
     */
    private boolean resumed;
    /**
     * Starts false, so onCreate leaves WebView geolocation off and ChromeClient denies every
     * prompt at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Feeds the zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds a geolocation prompt that must wait for the runtime permission dialog; pendingOrigin
     * is the origin that prompt is for.
     */
    private GeolocationPermissions.Callback pendingCallback = null;
    private String pendingOrigin = null;

    /**
     * Receives the WebView's browser-level callbacks for this activity: storage quota requests and
     * geolocation prompts.
     */
    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Allow twice the estimated database size
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Denies without asking; the last argument false means the choice is not remembered,
            // so the page may prompt again later.
            if (!Website79602.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            // Prompt for permissions before allowing Web page access
            if ((ContextCompat.checkSelfPermission(Website79602.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(Website79602.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                // Both permissions are already held, so access is allowed for this prompt only,
                // without retaining the decision.
                callback.invoke(origin, true, false);
            } else {
                // Parked before any dialog appears because the answer arrives later, in a dialog
                // listener or in onRequestPermissionsResult.
                Website79602.this.pendingCallback = callback;
                Website79602.this.pendingOrigin = origin;
                // If the system wants a rationale for either permission, explain first: OK starts
                // the permission request, while Cancel or dismissing the dialog denies the page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Website79602.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website79602.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = Website79602.this.getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website79602.this, LOCATION_PERMISSIONS, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // The page gets a denial for the stored origin.
                                    Website79602.this.pendingCallback.invoke(Website79602.this.pendingOrigin, false, false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    new AlertDialog.Builder(Website79602.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Pressing back or touching outside the dialog counts as a denial.
                            Website79602.this.pendingCallback.invoke(Website79602.this.pendingOrigin, false, false);
                        }
                    }).create().show();
                    // The OK button issues the permission request itself, so returning here avoids
                    // a second request.
                    return;
                }
                // No rationale is needed, so the request goes out directly and its answer arrives
                // in onRequestPermissionsResult with code 1.
                ActivityCompat.requestPermissions(Website79602.this, LOCATION_PERMISSIONS, 1);
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website79602_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    /**
     * Installs both clients and the WebView settings before choosing a start page, so the first
     * load already runs with JavaScript, storage and zoom configured.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.themeId == -1) {
            this.themeId = ThemeHelper.getThemeId(this);
        }
        setToolbarTitle(R.string.Website79602_activity_title);
        // The sync manager must exist before onResume, onPause and onPageFinished call getInstance
        // on it.
        CookieSyncManager.createInstance(this);
        this.webView = findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new ChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Web databases are kept under the app's own data directory, named by its package.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(2);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // All five zoom and viewport settings follow zoomEnabled, and the on-screen zoom buttons
        // stay hidden even when pinch zoom is on.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Each download is offered by URL and MIME type to any app that handles ACTION_VIEW; if
        // none exists, IntentHelper.openUrl gets the bare URL instead.
        this.webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Website79602.this.startActivity(i);
                } catch (final ActivityNotFoundException e) {
                    IntentHelper.openUrl(Website79602.this.webView.getContext(), url);
                }
            }
        });
        // Starts as an empty string so a missing intent counts as no start page, and
        // getStringExtra gives null when the extra is absent, hence the null check below.
        String startPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            startPage = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
        }
        if ((startPage == null) || startPage.equals("")) {
            // Restoring saved state takes the place of the default load, so back history survives
            // recreation of the activity.
            if (savedInstanceState != null) {
                this.webView.restoreState(savedInstanceState);
            } else {
                this.webView.loadUrl(getString(R.string.Website79602_webview_content));
            }
            return;
        }
        String test = "file:///android_asset/Website79602".concat(String.valueOf(startPage));
        // A path that climbs out with ".." gets the default resource page instead of the requested
        // asset.
        if (!isWithinAssetFolder(test)) {
            this.webView.loadUrl(getString(R.string.Website79602_webview_content));
            return;
        }
        this.webView.loadUrl(test);
    }

    /**
     * Rejects a URL when any decoded path segment, split again on forward and back slashes and
     * trimmed, equals "..". For example, "/a%2F..%2Fb" decodes to the single segment "a/../b", and
     * splitting it exposes "..", so the result is false.
     */
    private static boolean isWithinAssetFolder(String url) {
        for (String segment : Uri.parse(url).getPathSegments()) {
            for (String part : segment.split("[\\\\/]")) {
                if ("..".equals(part.trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * refreshItem is captured here; a page may have started loading before the menu existed, so
     * the item is expanded now if loading is still under way.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Refresh reloads pageUrl rather than calling reload(), because after an error the WebView
     * shows about:blank, which pageUrl never records.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (this.webView != null) {
                    if (this.pageUrl != null) {
                        this.webView.loadUrl(this.pageUrl);
                    } else {
                        this.webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates; the back key first walks WebView history in onKeyDown.
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a parked prompt is handled here; any other result goes to the
        // superclass.
        if ((requestCode == 1) && (this.pendingCallback != null) && (this.pendingOrigin != null)) {
            boolean allow = false;
            // An empty result array counts as a denial; otherwise every entry must be granted for
            // allow to stay true.
            if (grantResults.length > 0) {
                allow = true;
                for (int value : grantResults) {
                    if (value != PackageManager.PERMISSION_GRANTED) {
                        allow = false;
                        break;
                    }
                }
            }
            this.pendingCallback.invoke(this.pendingOrigin, allow, false);
            // Cleared so that a later result cannot answer the same callback again.
            this.pendingCallback = null;
            this.pendingOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Resumes the WebView by reflection, restarts cookie syncing and marks the activity as resumed
     * for handleLoadError.
     */
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    /**
     * Mirrors onResume: pauses the WebView, stops cookie syncing and blocks the error dialog.
     */
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    /**
     * Writes the WebView's back/forward list into the same bundle that onCreate restores from.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            this.webView.saveState(outState);
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * The null check covers a WebView already destroyed by onRenderProcessGone.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    /**
     * True when materialChecker reports "material" as available for this activity.
     */
    protected boolean isParentReachable() {
        return materialChecker.isAvailable(this, "material");
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The expanded action view serves as the loading indicator, and onPageFinished collapses it;
     * before the menu exists this does nothing.
     */
    protected final void updateRefreshItem() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    /**
     * Back steps through WebView history first, and the activity handles the key only when there
     * is nothing left to go back to.
     */
    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides how each navigation is handled and watches page start, finish and error events to
     * keep pageUrl, pageLoading and the refresh item current.
     */
    final class PageViewClient extends WebViewClient {
        /**
         * The last URL handled or dispatched, starting as ""; the about:blank branch of handleUrl
         * replays it.
         */
        String lastUrl;

        private PageViewClient() {
            this.lastUrl = "";
        }

        /**
         * Errors for any URL other than pageUrl, such as failed subresources, are ignored. A
         * main-page failure replaces the page with about:blank, and the dialog appears only while
         * the activity is resumed and not finishing.
         */
        private void handleLoadError(final WebView view, String url) {
            if (Website79602.this.pageUrl != null && Website79602.this.pageUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (Website79602.this.resumed && !Website79602.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website79602.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // about:blank never overwrites pageUrl, so Retry reloads the page that
                            // failed.
                            if (Website79602.this.pageUrl != null) {
                                view.loadUrl(Website79602.this.pageUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The blank page loaded after an error is skipped here, leaving pageUrl on the failed
            // URL.
            if (!url.equals("about:blank")) {
                Website79602.this.pageUrl = url;
            }
            Website79602.this.pageLoading = true;
            Website79602.this.updateRefreshItem();
        }

        public final void onPageFinished(WebView view, String url) {
            Website79602.this.pageLoading = false;
            if (Website79602.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Website79602.this.refreshItem);
            }
            // Pushes cookies gathered during the load to storage once the page is complete.
            CookieSyncManager.getInstance().sync();
            // Clearing history once the blank page has loaded means canGoBack in onKeyDown no
            // longer walks back through earlier pages.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Both error overloads pass the failing URL to handleLoadError.
            handleLoadError(view, request.getUrl().toString());
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded and swallowed, and nothing loads.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        /**
         * A return of true means the WebView does not load the URI and false lets it load. Checks
         * run in this order: app links, tel, sms/smsto (only when not opening externally), mailto,
         * geo, market, vnd.youtube, the external branch, the webkit asset page, about:blank
         * replay, and finally an ordinary load.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();
            // App links are always consumed; a short toast names the link if
            // IntentHelper.launchUri reports failure.
            if (UriChecks.isAppLink(uri)) {
                if (!IntentHelper.launchUri(Website79602.this, uri)) {
                    Toast.makeText(Website79602.this.getApplicationContext(), Website79602.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links open the dialer with the number rather than placing a call.
                launchIntent("android.intent.action.DIAL", UriConverter.convert(UriChecks.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else {
                if (!Website79602.this.openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                    startIntentForUri(UriConverter.convert(uri, 5432), scheme);
                    return true;
                } else if ("mailto".equals(scheme)) {
                    launchIntent("android.intent.action.VIEW", UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
                    return true;
                } else {
                    if ("geo".equals(scheme)) {
                        launchIntent("android.intent.action.VIEW", UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                        return true;
                    }
                    if ("market".equals(scheme)) {
                        launchIntent("android.intent.action.VIEW", UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                        return true;
                    }
                    if ("vnd.youtube".equals(scheme)) {
                        launchIntent("android.intent.action.VIEW", UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
                        return true;
                    }
                    // URLs that UriChecks says belong in the WebView load there, and any other URL
                    // is converted and handed to IntentHelper.openUrl. An exception while checking
                    // or converting leaves the labelled block early, possibly with intentUri still
                    // null. A missing app only shows a toast, while any other exception during
                    // opening falls through to the error toasts.
                    if (Website79602.this.openExternally) {
                        String url = null;
                        Uri intentUri = null;
                        openAttempt:
                        {
                            try {
                                if (UriChecks.shouldLoadInWebView(uri)) {
                                    this.lastUrl = urlString;
                                    return false;
                                }
                                intentUri = UriConverter.toExternalUri(uri);
                                url = intentUri.toString();
                            } catch (Exception e) {
                                break openAttempt;
                            }
                            try {
                                try {
                                    IntentHelper.openUrl(view.getContext(), url);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(Website79602.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                                }
                                this.lastUrl = url;
                                return true;
                            } catch (Exception e) {
                                // fall through to the error toast below
                            }
                        }
                        // The toast names the original URI, the converted one when conversion
                        // succeeded, or the original again, and lastUrl follows the same choice.
                        if (UriChecks.shouldLoadInWebView(uri)) {
                            Toast.makeText(Website79602.this.getApplicationContext(), Website79602.this.getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
                            this.lastUrl = urlString;
                        } else if (intentUri != null) {
                            Toast.makeText(Website79602.this.getApplicationContext(), Website79602.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(intentUri)), Toast.LENGTH_SHORT).show();
                            this.lastUrl = url;
                        } else {
                            Toast.makeText(Website79602.this.getApplicationContext(), Website79602.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                            this.lastUrl = urlString;
                        }
                        return true;
                    }
                    // This asset page loads in the WebView without touching lastUrl.
                    if ("file:///android_asset/webkit/".equals(urlString)) {
                        return false;
                    }
                    // An about:blank request replays the last link: a scheme from the list is
                    // dispatched again through handleUrl, and anything else is reloaded in the
                    // WebView. For example, after a mailto link, lastUrl holds that mailto URI, so
                    // the mail intent is launched again.
                    if ("about:blank".equalsIgnoreCase(urlString)) {
                        Uri lastUri = Uri.parse(this.lastUrl);
                        boolean localLinkDispatched = false;
                        if (lastUri != null) {
                            String lastScheme = lastUri.getScheme();
                            if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                                localLinkDispatched = true;
                            }
                        }
                        if (localLinkDispatched) {
                            handleUrl(view, lastUri);
                        } else {
                            view.loadUrl(this.lastUrl);
                        }
                        return true;
                    }
                    // Any remaining URL is recorded and left for the WebView to load.
                    this.lastUrl = urlString;
                    return false;
                }
            }
        }

        /**
         * lastUrl is set before the attempt, so a failed launch is still remembered. The boolean
         * result reports whether an activity started, and handleUrl ignores it.
         */
        private boolean startIntentForUri(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createIntent(uri, scheme);
                Website79602.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Website79602.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * An errorStringId of 0 suppresses the toast; lastUrl is recorded before the launch, as in
         * startIntentForUri.
         */
        private boolean launchIntent(String action, Uri uri, int errorStringId) {
            this.lastUrl = uri.toString();
            try {
                Website79602.this.startActivity(new Intent(action, uri));
                return true;
            } catch (Exception e) {
                if (errorStringId != 0) {
                    Toast.makeText(Website79602.this.getApplicationContext(), errorStringId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        public final void onLoadResource(WebView view, String url) {
        }

        /**
         * Returning true reports the crash as handled so the app keeps running; the dead WebView
         * is destroyed and nulled, and the null checks in the menu, back key, lifecycle and
         * reflection paths then skip it.
         */
        public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            if (Website79602.this.webView != null) {
                Website79602.this.webView.destroy();
                Website79602.this.webView = null;
            }
            return true;
        }

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        PageViewClient(byte b) {
            this();
        }
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it; a missing method or a
     * failed call is silently ignored, and a null webView makes this a no-op.
     */
    private void invokeWebViewMethod(String method) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(method).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }
}
