/*
 * Stand-in for the Youmi offer-wall SDK (an ad service, which can't be had here): its wall, a
 * placeholder screen.
 */
package net.youmi.android.appoffers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class YoumiOffersActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Youmi offer wall (stand-in)");
		setContentView(text);
	}
}
