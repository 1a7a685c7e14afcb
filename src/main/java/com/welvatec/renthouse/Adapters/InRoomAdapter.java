/*
 * Drives a menu grid for one place: each card shows a name, helper text and a Picasso-loaded
 * thumbnail, and a tap opens the screen matching the card's position. It also holds an Excel
 * export path. shareExcel shows a blocking loading dialog and starts a background task that names
 * an .xls file from the current month and a month count. The task exports the MONTHLY_RENT_VIEW of
 * the rent_db database with SQLiteToExcel into the app-named folder on external storage, then
 * offers the file through an ACTION_SEND chooser. A custom formatter turns stored codes into month
 * names, tenant names, dates and payment modes as cells are written.
 */
package com.welvatec.renthouse.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.GetterAndSetter.Room_GetterSetter;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.InPlace.Expense.Main_ExpenseUtility;
import com.welvatec.renthouse.InPlace.PlaceLog;
import com.welvatec.renthouse.InPlace.Rooms.RoomList;
import com.welvatec.renthouse.InPlace.TakeRent.TakeRentFragment;
import com.welvatec.renthouse.Place.AddUpdatePlace;
import com.welvatec.renthouse.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InRoomAdapter extends RecyclerView.Adapter<InRoomAdapter.MyViewHolder> {

    private Context mContext;
    private TakeRentFragment mFragment;
    private List<Room_GetterSetter> albumList;
    private String PlaceName;
    private DatabaseHelper dbHelper;
    public static int PER_UNIT_COST;
    /**
     * currMonth is treated as zero-based: the export adds 1 to it before indexing month names.
     */
    private int currMonth, currYear;
    private Bundle mBundle;
    SharedPreferences sharedPreferences;
    ToastHelper toastHelper;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, helperText;
        public ImageView thumbnail, overflow;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            helperText = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public InRoomAdapter(Context mContext, List<Room_GetterSetter> albumList, String PlaceName,
                         DatabaseHelper dbHelper, int currMonth, int currYear) {

        this.mContext = mContext;
        this.albumList = albumList;
        this.PlaceName = PlaceName;
        this.dbHelper = dbHelper;
        this.currMonth = currMonth;
        this.currYear = currYear;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_perform_action, parent, false);
        // Created per holder but stored in single fields; the export's error path reads
        // toastHelper, so it exists only after at least one holder has been created.
        toastHelper = new ToastHelper(mContext);
        sharedPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Room_GetterSetter album = albumList.get(position);
        holder.title.setText(album.getName());
        holder.helperText.setText(album.getHelperText());

        Picasso.with(mContext).load(album.getThumbnail()).into(holder.thumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the position at click time: 0 opens TakeRentFragment, 1 RoomList, 2 the
                // Main_ExpenseUtility activity, 3 AddUpdatePlace with ACTION=UPDATE and the place
                // name, 4 PlaceLog; any other position does nothing. The casts need the view's
                // context to be an AppCompatActivity.
                switch (holder.getAdapterPosition()) {
                    case 0:
                        TakeRentFragment takeRentFragment;
                        AppCompatActivity activity1 = (AppCompatActivity) view.getContext();
                        takeRentFragment = new TakeRentFragment();
                        // Fragments replace the inRoomLayoutID container and go on the back stack,
                        // so Back returns to this grid.
                        activity1.getSupportFragmentManager().beginTransaction().replace(R.id.inRoomLayoutID, takeRentFragment, "TAKE_RENT").addToBackStack(null).commit();
                        break;

                    case 1:
                        RoomList addUpdateRoom;
                        AppCompatActivity activity = (AppCompatActivity) view.getContext();
                        addUpdateRoom = new RoomList();
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.inRoomLayoutID, addUpdateRoom, "ADD_UPDATE_ROOM").addToBackStack(null).commit();
                        break;

                    case 2:
                        AppCompatActivity f2 = (AppCompatActivity) view.getContext();
                        Intent intent2 = new Intent(f2, Main_ExpenseUtility.class);
                        f2.startActivity(intent2);
                        break;

                    case 3:
                        Intent intent = new Intent(mContext, AddUpdatePlace.class);
                        intent.putExtra("ACTION", "UPDATE");
                        intent.putExtra("PLACE_NAME", PlaceName);
                        mContext.startActivity(intent);
                        break;

                    case 4:
                        final AppCompatActivity logActivity = (AppCompatActivity) view.getContext();
                        final PlaceLog placeLogs = new PlaceLog();
                        logActivity.getSupportFragmentManager().beginTransaction().replace(R.id.inRoomLayoutID, placeLogs, "PLACE_LOGS").addToBackStack(null).commit();
                        break;

                }
            }
        });
    }


    /**
     * The user cannot dismiss the dialog; the task dismisses it once the export call returns.
     */
    private void shareExcel(final int noOfMonths) {
        final Dialog pdfCreationDialog = new Dialog(mContext);
        pdfCreationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdfCreationDialog.setContentView(R.layout.dialog_loading);
        pdfCreationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pdfCreationDialog.setCancelable(false);
        TextView heading = (TextView) pdfCreationDialog.findViewById(R.id.tvHeading);
        heading.setText("Generating Excel");
        pdfCreationDialog.show();

        GeneratingExcell_AsynTask btRentData_asynTask = new GeneratingExcell_AsynTask(this, noOfMonths, pdfCreationDialog);
        btRentData_asynTask.execute();
    }

    private static class GeneratingExcell_AsynTask extends AsyncTask<Void, Void, Void> {

        /**
         * A weak reference keeps the pending task from holding the adapter and its context;
         * doInBackground and onPostExecute return early once it has been collected.
         */
        private WeakReference<InRoomAdapter> activityWeakReference;
        int noOfMonths = 1;
        private Dialog pdfCreationDialog;
        String fileName;

        GeneratingExcell_AsynTask(InRoomAdapter context, int noOfMonths, Dialog dialog) {
            activityWeakReference = new WeakReference<>(context);
            this.noOfMonths = noOfMonths;
            this.pdfCreationDialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            InRoomAdapter activity = activityWeakReference.get();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            InRoomAdapter activity = activityWeakReference.get();
            if (activity == null)
                return null;
            // createTempTabel receives noOfMonths + 1, while the file name uses noOfMonths itself.
            createTempTabel(noOfMonths + 1, activity);
            // The name is stored in the field so onPostExecute can locate the same file.
            fileName = shareRoomRentExcel(activity, noOfMonths);
            pdfCreationDialog.dismiss();
            return null;
        }

        private void createTempTabel(int noOfMonths, InRoomAdapter adapter) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            InRoomAdapter activity = activityWeakReference.get();
        }

        @Override
        protected void onPostExecute(Void pr) {
            super.onPostExecute(pr);
            InRoomAdapter activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"owner@mail.example"});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.mContext.getResources().getString(R.string.app_name));
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "My Rent Data ");

            Uri U;
            String filepath = activity.mContext.getResources().getString(R.string.app_name);

            File file = new File(Environment.getExternalStorageDirectory(), filepath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // If the app folder is not writable, nothing is sent and no message is shown.
            if (file.canWrite()) {

                file = new File(file, fileName);

                // From Android N, file URIs cannot be passed to other apps, so a FileProvider
                // content URI under the package's .provider authority is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    U = FileProvider.getUriForFile(activity.mContext, "com.welvatec.renthouse" + ".provider", file);
                } else {
                    U = Uri.fromFile(file);
                }

                // A missing or unreadable file gives a toast instead of the chooser.
                if (file.exists() && file.canRead()) {
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, U);
                    activity.mContext.startActivity(Intent.createChooser(intent, "Pick an Email provider"));
                } else {
                    Toast.makeText(activity.mContext, "File Not Present", Toast.LENGTH_SHORT).show();
                }


            }
        }

        private String shareRoomRentExcel(InRoomAdapter adapter, int noOfMonths) {
            String filepath = adapter.mContext.getResources().getString(R.string.app_name);

            File file = new File(Environment.getExternalStorageDirectory(), filepath);

            if (!file.exists()) {
                file.mkdirs();
            }

            int oldMonth;
            String FileName;
            String ExcelView1 = "MONTHLY_RENT_VIEW";

            // A single-month export is named after the previous month: currMonth 0 gives oldMonth
            // 1, which wraps to index 11; currMonth 4 gives oldMonth 5 and index 3.
            if (noOfMonths == 1) {
                oldMonth = adapter.currMonth + 1;
                if (oldMonth == 1) {
                    FileName = "" + GlobalParams.monthsShort[11];
                } else {
                    FileName = "" + GlobalParams.monthsShort[(oldMonth - 2)];
                }
            } else {
                // A span runs from noOfMonths back to the current month. With currMonth 4 and 3
                // months, 5 > 3 gives indices 1 and 4. With currMonth 1 and 3 months,
                // remainingMonth is 12 - (3 - 2) = 11, giving indices 10 and 1 across the year
                // end.
                if (adapter.currMonth + 1 > noOfMonths) {
                    FileName = GlobalParams.monthsShort[(adapter.currMonth + 1) - noOfMonths - 1] + " - " + GlobalParams.monthsShort[(adapter.currMonth + 1) - 1];
                } else {
                    int remainingMonth = (12 - (noOfMonths - (adapter.currMonth + 1)));
                    FileName = GlobalParams.monthsShort[remainingMonth - 1] + " - " + GlobalParams.monthsShort[(adapter.currMonth + 1) - 1];

                }
            }


            // For example, a single month for place "Home" yields "<month> , Home.xls".
            FileName = FileName + " , " + adapter.PlaceName + ".xls";




            String filepath1 = "/" + filepath + "/";
            String SDDir = Environment.getExternalStorageDirectory().getPath() + filepath1;
            // SDDir is the same external-storage folder onPostExecute looks in, so the exported
            // file and the shared file match.
            SQLiteToExcel sqliteToExcel = new SQLiteToExcel(adapter.mContext.getApplicationContext(), "rent_db", SDDir);

            sqliteToExcel.setCustomFormatter(new SQLiteToExcel.ExportCustomFormatter() {
                @Override
                public String process(String columnName, final String name) {
                    // Columns without special formatting keep their raw value
                    String returndata = name;


                    // Only the four columns below are rewritten; a number that fails to parse
                    // throws out of process, while a bad timestamp is logged and kept raw.
                    switch (columnName) {
                        case "MONTH":
                            // Stored months are 1-based: 3 maps to monthsCAPITAL[2].
                            int i = Integer.parseInt(name);
                            returndata = GlobalParams.monthsCAPITAL[i - 1];
                            break;

                        case "TENANT_ID":
                            int id = Integer.parseInt(name);
                            // The tenant lookup runs for every id, but id 1 is written as NO
                            // TENANT and any other id uses the looked-up name.
                            Note note = adapter.dbHelper.getTenantsInfo(name);
                            if (id == 1) {
                                returndata = "NO TENANT";
                            } else {
                                returndata = "" + note.getTenantName();
                            }
                            break;

                        case "TAKE_RENT_TIMESTAMP":
                            String myFormat = " HH:mm:ss";
                            // Parses yyyy-MM-dd HH:mm:ss and rewrites it as weekday, day and month
                            // with the 12-hour time on a second line.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd" + myFormat);
                            Date date = null;
                            try {
                                date = simpleDateFormat.parse(name);
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEE, d MMM \n" + "h:mm a");
                                returndata = simpleDateFormat2.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;

                        case "TAKE_RENT_EXTRA":
                            // The last character is dropped; the part before ¬ is a 1-based
                            // payment-mode index, and the remark lies between ~ and # in the rest.
                            // For "2¬a~paid#b;" that gives mode index 1 and " [ paid ]". A
                            // single-space remark adds nothing, and an empty cell becomes Cash.
                            if (!TextUtils.isEmpty(name)) {
                                String takenRentExtra = name.substring(0, name.length() - 1);
                                String arr[] = takenRentExtra.split("¬");
                                String paymentMode = arr[0];
                                String remark = arr[1].split("~")[1].split("#")[0];
                                if (!remark.equals(" ")) {
                                    remark = " [ " + remark + " ]";
                                } else {
                                    remark = "";
                                }
                                int modePosition = Integer.parseInt(paymentMode) - 1;
                                returndata = SharedData.spinnerModeOfPaymentString[modePosition] + remark;
                            } else {
                                returndata = "Cash";
                            }
                            break;
                    }
                    return returndata;
                }
            });


            // The listener only reports errors, through the log and a toast; the file name is
            // returned either way.
            sqliteToExcel.exportSingleTable(ExcelView1, FileName, new SQLiteToExcel.ExportListener() {
                @Override
                public void onStart() {


                }

                @Override
                public void onCompleted(String filePath) {



                }

                @Override
                public void onError(Exception e) {
                    Log.d("NIL", String.valueOf(e.getMessage()));
                    adapter.toastHelper.toastErrorMsg(e.getMessage());
                }
            });
            return FileName;
        }

    }



    @Override
    public int getItemCount() {
        return albumList.size();
    }

}
