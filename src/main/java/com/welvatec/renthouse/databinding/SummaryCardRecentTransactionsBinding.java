package com.welvatec.renthouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welvatec.renthouse.R;

/** View binding of summary_card_recent_transactions.xml, written as the view binding compiler writes it. */
public final class SummaryCardRecentTransactionsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout relativeMain2;

    @NonNull
    public final ImageView menuRecentTransaction;

    @NonNull
    public final TextView tvRecentCaption;

    @NonNull
    public final TextView tvRecentNumber;

    @NonNull
    public final TextView tvRecentTitle;

    private SummaryCardRecentTransactionsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout relativeMain2, @NonNull ImageView menuRecentTransaction, @NonNull TextView tvRecentCaption, @NonNull TextView tvRecentNumber, @NonNull TextView tvRecentTitle) {
        this.rootView = rootView;
        this.relativeMain2 = relativeMain2;
        this.menuRecentTransaction = menuRecentTransaction;
        this.tvRecentCaption = tvRecentCaption;
        this.tvRecentNumber = tvRecentNumber;
        this.tvRecentTitle = tvRecentTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryCardRecentTransactionsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.summary_card_recent_transactions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummaryCardRecentTransactionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.menuRecentTransaction;
            ImageView menuRecentTransaction = ViewBindings.findChildViewById(rootView, id);
            if (menuRecentTransaction == null) {
                break missingId;
            }

            id = R.id.tvRecentCaption;
            TextView tvRecentCaption = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentCaption == null) {
                break missingId;
            }

            id = R.id.tvRecentNumber;
            TextView tvRecentNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentNumber == null) {
                break missingId;
            }

            id = R.id.tvRecentTitle;
            TextView tvRecentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentTitle == null) {
                break missingId;
            }

            return new SummaryCardRecentTransactionsBinding((RelativeLayout) rootView, (RelativeLayout) rootView, menuRecentTransaction, tvRecentCaption, tvRecentNumber, tvRecentTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
