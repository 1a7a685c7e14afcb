// Stand-in for the PayUmoney SDK's PayUmoneyFlowManager: billing is not rebuilt, so the payment
// flow (PaymentStandInActivity) answers FAILED, i.e. unpaid, to onActivityResult with
// REQUEST_CODE_PAYMENT.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;

public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    private PayUmoneyFlowManager() {
    }

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int style, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PaymentStandInActivity.class)
                .putExtra(PaymentStandInActivity.EXTRA_TXNID, paymentParam.getParams().get("txnid"));
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
