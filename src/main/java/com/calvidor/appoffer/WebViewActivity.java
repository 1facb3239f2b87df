/*
 * Shows either a web page or an ad video, chosen by the isVideo launch extra. In web mode a
 * WebView with scripts and storage enabled fills the screen, under a close button read from the
 * class path. In video mode startVideo plays a cached copy when one exists, and a Timer posts
 * resumeTask to the main thread every 100 ms. Completion or a playback error swaps the video for a
 * points summary. seekTime and dialogShowing carry the position and the cancel-dialog state across
 * back presses, pause and resume.
 */
package com.calvidor.appoffer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * Web页面
 * 显示webview，视频
 *
 */
public class WebViewActivity extends Activity 
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

	private static int textSize = 14;
	private static int padding = 10;
	/**
	 * A value of zero or less makes createButton keep the button's default height.
	 */
	private static int buttonHeight = -1;
	/**
	 * Orange top-to-bottom gradient behind the points summary; the next two arrays give the
	 * message panel and the buttons the same white-to-grey gradient.
	 */
	private static int[] rootGradientColors = {0xFFEA7A16, 0xFFFB9E13};
	private static int[] layoutGradientColors = {0xFFFFFFFF, 0xFFE8E8E8};
	private static int[] buttonGradientColors = {0xFFFFFFFF, 0xFFE8E8E8};
	@SuppressWarnings("unused")
	private static RectF circularCornerRect = new RectF(6,6,6,6);
	/**
	 * One x/y radius pair per corner, as GradientDrawable.setCornerRadii expects, so all four
	 * corners are rounded by 10 px.
	 */
	private static float[] cornerRadii = {10,10,10,10,10,10,10,10};
	@SuppressWarnings("unused")
	private static float[] topCornerRadii = {12,12,12,12,0,0,0,0};
	@SuppressWarnings("unused")
	private static float[] bottomCornerRadii = {12,12,0,0,12,12,0,0};
    /**
     * Shared by the custom-view container and the view inside it, so both fill the decor view.
     */
    static FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * The values carry their own quotes, so the message HTML gets size="4" and size="3".
     */
    private static String fontSizeAttr = "\"4\"";
    private static String smallSizeAttr = "\"3\"";
	private RelativeLayout rootLayout;
	/**
	 * Replaced in onCreate by the url extra.
	 */
	private String url = "http://www.offerwall.example/";
	String chargeUrl;
	int points;
	VideoView videoView = null;
    private WebView webView = null;
    /**
     * Non-null while a WebChromeClient full-screen view is shown; customContainer holds it in the
     * decor view, and customViewCallback must be told when it goes away.
     */
    View customView;
    FrameLayout customContainer;
    WebChromeClient.CustomViewCallback customViewCallback;
	
    private TextView titleText = null;
    private TextView descText = null;
    private Button replayButton = null;
    private Button pointsButton = null;
    private ImageView closeButton = null;
    
    private boolean flag = false;
	/**
	 * Set when back interrupts playback. While it is set, startVideo seeks to seekTime instead of
	 * restarting, and onResume holds playback while the dialog is visible.
	 */
	boolean dialogShowing = false;
	private Dialog dialog;
	/**
	 * Set by completion or error; after that, back no longer asks for confirmation.
	 */
	private boolean playbackDone = false;
	/**
	 * Playback position in milliseconds, restored in onCreate from the key seek_time.
	 */
	int seekTime = 0;
	
	private LinearLayout pointsLayout;
	private Timer timer = null;
	Context context;
	private CacheDir storageDir = null;
	DownloadManager sdkManager = null;
	private boolean isVideo = false;
	
	private String pointsLabel = "沃积分";
	
	TextView countdownText;
	private double density = 1;
	
	final Runnable resumeTask = new PointsTextUpdater(this);
	
	/**
	 * Created during construction on the main thread, so runnables posted to it run there.
	 */
	final Handler mainHandler = new Handler();
	
	private static GradientDrawable createGradient(int[] colors) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		drawable.setCornerRadii(cornerRadii);
		drawable.setGradientRadius(50);
		return drawable;
	}
	
    /**
     * Undoes showCustomView: passing true clears the full-screen flag, the container leaves the
     * decor view, the references are dropped, and the callback is told last. Does nothing when no
     * custom view is shown.
     */
    final void hideCustomView() {
		if (customView != null) {
			Log.e("doll", "hideCustomView");
			setFullscreen(true);
	    	((FrameLayout)getWindow().getDecorView()).removeView(customContainer);
	    	customContainer = null;
	    	customView = null;
	    	customViewCallback.onCustomViewHidden();
		}
	}
    
    /**
     * A request while a view is already shown is refused by telling the new callback at once.
     * Otherwise the view is wrapped in a CustomViewContainer laid over the whole decor view, and
     * the window goes full screen.
     */
    static void showCustomView(WebViewActivity activity, View view, WebChromeClient.CustomViewCallback callback) {
    	if (activity.customView != null) {
    		callback.onCustomViewHidden();
    	} else {
    		activity.getWindow().getDecorView();
    		FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
    		activity.customContainer = new CustomViewContainer(activity);
    		activity.customContainer.addView(view, fullscreenParams);
    		decorView.addView(activity.customContainer, fullscreenParams);
    		activity.customView = view;
    		activity.setFullscreen(false);
    		activity.customViewCallback = callback;
    	}
    }
    
    /**
     * Passing true clears FLAG_FULLSCREEN and false sets it; the mask passed to setFlags limits
     * the change to that one flag.
     */
    private void setFullscreen(boolean enabled) {
        int bits = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    
    // remaining playback time in seconds, never negative
    static int getRemainingSeconds(WebViewActivity activity) {
    	// Integer division truncates: a 30500 ms video at 12900 ms gives 17600 / 1000 = 17
    	// seconds.
    	int remaining = (activity.videoView.getDuration() - activity.videoView.getCurrentPosition()) / 1000;
    	return remaining < 0 ? 0 : remaining;
    }
    
    /**
     * Reads a file packaged on the class path, returning null when it is absent or fails to open.
     */
    private static InputStream openResourceStream(String path) {
		URL url = AdActivity.class.getClassLoader().getResource(path);
		InputStream stream = null;
		if (url != null) {
			try {
				stream = url.openStream();
			} catch (IOException e) {
				// the stream stays null
			}
		}
		return stream;
	}

	/**
	 * Clears the root layout and plays the video at url. The cache name is the hex digest of the
	 * URL's base name. If that file exists in storageDir, url switches to the same name under
	 * AppConfig.tmpDir, the directory storageDir was built from. Otherwise the original URL
	 * streams, and a FileDownloadTask saves a copy when external storage is mounted.
	 */
	final void startVideo() {
		rootLayout.removeAllViews();
		rootLayout.setBackgroundColor(0xffffffff);
		
		String baseName = AdInfo.digestToHex(AdInfo.getFileBaseName(url));
		File downloadFile = new File(new File(storageDir.path), baseName);
		
		if (downloadFile.exists()) {
			url = AppConfig.tmpDir + baseName;
		} else {
			CacheDir dir = storageDir;
			AdInfo.getFileBaseName(url);
			
			String urlStr = url;
			if (AdInfo.isExternalStorageMounted())
				new Thread(new FileDownloadTask(dir, urlStr)).start();
		}
		// Both views are built together on the first call and reused afterwards, so the listeners
		// and the video path are set only once.
		if (videoView == null && countdownText == null) {
			videoView = new VideoView(this);
			videoView.setBackgroundColor(0xffffffff);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnPreparedListener(this);
			videoView.setVideoPath(url);
			RelativeLayout.LayoutParams vvglp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			vvglp.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(vvglp);
			
			videoView.getDuration();
			
			countdownText = new TextView(this);
			countdownText.setTextSize(16);
			countdownText.setTypeface(Typeface.create("default", Typeface.BOLD), Typeface.BOLD);
			RelativeLayout.LayoutParams cdTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			cdTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			countdownText.setLayoutParams(cdTextParams);
		}
		// Coming back from the cancel dialog keeps the saved position without calling start here;
		// otherwise playback restarts from zero.
		if (this.dialogShowing) {
			videoView.seekTo(seekTime);
		} else {
			videoView.seekTo(0);
			videoView.start();
		}
		// Cancelling first leaves a single timer ticking; the new one first fires after 500 ms,
		// then every 100 ms.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new PostUpdateTask(), 500, 100);
		
		// Both views are added again each time because removeAllViews cleared them at the top.
		rootLayout.addView(videoView);
		rootLayout.addView(countdownText);
	}
	
	/**
	 * Three equal gradients back the pressed, unselected and selected states. A StateListDrawable
	 * uses the first state set that matches, so pressed wins.
	 */
	private Button createButton(String text) {
		GradientDrawable unselectedDrawable = createGradient(buttonGradientColors);
		GradientDrawable selectedDrawable = createGradient(buttonGradientColors);
		GradientDrawable pressedDrawable = createGradient(buttonGradientColors);
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
		stateListDrawable.addState(new int[] {-android.R.attr.state_focused, -android.R.attr.state_selected}, unselectedDrawable);
		stateListDrawable.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_selected}, selectedDrawable);

		Button button = new Button(this);
		button.setBackgroundDrawable(stateListDrawable);
		button.setText(text);
		button.setTextColor(0xff033c92);
		button.setTextSize(textSize);
		button.setTypeface(Typeface.create("default", Typeface.BOLD), Typeface.BOLD);
		if (buttonHeight > 0)
			button.setHeight(buttonHeight);
		button.setPadding(button.getPaddingLeft(), button.getPaddingBottom(), button.getPaddingRight(), button.getPaddingBottom());
		return button;
	}
	
	/**
	 * pointsLayout is built by onCompletion; this only swaps it in over the orange gradient.
	 */
	private void showPointsView() {
		rootLayout.removeAllViews();
		rootLayout.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, rootGradientColors));
		rootLayout.addView(pointsLayout);
	}
	
	/**
	 * Clearing the flag makes the next startVideo restart from zero, and lets onResume start
	 * playback.
	 */
	static void resetDialogShowing(WebViewActivity activity) {
		activity.dialogShowing = false;
	}
	
	/**
	 * Opens the given URL with an external viewer, or shows an alert if
	 * nothing can handle it.
	 * 
	 * @param url
	 *            The url requested to be opened.
	 */
	public final void openUrl(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			new AlertDialog.Builder(this).setTitle("不能打开网址!").setMessage(
					String.format("本程序不支持这个网址: %s.", url)).setPositiveButton(
					android.R.string.ok, new NoOpClickListener()).setCancelable(true)
					.create().show();
		}
	}
	
	/**
	 * Stops the countdown and builds the points summary: a title, a rounded panel with an HTML
	 * message naming the points, a prompt, and a row with replay and wall buttons. It then shows
	 * the summary and marks playback done.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (timer != null)
			timer.cancel();
		
		Display d = this.getWindowManager().getDefaultDisplay();
		int w = d.getWidth();
		int h = d.getHeight();
		// The message panel takes a third of the screen height, e.g. 160 px on a 480 px tall
		// display.
		int picH = h / 3;
		
		// Half the width less two paddings per button, e.g. 800 / 2 - 20 = 380 px on an 800 px
		// wide display.
		int pointsButtonWidth = d.getWidth() / 2 - padding * 2;
		int replayButtonWidth = pointsButtonWidth;
		
		LinearLayout.LayoutParams llglp1;
		LinearLayout.LayoutParams llglp2;
		LinearLayout.LayoutParams llglp3;
		LinearLayout.LayoutParams llglp4;
		
		LinearLayout.LayoutParams llp;
		this.pointsLayout = new LinearLayout(this);
		this.pointsLayout.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llp.setMargins(padding, padding, padding, padding);
		this.pointsLayout.setLayoutParams(llp);
		
		// title
		titleText = new TextView(this);
		titleText.setText("广告详情");
		titleText.setTextColor(0xFFFFFFFF);
		titleText.setTextSize(textSize);
		titleText.setTypeface(Typeface.create("default", Typeface.BOLD), Typeface.BOLD);
		titleText.setShadowLayer(1, 1, 1, 0xFF000000);
		llglp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llglp1.setMargins(padding, padding, padding, 0);
		titleText.setLayoutParams(llglp1);
		titleText.setId(2111);
		
		// message
		WebView wv = new WebView(this);
		wv.setBackgroundColor(0);
		String content = "<html><body><font face=\"helvetica\" color=\"black\" size=" 
				+ fontSizeAttr 
				+ "><p>您获得 <font color=#004194><b>" + points 
				+ "</b></font> " + pointsLabel + "! <br /> " 
				+ "<font color=#909090 size=" + smallSizeAttr + "><b>" + null +"</b></p></font></font></body></html>";
		wv.loadData(content, "text/html", "utf-8");

		LinearLayout wvll = new LinearLayout(this);
		wvll.addView(wv);
		// The -5 px left padding pulls the message left; the top gets 5 px.
		wvll.setPadding(-padding/2, padding/2, 0, 0);
		
		LinearLayout pointsni = new LinearLayout(this);
		llglp2 = new LinearLayout.LayoutParams(w - padding * 2,
				picH);
		llglp2.setMargins(padding, padding, padding, padding);
		pointsni.setLayoutParams(llglp2);
		pointsni.setOrientation(LinearLayout.HORIZONTAL);
		pointsni.setPadding(0, padding * 2, 0, padding * 2);
		pointsni.setBackgroundDrawable(createGradient(layoutGradientColors));
		pointsni.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		pointsni.addView(wvll);

		descText = new TextView(this);
		descText.setText("接下来你可以?");
		descText.setTextColor(0xFFFFFFFF);
		descText.setTextSize(textSize);
		descText.setTypeface(Typeface.create("default", Typeface.BOLD), Typeface.BOLD);
		descText.setShadowLayer(1, 1, 1, 0xFF000000);
		llglp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llglp2.setMargins(padding, padding, padding, 0);
		descText.setLayoutParams(llglp2);
		descText.setId(0xc28);
		
		replayButton = createButton("重新播放视频");
		llglp3 = new LinearLayout.LayoutParams(
				replayButtonWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llglp3.setMargins(padding, padding, padding, padding);
		replayButton.setLayoutParams(llglp3);
		replayButton.setId(0x459);
		replayButton.setOnClickListener(new ReloadClickListener(this));
		
		pointsButton = createButton("查看积分墙");
		llglp4 = new LinearLayout.LayoutParams(
				pointsButtonWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llglp4.setMargins(padding, padding, padding, padding);
		pointsButton.setLayoutParams(llglp4);
		pointsButton.setOnClickListener(new FinishClickListener(this));
		
		LinearLayout buttons = new LinearLayout(this);
		buttons.setLayoutParams(new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		
		buttons.addView(replayButton);
		buttons.addView(pointsButton);
		
		pointsLayout.addView(titleText);
		pointsLayout.addView(pointsni);
		pointsLayout.addView(descText);
		pointsLayout.addView(buttons);

		// show points
		showPointsView();
		
		// Set last; from now on, back either stops a running replay or goes to default handling
		// instead of raising the dialog.
		playbackDone = true;
	}
	
	/**
	 * Reads seekTime first, then the launch extras, prepares the cache directory and download
	 * manager, and builds either the video screen or the web page with its close button.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		// saved state
        if (bundle != null) {
            seekTime = bundle.getInt("seek_time");
        }
		// notify parent
		super.onCreate(bundle);
		this.context = this;
		
		// window setup
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setProgressBarVisibility(true);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		
        // instantiate and register main activity layout
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rllp);
        setContentView(rootLayout);
        

        // Absent extras leave isVideo false and points 0, while url and chargeUrl become null,
        // because getStringExtra returns null for a missing key.
        try {
        	this.isVideo = getIntent().getBooleanExtra("isVideo", false);
        	this.url = getIntent().getStringExtra("url");
        	this.getIntent().getStringExtra("advid");
        	this.chargeUrl = getIntent().getStringExtra("chargeurl");
        	this.points = getIntent().getIntExtra("points", 0);
        } catch (Exception se) {
        	// ignore
        }
        
        
        
        if (storageDir == null) {
        	storageDir = new CacheDir(AppConfig.tmpDir);
        }
        
        if (sdkManager == null) {
        	DownloadManager.init(this);
        	sdkManager = DownloadManager.getInstance();
        }
        
        new DisplayMetrics();
        //获取屏幕信息 
        Resources res = getResources();
        DisplayMetrics dm2 = res.getDisplayMetrics();
        // For example, a density of 1.5 makes the 31 dp close button 46 px square.
        this.density = dm2.density;
        
        if (this.isVideo) {
        	startVideo();
        } else {
        	rootLayout.removeAllViews();
    		rootLayout.setBackgroundColor(0xffffffff);
    		
    		if (webView == null) {
	            webView = new WebView(this);
	            webView.setId(1);
	            webView.setBackgroundColor(0xffffffff);
	            
        		WebSettings settings = webView.getSettings();
        		// Scripts, DOM storage, databases, the app cache and saved form data are all
        		// enabled, and CookieManager turns on cookie acceptance for the whole process.
        		settings.setJavaScriptEnabled(true);
        		settings.setLoadsImagesAutomatically(true);
        		settings.setUseWideViewPort(true);
        		settings.setLoadWithOverviewMode(false);
        		settings.setSaveFormData(true);
        		settings.setSavePassword(true);
        		CookieManager.getInstance().setAcceptCookie(true);
        		// Plugins are switched on only for API level 7 and below.
        		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
        			settings.setPluginsEnabled(true);
	            }
        		settings.setSupportZoom(true);
        		settings.setSupportMultipleWindows(true);
        		//persistence
        		settings.setAppCacheEnabled(true);
        		settings.setDatabaseEnabled(true);
        		settings.setDomStorageEnabled(true);
        		// customize scrollbars
        		webView.setLongClickable(true);
        	    webView.setScrollbarFadingEnabled(true);
        	    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        		webView.setDrawingCacheEnabled(true);
	            webView.setWebViewClient(new CustomWebViewClient(this));
	            webView.loadUrl(this.url);
	            webView.setDownloadListener(new AppDownloadListener(this));
	            webView.setWebChromeClient(new CustomWebChromeClient(this));

    		}
            // The web view is added before the close button; RelativeLayout draws children in
            // order, so the button sits on top.
            rootLayout.addView(webView, new RelativeLayout.LayoutParams(
            		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    		if (closeButton == null) {
    			this.closeButton = new ImageView(this);
    			// The image comes from the class path, not from Android resources. If it cannot be
    			// read, the background is null and the button shows nothing but still takes
    			// clicks.
    			String path = new StringBuilder().append("com/calvidor/appoffer/").append("adwo_close").append(".png").toString();
    			InputStream stream = openResourceStream(path);
    			Drawable bitmap = stream == null ? null : Drawable.createFromStream(stream, path);
    			this.closeButton.setBackgroundDrawable(bitmap);

    			RelativeLayout.LayoutParams rvglp = new RelativeLayout.LayoutParams(
    					(int)(this.density * 31), (int)(this.density * 31));
    			rvglp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    			rvglp.setMargins(10, 10, 10, 10);
    			this.closeButton.setLayoutParams(rvglp);
    	    	rootLayout.addView(this.closeButton);
    	    	
    	    	closeButton.setOnClickListener(new WebCloseClickListener(this));
    		}	
    	}
	}

	/**
	 * For id 1 it builds the cancel-playback question, shows it and keeps it in dialog; other ids
	 * give null. "是的" goes to FinishDialogClickListener, while "不是" and cancelling go to the
	 * resume listeners.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// onKeyDown sets dialogShowing before showDialog(1); without it, the previous dialog is
		// returned unchanged, which is null at first.
		if (!dialogShowing) {
			return dialog;
		}
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle("取消播放?")
					.setMessage("现在取消播放,将不能获得积分,是否继续?")
					.setNegativeButton("是的", new FinishDialogClickListener(this))
					.setPositiveButton("不是", new ResumeVideoClickListener(this)).create();
			dialog.setOnCancelListener(new ResumeVideoCancelListener(this));
			dialog.show();
			dialogShowing = true;
			break;

		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false lets MediaPlayer go on to call onCompletion, so an error also leads to
		// the points summary.
		playbackDone = true;
		if (timer != null)
			timer.cancel();
		return false;
	}

	/**
	 * In video mode, back is consumed before completion to pause and ask; after completion it is
	 * consumed only while a replay plays. Other keys and cases reach the default handler. In web
	 * mode, back first closes a full-screen custom view, otherwise it finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isVideo) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (!playbackDone) {
					// The position is saved before pausing, so startVideo and onResume can
					// continue from it.
					seekTime = videoView.getCurrentPosition();
					videoView.pause();
					dialogShowing = true;
					showDialog(1);
					return true;
				} else if (videoView.isPlaying()){
					videoView.stopPlayback();
					showPointsView();
					if (timer != null) {
						timer.cancel();
					}
					return true;
				}
			} 
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (customView != null) {
					hideCustomView();
					return true;
				}
				
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Saves the position only while playing; when the dialog paused the video, onKeyDown already
	 * saved it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isVideo) {
			if (videoView.isPlaying()) {
				seekTime = videoView.getCurrentPosition();
			}
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
	}
	
	/**
	 * Video runs in landscape and pages in portrait. With a saved position the video seeks there
	 * and resumes, but dialogShowing set with the dialog visible skips the start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isVideo) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (seekTime > 0) {
				videoView.seekTo(seekTime);
				if (!dialogShowing || (dialog == null || !dialog.isShowing()))
					videoView.start();
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        if (isVideo) {
        	outState.putBoolean("dialog_showing", dialogShowing);
        	outState.putInt("seek_time", seekTime);
        }
	}
	
	// hands the periodic update over to the main thread
	private class PostUpdateTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, where views must not be touched.
			mainHandler.post(resumeTask);
		}
	}
}
