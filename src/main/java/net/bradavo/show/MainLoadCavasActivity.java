/*
 * Shows a list of offered apps, and moves each one through download, install and launch while
 * reporting each stage through ScoreManager. onCreate takes a key from the intent or saved state,
 * reads a test-mode flag from a file on external storage, stores default config once, builds the
 * view and starts the download manager. handleAppState acts on an app according to its status.
 * Apps sent to the installer or launched are remembered in installingApps, resumeApp and
 * pendingApp. onResume then checks whether those packages are installed, updates their icons and
 * removes finished items. The ready flag stops handleAppState from running twice at once.
 */
package net.bradavo.show;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.model.AppRecord;
import net.bradavo.show.util.DebugLog;
import net.bradavo.show.util.DeviceInfo;

public class MainLoadCavasActivity extends Activity {

	Activity activityContext;

	MainView mainView;

	Button actionButton;

	TextView countText;

	TextView statusText;

	ListView appList;

	ArrayList appItems;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver installReceiver = new ActivityReceiver(this);

	Drawable downloadIcon;

	Drawable pauseIcon;

	Drawable installIcon;

	Drawable runIcon;

	Drawable continueIcon;

	AppListAdapter appAdapter;

	DownloadManager downloadManager;

	ScoreManager stats;

	DownloadStartThread loader;

	/**
	 * Maps an app url to its DownloadTask; any entry blocks a new download in handleAppState, and
	 * onDestroy pauses every entry.
	 */
	Map taskMap = new HashMap();

	/**
	 * When the head task is paused and removed, the next head is started.
	 */
	Queue taskQueue = new LinkedList();

	boolean busy = false;

	int loadStep = 1;

	private int loadCount = 0;

	/**
	 * App and row tied to a result with request code 66; onActivityResult or the next onResume
	 * clears them.
	 */
	AppInfo pendingApp;

	AppItemView pendingHolder;

	/**
	 * Read by index together with installingHolders in onResume, and emptied there after each
	 * pass.
	 */
	ArrayList installingApps = new ArrayList();

	ArrayList installingHolders = new ArrayList();

	/**
	 * Set when an installed app is launched, so the next onResume can check it once and then clear
	 * it.
	 */
	AppInfo resumeApp;

	AppItemView resumeHolder;

	/**
	 * Set to false on entry to handleAppState; each branch sets it back to true before it
	 * finishes.
	 */
	boolean ready = true;

	Handler uiHandler = new PagingHandler(this);

	Handler refreshHandler = new ResultHandler(this);

