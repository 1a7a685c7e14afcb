/*
 * Lists the payments of one take-rent row inside the payment dialog and lets a payment be removed.
 * Binding maps each payment's mode code onto the SharedData icon and name tables, hides blank
 * remarks and missing photos, and shows the delete icon only when editAllow is set. Removing a
 * payment rebuilds the row's payment string and total paid from the payments that are left. It
 * then recomputes the balance on the row's first tenant Note in SharedData.transactionList and
 * pushes the new figures to both the row holder and the dialog header views passed in. Because the
 * list is static, constructing a second adapter replaces the list the first one reads.
 */
package com.welvatec.renthouse.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.Adapters.TakeRent.Listener.PaidAmt_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Payments (at most 3) recorded for one row of the take-rent list. Deleting one rewrites the row's
 * "#amount¬mode¬date¬remarks¬photo" string and total paid, and refreshes the dialog header and
 * the row's figures.
 */
public class TakeRent_AmtPaid extends RecyclerView.Adapter<TakeRent_AmtPaid.ViewHolder> {

    /**
     * Static, so the add button of the open dialog can count the payments.
     */
    public static List<Note> mAmtPaidListNote;
    private Context mContext;
    /**
     * Index into SharedData.transactionList of the row whose first tenant Note is rewritten when a
     * payment is removed.
     */
    private int position;
    /**
     * Holder of that row, written to directly so the list shows the new totals without rebinding.
     */
    private vHTenantPresent vhMain;
    /**
     * Header views of the open dialog, refreshed after each removal.
     */
    private TextView tvTotalAmtPaid, tvAmtPaidCurrBalance, tvCurrBalanceLabel;
    private CardView cardBalanceAdvance;
    /**
     * When false the delete icon is hidden, so the list cannot be changed from here.
     */
    private boolean editAllow;

    public TakeRent_AmtPaid(List<Note> payments, Context mContext, int position, vHTenantPresent vhMain, TextView tvTotalAmtPaid,
                            TextView tvAmtPaidCurrBalance, TextView tvCurrBalanceLabel, CardView cardBalanceAdvance, boolean editAllow) {
        // Keeps the caller's list object itself, so add and removal also change the list the
        // caller holds.
        mAmtPaidListNote = payments;
        this.mContext = mContext;
        this.position = position;
        this.vhMain = vhMain;
        this.tvTotalAmtPaid = tvTotalAmtPaid;
        this.tvAmtPaidCurrBalance = tvAmtPaidCurrBalance;
        this.tvCurrBalanceLabel = tvCurrBalanceLabel;
        this.cardBalanceAdvance = cardBalanceAdvance;
        this.editAllow = editAllow;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPaymentMode, ivPaymentPhoto, ivDeletePayment;
        TextView tvPaymentAmt, tvPaymentMode, tvPaymentDate, tvPaymentRemarks;

        ViewHolder(View v) {
            super(v);
            ivPaymentMode = v.findViewById(R.id.ivPaymentMode);
            ivPaymentPhoto = v.findViewById(R.id.ivPaymentPhoto);
            ivDeletePayment = v.findViewById(R.id.ivDeletePayment);
            tvPaymentAmt = v.findViewById(R.id.tvPaymentAmt);
            tvPaymentMode = v.findViewById(R.id.tvPaymentMode);
            tvPaymentDate = v.findViewById(R.id.tvPaymentDate);
            tvPaymentRemarks = v.findViewById(R.id.tvPaymentRemarks);
        }
    }

