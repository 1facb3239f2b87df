/*
 * Shows an offer list built entirely in code. onCreate sets up the loading view, points store,
 * image loader and two receivers, then calls buildLayout, which adds the title bar, records the
 * non-system installed apps and the stored "validlog" pairs, and starts AdListLoader on the ads
 * list shared with AdListAdapter. Row taps go from onItemClick to handleAdClick, which uses the
 * offer's status either to start the download and install path or to open WebViewActivity. The
 * points label follows the "totalpointvalue" preference, and onDestroy removes the receivers and
 * the listener and shuts down the thread pool.
 */
package com.calvidor.appoffer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

/**
 * Implements the preference listener so the points label stays current, and the item-click
 * listener so list rows reach handleAdClick.
 */
public final class AdActivity extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		AdapterView.OnItemClickListener {
	View.OnClickListener backClickListener = new ItemClickListener(this);
	View.OnClickListener moreClickListener = new ItemOpenListener(this);

	Context context;

	/**
	 * The two entries are equal, so the list selector gradient paints one flat colour.
	 */
	private static final int[] gradientColors = { -207487, -207487 };
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	private RelativeLayout rootLayout;
	private RelativeLayout titleBar;
	private TextView pointsView;
	/**
	 * The same list instance is passed to both AdListAdapter and AdListLoader in buildLayout, so
	 * the loader and the adapter work on one collection; reassigning this field afterwards would
	 * separate them.
	 */
	List ads;
	TextView moreView = null;
	AdListAdapter adapter = null;
	private DownloadStateReceiver listReceiver;
	private AdwoBroadcastReceiver adReceiver;
	private DownloadManager downloader = null;
	LoadingView loadingView = null;
	/**
	 * Scales the dp-like sizes used in the layout code; at density 2.0 the 55-unit title bar
	 * becomes 110 pixels tall.
	 */
	double density = 1.0;
	ImageLoader cacheManager = null;
	boolean enabled = true;
	private Handler handler = new Handler();
	/**
	 * Cached total shown in pointsView; buildLayout clamps it to 0, but onSharedPreferenceChanged
	 * stores the raw preference value.
	 */
	private int points = 0;
	PointPrefs pointsStore = null;
	private static int buttonTextSize = 22;
	/**
	 * A value of -1 leaves button height to the platform, because createButton only applies
	 * heights above zero.
	 */
	private static int buttonHeight = -1;

	/**
	 * Filled once in buildLayout, read by checkVersion, and cleared and set to null in onDestroy.
	 */
	private List installedApps = null;
	private List validLogs = null;
	private PackageManager packageManager = null;

	ListView listView;

