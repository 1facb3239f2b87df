/*
 * Links the wall's WebView to the SDK: page start and finish toggle the top bar spinner, each
 * finished page triggers a new offers fetch, and navigation to a cached offer's URL is intercepted
 * to start its download.
 */
package com.wiyun.offer;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wiyun.offer.model.Offer;

/**
 * The wall page's client: the top bar's spinner while it loads, the offers requested once it has
 * loaded, and an offer's link downloading its app, with the progress shown on the top bar.
 */
final class OfferWebViewClient extends WebViewClient {

    final OfferList offerList;

    OfferWebViewClient(OfferList offerList) {
        this.offerList = offerList;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        offerList.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        offerList.progressBar.setVisibility(View.INVISIBLE);
        // Runs on every finished page, so each load refreshes OfferCache.offers in the background.
        OfferConfig.requestData("offers");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (Offer offer : OfferCache.offers) {
            // Exact string match against the URLs of the last fetch; until that fetch completes no
            // link matches.
            if (offer.url.equals(url)) {
                OfferCache.currentOffer = offer;
                offerList.currentOffer = offer;
                // Cleared and shown so the download progress can be written there.
                offerList.statusView.setText("");
                offerList.statusView.setVisibility(View.VISIBLE);
                OfferSdk.download(offer);
                // true keeps the WebView from loading the link itself.
                return true;
            }
        }
        // Other links load in the WebView as usual.
        return false;
    }
}
