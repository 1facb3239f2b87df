/*
 * Immutable offer parsed from one JSON object of the server's list; toJson writes the same keys,
 * so its output parses back into the same fields.
 */
package com.wiyun.offer.model;

import org.json.JSONException;
import org.json.JSONObject;

/** An offer of the wall: an app to install for coins. */
public final class Offer {

    public final String id;
    public final String title;
    public final String packageName;
    public final String url;
    public final int payout;

    public Offer(JSONObject json) throws JSONException {
        // Any missing key or non-integer payout throws JSONException, so a malformed entry fails
        // the whole constructor.
        id = json.getString("id");
        title = json.getString("title");
        packageName = json.getString("package");
        url = json.getString("url");
        payout = json.getInt("payout");
    }

    public String toJson() {
        try {
            return new JSONObject().put("id", id).put("title", title).put("package", packageName).put("url", url)
                    .put("payout", payout).toString();
        } catch (JSONException e) {
            // Falls back to an empty object if put rejects a value.
            return "{}";
        }
    }
}
