/*
 * Shows monthly rent Note records as cards in a RecyclerView. onCreateViewHolder inflates one card
 * layout, the ViewHolder looks up its three text views once, and onBindViewHolder fills them from
 * the Note at that position. The list is kept by reference, so the caller owns it and must notify
 * the adapter when it changes. Amounts are printed with grouping commas.
 */
package com.welvatec.renthouse.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rent transactions, one card per month's rent row. showRoomAndPlace adds the room and place to
 * each card, for lists that mix rooms.
 */
public class AllRentTransAdapter extends RecyclerView.Adapter<AllRentTransAdapter.ViewHolder> {

    /**
     * Read directly by onBindViewHolder and getItemCount; its size is the item count.
     */
    private final List<Note> mTransactions;
    private final Context mContext;
    private final boolean showRoomAndPlace;

    public AllRentTransAdapter(List<Note> transactions, Context context, boolean showRoomAndPlace) {
        this.mTransactions = transactions;
        this.mContext = context;
        this.showRoomAndPlace = showRoomAndPlace;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.card_all_rent_trans, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Note transaction = mTransactions.get(position);
        // DecimalFormat groups by the interval after the last comma, so this pattern groups by
        // threes: 123456 prints as 123,456.
        DecimalFormat format = new DecimalFormat("##,##,##0");

        // The month is 1-based, so month 3 reads months[2]; a month of 0 or one past the array
        // length throws.
        String month = GlobalParams.months[transaction.getMonth() - 1] + ", " + transaction.getYear();
        if (showRoomAndPlace)
            month = month + "  |  Room " + transaction.getRoom_no() + ", " + transaction.getPlace_name();
        holder.Month.setText(month);
        // A null or empty tenant name shows "No Tenant".
        holder.Tenant.setText(TextUtils.isEmpty(transaction.getTenantName()) ? "No Tenant" : transaction.getTenantName());

        // A negative balance is an advance held for the tenant.
        int balance = transaction.getCurrBalance();
        // Only the sign picks the label, and the amount is always printed positive: -1500 gives
        // "Advance : 1,500", while 0 gives "Balance : 0".
        String balanceText = balance < 0 ? "Advance : " + format.format(-balance) : "Balance : " + format.format(balance);
        // Produces three lines. The paid date is added in brackets after the paid amount only when
        // it is not empty.
        holder.Amounts.setText("Rent : " + format.format(transaction.getRent())
                + "  Electricity : " + format.format(transaction.getTotalElectricityAmt())
                + "\nTotal : " + format.format(transaction.getTotalAmount())
                + "  Paid : " + format.format(transaction.getTotalPaidAmt())
                + (TextUtils.isEmpty(transaction.getDialogTakeRentAmtPaidDate()) ? "" : " (" + transaction.getDialogTakeRentAmtPaidDate() + ")")
                + "\n" + balanceText);
    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled once per inflated card and reused on every later bind.
         */
        TextView Month, Tenant, Amounts;

        ViewHolder(View v) {
            super(v);
            Month = v.findViewById(R.id.tvRentTransMonth);
            Tenant = v.findViewById(R.id.tvRentTransTenant);
            Amounts = v.findViewById(R.id.tvRentTransAmounts);
        }
    }
}
