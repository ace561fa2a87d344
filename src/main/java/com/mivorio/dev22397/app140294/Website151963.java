/*
 * Hosts one WebView screen that loads a bundled asset page, a saved state or a configured start
 * URL, and sends links with non-web schemes to other apps through intents. The inner WebClient
 * decides for each navigation whether the WebView loads the URL or an intent is started. It
 * remembers the last handled URL so that an about:blank navigation can replay it, and it tracks
 * the main page URL, which the error dialog's Retry and the refresh item reload. The inner
 * ChromeClient answers geolocation prompts by storing a callback that onRequestPermissionsResult
 * completes for request code 1. Lifecycle callbacks pause and resume the WebView and cookie
 * syncing, and the resumed flag decides whether the error dialog may appear.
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

public class Website151963 extends MivorioActivity {
    /**
     * Set in onCreate and set back to null by onRenderProcessGone, so every later use checks it
     * for null first.
     */
    WebView webView;
    /**
     * Menu item whose expanded action view works as the loading indicator; it stays null until
     * onCreateOptionsMenu runs.
     */
    MenuItem refreshItem;
    /**
     * -1 means the theme has not been resolved yet, so onCreate resolves it only once per
     * instance.
     */
    int themeResId = -1;
    /**
     * Both permissions are requested together with request code 1, and a geolocation prompt is
     * granted only when both are held.
     */
    private static String[] LOCATION_PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private int unusedIndex = -1;
    /**
     * When true, sms and smsto links skip their own branch in handleUrl and reach the generic
     * app-URI fallback instead.
     */
    private boolean intentFallbackEnabled = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it to show
     * progress for a load that began before the menu existed.
     */
    private boolean pageLoading = false;
    /**
     * Controls both the WebView geolocation setting and whether ChromeClient can grant a prompt at
     * all.
     */
    private boolean locationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * URL of the last main page that started loading, never about:blank, so Retry and refresh
     * reload the real page instead of the blank one shown after an error.
     */
    private String pageUrl;
    /**
     * True between onResume and onPause; the error dialog is shown only while it holds.
     */
    private boolean resumed;
    /**
     * Held together with pendingOrigin while a permission request or rationale dialog is open, and
     * cleared once onRequestPermissionsResult reports the outcome.
     */
    private GeolocationPermissions.Callback pendingCallback = null;
    private String pendingOrigin = null;

    private static ActivityHelper activityHelper = new ActivityHelper();

    /**
     * Looks up a public no-argument WebView method by name and calls it. A missing method or a
     * failed call is ignored without notice, and nothing happens when webView is null.
     */
    private void invokeWebViewMethod(final String name) {
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (final NoSuchMethodException e) {
            } catch (final IllegalAccessException e) {
            } catch (final InvocationTargetException e) {
            }
        }
    }

    /**
     * Chrome client that grows storage quotas and answers geolocation prompts against the runtime
     * location permissions.
     */
    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so a database estimated at 5 MB gets a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With location off the prompt is refused at once in the else branch, and no
            // permission dialog is shown.
            if (locationEnabled) {
                if (ContextCompat.checkSelfPermission(Website151963.this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(Website151963.this,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // All permissions are granted
                    callback.invoke(origin, true, false);
                } else {
                    // Stored before either dialog path so that the rationale buttons and
                    // onRequestPermissionsResult can complete the same prompt later.
                    pendingCallback = callback;
                    pendingOrigin = origin;

                    // The rationale dialog is used when the system says to explain at least one of
                    // the two permissions; otherwise the request goes out directly.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Website151963.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(Website151963.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // No need to show an explanation
                        ActivityCompat.requestPermissions(Website151963.this, LOCATION_PERMISSIONS, 1);
                    } else {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Website151963.this, LOCATION_PERMISSIONS, 1);
                                        break;
                                    }

                                    // Declining the rationale denies the prompt without asking the
                                    // system, and the pending fields are left set.
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        pendingCallback.invoke(pendingOrigin, false, false);
                                        break;
                                    }
                                }
                            }
                        };

                        // Dismissing the dialog by back or by an outside touch counts as a denial,
                        // so the WebView callback is always answered.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingCallback.invoke(pendingOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Website151963.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, clickListener)
                                .setNegativeButton(android.R.string.cancel, clickListener)
                                .setOnCancelListener(cancelListener)
                                .create().show();
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Client that routes each navigation either to the WebView or to an external app, and drives
     * the loading indicator and the error dialog.
     */
    final class WebClient extends WebViewClient {
        /**
         * Last URL this client handled or opened; it starts empty and is replayed when about:blank
         * is navigated to.
         */
        String lastUrl = "";

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Request-based variant; it sends the request URI through the same routing as the
            // string variant.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading, and it is also recorded as the last
            // URL.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        /**
         * Returns true when the navigation has been handled here (intent started or toast shown)
         * and false when the WebView should load it itself. Checks run in a fixed order: app links
         * first, then known schemes, then the fallback, then plain loading.
         */
        private boolean handleUrl(WebView view, Uri currentUri) {
            final String scheme = currentUri.getScheme();
            final String urlString = currentUri.toString();

            final boolean urlIsTarget = WebUtils.isAppLink(currentUri);

            // App links always stay out of the WebView, even when no app could open them; a toast
            // reports that failure.
            if (urlIsTarget) {
                boolean appOpened = IntentHelper.openAppLink(Website151963.this, currentUri);
                if (!appOpened) {
                    Toast.makeText(getApplicationContext(),
                            getString(
                                    R.string.failed_to_open_url,
                                    WebUtils.getDisplayUrl(currentUri)
                            ),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                lastUrl = currentUri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // The tel URI is normalised and converted before being given to the dialer; each
                // scheme branch passes its own numeric code to UriConverter.convert.
                Uri phoneNoUri = UriConverter.convert(WebUtils.normalizeTelUri(currentUri), 5432);
                openUriWithIntentAction("android.intent.action.DIAL", phoneNoUri, R.string.dialer_not_available);
                return true;
            } else if (!intentFallbackEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri newUri = UriConverter.convert(currentUri, 5432);
                openUriWithIntent(newUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri newUri = UriConverter.convert(currentUri, 5418);
                openUriWithIntentAction("android.intent.action.VIEW", newUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri newUri = UriConverter.convert(currentUri, 5418);
                openUriWithIntentAction("android.intent.action.VIEW", newUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri newUri = UriConverter.convert(currentUri, 5432);
                openUriWithIntentAction("android.intent.action.VIEW", newUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri newUri = UriConverter.convert(currentUri, 5383);
                openUriWithIntentAction("android.intent.action.VIEW", newUri, R.string.no_app_found_to_open_url);
                return true;
            } else if (intentFallbackEnabled) {
                Uri appUri = null;
                try {
                    if (WebUtils.isWebUrl(currentUri)) {
                        lastUrl = urlString;
                        return false;
                    } else {
                        appUri = UriConverter.toAppUri(currentUri);
                        String uri = appUri.toString();

                        try {
                            IntentHelper.openUrl(view.getContext(), uri);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = uri;
                        return true;
                    }
                } catch (final Exception e) {
                    // Ignored
                }
                if (WebUtils.isWebUrl(currentUri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(
                                    R.string.failed_to_open_url,
                                    WebUtils.formatDisplayUrl(WebUtils.getDisplayUrl(currentUri))
                            ),
                            Toast.LENGTH_SHORT
                    ).show();
                    lastUrl = urlString;
                    return true;
                } else if (appUri != null) {
                    Toast.makeText(getApplicationContext(),
                            getString(
                                    R.string.failed_to_open_url,
                                    WebUtils.getDisplayUrl(appUri)
                            ),
                            Toast.LENGTH_SHORT
                    ).show();
                    lastUrl = appUri.toString();
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(
                                    R.string.failed_to_open_url,
                                    WebUtils.getDisplayUrl(currentUri)
                            ),
                            Toast.LENGTH_SHORT
                    ).show();

                    lastUrl = urlString;
                    return true;
                }
            } else {
                // This asset URL always loads in the WebView, so it never updates lastUrl.
                if ("file:///android_asset/webkit/".equals(urlString)) {
                    return false;
                } else if ("about:blank".equalsIgnoreCase(urlString)) {
                    // Replays the remembered URL. A scheme that handleUrl sends to an app is
                    // routed again, and anything else is loaded, so the blank page is replaced.
                    Uri lastUri = Uri.parse(lastUrl);
                    boolean startViaIntent = false;
                    if (lastUri != null) {
                        final String lastScheme = lastUri.getScheme();
                        startViaIntent = (
                                "mivorio".equals(lastScheme)
                                        || "tel".equals(lastScheme)
                                        || "mailto".equals(lastScheme)
                                        || "geo".equals(lastScheme)
                                        || "market".equals(lastScheme)
                                        || "vnd.youtube".equals(lastScheme)
                                        || "sms".equals(lastScheme)
                                        || "smsto".equals(lastScheme)
                        );
                    }
                    if (startViaIntent) {
                        handleUrl(view, lastUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                    return true;
                }
                // Ordinary navigation: it is remembered and then loaded by the WebView.
                lastUrl = urlString;
                return false;
            }
        }

        /**
         * Builds the intent through IntentHelper, using the original scheme as the action. Any
         * failure shows a generic toast and returns false.
         */
        private boolean openUriWithIntent(Uri uri, String action) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createIntent(uri, action);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Records the URI first so that a later about:blank can replay it. A zero errorMsgResId
         * suppresses the failure toast.
         */
        private boolean openUriWithIntentAction(String action, Uri uri, int errorMsgResId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMsgResId != 0) {
                    Toast.makeText(getApplicationContext(), errorMsgResId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            // Cookies are flushed after every finished load; this needs the CookieSyncManager
            // instance created in onCreate.
            CookieSyncManager.getInstance().sync();

            // After the blank page that replaces a failed load has finished, the history is
            // cleared, so back cannot return to the failed entry.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that pageUrl keeps the page that failed, which Retry and
            // refresh reload.
            if (!url.equals("about:blank")) {
                pageUrl = url;
            }
            pageLoading = true;
            showRefreshProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Legacy error callback; it reports only the failing URL.
            showErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            final int errorCode = error.getErrorCode();
            // For API 24 and later only the request URL is used, and the error code is read but
            // not passed on.
            showErrorDialog(view, request.getUrl().toString());
        }

        /**
         * Reacts only when the failing URL is the current main page, so failed subresources are
         * ignored. The WebView is blanked, and the dialog appears only while the activity is
         * resumed and not finishing.
         */
        private void showErrorDialog(final WebView view, final String failingUrl) {
            if ((pageUrl != null) && (pageUrl.equals(failingUrl))) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website151963.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (pageUrl != null) {
                                view.loadUrl(pageUrl);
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

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Passes through to the default, so no request is intercepted.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }
    }

    /**
     * Expanding the refresh item's action view shows the progress; onPageFinished collapses it
     * again.
     */
    protected final void showRefreshProgress() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website151963_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Parent activity class names come from an array resource rather than from code.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first, and it must have set the layout holding webView1 before
        // findViewById runs below.
        super.onCreate(savedInstanceState);
        if (themeResId == -1) {
            themeResId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Website151963_activity_title);
        // Creates the cookie sync singleton that onPageFinished, onPause and onResume fetch with
        // getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        // Geolocation is enabled in the WebView only when location is enabled, matching the check
        // in ChromeClient.
        if (locationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database storage is pointed at the app's databases directory, which is built from the
        // package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // All zoom-related settings follow zoomEnabled, but the on-screen zoom buttons stay hidden
        // even when pinch zoom is allowed.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are not saved by the WebView. The URL and MIME type are handed to a viewer
        // app, and IntentHelper.openUrl is the fallback when no app matches the type.
        webView.setDownloadListener(new DownloadListener() {

            @Override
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

        // An extra chosen for navigation wins over saved state, and the string resource URL is
        // used only on a fresh start without the extra.
        String startPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            startPage = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
        }

        if (startPage != null && !startPage.equals("")) {
            String url = "file:///android_asset/Website151963" + startPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website151963_webview_content));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The reference is kept for later progress updates, and a load already running shows
        // progress at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            showRefreshProgress();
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
        if (webView != null) {
            // Skipped when the render process handler has already destroyed and dropped the
            // WebView.
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and reaches the default back handling only when
        // there is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean superResult;
        switch (item.getItemId()) {

            case R.id.refresh:
                // pageUrl is reloaded instead of calling reload, because after an error the
                // WebView shows about:blank and reload would only reload the blank page.
                if (webView != null) {
                    if (pageUrl != null) {
                        webView.loadUrl(pageUrl);
                    } else {
                        webView.reload();
                    }
                }

                return true;

            default:
                superResult = super.onOptionsItemSelected(item);
        }

        return superResult;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused through reflection, and cookie syncing stops until onResume starts
        // it again.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause; resumed becomes true last, so error dialogs are allowed only once the
        // resume work has finished.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves the WebView back/forward state, which onCreate restores only when no
            // navigation extra is given.
            webView.saveState(outState);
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
        // The layout must contain R.id.webView1, which onCreate looks up and uses right away.
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one ChromeClient uses for location; other codes go to the base
        // class.
        if (requestCode == 1) {
            // Without a pending geolocation prompt there is nothing to answer, so the result is
            // passed on.
            if (pendingCallback == null || pendingOrigin == null) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }

            boolean granted = false;
            // An empty results array, as for an interrupted request, leaves granted false. Every
            // entry must be granted, so {GRANTED, DENIED} gives false.
            if (grantResults.length > 0) {
                granted = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }

            // Report the result, then clear pending state
            pendingCallback.invoke(pendingOrigin, granted, false);
            // Clearing the fields means a repeated result for code 1 falls through to the base
            // class instead of invoking a callback twice.
            pendingCallback = null;
            pendingOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
