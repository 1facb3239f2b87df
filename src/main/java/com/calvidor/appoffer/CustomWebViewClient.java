/*
 * Decides what happens to each URL the offer WebView tries to load. Prefix-matched URLs go to
 * activity.openUrl. Dial, SMS and store links become intents, and http links ending in .apk go
 * through the same install-or-download path as AppDownloadListener. Image and some media URLs are
 * swallowed. Any other URL is probed with a GET to read its Content-Type, and the method then
 * either sends it to an intent or loads it into the view. The method returns true on every path
 * except a malformed URL, so the WebView never loads a URL by itself once this method has handled
 * it.
 */
package com.calvidor.appoffer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class CustomWebViewClient extends WebViewClient {
  private WebViewActivity activity;

  CustomWebViewClient(WebViewActivity activity) {
    this.activity = activity;
  }

  public final void onPageFinished(WebView view, String url) {
  }

  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    Boolean openExternally = Boolean.valueOf(false);
    if ( url.startsWith("") || url.startsWith("") || url.startsWith("itms://") || url.startsWith(""))openExternally = Boolean.valueOf(true);
    // URLs that pass the prefix test above leave the app through activity.openUrl and skip every
    // check below.
    if (openExternally.booleanValue())
      this.activity.openUrl(url);
    else
    	if (url != null) {
    	      String contentType = null;
    	      try {
    	        Uri localUri1 = Uri.parse(url);
    	        Intent intent;
    	        if (localUri1.getScheme().equalsIgnoreCase(""))
    	        {
    	          // A missing dialer is only logged, and the URL still counts as handled, so the
    	          // WebView does not load it.
    	          intent = new Intent("android.intent.action.DIAL", localUri1);
    	          try
    	          {
    	            this.activity.startActivity(intent);
    	          } catch (ActivityNotFoundException localActivityNotFoundException2) {
    	            Log.e("TAG", "No activity to dial");
    	          }
    	          return true;
    	        }
    	        if (localUri1.getScheme().equalsIgnoreCase("sms"))
    	        {
    	          intent = new Intent("android.intent.action.VIEW", localUri1);
    	          try {
    	            this.activity.startActivity(intent);
    	          } catch (ActivityNotFoundException localActivityNotFoundException1) {
    	            Log.e("TAG", "No activity to send sms");
    	          }
    	          return true;
    	        }

    	        // Store links, whether given by scheme or by web host, open with VIEW so a store
    	        // app can take them.
    	        if ((localUri1.getScheme().equalsIgnoreCase("market")) || (url.toLowerCase().startsWith("http://market.android.com")) ||
    	          (url.toLowerCase().startsWith("https://market.android.com")) || (url
    	          .toLowerCase().startsWith("http://play.google.com")))
    	        {
    	          intent = new Intent("android.intent.action.VIEW", localUri1);
    	          try {
    	            this.activity.startActivity(intent);
    	          } catch (ActivityNotFoundException localActivityNotFoundException3) {
    	            Log.e("TAG", "No activity to play store");
    	          }
    	          return true;
    	        }

    	        // Only the plain http scheme (any case) with a lowercase .apk ending matches.
    	        // Unlike AppDownloadListener, the storage check comes before the duplicate check,
    	        // so the toast shows even for an APK that is already tracked.
    	        if ((localUri1.getScheme().equalsIgnoreCase("http")) && (url.toLowerCase().endsWith(".apk")))
    	        {
    	          String fileName = AdInfo.getFileNameFromUrl(url);
    	          if (!AdInfo.isExternalStorageMounted())
    	          {
    	            Toast.makeText(this.activity.context, "", Toast.LENGTH_LONG).show();
    	            return true;
    	          }
    	          if (Downloader.downloads.containsKey(AdInfo.getFileBaseName(url)))
    	            return true;
    	          if (AdInfo.deleteInvalidApk(this.activity, fileName))
    	          {
    	            this.activity.sdkManager.installIfValid(AdInfo.getFileNameFromUrl(url), AppConfig.offerPackageName, this.activity.chargeUrl, AppConfig.offerVersion);
    	          }
    	          else
    	          {
    	            this.activity.sdkManager.downloadAndInstall(AdInfo.getFileBaseName(url), url, AppConfig.offerPackageName, this.activity.chargeUrl, this.activity.points, AppConfig.offerVersion, false);
    	          }
    	          return true;
    	        }

    	        // By operator precedence, the http scheme test binds only to .jpeg. The .gif,
    	        // .png, .jpg and .bmp endings match under any scheme.
    	        if (((localUri1.getScheme().equalsIgnoreCase("http")) && (url.toLowerCase().endsWith(".jpeg"))) || (url.toLowerCase().endsWith(".gif")) || (url.toLowerCase().endsWith(".png")) || (url.toLowerCase().endsWith(".jpg")) || (url.toLowerCase().endsWith(".bmp")))
    	        {
    	          return true;
    	        }

    	        if ((url.toLowerCase().endsWith("")) || (url
    	            .toLowerCase().endsWith("")) || (url.toLowerCase().endsWith("")) || (url
    	            .toLowerCase().endsWith(".mpeg")) || (url.toLowerCase().endsWith(".wav")))
    	        {
    	          // Matching media URLs are consumed without loading anything.
    	          return true;
    	        }

    	        // This GET exists to read the response headers. setFollowRedirects is static, so
    	        // it turns off redirect following for every HttpURLConnection in the process.
    	        URL localURL = new URL(url);
    	        HttpURLConnection.setFollowRedirects(false);
    	        HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
    	        localHttpURLConnection.setRequestMethod("GET");
    	        localHttpURLConnection.connect();
    	        String location = localHttpURLConnection.getHeaderField("Location");
    	        contentType = localHttpURLConnection.getHeaderField("Content-Type");
    	        int responseCode = localHttpURLConnection.getResponseCode();
    	      }
    	      catch (MalformedURLException localMalformedURLException)
    	      {
    	        localMalformedURLException.printStackTrace();
    	        return false;
    	      } catch (IOException localIOException) {
    	        localIOException.printStackTrace();
    	      }

    	      Uri localUri2 = Uri.parse(url);
    	      String mimeType = contentType;
    	      // A missing Content-Type becomes the empty string so the equalsIgnoreCase calls
    	      // below cannot fail on null.
    	      if (mimeType == null)
    	        mimeType = "";
    	      if ((localUri2 != null) && (localUri2.getScheme() != null))
    	      {
    	        if (localUri2.getScheme().equalsIgnoreCase("market"))
    	        {
    	          Intent intent = new Intent("android.intent.action.VIEW", localUri2);
    	          this.activity.startActivity(intent);
    	        }
    	        else if ((!localUri2.getScheme().equalsIgnoreCase("")) && ((!localUri2.getScheme().equalsIgnoreCase("http"))
    	            || ((!mimeType.equalsIgnoreCase("video/mp4")) && (!mimeType.equalsIgnoreCase("video/3gpp")))))
    	        {
    	          if (localUri2.getScheme().equalsIgnoreCase(""))
    	          {
    	            Intent intent = new Intent("android.intent.action.DIAL", localUri2);
    	            this.activity.startActivity(intent);
    	          }
    	          else if (localUri2.getScheme().equalsIgnoreCase("sms"))
    	          {
    	            Intent intent = new Intent("android.intent.action.VIEW", localUri2);
    	            this.activity.startActivity(intent);
    	          }
    	          else if ((!localUri2.getScheme().equalsIgnoreCase("http")) || (localUri2.getLastPathSegment() == null)
    	              || ((!localUri2.getLastPathSegment().endsWith("")) && (!localUri2.getLastPathSegment().endsWith(""))))
    	          {
    	            // This is the only place the WebView loads a probed URL. The method returns
    	            // true, so the WebView's own load is suppressed.
    	            view.loadUrl(localUri2.toString());
    	          }
    	        }
    	      }
    }
    // A null url also ends here and is reported as handled.
    return true;
  }
}
