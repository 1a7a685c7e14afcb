/*
 * Re-formats an EditText's amount after every edit. It drops the commas, splits off the sign,
 * integer part and fraction, groups the integer digits in threes, and writes the result back only
 * when it differs from the text. While writing, it detaches itself so its own setText does not
 * call it again.
 */
package com.welvatec.renthouse.HelperExtras;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Inserts grouping commas into an amount while it is typed, e.g. "1234567.5" shows as
 * "1,234,567.5". Readers strip the commas before parsing.
 */
public class CurrencyNumberFormatter implements TextWatcher {

    private final EditText editText;
    /**
     * US symbols fix the comma as the grouping mark whatever the device locale; "#,##0" groups in
     * threes.
     */
    private final DecimalFormat groupingFormat = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));

    public CurrencyNumberFormatter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String original = s.toString();
        String plain = original.replace(",", "");
        // Half-typed entries stay as typed so the user can go on typing.
        if (plain.isEmpty() || plain.equals("-") || plain.equals(".")) {
            return;
        }
        boolean negative = plain.startsWith("-");
        if (negative) {
            plain = plain.substring(1);
        }
        String integerPart = plain;
        String decimalPart = null;
        int dot = plain.indexOf('.');
        if (dot >= 0) {
            integerPart = plain.substring(0, dot);
            decimalPart = plain.substring(dot + 1);
        }
        // Text with anything but digits is left alone, e.g. "12a", or "1.2.3", whose fraction
        // "2.3" fails the check.
        if (!integerPart.matches("\\d*") || (decimalPart != null && !decimalPart.matches("\\d*"))) {
            return;
        }
        StringBuilder formatted = new StringBuilder();
        if (negative) {
            formatted.append('-');
        }
        if (!integerPart.isEmpty()) {
            // BigInteger takes digit strings of any length without overflow; leading zeros drop,
            // so "0012" becomes "12", and ".5" keeps no integer part.
            formatted.append(groupingFormat.format(new BigInteger(integerPart)));
        }
        if (decimalPart != null) {
            formatted.append('.').append(decimalPart);
        }
        String result = formatted.toString();
        // Skipping an unchanged result stops needless rewrites that would move the cursor.
        if (!result.equals(original)) {
            editText.removeTextChangedListener(this);
            editText.setText(result);
            // The cursor always goes to the end after a rewrite, even if the user was editing in
            // the middle.
            editText.setSelection(result.length());
            editText.addTextChangedListener(this);
        }
    }
}
