/*
 * Stand-in for the Razorpay checkout SDK's result callback (a billing service that is not
 * rebuilt here): the activity that opens the checkout hears the outcome through it.
 */
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
