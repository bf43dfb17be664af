/*
 * Maps message codes to JzPaymentActivity methods. 18 shows the result dialog, 21 calls msmPAY, 6
 * fills the method grid and 7 shows an error and closes. 8 opens the pay URL with request code 10
 * and 9 opens AppConfig.PURL and closes. Unlike the activity's own handler, code 8 does not store
 * AppConfig.billno.
 */
package com.jalrolio.activity;

import android.os.Handler;
import android.os.Message;

import com.jalrolio.model.MsmPay;
import com.jalrolio.model.PayConfig;
import com.jalrolio.config.AppConfig;

class PaymentHandler extends Handler {
    final JzPaymentActivity activity;

    PaymentHandler(JzPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        // Codes 18 and 21 are tested before the switch; 21 reaches msmPAY through the final else.
        if (what == 18) {
            this.activity.showResult(((MsmPay) message.obj).getMsg());
        } else if (what != 21) {
            switch (what) {
                case 6:
                    this.activity.initConfigData((PayConfig) message.obj);
                    return;
                case 7:
                    this.activity.showMsg((String) message.obj);
                    this.activity.callBack("close");
                    this.activity.finish();
                    return;
                case 8:
                    MsmPay apiResponse = (MsmPay) message.obj;
                    // Request code 10 matches the case handled in onActivityResult.
                    this.activity.turnToActivity(10, apiResponse.getPayurl());
                    return;
                case 9:
                    this.activity.callBack("close");
                    this.activity.goTopay(AppConfig.PURL);
                    this.activity.finish();
                    return;
                default:
                    return;
            }
        } else {
            this.activity.msmPAY((MsmPay) message.obj);
        }
    }
}
