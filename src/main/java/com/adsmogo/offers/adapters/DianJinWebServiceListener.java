/*
 * On a zero response code, stores the numeric result as the shared static DianJin balance and
 * reports it through MogoOffer.pointChange for the adapter's offer type.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 点金者WebServicce
 */
final class DianJinWebServiceListener extends WebServiceListener {
	final DianJinOfferAdapter adapter;
	private final Context context;

	DianJinWebServiceListener(DianJinOfferAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public void onResponse(int responseCode, Object result) {
		if (responseCode == 0) {
			// result must be a Number or this cast throws; any nonzero code skips this, so the
			// static balance keeps its previous value.
			DianJinOfferAdapter.dianjinPoints = ((Number) result).intValue();
			MogoOffer.pointChange(context, adapter, ((MogoOfferAdapter) adapter).offer.type,
					DianJinOfferAdapter.dianjinPoints);
		}
	}
}
