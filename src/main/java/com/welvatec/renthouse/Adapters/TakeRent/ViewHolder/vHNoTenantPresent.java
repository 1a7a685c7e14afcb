package com.welvatec.renthouse.Adapters.TakeRent.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.R;

/**
 * Row (card_no_tenant_present) of a room without a tenant, or whose tenant has not moved in yet.
 */
public class vHNoTenantPresent extends RecyclerView.ViewHolder {
    public TextView tvNoTenantPresentText;
    public CardView cardNoTenantPresentTag;

    public vHNoTenantPresent(View itemView) {
        super(itemView);
        tvNoTenantPresentText = itemView.findViewById(R.id.tvNoTenantPresentText);
        cardNoTenantPresentTag = itemView.findViewById(R.id.cardNoTenantPresentTag);
    }
}
