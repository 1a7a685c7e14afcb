/*
 * Builds the room-details form inside a room editor: it inflates the layout, fills and wires the
 * room-type and electricity-type dropdowns, a per-unit-cost dialog and a colour-palette spinner.
 * The chosen values live in public static fields (RoomTypeString, electricityTypeString,
 * colorPalette and the static widget references), so they are shared across every instance rather
 * than kept per fragment. initilize first sets defaults, then attaches listeners, and only then,
 * when Main_RoomTenantsStats.isDataAlreadyPresent_UPDATE is set, overwrites fields and defaults
 * from Main_RoomTenantsStats.noteRoomInfo. Listeners update the static strings only on user picks,
 * so the update branch assigns them directly as well.
 */
package com.welvatec.renthouse.InPlace.Rooms.Fragments.Room;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.HelperExtras.CurrencyNumberFormatter;
import com.welvatec.renthouse.HelperExtras.DecimalDigitsInputFilter;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Main_RoomTenantsStats;
import com.welvatec.renthouse.R;

public class RoomDetails extends Fragment {

    /**
     * These static widget references are reassigned on every onCreateView, so they always point
     * into the most recently inflated layout.
     */
    public static TextInputLayout RoomNo;
    public static TextInputEditText roomReading;
    public static TextInputEditText roomRemarks;
    public static TextInputEditText roomMeterNumber;
    public static TextInputLayout fixedAmount;
    /**
     * Order matters: position 0 is what the room-type box shows by default, matching the "1 BHK"
     * default of RoomTypeString.
     */
    public static String[] ROOM_TYPES_LIST={"1 BHK", "2 BHK", "3 BHK", "4 BHK", "5 BHK", "Flat", "Villa", "Shop","Basement","Ware-House", "Others"};
    public static RadioButton radioFixedDueDate, radioRelativeRent;
    public static Button bPerUnitCost;
    public static TextInputLayout roomRent;
    /**
     * Holds the shown label for single-tenant rooms, or "MULTI_TENANT" for any other room type.
     */
    public static String RoomTypeString;
    /**
     * Holds a code taken from Main_RoomTenantsStats.spinnerColorPaletteCode; "1" until the user
     * picks or saved data is loaded.
     */
    public static String colorPalette;
    public static String electricityTypeString;

