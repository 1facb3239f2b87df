package com.calvidor.appoffer;

import android.webkit.DownloadListener;
import android.widget.Toast;

final class AppDownloadListener
  implements DownloadListener
{
  private WebViewActivity activity;

  AppDownloadListener(WebViewActivity paramWebViewActivity)
  {
    this.activity = paramWebViewActivity;
  }

  public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
  {
    String str = AdInfo.getFileNameFromUrl(url);
    if (!Downloader.downloads.containsKey(AdInfo.getFileBaseName(url)))
      if (!AdInfo.isExternalStorageMounted())
      {
        Toast.makeText(this.activity.context, "", Toast.LENGTH_LONG).show();
      }
      else if (AdInfo.deleteInvalidApk(this.activity, str))
      {
        DownloadManager localDownloadManager2 = this.activity.sdkManager;
        String str1 = AdInfo.getFileNameFromUrl(url);
        String str2 = AppConfig.offerPackageName;
        String str3 = this.activity.chargeUrl;
        int i = this.activity.points;
        String str4 = AppConfig.offerVersion;
        localDownloadManager2.installIfValid(str1, str2, str3, str4);
      }
      else
      {
        DownloadManager localDownloadManager1 = this.activity.sdkManager;
        String str5 = AdInfo.getFileBaseName(url);
        String str6 = AppConfig.offerPackageName;
        String str7 = this.activity.chargeUrl;
        int j = this.activity.points;
        String str8 = AppConfig.offerVersion;
        localDownloadManager1.downloadAndInstall(str5, url, str6, str7, j, str8, false);
      }
  }
}
