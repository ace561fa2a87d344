/*
 * Hosts one WebView screen that loads a bundled asset page, a restored session or a default URL,
 * and hands non-web links to other apps. AppWebViewClient decides for each link whether the
 * WebView loads it or an intent is launched. It records the last handled link in lastOverrideUrl
 * and the last started page in lastUrl, which the error dialog, Retry and Refresh reuse.
 * AppWebChromeClient answers geolocation prompts and parks the WebView callback in
 * pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult completes it under
 * request code 1. The activity lifecycle methods pause, resume, save and destroy the WebView and
 * keep cookie syncing in step.
 */
package com.mivorio.dev22397.app140294;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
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
import java.lang.reflect.Method;

public class Website80018 extends MivorioActivity
{
   /**
    * Both location permissions are requested together under request code 1. Geolocation is granted
    * only if every entry in the result comes back granted.
    */
   private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
   /**
    * Shared by all instances; only isParentReachable consults it.
    */
   private static MaterialChecker activityHelper = new MaterialChecker();

   /**
    * -1 means not yet resolved; onCreate fills it from ThemeResolver once.
    */
   int parentIndex = -1;
   private int pendingIndex = -1;

   /**
    * onRenderProcessGone destroys this view and nulls the field, so the lifecycle, menu and key
    * handlers check for null before using it.
    */
   WebView webView;
   /**
    * When false, sms and smsto links get their own branch in handleUrlOverride. When true, every
    * link not matched by an earlier scheme branch goes to the custom branch, which returns before
    * the asset and about:blank checks.
    */
   private boolean customSchemeHandling = false;
   /**
    * Set by onPageStarted and cleared by onPageFinished. If the menu is built while a page is
    * still loading, onCreateOptionsMenu uses it to show the loading state.
    */
   private boolean loadingPage = false;
   /**
    * When false, onCreate leaves WebView geolocation off and every page prompt is denied at once.
    */
   private boolean geolocationEnabled = false;
   private boolean zoomEnabled = true;
   /**
    * Last page the WebView started loading, never about:blank. Error detection, Retry and Refresh
    * use it, so they return to the real page after the blank error screen.
    */
   private String lastUrl;
   /**
    * True between onResume and onPause. The connection-error dialog is shown only while it is
    * true.
    */
   private boolean resumed;

   /**
    * Holds the WebView's geolocation answer while a permission request or rationale dialog is
    * open. onRequestPermissionsResult invokes it and clears it.
    */
   private GeolocationPermissions.Callback pendingGeoCallback = null;
   private String pendingGeoOrigin = null;

   /**
    * Null until onCreateOptionsMenu runs. Expanding its action view shows the loading state and
    * collapsing it ends that state.
    */
   MenuItem refreshItem;

   /**
    * Chrome client that raises storage quotas and weighs geolocation prompts against the runtime
    * location permissions.
    */
   final class AppWebChromeClient extends WebChromeClient
   {
      /**
       * Only the estimate is used; the current and total quotas are ignored. Example: an estimate
       * of 3 MB grants 6 MB.
       */
      @Override
      public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
         long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
      {
         // request twice the estimated size
         quotaUpdater.updateQuota(estimatedSize * 2);
      }

