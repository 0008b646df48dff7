/*
 * STAND-IN, not the real library. Part of the plain stand-in for Google Play Billing
 * (com.android.billingclient:billing 8.x), which needs the Play Store. See BillingClient.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    public BillingResult() {
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int responseCode;

        private Builder() {
        }

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            return result;
        }
    }
}
