/*
 * Shows an about screen: the header gets a back arrow and a title, and the body shows the
 * installed package's version info, a stored app title and a formatted description.
 * BaseActivity.onCreate builds the frame and calls configureHeader before the body here is
 * inflated into its main container. The left header button closes the screen.
 */
package com.dalravex.xs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalravex.app.R;

@SuppressWarnings("deprecation")
public class AboutActivity extends BaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	private int versionCode;

	private String versionName, description, subtitle, appName;
	private SharedPreferences prefs;
	private TextView versionNameView, descriptionView, appNameView,
			versionCodeView;

	@Override
	public final void configureHeader(Button favBtn, TextView t,
			ImageButton shareButton) {
		// INVISIBLE rather than GONE hides the right button but keeps its space in the header
		// layout, and an invisible button takes no taps, so onRightClick is not reached from it.
		shareButton.setVisibility(View.INVISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here from
		// dimension resources; getDimension gives pixels as a float and intValue truncates, e.g.
		// 36.75 becomes 36.
		drawable.setBounds(
				0, 
				0, 
				Float.valueOf(getResources().getDimension(R.dimen.action_back_width)).intValue(), 
				Float.valueOf(getResources().getDimension(R.dimen.action_back_height)).intValue()
		);
		favBtn.setCompoundDrawables(drawable, null, null, null);
		t.setText(R.string.about_activity_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		super.onCreate(savedInstanceState);
		addContentView(View.inflate(this, R.layout.about, null));
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
			// If the package lookup throws, versionName stays null and versionCode stays 0.
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		appNameView = (TextView) findViewById(R.id.about_activity_app_name);
		versionNameView = (TextView) findViewById(R.id.about_activity_version_name);
		versionCodeView = (TextView) findViewById(R.id.about_activity_version_code);
		descriptionView = (TextView) findViewById(R.id.about_activity_des);
		
		appName = prefs.getString("app_title", getString(R.string.default_app_name));
		subtitle = getString(R.string.about_activity_subtitle);
		// appName and subtitle are passed as the first and second arguments to the format
		// resource.
		description = String.format(
				getString(R.string.about_activity_des_f), appName, subtitle);
		
		appNameView.setText(appName);
		descriptionView.setText(description);
		versionNameView.setText(versionName);
		// Concatenating with "" turns the int into text, because setText(int) would read it as a
		// string resource id; a code of 0 shows as "0".
		versionCodeView.setText("" + versionCode);
	}

	@Override
	public final void onLeftClick() {
		finish();
	}

	@Override
	public final void onRightClick() {
	}

}
