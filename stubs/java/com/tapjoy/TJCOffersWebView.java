/*
 * Stand-in for the Tapjoy offer-wall SDK (an ad service, which can't be had here): its wall, a
 * placeholder screen.
 */
package com.tapjoy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TJCOffersWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Tapjoy offer wall (stand-in)");
		setContentView(text);
	}
}
