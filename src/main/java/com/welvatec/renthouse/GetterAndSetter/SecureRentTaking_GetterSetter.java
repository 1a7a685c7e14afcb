/*
 * Builds a rent receipt for one tenant's month and hands it to a sharing channel. The constructor
 * copies the amounts passed in, loads tenant and place details from the database helper, and
 * unpacks the packed payment string into Note entries; after that the object is a holder read
 * through getters. showSendReceiptChooser shows a dialog whose buttons map to channel codes 1 to
 * 6, and showReceiptTemplate starts the nested AsyncTask with that code behind a loading dialog.
 * In the background the task either draws a one-page PDF into the cache directory plus a PNG copy,
 * or, for code 3, builds an SMS text. onPostExecute then starts the matching share, email, viewer,
 * print or SMS intent.
 */
package com.welvatec.renthouse.GetterAndSetter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welvatec.renthouse.Adapters.PdfPrintDocumentAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.BuildConfig;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.InPlace.Expense.Fragments.Expense;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.Place.Fragments.PaymentAndReceipt;
import com.welvatec.renthouse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SecureRentTaking_GetterSetter{

    private static final String FIELD_SEPARATOR = "_";

    /**
     * Captured when the object is constructed, and the constructor formats TransactionDate from
     * it, so the receipt shows the construction time rather than the moment the user shares it.
     */
    Date date = new Date();
    /**
     * Indexed everywhere as months[MONTH - 1], so MONTH is 1-based and must lie in 1..12; MONTH 3
     * gives MARCH. Any other value throws ArrayIndexOutOfBoundsException in the SMS text, the PDF
     * bill line and the share message.
     */
    public static String[] months = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
    /**
     * Set only from the sign of addRemoveAmt in the constructor: a negative amount gives REMOVED,
     * while zero or a positive amount gives ADDED.
     */
    private String addRemoveAction = "";
    private vHTenantPresent holder;
    private Context mContext;
    private ToastHelper toastHelper;
    /**
     * Amounts are whole numbers shown with the ₹ sign. balance_Final and lastBalance share a sign
     * convention: positive is money still owed, negative is advance held, as the message and PDF
     * branches read them. newReading minus oldReading gives the units billed.
     */
    private int tenantID, totalRooms, totalRoomsPaidRentThisMonth, position, MONTH, YEAR, amount_Paid, balance_Final, newReading, oldReading, finalAmt, TE_total, rent, lastBalance;
    /**
     * Only written through setBillNo. While it stays 0 the SMS leaves out its bill line, and when
     * it is non-zero that line prints TableID, not this value.
     */
    private int billNo;
    /**
     * Printed as the bill number on the PDF and in the SMS; it stays 0 unless setTableID is called
     * before sharing.
     */
    private long TableID;
    /**
     * Tenant and owner strings come from the database in the constructor. paymentRemarks and
     * modeOfPayment are filled only by their setters, and takeRentExtra keeps the raw packed
     * payment string exactly as it was passed in.
     */
    private String takeRentExtra, noOfMonths, meterNumber, electricityType, placeName, roomNo, paymentRemarks, modeOfPayment, TransactionDate, tenantName, tenantContactNumber, tenantExtraService, tenantEmail,
            ownerName, ownerMobileNo, placeAddress, ownerEmailID, ownerWebsite, paymentBankDetails, paymentWalletDetails, paymentUPIDetails, paymentQRCodeDetails, signPathDetails;
    /**
     * Printed unformatted in the SMS and the PDF electricity banner, so a cost of 8.5 appears as
     * 8.5 and a whole cost as 8.0.
     */
    private float perUnitCost;

    /**
     * addRemoveExpenseList feeds the expense cards and the SMS expense part; paymentPaidNote feeds
     * the amount-paid cards and decides whether the SMS shows a sum breakdown.
     */
    private List<Note> addRemoveExpenseList, paymentPaidNote;

    /**
     * Net expense change for the month. Zero hides the expense section of the PDF and the SMS, and
     * its sign chooses the label and colour of the Expense column.
     */
    private int addRemoveAmt;
    private String addRemoveRemarks;
    private String addRemoveString;

    /**
     * Runs its database reads on the caller's thread. Tenant and place rows come from the dbHelper
     * argument, while the expense list is read through the static In_Place.dbHelper, so that
     * helper must already be set up before construction.
     */
    public SecureRentTaking_GetterSetter(int amount_Paid, int balance_Final, int lastBalance, int newReading,
                                         int oldReading, int finalAmt, int TE_total, int rent, String roomNo,
                                         String placeName, int MONTH, int YEAR, vHTenantPresent holder, Context mContext,
                                         ToastHelper toastHelper, int tenantID, int totalRooms, String takeRentExtra,
                                         String noOfMonths, String meterNumber, String addRemoveString, int addRemoveAmt,
                                         float perUnitCost, String electricityType, String signPathDetails, int position, DatabaseHelper dbHelper) {

        this.amount_Paid = amount_Paid;
        this.balance_Final = balance_Final;
        this.lastBalance = lastBalance;
        this.newReading = newReading;
        this.oldReading = oldReading;
        this.finalAmt = finalAmt;
        this.TE_total = TE_total;
        this.rent = rent;
        this.roomNo = roomNo;
        this.placeName = placeName;
        this.MONTH = MONTH;
        this.YEAR = YEAR;
        this.holder = holder;
        this.mContext = mContext;
        this.toastHelper = toastHelper;
        this.tenantID = tenantID;
        this.totalRooms = totalRooms;
        this.takeRentExtra = takeRentExtra;
        this.noOfMonths = noOfMonths;
        this.position = position;
        this.meterNumber = meterNumber;
        this.addRemoveString = addRemoveString;
        this.electricityType = electricityType;
        this.perUnitCost = perUnitCost;

        // Uses the default locale's short month name, giving day, short month and a two-digit
        // year. A formatting exception is swallowed, leaving TransactionDate null.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM, yy");
            TransactionDate = sdf.format(date);
        } catch (Exception e) {
        }

        //Getting tenant information
        Note tenantInfo = dbHelper.getTenantsInfo(String.valueOf(tenantID));

        // tenantName is the title and name joined by one space; the chooser dialog trims its own
        // copy of the name before showing it.
        tenantContactNumber = tenantInfo.getMobileNo();
        tenantName = tenantInfo.getTenantTitle() + " " + tenantInfo.getTenantName();
        tenantEmail = tenantInfo.getTenantEmail();

        // Codes are matched by substring, so a stored value holding both codes in any order gives
        // the combined label, which ends in a space. Only when neither code is present is the
        // label None.
        if (tenantInfo.getExtraService().contains("CAR_PARKING") && tenantInfo.getExtraService().contains("BIKE_PARKING"))
            tenantExtraService = "Car & Bike Parking ";
        else if (tenantInfo.getExtraService().contains("CAR_PARKING"))
            tenantExtraService = "Car Parking";
        else if (tenantInfo.getExtraService().contains("BIKE_PARKING"))
            tenantExtraService = "Bike Parking";
        else
            tenantExtraService = "None";

        //getting take extra rent info
        List<Note> takeRentExtraInfo = new LinkedList<>();
        if (TextUtils.isEmpty(takeRentExtra) == false && takeRentExtra.startsWith("#")) {
            //More than one Payment Details
            takeRentExtra = takeRentExtra.substring(1);
            String[] individualPayment = takeRentExtra.split("#");
            for (int i = 0; i < individualPayment.length; i++) {
                Note paymentNote = new Note();
                // Each record carries five fields in a fixed order: amount, mode-of-payment code,
                // date, remarks and photo. A record with fewer fields throws
                // ArrayIndexOutOfBoundsException, and a non-numeric first field throws
                // NumberFormatException, aborting construction.
                String[] singlePayment = individualPayment[i].split("\u00ac");

                paymentNote.setTotalPaidAmt(Integer.parseInt(singlePayment[0]));
                paymentNote.setDialogTakeRentAmtPaidSpinnerCode(singlePayment[1]);
                paymentNote.setDialogTakeRentAmtPaidDate(singlePayment[2]);
                paymentNote.setDialogTakeRentAmtPaidRemarks(singlePayment[3]);
                paymentNote.setDialogTakeRentAmtPaidPhoto(singlePayment[4]);

                takeRentExtraInfo.add(paymentNote);
            }
        } else if (TextUtils.isEmpty(takeRentExtra) == false) {
            //single payment details
            Note singlePaymentNote = new Note();
            // The single-payment form ends with one extra character that is cut off here before
            // splitting; the mode code comes first, then a part holding the date and the remarks
            // separated by ~.
            takeRentExtra = takeRentExtra.substring(0, (takeRentExtra.length() - 1));
            String[] singlePayment = takeRentExtra.split("\u00ac");

            singlePaymentNote.setDialogTakeRentAmtPaidSpinnerCode(singlePayment[0]);

            // The remarks keep only the text before the first #, so anything after that mark is
            // dropped. The photo and per-payment amount are not read in this form.
            String[] moreSingle = singlePayment[1].split("~");
            singlePaymentNote.setDialogTakeRentAmtPaidDate(moreSingle[0]);
            singlePaymentNote.setDialogTakeRentAmtPaidRemarks(moreSingle[1].split("#")[0]);
            singlePaymentNote.setTotalPaidAmt(amount_Paid);

            takeRentExtraInfo.add(singlePaymentNote);
        }

        // A single-payment note takes amount_Paid as its total amount. The SMS text uses
        // amount_Paid when this list has one entry or none.
        this.paymentPaidNote = takeRentExtraInfo;

        //Getting place info for receipt
        Note placeInfo = dbHelper.getPlaceInformation(placeName);
        // These owner and payment values drive the PDF header lines and the Payment Options block
        // at the foot of the page; each is tested for null or emptiness when drawing.
        ownerName = placeInfo.getOwnerName();
        ownerMobileNo = placeInfo.getOwner_mobileNo();
        ownerEmailID = placeInfo.getOwner_emailID();
        ownerWebsite = placeInfo.getOwner_website();
        placeAddress = placeInfo.getPlace_address();
        paymentBankDetails = placeInfo.getPayment_bankDetails();
        paymentWalletDetails = placeInfo.getPayment_WalletDetails();
        paymentUPIDetails = placeInfo.getPayment_UPIDetails();
        paymentQRCodeDetails = placeInfo.getPayment_QRCodePicLoc();
        // The sign path used for both the faint page watermark and the signature under the balance
        // card comes from the place record.
        this.signPathDetails = placeInfo.getSignPath();

        this.addRemoveAmt = addRemoveAmt;
        if (addRemoveAmt < 0)
            addRemoveAction = "REMOVED";
        else
            addRemoveAction = "ADDED";
        // The same string is kept as the remarks and used as the lookup key, with "NA" as the
        // second argument, for the expense records of this room.
        this.addRemoveRemarks = addRemoveString;
        addRemoveExpenseList = In_Place.dbHelper.getExpenseRecordsForEachRoom(addRemoveString, "NA");

    }

    /**
     * The dialog cannot be cancelled by back press or outside touch, so it closes only through the
     * close button or a channel button, each of which dismisses it before acting.
     */
    public void showSendReceiptChooser(final String tenantName, final String roomNo) {

        //Showing Dialog

        final Dialog dialog = new Dialog(mContext);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the layout line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_send_receipt_chooser);
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        View bCancel = dialog.findViewById(R.id.bt_close);
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView tenantNameTv = dialog.findViewById(R.id.tvTitle);
        TextView tenantRoomNo = dialog.findViewById(R.id.tvRoomNo);
        ImageView bSendReceiptSMS = dialog.findViewById(R.id.bSendReceipt_SMS);
        ImageView bSendReceiptEmail = dialog.findViewById(R.id.bSendReceipt_Email);
        ImageView bWhatsApp = dialog.findViewById(R.id.bSendReceipt_WatsApp);
        ImageView bTelegram = dialog.findViewById(R.id.bTelegram);
        ImageView bPrintPDF = dialog.findViewById(R.id.bPrintPDF);
        ImageView bPrint = dialog.findViewById(R.id.bSendReceipt_print);

        tenantNameTv.setText("Share " + tenantName.trim());
        tenantRoomNo.setText("Room No : " + roomNo);

        // Channel codes passed on: 1 shares the PNG through the first messaging package, 2 email,
        // 3 SMS text, 4 opens the PDF, 5 prints it, 6 shares through the second messaging package.
        // onPostExecute switches on exactly these numbers.
        bWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showReceiptTemplate(1);
            }
        });

        bSendReceiptEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showReceiptTemplate(2);
            }
        });

        bSendReceiptSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showReceiptTemplate(3);
            }
        });

        bPrintPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showReceiptTemplate(4);
            }
        });

        bPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showReceiptTemplate(5);
            }
        });

        bTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showReceiptTemplate(6);
            }
        });

        dialog.show();
    }

    /**
     * The loading dialog is passed to the task, which dismisses it at the end of doInBackground;
     * being non-cancelable, it blocks input while the document is built.
     */
    private void showReceiptTemplate(int chooser) {
        //Showing Dialog
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView titleTV = dialog.findViewById(R.id.tvHeading);
        titleTV.setText("Generating Document");
        dialog.show();

        // A fresh task is created per request because an AsyncTask instance can be executed only
        // once.
        GeneratingReceipt_AsyncTask asyncTask = new GeneratingReceipt_AsyncTask(this, chooser, dialog);
        asyncTask.execute();
    }

    public String getAddRemoveString() {
        return addRemoveString;
    }

    public void setAddRemoveString(String addRemoveString) {
        this.addRemoveString = addRemoveString;
    }

    public int getAddRemoveAmt() {
        return addRemoveAmt;
    }

    public void setAddRemoveAmt(int addRemoveAmt) {
        this.addRemoveAmt = addRemoveAmt;
    }

    public String getAddRemoveAction() {
        return addRemoveAction;
    }

    public void setAddRemoveAction(String addRemoveAction) {
        this.addRemoveAction = addRemoveAction;
    }

    public String getAddRemoveRemarks() {
        return addRemoveRemarks;
    }

    public void setAddRemoveRemarks(String addRemoveRemarks) {
        this.addRemoveRemarks = addRemoveRemarks;
    }

    public long getTableID() {
        return TableID;
    }

    public void setTableID(long tableID) {
        TableID = tableID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTenantContactNumber() {
        return tenantContactNumber;
    }

    public void setTenantContactNumber(String tenantContactNumber) {
        this.tenantContactNumber = tenantContactNumber;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantExtraService() {
        return tenantExtraService;
    }

    public void setTenantExtraService(String tenantExtraService) {
        this.tenantExtraService = tenantExtraService;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public float getPerUnitCost() {
        return perUnitCost;
    }

    /**
     * Accepts an int that widens to the float field, so a fractional unit cost can only arrive
     * through the constructor.
     */
    public void setPerUnitCost(int perUnitCost) {
        this.perUnitCost = perUnitCost;
    }

    public String getPaymentRemarks() {
        return paymentRemarks;
    }

    public void setPaymentRemarks(String paymentRemarks) {
        this.paymentRemarks = paymentRemarks;
    }

    public String getModeOfPayment() {
        return modeOfPayment;
    }

    public void setModeOfPayment(String modeOfPayment) {
        this.modeOfPayment = modeOfPayment;
    }

    public String getOwnerMobileNo() {
        return ownerMobileNo;
    }

    public void setOwnerMobileNo(String ownerMobileNo) {
        this.ownerMobileNo = ownerMobileNo;
    }

    public String getOwnerEmailID() {
        return ownerEmailID;
    }

    public void setOwnerEmailID(String ownerEmailID) {
        this.ownerEmailID = ownerEmailID;
    }

    public String getOwnerWebsite() {
        return ownerWebsite;
    }

    public void setOwnerWebsite(String ownerWebsite) {
        this.ownerWebsite = ownerWebsite;
    }

    public String getPaymentBankDetails() {
        return paymentBankDetails;
    }

    public void setPaymentBankDetails(String paymentBankDetails) {
        this.paymentBankDetails = paymentBankDetails;
    }

    public String getPaymentWalletDetails() {
        return paymentWalletDetails;
    }

    public void setPaymentWalletDetails(String paymentWalletDetails) {
        this.paymentWalletDetails = paymentWalletDetails;
    }

    public String getPaymentUPIDetails() {
        return paymentUPIDetails;
    }

    public void setPaymentUPIDetails(String paymentUPIDetails) {
        this.paymentUPIDetails = paymentUPIDetails;
    }

    public String getPaymentQRCodeDetails() {
        return paymentQRCodeDetails;
    }

    public void setPaymentQRCodeDetails(String paymentQRCodeDetails) {
        this.paymentQRCodeDetails = paymentQRCodeDetails;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public String getTenantEmail() {
        return tenantEmail;
    }

    public void setTenantEmail(String tenantEmail) {
        this.tenantEmail = tenantEmail;
    }

    public vHTenantPresent getHolder() {
        return holder;
    }

    public int getTenantID() {
        return tenantID;
    }

    public void setTenantID(int tenantID) {
        this.tenantID = tenantID;
    }

    public int getTotalRooms() {
        return totalRooms;
    }

    public void setTotalRooms(int totalRooms) {
        this.totalRooms = totalRooms;
    }

    public int getTotalRoomsPaidRentThisMonth() {
        return totalRoomsPaidRentThisMonth;
    }

    public void setTotalRoomsPaidRentThisMonth(int totalRoomsPaidRentThisMonth) {
        this.totalRoomsPaidRentThisMonth = totalRoomsPaidRentThisMonth;
    }

    public String getTakeRentExtra() {
        return takeRentExtra;
    }

    public void setTakeRentExtra(String takeRentExtra) {
        this.takeRentExtra = takeRentExtra;
    }

    public String getNoOfMonths() {
        return noOfMonths;
    }

    public void setNoOfMonths(String noOfMonths) {
        this.noOfMonths = noOfMonths;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHolder(vHTenantPresent holder) {
        this.holder = holder;
    }

    public int getBillNo() {
        return billNo;
    }

    public void setBillNo(int billNo) {
        this.billNo = billNo;
    }

    public int getAmount_Paid() {
        return amount_Paid;
    }

    public void setAmount_Paid(int amount_Paid) {
        this.amount_Paid = amount_Paid;
    }

    public int getBalance_Final() {
        return balance_Final;
    }

    public void setBalance_Final(int balance_Final) {
        this.balance_Final = balance_Final;
    }

    public int getLastBalance() {
        return lastBalance;
    }

    public void setLastBalance(int lastBalance) {
        this.lastBalance = lastBalance;
    }

    public int getNewReading() {
        return newReading;
    }

    public void setNewReading(int newReading) {
        this.newReading = newReading;
    }

    public int getOldReading() {
        return oldReading;
    }

    public void setOldReading(int oldReading) {
        this.oldReading = oldReading;
    }

    public int getFinalAmt() {
        return finalAmt;
    }

    public void setFinalAmt(int finalAmt) {
        this.finalAmt = finalAmt;
    }

    public int getTE_total() {
        return TE_total;
    }

    public void setTE_total(int TE_total) {
        this.TE_total = TE_total;
    }

    public int getRent() {
        return rent;
    }

    public void setRent(int rent) {
        this.rent = rent;
    }

    public int getMONTH() {
        return MONTH;
    }

    public void setMONTH(int MONTH) {
        this.MONTH = MONTH;
    }

    public int getYEAR() {
        return YEAR;
    }

    public void setYEAR(int YEAR) {
        this.YEAR = YEAR;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getElectricityType() {
        return electricityType;
    }

    public void setElectricityType(String electricityType) {
        this.electricityType = electricityType;
    }

    public List<Note> getAddRemoveExpenseList() {
        return addRemoveExpenseList;
    }

    public void setAddRemoveExpenseList(List<Note> addRemoveExpenseList) {
        this.addRemoveExpenseList = addRemoveExpenseList;
    }

    public List<Note> getPaymentPaidNote() {
        return paymentPaidNote;
    }

    public void setPaymentPaidNote(List<Note> paymentPaidNote) {
        this.paymentPaidNote = paymentPaidNote;
    }

    public String getSignPathDetails() {
        return signPathDetails;
    }

    public void setSignPathDetails(String signPathDetails) {
        this.signPathDetails = signPathDetails;
    }

    /**
     * Static, so it holds no implicit reference to the outer object; the receipt data is reached
     * only through the WeakReference, and every callback returns early when it has been cleared.
     */
    private static class GeneratingReceipt_AsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Fixed names inside the cache images folder, so each run overwrites the previous receipt
         * and only the latest PDF and PNG remain for sharing.
         */
        private final String INPUT_RENT_RECEIPT_PDF_NAME = "RentReceipt.pdf";
        private final String OUTPUT_RENT_RECEIPT_PNG_NAME = "RentReceipt.png";
        /**
         * Assigned only in storingInInternallAppStorage. Codes 1, 2, 4, 5 and 6 read it in
         * onPostExecute; for code 3 no PDF is made and it stays null without being read.
         */
        File cachePath;
        int chooser = 1;
        private Dialog pdfCreationDialog;
        private WeakReference<SecureRentTaking_GetterSetter> activityWeakReference;
        /**
         * Filled only by the code 3 branch of doInBackground and read later by sendSMS on the UI
         * thread.
         */
        private String toSendSMS = "";

        GeneratingReceipt_AsyncTask(SecureRentTaking_GetterSetter activity, int chooser, Dialog pdfCreationDialog) {
            this.activityWeakReference = new WeakReference<>(activity);
            this.chooser = chooser;

            this.pdfCreationDialog = pdfCreationDialog;
        }

        /**
         * Looks the package up by name; a NameNotFoundException means it is absent and yields
         * false, any successful lookup yields true.
         */
        public boolean isPackageInstalled(String packagename, PackageManager packageManager) {
            try {
                packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SecureRentTaking_GetterSetter activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
        }

        /**
         * Does the heavy work off the UI thread: drawing and writing the PDF and PNG for every
         * code except 3, or composing the SMS text for code 3. Results reach onPostExecute through
         * the cachePath and toSendSMS fields.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            SecureRentTaking_GetterSetter activity = activityWeakReference.get();
            if (activity == null) {
                return null;
            }

            if (chooser != 3) {
                // KITKAT or above
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    CreateTransactionPdf(activity);
                } else {
                    In_Place.toastHelper.errorDialog("Not Supported");
                }
            } else {
                //SEND SMS
                int balanceLeft = activity.getBalance_Final();
                int presentUnit = activity.getNewReading() - activity.getOldReading();

                //Get balance info(Advance/Balance)
                int originalBalance = activity.getLastBalance();
                String balanceInfo = "";
                if (originalBalance < 0)
                    balanceInfo = " - Adv";
                else
                    balanceInfo = " + Bal";

                //Get Expense Info
                String expenseInfo = "";
                // Builds one signed term per expense record, e.g. an added 200 and a removed 100
                // give "+ Exp( +200 -100 )". The sign comes from whether the record's type code
                // contains ADDED.
                if (activity.getAddRemoveAmt() != 0) {
                    expenseInfo = "+ Exp(";
                    for (int e = 0; e < activity.getAddRemoveExpenseList().size(); e++) {
                        Note expenseRecordList = activity.getAddRemoveExpenseList().get(e);
                        String operation = expenseRecordList.getExpenseTypeCodeString().contains("ADDED") ? " +" : " -";
                        // DecimalFormat groups by the interval after the last comma in the
                        // pattern, so 123456 prints as 123,456.
                        expenseInfo = expenseInfo + operation + new DecimalFormat("##,##,##0").format(expenseRecordList.getExpenseAmtSpend());
                    }
                    expenseInfo = expenseInfo + " )";
                }

                String bill = "";
                // The bill line appears only when billNo is set, but prints TableID.
                if (activity.getBillNo() != 0)
                    bill = "Bill No: " + activity.getTableID() + "\n";

                if (originalBalance < 0) {
                    originalBalance = originalBalance * -1;
                }

                String amtPaidString = "";
                // With at most one payment the plain total is shown; with payments 500 and 300 it
                // reads " ( 500 + 300 ) = 800", where 800 is amount_Paid as passed in, not a sum
                // of the notes.
                if (activity.getPaymentPaidNote().size() <= 1) {
                    amtPaidString = amtPaidString + new DecimalFormat("##,##,##0").format(activity.getAmount_Paid());
                } else {
                    amtPaidString = " ( ";
                    for (int p = 0; p < activity.getPaymentPaidNote().size(); p++) {
                        Note note = activity.getPaymentPaidNote().get(p);
                        amtPaidString += (p == 0 ? "" : " +") + new DecimalFormat("##,##,##0").format(note.getTotalPaidAmt());
                    }
                    amtPaidString = amtPaidString + " ) = " + new DecimalFormat("##,##,##0").format(activity.getAmount_Paid());
                }

                //String for electricity charges
                String electricityInfo = "";
                // Type index 0 shows the meter reading subtraction, e.g. [120 - 100] = 20 * 8.0 =
                // 160 Rs.; type index 1 shows only the total; any other type leaves the line out.
                if (activity.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0])) {
                    electricityInfo = "Electricity: [" + activity.getNewReading() + " - " + activity.getOldReading() + "] = "
                            + presentUnit + " * " + activity.getPerUnitCost() + " = " + new DecimalFormat("##,##,##0").format(activity.getTE_total()) + " Rs.\n\n";
                } else if (activity.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[1])) {
                    electricityInfo = "Electricity : " + new DecimalFormat("##,##,##0").format(activity.getTE_total()) + " Rs.\n\n";
                }


                // Assembles the final text; with MONTH 3, YEAR 2024 and room A1 the first line is
                // "MARCH, 24 [ A1 ]". finalAmt is printed as passed in and is not recomputed from
                // the terms shown beside it.
                toSendSMS = months[activity.getMONTH() - 1] + ", " + getShortBillYear(activity.getYEAR())
                        + " [ " + activity.getRoomNo() + " ]\n" + bill + "\n" +
                        electricityInfo +
                        "Total: [ Rent( " + new DecimalFormat("##,##,##0").format(activity.getRent()) + " )"
                        + " + Ele( " + new DecimalFormat("##,##,##0").format(activity.getTE_total()) + " ) "
                        + balanceInfo + "( " + new DecimalFormat("##,##,##0").format(originalBalance) + " ) "
                        + expenseInfo + " ] = " + new DecimalFormat("##,##,##0").format(activity.getFinalAmt()) +
                        " Rs.\n\n\n" +
                        "AmtPaid : " + amtPaidString + " Rs. \n" +
                        (balanceLeft < 0 ? "Advance: " : "Balance: ") + new DecimalFormat("##,##,##0").format(activity.getBalance_Final()) + " Rs.";
            }

            // Closes the loading dialog once the document or text is ready, before onPostExecute
            // starts the share intent.
            pdfCreationDialog.dismiss();

            return null;
        }

        /**
         * Draws a single 1560 by 2210 page. Drawing order matters because later draws cover
         * earlier ones: background, faint signature watermark, header band, then the detail boxes,
         * payment options and footer. The finished page is written to the cache and the document
         * closed here.
         */
        private void CreateTransactionPdf(SecureRentTaking_GetterSetter activity) {
            PdfDocument myPdfDocument = new PdfDocument();

            Bitmap headerBack = BitmapFactory.decodeResource(activity.mContext.getResources(), R.drawable.back_tenant_present);
            // Stretched to the full page width and 372 high; the purple rule drawn later at y 372
            // marks its bottom edge.
            headerBack = Bitmap.createScaledBitmap(headerBack, 1560, 372, false);

            Paint myPaint = new Paint();
            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(1560, 2210, 1).create();
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            Canvas canvas = myPage.getCanvas();

            // A failure loading the background is swallowed, leaving the page white behind the
            // rest of the content.
            try {
                //Draw Background Images
                Bitmap background = BitmapFactory.decodeResource(activity.mContext.getResources(), R.drawable.receipt_background_1);
                background = Bitmap.createScaledBitmap(background, 1560, 2210, false);
                canvas.drawBitmap(background, 0, 0, myPaint);
            } catch (Exception e) {

            }

            //Draw Sign Image
            if (activity.getSignPathDetails() != null && !TextUtils.isEmpty(activity.getSignPathDetails())) {
                // The watermark is scaled to 1740 by 820, wider than the 1560 page, so its right
                // part falls off the page; alpha 20 of 255 keeps it faint.
                Bitmap sign = BitmapFactory.decodeFile(GlobalParams.expandStoragePath(activity.mContext, activity.getSignPathDetails()));
                if (sign != null) {
                    sign = Bitmap.createScaledBitmap(sign, 1740, 820, false);
                    myPaint.setAlpha(20); //scale is 0-255
                    canvas.drawBitmap(sign, 20, 572, myPaint);
                    // myPaint keeps alpha 100 afterwards, and the header bitmap is drawn with
                    // myPaint, so the header is partly transparent whenever a signature was
                    // decoded.
                    myPaint.setAlpha(100);
                }
            }

            int curTop = 0;
            canvas.drawBitmap(headerBack, 0, curTop, myPaint);

            int plusX = 37;

            Paint titlePaint = new Paint();
            Paint textPaint = new Paint();
            Paint smallTextPaint = new Paint();
            smallTextPaint.setTextSize(30);
            smallTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2);
            int pageWidth = 1560;

            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            titlePaint.setTextSize(70);
            titlePaint.setColor(Color.rgb(74, 20, 140));
            int messageTS = pageWidth / 2;
            int messageTT = curTop + 104;
            // The place name is centred at x 780, half the page width, on baseline 104 inside the
            // header band.
            canvas.drawText(activity.getPlaceName(), messageTS, messageTT, titlePaint);

            titlePaint.setColor(Color.rgb(0, 0, 0));
            Bitmap appLogo = BitmapFactory.decodeResource(activity.mContext.getResources(), R.drawable.app_logo);
            appLogo = Bitmap.createScaledBitmap(appLogo, 170, 170, false);
            canvas.drawBitmap(appLogo, 100, curTop + 70, titlePaint);

            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            titlePaint.setTextSize(35);
            int messageTS1 = pageWidth / 2;
            // Contact lines start from the title baseline and each present field moves down 37
            // before drawing, so with all five present the baselines are 141, 178, 215, 252 and
            // 289, all inside the 372 header. Absent fields leave no gap.
            int messageTT1 = curTop + 104;
            if (activity.getPlaceAddress() != null && !TextUtils.isEmpty(activity.getPlaceAddress())) {
                messageTT1 += 37;
                canvas.drawText(activity.getPlaceAddress() + "", messageTS1, messageTT1, titlePaint);
            }

            if (activity.getOwnerMobileNo() != null && !TextUtils.isEmpty(activity.getOwnerMobileNo())) {
                String mobilTxt = "Mobile No : " + activity.getOwnerMobileNo();
                messageTT1 += 37;
                canvas.drawText(mobilTxt, messageTS1, messageTT1, titlePaint);
            }

            if (activity.getOwnerEmailID() != null && !TextUtils.isEmpty(activity.getOwnerEmailID())) {
                String emailT = "Email : " + activity.getOwnerEmailID();
                messageTT1 += 37;
                canvas.drawText(emailT, messageTS1, messageTT1, titlePaint);
            }

            if (activity.getOwnerWebsite() != null && !TextUtils.isEmpty(activity.getOwnerWebsite())) {
                String websiteT = "WebSite : " + activity.getOwnerWebsite();
                messageTT1 += 37;
                canvas.drawText(websiteT, messageTS1, messageTT1, titlePaint);
            }

            if (activity.getOwnerName() != null && !TextUtils.isEmpty(activity.getOwnerName())) {
                String ownerT = "Owner : " + activity.getOwnerName();
                messageTT1 += 37;
                canvas.drawText(ownerT, messageTS1, messageTT1, titlePaint);
            }


            Paint myPaint1 = new Paint();
            myPaint1.setStyle(Paint.Style.STROKE);
            myPaint1.setStrokeWidth(7);
            myPaint1.setColor(Color.rgb(74, 20, 140));
            curTop = 372;
            canvas.drawLine(0, curTop, 1560, curTop, myPaint1);


            myPaint1.setColor(Color.rgb(0, 0, 0));
            titlePaint.setTextSize(45);
            titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            int messageIS = pageWidth / 2;
            int messageIT = curTop + 94;
            String mString = "RENT RECEIPT";
            // A zero payment switches the heading to a reminder; the same test later picks the due
            // pill instead of the paid cards.
            if (activity.getAmount_Paid() == 0)
                mString = "RENT DUE REMINDER";

            canvas.drawText(mString, messageIS, messageIT, titlePaint);

            titlePaint.setTextSize(35);
            titlePaint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned 37 units in from the right edge, mirroring the 37 left margin in
            // plusX.
            int messageDS = pageWidth - 37;
            int messageDT = curTop + 94;
            canvas.drawText(activity.getTransactionDate() + "", messageDS, messageDT, titlePaint);

            //DRAW Bill No
            textPaint.setTextSize(35);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            curTop = 614;
            // Bill line is placed at a fixed baseline 614, below the watermark top, and uses the
            // same months lookup, so MONTH outside 1..12 throws here too.
            canvas.drawText("Bill No : " + activity.getTableID() + "  |  Month : " + months[activity.getMONTH() - 1] + ", " + activity.getYEAR(), plusX, curTop, textPaint);

            //Draw Room Details
            curTop = 651;
            textPaint.setTextSize(30);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Room box runs from y 651 to 721 with a divider at x 760; the room value starts at x
            // 150 and the tenant name at x 920.
            canvas.drawRect(20, curTop, pageWidth - 20, curTop + 70, strokePaint);
            int lineDivide = 760;
            canvas.drawLine(lineDivide, curTop + 10, lineDivide, curTop + 60, strokePaint);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setTextAlign(Paint.Align.LEFT);
            smallTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("Room : ", 40, curTop + 45, textPaint);
            canvas.drawText(activity.getRoomNo(), 150, curTop + 45, smallTextPaint);
            lineDivide = 800;
            canvas.drawText("Tenant : ", lineDivide, curTop + 45, textPaint);
            canvas.drawText(activity.getTenantName(), lineDivide + 120, curTop + 45, smallTextPaint);

            //Bottom of the room details box
            curTop = curTop + 70;

            //Drawing Electricity Banner
            if (activity.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0])) {
                // Only type index 0 draws the meter banner, pushing curTop from 721 to 832; its
                // title sits 25 above the box and the box is split at x 400, 760 and 1140 into
                // Old, New, Units and Cost.
                curTop = curTop + 111;
                canvas.drawText("Electricity Details  | Meter No : " + activity.getMeterNumber() + "  | PerUnit Cost : " + activity.getPerUnitCost() + " ₹ ", plusX - 17, curTop - 25, textPaint);

                //Drawing Rect
                int rectHight = 70;
                canvas.drawRect(20, curTop, pageWidth - 20, curTop + rectHight, strokePaint);
                lineDivide = 1140;
                canvas.drawLine(400, curTop + 10, 400, curTop + rectHight - 10, strokePaint);
                canvas.drawLine(760, curTop + 10, 760, curTop + rectHight - 10, strokePaint);
                canvas.drawLine(lineDivide, curTop + 10, lineDivide, curTop + rectHight - 10, strokePaint);

                //Drawing Details
                int textWidth = 45;
                //Old Calculation
                canvas.drawText("Old : ", 40, curTop + textWidth, textPaint);
                canvas.drawText(activity.getOldReading() + "", 110, curTop + textWidth, smallTextPaint);

                //New Calculation
                lineDivide = 420;
                canvas.drawText("New : ", lineDivide, curTop + textWidth, textPaint);
                canvas.drawText(activity.getNewReading() + "", lineDivide + 80, curTop + textWidth, smallTextPaint);

                //Units
                int unitPresent = activity.getNewReading() - activity.getOldReading();
                lineDivide = 800;
                canvas.drawText("Units : ", lineDivide, curTop + textWidth, textPaint);
                canvas.drawText(unitPresent + "", lineDivide + 100, curTop + textWidth, smallTextPaint);

                //Draw Electricity Bill
                lineDivide = 1180;
                canvas.drawText("Cost : ", lineDivide, curTop + textWidth, textPaint);
                canvas.drawText(new DecimalFormat("##,##,##0").format(activity.getTE_total()) + " ₹ ", lineDivide + 90, curTop + textWidth, textPaint);
            }

            //ASSESTS PAYMENT DETAILS AND EXPENSES

            curTop = curTop + 70; //space between charges and text

            // Expense cards and the payment box share this start; with a meter banner it is 1013,
            // otherwise 902.
            int expensePaymentRectStartY = curTop + 111;
            int payDetailsRectStartY = expensePaymentRectStartY;

            /** Drawing Expenses Details  **/

            if (activity.getAddRemoveAmt() != 0) {
                int TopBoxExpense = curTop - 35;
                canvas.drawText("Expense", plusX - 17, TopBoxExpense + 111 - 10, textPaint);

                textPaint.setColor(Color.rgb(0, 0, 0));

                for (int e = 0; e < activity.getAddRemoveExpenseList().size(); e++) {
                    int expStartX = 40 + e * 380;
                    createExpenseCard(activity, canvas, activity.getAddRemoveExpenseList().get(e), expStartX, payDetailsRectStartY - 20);
                }
                payDetailsRectStartY = payDetailsRectStartY + 170;
            }

            /** Drawing Payment Detail **/
            Paint dashPaint = new Paint();
            dashPaint.setStyle(Paint.Style.FILL);
            dashPaint.setColor(Color.argb(100, 255, 43, 00));
            dashPaint.setAntiAlias(true);
            dashPaint.setDither(true);
            dashPaint.setStrokeWidth(1);
            Path path = new Path();

            dashPaint.setStyle(Paint.Style.FILL);
            int rectBStartY = payDetailsRectStartY;
            int rectBEndY = payDetailsRectStartY + 110;
            // The payment box is 110 tall; rectBEndY keeps its bottom so the cards or due pill
            // below are placed relative to it.
            canvas.drawRect(20, rectBStartY, pageWidth - 20, payDetailsRectStartY + 110, strokePaint);

            int rectLinePY = payDetailsRectStartY + 10;
            int lineEndY = payDetailsRectStartY + 100;

            //BOX TITLE
            canvas.drawLine(400, rectLinePY, 400, lineEndY, strokePaint);
            canvas.drawLine(640, rectLinePY, 640, lineEndY, strokePaint);
            canvas.drawLine(870, rectLinePY, 870, lineEndY, strokePaint);

            textPaint.setTextAlign(Paint.Align.LEFT);
            smallTextPaint.setTextAlign(Paint.Align.CENTER);

            int textHigh = 30;
            int textDis = 10;

            canvas.drawText("Payment Details", plusX - 17, rectBStartY - 30, textPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            int rentS = 60;
            int rentT = payDetailsRectStartY + textHigh + textDis;
            canvas.drawText("Rent [ " + activity.getNoOfMonths() + " ]", rentS + 150, rentT, textPaint);
            canvas.drawText("+ " + new DecimalFormat("##,##,##0").format(activity.getRent()) + " ₹", rentS + 150, rentT + 50, smallTextPaint);

            int electS = 410;
            canvas.drawText("Electricity", electS + 110, rentT, textPaint);
            canvas.drawText("+ " + new DecimalFormat("##,##,##0").format(activity.getTE_total()) + " ₹", electS + 110, rentT + 50, smallTextPaint);

            //Show expense added or Removed
            lineDivide = 900;
            String st1 = "";
            String st2 = "";
            // Zero prints a black "Expense Added 0". A positive amount is red with a + sign; a
            // negative one is green under Expense Removed and prints its own minus sign, e.g.
            // -150.
            if (activity.getAddRemoveAmt() == 0) {
                textPaint.setColor(Color.rgb(0, 0, 0));
                st1 = "Expense Added";
                st2 = "";
            } else if (activity.getAddRemoveAmt() > 0) {
                textPaint.setColor(Color.rgb(150, 0, 0));
                st1 = "Expense Added";
                st2 = "+ ";
            } else {
                textPaint.setColor(Color.rgb(00, 128, 0));
                st1 = "Expense Removed";
                st2 = "";
            }
            canvas.drawText(st1, lineDivide + 110, rentT, textPaint);
            canvas.drawText(st2 + new DecimalFormat("##,##,##0").format(activity.getAddRemoveAmt()) + " ₹", lineDivide + 110, rentT + 50, smallTextPaint);


            //Show last month balance
            lineDivide = 650;
            int lastMBalance = activity.getLastBalance();
            // Owed balance is red with +, advance is green and shows its minus sign, zero is black
            // as "+ 0". The colour stays on textPaint until the total block resets it to white.
            if (lastMBalance > 0) {
                textPaint.setColor(Color.rgb(150, 0, 0));
                canvas.drawText("Old Balance", lineDivide + 110, rentT, textPaint);
                canvas.drawText("+ " + new DecimalFormat("##,##,##0").format(lastMBalance) + " ₹", lineDivide + 110, rentT + 50, smallTextPaint);
            } else if (lastMBalance < 0) {
                textPaint.setColor(Color.rgb(00, 128, 0));
                canvas.drawText("Old Advance", lineDivide + 110, rentT, textPaint);
                canvas.drawText(new DecimalFormat("##,##,##0").format(lastMBalance) + " ₹", lineDivide + 110, rentT + 50, smallTextPaint);
            } else {
                textPaint.setColor(Color.rgb(0, 0, 0));
                canvas.drawText("Old Balance", lineDivide + 110, rentT, textPaint);
                canvas.drawText("+ " + new DecimalFormat("##,##,##0").format(lastMBalance) + " ₹", lineDivide + 110, rentT + 50, smallTextPaint);
            }



            //Show Final Amount situation
            textPaint.setColor(Color.argb(255, 255, 255, 255));
            lineDivide = 1140;

            canvas.drawLine(lineDivide, rectLinePY, lineDivide, lineEndY, strokePaint);

            // The Total column is filled with a black rounded rectangle so the white text drawn
            // next stands out; dashPaint is then reset to the translucent orange used by the due
            // pill.
            dashPaint.setColor(Color.argb(255, 0, 0, 0));
            curTop = rectBStartY;
            RectF rect = new RectF(lineDivide, curTop, pageWidth - 20, payDetailsRectStartY + 110);
            float rx = 5;
            float ry = 5;
            path.addRoundRect(rect, rx, ry, Path.Direction.CW);
            canvas.drawPath(path, dashPaint);
            dashPaint.setColor(Color.argb(100, 255, 43, 00));

            int finalDueUpper = 1350;
            canvas.drawText("Total Due Amount", finalDueUpper, rentT, textPaint);
            canvas.drawText(new DecimalFormat("##,##,##0").format(activity.getFinalAmt()) + " ₹ ", finalDueUpper, rentT + 50, textPaint);


            textPaint.setColor(Color.rgb(0, 0, 0));
            // Any non-zero amount_Paid, including a negative one, counts as paid and draws the
            // paid cards and balance boxes.
            boolean paid = activity.getAmount_Paid() != 0;

            /** Drawing Payment Details **/
            if (paid) {

                //Drawing All amount paid Details
                rectBStartY = rectBEndY + 20;
                // Cards fill three slots counted from the right: one payment sits at slot 2 (x
                // 760), two at x 390 and 760, three at x 20, 390 and 760. With an empty payment
                // list the loop runs zero times and no card is drawn.
                for (int i = (3 - activity.getPaymentPaidNote().size()); i < 3; i++) {
                    int startX = 20 + i * 370;
                    createAmountPaidCard(activity, canvas, activity.getPaymentPaidNote().get(i - (3 - activity.getPaymentPaidNote().size())), startX, rectBStartY);
                }

                //Draw Total Amt Paid Card
                rectBStartY = rectBStartY + 5;
                canvas.drawRect(lineDivide, rectBStartY, pageWidth - 20, rectBStartY + 110, strokePaint);

                canvas.drawText("Total Amount Paid", finalDueUpper, rectBStartY + textHigh + textDis, textPaint);
                canvas.drawText(new DecimalFormat("##,##,##0").format(activity.getAmount_Paid()) + " ₹", finalDueUpper, rectBStartY + textHigh + 50 + textDis, textPaint);

                //Draw Total/Advance Left Card

                rectBStartY = rectBStartY + 110 + 25;

                //get balance
                int leftBal = activity.getBalance_Final();


                Paint tempPaint = new Paint();
                tempPaint.setStyle(Paint.Style.STROKE);
                tempPaint.setStrokeWidth(7);
                // A zero balance satisfies both tests, so it gets the paid-in-full stamp and also
                // a red Balance Due 0 box; a negative balance gets the stamp and a green Advance
                // Left box showing the minus sign.
                if (leftBal <= 0) {
                    Bitmap paidMarkBit = BitmapFactory.decodeResource(activity.mContext.getResources(), R.drawable.paidin_full);
                    paidMarkBit = Bitmap.createScaledBitmap(paidMarkBit, 270, 200, false);
                    int paidMarkLX = 660 + 120;
                    Paint tempPaintR = new Paint();
                    tempPaintR.setTextAlign(Paint.Align.CENTER);
                    canvas.drawBitmap(paidMarkBit, paidMarkLX, rectBStartY, tempPaintR);
                }

                if (leftBal >= 0) {
                    tempPaint.setColor(Color.rgb(150, 0, 0));
                    canvas.drawRect(lineDivide, rectBStartY, pageWidth - 20, rectBStartY + 110, tempPaint);
                    textPaint.setColor(Color.rgb(150, 0, 0));
                    canvas.drawText("Balance Due", finalDueUpper, rectBStartY + textHigh + textDis, textPaint);
                    canvas.drawText(new DecimalFormat("##,##,##0").format(leftBal) + " ₹", finalDueUpper, rectBStartY + textHigh + 50 + textDis, textPaint);
                } else {
                    tempPaint.setColor(Color.rgb(00, 128, 0));
                    canvas.drawRect(lineDivide, rectBStartY, pageWidth - 20, rectBStartY + 110, tempPaint);
                    textPaint.setColor(Color.rgb(00, 128, 0));
                    canvas.drawText("Advance Left", finalDueUpper, rectBStartY + textHigh + textDis, textPaint);
                    canvas.drawText(new DecimalFormat("##,##,##0").format(leftBal) + " ₹", finalDueUpper, rectBStartY + textHigh + 50 + textDis, textPaint);
                }

                //Draw Signature
                if (activity.getSignPathDetails() != null && !TextUtils.isEmpty(activity.getSignPathDetails())) {
                    // The signature is scaled to 340 by 220 and placed under the balance box at x
                    // 1180; unlike the watermark it is drawn at full strength.
                    Bitmap sign = BitmapFactory.decodeFile(GlobalParams.expandStoragePath(activity.mContext, activity.getSignPathDetails()));
                    if (sign != null) {
                        sign = Bitmap.createScaledBitmap(sign, 340, 220, false);
                        rectBStartY = rectBStartY + 30;
                        canvas.drawBitmap(sign, 10 + lineDivide + 20, textDis + rectBStartY + 10 + 70, textPaint);
                    }
                }

            } else {
                //Draw Due Reminder Card
                rectBStartY = rectBEndY + 74;
                rx = 30;

                ry = 30;
                float rightR = pageWidth - 400, bottomB = rectBStartY + 110;
                rect = new RectF(400, rectBStartY, rightR, bottomB);
                path.reset();
                path.addRoundRect(rect, rx, ry, Path.Direction.CW);
                canvas.drawPath(path, dashPaint);

                int messageS = pageWidth / 2;
                int messageT = rectBStartY + 55 + textDis;
                canvas.drawText("Due For Payment", messageS, messageT, textPaint);
            }

            String finalPayStr = "";
            Bitmap upiLogoBit = null;

            // UPI details may be stored as the id and a flag joined by &; only the id is printed.
            // The flag is honoured in onPostExecute, not here.
            boolean upiBool = activity.getPaymentUPIDetails() != null && !activity.getPaymentUPIDetails().equals(" ");

            if (upiBool) {
                if (activity.getPaymentUPIDetails().contains("&")) {
                    String[] strTemp = activity.getPaymentUPIDetails().split("&");
                    finalPayStr = strTemp[0];
                    upiBool = strTemp[0] != null && !strTemp[0].equals(" ");
                } else {
                    finalPayStr = activity.getPaymentUPIDetails();
                }
            }

            // A bank string equal to " _ _ _ " and a wallet string starting with " _ _" are
            // treated as never filled in, and their blocks are skipped.
            boolean sBool = activity.getPaymentBankDetails() != null && !activity.getPaymentBankDetails().equals(" _ _ _ "); //not Initial Data
            boolean paymentWalletBool = activity.getPaymentWalletDetails() != null && !activity.getPaymentWalletDetails().startsWith(" _ _"); //not Initial Data
            if (activity.getPaymentUPIDetails() == null || activity.getPaymentUPIDetails().equals(" "))
                upiBool = false;

            // The QR block is drawn only when the expanded file path exists on disk, so a stale
            // stored path hides the QR box.
            boolean qrPresent = activity.getPaymentQRCodeDetails() != null && !TextUtils.isEmpty(activity.getPaymentQRCodeDetails());
            if (qrPresent) {
                String qrFilePath = GlobalParams.expandStoragePath(activity.mContext, activity.getPaymentQRCodeDetails());
                File f = new File(qrFilePath);

                if (!f.exists())
                    qrPresent = false;
            }

            Paint myPaintLocal = new Paint();
            myPaintLocal.setStyle(Paint.Style.STROKE);
            myPaintLocal.setStrokeWidth(7);
            myPaintLocal.setColor(Color.rgb(74, 20, 140));
            // Dash pattern 20 on, 20 off, 10 on, 20 off; the same pattern is reused for the QR
            // frame.
            myPaintLocal.setPathEffect(new DashPathEffect(new float[]{20, 20, 10, 20}, 0));

            // The Payment Options section starts at a fixed y 1768 regardless of how far the
            // content above reached.
            canvas.drawLine(0, 1768, pageWidth, 1768, myPaintLocal);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.rgb(74, 20, 140));
            canvas.drawText("Payment Options", 40, 1818, textPaint);

            int downT = 1818 + 74;

            textPaint.setColor(Color.rgb(0, 0, 0));
            smallTextPaint.setTextAlign(Paint.Align.LEFT);

            //BANK DETAILS
            if (sBool) {
                // Bank details are split on _ into bank name, account number, IFSC code and holder
                // name; fewer than four parts throws here.
                String[] tempArray = activity.getPaymentBankDetails().split("_");

                appLogo = BitmapFactory.decodeResource(activity.mContext.getResources(), R.drawable.net_banking_logo);
                appLogo = Bitmap.createScaledBitmap(appLogo, 200, 150, false);

                Paint tempPaintR = new Paint();
                tempPaintR.setTextAlign(Paint.Align.LEFT);
                canvas.drawBitmap(appLogo, -10, 1827, tempPaintR);

                String tempS = "Bank : " + tempArray[0] + " |  Acc No : " + tempArray[1] + " ";
                canvas.drawText(tempS, 170, downT, smallTextPaint);
                tempS = "IFSCI Code : " + tempArray[2] + " | Name : " + tempArray[3];
                canvas.drawText(tempS, 170, downT + 37, smallTextPaint);
                downT = downT + 37 + 30;
            }

            //WALLET DETAILS
            if (paymentWalletBool) {
                String[] tempArray = activity.getPaymentWalletDetails().split("_");

                //Getting Wallet Logo
                Bitmap walletBitmap = null;
                // Wallet details split on _ into name, number and an optional 1-based logo index;
                // index 2 selects spinnerWalletLogoImage[1]. Without a usable index, or before
                // LOLLIPOP, a fixed wallet drawable is used.
                if (tempArray.length == 3 && !tempArray[2].isEmpty()) {
                    int selectedIndex = Integer.parseInt(tempArray[2]) - 1;
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        walletBitmap = getBitmap(activity.mContext, PaymentAndReceipt.spinnerWalletLogoImage[selectedIndex], activity);
                    else
                        walletBitmap = BitmapFactory.decodeResource(activity.mContext.getResources(), R.drawable.paytm);
                } else {
                    walletBitmap = BitmapFactory.decodeResource(activity.mContext.getResources(), R.drawable.paytm);
                }
                walletBitmap = Bitmap.createScaledBitmap(walletBitmap, 100, 100, false);
                Paint tempPaintR = new Paint();
                tempPaintR.setTextAlign(Paint.Align.LEFT);
                canvas.drawBitmap(walletBitmap, 40, downT - 15, tempPaintR);

                // Each present option advances downT: bank adds 67, wallet 94, UPI 42, so the rows
                // stack from baseline 1892 in the order bank, wallet, UPI.
                downT += 37;
                textPaint.setTextSize(30);
                canvas.drawText(tempArray[0], 170, downT - 10, textPaint);
                downT += 37;
                textPaint.setTextSize(35);
                canvas.drawText(tempArray[1], 170, downT - 10, smallTextPaint);
                downT += 20;
            }

            //UPI DETAILS
            if (upiBool) {
                upiLogoBit = BitmapFactory.decodeResource(activity.mContext.getResources(), R.drawable.upi_logo);
                upiLogoBit = Bitmap.createScaledBitmap(upiLogoBit, 150, 100, false);
                Paint tempPaintR = new Paint();
                tempPaintR.setTextAlign(Paint.Align.LEFT);
                canvas.drawBitmap(upiLogoBit, 20, downT - 10, tempPaintR);
                downT += 42;
                canvas.drawText(finalPayStr, 170, downT, smallTextPaint);
            }

            //Adding QR Code
            if (qrPresent) {

                myPaintLocal.setStrokeWidth(4);
                myPaintLocal.setColor(Color.rgb(00, 00, 140));
                myPaintLocal.setPathEffect(new DashPathEffect(new float[]{20, 20, 10, 20}, 0));

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.rgb(00, 00, 140));
                textPaint.setTextSize(25);
                canvas.drawText("QR Code", 1415, 1818 + 26, textPaint);

                // QR frame spans x 1290 to 1540 and y 1864 to 2114; the 240 square code sits 4 and
                // 5 inside it.
                canvas.drawRect(1290, 1864, pageWidth - 20, 2114, myPaintLocal);

                Bitmap qrcode = BitmapFactory.decodeFile(GlobalParams.expandStoragePath(activity.mContext, activity.getPaymentQRCodeDetails()));
                qrcode = Bitmap.createScaledBitmap(qrcode, 240, 240, false);
                Paint qrPaint = new Paint();
                canvas.drawBitmap(qrcode, 1290 + 4, 1864 + 5, qrPaint);

            }
            myPaint1.setStrokeWidth(3);
            // Footer rule at 2185 with the app credit centred 20 below, 5 above the 2210 page
            // bottom.
            canvas.drawLine(0, 2185, pageWidth, 2185, myPaint1);
            smallTextPaint.setTextAlign(Paint.Align.CENTER);
            smallTextPaint.setTextSize(22);
            canvas.drawText("Made By : Rent House Manager Pro  |  " + activity.mContext.getString(R.string.app_store_short_link), pageWidth / 2, 2185 + 20, smallTextPaint);

            // finishPage must come before writeTo, and close must come after storing, since a
            // closed PdfDocument cannot be written.
            myPdfDocument.finishPage(myPage);

            //Internal Storage App Storage
            storingInInternallAppStorage(activity, myPdfDocument);
            myPdfDocument.close();
        }

        /**
         * Prints the cached PDF at A4 through PdfPrintDocumentAdapter; any exception during setup
         * is reported in a long toast with its message.
         */
        private void printPDF(SecureRentTaking_GetterSetter activity, String filePath) {
            PrintManager printManager = (PrintManager) activity.mContext.getSystemService(Context.PRINT_SERVICE);
            try {
                PdfPrintDocumentAdapter printDocumentAdapter = new PdfPrintDocumentAdapter(activity.mContext,
                        filePath);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
                String jobName = "Document";

                printManager.print(jobName, printDocumentAdapter, builder.build());

            } catch (Exception ex) {
                Toast.makeText(activity.mContext, "Print PDF Not Supported : " + ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Draws one 360 by 120 yellow rounded card: 70 square icon on the left, title at the top
         * centre, bold amount and wrapped remarks below. A removal gets an orange tint and the
         * cancel icon.
         */
        private void createExpenseCard(SecureRentTaking_GetterSetter activity, Canvas canvas, Note noteExpense, int startX, int startY) {
            Path path = new Path();
            float circleRadius = 35;

            Paint textPaint = new Paint();
            textPaint.setTextSize(25);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Paint dashPaint = new Paint();
            dashPaint.setStyle(Paint.Style.FILL);
            dashPaint.setColor(Color.argb(200, 242, 228, 87));
            dashPaint.setAntiAlias(true);
            dashPaint.setDither(true);
            dashPaint.setStrokeWidth(1);
            dashPaint.setStyle(Paint.Style.FILL);

            Bitmap imaNtitButton = null;
            String title = "";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            } else {
                // ADDED records take their icon and title from getExpenseFrequencyOfPayment, other
                // non-REMOVED records from the type code; both are 1-based indices into the
                // Expense spinner arrays.
                if (noteExpense.getExpenseTypeCodeString().contains("ADDED")) {
                    imaNtitButton = getBitmap(activity.mContext, Expense.spinnerExpensesTypePhoto[Integer.parseInt(noteExpense.getExpenseFrequencyOfPayment()) - 1],
                            activity);
                    title = Expense.spinnerExpensesTitle[Integer.parseInt(noteExpense.getExpenseFrequencyOfPayment()) - 1];
                } else if (noteExpense.getExpenseTypeCodeString().contains("REMOVED")) {
                    imaNtitButton = getBitmap(activity.mContext, R.drawable.ic_cancel, activity);
                    title = "Removed";
                    dashPaint.setColor(Color.argb(80, 255, 51, 00));

                } else {
                    imaNtitButton = getBitmap(activity.mContext, Expense.spinnerExpensesTypePhoto[Integer.parseInt(noteExpense.getExpenseTypeCodeString()) - 1],
                            activity);
                    title = Expense.spinnerExpensesTitle[Integer.parseInt(noteExpense.getExpenseTypeCodeString()) - 1];
                }
            }

            RectF rect = new RectF(startX, startY, startX + 360, startY + 120);

            float rx = 15;
            float ry = 15;
            path.addRoundRect(rect, rx, ry, Path.Direction.CW);
            canvas.drawPath(path, dashPaint);

            Bitmap appLogo = Bitmap.createScaledBitmap(imaNtitButton, (int) circleRadius * 2, (int) circleRadius * 2, false);
            Paint tempPaintR = new Paint();
            tempPaintR.setTextAlign(Paint.Align.LEFT);
            canvas.drawBitmap(appLogo, startX + 10, startY + 30, tempPaintR);

            canvas.drawText(title, startX + 180, startY + 25, textPaint);

            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setTextSize(30);
            canvas.drawText(new DecimalFormat("##,##,##0").format(noteExpense.getExpenseAmtSpend()) + " ₹", startX + 180 + 30, startY + 60 + 10, textPaint);

            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            textPaint.setTextSize(20);
            handleMultipleLinesInPDF(canvas, noteExpense.getExpenseRemarks(), startX + 180 + 30, startY + 60 + 45, textPaint);
        }

        /**
         * Draws one 360 by 120 green card for a payment: mode icon from the 1-based mode code, the
         * date near the top left, the bold amount and up to two remark lines.
         */
        private void createAmountPaidCard(SecureRentTaking_GetterSetter activity, Canvas canvas, Note paymentNote, int startX, int startY) {
            Path path = new Path();
            float circleRadius = 35;

            Paint textPaint = new Paint();
            textPaint.setTextSize(25);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Paint dashPaint = new Paint();
            dashPaint.setStyle(Paint.Style.FILL);
            dashPaint.setColor(Color.argb(150, 51, 204, 102));
            dashPaint.setAntiAlias(true);
            dashPaint.setDither(true);
            dashPaint.setStrokeWidth(1);
            dashPaint.setStyle(Paint.Style.FILL);

            Bitmap imaNtitButton = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            } else {
                imaNtitButton = getBitmap(activity.mContext, SharedData.spinnerModeOfPaymentPhoto[Integer.parseInt(paymentNote.getDialogTakeRentAmtPaidSpinnerCode()) - 1],
                        activity);
            }

            RectF rect = new RectF(startX, startY, startX + 360, startY + 120);

            float rx = 15;
            float ry = 15;
            path.addRoundRect(rect, rx, ry, Path.Direction.CW);
            canvas.drawPath(path, dashPaint);

            Bitmap appLogo = Bitmap.createScaledBitmap(imaNtitButton, (int) circleRadius * 2, (int) circleRadius * 2, false);
            Paint tempPaintR = new Paint();
            tempPaintR.setTextAlign(Paint.Align.LEFT);
            canvas.drawBitmap(appLogo, startX + 10, startY + 40, tempPaintR);

            textPaint.setTextSize(20);
            textPaint.setTextSize(25);
            canvas.drawText(paymentNote.getDialogTakeRentAmtPaidDate(), startX + 60 + 10, startY + 25, textPaint);

            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setTextSize(30);
            // A remarks value of a single space means no remarks, so the amount is lowered 15 to
            // centre it in the card.
            if (paymentNote.getDialogTakeRentAmtPaidRemarks().equals(" "))
                canvas.drawText(new DecimalFormat("##,##,##0").format(paymentNote.getTotalPaidAmt()) + " ₹", startX + 180 + 30, startY + 60 + 15, textPaint);
            else
                canvas.drawText(new DecimalFormat("##,##,##0").format(paymentNote.getTotalPaidAmt()) + " ₹", startX + 180 + 30, startY + 60, textPaint);


            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            textPaint.setTextSize(20);
            handleMultipleLinesInPDF(canvas, paymentNote.getDialogTakeRentAmtPaidRemarks(), startX + 180 + 30, startY + 60 + 35, textPaint);
        }

        /**
         * Text wrapped into two or more lines is drawn as its first two lines, 10 above and 10
         * below the given baseline; any further lines are not drawn.
         */
        private static void handleMultipleLinesInPDF(Canvas canvas, String msg, int startX, int startY, Paint paint) {
            String newMsg = getParagraphFromSting(msg);

            if (newMsg.contains("\n")) {
                String[] strArray = newMsg.split("\\r?\\n");
                canvas.drawText(strArray[0], startX, startY - 10, paint);
                canvas.drawText(strArray[1], startX, startY + 10, paint);
            } else {
                canvas.drawText(newMsg, startX, startY, paint);
            }
        }

        /**
         * Renders a vector drawable at its intrinsic size into a new ARGB_8888 bitmap so it can be
         * scaled and drawn like a raster image.
         */
        private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
            return bitmap;
        }

        /**
         * Bitmap drawables are decoded straight from the resource, vector drawables rendered
         * through the overload above, and any other drawable type throws IllegalArgumentException.
         */
        private static Bitmap getBitmap(Context context, int drawableId, SecureRentTaking_GetterSetter activity) {
            Drawable drawable = activity.mContext.getResources().getDrawable(drawableId);
            if (drawable instanceof BitmapDrawable) {
                return BitmapFactory.decodeResource(context.getResources(), drawableId);
            } else if (drawable instanceof VectorDrawable) {
                return getBitmap((VectorDrawable) drawable);
            } else {
                throw new IllegalArgumentException("unsupported drawable type");
            }
        }

        // Replaces the first space at or after every 25 characters with a line break
        private static String getParagraphFromSting(String message) {
            StringBuilder msg = new StringBuilder(message);

            int pos = 0;
            int base = 25;
            while (true) {
                // The next search starts 25 past the previous break: a space at index 27 becomes a
                // newline, the following search begins at 52, and so on until no space remains.
                pos = base + pos;
                pos = msg.indexOf(" ", pos);
                if (pos == -1)
                    break;
                else {
                    msg.replace(pos, pos + 1, "\n");
                }
            }

            return msg.toString();
        }

        /**
         * Writes the PDF to cacheDir/images, creating the folder if needed, then renders the PNG
         * copy used by the email and messaging shares. Failures are logged and shown as an error
         * toast, and the later share may then find no file.
         */
        public void storingInInternallAppStorage(SecureRentTaking_GetterSetter activity, PdfDocument myPdfDocument) {
            File directory = new File(activity.mContext.getCacheDir(), "images");
            cachePath = directory;

            try {
                if (!cachePath.exists()) cachePath.mkdirs();

                if (cachePath.canWrite()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(cachePath + "/" + INPUT_RENT_RECEIPT_PDF_NAME);
                    myPdfDocument.writeTo(fileOutputStream);
                    fileOutputStream.close();

                    //FOR PNG
                    File file = new File(cachePath, INPUT_RENT_RECEIPT_PDF_NAME);
                    // PdfRenderer exists from API 21, so below LOLLIPOP only the PDF is written
                    // and the PNG is absent.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        convertPDFToPNG_InternalStorage(OUTPUT_RENT_RECEIPT_PNG_NAME, cachePath, file);
                    }
                }
            } catch (Exception e) {
                Log.d("HIT_TAG", "Error Bit map" + e.getMessage());
                In_Place.toastHelper.toastErrorMsg(e.getMessage() + "");
                e.printStackTrace();
            }
        }

        private void convertPDFToPNG_InternalStorage(String imageFileName, File cachePath, File pdfFile) throws IOException {
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);

            PdfRenderer.Page page = pdfRenderer.openPage(0);
            // Bitmap size follows the page size, so this receipt gives 1560 by 2210 pixels, about
            // 13.8 MB in ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);

            // Null clip and null transform render the whole page scaled to the full bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            FileOutputStream out = new FileOutputStream(cachePath + "/" + imageFileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


            out.flush();
            out.close();

            // close the page
            page.close();

            // close the renderer
            pdfRenderer.close();

            // close the ParcelFileDescriptor
            fileDescriptor.close();
        }

        /**
         * Writes the PDF under the app-named folder in external storage and closes the document
         * itself before converting page 0 to receipt.png there.
         */
        private void storeInExternalAppStorage(SecureRentTaking_GetterSetter activity, PdfDocument myPdfDocument) {

            //Storing in External App Storage
            File myfile = new File(Environment.getExternalStorageDirectory(), activity.mContext.getString(R.string.app_name) + "/Extra");
            //Create Directory
            if (!myfile.exists()) {
                myfile.mkdirs();
            }

            String myFilePath = activity.mContext.getString(R.string.app_name) + "/Extra/receipt.pdf";
            File myFile = new File(Environment.getExternalStorageDirectory(), myFilePath);
            try {
                myPdfDocument.writeTo(new FileOutputStream(myFile));
            } catch (IOException e) {
                e.printStackTrace();
            }

            myPdfDocument.close();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                try {
                    convertToPNGImage(myFile, activity.mContext.getString(R.string.app_name) + "/Extra");
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }


        private void convertToPNGImage(File pdfFile, String fileAddress) throws IOException {
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);

            PdfRenderer.Page page = pdfRenderer.openPage(0);
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);

            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            File myFile1 = new File(Environment.getExternalStorageDirectory(), fileAddress + "/receipt.png");
            FileOutputStream out = new FileOutputStream(myFile1);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();

            // close the page
            page.close();

            // close the renderer
            pdfRenderer.close();

            // close the ParcelFileDescriptor
            fileDescriptor.close();
        }

        /**
         * Keeps the last two digits by taking the units digit and adding ten times the tens digit:
         * 2024 gives 4 plus 2 * 10, that is 24.
         */
        private int getShortBillYear(int ymonth) {
            int x = ymonth % 10;
            ymonth = ymonth / 10;

            x = x + (ymonth % 10) * 10;
            return x;
        }

        /**
         * No publishProgress call exists in this task, so this callback does nothing beyond its
         * null check.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            SecureRentTaking_GetterSetter activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
        }

        /**
         * Runs on the UI thread after the document or SMS text is ready; builds the share message
         * and starts the intent matching chooser.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            SecureRentTaking_GetterSetter activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }

            // A flag part equal to "false" after & turns the UPI link off; a blank id does too.
            String upiOnOrOff = "";
            boolean upiBool = activity.getPaymentUPIDetails() != null && !activity.getPaymentUPIDetails().equals(" ");
            String finalPayStr = "";
            if (upiBool) {
                if (activity.getPaymentUPIDetails().contains("&")) {
                    String[] strTemp = activity.getPaymentUPIDetails().split("&");
                    finalPayStr = strTemp[0];
                    upiOnOrOff = strTemp[1];
                    upiBool = strTemp[0] != null && !strTemp[0].equals(" ");
                    if (upiOnOrOff.equals("false"))
                        upiBool = false;
                } else {
                    finalPayStr = activity.getPaymentUPIDetails();
                }
            }
            // The link carries the trimmed UPI id and finalAmt; it is appended only to the
            // payment-due message, and only when upiBool is still true.
            String upiUrl = "https://pay-link.example/value?UPI_ID=" + finalPayStr.trim() + "&AMT=" + activity.getFinalAmt();

            String messageForReceipt = "";
            int leftBalance = activity.getBalance_Final();
            // Message choice: nothing paid with a non-zero total gives a due notice; otherwise the
            // balance picks the text, zero for full payment, positive for balance left, negative
            // for advance, which prints with its minus sign.
            if (activity.getAmount_Paid() == 0 && activity.getFinalAmt() != 0) {
                messageForReceipt = "Payment Due for month : " + months[activity.getMONTH() - 1] + ", "
                        + "Payable : " + new DecimalFormat("##,##,##0").format(activity.getFinalAmt()) + " ₹" + (upiBool ? "\n\nPay Using UPI : " + upiUrl : "");

            } else if (leftBalance == 0) {
                messageForReceipt = "Full Amount Paid for : " + months[activity.getMONTH() - 1] + " Balance : 0 ₹";
            } else if (leftBalance > 0) {
                messageForReceipt = "Amount Paid for : " + months[activity.getMONTH() - 1] + " , Balance Left : " + new DecimalFormat("##,##,##0").format(activity.getBalance_Final()) + " ₹";
            } else {
                messageForReceipt = "Full Amount Paid for  : " + months[activity.getMONTH() - 1] + " , Advance Received : " + new DecimalFormat("##,##,##0").format(activity.getBalance_Final()) + " ₹";
            }

            switch (chooser) {
                case 1:
                    //WHATSAPP

                    boolean defaultAppInstalled = isPackageInstalled("com.whatsapp.w4b", activity.mContext.getPackageManager());
                    isPackageInstalled("com.whatsapp", activity.mContext.getPackageManager());

                    // The first package name is preferred whenever installed; otherwise the second
                    // is used without a check.
                    if (defaultAppInstalled) {
                        openWhatsApp("com.whatsapp.w4b", activity, messageForReceipt);
                    } else {
                        openWhatsApp("com.whatsapp", activity, messageForReceipt);
                    }

                    break;
                case 2:
                    //Email
                    File externalFile = new File(cachePath, OUTPUT_RENT_RECEIPT_PNG_NAME);

                    // FileProvider throws IllegalArgumentException when the authority or file path
                    // is not configured in the provider paths, before the null check below is
                    // reached.
                    Uri fileProvider = FileProvider.getUriForFile(activity.mContext, BuildConfig.APPLICATION_ID.concat(".provider"), externalFile);
                    Intent intentEmail = new Intent(Intent.ACTION_SEND);
                    intentEmail.setType("text/plain");
                    intentEmail.setPackage("com.google.android.gm");
                    intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getTenantEmail()});
                    intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Rent Payment Receipt");
                    intentEmail.putExtra(Intent.EXTRA_TEXT, messageForReceipt);

                    // The email intent is fully built before this check, so a null URI leaves it
                    // unsent.
                    if (fileProvider == null) {
                        In_Place.toastHelper.toastErrorMsg("File Not Present");
                        return;
                    }

                    intentEmail.putExtra(Intent.EXTRA_STREAM, fileProvider);
                    activity.mContext.startActivity(Intent.createChooser(intentEmail, "Pick an Email provider"));

                    break;
                case 3:
                    //SMS
                    sendSMS(activity);

                    break;
                case 4:
                    //PDF
                    openPDF(activity.mContext);
                    break;
                case 5:
                    // Printing reads the PDF path directly, so it relies on cachePath having been
                    // set by a successful write.
                    String pdfPath = cachePath + "/" + INPUT_RENT_RECEIPT_PDF_NAME;
                    printPDF(activity, pdfPath);
                    break;
                case 6:
                    //TELEGRAM
                    String telegramPackage = "org.telegram.messenger";
                    boolean internalTelegramInstalled = isPackageInstalled(telegramPackage, activity.mContext.getPackageManager());
                    // Code 6 reuses openWhatsApp with the second package; when that package is
                    // absent nothing is shown.
                    if (internalTelegramInstalled)
                        openWhatsApp(telegramPackage, activity, messageForReceipt);
                    break;
            }
        }

        /**
         * Checks the same second package and shares a fixed text through a chooser, or shows a
         * toast when it is absent.
         */
        private void sendTelegram(SecureRentTaking_GetterSetter activity) {
            String telegramPackageName = "org.telegram.messenger";
            boolean internalTelegramInstalled = isPackageInstalled(telegramPackageName, activity.mContext.getPackageManager());

            if (internalTelegramInstalled) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage(telegramPackageName);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hello User");
                activity.mContext.startActivity(Intent.createChooser(shareIntent, "Share with"));
            } else {
                Toast.makeText(activity.mContext, "Telegram not Installed", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Opens the cached PDF through a chooser with read permission granted on the content URI;
         * a missing viewer shows an install prompt and other failures show their message.
         */
        private void openPDF(Context mContext) {
            File externalFile = new File(cachePath, INPUT_RENT_RECEIPT_PDF_NAME);
            Uri fileProvider = FileProvider.getUriForFile(mContext, BuildConfig.APPLICATION_ID.concat(".provider"), externalFile);

            if (fileProvider == null) {
                In_Place.toastHelper.toastErrorMsg("File Not Present");
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileProvider, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent pdfIntent = Intent.createChooser(intent, "Open File");
            try {
                mContext.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                In_Place.toastHelper.errorDialog("Please Install a PDF Viewer");
            } catch (Exception e) {
                Log.d("HIT_TAG", "Error :" + e.getMessage());
                In_Place.toastHelper.errorDialog(e.getMessage());

            }
        }

        /**
         * Shares the PNG with the receipt message to the given package. The jid extra carries the
         * digits-only number with the fixed domain suffix; a number shorter than 10 digits gives
         * an empty jid.
         */
        private void openWhatsApp(String packageName, SecureRentTaking_GetterSetter activity, String messageForReceipt) {
            File externalFile = new File(cachePath, OUTPUT_RENT_RECEIPT_PNG_NAME);
            Uri fileProvider = FileProvider.getUriForFile(activity.mContext, BuildConfig.APPLICATION_ID.concat(".provider"), externalFile);

            if (fileProvider == null) {
                In_Place.toastHelper.toastErrorMsg("File Not Present");
                return;
            }
            String toNumber = getFormattedNumber(activity.getTenantContactNumber());
            // getFormattedNumber already drops a leading + and all whitespace, so these
            // replacements only affect a + left inside the number.
            toNumber = toNumber.replace("+", ""); // Remove + to communicate with WhatsApp
            toNumber = toNumber.replace(" ", ""); // Remove spaces

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, messageForReceipt);
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileProvider);
            sendIntent.setDataAndType(fileProvider, activity.mContext.getContentResolver().getType(fileProvider));
            sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net"); //phone number without "+" prefix
            sendIntent.setPackage(packageName);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.mContext.startActivity(Intent.createChooser(sendIntent, "Choose an app"));
        }

        /**
         * Null becomes empty, whitespace is removed, fewer than 10 characters returns empty,
         * exactly 10 gets 91 prefixed, and a longer number loses only a leading +. For example, 10
         * digits become 12 starting with 91.
         */
        private String getFormattedNumber(String phoneNumber) {
            phoneNumber = phoneNumber == null ? "" : phoneNumber.equals("")
                    ? "" : phoneNumber;

            //Removing all whitespaces
            phoneNumber = phoneNumber.replaceAll("\\s+", "");

            StringBuilder stringBuilder = new StringBuilder(phoneNumber);

            if (stringBuilder.length() < 10)
                return "";

            if (stringBuilder.length() == 10)
                stringBuilder.insert(0, "91");
            else if (stringBuilder.charAt(0) == '+')
                stringBuilder.deleteCharAt(0);

            return stringBuilder.toString();
        }

        /**
         * First tries an smsto URI with the raw contact number; if that fails it retries with the
         * address and body as extras on an SMS-typed intent in a new task, and a second failure is
         * shown as a toast.
         */
        public void sendSMS(SecureRentTaking_GetterSetter activity) {
            try {
                Uri uri = Uri.parse("smsto:" + activity.getTenantContactNumber());
                Intent intent2 = new Intent(Intent.ACTION_SENDTO, uri);
                intent2.putExtra("sms_body", toSendSMS);
                activity.mContext.startActivity(intent2);
            } catch (Exception e) {
                Log.d("HIT_TAG", " E: " + e.getMessage());

                //Short Message Supports Default application Intent
                try {
                    Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                    intent2.putExtra("address", activity.getTenantContactNumber());
                    intent2.putExtra("sms_body", toSendSMS);
                    intent2.setType("vnd.android-dir/mms-sms");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.mContext.startActivity(intent2);
                } catch (Exception e1) {
                    Log.d("HIT_TAG", "E2 : " + e1.getMessage());
                    Toast.makeText(activity.mContext, e1.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }


    }
}
