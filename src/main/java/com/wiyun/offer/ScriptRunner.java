/*
 * Posted runnable that loads the builder's contents in the wall's WebView.
 */
package com.wiyun.offer;

/** Loads a URL or javascript: in the wall's page, on the UI thread. */
final class ScriptRunner implements Runnable {

    final OfferList offerList;
    private final StringBuilder js;

    ScriptRunner(OfferList offerList, StringBuilder js) {
        this.offerList = offerList;
        this.js = js;
    }

    @Override
    public final void run() {
        // The text is read when run, so anything appended to the builder before then is included.
        offerList.webView.loadUrl(js.toString());
    }
}
