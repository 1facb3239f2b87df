/*
 * Reacts to a click on the detail screen by branching on the shown app's status. Status 0 or 2
 * ends the activity with result 1. Status 3 starts MonitorService and hands a cached APK to
 * ApkInstaller. Status 4 or 5 launches the package and moves its stored action one step forward.
 * Any other status does nothing.
 */
package net.bradavo.show;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

final class DetailActionListener implements View.OnClickListener {
  final MainLoadCavasDetailActivity detailActivity;
  
  DetailActionListener(MainLoadCavasDetailActivity activity) {
	  this.detailActivity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    if ((this.detailActivity.appInfo.status == 0) || (this.detailActivity.appInfo.status == 2)) {
      this.detailActivity.activity.setResult(1);
      this.detailActivity.activity.finish();
    } else {
      if (this.detailActivity.appInfo.status == 3) {
        Intent intent = new Intent(this.detailActivity.activity, MonitorService.class);
        intent.putExtra("package_name", this.detailActivity.appInfo.packageName);
        // The click time goes to the service together with the package name and the whole appInfo
        // object.
        intent.putExtra("package_time", System.currentTimeMillis());
        intent.putExtra("apps", this.detailActivity.appInfo);
        this.detailActivity.startService(intent);
        File file1;
        // The service is already started by now; without mounted external storage, only the
        // install is skipped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
          file1 = Environment.getExternalStorageDirectory();
        }else{
        	return;
        }
        // The cache folder is built from the external storage root and this application's own
        // package name, and it is created when absent.
        String str1 = file1.getAbsolutePath()
          + "/Mogo/Offer/Cache/" + "/" + this.detailActivity.activity
          .getApplicationContext().getPackageName() + "/";
        File file2 = new File(str1);
        if (!file2.exists())
          file2.mkdirs();
        // The APK is looked for in that folder under the target package name plus .apk.
        File apkFile = new File(str1 + this.detailActivity.appInfo.packageName + ".apk");
        ApkInstaller apkInstaller = new ApkInstaller(this.detailActivity.activity);
        apkInstaller.install(apkFile);
      } else if ((this.detailActivity.appInfo.status == 4) || 
        (this.detailActivity.appInfo.status == 5)) {
        // Set before launching, so the flag holds even when no action step follows.
        this.detailActivity.pendingRefresh = true;
        AppLauncher appLauncher = new AppLauncher(this.detailActivity.activity);
        appLauncher.launch(this.detailActivity.appInfo.packageName);
        AppRecordDao appRecordDao = new AppRecordDao(this.detailActivity.activity);
        // The stored action decides the step: 3 becomes 4 and 2 becomes 3, each persisted,
        // reported and submitted to ScoreManager. Any other value is left alone, so one click
        // advances at most one step.
        this.detailActivity.appInfo.currentAction = appRecordDao.getCurrentAction(this.detailActivity.appInfo.packageName);
        if (this.detailActivity.appInfo.currentAction == 3){
          this.detailActivity.appInfo.currentAction = 4;
          appRecordDao.updateAction(this.detailActivity.appInfo.packageName, 4);
          this.detailActivity.reporter.reportAction(this.detailActivity.appInfo, 4);
          (new ScoreManager(this.detailActivity.activity)).submitOffer(this.detailActivity.appInfo, 4);
        }else{
        	if (this.detailActivity.appInfo.currentAction == 2){
        		this.detailActivity.appInfo.currentAction = 3;
                appRecordDao.updateAction(this.detailActivity.appInfo.packageName, 3);
                this.detailActivity.reporter.reportAction(this.detailActivity.appInfo, 3);
                (new ScoreManager(this.detailActivity.activity)).submitOffer(this.detailActivity.appInfo, 3);
        	}
        }
      }
    }
  }
}
