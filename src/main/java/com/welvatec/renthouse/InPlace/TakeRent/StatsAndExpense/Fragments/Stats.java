/*
 * Shows a month's rent statistics for one place and builds printable bills and a spreadsheet from
 * the same data. newInstance stores a summary map and a payment-mode map as arguments, onCreate
 * reads them back, and onCreateView inflates the layout before showInfo fills text fields, a
 * progress bar, a pie chart and a bar chart. The PDF button opens a room picker whose selection
 * goes to GeneratingReceipt_AsyncTask, which draws six bills per page into the cache directory and
 * opens a viewer; the Excel button starts GeneratingExcell_AsynTask, which exports a database view
 * and offers it through a chooser. Both paths and the balance sum read shared static state:
 * In_Place.dbHelper, In_Place.PLACE_NAME and SharedData's month, year and transaction list.
 */
package com.welvatec.renthouse.InPlace.TakeRent.StatsAndExpense.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.FaceBookNativeAds;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.MyApplication;
import com.welvatec.renthouse.HelperExtras.PdfViewer;
import com.welvatec.renthouse.HelperExtras.RoundedBarChartRenderer;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.InPlace.Expense.Fragments.Expense;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

public class Stats extends Fragment {
    private static final String ARG_PARAM2 = "param2";
    /**
     * Key for the summary map; newInstance writes it and onCreate reads it, so both must use this
     * same constant.
     */
    private static final String INFO = "info";
    /**
     * Key for the payment-mode map, paired between newInstance and onCreate like INFO.
     */
    private static final String PAYMENT_MODES = "paymentModes";
    private static final String TRANSITION_SETTINGS = "TRANSITION_SETTINGS";
    /**
     * Rooms ticked in the dialog, rebuilt on every Generate click and handed to the receipt task.
     * Each pair is a room note with its child notes, in the same order as
     * SharedData.transactionList.
     */
    public static ArrayList<Pair<Note, List<Note>>> allSelectedRoomName;
    /**
     * The order matters: createInfoCheckBoxes compares the selected text with indexes 0, 1 and 2,
     * and index 0 is the dialog's starting choice.
     */
    String[] BILL_TYPE = {"All","Only Rent Receipt","Only Rent Reminder"};
    /**
     * Check boxes for the open dialog, one per entry of SharedData.transactionList at the same
     * index. The Generate click maps box i back to list entry i, so both lists must stay aligned.
     */
    ArrayList<CheckBox> arrayList;
    private String mParam2;
    /**
     * Summary totals keyed by names such as TOTAL_SUM and TOTAL_RENT. showInfo unboxes each value
     * to int, so a missing key there throws a NullPointerException.
     */
    private HashMap<String, Integer> infoParam;
    /**
     * Payment totals keyed by a 1-based index into SharedData.spinnerModeOfPaymentString; the
     * value is the amount drawn as that mode's bar.
     */
    private HashMap<Integer, Integer> paymentModes;
    private View view;
    private ArrayList<Integer> transitionSettings;

    /**
     * Recomputes the month's outstanding total from the database instead of taking it from
     * infoParam. Each room adds the balances of its tenanted notes, and a negative result means
     * tenants paid in advance overall. Example: one room with a transaction and current balance
     * 1200 and another with -400 give 800.
     */
    private int getUpdatedBalance() {
        int currentBalance = 0;
        List<Pair<Note, List<Note>>> transaction_list;
        try {
            // The main version's forms of these reads open and close the database themselves.
            Pair temp = In_Place.dbHelper.getExpensePerRoom(In_Place.PLACE_NAME, SharedData.MONTH, SharedData.YEAR);
            // The expense text and amount from getExpensePerRoom are passed on so the room list is
            // built with each room's share of the month's expense.
            transaction_list = In_Place.dbHelper.roomListTakeRentNew(In_Place.PLACE_NAME, SharedData.MONTH, SharedData.YEAR, (String) temp.first, (Integer) temp.second);
            for (int i = 0; i < transaction_list.size(); i++) {
                int totalRoomBalance = 0;
                for (int j = 0; j < transaction_list.get(i).second.size(); j++) {
                    Note note = transaction_list.get(i).second.get(j);
                    // Tenant id 1 stands for "NO TENANT" (see the TENANT_ID export column), so
                    // only ids above 1 count.
                    if (!note.isTakeRentIsTransactionExist() && note.getTenantID() > 1) {
                        if (note.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0]))
                        {
                            // metered rooms without a transaction are not counted
                        } else if ((Boolean) note.isEnableRentInput().second)
                        {
                            // Without a transaction, rent and current balance count only when the
                            // note's rent-input flag (second of the pair) is true; otherwise the
                            // room adds nothing.
                            totalRoomBalance += note.getRent() + note.getCurrBalance();
                            // For electricity type [1], the amount is stored as text in
                            // getElectrictyPaymentMode. Example: rent 5000, current balance 200
                            // and "300" give 5500. A non-numeric value counts as 0, as on the
                            // bills.
                            if (note.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[1])) {
                                try {
                                    totalRoomBalance += Integer.parseInt(note.getElectrictyPaymentMode());
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    } else if (note.getTenantID() > 1)// a transaction exists for this month
                        totalRoomBalance += note.getCurrBalance();
                }
                // Each room's subtotal starts from 0, so one room's notes never leak into the
                // next.
                currentBalance += totalRoomBalance;
            }
        } catch (Exception e) {
            // On any failure the method still returns whatever had been summed before the
            // exception, after showing an error toast.
            In_Place.toastHelper.toastErrorMsg("Hi" + e.getMessage());
        }
        return currentBalance;
    }

