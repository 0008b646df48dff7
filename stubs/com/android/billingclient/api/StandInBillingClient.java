/*
 * STAND-IN, not the real library. The working part of the plain stand-in for Google Play Billing
 * (see BillingClient). Purchases live in the app's private SharedPreferences file
 * "stand_in_billing"; only test code (TestPurchases, among the
 * tests) writes one there, through the package-private stored/store.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class StandInBillingClient extends BillingClient {
    static final String PREFS = "stand_in_billing";

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    StandInBillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Always succeeds on the next main-loop turn without any service, unlike the library,
        // which binds to the Play Store and can fail to connect.
        main.post(() -> {
            connected = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        if (!connected) {
            main.post(() -> listener.onProductDetailsResponse(disconnected(), new QueryProductDetailsResult(found)));
            return;
        }
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = catalog(product.productId, product.productType);
            if (details != null) {
                found.add(details);
            }
        }
        main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), new QueryProductDetailsResult(found)));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        // params.productType is ignored, so every stored purchase is returned, whereas the library
        // returns only purchases of the asked type.
        List<Purchase> purchases = stored(context);
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(disconnected(), null));
            return disconnected();
        }
        // No purchase screen is shown and every launch ends as USER_CANCELED, unlike the library,
        // where the user can complete a purchase.
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        List<Purchase> purchases = stored(context);
        boolean found = false;
        List<Purchase> updated = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                found = true;
                try {
                    // Only the locally stored JSON gets acknowledged set to true, whereas the
                    // library reports the acknowledgement to Google Play.
                    purchase = new Purchase(json(purchase).put("acknowledged", true).toString(), purchase.getSignature());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            updated.add(purchase);
        }
        if (found) {
            store(context, updated);
        }
        BillingResult result = found ? result(BillingResponseCode.OK)
                : result(BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    static ProductDetails catalog(String productId, String productType) {
        if (!ProductType.SUBS.equals(productType)) {
            return null;
        }
        // A fixed catalog of two yearly subscriptions at one fixed price, instead of products
        // fetched from Google Play.
        if (!"premium_yearly".equals(productId) && !"elite_yearly".equals(productId)) {
            return null;
        }
        List<ProductDetails.PricingPhase> phases = new ArrayList<>();
        phases.add(new ProductDetails.PricingPhase("35,00 €"));
        List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
        offers.add(new ProductDetails.SubscriptionOfferDetails(productId + ":yearly:stand-in-offer-token",
                new ProductDetails.PricingPhases(phases)));
        return new ProductDetails(productId, offers);
    }

    static List<Purchase> stored(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        List<Purchase> purchases = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("purchases", "[]"));
            for (int i = 0; i < array.length(); i++) {
                purchases.add(new Purchase(array.getJSONObject(i).getString("json"), array.getJSONObject(i).optString("signature")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return purchases;
    }

    static void store(Context context, List<Purchase> purchases) {
        JSONArray array = new JSONArray();
        try {
            for (Purchase purchase : purchases) {
                array.put(new JSONObject().put("json", purchase.getOriginalJson()).put("signature", purchase.getSignature()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("purchases", array.toString()).commit();
    }

    private static JSONObject json(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // What the library answers on a client whose connection is not (yet) set up.
    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