	/**
	 * requestWindowFeature has to come before setContentView, otherwise the platform throws; value
	 * 1 asks for a window without a title bar.
	 */
	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setProgressBarVisibility(true);
		context = this;
		// Orientation value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which locks the offer
		// list to portrait.
		setRequestedOrientation(1);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		density = getResources().getDisplayMetrics().density;
		rootLayout = new RelativeLayout(this.context);
		rootLayout.setBackgroundColor(0xffe8e8e8);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				-1, -1);
		rootLayout.setLayoutParams(localLayoutParams);
		setContentView(rootLayout);
		ads = new ArrayList();
		if (downloader == null) {
			// The DownloadManager singleton is given this activity through init before the
			// instance is fetched.
			DownloadManager.init(this);
			downloader = DownloadManager.getInstance();
		}
		if (loadingView == null) {
			loadingView = new LoadingView(this);
			RelativeLayout.LayoutParams localObject = new RelativeLayout.LayoutParams(
					-2, -2);
			// Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the loading indicator over
			// the list area.
			localObject.addRule(13);
			loadingView.setLayoutParams(localObject);
			rootLayout.addView(loadingView);
		}
		if (pointsStore == null) {
			pointsStore = PointPrefs.getInstance(this);
			// This registration is undone in onDestroy; until then, each preference change runs
			// onSharedPreferenceChanged.
			PointPrefs.getPrefs().registerOnSharedPreferenceChangeListener(
					this);
		}
		if (cacheManager == null) {
			cacheManager = new ImageLoader(this);
		}

		AdwoBroadcastReceiver receiver = new AdwoBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		// Package broadcasts carry package: URIs, so without this data scheme the PACKAGE_ADDED
		// filter would match nothing.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
		adReceiver = receiver;

		listReceiver = new DownloadStateReceiver(this);
		IntentFilter locallntentFilter = new IntentFilter();
		locallntentFilter.addAction("com.calvidor.appoffer.LISTUIUPDATE");
		registerReceiver(listReceiver, locallntentFilter);

		// Runs last because buildLayout checks pointsStore to decide the points label text.
		buildLayout();
	}

	/**
	 * Builds a button whose background is the bundled image named by imageName. The "_f"
	 * variant is shown when pressed, or when selected while unfocused. The first matching state
	 * wins, so the pressed entry has to stay first.
	 */
	final Button createButton(String text, String imageName) {
		Drawable localDrawable1 = loadDrawable(imageName + "_f");
		Drawable localDrawable2 = loadDrawable(imageName);
		Drawable localDrawable3 = loadDrawable(imageName + "_f");
		StateListDrawable localStateListDrawable = new StateListDrawable();
		localStateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				localDrawable1);
		localStateListDrawable.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_selected },
				localDrawable2);
		localStateListDrawable.addState(new int[] { -android.R.attr.state_focused, android.R.attr.state_selected },
				localDrawable3);
		Button localButton = new Button(this);
		localButton.setBackgroundDrawable(localStateListDrawable);
		localButton.setText(text);
		localButton.setTextColor(Color.BLACK);
		localButton.setTextSize(buttonTextSize);
		localButton.setTypeface(
				Typeface.create("default", Typeface.BOLD), Typeface.BOLD);
		if (buttonHeight > 0)
			localButton.setHeight(buttonHeight);
		int i = localButton.getPaddingLeft();
		int j = localButton.getPaddingBottom();
		int k = localButton.getPaddingRight();
		// Top padding is replaced by the bottom value, so the label sits between equal vertical
		// padding.
		localButton.setPadding(i, j, k, j);
		return localButton;
	}

	/**
	 * Static bridge for callers that hold only an activity reference; it forwards to the private
	 * instance method.
	 */
	static void handleAdClick(AdActivity paramAdActivity,
			OfferItem paramAdInfo) {
		paramAdActivity.handleAdClick(paramAdInfo);
	}

	private void buildLayout() {
		titleBar = new RelativeLayout(context);
		// Id 1 is the anchor for the list view's BELOW rule near the end of this method.
		titleBar.setId(1);
		titleBar.setBackgroundDrawable(loadDrawable("ad_bg"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (44.0D * density),
				(int) (32.0D * density));
		Button backButton = createButton("", "adwo_back");
		backButton
				.setOnClickListener(new CloseClickListener(this));
		// These margins are raw pixels; unlike the button size, they are not scaled by density.
		params.setMargins(10, 0, 10, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(backButton, params);
		TextView titleView = new TextView(context);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setTextSize(22.0F);
		// OfferSdk.enabled picks the title wording here, and it is also read below to hide the
		// points label when disabled.
		if (OfferSdk.enabled) {
			titleView.setText("安装免费应用送积分");
		} else {
			titleView.setText("安装免费应用");
		}
		titleView.setTextColor(Color.BLACK);
		titleBar.addView(titleView, params);
		pointsView = new TextView(context);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = 10;
		pointsView.setTextSize(18.0F);
		pointsView.setTextColor(Color.BLACK);
		if (pointsStore != null) {
			points = PointPrefs.getTotalPoints();
			// A negative stored total is shown as 0.
			if (points < 0)
				points = 0;
			pointsView.setText(points + "分");
		} else {
			pointsView.setText("0分");
		}
		titleBar.addView(pointsView, params);
		if (!OfferSdk.enabled) {
			pointsView.setVisibility(View.GONE);
		}
		params = new RelativeLayout.LayoutParams(-1,
				(int) (55.0D * density));
		rootLayout.addView(titleBar, params);
		if (packageManager == null) {
			packageManager = getPackageManager();
		}
		// 获取安装列表
		if (installedApps == null) {
			installedApps = new ArrayList();
			List localObject2 = packageManager.getInstalledApplications(0);
			if (localObject2 != null)
				((List) localObject2).size();
			int m = localObject2.size();
			for (int n = 0;; n++) {
				if (n >= m) {
					break;
				}
				ApplicationInfo i1;
				// Apps with FLAG_SYSTEM are skipped, so checkVersion's scan only sees
				// user-installed packages.
				if (((i1 = (ApplicationInfo) localObject2.get(n)).flags
						& ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
					continue;
				}
				installedApps.add(i1);
			}
		}
		// 获取validlog
		if (validLogs == null) {
			// Read once per activity instance; checkVersion loads it lazily the same way if this
			// has not run.
			validLogs = NetworkUtil.readPairs("validlog");
		}

		listView = new ListView(this.context);
		listView.setScrollingCacheEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(this);
		listView.setSelector(new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, gradientColors));
		moreView = new TextView(this.context);
		moreView.setGravity(Gravity.CENTER);
		moreView.setTextSize(20.0F);
		moreView.setPadding(0, (int) (15.0D * density), 0,
				(int) (15.0D * density));
		moreView.setText("查看更多");
		moreView.setTextColor(Color.BLACK);
		moreView.setVisibility(View.GONE);
		// Added before setAdapter, as older ListView versions require for footers; passing false
		// as isSelectable keeps footer taps out of onItemClick, so only RetryClickListener handles
		// them.
		listView.addFooterView(moreView, null, false);
		adapter = new AdListAdapter(this, this, this.ads);
		moreView.setOnClickListener(new RetryClickListener(this));
		RelativeLayout.LayoutParams localObject3 = new RelativeLayout.LayoutParams(
				-1, -2);
		// Rule 3 is RelativeLayout.BELOW with anchor id 1, which places the list under the title
		// bar.
		localObject3.addRule(3, 1);
		listView.setLayoutParams(localObject3);
		rootLayout.addView(listView);
		listView.setAdapter(adapter);
		// Starts only once the adapter is attached to the list, so items the loader adds to ads
		// have a view to appear in.
		new AdListLoader(this, context, adapter, ads).execute();
	}

	private void handleAdClick(OfferItem offer) {
		if (offer == null) {
			return;
		}

		// Dispatch is by status: 4 and 5 download with a false final flag, 9 and 10 do the same
		// with true, 6 and 8 open a non-video web page, 7 opens a video page, 11 tries to launch
		// the app, and any other value does nothing.
		int status = offer.getStatus();
		String realurl = offer.getUrl();

		if (status == 4 || status == 5) {
			String fn = AdInfo.getFileNameFromUrl(realurl);
			if (!AdInfo.isExternalStorageMounted()) {
				Toast.makeText(context, "SD卡暂时不可用,请安装好SD卡后再点击下载...",
						Toast.LENGTH_LONG).show();
				return;
			}

			// Downloader.downloads is keyed by the URL's base name, so a second tap while a
			// download is running only shows a toast.
			if (Downloader.downloads.containsKey(AdInfo
					.getFileBaseName(realurl))) {
				Toast.makeText(context, "应用正在下载,请稍候...", Toast.LENGTH_SHORT).show();
				return;
			}

			// When deleteInvalidApk returns true, the file name is passed to installIfValid
			// instead of starting a download, and the offer's type is set to 3 on this branch
			// only.
			if (AdInfo.deleteInvalidApk(this, fn)) {
				offer.type = 3;
				offer.getPoints();
				downloader.installIfValid(
						AdInfo.getFileNameFromUrl(realurl),
						offer.getPackageName(),
						offer.getChargeUrl(),
						offer.getVersion());
			} else if (AdInfo.isExternalStorageMounted()) {
				Toast.makeText(context, "程序正在下载,请稍候...", Toast.LENGTH_SHORT).show();
				downloader.downloadAndInstall(
						AdInfo.getFileBaseName(realurl),// 文件名
						realurl,// down url
						offer.getPackageName(),
						offer.getChargeUrl(),
						offer.getPoints(),
						offer.getVersion(),
						false);
			} else {
				Toast.makeText(context,
						"SD卡暂时不可用,请安装好SD卡后再点击下载...", Toast.LENGTH_LONG)
						.show();
			}
		} else if (status == 6) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isVideo", false);
			intent.putExtra("url", offer.getUrl());
			intent.putExtra("advid", offer.getAdvId());
			intent.putExtra("chargeurl", offer.getChargeUrl());
			intent.putExtra("points", offer.getPoints());
			startActivity(intent);
		} else if (status == 7) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isVideo", true);
			intent.putExtra("url", offer.getUrl());
			intent.putExtra("advid", offer.getAdvId());
			intent.putExtra("chargeurl", offer.getChargeUrl());
			intent.putExtra("points", offer.getPoints());
			startActivity(intent);
		} else if (status == 8) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isVideo", false);
			intent.putExtra("url", offer.getUrl());
			intent.putExtra("advid", offer.getAdvId());
			intent.putExtra("chargeurl", offer.getChargeUrl());
			intent.putExtra("points", offer.getPoints());
			startActivity(intent);
		} else if (status == 9 || status == 10) {
			// Same guard order as the status 4 and 5 branch, except type is left unchanged and
			// downloadAndInstall gets true as its last argument.
			String fn = AdInfo.getFileNameFromUrl(realurl);
			if (!AdInfo.isExternalStorageMounted()) {
				Toast.makeText(context, "SD卡暂时不可用,请安装好SD卡后再点击下载...",
						Toast.LENGTH_LONG).show();
				return;
			}

			if (Downloader.downloads.containsKey(AdInfo
					.getFileBaseName(realurl))) {
				Toast.makeText(context, "程序正在下载,请稍候...", Toast.LENGTH_SHORT).show();
				return;
			}

			if (AdInfo.deleteInvalidApk(this, fn)) {
				offer.getPoints();
				downloader.installIfValid(
						AdInfo.getFileNameFromUrl(realurl),
						offer.getPackageName(),
						offer.getChargeUrl(),
						offer.getVersion());
			} else if (AdInfo.isExternalStorageMounted()) {
				Toast.makeText(context, "程序正在下载,请稍候...", Toast.LENGTH_SHORT)
						.show();
				downloader.downloadAndInstall(
						AdInfo.getFileBaseName(realurl),// 文件名
						realurl,// downurl
						offer.getPackageName(),
						offer.getChargeUrl(),
						offer.getPoints(),
						offer.getVersion(),
						true);
			} else {
				Toast.makeText(context,
						"SD卡暂时不可用,请安装好SD卡后再点击下载...", Toast.LENGTH_LONG)
						.show();
			}
		} else if (status == 11) {
			 // The package is launched here. Any exception thrown while launching
			 // sends the click down the download path. CheckInTask is posted only after a launch
			 // that did not throw.
			 try {
				// 尝试启动
					Intent intentx = context
							.getPackageManager()
							.getLaunchIntentForPackage(offer.getPackageName());
					context.startActivity(intentx);
					handler.post(new CheckInTask(this, offer));
				} catch (Exception e) {
					// Unlike the branches above, this fallback re-checks storage only once, then
					// downloads directly when deleteInvalidApk returns false.
					String fn = AdInfo.getFileNameFromUrl(realurl);
					if (!AdInfo.isExternalStorageMounted()) {
						Toast.makeText(context, "SD卡暂时不可用,请安装好SD卡后再点击下载...",
								Toast.LENGTH_LONG).show();
						return;
					}
					
					if (Downloader.downloads.containsKey(AdInfo
							.getFileBaseName(realurl))) {
						Toast.makeText(context, "程序正在下载,请稍候...", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (AdInfo.deleteInvalidApk(this, fn)) {
						offer.getPoints();
						downloader.installIfValid(
								AdInfo.getFileNameFromUrl(realurl),
								offer.getPackageName(),
								offer.getChargeUrl(),
								offer.getVersion());
					} else {
						Toast.makeText(context, "程序正在下载,请稍候...", Toast.LENGTH_SHORT)
								.show();
						downloader.downloadAndInstall(
								AdInfo.getFileBaseName(realurl),// 文件名
								realurl,// downurl
								offer.getPackageName(),
								offer.getChargeUrl(),
								offer.getPoints(),
								offer.getVersion(),
								true);
					}
				}
		}
	}

	/**
	 * Compares version with what is known for package packageName. It returns 4 when
	 * version is not a number or the package is not found. Example: for a download of "12",
	 * an installed versionCode of 10 gives 11 and 15 gives 10.
	 */
	final int checkVersion(String packageName, String version) {
		int i = -1;
		int j = -1;
		// 下载的版本
		try {
			i = Integer.parseInt(version);
		} catch (NumberFormatException localNumberFormatException2) {
			return 4;
		}

		if (packageManager == null) {
			packageManager = getPackageManager();
		}
		// 获取validlog
		if (validLogs == null) {
			validLogs = NetworkUtil.readPairs("validlog");
		}

		// A matching validlog entry can settle the result before installed apps are checked; an
		// entry whose value is not a number gives 11.
		if (validLogs.size() != 0) {
			Iterator localIterator2 = this.validLogs.iterator();
			while (true) {
				if (!localIterator2.hasNext())
					break;
				NameValuePair localNameValuePair = (NameValuePair) localIterator2
						.next();
				if (!localNameValuePair.getName().equalsIgnoreCase(
						packageName))
					continue;
				try {
					j = Integer.parseInt(localNameValuePair.getValue());
				} catch (NumberFormatException localNumberFormatException1) {
					return 11;
				}

				// A logged value at most equal to version gives 11; a larger one moves on to the
				// next entry, so a package with only larger logged values falls through to the
				// installed-app scan.
				if (j <= i)
					return 11;
				else if (i > j)
					return 9;
			}
		}

		// The comparison ignores case because both sides are lower-cased.
		String str = packageName.toLowerCase();
		Iterator localIterator1 = this.installedApps.iterator();
		String pn;
		int versionCode;
		while (true) {
			if (!localIterator1.hasNext())
				return 4;

			ApplicationInfo appInfo = (ApplicationInfo) localIterator1.next();
			pn = appInfo.packageName;
			PackageInfo packageInfo;
			try {
				// Package info is looked up for each app visited, including ones before the match,
				// and a failed lookup leaves versionCode at 4.
				packageInfo = context.getPackageManager()
						.getPackageInfo(pn, 0);
			} catch (NameNotFoundException localNameNotFoundException) {
				packageInfo = null;
			}
			versionCode = 4;
			if (packageInfo != null)
				versionCode = packageInfo.versionCode;

			if (pn.toLowerCase().equals(str))
				break;
		}

		if (versionCode <= i)
			return 11; 
		if (i > versionCode)
			return 9;
		return 10;
	}

	protected final void onDestroy() {
		super.onDestroy();
		if (installedApps != null) {
			installedApps.clear();
			installedApps = null;
		}
		if (validLogs != null) {
			validLogs.clear();
			validLogs = null;
		}
		// Unregister errors are swallowed so that the cache and preference cleanup below still
		// run.
		try {
			if (adReceiver != null)
				unregisterReceiver(adReceiver);

			if (listReceiver != null)
				unregisterReceiver(listReceiver);
		} catch (Exception localException) {
		}
		if (cacheManager != null) {
			cacheManager.clearCache();
			cacheManager = null;
		}
		PointPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
		// shutdown lets already submitted tasks finish but rejects any further runInBackground
		// calls.
		executor.shutdown();
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Rows are cast to OfferItem; the footer is not selectable, so its position does not
		// arrive here.
		OfferItem offer = (OfferItem) paramAdapterView
				.getItemAtPosition(paramInt);
		handleAdClick(offer);
	}

	protected final void onResume() {
		super.onResume();
		// Shows the cached points value rather than reading the store again;
		// onSharedPreferenceChanged keeps that cache current.
		if (pointsStore != null) {
			if (pointsView != null)
				pointsView.setText(points + "分");
		} else if (pointsView != null) {
			pointsView.setText("0分");
		}
	}

	public final void onSharedPreferenceChanged(
			SharedPreferences paramSharedPreferences, String paramString) {
		// Reads "totalpointvalue" whichever key changed, defaulting to 0, with no clamp on
		// negatives.
		points = paramSharedPreferences.getInt("totalpointvalue", 0);
		pointsView.setText(points + "分");
	}

	/**
	 * Images come from class-path resources under com/calvidor/appoffer/, not from Android res. A
	 * missing file yields null, which callers pass straight to setBackgroundDrawable.
	 */
	private static Drawable loadDrawable(String str) {
		// For example, "adwo_back" becomes "com/calvidor/appoffer/adwo_back.png".
		String localObject = "com/calvidor/appoffer/" + str+ ".png";
		InputStream localInputStream = openResourceStream(localObject);
		Drawable localDrawable = localInputStream == null ? null: Drawable.createFromStream(localInputStream, localObject);
		try {
			if (localInputStream != null)
				localInputStream.close();
		} catch (IOException localIOException) {
		}
		return localDrawable;
	}

	private static InputStream openResourceStream(String paramString) {
		InputStream localObject = null;
		// Returns null both when the resource is absent and when opening it throws.
		URL localObject2 = AdActivity.class.getClassLoader().getResource(paramString);
		if (localObject2 != null){
			try {
				localObject = localObject2.openStream();
			} catch (IOException localIOException) {
			}
		}
		return localObject;
	}

	public final void runInBackground(Runnable paramRunnable) {
		// Runs on the fixed pool of five threads created with the activity and shut down in onDestroy.
		executor.submit(paramRunnable);
	}

	/**
	 * On PACKAGE_ADDED, looks up the record PointPrefs keeps for the new package; only a record of
	 * exactly three entries leads to launching the app and posting a reward task.
	 */
	public static class AdwoBroadcastReceiver extends BroadcastReceiver {
		
		/**
		 * Bound to the thread that constructs the receiver; onCreate creates it on the main
		 * thread.
		 */
		private Handler handler = new Handler();
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction())) {
				String packageName = intent.getData().getSchemeSpecificPart();
				PointPrefs.getInstance(context);
				List data = PointPrefs.loadRecord(packageName);
				try {
					if (data == null)
						return;

					if (data.size() == 3) {
						try {
							PackageManager packageManager = context.getPackageManager();  
							Intent inte = packageManager.getLaunchIntentForPackage(packageName);  
							context.startActivity(inte);
						} catch (Exception localException) {
							localException.printStackTrace();
						}
						
						// Posted even when the launch above failed, because that exception is
						// caught and only printed.
						handler.post(new PointRewardRunnable(data, context,
								packageName));
					}
				} catch (Exception localException) {
				}
			}
		}

	}
}
