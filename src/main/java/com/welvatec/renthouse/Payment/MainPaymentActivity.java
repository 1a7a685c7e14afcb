/*
 * Collects a payer's name, email and mobile number, validates them, posts the PayUmoney payment
 * parameters to a hash server through Volley, and starts the PayUmoney checkout with the returned
 * hash. The gateway's answer comes back in onActivityResult. That method parses the nested JSON
 * response and shows either a receipt dialog or an alert. On a successful payment,
 * showAndSetPremiumContent writes a premium-user record to Firebase Realtime Database under the
 * signed-in user's uid and sends a SendGrid template email. Static fields on PaymentPreference
 * (userName, userEmail, userAppID) carry user data between these steps. The pay button is disabled
 * when a launch begins and enabled again in onResume.
 */
package com.welvatec.renthouse.Payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.welvatec.renthouse.HelperExtras.LoginAndSignUp;
import com.welvatec.renthouse.HelperExtras.PremiumMembership;
import com.welvatec.renthouse.R;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.jakebreen.sendgridandroid.SendGrid;
import uk.co.jakebreen.sendgridandroid.SendGridMail;
import uk.co.jakebreen.sendgridandroid.SendGridResponse;
import uk.co.jakebreen.sendgridandroid.SendTask;

/**
 * The activity is its own click listener, and onClick acts only when the clicked view is the pay
 * button.
 */
