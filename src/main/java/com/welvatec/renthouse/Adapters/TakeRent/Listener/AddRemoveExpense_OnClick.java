/*
 * Opens a dialog for one Take Rent row that lists its added and removed amounts and, when allowed,
 * records new ones. onClick reads the row's first Note from SharedData.transactionList, builds the
 * list through dbHelper.getExpenseRecordsForEachRoom and an ExpenseAdapter, and wires the Add and
 * Remove buttons to addEntry. addEntry changes only the in-memory Note, the card's text views and
 * the dialog list. It appends to the encoded string, moves the room total, total amount and
 * balance, and marks the Note changed. updatePosition must be called on each bind before a click,
 * because the fields say which row the dialog edits.
 */
package com.welvatec.renthouse.Adapters.TakeRent.Listener;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.Adapters.ExpenseAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.CurrencyNumberFormatter;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.InPlace.Expense.Fragments.Expense;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Tap on a row's add/remove amount: lists the room-month's shared expenses and the amounts added
 * or removed by hand, and (while rent of the month can be entered) lets the user add or remove an
 * amount. Entries go into the row's "#~ADDED`amount`remarks`typeIndex" string and running total;
 * the database is written when the row is saved.
 */
public class AddRemoveExpense_OnClick implements View.OnClickListener {
    /**
     * Index into SharedData.transactionList, set by updatePosition. A stale value edits another
     * row.
     */
    private int position;
    private vHTenantPresent holder;
    private Context mContext;

