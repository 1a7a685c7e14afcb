// Stand-in for lockscreen's EnterPinActivity: a 4-digit PIN screen built in code. Set mode (or check
// mode while no PIN is stored) asks for a new PIN twice and stores it in its own SharedPreferences;
// check mode compares with the stored PIN and finishes RESULT_OK only on the right one, otherwise it
// shows an error and stays. Back finishes with RESULT_FIRST_USER, the code the callers read as
// "PIN not entered / wrong".
package com.amirarcane.lockscreen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's screen, which offers fingerprint unlocking where the device supports it,
 * this stub only accepts the PIN typed into a plain number field.
 */
public class EnterPinActivity extends Activity {

    public static final String EXTRA_SET_PIN = "set_pin";
    private static final String PREFS = "com.amirarcane.lockscreen.pin";
    private static final String KEY_PIN = "pin";
    private static final int PIN_LENGTH = 4;

    private SharedPreferences prefs;
    private boolean setPin;
    private String firstEntry;
    private TextView title;
    private TextView error;
    private EditText pinField;

    public static Intent getIntent(Context context, boolean setPin) {
        Intent intent = new Intent(context, EnterPinActivity.class);
        intent.putExtra(EXTRA_SET_PIN, setPin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        setPin = getIntent().getBooleanExtra(EXTRA_SET_PIN, false) || !prefs.contains(KEY_PIN);

        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        pinField = new EditText(this);
        pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        pinField.setGravity(Gravity.CENTER);
        pinField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        pinField.setTextColor(Color.BLACK);
        pinField.setEms(PIN_LENGTH + 2);
        root.addView(pinField);

        error = new TextView(this);
        error.setTextColor(Color.rgb(198, 40, 40));
        error.setGravity(Gravity.CENTER);
        root.addView(error);

        title.setText(setPin ? "Enter a new 4 digit PIN" : "Enter your PIN");
        pinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PIN_LENGTH) {
                    onPinEntered(s.toString());
                }
            }
        });
        setContentView(root);
    }

    private void onPinEntered(String pin) {
        pinField.setText("");
        if (setPin) {
            if (firstEntry == null) {
                firstEntry = pin;
                error.setText("");
                title.setText("Enter the PIN again to confirm");
            } else if (firstEntry.equals(pin)) {
                prefs.edit().putString(KEY_PIN, pin).apply();
                setResult(RESULT_OK);
                finish();
            } else {
                firstEntry = null;
                error.setText("PINs did not match, try again");
                title.setText("Enter a new 4 digit PIN");
            }
        } else if (pin.equals(prefs.getString(KEY_PIN, null))) {
            setResult(RESULT_OK);
            finish();
        } else {
            error.setText("Wrong PIN");
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_FIRST_USER);
        super.onBackPressed();
    }
}
