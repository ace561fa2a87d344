/*
 * Shows web content in a WebView, starting from a bundled asset page named by an intent extra, a
 * restored session, or a default URL from resources. WebClient routes every navigation: links with
 * non-web schemes are handed to other apps through intents, and ordinary pages load in place. Its
 * pendingUrl remembers the last target so that a later about:blank navigation can replay it. Page
 * start and finish drive the loading flag and the refresh item's action view, and a load error on
 * the current page swaps in a blank page and offers Retry. ChromeClient enlarges storage quotas
 * and turns geolocation prompts into runtime permission requests with code 1, which
 * onRequestPermissionsResult answers.
 */
package com.mivorio.dev22397.app140294;

import android.annotation.SuppressLint;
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

public class Website80000 extends MivorioActivity {
  /**
   * Set to -1 until onCreate resolves it once through ThemeResolver.
   */
  int themeId = -1;
  private int savedIndex = -1;
  /**
   * When true, sms links skip the SMS branch and fall through to the external branch, where any
   * non-web URI is converted and opened outside the WebView. Web URIs still load in place.
   */
  private boolean externalHandling = false;
  /**
   * Set in onPageStarted and cleared in onPageFinished. onCreateOptionsMenu reads it so that a
   * menu built during a load still starts the refresh animation.
   */
  private boolean loading = false;
  /**
   * Gates both the WebView geolocation setting and the prompt handler; while false, every page
   * request for location is denied.
   */
  private boolean geoEnabled = false;
  private boolean zoomEnabled = true;
  /**
   * Both permissions are requested together under request code 1, the code that
   * onRequestPermissionsResult matches.
   */
  private static String locationPermissions[] = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
  /**
   * Together with geoOrigin, this holds the pending page prompt while the system permission dialog
   * is open. Both are cleared after the answer is delivered.
   */
  private GeolocationPermissions.Callback geoCallback = null;
  private String geoOrigin = null; 

  WebView webView;
  MenuItem refreshItem;
  
  /**
   * The last URL from onPageStarted other than about:blank. Refresh and Retry reload it, and
   * showOfflineError compares failing URLs against it.
   */
  private String currentUrl;
  /**
   * True between onResume and onPause. The offline dialog is shown only while this is true.
   */
  private boolean resumed;
  
  /**
   * Looks up a public no-argument WebView method by name through reflection and calls it. A
   * missing method, an access failure or an exception thrown inside the call are all swallowed, so
   * the call becomes a no-op. It is skipped when webView was nulled after a renderer loss.
   */
  private void callWebViewMethod(String name) {
    if (webView != null) {
      try {
        WebView.class.getMethod(name).invoke(webView);
      }
      catch (NoSuchMethodException e) {
      }
      catch (IllegalAccessException e) {
      }
      catch (InvocationTargetException e) {
      }
    }
  }
  
  /**
   * A static instance, so every activity of this type shares one checker.
   */
  private static MivorioActivity.MaterialChecker parentChecker = new MivorioActivity.MaterialChecker();
  
