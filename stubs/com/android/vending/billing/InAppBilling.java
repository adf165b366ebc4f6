package com.android.vending.billing;

import android.app.Activity;

/**
 * Stand-in for Google Play in-app billing, which is not served here. It takes no payment: every
 * item is unpaid, and a purchase answers unpaid, unless a test has called setPaid.
 */
public class InAppBilling {

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(String sku, boolean isPaid);
    }

    private static boolean isPaid = false;

    // for tests only: whether the store takes the payment
    public static void setPaid(boolean paid) {
        isPaid = paid;
    }

    public static boolean isPurchased(String sku) {
        return isPaid;
    }

    public static void purchase(Activity activity, String sku, OnPurchaseFinishedListener listener) {
        listener.onPurchaseFinished(sku, isPaid);
    }
}
