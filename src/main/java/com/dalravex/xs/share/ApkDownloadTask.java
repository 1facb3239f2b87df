/*
 * Downloads the update APK named in the owner's update record on a background thread. It writes to
 * a .tmp file and renames it to .apk only when the stream ends, so a half-written file is never
 * taken for a finished one on a later run. Paths, size texts and the percentage are stored in
 * fields of the shared ConfigUpdater. Each change is announced to owner.handler as a code: 0 when
 * no save path exists, 1 for progress, 2 when finished and 3 on failure; the handler reads those
 * fields on its own thread. Setting owner.cancelled stops the copy loop after the current chunk.
 */
package com.dalravex.xs.share;

import android.os.Environment;

import com.dalravex.app.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

final class ApkDownloadTask implements Runnable {

  final ConfigUpdater owner;

  ApkDownloadTask(final ConfigUpdater owner) {
    this.owner = owner;
  }

  @Override
  public void run() {

    try {

      final String appSku = AppPreferences.getInstance(
          owner.context).getAppSku();

      // Both names share the prefix, SKU and version name, so the rename at completion maps one
      // onto the other; e.g. SKU "X1" and name "2.0" give DT_X12.0.apk and DT_X12.0.tmp.
      final String apkFileName = "DT_" + appSku
          + owner.updateInfo.getName() + ".apk";

      final String tmpFileName = "DT_" + appSku
          + owner.updateInfo.getName() + ".tmp";

      // 如果SD卡已挂载
      if (Environment.getExternalStorageState().equals(
          Environment.MEDIA_MOUNTED)) {

        // 文件存放路径
        owner.saveDir
          = AppPreferences.getDataDirPath() + "/";
        // 目录不存在则创建新目录
        final File file = new File(owner.saveDir);
        // The directory must exist before the output stream below is opened; otherwise opening it
        // throws an IOException, which ends in message 3.
        if (!file.exists()) {
          file.mkdirs();
        }

        // 文件在SD上的存放完整路径
        owner.apkFilePath = owner.saveDir + apkFileName;
        owner.tmpFilePath = owner.saveDir + tmpFileName;

      }

      // APK路径存在
      if (owner.apkFilePath != null
          && owner.apkFilePath != "") {

        final File apkFile =
          new File(owner.apkFilePath);

        // APK文件不存在
        if (!apkFile.exists()) {

          final File tmpFile =
            new File(owner.tmpFilePath);

          // 下载时所建立的临时文件
          final FileOutputStream fos = new FileOutputStream(tmpFile);

          // 取得连接
          final URL url = new URL(owner.downloadUrl);
          final HttpURLConnection conn =
            (HttpURLConnection) url.openConnection();
          // 链接
          conn.connect();
          // 取得文件大小
          final int length = conn.getContentLength();
          final InputStream is = conn.getInputStream();

          final DecimalFormat df = new DecimalFormat("0.00");
          // Bytes divided by 1024 twice give megabytes with two decimals, e.g. 5,242,880 bytes
          // gives "5.00MB".
          owner.totalSizeText =
              df.format((float) length / 1024 / 1024) + "MB";

          final byte[] buff = new byte[1024];
          int downloadedSize = 0;

          // 写入到文件中
          do {

            final int numread = is.read(buff);

            downloadedSize += numread;

            owner.downloadedSizeText =
              df.format((float) downloadedSize / 1024 / 1024) + "MB";
            // e.g. 2,621,440 of 5,242,880 bytes gives 50; the float cast keeps the integer
            // division from collapsing to 0 before the multiply.
            owner.progress =
              (int) (((float) downloadedSize / length) * 100);
            // The fields are written before the message is posted, so the handler redraws the bar
            // from values that are already current.
            owner.handler.sendEmptyMessage(1);

            // 下载完成
            if (numread <= 0) {

              // 下载完成后将临时文件名改为正式文件名
              if (tmpFile.renameTo(apkFile)) {
                // If the rename fails, no message 2 is sent, so the dialog stays open and no
                // install starts.
                owner.handler.sendEmptyMessage(2);
              }

              break;

            }

            fos.write(buff, 0, numread);

          } while (!owner.cancelled);

          // Reached both on completion and on cancel; after a cancel the partial .tmp is left in
          // place, and the next run overwrites it because FileOutputStream truncates by default.
          fos.close();

          is.close();

        // 存在完整APK，不再下载
        } else {
          // An existing .apk counts as complete because only a finished download is ever renamed
          // to it, so installation starts without fetching again.
          owner.downloadDialog.dismiss();
          owner.installApk();
        }

      // SD卡不存在
      } else {
        // Reached when external storage was not mounted and owner.apkFilePath was never set on
        // this owner.
        owner.handler.sendEmptyMessage(0);
      }

    } catch (MalformedURLException e) {
      e.printStackTrace();
      // A bad URL and any I/O error both end as message 3, which closes the dialog and shows the
      // failure toast.
      owner.handler.sendEmptyMessage(3);
    } catch (IOException e) {
      e.printStackTrace();
      owner.handler.sendEmptyMessage(3);
    }

  }

}
