/*
 * Lets the user inspect and adjust a partial-month rent entry in the take-rent list. The adapter
 * calls updatePosition with the row index, view holder, context, MONTH and YEAR. A click opens a
 * dialog only when the row's rent title holds a date range such as "5 Jan - 20 Jan". In the
 * dialog, each date button opens a picker, and each picked date recounts the days through
 * setDatesInBetween before updateRent rewrites the rent from the room's monthly rent. Pressing OK
 * validates the dates, rent and balance, writes them to the row's Note and holder, and hands the
 * row back to TakeRentAdapter; noOfDaysInBtw is shared by these steps.
 */
package com.welvatec.renthouse.Adapters.TakeRent.Listener;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.CurrencyNumberFormatter;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionDetails_OnClick implements View.OnClickListener {
    private vHTenantPresent holder;
    private int position;
    private int MONTH;
    private int YEAR;

    private Context mContext;
    /**
     * Day count of the span when the dialog opened. It is reset to 0 on each open and filled by
     * the first count, which lets updateRent tell whether the user has changed the span.
     */
    int noOfDaysInBtw = 0;

    @Override
    public void onClick(View view) {
        ShowTransactionDetails(holder, position);
    }

    /**
     * Must be called on bind before a click is handled. YEAR is the year in which the year-less
     * dates of the title are placed.
     */
    public void updatePosition(int pos, vHTenantPresent vholder, Context context, int month, int year) {
        position = pos;
        holder = vholder;
        mContext = context;
        MONTH = month;
        YEAR = year;
    }

    private void ShowTransactionDetails(vHTenantPresent holder, final int position) {
        String r = holder.RentTitle.getText().toString();
        noOfDaysInBtw = 0;
        // A full-month row's title has no "-", so the click does nothing for it.
        if (r.contains("-")) {
            //MEANS ITS PARTIAL RENT
            //OPEN DAILOG TO SHOW MORE INFORMATION
            final Dialog Dialog = new Dialog(mContext);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setContentView(R.layout.dialog_show_transaction_details);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setCancelable(true);
            Dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog.dismiss();
                }
            });

            final TextView tvHeading = (TextView) Dialog.findViewById(R.id.tvHeading);
            final TextView tbNoOfDaysInBetween = (TextView) Dialog.findViewById(R.id.tbNoOfDaysInBetween);
            final TextInputLayout etRent = (TextInputLayout) Dialog.findViewById(R.id.etRent);
            final RadioGroup radioGroupAction = (RadioGroup) Dialog.findViewById(R.id.radioGroupAction);
            final RadioButton radioAdvance = (RadioButton) Dialog.findViewById(R.id.radioAdvance);
            etRent.getEditText().addTextChangedListener(new CurrencyNumberFormatter(etRent.getEditText()));
            final TextInputLayout etBalanceAdvance = (TextInputLayout) Dialog.findViewById(R.id.etBalanceAdvance);
            etBalanceAdvance.getEditText().addTextChangedListener(new CurrencyNumberFormatter(etBalanceAdvance.getEditText()));
            final Button bStartDate = (Button) Dialog.findViewById(R.id.bStartDate);
            final Button bEndDate = (Button) Dialog.findViewById(R.id.bEndDate);
            final Button bOk = (Button) Dialog.findViewById(R.id.bOk);
            final TextView tvInfoText = (TextView) Dialog.findViewById(R.id.tvInfoText);

            tvInfoText.setText(R.string.info_transaction_rent_update);
            tvHeading.setText("Room No : " + holder.RoomNo.getText().toString());
            String txt = holder.RentTitle.getText().toString();
            txt = txt.trim();

            // The title is split on " - " into start and end labels of the form "d MMM", such as
            // "5 Jan" and "20 Jan", which is the form setDatesInBetween later parses.
            String[] words = txt.split(" - ");
            bStartDate.setText(words[0]);
            bEndDate.setText(words[1]);

            View.OnClickListener startFun = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String datetext = bStartDate.getText().toString().trim();
                    String[] txtNew = datetext.split(" ");
                    // The picker opens on the button's current day and month, but always in YEAR.
                    int selectedDate = Integer.parseInt(txtNew[0]);
                    int MinMonth = DatabaseHelper.getMonthNo(txtNew[1], GlobalParams.monthsShort);
                    //We Will Fix The DatePickerDialog To The MONTH And YEAR Of The Currently Open Record
                    DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // The picker reports months counting from 0, so 1 is added to build a
                            // year-month-day string, which is then reformatted without the year.
                            String date1 = year + "-" + (month + 1) + "-" + dayOfMonth;
                            bStartDate.setText(GlobalParams.solveDateFormatting(date1, "COMPACT_WITHOUT_YEAR"));
                            // The day count must be refreshed first, because updateRent reads it
                            // back from the text view.
                            setDatesInBetween(bStartDate, bEndDate, tbNoOfDaysInBetween);
                            updateRent(tbNoOfDaysInBetween, etRent);
                        }
                    }, YEAR, MinMonth, selectedDate);
                    datePickerDialog.show();
                }
            };
            View.OnClickListener endFun = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String datetext = bEndDate.getText().toString().trim();
                    String[] txtNew = datetext.split(" ");
                    int selectedDate = Integer.parseInt(txtNew[0]);
                    int MinMonth = DatabaseHelper.getMonthNo(txtNew[1], GlobalParams.monthsShort);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String date1 = year + "-" + (month + 1) + "-" + dayOfMonth;
                            bEndDate.setText(GlobalParams.solveDateFormatting(date1, "COMPACT_WITHOUT_YEAR"));
                            setDatesInBetween(bStartDate, bEndDate, tbNoOfDaysInBetween);
                            updateRent(tbNoOfDaysInBetween, etRent);
                        }
                    }, YEAR, MinMonth, selectedDate);
                    datePickerDialog.show();
                }
            };

            bStartDate.setOnClickListener(startFun);
            bEndDate.setOnClickListener(endFun);
            // The first count here also sets noOfDaysInBtw, the baseline that updateRent compares
            // against.
            setDatesInBetween(bStartDate, bEndDate, tbNoOfDaysInBetween);

            // The rent field is prefilled from the row's value with the grouping commas removed.
            etRent.getEditText().setText(holder.Rent.getText().toString().replaceAll(",", ""));

            Note roomInfo = In_Place.dbHelper.getRoomInfo(holder.RoomNo.getText().toString(), In_Place.PLACE_NAME);
            int rentPerMonth = roomInfo.getRent();
            DecimalFormat myFormatter = new DecimalFormat("##,##,##0");
            String output = myFormatter.format(rentPerMonth);
            etRent.setHelperText("Rent Per Month : " + output + " \u20B9");
            // The balance field shows only the size of the amount, and the Advance radio carries
            // the sign. For example, "-1,200" is shown as 1200 with Advance checked.
            int balance = Integer.parseInt(holder.PrevBalance.getText().toString().replaceAll(",", ""));
            if (balance < 0) {
                radioAdvance.setChecked(true);
                balance = -1 * balance;
            } else {
                radioAdvance.setChecked(false);
            }
            etBalanceAdvance.getEditText().setText("" + balance);

            //disable transaction modification
            if (!(Boolean) SharedData.transactionList.get(position).second.get(0).isEnableRentInput().second) {
                bOk.setVisibility(View.GONE);
                bStartDate.setEnabled(false);
                bEndDate.setEnabled(false);
                etRent.getEditText().setFocusable(false);
                etRent.getEditText().setFocusableInTouchMode(false);
                etRent.getEditText().setClickable(false);

                etBalanceAdvance.getEditText().setFocusable(false);
                etBalanceAdvance.getEditText().setFocusableInTouchMode(false);
                etBalanceAdvance.getEditText().setClickable(false);
            }
            View.OnClickListener okClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sdate = bStartDate.getText().toString().trim();
                    String edate = bEndDate.getText().toString().trim();
                    // The title is rebuilt in the same "start - end" form that the opening split
                    // expects, so the row can be opened again.
                    String TitleMonth = sdate + " - " + edate;
                    // Checks run in the order dates, rent, balance. Any failure returns early and
                    // leaves the dialog open for correction.
                    if (!setDatesInBetween(bStartDate, bEndDate, tbNoOfDaysInBetween)) {
                        return;
                    }
                    int Rent;
                    try {
                        Rent = Integer.parseInt(etRent.getEditText().getText().toString().trim().replaceAll(",", ""));
                    } catch (Exception e) {
                        In_Place.toastHelper.errorDialog("Please Enter A Valid Value of Rent");
                        etRent.setError("Please Enter A Valid Value");
                        return;
                    }
                    int PrevBal;
                    boolean isPrevBalAdvance;
                    try {
                        PrevBal = Integer.parseInt(etBalanceAdvance.getEditText().getText().toString().trim().replaceAll(",", ""));
                        isPrevBalAdvance = radioAdvance.isChecked();

                    } catch (Exception e) {
                        In_Place.toastHelper.errorDialog("Please Enter A Valid Value of Balance/Advance");
                        etBalanceAdvance.setError("Please Enter A Valid Value");
                        return;
                    }
                    // Turns the advance choice back into a negative balance, so 1200 with Advance
                    // checked is stored as -1200.
                    if (isPrevBalAdvance) PrevBal = -1 * PrevBal;

                    holder.RentTitle.setText(TitleMonth);
                    //We Need To Update The List
                    Note n = SharedData.transactionList.get(position).second.get(0);
                    DecimalFormat myFormatter = new DecimalFormat("##,##,##0");
                    String output = myFormatter.format(Rent);
                    holder.Rent.setText("" + output);
                    n.setRent(Rent);

                    output = myFormatter.format(PrevBal);
                    holder.PrevBalance.setText("" + output);
                    n.setPrevBalance(PrevBal);
                    // The title and colour follow the sign, as on the original row: a negative
                    // value means an advance.
                    if (PrevBal < 0) {
                        holder.prevBalanceAdvanceTitle.setText("Previous\nAdvance");
                        holder.prevBalanceAdvanceTitle.setTextColor(Color.parseColor("#43a047"));
                    } else {
                        holder.prevBalanceAdvanceTitle.setText("Previous\nBalance");
                        holder.prevBalanceAdvanceTitle.setTextColor(Color.parseColor("#e53935"));
                    }
                    // The holder and the row's Note both carry the new rent and balance before
                    // TakeRentAdapter.updateData and slideSaveTextChange are called for this row.
                    TakeRentAdapter.updateData(holder, position);
                    TakeRentAdapter.slideSaveTextChange(holder, true);
                    Dialog.dismiss();
                }

            };
            bOk.setOnClickListener(okClick);
            Dialog.show();

        }

    }

    /**
     * Recomputes the rent as a daily rate times the days in the span, using the monthly rent
     * stored for the room. The rate uses integer division by 30: a monthly rent of 4500 gives 150
     * a day, so 10 days gives 1500, and 1000 gives 33 a day, so 15 days gives 495. The field is
     * left unchanged while the count still equals the span the dialog opened with.
     */
    private void updateRent(TextView tbNoOfDaysInBetween, TextInputLayout etRent) {
        Note roomInfo = In_Place.dbHelper.getRoomInfo(holder.RoomNo.getText().toString(), In_Place.PLACE_NAME);
        int perMonthRent = roomInfo.getRent();
        int noOfDaysInCurr = Integer.parseInt(tbNoOfDaysInBetween.getText().toString());
        if (noOfDaysInBtw != noOfDaysInCurr) {
            //MEANS NUMBER OF DAYS CHANGED, CHANGE THE RENT ACCORDINGLY
            int rent = perMonthRent / 30;
            rent = rent * noOfDaysInCurr;

            etRent.getEditText().setText("" + rent);
        }

    }

    /**
     * Titles carry no year, so both dates are taken in YEAR. If the end month is before the start
     * month, the span crosses a year end: "25 Dec - 5 Jan" starts in YEAR - 1. Returns false only
     * when the start is after the end.
     */
    private boolean setDatesInBetween(Button button, Button button1, TextView textView) {
        // Button labels carry no year, so ", " and a year are appended to match this pattern.
        SimpleDateFormat dates = new SimpleDateFormat("d MMM, yyyy");
        try {
            int startMonth = DatabaseHelper.getMonthNo(button.getText().toString().trim().split(" ")[1], GlobalParams.monthsShort);
            int endMonth = DatabaseHelper.getMonthNo(button1.getText().toString().trim().split(" ")[1], GlobalParams.monthsShort);
            int YearStart = YEAR;
            int YearEnd = YEAR;
            if (endMonth < startMonth) YearStart = YEAR - 1;

            Date date1 = dates.parse(button.getText().toString().trim() + ", " + YearStart);
            Date date2 = dates.parse(button1.getText().toString().trim() + ", " + YearEnd);
            if (date1.after(date2)) {
                In_Place.toastHelper.errorDialog("Please choose Correct Start and End Date");
                return false;
            }
            // The count shown comes from DatabaseHelper.getDifferenceDays, and updateRent later
            // reads it back as an integer.
            textView.setText("" + DatabaseHelper.getDifferenceDays(date1, date2));
            // Set only while it is still 0, so later date changes don't move the baseline.
            if (noOfDaysInBtw == 0)
                noOfDaysInBtw = DatabaseHelper.getDifferenceDays(date1, date2);
        } catch (ParseException e) {
            // A label that can't be parsed is only logged, and the method still returns true.
            e.printStackTrace();
        }
        return true;
    }
}