  @Override
  protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }

  @Override  
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }
  
  @Override
  protected String getActivityTypeForAnalytics() {
    return "Website";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Website80000_activity_title);
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    if (themeId == -1) {
      themeId = ThemeResolver.resolve(this);
    }
    setToolbarTitle(R.string.Website80000_activity_title);

    // The CookieSyncManager singleton must exist before onResume, onPause and onPageFinished call
    // getInstance, so it is created before any page loads.
    CookieSyncManager.createInstance(this);
    
    webView = findViewById(R.id.webView1);
    webView.setWebChromeClient(new ChromeClient());
     
    // Geolocation is enabled in the settings only when geoEnabled allows it. ChromeClient repeats
    // the same check when a page asks.
    if (this.geoEnabled) {
      webView.getSettings().setGeolocationEnabled(true);
    }
    webView.setWebViewClient(new WebClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);
    // From Lollipop on, mixed content runs in compatibility mode and this WebView accepts
    // third-party cookies.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
    // One flag, zoomEnabled, drives the five zoom and viewport settings. The on-screen zoom
    // buttons stay hidden, so zooming is by pinch only.
    webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(this.zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
    webView.getSettings().setUseWideViewPort(this.zoomEnabled);
    // Downloads are offered to any app that views the URL with its MIME type. If none exists,
    // IntentHelper.openUrl is the fallback.
    webView.setDownloadListener(new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
          Intent openIntent = new Intent(Intent.ACTION_VIEW);
          openIntent.setDataAndType(Uri.parse(url), mimetype);
          try {
            startActivity(openIntent);
          } catch(ActivityNotFoundException e) {
            IntentHelper.openUrl(webView.getContext(), url);
          }
        }
    });
    
    // The empty default sends a launch without an intent down the restore-or-default path.
    String page = "";
    Intent intent = getIntent();
    if (intent != null) {
      page = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
    }
    
    if ((page != null) && (!page.equals(""))) {
      page = "file:///android_asset/Website80000" + page;
      webView.loadUrl(page);
    }
    else {
    
      // Without an extra, a recreated activity restores the WebView history saved in
      // onSaveInstanceState. A fresh start loads the default URL from resources.
      if (savedInstanceState != null) {
        webView.restoreState(savedInstanceState);
      }
      else {  
        webView.loadUrl(getString(R.string.Website80000_webview_content));
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    // Kept for animateRefresh and for onPageFinished, which collapses it. It stays null until the
    // menu exists.
    refreshItem = menu.findItem(R.id.refresh);
    
    // animate the menu icon if we're already loading
    if (loading) {
      animateRefresh();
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
      // The WebView is destroyed after the superclass teardown. The null check covers a view
      // already destroyed in onRenderProcessGone.
      webView.destroy();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)  {
      // Back walks the WebView history first. The activity handles it only when there is no
      // history or the WebView is gone.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
        webView.goBack();
          return true;
      }
      return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    // Loading currentUrl rather than calling reload matters after an error. The WebView then shows
    // about:blank, but currentUrl still names the failed page, so refresh retries that page.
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
    }
    
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    
    // Pauses the WebView through reflection and stops cookie syncing, and onResume reverses both.
    callWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    resumed = false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    
    switch (requestCode) {
    // Allowed only when grantResults is non-empty and every entry is granted, so an interrupted
    // request with an empty array counts as a denial. The final false means the WebView does not
    // remember the decision.
    case 1: {
      if ((geoCallback != null) && (geoOrigin != null)) {
        boolean allowed = false;
        if (grantResults.length > 0) {
          allowed = true;
          for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
              allowed = false;
              break;
            }
          }
        }
        
        geoCallback.invoke(geoOrigin, allowed, false);
        geoCallback = null;
        geoOrigin = null;
      }
      else {
        // A code-1 result with no pending prompt is left to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
      }
      
      break;
    default: 
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    
    callWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    // Reset to false in onPause; this bounds when showOfflineError may open its dialog.
    resumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    if (webView != null) {
      // Stores the back/forward list that onCreate later passes to restoreState.
      webView.saveState(state);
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
   * Expands the refresh item's action view while a page loads. Before the menu exists it does
   * nothing, which is why onCreateOptionsMenu calls it again.
   */
  protected final void animateRefresh() {
    if (refreshItem != null) {
      MenuItemCompat.expandActionView(refreshItem);
    }
  }
  
  final class WebClient extends WebViewClient {
    /**
     * Last URL that handleUrl loaded in place or handed to another app. An about:blank navigation
     * replays it.
     */
    String pendingUrl = "";

    @Override
    public boolean onRenderProcessGone (WebView webView, RenderProcessGoneDetail detail) {
      // Destroys and nulls the WebView, and returning true keeps the app process alive. For that
      // reason callWebViewMethod, onKeyDown, refresh, onSaveInstanceState and onDestroy all check
      // webView for null.
      if (Website80000.this.webView != null) {
        Website80000.this.webView.destroy();
        Website80000.this.webView = null;
      }
      return true;
    }
    
    /**
     * Records the URI in pendingUrl before trying, then starts an activity with the given action.
     * Any exception shows the fallback toast unless its resource id is 0. The returned success
     * flag is not read by handleUrl.
     */
    private boolean launchIntentWithFallback(String action, Uri uri, int fallback) {
      boolean success = false;
      pendingUrl = uri.toString();
      try {
        Intent nativeOpen = new Intent(action, uri);
        startActivity(nativeOpen);
        success = true;
      }
      catch (Exception e) {
        if (fallback != 0) {
          Toast.makeText(getApplicationContext(), fallback, Toast.LENGTH_SHORT).show();
        }
      }
      
      return success;
    }
    
    /**
     * Builds the intent through IntentHelper.buildIntent, passing the URI scheme as the type. Any
     * failure shows the generic no-app toast.
     */
    private boolean launchUriIntent(Uri uri, String type) {
      boolean success = false;
      pendingUrl = uri.toString();
      try {
        Intent nativeOpen = IntentHelper.buildIntent(uri, type);
        startActivity(nativeOpen);
        success = true;
      }
      catch (Exception e) {
        
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      
      return success;
    }
    
    /**
     * Use this method to handle the redirect of the URL.
     */
    private boolean handleUrl(WebView view, Uri uri) {
      // Returns true when the WebView must not load the URI itself and false to let it load.
      // Branch order matters: app URIs and the tel, mailto, geo, market and vnd.youtube schemes
      // are tested before externalHandling, so they go to intents in either mode. The sms and
      // smsto schemes are intercepted only when externalHandling is false.
      boolean handled = false;
      String scheme = uri.getScheme();
      String httpUrl = uri.toString();

      // native URL handling
      if (UriChecks.isAppUri(uri)) {
        // The link counts as handled even when opening it fails, so the WebView never tries to
        // load it.
        if (!IntentHelper.openAppUri(Website80000.this, uri)) {
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
        }
        
        pendingUrl = uri.toString();
        handled = true;
      }
      // convert to a dial intent to open phone dialer
      else if ("tel".equals(scheme)) {
        // The tel URI is turned into a dial URI, passed through UriConverter.convert with its
        // numeric argument, and sent with ACTION_DIAL. That action opens the dialer without
        // placing a call.
        Uri httpUri = UriConverter.convert(UriChecks.toDialUri(uri), 5432);           
        launchIntentWithFallback(Intent.ACTION_DIAL, httpUri, R.string.dialer_not_available);
        handled = true;
      }
      // open SMS app
      else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        Uri httpUri = UriConverter.convert(uri, 5432);           
        launchUriIntent(httpUri, scheme);
        handled = true;
      }
      // convert to a view intent to open email app
      else if ("mailto".equals(scheme)) {
        Uri httpUri = UriConverter.convert(uri, 5418);           
        launchIntentWithFallback(Intent.ACTION_VIEW, httpUri, R.string.no_email_clients_configured);
        handled = true;
      }
      // convert to a GEO view intent to open maps app
      else if ("geo".equals(scheme)) {       
        Uri httpUri = UriConverter.convert(uri, 5418);           
        launchIntentWithFallback(Intent.ACTION_VIEW, httpUri, R.string.no_app_found_to_open_map_location);
        handled = true;
      }
      // convert to a market view intent to open google play store
      else if ("market".equals(scheme)) {
        Uri httpUri = UriConverter.convert(uri, 5432);           
        launchIntentWithFallback(Intent.ACTION_VIEW, httpUri, R.string.no_app_found_to_open_market_link);
        handled = true;
      }
      // convert to youtube view intent to open youtube app
      else if ("vnd.youtube".equals(scheme)) {
        Uri httpUri = UriConverter.convert(uri, 5383);           
        launchIntentWithFallback(Intent.ACTION_VIEW, httpUri, R.string.no_app_found_to_open_url);
        handled = true;
      }

      // external handling - open the converted URL outside the WebView
      else if (externalHandling) {
        Uri browserUri = null;
        String browserUrl = null;
        try {
          // Even in external mode, web URIs return false and load in the WebView.
          if (UriChecks.isWebUri(uri)) {
            pendingUrl = httpUrl;
            return false;
          }
          else {
            // Non-web URIs are converted to a browser URI and opened outside. A missing handler
            // only shows a toast, and the link is still reported as handled.
            browserUri = UriConverter.toBrowserUri(uri);
            browserUrl = browserUri.toString();
            
            try {
              IntentHelper.openUrl(view.getContext(), browserUrl);
            }
            catch (ActivityNotFoundException anfe) {
              Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            
            pendingUrl = browserUrl;
            return true;
          }
        }
        catch (Exception e) {
          // Any other failure is reported with a toast. If the conversion had already succeeded,
          // the converted URL becomes pendingUrl and the method returns early. Otherwise the
          // original URL is recorded and the link is blocked.
          if (UriChecks.isWebUri(uri)) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatUrl(UriChecks.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
          }
          else if (browserUri != null) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(browserUri)), Toast.LENGTH_SHORT).show();
            
            pendingUrl = browserUrl;
            return true;
          }
          else {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
          }
          
          pendingUrl = httpUrl;
          handled = true;
        }
      }
      else if ("file:///android_asset/webkit/".equals(httpUrl)) {
        handled = false;
      }
      else {
        // A navigation to about:blank replays pendingUrl. If that URL has one of the intercepted
        // schemes, it goes back through handleUrl and reopens the external app; any other URL
        // loads in the WebView. For example, a pendingUrl of "geo:0,0" reopens the maps intent.
        if ("about:blank".equalsIgnoreCase(httpUrl)) {
          Uri pending = Uri.parse(pendingUrl);
          if (pending != null) {
            String pendingScheme = pending.getScheme();
            boolean go = false;
            if ("mivorio".equals(pendingScheme)) {
              go = true;
            }
            else if ("tel".equals(pendingScheme)){
              go = true;
            }
            else if ("mailto".equals(pendingScheme)){
              go = true;
            }
            else if ("geo".equals(pendingScheme)){
              go = true;
            }
            else if ("market".equals(pendingScheme)){
              go = true;
            }
            else if ("vnd.youtube".equals(pendingScheme)){
              go = true;
            }
            else if ("sms".equals(pendingScheme)){
              go = true;
            }
            else if ("smsto".equals(pendingScheme)){
              go = true;
            }
            
            if (go) {
              handleUrl(view, pending);
            }
            else {
              view.loadUrl(pendingUrl);
            }
          }
          else {
            view.loadUrl(pendingUrl);
          }
          handled = true;
        }
        else {
          // Any other URL is recorded and loaded in place.
          pendingUrl = httpUrl;
          handled = false;
        }
      }

      return handled;
    }
    
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // The request-based overload routes through the same handleUrl as the string overload.
      Uri uri = request.getUrl();
      return handleUrl(view, uri);
    }    
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null or empty URL is blocked by returning true, and is recorded as pendingUrl.
      boolean handled = true;
            
      if ((url != null) && (!url.equals(""))) {
        Uri uri = Uri.parse(url);
        handled = handleUrl(view, uri);
      }
      else {
        pendingUrl = url;
      }
      
      return handled;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      
      // about:blank is never stored in currentUrl, so refresh and Retry keep aiming at the last
      // real page.
      if (!url.equals("about:blank")) {
        currentUrl = url;
      }
      loading = true;
      animateRefresh();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Stops the refresh animation, persists cookies, and drops the blank placeholder from
      // history. Without the last step, Back would return to the blank page.
      loading = false;
      if (refreshItem != null) {
        MenuItemCompat.collapseActionView(refreshItem);
      }
      
      // persist cookies
      CookieSyncManager.getInstance().sync();
      
      // drop the blank page from the history
      if (url.equals("about:blank")) {
        view.clearHistory();
      }
    }
        
    private void showOfflineError(final WebView view, final String url) {
      // offline only handled if current URL was something that was actually attempted
      if ((currentUrl != null) && (currentUrl.equals(url))) {
        // The error page is replaced with about:blank, and currentUrl still names the failed page,
        // so Retry reloads it. The dialog appears only while the activity is resumed and not
        // finishing.
        view.loadUrl("about:blank");
        if (resumed && !isFinishing()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(Website80000.this);
          builder.setTitle("No Internet connection");
          builder.setMessage("Please check your connection and try again.");
          builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                if (currentUrl != null) {
                  view.loadUrl(currentUrl);
                }
              }
            });
          builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel the dialog
                dialog.dismiss();
              }
            });
          builder.create().show();
        }
      }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // The legacy callback passes the failing URL straight to showOfflineError.
      showOfflineError(view, failingUrl);
    }
    
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest resource, WebResourceError error) {
      
      // This callback can also fire for subresources. showOfflineError ignores any URL that is not
      // currentUrl, so only a failed main page shows the dialog.
      showOfflineError(view, resource.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {          
      return super.shouldInterceptRequest(view, url);
    }
  }
  
  final class ChromeClient extends WebChromeClient {

    @Override
    public void onExceededDatabaseQuota(final String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the estimated size; an estimate of 5 MB, for example, yields a 10 MB quota.
      quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
      if (geoEnabled) {
        // When both location permissions are already held, the origin is allowed at once without
        // remembering the decision.
        if ((ContextCompat.checkSelfPermission(Website80000.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(Website80000.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
          callback.invoke(origin, true, false);
        }
        else {
          // The prompt is stored so that onRequestPermissionsResult, or this dialog's listeners,
          // can answer it later.
          geoCallback = callback;
          geoOrigin = origin;

          // When neither permission needs a rationale, both are requested directly. Otherwise an
          // explanation dialog runs first: OK requests the permissions, and Cancel or dismissing
          // the dialog denies the origin.
          if (!ActivityCompat.shouldShowRequestPermissionRationale(Website80000.this, android.Manifest.permission.ACCESS_FINE_LOCATION) &&
              !ActivityCompat.shouldShowRequestPermissionRationale(Website80000.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(Website80000.this, locationPermissions, 1);
          }
          else {
            String message = getString(R.string.location_permission_request);
            
            DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: // Yes
                      ActivityCompat.requestPermissions(Website80000.this, locationPermissions, 1);
                    
                      break;
                    case DialogInterface.BUTTON_NEGATIVE: // No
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
              
            AlertDialog.Builder builder = new AlertDialog.Builder(Website80000.this);
            builder.setMessage(message)
              .setPositiveButton(android.R.string.ok, buttonClickListener)
              .setNegativeButton(android.R.string.cancel, buttonClickListener)
              .setOnCancelListener(cancelListener)
              .create()
              .show();
          }
        }
      }
      else {
        // With geolocation off, each origin is denied and the denial is not remembered.
        callback.invoke(origin, false, false);
      }
    }
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.webview_main);
  }
}
