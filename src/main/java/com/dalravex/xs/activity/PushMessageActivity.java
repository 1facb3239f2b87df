/*
 * Shows a pushed message as a modal dialog on a titleless window, using the EXTRA_TITLE and
 * EXTRA_ALERT strings from the launch intent.
 */
package com.dalravex.xs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.dalravex.app.R;

public class PushMessageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setBackgroundDrawableResource(R.color.push_dialog_bg);
		
		DialogInterface.OnClickListener okListener = new PushExitListener(this);
	
		// The launch intent must carry extras, since they are read without a null check.
		Bundle extras = getIntent().getExtras();
		String title = extras.getString("EXTRA_TITLE");
		String alert = extras.getString("EXTRA_ALERT");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(alert);
		// Back cannot close the dialog, so only the OK button closes it, through PushExitListener.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", okListener);
		builder.show();
		super.onCreate(savedInstanceState);
	}
	
}
