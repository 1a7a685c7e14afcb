/*
 * Builds toasts and dialogs on the Context given at construction. The three toast methods differ
 * only in colour and icon, and all go through showToast, which builds at runtime a rounded
 * coloured strip holding an icon and white text. The two dialog methods go through showDialog with
 * a fixed title. getDiffrenceInAppInsatllDay reads this package's first install time from
 * PackageManager.
 */
package com.welvatec.renthouse.HelperExtras;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

/**
 * Coloured toasts (info / error / success), simple message dialogs, and the number of days since
 * the app was first installed.
 */
public class ToastHelper {

    /**
     * Used for every view, toast, dialog and resource lookup; showing an AlertDialog needs a
     * Context that can host a window, such as an Activity.
     */
    private final Context mContext;

    public ToastHelper(Context context) {
        this.mContext = context;
    }

    public void toastInfoMsg(String message) {
        showToast(message, Color.parseColor("#1565C0"), android.R.drawable.ic_dialog_info);
    }

    public void toastErrorMsg(String message) {
        showToast(message, Color.parseColor("#C62828"), android.R.drawable.ic_dialog_alert);
    }

    public void toastSuccessMsg(String message) {
        showToast(message, Color.parseColor("#2E7D32"), android.R.drawable.checkbox_on_background);
    }

    public void errorDialog(String message) {
        showDialog("Error", message, android.R.drawable.ic_dialog_alert);
    }

    public void infoDialog(String message) {
        showDialog("Info", message, android.R.drawable.ic_dialog_info);
    }

    /**
     * Whole days between the first install of this package and now, e.g. installed 30.9 days ago
     * gives 30.
     */
    public int getDiffrenceInAppInsatllDay() {
        try {
            long firstInstallTime = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).firstInstallTime;
            // The difference is in milliseconds and toDays truncates, so anything under one full
            // day gives 0.
            long diff = System.currentTimeMillis() - firstInstallTime;
            return (int) TimeUnit.MILLISECONDS.toDays(diff);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("HIT_TAG", "Install time not found : " + e.getMessage());
            return 0;
        }
    }

    private void showToast(String message, int backgroundColor, int iconRes) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Vertical padding is half the horizontal, e.g. 12 dp at the sides and 6 dp at top and
        // bottom.
        int padding = dp(12);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dp(20));
        layout.setBackground(background);

        ImageView icon = new ImageView(mContext);
        icon.setImageResource(iconRes);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(24), dp(24));
        iconParams.setMarginEnd(dp(8));
        layout.addView(icon, iconParams);

        TextView text = new TextView(mContext);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        layout.addView(text);

        // The Toast is built by its constructor with a custom view, not by makeText, so the layout
        // built above is what appears.
        Toast toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    private void showDialog(String title, String message, int iconRes) {
        // The OK button has no listener; tapping it only dismisses the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconRes)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 12 dp at density 2.0
     * gives 24 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