      /**
       * Answers a page's location request in one of four ways: deny at once when
       * geolocationEnabled is false, allow when both permissions are held, otherwise ask the
       * system directly or show a rationale dialog first. In the last two cases the answer comes
       * later, from onRequestPermissionsResult or from the dialog's deny paths.
       */
      public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
      {
         if (geolocationEnabled)
         {
            // Fine and coarse must both be granted; if either is missing, the code goes down the
            // request path.
            if (ContextCompat.checkSelfPermission(Website80018.this, Manifest.permission.ACCESS_FINE_LOCATION)
               != PackageManager.PERMISSION_GRANTED ||
               ContextCompat.checkSelfPermission(Website80018.this, Manifest.permission.ACCESS_COARSE_LOCATION)
               != PackageManager.PERMISSION_GRANTED)
            {
               // No rationale is needed, as on a first request, so the system dialog is shown
               // straight away.
               if (!ActivityCompat.shouldShowRequestPermissionRationale(Website80018.this, Manifest.permission.ACCESS_FINE_LOCATION)
                  && !ActivityCompat.shouldShowRequestPermissionRationale(Website80018.this, Manifest.permission.ACCESS_COARSE_LOCATION))
               {
                  // Stored before the request so that onRequestPermissionsResult can answer the
                  // page.
                  pendingGeoCallback = callback;
                  pendingGeoOrigin = origin;
                  ActivityCompat.requestPermissions(Website80018.this, locationPermissions, 1);
               }
               else
               {
                  // Stored here as well, because the OK button leads to the same permission
                  // request.
                  pendingGeoCallback = callback;
                  pendingGeoOrigin = origin;
                  String message = getString(R.string.location_permission_request);

                  DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
                  {
                     @Override
                     public void onClick(DialogInterface dialog, int which)
                     {
                        // Negative denies the page directly. Positive hands off to the system
                        // permission dialog, whose result arrives in onRequestPermissionsResult.
                        switch (which)
                        {
                           case Dialog.BUTTON_NEGATIVE:
                              // The final false tells WebView not to keep the decision, so the
                              // page can prompt again later.
                              pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                              break;
                           case Dialog.BUTTON_POSITIVE:
                              ActivityCompat.requestPermissions(Website80018.this, locationPermissions, 1);
                              break;
                        }
                     }
                  };

                  // Dismissing the dialog without a button also denies, so the page still gets an
                  // answer.
                  DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
                  {
                     @Override
                     public void onCancel(DialogInterface dialogInterface)
                     {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                     }
                  };

                  AlertDialog.Builder builder = new AlertDialog.Builder(Website80018.this)
                     .setMessage(message)
                     .setPositiveButton(android.R.string.ok, dialogListener)
                     .setNegativeButton(android.R.string.cancel, dialogListener)
                     .setOnCancelListener(cancelListener);
                  final AlertDialog dialog = builder.create();
                  dialog.show();
               }
            }
            else
            {
               // Permissions are already held, so the prompt is allowed without keeping the
               // decision.
               callback.invoke(origin, true, false);
            }
         }
         else
         {
            callback.invoke(origin, false, false);
         }
      }
   }

   /**
    * Decides for each link whether the WebView loads it or an external app handles it, and shows a
    * retry dialog when a page fails to load.
    */
   final class AppWebViewClient extends WebViewClient
   {
      /**
       * Last link seen by handleUrlOverride, or the converted form it launched. The about:blank
       * branch uses its scheme to choose between handling it again and reloading it.
       */
      String lastOverrideUrl = "";

      /**
       * Only a failure for lastUrl, the page most recently started, brings up the error screen;
       * failures for other URLs are ignored. The view is blanked first, and the dialog is skipped
       * while the activity is paused or finishing.
       */
      private void showConnectionError(final WebView view, String url)
      {
         if (lastUrl != null && lastUrl.equals(url))
         {
            // onPageStarted never stores about:blank in lastUrl, so Retry still has the failed
            // page.
            view.loadUrl("about:blank");
            if (resumed && !isFinishing())
            {
               AlertDialog.Builder builder = new AlertDialog.Builder(Website80018.this);
               builder.setTitle("No Internet connection");
               builder.setMessage("Please check your connection and try again.");
               builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int which)
                  {
                     if (lastUrl != null)
                        view.loadUrl(lastUrl);
                  }
               });

               builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int which)
                  {
                     dialog.dismiss();
                  }
               });

               AlertDialog dialog = builder.create();
               dialog.show();
            }
         }
      }

      /**
       * Records the link first, then starts the Intent that IntentHelper builds for this scheme.
       * Any exception, including no matching app, gives a toast and a false result.
       */
      private boolean launchIntentForUri(Uri uri, String scheme)
      {
         lastOverrideUrl = uri.toString();
         try
         {
            Intent intent = IntentHelper.createIntent(uri, scheme);
            startActivity(intent);
            return true;
         }
         catch (Exception e)
         {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
         }
      }

      /**
       * Same as launchIntentForUri but with a fixed action. A fallbackMessage of 0 suppresses the
       * toast.
       */
      private boolean launchIntentWithFallback(String action, Uri uri, int fallbackMessage)
      {
         lastOverrideUrl = uri.toString();
         try
         {
            Intent intent = new Intent(action, uri);
            startActivity(intent);
            return true;
         }
         catch (Exception e)
         {
            if (fallbackMessage != 0)
               Toast.makeText(getApplicationContext(), fallbackMessage, Toast.LENGTH_SHORT).show();
            return false;
         }
      }

      /**
       * Returns true when the link is handled here and the WebView must not load it, false to let
       * the WebView load it. Branch order matters: local URIs come first, then the fixed schemes,
       * then the custom branch, which returns on every path. So the asset and about:blank branches
       * are reached only while customSchemeHandling is false.
       */
      private boolean handleUrlOverride(WebView view, Uri uri)
      {
         String scheme = uri.getScheme();
         String url = uri.toString();

         // A failure shows the display form of the URI, but the link is still consumed.
         if (UriChecks.isLocalUri(uri))
         {
            if (!IntentHelper.handleUri(Website80018.this, uri))
               Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT).show();

            lastOverrideUrl = uri.toString();
            return true;
         }
         else if ("tel".equals(scheme))
         {
            // ACTION_DIAL opens the dialer with the number filled in rather than calling it. The
            // link is consumed even if no dialer exists.
            Uri value = UriConverter.convert(UriChecks.normalize(uri), 5432);
            launchIntentWithFallback(Intent.ACTION_DIAL, value, R.string.dialer_not_available);
            return true;
         }
         else if (!customSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme)))
         {
            launchIntentForUri(UriConverter.convert(uri, 5432), scheme);
            return true;
         }
         else if ("mailto".equals(scheme))
         {
            // For this scheme and the fixed schemes after it, the result of
            // launchIntentWithFallback is ignored. The method returns true, so the WebView never
            // loads these schemes itself.
            launchIntentWithFallback(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
            return true;
         }
         else if ("geo".equals(scheme))
         {
            launchIntentWithFallback(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
            return true;
         }
         else if ("market".equals(scheme))
         {
            launchIntentWithFallback(Intent.ACTION_VIEW, UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
            return true;
         }
         else if ("vnd.youtube".equals(scheme))
         {
            launchIntentWithFallback(Intent.ACTION_VIEW, UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
            return true;
         }
         else if (customSchemeHandling)
         {
            // Custom branch: web URIs are left to the WebView, and anything else is resolved and
            // opened outside it.
            String redirectUrl = null;
            Uri redirectUri = null;
            try
            {
               if (UriChecks.isWebUri(uri))
               {
                  lastOverrideUrl = url;
                  return false;
               }

               // If resolving throws, redirectUri stays null, and the reporting below uses that to
               // choose its message.
               redirectUri = UriConverter.resolve(uri);
               redirectUrl = redirectUri.toString();

               try
               {
                  // A missing handler only produces a toast; the link still counts as handled.
                  IntentHelper.openUrl(view.getContext(), redirectUrl);
               }
               catch (ActivityNotFoundException e)
               {
                  Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
               }

               lastOverrideUrl = redirectUrl;
               return true;
            }
            catch (Exception e)
            {
               // fall through and report the failure below
            }

            // Reached only after an exception. Web URIs get the formatted URL in the toast, a
            // resolved redirect is reported and recorded, and otherwise the raw URI is shown.
            // Every path consumes the link.
            if (UriChecks.isWebUri(uri))
               Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatUrl(UriChecks.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
            else if (redirectUri != null)
            {
               Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(redirectUri)), Toast.LENGTH_SHORT).show();
               lastOverrideUrl = redirectUrl;
               return true;
            }
            else
               Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT).show();

            lastOverrideUrl = url;
            return true;
         }
         else if ("file:///android_asset/webkit/".equals(url))
         {
            // The WebView loads this asset folder URL itself.
            return false;
         }
         else if ("about:blank".equalsIgnoreCase(url))
         {
            // A blank navigation that follows an external-scheme link is treated as part of that
            // link, and the link is handled again instead of showing a blank page. Any other
            // about:blank reloads lastOverrideUrl. Example: if lastOverrideUrl has the geo scheme,
            // the geo branch runs again.
            boolean shouldAbsorbAbout = false;
            Uri lastUri = Uri.parse(lastOverrideUrl);
            if (lastUri != null)
            {
               String lastScheme = lastUri.getScheme();
               if ("mivorio".equals(lastScheme) ||
                  "tel".equals(lastScheme) ||
                  "mailto".equals(lastScheme) ||
                  "geo".equals(lastScheme) ||
                  "market".equals(lastScheme) ||
                  "vnd.youtube".equals(lastScheme) ||
                  "sms".equals(lastScheme) ||
                  "smsto".equals(lastScheme)
                  )
                  shouldAbsorbAbout = true;
            }

            if (shouldAbsorbAbout)
               handleUrlOverride(view, lastUri);
            else
               view.loadUrl(lastOverrideUrl);
            return true;
         }

         // Ordinary links are recorded and loaded by the WebView.
         lastOverrideUrl = url;
         return false;
      }

      @Override
      public void onLoadResource(WebView view, String url)
      {
      }

      /**
       * Ends the loading state that onPageStarted began.
       */
      @Override
      public void onPageFinished(WebView view, String url)
      {
         // mark page not loading
         loadingPage = false;

         // update toolbar refresh state
         if (refreshItem != null)
            MenuItemCompat.collapseActionView(refreshItem);

         // Saves cookies after each page. This depends on createInstance having run in onCreate.
         CookieSyncManager.getInstance().sync();

         // Clearing history here means Back leaves the activity instead of stepping to pages
         // behind the blank error screen.
         if (url.equals("about:blank"))
            view.clearHistory();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
         // about:blank is skipped so lastUrl keeps the page the error screen replaced.
         if (!url.equals("about:blank"))
            lastUrl = url;

         // mark page loading
         loadingPage = true;

         // update toolbar refresh button state
         updateRefreshItem();
      }

      /**
       * Older error callback. Both overloads pass the failing URL to showConnectionError.
       */
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
         showConnectionError(view, failingUrl);
      }

      /**
       * Request-based overload; it passes the request's URL.
       */
      @Override
      @TargetApi(Build.VERSION_CODES.N)
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
      {
         int errorCode = error.getErrorCode();
         showConnectionError(view, request.getUrl().toString());
      }

      /**
       * Returning true tells WebView the crash has been handled. The dead view is destroyed and
       * webView set to null, so later handlers skip it.
       */
      @Override
      public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
      {
         if (webView != null)
         {
            webView.destroy();
            webView = null;
         }

         return true;
      }


      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url)
      {
         return super.shouldInterceptRequest(view, url);
      }

      /**
       * Both overloads lead into handleUrlOverride.
       */
      @Override
      @TargetApi(Build.VERSION_CODES.N)
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
      {
         return handleUrlOverride(view, request.getUrl());
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
         // Null or empty URLs are never loaded; they are recorded and blocked by returning true.
         if (url != null && !url.equals(""))
         {
            Uri uri = Uri.parse(url);
            return handleUrlOverride(view, uri);
         }

         lastOverrideUrl = url;
         return true;
      }
   }

   // invokes a no-argument WebView method by name, ignoring any failure
   private void invokeWebViewMethod(String method)
   {
      if (webView != null)
      {
         try
         {
            // Looked up by name at call time. A missing, inaccessible or throwing method is
            // ignored, so these lifecycle calls do not stop the activity's own handling.
            Method meth = WebView.class.getMethod(method);
            meth.invoke(webView);
         }
         catch (NoSuchMethodException e)
         {
            // ignore
         }
         catch (IllegalAccessException e)
         {
            // ignore
         }
         catch (InvocationTargetException e)
         {
            // ignore
         }
      }
   }

   // checks that the path of url does not leave the folder named by baseUrl
   private static boolean isInsideAssetFolder(String baseUrl, String url)
   {
      String basePath = Uri.parse(baseUrl).getPath();
      String path = Uri.parse(url).getPath();
      if (basePath == null || path == null || !path.startsWith(basePath))
         return false;

      // Splits on both forward and back slashes, so ".." is caught whichever separator is used.
      for (String segment : path.split("[/\\\\]"))
      {
         if ("..".equals(segment))
            return false;
      }
      return true;
   }

   // marks the refresh menu item as loading
   protected final void updateRefreshItem()
   {
      // onPageFinished collapses it again.
      if (refreshItem != null)
         MenuItemCompat.expandActionView(refreshItem);
   }


   @Override
   protected String getActivityTitleForAnalytics()
   {
      // The analytics label uses the same string resource as the toolbar title.
      return getString(R.string.Website80018_activity_title);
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
      // Parent class names come from the activity_000_classes array resource.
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
      // Delegates to the shared helper with the key "material".
      return activityHelper.isParentReachable(this, "material");
   }

   @Override
   protected boolean isToolbarEnabled()
   {
      return true;
   }

   @Override
   public void onBackPressed()
   {
      // onKeyDown handles the WebView's back history first, so this runs only when that history is
      // empty or the view is gone.
      super.onBackPressed();
   }

   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      // Resolved only once; a value that is already set is kept.
      if (parentIndex == -1)
         parentIndex = ThemeResolver.resolve(this);

      setToolbarTitle(R.string.Website80018_activity_title);

      // Must run before any CookieSyncManager.getInstance() call in the page and lifecycle
      // callbacks.
      CookieSyncManager.createInstance(this);

      webView = findViewById(R.id.webView1);
      // The clients are attached before any URL is loaded below, so the first navigation already
      // goes through them.
      webView.setWebChromeClient(new AppWebChromeClient());

      if (geolocationEnabled)
         webView.getSettings().setGeolocationEnabled(true);

      webView.setWebViewClient(new AppWebViewClient());

      webView.getSettings().setJavaScriptEnabled(true);

      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      webView.getSettings().setLightTouchEnabled(true);

      webView.getSettings().setDatabaseEnabled(true);
      // Web SQL databases are stored under the app's private data folder.
      webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
      webView.getSettings().setDomStorageEnabled(true);

      // Lollipop added the mixed-content and third-party cookie controls. Compatibility mode lets
      // secure pages load some insecure content.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
         webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

         CookieManager cookieManager = CookieManager.getInstance();
         cookieManager.setAcceptThirdPartyCookies(webView, true);
      }

      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_0_1)
         webView.getSettings().setPluginState(WebSettings.PluginState.ON);

      // All zoom settings follow zoomEnabled. The on-screen zoom buttons are always hidden, which
      // leaves pinch zoom.
      webView.getSettings().setBuiltInZoomControls(zoomEnabled);

      webView.getSettings().setDisplayZoomControls(false);

      webView.getSettings().setSupportZoom(zoomEnabled);
      webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
      webView.getSettings().setUseWideViewPort(zoomEnabled);

      // A download goes to any app that can view the URL with its MIME type. If none exists,
      // IntentHelper.openUrl is tried with the plain URL.
      webView.setDownloadListener(new DownloadListener() {
         @Override
         public void onDownloadStart (String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
            Intent downloadViewer = new Intent(Intent.ACTION_VIEW);
            downloadViewer.setDataAndType(Uri.parse(url), mimetype);
            try {
               startActivity(downloadViewer);
            } catch (ActivityNotFoundException e) {
               IntentHelper.openUrl(webView.getContext(), url);
            }
         }
      });

      // Start page priority: first a page named in the NAVIGATION_PAGE extra that stays inside the
      // bundled asset folder, then saved WebView state, then the default content string.
      String iconUrl = "";
      Intent intent = getIntent();
      if (intent != null)
         iconUrl = intent.getStringExtra("com.mivorio.dev22397.app140294.NAVIGATION_PAGE");

      if (iconUrl != null && !iconUrl.equals(""))
      {
         String activityIconUrl = "file:///android_asset/Website80018";
         String fullIconUrl = activityIconUrl.concat(iconUrl);
         if (isInsideAssetFolder(activityIconUrl, fullIconUrl))
         {
            webView.loadUrl(fullIconUrl);
            // Returning here skips the saved state, so an explicit page takes precedence over the
            // previous session.
            return;
         }
      }

      if (savedInstanceState != null)
      {
         // Restores the back-forward list saved in onSaveInstanceState instead of loading the
         // default page.
         webView.restoreState(savedInstanceState);
         return;
      }

      webView.loadUrl(getString(R.string.Website80018_webview_content));

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.webview_options_menu, menu);

      refreshItem = menu.findItem(R.id.refresh);

      // A page that began loading before the menu existed still shows the loading state.
      if (loadingPage)
         updateRefreshItem();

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
      // Destroys the WebView unless onRenderProcessGone already destroyed it and set the field to
      // null.
      super.onDestroy();
      if (webView != null)
         webView.destroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // Back walks the WebView's history before leaving the activity.
      if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
      {
         webView.goBack();
         return true;
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      int id = item.getItemId();
      switch (id)
      {
         case R.id.refresh:
         {
            if (webView != null)
            {
               // lastUrl is loaded rather than calling reload(), because after a connection error
               // the view shows about:blank and reload() would only reload that.
               if (lastUrl != null)
                  webView.loadUrl(lastUrl);
               else
                  webView.reload();
            }

            return true;
         }

      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onPause()
   {
      super.onPause();
      // Pauses the WebView and cookie syncing, and clearing resumed stops the error dialog from
      // appearing while paused.
      invokeWebViewMethod("onPause");
      CookieSyncManager.getInstance().stopSync();
      resumed = false;
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
   {
      switch (requestCode)
      {
         // Code 1 is the location request made by the chrome client or its rationale dialog.
         case 1:
         {
            if (pendingGeoCallback != null && pendingGeoOrigin != null)
            {
               boolean hasPermission = false;
               // An empty result, as from an interrupted request, counts as denied; otherwise
               // every entry must be granted. Example: GRANTED then DENIED gives false.
               if (grantResults.length > 0)
               {
                  hasPermission = true;
                  for (int grantResult : grantResults)
                  {
                     if (grantResult != PackageManager.PERMISSION_GRANTED)
                     {
                        hasPermission = false;
                        break;
                     }
                  }
               }

               pendingGeoCallback.invoke(pendingGeoOrigin, hasPermission, false);
               // Cleared so that a later code-1 result with nothing pending falls through to
               // super.
               pendingGeoCallback = null;
               pendingGeoOrigin = null;
               break;
            }

            // no pending geolocation request: fall through to the default handling
         }

         default:
         {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
         }
      }
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Mirrors onPause: resumes the WebView and cookie syncing, and allows the error dialog
      // again.
      invokeWebViewMethod("onResume");
      CookieSyncManager.getInstance().startSync();
      resumed = true;
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      // Saves the WebView's back-forward list into the same bundle that onCreate restores from.
      if (webView != null)
         webView.saveState(outState);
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
