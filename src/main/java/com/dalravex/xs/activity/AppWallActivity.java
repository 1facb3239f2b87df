/*
 * Lists items from a DownloadAdapter under a header with a back arrow. The adapter is handed to
 * AppListLoadTask, which is started once in each onCreate. Tapping a row shows that row's title in
 * a short toast.
 */
package com.dalravex.xs.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.app.R;
import com.dalravex.xs.adapter.DownloadAdapter;
import com.dalravex.xs.model.MediaEntry;

public class AppWallActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private DownloadAdapter adapter;

	@Override
	public final void configureHeader(Button favBtn, TextView t,
			ImageButton shareButton) {
		shareButton.setVisibility(View.INVISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back);
		drawable.setBounds(
				0, 
				0, 
				Float.valueOf(getResources().getDimension(R.dimen.action_back_width)).intValue(), 
				Float.valueOf(getResources().getDimension(R.dimen.action_back_height)).intValue()
		);
		favBtn.setCompoundDrawables(drawable, null, null, null);
		t.setText(R.string.app_wall_activity_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come after super.onCreate, which creates the main container that addContentView
		// appends to.
		addContentView(View.inflate(this, R.layout.app_wall, null));
		adapter = new DownloadAdapter(this);
		ListView list = (ListView) findViewById(R.id.app_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		new AppListLoadTask(this, adapter).execute();
	}

	@Override
	public final void onLeftClick() {
		finish();
	}

	@Override
	public final void onRightClick() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.i("AppWallActivity", "onItemClick " + position);
		// No header views are added to the list, so position indexes the adapter directly; the
		// cast means the adapter must hold only MediaEntry objects.
		MediaEntry entry = (MediaEntry) this.adapter.getItem(position);
		Toast.makeText(this, entry.getTitle(), Toast.LENGTH_SHORT).show();
	}

}
