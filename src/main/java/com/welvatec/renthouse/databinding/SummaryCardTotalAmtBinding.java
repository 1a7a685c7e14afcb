/*
 * Binds the total-collection card layout, whose only required child is the line chart
 * lineChartTotalCollectionAmt. inflate builds the tree, and bind checks that the chart is present
 * before wrapping it with the root LinearLayout.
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

/** View binding of summary_card_total_amt.xml, written as the view binding compiler writes it. */
public final class SummaryCardTotalAmtBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LineChart lineChartTotalCollectionAmt;

    private SummaryCardTotalAmtBinding(@NonNull LinearLayout rootView, @NonNull LineChart lineChartTotalCollectionAmt) {
        this.rootView = rootView;
        this.lineChartTotalCollectionAmt = lineChartTotalCollectionAmt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryCardTotalAmtBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent here only supplies layout params; the manual addView keeps bind working on the
        // inflated root, which inflate would not return if it attached the view itself.
        View root = inflater.inflate(R.layout.summary_card_total_amt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummaryCardTotalAmtBinding bind(@NonNull View rootView) {
        int id;
        // When the chart is missing, the block is left with id still set, and the code after the
        // block reports that id's resource name in a NullPointerException.
        missingId: {
            id = R.id.lineChartTotalCollectionAmt;
            LineChart lineChartTotalCollectionAmt = ViewBindings.findChildViewById(rootView, id);
            if (lineChartTotalCollectionAmt == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type fails this cast.
            return new SummaryCardTotalAmtBinding((LinearLayout) rootView, lineChartTotalCollectionAmt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
