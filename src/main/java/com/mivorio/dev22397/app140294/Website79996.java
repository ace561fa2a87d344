/*
 * Runs a screen built around one WebView that loads a page named in the launching intent from the
 * app's assets, restores saved WebView state, or loads a configured start URL. onCreate sets up
 * the WebView and attaches ChromeClient, which answers geolocation prompts and database quota
 * requests, and PageClient, which tracks page loads, reacts to load errors and sends links to
 * other apps by scheme. PageClient keeps currentUrl, the loading flag and its own lastUrl up to
 * date, and refresh, retry and the refresh menu item read them. geoCallback and geoOrigin hold a
 * geolocation prompt until onRequestPermissionsResult answers it. onResume and onPause pass the
 * lifecycle on to the WebView and start or stop cookie syncing.
 */
package com.mivorio.dev22397.app140294;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

public class Website79996 extends MivorioActivity {
    /**
     * Both permissions are asked for together under request code 1, and onRequestPermissionsResult
     * counts the request as granted only if every returned result is granted.
     */
    private static String[] locationPermissions =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Shared by all instances; isParentReachable asks it with the key "material".
     */
    private static MaterialChecker parentChecker = new MaterialChecker();
    WebView webView;
    MenuItem refreshItem;
    /**
     * Last page URL whose load started, with about:blank never stored here; refresh reloads it,
     * and showLoadError reacts only to failures of this URL.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; showLoadError builds its dialog only while this is true.
     */
    private boolean resumed;
    int themeStyle = -1;
    private int initialState = -1;
    private boolean useCustomSchemeHandling = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it because the
     * menu can be created after a load has already begun.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * A geolocation prompt waiting on the runtime permission request, kept with geoOrigin until
     * onRequestPermissionsResult answers and clears both.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Expanding the refresh item's action view marks a load in progress, and onPageFinished
     * collapses it again; refreshItem stays null until the options menu exists.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        String result;
        result = getString(R.string.Website79996_activity_title);
        return result;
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
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int toolbarTitle;
        // -1 means the theme is not yet resolved, so ThemeResolver runs at most once per instance.
        if (themeStyle == -1) {
            themeStyle = ThemeResolver.resolveStyle(this);
        }
        toolbarTitle = R.string.Website79996_activity_title;
        setToolbarTitle(toolbarTitle);
        // The CookieSyncManager instance has to exist before onResume, onPause and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        // Both clients are attached before any load starts, so the first page already reports its
        // prompts, errors and navigations to them.
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookies are set only from API 21 onward, where these
        // methods exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // One zoomEnabled flag switches pinch zoom, overview fit and wide viewport together, while
        // the on-screen zoom buttons stay hidden in every case.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // A download is handed to another app as a view of the URL with its reported MIME
                // type; if no app takes it, the URL is opened in a browser instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openInBrowser(webView.getContext(), url);
                }
            }
        });
        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
        }
        if (page != null && !page.equals("")) {
            String local = "file:///android_asset/Website79996" + page;

            webView.loadUrl(local);
        } else {
            // With no page extra, state written by onSaveInstanceState brings back the WebView's
            // history; on a fresh start the start URL from resources loads.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Website79996_webview_content));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so the load callbacks can expand and collapse it, and expanded at once if a load
        // began before the menu was built.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            updateRefreshItem();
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
        // The null check is needed because onRenderProcessGone may already have destroyed the
        // WebView and cleared the field.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through the WebView's history first and reaches the activity only
        // when there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
            if (webView != null) {
                // loadUrl on currentUrl is used instead of reload, so after showLoadError has
                // swapped in about:blank, refresh fetches the failed address again rather than the
                // blank page.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending prompt is handled here; an empty result array, as
        // from an interrupted request, counts as denied, and false for retain means the WebView
        // does not remember the answer.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean granted = false;
            if (grantResults.length > 0) {
                granted = true;
                for (int permission : grantResults) {
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            geoCallback.invoke(geoOrigin, granted, false);
            // Cleared so that a later result cannot answer a prompt that has already been
            // answered.
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView's onResume and onPause are called by name through reflection.
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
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
        setContentView(R.layout.webview_main);
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it, ignoring lookup, access
     * and invocation failures so the lifecycle call carries on.
     */
    private void callWebViewMethod(String name) {
        if (webView != null) {
            try {
                //noinspection JavaReflectionMemberAccess
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException e) {
                // No such method.
            } catch (IllegalAccessException e) {
                // Method not accessible.
            } catch (InvocationTargetException e) {
                // Method threw an exception.
            }
        }
    }

    final class ChromeClient extends WebChromeClient {

        private ChromeClient() {
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each time a database runs over its quota, the new quota is twice the estimated size,
            // so an estimate of 5 MB gives 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Location disabled means deny; both permissions already held means allow; otherwise
            // the prompt is stored and either a rationale dialog is shown or the system request
            // starts directly, and the answer comes back through onRequestPermissionsResult.
            if (geolocationEnabled) {
                if ((ContextCompat.checkSelfPermission(Website79996.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(Website79996.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    callback.invoke(origin, true, false);

                } else {
                    // Stored before asking, because the dialog listeners and
                    // onRequestPermissionsResult answer the page later through these fields.
                    Website79996.this.geoCallback = callback;
                    Website79996.this.geoOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website79996.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Website79996.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        // Cancel denies the prompt at once, while OK starts the system request
                        // with code 1 and leaves the prompt pending until the result arrives.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website79996.this,
                                                locationPermissions, 1);
                                        break;
                                }

                            }
                        };
                        // Closing the dialog without a button, such as with the back key, counts
                        // as a denial.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        new AlertDialog.Builder(Website79996.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(cancelListener)
                                .create().show();
                    } else {
                        ActivityCompat.requestPermissions(Website79996.this, locationPermissions, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    final class PageClient extends WebViewClient {
        /**
         * Last URL this client handled or sent elsewhere; a later navigation to about:blank
         * replays it through handleUrl.
         */
        String lastUrl = "";

        private PageClient() {
        }

        /**
         * Reacts only to failures of the current page URL, so errors for other resources are
         * ignored, and replaces the page with about:blank; a Retry dialog appears only while the
         * activity is resumed and not finishing, and it reloads currentUrl.
         */
        private void showLoadError(final WebView view, String url) {
            if (Website79996.this.currentUrl != null && Website79996.this.currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website79996.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Website79996.this.currentUrl != null) {
                                view.loadUrl(Website79996.this.currentUrl);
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

        /**
         * Records lastUrl before launching, so a later about:blank navigation can repeat the same
         * SMS link; if the launch fails, a toast is shown and false is returned.
         */
        private boolean launchExternalIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Starts an intent with the given action and URI; on failure it shows fallbackMessage
         * unless that is 0, and returns false.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int fallbackMessage) {
            lastUrl = uri.toString();
            try {
                Intent mIntent = new Intent(action, uri);
                startActivity(mIntent);
                return true;
            } catch (Exception ex) {
                if (fallbackMessage != 0) {
                    Toast.makeText(getApplicationContext(), fallbackMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null) MenuItemCompat.collapseActionView(refreshItem);
            CookieSyncManager.getInstance().sync();
            // Clearing history once the blank error page has loaded leaves onKeyDown with nothing
            // to go back to, so the back key goes to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not stored, so currentUrl keeps the failed address for Retry and
            // refresh.
            if (!url.equals("about:blank")) {
                Website79996.this.currentUrl = url;
            }
            loading = true;
            updateRefreshItem();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showLoadError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The newer error callback uses the same check as the older one, passing the request
            // URL as a string.
            showLoadError(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // After the renderer process is gone, the WebView is destroyed and the field set to
            // null, and the null checks elsewhere skip it; returning true reports the crash as
            // handled to the system.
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

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overrides go through handleUrl; true means this code took the link and the
            // WebView does not load it.
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // A null or empty URL is swallowed and stored as lastUrl as it stands.
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                result = handleUrl(view, uri);
            } else {
                this.lastUrl = url;
                result = true;
            }
            return result;
        }

        /**
         * Checks schemes in a fixed order: external schemes first, then tel, sms or smsto, mailto,
         * geo, market and vnd.youtube, each sent to another app and returning true even if the
         * launch fails, then custom handling, and last the cases the WebView loads itself.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            boolean result = false;
            String scheme = uri.getScheme();
            String url = uri.toString();
            if (UriChecks.isExternalScheme(uri)) {
                if (!IntentHelper.openUri(Website79996.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.describe(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                result = true;
            } else if ("tel".equals(scheme)) {
                // The phone number is taken from the URI first, and the result is what
                // UriConverter.prepare receives.
                uri = UriChecks.telephoneNumber(uri);
                Uri target = UriConverter.prepare(uri, 5432);
                launchIntentWithFallback(Intent.ACTION_DIAL, target, R.string.dialer_not_available);
                result = true;
            } else if (!useCustomSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri target = UriConverter.prepare(uri, 5432);
                launchExternalIntent(target, scheme);
                result = true;
            } else if ("mailto".equals(scheme)) {
                Uri target = UriConverter.prepare(uri, 5418);
                launchIntentWithFallback(Intent.ACTION_VIEW, target, R.string.no_email_clients_configured);
                result = true;
            } else if ("geo".equals(scheme)) {
                Uri target = UriConverter.prepare(uri, 5418);
                launchIntentWithFallback(Intent.ACTION_VIEW, target, R.string.no_app_found_to_open_map_location);
                result = true;
            } else if ("market".equals(scheme)) {
                Uri target = UriConverter.prepare(uri, 5432);
                launchIntentWithFallback(Intent.ACTION_VIEW, target, R.string.no_app_found_to_open_market_link);
                result = true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri target = UriConverter.prepare(uri, 5383);
                launchIntentWithFallback(Intent.ACTION_VIEW, target, R.string.no_app_found_to_open_url);
                result = true;
            } else if (useCustomSchemeHandling) {
                String convertedUrl = null;
                Uri convertedUri = null;
                try {
                    if (UriChecks.isWebScheme(uri)) {
                        this.lastUrl = url;
                        result = false;
                    } else {
                        convertedUri = UriConverter.convert(uri);
                        convertedUrl = convertedUri.toString();
                        try {
                            IntentHelper.openInBrowser(view.getContext(), convertedUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        this.lastUrl = convertedUrl;
                        result = true;
                    }
                } catch (Exception ex) {
                    if (UriChecks.isWebScheme(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(UriChecks.describe(uri))), Toast.LENGTH_SHORT).show();
                        this.lastUrl = url;
                        result = true;
                    } else {
                        if (convertedUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.describe(convertedUri)), Toast.LENGTH_SHORT).show();
                            this.lastUrl = convertedUrl;
                            result = true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.describe(uri)), Toast.LENGTH_SHORT).show();
                            this.lastUrl = url;
                            result = true;
                        }
                    }
                }
            } else {
                // This asset URL loads in the WebView without being recorded in lastUrl.
                if ("file:///android_asset/webkit/".equals(url)) {
                    result = false;
                } else if ("about:blank".equalsIgnoreCase(url)) {
                    uri = Uri.parse(this.lastUrl);
                    boolean handleUri = false;
                    if (uri != null) {
                        scheme = uri.getScheme();
                        handleUri = "mivorio".equals(scheme) ||
                                "tel".equals(scheme) ||
                                "mailto".equals(scheme) ||
                                "geo".equals(scheme) ||
                                "market".equals(scheme) ||
                                "vnd.youtube".equals(scheme) || "sms".equals(scheme) ||
                                "smsto".equals(scheme);
                    }
                    if (handleUri) {
                        handleUrl(view, uri);
                    } else {
                        view.loadUrl(this.lastUrl);
                    }
                    result = true;
                } else {
                    // Any other URL is recorded and left for the WebView to load.
                    this.lastUrl = url;
                    result = false;
                }
            }
            return result;
        }
    }
}
