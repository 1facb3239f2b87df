/*
 * Handles downloads that start inside the offer web view by installing a file already on hand or
 * fetching it anew. Downloads whose base name is already in Downloader.downloads are ignored.
 * Otherwise it checks external storage, then asks AdInfo.deleteInvalidApk about the file and hands
 * the work to the activity's sdkManager with the activity's charge URL and points and AppConfig's
 * offer package and version.
 */
package com.calvidor.appoffer;

import android.webkit.DownloadListener;
import android.widget.Toast;

final class AppDownloadListener
  implements DownloadListener
{
  private WebViewActivity activity;

  AppDownloadListener(WebViewActivity activity)
  {
    this.activity = activity;
  }

  public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
  {
    String fileName = AdInfo.getFileNameFromUrl(url);
    // The key is the base name, not the full file name, so a repeat click on a link whose download
    // is already tracked does nothing at all.
    if (!Downloader.downloads.containsKey(AdInfo.getFileBaseName(url)))
      if (!AdInfo.isExternalStorageMounted())
      {
        Toast.makeText(this.activity.context, "", Toast.LENGTH_LONG).show();
      }
      else if (AdInfo.deleteInvalidApk(this.activity, fileName))
      {
        // A true result from deleteInvalidApk installs the named file without downloading. False
        // starts a download keyed by base name, with the last argument set to false.
        this.activity.sdkManager.installIfValid(AdInfo.getFileNameFromUrl(url), AppConfig.offerPackageName, this.activity.chargeUrl, AppConfig.offerVersion);
      }
      else
      {
        this.activity.sdkManager.downloadAndInstall(AdInfo.getFileBaseName(url), url, AppConfig.offerPackageName, this.activity.chargeUrl, this.activity.points, AppConfig.offerVersion, false);
      }
  }
}