public class MainPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag shared by the gateway-response, JSON-error and SendGrid log lines.
     */
    public static final String TAG = "HIT_TAG";
    private Button payNowButton;

    private boolean isDisableExitConfirmation = false;

    /**
     * Filled from shared preferences in setUpUserDetails, then overwritten with the trimmed field
     * text on every click.
     */
    private String userEmail;
    private String userMobile;

    private TextInputLayout email_til, mobile_til, Name_til;
    private PaymentPreference mPaymentPreference;
    private TextView amount_et;
    /**
     * Assigned in setUpUserDetails during onCreate; onClick writes through it, so it must be set
     * before any click can happen.
     */
    private SharedPreferences userDetailsPreference;
    int totalAmt = 0;
    private PayUmoneySdkInitializer.PaymentParam mPaymentParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_main);

        // Must be created before setUpUserDetails, which takes the default email and amount from
        // it.
        mPaymentPreference = new PaymentPreference();

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        // With the up arrow enabled, a toolbar tap reaches onOptionsItemSelected as
        // android.R.id.home.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The fields arrive prefilled, so the keyboard stays hidden until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Payment");

        amount_et = findViewById(R.id.amount_et);
        email_til = findViewById(R.id.email_til);
        mobile_til = findViewById(R.id.mobile_til);
        Name_til = findViewById(R.id.Name_til);
        payNowButton = findViewById(R.id.pay_now_button);
        payNowButton.setOnClickListener(this);

        // Watchers are attached before the fields are filled, so the setText calls in
        // setUpUserDetails fire afterTextChanged; with non-empty text that only clears errors.
        initListeners();
        setUpUserDetails();
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which finishes the activity; the receipt
        // dialog's close button relies on this.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true marks the up-arrow event as handled, so the superclass does not
                // process it again.
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Puts the message on the layout and moves focus to its text field, so the user lands on the
     * first invalid input.
     */
    public static void setErrorInputLayout(EditText editText, String error, TextInputLayout view) {

        view.setError(error);
        editText.requestFocus();
    }

    public static boolean isValidEmail(String email) {

        return !(email == null) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Whether phone is valid or not
     *
     * @param phone to validate
     * @return valid or not
     */
    public static boolean isValidPhone(String phone) {

        // Exactly ten digits, the first being 9, 8 or 7. "9876543210" passes, while "6876543210"
        // and "+919876543210" fail. The input must be non-null; validateDetails only calls this
        // with a trimmed, non-empty value.
        String expression = "^[987]\\d{9}$";
        return phone.matches(expression);
    }

    private void setUpUserDetails() {

        userDetailsPreference = getSharedPreferences(PaymentPreference.USER_DETAILS, MODE_PRIVATE);

        // When no email is stored, the default comes from getDummyEmail; when no mobile is stored,
        // the field is left empty.
        userEmail = userDetailsPreference.getString("user_email", mPaymentPreference.getDummyEmail());
        userMobile = userDetailsPreference.getString("user_mobile", "");

        Objects.requireNonNull(email_til.getEditText()).setText(userEmail);
        // The name is not read from preferences but from the static PaymentPreference.userName,
        // which onClick also writes.
        Objects.requireNonNull(Name_til.getEditText()).setText(PaymentPreference.userName);
        Objects.requireNonNull(mobile_til.getEditText()).setText(userMobile);
        // The amount is display text rather than an input; launchPayUMoneyFlow parses this exact
        // text into the charge.
        amount_et.setText(mPaymentPreference.getDummyAmount());
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Enables the button again after onClick disabled it, so the user can retry after
        // returning from the checkout screen.
        payNowButton.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the PayUmoney request code is handled; a RESULT_OK without data falls through to
        // neither branch.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            ResultModel resultModel = data.getParcelableExtra("result");
            // Every detail starts empty, so the dialogs show blanks for any field the parse below
            // did not reach.
            String paymentId = "";
            String txnid = "";
            String paymentMode = "";
            String bankRefNum = "";
            String errorMessage = "";
            String addedOn = "";
            String netAmount = "";


            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                try {
                    Log.d(TAG, "Response : " + transactionResponse.getPayuResponse());
                    // The response's "result" field is read as a string and parsed a second time.
                    // This works whether the gateway nests it as an object or as JSON-encoded
                    // text.
                    JSONObject object = new JSONObject(new JSONObject(transactionResponse.getPayuResponse()).getString("result"));
                    // getString throws on the first missing key, which jumps to the catch. Fields
                    // read before that key keep their values and later ones stay empty. For
                    // example, a missing "error_Message" leaves netAmount, bankRefNum and addedOn
                    // empty.
                    paymentId = object.getString("paymentId");
                    paymentMode = object.getString("mode");
                    txnid = object.getString("txnid");
                    errorMessage = object.getString("error_Message");
                    netAmount = object.getString("net_amount_debit");
                    // addedOn is kept only when the bank reference could be read as well
                    String addedOnValue = object.getString("addedon");
                    bankRefNum = object.getString("bank_ref_num");
                    addedOn = addedOnValue;
                } catch (Exception e) {
                    // Any parse failure is only logged, so the status check below still runs with
                    // whatever fields were read.
                    Log.d(TAG, "JSON Exception : " + e.getMessage());
                }

                // The outcome is decided by the transaction status, not by the parsed JSON. A
                // status other than these three shows nothing.
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    //Success Transaction
                    showAndSetPremiumContent(paymentId, txnid, bankRefNum, paymentMode, addedOn, netAmount);
                } else if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.CANCELLED)) {
                    //Cancelled Transaction
                    showAlert("Payment Cancelled\nPayment ID : " + paymentId + "\nTxnID : " + txnid + "\nPayment Mode : " + paymentMode + "\nNew Amt Debit : " + netAmount + "\nError Msg : " + errorMessage);

                } else if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.FAILED)) {
                    //Failure Transaction
                    showAlert("Payment Failed\nPayment ID : " + paymentId + "\nTxnID : " + txnid + "\nPayment Mode : " + paymentMode + "\nNew Amt Debit : " + netAmount + "\nError Msg : " + errorMessage);
                }
            } else if (resultModel != null && resultModel.getError() != null) {
                // Reached when the gateway returned a ResultModel error instead of a transaction
                // response; the user sees only a short toast.
                Toast.makeText(this, "Error check log", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Both objects are null", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_CANCELED) {
            // Request Cancelled
            showAlert("Payment Cancelled");
        }
    }

    // Mark premium user here and set values in firebase DB
    private void showAndSetPremiumContent(String paymentId, String txnid, String bankRefNum, String paymentMode, String addedOn, String netAmount) {
        // The receipt cannot be cancelled by a back press or an outside tap. Only bt_close
        // dismisses it, and that also calls onBackPressed, which leaves the payment screen.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium_paid);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        //Clickable items here
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        // Show txn details
        TextView tvTxnId = dialog.findViewById(R.id.tvTxnId);
        TextView tvPaymentId = dialog.findViewById(R.id.tvPaymentId);
        TextView tvBankRefId = dialog.findViewById(R.id.tvBankRefId);
        TextView tvDate = dialog.findViewById(R.id.tvtime);
        TextView tvtotalAmtDebt = dialog.findViewById(R.id.tvtotalAmtDebt);

        tvTxnId.setText(txnid);
        tvPaymentId.setText(paymentId);
        tvBankRefId.setText(bankRefNum);
        tvDate.setText(addedOn);
        tvtotalAmtDebt.setText(netAmount);

        // The Firebase write and the email both start only after the receipt is shown. Both run
        // asynchronously, so the dialog does not wait for them.
        dialog.show();

        // Backup work after marking premium user
        setValuesInFirebase();
        // The mail goes to the static PaymentPreference.userEmail. The address typed on this
        // screen is only saved to preferences in onClick.
        sendPremiumMembershipEmail(PaymentPreference.userEmail, PaymentPreference.userName, paymentId, txnid, bankRefNum, paymentMode, addedOn, netAmount, PaymentPreference.userAppID);
    }

    private void showAlert(String message) {
        // The alert is not cancellable. Ok closes only the alert, and the activity stays open so
        // the user can try again.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainPaymentActivity.this);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Getting values from UI
        userEmail = Objects.requireNonNull(email_til.getEditText()).getText().toString().trim();
        userMobile = Objects.requireNonNull(mobile_til.getEditText()).getText().toString().trim();
        PaymentPreference.userName = Objects.requireNonNull(Name_til.getEditText()).getText().toString().trim();

        // Validation runs first and puts its error on the first invalid field, even before the
        // view id is compared.
        if (validateDetails(userEmail, userMobile, PaymentPreference.userName) && v.getId() == R.id.pay_now_button) {

            // Disabling the button stops a second tap from starting another hash request and
            // checkout while this one runs; onResume enables it again.
            payNowButton.setEnabled(false);
            // apply() saves the values asynchronously, so the checkout launch is not delayed by
            // disk I/O.
            userDetailsPreference.edit().putString(PaymentPreference.USER_EMAIL_KEY, userEmail).putString(PaymentPreference.USER_MOBILE_KEY, userMobile).apply();
            launchPayUMoneyFlow();
        }
    }

    private void initListeners() {
        // Only the email and mobile fields get watchers, so a name error is not cleared by typing.
        Objects.requireNonNull(email_til.getEditText()).addTextChangedListener(new EditTextInputWatcher(email_til));
        Objects.requireNonNull(mobile_til.getEditText()).addTextChangedListener(new EditTextInputWatcher(mobile_til));

    }

    /**
     * Declared static, so the watcher holds only its layout and no reference to the activity.
     */
    public static class EditTextInputWatcher implements TextWatcher {
        private TextInputLayout textInputLayout;

        EditTextInputWatcher(TextInputLayout textInputLayout) {
            this.textInputLayout = textInputLayout;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {

            // An error is cleared once the field has any text. Deleting the text back to empty
            // does not bring the error back until validateDetails runs again.
            if (editable.toString().length() > 0) {
                textInputLayout.setError(null);
                // Disabling error mode also removes the space the layout reserves below the field
                // for the message.
                textInputLayout.setErrorEnabled(false);

            }
        }
    }

    /**
     * Method to check whether user input values are valid or not
     *
     * @param userEmail       email of user
     * @param mobileNumber    mobile number
     * @param userFirstName   first name of user
     */
    public boolean validateDetails(String userEmail, String mobileNumber, String userFirstName) {

        // Checks run in the order phone, email, name, and the first failure returns. For example,
        // an empty phone together with a bad email shows only the phone error.
        userEmail = userEmail.trim();
        mobileNumber = mobileNumber.trim();
        userFirstName = userFirstName.trim();

        // Check for empty phone
        if (TextUtils.isEmpty(mobileNumber)) {
            setErrorInputLayout(mobile_til.getEditText(), getString(R.string.err_phone_empty), mobile_til);
            return false;
        }
        if (!isValidPhone(mobileNumber)) {
            setErrorInputLayout(mobile_til.getEditText(), getString(R.string.err_phone_not_valid), mobile_til);
            return false;
        }

        // check for empty emails
        if (TextUtils.isEmpty(userEmail)) {
            setErrorInputLayout(email_til.getEditText(), getString(R.string.err_email_empty), email_til);
            return false;
        }
        if (!isValidEmail(userEmail)) {
            setErrorInputLayout(email_til.getEditText(), getString(R.string.email_not_valid), email_til);
            return false;
        }
        if(TextUtils.isEmpty(userFirstName)) {
            setErrorInputLayout(Name_til.getEditText(), getString(R.string.name_not_valid), Name_til);
            return false;
        }

        return true;
    }


    /**
     * Method to launch PayUmoney sdk flow
     */
    private void launchPayUMoneyFlow() {

        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();

        //Use this to set your custom text on result screen button
        payUmoneyConfig.setDoneButtonText("Pay");

        //Use this to set your custom title for the activity
        payUmoneyConfig.setPayUmoneyActivityTitle("Premium Membership");

        // If the displayed text does not parse, the amount stays 0. For example, "499" becomes
        // 499.0, and String.valueOf then sends "499.0".
        double amount = 0;
        try {
            amount = Double.parseDouble(amount_et.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The transaction id is the current time in milliseconds, so two launches in the same
        // millisecond would share an id.
        String txnId = "" + System.currentTimeMillis();
        String phone = Objects.requireNonNull(mobile_til.getEditText()).getText().toString().trim();
        String productName = mPaymentPreference.getProductInfo();
        String firstName = Objects.requireNonNull(Name_til.getEditText()).getText().toString().trim();
        String email = Objects.requireNonNull(email_til.getEditText()).getText().toString().trim();
        String sUrl = "https://www.payumoney.com/mobileapp/payumoney/success.php";
        String fUrl = "https://www.payumoney.com/mobileapp/payumoney/failure.php";
        // udf1 carries the app id and udf2 the plan label. The unused udf slots are passed as
        // empty strings.
        String udf1 = mPaymentPreference.getUserAppID();
        String udf2 = "1_YEAR";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        String udf6 = "";
        String udf7 = "";
        String udf8 = "";
        String udf9 = "";
        String udf10 = "";
        // false selects the production environment on the gateway side.
        boolean isDebug = false;
        String key = "YOUR_PAYU_MERCHANT_KEY";
        String merchantId = "YOUR_PAYU_MERCHANT_ID";

        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

        builder.setAmount(String.valueOf(amount))                          // Payment amount
                .setTxnId(txnId)                                            // Transaction ID
                .setPhone(phone)                                            // User Phone number
                .setProductName(productName)                                // Product Name or description
                .setFirstName(firstName)                              // User First name
                .setEmail(email)                                                  // User Email ID
                .setsUrl(sUrl)                    // Success URL (surl)
                .setfUrl(fUrl)                     //Failure URL (furl)
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5)
                .setUdf6(udf6)
                .setUdf7(udf7)
                .setUdf8(udf8)
                .setUdf9(udf9)
                .setUdf10(udf10)
                .setIsDebug(isDebug)                              // Integration environment - true (Debug)/ false(Production)
                .setKey(key)                        // Merchant key
                .setMerchantId(merchantId);                   // Merchant ID

        try {
            // Any exception from building the parameters or queuing the hash request is shown as a
            // long toast, and no checkout starts.
            calculateHashInServer(builder.build());
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method generates hash from server.
     *
     * @param mPaymentParams payments params used for hash generation
     */

    private void calculateHashInServer(final PayUmoneySdkInitializer.PaymentParam mPaymentParams) {
        // The loading dialog cannot be cancelled; both the success and the error listener dismiss
        // it.
        final Dialog loadingDialog = new Dialog(MainPaymentActivity.this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        TextView tvHeading = loadingDialog.findViewById(R.id.tvHeading);
        tvHeading.setText("Please Wait");
        loadingDialog.show();

        final String HASH_GENERATION_URL = getString(R.string.payment_hash_url);

        // The request is sent as a POST form whose body is the payment parameter map, supplied by
        // the getParams override below. A JSON reply with a "result" field is expected back.
        StringRequest request = new StringRequest(Request.Method.POST, HASH_GENERATION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The hash stays empty when the reply is not JSON or lacks "result", which
                        // leads to the "Could not generate hash" toast.
                        String merchantHash = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            merchantHash = jsonObject.getString("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadingDialog.dismiss();
                        if (merchantHash.isEmpty() || merchantHash.equals("")) {
                            Toast.makeText(MainPaymentActivity.this, "Could not generate hash", Toast.LENGTH_LONG).show();
                        } else {
                            mPaymentParams.setMerchantHash(merchantHash);

                            // Opens the checkout screen. Its result comes back to onActivityResult
                            // under PayUmoneyFlowManager.REQUEST_CODE_PAYMENT.
                            PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                                    MainPaymentActivity.this,
                                    R.style.PayUMoney,
                                    true);                                    // Merchant's duplicate server order check
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A missing connection gets its own message; other Volley errors show the error's
                // own message text.
                if (volleyError instanceof NoConnectionError) {
                    Toast.makeText(MainPaymentActivity.this, "Connect to internet Volley", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(MainPaymentActivity.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return mPaymentParams.getParams();
            }
        };

        // A new request queue is built for each hash request rather than sharing one.
        Volley.newRequestQueue(MainPaymentActivity.this).add(request);
    }

    // Sending email on successful payment
    void sendPremiumMembershipEmail(String email, String name, String paymentID, String txnid, String bankRefNum, String paymentMode, String date, String netAmtDebit, String userAppId) {
        // Create your SendGrid object
        SendGrid sendGrid = SendGrid.create(getString(R.string.SendGridAPI));

        // The mail uses a dynamic template, so the keys put into jsonData below must match the
        // template's placeholders.
        SendGridMail sendGridEmail = new SendGridMail(); // Create your SendGridMail object
        sendGridEmail.addRecipient(email, name); // Add your recipient
        sendGridEmail.setFrom("noreply@mail.example", "Rent House Manager Pro");
        sendGridEmail.setTemplateId("YOUR_SENDGRID_TEMPLATE_ID");
        // Keys sent to the template are paymentID, txnid, bank_ref_num, date, net_amount_debit and
        // appID. paymentMode is not among them. If a put throws, no template data is attached, but
        // the mail is still sent.
        final JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("paymentID", paymentID);
            jsonData.put("txnid", txnid);
            jsonData.put("bank_ref_num", bankRefNum);
            jsonData.put("date", date);
            jsonData.put("net_amount_debit", netAmtDebit);
            jsonData.put("appID", userAppId);
            sendGridEmail.setDynamicTemplateData(jsonData); // Add the template data
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG,"Err : "+e.getMessage());
        }

        // The answer is shown when it arrives, so the screen is not held while the mail is sent.
        SendTask sendTask = new SendTask(sendGrid, sendGridEmail) {
            // Runs on the main thread once SendGrid answers, so the toast can show the response
            // code directly.
            @Override
            protected void onPostExecute(SendGridResponse response) {
                Toast.makeText(MainPaymentActivity.this, "Mail Sent : " + response.getCode(), Toast.LENGTH_LONG).show();
                Log.d(TAG, "SendGrid : Response Code " + response.getCode() + ", Error : " + response.getErrorMessage());
            }
        }; // Create your SendTask
        sendTask.execute(); // Execute the SendTask
    }

    /**
     * An AsyncTask that does the same success work as showAndSetPremiumContent: Firebase write,
     * email and receipt dialog. The payment details are passed as a string array.
     */
    private class GeneratePremiumKeyFromServerTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... strings) {

            // The array must hold at least six values in the order paymentID, txnid, bankRefNum,
            // paymentMode, date and netAmtDebit. With fewer, indexing throws
            // ArrayIndexOutOfBoundsException.
            String paymentID = strings[0];
            String txnid = strings[1];
            String bankRefNum = strings[2];
            String paymentMode = strings[3];
            String date = strings[4];
            String netAmtDebit = strings[5];

            setValuesInFirebase();
            sendPremiumMembershipEmail(PaymentPreference.userEmail, PaymentPreference.userName, paymentID, txnid, bankRefNum, paymentMode, date, netAmtDebit, PaymentPreference.userAppID);

            final Dialog dialog = new Dialog(MainPaymentActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_premium_paid);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            //Clickable items here
            dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });

            // Show txn details
            TextView tvTxnId = dialog.findViewById(R.id.tvTxnId);
            TextView tvPaymentId = dialog.findViewById(R.id.tvPaymentId);
            TextView tvBankRefId = dialog.findViewById(R.id.tvBankRefId);
            TextView tvDate = dialog.findViewById(R.id.tvtime);
            TextView tvtotalAmtDebt = dialog.findViewById(R.id.tvtotalAmtDebt);

            tvTxnId.setText(txnid);
            tvPaymentId.setText(paymentID);
            tvBankRefId.setText(bankRefNum);
            tvDate.setText(date);
            tvtotalAmtDebt.setText(netAmtDebit);
            dialog.show();


            // The fixed return value is ignored; onPostExecute only calls the superclass.
            return "NULL";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Requires a signed-in Firebase user; with none, getCurrentUser returns null and user.getUid()
     * throws.
     */
    private void setValuesInFirebase() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // Records are stored at APPNAME/PremiumUsers/users/<uid>, so a repeat payment by the same
        // user overwrites the same child values.
        DatabaseReference premiumUserDatabase = FirebaseDatabase.getInstance().getReference().child(LoginAndSignUp.APPNAME).child("PremiumUsers");
        DatabaseReference premiumUserDetailsDatabase = premiumUserDatabase.child("users").child(user.getUid());
        // keepSynced keeps this node in the local cache and syncs it, so the premium record is
        // available offline.
        premiumUserDetailsDatabase.keepSynced(true);
        // Each setValue is a separate write, so the child values are not updated as a single
        // atomic change.
        premiumUserDetailsDatabase.child("name").setValue(PaymentPreference.userName);
        premiumUserDetailsDatabase.child("Email").setValue(PaymentPreference.userEmail);
        // The stored amount is the PremiumMembership constant, not the net debit reported by the
        // gateway.
        premiumUserDetailsDatabase.child("AmtPaid").setValue(PremiumMembership.PREMIUM_MEMBERSHIP_AMT);
        // ServerValue.TIMESTAMP is replaced on the server with its own epoch milliseconds, unlike
        // the device-local Date string below.
        premiumUserDetailsDatabase.child("TimeStamp").setValue(ServerValue.TIMESTAMP);

        // Add date here
        String date = new SimpleDateFormat("dd-M-yyyy hh:mm:ss").format(new Date());
        premiumUserDetailsDatabase.child("Date").setValue(date);
    }

}