    /**
     * Creates the fragment with both maps stored as Serializable arguments. Use this factory:
     * showInfo runs from onCreateView and needs infoParam and paymentModes, which onCreate only
     * fills from these arguments.
     */
    public static Stats newInstance(HashMap<String, Integer> transaction, HashMap<Integer, Integer> paymentModes) {
        Stats fragment = new Stats();
        Bundle args = new Bundle();
        args.putSerializable(INFO, transaction);
        args.putSerializable(PAYMENT_MODES, paymentModes);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private static void setUpPieChart(PieChart mChart, int amt_paid, int usedBalance, int electrictyCost) {
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.getLegend().setEnabled(true);
        mChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawEntryLabels(false);

        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        // The balance is taken as its absolute value so an advance still gives a positive slice
        // and a positive share of the total.
        float total = (usedBalance < 0 ? usedBalance * -1 : usedBalance) + amt_paid + electrictyCost;
        float balance = (usedBalance < 0 ? usedBalance * -1 : usedBalance) / total;
        float electric_amt = electrictyCost / total;
        // Each share is multiplied by 100 so the stored entry values are already percentages.
        yVals1.add(new PieEntry((float) (amt_paid / total) * 100, "Total Amt Paid"));
        if (usedBalance < 0)
            yVals1.add(new PieEntry((float) (balance) * 100, "Total Advance"));
        else
            yVals1.add(new PieEntry((float) (balance) * 100, "Total Balance Left"));
        yVals1.add(new PieEntry((float) (electric_amt) * 100, "Total Electricity Cost"));

        mChart.animateY(2000, Easing.EaseInOutCirc);

        //create the data set
        PieDataSet pieDataSet = new PieDataSet(yVals1, "");
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        // Colours are given by entry order: the first goes to amount paid, the second to balance
        // or advance, the third to electricity.
        int[] colors = {Color.rgb(56, 142, 60), Color.rgb(229, 57, 53), Color.rgb(228, 205, 9)};
        ArrayList<Integer> colorsList = new ArrayList<Integer>();
        for (int i : colors)
            colorsList.add(i);
        pieDataSet.setColors(colorsList);

        PieData data = new PieData(pieDataSet);
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.BLACK);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Flooring drops the fraction, so a 12.5 slice is shown as "12%" and the labels
                // may not add up to 100.
                int temp = (int) Math.floor(value);
                return String.valueOf(temp + "%");
            }
        });
        mChart.setData(data);
        mChart.invalidate();
    }

    private void shareExcel() {
        // The loading dialog is handed to the task, which dismisses it once the export has
        // finished.
        Dialog pdfCreationDialog = DialogHelper.customLoadingDialog(view.getContext(), "Generating Excel", GlobalParams.LoaderIcons.DEFAULT_LOADER);
        new Stats.GeneratingExcell_AsynTask((In_Place) getActivity(), In_Place.dbHelper, pdfCreationDialog).execute();
    }

    @SuppressLint("SetTextI18n")
    private void showInfo() {
        // The balance comes from getUpdatedBalance, while every other figure below comes from the
        // infoParam map passed in at creation.
        int totalBalanceLeft = getUpdatedBalance();
        int totalAmidPaid = this.infoParam.get("TOTAL_SUM");
        int totalElectricCost = this.infoParam.get("TOTAL_ELECTRICITY_COST");
        int totalElectricUnits = this.infoParam.get("TOTAL_ELECTRICITY_UNITS");
        int totalWaterCost = this.infoParam.get("TOTAL_WATER_COST");
        int totalWaterUnits = this.infoParam.get("TOTAL_WATER_UNITS");
        int totalExpenseAmt = this.infoParam.get("TOTAL_EXPENSE_AMT");
        int totalDepositAmt = this.infoParam.get("TOTAL_DEPOSIT_AMT");
        int total_rent = this.infoParam.get("TOTAL_RENT");
        // With this pattern Java's DecimalFormat uses the last group size, three digits, so
        // 1234567 is shown as "1,234,567" and -1500 as "-1,500".
        String amt_paid_str = new DecimalFormat("##,##,##0").format(totalAmidPaid);
        String balance_str = new DecimalFormat("##,##,##0").format(totalBalanceLeft);
        String electricity_str = new DecimalFormat("##,##,##0").format(totalElectricCost);
        String totalElectricUnits_str = new DecimalFormat("##,##,##0").format(totalElectricUnits);
        String totalWaterCost_str = new DecimalFormat("##,##,##0").format(totalWaterCost);
        String totalWaterUnits_str = new DecimalFormat("##,##,##0").format(totalWaterUnits);
        String totalExpenseAmt_str = new DecimalFormat("##,##,##0").format(totalExpenseAmt);
        String totalDepositAmt_str = new DecimalFormat("##,##,##0").format(totalDepositAmt);
        String total_rent_str = new DecimalFormat("##,##,##0").format(total_rent);
        ImageView bPdf = this.view.findViewById(R.id.bPrintPDF);
        ImageView bExcel = this.view.findViewById(R.id.bExcel);
        bPdf.setOnClickListener(v -> {
            // All three callbacks given to initInterstitialAds run the same action, so the room
            // dialog opens whichever of them the ad helper invokes.
            new FaceBookNativeAds(view.getContext(), getString(R.string.Interstitial_Add)).initInterstitialAds(
                    () -> {
                        getListofAllRooms();
                        return null;
                    },
                    () -> {
                        getListofAllRooms();
                        return null;
                    },
                    () -> {
                        getListofAllRooms();
                        return null;
                    });
        });
        bExcel.setOnClickListener(v -> {
            // As with the PDF button, every ad outcome leads to the same export.
            new FaceBookNativeAds(view.getContext(), getString(R.string.Interstitial_Add)).initInterstitialAds(
                    () -> {
                        shareExcel();
                        return null;
                    },
                    () -> {
                        shareExcel();
                        return null;
                    },
                    () -> {
                        shareExcel();
                        return null;
                    });
        });

        // Total rooms becomes the progress maximum and paid rooms both the primary and secondary
        // progress, so the bar reads paid out of total.
        int totalRooms = In_Place.dbHelper.getRoomCount(In_Place.PLACE_NAME);
        int paidRooms = In_Place.dbHelper.getRoomsCountPaidRentThisMonth(In_Place.PLACE_NAME, SharedData.MONTH, SharedData.YEAR);
        TextView tvTotalRooms = this.view.findViewById(R.id.etTotalNoOfRooms);
        TextView tvPaidRooms = this.view.findViewById(R.id.etPaidRooms);
        tvTotalRooms.setText(totalRooms + "");
        tvPaidRooms.setText(paidRooms + "");
        TextRoundCornerProgressBar progressBar = (TextRoundCornerProgressBar) this.view.findViewById(R.id.progressBarDialog);
        progressBar.setMax(totalRooms);
        progressBar.setSecondaryProgress(paidRooms);
        progressBar.setProgress(paidRooms);
        TextInputLayout tvBalanceLeft = this.view.findViewById(R.id.tvTotalBalanceLeft);
        // A negative total means more was paid than owed, so the field is relabelled and turned
        // green. Nothing resets it, because the view is freshly inflated each time onCreateView
        // runs.
        if (totalBalanceLeft < 0) {
            tvBalanceLeft.setHint("Total Advance Got");
            tvBalanceLeft.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this.view.getContext(), R.color.green_900)));
            tvBalanceLeft.getEditText().setTextColor(ContextCompat.getColor(this.view.getContext(), R.color.green_900));
        }
        ((TextView) this.view.findViewById(R.id.tvTotalRentCost)).setText(total_rent_str + " " + "\u20B9");
        TextInputLayout tvAmtPaid = this.view.findViewById(R.id.tvTotalAmtPaid);
        tvAmtPaid.getEditText().setText(amt_paid_str);
        tvBalanceLeft.getEditText().setText(balance_str);
        ((TextView) this.view.findViewById(R.id.tvTotalElectricCost)).setText(electricity_str + " " + "\u20B9");
        TextView etTotalElectricUnits = this.view.findViewById(R.id.tvTotalUnits);
        ((TextView) this.view.findViewById(R.id.tvTotalWaterCost)).setText(totalWaterCost_str + " " + "\u20B9");
        ((TextView) this.view.findViewById(R.id.tvTotalWaterUnits)).setText(totalWaterUnits_str);

        ((TextView) this.view.findViewById(R.id.tvTotalExpense)).setText(totalExpenseAmt_str + " " + "\u20B9");
        ((TextView) this.view.findViewById(R.id.tvTotalDeposit)).setText(totalDepositAmt_str + " " + "\u20B9");
        etTotalElectricUnits.setText(totalElectricUnits_str);
        PieChart pie_chart = this.view.findViewById(R.id.pie_chart_takeRent);
        // The pie gets the raw signed balance; setUpPieChart itself chooses between the "Balance"
        // and "Advance" labels.
        setUpPieChart(pie_chart, totalAmidPaid, totalBalanceLeft, totalElectricCost);
        setPaymentModeHorizontalBarChart();
    }

    /**
     * Fills the dialog with one check box per room and returns them in list order. A room is
     * selectable only when it has a tenant and either has a transaction this month or is not
     * metered. "All" ticks every such room, "Only Rent Receipt" only those with a paid amount
     * above 0, and "Only Rent Reminder" only those with exactly 0. Selectable rooms that don't
     * match keep the default enabled, unticked state. Ineligible rooms are disabled, unticked, and
     * struck through when they have no tenant name.
     */
    public ArrayList<CheckBox> createInfoCheckBoxes(List<Pair<Note, List<Note>>> allRoomName, LinearLayout listOfAllRooms,String billType) {
        //creating dynamic checkboxes for the rooms to check / uncheck
        ArrayList<CheckBox> arrayList = new ArrayList<>();
        // Removing the old views first lets the dropdown listener call this again without
        // duplicating rows.
        listOfAllRooms.removeAllViews();
        for (int i = 0; i < allRoomName.size(); i++) {
            CheckBox transactionCheckBox = new CheckBox(view.getContext());
            // The first child note carries the tenant and billing fields, so each room pair must
            // have at least one child note.
            Note childNote = allRoomName.get(i).second.get(0);
            transactionCheckBox.setText(allRoomName.get(i).first.getRoom_no() + " [ " + (childNote.getTenantName() == null ? "No Tenant" : childNote.getTenantName()) + " ] ");
            // A transaction id of 0 is taken to mean no transaction for this room in the selected
            // month; there is one database query per room.
            long transaction_id = In_Place.dbHelper.getTransactionID(In_Place.PLACE_NAME, allRoomName.get(i).first.getRoom_no(), SharedData.MONTH, SharedData.YEAR);

            // a metered room is selectable only once a transaction exists
            if (childNote.getTenantID() > 1 &&
                    (transaction_id != 0 || !allRoomName.get(i).second.get(0).getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0]))) {
                if(billType.equals(BILL_TYPE[0])) {
                    transactionCheckBox.setChecked(true);
                    transactionCheckBox.setEnabled(true);
                }
                else if(billType.equals(BILL_TYPE[1]) && allRoomName.get(i).second.get(0).getTotalPaidAmt()>0) {
                    transactionCheckBox.setChecked(true);
                    transactionCheckBox.setEnabled(true);
                }
                else if(billType.equals(BILL_TYPE[2]) && allRoomName.get(i).second.get(0).getTotalPaidAmt()==0) {
                    transactionCheckBox.setChecked(true);
                    transactionCheckBox.setEnabled(true);
                }
            } else {
                transactionCheckBox.setEnabled(false);
                transactionCheckBox.setChecked(false);
                if (childNote.getTenantName() == null)
                    transactionCheckBox.setPaintFlags(transactionCheckBox.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            arrayList.add(transactionCheckBox);
            listOfAllRooms.addView(transactionCheckBox);
        }
        return arrayList;
    }

    /**
     * Opens a non-cancelable dialog that lists the rooms, lets the user filter by bill type, and
     * starts receipt generation for the ticked rooms. Only the close button or the Generate button
     * dismisses it.
     */
    public void getListofAllRooms() {
        final Dialog dialog = new Dialog(view.getContext(), R.style.customDialogBackground_LightDark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_listof_all_rooms);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.findViewById(R.id.bt_close).setOnClickListener(v -> dialog.dismiss());
        LinearLayout listOfAllRooms = (LinearLayout) dialog.findViewById(R.id.listOfAllRooms);
        final Button bGenerate = (Button) dialog.findViewById(R.id.bGenerateBill);
        final AutoCompleteTextView tvPdfBillType = (AutoCompleteTextView) dialog.findViewById(R.id.PdfBillTypeAutoCompleteTextView);
        // creating all checkBox from transaction List
        arrayList = createInfoCheckBoxes(SharedData.transactionList, listOfAllRooms,BILL_TYPE[0]);
        ArrayAdapter<String> items = new ArrayAdapter<>(getActivity(), R.layout.room_type_dropdown_items, R.id.tvDropdownItems, BILL_TYPE);
        tvPdfBillType.setAdapter(items);
        // Passing false as the filter argument sets the text without filtering the adapter, so all
        // three bill types stay in the dropdown.
        tvPdfBillType.setText(tvPdfBillType.getAdapter().getItem(0).toString(), false);
        tvPdfBillType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String w = adapterView.getItemAtPosition(position).toString();
                // Choosing a type rebuilds the boxes and replaces arrayList, so Generate always
                // reads the boxes currently on screen.
                arrayList = createInfoCheckBoxes(SharedData.transactionList, listOfAllRooms, w);
            }
        });
        bGenerate.setOnClickListener(v -> {
            // A fresh list on each click keeps earlier selections from carrying over.
            allSelectedRoomName = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).isChecked()) allSelectedRoomName.add(SharedData.transactionList.get(i));
            }
            dialog.dismiss();
            if (allSelectedRoomName.size() > 0) {
                // Characters other than ASCII letters and digits become underscores, so a place
                // called "A-1 Home" gives "A_1_Home_", then the short month name at index MONTH -
                // 1, then "_" and the year. MONTH is 1-based.
                String fileName = In_Place.PLACE_NAME.replaceAll("[^A-Za-z0-9]", "_") + "_" + GlobalParams.monthsShort[SharedData.MONTH - 1] + "_" + SharedData.YEAR;
                showAllReceiptLoader(allSelectedRoomName, fileName, SharedData.MONTH, SharedData.YEAR, In_Place.PLACE_NAME);
            } else {
                // An empty selection only shows a message; the dialog has already been dismissed
                // by then.
                In_Place.toastHelper.toastInfoMsg("Please Select At Least One Room ");
            }
        });
        dialog.show();
        // Sizing is applied after show() so it acts on the window that is now displayed.
        GlobalParams.setDialogHeightAcctoDevice(dialog, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both maps stay null, and showInfo would then fail on the first map
        // read.
        if (getArguments() != null) {
            mParam2 = getArguments().getString(ARG_PARAM2);
            infoParam = (HashMap<String, Integer>) getArguments().getSerializable(INFO);
            paymentModes = (HashMap<Integer, Integer>) getArguments().getSerializable(PAYMENT_MODES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_take_rent_stats, container, false);
        showInfo();
        return view;
    }

    /**
     * Draws one bar per payment mode found in paymentModes, in the map's iteration order. Bar x
     * positions are 0, 1, 2 and so on, and the labels come from spinnerModeOfPaymentString at key
     * - 1. Example: {1: 5000, 3: 2000} gives two bars labelled with entries 0 and 2, showing "
     * 5000" and " 2000" followed by the currency sign.
     */
    public void setPaymentModeHorizontalBarChart() {
        HorizontalBarChart paymentModeChart = (HorizontalBarChart) view.findViewById(R.id.skill_rating_chart);
        // The custom renderer draws bars with rounded corners; 20 is passed as its radius
        // argument.
        paymentModeChart.setRenderer(new RoundedBarChartRenderer(paymentModeChart,
                paymentModeChart.getAnimator(), paymentModeChart.getViewPortHandler(), 20));
        // The extra right offset leaves room for the value labels drawn past the end of each bar.
        paymentModeChart.setExtraRightOffset(28f);
        paymentModeChart.setDrawBarShadow(false);
        Description description = new Description();
        description.setText("Payment Modes");
        paymentModeChart.setDescription(description);
        paymentModeChart.getLegend().setEnabled(false);
        paymentModeChart.setPinchZoom(false);
        paymentModeChart.setDrawValueAboveBar(false);
        paymentModeChart.setTouchEnabled(false);
        paymentModeChart.setDragEnabled(false);
        paymentModeChart.setScaleEnabled(false);

        XAxis xL = paymentModeChart.getXAxis();
        xL.setDrawGridLines(false);
        xL.setPosition(XAxis.XAxisPosition.BOTTOM);
        xL.setEnabled(true);
        xL.setDrawAxisLine(false);

        YAxis yL = paymentModeChart.getAxisLeft();
        // Starting the value axis at 0 keeps bar lengths in proportion to the amounts.
        yL.setAxisMinimum(0f);
        yL.setEnabled(false);
        yL.setDrawGridLines(false);

        paymentModeChart.getAxisRight().setDrawGridLines(false);

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        ArrayList<String> mons = new ArrayList<String>();

        int count = 0;
        for (Map.Entry<Integer, Integer> entry : paymentModes.entrySet()) {
            mons.add(SharedData.spinnerModeOfPaymentString[entry.getKey()-1]);
            yVals.add(new BarEntry(count, entry.getValue()));
            count++;
        }
        // One label per bar, so the index formatter prints every mode name.
        xL.setLabelCount(count);

        paymentModeChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(mons));
        BarDataSet set1 = new BarDataSet(yVals, "Payment Modes");
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The amount is cast to int and printed without grouping separators, unlike the
                // other figures.
                return " " + (int) value + "\u20B9";
            }
        });
        set1.setColor(ContextCompat.getColor(view.getContext(), R.color.purple_300));
        set1.setValueTextSize(11f);
        paymentModeChart.setDrawValueAboveBar(true);
        BarData data = new BarData(set1);
        // A width of 0.8 leaves a gap of 0.2 between neighbouring bars at unit spacing.
        data.setBarWidth(0.8f);

        paymentModeChart.setData(data);
        paymentModeChart.invalidate();
        paymentModeChart.animateY(2000);
    }

    public void showAllReceiptLoader(ArrayList<Pair<Note, List<Note>>> allSelectedRoomName, String fileName, int month, int year, String placeName) {
        // The loading dialog is passed to the task so it can be dismissed once drawing ends.
        Dialog pdfCreationDialog = DialogHelper.customLoadingDialog(view.getContext(), "Generating Receipt's", GlobalParams.LoaderIcons.DEFAULT_LOADER);
        new Stats.GeneratingReceipt_AsyncTask((In_Place) getActivity(), In_Place.dbHelper, pdfCreationDialog, allSelectedRoomName, fileName, month, year, placeName).execute();
    }

    /**
     * Reads the place's owner details in the background, draws the selected rooms' bills into a
     * PDF in the cache directory, and then opens it in PdfViewer on the UI thread. The activity is
     * held only weakly so a finished screen can be collected, and onPostExecute stops when it is
     * gone.
     */
    public static class GeneratingReceipt_AsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Kept as a float so dividing the room count by it yields a fraction for Math.ceil to
         * round up.
         */
        final float NO_OF_BILL_IN_A_PAGE = 6;
        private WeakReference<In_Place> activityWeakReference;
        private int month;
        private int year;
        private String placeName;
        private String fileName;
        private ArrayList<Pair<Note, List<Note>>> allSelectedRoomName;
        private DatabaseHelper dbHelper;
        private Dialog pdfCreationDialog;
        /**
         * Filled from getPlaceInformation in doInBackground before any bill is drawn;
         * createOneBill prints them on every bill.
         */
        private String placeAddress = "", ownerName = "", ownerMobileNo = "", signPath = "";
        private String billDate = "";
        /**
         * Set only after writeTo succeeds; onPostExecute reads it to choose between opening the
         * file and showing an error.
         */
        private boolean pdfWritten = false;
        /**
         * Captured when the task is constructed; doInBackground formats it as the bill date
         * printed on every bill.
         */
        Date date = new Date();

        public GeneratingReceipt_AsyncTask(In_Place activity, DatabaseHelper dbHelper, Dialog pdfCreationDialog, ArrayList<Pair<Note, List<Note>>> allSelectedRoomName, String fileName, int month, int year, String placeName) {
            activityWeakReference = new WeakReference<>(activity);
            this.fileName = fileName;
            this.dbHelper = dbHelper;
            this.pdfCreationDialog = pdfCreationDialog;
            this.allSelectedRoomName = allSelectedRoomName;
            this.month = month;
            this.year = year;
            this.placeName = placeName;
        }

        /**
         * Lays bills out in a grid of two columns by three rows on 1400 by 2000 pages, so each
         * page holds six. The page count is ceil(n / 6): 7 rooms give 2 pages. The index i runs
         * across all pages as the position in allSelectedRoomName.
         */
        private void CreateTransactionPdf(@NonNull In_Place activity) {
            PdfDocument pdfDocument = new PdfDocument();
            for (int pageCount = 0, i = 0; pageCount < Math.ceil((float) allSelectedRoomName.size() / NO_OF_BILL_IN_A_PAGE); pageCount++) {

                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(1400, 2000, pageCount + 1).create();
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                Canvas canvas = page.getCanvas();

                //draw Auxillary Lines
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(6);
                paint.setColor(Color.rgb(255, 102, 102));
                paint.setPathEffect(new DashPathEffect(new float[]{20, 20, 10, 20}, 0));
                // top is declared inside the page loop, so it restarts at 0 on each page; left is
                // reset at the start of every row below.
                int left = 0, top = 0;
                // Dashed guide lines split the page at x 697 and at y 666 and 1332, matching the
                // 700-wide and 666-high cells.
                canvas.drawLine(697, 0, 697, 2000, paint);
                canvas.drawLine(0, 666, 1400, 666, paint);
                canvas.drawLine(0, 1332, 1400, 1332, paint);

                // Rows are limited by the total row count ceil(n / 2). With 7 rooms that is 4
                // rows: page 0 draws rows 0 to 2, and page 1 draws only row 0 because 3 + 1 is not
                // below 4.
                for (int j = 0; j < 3 && pageCount * (NO_OF_BILL_IN_A_PAGE / 2) + j < Math.ceil((float) allSelectedRoomName.size() / 2); j++) {
                    left = 0;
                    // The running bill number j * 2 + page * 6 + k must not pass n. With 7 rooms,
                    // on page 1, row 0, k = 1 gives 7 and is drawn, while k = 2 gives 8 and stops.
                    for (int k = 1; k <= 2 && j * 2 + pageCount * NO_OF_BILL_IN_A_PAGE + k <= allSelectedRoomName.size(); k++) {
                        createOneBill(canvas, left, top, i, activity);
                        left += 700;
                        i++;
                    }
                    top += 666;
                }
                pdfDocument.finishPage(page);
            }
            // The same cache subfolder is used by openPDF and by the Excel export, so these paths
            // must change together.
            File myDir = new File(activity.getCacheDir(), "appData/Reports");
            if (!myDir.exists()) {           //If there are no folders
                myDir.mkdirs();      //Make a directory, can make multiple nested dir.
            }
            File writePath = new File(myDir, fileName + ".pdf");
            // FileOutputStream replaces any earlier file with the same name, so regenerating a
            // month overwrites its PDF.
            try (FileOutputStream outputStream = new FileOutputStream(writePath)) {
                // A write failure is logged. The document is still closed, and onPostExecute
                // then does not open the file.
                pdfDocument.writeTo(outputStream);
                pdfWritten = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closing the document releases its pages whether or not the write succeeded.
            pdfDocument.close();
        }

        /**
         * Draws one bill inside the cell whose top-left corner is (left, top). Rooms with
         * electricity type [1] or [2] and no transaction get a bill built from the room note, with
         * total = previous balance + electricity + rent; for example rent 4000, previous balance
         * 500 and electricity "300" give 4800. Every other case takes the stored transaction
         * details.
         */
        private void createOneBill(Canvas canvas, int left, int top, int i, In_Place activity) {
            Note noteDetails = new Note();
            Note childNote = allSelectedRoomName.get(i).second.get(0);
            Note parentNote = allSelectedRoomName.get(i).first;
            long transaction_id = dbHelper.getTransactionID(placeName, parentNote.getRoom_no(), month, year);
            String type = childNote.getElectricityType();

            // Type [2] bills no electricity; type [1] keeps its amount as text, and text that is
            // not a number counts as 0.
            if (!TextUtils.isEmpty(type) && (type.equals(GlobalParams.ELECTRICITY_TYPES_LIST[1]) || type.equals(GlobalParams.ELECTRICITY_TYPES_LIST[2]))) {
                if (type.equals(GlobalParams.ELECTRICITY_TYPES_LIST[2]))
                    noteDetails.setTotalElectricityAmt(0);
                else {
                    try {
                        noteDetails.setTotalElectricityAmt(Integer.parseInt(childNote.getElectrictyPaymentMode()));
                    } catch (NumberFormatException e) {
                        noteDetails.setTotalElectricityAmt(0);
                    }
                }

                if (transaction_id != 0) {
                    noteDetails = dbHelper.getTransactionDetails(parentNote.getRoom_no(), placeName, month, year);
                    noteDetails.setTakeRentAmtAddedRemovedENCString(noteDetails.getTakeRentAmtAddedRemovedENCString());
                    noteDetails.setTakeRentTotalExpenseRoom(noteDetails.getTakeRentTotalExpenseRoom());
                    noteDetails.setPrevBalance(noteDetails.getPrevBalance());
                    noteDetails.setTotalAmount(noteDetails.getTotalAmount());
                } else {
                    noteDetails.setRent(childNote.getRent());
                    noteDetails.setRentTitle(childNote.getRentTitle());
                    noteDetails.setTakeRentAmtAddedRemovedENCString(null);
                    noteDetails.setPrevBalance(childNote.getPrevBalance());
                    noteDetails.setTakeRentTotalExpenseRoom(0);
                    noteDetails.setTotalAmount(noteDetails.getPrevBalance() + noteDetails.getTotalElectricityAmt() + noteDetails.getRent());
                }
            } else
                noteDetails = dbHelper.getTransactionDetails(parentNote.getRoom_no(), placeName, month, year);
            // The tenant name always comes from the room list rather than from the transaction
            // details.
            noteDetails.setTenantName(childNote.getTenantName());
            Paint paint = new Paint();
            paint.setStrokeWidth(1);
            paint.setColor(Color.rgb(55, 55, 55));
            Path path = new Path();

            // signature
            if (signPath != null && !(TextUtils.isEmpty(signPath))) {
                // The stored path is expanded to a platform path, and the signature is drawn only
                // if that file exists.
                String platformPath_signPath = GlobalParams.expandStoragePath(activity.getApplicationContext(),signPath);
                if (new File(platformPath_signPath).exists()) {
                    Bitmap signBitmap = BitmapFactory.decodeFile(platformPath_signPath);
                    // The signature is scaled to 540 by 420 and drawn at alpha 20 out of 255 as a
                    // faint watermark. It is drawn first, so everything later paints over it.
                    Bitmap newSignBitmap = Bitmap.createScaledBitmap(signBitmap, 540, 420, false);
                    paint.setAlpha(20);
                    canvas.drawBitmap(newSignBitmap, left + 62, top + 112, paint);
                    // Alpha is then set to 100, so the border drawn next with this same paint is
                    // semi-transparent.
                    paint.setAlpha(100);
                }
            }

            // outer border
            path.addRoundRect(new RectF(left + 12, top + 12, left + 680, top + 650), 30, 30, Path.Direction.CW);

            // inner border
            RectF rect = new RectF(left + 12, top + 12, left + 680, top + 650);
            rect.inset(5, 5);
            path.addRoundRect(rect, 30, 30, Path.Direction.CW);

            // even-odd fill leaves only the ring between both borders
            path.setFillType(Path.FillType.EVEN_ODD);

            // The paint keeps the default fill style; with the even-odd rule only the 5-unit band
            // between the two rounded rectangles is filled.
            canvas.drawPath(path, paint);

            //Heading
            int headingLeft = left + 5;
            Paint headingPaint = new Paint();
            headingPaint.setTextSize(25);
            headingPaint.setTextAlign(Paint.Align.CENTER);
            headingPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // The heading follows the paid amount: anything above 0 is a receipt, otherwise a
            // reminder, the same test the bill-type filter uses.
            if (noteDetails.getTotalPaidAmt() > 0)
                canvas.drawText("Rent Receipt", headingLeft + 340, top + 42, headingPaint);
            else
                canvas.drawText("Rent Reminder", headingLeft + 340, top + 42, headingPaint);
            headingPaint.setTextSize(17);
            headingPaint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned at x 653 so the number ends at the cell's inner right margin whatever
            // its length.
            canvas.drawText("Mob : " + ownerMobileNo, left + 653, top + 42, headingPaint);

            headingPaint.setTextSize(17);
            headingPaint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText(ownerName, left + 37, top + 42, headingPaint);

            // placeName print
            headingPaint.setTextSize(35);
            headingPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            headingPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(placeName, headingLeft + 340, top + 82, headingPaint);

            // placeAddress print
            headingPaint.setTextSize(25);
            headingPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            // StringUtils.abbreviate keeps strings of up to 30 characters; a longer address is cut
            // to its first 27 characters plus "...".
            canvas.drawText(StringUtils.abbreviate(placeAddress, 30), headingLeft + 340, top + 112, headingPaint);

            headingPaint.setTextSize(15);
            headingPaint.setTextAlign(Paint.Align.LEFT);
            headingPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // A receipt number is shown only when a transaction exists and either money was paid
            // or the room is metered; otherwise the bill reads "Payment Pending".
            if (transaction_id > 0 && (noteDetails.getTotalPaidAmt() > 0 || childNote.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0]))) {
                //paid
                canvas.drawText("Receipt No", left + 37, top + 82, headingPaint);
                headingPaint.setTextSize(30);
                canvas.drawText(String.valueOf(transaction_id), left + 37, top + 112, headingPaint);
            } else {
                //not paid
                canvas.drawText("Payment", left + 37, top + 82, headingPaint);
                headingPaint.setTextSize(30);
                canvas.drawText("Pending", left + 37, top + 112, headingPaint);
            }

            Paint dashedPaint = new Paint();
            dashedPaint.setStyle(Paint.Style.STROKE);
            dashedPaint.setStrokeWidth(3);
            dashedPaint.setColor(Color.rgb(55, 55, 55));
            dashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));

            // dashed line after heading
            canvas.drawLine(left + 12, top + 142, left + 680, top + 142, dashedPaint);

            //rectangle Month
            Paint boxPaint = new Paint();
            boxPaint.setStyle(Paint.Style.FILL);
            boxPaint.setColor(Color.rgb(55, 55, 55));
            boxPaint.setAntiAlias(true);
            boxPaint.setDither(true);
            boxPaint.setStrokeWidth(1);
            Path mPath = new Path();
            // The dark banner is 220 wide and centred on the same x as the heading, so the month
            // text drawn next sits in its middle.
            RectF roundedRect1 = new RectF(headingLeft + 340 - 110, top + 159, headingLeft + 340 + 110, top + 190);
            mPath.addRoundRect(roundedRect1, 10, 10, Path.Direction.CW);
            canvas.drawPath(mPath, boxPaint);

            // print Month YEAR//DATE
            headingPaint.setTextSize(22);
            headingPaint.setTextAlign(Paint.Align.CENTER);
            // White text shows up on the dark banner; the colour goes back to dark grey right
            // after for the date.
            headingPaint.setColor(Color.rgb(251, 251, 251));
            headingPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // month is 1-based, so month 1 reads monthsCAPITAL[0].
            canvas.drawText(GlobalParams.monthsCAPITAL[month - 1] + ", " + year, headingLeft + 340, top + 182, headingPaint);

            headingPaint.setTextSize(17);
            headingPaint.setTextAlign(Paint.Align.RIGHT);
            headingPaint.setColor(Color.rgb(55, 55, 55));
            canvas.drawText("[" + billDate + "]", left + 653, top + 172, headingPaint);

            headingPaint.setTextSize(20);
            headingPaint.setTextAlign(Paint.Align.CENTER);

            /* Room and tenant box */
            float topLeftSecondBox = top + 212, bottomLeftSecondBox = top + 262;
            float tLeftSecondBox = left + 37;
            float bRightSecondbox = left + 653;
            // This x is where the room/tenant box is split, and it is also the centre of the
            // "TOTAL UNITS" column and the base of a payment-box divider.
            float yLine1SecondBox = left + 17 + 340;
            boxPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(tLeftSecondBox, topLeftSecondBox, bRightSecondbox, bottomLeftSecondBox, boxPaint);
            canvas.drawLine(yLine1SecondBox, topLeftSecondBox, yLine1SecondBox, bottomLeftSecondBox, boxPaint);

            Paint firstLine = new Paint();
            firstLine.setTextSize(17);
            firstLine.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            firstLine.setTextAlign(Paint.Align.LEFT);

            Paint secondLine = new Paint();
            secondLine.setTextSize(22);
            secondLine.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            secondLine.setTextAlign(Paint.Align.LEFT);

            canvas.drawText("Room No : ", left + 17 + 30, top + 2 + 240, firstLine);
            // Room numbers longer than 22 characters are shortened with an ellipsis so they stay
            // inside their half of the box.
            canvas.drawText(StringUtils.abbreviate(parentNote.getRoom_no(), 22), left + 27 + 110, top + 3 + 240, secondLine);

            secondLine.setTextSize(20);
            secondLine.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            canvas.drawText("Tenant : ", left + 27 + 340, top + 2 + 240, firstLine);
            canvas.drawText(StringUtils.abbreviate(noteDetails.getTenantName(), 22), left + 27 + 70 + 340, top + 2 + 240, secondLine);

            // rowTop marks the baseline of the next section: it starts at 292 and moves to 412
            // when the meter block is drawn, pushing the payment block down by 120.
            int rowTop = top + 292;

            /* Meter readings, only for metered rooms */
            if (childNote.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0])) {
                canvas.drawText("Electricity [ Meter No : " + parentNote.getElectricityMeterNumber() + "  | PerUnit Cost : " + noteDetails.getPerUnitCostOfRoom() + " " + "\u20B9" + " ]", left + 37, rowTop, firstLine);

                float meterTop = top + 307, meterBottom = top + 382;
                canvas.drawRect(left + 37, meterTop, left + 653, meterBottom, boxPaint);
                canvas.drawLine(left + 17 + 136, meterTop, left + 17 + 136, meterBottom, boxPaint);
                canvas.drawLine(left + 17 + 272, meterTop, left + 17 + 272, meterBottom, boxPaint);
                canvas.drawLine(left + 17 + 408, meterTop, left + 17 + 408, meterBottom, boxPaint);

                secondLine.setTextAlign(Paint.Align.CENTER);
                firstLine.setTextAlign(Paint.Align.CENTER);

                float meterLabelY = top + 332, meterValueY = top + 372;
                canvas.drawText("OLD UNIT", left + 27 + 68, meterLabelY, firstLine);
                canvas.drawText(String.valueOf(noteDetails.getOldReading()), left + 27 + 68, meterValueY, secondLine);

                canvas.drawText("NEW UNIT", left + 17 + 204, meterLabelY, firstLine);
                canvas.drawText(String.valueOf(noteDetails.getNewReading()), left + 17 + 204, meterValueY, secondLine);

                canvas.drawText("TOTAL UNITS", yLine1SecondBox, meterLabelY, firstLine);
                // Units are new reading minus old reading, for example 1250 - 1180 = 70.
                canvas.drawText(String.valueOf(noteDetails.getNewReading() - noteDetails.getOldReading()), yLine1SecondBox, meterValueY, secondLine);

                secondLine.setTextAlign(Paint.Align.RIGHT);
                firstLine.setTextAlign(Paint.Align.RIGHT);
                secondLine.setTextSize(22);
                secondLine.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                // The electricity total here comes from the transaction details, not from a units
                // times per-unit-cost calculation.
                int totlaElectricity = (noteDetails.getTotalElectricityAmt());
                canvas.drawText("Total Electricity", left + 643, meterLabelY, firstLine);
                canvas.drawText(new DecimalFormat("##,##,##0").format(totlaElectricity) + " " + "\u20B9", left + 643, meterValueY, secondLine);
                firstLine.setTextAlign(Paint.Align.LEFT);
                secondLine.setTextSize(22);
                rowTop = top + 412;
            }
            int totalWaterCost = 0;
            String expStr = "";
            String waterPlanDetails = null; // the main version's rooms have no water plan
            if (waterPlanDetails != null) {
                String[] waterDet = waterPlanDetails.split(" \u200e ");
                totalWaterCost = Integer.parseInt(waterDet[1]);
                expStr = !waterDet[0].equals(GlobalParams.WATER_PLAN_LIST[0]) ? (waterDet[0].equals(GlobalParams.WATER_PLAN_LIST[1]) ? ("Water Cost (Fixed): " + new DecimalFormat("##,##,##0").format(Integer.parseInt(waterDet[1])) + " " + "\u20B9") : "") : ("Water Cost : [" + waterDet[2] + " - " + waterDet[3] + "] * " + waterDet[4] + "\u20B9" + " = " + new DecimalFormat("##,##,##0").format(Integer.parseInt(waterDet[1])) + " " + "\u20B9");
                firstLine.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(expStr, left + 653, rowTop, firstLine);
                expStr = "Water / ";
            }

            firstLine.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("Payment", left + 37, rowTop, firstLine);

            /* Payment box */
            float paymentTop = rowTop + 15, paymentBottom = rowTop + 90;
            canvas.drawRect(left + 37, paymentTop, left + 653, paymentBottom, boxPaint);
            canvas.drawLine(left + 17 + 226.66667f, paymentTop, left + 17 + 226.66667f, paymentBottom, boxPaint);
            canvas.drawLine(yLine1SecondBox + 20, paymentTop, yLine1SecondBox + 20, paymentBottom, boxPaint);
            canvas.drawLine(left + 17 + 453.33334f + 50, paymentTop, left + 17 + 453.33334f + 50, paymentBottom, boxPaint);

            secondLine.setTextAlign(Paint.Align.CENTER);
            firstLine.setTextAlign(Paint.Align.CENTER);

            float labelY = rowTop + 40, valueY = rowTop + 80;
            //rent
            canvas.drawText("Rent [ " + noteDetails.getRentTitle() + " ]", left + 27 + 113.333336f, labelY, firstLine);
            canvas.drawText("+ " + new DecimalFormat("##,##,##0").format(noteDetails.getRent()) + " " + "\u20B9", left + 27 + 113.333336f, valueY, secondLine);

            //OldBalance
            int prevBalance = noteDetails.getPrevBalance();
            // A negative previous balance is labelled as an advance and gets no "+", because the
            // formatter already prints its minus sign, so -500 shows as "-500".
            canvas.drawText(prevBalance >= 0 ? "Old Balance" : "Old Advance", left + 17 + 255 + 40, labelY, firstLine);
            canvas.drawText((prevBalance >= 0 ? "+ " : "") + new DecimalFormat("##,##,##0").format(prevBalance) + " " + "\u20B9", left + 17 + 255 + 40, valueY, secondLine);

            //Electricity
            canvas.drawText("Electricity", left + 17 + 425 + 10, labelY, firstLine);
            canvas.drawText("+ " + new DecimalFormat("##,##,##0").format(noteDetails.getTotalElectricityAmt()) + " " + "\u20B9", left + 17 + 425 + 10, valueY, secondLine);

            //Expense
            canvas.drawText(expStr + "Expense", left + 17 + 578 - 10, labelY, firstLine);
            // "+" is added only for a non-negative sum; a negative one, for example -200, keeps
            // the formatter's minus and shows as "-200".
            expStr = noteDetails.getTakeRentTotalExpenseRoom() + totalWaterCost < 0 ? "" : "+";

            canvas.drawText(expStr + (new DecimalFormat("##,##,##0").format(noteDetails.getTakeRentTotalExpenseRoom() + totalWaterCost)) + " " + "\u20B9", left + 17 + 578, valueY, secondLine);

            //account summary
            if (noteDetails.getTotalPaidAmt() > 0) {

                Path mPath1 = new Path();
                Path mPath2 = new Path();
                boxPaint.setStyle(Paint.Style.STROKE);
                // total amount
                roundedRect1 = new RectF(left + 37, rowTop + 120, left + 217, rowTop + 210);
                mPath1.addRoundRect(roundedRect1, 10, 10, Path.Direction.CW);

                // amount paid
                roundedRect1 = new RectF(left + 257, rowTop + 120, left + 437, rowTop + 210);
                mPath1.addRoundRect(roundedRect1, 10, 10, Path.Direction.CW);

                // balance Left box
                roundedRect1 = new RectF(left + 477, rowTop + 120, left + 657, rowTop + 210);
                mPath2.addRoundRect(roundedRect1, 10, 10, Path.Direction.CW);
                canvas.drawPath(mPath1, boxPaint);

                //then fill
                boxPaint.setStyle(Paint.Style.FILL);
                // The balance box is filled with the dark paint, so its text is switched to white
                // below.
                canvas.drawPath(mPath2, boxPaint);

                headingPaint.setTextSize(22);
                headingPaint.setTextAlign(Paint.Align.CENTER);
                headingPaint.setColor(Color.rgb(0, 0, 0));
                headingPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                canvas.drawText("Grand Total", left + 117, rowTop + 150, headingPaint);
                canvas.drawText("Amount Paid", left + 347, rowTop + 150, headingPaint);

                headingPaint.setColor(Color.rgb(251, 251, 251));
                // A negative current balance is labelled "Advance" and is printed with its minus
                // sign.
                if (noteDetails.getCurrBalance() < 0)
                    canvas.drawText("Advance", left + 577, rowTop + 150, headingPaint);
                else
                    canvas.drawText("Balance", left + 577, rowTop + 150, headingPaint);

                headingPaint.setTextSize(30);
                canvas.drawText(new DecimalFormat("##,##,##0").format(noteDetails.getCurrBalance()) + " " + "\u20B9", left + 577, rowTop + 190, headingPaint);

                headingPaint.setColor(Color.rgb(0, 0, 0));

                // Total and paid amounts sit in the outlined boxes, so they are drawn in black
                // after the colour is switched back.
                canvas.drawText(new DecimalFormat("##,##,##0").format(noteDetails.getTotalAmount()) + " " + "\u20B9", left + 117, rowTop + 190, headingPaint);
                canvas.drawText(new DecimalFormat("##,##,##0").format(noteDetails.getTotalPaidAmt()) + " " + "\u20B9", left + 347, rowTop + 190, headingPaint);
            } else {

                Path mPath1 = new Path();
                boxPaint.setStyle(Paint.Style.FILL);
                // total amount
                roundedRect1 = new RectF(left + 37, rowTop + 120, left + 217, rowTop + 210);
                mPath1.addRoundRect(roundedRect1, 10, 10, Path.Direction.CW);

                canvas.drawPath(mPath1, boxPaint);

                headingPaint.setTextSize(22);
                headingPaint.setTextAlign(Paint.Align.CENTER);
                // The only box here is filled dark, so its text is drawn in white.
                headingPaint.setColor(Color.rgb(251, 251, 251));
                headingPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                canvas.drawText("Grand Total", left + 117, rowTop + 150, headingPaint);
                headingPaint.setTextSize(30);
                canvas.drawText(new DecimalFormat("##,##,##0").format(noteDetails.getTotalAmount()) + " " + "\u20B9", left + 117, rowTop + 190, headingPaint);
            }
        }

        private int getShortBillYear(int fullYear) {
            int year = fullYear % 10;
            fullYear /= 10;
            fullYear %= 10;
            year += fullYear * 10;
            return year;
        }


        /**
         * Rebuilds the path CreateTransactionPdf wrote to and shares it through the app's
         * FileProvider authority, package name plus ".provider". The viewer gets a heading made
         * from the short month and year, the place name as subheading, and the absolute file path,
         * each under a string-resource key.
         */
        private void openPDF(@NonNull In_Place activity) throws IOException {
            File file = new File(activity.getCacheDir(), "appData/Reports/" + fileName + ".pdf");
            Uri path = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            // If no URI is produced, only an error toast is shown and no viewer opens.
            if (path == null) {
                In_Place.toastHelper.toastErrorMsg("File Not Present");
                return;
            }
            Intent intent = new Intent(activity, PdfViewer.class);
            intent.putExtra(activity.getString(R.string.heading), GlobalParams.monthsShort[month - 1] + ", " + year);
            intent.putExtra(activity.getString(R.string.sub_heading), placeName);
            intent.putExtra(activity.getString(R.string.view_pdf_file_path), file.getAbsolutePath());
            activity.startActivity(intent);
        }

        private void setRentAccordingly(String creationDate, int month, int rent, Note noteDetails) {

            try {
                Date d;
                int convertedMonth, convertedYear, convertedDay;
                d = new SimpleDateFormat("dd MMMM, yy", Locale.ENGLISH).parse(creationDate);
                String month_year_day = new SimpleDateFormat("dd_MM_yyyy", Locale.ENGLISH).format(d);
                String[] tempDate = month_year_day.split("_");
                convertedMonth = Integer.parseInt(tempDate[1]);
                convertedYear = Integer.parseInt(tempDate[2]);
                convertedDay = Integer.parseInt(tempDate[0]);

                if (month == -1) {
                    //custom rent
                    float day, diffMonth, diiffYear;
                    if (this.year == convertedYear && this.month == convertedMonth) { // days within the same month
                        GregorianCalendar gcal = new GregorianCalendar(this.year, this.month - 1, 1);
                        float endDay = gcal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                        day = Math.abs(endDay - convertedDay) + 1; // the start day is counted too
                        if (day == endDay) {
                            // one month print rather than days
                            noteDetails.setRentTitle("1 Month");
                        } else
                            noteDetails.setRentTitle(((int) day) + " Days"); // rent title for days
                        noteDetails.setRent((int) ((rent / endDay) * day)); // for days

                    } else { // days + x month
                        GregorianCalendar gcal1 = new GregorianCalendar(this.year, convertedMonth - 1, 1);
                        float endDay1 = gcal1.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                        day = Math.abs(endDay1 - convertedDay) + 1; // the start day is counted too

                        diffMonth = 12 - convertedMonth + this.month;
                        diiffYear = this.year - convertedYear - 1;
                        diffMonth = diffMonth + (diiffYear * 12);

                        noteDetails.setRentTitle(((int) day) + " D + " + (int) diffMonth + " M");
                        noteDetails.setRent((int) ((rent / endDay1) * (day))); // for days
                    }
                } else {
                    //one to N month
                    noteDetails.setRentTitle(month + " Month");
                    noteDetails.setRent(month * rent);
                }

            } catch (Exception e) {
                Log.d("HIT_TAG", e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            In_Place activity = activityWeakReference.get();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            In_Place activity = activityWeakReference.get();
            // Place details are read before drawing because createOneBill prints them on every
            // bill.
            Note note = dbHelper.getPlaceInformation(placeName);
            placeAddress = note.getPlace_address();
            ownerName = note.getOwnerName();
            ownerMobileNo = note.getOwner_mobileNo();
            signPath = note.getSignPath();
            try{
                // Formatted with an English locale as day, short month and two-digit year;
                // billDate stays empty if formatting fails.
                billDate = new SimpleDateFormat("d MMM, yy", Locale.ENGLISH).format(date);
            }catch (Exception ignored) {

            }
            CreateTransactionPdf(activity);
            pdfCreationDialog.dismiss();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            In_Place activity = activityWeakReference.get();
            if (activity == null)
                return;
            if (!pdfWritten) {
                In_Place.toastHelper.toastErrorMsg("Could not create the PDF");
                return;
            }
            try {
                openPDF(activity);
            } catch (IOException e) {
                e.printStackTrace();
                // The toast includes the exception text, so the user sees why the viewer did not
                // open.
                Toast.makeText(activity, "Something Wrong:Please View this PDF in Your File Explorer " + e.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            In_Place activity = activityWeakReference.get();

        }
    }

    /**
     * Prepares the month's rent data in the database and exports table MONTHLY_RENT_VIEW of
     * "rent_db" to an .xls file in the cache Reports folder. Each cell passes through a formatter
     * that turns stored encoded values into readable text. The background thread waits for the
     * export to finish before returning, and onPostExecute then offers the file to a spreadsheet
     * app.
     */
    public static class GeneratingExcell_AsynTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set in doInBackground from shareRoomRentExcel's return value and read in onPostExecute;
         * it stays null if the activity was gone.
         */
        String fileName;
        private WeakReference<In_Place> activityWeakReference;
        private DatabaseHelper dbHelper;
        private Dialog pdfCreationDialog;

        public GeneratingExcell_AsynTask(In_Place activity, DatabaseHelper dbHelper, Dialog pdfCreationDialog) {
            activityWeakReference = new WeakReference<>(activity);
            this.dbHelper = dbHelper;
            this.pdfCreationDialog = pdfCreationDialog;
        }

        private void createTempTabel(In_Place activity) {
            // Runs before shareRoomRentExcel in doInBackground, for the month, year and place held
            // in the shared static fields.
            dbHelper.createTakeRentView(SharedData.MONTH, SharedData.YEAR, In_Place.PLACE_NAME);
        }

        private String shareRoomRentExcel(In_Place activity) {
            // Unlike the PDF name this uses the capitalised month and an .xls extension. The same
            // name is rebuilt nowhere else, so onPostExecute depends on the value returned here.
            String fileName = In_Place.PLACE_NAME.replaceAll("[^A-Za-z0-9]", "_") + "_" + GlobalParams.monthsCAPITAL[SharedData.MONTH - 1] + "_" + SharedData.YEAR + ".xls";
            String directory_path = null;
            File file = new File(activity.getCacheDir(), "appData/Reports");
            try {
                // The canonical path is what the exporter writes to; it stays null if resolving it
                // throws.
                directory_path = file.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!file.exists()) {
                file.mkdirs();
            }

            SQLiteToExcel sqLiteToExcel = new SQLiteToExcel(activity.getApplicationContext(), "rent_db", directory_path);
            // The exporter calls process once per cell. The switch keys are column names of the
            // exported view, and the returned string replaces the cell text.
            sqLiteToExcel.setCustomFormatter(new SQLiteToExcel.ExportCustomFormatter() {
                @Override
                public String process(String tableName, String value) {
                    String string = value;
                    switch (tableName) {
                        case "EXPENSE":
                            try {
                                // Expense cells starting with "#" and containing "~" hold entries:
                                // the first two characters are skipped, entries are split on "~"
                                // and fields on a backtick. Example: "ADDED`500`x`3" becomes " [
                                // 1 : ADDED 500 (currency sign) | spinnerExpensesTitle[2] | x ]
                                // ".
                                if (value != null && value.startsWith("#") && value.contains("~")) {
                                    string = "";
                                    String[] splitAmount = value.substring(2).split("~");
                                    for (int i = 0; i < splitAmount.length; i++) {
                                        String[] splitOne = splitAmount[i].split("`");
                                        if (splitOne[0].equals("ADDED") || splitOne[0].equals("REMOVED")
                                                || splitOne[0].equals("REMOVED.DEPOSIT.AMT") || splitOne[0].equals("ADDED.DEPOSIT.AMT")) {
                                            // When an added or removed entry has no fourth field,
                                            // title index 21 is used, which reads
                                            // spinnerExpensesTitle[20].
                                            String REMOVED_EXPENSE_NAME_INDEX = "21";
                                            if (splitOne.length == 4)
                                                REMOVED_EXPENSE_NAME_INDEX = splitOne[3];
                                            String comment;
                                            // Deposit entries get fixed comments, and their type
                                            // keeps its words but with spaces instead of dots.
                                            if (splitOne[0].equals("REMOVED.DEPOSIT.AMT")) {
                                                comment = "Tenant EXIT";
                                                splitOne[0] = "REMOVED DEPOSIT AMT";
                                            } else if (splitOne[0].equals("ADDED.DEPOSIT.AMT")) {
                                                comment = "New Tenant";
                                                splitOne[0] = "ADDED DEPOSIT AMT";
                                            } else
                                                comment = Expense.spinnerExpensesTitle[Integer.parseInt(REMOVED_EXPENSE_NAME_INDEX) - 1];
                                            string += " [  " + (i + 1) + " : " + splitOne[0] + " " + new DecimalFormat("##,##,##0").format(Integer.parseInt(splitOne[1])) + "\u20B9" + " | " + comment + " | " + splitOne[2] + " ]  ";
                                        } else {
                                            // Other entries start with a 1-based expense title
                                            // index, and their fields are printed in the order
                                            // amount, title, fourth field, third field.
                                            string += " [  " + (i + 1) + " : " + new DecimalFormat("##,##,##0").format(Integer.parseInt(splitOne[1])) + "\u20B9" + " | " + Expense.spinnerExpensesTitle[Integer.parseInt(splitOne[0]) - 1] + " | " + splitOne[3] + " | " + splitOne[2] + " ]  ";
                                        }
                                    }
                                } else if (value != null && value.startsWith("#") && value.length() == 1)
                                    string = "0 " + "\u20B9";
                                // The break leaves the switch on success; any parse failure jumps
                                // to the catch, which returns "ERROR" plus the message as the cell
                                // text.
                                break;
                            } catch (Exception e) {
                                return "ERROR" + e.getMessage();
                            }
                        case "PAYMENT MODE":
                            try {
                                if (value != null && !TextUtils.isEmpty(value)) {
                                    if (!TextUtils.isEmpty(value)) {
                                        if (value.startsWith("#")) {
                                            string = "";
                                            // Values starting with "#" hold one or more payments
                                            // separated by "#". Each payment's fields are amount,
                                            // 1-based mode index and two further texts, and "Part
                                            // n :" is added only when there is more than one
                                            // payment.
                                            String[] splitAmount = value.substring(1).split("#");
                                            for (int i = 0; i < splitAmount.length; i++) {
                                                String[] splitOne = splitAmount[i].split("\u00ac");
                                                string = string + " [ " + ((splitAmount.length > 1) ? (" Part " + (i + 1) + " : ") : "") + new DecimalFormat("##,##,##0").format(Integer.parseInt(splitOne[0])) + "" + "\u20B9" + " | " + SharedData.spinnerModeOfPaymentString[Integer.parseInt(splitOne[1]) - 1] + " | " + splitOne[2] + " | " + splitOne[3] + " ]  ";
                                            }
                                        } else {
                                            // The single-payment form drops its last character,
                                            // takes the mode from the first field, and takes the
                                            // remark from the second "~" piece up to any "#". A
                                            // remark of exactly one space means none.
                                            value = value.substring(0, value.length() - 1);
                                            String[] splitAmount = value.split("\u00ac");
                                            String mode = splitAmount[0];
                                            String[] remarkModeElecArray = splitAmount[1].split("~");
                                            String remark = remarkModeElecArray[1].split("#")[0];
                                            String extraText = "";
                                            if (!remark.equals(" ")) {
                                                extraText = " [ " + remark + " ]";
                                            }
                                            int payment_mode = Integer.parseInt(mode) - 1;
                                            string = SharedData.spinnerModeOfPaymentString[payment_mode] + extraText;
                                        }
                                    }
                                } else {
                                    // Null or empty payment values export as an empty cell.
                                    string = "";
                                }
                                break;
                            } catch (Exception e) {
                                return "ERROR" + e.getMessage();
                            }
                        case "ROOM NO":
                            try {
                                // Keeps the text before the first underscore and appends " ]". A
                                // value with no underscore makes substring throw, and the
                                // exception message becomes the cell text.
                                string = value.substring(0, value.indexOf("_")) + " ]";
                            } catch (Exception e) {
                                return e.getMessage();
                            }
                            break;
                        case "TENANT_ID":
                            int tenentID = Integer.parseInt(value);
                            Note n = dbHelper.getTenantsInfo(value);
                            // Id 1 exports as "NO TENANT"; other ids are looked up and replaced by
                            // the tenant name.
                            string = tenentID == 1 ? "NO TENANT" : "" + n.getTenantName();
                            break;
                        case "Last Updated On":
                            DateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date1 = null;
                            try {
                                date1 = date.parse(value);
                                // The stored timestamp is rewritten as weekday, day and short
                                // month, then a line break and a 12-hour time, using the default
                                // locale. If parsing fails the cell keeps its original value,
                                // since string started as value.
                                SimpleDateFormat zz = new SimpleDateFormat("EEE, d MMM \nh:mm a");
                                string = zz.format(date1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "WATER COST":
                            string = "";
                            if (value.contains(GlobalParams.WATER_PLAN_LIST[0])) { //Metered
                                String[] v = value.split(" \u200e ");
                                int oldR = Integer.parseInt(v[2]), newR = Integer.parseInt(v[3]);
                                string = "(" + oldR + " - " + newR + ")=" + (oldR - newR) + " * " + v[4] + " = " + v[1] + " " + "\u20B9";
                            } else if (value.contains(GlobalParams.WATER_PLAN_LIST[1])) {//Fixed
                                String[] v = value.split(" \u200e ");
                                // Fixed-plan values export only their amount field followed by the
                                // currency sign.
                                string = v[1] + " " + "\u20B9";
                            } else {//No Water Service
                                // Values matching neither plan export as zero.
                                string = "0 " + "\u20B9";
                            }
                            break;
                    }
                    //Other columns not listed above keep their direct value
                    return string;
                }
            });

            // The export reports through a listener, so the latch holds this background thread
            // until onCompleted or onError counts it down. The file name is returned only after
            // the export has ended either way.
            final CountDownLatch exportDone = new CountDownLatch(1);
            sqLiteToExcel.exportSingleTable("MONTHLY_RENT_VIEW", fileName, new SQLiteToExcel.ExportListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted(String filePath) {
                    exportDone.countDown();

                }

                @Override
                public void onError(Exception e) {
                    exportDone.countDown();
                    Log.d("HIT", String.valueOf(e.getMessage()));
                    In_Place.toastHelper.toastErrorMsg("This error: " + e.getMessage());

                }
            });
            try {
                exportDone.await();
            } catch (InterruptedException e) {
                // If the wait is interrupted, the interrupt flag is restored and the name is
                // returned without waiting further.
                Thread.currentThread().interrupt();
            }
            return fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            In_Place activity = activityWeakReference.get();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            In_Place activity = activityWeakReference.get();
            // With the activity gone nothing is exported and fileName stays null.
            if (activity == null)
                return null;
            createTempTabel(activity);
            this.fileName = shareRoomRentExcel(activity);
            pdfCreationDialog.dismiss();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            In_Place activity = activityWeakReference.get();
            if (activity == null)
                return;

            // A view intent with read permission granted on the content URI lets whichever app is
            // chosen open the file from the app's cache.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File myDir = new File(activity.getCacheDir(), "appData/Reports");
            if (!myDir.exists()) {           //If there are no folders
                myDir.mkdirs();      //Make a directory, can make multiple nested dir.
            }
            // When the folder can't be written to, nothing is opened and no message is shown.
            if (myDir.canWrite()) {
                File excelFile = new File(myDir, fileName);
                Uri path = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", excelFile);
                // The chooser opens only when the exported file exists and is readable; otherwise
                // an error dialog asks the user to retry.
                if (excelFile.exists() && excelFile.canRead()) {
                    // The extension is taken from the URI text, so a name ending in ".xls" gives
                    // "xls", and MimeTypeMap returns the type registered for it.
                    String ext = MimeTypeMap.getFileExtensionFromUrl(path.toString());
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    intent.setDataAndType(path, mimeType);
                    activity.startActivity(Intent.createChooser(intent, "Pick an Excel App"));
                } else {
                    // Not Found
                    new ToastHelper(activity).errorDialog("Please Try Again");
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            In_Place activity = activityWeakReference.get();

        }
    }
}
