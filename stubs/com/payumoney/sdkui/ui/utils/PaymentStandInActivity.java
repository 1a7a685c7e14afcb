// Stand-in for the PayUmoney SDK's payment screen: shows nothing and answers at once with a
// TransactionResponse that is always FAILED (unpaid).
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentStandInActivity extends Activity {

    static final String EXTRA_TXNID = "standin.payment.txnid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String txnid = getIntent().getStringExtra(EXTRA_TXNID);
        JSONObject result = new JSONObject();
        String payuResponse;
        try {
            result.put("txnid", txnid)
                    .put("paymentId", "")
                    .put("mode", "")
                    .put("bank_ref_num", "")
                    .put("net_amount_debit", "0")
                    .put("addedon", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .put("error_Message", "Payments are not available in this build");
            payuResponse = new JSONObject().put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TransactionResponse response = new TransactionResponse(TransactionResponse.TransactionStatus.FAILED, payuResponse);
        setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response));
        finish();
    }
}
