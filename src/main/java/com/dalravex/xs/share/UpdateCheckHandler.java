/*
 * Receives the result of UpdateInfoThread and decides whether to offer an update. A result is
 * ignored when a loading dialog exists but is no longer showing. When this handler's forced flag
 * is set, that dialog is closed first, and "already latest" (0) or "check failed" (1) is reported
 * through showUpdateInfoDialog. A newer version code is acted on from any context except
 * HomeActivity, where only records whose isForced() is true trigger it.
 */
package com.dalravex.xs.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalravex.xs.activity.HomeActivity;
import com.dalravex.xs.model.DownloadRecord;

final class UpdateCheckHandler extends Handler {
  final ConfigUpdater owner;
  final boolean forced;
  final Context context;
  UpdateCheckHandler(
    final ConfigUpdater owner,
    final boolean forced,
    final Context context) {
    this.owner = owner;
    this.forced = forced;
    this.context = context;
  }
  @Override
  public void handleMessage(final Message message) {

    // With no loading dialog the result is always handled.
    if (owner.loadingDialog == null
        || owner.loadingDialog.isShowing()) {

      if (forced && owner.loadingDialog != null) {
        owner.loadingDialog.dismiss();
        owner.closeProgressDialog();
      }

      // 获取新APK信息
      if (message.what == 1) {

        owner.updateInfo = (DownloadRecord) message.obj;

        if (owner.updateInfo != null) {

          // 当前版本的整数型值 < APK所需版本的整数型值(说明有新版本)
          if (owner.currentVersion < owner.updateInfo.getVersionCode()) {

            boolean isHome
              = context.getClass().equals(
                  HomeActivity.class) ? true : false;

            // e.g. current version 5 and record version 6: the URL, notes and name are copied into
            // the owner before doNewVersionUpdate is called.
            if (isHome == false || owner.updateInfo.isForced()) {
              owner.downloadUrl
                = owner.updateInfo.getInstallUrl();
              owner.updateNotes = owner.updateInfo.getNotes();
              owner.versionName
                = owner.updateInfo.getName();
              owner.doNewVersionUpdate();
            }

          // 当前是最新版本
          } else {

            if (forced) {
              owner.showUpdateInfoDialog(0);
            }

          }

        }

      // 获取版本信息失败
      } else {

        if (forced) {
          owner.showUpdateInfoDialog(1);
        }

      }

    }

  }

}
