/*
 * Stand-in for the DianJin offer-wall SDK (an ad service, which can't be had here): its wall, a
 * placeholder screen.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OfferAppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("DianJin offer wall (stand-in)");
		setContentView(text);
	}
}