    /**
     * pos must be in 0..size or List.add throws. Unlike removal, this does not touch the row's
     * totals or its payment string.
     */
    public void add(int pos, Note item) {
        mAmtPaidListNote.add(pos, item);
        notifyItemInserted(pos);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.card_take_rent_amt_paid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int pos) {
        final Note payment = mAmtPaidListNote.get(pos);
        // Mode codes are 1-based indexes of the SharedData tables.
        int mode = Integer.parseInt(payment.getDialogTakeRentAmtPaidSpinnerCode()) - 1;
        // For example, code "3" gives index 2, the third icon and name. A code outside 1..7 throws
        // ArrayIndexOutOfBoundsException here, and an empty or non-numeric code has already thrown
        // NumberFormatException at the parse.
        holder.ivPaymentMode.setImageResource(SharedData.spinnerModeOfPaymentPhoto[mode]);
        holder.tvPaymentMode.setText(SharedData.spinnerModeOfPaymentString[mode]);
        holder.tvPaymentAmt.setText(new DecimalFormat("##,##,##0").format(payment.getTotalPaidAmt()));
        holder.tvPaymentDate.setText(payment.getDialogTakeRentAmtPaidDate());
        String remarks = payment.getDialogTakeRentAmtPaidRemarks();
        // Empty text or a single space both hide the remarks line. Visibility is set in both
        // branches because holders are reused.
        if (TextUtils.isEmpty(remarks) || remarks.equals(" ")) {
            holder.tvPaymentRemarks.setVisibility(View.GONE);
        } else {
            holder.tvPaymentRemarks.setVisibility(View.VISIBLE);
            holder.tvPaymentRemarks.setText(remarks);
        }

        // A single space means no photo.
        if (TextUtils.isEmpty(payment.getDialogTakeRentAmtPaidPhoto()) || payment.getDialogTakeRentAmtPaidPhoto().equals(" ")) {
            // The photo click listener is set only in the visible branch; a reused holder may keep
            // an older listener, but its view is hidden.
            holder.ivPaymentPhoto.setVisibility(View.GONE);
        } else {
            holder.ivPaymentPhoto.setVisibility(View.VISIBLE);
            holder.ivPaymentPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPhoto(payment.getDialogTakeRentAmtPaidPhoto());
                }
            });
        }

        // Reset on every bind because holders are reused across payments.
        holder.ivDeletePayment.setVisibility(editAllow ? View.VISIBLE : View.GONE);
        holder.ivDeletePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from pos, because earlier
                // removals shift the rows. NO_POSITION means the row is already leaving, so the
                // click is ignored.
                int adapterPos = holder.getAdapterPosition();
                if (adapterPos != RecyclerView.NO_POSITION) {
                    removePayment(adapterPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAmtPaidListNote.size();
    }

    private void showPhoto(String storedPath) {
        // The stored path is expanded to a full path. That path feeds both the file Uri that
        // SharedData.showImage decodes and its EXIF read, and showImage falls back to the
        // add-photo icon if decoding fails.
        String fullPath = GlobalParams.expandStoragePath(mContext, storedPath);
        File f = new File(fullPath);
        Dialog dialog = new Dialog(mContext);
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        dialog.setContentView(imageView);
        SharedData.showImage(Uri.fromFile(f), fullPath, mContext, imageView);
        dialog.show();
    }

    /**
     * Removal comes first so the string and total below are rebuilt only from the remaining
     * payments. Example: payments 2000 and 500 against a total due of 3000; removing the 500
     * leaves extra "#2000¬code¬date¬remarks¬photo", totalPaid 2000 and balance 1000.
     */
    private void removePayment(int pos) {
        mAmtPaidListNote.remove(pos);
        notifyItemRemoved(pos);

        Note note = SharedData.transactionList.get(position).second.get(0);
        StringBuilder extra = new StringBuilder();
        int totalPaid = 0;
        for (Note payment : mAmtPaidListNote) {
            // Each payment becomes "#" plus five fields joined by ¬, in the order amount, mode
            // code, date, remarks, photo; an empty list yields an empty string and a total of 0.
            extra.append("#").append(payment.getTotalPaidAmt())
                    .append("\u00ac").append(payment.getDialogTakeRentAmtPaidSpinnerCode())
                    .append("\u00ac").append(payment.getDialogTakeRentAmtPaidDate())
                    .append("\u00ac").append(payment.getDialogTakeRentAmtPaidRemarks())
                    .append("\u00ac").append(payment.getDialogTakeRentAmtPaidPhoto());
            totalPaid += payment.getTotalPaidAmt();
        }
        note.setTakeRentExtra(extra.toString());
        note.setTotalPaidAmt(totalPaid);
        // Can go negative when more was paid than is due, which TenantAdapter shows as an advance.
        int balance = note.getTotalAmount() - totalPaid;
        note.setCurrBalance(balance);
        note.setValueChanged(true);

        // A zero total leaves the row's paid field empty rather than showing 0, while the dialog
        // header below still shows 0.
        vhMain.bAmountPaid.setText(totalPaid == 0 ? "" : new DecimalFormat("##,##,##0").format(totalPaid));
        vhMain.BALANCE_FINAL.setText(new DecimalFormat("##,##,##0").format(balance));
        TakeRentAdapter.setCurrBalanceAdvanceLayout(vhMain, totalPaid, note.getTotalAmount());
        TakeRentAdapter.slideSaveTextChange(vhMain, true);

        tvTotalAmtPaid.setText(new DecimalFormat("##,##,##0").format(totalPaid));
        tvAmtPaidCurrBalance.setText(new DecimalFormat("##,##,##0").format(balance));
        PaidAmt_OnClick.showBalanceOrAdvance(mContext, balance, tvAmtPaidCurrBalance, tvCurrBalanceLabel, cardBalanceAdvance);
    }
}
