/*
 * Shows one room's rent transactions for the current place in a list and exports them as an Excel
 * sheet or a multi-page PDF ledger. onCreateView inflates the layout, wires the two export buttons
 * held statically by Main_Stats, then loads rows through In_Place.dbHelper; the row count decides
 * whether those buttons are shown, and setMenuVisibility repeats that choice from
 * isRentTransactionPresent. The Excel path builds a database view, reformats each cell and opens
 * the file through a chooser. The PDF path runs a nested AsyncTask that draws four transaction
 * cards per page into a cache file and opens it in PdfViewer. Both paths read the room from
 * Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent and the place from In_Place.PLACE_NAME.
 */
package com.welvatec.renthouse.InPlace.Rooms.Fragments.StatsAndMaintenance;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.welvatec.renthouse.Adapters.AllRentTransAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.FaceBookNativeAds;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.MyApplication;
import com.welvatec.renthouse.HelperExtras.PdfViewer;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments.TenantDetails;
import com.welvatec.renthouse.InPlace.Rooms.Main_RoomTenantsStats;
import com.welvatec.renthouse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Must be hosted by Main_RoomTenantsStats, because the PDF export casts getActivity() to that
 * type.
 */
public class AllRentTransaction extends Fragment {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * Root view set in onCreateView; every helper below calls view.getContext(), so none of them
     * may run before onCreateView.
     */
    View view;

    private RecyclerView rvRentTrans;
    /**
     * Written by loadRecyclerViewMaintenanceItems and read by setMenuVisibility, so the export
     * buttons follow the result of the last load.
     */
    public boolean isRentTransactionPresent = false;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Placeholder layout shown instead of the list when the query returns no rows.
     */
    private LinearLayout llRentTransEmpty;

    // The main version shows amounts in rupees.
    static final String CURRENCY_SYMBOL = "\u20B9";

    public AllRentTransaction() {
        // Required empty public constructor
    }

