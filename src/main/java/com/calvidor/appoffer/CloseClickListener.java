/*
 * Finishes the offer-list activity when the attached view is clicked.
 */
package com.calvidor.appoffer;

import android.view.View;

/**
 * 关闭按钮单击
 *
 */
final class CloseClickListener implements View.OnClickListener {
	private AdActivity activity;
	
	CloseClickListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
