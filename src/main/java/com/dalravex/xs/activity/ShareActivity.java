/*
 * onCreate adds the share layout to the base screen, loads a stored session's id, name and update
 * time into WeiboShare as the token, and fills the edit box with the share tail string followed by
 * the app's share URL. The Weibo button posts the box's text; other clicks go to BaseActivity. The
 * header hides the share button and shows back, which finishes the screen.
 */
package com.dalravex.xs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.R;
import com.dalravex.xs.model.AlbumInfo;
import com.dalravex.xs.share.WeiboShare;

/**
 * Posts an editable text to Weibo, with the bound account when there is one.
 */
public class ShareActivity extends BaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, ShareActivity.class));
	}

	private EditText contentView;

	@Override
	public final void configureHeader(Button favBtn, TextView t,
			ImageButton shareButton) {
		shareButton.setVisibility(View.INVISIBLE);
		favBtn.setText(R.string.header_back);
		t.setText(R.string.header_name_share_to);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(View.inflate(this, R.layout.activity_share, null));
		AppPreferences settings = AppPreferences.getInstance(this);
		AlbumInfo session = settings.getSession();
		if (session != null) {
			WeiboShare.saveToken(session.getId(), session.getName(), session.getUpdateTime());
		}
		contentView = (EditText) findViewById(R.id.edit_share_content);
		contentView.setText(getString(R.string.share_tail) + settings.getAppShareUrl());
		findViewById(R.id.sina_share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sina_share) {
			// The text is read at click time, so whatever the user typed into the box is posted.
			WeiboShare.shareStatus(this, contentView.getText().toString());
		} else {
			super.onClick(v);
		}
	}

	@Override
	public final void onLeftClick() {
		finish();
	}

	/**
	 * The right header button has no action on this screen.
	 */
	@Override
	public final void onRightClick() {
	}

}
