/*
 * Binds the total-balance card layout. inflate creates the view tree; bind then finds the required
 * line chart lineChartTotalBalance and returns a holder of it and the root LinearLayout. It throws
 * instead when the chart id is absent.
 */
package com.welvatec.renthouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.github.mikephil.charting.charts.LineChart;
import com.welvatec.renthouse.R;

/** View binding of summary_card_total_bal.xml, written as the view binding compiler writes it. */
public final class SummaryCardTotalBalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LineChart lineChartTotalBalance;

    private SummaryCardTotalBalBinding(@NonNull LinearLayout rootView, @NonNull LineChart lineChartTotalBalance) {
        this.rootView = rootView;
        this.lineChartTotalBalance = lineChartTotalBalance;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryCardTotalBalBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the returned view is the card root, not parent; attaching
        // happens afterwards only when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.summary_card_total_bal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummaryCardTotalBalBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labeled block is the failure path: execution falls through to the
        // lines after it, with id still holding the chart's id.
        missingId: {
            id = R.id.lineChartTotalBalance;
            LineChart lineChartTotalBalance = ViewBindings.findChildViewById(rootView, id);
            if (lineChartTotalBalance == null) {
                break missingId;
            }

            return new SummaryCardTotalBalBinding((LinearLayout) rootView, lineChartTotalBalance);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries the missing view's resource name, not its number, so the layout at
        // fault can be identified.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
