/*
 * Provides a shared frame for screens: a header with a left button, a title and a right button,
 * plus a main area and a footer area, all looked up from base_activity during onCreate. Subclasses
 * fill the header in configureHeader, append views with addContentView and addFooterView after
 * calling super.onCreate, and receive header taps as onLeftClick or onRightClick. Each instance is
 * registered with AppManager on create and removed on destroy.
 */
package com.dalravex.xs.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalravex.xs.activity.InstrumentedActivity;

import com.dalravex.app.AppManager;
import com.dalravex.app.R;

public abstract class BaseActivity extends InstrumentedActivity implements
		View.OnClickListener {

	RelativeLayout topBar;

	RelativeLayout bottomBar;

	LinearLayout footerContainer, mainContainer;

	Button leftButton;

	ImageButton rightButton;

	TextView titleView;
	
	/**
	 * mainContainer is null until onCreate has run, so this may only be called after
	 * super.onCreate.
	 */
	public final void addContentView(View view) {
		this.mainContainer.addView(view);
	}

	public abstract void configureHeader(Button favBtn, TextView t,
			ImageButton shareButton);

	public final void addFooterView(View view) {
		this.footerContainer.addView(view);
	}
	
	/**
	 * 拦截菜单键和搜索键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			return super.dispatchKeyEvent(event);
		}
		// Returning true marks both presses and releases of these keys as handled, so neither
		// reaches the default handling.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.base_activity_header_left_button:
			this.onLeftClick();
			break;
		case R.id.base_activity_header_right_button:
			this.onRightClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.pushActivity(this);
		setContentView(R.layout.base_activity);
		topBar = (RelativeLayout) findViewById(R.id.base_activity_header);
		bottomBar = (RelativeLayout) findViewById(R.id.base_activity_footer_tab);
		footerContainer = (LinearLayout) findViewById(R.id.base_activity_footer_content);
		mainContainer = (LinearLayout) findViewById(R.id.base_activity_main_content);
		leftButton = (Button) findViewById(R.id.base_activity_header_left_button);
		rightButton = (ImageButton) findViewById(R.id.base_activity_header_right_button);
		titleView = (TextView) findViewById(R.id.base_activity_header_title);
		// Runs inside super.onCreate, before the rest of a subclass's onCreate, so configureHeader
		// can rely only on fields set before that call.
		this.configureHeader(leftButton, titleView, rightButton);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.popActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
	}
	
	public abstract void onLeftClick();

	public abstract void onRightClick();
	
}
