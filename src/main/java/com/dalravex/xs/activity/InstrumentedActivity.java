/*
 * Subclass of Activity with no members, so it behaves exactly like Activity.
 */
package com.dalravex.xs.activity;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
