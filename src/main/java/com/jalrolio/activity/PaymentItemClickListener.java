/*
 * Routes a tapped payment method to the activity's request methods through its static accessors.
 * The position indexes the activity's current list, so that list must be the one the grid's
 * adapter shows.
 */
package com.jalrolio.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrolio.model.PayData;

class PaymentItemClickListener implements AdapterView.OnItemClickListener {
    final JzPaymentActivity activity;

    PaymentItemClickListener(JzPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PayData item = JzPaymentActivity.getPayList(this.activity).get(position);
        // "platform" sends type "2", "smspay" uses the MSM request with type "5", and any other
        // channel sends type "5".
        if (item.getPaychar().equals("platform")) {
            JzPaymentActivity.requestPayHttp(this.activity, "2", item.getPaychar());
        } else if (item.getPaychar().equals("smspay")) {
            JzPaymentActivity.requestMsmPayHttp(this.activity, "5", item.getPaychar());
        } else {
            JzPaymentActivity.requestPayHttp(this.activity, "5", item.getPaychar());
        }
    }
}
