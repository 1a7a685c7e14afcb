/*
 * Shows a place's utility records and their total units, and lets the user list and add meters for
 * that place. onCreateView inflates the layout and calls initilize. initilize fills the records
 * list through loadRecyclerViewWaterTable and populateRecyclerViewWater, writes the total through
 * setUtilityUnits, and wires the floating button. That button opens a meter-list dialog, whose own
 * button opens an add-meter dialog; saving there appends to the place's meter string and writes it
 * back through the shared helper. Every database call is keyed by the place name held statically
 * in In_Place. The fields holding views and the adapter are static, so they refer to the most
 * recently created view.
 */
package com.welvatec.renthouse.InPlace.Expense.Fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.AddNewMeterAdapter;
import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.Adapters.UtilityAdapter;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.R;
import com.ncorti.slidetoact.SlideToActView;

import java.text.DecimalFormat;
import java.util.List;

import static com.welvatec.renthouse.InPlace.Expense.Main_ExpenseUtility.isUserInteracting_ExpenseUtility;
import static com.welvatec.renthouse.InPlace.In_Place.PLACE_NAME;
import static com.welvatec.renthouse.InPlace.In_Place.dbHelper;
import static com.welvatec.renthouse.InPlace.In_Place.toastHelper;

public class UtilityMeter extends Fragment {
    public static LinearLayout llUtilityEmpty;
    public static RecyclerView rvUtility;
    public static TextView TotalUtilityUnits;
    /**
     * The three arrays are parallel: position i of each describes the same spinner entry, and the
     * code at position i is the text of i + 1, which is the value kept in meterLogoIndex.
     */
    public static String[] spinnerMeterLogoTitle = new String[]{"", "", "", "", ""};
    public static String[] spinnerMeterLogoCode = new String[]{"1", "2", "3", "4", "5"};
    public static int[] spinnerMeterLogoImage = new int[]{R.drawable.meter, R.drawable.ic_speedometer, R.drawable.ic_electric_meter, R.drawable.water_drop, R.drawable.ic_gas_meter};
    public static Dialog DialogShowUtilityMeters;
    /**
     * Semicolon-terminated meter entries for the place, each in the form name¬remark¬logo. It is
     * reloaded from the database whenever the meter-list dialog opens and is extended by each
     * saved meter.
     */
    String FINAL_ADD_METER_STRING = "";
    View view;
    /**
     * One-based logo choice matching spinnerMeterLogoCode; it is reset to 1, the first image,
     * every time the add dialog opens.
     */
    int meterLogoIndex = 1;
    public static UtilityAdapter utilityAdapter;
    private AddNewMeterAdapter addNewMeterAdapter;

