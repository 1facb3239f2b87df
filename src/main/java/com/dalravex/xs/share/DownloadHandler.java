/*
 * Runs on the thread whose looper it was created on and turns the codes ApkDownloadTask posts into
 * UI work, reading the progress and size fields that task wrote into the shared ConfigUpdater.
 * Codes 0 and 3 close the download dialog with a toast, 1 redraws the progress, and 2 closes the
 * dialog and installs.
 */
package com.dalravex.xs.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {

  final ConfigUpdater owner;

  DownloadHandler(final ConfigUpdater owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(final Message message) {

    switch (message.what) {

      // SD卡不可用
      case 0:
        owner.downloadDialog.dismiss();
        Toast.makeText(
          owner.context,
          "无法下载安装文件，请检查SD卡是否挂载",
          Toast.LENGTH_LONG).show();
        break;

      // 更新进度条
      case 1:
        owner.progressBar.setProgress(owner.progress);
        owner.progressText.setText(
            owner.downloadedSizeText + "/" + owner.totalSizeText);
        break;

      // 下载完毕后安装应用
      case 2:
        owner.downloadDialog.dismiss();
        owner.installApk();
        break;

      // 下载失败
      case 3:
        owner.downloadDialog.dismiss();
        Toast.makeText(
          owner.context,
          "下载新版本失败，请稍后再试",
          Toast.LENGTH_LONG).show();
        break;

      default:
        break;

    }

  }

}
