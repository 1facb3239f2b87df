/*
 * Handles package broadcasts for the single package named by filterPackageName. When that package
 * is added while AdWallState lists it in pendingInstalls, the record is removed and timestamped.
 * It is then saved as an InstallLog and reported, after which the app is launched, its
 * notification cancelled and this receiver unregistered. A replace of a pending package only drops
 * the record and unregisters. All other packages and actions are ignored.
 */
package net.cyneza.ad.wall;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Date;

import net.cyneza.ad.wall.a.AdDescManager;
import net.cyneza.ad.wall.model.AdInfo;
import net.cyneza.ad.wall.model.InstallLog;
import net.cyneza.ad.wall.model.InstallRecord;
import net.cyneza.ad.wall.task.InstallLogReporter;
import net.cyneza.ad.wall.util.AdWallState;
import net.cyneza.ad.wall.util.Logger;

/**
 * Listening for adding a new App event
 */
public class InstallReceiver extends BroadcastReceiver {
	// --------------------------------------------------------------------------------------------------------------
	// ・フィールド/定数/クラス変数
	// --------------------------------------------------------------------------------------------------------------
	/** for Logger */
	private final static String LOG_TAG = "----->";
	/**
	 * Holds the context from the latest broadcast, used for reporting and the notification
	 * service.
	 */
	private Context context;
	/**
	 * Must be set by whoever registers the receiver; while it is null, every broadcast is ignored.
	 */
	public String filterPackageName;
	// --------------------------------------------------------------------------------------------------------------
	// ・BroadcastReceiverの実装
	// --------------------------------------------------------------------------------------------------------------
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (intent != null) {
			Uri data = intent.getData();
			// The scheme-specific part of a package: URI is the bare package name.
			String packageName = data.getSchemeSpecificPart();
			Logger.debug(LOG_TAG, "[InstallReceiver]onReceive() packageName="
					+ packageName);

			// 注册的过滤广告包名等于收到的广告包名
			if (filterPackageName != null
					&& packageName.compareToIgnoreCase(filterPackageName) == 0) {
				Logger.debug(LOG_TAG,
						"[InstallReceiver]onReceive() action="
								+ intent.getAction() + ";filterPackageName="
								+ filterPackageName);

				// INSTALL and REMOVED actions run no code.
				if (Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction())) {
					// nothing to do.
				} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
					if (AdWallState.getInstance().pendingInstalls.containsKey(packageName)) {

						try {
							Logger.debug(LOG_TAG,
									"[InstallReceiver] onReceive() ACTION_PACKAGE_ADDED packageName="
											+ packageName);
							// Called before the pending record is read, so it runs even when that
							// record turns out to be null.
							new AdDescManager().markAdClicked(packageName);

							InstallRecord installVo = AdWallState.getInstance().pendingInstalls
									.get(packageName);
							if (installVo == null) {
								Logger.debug(LOG_TAG,
										"[InstallReceiver] onReceive() ACTION_PACKAGE_ADDED installVo is null !");
							} else {
								// Removing the record first means a repeated ADDED broadcast for
								// the same package finds no entry and does nothing.
								AdWallState.getInstance().pendingInstalls.remove(packageName);
								// installTime is stamped before the null checks below, so its
								// check always finds a value; startTime falls back to now only
								// when no start was recorded.
								installVo.installTime = new Date();

								// コンバージョン用
								if (installVo.startTime == null) {
									installVo.startTime = new Date();
								}
								if (installVo.installTime == null) {
									installVo.installTime = new Date();
								}

								Logger.debug(
										LOG_TAG,
										String.format(
												"[commit install log ] StartTime time long:%d",
												installVo.startTime.getTime()));

								// Overwrites any user id stored on the record with the current
								// identifier from shared state.
								installVo.userId = AdWallState.getInstance().userIdentifier;// get
																// userIdentifier

								InstallLog il = new InstallLog(
										installVo.ad.id, installVo.ad.reportKey);
								il.setPackageName(packageName);

								il.setStartTime(installVo.startTime);
								il.setInstallTime(installVo.installTime);
								il.setUserId(installVo.userId);

								// The log is saved before the reporter is asked to send, using the
								// context from this broadcast.
								il.save();
								InstallLogReporter.getInstance().report(this.context);

								// アプリ起動
								try {
									// Launches through the package's launcher intent. A failure is
									// only logged, so notification cleanup and unregistering still
									// follow.
									context.startActivity(context
											.getPackageManager()
											.getLaunchIntentForPackage(
													packageName));

									Logger.debug(
											LOG_TAG,
											"[InstallReceiver]commitInstallLogTask() start app :"
													+ packageName);

								} catch (Exception e) {
									e.printStackTrace();
									Logger.error(
											LOG_TAG,
											"[InstallReceiver]commitInstallLogTask() failed! start app :"
													+ packageName);
								}

								// 状態バー除去
								AdInfo ad = installVo.ad;

								try {
									NotificationManager nm = (NotificationManager) this.context
											.getSystemService(Context.NOTIFICATION_SERVICE);
									// The notification id is the ad id's hashCode, so only a
									// notification posted under that same id is cancelled.
									nm.cancel(ad.id.hashCode());// cancel by adId
								} catch (Exception e) {
									Logger.error(
											LOG_TAG,
											"[InstallReceiver]postNotification() failed:id="
													+ ad.id);
								}

								// Stops further broadcasts after one tracked install; an exception
								// here is caught by the outer handler.
								context.unregisterReceiver(this);
							}

						} catch (Exception e) {
							e.printStackTrace();
							Logger.error(
									LOG_TAG,
									"[InstallReceiver] Intent.ACTION_PACKAGE_ADDED failed! packageName :"
											+ packageName + " !e:" + e);
						}
					}

				}
				else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				} else if (Intent.ACTION_PACKAGE_REPLACED
						.equals(intent.getAction())) {
					// A replace only clears the pending record and unregisters; no log, launch or
					// notification cancel follows.
					if (AdWallState.getInstance().pendingInstalls.containsKey(packageName)) {
						AdWallState.getInstance().pendingInstalls.remove(packageName);
						context.unregisterReceiver(this);
					}

				}
			}
		}
	}// end of onReceive
	
}
