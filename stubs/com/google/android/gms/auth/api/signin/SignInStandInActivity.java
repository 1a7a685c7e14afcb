// Stand-in for Google's sign-in screen (play-services-auth): the user types a name and an e-mail;
// that account becomes the signed-in account and is returned in the result intent, to be read with
// GoogleSignIn.getSignedInAccountFromIntent. Leaving the screen returns RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInStandInActivity extends Activity {

    private EditText nameInput;
    private EditText emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Sign in with Google (stand-in)");
        title.setTextSize(20);
        layout.addView(title);

        nameInput = new EditText(this);
        nameInput.setHint("Name");
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        nameInput.setText(getIntent().getStringExtra(GoogleSignIn.EXTRA_NAME));
        layout.addView(nameInput);

        emailInput = new EditText(this);
        emailInput.setHint("E-mail");
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setText(getIntent().getStringExtra(GoogleSignIn.EXTRA_EMAIL));
        layout.addView(emailInput);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        layout.addView(signIn);

        setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void signIn() {
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        if (email.isEmpty()) {
            emailInput.setError("Enter an e-mail");
            return;
        }
        String[] scopes = getIntent().getStringArrayExtra(GoogleSignIn.EXTRA_SCOPES);
        if (scopes == null) {
            scopes = new String[0];
        }
        GoogleSignIn.store(this, name.isEmpty() ? null : name, email, scopes);
        setResult(RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_NAME, name.isEmpty() ? null : name)
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_SCOPES, scopes));
        finish();
    }
}