    public UtilityMeter() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_place_water_meter, container, false);
        // Must run after inflation, since initilize looks up all its views from this view.
        initilize();
        return view;
    }

    private void initilize() {
        FloatingActionButton fabMainUtility = view.findViewById(R.id.fabMainPlaceWaterMetered);
        rvUtility = view.findViewById(R.id.rvMainPlaceWater);
        llUtilityEmpty = view.findViewById(R.id.llMainWaterEmpty);
        TotalUtilityUnits = view.findViewById(R.id.tvWaterTotalMeterUnits);


        // Runs before setUtilityUnits; populateRecyclerViewWater replaces the shared dbHelper, so
        // the total is read through that new helper.
        loadRecyclerViewWaterTable();
        setUtilityUnits();

        fabMainUtility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, replacing the one held in the static field.
                DialogShowUtilityMeters = new Dialog(getActivity());
                DialogShowUtilityMeters.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogShowUtilityMeters.setContentView(R.layout.dialog_utility_show_meter);
                DialogShowUtilityMeters.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Not cancelable, so back presses and outside taps do not close it; only bt_close
                // does.
                DialogShowUtilityMeters.setCancelable(false);

                (DialogShowUtilityMeters.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogShowUtilityMeters.dismiss();
                    }
                });

                RecyclerView rvChooseMeter = DialogShowUtilityMeters.findViewById(R.id.rvChooseMeter);
                LinearLayout llrvChooseMeter = DialogShowUtilityMeters.findViewById(R.id.llChooseMeter);
                FloatingActionButton fabAddNewMeter = DialogShowUtilityMeters.findViewById(R.id.fabAddNewMeter);

                rvChooseMeter.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                rvChooseMeter.setLayoutManager(layoutManager);

                List<Note> meterList = dbHelper.meterList(PLACE_NAME);
                // The stored meter string may be null or the literal text "null"; both are treated
                // as no meters, so appending starts from an empty string.
                String tempMeter = dbHelper.getPlaceMeterData(PLACE_NAME);
                if (tempMeter == null || tempMeter.equals("null"))
                    FINAL_ADD_METER_STRING = "";
                else
                    FINAL_ADD_METER_STRING = tempMeter;
                addNewMeterAdapter = new AddNewMeterAdapter(meterList, FINAL_ADD_METER_STRING, getActivity(), dbHelper);
                rvChooseMeter.setAdapter(addNewMeterAdapter);
                // The count comes from the adapter just attached. With no meters the empty
                // placeholder replaces the list, and saving a meter later swaps them back.
                if (layoutManager.getItemCount() == 0) {
                    llrvChooseMeter.setVisibility(View.VISIBLE);
                    rvChooseMeter.setVisibility(View.GONE);
                }

                fabAddNewMeter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        meterLogoIndex = 1;
                        Dialog DialogAddMeter = new Dialog(getActivity());
                        DialogAddMeter.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        DialogAddMeter.setContentView(R.layout.dialog_utility_add_meter);
                        DialogAddMeter.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        DialogAddMeter.setCancelable(false);

                        (DialogAddMeter.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogAddMeter.dismiss();
                            }
                        });

                        final TextInputLayout MeterName = DialogAddMeter.findViewById(R.id.etMeterNumber);
                        final TextInputLayout MeterAddRemarks = DialogAddMeter.findViewById(R.id.etRemarks);

                        //Initialising Spinner
                        Spinner spinnerMeterLogo = DialogAddMeter.findViewById(R.id.spinnerMeterLogo);
                        // Uses the fragment's view for the context, because inside this click
                        // handler the name view refers to the clicked button.
                        CustomSpinnerAdapter mCustomSpinnerAdapter = new CustomSpinnerAdapter(UtilityMeter.this.view.getContext(), spinnerMeterLogoTitle, spinnerMeterLogoImage, spinnerMeterLogoCode, false);
                        spinnerMeterLogo.setAdapter(mCustomSpinnerAdapter);
                        spinnerMeterLogo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Only selections made while the interaction flag is set change
                                // the logo; other selection events, such as one a spinner may
                                // report when first laid out, leave the current index. Picking
                                // position 2, the third image, stores 3.
                                if (isUserInteracting_ExpenseUtility)
                                    meterLogoIndex = i + 1;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        final SlideToActView bSave = DialogAddMeter.findViewById(R.id.bSwipe);
                        bSave.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                            @Override
                            public void onSlideComplete(@NonNull SlideToActView slideToActView) {

                                String meterNumber = MeterName.getEditText().getText().toString().trim();
                                String meterRemark = "";

                                // A blank remark is stored as a single space, so the remark
                                // between the two ¬ marks is never empty.
                                if (MeterAddRemarks.getEditText().getText().toString().trim().equals(""))
                                    meterRemark = " ";
                                else
                                    meterRemark = MeterAddRemarks.getEditText().getText().toString().trim();

                                // Each rejected input resets the slider, so the user can slide
                                // again after correcting it.
                                if (meterNumber.isEmpty()) {
                                    MeterName.setError("Please Enter A Place Name");
                                    bSave.resetSlider();
                                    return;
                                }

                                // The name and remark are stored between "¬" and ";", so those
                                // characters cannot appear inside them.
                                if (meterNumber.contains("¬") || meterNumber.contains(";")) {
                                    MeterName.setError("Name cannot contain ¬ or ;");
                                    bSave.resetSlider();
                                    return;
                                }
                                if (meterRemark.contains("¬") || meterRemark.contains(";")) {
                                    MeterAddRemarks.setError("Remarks cannot contain ¬ or ;");
                                    bSave.resetSlider();
                                    return;
                                }

                                String meterString = "";
                                // For name A12, a blank remark and the third image, this gives
                                // "A12¬ ¬3;".
                                meterString = meterNumber + "¬" +
                                        meterRemark + "¬" +
                                        meterLogoIndex + ";";


                                // Holds the same three values for display in the meter list.
                                Note commonMeterList = new Note(meterNumber, meterRemark, meterLogoIndex);


                                //Updating the place's meter data
                                FINAL_ADD_METER_STRING = FINAL_ADD_METER_STRING + meterString;
                                addNewMeterAdapter.add(0, commonMeterList);
                                llrvChooseMeter.setVisibility(View.GONE);
                                rvChooseMeter.setVisibility(View.VISIBLE);
                                DialogAddMeter.dismiss();
                                dbHelper.UpdatePlaceMeterData(PLACE_NAME, FINAL_ADD_METER_STRING);
                            }
                        });
                        DialogAddMeter.show();
                    }
                });

                DialogShowUtilityMeters.show();
            }
        });
    }


    private void setUtilityUnits() {
        try {

            int utilityTotalMeterUnits = 0;
            utilityTotalMeterUnits = dbHelper.getUtilityUnits(PLACE_NAME);
            // DecimalFormat uses the interval after the last grouping mark, so this pattern groups
            // by threes: 1234567 becomes "1,234,567", with the separator taken from the default
            // locale.
            TotalUtilityUnits.setText("" + new DecimalFormat("##,##,##0").format(utilityTotalMeterUnits));
        } catch (Exception e) {
            // Any failure while reading or formatting is reported as a toast, and the label keeps
            // its previous text.
            toastHelper.toastErrorMsg("Error Loading WaterSupply Cost");
        }
    }


    private void loadRecyclerViewWaterTable() {
        rvUtility.setHasFixedSize(true);
        LinearLayoutManager layoutManagerTicket = new LinearLayoutManager(getActivity());
        rvUtility.setLayoutManager(layoutManagerTicket);
        populateRecyclerViewWater();
        // Only the empty case changes visibility; a non-empty list keeps the layout's own
        // visibility settings.
        if (layoutManagerTicket.getItemCount() == 0) {
            llUtilityEmpty.setVisibility(View.VISIBLE);
            rvUtility.setVisibility(View.GONE);
        }
    }

    private void populateRecyclerViewWater() {
        // Assigns a new helper to the static dbHelper held in In_Place, so later calls through
        // that field, here and elsewhere, use this instance.
        dbHelper = new DatabaseHelper(getActivity());
        utilityAdapter = new UtilityAdapter(dbHelper.getUtilityRecords(PLACE_NAME), getActivity(), rvUtility);
        rvUtility.setAdapter(utilityAdapter);
    }

}
