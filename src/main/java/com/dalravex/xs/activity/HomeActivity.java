/*
 * Runs the main screen: it lists the local tracks, drives the app-wide player and download
 * manager, and restores the last playback state. onCreate loads tracks from the local database and
 * marks each one with the state of its download job. It wraps them in a Playlist queue handed to
 * the player, then restores the last track and position from the default SharedPreferences. Play,
 * previous, next and list clicks start downloaded tracks at once; other tracks go through
 * confirmPlay, which asks once per session before using a non-WiFi connection. Player events are
 * received only between onResume and onPause, and download events until onDestroy.
 */
package com.dalravex.xs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.app.AppManager;
import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.app.R;
import com.dalravex.xs.adapter.TrackAdapter;
import com.dalravex.xs.model.ApiClient;
import com.dalravex.xs.model.Playlist;
import com.dalravex.xs.model.Track;
import com.dalravex.xs.model.TrackList;
import com.dalravex.xs.api.ApiImpl;
import com.dalravex.xs.player.Player;
import com.dalravex.xs.player.PlayerListener;
import com.dalravex.xs.service.PlayerService;
import com.dalravex.xs.storage.DatabaseHelper;
import com.dalravex.xs.share.ConfigUpdater;
import com.dalravex.xs.share.DialogHelper;
import com.dalravex.xs.share.ValueUtils;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadManager;
import com.dalravex.xs.download.DownloadManagerListener;
import com.dalravex.xs.download.DownloadState;
import com.dalravex.xs.widget.AdBannerView;
import com.dalravex.xs.widget.AutoScrollTextView;
import com.dalravex.xs.widget.BannerAdWidget;
import com.dalravex.xs.widget.PlayerControlListener;
import com.dalravex.xs.widget.PlayerWidget;
import com.umeng.fb.a_2;
import com.umeng.fb.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomeActivity extends BaseActivity implements 				
	AdapterView.OnItemClickListener, DownloadManagerListener, PlayerControlListener {
	
	/**
	 * List of tracks; its adapter is trackAdapter and item clicks go to onItemClick.
	 */
	ListView trackListView;
	ApiClient apiClient;	
	/**
	 * Local track database; read once in onCreate to fill playlist.
	 */
	DatabaseHelper trackLoader;
    AppPreferences settings;	
	/**
	 * Tracks loaded from the database; the same object is set into playQueue, so the queue and the
	 * list share it.
	 */
	TrackList playlist;
	/**
	 * Items returned by attachDownloadStates; they back trackAdapter and are counted in onResume
	 * to find downloaded tracks.
	 */
	List tracks;	
	TrackAdapter trackAdapter;
	
	Playlist playQueue;// 播放列表(保存有当前的播放索引和序列中的当前曲目)
	Player player;	// 播放器（实际播放曲目的实体）
	
	private DownloadManager downloadManager;
	
	private Handler uiHandler;	
	private DTApplication app;	
	private AutoScrollTextView scrollText;
	Activity hostActivity;

	/**
	 * Decided in onCreate and read when building and handling the about menu item.
	 */
	private boolean appWallEnabled = false;
	/**是否是安装后第一次启动*/
	private boolean firstStartAfterInstall = false;
	
	/**
	 * Default shared preferences; holds has_plyed, played_track_index, played_position,
	 * track_list_update_time and app_title.
	 */
	SharedPreferences prefs;
	private Bundle extras;

	PlayerWidget playerWidget;
	BannerAdWidget bannerAdWidget;
	/**
	 * Looked up in onCreate; nothing else in this class reads it.
	 */
	View contentView;
	/**
	 * Gates refreshUi: while false, refresh requests are dropped rather than queued.
	 */
	boolean trackListIdle = true;

	Toast toast;
	
		
	/**
	 * Saved resume point in units of seconds times 1000, set in onCreate; non-zero means
	 * resumePlayback should seek before the first play.
	 */
	int historyPosition = 0;
	/**
	 * Index of the last played track, read from played_track_index and selected in the queue on
	 * start.
	 */
	private int playedTrackIndex = 0;
	
	private AdBannerView adWallWidget;

	
	private View.OnClickListener trackButtonListener = new TrackButtonListener(this);
	
	private PlayerListener playerListener = new PlayerEventListener(this);
	/**
	 * Cleared after the first seek in resumePlayback, so the saved position is applied at most
	 * once.
	 */
	boolean firstClickPlay = true;

	/**
	 * 首次用户在非Wifi网络进行节目播放时的提示
	 */
	private boolean firstPlayNotWifi = true;
	/**
	 * 首次使用非Wifi进行节目下载的提示
	 */
	private boolean firstDownNotWifi = true;

	/**
	 * Not read anywhere in this class.
	 */
	boolean pendingFlag = false;
	/**
	 * True between onResume and onPause; onStop uses it to tell a stop-button call from a
	 * lifecycle call.
	 */
	private boolean inFront = false;


	
	
	/**
	 * 为曲目列表中的每首曲目查找下载队列中对应的任务，并设置其<code>DownloadState</code><br/>
	 * 
	 * @param trackList 唯一的TrackList对象<code>playlist</code><br/>
	 * @return 设置了下载状态的曲目<code>List</code>列表对象<br/>
	 */
	final List attachDownloadStates(TrackList trackList) {
		// The whole download queue is scanned once per track, so the cost grows with tracks times
		// jobs.
		ArrayList jobs = downloadManager.getQueue().getAllJobs();
		
		List items = trackList.getItems();
		for (Track track : (List<Track>)items) {
			// A track without a job, after a delete too, has no download state.
			track.setSource((DownloadState)null);
			// A job belongs to a track when the job track's number equals this track's id; break
			// keeps the first matching job's state.
			for (DownloadJob job : (ArrayList<DownloadJob>)jobs) {
				if (job.getTrack().getNumber() == track.getId()) {
					track.setSource(job.getState());
					break;
				} else {
					track.setSource((DownloadState)null);
					continue;
				}
			}
		}
		// Returns the same list the TrackList holds, now with download states set, not a filtered
		// copy.
		return items;
	}
	
	
	
	/**
	 * 启动本类实例的host Activity
	 * @param context <code>Activity</code>实例
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, HomeActivity.class));
	}
	
	/**
	 * 首次点击播放时先跳转到上次保存的播放位置，然后开始播放
	 */
	final void resumePlayback() {
		// historyPosition is non-zero only when onCreate restored a saved position, so fresh
		// installs go straight to play.
		if (firstClickPlay && historyPosition != 0) {
			firstClickPlay = false;
			// played_position is read again here and scaled by 1000, e.g. a stored 75 gives 75000
			// for setHistoryPosition.
			historyPosition = prefs.getInt("played_position", 0) * 1000;
			player.setHistoryPosition(historyPosition);
			// Reset so a later call cannot seek back to the saved point.
			historyPosition = 0;
		}
		player.play();
	}
	
	/**
	 * 设置自动关闭客户端
	 * 
	 * @param autoExitSenconds 自动关闭客户端倒计时秒数
	 */
	final void setAutoExitTimer(int autoExitSenconds) {
		// The timer runs in PlayerService, not here; the menu handler first sends 0 before
		// offering new choices.
		Intent intent = new Intent(HomeActivity.this, PlayerService.class);
		intent.setAction("set_auto_exit");
		intent.putExtra("autoexit_senconds", autoExitSenconds);
		startService(intent);
	}
	
	/**
	 * 保存曲目列表的更新时间戳
	 */
	final void saveTrackListUpdateTime(long updateTime) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("track_list_update_time", updateTime);
		// This stored value is what isTrackListOutdated compares the server time against.
		editor.commit();
	}
	
	/**
	 * 有网络且曲目尚未下载时开始下载该曲目
	 */
	final void downloadTrack(Track track) {
		// Only tracks with no download job (null source) are queued, and nothing happens at all
		// when offline.
		if (track != null && track.getSource() == null && DTApplication.getInstance().isNetworkConnected()) {
			if (playQueue != null) {
				DTApplication.getInstance().getDownloadManager().addToService(track);
				// After a download starts on a metered network, the non-WiFi download prompt is
				// not shown again this session.
				disableFirstPrompt(PlayOrDownload.DOWN);
			} else {
				Toast.makeText(hostActivity, "播放列表为空   ╯﹏╰", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 提示定时退出的剩余时间或已关闭
	 */
	final void showAutoExitToast(int seconds) {
		// Kept in a field so the last toast stays reachable; a zero or negative count reports the
		// timer as off.
		toast = Toast.makeText(this,
				seconds > 0 ? "程序将在" + ValueUtils.formatDuration(seconds) + "后退出。"
				: "定时退出功能已经关闭", Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * 显示播放器并播放指定序号的曲目
	 */
	final void playTrack(int index) {
		// The first play ever shows the widget and sets has_plyed, which onCreate reads on later
		// launches to restore the player.
		if (playerWidget.getVisibility() != View.VISIBLE) {
			playerWidget.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("has_plyed", true);
			editor.commit();
		}
		// The queue is moved first so player.play() starts the chosen track.
		playQueue.selectTrack(index);
		player.play();
	}
	
	/**
	 * 从网站接口获取最后更新时间戳<code> timeStamp </code><br/>
	 * 
	 * @return 时间戳<code> timeStamp </code> 的<code> long </code>值
	 */
	final long getServerUpdateTime() {
		
		long timeStamp = 0L;
		try {
			// On a JSONException the method returns 0.
			timeStamp = apiClient.getUpdateTime(settings.getAppSku());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timeStamp;	
	}

	/**
	 * 曲目列表空闲时刷新界面
	 */
	final void refreshUi() {
		UiRefreshTask updateUiRun = new UiRefreshTask(this);
		
		// The task runs on the main thread via uiHandler; with delay 0 it runs after the current
		// message finishes.
		if (trackListIdle) {

			uiHandler.postDelayed(updateUiRun, 0);
		}
	}		
	
	/**
	 * 服务器的曲目列表是否比本地保存的新
	 */
	final boolean isTrackListOutdated() {
		long serverTime = getServerUpdateTime();
		// The default of 1 means a failed server fetch (0) never counts as newer, and any positive
		// server time beats an empty store.
		long localTime = prefs.getLong("track_list_update_time", 1L);
		return serverTime > localTime;
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {		
		// These fields are set before super.onCreate, because configureHeader reads prefs and may
		// run during the base setup.
		hostActivity = this;
		settings = AppPreferences.getInstance(this);
		String firstStartProperty = settings.getProperty("first_start_after_install");
		// A missing property counts as the first start after install.
		this.firstStartAfterInstall = firstStartProperty != null ? 
				ValueUtils.parseBoolean(firstStartProperty) : true;
		
		if (this.firstStartAfterInstall){
			settings.setFirstStartAfterInstall(true);
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		app = (DTApplication)getApplication();//应用程序上下文(数据存储、配置状态等)
		trackLoader = new DatabaseHelper(this);	// 本地曲目数据数据库管理类
		apiClient = new ApiImpl();

		player = DTApplication.getInstance().getPlayerController();	// 由应用程序派生的回放播放器
		downloadManager = DTApplication.getInstance().getDownloadManager();	// 下载管理器
		downloadManager.addListener(this);	
		
		uiHandler = new Handler();	// 初始化ui刷新相关对象
		
		
		com.umeng.a.a.c(this);
				
		b_2.a(this, a_2.AlertDialog);
		com.umeng.a.a.d(this); 
			
		// Once enabled, the flag stays cached in settings; otherwise the fetched value must be
		// exactly "1" and the result is stored.
		if (settings.isAppWallEnabled()) {
			appWallEnabled = true;
		} else {
			String enable = com.umeng.a.a.d(this, "appwall_enable");
			appWallEnabled = "1".equals(enable) ? true : false;
			settings.setAppWallEnabled(appWallEnabled);
		}
		
		// super.onCreate runs after settings, prefs and the player are ready, and before the
		// layout is added.
		super.onCreate(savedInstanceState);
		
		View contentLayout = ViewGroup.inflate(this, R.layout.home, null);
		this.addContentView(contentLayout);

		trackListView = (ListView)findViewById(R.id.track_list);
		
		contentView = findViewById(R.id.track_layout);
		bannerAdWidget = (BannerAdWidget)findViewById(R.id.adWidget);
		playerWidget = (PlayerWidget)findViewById(R.id.playerWidget);// 播放控制器
		LinearLayout adwallLayout = (LinearLayout)findViewById(R.id.home_ad_wall_ll);
		adWallWidget = AdBannerView.create(this, "YOUR_AD_APP_ID");
		LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adwallLayout.addView(adWallWidget, 0, adLayoutParams);
		
		/*
		 *  以下功能：track list、player widget准备:
		 */
		// 从曲目数据表加载track列表、设置下载状态、生成Adapter列表。
		playlist = new TrackList();
		playlist.setItems(trackLoader.loadTracks());// 曲目列表（本地曲目数据库）
		// Download states must be attached before the adapter first renders the list.
		tracks = attachDownloadStates(playlist);	// 播放队列
		trackAdapter = new TrackAdapter(this);// 播放队列的trackList适配器
		trackAdapter.setItems(tracks);	// 曲目列表内容由播放队列确定
		trackListView.setAdapter(trackAdapter);
		trackAdapter.setClickListener(trackButtonListener);
		
		playerWidget.setListener(this);// 设置播放器控制事件监听器
		// 构造播放队列playQueue
		playQueue = new Playlist();
		playQueue.setTrackList(playlist);
		// The player and the list now share one queue, so a selection made here is seen by the
		// player.
		player.setPlaylist(playQueue);
		
		trackListView.setOnItemClickListener(this);

				
		trackListView.setOnTouchListener(new ListTouchListener(this));
		trackListView.setOnScrollListener(new ScrollListener(this));
			

		// The album is fetched only online, and the banner is shown only when the fetched switch
		// equals "dtad".
		if (app.isNetworkConnected()) {
			// 网络连接正常时加载专辑信息
			AlbumBySkuLoadTask sampleLoadTask =
					new AlbumBySkuLoadTask(this);
			sampleLoadTask.execute(new String[] { settings.getAppSku() });
			
			// 在线参数决定广告的显示方式
			String dtadAdviewSwitchOn = com.umeng.a.a.d(this, "dtad_adview_switch");
			
			this.bannerAdWidget.setVisibility(View.GONE);	// 首先隐藏广告。
			if ("dtad".equals(dtadAdviewSwitchOn)) {
				AdImageLoadTask adImageLoadTask = 
						new AdImageLoadTask(this);
				adImageLoadTask.execute(new String[] { settings.getAppSku() });
				this.bannerAdWidget.setVisibility(View.VISIBLE);
			} else if ("adview".equals(dtadAdviewSwitchOn)) {
				this.bannerAdWidget.setVisibility(View.GONE);
			}			
			
		} else {			
			// Offline, the bundled album loads only on the first start; later offline starts keep
			// whatever the database holds.
			if (firstStartAfterInstall) {
				// 首次安装之后，若没有网络连接，则加载项目自带专辑。
				AlbumLoadTask albumLoadTask = new AlbumLoadTask(this);
				albumLoadTask.execute();
			}
		}
		
		// 首次启动后：则自动向桌面添加专辑统一快捷方式
		if (firstStartAfterInstall) {
			app.addLauncherShortcut();
			firstStartAfterInstall = false;
			settings.setFirstStartAfterInstall(firstStartAfterInstall);
		}
		
		// 若之前没有播放过、则不显示player widget
		if (prefs.getBoolean("has_plyed", false)) {
			playerWidget.setVisibility(View.VISIBLE);
			
			//在Activity启动过程中即OnCreate()方法中 获取上次播放进度在序列中的位置&进度 ：
			playedTrackIndex = prefs
					.getInt("played_track_index", 0);
			Track track = null;
			Playlist savedQueue = player.getPlaylist();
			if (null != savedQueue) {
				track = savedQueue.getTrack(playedTrackIndex);
			}
			// A missing track gives a total of 0, which makes the progress 0 below rather than
			// dividing by zero.
			int totalDuration = track != null ? track.getTotalSeconds() : 0;
			if (track != null) {
				// 显示制定序列位置的曲目的名称和艺术家：
				playerWidget.setTitle(track.getTitle());
				playerWidget.setArtist(track.getArtist());
			}					

			boolean isPlaying = player.isPlaying();
			// A live player reports its own position; otherwise the saved played_position is used.
			int currenttime = isPlaying ? player.getCurrentPosition() :
					/* 设置当前播放位置 ： */prefs.getInt("played_position", 0);
			// Stored for resumePlayback; for example, 75 saved seconds give 75000.
			historyPosition = currenttime * 1000;
				
			// Percentage of the track played, e.g. 30 of 120 seconds gives 25; a zero duration
			// gives 0.
			int progress = totalDuration != 0 ? 
					Float.valueOf((float) currenttime/totalDuration * 100).intValue() : 0;
			playerWidget.setProgress(progress);
			playerWidget.setDuration(ValueUtils.formatDuration(currenttime));
			playerWidget.setPlaying(isPlaying);
			
			
			playQueue.selectTrack(playedTrackIndex);// 选中上次播放的曲目
			trackListView.setSelection(playedTrackIndex);
			trackAdapter.notifyDataSetChanged();
			
		} else {
			// -1 leaves no track selected when nothing has ever played.
			playQueue.selectTrack(-1);
			trackListView.setSelection(-1);
			trackAdapter.notifyDataSetChanged();
			playerWidget.setVisibility(View.GONE);
		}	
		
			ConfigUpdater.getInstance().check(this, false);
		
		// 判断是否是从消息页面启动进来
		Intent intent = getIntent();
		// Any launch intent that carries extras shows the title and alert dialog, as when opened
		// from a message.
		if (null != intent) {
			extras = intent.getExtras();			
			if (null != extras) {	// 如果是从消息页面启动进来则马上显示消息内容
				DialogHelper.show(this, extras.getString("EXTRA_TITLE"), 
					extras.getString("EXTRA_ALERT"));
			} 
		} 

		// 最下方的滚动文字，默认隐藏 :
		scrollText = (AutoScrollTextView)findViewById(R.id.scroll_txt);
        // The scroll text is set up with the window size, then hidden until needed; its clicks go
        // to onClick.
        scrollText.setupScroll(getWindowManager());
        scrollText.setVisibility(View.GONE);
        scrollText.setOnClickListener(this);
		
	} 
    
    /**
     * 首次用户在非Wifi网络进行节目播放、下载任意之一时点击按钮或列表条目时 作出提示框
     * 
     * @param posiFun 点击“继续”按钮时需要执行的操作
     * @param playOrDownload 播放or下载标志
     * 
     */
    final void confirmPlay(ConfirmedAction posiFun, PlayOrDownload playOrDownload) {

        // The prompt applies only when connected and the network is not WiFi; offline or on WiFi,
        // the action runs directly.
        if (app.isNetworkConnected() && app.getNetworkType() != ConnectivityManager.TYPE_WIFI) {// 当前是否是Wifi联网状态
    		boolean isFirstPlayOrDown = true;
			String exePlayOrDownAction = "在线播放";
			String ignoreKey = "User_Ignore_Play_Pay";
    		// A null flag keeps the play wording, the play ignore key and treats the action as a
    		// first use.
    		if (null != playOrDownload) {
    			switch (playOrDownload) {
				case PLAY:
					isFirstPlayOrDown = firstPlayNotWifi;
					exePlayOrDownAction = "在线播放";
					break;

				case DOWN:
					isFirstPlayOrDown = firstDownNotWifi;
					exePlayOrDownAction = "节目下载";
					ignoreKey = "User_Ignore_Down_Pay";
					break;

				default:
					break;
				}
	        }
			final boolean isFirstPlayInNotWifi = isFirstPlayOrDown;
    		
    		// 若不是首次、或者非Wifi时，已经选择过不再提示的参数
            if (isFirstPlayInNotWifi && 
            		!ValueUtils.parseBoolean(settings.getProperty(ignoreKey))) {	
				    	
                // The Continue button gets the action and the flag; Cancel is passed a null
                // listener, so the action is not run.
                PlayConfirmListener playCfmLi = 
                		new PlayConfirmListener(this, posiFun, playOrDownload);
                
                String confirmStr = exePlayOrDownAction + 
                		"将耗费您的流量，推荐您在WIFI环境下使用" + exePlayOrDownAction + "功能。\n\n" +
                		"是否继续" + exePlayOrDownAction + "？";

                // The checkbox listener gets the same flag, so the ignore choice is tied to play
                // or to download.
                ReminderCheckListener ignoreLi = new ReminderCheckListener(this, playOrDownload);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);		// 不予提醒：
                builder.setTitle("温馨提醒");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                TextView textView = new TextView(this);
                textView.setText(confirmStr);

                CheckBox checkBx = new CheckBox(this);// 以后不再提醒复选框
                checkBx.setText("以后不再提醒");
                checkBx.setOnCheckedChangeListener(ignoreLi);

                LinearLayout checkBxLayout = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkBxLayout.setOrientation(LinearLayout.VERTICAL);
                checkBxLayout.setLayoutParams(params);
                checkBxLayout.addView(textView);
                checkBxLayout.addView(checkBx);
                builder.setView(checkBxLayout);
                
                builder.setPositiveButton("继续", playCfmLi);
                builder.setNegativeButton("取消", null);
                builder.show();
            
            } else {
            	posiFun.perform();
            }
        } else {
        	posiFun.perform();
        }
    }
    
	@Override
	public final void configureHeader(Button shop, TextView title, ImageButton refresh) {
		// Falls back to the built-in app name when no app_title has been stored.
		title.setText(prefs.getString("app_title", getString(R.string.app_name_recommended)));	// 为了防止由于配置信息获取失败 ：
		
		Drawable shopDrawable = this.getResources().getDrawable(R.drawable.ic_header_cart);
		// Dimensions are floats in pixels; intValue truncates them for setBounds, which must be
		// set or setCompoundDrawables draws nothing.
		shopDrawable.setBounds(0, 0, Float.valueOf(this.getResources().getDimension(R.dimen.cart_cx_icon)).intValue(), 
				Float.valueOf(this.getResources().getDimension(R.dimen.cart_cy_icon)).intValue());
		shop.setCompoundDrawables(shopDrawable, null, null, null);
		shop.setText(R.string.shop);
	}
	
	@Override
	public final void onUpdate(DownloadManager downloadManager) {
	}
		
	@Override
	public final void onShareClick() {
		com.umeng.a.a.a(hostActivity, "share_click");
		ShareActivity.start(this);
	}
	
	/**
	 * 首次用户在非Wifi网络进行节目播放、下载任意之一后，在当前ActivitySession下不再提示对话框<br/>
	 * 
	 * @param playOrDownload
	 *            播放or下载标志
	 */
	final void disableFirstPrompt(PlayOrDownload playOrDownload) {
		// Flags change only while on a non-WiFi connection; on WiFi or offline the next non-WiFi
		// action still prompts.
		if (app.isNetworkConnected() && app.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
			if (null != playOrDownload) {
				switch (playOrDownload) {
				case PLAY:
					firstPlayNotWifi = false;
					break;

				case DOWN:
					firstDownNotWifi= false;
					break;

				default:
					break;
				}
			}
		}
	}
	
	@Override
		public void onItemClick( AdapterView<?> adapterView, View selectedView, int position, long id) {
			ConfirmedAction onTrackSelected = new ItemClickAction(this, selectedView, position);
			
	        Track track = (Track)trackAdapter.getItem(position);
	        if (track != null) {
	            DownloadState downloadState = track.getSource();
	            // Fully downloaded tracks play at once with no prompt, and a null item is ignored.
	            if (downloadState != null && downloadState.compareTo(DownloadState.DONE) == 0) {
	                onTrackSelected.perform();
	                
	            } else {
	            	confirmPlay(onTrackSelected, PlayOrDownload.PLAY);
	            }
	        }
		}
	
	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scroll_txt:
			// A choice dialog with an empty title and message and a null listener.
			DialogHelper.showChoice(this, "", ""
					, "下载", "取消"
					, null);
			break;

		default:
			break;
		}
		
		// Every click, handled or not, is also passed to the base class.
		super.onClick(v);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_options, menu);
		MenuItem menuView = menu.findItem(R.id.menu_about);
		
		// Checks the classpath for the offer wall class; the menu title names the wall only if the
		// class exists and appWallEnabled is true.
		boolean hasAdsMogoOffer = false;
		try {
			Class.forName("com.adsmogo.offers.MogoOffer");
			hasAdsMogoOffer = true;
		} catch (ClassNotFoundException e) {
			// 该类不存在时不显示应用墙，无需处理此异常。
		}
		
		if (!appWallEnabled || !hasAdsMogoOffer) {
			menuView.setTitle(R.string.menu_about_recommended);
		} else {
			menuView.setTitle(R.string.menu_about_adswall);
		}
		return true;
	}	
	
	@Override
	protected void onDestroy() {

		// The download manager comes from the application and outlives this activity, so the
		// listener must be removed here.
		downloadManager.removeListener(this);
		if (adWallWidget != null) {
			adWallWidget.clearThread();
		}
		super.onDestroy();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_shop:
			com.umeng.a.a.a(hostActivity, "shop_click", "menu");
			ShopActivity.start(this);
			
			break;
		case R.id.menu_share:
			// The share item opens the download manager screen.
			DownloadManagerActivity.start(this);// 跳转到download management activity
			break;
		case R.id.menu_settings:
			com.umeng.a.a.a(hostActivity, "setting_click", "menu");
			SettingsActivity.start(this);
			break;
		case R.id.menu_auto_exit:	// 设置定时退出客户端！！！
			Toast.makeText(this, "定时退出已经关闭,请重新定时", Toast.LENGTH_LONG).show();
			com.umeng.a.a.a(hostActivity, "auto_exit", this.getClass().getName());
			// Any running timer is switched off first; the dialog opens with item 0 checked and
			// AutoExitChoiceListener handles the pick.
			setAutoExitTimer(0);
			
			AlertDialog.Builder chooseDialog = new AlertDialog.Builder(this);
			chooseDialog.setTitle(R.string.menu_auto_exit);
			chooseDialog.setSingleChoiceItems(R.array.choice_auto_exit, 0, new AutoExitChoiceListener(this));
			chooseDialog.show();
			
			break;
		case R.id.menu_about:
			boolean hasAd = false;
			try {
				Class.forName("com.adsmogo.offers.MogoOffer");
				hasAd = true;
			} catch (ClassNotFoundException e) {
			}
			Log.i("HomeActivity", "has adwall jar ??  hasAdsMogoOfferJar=" + hasAd);
			// Same classpath check as the menu title, so the item opens the wall only when it was
			// titled for it.
			if (appWallEnabled && hasAd) {
				com.umeng.a.a.a(hostActivity, "ads_wall", this.getClass().getName());
				com.adsmogo.offers.MogoOffer.showOffer(this);
			} else {
				AboutActivity.start(this);
			}
			break;
		case R.id.menu_exit:
			AppManager.getInstance().exitApp(getApplicationContext());
			break;
		default:		
			break;
		}
		
		// Every item, including unknown ones, is reported as handled.
		return true;
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		inFront = false;
		// The player stops calling this activity while it is hidden; onResume attaches
		// playerListener again.
		player.setListener(null);
	}
		
	@Override
	protected void onResume() {
		refreshUi();
		player.setListener(playerListener);
		// Offline, it counts finished downloads so the toast can say whether local playback is
		// possible.
		if (!app.isNetworkConnected()) {
			int count = 0; 
			if (null == tracks) {
				count = 0; 
			} else {
				for (Track track : (List<Track>)tracks) {
					if (null != track.getSource() 
							&& DownloadState.DONE.compareTo(
									track.getSource()) == 0) {
						count++;
					}
				}
			}
			if (0 < count) {	
				Toast.makeText(this, "网络有错误，您可以播放本地音频。", Toast.LENGTH_LONG).show();
			} else {	
				Toast.makeText(this, "请检查您的网络。", Toast.LENGTH_SHORT).show();
			}
        }
		// inFront is set only after the base resume, so onStop sees true only while the screen is
		// in front.
		super.onResume();
		inFront = true;
	}
		
	@Override
	public final void seekTo(int seekPosition) {
		if (null != player) {// 设置播放进度                        
			// The seek target is getTotalSeconds() * 10 * seekPosition. For example, a length of
			// 300 and a seek position of 40 give 3000 * 40 = 120000.
			int totalProgresMax = (player.getPlaylist().getCurrentTrack()).getTotalSeconds() * 10;
			int seekToInt = totalProgresMax * seekPosition;
			player.seekTo(seekToInt);
		}		
	}

	@Override
	public final void onLeftClick() {
		com.umeng.a.a.a(hostActivity, "shop_click", "bar");
		ShopActivity.start(this);
	}

	@Override
	public final void onRightClick() {
		com.umeng.a.a.a(hostActivity, "setting_click", "bar");
		SettingsActivity.start(this);
	}

	@Override
	public final void onPlayPause() {
		if (player.isPlaying()) {
			player.pause();
			// Pausing also clears the notification with id 667667.
			NotificationManager notificationManager = 
					(NotificationManager)hostActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(667667);

			com.umeng.a.a.a(hostActivity, "pause_click");
		} else {
			ConfirmedAction onTrackSelected = new PlayPauseAction(this);
			// Whether to prompt depends on the current track's download state; with no current
			// track nothing happens.
			Track track = playQueue.getCurrentTrack();
	        if (track != null) {
	            DownloadState downloadState = track.getSource();
	           
	            if (downloadState != null && downloadState.compareTo(DownloadState.DONE) == 0) {
	            	onTrackSelected.perform();
	            } else {
	            	confirmPlay(onTrackSelected, PlayOrDownload.PLAY);
	            }
	        }
		}
	}

	@Override
	public final void onPrevious() {
		ConfirmedAction onTrackSelected = new PrevAction(this);
		// The prompt depends on the download state of the track before the current one; with none,
		// nothing happens.
		Track track = playQueue.getPrevTrack();
        if (track != null) {
            DownloadState downloadState = track.getSource();
            if (downloadState != null && downloadState.compareTo(DownloadState.DONE) == 0) {
            	onTrackSelected.perform();
            } else {				
            	confirmPlay(onTrackSelected, PlayOrDownload.PLAY);                
            }
        }
	}

	@Override
	public final void onNext() {
		ConfirmedAction onTrackSelected = new NextAction(this);
		// Same rule as onPrevious, using the following track.
		Track track = playQueue.getNextTrack();
        if (track != null) {
            DownloadState downloadState = track.getSource();
            if (downloadState != null && downloadState.compareTo(DownloadState.DONE) == 0) {
            	onTrackSelected.perform();
            } else {
            	confirmPlay(onTrackSelected, PlayOrDownload.PLAY);
            }
        }
	}

	@Override
	public void onStop() {
		// The stop button calls this while the screen is in front; the system calls it after onPause.
		if (inFront) {
			player.stop();
		} else {
			super.onStop();
		}
	}

	@Override
	public final void onCompleted() {
		// Both player callbacks only request a refresh, which is dropped while the list is not
		// idle.
		refreshUi();
	}

	@Override
	public final void onStarted() {
		refreshUi();								
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		switch (event.getKeyCode()) {
		// The menu key always opens the options menu and is consumed; every other key is passed to
		// the base class.
		case KeyEvent.KEYCODE_MENU:
			handled = true;
			openOptionsMenu();
			break;

		default:
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
	
}
