/*
 * Looks up the offer at the position held in the clicked view's Integer tag and passes it to
 * AdActivity's click handling.
 */
package com.calvidor.appoffer;

import android.view.View;

/**
 * item单击事件
 *
 */
final class ItemClickListener implements View.OnClickListener {
	private AdActivity activity;

	ItemClickListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		OfferItem offerItem = (OfferItem) activity.listView.getItemAtPosition((Integer) v.getTag());
		AdActivity.handleAdClick(activity, offerItem);
	}
}
