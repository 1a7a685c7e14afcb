/*
 * Runs a tools screen with five actions: export the room and tenant table to an Excel file, export
 * a rent view for a chosen month range and chosen places, look up a bill by its number, and open
 * the tutorial and premium screens. onCreateView inflates the view binding, keeps its root in
 * viewMain, and then calls initilize to attach every click listener, so both fields must be set
 * before any listener runs. Both exports write into appData/Reports under the cache directory
 * through SQLiteToExcel. A per-cell formatter reshapes raw column values, and on completion the
 * file is handed to an outside viewer through a FileProvider URI.
 */
package com.welvatec.renthouse.Place.Navigator;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.MyApplication;
import com.welvatec.renthouse.HelperExtras.PremiumMembership;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.Tutorials;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments.TenantDetails;
import com.welvatec.renthouse.R;
import com.welvatec.renthouse.databinding.FragmentMainToolsBinding;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment for the tools tab. Every action builds its dialogs, database helpers and exporters
 * fresh on each tap, so nothing is carried from one tap to the next.
 */
public class MainTools extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreateView. Each listener in initilize reads it or viewMain, so it must not be used
     * before the view is inflated.
     */
    FragmentMainToolsBinding binding ;
    /**
     * Root of the inflated layout; its context is used for dialogs, files, FileProvider URIs and
     * activity starts.
     */
    View viewMain ;
    /**
     * Copied from the arguments bundle in onCreate when arguments are present.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Attaches one click listener to each of the five tool rows. It is called once from
     * onCreateView, after binding and viewMain are assigned.
     */
    private void initilize(){

        // Room/tenant export: writes ROOM_TABLE to room_tenant_details.xls and opens it in a
        // viewer the user picks.
        binding.mainToolsLLAllRentAndRoomsDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Output directory under the app cache. onCompleted looks the exported file up
                // again in this same directory, so the two must stay in step.
                final File pathDir = new File(viewMain.getContext().getCacheDir(), "appData/Reports");
                String path = null;
                try {
                    // If resolving the canonical path throws, path stays null and is passed to the
                    // exporter unchanged.
                    path = pathDir.getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Creates the directory tree before the exporter writes into it.
                if(!pathDir.exists())
                    pathDir.mkdirs();
                // Loader shown while exporting; it is dismissed in onCompleted or in onError.
                final Dialog customLoaderDialog = DialogHelper.customLoadingDialog(viewMain.getContext(),"Working On It", GlobalParams.LoaderIcons.DEFAULT_LOADER);
                // Exporter bound to the database named rent_db, writing its files into path.
                final SQLiteToExcel db = new SQLiteToExcel(viewMain.getContext(), "rent_db", path);
                // Exclude some columns from table export
                ArrayList<String> excludeColumns = new ArrayList<>();
                // Internal ids, timestamps, colour and mode columns are left out, so the sheet
                // keeps only values a reader would look at.
                excludeColumns.add("COLOR_PALETTE");
                excludeColumns.add("ELECTRICITY_TYPE");
                excludeColumns.add("ELECTRICITY_PAYMENT_MODE");
                excludeColumns.add("ROOM_ID");
                excludeColumns.add("ROOM_TIMESTAMP");
                excludeColumns.add("PER_UNIT_COST_OF_SINGLE_ROOM");
                excludeColumns.add("ROOM_TENANT_MODE");
                excludeColumns.add("RENT_CALCULATION_MODE");
                excludeColumns.add("TENANT_ID");
                db.setExcludeColumns(excludeColumns);
                // Header titles for the sheet, keyed by raw column name. The rent and water
                // headers carry the rupee sign.
                HashMap<String, String> prettyName = new HashMap<String, String>();
                prettyName.put("ROOM_NO","ROOM NO");
                prettyName.put("ROOM_TYPE","ROOM TYPE");
                prettyName.put("ROOM_RENT","ROOM RENT [ "+ "\u20B9"+" ] ");
                prettyName.put("READING","ELECTRICITY READING (UNITS)");
                prettyName.put("ELECTRICITY_METER_NUM","ELECTRICITY METER NAME/NUMBER");
                // This key comes from In_Place.PLACE_NAME rather than a literal, so it follows
                // that constant if it changes.
                prettyName.put(In_Place.PLACE_NAME,"PLACE NAME");
                prettyName.put("ROOM_EXTRA","ROOM REMARKS ");
                prettyName.put("TENANT_LIST","TENANT DETAILS (CURRENT) ");
                prettyName.put("WATER_PLAN","WATER COST [ "+ "\u20B9"+" ] ");

                // Called for each exported cell with its column title and raw value. It matches
                // the raw column names TENANT_LIST and WATER_PLAN, and any other column is
                // returned untouched.
                db.setCustomFormatter(new SQLiteToExcel.ExportCustomFormatter() {
                    @Override
                    public String process(String columnTitle, String cellValue) {
                        switch (columnTitle) {
                            case "TENANT_LIST" :
                                // A room with no tenant reference is shown as NO TENANT.
                                if (cellValue == null)
                                    cellValue = "NO TENANT";
                                else {
                                    // The cell holds a numeric tenant id, and id 1 is treated as
                                    // "no tenant". The tenant record is fetched before that check,
                                    // so it is looked up even for id 1.
                                    int tenantID = Integer.parseInt(cellValue);
                                    Log.d("HIT_TAG", "Tenant ID :" + tenantID);
                                    Note note = new DatabaseHelper(MyApplication.getInstance()).getTenantsInfo(cellValue);
                                    // For any other id, a multi-line summary is built. It starts
                                    // with the name, and each later segment begins with " | " and
                                    // ends with a newline.
                                    cellValue = (tenantID == 1)?"NO TENANT":"Name : " +note.getTenantName()+ "\n" ;
                                    if(tenantID != 1){
                                        cellValue += " | Security Amt : " + note.getAdvance() + "\n";
                                        // The sign of the current balance picks the label. For
                                        // example, 300 prints "Balance : 300", while -500 is
                                        // flipped to "Advance : 500".
                                        if (note.getCurrBalance() >= 0)
                                            cellValue += " | Balance : " + note.getCurrBalance() + "\n";
                                        else
                                            cellValue += " | Advance : " + note.getCurrBalance() * -1 + "\n";

                                        // Mobile number, address and remarks are each appended
                                        // only when non-empty, so missing details leave no empty
                                        // labels.
                                        cellValue = (TextUtils.isEmpty(note.getMobileNo()))?cellValue:cellValue + " | Mobile No : "  + note.getMobileNo() + "\n" ;
                                        cellValue = (TextUtils.isEmpty(note.getAddress()))?cellValue:cellValue + " | Address : "  + note.getAddress() + "\n" ;
                                        cellValue = (TextUtils.isEmpty(note.getTenantRemarks()))?cellValue:cellValue + " | Remarks : "  + note.getTenantRemarks() + "\n" ;
                                    }
                                }
                                break;
                            case "WATER_PLAN":
                                // Water plan values are split on a space, U+200E, space separator,
                                // and the first part is the plan name. For the first plan type the
                                // parts are name, reading and per-unit cost, plus an optional
                                // meter number as a fourth part. For example, parts [P, 120, 8]
                                // become "P = Reading : 120 , PerUnitCost : 8 ₹".
                                if(cellValue.contains(GlobalParams.WATER_PLAN_LIST[0])){
                                    String[] str = cellValue.split(" \u200e ");
                                    cellValue = str[0] + " = "+"Reading : "+str[1] +" , "+"PerUnitCost : "+str[2]+ " "+ "\u20B9" + ((str.length == 4)?", "+"MeterNo : "+str[3]:"");
                                }
                                else if(cellValue.contains(GlobalParams.WATER_PLAN_LIST[1])){
                                    String[] str = cellValue.split(" \u200e ");
                                    cellValue = str[0] + " = "+str[1]+ " "+ "\u20B9";
                                }
                                break;
                        }
                        return cellValue;
                    }
                });
                // Applies the header titles built above before the export starts.
                db.setPrettyNameMapping(prettyName);
                // Start Export
                db.exportSingleTable("ROOM_TABLE", "room_tenant_details.xls", new SQLiteToExcel.ExportListener() {
                    @Override
                    public void onStart() {
                        // Uses the application context, so the toast does not depend on this
                        // fragment's view.
                        new ToastHelper(MyApplication.getInstance()).toastInfoMsg("Exporting to Excel");
                    }

                    @Override
                    public void onCompleted(String exportedPath) {
                        // The loader is closed first, so it disappears whether or not a viewer can
                        // be opened.
                        customLoaderDialog.dismiss();
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK and read-URI-grant flags let the chosen app open the content
                        // URI of this private cache file.
                        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The file is rebuilt from pathDir and the fixed name instead of
                        // exportedPath. This name must match the one given to exportSingleTable
                        // above.
                        if (pathDir.canWrite()) {
                            File filePath = new File(pathDir, "room_tenant_details.xls");
                            // Only the parent directories are created here. If the file itself is
                            // absent, canWrite is false and nothing is opened.
                            if (!filePath.exists()) {
                                filePath.getParentFile().mkdirs();
                            }
                            if (filePath.canWrite()) {
                                // Wraps the cache file in a content URI from the app's
                                // FileProvider authority, so other apps get access without a raw
                                // file path.
                                Uri contentUri = FileProvider.getUriForFile(viewMain.getContext(), "com.welvatec.renthouse" + ".provider", filePath);
                                if(filePath.exists() && filePath.canRead())
                                {
                                    // The MIME type is looked up from the URI's .xls extension,
                                    // which lets the chooser offer spreadsheet apps.
                                    target.setDataAndType(contentUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(contentUri.toString())));
                                    viewMain.getContext().startActivity(Intent.createChooser(target,"Pick an Excel App"));
                                }
                                else
                                    new ToastHelper(viewMain.getContext()).errorDialog("Please Try Again");
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures are logged, the loader is closed, and the exception message is
                        // shown as a toast.
                        Log.d("HIT_TAG", String.valueOf(e.getMessage()));
                        customLoaderDialog.dismiss();
                        new ToastHelper(MyApplication.getInstance()).toastErrorMsg(e.getMessage());
                    }
                });
            }
        });
        // Rent export: a dialog collects places and a start and end month, then
        // ALL_MONTH_RENT_VIEW is built and exported to room_rent.xls.
        binding.mainToolsLLAllRentDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Untitled dialog with a transparent window background, so the layout draws its
                // own card shape. Tapping outside cancels it.
                final Dialog dialog = new Dialog(viewMain.getContext(),R.style.customDialogBackground_LightDark);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_all_rent_details_excel);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                LinearLayout llPlacesCheckBoxList = dialog.findViewById(R.id.llPlacesCheckBoxList);
                // One checkbox per stored place, all pre-checked. The OK handler reads this list
                // to know which places were chosen.
                final ArrayList<CheckBox> dummy = createPlacesCheckBoxes(llPlacesCheckBoxList);
                Button bStartDate = dialog.findViewById(R.id.bStartDate);
                Button bEndDate = dialog.findViewById(R.id.bEndDate);
                Button bOk = dialog.findViewById(R.id.bOk);
                // One-element arrays let the anonymous picker listeners change the chosen month
                // and year, since captured locals cannot be reassigned.
                int[] endMonth = new int[1];
                int[] endYear = new int[1];
                int[] startMonth = new int[1];
                int[] startYear = new int[1];
                // Start and end both default to the current month. Calendar.MONTH is zero-based,
                // so it indexes monthsCAPITAL directly; for example, month 2 of year 2024 shows
                // monthsCAPITAL[2] + " '24".
                final Calendar c = Calendar.getInstance(TimeZone.getDefault());
                final int currYear = c.get(Calendar.YEAR);
                final int currMonth = c.get(Calendar.MONTH);
                startMonth[0] = currMonth;
                startYear[0] = currYear;
                endMonth[0] = currMonth;
                endYear[0] = currYear;
                bStartDate.setText(GlobalParams.monthsCAPITAL[currMonth] + " '"+ (currYear % 100));
                bEndDate.setText(GlobalParams.monthsCAPITAL[currMonth] + " '"+ (currYear % 100));
                bStartDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens on the current month. onDateSet stores the zero-based
                        // month and year and relabels the button using monthsShort instead of
                        // monthsCAPITAL.
                        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(viewMain.getContext(), new MonthPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {
                                startMonth[0] = selectedMonth;
                                startYear[0] = selectedYear;
                                bStartDate.setText(GlobalParams.monthsShort[selectedMonth] + " '"+ (selectedYear % 100));
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH));
                        // The picker's highlighted month is always the current one, not the month
                        // picked last time.
                        builder.setTitle("Select Start Month")
                                .setActivatedMonth(currMonth)
                                .setActivatedYear(currYear)
                                .build()
                                .show();
                    }
                });
                bEndDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as the start picker, but it writes endMonth and endYear and
                        // relabels the end button.
                        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(viewMain.getContext(), new MonthPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {
                                endMonth[0] = selectedMonth;
                                endYear[0] = selectedYear;
                                bEndDate.setText(GlobalParams.monthsShort[selectedMonth] + " '"+ (selectedYear % 100));
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH));
                        builder.setTitle("Select End Month")
                                .setActivatedMonth(currMonth)
                                .setActivatedYear(currYear)
                                .build()
                                .show();
                    }
                });
                bOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View okView) {
                        // Collects the label text of each checked box as a place name. If none are
                        // checked, an empty list is passed on.
                        ArrayList<String> PlacesList = new ArrayList<>();
                        for(int i = 0 ; i < dummy.size() ; i++){
                            if(dummy.get(i).isChecked())
                                PlacesList.add(dummy.get(i).getText().toString());
                        }
                        // The selection dialog closes before the export so that only the loader
                        // stays on screen.
                        dialog.dismiss();
                        final File pathDir = new File(viewMain.getContext().getCacheDir(), "appData/Reports");
                        String path = null;
                        try {
                            path = pathDir.getCanonicalPath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if(!pathDir.exists())
                            pathDir.mkdirs();
                        // Builds the rent view from the month/year arrays and the chosen places.
                        // It is called before the exporter is created, and the export below reads
                        // ALL_MONTH_RENT_VIEW.
                        new DatabaseHelper(MyApplication.getInstance()).createTakeRentViewALL(startMonth,endMonth,startYear,endYear,PlacesList);
                        // Uses the context of the tapped row's view; the first export uses
                        // viewMain's context instead.
                        final Dialog customLoaderDialog = DialogHelper.customLoadingDialog(view.getContext(),"Working On It", GlobalParams.LoaderIcons.DEFAULT_LOADER);
                        final SQLiteToExcel db = new SQLiteToExcel(viewMain.getContext(), "rent_db", path);
                        final ArrayList<String> pendingTenantNameList = new ArrayList<>();
                        // Formatter keyed by the view's column titles, such as TENANT, DATE, PAID
                        // ON and EXPENSE. Any unlisted column passes through as stored.
                        db.setCustomFormatter(new SQLiteToExcel.ExportCustomFormatter() {
                            @Override
                            public String process(String columnTitle, String cellValue) {
                                switch (columnTitle) {
                                    case "TENANT":
                                        // A tenant value containing underscores is shown as its
                                        // first two underscore parts joined by a space, so "A_B"
                                        // becomes "A B". Any other value is prefixed with
                                        // tenantTitles[0] and a space.
                                        if(cellValue!= null && cellValue.contains("_"))
                                            cellValue = cellValue.split("_")[0]+" "+cellValue.split("_")[1];
                                        else
                                            cellValue = TenantDetails.tenantTitles[0]+ " " + cellValue;
                                        break;
                                    case "DATE":
                                        // DATE is stored as "month,year" with a 1-based month, so
                                        // "3,2024" becomes monthsCAPITAL[2] + " , 2024".
                                        String[] str = cellValue.split(",");
                                        int month = Integer.parseInt(str[0]);
                                        cellValue = GlobalParams.monthsCAPITAL[month-1]+ " , " + str[1];
                                        break;
                                    case "PAID ON":
                                        try {
                                            // An empty or null PAID ON value is shown as N/A.
                                            if (cellValue == null || TextUtils.isEmpty(cellValue)){
                                                cellValue = "N/A";
                                            }
                                            else if(cellValue.startsWith("#")){
                                                cellValue = cellValue.substring(1) ;
                                                String[] paidOn = cellValue.split("#") ;
                                                String s = "";
                                                // Each record overwrites s, so the cell ends up with
                                                // the date of the last record that parses. Records
                                                // whose date fails to parse are skipped.
                                                for(int i = 0 ; i < paidOn.length ; i++){
                                                    String[] record = paidOn[i].split("¬");
                                                    try {
                                                        SimpleDateFormat spf = new SimpleDateFormat("dd MMM, yy", Locale.ENGLISH);
                                                        Date newDate = spf.parse(record[2]);
                                                        spf = new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH);
                                                        String strToPrint = spf.format(newDate);
                                                        s = strToPrint;
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                cellValue = s;
                                            }
                                            else{
                                                // A single record has its last character dropped
                                                // before splitting on "¬". Its second field is the
                                                // date, and a parse failure gives an empty cell.
                                                cellValue = cellValue.substring(0,cellValue.length()-1);
                                                String[] paidOn = cellValue.split("¬");
                                                try {
                                                    SimpleDateFormat spf = new SimpleDateFormat("dd MMM, yy",Locale.ENGLISH);
                                                    Date newDate = spf.parse(paidOn[1]);
                                                    spf = new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH);
                                                    String strToPrint = spf.format(newDate);
                                                    cellValue = strToPrint;
                                                } catch (Exception e) {
                                                    cellValue = "";
                                                }
                                            }
                                        }
                                        catch (Exception e) {
                                            // Any other failure, such as a record with too few
                                            // fields, puts ERROR plus the exception message in the
                                            // cell instead of stopping the export.
                                            cellValue = "ERROR"+e.getMessage();
                                        }
                                        break;
                                    case "PAYMENT MODE":
                                        try {
                                            // PAYMENT MODE reads the same record layouts, and the
                                            // mode is a 1-based index into
                                            // spinnerModeOfPaymentString.
                                            if (cellValue == null || TextUtils.isEmpty(cellValue))
                                                cellValue = "N/A";
                                            else if(cellValue.startsWith("#")){
                                                // For "#" records the mode is each record's second
                                                // field. The names are joined with " , " and the
                                                // last two characters are cut, so modes 1 and 2 give
                                                // the first two names separated by " , ".
                                                cellValue = cellValue.substring(1) ;
                                                String strDummy = "" ;
                                                String[] paidOn = cellValue.split("#") ;
                                                for(int i = 0 ; i < paidOn.length ; i++){
                                                    String[] record = paidOn[i].split("¬");
                                                    strDummy  += SharedData.spinnerModeOfPaymentString[Integer.parseInt(record[1])-1] +" , ";
                                                }
                                                cellValue = strDummy.substring(0,strDummy.length()-2);
                                            }else{
                                                // In the single-record form the mode is the first
                                                // field, after the trailing character is dropped.
                                                cellValue = cellValue.substring(0,cellValue.length()-1);
                                                String[] paidOn = cellValue.split("¬");
                                                cellValue = SharedData.spinnerModeOfPaymentString[Integer.parseInt(paidOn[0])-1];
                                            }
                                        }
                                        catch (Exception e) {
                                            cellValue = "ERROR"+e.getMessage();
                                        }
                                        break;
                                    case "Last Updated On":
                                        try {
                                            // Reformats a "yyyy-MM-dd HH:mm:ss" timestamp into a
                                            // weekday, day and month, then a newline and a 12-hour
                                            // time. If parsing fails, the raw value is kept.
                                            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            Date newDate = spf.parse(cellValue);
                                            spf = new SimpleDateFormat("EEE, d MMM \nh:mm a", Locale.ENGLISH);
                                            cellValue = spf.format(newDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "EXPENSE":
                                        try {
                                            // A "#"-prefixed value with "~" separators is a list
                                            // of expenses. Its first two characters are dropped
                                            // and the second backtick field of each entry is
                                            // summed, so "#~a`100~b`50" gives 150.
                                            if (cellValue!= null && cellValue.startsWith("#") && cellValue.contains("~")){
                                                String[] list = cellValue.substring(2).split("~");
                                                int sum = 0 ;
                                                for(int i = 0 ; i<list.length ; i++){
                                                    sum += Integer.parseInt(list[i].split("`")[1]);
                                                }
                                                cellValue = sum+"" ;
                                            }
                                            else if(cellValue!= null && cellValue.startsWith("#") && cellValue.length() >= 3){
                                                cellValue = "0";
                                            }
                                            else{
                                                cellValue = "0";
                                            }
                                        }
                                        catch (Exception e) {
                                            // A non-numeric amount or a missing backtick field
                                            // ends up here and is shown as ERROR plus the message.
                                            cellValue = "ERROR"+e.getMessage();
                                        }
                                        break;
                                    case "WATER COST":
                                        // For either water plan type, only the second separator
                                        // part is kept: the reading for the first type, the amount
                                        // for the second. Any other value exports as 0.
                                        if(cellValue.contains(GlobalParams.WATER_PLAN_LIST[0])){
                                            String[] waterStr = cellValue.split(" \u200e ");
                                            cellValue = waterStr[1];
                                        }
                                        else if(cellValue.contains(GlobalParams.WATER_PLAN_LIST[1])){
                                            String[] waterStr = cellValue.split(" \u200e ");
                                            cellValue = waterStr[1];
                                        }
                                        else{
                                            cellValue = "0";
                                        }
                                        break;
                                }
                                return cellValue;
                            }
                        });
                        // Exports the freshly built view to room_rent.xls in the Reports
                        // directory.
                        db.exportSingleTable("ALL_MONTH_RENT_VIEW", "room_rent.xls", new SQLiteToExcel.ExportListener() {
                            @Override
                            public void onStart() {
                                new ToastHelper(MyApplication.getInstance()).toastInfoMsg("Exporting to Excel");
                            }

                            @Override
                            public void onCompleted(String filePath) {
                                // Any exception while building or starting the viewer intent is
                                // only logged, and the loader has already been dismissed by then.
                                try{
                                    customLoaderDialog.dismiss();
                                    Intent target = new Intent(Intent.ACTION_VIEW);
                                    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    if (pathDir.canWrite()) {
                                        // The file is looked up by the same fixed name given to
                                        // exportSingleTable, so the two names must match.
                                        File filePath2 = new File(pathDir, "room_rent.xls");
                                        if (!filePath2.exists()) {
                                            filePath2.mkdirs();
                                        }
                                        // Only a writable, existing and readable file is offered
                                        // through the FileProvider URI; otherwise the user is
                                        // asked to try again.
                                        if (filePath2.canWrite()) {
                                            Uri contentUri = FileProvider.getUriForFile(viewMain.getContext(), "com.welvatec.renthouse" + ".provider", filePath2);
                                            if(filePath2.exists() && filePath2.canRead())
                                            {
                                                target.setDataAndType(contentUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(contentUri.toString())));
                                                viewMain.getContext().startActivity(Intent.createChooser(target,"Pick an Excel App"));
                                            }
                                            else
                                                new ToastHelper(viewMain.getContext()).errorDialog("Please Try Again");
                                        }
                                    }
                                }catch (Exception e){
                                    Log.d("HIT_TAG", e.getMessage());
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // Same failure handling as the first export: log, close the
                                // loader, show the message.
                                Log.d("NIL", String.valueOf(e.getMessage()));
                                customLoaderDialog.dismiss();
                                new ToastHelper(MyApplication.getInstance()).toastErrorMsg(e.getMessage());
                            }
                        });
                    }
                });
                // The height helper runs after show, once the dialog window exists.
                dialog.show();
                GlobalParams.setDialogHeightAcctoDevice(dialog,false);
            }
        });
        // Receipt check: looks up a bill number and shows its month, place, room, tenant and
        // amounts in a collapsible panel.
        binding.mainToolsLLCheckReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(viewMain.getContext(),R.style.customDialogBackground_LightDark);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_receipt_check);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                final TextInputLayout etBillNo = dialog.findViewById(R.id.etBillNo);
                final Button bCheck = dialog.findViewById(R.id.bCheck);
                final ExpansionLayout expansionBillDetails = dialog.findViewById(R.id.expansionLayout);
                final TextView tvTotalAmt = dialog.findViewById(R.id.tvTotalAmt);
                final TextView tvAmtPaid = dialog.findViewById(R.id.tvAmtPaid);
                final TextView tvBalance = dialog.findViewById(R.id.tvBalance);
                final TextView tvPlaceName = dialog.findViewById(R.id.tvPlaceName);
                final TextView tvRoomName = dialog.findViewById(R.id.tvRoomName);
                final TextView tvTenantName = dialog.findViewById(R.id.tvTenantName);
                final TextView tvDate =  dialog.findViewById(R.id.tvDate);
                TextView tvInfoText = dialog.findViewById(R.id.tvInfoText);

                // Explains to the user what the bill number lookup does.
                tvInfoText.setText(R.string.info_check_receipt);

                // Any edit to the bill number collapses the panel, so details from the previous
                // lookup are not shown next to a new number.
                etBillNo.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        expansionBillDetails.collapse(true);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                bCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The typed text is used as-is, with no trimming, as the bill number key.
                        String billNo = etBillNo.getEditText().getText().toString();
                        // The lookup runs on this writable connection inside a transaction, and
                        // the same db is passed to the lookup method.
                        SQLiteDatabase db = new DatabaseHelper(MyApplication.getInstance()).getWritableDatabase();
                        db.beginTransaction();
                        try {
                            Note note = new DatabaseHelper(MyApplication.getInstance()).getTransactionDetailsFromBillNo(db, billNo);
                            // Marked successful right after the lookup. endTransaction in finally
                            // then commits, or rolls back if the lookup threw before this line.
                            db.setTransactionSuccessful();
                            // No matching bill collapses the panel and shows an error dialog.
                            if(note == null){
                                expansionBillDetails.collapse(true);
                                new ToastHelper(viewMain.getContext()).errorDialog("NOT A VALID BILL");
                            }
                            else{
                                // Month is 1-based, so month 3 reads months[2].
                                tvDate.setText(GlobalParams.months[note.getMonth()-1]+", "+ note.getYear());
                                tvPlaceName.setText(note.getPlace_name());
                                tvRoomName.setText(note.getRoom_no());
                                tvTenantName.setText(note.getTenantName());
                                // DecimalFormat uses only the last grouping interval of the
                                // pattern, so amounts are grouped in threes. For example, 1234567
                                // becomes "1,234,567 ₹".
                                tvTotalAmt.setText(new DecimalFormat("##,##,##0").format(note.getTotalAmount())+ " "+ "\u20B9");
                                tvAmtPaid.setText(new DecimalFormat("##,##,##0").format(note.getTotalPaidAmt())+ " "+ "\u20B9");
                                tvBalance.setText(new DecimalFormat("##,##,##0").format(note.getCurrBalance())+ " "+ "\u20B9");
                                expansionBillDetails.expand(true);
                            }
                        } catch (Exception e) {
                            // Lookup or display failures are shown as a toast. endTransaction
                            // still runs in finally, before the connection is closed.
                            new ToastHelper(MyApplication.getInstance()).toastErrorMsg(e.getMessage());
                        } finally {
                            db.endTransaction();
                        }
                        // Closed only after endTransaction, so the transaction is always finished
                        // first.
                        db.close();
                    }
                });
                dialog.show();
                GlobalParams.setDialogHeightAcctoDevice(dialog,false);
            }
        });
        // Opens the Tutorials activity.
        binding.mainToolsLLTutorials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tutorials = new Intent(viewMain.getContext(), Tutorials.class);
                startActivity(tutorials);
            }
        });
        // Opens the PremiumMembership activity.
        binding.mainToolsLLPremiumServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent premimServices = new Intent(viewMain.getContext(), PremiumMembership.class);
                startActivity(premimServices);
            }
        });
    }
    /**
     * A no-argument constructor is needed so the system can recreate the fragment. Values are
     * passed through newInstance instead.
     */
    public MainTools() {
        // Required empty public constructor
    }
    /**
     * Puts both strings in the arguments bundle, which survives recreation, and onCreate reads
     * them back from there.
     */
    public static MainTools newInstance(String param1, String param2) {
        MainTools fragment = new MainTools();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, so both
        // fields stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The order matters: binding and viewMain must be assigned before initilize, because every
     * listener reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentMainToolsBinding.inflate(this.getLayoutInflater(),container,false);
        viewMain = binding.getRoot();
        initilize();
        return viewMain;
    }

    /**
     * Builds one pre-checked checkbox per place from placeList("PLACE_NAME"), labelled with the
     * place name, and adds them to the given layout. The returned list keeps the same order as the
     * layout. If there are no places, both stay empty and the export receives an empty place list.
     */
    public ArrayList<CheckBox> createPlacesCheckBoxes(LinearLayout llPlacesCheckBoxList) {
        ArrayList<CheckBox> checkBoxArrayList = new ArrayList<>();
        // The raw List cast treats each returned element as a Note, which getPlace_name is then
        // read from.
        List<Note> placeList = (List) new DatabaseHelper(MyApplication.getInstance()).placeList("PLACE_NAME");
        for(int i =0 ; i<placeList.size() ;i++){
            Note place = placeList.get(i);
            CheckBox cb = new CheckBox(viewMain.getContext());
            cb.setText(place.getPlace_name());
            cb.setChecked(true);
            checkBoxArrayList.add(cb);
        }
        // Boxes are added to the layout only after all of them are built, in the same order as the
        // returned list.
        for(CheckBox cb:checkBoxArrayList)
            llPlacesCheckBoxList.addView(cb);
        return checkBoxArrayList;
    }
}
