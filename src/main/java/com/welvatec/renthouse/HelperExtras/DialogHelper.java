package com.welvatec.renthouse.HelperExtras;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.welvatec.renthouse.R;

import java.util.concurrent.Callable;

/**
 * Confirmation dialog with two buttons. Each button runs its own callable and then shows its
 * toast text, when that text is not empty.
 */
public class DialogHelper {

    private final Context mContext;

    public DialogHelper(Context context) {
        this.mContext = context;
    }

    /**
     * buttonA / toastA / onButtonA belong together, as do the B ones. Button A is the left
     * button, button B the right one.
     */
    public void CallDilaog(String title, String message, String buttonA, String buttonB,
                           final String toastA, final String toastB, int iconRes,
                           final Callable<Void> onButtonA, final Callable<Void> onButtonB) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setIcon(iconRes)
                .setCancelable(true)
                .setNegativeButton(buttonA, (dialog, which) -> {
                    dialog.dismiss();
                    runAndToast(onButtonA, toastA);
                })
                .setPositiveButton(buttonB, (dialog, which) -> {
                    dialog.dismiss();
                    runAndToast(onButtonB, toastB);
                });
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }
        builder.show();
    }

    private void runAndToast(Callable<Void> action, String toastText) {
        try {
            action.call();
        } catch (Exception e) {
            Log.d("HIT_TAG", "Dialog action failed : " + e.getMessage());
        }
        if (toastText != null && !toastText.isEmpty()) {
            new ToastHelper(mContext).toastInfoMsg(toastText);
        }
    }

    /**
     * Shows the app's loading dialog (dialog_loading) with the message; it can't be cancelled and
     * the caller dismisses it when the work is done. DEFAULT_LOADER is its spinner.
     */
    public static Dialog customLoadingDialog(Context context, String message, GlobalParams.LoaderIcons icon) {
        Dialog dialog = plainDialog(context, R.layout.dialog_loading, false);
        ((TextView) dialog.findViewById(R.id.tvHeading)).setText(message);
        dialog.show();
        return dialog;
    }

    /** The app's dialog form: no title, the layout on a transparent window. */
    private static Dialog plainDialog(Context context, int layout, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** plainDialog whose R.id.bt_close button dismisses it; not shown yet. */
    public static Dialog closableDialog(Context context, int layout, boolean cancelable) {
        final Dialog dialog = plainDialog(context, layout, cancelable);
        dialog.findViewById(R.id.bt_close).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
