/*
 * check records the context and installed versionCode, shows a spinner only when forced, and
 * starts UpdateInfoThread with an UpdateCheckHandler for its answer. The other methods are the
 * later steps, all working on this one lazily created instance's fields: closing the spinner, the
 * no-update or failure dialog, the offer dialog, the download dialog with ApkDownloadTask on its
 * own thread, install and exit.
 */
package com.dalravex.xs.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalravex.app.AppManager;
import com.dalravex.app.R;
import com.dalravex.xs.model.DownloadRecord;

import java.io.File;

/**
 * Checks the server's version answer, offers the update, downloads the APK with a progress
 * dialog and installs it. Declining an enforced update exits the app.
 */
public final class ConfigUpdater {

  /**
   * Created on the first getInstance and kept for the rest of the process.
   */
  private static ConfigUpdater instance;

  /**
   * The context from the last check; every dialog and the install start from it, so a later check
   * replaces it.
   */
  Context context;
  DownloadRecord updateInfo;
  int currentVersion;
  int progress;
  /**
   * Set by the download dialog's cancel button and cleared when that dialog opens; ApkDownloadTask
   * sees it through this instance.
   */
  boolean cancelled;

  String saveDir;
  String apkFilePath;
  String tmpFilePath;
  String downloadUrl;
  String updateNotes;
  String versionName;
  String totalSizeText;
  String downloadedSizeText;

  Handler handler;
  Dialog downloadDialog;
  ProgressBar progressBar;
  TextView progressText;
  Dialog loadingDialog;

  private ConfigUpdater() {
    handler = new DownloadHandler(this);
  }

  public static ConfigUpdater getInstance() {
    if (instance == null) {
      instance = new ConfigUpdater();
    }
    return instance;
  }

  public void check(final Context context, final boolean forced) {
    this.context = context;
    try {
      // A missing package leaves currentVersion at its previous value, 0 on first use.
      currentVersion = context.getPackageManager().getPackageInfo(
          context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Reset so that only a forced check shows a cancelable spinner; without forced the check runs
    // with no dialog.
    loadingDialog = null;
    if (forced) {
      loadingDialog = ProgressDialog.show(context, null, "正在检查新版本...", true, true);
    }
    new UpdateInfoThread(this,
        new UpdateCheckHandler(this, forced, context)).start();
  }

  /**
   * Does nothing when no spinner is showing, and clears the field so a second call does nothing
   * too.
   */
  void closeProgressDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * Type 0 says the app is current; any other value says the version info could not be fetched.
   */
  void showUpdateInfoDialog(final int type) {
    new AlertDialog.Builder(context)
      .setTitle("软件更新")
      .setMessage(type == 0 ? "当前已是最新版本" : "获取版本信息失败，请稍后再试")
      .setPositiveButton("确定", new DismissClickListener(this))
      .show();
  }

  void doNewVersionUpdate() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(context)
      .setTitle("软件更新")
      .setMessage("发现新版本 " + versionName + "\n" + updateNotes)
      .setPositiveButton("更新", new ConfirmClickListener(this));
    // An enforced update offers only update or exit, and cancelling the dialog also exits;
    // otherwise the user may postpone.
    if (updateInfo.isForced()) {
      builder.setNegativeButton("退出", new ExitClickListener(this))
        .setOnCancelListener(new ExitCancelListener(this));
    } else {
      builder.setNegativeButton("以后再说", new DismissClickListener(this));
    }
    builder.show();
  }

  void showDownloadDialog() {
    final View view = LayoutInflater.from(context).inflate(
        R.layout.update_progress, null);
    progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
    progressText = (TextView) view.findViewById(R.id.update_progress_text);
    // Reset for each download so an earlier cancel does not stop this one.
    cancelled = false;
    // Back cannot cancel the dialog, so cancelling goes through the button, which sets the flag.
    downloadDialog = new AlertDialog.Builder(context)
      .setTitle("正在下载新版本")
      .setView(view)
      .setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
          dialog.dismiss();
          // Only sets the flag; the download thread has to check it to stop.
          cancelled = true;
        }
      })
      .setCancelable(false)
      .show();
    // The download runs on its own thread, with the dialog's bar and text kept in fields for
    // progress updates.
    new Thread(new ApkDownloadTask(this)).start();
  }

  void installApk() {
    final File apkFile = new File(apkFilePath);
    // Does nothing when no file exists at apkFilePath.
    if (!apkFile.exists()) {
      return;
    }
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK lets the installer start even when the context is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(Uri.fromFile(apkFile),
        "application/vnd.android.package-archive");
    context.startActivity(intent);
  }

  void exit() {
    AppManager.exitApp(context);
  }

}
