// Stand-in for Play Billing's product details callback (Play Billing is not served here).
package com.android.billingclient.api;

import S0.g_2;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(g_2 billingResult, List<ProductDetails> productDetails);
}
