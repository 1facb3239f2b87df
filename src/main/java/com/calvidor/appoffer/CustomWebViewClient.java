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

  CustomWebViewClient(WebViewActivity paramWebViewActivity) {
    this.activity = paramWebViewActivity;
  }

  public final void onPageFinished(WebView paramWebView, String paramString) {
  }

  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    Boolean localBoolean = Boolean.valueOf(false);
    if ( paramString.startsWith("") || paramString.startsWith("") || paramString.startsWith("itms://") || paramString.startsWith(""))localBoolean = Boolean.valueOf(true);
    if (localBoolean.booleanValue())
      this.activity.openUrl(paramString);
    else
    	if (paramString != null) {
    	      String str10 = null;
    	      try {
    	        Uri localUri1 = Uri.parse(paramString);
    	        Intent intent;
    	        if (localUri1.getScheme().equalsIgnoreCase(""))
    	        {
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

    	        if ((localUri1.getScheme().equalsIgnoreCase("market")) || (paramString.toLowerCase().startsWith("http://market.android.com")) ||
    	          (paramString.toLowerCase().startsWith("https://market.android.com")) || (paramString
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

    	        if ((localUri1.getScheme().equalsIgnoreCase("http")) && (paramString.toLowerCase().endsWith(".apk")))
    	        {
    	          String str1 = AdInfo.getFileNameFromUrl(paramString);
    	          if (!AdInfo.isExternalStorageMounted())
    	          {
    	            Toast.makeText(this.activity.context, "", Toast.LENGTH_LONG).show();
    	            return true;
    	          }
    	          if (Downloader.downloads.containsKey(AdInfo.getFileBaseName(paramString)))
    	            return true;
    	          if (AdInfo.deleteInvalidApk(this.activity, str1))
    	          {
    	            DownloadManager localDownloadManager2 = this.activity.sdkManager;
    	            String str2 = AdInfo.getFileNameFromUrl(paramString);
    	            String str3 = AppConfig.sessionId;
    	            String str4 = this.activity.chargeUrl;
    	            int k = this.activity.points;
    	            String str5 = AppConfig.sessionToken;
    	            localDownloadManager2.installIfValid(str2, str3, str4, str5);
    	          }
    	          else
    	          {
    	            DownloadManager localDownloadManager1 = this.activity.sdkManager;
    	            String str6 = AdInfo.getFileBaseName(paramString);
    	            String str7 = AppConfig.sessionId;
    	            String str8 = this.activity.chargeUrl;
    	            int m = this.activity.points;
    	            String str9 = AppConfig.sessionToken;
    	            localDownloadManager1.downloadAndInstall(str6, paramString, str7, str8, m, str9, false);
    	          }
    	          return true;
    	        }

    	        if (((localUri1.getScheme().equalsIgnoreCase("http")) && (paramString.toLowerCase().endsWith(".jpeg"))) || (paramString.toLowerCase().endsWith(".gif")) || (paramString.toLowerCase().endsWith(".png")) || (paramString.toLowerCase().endsWith(".jpg")) || (paramString.toLowerCase().endsWith(".bmp")))
    	        {
    	          return true;
    	        }

    	        if ((paramString.toLowerCase().endsWith("")) || (paramString
    	            .toLowerCase().endsWith("")) || (paramString.toLowerCase().endsWith("")) || (paramString
    	            .toLowerCase().endsWith(".mpeg")) || (paramString.toLowerCase().endsWith(".wav")))
    	        {
    	          return true;
    	        }

    	        URL localURL = new URL(paramString);
    	        HttpURLConnection.setFollowRedirects(false);
    	        HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
    	        localHttpURLConnection.setRequestMethod("GET");
    	        localHttpURLConnection.connect();
    	        String str11 = localHttpURLConnection.getHeaderField("Location");
    	        str10 = localHttpURLConnection.getHeaderField("Content-Type");
    	        int i = localHttpURLConnection.getResponseCode();
    	      }
    	      catch (MalformedURLException localMalformedURLException)
    	      {
    	        localMalformedURLException.printStackTrace();
    	        return false;
    	      } catch (IOException localIOException) {
    	        localIOException.printStackTrace();
    	      }

    	      Uri localUri2 = Uri.parse(paramString);
    	      String str12 = str10;
    	      if (str12 == null)
    	        str12 = "";
    	      if ((localUri2 != null) && (localUri2.getScheme() != null))
    	      {
    	        if (localUri2.getScheme().equalsIgnoreCase("market"))
    	        {
    	          Intent intent = new Intent("android.intent.action.VIEW", localUri2);
    	          this.activity.startActivity(intent);
    	        }
    	        else if ((!localUri2.getScheme().equalsIgnoreCase("")) && ((!localUri2.getScheme().equalsIgnoreCase("http"))
    	            || ((!str12.equalsIgnoreCase("video/mp4")) && (!str12.equalsIgnoreCase("video/3gpp")))))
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
    	            paramWebView.loadUrl(localUri2.toString());
    	          }
    	        }
    	      }
    }
    return true;
  }
}
