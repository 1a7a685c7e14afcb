/*
 * Shows one card per tenant Note of a room: name, mobile number, balance or advance, dates, status
 * and profile picture. TenantList.isTenantActive decides whether the tenant is current, and that
 * choice picks the date text, the status label and the background. A tap passes the card's
 * position, tenant ID and active flag through MainTenantDocs' static fields and then starts that
 * activity. The values do not travel as Intent extras, which is why they are set before
 * startActivity.
 */
package com.welvatec.renthouse.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.MainTenantDocs;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.TenantList;
import com.welvatec.renthouse.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Tenant cards of one room. A tap opens MainTenantDocs on that card; moved-out tenants open
 * read-only.
 */
public class TenantAdapter extends RecyclerView.Adapter<TenantAdapter.ViewHolder> {

    private List<Note> mTenantList;
    private Context mContext;

    public TenantAdapter(List<Note> tenantList, Context context) {
        this.mTenantList = tenantList;
        this.mContext = context;
    }

    /**
     * Inserts into the list given at construction; position must be in 0..size.
     */
    public void add(int position, Note item) {
        mTenantList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Replaces the tenant at position and rebinds only that card.
     */
    public void update(int position, Note item) {
        mTenantList.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tenant, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Note tenant = mTenantList.get(position);
        // Computed once per bind and captured by the click listener, so the flag handed to
        // MainTenantDocs is the status as of this card's last bind.
        final boolean active = TenantList.isTenantActive(tenant);

        // A title, when present, is followed by one space: title T and name N give "T N"; without
        // a title the name stands alone.
        holder.TenantName.setText((TextUtils.isEmpty(tenant.getTenantTitle()) ? "" : tenant.getTenantTitle() + " ") + tenant.getTenantName());
        holder.MobileNo.setText(tenant.getMobileNo());

        // For example, -1500 is negated and shown after "Advance : ", while 0 and positive values
        // show after "Balance : ".
        int balance = tenant.getCurrBalance();
        // A negative balance is an advance held for the tenant.
        if (balance < 0)
            holder.Balance.setText("Advance : " + new DecimalFormat("##,##,##0").format(-balance));
        else
            holder.Balance.setText("Balance : " + new DecimalFormat("##,##,##0").format(balance));

        // Dates may be stored ("yyyy-MM-dd") or already compact; COMPACT returns the latter as is.
        String moveIn = GlobalParams.solveDateFormatting(tenant.getMoveInDate(), "COMPACT");
        // A null date from solveDateFormatting prints as empty text rather than "null".
        if (active) {
            holder.Dates.setText("Moved In : " + (moveIn == null ? "" : moveIn));
            holder.Status.setText("Current Tenant");
            holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // Moved-out cards show a move-in to move-out range. The background is set in both
            // branches because cards are reused.
            String moveOut = GlobalParams.solveDateFormatting(tenant.getMoveOutDate(), "COMPACT");
            holder.Dates.setText((moveIn == null ? "" : moveIn) + "  -  " + (moveOut == null ? "" : moveOut));
            holder.Status.setText("Moved Out");
            holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_light));
        }

        // The default icon is set first, so a reused card does not keep another tenant's picture
        // when this tenant has none, the file is missing or decoding returns null.
        holder.ProfilePic.setImageResource(R.drawable.ic_account_box_black_120dp);
        if (!TextUtils.isEmpty(tenant.getProfilePicLoc())) {
            File picFile = new File(GlobalParams.expandStoragePath(mContext, tenant.getProfilePicLoc()));
            if (picFile.exists()) {
                // Decodes the whole file with no sampling, unlike SharedData.showImage, and does
                // so during bind.
                Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
                if (bitmap != null)
                    holder.ProfilePic.setImageBitmap(bitmap);
            }
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so that inserts before this card do not yield
                // a stale index.
                MainTenantDocs.tenantCardAdapterLoc = holder.getAdapterPosition();
                MainTenantDocs.tenantID = mTenantList.get(holder.getAdapterPosition()).getTenantID();
                MainTenantDocs.tenantActive = active;
                mContext.startActivity(new Intent(mContext, MainTenantDocs.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTenantList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ProfilePic;
        public TextView TenantName, MobileNo, Dates, Balance, Status;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ProfilePic = v.findViewById(R.id.ivTenantCardProfilePic);
            TenantName = v.findViewById(R.id.tvTenantCardName);
            MobileNo = v.findViewById(R.id.tvTenantCardMobileNo);
            Dates = v.findViewById(R.id.tvTenantCardDates);
            Balance = v.findViewById(R.id.tvTenantCardBalance);
            Status = v.findViewById(R.id.tvTenantCardStatus);
        }
    }
}
