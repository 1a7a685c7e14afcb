/*
 * A form screen for a rental place's details: name, address, owner contacts, rent preference,
 * icon, build date, floor count and amenities. It inflates its layout in onCreateView and then
 * calls initilize, which binds the widgets. When AddUpdatePlace.isPlaceUpdate is set, initilize
 * also fills the fields from AddUpdatePlace.placeNote, and it then wires the listeners. The
 * widgets and the picked icon, floor and amenity values are kept in public static fields, so they
 * outlive this instance and are reset at each initilize call. Amenities move between a list, a
 * dialog adapter, a row of chips and a "#"-joined string.
 */
package com.welvatec.renthouse.Place.AddUpdate_Place.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.Place.AddUpdate_Place.AddUpdatePlace;
import com.welvatec.renthouse.Place.AddUpdate_Place.Fragments.Adapters.AmenityAdapter;
import com.welvatec.renthouse.R;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PlaceDetails extends Fragment {
    View view;
    /**
     * Current amenity names, in order. The saved-data loader fills it and the amenity dialog's
     * adapter is seeded with it. The Done button replaces it with the adapter's list.
     */
    private ArrayList<String> selectedAmenities = new ArrayList<>();
    private AmenityAdapter amenityAdapter;

    public static TextInputLayout PlaceName, PlaceAddress;
    public RadioGroup radioGroupTakeRentOf;
    public static RadioButton radioCurrMonth, radioPrevMonth;
    public static TextInputEditText OwnerName, OwnerMobileNumber, OwnerEmailID, OwnerWebSite;
    public static TextInputLayout etPropertyAge;
    AutoCompleteTextView floorAutoCompleteTextView;
    /**
     * The chosen icon as its 1-based code from spinnerPlaceIconCode, not as a spinner position;
     * position 0 maps to code 1. It starts at 1 and initilize resets it to 1.
     */
    public static int placeIconIndex = 1;
    /**
     * The picked floor label, such as "Ground Floor" or "3 Floors". It is empty until a dropdown
     * item is chosen or an existing place's value is loaded.
     */
    public static String totalFloors = "";
    /**
     * Amenity names joined by "#" with no trailing separator. For example, Pool and Gym become
     * "Pool#Gym", and an empty selection gives "".
     */
    public static String selectedAmenitiesString = "";
    private TextView btnAdd;
    private FlexboxLayout flexboxSelectedAmenities;


    public static Spinner placeIcon;
    /**
     * The three spinner arrays are parallel, with 14 entries each. The same position selects a
     * title, a code and a drawable.
     */
    public static String[] spinnerPlaceIconTitle = {"", "", "", "", "", "",
            "", "", "", "", "", "", "", ""};
    public static String[] spinnerPlaceIconCode = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"};


    public static int[] spinnerPlaceIconImage = {
            R.drawable.home_one,
            R.drawable.home_two,
            R.drawable.home_three,
            R.drawable.home_four,
            R.drawable.home_five,
            R.drawable.home_six,
            R.drawable.home_seven,
            R.drawable.home_eight,
            R.drawable.home_nine,
            R.drawable.home_ten,
            R.drawable.home_eleven,
            R.drawable.home_twelve,
            R.drawable.home_thirteen,
            R.drawable.home_fourteen};

    public PlaceDetails()   /*Required empty public constructor*/ {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initilize() {
        //Getting current date and time
        placeIconIndex = 1;
        // The year and month are read once here, with MONTH 0-based (January is 0). The month
        // picker's callback later checks against these captured values, not against the time the
        // date is picked.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        final int currYear = c.get(Calendar.YEAR);
        final int currMonth = c.get(Calendar.MONTH);

        totalFloors = "";
        selectedAmenitiesString = "";


        PlaceName = view.findViewById(R.id.etPlaceName);
        PlaceAddress = view.findViewById(R.id.etLocationAddress);
        radioGroupTakeRentOf = view.findViewById(R.id.radioGroupTakeRentOf);
        radioCurrMonth = view.findViewById(R.id.radioCurrMonth);
        radioPrevMonth = view.findViewById(R.id.radioPrevMonth);
        OwnerName = view.findViewById(R.id.etOwnerName);
        OwnerMobileNumber = view.findViewById(R.id.etMobileNumber);
        OwnerEmailID = view.findViewById(R.id.etEmailID);
        OwnerWebSite = view.findViewById(R.id.etWebSite);
        etPropertyAge = view.findViewById(R.id.etPropertyAge);
        floorAutoCompleteTextView = view.findViewById(R.id.floorAutoCompleteTextView);
        placeIcon = view.findViewById(R.id.spinnerPlaceIcon);


        TextView noteInfoTxt = view.findViewById(R.id.tvInfoText);
        noteInfoTxt.setText(R.string.place_details_rent_preference);


        btnAdd = view.findViewById(R.id.btn_add);
        flexboxSelectedAmenities = view.findViewById(R.id.flexbox_selected_amenities);

        //customAdapter of Spinner
        CustomSpinnerAdapter mCustomAdapter = new CustomSpinnerAdapter(view.getContext(),
                spinnerPlaceIconTitle, spinnerPlaceIconImage, spinnerPlaceIconCode, false, true);
        placeIcon.setAdapter(mCustomAdapter);

        // On update, each field is filled from the stored place. Fields that are empty in the
        // stored record are left as they are, and the empty-value counters were already reset
        // above.
        if (AddUpdatePlace.isPlaceUpdate) {
            PlaceName.getEditText().setText(AddUpdatePlace.old_place_name);
            PlaceAddress.getEditText().setText(AddUpdatePlace.placeNote.getPlace_address());
            OwnerName.setText(AddUpdatePlace.placeNote.getOwnerName());
            OwnerMobileNumber.setText(AddUpdatePlace.placeNote.getOwner_mobileNo());
            OwnerEmailID.setText(AddUpdatePlace.placeNote.getOwner_emailID());
            OwnerWebSite.setText(AddUpdatePlace.placeNote.getOwner_website());
            placeIconIndex = AddUpdatePlace.placeNote.getPlaceLogo();
            // The stored logo is a 1-based code, so one is subtracted to get the spinner position.
            placeIcon.setSelection(placeIconIndex - 1);
            // Only the exact value "CURRENT_MONTH" checks the current-month option. Any other
            // value, including empty, checks the previous-month option.
            if (!TextUtils.isEmpty(AddUpdatePlace.placeNote.getPlaceExtra()) && AddUpdatePlace.placeNote.getPlaceExtra().equals("CURRENT_MONTH")) {
                radioCurrMonth.setChecked(true);
            } else {
                radioPrevMonth.setChecked(true);
            }

            etPropertyAge.getEditText().setText(AddUpdatePlace.placeNote.getPlace_age());
            if (!TextUtils.isEmpty(AddUpdatePlace.placeNote.getPlace_age())) {
                // The stored age has the form written by the month picker, a short month name then
                // ", " then the year, such as "Mar, <year>". Splitting on ", " gives the month
                // name at index 0 and the year at index 1.
                String[] place_age_split = AddUpdatePlace.placeNote.getPlace_age().split(", ");
                int place_age_month_int = GlobalParams.monthSearch(place_age_split[0],GlobalParams.monthsShort);
                String helper_text = getAge(place_age_month_int,Integer.parseInt(place_age_split[1]));
                etPropertyAge.setHelperText(helper_text);
            }
            if (!TextUtils.isEmpty(AddUpdatePlace.placeNote.getPlace_floors())) {
                // totalFloors is set as well as the text, because otherwise only a dropdown click
                // would fill it.
                totalFloors = AddUpdatePlace.placeNote.getPlace_floors();
                floorAutoCompleteTextView.setText((AddUpdatePlace.placeNote.getPlace_floors()));
            }
            if (!TextUtils.isEmpty(AddUpdatePlace.placeNote.getPlace_amenities())) {
                loadAndDisplaySavedAmenities(AddUpdatePlace.placeNote.getPlace_amenities());
                // The string is kept exactly as stored, so saving without opening the dialog keeps
                // the same "#"-joined value.
                selectedAmenitiesString = AddUpdatePlace.placeNote.getPlace_amenities();
            }
        }


        placeIcon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Selection events change placeIconIndex only while
                // AddUpdatePlace.isUserInteracting_Place is true. Selections made while that flag
                // is false, such as the setSelection call above, leave the index unchanged.
                if (AddUpdatePlace.isUserInteracting_Place) {
                    placeIconIndex = Integer.parseInt(spinnerPlaceIconCode[index]);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnAdd.setOnClickListener(v -> openAmenitiesDialog());

        setFloorsView();

        etPropertyAge.getEditText().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(v.getContext(),
                        new MonthPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {
                                // A month later than the month captured at init is rejected when
                                // the year is the current one or later. setMaxYear below already
                                // stops the picker from offering later years. Example: with
                                // currMonth 4 and the current year, picking month 5 shows the
                                // error, and picking month 4 is accepted.
                                if(selectedYear>=currYear && (selectedMonth > currMonth)) {
                                    DialogHelper.errorDialog(view.getContext(), "Date should be less than the current date");
                                    etPropertyAge.setError("Try Again");
                                } else {
                                    // selectedMonth is 0-based here, so it indexes monthsShort
                                    // directly. One is added for getAge, which expects a 1-based
                                    // month.
                                    etPropertyAge.getEditText().setText(GlobalParams.monthsShort[selectedMonth] + ", " + selectedYear);
                                    etPropertyAge.setHelperText(getAge(selectedMonth+1, selectedYear));
                                }
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH));

                builder.setTitle("When Was This Property Built ?").setMaxYear(currYear).build().show();

            }
        });

    }

    /**
     * Rebuilds the chip row and the selection list from a "#"-separated string. Each name gets one
     * inflated item view with its checkbox hidden, and the logo is set only when
     * GlobalParams.findAmenityIndex finds the name. Views are appended to the flexbox without
     * removing existing children, while the list itself is cleared first.
     */
    private void loadAndDisplaySavedAmenities(String savedAmenities) {
        // Ensure we don't attempt to split or process an empty or invalid string
        if (!TextUtils.isEmpty(savedAmenities)) {
            String[] amenityArray = savedAmenities.split("#");
            selectedAmenities.clear();

            for (String amenityName : amenityArray) {
                // Inflate the layout for each amenity
                View amenityView = getLayoutInflater().inflate(R.layout.item_amenity, null);

                // Find the views in the inflated layout
                TextView amenityNameView = amenityView.findViewById(R.id.txt_amenity_name);
                ImageView amenityLogoView = amenityView.findViewById(R.id.img_amenity_logo);
                CheckBox checkBox = amenityView.findViewById(R.id.chk_amenity);
                checkBox.setVisibility(View.GONE);

                amenityNameView.setText(amenityName);

                // Fetch the corresponding image from GlobalParams.amenityImages
                int index = GlobalParams.findAmenityIndex(amenityName);  // Get the index of the amenity
                if (index != -1) {
                    amenityLogoView.setImageResource(GlobalParams.amenityImages[index]);  // Set the image at the same index
                }

                // Add the amenity view to the Flexbox layout
                flexboxSelectedAmenities.addView(amenityView);

                // Also, add to the selectedAmenities list
                selectedAmenities.add(amenityName);
            }
        }
    }



    /**
     * Shows a dialog listing GlobalParams.amenities with their images, seeded with the current
     * selection. Closing by the close button or by touching outside keeps the previous selection.
     * Only Done copies the adapter's selection back, rebuilds the chips and rewrites
     * selectedAmenitiesString.
     */
    private void openAmenitiesDialog() {
        final Dialog dialog = new Dialog(view.getContext(), R.style.customDialogBackground_LightDark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_amenities);
        // A colour value of 0 is fully transparent, so the window adds no background behind the
        // dialog layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.bt_close).setOnClickListener(v -> dialog.dismiss());

        SearchView searchView = dialog.findViewById(R.id.search_view);
        ListView listViewAmenities = dialog.findViewById(R.id.listview_amenities);
        TextView doneTextView = dialog.findViewById(R.id.btn_done);

        // Create the adapter with the selected amenities
        amenityAdapter = new AmenityAdapter(view.getContext(), GlobalParams.amenities, GlobalParams.amenityImages, (ArrayList<String>) selectedAmenities);

        listViewAmenities.setAdapter(amenityAdapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The list is filtered on every keystroke. Returning false lets the SearchView
                // keep its default handling.
                amenityAdapter.filter(newText);
                return false;
            }
        });


        doneTextView.setOnClickListener(v -> {
            // Get selected amenities after user clicks done
            ArrayList<String> selectedAmenities = amenityAdapter.getSelectedAmenities();
            // The fragment now holds the adapter's list, so reopening the dialog starts from this
            // selection.
            this.selectedAmenities = selectedAmenities;  // Store the selected amenities

            // Call a function to update the Flexbox with the selected amenities
            updateFlexboxWithSelectedAmenities(selectedAmenities);

            // Store the selected amenities in a String variable (separated by #)
            saveSelectedAmenities(selectedAmenities);
            dialog.dismiss();
        });

        dialog.show();
        GlobalParams.setDialogHeightAcctoDevice(dialog,false);
    }

    // Function to store selected amenities in a String variable
    private void saveSelectedAmenities(ArrayList<String> selectedAmenities) {
        StringBuilder sb = new StringBuilder();

        // Loop through the selected amenities and append to the StringBuilder
        for (String amenity : selectedAmenities) {
            // The separator is added only once something has been appended, so no leading or
            // trailing "#" appears. If an amenity name itself contains "#", the string splits into
            // different names when it is loaded.
            if (sb.length() > 0) {
                sb.append("#");  // Add "#" before every element except the first one
            }
            sb.append(amenity);  // Append each amenity
        }

        // Set the selectedAmenitiesString with the result
        selectedAmenitiesString = sb.toString();
    }
    /**
     * Fills the floor dropdown with 101 labels: "Basement", "Ground Floor", "1 Floor", then "2
     * Floors" up to "99 Floors". Only choosing an item from the dropdown updates totalFloors;
     * typing text alone does not change it.
     */
    private void setFloorsView() {
        // Create a list to hold the total floor options dynamically
        List<String> totalFloorList = new ArrayList<>();

        // Add "Basement" and other floor options
        totalFloorList.add("Basement");
        totalFloorList.add("Ground Floor");

        // Dynamically add floors from 1 to 99
        for (int i = 1; i <= 99; i++) {
            totalFloorList.add(i + (i == 1 ? " Floor" : " Floors"));
        }

        // Create an ArrayAdapter with the dynamic total floor list
        ArrayAdapter<String> totalFloorAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.room_type_dropdown_items, R.id.tvDropdownItems, totalFloorList);

        // Set the adapter to the AutoCompleteTextView
        floorAutoCompleteTextView.setAdapter(totalFloorAdapter);

        // Set OnItemClickListener to handle selected item
        floorAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                totalFloors = (String) adapterView.getItemAtPosition(i);
            }
        });
    }

    /**
     * Removes all chips first, then adds one per name, so the row matches the list exactly and in
     * order. A name not found by findAmenityIndex gets no image.
     */
    private void updateFlexboxWithSelectedAmenities(ArrayList<String> selectedAmenities) {
        // Clear existing views in the Flexbox before adding new ones
        flexboxSelectedAmenities.removeAllViews();

        // Loop through the selected amenities and inflate corresponding views
        for (String amenityName : selectedAmenities) {
            // Inflate the amenity item layout
            View amenityView = getLayoutInflater().inflate(R.layout.item_amenity, null);
            ImageView img_amenity_logo = amenityView.findViewById(R.id.img_amenity_logo);
            TextView title_amenity_name = amenityView.findViewById(R.id.txt_amenity_name);
            CheckBox checkBox_amenity_name = amenityView.findViewById(R.id.chk_amenity);

            title_amenity_name.setText(amenityName);
            int index = GlobalParams.findAmenityIndex(amenityName);
            if (index != -1) {
                img_amenity_logo.setImageResource(GlobalParams.amenityImages[index]);
            }
            checkBox_amenity_name.setVisibility(View.GONE);

            // Add the inflated amenity view to the Flexbox layout
            flexboxSelectedAmenities.addView(amenityView);
        }
    }


    /**
     * Takes a 1-based month and a year and describes the time elapsed until the current month.
     * When ageMonths is negative, one year is borrowed. Example: the current month index is 2 in
     * year Y and the build month is 5 of year Y-3. Then ageYears is 3 and ageMonths is 2-4=-2,
     * which becomes 2 and 10, giving "10 months and 2 years old". The same month and year give
     * "Recently", and a whole number of years gives "N years old".
     */
    public String getAge(int month, int year) {
        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH);  // 0-indexed (Jan=0)

        int ageYears = currentYear - year;
        int ageMonths = currentMonth - (month - 1);  // month - 1 for 0-indexed months

        // If the current month is before the built month, adjust the age
        if (ageMonths < 0) {
            ageYears--;
            ageMonths += 12;
        }

        // Build the age string
        StringBuilder ageString = new StringBuilder();
        if (ageMonths == 0) {
            if (ageYears == 0) {
                ageString.append("Recently"); // Same month and year
            } else {
                ageString.append(ageYears)
                        .append(" years old");
            }
        } else {
            ageString.append(ageMonths)
                    .append(" months ")
                    .append(ageYears == 0 ? "old" : "and " + ageYears + " years old");
        }

        return ageString.toString();
    }


    @SuppressLint({"ClickableViewAccessibility", "NonConstantResourceId"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_place_details, container, false);
        // view must be assigned before initilize, because initilize looks up every widget through
        // it.
        initilize();
        return view;
    }
}
