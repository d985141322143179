// Stand-in for Play Billing's Purchase (Play Billing is not served here): the store's purchase JSON
// (a), its signature (b) and the parsed JSON (c); a() is the text of the purchased product ids.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    /** The purchase JSON exactly as the store signed it. */
    public final String a;
    /** The store's signature of a, in Base64. */
    public final String b;
    /** a, parsed. */
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.a = originalJson;
        this.b = signature;
        this.c = new JSONObject(originalJson);
    }

    /** The purchased product ids as text: the "productIds" array, or the single "productId". */
    public String a() {
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            return ids.toString();
        }
        return c.optString("productId", "");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }
}
