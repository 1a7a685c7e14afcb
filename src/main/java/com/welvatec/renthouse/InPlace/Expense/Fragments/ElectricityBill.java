/*
 * Fragment of the expense pager showing one place's electricity bills. onCreateView loads the
 * saved bills from dbHelper into ElectricityBillAdapter, or shows the empty layout when there are
 * none; the button opens showBillInputDialog, which prefills the month spinners, year, old reading
 * and carried-over units. Save hands the dialog to addBillRecord, which parses and checks the
 * numbers, rejects an overlapping bill, saves it and puts it at the top of the list. All place
 * data comes from In_Place's static fields, so In_Place must have been created first.
 */
package com.welvatec.renthouse.InPlace.Expense.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvatec.renthouse.Adapters.ElectricityBillAdapter;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.R;

import static com.welvatec.renthouse.InPlace.In_Place.PLACE_NAME;
import static com.welvatec.renthouse.InPlace.In_Place.currMonth;
import static com.welvatec.renthouse.InPlace.In_Place.currYear;
import static com.welvatec.renthouse.InPlace.In_Place.dbHelper;
import static com.welvatec.renthouse.InPlace.In_Place.toastHelper;

/**
 * Lists the main-meter electricity bills of the current PLACE_NAME (ElectricityBillAdapter) and
 * enters a new bill through a dialog saved by saveBillRecord. The old reading starts from the last
 * bill's new reading, and a bill whose first month is not after the last bill's end is refused.
 */
public class ElectricityBill extends Fragment {

    /**
     * Kept as fields so addBillRecord can update the list and the empty-state views after a save.
     */
    View view;
    RecyclerView rvBill;
    LinearLayout llBillEmpty;
    ElectricityBillAdapter billAdapter;

    public ElectricityBill() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_place_electricity_bill, container, false);
        rvBill = view.findViewById(R.id.rvBill);
        llBillEmpty = view.findViewById(R.id.llBillEmpty);
        rvBill.setLayoutManager(new LinearLayoutManager(getActivity()));
        billAdapter = new ElectricityBillAdapter(dbHelper.getBillRecord(PLACE_NAME), getActivity(), rvBill, dbHelper);
        rvBill.setAdapter(billAdapter);
        // Only hides the list when it is empty; the switch back happens in addBillRecord after the
        // first save.
        if (billAdapter.getItemCount() == 0) {
            llBillEmpty.setVisibility(View.VISIBLE);
            rvBill.setVisibility(View.GONE);
        }

        FloatingActionButton fabAddBill = view.findViewById(R.id.fabAddBill);
        fabAddBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBillInputDialog();
            }
        });
        return view;
    }

    private void showBillInputDialog() {
        final Dialog dialog = DialogHelper.closableDialog(getActivity(), R.layout.dialog_bill_input, false);

        Spinner spinnerStartMonth = dialog.findViewById(R.id.spinnerBillStartMonth);
        Spinner spinnerEndMonth = dialog.findViewById(R.id.spinnerBillEndMonth);
        // One adapter serves both spinners; positions 0 to 11 are the months, matching the 0-based
        // currMonth used for the initial selection.
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, GlobalParams.monthsCAPITAL);
        spinnerStartMonth.setAdapter(monthAdapter);
        spinnerEndMonth.setAdapter(monthAdapter);
        spinnerStartMonth.setSelection(currMonth);
        spinnerEndMonth.setSelection(currMonth);

        ((EditText) dialog.findViewById(R.id.etBillYear)).setText("" + currYear);
        // The old reading is prefilled from the last bill and stays editable.
        ((EditText) dialog.findViewById(R.id.etBillOldReading)).setText("" + dbHelper.getOldBillReading(PLACE_NAME));
        ((TextView) dialog.findViewById(R.id.tvBillUnitsFromLastBill)).setText("" + dbHelper.getLastBillTransferedValue(PLACE_NAME));

        Button bSaveBill = dialog.findViewById(R.id.bSaveBill);
        bSaveBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner positions are 0-based, so 1 is added to store months as 1 to 12, e.g.
                // position 10 becomes 11.
                addBillRecord(dialog, spinnerStartMonth.getSelectedItemPosition() + 1, spinnerEndMonth.getSelectedItemPosition() + 1);
            }
        });
        dialog.show();
    }

    private void addBillRecord(Dialog dialog, int startMonth, int endMonth) {
        int oldReading, newReading, year, amount, amountPaid, unitsToNextBill;
        // Any failure from readInt, such as text that is not a whole number or is too large for an
        // int, aborts the save with one message for all fields.
        try {
            oldReading = readInt(dialog, R.id.etBillOldReading);
            newReading = readInt(dialog, R.id.etBillNewReading);
            year = readInt(dialog, R.id.etBillYear);
            amount = readInt(dialog, R.id.etBillAmount);
            amountPaid = readInt(dialog, R.id.etBillAmountPaid);
            unitsToNextBill = readInt(dialog, R.id.etBillUnitsToNextBill);
        } catch (Exception e) {
            toastHelper.errorDialog("Please Enter Numeric Values");
            return;
        }

        // Only the two readings are checked against each other; amount, amount paid and year are
        // saved as entered, including 0 from empty fields.
        if (newReading < oldReading) {
            toastHelper.errorDialog("New Unit Is Less Than Old");
            return;
        }

        // The year is the bill's last month's; a bill from November to February starts in the
        // year before.
        int startYear = startMonth <= endMonth ? year : year - 1;
        // Only the start month and its year are passed; what counts as an overlap is decided
        // inside getPrevBillMonthOverlapping.
        if (dbHelper.getPrevBillMonthOverlapping(PLACE_NAME, startMonth, startYear)) {
            toastHelper.errorDialog("Bill Months Overlap\nThe Previous Bill");
            return;
        }

        // Months counted inclusively and wrapping over the year end: start 11 and end 2 gives (2 -
        // 11 + 12) % 12 + 1 = 4, and equal months give 1.
        int noOfMonths = (endMonth - startMonth + 12) % 12 + 1;
        String remarks = ((EditText) dialog.findViewById(R.id.etBillRemarks)).getText().toString().trim();
        // The note gets year, the year of the last month, not startYear.
        Note note = new Note(oldReading, newReading, "", noOfMonths, startMonth, endMonth, amount, amountPaid, remarks, year, unitsToNextBill);
        // The code treats -1 as a failed save and keeps the dialog open, so the input is not lost;
        // on success the id is set on the note before it is listed.
        long id = dbHelper.saveBillRecord(note, PLACE_NAME);
        if (id != -1) {
            note.setBillID(id);
            // Position 0 puts the new bill at the top of the list.
            billAdapter.add(0, note);
            llBillEmpty.setVisibility(View.GONE);
            rvBill.setVisibility(View.VISIBLE);
            toastHelper.toastSuccessMsg("Bill Saved");
            dialog.dismiss();
        } else {
            toastHelper.toastErrorMsg("Error");
        }
    }

    /**
     * An empty field counts as 0; other text that is not a whole number throws.
     */
    private int readInt(Dialog dialog, int id) {
        // Trimmed first, so a field holding only spaces also counts as 0.
        String text = ((EditText) dialog.findViewById(id)).getText().toString().trim();
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }
}
