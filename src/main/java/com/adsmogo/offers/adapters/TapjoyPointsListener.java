/*
 * Forwards a point total passed to a(int) to MogoOffer.pointChange for the adapter's offer type,
 * and logs the text passed to a(String) as an error without changing any points.
 */
package com.adsmogo.offers.adapters;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.tapjoy.z;
import net.bradavo.show.util.DebugLog;

/**
 * Tapjoy JIFEN
 */
final class TapjoyPointsListener implements z {

	final TapjoyOfferAdapter adapter;

	TapjoyPointsListener(TapjoyOfferAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void a(int points) {
		MogoOffer.pointChange(adapter.context, this.adapter, adapter.offer.type, points);
	}

	@Override
	public final void a(String error) {
		DebugLog.errorTagged(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙获取积分失败： "
				+ error);
	}
}
