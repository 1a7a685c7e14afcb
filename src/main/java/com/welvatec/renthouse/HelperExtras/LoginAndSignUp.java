/*
 * Launcher screen that signs the user in and hands over to PlaceList. The button starts Google
 * sign-in, and the returned ID token is exchanged for a Firebase credential. continueAfterSignIn
 * then either starts the PIN screen or opens PlaceList directly. Both child screens report back
 * through onActivityResult, told apart by request code. setBusy shows the spinner and disables the
 * button while a sign-in is in progress and restores them on each failure path.
 */
package com.welvatec.renthouse.HelperExtras;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.welvatec.renthouse.PlaceList;
import com.welvatec.renthouse.R;

/**
 * Launcher. Signs the user in with Google and then Firebase, asks for the PIN when "Secure
 * Login" is on (MainSettings.SECURITY_LOGIN in "MyPrefs"), and opens PlaceList.
 */
public class LoginAndSignUp extends AppCompatActivity {

    /**
     * Root node of every Realtime Database / Storage path of the app.
     */
    public static String APPNAME = "RentManager";

    /**
     * These codes route results in onActivityResult, so the two must stay distinct.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 9001;
    private static final int REQUEST_CODE_LOGIN_PIN = 9002;

    private GoogleSignInClient googleSignInClient;
    private ToastHelper toastHelper;
    private Button bGoogleSignIn;
    private ProgressBar progressLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_sign_up);
        toastHelper = new ToastHelper(this);
        bGoogleSignIn = findViewById(R.id.bGoogleSignIn);
        progressLogin = findViewById(R.id.progressLogin);

        // Asking for the ID token with the web client id makes the returned account carry the
        // token that firebaseSignIn needs.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

        bGoogleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second tap from starting another sign-in while one
                // is open.
                setBusy(true);
                startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_IN);
            }
        });

        // Already signed in: go straight on.
        if (savedInstanceState == null && FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Runs only on a fresh start, so a re-created activity, e.g. after rotation, does not
            // start the PIN screen or PlaceList a second time.
            continueAfterSignIn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_GOOGLE_SIGN_IN:
                // A cancelled or failed Google sign-in arrives through the failure listener, which
                // re-enables the button.
                GoogleSignIn.getSignedInAccountFromIntent(data)
                        .addOnSuccessListener(account -> firebaseSignIn(account.getIdToken()))
                        .addOnFailureListener(e -> {
                            Log.d("HIT_TAG", "Google sign in failed : " + e.getMessage());
                            setBusy(false);
                            toastHelper.toastErrorMsg("Sign In Failed");
                        });
                break;
            case REQUEST_CODE_LOGIN_PIN:
                // RESULT_OK means the PIN was accepted; RESULT_FIRST_USER gets the wrong-PIN
                // toast; any other code, such as a back press, closes the screen without a
                // message.
                if (resultCode == RESULT_OK) {
                    openPlaceList();
                } else {
                    if (resultCode == RESULT_FIRST_USER) {
                        toastHelper.toastErrorMsg("PIN Incorrect");
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void firebaseSignIn(String idToken) {
        // Only the Google ID token is given; the access token argument is null.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
                .addOnSuccessListener(authResult -> continueAfterSignIn())
                .addOnFailureListener(e -> {
                    Log.d("HIT_TAG", "Firebase sign in failed : " + e.getMessage());
                    setBusy(false);
                    toastHelper.toastErrorMsg("Sign In Failed");
                });
    }

    /**
     * With Secure Login on, PlaceList opens only after the right PIN.
     */
    private void continueAfterSignIn() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Defaults to false, so a missing preference means no PIN is asked.
        if (sharedPreferences.getBoolean(MainSettings.SECURITY_LOGIN, false)) {
            startActivityForResult(new Intent(this, EnterPinActivity.class), REQUEST_CODE_LOGIN_PIN);
        } else {
            openPlaceList();
        }
    }

    private void openPlaceList() {
        Intent intent = new Intent(this, PlaceList.class);
        // A PlaceList left behind by a sign-out is replaced, not stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void setBusy(boolean busy) {
        // GONE also frees the spinner's space in the layout when idle.
        progressLogin.setVisibility(busy ? View.VISIBLE : View.GONE);
        bGoogleSignIn.setEnabled(!busy);
    }
}
