/*
 * Shows the download manager's job list with a clear-all footer button and relays manager events
 * back to the list. The activity listens to the manager only between onStart and onStop. Each
 * update or completion callback posts a new DownloadUpdater to a handler, and tapping a row opens
 * a start/delete dialog handled by ItemActionListener.
 */
package com.dalravex.xs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.app.DTApplication;
import com.dalravex.app.R;
import com.dalravex.xs.adapter.DownloadItemAdapter;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadManager;
import com.dalravex.xs.download.DownloadManagerListener;

import java.util.ArrayList;

public class DownloadManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		DownloadManagerListener {

	private Button manageButton;

	private ListView listView;

	/**
	 * Created in onCreate with no looper argument, so it binds to the main thread's looper and
	 * posted updaters run there, whatever thread calls the listener.
	 */
	private Handler handler;

	DownloadItemAdapter adapter;

	DownloadManager downloadManager;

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
		t.setText(R.string.download_manager_activity_title);
	}

	private void postDownloadUpdate(DownloadManager manager) {
		DownloadUpdater runnable = new DownloadUpdater(this, manager);
		// A new runnable is posted for each callback, so rapid events queue several updaters in
		// order.
		handler.post(runnable);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, DownloadManagerActivity.class));
	}

	@Override
	public final void onLeftClick() {
		finish();
	}

	@Override
	public final void onRightClick() {
	}

	@Override
	public final void onUpdate(DownloadManager manager) {
		postDownloadUpdate(manager);
	}

	@Override
	public final void onStarted() {

	}

	@Override
	public final void onCompleted() {
		// Completion carries no manager, so the field set in onCreate is passed instead.
		postDownloadUpdate(downloadManager);
	}

	@Override
	public void onClick(View v) {
		// The base handler deals with the header buttons, and this switch only adds the footer's
		// clear-all button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.download_manager_activity_clear_all_button:
			this.downloadManager.deleteAll();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.downloadManager = DTApplication.getInstance()
				.getDownloadManager();
		this.handler = new Handler();
		super.onCreate(savedInstanceState);
		addContentView(View.inflate(this, R.layout.download_manager,
				null));
		this.addFooterView(View.inflate(this, R.layout.download_manager_foot, null));
		listView = (ListView) this.findViewById(R.id.download_manager_list);
		manageButton = (Button) findViewById(R.id.download_manager_activity_clear_all_button);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_action_delete_all);
		drawable.setBounds(
				0, 
				0, 
				Float.valueOf(getResources().getDimension(R.dimen.action_delete_all_width)).intValue(), 
				Float.valueOf(getResources().getDimension(R.dimen.action_delete_all_height)).intValue()
		);
		// The second argument places the icon above the button text.
		manageButton.setCompoundDrawables(null, drawable, null, null);
		// The adapter gets the list returned by getJobs once, when the activity is created.
		ArrayList<DownloadJob> arrayList = downloadManager.getJobs();
		adapter = new DownloadItemAdapter(this);
		adapter.setItems(arrayList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		manageButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder( this);
        // The dialog's item index follows this array, so 0 is start and 1 is delete;
        // ItemActionListener receives that index along with the tapped job.
        final String[] operationKeys ={"开始","删除"};
        DownloadJob job = (DownloadJob) this.adapter.getItem(position);
        builder.setTitle("操作");
        builder.setItems(operationKeys, new ItemActionListener(this,job));
        builder.show();
	}

	@Override
	protected void onStop() {
		this.downloadManager.removeListener(this);
		super.onStop();
	}

	@Override
	public void onStart() {
		// Registered before super.onStart and removed in onStop, so callbacks arrive only while
		// the screen is started.
		this.downloadManager.addListener(this);
		super.onStart();
	}

}
