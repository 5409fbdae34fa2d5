/*
 * Stand-in for the Razorpay checkout SDK (a billing service that is not rebuilt here). No payment
 * can be made through it: open() always answers unpaid, reporting onPaymentError to the activity
 * when that activity is a PaymentResultListener.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    public static void preload(Context context) {
    }

    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "No payment service is available.");
        }
    }
}
