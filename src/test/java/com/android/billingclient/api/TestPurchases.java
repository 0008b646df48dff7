/*
 * TEST CODE, not the real library. FOR TESTS ONLY: the one way to give the Play Billing stand-in
 * (stubs/com/android/billingclient/api) a purchase. It lies among the tests alone and reaches the
 * stand-in's package-private store; nothing in the app, in stubs/ or in the start command can
 * give a purchase, so the app itself always sees an unpaid user.
 *
 * Usage in a test, before the app queries purchases (e.g. before Splashscreen starts):
 *   TestPurchases.give(ApplicationProvider.getApplicationContext(), "premium_yearly", System.currentTimeMillis());
 * The purchase is kept in the app's private SharedPreferences, so it lasts for that test only.
 */
package com.android.billingclient.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public final class TestPurchases {
    private TestPurchases() {
    }

    /** For tests only: records a purchased, not yet acknowledged subscription. */
    public static void give(Context context, String productId, long purchaseTime) {
        String token = "stand-in-token-" + UUID.randomUUID();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-" + Math.abs(token.hashCode() % 100000))
                    .put("packageName", context.getPackageName())
                    .put("productId", productId)
                    .put("productType", BillingClient.ProductType.SUBS)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("acknowledged", false)
                    .put("autoRenewing", true);
            List<Purchase> purchases = StandInBillingClient.stored(context);
            purchases.add(new Purchase(json.toString(), "stand-in"));
            StandInBillingClient.store(context, purchases);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
