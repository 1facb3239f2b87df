/*
 * Logs completed offers and coin totals passed to this subclass of l; a coin total is also
 * reported through MogoOffer.pointChange for the adapter's offer type, and both overrides then
 * still run the superclass method.
 */
package com.adsmogo.offers.adapters;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.wiyun.offer.l;
import net.bradavo.show.util.DebugLog;

final class WiYunOfferListener extends l {
	final WiYunOfferAdapter adapter;

	WiYunOfferListener(WiYunOfferAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void a(String offerID, String title, int payout) {
		DebugLog.debugTagged(MogoOffersUtil.ADSMOGO, "微云积   wyOfferCompleted    " + payout);
		super.a(offerID, title, payout);
	}

	@Override
	public final void a(int coins) {
		DebugLog.debugTagged(MogoOffersUtil.ADSMOGO, "微云积      wyCoinsGot   " + coins);
		MogoOffer.pointChange(adapter.context, this.adapter, adapter.offer.type, coins);
		super.a(coins);
	}


}
