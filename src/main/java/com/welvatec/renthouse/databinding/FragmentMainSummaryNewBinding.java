package com.welvatec.renthouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.haibin.calendarview.CalendarView;
import com.welvatec.renthouse.R;

/** View binding of fragment_main_summary_new.xml, written as the view binding compiler writes it. */
public final class FragmentMainSummaryNewBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final SwipeRefreshLayout pullToRefresh;

    @NonNull
    public final CalendarView calendarView;

    @NonNull
    public final TextView tvMainMonthYear;

    @NonNull
    public final SummaryCardRecentTransactionsBinding cardRecentTransactions;

    @NonNull
    public final SummaryCardTenantDetailsBinding cardTenantDetails;

    @NonNull
    public final SummaryCardTotalAmtBinding cardTotalAmt;

    @NonNull
    public final SummaryCardTotalBalBinding cardTotalBal;

    private FragmentMainSummaryNewBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout pullToRefresh, @NonNull CalendarView calendarView, @NonNull TextView tvMainMonthYear, @NonNull SummaryCardRecentTransactionsBinding cardRecentTransactions, @NonNull SummaryCardTenantDetailsBinding cardTenantDetails, @NonNull SummaryCardTotalAmtBinding cardTotalAmt, @NonNull SummaryCardTotalBalBinding cardTotalBal) {
        this.rootView = rootView;
        this.pullToRefresh = pullToRefresh;
        this.calendarView = calendarView;
        this.tvMainMonthYear = tvMainMonthYear;
        this.cardRecentTransactions = cardRecentTransactions;
        this.cardTenantDetails = cardTenantDetails;
        this.cardTotalAmt = cardTotalAmt;
        this.cardTotalBal = cardTotalBal;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainSummaryNewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_main_summary_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainSummaryNewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.calendarView;
            CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }

            id = R.id.tvMainMonthYear;
            TextView tvMainMonthYear = ViewBindings.findChildViewById(rootView, id);
            if (tvMainMonthYear == null) {
                break missingId;
            }

            id = R.id.cardRecentTransactions;
            View cardRecentTransactions = ViewBindings.findChildViewById(rootView, id);
            if (cardRecentTransactions == null) {
                break missingId;
            }
            SummaryCardRecentTransactionsBinding binding_cardRecentTransactions = SummaryCardRecentTransactionsBinding.bind(cardRecentTransactions);

            id = R.id.cardTenantDetails;
            View cardTenantDetails = ViewBindings.findChildViewById(rootView, id);
            if (cardTenantDetails == null) {
                break missingId;
            }
            SummaryCardTenantDetailsBinding binding_cardTenantDetails = SummaryCardTenantDetailsBinding.bind(cardTenantDetails);

            id = R.id.cardTotalAmt;
            View cardTotalAmt = ViewBindings.findChildViewById(rootView, id);
            if (cardTotalAmt == null) {
                break missingId;
            }
            SummaryCardTotalAmtBinding binding_cardTotalAmt = SummaryCardTotalAmtBinding.bind(cardTotalAmt);

            id = R.id.cardTotalBal;
            View cardTotalBal = ViewBindings.findChildViewById(rootView, id);
            if (cardTotalBal == null) {
                break missingId;
            }
            SummaryCardTotalBalBinding binding_cardTotalBal = SummaryCardTotalBalBinding.bind(cardTotalBal);

            return new FragmentMainSummaryNewBinding((SwipeRefreshLayout) rootView, (SwipeRefreshLayout) rootView, calendarView, tvMainMonthYear, binding_cardRecentTransactions, binding_cardTenantDetails, binding_cardTotalAmt, binding_cardTotalBal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