    /**
     * Writes the ROOM_ALL_TRANSACTION_VIEW view of "rent_db" to room_all_transactions.xls under
     * the cache directory's appData/Reports, then offers it to a spreadsheet app. The export runs
     * asynchronously, and its result arrives through the listener passed to exportSingleTable.
     */
    private void genAllRentTransactionExcel() {

        File aFile = new File(view.getContext().getCacheDir(), "appData/Reports");
        // If getCanonicalPath fails, filePath stays null and is passed to SQLiteToExcel as it is.
        String filePath = null;
        try {
            filePath = aFile.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The report directory must exist before the exporter writes into it.
        if (!aFile.exists()) {
            aFile.mkdirs();
        }
        // The view has to be rebuilt for this place and room before exportSingleTable reads it by
        // name; otherwise the sheet would hold whatever the view last contained.
        In_Place.dbHelper.createAllRentTransView(In_Place.PLACE_NAME, Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent);
        // Dismissed in onCompleted or onError.
        final Dialog customLoaderDialog=DialogHelper.customLoadingDialog(view.getContext(),"Working On It", GlobalParams.LoaderIcons.DEFAULT_LOADER);

        SQLiteToExcel sqliteToExcel = new SQLiteToExcel(view.getContext(), "rent_db", filePath);
        // Called once per cell with the column name as key. Columns not matched by the switch fall
        // through to the final return and are written unchanged.
        sqliteToExcel.setCustomFormatter(new SQLiteToExcel.ExportCustomFormatter() {
            @Override
            public String process(String key, String value) {
                String roomNumber;
                switch (key) {
                    case "MONTH":
                        // Months are stored 1-based, so a value of "3" selects monthsCAPITAL[2].
                        // This case has no try, so a non-numeric value throws out of process.
                        int month=Integer.parseInt(value);
                        return GlobalParams.monthsCAPITAL[month-1];

                    case "TENANT":
                        // The "N/A" default is always replaced. A value such as "x_y" becomes "x
                        // y", keeping only the first two parts. Any other value, null included, is
                        // prefixed with tenantTitles[0].
                        roomNumber = "N/A";
                        if (value != null && value.contains("_")) {
                            String roomNumberParts[] = value.split("_");
                            roomNumber = roomNumberParts[0] + " " + roomNumberParts[1];
                        } else {
                            roomNumber = TenantDetails.tenantTitles[0]+" "+value;
                        }
                        return roomNumber;

                    case "PAID ON":
                        // The date field sits at index 2 of each '¬'-separated entry in the '#'
                        // form, and at index 1 in the single-entry form. Each date is parsed as
                        // "dd MMM, yy" and rewritten with an unpadded day and a four-digit year.
                        // If a date does not parse, the previous result (initially "") is kept.
                        String amountPaidDate = "";
                        try {
                            if (value != null && !TextUtils.isEmpty(value)) {
                                if (value.startsWith("#")) {
                                    // the last date that parses is the one shown
                                    String[] amountPaidSplit = value.substring(1).split("#");
                                    for (int i = 0; i < amountPaidSplit.length; i++) {
                                        String oneAmountPaidSplit[] = amountPaidSplit[i].split("¬");
                                        try {
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yy", Locale.ENGLISH);
                                            Date d = sdf.parse(oneAmountPaidSplit[2]);
                                            sdf = new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH);
                                            amountPaidDate = sdf.format(d);
                                        } catch (Exception e) {

                                        }
                                    }

                                } else {
                                    // The single-entry form drops its final character before
                                    // splitting on '¬'.
                                    String amountPaidSplit = value.substring(0, value.length() - 1);
                                    String oneAmountPaidSplit[] = amountPaidSplit.split("¬");
                                    try {
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yy", Locale.ENGLISH);
                                        Date d = sdf.parse(oneAmountPaidSplit[1]);
                                        sdf = new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH);
                                        amountPaidDate = sdf.format(d);
                                    } catch (Exception e) {

                                    }
                                    return amountPaidDate;
                                }
                            } else
                                return "N/A";
                        } catch (Exception e) {
                            // Any failure becomes the cell text "ERROR…" instead of stopping the
                            // whole export.
                            return "ERROR" + e.getMessage();
                        }
                        // Reached only from the '#' branch, which loops over all entries before
                        // returning.
                        return amountPaidDate;

                    case "Last Updated On":
                        String modificationDate = "";
                        // Parses the stored "yyyy-MM-dd HH:mm:ss" timestamp and shows it as
                        // weekday, day and month, then a line break and a 12-hour time. A value
                        // that does not parse is returned unchanged.
                        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        try {
                            Date dateObj = currentDate.parse(value);
                            currentDate = new SimpleDateFormat("EEE, d MMM \nh:mm a", Locale.ENGLISH);
                            modificationDate = currentDate.format(dateObj);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return value;
                        }
                        return modificationDate;
                    case "EXPENSE":
                        String amtSpentPerRoom;
                        try {
                            if (value != null && value.startsWith("#") && value.contains("~")) {
                                // substring(2) skips the two leading characters. Each '~' entry is
                                // then split on '`' and its index-1 field is added as an int, so
                                // entries holding 200 and 350 give "550 ₹".
                                String expenseSplit[] = value.substring(2).split("~");
                                int totalExpense = 0;
                                for (int i = 0; i < expenseSplit.length; i++) {
                                    String expenseInfo[] = expenseSplit[i].split("`");
                                    totalExpense += Integer.parseInt(expenseInfo[1]);
                                }
                                return  totalExpense + " " + CURRENCY_SYMBOL;
                            } else {
                                // Both branches give "0 ₹", so null, a lone "#" and any value
                                // without '~' all show zero.
                                if (value != null && value.startsWith("#") && value.length() == 1) {
                                    amtSpentPerRoom = 0 + " " + CURRENCY_SYMBOL;
                                } else {
                                    amtSpentPerRoom = 0 + " " + CURRENCY_SYMBOL;
                                }
                                return amtSpentPerRoom;
                            }
                        } catch (Exception e) {
                            return "ERROR" + e.getMessage();
                        }

                    case "PAYMENT MODE":
                        String paymentModeString = "";
                        try {
                            if (value != null && !TextUtils.isEmpty(value)) {
                                if (value.startsWith("#")) {
                                    // Modes are stored 1-based, at index 1 of each '¬' entry in
                                    // the '#' form. Each name is followed by " , ", and cutting
                                    // the last two characters leaves "X , Y " for two entries. An
                                    // out-of-range mode falls into the catch below.
                                    String[] amountPaidSplit = value.substring(1).split("#");
                                    for (int i = 0; i < amountPaidSplit.length; i++) {
                                        String oneAmountPaidSplit[] = amountPaidSplit[i].split("¬");
                                        int modeSelected = Integer.parseInt(oneAmountPaidSplit[1]) - 1;
                                        paymentModeString = paymentModeString + SharedData.spinnerModeOfPaymentString[modeSelected] + " , ";
                                    }
                                    return paymentModeString.substring(0, paymentModeString.length() - 2);
                                } else {
                                    // As in PAID ON, the single-entry form drops its last
                                    // character, but here the mode is the first '¬' field.
                                    String amountPaidSplit = value.substring(0, value.length() - 1);
                                    int modeSelected = Integer.parseInt(amountPaidSplit.split("¬")[0]) - 1;
                                    return SharedData.spinnerModeOfPaymentString[modeSelected];
                                }
                            } else
                                return "N/A";
                        } catch (Exception e) {
                            return "ERROR" + e.getMessage();
                        }
                }
                return value;
            }
        });
        // The table name must match the view built by createAllRentTransView above.
        sqliteToExcel.exportSingleTable("ROOM_ALL_TRANSACTION_VIEW", "room_all_transactions.xls", new SQLiteToExcel.ExportListener() {
            @Override
            public void onStart() {
                In_Place.toastHelper.toastInfoMsg("Exporting to Excel");
            }

            @Override
            public void onCompleted(String filePath) {

                try {
                    customLoaderDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The read grant lets the app chosen from the chooser open the content URI
                    // from FileProvider.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = null;
                    if (aFile.canWrite()) {
                        File selectedFile = new File(aFile, "room_all_transactions.xls");

                        if (!selectedFile.exists()) {
                            selectedFile.mkdirs();
                        }
                        if (selectedFile.canWrite()) {
                            // The authority must match the FileProvider authority declared for the
                            // app, or getUriForFile throws.
                            String authorities = view.getContext().getPackageName() + ".provider";
                            uri = FileProvider.getUriForFile(view.getContext(), authorities, selectedFile);

                            if (selectedFile.exists() && selectedFile.canRead()) {
                                // The MIME type is looked up from the URI's ".xls" extension, so
                                // the chooser lists apps that handle spreadsheets.
                                intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
                                view.getContext().startActivity(Intent.createChooser(intent, "Pick an Excel App"));
                            } else {
                                In_Place.toastHelper.errorDialog("Please Try Again");
                            }

                        }
                    }
                } catch (Exception e) {
                    Log.d("HIT_TAG", e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf keeps a null exception message from breaking the log call; the
                // toast receives the raw message.
                Log.d("NIL", String.valueOf(e.getMessage()));
                customLoaderDialog.dismiss();
                In_Place.toastHelper.toastErrorMsg(e.getMessage());
            }
        });
    }

    /**
     * Shows a loader and hands it to the AsyncTask, which dismisses it once drawing ends. The cast
     * requires the host activity to be Main_RoomTenantsStats.
     */
    private void genAllRentTransactionPDF(){
        final Dialog customLoaderDialog;

        customLoaderDialog = DialogHelper.customLoadingDialog(view.getContext(), "Generating Document", GlobalParams.LoaderIcons.DEFAULT_LOADER);
        new GeneratingRecrod_AsyncTask((Main_RoomTenantsStats) getActivity(), customLoaderDialog, In_Place.PLACE_NAME,In_Place.dbHelper).execute();

    }

    private void initilizeViews() {

        rvRentTrans = (RecyclerView) view.findViewById(R.id.rvRentTrans);
        llRentTransEmpty = (LinearLayout) view.findViewById(R.id.llRentTransEmpty);

        // setOnClickListener replaces any earlier listener on these shared buttons, so they act
        // for the fragment whose onCreateView ran last.
        Main_Stats.fabExportToExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initInterstitialAds takes three callbacks. All three start the same export, so
                // the file is produced whichever callback the helper invokes.
                new FaceBookNativeAds(view.getContext(), getString(R.string.Interstitial_Add)).initInterstitialAds(new Callable<Void>() {
                    @Override
                    public Void call() {
                        genAllRentTransactionExcel();
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() {
                        genAllRentTransactionExcel();
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() {
                        genAllRentTransactionExcel();
                        return null;
                    }
                });
            }
        });

        Main_Stats.fabExportToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the Excel button: each of the three callbacks starts the PDF
                // export.
                new FaceBookNativeAds(v.getContext(), getString(R.string.Interstitial_Add)).initInterstitialAds(new Callable<Void>() {
                    @Override
                    public Void call() {
                        genAllRentTransactionPDF();
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() {
                        genAllRentTransactionPDF();
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() {
                        genAllRentTransactionPDF();
                        return null;
                    }
                });

            }
        });
    }

    /**
     * The layout manager must be attached before populating, because getItemCount on it reports
     * the adapter's item count. If population fails, no adapter is set, the count is 0 and the
     * empty state is shown.
     */
    private void loadRecyclerViewMaintenanceItems() {
        rvRentTrans.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvRentTrans.setLayoutManager(mLayoutManager);

        populateRecyclerViewMaintenance();
        if (mLayoutManager.getItemCount() == 0) {
            llRentTransEmpty.setVisibility(View.VISIBLE);
            rvRentTrans.setVisibility(View.GONE);
            Main_Stats.fabExportToExcel.hide();
            Main_Stats.fabExportToPdf.hide();
            isRentTransactionPresent = false;
        } else {
            isRentTransactionPresent = true;
            Main_Stats.fabExportToExcel.show();
            Main_Stats.fabExportToPdf.show();
        }
    }

    // TODO: Rename and change types and number of parameters
    public static AllRentTransaction newInstance(String param1, String param2) {
        // The two strings are read back into mParam1 and mParam2 in onCreate.
        AllRentTransaction fragment = new AllRentTransaction();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same query and arguments as the PDF task, so the list and the PDF show the same
     * rows in the same order. The result is wrapped in a transaction that is marked successful
     * only after the adapter is set.
     */
    private void populateRecyclerViewMaintenance() {

        SQLiteDatabase db = In_Place.dbHelper.getWritableDatabase();

        AllRentTransAdapter adapter = null;
        db.beginTransaction();
        try {

            List<Note> result = In_Place.dbHelper.getAllRentTransactionRoom(db, Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent,
                    In_Place.PLACE_NAME, -1, " DESC", 0, 0);
            adapter = new AllRentTransAdapter(result, view.getContext(), false);
            rvRentTrans.setAdapter(adapter);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // On failure the error is toasted and no adapter is set, which leaves the list empty.
            In_Place.toastHelper.toastErrorMsg(ex.getMessage());
        } finally {
            // endTransaction must run even after an exception; without setTransactionSuccessful it
            // rolls back.
            db.endTransaction();
        }
        db.close();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_all_rent_transaction, container, false);

        initilizeViews();
        loadRecyclerViewMaintenanceItems();


        return view;
    }


    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // When this page becomes visible, the buttons are shown only if the last load found rows.
        // Whenever it is hidden, they are always hidden.
        if (visible) {
            if (isRentTransactionPresent) {
                Main_Stats.fabExportToExcel.show();
                Main_Stats.fabExportToPdf.show();
            }
            else {
                Main_Stats.fabExportToExcel.hide();
                Main_Stats.fabExportToPdf.hide();
            }
        }
        else {
            Main_Stats.fabExportToExcel.hide();
            Main_Stats.fabExportToPdf.hide();
        }
    }

    /**
     * Static nested class, so it keeps no reference to the fragment. doInBackground draws and
     * writes the PDF off the UI thread; onPostExecute, on the UI thread, either opens the viewer
     * or reports failure through generationFailed.
     */
    public static class GeneratingRecrod_AsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * A weak reference keeps a pending task from holding on to an activity that has been
         * destroyed.
         */
        private WeakReference<Main_RoomTenantsStats> activityWeakReference;
        private Dialog pdfCreationDialog;
        private String placeName;
        /**
         * generateRentLedger and openPDF both build the path
         * cache/appData/Reports/allRentReceipt.pdf from this name, so each run overwrites the
         * previous file.
         */
        private String fileName = "allRentReceipt";

        private DatabaseHelper dbHelper;

        // Set when the ledger could not be drawn or written, so the viewer is not opened.
        private boolean generationFailed = false;

        Date date = new Date();

        public GeneratingRecrod_AsyncTask(Main_RoomTenantsStats context, Dialog pdfCreationDialog, String placeName, DatabaseHelper dbHelper) {
            activityWeakReference = new WeakReference<Main_RoomTenantsStats>(context);
            this.pdfCreationDialog = pdfCreationDialog;
            this.placeName = placeName;
            this.dbHelper = dbHelper;
        }

        /**
         * Draws every page into a PdfDocument and writes it to the report file. Page sizes are in
         * PostScript points, so each page is 1400 by 2000. If drawing failed, the document is
         * closed without writing anything.
         */
        private void generateRentLedger(Main_RoomTenantsStats context) {

            // initialize a pdf document
            PdfDocument document = new PdfDocument();

            int pageWidth = 1400;
            int pageHeight = 2000;
            // startX 700 is half of pageWidth, the x used for centred header text; startY 320
            // gives a header line at 320 / 3 = 106.
            int startX = 700;
            int startY = 320;
            int logo_width = 340;
            int padding_from_edges = 37;
            int padding_from_edges_double = 20;
            int padding_from_center = 20;
            int cardHeightSpace = 453;

            Paint textPaint = new Paint();
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // textPaint is shared with createOneTransactionCard, which changes its size, alignment
            // and colour. That method therefore resets them at its start.
            textPaint.setTextSize(40);
            Paint footertextPaint = new Paint();
            footertextPaint.setColor(Color.argb(250, 55, 55, 55));
            Paint paint = new Paint();

            paint.setTextSize(30);
            paint.setTextAlign(Paint.Align.CENTER);

            int pageNumber = 0;
            pageNumber = All_Rent_Transactions(context, pageWidth, pageHeight, startY, startX, padding_from_edges, padding_from_edges_double, padding_from_center, logo_width, cardHeightSpace, textPaint, footertextPaint, document, pageNumber);

            File aFile = new File(context.getCacheDir(), "appData/Reports");

            if (!aFile.exists()) {
                aFile.mkdirs();
            }

            // write the document content
            File output_file = new File(aFile, fileName + ".pdf");
            // On failure the document is released without writing, and onPostExecute shows a
            // message instead of opening the viewer.
            if (generationFailed) {
                document.close();
                return;
            }
            // try-with-resources closes the stream. An IOException sets generationFailed so that
            // no viewer is opened.
            try (FileOutputStream outputStream = new FileOutputStream(output_file)) {
                document.writeTo(outputStream);
            } catch (IOException e) {
                e.printStackTrace();
                generationFailed = true;
            }

            // close the document
            document.close();
        }

        /**
         * Paginates the same transaction list as the on-screen list, four cards per page, each
         * page with a header and a footer. An empty list gives one placeholder page. Any exception
         * sets generationFailed and rolls the transaction back. Returns the next page number.
         */
        private int All_Rent_Transactions(Main_RoomTenantsStats context, int pageWidth, int pageHeight, int startY, int startX, int padding_from_edges, int padding_from_edges_double, int padding_from_center, int logo_width, int cardHeightSpace, Paint textPaint, Paint footertextPaint, PdfDocument document, int pageNumber) {

            Canvas canvas;

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                List<Note> allRentTransactionRoom = dbHelper.getAllRentTransactionRoom(db, Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent, In_Place.PLACE_NAME, -1, " DESC", 0, 0);
                int totalTransactions = allRentTransactionRoom.size();

                // CALCULATE HOW MANY PAGES WE HAVE TO MAKE
                int noOfPages = (int) Math.ceil(((double) totalTransactions) / 4);

                // 320 / 3 − 20 = 86. cardsXPos is used as each card's vertical offset. Starting
                // from 86 and stepping by 400, the cards sit at 86, 486, 886 and 1286, and the
                // last one ends at 1286 + 520 = 1806, above the footer line at 1975.
                int headingYPos = startY / 3 - 20;
                int cardsXPos = 0;
                int currentNoteCounter = 0;

                if (noOfPages > 0) {
                    for (int i = 0; i < noOfPages; i++) {
                        // Page numbers in PageInfo start at 0 and grow by one for each finished
                        // page.
                        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create();
                        PdfDocument.Page page = document.startPage(pageInfo);
                        canvas = page.getCanvas();

                        String title = "Rent Transactions : Part ("+(i+1)+"/"+noOfPages+")";
                        setHeaderForPage(context, pageWidth, pageHeight, startY, startX, padding_from_center, logo_width, canvas, title);

                        cardsXPos = headingYPos;
                        for (int index = 0; index < 4; index++){
                            // Absolute index in the list; on the second page (i = 1) the slots
                            // read items 4 to 7. The break stops the last page once the list runs
                            // out.
                            currentNoteCounter = i*4 + index;
                            if(currentNoteCounter < totalTransactions) {

                                createOneTransactionCard(pageWidth, padding_from_edges_double, padding_from_center, textPaint, footertextPaint, canvas, cardsXPos, allRentTransactionRoom.get(currentNoteCounter));
                                cardsXPos += 400;
                            }
                            else
                                break;

                        }

                        Paint paint = new Paint();
                        paint.setStrokeWidth(3);
                        // The footer line is drawn at y 1975 and the footer text at 1995.
                        float footerHeight = pageHeight - 25;
                        canvas.drawLine(0, footerHeight, pageWidth, footerHeight, paint);

                        // createOneTransactionCard leaves footertextPaint left-aligned, so it is
                        // re-centred before each footer.
                        footertextPaint.setTextAlign(Paint.Align.CENTER);
                        footertextPaint.setTextSize(22);
                        canvas.drawText("Made By : "+context.getString(R.string.app_name)+"  |  "+context.getString(R.string.app_store_short_link), pageWidth / 2, pageHeight - 5, footertextPaint);

                        // FINISH PAGE
                        document.finishPage(page);
                        pageNumber++;
                    }
                }
                else {
                    // With no transactions, one page carries the header, a 350 × 320 image centred
                    // at (700 − 175, 1000 − 160), and a message at y 1200.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    canvas = page.getCanvas();

                    setHeaderForPage(context, pageWidth, pageHeight, startY, startX, padding_from_center, logo_width, canvas, "Rent Transactions");
                    pageNumber++;

                    textPaint.setTextSize(40);
                    Bitmap notFound = BitmapFactory.decodeResource(context.getResources(), R.drawable.take_rent);
                    notFound = Bitmap.createScaledBitmap(notFound, 350, 320, false);
                    Paint paint = new Paint();

                    canvas.drawBitmap(getRoundedCornerBitmap(notFound, 5), (pageWidth / 2 - 175), (pageHeight / 2 - 160), paint);
                    canvas.drawText("No Transactions Exists", pageWidth/2, (pageHeight / 2 + 200), textPaint);


                    paint = new Paint();
                    paint.setStrokeWidth(3);

                    float footerHeight = pageHeight - 25;
                    canvas.drawLine(0, footerHeight, pageWidth, footerHeight, paint);

                    footertextPaint.setTextAlign(Paint.Align.CENTER);
                    footertextPaint.setTextSize(22);
                    canvas.drawText("Made By : "+context.getString(R.string.app_name)+"  |  "+context.getString(R.string.app_store_short_link), pageWidth / 2, pageHeight - 5, footertextPaint);

                    // FINISH PAGE
                    document.finishPage(page);

                }
                // The read is marked successful so that endTransaction commits instead of rolling
                // back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                generationFailed = true;
                Log.d("HIT_TAG", e.getMessage());
            } finally {
                db.endTransaction();
            }

            db.close();
            return pageNumber;
        }

        /**
         * Draws one card between y cardsXPos + 200 and cardsXPos + 520. The caller passes 20 for
         * both padding parameters, so cardWidth = 1400 − 40 = 1360 is the card's right edge, and
         * textStartX is 40.
         */
        private void createOneTransactionCard(int pageWidth, int padding_from_edges, int padding_from_edges_double, Paint textPaint, Paint footertextPaint, Canvas canvas, int cardsXPos, Note oneRoomRentTransactionData) {

            int cardWidth = pageWidth - padding_from_edges_double * 2;
            int cardHeight = cardsXPos + 200;
            Paint innerPaintLine = new Paint();
            innerPaintLine.setStyle(Paint.Style.STROKE);
            innerPaintLine.setStrokeWidth(2);

            Path cardpath = new Path();
            Paint cardPaint=new Paint();
            cardPaint.setColor(Color.argb(200, 55, 54, 54));
            cardPaint.setAntiAlias(true);
            cardPaint.setDither(true);
            cardPaint.setStrokeWidth(5);
            cardPaint.setStyle(Paint.Style.STROKE);

            // The header band is dark-filled, so its text is white, bold and size 35.
            textPaint.setTextSize(35);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.argb(250, 255, 255, 255));
            footertextPaint.setTextAlign(Paint.Align.LEFT);
            Paint cardColor = new Paint();
            cardColor.setStyle(Paint.Style.FILL);
            cardColor.setColor(Color.argb(200, 55, 54, 54));
            cardColor.setAntiAlias(true);
            cardColor.setDither(true);
            cardColor.setStrokeWidth(1);
            Path bigCardPath = new Path();
            cardColor.setStyle(Paint.Style.FILL);
            // Filled header band from cardsXPos + 200 to cardsXPos + 275; for the first card that
            // is y 286 to 361, just below the page title.
            bigCardPath.addRoundRect(new RectF(padding_from_edges_double, cardHeight, cardWidth, cardsXPos + 275), 15, 15, Path.Direction.CW);
            canvas.drawPath(bigCardPath, cardColor);

            // Months are 1-based, so month 1 reads months[0].
            String monthYear=GlobalParams.months[oneRoomRentTransactionData.getMonth()-1]+", "+oneRoomRentTransactionData.getYear();
            // text starts inside the card, offset from its left edge
            int textStartX = padding_from_edges_double + padding_from_edges;
            canvas.drawText(monthYear, textStartX + 15, cardsXPos + 250, textPaint);
            // The tenant name is right-aligned to end 20 points inside the card's right edge, on
            // the same baseline as the month.
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(oneRoomRentTransactionData.getTenantName(), cardWidth - 20, cardsXPos + 250, textPaint);

            // Vertical dividers at 1360 / 3 = 453 and 1360 * 2 / 3 = 906 split the card into three
            // columns. The key-value text starts at x 40, 493 and 946.
            canvas.drawLine(cardWidth/3, cardsXPos + 280, cardWidth/3, cardsXPos + 340, innerPaintLine);
            canvas.drawLine(cardWidth*2/3, cardsXPos + 280, cardWidth*2/3, cardsXPos + 340, innerPaintLine);

            // DecimalFormat uses the last group interval in "##,##,##0", which is three digits, so
            // 1234567 is printed as "1,234,567".
            drawText_Key_Value(canvas, "Rent : ", new DecimalFormat("##,##,##0").format(oneRoomRentTransactionData.getRent()) + " "+CURRENCY_SYMBOL, textStartX, cardsXPos + 330);
            drawText_Key_Value(canvas, "Electricity " + oneRoomRentTransactionData.getElectricityType()+" : ",
                    new DecimalFormat("##,##,##0").format(oneRoomRentTransactionData.getTotalElectricityAmt()) + " "+CURRENCY_SYMBOL,
                    textStartX + cardWidth/3, cardsXPos + 330);

            canvas.drawLine(cardWidth/3, cardsXPos + 370, cardWidth/3, cardsXPos + 420, innerPaintLine);
            canvas.drawLine(cardWidth*2/3, cardsXPos + 370, cardWidth*2/3, cardsXPos + 420, innerPaintLine);
            canvas.drawLine(padding_from_edges_double + 10, cardsXPos + 360, cardWidth-10, cardsXPos + 360, innerPaintLine);

            int amtSpentPerRoom = oneRoomRentTransactionData.getTakeRentTotalExpenseRoom();
            // The sign tag is "(+)" for zero or more and "(-)" otherwise. The number is printed
            // raw, with no grouping, so −150 shows as "Total Expense (-) :  -150₹".
            drawText_Key_Value(canvas, "Total Expense "+(amtSpentPerRoom >= 0 ? "(+)" : "(-)")+" : ",
                    ""+" "+amtSpentPerRoom+ CURRENCY_SYMBOL, textStartX, cardsXPos + 410);
            // Zero or more is labelled a balance and a negative value an advance. The value keeps
            // its own sign, so −500 prints " -500₹".
            if (oneRoomRentTransactionData.getPrevBalance() >= 0)
                drawText_Key_Value(canvas, "Prev Balance : ",
                        " "+oneRoomRentTransactionData.getPrevBalance() + CURRENCY_SYMBOL,
                        textStartX + cardWidth/3, cardsXPos + 410);
            else
                drawText_Key_Value(canvas, "Prev Advance : ",
                        " "+oneRoomRentTransactionData.getPrevBalance() + CURRENCY_SYMBOL,
                        textStartX + cardWidth/3, cardsXPos + 410);
            drawText_Key_Value(canvas, "Grand Total : ",
                    new DecimalFormat("##,##,##0").format(oneRoomRentTransactionData.getTotalAmount()) + " "+CURRENCY_SYMBOL,
                    textStartX + cardWidth*2/3, cardsXPos + 410);

            canvas.drawLine(cardWidth/3, cardsXPos + 450, cardWidth/3, cardsXPos + 500, innerPaintLine);
            canvas.drawLine(cardWidth*2/3, cardsXPos + 450, cardWidth*2/3, cardsXPos + 500, innerPaintLine);
            canvas.drawLine(padding_from_edges_double + 10, cardsXPos + 440, cardWidth-10, cardsXPos + 440, innerPaintLine);

            drawText_Key_Value(canvas, "Total Amt Paid : ",
                    new DecimalFormat("##,##,##0").format(oneRoomRentTransactionData.getTotalPaidAmt()) + " "+CURRENCY_SYMBOL,
                    textStartX, cardsXPos + 490);
            // TextUtils.isEmpty treats both null and "" as not paid.
            drawText_Key_Value(canvas, "Amt Paid Date : ",
                    (TextUtils.isEmpty(oneRoomRentTransactionData.getDialogTakeRentAmtPaidDate()) ?
                            "Not Paid" :  oneRoomRentTransactionData.getDialogTakeRentAmtPaidDate()),
                    textStartX + cardWidth/3, cardsXPos + 490);
            // Same sign rule as the previous balance, applied to the balance remaining after this
            // payment.
            if (oneRoomRentTransactionData.getCurrBalance() >= 0)
                drawText_Key_Value(canvas, "Balance Left : ",
                        " "+oneRoomRentTransactionData.getCurrBalance() + CURRENCY_SYMBOL,
                        textStartX + cardWidth*2/3, cardsXPos + 490);
            else
                drawText_Key_Value(canvas, "Advance Left : ",
                        " "+oneRoomRentTransactionData.getCurrBalance() + CURRENCY_SYMBOL,
                        textStartX + cardWidth*2/3, cardsXPos + 490);

            canvas.drawLine(padding_from_edges_double + 10, cardsXPos + 520, cardWidth-10, cardsXPos + 520, innerPaintLine);

            // The outline is drawn last so its stroke sits above the fill and the dividers.
            cardpath.addRoundRect(new RectF(padding_from_edges_double, cardHeight, cardWidth, cardsXPos + 520),
                    15, 15, Path.Direction.CW);
            canvas.drawPath(cardpath, cardPaint);
        }

        /**
         * Draws a bold dark-grey key followed by a plain value, both at size 30. The value starts
         * after the key's measured width plus a 5-point gap from getTextWidth.
         */
        private void drawText_Key_Value(Canvas canvas, String key, String value, int startXPos, int yPos) {

            Paint boldPaint = new Paint();
            boldPaint.setColor(Color.argb(250, 55, 55, 55));
            boldPaint.setTextSize(30);
            boldPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            boldPaint.setTextAlign(Paint.Align.LEFT);
            float nameWidth = getTextWidth(key, boldPaint);

            Paint paint = new Paint();
            paint.setTextSize(30);
            paint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText(key, startXPos, yPos, boldPaint);
            canvas.drawText(value, startXPos + nameWidth, yPos, paint);
        }

        /**
         * Returns the last two decimal digits, for example 4321 becomes 21.
         */
        private int getShortBillYear(int year) {

            int oneplace = year % 10;
            int temp = year / 10;
            int tenplace = temp % 10;
            return tenplace * 10 + oneplace;

        }

        /**
         * getTextWidths writes one width per character. The array is twice that length, and the
         * unused slots stay 0, so they add nothing to the sum. The +5 is the gap drawn between a
         * key and its value.
         */
        public static float getTextWidth(String s, Paint paint) {
            float[] widths = new float[s.length() * 2];
            paint.getTextWidths(s, widths);
            float textWidth = 0;
            for (float w : widths) {
                textWidth += w;
            }
            return textWidth + 5;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            Main_RoomTenantsStats activity = activityWeakReference.get();
        }

        /**
         * Runs on a worker thread. If the activity has been collected, nothing is drawn and
         * generationFailed stays false. Dialog.dismiss may be called here because, off its own
         * thread, it posts the dismissal to the dialog's handler.
         */
        @Override
        public Void doInBackground(Void... params) {

            Main_RoomTenantsStats activity = activityWeakReference.get();
            if (activity != null) {
                generateRentLedger(activity);
            }
            pdfCreationDialog.dismiss();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The posted dismissal may not have run yet, so the dialog is checked and dismissed
            // again on the UI thread.
            if(pdfCreationDialog.isShowing())
                pdfCreationDialog.dismiss();

            Main_RoomTenantsStats activity = activityWeakReference.get();
            // With no activity left there is nothing to show a toast or start the viewer from.
            if (activity == null) {
                return;
            }
            if (generationFailed) {
                Toast.makeText(activity, "Could not create the PDF, please try again", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                openPDF(activity);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Something Wrong:Please View this PDF in Your File Explorer " + e.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            Main_RoomTenantsStats activity = activityWeakReference.get();

        }

        /**
         * Rebuilds the same cache path used by generateRentLedger. The URI is only checked;
         * PdfViewer receives the absolute file path, the heading, and the room as sub-heading.
         */
        private void openPDF(Main_RoomTenantsStats context) throws IOException {

            File file = new File(context.getCacheDir(), "appData/Reports/" + fileName + ".pdf");

            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            if (uri == null) {

                In_Place.toastHelper.toastErrorMsg("File Not Present");
                return;
            }
            Intent pdf_Intent = new Intent(context, PdfViewer.class);
            pdf_Intent.putExtra(context.getString(R.string.heading), "All Transaction");
            pdf_Intent.putExtra(context.getString(R.string.sub_heading), Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent);
            pdf_Intent.putExtra(context.getString(R.string.view_pdf_file_path), file.getAbsolutePath());
            context.startActivity(pdf_Intent);
        }

        /**
         * The padding_from_edges argument receives padding_from_center (20). The background is
         * scaled to the full page and silently skipped if it fails. The 170-point logo lands at x
         * = 340 * 3 + (170 + 20) − 82 = 1128, y 20. The room and place line is drawn at y 86 and
         * the title at y 166, both centred on startX.
         */
        private void setHeaderForPage(Main_RoomTenantsStats context, int pageWidth, int pageHeight, int startY, int startX, int padding_from_edges, int logo_width, Canvas canvas, String title) {
            Bitmap logo = null;
            Paint paintLegend = new Paint();
            paintLegend.setTextAlign(Paint.Align.CENTER);
            paintLegend.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            paintLegend.setTextSize(30);
            paintLegend.setColor(Color.rgb(74, 20, 140));

            try {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.white_back_new);
                bmp = Bitmap.createScaledBitmap(bmp, pageWidth, pageHeight, false);
                canvas.drawBitmap(bmp, 0, 0, paintLegend);
            } catch (Exception e) {

            }
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_latest_logo);
            logo = Bitmap.createScaledBitmap(logo, 170, 170, false);
            canvas.drawBitmap(logo, (((logo_width * 3 + (logo_width / 2 + padding_from_edges)) - 82)), 20, paintLegend);
            int headingYPos = startY / 3;

            canvas.drawText("Room Name/No : " + Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent + "  |  Place : " + placeName, startX, headingYPos - 20, paintLegend);
            paintLegend.setColor(Color.rgb(0, 0, 0));
            paintLegend.setTextSize(50);
            canvas.drawText(title, startX, headingYPos + 60, paintLegend);
        }

        /**
         * The output starts fully transparent. A rounded rectangle is painted opaque, then the
         * bitmap is drawn with SRC_IN, so only the pixels inside the rounded shape remain. pixels
         * is the corner radius, 5 in the caller.
         */
        public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {


            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = pixels;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return output;
        }
    }
}
