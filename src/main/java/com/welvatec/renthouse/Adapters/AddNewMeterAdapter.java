/*
 * Shows the current place's utility meters as RecyclerView rows and handles two row actions.
 * Tapping a row closes UtilityMeter's meter dialog and opens a reading dialog, which prefills the
 * old reading from the database and offers month and year pickers. A completed slide validates the
 * readings, saves a Note, puts it first in UtilityMeter.utilityAdapter and refreshes the total
 * units. The delete icon asks for confirmation, strips the meter's entry from FINAL_METER_STRING,
 * writes that back, deletes the meter's data by name and removes the row. The save step reads the
 * EditText, month and year fields set by the dialog opened last.
 */
package com.welvatec.renthouse.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.RecyclerViewListAnimation;
import com.welvatec.renthouse.InPlace.Expense.Fragments.UtilityMeter;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;
import com.ncorti.slidetoact.SlideToActView;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class AddNewMeterAdapter extends RecyclerView.Adapter<AddNewMeterAdapter.ViewHolder> {

public boolean on_attach = true;
    SharedPreferences sharedPreferences;
public static final int REQUEST_CODE_DELETE_ID_PROOF=1014;
    /**
     * Static, so it is shared by every instance; it is set to the row's adapter position at the
     * moment a delete is confirmed.
     */
    public static int METER_ADAPTER_POS;

    private Context mContext;
    private List<Note> mRoomList;
    private DatabaseHelper dbHelper;
    /**
     * Holds the place's meters as entries that each end in ';', with fields split by '¬'; each
     * confirmed delete rewrites this copy and stores it back.
     */
    private String FINAL_METER_STRING;

    /**
     * monthUtility is 1-based (1 to 12); both values are set when the reading dialog opens,
     * changed by the pickers, and read when a record is saved.
     */
    public int monthUtility,yearUtility;

    /**
     * Point at the views of the reading dialog opened most recently, so addWaterRecord only works
     * after showDiloagToCollectUtilityReading has run.
     */
    public EditText etOldUnitUtility,etNewUnitUtility,etRemarksUtility;

    /**
     * Keeps the caller's list itself rather than a copy, so add and remove change the caller's
     * list too.
     */
    public AddNewMeterAdapter(List<Note> roomList, String FINAL_METER_STRING, Context context, DatabaseHelper db) {
        this.mRoomList = roomList;
        this.mContext = context;
        this.dbHelper = db;
        this.FINAL_METER_STRING=FINAL_METER_STRING;
    }

    /**
     * The position must lie between 0 and the list size, or the List call throws; only the one
     * inserted row is announced to the RecyclerView.
     */
    public void add(int position, Note item) {
        mRoomList.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        mRoomList.remove(position);
        notifyItemRemoved(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView MeterName;
        public TextView MeterRemarks;
        public ImageView ivDeleteIDProof,imageViewMeterType;
        public View layout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            layout = itemLayoutView;

            MeterName = (TextView) itemLayoutView.findViewById(R.id.tvMeterName);
            MeterRemarks = (TextView) itemLayoutView.findViewById(R.id.tvRemarks);
            ivDeleteIDProof = (ImageView) itemLayoutView.findViewById(R.id.bDeleteIDProof);
            imageViewMeterType= itemLayoutView.findViewById(R.id.imageViewMeterType);
        }
    }

    @Override
    public AddNewMeterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_id_meter, parent, false);
        // Replaces the helper given to the constructor with a new one built from mContext, each
        // time a row view is created.
        dbHelper = new DatabaseHelper(mContext);

        final AddNewMeterAdapter.ViewHolder vh = new AddNewMeterAdapter.ViewHolder(v);
        sharedPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Note m = mRoomList.get(position);
        holder.MeterName.setText(m.getUtilityMeterName_ADD());
        holder.MeterRemarks.setText(m.getUtilityMeterRemarks_ADD());

        if(m.getUtilityMeterType_ADD()!=-1){
            // Meter types are 1-based against the logo array, so type 3 uses index 2; -1 marks a
            // meter with no type, which gets the generic meter drawable.
            holder.imageViewMeterType.setImageResource(UtilityMeter.spinnerMeterLogoImage[m.getUtilityMeterType_ADD()-1]);
        }else{
            holder.imageViewMeterType.setImageResource(R.drawable.meter);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilityMeter.DialogShowUtilityMeters.dismiss();
                // Passes the name as shown on the row, trimmed, and this name is the key for the
                // database reads and the save.
                showDiloagToCollectUtilityReading(holder.MeterName.getText().toString().trim());
            }
        });

        holder.ivDeleteIDProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper = new DatabaseHelper(mContext);
                DialogHelper dialogHelper = new DialogHelper(mContext);
                // The first Callable is the cancel action and does nothing; the second holds all
                // of the deletion work.
                dialogHelper.CallDilaog("Delete This Meter", "Are You Sure ?", "Cancel",
                        "Delete", "Canceled", "", R.drawable.ic_delete,
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                //dialog cancel
                                return null;
                            }
                        },
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {

                                String DELETE_STRING;

                                // Rebuild the stored entry of this meter, with its type when one is set
                                if(m.getUtilityMeterType_ADD()!=-1) {
                                    // Every whole entry that matches is removed, so two meters
                                    // with the same name, remarks and type are both removed.
                                    DELETE_STRING = holder.MeterName.getText().toString() + "\u00AC" +
                                            holder.MeterRemarks.getText().toString() +"\u00AC"+
                                            m.getUtilityMeterType_ADD()+";";
                                }else{
                                    DELETE_STRING = holder.MeterName.getText().toString() + "\u00AC" +
                                            holder.MeterRemarks.getText().toString() +
                                            ";";
                                }

                                // Read when the user confirms rather than taken from the bound
                                // position, since earlier removals may have shifted this row.
                                METER_ADAPTER_POS = holder.getAdapterPosition();
                                // The lookbehind (?<![^;]) lets a match start only at the
                                // beginning or just after ';', and Pattern.quote makes '¬' and any
                                // regex characters in the name literal; deleting "A¬x;" from
                                // "A¬x;BA¬x;" leaves "BA¬x;", because the second match is preceded
                                // by 'B'.
                                FINAL_METER_STRING=FINAL_METER_STRING.replaceAll("(?<![^;])"+Pattern.quote(DELETE_STRING),"");
                                // Writes the shortened meter string first, then passes the trimmed
                                // row name for the meter's other stored data.
                                dbHelper.UpdatePlaceMeterData(In_Place.PLACE_NAME,FINAL_METER_STRING);
                                dbHelper.DeletePlaceMeterData(In_Place.PLACE_NAME,holder.MeterName.getText().toString().trim());
                                In_Place.toastHelper.toastInfoMsg("Meter Removed Successfully");
                                remove(METER_ADAPTER_POS);
                                return null;
                            }

                        });

            }
        });
        setAnimation(holder.itemView, position);
    }

    private int lastPosition = -1;

    /**
     * Animates a row only when its position is beyond the highest one animated so far, so rows
     * scrolled back into view are not animated again; the position is passed as the first argument
     * until the first scroll, and -1 after it.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            int from = on_attach ? position : -1;
            RecyclerViewListAnimation.animate(viewToAnimate, from, 2);
            lastPosition = position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change turns this off for good for this adapter, so later rows
                // get -1 in setAnimation.
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return mRoomList.size();
    }


    void showDiloagToCollectUtilityReading(final String meterName){
        final Dialog DialogGetUtilityReadings = new Dialog(mContext);
        DialogGetUtilityReadings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogGetUtilityReadings.setContentView(R.layout.dialog_utility);
        DialogGetUtilityReadings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the dialog closes only through bt_close or a successful save.
        DialogGetUtilityReadings.setCancelable(false);
        DialogGetUtilityReadings.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogGetUtilityReadings.dismiss();
            }
        });

        etOldUnitUtility = (EditText) DialogGetUtilityReadings.findViewById(R.id.tvDialogWaterMeteredOldUnit);
        etNewUnitUtility = (EditText) DialogGetUtilityReadings.findViewById(R.id.etMainWaterMeteredNewReading);
        etRemarksUtility = (EditText) DialogGetUtilityReadings.findViewById(R.id.tvMainWaterFixedRemarks);

        TextView tvDialogHeading=DialogGetUtilityReadings.findViewById(R.id.tvDialogHeading);
        String tvDialogHeadingDialogText="Utility Meter [ "+meterName+" ]  ";
        tvDialogHeading.setText(tvDialogHeadingDialogText);

        //Button for date pick
        final Button bUtilityMonth = (Button)DialogGetUtilityReadings.findViewById(R.id.bMainDialogWaterFixedMonth);
        final Button bUtilityYear = (Button)DialogGetUtilityReadings.findViewById(R.id.bMainDialogWaterFixedYear);
        SlideToActView bUtilitySave = (SlideToActView)DialogGetUtilityReadings.findViewById(R.id.bSwipeMaintenace);

        // In_Place.currMonth is 0-based here (0 becomes 1), which matches the selectedMonth+1 in
        // the month picker.
        monthUtility=In_Place.currMonth+1;
        // The stored old reading for this place and meter is only a starting value; the user may
        // still edit it before saving.
        int oldUtilityConsumption=dbHelper.getUtilityMeterReadingOld(In_Place.PLACE_NAME,meterName);
        etOldUnitUtility.setText(""+oldUtilityConsumption);
        yearUtility=In_Place.currYear;

        // Builds a y-M-d string with unpadded month and day, which SimpleDateFormat still parses,
        // then shows the full month name and four-digit year; any failure is swallowed and the
        // buttons keep their layout text.
        try{
            String date_str=In_Place.currYear+"-"+(In_Place.currMonth+1)+"-"+In_Place.currDay;
            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
            Date entered_date = sdfInput.parse(date_str);

            sdfInput = new SimpleDateFormat("MMMM");
            bUtilityMonth.setText(sdfInput.format(entered_date));

            sdfInput = new SimpleDateFormat("yyyy");
            bUtilityYear.setText(sdfInput.format(entered_date));
        }catch (Exception e){}

        bUtilityMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MonthPickerDialog.Builder(mContext,
                        new MonthPickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {
                                // selectedMonth is 0-based here, so it indexes monthsCAPITAL
                                // directly and is stored plus one.
                                String date_selected_month= GlobalParams.monthsCAPITAL[selectedMonth];
                                bUtilityMonth.setText(date_selected_month);
                                monthUtility=selectedMonth+1;
                            }
                        }, In_Place.currYear, In_Place.currMonth)
                        .setActivatedMonth(In_Place.currMonth)
                        .setTitle("Select Month")
                        .showMonthOnly()
                        .build()
                        .show();

            }
        });

        bUtilityYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The year picker changes only yearUtility, and setMaxYear keeps years after
                // In_Place.currYear out of the list.
                new MonthPickerDialog.Builder(mContext,
                        new MonthPickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {
                                bUtilityYear.setText(""+selectedYear);
                                yearUtility=selectedYear;
                            }
                        }, In_Place.currYear, In_Place.currMonth)
                        .setActivatedYear(In_Place.currYear)
                        .setTitle("Select Year")
                        .setMaxYear(In_Place.currYear)
                        .showYearOnly()
                        .build()
                        .show();

            }
        });

        bUtilitySave.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                addWaterRecord(DialogGetUtilityReadings,meterName);
                // Resets the slider after every attempt, so the user can slide again when
                // validation fails and the dialog stays open.
                bUtilitySave.resetSlider();
            }
        });
        DialogGetUtilityReadings.show();

    }

    private void addWaterRecord(Dialog d, String meterName) {

        String remarks=etRemarksUtility.getText().toString().trim();
        int oldMeterReading,newMeterReading;

        try{
            // A blank field counts as 0; text that is not a whole number makes parseInt throw,
            // which the catch below reports without saving.
            if(TextUtils.isEmpty(etOldUnitUtility.getText().toString().trim()))
                oldMeterReading=0;
            else
                oldMeterReading=Integer.parseInt(etOldUnitUtility.getText().toString().trim());

            if(TextUtils.isEmpty(etNewUnitUtility.getText().toString().trim()))
                newMeterReading=0;
            else
                newMeterReading=Integer.parseInt(etNewUnitUtility.getText().toString().trim());

            // Equal readings are allowed; old 120 with new 95 is rejected, and old 120 with a
            // blank new field (taken as 0) is rejected too.
            if(newMeterReading<oldMeterReading){
                In_Place.toastHelper.errorDialog("New Unit Is Less Than Old");
                return;
            }
        }catch (Exception e){
            In_Place.toastHelper.errorDialog("Please Enter Numeric Value\n" +
                    "In Reading");
            return;
        }

        Note note=new Note(oldMeterReading,newMeterReading,meterName,remarks,monthUtility,yearUtility);

        // insert record
        long id = dbHelper.saveUtilityRecord(note,In_Place.PLACE_NAME);

        // The save counts as failed only when the helper returns -1; on success the dialog closes
        // and the total is recomputed from the database.
        if (id != -1) {
            // adding new record to list at 0 position
            UtilityMeter.utilityAdapter.add(0, note);
            In_Place.toastHelper.toastSuccessMsg("Record Saved");
            d.dismiss();
            setUtilityUnits();
        } else {
            In_Place.toastHelper.toastErrorMsg("Error");
        }
        // Runs after both branches, so the record list is shown even when the save failed.
        UtilityMeter.llUtilityEmpty.setVisibility(View.GONE);
        UtilityMeter.rvUtility.setVisibility(View.VISIBLE);
    }


    private void setUtilityUnits() {
        try{
            int TotalWaterUnit=dbHelper.getUtilityUnits(In_Place.PLACE_NAME);
            // DecimalFormat groups by the interval after the last separator, so this pattern
            // groups in threes: 1234567 becomes "1,234,567", with the separator taken from the
            // default locale.
            DecimalFormat myFormatter = new DecimalFormat("##,##,##0");
            UtilityMeter.TotalUtilityUnits.setText("" + myFormatter.format(TotalWaterUnit));
        }catch (Exception e){

            In_Place.toastHelper.toastErrorMsg("Error Loading WaterSupply Cost");
        }
    }

}
