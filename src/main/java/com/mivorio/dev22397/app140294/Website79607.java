/*
 * Shows web content in an embedded WebView and sends links with non-web schemes (phone, SMS, mail,
 * map, market, video and app-specific links) to other apps through intents. onCreate configures
 * the view and its two client classes, then loads either a bundled asset page named by an intent
 * extra, the saved view state, or a configured start URL. The page client keeps the shared fields
 * current: loading drives the refresh menu item, pageUrl holds the main page for retry and
 * refresh, and resumed decides whether an error dialog may appear. The chrome client turns page
 * geolocation prompts into runtime permission requests with code 1, and onRequestPermissionsResult
 * answers the stored WebView callback.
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

@SuppressWarnings("all")
public class Website79607 extends MivorioActivity
{
  /**
   * Both location permissions are requested together with request code 1, and
   * onRequestPermissionsResult only matches that code.
   */
  private static String[] LOCATION_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
  /**
   * Shared by all instances; isParentReachable asks it with the key "material".
   */
  private static MivorioActivity.MaterialChecker materialChecker = new MivorioActivity.MaterialChecker();
  /**
   * Set in onCreate and set to null by onRenderProcessGone, which is why the lifecycle, key and
   * menu handlers check it for null.
   */
  WebView webView;
  /**
   * Null until onCreateOptionsMenu runs; its action view is expanded while a page loads and
   * collapsed when the page finishes.
   */
  MenuItem refreshItem;
  /**
   * -1 means not yet resolved; onCreate resolves it once.
   */
  int themeId = -1;
  /**
   * Last main-frame URL other than about:blank that started loading; error filtering, Retry and
   * refresh all rely on it.
   */
  private String pageUrl;
  private int pendingCode = -1;
  /**
   * True only between onResume and onPause; an error dialog is shown only while it is true.
   */
  private boolean resumed;
  /**
   * When false, sms and smsto links go through launchIntent and unknown schemes are loaded by the
   * WebView; when true, both kinds are opened as generic intents.
   */
  private boolean handleIntents = false;
  /**
   * Set by onPageStarted and cleared by onPageFinished, so a menu built in the middle of a load
   * can still show the loading state.
   */
  private boolean loading = false;
  /**
   * When false, WebView geolocation is never switched on and every page prompt is denied at once.
   */
  private boolean geolocationEnabled = false;
  /**
   * One switch for built-in zoom, zoom support, overview mode and wide viewport, which onCreate
   * sets together.
   */
  private boolean zoomEnabled = true;
  /**
   * Pending geolocation answer and its origin, held while a permission dialog or system request is
   * open; cleared after onRequestPermissionsResult answers.
   */
  private GeolocationPermissions.Callback geoCallback = null;
  private String geoOrigin = null;


  // Calls the named no-argument WebView method through reflection, if it exists.
  private void invokeWebViewMethod(String name)
  {
    if (this.webView != null)
    {
      // Lookup and invocation failures are swallowed, so a missing or throwing method never breaks
      // onPause or onResume.
      try
      {
        WebView.class.getMethod(name).invoke(this.webView);
      }
      catch (NoSuchMethodException e)
      {
      }
      catch (IllegalAccessException e)
      {
      }
      catch (InvocationTargetException e)
      {
      }
    }
  }

  /**
   * Handles page requests for location access and local database storage.
   */
  final class ChromeClient extends WebChromeClient
  {

    /**
     * Called when page JavaScript requests geolocation; callback.invoke() grants or denies
     * location access for the origin.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
    {
      // The third argument false means the answer is not remembered, so the WebView asks again on
      // the page's next request and is denied again.
      if (geolocationEnabled == false)
      {
        // All geo access denied.
        callback.invoke(origin, false, false);
        return;
      }
      // Both permissions must be granted; if either is missing, the answer is deferred and given
      // later by a dialog button or by onRequestPermissionsResult.
      if (ContextCompat.checkSelfPermission(Website79607.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(Website79607.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
      {
        // Kept in fields because the answer arrives later, outside this call.
        geoCallback = callback;
        geoOrigin = origin;

        // When the system says a rationale is due, a dialog explains first: OK goes on to the
        // request, while Cancel or dismissing denies the page.
        if (ActivityCompat.shouldShowRequestPermissionRationale(Website79607.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
            ActivityCompat.shouldShowRequestPermissionRationale(Website79607.this, Manifest.permission.ACCESS_COARSE_LOCATION))
        {
          String message = getString(R.string.location_permission_request);
          DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              switch (which)
              {
                case DialogInterface.BUTTON_POSITIVE:
                  ActivityCompat.requestPermissions(Website79607.this, LOCATION_PERMISSIONS, 1);
                  break;
                case DialogInterface.BUTTON_NEGATIVE:
                  geoCallback.invoke(geoOrigin, false, false);
                  break;
              }
            }
          };
          DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
          {
            public void onCancel(DialogInterface dialog)
            {
              geoCallback.invoke(geoOrigin, false, false);
            }

          };
          new AlertDialog.Builder(Website79607.this)
              .setMessage(message)
              .setPositiveButton(android.R.string.ok, listener)
              .setNegativeButton(android.R.string.cancel, listener)
              .setOnCancelListener(cancelListener)
              .create()
              .show();
        }
        else
        {
          // No rationale needed, so the request goes straight out; the result comes back to
          // onRequestPermissionsResult with code 1.
          ActivityCompat.requestPermissions(Website79607.this, LOCATION_PERMISSIONS, 1);
        }
        return;
      }
      // fine and coarse location permissions granted.
      callback.invoke(origin, true, false);
    }

    /**
     * Updates the database quota requested by the WebView to twice the estimated size.
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
      // Grants double the estimate, so an estimate of 1,000,000 bytes gives a 2,000,000-byte quota
      // and leaves room to grow before the next call.
      quotaUpdater.updateQuota(estimatedSize * 2);
    }
  }

  /**
   * Tracks load state, turns main-page failures into a retry dialog and decides which URLs leave
   * the WebView. lastUrl holds the last URL routed or launched, so a later about:blank navigation
   * can replay it.
   */
  final class UrlWebViewClient extends WebViewClient
  {
    String lastUrl = "";

    @Override
    public void onLoadResource(WebView view, String url)
    {
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      // Clears the loading state, collapses the refresh item and flushes cookies to storage.
      Website79607.this.loading = false;
      if (Website79607.this.refreshItem != null)
      {
        MenuItemCompat.collapseActionView(Website79607.this.refreshItem);
      }
      CookieSyncManager.getInstance().sync();
      // about:blank is what showErrorDialog loads after a failure; clearing history then empties
      // the back stack, so Back falls through to the activity.
      if (url.equals("about:blank"))
      {
        view.clearHistory();
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      // about:blank is not recorded, so after an error pageUrl still holds the failed page for
      // Retry and refresh.
      if (url.equals("about:blank") == false)
      {
        pageUrl = url;
      }
      Website79607.this.loading = true;
      refreshMenuItem();
    }

    private void showErrorDialog(final WebView view, String failingUrl)
    {
      if (pageUrl != null && pageUrl.equals(failingUrl))
      {
        view.loadUrl("about:blank");
        if (resumed == false || isFinishing())
        {
          // Do not show a dialog unless the activity is resumed and not in the process of finishing.
          return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(Website79607.this);
        builder.setTitle("No Internet connection");
        builder.setMessage("Please check your connection and try again.");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialog, int which)
          {
            // pageUrl still holds the failed URL, since onPageStarted skipped about:blank.
            if (pageUrl != null)
            {
              view.loadUrl(pageUrl);
            }
          }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        });
        builder.create().show();
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      // The older callback reports main-frame errors; both overloads go through the same pageUrl
      // filter.
      this.showErrorDialog(view, failingUrl);
    }

    @TargetApi(android.os.Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {

      // This overload also reports errors for subresources, which the pageUrl comparison in
      // showErrorDialog filters out.
      this.showErrorDialog(view, request.getUrl().toString());
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
    {
      // Returning true tells the system the crash is handled, so the app process keeps running;
      // the destroyed view is dropped, and later handlers skip it because of their null checks.
      if (webView != null)
      {
        webView.destroy();
        webView = null;
      }

      return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
      // Passes every request through unchanged; nothing is intercepted.
      return super.shouldInterceptRequest(view, url);
    }


    @TargetApi(android.os.Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
      Uri uri = request.getUrl();

      // Returns true when handleUri has consumed the link, or false to let the WebView load it.
      return handleUri(view, uri);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // A null or empty URL is recorded and swallowed, so the WebView loads nothing.
      if (url != null && url.equals("") == false)
      {
        Uri uri = Uri.parse(url);

        return handleUri(view, uri);
      }
      else
      {
        lastUrl = url;
        return true;
      }
    }

    private boolean launchAction(String action, Uri uri, int errorId)
    {
      // Recorded before launching so an about:blank that follows can replay it. Any failure shows
      // the errorId toast unless errorId is 0, and returns false; callers ignore the result and
      // still consume the link.
      lastUrl = uri.toString();
      try
      {
        Intent intent = new Intent(action, uri);

        startActivity (intent);
        return true;
      }
      catch(Exception ex)
      {
        if (errorId != 0)
        {
          Toast.makeText(getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();
        }
      }
      return false;
    }

    private boolean launchIntent(Uri uri, String scheme)
    {
      lastUrl = uri.toString();
      try
      {
        // IntentHelper builds the intent from the URI and scheme; any failure shows the same
        // no-app toast.
        Intent intent = IntentHelper.createIntent(uri, scheme);

        startActivity (intent);
        return true;
      }
      catch(Exception ex)
      {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    private boolean handleUri(WebView view, Uri uri)
    {
      // The order of checks sets priority: the tel, mailto, geo, market and vnd.youtube branches
      // run before handleIntents is tested, so they always use their own handlers, while sms and
      // smsto fall to the generic intent branch when handleIntents is true. A true result means
      // the WebView does not load the URL.
      String urlStr = uri.toString();
      String scheme = uri.getScheme();
      // Handle all the interesting url types from Mivorio, then others.
      if (UriChecks.isMivorioUri(uri))
      {
        // Consumed whether or not the launch works; a failure only adds a toast with the link's
        // display text.
        if (IntentHelper.launchUri(Website79607.this, uri) == false)
        {
          // general failure to open link message.
          Toast.makeText(Website79607.this.getApplicationContext(), Website79607.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
        }
        lastUrl = uri.toString();
        return true;
      }
      else if ("tel".equals(scheme))
      {
        // Call Phone Number | "tel:0123456789"
        Uri telUri = UriConverter.convert(UriChecks.normalize(uri), 5432);

        // ACTION_DIAL only opens the dialer with the number filled in; it places no call and needs
        // no call permission.
        launchAction(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);

        return true;
      }
      else if ((Website79607.this.handleIntents == false)
            &&  (("sms".equals(scheme) || "smsto".equals(scheme))))
      {
        // Send SMS | "sms:0123456789"
        launchIntent(UriConverter.convert(uri, 5432), scheme);

        return true;
      }
      else if ("mailto".equals(scheme))
      {
        // Send Email | "mailto:joe@example.com?subject=The%20subject&body=The%20body"
        launchAction(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
        return true;
      }
      else if ("geo".equals(scheme))
      {
        // Show Map by Address | "geo:0,0?q=1600 Amphitheatre Pkwy"
        launchAction (Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);

        return true;
      }
      else if ("market".equals(scheme))
      {
        // Open Market with details for package id | "market://details?id=com.example.app"
        launchAction (Intent.ACTION_VIEW, UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }
      else if ("vnd.youtube".equals(scheme))
      {
        // Open YouTube and play video | "vnd.youTube:video_id"
        launchAction (Intent.ACTION_VIEW, UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }
      else if (Website79607.this.handleIntents)
      {
        // Let all unrecognized uri types attempt to start as an intent.
        Uri updatedUri = null;
        String uriString = null;
        try
        {
          // Web URIs are still loaded in place; only other schemes are rebuilt and opened as
          // intents.
          if (UriChecks.isWebUri(uri))
          {
            lastUrl = urlStr;
            // A web site; let the WebView load it.
            return false;
          }
          else
          {
            updatedUri = UriConverter.rebuild(uri);
            uriString = updatedUri.toString();
          }
          try
          {
            // A missing handler only shows a toast and the link is still consumed; any other
            // exception leaves this block and falls through to the reports below.
            IntentHelper.openUrl(view.getContext(), uriString);
          }
          catch (ActivityNotFoundException e)
          {
            // general failure to open link message.
            Toast.makeText(Website79607.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
          lastUrl = uriString;
          return true;
        }
        catch (Exception e)
        {
          // failed to start intent
        }

        // The toast depends on how far the attempt got: a web URI is shown formatted, a rebuilt
        // URI is shown in its converted form, and otherwise the original URI is shown.
        if (UriChecks.isWebUri(uri))
        {
          Toast.makeText(Website79607.this.getApplicationContext(), Website79607.this.getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
        }
        else if (updatedUri != null)
        {
          // Report the converted uri.
          Toast.makeText(Website79607.this.getApplicationContext(), Website79607.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(updatedUri)), Toast.LENGTH_SHORT).show();

          lastUrl = uriString;
          return true;

        }
        else
        {
          Toast.makeText(Website79607.this.getApplicationContext(), Website79607.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
        }
        lastUrl = urlStr;
        return true;
      }
      else if ("file:///android_asset/webkit/".equals(urlStr))
      {
        // ignore this.
        return false;
      }
      else if ("about:blank".equalsIgnoreCase(urlStr))
      {
        // For example, if lastUrl was "tel:123", its scheme matches and the number is routed again
        // through handleUri; for an http lastUrl, that URL is loaded into the view instead.
        final Uri prevUri = Uri.parse(lastUrl);
        boolean loadPrevious = false;
        if (prevUri != null)
        {
          final String prevScheme = prevUri.getScheme();
          if ("mivorio".equals(prevScheme) ||
              "tel".equals(prevScheme) ||
              "mailto".equals(prevScheme) ||
              "geo".equals(prevScheme) ||
              "market".equals(prevScheme) ||
              "vnd.youtube".equals(prevScheme) ||
              "sms".equals(prevScheme) ||
              "smsto".equals(prevScheme))
          {
            loadPrevious = true;
          }
        }
        if (loadPrevious)
        {
          handleUri(view, prevUri);
        }
        else
        {
          // Reload the last url.
          view.loadUrl(lastUrl);
        }

        return true;
      }
      else
      {
        // Let the WebView load the url itself.
        lastUrl = urlStr;
        // Recorded so a later about:blank can reload it.
        return false;
      }
    }
  }

  protected final void refreshMenuItem()
  {
    // Null before the menu exists; onCreateOptionsMenu catches up by checking loading.
    if (refreshItem != null)
    {
      MenuItemCompat.expandActionView(refreshItem);
    }
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return "" + getString(R.string.Website79607_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Website";
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return false;
  }

  @Override
  protected boolean isParentReachable()
  {
    // Delegates to the shared checker with the key "material".
    return materialChecker.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  public void onBackPressed()
  {
    // Back in web history is handled first in onKeyDown; this only runs when that passes the key
    // on.
    super.onBackPressed();
  }

  @SuppressWarnings({ "deprecation", "unchecked" })
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (themeId == -1)
    {
      themeId = ThemeResolver.resolve(this);
    }
    this.setToolbarTitle(R.string.Website79607_activity_title);

    // CookieSyncManager must exist before getInstance is called in onPageFinished, onPause and
    // onResume.
    CookieSyncManager.createInstance(this);

    this.webView = findViewById(R.id.webView1);

    // Both clients and all settings are applied before any loadUrl below, so the first page
    // already uses them.
    this.webView.setWebChromeClient(new ChromeClient());

    if (geolocationEnabled)
    {
      this.webView.getSettings().setGeolocationEnabled(true);
    }

    this.webView.setWebViewClient(new UrlWebViewClient());

    this.webView.getSettings().setDatabaseEnabled(true);

    // Keeps web databases under the app's own data directory.
    this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    this.webView.getSettings().setDomStorageEnabled(true);
    // Lets https pages load some http content and allows third-party cookies, on Lollipop and
    // later.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
    {
      // specify compatibility mixed content setting
      this.webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      // allow third party cookies for Lollipop and higher.
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptThirdPartyCookies(this.webView, true);
    }
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
    {
      this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
    this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden.
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setSupportZoom(zoomEnabled);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    this.webView.getSettings().setUseWideViewPort(zoomEnabled);
    this.webView.getSettings().setLightTouchEnabled(true);

    this.webView.setDownloadListener(new DownloadListener()
    {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
      {
        // Downloads go to an app matching the MIME type; if none exists, the URL is opened through
        // IntentHelper instead.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), mimetype);
        try
        {
          startActivity(i);
        }
        catch (ActivityNotFoundException e)
        {
          IntentHelper.openUrl(webView.getContext(), url);
        }
      }
    });

    String pageName = "";
    Intent intent = getIntent();
    if (intent != null)
    {
      // The extra may be absent, giving null, which the next check treats the same as empty.
      pageName = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");
    }
    if (pageName == null || pageName.equals(""))
    {
      if (savedInstanceState != null)
      {
        this.webView.restoreState(savedInstanceState);
      }
      else
      {

        this.webView.loadUrl(getString(R.string.Website79607_webview_content));
      }
    }
    else
    {
      String url = "file:///android_asset/" + "Website79607" + pageName;
      this.webView.loadUrl(url);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);

    this.refreshItem = menu.findItem(R.id.refresh);
    // A page may have started loading before the menu existed; expanding now shows the loading
    // state it missed.
    if (this.loading)
    {
      this.refreshMenuItem();
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Null if the render process died and the view was already destroyed.
    if (this.webView != null)
    {
      this.webView.destroy();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back steps through web history first; with no history or no view, the default handling runs.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack())
    {
      this.webView.goBack();
      return true;
    }
    else
    {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.refresh:
        if (this.webView != null)
        {
          // After an error the view shows about:blank, so reload() would only reload the blank
          // page; loading pageUrl fetches the failed page again.
          if (pageUrl != null)
          {
            this.webView.loadUrl(pageUrl);
          }
          else
          {
            this.webView.reload();
          }
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Pauses the WebView, stops cookie syncing and blocks error dialogs until onResume.
    this.invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    this.resumed = false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only code 1 with a pending callback is handled here.
    if (requestCode == 1 && geoCallback != null && geoOrigin != null)
    {
      boolean granted = false;
      // Granted only if results exist and each one is granted: [GRANTED, DENIED] gives false, and
      // an empty array from an interrupted request also counts as denied.
      if (grantResults.length > 0)
      {
        granted = true;
        for (int result : grantResults)
        {
          if (result != PackageManager.PERMISSION_GRANTED)
          {
            granted = false;
            break;
          }
        }
      }
      geoCallback.invoke(geoOrigin, granted, false);
      // Cleared so a later result cannot answer the same prompt twice.
      geoCallback = null;
      geoOrigin = null;
      return;
    }

    // Other requests are handled by the superclass.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Mirror of onPause: resumes the WebView, restarts cookie syncing and allows error dialogs
    // again.
    this.invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    this.resumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (this.webView != null)
    {
      // Saved into the same bundle that onCreate restores from when no page extra is given.
      this.webView.saveState(outState);
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  protected void setContentView()
  {
    // The layout supplies the webView1 view that onCreate looks up.
    setContentView(R.layout.webview_main);
  }
}
