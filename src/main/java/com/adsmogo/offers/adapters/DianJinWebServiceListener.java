package com.adsmogo.offers.adapters;

import android.content.Context;

import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 点金者WebServicce
 */
final class DianJinWebServiceListener extends WebServiceListener {
	final DianJinOfferAdapter adapter;
	private final Context context;

	/**
	 * Only keeps the adapter and its Context; no callbacks are overridden here.
	 */
	DianJinWebServiceListener(DianJinOfferAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}
}
