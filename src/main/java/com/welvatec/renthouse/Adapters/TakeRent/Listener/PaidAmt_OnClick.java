/*
 * Handles taps on a tenant row's paid-amount control and runs the payment dialogs for that room.
 * The first dialog lists the room's recorded payments, loaded through the database helper, along
 * with the total paid and the current balance. Its add button opens a second dialog that takes one
 * payment, up to three per room. That payment is appended to the note's take-rent extra string,
 * and the totals are updated on the note, in the list dialog and on the row. A photo can be
 * attached from the camera or a picker; those results go back to the hosting activity with request
 * codes 503 and 504. The dialogs share static state: SharedData.transactionList,
 * SharedData.imagePayment, SharedData.currAdapterPos and the static amtPaidAdapter. For that
 * reason setAmtPaidMain must run before setAmountPaidDialog.
 */
package com.welvatec.renthouse.Adapters.TakeRent.Listener;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.Adapters.TakeRent_AmtPaid;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.CurrencyNumberFormatter;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

/**
 * One instance per bound row; updatePosition must be called before any click so that position,
 * holder and context point at the current row.
 */
public class PaidAmt_OnClick implements View.OnClickListener {
    private int position;
    private vHTenantPresent holder;
    private Context mContext;
    /**
     * Static so the add-payment OK handler can append to the list shown by the most recent
     * setAmtPaidMain call; opening another room's dialog replaces it.
     */
    private static TakeRent_AmtPaid amtPaidAdapter;

    /**
     * Called on bind because the listener keeps the position it was given, not the view's live
     * adapter position.
     */
    public void updatePosition(int pos, vHTenantPresent holder_Main, Context context) {
        this.position = pos;
        this.holder = holder_Main;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Only the first Note of the pair at this position is used; an empty list here throws.
        final Note note = SharedData.transactionList.get(position).second.get(0);
        String elecType = note.getElectricityType();

        // When this check returns true the dialog may open in edit mode, but only if a reading or
        // an electricity type allows it.
        if (TakeRentAdapter.checkIfEnableRentInput(position, false)) {
            // A new reading of -1 means none was entered; it must also not be below the old
            // reading. For example, old 120 and new 150 passes, while new -1 falls through.
            if (note.getNewReading() != -1 && note.getNewReading() >= note.getOldReading()) {
                setAmtPaidMain(holder, position, true, mContext);
            } else if (!TextUtils.isEmpty(elecType) && (elecType.equals(GlobalParams.ELECTRICITY_TYPES_LIST[1]) || elecType.equals(GlobalParams.ELECTRICITY_TYPES_LIST[2]))) {
                setAmtPaidMain(holder, position, true, mContext);
            } else {
                In_Place.toastHelper.toastErrorMsg("Enter New Reading First");
            }
        } else if (holder.bAmountPaid.getText().toString().trim().equals("")) {
            TakeRentAdapter.checkIfEnableRentInput(position, true);
        } else {
            // Editing not allowed but an amount exists, so the payments are shown read-only.
            setAmtPaidMain(holder, position, false, mContext);
        }
    }

    /**
     * Builds the payments list dialog for a room. When editAllow is false the add button is hidden
     * and the adapter is created read-only.
     */
    public static void setAmtPaidMain(final vHTenantPresent vhMain, final int position, final boolean editAllow, final Context mContext) {
        final Note note = SharedData.transactionList.get(position).second.get(0);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_main_paid_amt);
        // requireNonNull throws if the dialog has no window, so the transparent background is only
        // set on a real window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only the close button dismisses it.
        dialog.setCancelable(false);

        View bClose = dialog.findViewById(R.id.bt_close);
        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        FloatingActionButton fab = dialog.findViewById(R.id.fabAddPaidAmt);
        final LinearLayout llAddPaidAmt = dialog.findViewById(R.id.llAddPaidAmt);
        final RecyclerView rvAddPaidAmt = dialog.findViewById(R.id.rvAddPaidAmt);
        final TextView tvTotalAmtPaid = dialog.findViewById(R.id.tvTotalAmtPaid);
        final TextView tvAmtPaidCurrBalance = dialog.findViewById(R.id.tvAmtPaidCurrBalance);
        final TextView tvCurrBalanceLabel = dialog.findViewById(R.id.tvCurrBalanceLabel);
        CardView cardBalanceAdvance = dialog.findViewById(R.id.cardBalanceAdvance);

