package com.welvatec.renthouse.HelperExtras;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.welvatec.renthouse.Payment.MainPaymentActivity;
import com.welvatec.renthouse.Payment.PaymentPreference;
import com.welvatec.renthouse.R;

/**
 * Shows the membership type and validity that PlaceList.checkUserTypeFromOnline saved, and starts
 * the payment for premium. The static fields hold the current membership state.
 */
public class PremiumMembership extends AppCompatActivity {

    /**
     * "MyPrefs" keys under which PlaceList saves the type and the validity.
     */
    public static final String TYPE_OF_USER_TITLE = "TYPE_OF_USER";
    public static final String PREMIUM_VALIDITY_TITLE = "PREMIUM_VALIDITY";

    /**
     * FREE, TRIAL, PREMIUM or EXPIRED, as PlaceList's online check sets it.
     */
    public static String TYPE_OF_USER = "FREE";
    /**
     * Premium validity as "dd MMM yyyy".
     */
    public static String PREMIUM_VALIDITY = "";
    public static int NO_OF_TIME_APP_OPENED = 0;

    /**
     * TRIAL lasts while the app is younger than this many days and opened fewer than
     * FINAL_LIMIT_APP_OPENED times.
     */
    public static final int TRIAL_PERIOD_DAYS = 30;
    public static final int FINAL_LIMIT_APP_OPENED = 100;

    /**
     * Amount stored with the premium user after payment.
     */
    public static String PREMIUM_MEMBERSHIP_AMT = PaymentPreference.premiumAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_membership);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String typeOfUser = sharedPreferences.getString(TYPE_OF_USER_TITLE, TYPE_OF_USER);
        String validity = sharedPreferences.getString(PREMIUM_VALIDITY_TITLE, PREMIUM_VALIDITY);

        TextView tvTypeOfUser = findViewById(R.id.tvTypeOfUser);
        TextView tvPremiumValidity = findViewById(R.id.tvPremiumValidity);
        TextView tvPremiumAmount = findViewById(R.id.tvPremiumAmount);
        Button bBuyPremium = findViewById(R.id.bBuyPremium);

        tvTypeOfUser.setText("Type Of User : " + typeOfUser);
        if (validity != null && !validity.isEmpty()) {
            tvPremiumValidity.setText("Premium Valid Till : " + validity);
        } else {
            tvPremiumValidity.setText("Premium Valid Till : -");
        }
        tvPremiumAmount.setText("Premium for 1 Year : \u20B9 " + PREMIUM_MEMBERSHIP_AMT);

        if ("PREMIUM".equals(typeOfUser)) {
            bBuyPremium.setEnabled(false);
            bBuyPremium.setText("Premium Active");
        }
        bBuyPremium.setOnClickListener(v -> {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user == null) {
                new ToastHelper(PremiumMembership.this).toastErrorMsg("Please Sign In First");
                return;
            }
            PaymentPreference.userEmail = user.getEmail();
            PaymentPreference.userName = user.getDisplayName();
            PaymentPreference.userAppID = user.getUid();
            startActivity(new Intent(PremiumMembership.this, MainPaymentActivity.class));
        });
    }
}
