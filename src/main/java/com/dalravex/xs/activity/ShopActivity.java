/*
 * onCreate inflates the shop layout, puts an ad banner at the top of the shop body, attaches an
 * empty DownloadAdapter to the list and starts AppListLoadTask, which fills the adapter when it
 * finishes. The header shows back and the shop title and hides the share button; back finishes the
 * screen.
 */
package com.dalravex.xs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.app.R;
import com.dalravex.xs.adapter.DownloadAdapter;
import com.dalravex.xs.widget.AdBannerView;

/**
 * The "more apps" shop: the recommended apps with a download button each, under the ad banner.
 */
public class ShopActivity extends BaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, ShopActivity.class));
	}

	/**
	 * Shared with AppListLoadTask, which sets its items after loading.
	 */
	DownloadAdapter adapter;

	@Override
	public final void configureHeader(Button favBtn, TextView t,
			ImageButton shareButton) {
		shareButton.setVisibility(View.INVISIBLE);
		favBtn.setText(R.string.header_back);
		t.setText(R.string.header_name_shop);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(View.inflate(this, R.layout.activity_shop, null));
		LinearLayout body = (LinearLayout) findViewById(R.id.shop_body);
		// Index 0 puts the banner above the list; it fills the width and takes its own height.
		body.addView(AdBannerView.create(this, "YOUR_AD_APP_ID"), 0,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		adapter = new DownloadAdapter(this);
		((ListView) findViewById(R.id.shop_list)).setAdapter(adapter);
		new AppListLoadTask(this, adapter).execute();
	}

	@Override
	public final void onLeftClick() {
		finish();
	}

	@Override
	public final void onRightClick() {
	}

}
