/*
 * Form for a place's name, address, owner contact details, logo and which month rent is taken for.
 * Its widgets are kept in static fields that are reassigned on every view build. For an update,
 * initilize() fills the fields from AddUpdatePlace.placeNote and AddUpdatePlace.old_place_name
 * before the logo listener is attached. Users whose membership type is FREE or EXPIRED also get a
 * native banner ad.
 */
package com.welvatec.renthouse.Place.Fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.HelperExtras.FaceBookNativeAds;
import com.welvatec.renthouse.HelperExtras.PremiumMembership;
import com.welvatec.renthouse.Place.AddUpdatePlace;
import com.welvatec.renthouse.R;

import java.util.Objects;

public class PlaceDetails extends Fragment {

    View view;

    public static TextInputLayout PlaceName, PlaceAddress;
    public static RadioGroup radioGroupTakeRentOf;
    public RadioButton radioCurrMonth, radioPrevMonth;
    public static TextInputEditText OwnerName, OwnerMobileNumber, OwnerEmailID, OwnerWebSite;
    public static Spinner placeLogo;
    /**
     * One-based code from spinnerPlaceLogoCode, so code n sits at spinner position n-1.
     */
    public static int placeLogoIndex = 1;
    /**
     * The titles are blank, so each spinner entry shows only its image. The three arrays are
     * parallel, with 13 entries each.
     */
    public static String[] spinnerPlaceLogoTitle = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
    public static String[] spinnerPlaceLogoCode = {"1", "2", "3", "4", "5","6","7", "8", "9", "10", "11", "12","13"};
    public static int[] spinnerPlaceLogoImage = {R.drawable.home_one, R.drawable.home_two, R.drawable.home_three, R.drawable.home_four, R.drawable.home_five, R.drawable.home_six, R.drawable.home_seven, R.drawable.home_eight, R.drawable.home_nine, R.drawable.home_ten, R.drawable.home_eleven, R.drawable.home_twelve, R.drawable.home_thirteen};


    public PlaceDetails() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_place_details, container, false);
        initilize();
        // The banner ad is loaded only for the FREE and EXPIRED membership types. Any other type
        // gets no ad.
        if(PremiumMembership.TYPE_OF_USER.equals("FREE")
                || PremiumMembership.TYPE_OF_USER.equals("EXPIRED")){
            LinearLayout native_banner_ad_container = view.findViewById(R.id.native_banner_ad_container);
            FaceBookNativeAds faceBookNativeAds = new FaceBookNativeAds(view.getContext(), "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",native_banner_ad_container);

            faceBookNativeAds.initNativeBannerAdd_DARK_MODE();
        }
        return view;
    }

    private void initilize() {
        // The index resets to the first logo each time the view is built, so a new place never
        // inherits the previous place's logo.
        placeLogoIndex = 1;
        PlaceName = view.findViewById(R.id.etPlaceName);
        PlaceAddress = view.findViewById(R.id.etLocationAddress);
        radioGroupTakeRentOf = view.findViewById(R.id.radioGroupTakeRentOf);
        radioCurrMonth = view.findViewById(R.id.radioCurrMonth);
        radioPrevMonth = view.findViewById(R.id.radioPrevMonth);


        OwnerName = view.findViewById(R.id.etOwnerName);
        OwnerMobileNumber = view.findViewById(R.id.etMobileNumber);
        OwnerEmailID = view.findViewById(R.id.etEmailID);
        OwnerWebSite = view.findViewById(R.id.etWebSite);

        placeLogo = view.findViewById(R.id.spinnerPlaceLogo);
        TextView tvInfoText = view.findViewById(R.id.tvInfoText);
        tvInfoText.setText(R.string.place_details_rent_preference);

        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(view.getContext(), spinnerPlaceLogoTitle, spinnerPlaceLogoImage, spinnerPlaceLogoCode, false);
        placeLogo.setAdapter(customSpinnerAdapter);


        if (AddUpdatePlace.isPlaceUpdate) {
            Objects.requireNonNull(PlaceName.getEditText()).setText(AddUpdatePlace.old_place_name);
            Objects.requireNonNull(PlaceAddress.getEditText()).setText(AddUpdatePlace.placeNote.getPlace_address());

            OwnerName.setText(AddUpdatePlace.placeNote.getOwnerName());
            OwnerMobileNumber.setText(AddUpdatePlace.placeNote.getOwner_mobileNo());
            OwnerEmailID.setText(AddUpdatePlace.placeNote.getOwner_emailID());
            OwnerWebSite.setText(AddUpdatePlace.placeNote.getOwner_website());
            placeLogoIndex = AddUpdatePlace.placeNote.getPlaceLogo();
            // The stored logo code is converted to a zero-based position, so for example code 5
            // selects position 4.
            placeLogo.setSelection(AddUpdatePlace.placeNote.getPlaceLogo() - 1);

            // Only an exact "Current Month" selects the current-month option. An empty value or
            // any other text selects the previous month.
            if (TextUtils.isEmpty(AddUpdatePlace.placeNote.getPlaceExtra()) || !AddUpdatePlace.placeNote.getPlaceExtra().equals("Current Month")) {
                radioPrevMonth.setChecked(true);
            } else {
                radioCurrMonth.setChecked(true);
            }
        }

        placeLogo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index changes only while the user is interacting, so the selection events
                // fired by setup or by the restore above don't overwrite the restored code. For
                // example, position 0 stores code 1.
                if (AddUpdatePlace.isUserInteracting_Place)
                    placeLogoIndex = Integer.parseInt(spinnerPlaceLogoCode[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> viewParent) {

            }
        });
    }
}
