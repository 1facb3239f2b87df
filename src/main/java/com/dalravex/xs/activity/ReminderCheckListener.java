/*
 * Writes the box's state straight to the settings on every change: DOWN goes to setIgnoreDownPay,
 * any other kind, null included, to setIgnorePlayPay, and unchecking stores false again.
 */
package com.dalravex.xs.activity;

import android.widget.CompoundButton;

/**
 * The "don't remind me" box of the mobile-data prompt, stored for plays or for downloads.
 */
final class ReminderCheckListener implements CompoundButton.OnCheckedChangeListener {
	final HomeActivity activity;
	final PlayOrDownload kind;

	ReminderCheckListener(HomeActivity activity, PlayOrDownload kind) {
		this.activity = activity;
		this.kind = kind;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (kind == PlayOrDownload.DOWN) {
			activity.settings.setIgnoreDownPay(checked);
		} else {
			activity.settings.setIgnorePlayPay(checked);
		}
	}
}