	Handler progressHandler = new DownloadHandler(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A non-empty "key" extra replaces AppConfig.key; a missing or empty extra leaves it
		// unchanged.
		Intent in = getIntent();
		if (in != null) {
			String key = in.getStringExtra("key");

			DebugLog.errorTagged("key1.5", "/" + key);

			if (key != null && !"".equals(key)) {
				AppConfig.key = key;
			}
		}
		
		DebugLog.errorTagged("key2", "/" + AppConfig.key);

		DebugLog.errorTagged("on", "create");

		// The flag file is created empty if absent, so readLine returns null and testMode becomes
		// 0; only a first line that trims to "1" gives 1. If storage is not mounted or any
		// exception occurs, testMode keeps its previous value.
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String testModePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Mogo/Offer/";
				File folder = new File(testModePath);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				File testFile = new File(testModePath + "testMode.cof");
				if (!testFile.exists()) {
					testFile.createNewFile();
				}
				FileReader input = new FileReader(testFile);
				BufferedReader reader = new BufferedReader(input);
				String testMode = reader.readLine();
				DebugLog.error("testMod///" + testMode);
				if (testMode != null && "1".equals(testMode.trim())) {
					DownloadManager.testMode = 1;
				} else {
					DownloadManager.testMode = 0;
				}
				reader.close();
				input.close();
			}
		} catch (Exception e) {

		}

		activityContext = this;

		if (DownloadManager.testMode == 1) {
			Toast.makeText(activityContext, "您正在使用测试模式",
					Toast.LENGTH_LONG).show();
		}

		DebugLog.errorTagged("mogo key", "/" + AppConfig.key);

		// The saved key only fills AppConfig.key when it is still empty, so a key from the intent
		// takes precedence.
		if (savedInstanceState != null) {
			String key = savedInstanceState.getString("ADMOGO_KEY");
			if ((AppConfig.key == null || "".equals(AppConfig.key))
					&& (key != null && !"".equals(key))) {
				AppConfig.key = key;
			}
		}

		DebugLog.errorTagged("mogo key2", "/" + AppConfig.key);

		stats = new ScoreManager(activityContext);

		// init resource
		downloadIcon = DetailCardView.readDrawable(getClass().getResourceAsStream("/net/bradavo/show/assets/download_normal.png"));
		pauseIcon = DetailCardView.readDrawable(getClass().getResourceAsStream("/net/bradavo/show/assets/pause_normal.png"));
		installIcon = DetailCardView.readDrawable(getClass().getResourceAsStream("/net/bradavo/show/assets/install_normal.png"));
		runIcon = DetailCardView.readDrawable(getClass().getResourceAsStream("/net/bradavo/show/assets/run_normal.png"));
		continueIcon = DetailCardView.readDrawable(getClass().getResourceAsStream("/net/bradavo/show/assets/continue_normal.png"));

		// init ui
		mainView = new MainView(activityContext);

		OfferConfig prefs = new OfferConfig(activityContext);
		DebugLog.verboseTagged("offer", "isInited/" + prefs.isInited());
		// Defaults are written only once; colorScheme reuses whatever "cs" value is already
		// stored.
		if (!prefs.isInited()) { //如果没有初始化的初始化一下默认值
			AppRecord config = new AppRecord();
			config.title = "下载免费应用赚积分";
			config.pageSize = 10;
			config.scoreUnit = "分";
			config.showScore = 0;
			config.colorScheme = prefs.getIntValue("cs");
			config.scoreMultiplier = 1f;
			config.iconUrl = "";
			config.usePaging = 1;
			prefs.saveConfig(config);
		}

		// build must run before the widgets below are read from mainView.
		mainView.build();
		activityContext.setContentView(mainView);

		actionButton = mainView.actionButton;
		actionButton.setOnClickListener(new FinishClickListener(this));

		countText = mainView.countText;

		statusText = mainView.statusText;

		appList = mainView.appList;

		IntentFilter pkgFilter = new IntentFilter();
		pkgFilter.addAction("com.admogo.offer.broadcastreceiverregister.SENDBROADCAST");
		// Listens for the same action that installApp broadcasts, so this activity also receives
		// its own broadcast.
		pkgFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(installReceiver, pkgFilter);

		appItems = new ArrayList();
		// Download progress comes back through refreshHandler.
		downloadManager = new DownloadManager(activityContext, refreshHandler);
		downloadManager.init();
		downloadManager.resume();

		// The adapter is given the same appItems list, so items added to that list show up in the
		// adapter.
		appAdapter = new AppListAdapter(activityContext, appItems, appList);
		appList.setAdapter(appAdapter);

		mainView.refreshButton.setOnClickListener(new RefreshClickListener(this));
		appAdapter.setDetailListener(new AppDetailLauncher(this));
		appAdapter.setClickListener(new ItemActionHandler(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(installReceiver);
		// Tasks are paused but left in taskMap.
		Iterator iterator = taskMap.keySet().iterator();
		while (iterator.hasNext()) {
			DownloadTask task = (DownloadTask) taskMap.get(iterator.next());
			if (task != null) {
				task.pause();
			}
		}
	}

	/**
	 * Shows the score followed by the stored "sn" text, with the number at 16dp and the rest at
	 * 12dp. In mode 0 the stored score is used; in other modes the score is refreshed only when
	 * DownloadManager.state is 4, and otherwise shows as 0. For example, total 120 and "分" give
	 * "120 分", with chars 0 to 3 at 16dp and 3 to 5 (space included) at 12dp.
	 */
	final void updateCountText() {
		int total = 0;

		ScoreManager stats = new ScoreManager(activityContext);
		if (AppConfig.mode == 0) {
			total = stats.getScore();
		} else {
			if (DownloadManager.state == 4) {
				total = stats.refreshScore();
			}
		}
		OfferConfig prefs = new OfferConfig(activityContext);
		String cn = prefs.getStringValue("sn");
		String text = total + " " + cn;
		final SpannableString spannableText = new SpannableString(text);

		spannableText.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(
				activityContext, 16)), 0, String.valueOf(total).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableText.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(
				activityContext, 12)), String.valueOf(total).length(),
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		countText.setText(spannableText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateCountText();
		boolean changed = false;
		AppRecordDao database = new AppRecordDao(this);
		for (int i = 0; i < installingApps.size(); i++) {
			AppInfo app = (AppInfo) installingApps.get(i);
			if (i < installingHolders.size()) {
				AppItemView holder = (AppItemView) installingHolders.get(i);
				String packageName = app.packageName;
				// A status-3 app that is now installed becomes 4, or 5 if its stored action is
				// already 3. It then shows the run icon, and it leaves the list when its
				// actionCode is 3 or less.
				if (app.status == 3) {
					if (DeviceInfo.isPackageInstalled(activityContext,
							packageName)) {
						app.status = 4;
						app.currentAction = database.getCurrentAction(app.packageName);
						if (app.currentAction == 3) {
							app.status = 5;
						}
						holder.stateButton.setBackgroundDrawable(runIcon);
						if (app.actionCode <= 3) {
							appAdapter.removeItem(app);
							changed = true;
						}
					}
				} else if (app.status == 5) {
					if (!DeviceInfo.isPackageInstalled(activityContext,
							packageName)) {
						// no longer installed: offer install again if the apk is still cached
						if (DeviceInfo.isApkCached(activityContext, app)) {
							app.status = 3;
							holder.stateButton.setBackgroundDrawable(installIcon);
						} else {
							app.status = 0;
							holder.stateButton.setBackgroundDrawable(downloadIcon);
						}
					}
					// Removing item i and stepping i back makes the next pass look at the element
					// that moved into slot i. For example, with [A(5), B(3)], A is removed, i goes
					// from -1 to 0, and B is checked.
					installingApps.remove(app);
					installingHolders.remove(holder);
					i--;
				}
			}
		}
		// Apps still left, such as status-3 apps that are not yet installed, are dropped too, so
		// each app is checked in only one onResume.
		if (installingApps.size() > 0) {
			installingApps.clear();
			installingHolders.clear();
		}
		if (changed) {
			appAdapter.notifyDataSetChanged();
			changed = false;
		}

		// The launched app is checked once. If it is installed, status 4 becomes 5 and the item is
		// removed when actionCode is 3 or less; status 5 is removed only when actionCode is 4.
		if (resumeApp != null && resumeHolder != null) {
			if (DeviceInfo.isPackageInstalled(activityContext,
					resumeApp.packageName)) {//检查是否安装了
				if (resumeApp.status == 4) {
					resumeApp.status = 5;
					if (resumeApp.actionCode <= 3) {
						appAdapter.removeItem(resumeApp);
						changed = true;
					}
				} else if (resumeApp.status == 5
						&& resumeApp.actionCode == 4) {
					appAdapter.removeItem(resumeApp);
					changed = true;
				}
			}
			resumeApp = null;
			resumeHolder = null;
		}

		// Applies the same install checks as the installingApps loop to the app tied to request
		// code 66.
		if (pendingApp != null && pendingHolder != null) {
			if (pendingApp.status == 3) {
				if (DeviceInfo.isPackageInstalled(activityContext,
						pendingApp.packageName)) {
					pendingApp.status = 4;
					pendingApp.currentAction = database.getCurrentAction(pendingApp.packageName);
					if (pendingApp.currentAction == 3) {
						pendingApp.status = 5;
					}
					pendingHolder.stateButton.setBackgroundDrawable(runIcon);
					if (pendingApp.actionCode <= 3) {
						appAdapter.removeItem(pendingApp);
						changed = true;
					}
				}
			} else if (pendingApp.status == 5) {
				if (!DeviceInfo.isPackageInstalled(activityContext,
						pendingApp.packageName)) {
					if (DeviceInfo.isApkCached(activityContext, pendingApp)) {
						pendingApp.status = 3;
						pendingHolder.stateButton.setBackgroundDrawable(installIcon);
					} else {
						pendingApp.status = 0;
						pendingHolder.stateButton.setBackgroundDrawable(downloadIcon);
					}
				}
			}
			pendingApp = null;
			pendingHolder = null;
		}

		// changed covers removals from all three checks, so the adapter is notified only once.
		if (changed)
			appAdapter.notifyDataSetChanged();
	}

	/**
	 * Installs the cached APK for app and records it at stage 1. It does nothing at all when
	 * external storage is not mounted.
	 */
	public final void installApp(AppInfo app, AppItemView holder) {
		new DownloadInfoDao(activityContext).deleteByUrl(app.url);
		{
			File dir = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				dir = Environment.getExternalStorageDirectory();
			} else {
				return;
			}
			String path = dir.getAbsolutePath() + "/Mogo/Offer/Cache/"
					+ "/"
					+ activityContext.getApplicationContext().getPackageName()
					+ "/";
			File folder = new File(path);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			File file = new File(path + app.packageName + ".apk");
			PackageInfo info = getPackageManager().getPackageArchiveInfo(
					path + app.packageName + ".apk",
					PackageManager.GET_ACTIVITIES);
			// When the archive parses, its package name replaces app.packageName, so the later
			// installed checks and the database row use the real name.
			if (info != null) {
				app.packageName = info.applicationInfo.packageName;
				ApkInstaller installer = new ApkInstaller(activityContext);
				installer.install(file);

				installingApps.add(app);
				if (holder != null) {
					installingHolders.add(holder);
				}

				// Stage 1 is written to the download manager, to the app_record_info row and to
				// ScoreManager.
				app.currentAction = 1;
				downloadManager.updateState(app, 1);
				boolean recordExists = false;
				// A count of rows with this pk_name decides between an insert and an update, so
				// there is one row per package.
				SQLiteDatabase db = new AppRecordDao(activityContext).dbHelper.getDatabase();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT count(_id) FROM app_record_info WHERE pk_name = ? ");
				Cursor c = null;
				try {
					c = db.rawQuery(sql.toString(),
							new String[] { app.packageName });
					if (c != null && c.moveToFirst() && c.getInt(0) > 0) {
						// 有数据
						recordExists = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null)
						c.close();
				}
				if (!recordExists) {
					sql.setLength(0);
					sql.append("INSERT INTO app_record_info (app_id, app_name, pk_name, icon, url, des, score, nwid, asize, action, actdes, hash, curact, server_id) ");
					sql.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
					DebugLog.verboseTagged("offer", sql.toString());
					Object[] params = new Object[] { app.adId, app.title,
							app.packageName, app.iconUrl, app.url,
							app.description, app.score, app.networkId,
							app.apkSize, app.actionCode, app.actionDesc,
							app.hash, app.currentAction, app.serverId };
					try {
						db.execSQL(sql.toString(), params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// pk_name is the WHERE key, so it goes last in params and is not changed.
					sql.setLength(0);
					sql.append("UPDATE app_record_info SET ");
					sql.append("app_id = ?, app_name = ?, icon = ?, url = ?, des = ?, score = ?,  ");
					sql.append("nwid = ?, asize = ?, action = ?, actdes = ?, hash = ?, curact = ?, server_id = ? ");
					sql.append("WHERE pk_name = ? ");
					DebugLog.verboseTagged("offer", sql.toString());
					Object[] params = new Object[] { app.adId, app.title,
							app.iconUrl, app.url, app.description, app.score,
							app.networkId, app.apkSize, app.actionCode,
							app.actionDesc, app.hash, app.currentAction,
							app.serverId, app.packageName };
					try {
						db.execSQL(sql.toString(), params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ScoreManager stats = new ScoreManager(MainLoadCavasActivity.this);
				boolean submited = stats.submitOffer(app, 1);
				// The broadcast is sent only when submitOffer reports success.
				if (submited) {
					Intent intent = new Intent(
							"com.admogo.offer.broadcastreceiverregister.SENDBROADCAST");
					sendBroadcast(intent);
				}
				// MonitorService gets the package name, the start time and the app itself.
				Intent intent = new Intent(activityContext,
						MonitorService.class);
				intent.putExtra("package_name", app.packageName);
				intent.putExtra("package_time", System.currentTimeMillis());
				intent.putExtra("apps", app);
				startService(intent);
			} else {
				// An archive that fails to parse is deleted, and the app goes back to status 0
				// with the download icon.
				Toast.makeText(activityContext, "安装包损坏, 请重新下载",
						Toast.LENGTH_SHORT).show();
				file.delete();
				app.status = 0;
				if (holder != null) {
					holder.stateButton.setBackgroundDrawable(downloadIcon);
				}
			}
		}
	}

	/**
	 * Runs before onResume. Only request code 66 with result 0, 1 or 2 is handled here, and those
	 * clear pendingApp; any other result leaves it for onResume. Result 1 starts or resumes a
	 * download, 2 removes the item, and 0 copies status and action from the returned "App" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pendingApp != null && pendingHolder != null) {
			if (requestCode == 66 && resultCode == 1) {
				if (pendingApp.status == 0
						|| pendingApp.status == 2) {
					handleAppState(pendingApp, pendingHolder);
				}
				pendingApp = null;
				pendingHolder = null;
			} else if (requestCode == 66 && resultCode == 2) {
				appAdapter.removeItem(pendingApp);
				appAdapter.notifyDataSetChanged();
				pendingApp = null;
				pendingHolder = null;
			} else if (requestCode == 66 && resultCode == 0) {
				if (data != null) {
					AppInfo result = (AppInfo) data.getSerializableExtra("App");
					pendingApp.status = result.status;
					pendingApp.currentAction = result.currentAction;
					if (pendingApp.status == 3) {
						pendingHolder.stateButton.setBackgroundDrawable(installIcon);
					} else if (pendingApp.status == 4
							|| pendingApp.status == 5) {
						pendingHolder.stateButton.setBackgroundDrawable(runIcon);
					}
				}
				pendingApp = null;
				pendingHolder = null;
			}
		}
	}

	/**
	 * Acts on the app by its status: 0 or 2 starts a download, 1 pauses it, 3 installs the cached
	 * APK, and 4 or 5 launches the app and advances its action.
	 */
	final void handleAppState(AppInfo app, AppItemView holder) {
		DebugLog.verbose(ready);
		if (!ready) {
			return;
		}
		ready = false;

		if (app.status == 0
				|| app.status == 2) {
			// only one download may run at a time
			if (taskMap.size() > 0) {
				ready = true;
				return;
			}
			app.status = 1;
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
			holder.progressBar.setMax(app.max);
			holder.progressBar.setProgress(app.progress);
			holder.progressText.setText(app.percent + "% 已下载");
			holder.stateButton.setBackgroundDrawable(pauseIcon);

			// A new loader thread starts only when none is running, but the row already shows the
			// paused-download look with status 1.
			if (loader == null || !loader.running) {
				loader = new DownloadStartThread(this, app, holder);
				loader.start();
			}
		} else if (app.status == 1) {
			// pause the running download
			if (app.status == 1) {
				app.status = 2;
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressText.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.GONE);
				holder.stateButton.setBackgroundDrawable(continueIcon);
			}
			// The paused task leaves both taskMap and taskQueue. If it was at the head of the
			// queue, the new head is started.
			DownloadTask task = (DownloadTask) taskMap.get(app.url);
			if (task != null) {
				task.pause();
				DownloadTask t2 = (DownloadTask) taskMap.remove(app.url);
				boolean tb = false;
				if (taskQueue.peek() == t2)
					tb = true;
				taskQueue.remove(t2);
				if (tb) {
					t2 = (DownloadTask) taskQueue.peek();
					if (t2 != null) {
						t2.start();
					}
				}
			}
			ready = true;
		} else if (app.status == 3) { //安装
			// MonitorService is started before the archive is checked, so it starts even if the
			// archive turns out to be corrupt.
			Intent example = new Intent(activityContext,
					MonitorService.class);
			example.putExtra("package_name", app.packageName);
			example.putExtra("package_time", System.currentTimeMillis());
			example.putExtra("apps", app);
			startService(example);

			File dir = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				dir = Environment.getExternalStorageDirectory();
			} else {
				ready = true;
				return;
			}
			String path = dir.getAbsolutePath() + "/Mogo/Offer/Cache/"
					+ "/"
					+ activityContext.getApplicationContext().getPackageName()
					+ "/";
			File folder = new File(path);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			File file = new File(path + app.packageName + ".apk");

			{
				// Same archive check as installApp, but here app.packageName is not replaced, and
				// there is no database write or score submission.
				PackageInfo info = getPackageManager().getPackageArchiveInfo(
						path + app.packageName + ".apk",
						PackageManager.GET_ACTIVITIES);
				if (info != null) {
					ApkInstaller installer = new ApkInstaller(activityContext);
					installer.install(file);
					installingApps.add(app);
					installingHolders.add(holder);
				} else {
					Toast.makeText(activityContext, "安装包损坏, 请重新下载",
							Toast.LENGTH_SHORT).show();
					file.delete();
					app.status = 0;
					holder.stateButton.setBackgroundDrawable(downloadIcon);
				}
			}

			ready = true;
		} else if (app.status == 4
				|| app.status == 5) {
			// launch the installed app and advance its recorded action
			AppLauncher launcher = new AppLauncher(activityContext);
			launcher.launch(app.packageName);
			// Remembered so that the next onResume checks whether the package is installed.
			resumeApp = app;
			resumeHolder = holder;

			AppRecordDao db = new AppRecordDao(MainLoadCavasActivity.this);
			app.currentAction = db.getCurrentAction(app.packageName);
			DebugLog.verboseTagged("offer", "status/" + app.status + "/" + app.currentAction);
			// Each launch moves the action forward one step, 2 to 3 or 3 to 4, and saves it to the
			// database, the download manager and ScoreManager. Any other value is left unchanged.
			if (app.currentAction == 3) {
				db.updateAction(app.packageName, 4); //更新app action
				app.currentAction = 4; //更新本地app action
				downloadManager.updateState(app, 4); //更新app信息
				ScoreManager stats = new ScoreManager(MainLoadCavasActivity.this);
				stats.submitOffer(app, 4);
			} else if (app.currentAction == 2) {
				app.currentAction = 3;
				db.updateAction(app.packageName, 3);
				downloadManager.updateState(app, 3);
				ScoreManager stats = new ScoreManager(MainLoadCavasActivity.this);
				stats.submitOffer(app, 3);
			}
			ready = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lets a recreated activity whose intent has no key restore the key in onCreate.
		outState.putString("ADMOGO_KEY", AppConfig.key);

		super.onSaveInstanceState(outState);
	}

}