    View view;
    TextView tvLastUpdatedOn;
    TextView tvInfoText, tvInfoText2;
    RadioGroup radioGroupRentCalculationMethod;
    Spinner  spinnerColorPalette;
    private AutoCompleteTextView roomType;
    private AutoCompleteTextView electricityType;
    private LinearLayout llElectricityType_Metered;
    private LinearLayout llElectricityType_FixedAmt;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_room_details, container, false);

        initilize();
        return view;
    }

    private void initilize() {
        electricityTypeString= GlobalParams.ELECTRICITY_TYPES_LIST[2];
        RoomTypeString= "1 BHK";
        colorPalette="1";

        /** First Card Work*/
        NestedScrollView llMain = (NestedScrollView) view.findViewById(R.id.llMainRoom);
        RoomNo = (TextInputLayout) view.findViewById(R.id.etRoomNo);
        roomRent = (TextInputLayout) view.findViewById(R.id.etInputDataRent);
        roomType = (AutoCompleteTextView) view.findViewById(R.id.roomTypeAutoCompleteTextView);
        bPerUnitCost = (Button) view.findViewById(R.id.bPerUnitCost);
        electricityType = (AutoCompleteTextView) view.findViewById(R.id.electricityTypeAutoCompleteTextView);
        roomReading = (TextInputEditText) view.findViewById(R.id.etInputDataReading);
        roomRemarks = (TextInputEditText) view.findViewById(R.id.etRoomRemarks);
        spinnerColorPalette = (Spinner) view.findViewById(R.id.spinnerColorPalette);
        roomMeterNumber = (TextInputEditText) view.findViewById(R.id.etMeterNo);
        fixedAmount = (TextInputLayout) view.findViewById(R.id.etElectricityFixedAmt);
        llElectricityType_Metered = (LinearLayout) view.findViewById(R.id.llElectricityType_Metered);
        llElectricityType_FixedAmt = (LinearLayout) view.findViewById(R.id.llElectricityType_FixedAmt);
        tvLastUpdatedOn = (TextView) view.findViewById(R.id.tvLastUpdatedOn);
        tvInfoText= view.findViewById(R.id.tvInfoText);
        tvInfoText2= view.findViewById(R.id.tvInfoText2);
        tvInfoText.setText(R.string.info_rent_calculation);
        tvInfoText2.setText(R.string.info_electricity);
        radioRelativeRent = (RadioButton) view.findViewById(R.id.radioRelativeDueDate);
        radioFixedDueDate = (RadioButton) view.findViewById(R.id.radioFixedDueDate);
        radioGroupRentCalculationMethod = (RadioGroup) view.findViewById(R.id.radioGroupRentDueDate);
        // Both amount fields get a CurrencyNumberFormatter watcher on their inner EditText, so
        // text set later in the update branch passes through it too.
        roomRent.getEditText().addTextChangedListener(new CurrencyNumberFormatter(roomRent.getEditText()));
        fixedAmount.getEditText().addTextChangedListener(new CurrencyNumberFormatter(fixedAmount.getEditText()));

        // Any ROOM_TYPE other than exactly "SINGLE_TENANT" takes the multi-tenant branch.
        if(Main_RoomTenantsStats.ROOM_TYPE.equals("SINGLE_TENANT")){
            ArrayAdapter<String> arrayAdapterRoomType = new ArrayAdapter<String>(getActivity(), R.layout.room_type_dropdown_items, R.id.tvDropdownItems, ROOM_TYPES_LIST);
            roomType.setAdapter(arrayAdapterRoomType);
            // The false argument sets the text without filtering or opening the dropdown, and it
            // does not fire onItemClick.
            roomType.setText(roomType.getAdapter().getItem(0).toString(),false);
            roomType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                    // Only a user pick reaches here, so RoomTypeString keeps its default until the
                    // user chooses.
                    RoomTypeString=adapterView.getItemAtPosition(i).toString();
                }
            });
        }else {
            //If Multi-Tenant Room, Then Can Not Set Room Type.
            roomType.setText("MULTI TENANT (PG)");
            RoomTypeString= "MULTI_TENANT";
            roomType.setEnabled(false);
        }
            ArrayAdapter<String> arrayAdapterElectricityTypeList = new ArrayAdapter<String>(getActivity(), R.layout.room_type_dropdown_items, R.id.tvDropdownItems, GlobalParams.ELECTRICITY_TYPES_LIST);
        electricityType.setAdapter(arrayAdapterElectricityTypeList);
        electricityType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                electricityTypeString=adapterView.getItemAtPosition(i).toString();
                // Position decides which input panel shows: 0 shows the meter panel, 1 the
                // fixed-amount panel, 2 hides both; any other position stores the string but
                // leaves visibility as it was.
                switch (i){
                    case 0: llElectricityType_Metered.setVisibility(View.VISIBLE);
                            llElectricityType_FixedAmt.setVisibility(View.GONE);
                            break;
                    case 1: llElectricityType_Metered.setVisibility(View.GONE);
                            llElectricityType_FixedAmt.setVisibility(View.VISIBLE);
                            break;
                    case 2: llElectricityType_Metered.setVisibility(View.GONE);
                            llElectricityType_FixedAmt.setVisibility(View.GONE);
                            break;
                    }
            }
        });
        // Because setText with false does not trigger onItemClick, panel visibility is not changed
        // here and stays as the layout defines it.
        electricityType.setText(electricityType.getAdapter().getItem(2).toString(),false);


        // The formatted text is parsed back to a Double and printed, so the button shows Double's
        // own form; a formatted "7" becomes "7.0".
        bPerUnitCost.setText(""+Double.valueOf(In_Place.oneDecimalFormat.format(In_Place.GOT_PER_UNIT_COST)));
        bPerUnitCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the fragment view's context, since the click listener's own view parameter
                // shadows the field.
                final Dialog dialog= new Dialog(RoomDetails.this.view.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_set_per_unit_cost);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                final TextInputLayout etPerUnitCost= (TextInputLayout)dialog.findViewById(R.id.etPerUnitCost);
                // The button text doubles as the stored per-unit cost, so the dialog starts from
                // whatever the button shows.
                etPerUnitCost.getEditText().setText(bPerUnitCost.getText().toString());
                // setFilters replaces any filters the EditText already had with this single
                // DecimalDigitsInputFilter.
                etPerUnitCost.getEditText().setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5,1) });
                Button button_okay = (Button) dialog.findViewById(R.id.bOkay);
                ImageButton bClose=(ImageButton)dialog.findViewById(R.id.bt_close);
                bClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                button_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimmed input that is empty shows an error and leaves the dialog open;
                        // otherwise the text is copied to the button as typed, with no numeric
                        // parsing.
                        String etPerUnitCost_String= etPerUnitCost.getEditText().getText().toString().trim();
                        if(TextUtils.isEmpty(etPerUnitCost_String)){
                            etPerUnitCost.setError("Enter A Valid Value");
                        }else{
                            bPerUnitCost.setText(""  +etPerUnitCost_String);
                            dialog.dismiss();
                            // After dismissing, the keyboard is hidden using whichever view in the
                            // activity holds focus; with no focused view nothing is done.
                            View focusingView=getActivity().getCurrentFocus();
                            if(focusingView!=null){
                                InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(focusingView.getWindowToken(),0);
                            }
                        }
                    }
                });
                dialog.show();
            }
        });

        // Title, image and code arrays are parallel, so spinner position i maps to
        // spinnerColorPaletteCode[i] in the listener below.
        CustomSpinnerAdapter adapterColorPatern = new CustomSpinnerAdapter(view.getContext(), Main_RoomTenantsStats. spinnerColorPaletteTitle, Main_RoomTenantsStats.spinnerColorPaletteImage, Main_RoomTenantsStats.spinnerColorPaletteCode, false);
        spinnerColorPalette.setAdapter(adapterColorPatern);
        spinnerColorPalette.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //To Avoid The Execution Of this code On InitialState.
                if (Main_RoomTenantsStats.isUserInteracting) {
                    colorPalette=Main_RoomTenantsStats.spinnerColorPaletteCode[i];
                    colorPalette= Main_RoomTenantsStats.spinnerColorPaletteCode[i];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs after all defaults and listeners are set, so the values below overwrite them.
        if (Main_RoomTenantsStats.isDataAlreadyPresent_UPDATE){
            RoomNo.getEditText().setText(Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent);
            roomRent.getEditText().setText(String.valueOf(Main_RoomTenantsStats.noteRoomInfo.getRent()));
            // An unknown saved code selects position 0, because getColorPaletteIndex falls back to
            // index 0.
            spinnerColorPalette.setSelection(getColorPaletteIndex( Main_RoomTenantsStats.noteRoomInfo.getColorPalette()));
            // Assigned directly because the guarded listener may ignore the programmatic selection
            // above.
            colorPalette= Main_RoomTenantsStats.noteRoomInfo.getColorPalette();
            if(Main_RoomTenantsStats.ROOM_TYPE.equals("SINGLE_TENANT")) {
                // Shows the adapter's matching entry, or entry 0 when the saved type is not in the
                // list; a saved "6 BHK" would show and store "1 BHK".
                roomType.setText(getItemAtPosition(roomType.getAdapter(),Main_RoomTenantsStats.noteRoomInfo.getRoomType()),false);
                RoomTypeString= roomType.getText().toString();
            }else{
                // RoomTypeString keeps the "MULTI_TENANT" value set earlier in initilize.
                roomType.setText("MULTI TENANT (PG)");
                roomType.setEnabled(false);
            }
            roomRemarks.setText(Main_RoomTenantsStats.noteRoomInfo.getRoomRemarks());

            //To Avoid Older Data Crash Check If Entry Is There Or Not.
            if(Main_RoomTenantsStats.noteRoomInfo.getRentCalculationDetails()==null || Main_RoomTenantsStats.noteRoomInfo.getRentCalculationDetails().equals("")){
                radioFixedDueDate.setChecked(true);
            }else {
                if(Main_RoomTenantsStats.noteRoomInfo.getRentCalculationDetails().contains("FIXED"))
                    radioFixedDueDate.setChecked(true);
            }

            // Maps the saved type by substring: null, empty or containing "Metered" gives 0,
            // containing "Fixed Amount" gives 1, anything else 2, e.g. "Fixed Amount" gives 1.
            int index=0;
            if(TextUtils.isEmpty(Main_RoomTenantsStats.noteRoomInfo.getElectricityType()) || Main_RoomTenantsStats.noteRoomInfo.getElectricityType().contains("Metered"))
                index= 0;
            else if (Main_RoomTenantsStats.noteRoomInfo.getElectricityType().contains("Fixed Amount"))
                index= 1;
            else
                index= 2;

            // Sets panel visibility, dropdown text and electricityTypeString together, since
            // setText with false does not fire the dropdown listener.
            switch (index) {
                case 0:
                    llElectricityType_Metered.setVisibility(View.VISIBLE);
                    llElectricityType_FixedAmt.setVisibility(View.GONE);
                    electricityType.setText(electricityType.getAdapter().getItem(0).toString(),false);
                    electricityTypeString= GlobalParams.ELECTRICITY_TYPES_LIST[0];
                    break;
                case 1:
                    llElectricityType_Metered.setVisibility(View.GONE);
                    llElectricityType_FixedAmt.setVisibility(View.VISIBLE);
                    electricityType.setText(electricityType.getAdapter().getItem(1).toString(),false);
                    // The fixed-amount field is filled from the saved electricity payment mode,
                    // and only for index 1.
                    fixedAmount.getEditText().setText(Main_RoomTenantsStats.noteRoomInfo.getElectrictyPaymentMode());
                    electricityTypeString= GlobalParams.ELECTRICITY_TYPES_LIST[1];
                    break;
                case 2:
                    llElectricityType_Metered.setVisibility(View.GONE);
                    llElectricityType_FixedAmt.setVisibility(View.GONE);
                    electricityType.setText(electricityType.getAdapter().getItem(2).toString(),false);
                    electricityTypeString= GlobalParams.ELECTRICITY_TYPES_LIST[2];
                    break;
            }

            roomReading.setText(String.valueOf(Main_RoomTenantsStats.noteRoomInfo.getReading()));
            roomMeterNumber.setText(Main_RoomTenantsStats.noteRoomInfo.getElectricityMeterNumber());
            bPerUnitCost.setText(""+Main_RoomTenantsStats.noteRoomInfo.getPerUnitCostOfRoom());
            // The saved timestamp is converted with the "DB_TIMESTAMP" mode of
            // GlobalParams.solveDateFormatting before display.
            tvLastUpdatedOn.setText("Last Updated On : " + GlobalParams.solveDateFormatting(Main_RoomTenantsStats.noteRoomInfo.getRoomTimeStamp(), "DB_TIMESTAMP"));

        }
    }

    /**
     * Linear search for the first code equal to the argument; returns 0 when none matches, so a
     * missing code selects the first palette.
     */
    private int getColorPaletteIndex(String colorPaletteLoc) {
        int locIndex=0;
        for(int i=0;i< Main_RoomTenantsStats.spinnerColorPaletteCode.length;i++){
            if( Main_RoomTenantsStats.spinnerColorPaletteCode[i].equals(colorPaletteLoc)){
                locIndex=i;
                break;
            }
        }
        return locIndex;
    }

    /**
     * Compares each item's toString with the argument and returns the adapter's own text rather
     * than an index, falling back to item 0 when nothing matches.
     */
    private String getItemAtPosition(ListAdapter adapter, String itemToFind) {
        int locIndex=0;
        for(int i=0;i< adapter.getCount();i++){
            if( adapter.getItem(i).toString().equals(itemToFind)){
                locIndex=i;
                break;
            }
        }
        return adapter.getItem(locIndex).toString();
    }


}