    public void updatePosition(int position, vHTenantPresent holder, Context mContext) {
        this.position = position;
        this.holder = holder;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        // Every read and write below goes to the first Note of the row's list.
        final Note note = SharedData.transactionList.get(position).second.get(0);
        // One flag controls two things: whether the input section shows and whether ExpenseAdapter
        // allows changes.
        final boolean enableAddRemove = TakeRentAdapter.checkIfEnableRentInput(position, false);

        final Dialog dialog = DialogHelper.closableDialog(mContext, R.layout.dialog_add_remove_expense, true);

        TextView tvRoomNo = dialog.findViewById(R.id.tvAddRemoveRoomNo);
        tvRoomNo.setText("Room : " + SharedData.transactionList.get(position).first.getRoom_no());

        final TextView tvTotalAmt = dialog.findViewById(R.id.tvAddRemoveTotalAmt);
        tvTotalAmt.setText(new DecimalFormat("##,##,##0").format(note.getTakeRentTotalExpenseRoom()));

        // An empty string is replaced by the bare prefix "#", so parsing and appending always
        // start from a valid string.
        String encString = TextUtils.isEmpty(note.getTakeRentAmtAddedRemovedENCString()) ? "#" : note.getTakeRentAmtAddedRemovedENCString();
        List<Note> addRemoveList = In_Place.dbHelper.getExpenseRecordsForEachRoom(encString, "NA");
        RecyclerView rvAddRemove = dialog.findViewById(R.id.rvAddRemove);
        rvAddRemove.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the card holder and total view so that its own changes can update them
        // as well.
        final ExpenseAdapter expenseAdapter = new ExpenseAdapter(addRemoveList, holder, tvTotalAmt, mContext, enableAddRemove);
        rvAddRemove.setAdapter(expenseAdapter);

        View llInput = dialog.findViewById(R.id.llAddRemoveInput);
        // Read-only mode: the input section is hidden and the buttons are never wired.
        if (!enableAddRemove) {
            llInput.setVisibility(View.GONE);
            dialog.show();
            return;
        }

        final Spinner spinnerType = dialog.findViewById(R.id.spinnerAddRemoveType);
        spinnerType.setAdapter(new CustomSpinnerAdapter(mContext, Expense.spinnerExpensesTitle, Expense.spinnerExpensesTypePhoto, Expense.spinnerExpensesTypeCode, true));
        // Default: "Extra/Other Expense", the last type.
        spinnerType.setSelection(Expense.spinnerExpensesTypeCode.length - 1);

        final EditText etAmt = dialog.findViewById(R.id.etAddRemoveAmt);
        // addEntry strips commas before parsing, so grouped text typed through the formatter still
        // parses.
        etAmt.addTextChangedListener(new CurrencyNumberFormatter(etAmt));
        final EditText etRemarks = dialog.findViewById(R.id.etAddRemoveRemarks);

        Button bAdd = dialog.findViewById(R.id.bAddAmt);
        Button bRemove = dialog.findViewById(R.id.bRemoveAmt);
        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons share addEntry; only the action word differs, and it sets the sign
                // of the amount.
                addEntry("ADDED", note, etAmt, etRemarks, spinnerType, expenseAdapter, tvTotalAmt);
            }
        });
        bRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEntry("REMOVED", note, etAmt, etRemarks, spinnerType, expenseAdapter, tvTotalAmt);
            }
        });

        dialog.show();
    }

    private void addEntry(String action, Note note, EditText etAmt, EditText etRemarks, Spinner spinnerType,
                          ExpenseAdapter expenseAdapter, TextView tvTotalAmt) {
        int amount;
        try {
            // Empty, non-numeric or too large for int input all fall to 0 and are rejected below.
            amount = Integer.parseInt(etAmt.getText().toString().replaceAll(",", "").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Zero and negative amounts are refused; the direction comes from the button, not from a
        // sign.
        if (amount <= 0) {
            etAmt.setError("Please Enter Amount");
            return;
        }
        // The separators of the stored string cannot appear inside the remarks.
        String remarks = etRemarks.getText().toString().replaceAll("[`~#]", "").trim();
        if (TextUtils.isEmpty(remarks))
            remarks = " ";
        // The spinner position is stored 1-based: the first type is "1".
        String typeIndex = String.valueOf(spinnerType.getSelectedItemPosition() + 1);

        String encString = TextUtils.isEmpty(note.getTakeRentAmtAddedRemovedENCString()) ? "#" : note.getTakeRentAmtAddedRemovedENCString();
        // Starting from "#", adding 500 with remark "Gas" and type 3 gives "#~ADDED`500`Gas`3".
        // Entries are only appended here.
        encString += "~" + action + "`" + amount + "`" + remarks + "`" + typeIndex;
        int signedAmt = action.equals("ADDED") ? amount : -amount;
        // Removing 200 from a room total of 500 leaves 300. Nothing stops the total from going
        // below zero.
        int totalExpenseRoom = note.getTakeRentTotalExpenseRoom() + signedAmt;

        note.setTakeRentAmtAddedRemovedENCString(encString);
        note.setTakeRentTotalExpenseRoom(totalExpenseRoom);
        // Marks the Note so that the row's save picks up the change.
        note.setValueChanged(true);

        // Card figures, read back from their grouped text like ExpenseAdapter does on delete.
        int finalAmt = TextUtils.isEmpty(holder.FINAL_AMT.getText().toString()) ? 0 : Integer.parseInt(holder.FINAL_AMT.getText().toString().replaceAll(",", ""));
        // An empty paid field counts as 0.
        int paidAmt = TextUtils.isEmpty(holder.bAmountPaid.getText().toString().trim()) ? 0 : Integer.parseInt(holder.bAmountPaid.getText().toString().replaceAll(",", "").trim());
        // With a final amount of 5,000 and 3,000 paid, adding 500 gives a total of 5,500 and a
        // balance of 2,500.
        finalAmt += signedAmt;
        note.setTotalAmount(finalAmt);
        note.setCurrBalance(finalAmt - paidAmt);
        holder.FINAL_AMT.setText(new DecimalFormat("##,##,##0").format(finalAmt));
        holder.BALANCE_FINAL.setText(new DecimalFormat("##,##,##0").format(finalAmt - paidAmt));
        // Refreshes the balance or advance layout, the add/remove text and the slider label from
        // the new figures.
        TakeRentAdapter.setCurrBalanceAdvanceLayout(holder, paidAmt, finalAmt);
        TakeRentAdapter.setupAddRemoveAmtText(totalExpenseRoom, holder);
        TakeRentAdapter.slideSaveTextChange(holder, true);

        // The list item reuses Note fields: the action goes in the type code and the type index
        // goes in the frequency field.
        Note entry = new Note();
        entry.setExpenseTypeCodeString(action);
        entry.setExpenseAmtSpend(amount);
        entry.setExpenseRemarks(remarks);
        entry.setExpenseFrequencyOfPayment(typeIndex);
        // Appended at the end, matching its place at the end of the encoded string.
        expenseAdapter.add(expenseAdapter.getItemCount(), entry);
        tvTotalAmt.setText(new DecimalFormat("##,##,##0").format(totalExpenseRoom));

        // Only the inputs are cleared. The dialog stays open for more entries.
        etAmt.setText("");
        etRemarks.setText("");
    }
}
