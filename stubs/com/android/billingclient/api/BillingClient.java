/*
 * STAND-IN, not the real library. Plain stand-in for Google Play Billing
 * (com.android.billingclient:billing 8.x), which needs the Play Store.
 *
 * What it does: startConnection answers onBillingSetupFinished(OK). Until then every query, flow and
 * acknowledgement answers SERVICE_DISCONNECTED, as the library does. queryProductDetailsAsync lists
 * the two subscriptions "premium_yearly" and "elite_yearly" (type "subs", one yearly offer each);
 * queryPurchasesAsync reports NO purchases: the user has not paid. launchBillingFlow answers OK and
 * then, as no payment can be made here, reports USER_CANCELED to the PurchasesUpdatedListener.
 * acknowledgePurchase marks a known purchase acknowledged.
 * Only test code may give it a purchase: src/test/java/com/android/billingclient/api/TestPurchases
 * reaches the package-private store below; nothing public here makes a user paid.
 * Callbacks arrive on the main thread, as the library delivers them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClient {
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams pendingPurchasesParams) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new StandInBillingClient(context, listener);
        }
    }
}