        TextView tvRoomNo = dialog.findViewById(R.id.tvRoomNo);
        tvRoomNo.setText("Room : " + SharedData.transactionList.get(position).first.getRoom_no());

        // A total of -1 means nothing has been paid and is shown as 0. DecimalFormat uses only the
        // last grouping interval, so 1234567 formats as "1,234,567".
        tvTotalAmtPaid.setText(note.getTotalPaidAmt() == -1 ? "" + new DecimalFormat("##,##,##0").format(0) : "" + new DecimalFormat("##,##,##0").format(note.getTotalPaidAmt()));
        tvAmtPaidCurrBalance.setText("" + new DecimalFormat("##,##,##0").format(note.getCurrBalance()));

        // A negative balance is shown as an advance; zero or more is shown as a balance.
        showBalanceOrAdvance(mContext, note.getCurrBalance(), tvAmtPaidCurrBalance, tvCurrBalanceLabel, cardBalanceAdvance);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvAddPaidAmt.setLayoutManager(layoutManager);

        // The room's payments come from the note's extra string and total paid amount as parsed by
        // the database helper.
        List<Note> mAmtPaidListForEachRoom = In_Place.dbHelper.getAmtPaidForEachRoom(note.getTakeRentExtra(), note.getTotalPaidAmt());
        // The summary views are handed to the adapter so that changes it makes to the list can
        // refresh the totals and the balance card.
        amtPaidAdapter = new TakeRent_AmtPaid(mAmtPaidListForEachRoom, mContext, position, vhMain, tvTotalAmtPaid, tvAmtPaidCurrBalance, tvCurrBalanceLabel, cardBalanceAdvance, editAllow);
        rvAddPaidAmt.setAdapter(amtPaidAdapter);

        // The layout manager reports the adapter's item count; when it is zero the empty
        // placeholder replaces the list.
        if (layoutManager.getItemCount() == 0) {
            llAddPaidAmt.setVisibility(View.VISIBLE);
            rvAddPaidAmt.setVisibility(View.GONE);
        }

