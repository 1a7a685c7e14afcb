// Stand-in for the PayUmoney SDK's PayUmoneyFlowManager: billing is not rebuilt, so the payment
// flow (PaymentStandInActivity) answers FAILED, i.e. unpaid, to onActivityResult with
// REQUEST_CODE_PAYMENT. Only a test may set testAnswersPaid to get a SUCCESSFUL answer.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;

public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    /** Tests only: when true the stand-in flow answers SUCCESSFUL. Nothing in the app sets it. */
    public static boolean testAnswersPaid = false;

    private PayUmoneyFlowManager() {
    }

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int style, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PaymentStandInActivity.class)
                .putExtra(PaymentStandInActivity.EXTRA_TXNID, paymentParam.getParams().get("txnid"))
                .putExtra(PaymentStandInActivity.EXTRA_AMOUNT, paymentParam.getParams().get("amount"));
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
