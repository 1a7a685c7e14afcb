/*
 * Shows, for one calendar day, the tenants whose rent falls due, grouped by place. The grouped map
 * goes to GroupRecyclerAdapter, and getItem(position) returns the tenant for each bound row. Each
 * row shows room number, tenant name and either the paid amount or "Not Paid", coloured by the
 * paid flag.
 */
package com.welvatec.renthouse.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.HelperExtras.RentCalenderGetterSetter;
import com.welvatec.renthouse.R;
import com.welvatec.renthouse.group.GroupRecyclerAdapter;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The tenants whose rent is due on one calendar day, grouped by place: room, tenant and what was
 * paid, in green when paid and red when not.
 */
public class RentProgressCalender extends GroupRecyclerAdapter<String, RentCalenderGetterSetter, RentProgressCalender.ViewHolder> {

    private final Context mContext;

    public RentProgressCalender(Context context, LinkedHashMap<String, List<RentCalenderGetterSetter>> groupedTenants) {
        // Grouping and positions are left to GroupRecyclerAdapter. The map's insertion order is
        // kept by LinkedHashMap.
        super(groupedTenants);
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rent_progress_calender, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RentCalenderGetterSetter tenant = getItem(position);
        holder.tvRoomNo.setText(tenant.getRoomNo());
        holder.tvTenantName.setText(tenant.getTenantName());
        // When paid, the amount is printed with grouping commas and a currency sign: 12500 gives
        // "12,500" plus the sign. When unpaid, the amount is ignored.
        holder.tvAmountPaid.setText(tenant.isPaid() ? new DecimalFormat("##,##,##0").format(tenant.getAmountPaid()) + " \u20B9" : "Not Paid");
        // Set on every bind, because a recycled row would otherwise keep the previous row's
        // colour.
        holder.tvAmountPaid.setTextColor(ContextCompat.getColor(mContext, tenant.isPaid() ? R.color.green_800 : R.color.red_900));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvRoomNo, tvTenantName, tvAmountPaid;

        ViewHolder(View itemView) {
            super(itemView);
            tvRoomNo = itemView.findViewById(R.id.tvRoomNo);
            tvTenantName = itemView.findViewById(R.id.tvTenantName);
            tvAmountPaid = itemView.findViewById(R.id.tvAmountPaid);
        }
    }
}
