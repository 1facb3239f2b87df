/*
 * Stand-in for the AdsMogo offer-wall core (an ad service, which can't be had here). The real core
 * fetches the app's offer networks from the ad network's servers; this one reads them from the
 * settings file that ships with the app, the raw resource adsmogo_offers (res/raw/adsmogo_offers.json):
 *   {"keyAdMogo": "...", "offers": [{"type": 222, "key": "...", "key2": "..."}, ...]}
 * in the order they are tried. An impression is only logged.
 */
package com.adsmogo.offers;

import android.content.Context;
import android.util.Log;

import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MogoOffersManager {
	public static String keyAdMogo;
	public final List<Offer> offers = new ArrayList<Offer>();

	public MogoOffersManager(Context context) throws Exception {
		InputStream in = context.getResources().openRawResource(
				context.getResources().getIdentifier("adsmogo_offers", "raw", context.getPackageName()));
		JSONObject settings;
		try {
			settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
		keyAdMogo = settings.getString("keyAdMogo");
		JSONArray list = settings.getJSONArray("offers");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			Offer offer = new Offer();
			offer.type = item.getInt("type");
			offer.key = item.optString("key", null);
			offer.key2 = item.optString("key2", null);
			offers.add(offer);
		}
	}

	public void countImpression(Offer offer) {
		Log.d(MogoOffersUtil.ADSMOGO, "impression of offer type " + offer.type);
	}
}
