/*
 * Stand-in for the AdsMogo offer-wall core (an ad service, which can't be had here): the app's
 * entry point. showOffer opens the first offer wall of the settings file (see MogoOffersManager)
 * whose network is present, through MogoOfferAdapter.handle. The adapters report balances to
 * pointChange, which keeps the latest one per offer type in the SharedPreferences file
 * "adsmogo_points".
 */
package com.adsmogo.offers;

import android.content.Context;
import android.util.Log;

import com.adsmogo.offers.adapters.MogoOfferAdapter;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

public class MogoOffer {
	public static MogoOffersManager mogoOffersManager;

	public static void showOffer(Context context) {
		try {
			if (mogoOffersManager == null) {
				mogoOffersManager = new MogoOffersManager(context);
			}
		} catch (Exception e) {
			Log.e(MogoOffersUtil.ADSMOGO, "no offer settings", e);
			return;
		}
		for (Offer offer : mogoOffersManager.offers) {
			try {
				MogoOfferAdapter.handle(context, offer);
				return;
			} catch (Exception e) {
				Log.w(MogoOffersUtil.ADSMOGO, "offer type " + offer.type + " not shown: " + e);
			}
		}
	}

	public static void pointChange(Context context, MogoOfferAdapter adapter, int offerType, int points) {
		Log.d(MogoOffersUtil.ADSMOGO, "points of offer type " + offerType + ": " + points);
		context.getSharedPreferences("adsmogo_points", Context.MODE_PRIVATE).edit()
				.putInt("" + offerType, points).commit();
	}
}
