/*
 * Binds each rent-collection row of a RecyclerView to a pair of a room Note and its tenant Notes,
 * held in the static SharedData list so the static helpers here, which take only a holder and a
 * position, reach the same rows. getItemViewType sorts each row by room mode and the first
 * tenant's ID. onBindViewHolder then fills either a short notice card for an empty or
 * not-yet-moved-in room, or the full single-tenant card. For that card, binding repoints the
 * holder's listeners at the row and resets recycled views. It then shows saved figures or fresh
 * ones, sets up the electricity inputs, and opens or locks input for the month. updateData
 * recomputes rent, electricity, dues and balance, writing them back into the tenant Note and onto
 * the card.
 */
package com.welvatec.renthouse.Adapters.TakeRent;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.Adapters.TakeRent.Listener.AddRemoveExpense_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.NewReading_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.NewReading_TextWatcher;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.PaidAmt_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.RoomNo_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.RoomNo_OnLongClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.TransactionDetails_OnClick;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.saveSendTransaction_OnSlide;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHNoTenantPresent;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.RecyclerViewListAnimation;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Main_RoomTenantsStats;
import com.welvatec.renthouse.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TakeRentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts true and is set false by the scroll listener added in onAttachedToRecyclerView;
     * nothing in this class sets it back, so only rows bound before the first scroll get the
     * position-based animation.
     */
    public boolean on_attach = true;
    /**
     * Highest position animated so far; starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * The four view-type values are matched by literal numbers 0, 1 and 2 in onBindViewHolder's
     * switch, so changing a value here also needs that switch changed.
     */
    private final int ITEM_TENANT_NOT_MOVED_IN_YET = 1;
    private final int ITEM_NO_TENANT_PRESENT = 0;
    private final int ITEM_SINGLE_TENANT_PRESENT = 2;
    private final int ITEM_MULTI_TENANT_PRESENT = 3;

    LayoutInflater inflater;
    private Context mContext;


    /**
     * The list is stored by reference in static SharedData rather than in this adapter, so a later
     * adapter built with another list replaces it for every reader; MONTH and YEAR are later
     * handed to each row's transaction-details listener.
     */
    public TakeRentAdapter(List<Pair<Note, List<Note>>> transactionsList, Context mContext, int month, int year) {
        // data is passed into the constructor
        SharedData.transactionList = transactionsList;
        this.mContext = mContext;
        SharedData.MONTH = month;
        SharedData.YEAR = year;
    }


    /**
     * Inserts into the shared list before notifying, so the RecyclerView sees the new size at
     * once; position must lie in 0..size.
     */
    public void add(int position, Pair<Note, List<Note>> item) {
        SharedData.transactionList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes from the shared list, then notifies so only that row animates out and the later rows
     * shift up.
     */
    public void remove(int position) {
        SharedData.transactionList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Reads the row but changes nothing in it; the notify makes the RecyclerView rebind that row
     * from whatever the shared list holds at that position.
     */
    public void Update(int position, String newTag) {
        Pair<Note, List<Note>> N = SharedData.transactionList.get(position);
        notifyItemChanged(position);
    }

    /**
     * Empties the shared list and redraws everything, so every holder is rebound against the empty
     * list.
     */
    public void clear() {
        SharedData.transactionList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and redraws the whole list rather than notifying a range.
     */
    public void addAll(List<Pair<Note, List<Note>>> transactionList) {
        SharedData.transactionList.addAll(transactionList);
        notifyDataSetChanged();
    }

    // picks the row layout type from the room mode and tenant id
    @Override
    public int getItemViewType(int position) {
        // Example: a SINGLE room whose first tenant has ID 1 gives 0, ID -1 gives 1, any other ID
        // gives 2, and any mode other than SINGLE gives 3. The first tenant list must be non-empty
        // and the mode non-null, or this throws.
        Pair<Note, List<Note>> itemData = SharedData.transactionList.get(position);
        if (itemData.first.getRoomTenantMode().equals("SINGLE")) {
            if (itemData.second.get(0).getTenantID() == 1) {
                return ITEM_NO_TENANT_PRESENT;
            } else if (itemData.second.get(0).getTenantID() == -1) {
                return ITEM_TENANT_NOT_MOVED_IN_YET;
            } else {
                return ITEM_SINGLE_TENANT_PRESENT;
            }
        } else {
            return ITEM_MULTI_TENANT_PRESENT;
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return SharedData.transactionList.size();
    }


    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The SharedPreferences handle is written into static SharedData on every holder creation.
        inflater = LayoutInflater.from(parent.getContext());
        SharedData.sharedPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Both card layouts are inflated here; the branch below decides which one the new holder
        // wraps.
        View v_singleTenant = LayoutInflater.from(mContext).inflate(R.layout.card_take_rent, parent, false);
        View v_noPendingTenant = LayoutInflater.from(mContext).inflate(R.layout.card_no_tenant_present, parent, false);

        if (viewType == ITEM_SINGLE_TENANT_PRESENT) {
            // Each single-tenant holder gets its own instance of every listener; they carry no row
            // until BindSingleTenantPresent calls their updatePosition methods.
            holder = new vHTenantPresent(v_singleTenant,
                    new RoomNo_OnClick(),
                    new RoomNo_OnLongClick(),
                    new NewReading_TextWatcher(),
                    new NewReading_OnClick(),
                    new PaidAmt_OnClick(),
                    new AddRemoveExpense_OnClick(),
                    new TransactionDetails_OnClick(),
                    new saveSendTransaction_OnSlide()
            );
        } else if (viewType == ITEM_MULTI_TENANT_PRESENT) {
            holder = null;
        } else {
            // Types 0 and 1 share the no-tenant card; onBindViewHolder gives them different text
            // and colors.
            holder = new vHNoTenantPresent(v_noPendingTenant);
        }
        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Case labels are the literal values of the view-type constants: 0 no tenant, 1 not moved
        // in, 2 single tenant.
        switch (holder.getItemViewType()) {
            case 0:
                vHNoTenantPresent vHNoTenantPresent0 = (vHNoTenantPresent) holder;
                Pair<Note, List<Note>> PairData0 = SharedData.transactionList.get(position);
                Note note0 = PairData0.first;

                vHNoTenantPresent0.tvNoTenantPresentText.setText("[ " + note0.getRoom_no() + " ]\nNo Tenant Present");
                break;

            case 1:
                vHNoTenantPresent vHNoTenantPresent1 = (vHNoTenantPresent) holder;
                // Only the not-moved-in case recolors the card and its text.
                vHNoTenantPresent1.cardNoTenantPresentTag.setCardBackgroundColor(mContext.getResources().getColor(R.color.yellow_A700));

                Pair<Note, List<Note>> PairData1 = SharedData.transactionList.get(position);
                Note note1 = PairData1.first;

                vHNoTenantPresent1.tvNoTenantPresentText.setTextColor(mContext.getResources().getColor(R.color.purple_900));
                // Example text: "[ 101 ] ( tenant name )", then "has NOT Moved In Yet", then "Go
                // on Month : " with the first tenant's rent start date formatted by
                // solveDateFormatting.
                vHNoTenantPresent1.tvNoTenantPresentText.setText("[ " + note1.getRoom_no() + " ] ( " + SharedData.transactionList.get(position).second.get(0).getTenantName() + " )\nhas NOT  Moved In Yet\nGo on Month : "
                        + GlobalParams.solveDateFormatting(SharedData.transactionList.get(position).second.get(0).getStartRentFromDate(), "COMPACT_WITHOUT_DAY"));
                break;
            case 2:
                BindSingleTenantPresent(holder, position);
                break;
        }

        // The animation runs after the content is set, for every case handled above.
        setAnimation(holder.itemView, position);
    }


    /**
     * Fills the full single-tenant card. The order is: repoint the listeners, reset what a
     * recycled card kept, fill saved or fresh figures, then electricity inputs, then the month
     * lock, which may restyle the slider again.
     */
    private void BindSingleTenantPresent(@NonNull RecyclerView.ViewHolder holder, int position) {
        vHTenantPresent vHTenantPresent = (vHTenantPresent) holder;
        Pair<Note, List<Note>> PairData = SharedData.transactionList.get(position);

        //Set CustomListener Position
        vHTenantPresent.newReading_textWatcher.updatePosition(vHTenantPresent, position);
        vHTenantPresent.newReading_onClick.updatePosition(position);
        vHTenantPresent.paidAmt_onClick.updatePosition(position, vHTenantPresent, mContext);
        vHTenantPresent.saveSendTransaction_onSlide.updatePosition(position, vHTenantPresent, mContext);
        vHTenantPresent.roomNo_onClick.updatePosition(PairData.first.getRoom_no(), position, mContext);
        vHTenantPresent.roomNo_onLongClick.updatePosition(vHTenantPresent, position, mContext);
        vHTenantPresent.addRemoveExpense_onClick.updatePosition(position, vHTenantPresent, mContext);
        vHTenantPresent.transactionDetails_onClick.updatePosition(position, vHTenantPresent, mContext, SharedData.MONTH, SharedData.YEAR);


        // getColorPalette is a 1-based number kept as a string, so "3" picks element 2 of
        // spinnerColorPaletteImage; text that is not a number throws NumberFormatException.
        vHTenantPresent.llRoomNo.setBackground(ContextCompat.getDrawable(mContext, (Main_RoomTenantsStats.spinnerColorPaletteImage[Integer.parseInt(PairData.first.getColorPalette()) - 1])));


        vHTenantPresent.RoomNo.setText(PairData.first.getRoom_no());
        vHTenantPresent.TenantName.setText(PairData.second.get(0).getTenantName());
        // A card bound before to another row still holds that row's paid look, amount and slider;
        // they start again from the layout's, and the steps below set what this row has.
        vHTenantPresent.LinearLayoutMain.setBackground(null);
        vHTenantPresent.bAmountPaid.setText("");
        vHTenantPresent.slideSave.setText("Save");
        vHTenantPresent.slideSave.setOuterColor(ContextCompat.getColor(mContext, com.ncorti.slidetoact.R.color.slidetoact_defaultAccent));
        vHTenantPresent.slideSave.setInnerColor(mContext.getResources().getColor(R.color.white));
        vHTenantPresent.slideSave.setTextColor(mContext.getResources().getColor(R.color.white));
        vHTenantPresent.slideSave.setIconColor(ContextCompat.getColor(mContext, com.ncorti.slidetoact.R.color.slidetoact_defaultAccent));
        // A saved transaction is shown from its stored figures with the bottom section visible. An
        // unsaved one shows only old reading, rent, title and previous balance, and the bottom
        // section stays hidden until a reading or the electricity type reveals it.
        if (PairData.second.get(0).isTakeRentIsTransactionExist()) {
            setDetailsIfPresent(PairData, vHTenantPresent);
            vHTenantPresent.llBottom.setVisibility(View.VISIBLE);
        } else {
            vHTenantPresent.llBottom.setVisibility(View.GONE);
            vHTenantPresent.OldReading.setText(PairData.second.get(0).getOldReading() + "");   // display olday reading
            // DecimalFormat uses only the last grouping interval, so this pattern groups every
            // three digits in the default locale: 1234567 becomes "1,234,567".
            vHTenantPresent.Rent.setText(new DecimalFormat("##,##,##0").format(PairData.second.get(0).getRent()) + "");
            vHTenantPresent.RentTitle.setText(PairData.second.get(0).getRentTitle());
            vHTenantPresent.PrevBalance.setText(new DecimalFormat("##,##,##0").format(PairData.second.get(0).getPrevBalance()) + "");
            // Passing 0 as the current balance sets the heading to "No Dues" until updateData
            // works out the real balance.
            checkForBalance_Advance(vHTenantPresent, PairData.second.get(0).getPrevBalance(), 0);
        }
        // Runs after the text fields are filled. For types that compute at once it calls
        // updateData, which replaces totals and clears the electricity title set by
        // setDetailsIfPresent.
        setElectricityType(vHTenantPresent, position);
        // Runs after setDetailsIfPresent, so in a month where rent input is locked the "Prev
        // Receipt" look replaces the Receipt or Reminder styling.
        setSaveBtnAcctoMonth(vHTenantPresent, position);

        // Shows the stored room expense total on the add/remove pill; a negative total means money
        // removed.
        setupAddRemoveAmtText(PairData.second.get(0).getTakeRentTotalExpenseRoom(), vHTenantPresent);


    }


    /**
     * Types 1 and 2 of ELECTRICITY_TYPES_LIST hide the reading inputs and compute totals at once,
     * since no reading will be typed to trigger it; the bottom section is revealed only when rent
     * input is open for the month. Any other type shows the reading inputs and leaves totals to
     * the reading listeners or the saved figures. Returns whether the reading inputs are shown.
     */
    private Boolean setElectricityType(vHTenantPresent vHTenantPresent, int position) {
        String electricityType = SharedData.transactionList.get(position).second.get(0).getElectricityType();
        // For electricity types 1 and 2 there is no meter reading, so Dont Show Reading Input Fields
        if (electricityType.equals(GlobalParams.ELECTRICITY_TYPES_LIST[1]) || electricityType.equals(GlobalParams.ELECTRICITY_TYPES_LIST[2])) {
            vHTenantPresent.totalElectricityTitle.setVisibility(View.GONE);
            vHTenantPresent.llNewReadingInput.setVisibility(View.GONE);
            if (checkIfEnableRentInput(position, false))
                vHTenantPresent.llBottom.setVisibility(View.VISIBLE);

            updateData(vHTenantPresent, position);
            return false;
        } else {
            vHTenantPresent.totalElectricityTitle.setVisibility(View.VISIBLE);
            vHTenantPresent.llNewReadingInput.setVisibility(View.VISIBLE);
            return true;
        }
    }


    /**
     * Static so code holding only a holder and a position can call it. It computes total = rent +
     * electricity + previous balance + room expenses and balance = total - paid. It writes the
     * electricity amount, total and balance back into the first tenant Note and onto the card.
     * Example: rent 3000, readings 1200 to 1300 at 3.5 give 350, previous balance 200, expenses
     * -100, so total is 3450; paid 3000 leaves 450 as "Curr Balance".
     */
    public static void updateData(vHTenantPresent vHTenantPresent, int position) {

        float electricityUsedAmt;
        int total_prevBalance = SharedData.transactionList.get(position).second.get(0).getPrevBalance();
        int total_paidAmount;
        // The paid amount counts only when the extra field exists and contains "#"; otherwise the
        // whole total is treated as unpaid.
        if (SharedData.transactionList.get(position).second.get(0).getTakeRentExtra() != null && SharedData.transactionList.get(position).second.get(0).getTakeRentExtra().contains("#"))
            total_paidAmount = SharedData.transactionList.get(position).second.get(0).getTotalPaidAmt();
        else
            total_paidAmount = 0;
        int total_rentAmount = SharedData.transactionList.get(position).second.get(0).getRent();

        if (SharedData.transactionList.get(position).second.get(0).getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0])) {
            // For the metered type both reading fields must hold plain integers; empty or
            // non-numeric text throws NumberFormatException.
            int OldReading = Integer.parseInt(vHTenantPresent.OldReading.getText().toString());
            int NewReading = Integer.parseInt(vHTenantPresent.NewReading.getText().toString());
            float perUnitCost = SharedData.transactionList.get(position).second.get(0).getPerUnitCostOfRoom();
            // A new reading below the old one gives a negative amount; only
            // IfPossibleShowBottomSection checks for that before calling here.
            electricityUsedAmt = (NewReading - OldReading) * perUnitCost;
            vHTenantPresent.totalElectricityTitle.setText((NewReading - OldReading) + " * " + perUnitCost);   // for eg 100 * 3.5
        } else {
            // Non-metered order: a saved transaction keeps its stored amount, type 1 reads a fixed
            // amount parsed from the payment-mode string, and any other type adds nothing.
            if (SharedData.transactionList.get(position).second.get(0).isTakeRentIsTransactionExist())
                electricityUsedAmt = SharedData.transactionList.get(position).second.get(0).getTotalElectricityAmt();
            else if (SharedData.transactionList.get(position).second.get(0).getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[1]))
                electricityUsedAmt = Integer.parseInt(SharedData.transactionList.get(position).second.get(0).getElectrictyPaymentMode());
            else
                electricityUsedAmt = 0;
            vHTenantPresent.totalElectricityTitle.setText("");
        }
        // The cast drops the fraction, while the label below formats the unrounded float, so 352.8
        // shows as "353" on the card while 352 is stored and summed.
        int electiricityUsed = (int) electricityUsedAmt;
        int totalAmount = total_rentAmount + electiricityUsed + total_prevBalance + SharedData.transactionList.get(position).second.get(0).getTakeRentTotalExpenseRoom();
        vHTenantPresent.Electricity_TOTAL.setText(new DecimalFormat("##,##,##0").format(electricityUsedAmt) + "");
        SharedData.transactionList.get(position).second.get(0).setTotalElectricityAmt(electiricityUsed);
        vHTenantPresent.FINAL_AMT.setText(new DecimalFormat("##,##,##0").format(totalAmount) + "");
        SharedData.transactionList.get(position).second.get(0).setTotalAmount(totalAmount);


        int currentBalanceAmt = totalAmount - total_paidAmount;
        vHTenantPresent.BALANCE_FINAL.setText(new DecimalFormat("##,##,##0").format(currentBalanceAmt) + "");
        SharedData.transactionList.get(position).second.get(0).setCurrBalance(currentBalanceAmt);

        // Chooses the heading by comparing paid with total, which gives the same result as the
        // sign of the balance just computed.
        setCurrBalanceAdvanceLayout(vHTenantPresent, total_paidAmount, totalAmount);

    }

    /**
     * Example: 250 shows "250" in green with a plus icon; -250 is flipped to 250 and shown in red
     * with a minus icon; 0 shows the neutral "Add/Remove" label.
     */
    public static void setupAddRemoveAmtText(int total_addRemoveAmount, vHTenantPresent vHTenantPresent) {
        if (total_addRemoveAmount > 0) {
            vHTenantPresent.AddRemoveAmt.setTextColor(Color.parseColor("#1b5e20"));    //green 900
            vHTenantPresent.AddRemoveAmt.setText(new DecimalFormat("##,##,##0").format(total_addRemoveAmount) + "");
            vHTenantPresent.AddRemoveAmt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            vHTenantPresent.AddRemoveAmt.setBackgroundResource(R.drawable.add_remove_background_added);
            vHTenantPresent.AddRemoveAmt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add, 0, R.drawable.ic_rupee_indian_green, 0);
        } else if (total_addRemoveAmount < 0) {
            total_addRemoveAmount = total_addRemoveAmount * -1;
            vHTenantPresent.AddRemoveAmt.setTextColor(Color.parseColor("#e53935"));  //red 600
            vHTenantPresent.AddRemoveAmt.setText(new DecimalFormat("##,##,##0").format(total_addRemoveAmount) + "");
            vHTenantPresent.AddRemoveAmt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            vHTenantPresent.AddRemoveAmt.setBackgroundResource(R.drawable.add_remove_background_removed);
            vHTenantPresent.AddRemoveAmt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_minus, 0, R.drawable.ic_rupee_indian_red, 0);

        } else {
            // zero means there is no added or removed amount
            vHTenantPresent.AddRemoveAmt.setTextColor(Color.parseColor("#0d47a1"));    //black blue
            vHTenantPresent.AddRemoveAmt.setText("Add/Remove");
            vHTenantPresent.AddRemoveAmt.setGravity(Gravity.CENTER);
            vHTenantPresent.AddRemoveAmt.setBackgroundResource(R.drawable.add_remove_background_neutral);
            // Clears the icons that a bind of a non-zero amount may have left on this recycled
            // view.
            vHTenantPresent.AddRemoveAmt.setCompoundDrawables(null, null, null, null);
        }
    }


    // if its per_unit cost , then only show NewReading is greater than or equal to old reading,
    // in other cases, it means there is time for saving/pay amt

    public static void IfPossibleShowBottomSection(vHTenantPresent vHTenantPresent, int position) {

        int OldReading = Integer.parseInt(vHTenantPresent.OldReading.getText().toString());
        int NewReading = Integer.parseInt(vHTenantPresent.NewReading.getText().toString());


        if (SharedData.transactionList.get(position).second.get(0).getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0])) {
            if (NewReading >= OldReading) {
                vHTenantPresent.llBottom.setVisibility(View.VISIBLE);
                updateData(vHTenantPresent, position);
            } else {
                vHTenantPresent.llBottom.setVisibility(View.GONE);
            }
        }
    }


    // Below is for disabling the entering the Amt, if Rent has Already taken for that month
    private void setSaveBtnAcctoMonth(vHTenantPresent vHTenantPresent, int position) {
        // isEnableRentInput returns a Pair whose second item is a Boolean; a null there would
        // throw when unboxed. When open, the reading field and paid-amount button accept input;
        // otherwise the slider is restyled and both are locked.
        if ((Boolean) SharedData.transactionList.get(position).second.get(0).isEnableRentInput().second) {
            // show Save Btn
            vHTenantPresent.slideSave.setVisibility(View.VISIBLE);
            disableInput(vHTenantPresent.NewReading, true);
            vHTenantPresent.bAmountPaid.setClickable(true);
        } else {
            //Change Colour of Save Btn to Disabled, also change its text
            vHTenantPresent.slideSave.setVisibility(View.VISIBLE);
            vHTenantPresent.slideSave.setOuterColor(mContext.getResources().getColor(R.color.white));
            vHTenantPresent.slideSave.setInnerColor(mContext.getResources().getColor(R.color.purple_100));
            vHTenantPresent.slideSave.setIconColor(mContext.getResources().getColor(R.color.purple_600));
            vHTenantPresent.slideSave.setTextColor(mContext.getResources().getColor(R.color.purple_600));
            vHTenantPresent.slideSave.setText("              Prev Receipt");

            disableInput(vHTenantPresent.NewReading, false);
            vHTenantPresent.bAmountPaid.setClickable(false);

        }
    }

    /**
     * Passing true makes the field focusable, touch-focusable and clickable again; false blocks
     * all three so the reading cannot be edited.
     */
    void disableInput(EditText editText, boolean isEnabled) {
        editText.setFocusable(isEnabled);
        editText.setFocusableInTouchMode(isEnabled); // user touches widget on phone with touch screen
        editText.setClickable(isEnabled);
    }

    /**
     * Fills the card from a saved transaction's stored values instead of recomputing them. A paid
     * amount above 0 switches the main background; a paid amount of 0 leaves the paid text blank.
     * The saved time stamp is reformatted for display.
     */
    private void setDetailsIfPresent(Pair<Note, List<Note>> PairData, vHTenantPresent vHTenantPresent) {


        int OldReading = PairData.second.get(0).getOldReading();
        int NewReading = PairData.second.get(0).getNewReading();
        int prevBalance = PairData.second.get(0).getPrevBalance();

        int paid_amt = PairData.second.get(0).getTotalPaidAmt();
        int balance = PairData.second.get(0).getCurrBalance();
        float perUnitCost = PairData.second.get(0).getPerUnitCostOfRoom();

        String PaidAmt = new DecimalFormat("##,##,##0").format(paid_amt) + "";
        String fianlAmt = new DecimalFormat("##,##,##0").format(PairData.second.get(0).getTotalAmount()) + "";
        String prevBalanceAmt = new DecimalFormat("##,##,##0").format(prevBalance) + "";


        if (paid_amt > 0) {
            vHTenantPresent.LinearLayoutMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rentsaved));

        }
        // Leaving the text blank for 0 is what makes slideSaveTextChange show Reminder instead of
        // Receipt for this row.
        if (paid_amt == 0)
            vHTenantPresent.bAmountPaid.setText("");
        else
            vHTenantPresent.bAmountPaid.setText(PaidAmt);
        vHTenantPresent.llBottom.setVisibility(View.VISIBLE);             // after saving，set the last 几行的布局 显示到 屏幕 上
        vHTenantPresent.Rent.setText(new DecimalFormat("##,##,##0").format(PairData.second.get(0).getRent()) + "");
        vHTenantPresent.OldReading.setText(String.valueOf(OldReading));
        vHTenantPresent.NewReading.setText(String.valueOf(NewReading));

        vHTenantPresent.PrevBalance.setText(prevBalanceAmt);

        vHTenantPresent.RentTitle.setText(PairData.second.get(0).getRentTitle());
        vHTenantPresent.BALANCE_FINAL.setText(new DecimalFormat("##,##,##0").format(balance) + "");
        vHTenantPresent.Electricity_TOTAL.setText(new DecimalFormat("##,##,##0").format(PairData.second.get(0).getTotalElectricityAmt()) + "");
        vHTenantPresent.FINAL_AMT.setText(fianlAmt);

        // Shows the stored reading difference times unit cost, for example "100 * 3.5"; for
        // non-metered types updateData later clears it.
        vHTenantPresent.totalElectricityTitle.setText((NewReading - OldReading) + " * " + perUnitCost);
        // Any failure, including a null or differently formatted time stamp, clears LastUpdated.
        try {
            String time = PairData.second.get(0).getTakeRentTransactionTimeStamp();
            // The stored stamp must match this pattern, for example "2-digit month, day, 24-hour
            // time"; the display pattern adds a line break on tablets and a bar on phones.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(time);
            String updatedTime;
            if (GlobalParams.DEVICE_TYPE.equals("TABLET"))
                updatedTime = "EEE, d MMM \nh:mm a";
            else
                updatedTime = "EEE, d MMM | h:mm a";
            SimpleDateFormat timeFormat = new SimpleDateFormat(updatedTime);
            String newTimeFormated = timeFormat.format(date);
            vHTenantPresent.LastUpdated.setText(newTimeFormated);
        } catch (Exception e) {
            vHTenantPresent.LastUpdated.setText("");
        }

        // Uses the stored balance, so the heading reflects what was saved rather than a fresh
        // calculation.
        checkForBalance_Advance(vHTenantPresent, prevBalance, balance);

        //this is to set the Payment Slider withh REMINDER, receipt, or Delete
        slideSaveTextChange(vHTenantPresent, false);

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

        // Any scroll state change, including the first drag, turns off the entry animation for
        // rows bound afterwards.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * A negative previous balance is money paid ahead, so -500 is labelled "Previous Advance" in
     * green and 500 "Previous Balance" in red. The current heading follows the sign of
     * currBalance: zero "No Dues", negative "Curr Advance", positive "Curr Balance".
     */
    private void checkForBalance_Advance(vHTenantPresent holder, int prevBalance, int currBalance) {
        // PrevBalance Title
        if (prevBalance < 0) {
            holder.prevBalanceAdvanceTitle.setText("Previous\nAdvance");
            holder.prevBalanceAdvanceTitle.setTextColor(Color.parseColor("#43a047"));     //green 600
        } else {
            holder.prevBalanceAdvanceTitle.setText("Previous\nBalance");
            holder.prevBalanceAdvanceTitle.setTextColor(Color.parseColor("#e53935"));  //red 600
        }
        //  Curr advance/Balance Amt

        if (currBalance == 0) {
            holder.currBalanceAdvanceHeading.setText("No Dues");
            holder.llCurrBalance_AdvanceLayout.setBackgroundResource(R.drawable.total_background);
        } else if (currBalance < 0) {
            holder.currBalanceAdvanceHeading.setText("Curr Advance");
            holder.llCurrBalance_AdvanceLayout.setBackgroundResource(R.drawable.advance_background);
        } else {
            holder.currBalanceAdvanceHeading.setText("Curr Balance");
            holder.llCurrBalance_AdvanceLayout.setBackgroundResource(R.drawable.balance_background);
        }
    }


    //    When paid amount is saved from Local Variable,then this function is called to Change Layout And Advance Rather Than Balance.
    public static void setCurrBalanceAdvanceLayout(vHTenantPresent holder, int total_paidAmount, int totalAmount) {
        if (total_paidAmount > totalAmount) {
            //curr balance is advance
            holder.currBalanceAdvanceHeading.setText("Curr Advance");
            holder.llCurrBalance_AdvanceLayout.setBackgroundResource(R.drawable.advance_background);
        } else if (total_paidAmount == totalAmount) {
            //No Due
            holder.currBalanceAdvanceHeading.setText("No Dues");
            holder.llCurrBalance_AdvanceLayout.setBackgroundResource(R.drawable.total_background);
        } else {
            //curr balance
            holder.currBalanceAdvanceHeading.setText("Curr Balance");
            holder.llCurrBalance_AdvanceLayout.setBackgroundResource(R.drawable.balance_background);
        }
    }


    // to set the animation for view
    private void setAnimation(View view, int position) {
        // Only positions beyond the highest already animated are animated, so scrolling back up
        // does not replay the effect on rows seen before.
        if (position > lastPosition) {
            int animationType;
            if (on_attach)
                animationType = position; // on_attach stops the animation once the list has been scrolled
            else
                animationType = -1;     //means no Animation
            RecyclerViewListAnimation.animate(view, animationType, 2);
            lastPosition = position;
        }
    }


    /**
     * With isDeleteButton true the slider turns red and reads Save. Otherwise the paid-amount text
     * decides: commas are removed, so "3,000" becomes 3000 and gives a green Receipt slider, while
     * blank text (taken as -1) or "0" gives a yellow Reminder slider. Non-numeric text throws
     * NumberFormatException.
     */
    public static void slideSaveTextChange(vHTenantPresent vHTenantPresent, boolean isDeleteButton) {
        int colorId, textColorId;
        String buttonText = null;

        if (isDeleteButton) {
            //Change Text to Save
            colorId = Color.parseColor("#e53935");  // set red color
            textColorId = Color.parseColor("#ffffff");  // set white text color
            buttonText = "         Save";
            vHTenantPresent.slideSave.setOuterColor(colorId);
            vHTenantPresent.slideSave.setTextColor(textColorId);
            vHTenantPresent.slideSave.setText(buttonText);
        } else {
            //Change text to Receipt or Reminder according to the paid Amt
            String testPaidAmt = vHTenantPresent.bAmountPaid.getText().toString().trim();
            int balanceAmt;
            if (testPaidAmt.equals(""))
                balanceAmt = -1;
            else
                balanceAmt = Integer.parseInt(testPaidAmt.replaceAll(",", ""));

            if (balanceAmt>0) {
                colorId = Color.parseColor("#43a047");    //green 600
                textColorId = Color.parseColor("#ffffff");
                buttonText = "              Receipt";
                vHTenantPresent.slideSave.setOuterColor(colorId);
                vHTenantPresent.slideSave.setTextColor(textColorId);
                vHTenantPresent.slideSave.setText(buttonText);
            }else{
                colorId = Color.parseColor("#d6c915");//yellow
                textColorId = Color.parseColor("#4a148c");//purple;
                buttonText = "               Reminder";
                vHTenantPresent.slideSave.setOuterColor(colorId);
                vHTenantPresent.slideSave.setTextColor(textColorId);
                vHTenantPresent.slideSave.setText(buttonText);
            }

        }
    }

    /**
     * Returns true when rent may be entered for this row. Otherwise the Pair's first item is a
     * month and year pair; month 3 picks element 2 of monthsCAPITAL for the dialog text, which is
     * shown only when isShowAlertDialog is true.
     */
    public static boolean checkIfEnableRentInput(int position, boolean isShowAlertDialog) {
        Note tempnote = SharedData.transactionList.get(position).second.get(0);

        Pair isEnablePair = tempnote.isEnableRentInput();
        if ((boolean) isEnablePair.second) {
            //return true because we CAN ENTER rent
            return true;
        } else {


            if (isShowAlertDialog)
                In_Place.toastHelper.infoDialog("You Have Already Taken Rent for : " + GlobalParams.monthsCAPITAL[((Pair<Integer, Integer>) isEnablePair.first).first - 1] + ", " + ((Pair<Integer, Integer>) isEnablePair.first).second + "\n Please Delete that First(By long pressing the room Name)");
            return false;
        }
    }
}
