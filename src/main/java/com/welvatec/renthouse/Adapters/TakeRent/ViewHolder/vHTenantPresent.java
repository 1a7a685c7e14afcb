/*
 * Holds the views of one take-rent row and wires a fixed set of listeners to them. The constructor
 * looks up every child view from itemView and keeps a reference to each listener it is given. It
 * then attaches each listener to its view: taps and long presses on the room number, text changes
 * and taps on the new-reading field, taps on the paid amount, the add/remove label and the rent
 * title, and the slide completion of the save control. Nothing in the constructor reads row data,
 * so the same holder serves any row it is bound to.
 */
package com.welvatec.renthouse.Adapters.TakeRent.ViewHolder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ncorti.slidetoact.SlideToActView;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.AddRemoveExpense_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.NewReading_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.NewReading_TextWatcher;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.PaidAmt_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.RoomNo_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.RoomNo_OnLongClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.TransactionDetails_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.saveSendTransaction_OnSlide;
import com.welvatec.renthouse.R;

/**
 * Row (card_take_rent) of a room with one tenant. The eight listeners are created once per holder
 * and attached here; TakeRentAdapter points them at the bound row through their updatePosition.
 */
public class vHTenantPresent extends RecyclerView.ViewHolder {

    /**
     * Views that binding code fills in, named after their layout ids. The payment dialog's removal
     * path also writes bAmountPaid and BALANCE_FINAL directly through this holder, and passes the
     * holder on to refresh the balance/advance views.
     */
    public TextView RoomNo, TenantName, OldReading, Rent, RentTitle, PrevBalance, prevBalanceAdvanceTitle,
            totalElectricityTitle, Electricity_TOTAL, FINAL_AMT, BALANCE_FINAL, bAmountPaid, AddRemoveAmt,
            LastUpdated, currBalanceAdvanceHeading;
    /**
     * NewReading gets both a TextWatcher and a click listener, so typing and tapping reach two
     * different listener objects.
     */
    public EditText NewReading;
    public View llRoomNo, llBottom, llNewReadingInput, llCurrBalance_AdvanceLayout, LinearLayoutMain;
    /**
     * Slide-to-confirm control from the slidetoact library; finishing the slide, not a tap,
     * reaches saveSendTransaction_onSlide. After a payment is removed,
     * TakeRentAdapter.slideSaveTextChange is handed this holder.
     */
    public SlideToActView slideSave;

    /**
     * Public so code holding the holder can reach the exact instances attached in the constructor
     * instead of creating new ones.
     */
    public RoomNo_OnClick roomNo_onClick;
    public RoomNo_OnLongClick roomNo_onLongClick;
    public NewReading_TextWatcher newReading_textWatcher;
    public NewReading_OnClick newReading_onClick;
    public PaidAmt_OnClick paidAmt_onClick;
    public AddRemoveExpense_OnClick addRemoveExpense_onClick;
    public TransactionDetails_OnClick transactionDetails_onClick;
    public saveSendTransaction_OnSlide saveSendTransaction_onSlide;

    /**
     * The layout must contain every id looked up below. findViewById returns null for a missing
     * id, and the listener lines then throw NullPointerException for RoomNo, NewReading,
     * bAmountPaid, AddRemoveAmt, RentTitle or slideSave.
     */
    public vHTenantPresent(View itemView, RoomNo_OnClick roomNo_onClick, RoomNo_OnLongClick roomNo_onLongClick,
                           NewReading_TextWatcher newReading_textWatcher, NewReading_OnClick newReading_onClick,
                           PaidAmt_OnClick paidAmt_onClick, AddRemoveExpense_OnClick addRemoveExpense_onClick,
                           TransactionDetails_OnClick transactionDetails_onClick,
                           saveSendTransaction_OnSlide saveSendTransaction_onSlide) {
        super(itemView);
        RoomNo = itemView.findViewById(R.id.RoomNo);
        TenantName = itemView.findViewById(R.id.TenantName);
        OldReading = itemView.findViewById(R.id.OldReading);
        NewReading = itemView.findViewById(R.id.NewReading);
        Rent = itemView.findViewById(R.id.Rent);
        RentTitle = itemView.findViewById(R.id.RentTitle);
        PrevBalance = itemView.findViewById(R.id.PrevBalance);
        prevBalanceAdvanceTitle = itemView.findViewById(R.id.prevBalanceAdvanceTitle);
        totalElectricityTitle = itemView.findViewById(R.id.totalElectricityTitle);
        Electricity_TOTAL = itemView.findViewById(R.id.Electricity_TOTAL);
        FINAL_AMT = itemView.findViewById(R.id.FINAL_AMT);
        BALANCE_FINAL = itemView.findViewById(R.id.BALANCE_FINAL);
        bAmountPaid = itemView.findViewById(R.id.bAmountPaid);
        AddRemoveAmt = itemView.findViewById(R.id.AddRemoveAmt);
        LastUpdated = itemView.findViewById(R.id.LastUpdated);
        currBalanceAdvanceHeading = itemView.findViewById(R.id.currBalanceAdvanceHeading);
        llRoomNo = itemView.findViewById(R.id.llRoomNo);
        llBottom = itemView.findViewById(R.id.llBottom);
        llNewReadingInput = itemView.findViewById(R.id.llNewReadingInput);
        llCurrBalance_AdvanceLayout = itemView.findViewById(R.id.llCurrBalance_AdvanceLayout);
        LinearLayoutMain = itemView.findViewById(R.id.LinearLayoutMain);
        slideSave = itemView.findViewById(R.id.slideSave);

        // Kept in fields so later code reaches the same objects that are attached to the views
        // below.
        this.roomNo_onClick = roomNo_onClick;
        this.roomNo_onLongClick = roomNo_onLongClick;
        this.newReading_textWatcher = newReading_textWatcher;
        this.newReading_onClick = newReading_onClick;
        this.paidAmt_onClick = paidAmt_onClick;
        this.addRemoveExpense_onClick = addRemoveExpense_onClick;
        this.transactionDetails_onClick = transactionDetails_onClick;
        this.saveSendTransaction_onSlide = saveSendTransaction_onSlide;

        // RoomNo takes both a click and a long-click listener; by Android's rules, if
        // roomNo_onLongClick returns true the click is not delivered after a long press.
        RoomNo.setOnClickListener(roomNo_onClick);
        RoomNo.setOnLongClickListener(roomNo_onLongClick);
        NewReading.addTextChangedListener(newReading_textWatcher);
        NewReading.setOnClickListener(newReading_onClick);
        bAmountPaid.setOnClickListener(paidAmt_onClick);
        AddRemoveAmt.setOnClickListener(addRemoveExpense_onClick);
        // Transaction details open from a tap on the rent title; there is no separate button for
        // them.
        RentTitle.setOnClickListener(transactionDetails_onClick);
        slideSave.setOnSlideCompleteListener(saveSendTransaction_onSlide);
    }
}
