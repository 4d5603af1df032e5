/*
 * Handles the reply to a CpaWebActivity's order confirmation request. Both failure forms are only
 * logged. Success sets the activity's task bean order status to 1 and then calls onOrderConfirmed.
 */
package app.ad.task2;

import app.ad.task2.util.Logger;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class OrderOkCallback implements Callback {
    public final CpaWebActivity activity;

    public OrderOkCallback(CpaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        Logger.d("CpaWebActivity", "sendOrderOk onFailure ");
    }

    @Override
    public void onFailure(String response) {
        Logger.d("CpaWebActivity", "sendOrderOk onFailure response:" + response);
    }

    @Override
    public void onSuccess(String response) {
        Logger.d("CpaWebActivity", "sendOrderOk onSuccess response:" + response);
        // The status is set first, so onOrderConfirmed already sees the confirmed order.
        CpaWebActivity.getTaskBean(activity).setOrder_status(1);
        CpaWebActivity.onOrderConfirmed(activity);
    }
}