        if (!editAllow) {
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's static list counts the payments already shown, so at most three
                // can be added, e.g. with 3 entries only the info dialog appears.
                if (TakeRent_AmtPaid.mAmtPaidListNote.size() < 3) {
                    setAmountPaidDialog(note, vhMain, position, editAllow, mContext, llAddPaidAmt, rvAddPaidAmt, tvTotalAmtPaid, tvAmtPaidCurrBalance, tvCurrBalanceLabel, cardBalanceAdvance);
                } else {
                    In_Place.toastHelper.infoDialog("Only '3' Payment Per Room Is Allowed");
                }
            }
        });
        // Both the close and add handlers capture this dialog's views, so they stay valid while it
        // is showing.
        dialog.show();
    }

    /**
     * Colours the payments dialog's balance card: green "Curr Advance" below 0, red "Curr Balance"
     * otherwise.
     */
    public static void showBalanceOrAdvance(Context mContext, int balance, TextView tvAmtPaidCurrBalance,
                                            TextView tvCurrBalanceLabel, CardView cardBalanceAdvance) {
        // Only strictly negative values count as an advance; for example -500 gives the green card
        // and 0 gives the red one.
        if (balance < 0) {
            tvAmtPaidCurrBalance.setTextColor(mContext.getResources().getColor(R.color.green_900));
            tvCurrBalanceLabel.setTextColor(mContext.getResources().getColor(R.color.green_900));
            tvCurrBalanceLabel.setText(" Curr Advance ");
            cardBalanceAdvance.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_100));
            tvAmtPaidCurrBalance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rupee_indian_green, 0);
        } else {
            tvAmtPaidCurrBalance.setTextColor(mContext.getResources().getColor(R.color.red_900));
            tvCurrBalanceLabel.setTextColor(mContext.getResources().getColor(R.color.red_900));
            tvCurrBalanceLabel.setText(" Curr Balance ");
            cardBalanceAdvance.setCardBackgroundColor(mContext.getResources().getColor(R.color.red_100));
            tvAmtPaidCurrBalance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rupee_indian_red, 0);
        }
    }

    /**
     * Takes one payment for the note. On OK it updates the note, the static adapter, the passed
     * summary views and the row holder all together.
     */
    public static void setAmountPaidDialog(final Note note, final vHTenantPresent vhMain, final int position, final boolean editAllow, final Context mContext,
                                           final LinearLayout llAddPaidAmt, final RecyclerView rvAddPaidAmt, final TextView tvTotalAmtPaidMain, final TextView tvAmtPaidCurrBalance,
                                           final TextView tvCurrBalanceLabel, final CardView cardBalanceAdvance) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_take_rent_amt_mode);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        View bClose = dialog.findViewById(R.id.bt_close);
        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Stored globally so the code that handles the camera or picker result can put the new
        // photo in this dialog's image view; it starts with the add-photo icon.
        SharedData.imagePayment = dialog.findViewById(R.id.imageViewBillPhoto);
        SharedData.imagePayment.setImageResource(R.drawable.ic_add_a_photo_black_24dp);

        final Button bOK = dialog.findViewById(R.id.bOk);
        final Button bDate = dialog.findViewById(R.id.bDate);
        final TextInputLayout etPaidAmt = dialog.findViewById(R.id.etPaidAmt);
        final TextInputLayout etRemarks = dialog.findViewById(R.id.etRemarks);
        final TextView tvCurrBalance = dialog.findViewById(R.id.tvCurrBalance);
        CardView cardCurrentAmt = dialog.findViewById(R.id.cardCurrentAmt);

        // Setting The Currency Formatter For The Paid Amount
        Objects.requireNonNull(etPaidAmt.getEditText()).addTextChangedListener(new CurrencyNumberFormatter(etPaidAmt.getEditText()));

        final Spinner spinnerModeOfPayment = dialog.findViewById(R.id.spinnerDialogExpenseType);
        // The spinner labels, icons and codes are parallel arrays, so index i of the selection
        // maps to spinnerModeOfPaymentCode[i].
        spinnerModeOfPayment.setAdapter(new CustomSpinnerAdapter(mContext, SharedData.spinnerModeOfPaymentString, SharedData.spinnerModeOfPaymentPhoto, SharedData.spinnerModeOfPaymentCode, true));
        spinnerModeOfPayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinners fire onItemSelected once while being laid out; checking for user
                // interaction keeps that first call from overwriting the note's payment-mode code.
                if (In_Place.isUserInteracting)
                    note.setDialogTakeRentAmtPaidSpinnerCode(SharedData.spinnerModeOfPaymentCode[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Setting Today's Date As Default Date
        String dt = GlobalParams.solveDateFormatting(In_Place.currYear + "-" + (In_Place.currMonth + 1) + "-" + In_Place.currDay, "COMPACT");
        // The date is stored on the note at once, so OK always has a date even if the picker is
        // never opened.
        note.setDialogTakeRentAmtPaidDate(dt);
        bDate.setText(dt);

        // A single space is the sentinel for no photo; a recorded path is shown only when the
        // expanded file exists and can be read.
        if (!note.getDialogTakeRentAmtPaidPhoto().equals(" ")) {
            File f = new File(GlobalParams.expandStoragePath(mContext, note.getDialogTakeRentAmtPaidPhoto()));
            if (f.exists() && f.canRead()) {
                SharedData.showImage(Uri.fromFile(f), GlobalParams.expandStoragePath(mContext, note.getDialogTakeRentAmtPaidPhoto()), mContext, SharedData.imagePayment);
            }
        }
        tvCurrBalance.setText("" + new DecimalFormat("##,##,##0").format(note.getCurrBalance()));
        cardCurrentAmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the balance card fills in the full current balance as the amount; the
                // currency formatter then regroups it.
                etPaidAmt.getEditText().setText(String.valueOf(note.getCurrBalance()));
            }
        });

        TextView tvHeading = dialog.findViewById(R.id.tvHeading);
        tvHeading.setText("Receive Payment");

        bDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text is split on spaces into day, month name and two-digit year. The
                // last character of the month part is dropped before lookup, so "7 Jan, 24" gives
                // day 7, "Jan" and year 2024.
                String[] temp = bDate.getText().toString().trim().split(" ");
                int day = Integer.parseInt(temp[0]);
                int monthNo = DatabaseHelper.getMonthNo(temp[1].substring(0, temp[1].length() - 1), GlobalParams.monthsShort);
                int year = Integer.parseInt("20" + temp[2]);
                DatePickerDialog pickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePickerDialog months are zero-based, hence the +1 before formatting;
                        // the note keeps the same compact string the button shows.
                        String dt = GlobalParams.solveDateFormatting(year + "-" + (month + 1) + "-" + dayOfMonth, "COMPACT");
                        bDate.setText("" + dt);
                        note.setDialogTakeRentAmtPaidDate(dt);
                    }
                }, year, monthNo, day);
                pickerDialog.show();
            }
        });

        SharedData.imagePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a photo recorded, a tap opens the viewer, which can replace or remove it;
                // without one, it opens the camera or gallery chooser.
                if (!note.getDialogTakeRentAmtPaidPhoto().equals(" ")) {
                    createDialogToViewPhoto(position, note, mContext);
                } else {
                    imagePickerDialog(position, mContext);
                }
            }
        });

        // Kept globally for code outside this dialog. The OK handler reads it back, so opening
        // another row's payment dialog changes which note it clears.
        SharedData.currAdapterPos = position;
        bOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int enteredAmt;
                try {
                    // Commas added by the formatter are stripped first, so "12,500" parses to
                    // 12500. An empty field counts as 0, and non-numeric or int-overflowing text
                    // shows an error and keeps the dialog open.
                    String enteredAmtStr = etPaidAmt.getEditText().getText().toString().replaceAll(",", "").trim();
                    if (TextUtils.isEmpty(enteredAmtStr))
                        enteredAmt = 0;
                    else enteredAmt = Integer.parseInt(enteredAmtStr);
                } catch (Exception e) {
                    etPaidAmt.setErrorEnabled(true);
                    etPaidAmt.setError("Please Enter Numeric Value\nIn Amount");
                    return;
                }

                String enterdRemarks = etRemarks.getEditText().getText().toString().trim();
                // Blank remarks become a single space so the record keeps every field non-empty.
                if (TextUtils.isEmpty(enterdRemarks))
                    enterdRemarks = " ";

                String a = note.getTakeRentExtra() == null ? "" : note.getTakeRentExtra();
                // Each payment is appended as "#" followed by amount, mode code, date, remarks and
                // photo path joined by "¬". With no prior extra, a 500 payment starts the string
                // with "#500¬".
                String mainExtraString = a + "#" + enteredAmt + "¬" + note.getDialogTakeRentAmtPaidSpinnerCode() + "¬" + note.getDialogTakeRentAmtPaidDate() + "¬" + enterdRemarks + "¬" +
                        GlobalParams.minimizeStoragePath(note.getDialogTakeRentAmtPaidPhoto());

                note.setTakeRentExtra(mainExtraString);
                // -1 counts as zero before adding, so -1 plus a 500 payment gives 500, and an
                // existing 500 plus 300 gives 800.
                note.setTotalPaidAmt((note.getTotalPaidAmt() == -1 ? 0 : note.getTotalPaidAmt()) + enteredAmt);

                // After the first payment the empty placeholder gives way to the list.
                llAddPaidAmt.setVisibility(View.GONE);
                rvAddPaidAmt.setVisibility(View.VISIBLE);

                // This note carries a single payment for the list row; its total paid field holds
                // just this payment's amount.
                Note mSubListNote = new Note();
                mSubListNote.setDialogTakeRentAmtPaidPhoto(GlobalParams.minimizeStoragePath(note.getDialogTakeRentAmtPaidPhoto()));
                mSubListNote.setDialogTakeRentAmtPaidDate(note.getDialogTakeRentAmtPaidDate());
                mSubListNote.setDialogTakeRentAmtPaidRemarks(enterdRemarks);
                mSubListNote.setDialogTakeRentAmtPaidSpinnerCode(note.getDialogTakeRentAmtPaidSpinnerCode());
                mSubListNote.setTotalPaidAmt(enteredAmt);
                // Appended at the end of the adapter created by setAmtPaidMain, matching the order
                // of records in the extra string.
                amtPaidAdapter.add(amtPaidAdapter.getItemCount(), mSubListNote);

                String totalPaidAmtDisplay = "" + new DecimalFormat("##,##,##0").format(note.getTotalPaidAmt());
                // The row's button is only updated when the total is non-zero, so a first payment
                // of 0 leaves its text as it was.
                if (note.getTotalPaidAmt() != 0)
                    vhMain.bAmountPaid.setText(totalPaidAmtDisplay);
                // The balance is the bill minus everything paid; for example 5000 - 6000 = -1000,
                // which is shown as an advance.
                int finalAmtReceived_Balance = note.getTotalAmount() - note.getTotalPaidAmt();

                vhMain.BALANCE_FINAL.setText("" + new DecimalFormat("##,##,##0").format(finalAmtReceived_Balance));
                note.setCurrBalance(finalAmtReceived_Balance);

                tvTotalAmtPaidMain.setText("" + new DecimalFormat("##,##,##0").format(note.getTotalPaidAmt()));
                tvAmtPaidCurrBalance.setText("" + new DecimalFormat("##,##,##0").format(finalAmtReceived_Balance));
                showBalanceOrAdvance(mContext, finalAmtReceived_Balance, tvAmtPaidCurrBalance, tvCurrBalanceLabel, cardBalanceAdvance);

                // The row's balance/advance layout and its save control are refreshed from the
                // same totals shown in the dialog.
                TakeRentAdapter.setCurrBalanceAdvanceLayout(vhMain, note.getTotalPaidAmt(), note.getTotalAmount());
                TakeRentAdapter.slideSaveTextChange(vhMain, true);

                // Clears the photo path for the row at currAdapterPos so the next payment starts
                // without this one's photo; the path has already been copied into the record.
                SharedData.transactionList.get(SharedData.currAdapterPos).second.get(0).setDialogTakeRentAmtPaidPhoto(" ");
                dialog.dismiss();
            }
        });

        // Read-only mode disables the inputs and hides OK, so the dialog only shows the defaults
        // and the balance.
        if (!editAllow) {
            etPaidAmt.setEnabled(false);
            bOK.setVisibility(View.GONE);
            etRemarks.setEnabled(false);
            bDate.setEnabled(false);
            spinnerModeOfPayment.setEnabled(false);
            tvCurrBalance.setEnabled(false);
        }
        dialog.show();
    }

    /* Dialog for selecting From Where Image Should Be Brought*/
    public static void imagePickerDialog(final int pos, final Context mContext) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chooser_camera_media);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        View bClose = dialog.findViewById(R.id.bt_close);
        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final Button bYes = dialog.findViewById(R.id.bYes);
        final Button bNo = dialog.findViewById(R.id.bNo);
        bYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 opens the camera and code 2 opens the gallery chooser; the dialog is
                // dismissed either way.
                onOptionSelected(1, pos, mContext);
                dialog.dismiss();
            }
        });
        bNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(2, pos, mContext);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /* Dialog To View Full Image While Clicking On Image Icon*/
    public static void createDialogToViewPhoto(final int pos, final Note note, final Context mContext) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_profile_photo);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        final ImageView imageView = dialog.findViewById(R.id.imageView_ProfilePic);
        // The touch handler lets the full-size photo be pinched and zoomed.
        imageView.setOnTouchListener(new ImageMatrixTouchHandler(mContext));

        final Button bUpdate = dialog.findViewById(R.id.bDialogProfilePicUpdate);
        final Button bRemove = dialog.findViewById(R.id.bDialogProfilePicRemove);

        bRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every occurrence of the current photo path in the extra string is replaced with
                // a space; a null extra stays null. The note's path and the icon are then reset to
                // no photo.
                String str = note.getTakeRentExtra() == null ? null : note.getTakeRentExtra().replace(note.getDialogTakeRentAmtPaidPhoto(), " ");
                note.setTakeRentExtra(str);
                note.setDialogTakeRentAmtPaidPhoto(" ");
                SharedData.imagePayment.setImageResource(R.drawable.ic_add_a_photo_black_24dp);
                dialog.dismiss();
            }
        });

        bUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replacing a photo first removes it exactly as Remove does, then opens the
                // chooser for a new one.
                String str = note.getTakeRentExtra() == null ? null : note.getTakeRentExtra().replace(note.getDialogTakeRentAmtPaidPhoto(), " ");
                note.setTakeRentExtra(str);
                note.setDialogTakeRentAmtPaidPhoto(" ");
                SharedData.imagePayment.setImageResource(R.drawable.ic_add_a_photo_black_24dp);
                dialog.dismiss();
                imagePickerDialog(pos, mContext);
            }
        });

        // The photo path is read from the note at pos in the shared list, not from the note passed
        // in.
        Note NOTE = SharedData.transactionList.get(pos).second.get(0);
        File f = new File(GlobalParams.expandStoragePath(mContext, NOTE.getDialogTakeRentAmtPaidPhoto()));
        Uri fileUri = Uri.fromFile(f);

        try {
            // On KitKat and later the file is resolved again through FileUtils. Any failure to
            // resolve or decode only shows a toast, and the dialog still opens with an empty
            // image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                f = FileUtils.getFile(mContext, fileUri);
            }
            Bitmap bitmap = GlobalParams.decodeImageFile(f);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            In_Place.toastHelper.toastInfoMsg("No Photo Found");
        }
        dialog.show();
    }

    /**
     * Other action codes do nothing.
     */
    public static void onOptionSelected(int actionCode, int itemNo, Context mContext) {
        if (actionCode == 1) {
            openCamera(itemNo, mContext);
        } else if (actionCode == 2) {
            openImagesDocument(mContext);
        }
    }

    /************************** Selecting Photo *********************************/
    private static void openImagesDocument(Context mContext) {
        // ACTION_GET_CONTENT with the openable category limits the choice to files that can be
        // opened as streams; on KitKat and later the MIME filter narrows it to JPEG and PNG.
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            pictureIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        ((Activity) mContext).startActivityForResult(Intent.createChooser(pictureIntent, "Select Picture"), 504);
    }

    /**
     * Creates the target file first, which records its path on the row's note, and then gives the
     * camera a content URI for it; the result returns with request code 503.
     */
    private static void openCamera(int itemNo, Context mContext) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile;
        try {
            photoFile = getImageFile_InternalStorage(itemNo, mContext);
            // Rebuilt from the same folder and file name as the temp file, so the existence check
            // confirms it was really created there.
            File imagePath = new File(mContext.getFilesDir(), "appData/" + SharedData.PaymentPhotoFolderLoc);
            File newFile = new File(imagePath, photoFile.getName());
            if (!newFile.exists()) {
                In_Place.toastHelper.toastErrorMsg("File Does Not Exists");
                return;
            }

            Log.d("HIT_TAG", "Exists");
            // The FileProvider authority is the package name plus ".provider", so it has to match
            // the provider the app declares. A content URI lets the camera app write into the
            // app's private files directory.
            Uri contentUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.welvatec.renthouse" + ".provider", newFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            ((Activity) mContext).startActivityForResult(takePictureIntent, 503);

        } catch (Exception e) {
            // Any failure, including an IOException from creating the file or a bad provider path,
            // ends in a toast and no camera launch.
            e.printStackTrace();
            Log.d("HIT_TAG", "" + e.getMessage());
            In_Place.toastHelper.toastInfoMsg("Please take another image : " + e.getMessage());
        }
    }

    /**
     * createTempFile adds a unique part between the prefix and ".jpg", e.g.
     * JPEG_<millis>_<digits>.jpg. The relative folder/name path is stored on the note at itemNo
     * before any photo is taken.
     */
    private static File getImageFile_InternalStorage(int itemNo, Context mContext) throws IOException {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File profilePicPath = new File(mContext.getFilesDir(), "appData/" + SharedData.PaymentPhotoFolderLoc);
        // The result of mkdirs is not checked; if the folder still does not exist, createTempFile
        // throws the IOException declared here.
        if (!profilePicPath.exists())
            profilePicPath.mkdirs();
        File image = File.createTempFile(imageFileName, ".jpg", profilePicPath);
        SharedData.transactionList.get(itemNo).second.get(0).setDialogTakeRentAmtPaidPhoto(SharedData.PaymentPhotoFolderLoc + "/" + image.getName());
        return image;
    }
}
