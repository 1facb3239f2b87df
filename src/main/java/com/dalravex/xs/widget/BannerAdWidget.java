/*
 * Rotates through a list of ad images in a banner that opens the current ad's link when tapped. A
 * single-thread scheduler runs BannerRefreshTask every 300 seconds. The task posts message 0 to
 * BannerAdHandler, which calls nextAd and then showAd on the handler's thread, so the views are
 * touched there. The banner stays hidden until startRefresh finds a network connection, and
 * detaching from the window shuts the scheduler down for good.
 */
package com.dalravex.xs.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalravex.app.DTApplication;
import com.dalravex.app.R;
import com.dalravex.xs.model.AdList;
import com.dalravex.xs.model.TrackInfo;
import com.dalravex.xs.share.ValueUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerAdWidget extends LinearLayout implements View.OnClickListener{
	private ImageView adImage;
	public final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);
	Handler handler;
	/**
	 * Incremented by BannerRefreshTask on the scheduler thread at each tick.
	 */
	int refreshCount = 0;
	/**
	 * The ad currently shown; it starts null, so the first nextAd picks index 0.
	 */
	TrackInfo currentAd;
	private AdList adItems;

	public BannerAdWidget(Context context) {
		super(context);
		init();
	}

	public BannerAdWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BannerAdWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater li = LayoutInflater.from(getContext());
		li.inflate(R.layout.advertise, this);
		adImage = (ImageView) findViewById(R.id.ad_img);
		// Stays hidden until startRefresh sees a connected network.
		setVisibility(View.GONE);
		handler = new BannerAdHandler(this);
		setOnClickListener(this);
	}

	public final void startRefresh() {
		if (DTApplication.getInstance().isNetworkConnected()) {
			setVisibility(View.VISIBLE);
		}
		// First tick runs immediately; each call schedules another repeating task on the same
		// single thread. Once the banner has left its window the scheduler is shut down and takes
		// no task.
		if (!scheduler.isShutdown())
			scheduler.scheduleAtFixedRate(new BannerRefreshTask(this), 0, 300, TimeUnit.SECONDS);
	}

	/**
	 * Does not reset currentAd; if that ad is absent from the new list, nextAd starts again at the
	 * first item.
	 */
	public final void setAdItems(AdList paramAdList) {
		this.adItems = paramAdList;
	}

	public final void showAd(TrackInfo ad) {
		if(ad!=null){
			if(null != ad.getImagePath()){
				Uri uri = Uri.parse(ad.getImagePath());
				if(null != uri){
					adImage.setImageURI(uri);
					// The loaded image is moved to the background and the foreground is cleared
					// before a one-second full turn about the centre.
					adImage.setBackgroundDrawable(this.adImage.getDrawable());
					adImage.setImageDrawable(null);
					RotateAnimation localRotateAnimation = new RotateAnimation(0.0F,
							360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
					localRotateAnimation.setDuration(1000L);
					this.adImage.startAnimation(localRotateAnimation);
				}
			}
			
		}
		
		}

	public final void nextAd() {
		if ((this.adItems != null) && (this.adItems.getItems() != null)
				&& (this.adItems.getItems().size() > 0)) {
			// indexOf uses equals and gives -1 when currentAd is null or missing, which becomes 0
			// below. Example: with three ads and the current one at index 2, the index wraps to 0.
			int thisIndex = adItems.getItems().indexOf(this.currentAd);
			if (thisIndex == -1 + this.adItems.getItems().size())
				thisIndex = 0;
			else
				thisIndex += 1;

			this.currentAd = ((TrackInfo) this.adItems.getItems().get(
					thisIndex));
		}

	}

	@Override
	public void onClick(View dtView) {
		if(this.currentAd!=null){
			// getLink() supplies the URI opened by the VIEW intent; a null or blank value shows a
			// toast instead.
			String url = this.currentAd.getLink();
			if (url != null && !ValueUtils.isBlank(url)) {
				Intent localIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				getContext().startActivity(localIntent);
			} else {
				Toast.makeText(getContext(), "sorry..", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	protected void onDetachedFromWindow() {
		scheduler.shutdownNow();
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int arg0) {
		super.setVisibility(arg0);
	}

}
