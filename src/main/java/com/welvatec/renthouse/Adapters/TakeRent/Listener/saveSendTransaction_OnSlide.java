package com.welvatec.renthouse.Adapters.TakeRent.Listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.ncorti.slidetoact.SlideToActView;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.GetterAndSetter.SecureRentTaking_GetterSetter;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.TakeRent.TakeRentPagerAdapter;

import java.util.List;

/**
 * Slide button of a row. The label set by TakeRentAdapter decides the action: "Receipt",
 * "Reminder" and "Prev Receipt" build the receipt of the month and open the share chooser; any
 * other label ("Save") saves the month's transaction, after the PIN when the take-rent security
 * setting is on.
 */
public class saveSendTransaction_OnSlide implements SlideToActView.OnSlideCompleteListener {

    /**
     * Started on the host activity; In_Place passes the result to onPinResult.
     */
    public static final int REQUEST_CODE_TAKE_RENT_PIN = 505;
    /**
     * Row waiting for the PIN screen.
     */
    private static saveSendTransaction_OnSlide pendingSave;

    private int position;
    private vHTenantPresent holder;
    private Context mContext;

    public void updatePosition(int position, vHTenantPresent holder, Context mContext) {
        this.position = position;
        this.holder = holder;
        this.mContext = mContext;
    }

    @Override
    public void onSlideComplete(SlideToActView view) {
        view.resetSlider();
        String label = view.getText().toString().trim();
        switch (label) {
            case "Receipt":
            case "Reminder":
                sendReceipt();
                break;
            case "Prev Receipt":
                // Rent of a later month is taken; only a saved transaction has a receipt.
                if (SharedData.transactionList.get(position).second.get(0).isTakeRentIsTransactionExist())
                    sendReceipt();
                else
                    TakeRentAdapter.checkIfEnableRentInput(position, true);
                break;
            default:
                askPinAndSave();
                break;
        }
    }

    private void askPinAndSave() {
        if (!TakeRentAdapter.checkIfEnableRentInput(position, true))
            return;
        Note note = SharedData.transactionList.get(position).second.get(0);
        if (note.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0])
                && (note.getNewReading() == -1 || note.getNewReading() < note.getOldReading())) {
            In_Place.toastHelper.toastErrorMsg("Enter New Reading First");
            return;
        }
        if (SharedData.sharedPreferences.getBoolean("SECURITY_TAKE_RENT", false)) {
            pendingSave = this;
            Intent intent = new Intent(mContext, EnterPinActivity.class);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_TAKE_RENT_PIN);
        } else {
            saveTransaction();
        }
    }

    /**
     * Result of the PIN screen started by askPinAndSave: RESULT_OK saves the waiting row, 1 means a
     * wrong PIN.
     */
    public static void onPinResult(int resultCode) {
        saveSendTransaction_OnSlide waiting = pendingSave;
        pendingSave = null;
        if (waiting == null)
            return;
        if (resultCode == Activity.RESULT_OK)
            waiting.saveTransaction();
        else if (resultCode == Activity.RESULT_FIRST_USER)
            In_Place.toastHelper.toastErrorMsg("Please Enter Correct Password");
    }

    private void saveTransaction() {
        Pair<Note, List<Note>> row = SharedData.transactionList.get(position);
        Note note = row.second.get(0);
        boolean metered = note.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0]);

        // Brings total, electricity and balance up to date with the row's inputs.
        TakeRentAdapter.updateData(holder, position);

        int amountPaid = Math.max(note.getTotalPaidAmt(), 0);
        // -1 readings mark a month without meter readings.
        int newReading = metered ? note.getNewReading() : -1;
        int oldReading = metered ? note.getOldReading() : -1;
        String addedRemoved = TextUtils.isEmpty(note.getTakeRentAmtAddedRemovedENCString()) ? "#" : note.getTakeRentAmtAddedRemovedENCString();

        long status = In_Place.dbHelper.insertMonthlyRentDetails(row.first.getRoom_no(), note.getCurrBalance(), note.getPrevBalance(),
                newReading, oldReading, note.getTotalAmount(), note.getTotalElectricityAmt(), note.getRent(), amountPaid,
                In_Place.PLACE_NAME, SharedData.MONTH, SharedData.YEAR, note.getTenantID(), note.getTakeRentExtra(),
                addedRemoved, holder.RentTitle.getText().toString(), note.getPerUnitCostOfRoom());
        In_Place.toastHelper.toastSuccessMsg(status == 1 ? "Rent Saved" : "Rent Updated");

        // Reload the row from the database so it shows the saved transaction.
        Pair<String, Integer> expense = In_Place.dbHelper.getExpensePerRoom(In_Place.PLACE_NAME, SharedData.MONTH, SharedData.YEAR);
        List<Pair<Note, List<Note>>> rows = In_Place.dbHelper.roomListTakeRentNew(In_Place.PLACE_NAME, SharedData.MONTH, SharedData.YEAR, expense.first, expense.second);
        for (Pair<Note, List<Note>> fresh : rows) {
            if (fresh.first.getRoom_no().equals(row.first.getRoom_no())) {
                SharedData.transactionList.set(position, fresh);
                break;
            }
        }
        TakeRentPagerAdapter.adapterTakeRent.notifyItemChanged(position);
        // The paid-rooms ring and percentage count this save.
        TakeRentPagerAdapter.setProgressBar();
    }

    private void sendReceipt() {
        Pair<Note, List<Note>> row = SharedData.transactionList.get(position);
        Note note = row.second.get(0);
        String roomNo = row.first.getRoom_no();

        SecureRentTaking_GetterSetter receipt = new SecureRentTaking_GetterSetter(
                Math.max(note.getTotalPaidAmt(), 0), note.getCurrBalance(), note.getPrevBalance(), note.getNewReading(),
                note.getOldReading(), note.getTotalAmount(), note.getTotalElectricityAmt(), note.getRent(), roomNo,
                In_Place.PLACE_NAME, SharedData.MONTH, SharedData.YEAR, holder, mContext,
                In_Place.toastHelper, note.getTenantID(), In_Place.dbHelper.getRoomCount(In_Place.PLACE_NAME), note.getTakeRentExtra(),
                note.getRentTitle(), row.first.getElectricityMeterNumber(),
                TextUtils.isEmpty(note.getTakeRentAmtAddedRemovedENCString()) ? "#" : note.getTakeRentAmtAddedRemovedENCString(),
                note.getTakeRentTotalExpenseRoom(), note.getPerUnitCostOfRoom(), note.getElectricityType(),
                In_Place.dbHelper.getPlaceInformation(In_Place.PLACE_NAME).getSignPath(), position, In_Place.dbHelper);

        // The bill number of a saved month is its TAKE_RENT_TABLE row id.
        receipt.setTableID(In_Place.dbHelper.getTransactionID(In_Place.PLACE_NAME, roomNo, SharedData.MONTH, SharedData.YEAR));

        receipt.showSendReceiptChooser(note.getTenantName(), roomNo);
    }
}
