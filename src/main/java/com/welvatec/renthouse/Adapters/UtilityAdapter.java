/*
 * Binds one card per utility reading Note from a list the caller supplies and shares. New readings
 * go through add, which inserts into that list, notifies the adapter and scrolls the RecyclerView
 * passed in at construction. Each bind shows the month name from GlobalParams.monthsShort with the
 * year, the meter name when set, both readings, the units used and the remarks.
 */
package com.welvatec.renthouse.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Utility meter readings of a place, newest first: month, old and new reading, units used and
 * remarks.
 */
public class UtilityAdapter extends RecyclerView.Adapter<UtilityAdapter.ViewHolder> {

    private List<Note> mUtilityList;
    private Context mContext;
    /**
     * Held only so add can scroll it.
     */
    private RecyclerView mRecyclerV;

    public UtilityAdapter(List<Note> utilityList, Context context, RecyclerView recyclerView) {
        this.mUtilityList = utilityList;
        this.mContext = context;
        this.mRecyclerV = recyclerView;
    }

    /**
     * position must be in 0..size; inserting at 0 places the reading first, matching the
     * newest-first order.
     */
    public void add(int position, Note item) {
        mUtilityList.add(position, item);
        notifyItemInserted(position);
        // Keeps the new reading in view.
        mRecyclerV.scrollToPosition(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_utility, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A month of 0 gives index -1 into monthsShort and throws ArrayIndexOutOfBoundsException.
        Note utility = mUtilityList.get(position);
        // One formatter per bind, shared by the three numbers below.
        DecimalFormat formatter = new DecimalFormat("##,##,##0");

        // UTILITY_DATE_MONTH is 1-based.
        holder.Month.setText(GlobalParams.monthsShort[utility.getUtilityMonth() - 1] + ", " + utility.getUtilityYear());
        // Readings loaded from the table carry no meter name; a newly added one does.
        if (TextUtils.isEmpty(utility.getUtilityMeterID())) {
            // Visibility is set in both branches because cards are reused.
            holder.MeterName.setVisibility(View.GONE);
        } else {
            holder.MeterName.setVisibility(View.VISIBLE);
            holder.MeterName.setText(utility.getUtilityMeterID());
        }
        holder.OldReading.setText("Old : " + formatter.format(utility.getUtilityOldUnit()));
        holder.NewReading.setText("New : " + formatter.format(utility.getUtilityNewUnit()));
        // Units are new minus old: an old reading of 1200 and a new one of 1350 show 150 Units. A
        // new reading below the old one shows a negative count.
        holder.Units.setText(formatter.format(utility.getUtilityNewUnit() - utility.getUtilityOldUnit()) + " Units");
        holder.Remarks.setText(utility.getUtilityRemarks());
    }

    @Override
    public int getItemCount() {
        return mUtilityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Month, MeterName, OldReading, NewReading, Units, Remarks;

        public ViewHolder(View v) {
            super(v);
            Month = v.findViewById(R.id.tvUtilityMonth);
            MeterName = v.findViewById(R.id.tvUtilityMeterName);
            OldReading = v.findViewById(R.id.tvUtilityOldReading);
            NewReading = v.findViewById(R.id.tvUtilityNewReading);
            Units = v.findViewById(R.id.tvUtilityUnits);
            Remarks = v.findViewById(R.id.tvUtilityRemarks);
        }
    }
}
