/*
 * Acts only on ACTION_PACKAGE_ADDED for the package of the offer currently being installed; any
 * other intent returns with nothing done. Parse failures of the server's answer leave handleIntent
 * as exceptions.
 */
package com.wiyun.offer;

import android.content.Intent;
import android.net.Uri;

import com.wiyun.offer.model.Offer;

import org.json.JSONObject;

/**
 * Background intents: the install of the offer's app completes the offer with the server, which
 * tells the listener the offer and the coins, and reloads the wall.
 */
final class IntentHandler {

    static void handleIntent(Intent intent) throws Exception {
        Offer offer = OfferCache.getCurrentOffer();
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || offer == null
                || !offer.packageName.equals(intent.getData().getSchemeSpecificPart())) {
            return;
        }
        // Cleared before the server call, so a repeated install broadcast for the same package
        // finds no offer and cannot complete it twice.
        OfferCache.currentOffer = null;
        JSONObject answer = new JSONObject(OfferConfig.request("/offer/complete", "&offer_id=" + Uri.encode(offer.id)));
        if (OfferSdk.listener != null) {
            OfferSdk.listener.a(offer.id, offer.title, offer.payout);
            // coins is read from the server's answer; a missing key throws before the reload
            // broadcast is sent.
            OfferSdk.listener.a(answer.getInt("coins"));
        }
        OfferSdk.context.sendBroadcast(new Intent(OfferConstants.ACTION_RELOAD));
    }
}
