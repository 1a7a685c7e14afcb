/*
 * Activity that adds a new place or edits an existing one through a two-tab pager: place details
 * and payment/receipt fragments. On save it reads the input widgets exposed as static fields on
 * those fragments. It packs bank, wallet and UPI input into delimiter-joined strings, optionally
 * writes the drawn signature as a PNG, then inserts or updates the row through DatabaseHelper and
 * opens PlaceList. The launching intent must carry "ACTION", and "UPDATE" together with
 * "PLACE_NAME" selects edit mode. When the SECURITY_CRITICAL_ACTION preference is true, saving
 * waits for a PIN screen whose result arrives in onActivityResult.
 */
package com.welvatec.renthouse.Place;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.ViewPagerAdapter;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.Place.Fragments.PaymentAndReceipt;
import com.welvatec.renthouse.Place.Fragments.PlaceDetails;
import com.welvatec.renthouse.PlaceList;
import com.welvatec.renthouse.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class AddUpdatePlace extends AppCompatActivity {

    /**
     * Identifies the PIN screen's reply in onActivityResult, so that reply can be told apart from
     * crop results.
     */
    private final int REQUEST_CODE_SAVE_UPDATE_PLACE = 8547;

    SharedPreferences sharedPreferences;

    public static DatabaseHelper dbHelper;
    /**
     * Set to true on any touch or key event by onUserInteraction. Nothing in this class sets it
     * back to false.
     */
    public static boolean isUserInteracting_Place = false;

    ViewPagerAdapter ViewPageradapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    public TextView bSave;
    TextView title, toolbar_ActionName;

    /**
     * Only assigned in edit mode, so in add mode it keeps whatever an earlier edit left in it. The
     * same applies to placeNote.
     */
    public static String old_place_name = "";
    public static Note placeNote;
    public static Boolean isPlaceUpdate = false;
    public static ToastHelper toast;
    public BadgeDrawable badgeDrawable;


    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_location);

        // toolbar Code Starts
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.custom_toolbar_title);
        toolbar_ActionName = (TextView) findViewById(R.id.toolbar_ActionName);
        title.setText("Add A Place");
        toolbar_ActionName.setText("Property");
        //Disable soft-keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // SetSupportActionBar Only After You Are Done With Custom Text
        setSupportActionBar(toolbar);

        // Change Color of Back Arrow
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); // show or hide the default home button
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // Tints the standard back arrow before it is installed as the up indicator.
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.purple_900), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        //Customize our toast
        toast = new ToastHelper(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager_addroom);
        tabLayout = (TabLayout) findViewById(R.id.tabsPolicy);
        // Must run after viewPager and tabLayout are looked up, because setupViewPager and the
        // badge code use both.
        initilize();

    }

    @SuppressLint("SetTextI18n")
    private void initilize() {

        dbHelper = new DatabaseHelper(this);
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // requireNonNull throws if the "ACTION" extra is absent. Any value other than "UPDATE"
        // means add mode.
        isPlaceUpdate = Objects.requireNonNull(getIntent().getStringExtra("ACTION")).equals("UPDATE");

        bSave = (TextView) findViewById(R.id.bSave);

        // The tabs exist only once the pager is set up, and the badge sits on tab 1
        setupViewPager();
        //Badge To Show Alert In Payment Details
        badgeDrawable = Objects.requireNonNull(tabLayout.getTabAt(1)).getOrCreateBadge();
        // The badge on the payment tab is always shown. Only its colour changes below.
        badgeDrawable.setVisible(true);
        if (isPlaceUpdate) {
            old_place_name = getIntent().getStringExtra("PLACE_NAME");
            title.setText(old_place_name);
            toolbar_ActionName.setText("Update");
            // Loads the stored row by its current name. containPaymentOption reads this note, so
            // it must be non-null before that call.
            placeNote = dbHelper.getPlaceInformation(old_place_name);
            if (containPaymentOption()) {
                // Green when at least one payment detail was saved, red otherwise. A new place
                // always starts red.
                badgeDrawable.setBackgroundColor(0xff00ff00); //Green
            }
            else {
                badgeDrawable.setBackgroundColor(Color.RED);
            }
        }
        else {
            badgeDrawable.setBackgroundColor(Color.RED);
        }


        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only checks that the name is not empty before the PIN prompt. The other fields
                // are handled in savePlace.
                if (!TextUtils.isEmpty(Objects.requireNonNull(PlaceDetails.PlaceName.getEditText()).getText().toString())) {
                    // The preference defaults to false, so the PIN step is skipped unless it was
                    // turned on.
                    if(sharedPreferences.getBoolean("SECURITY_CRITICAL_ACTION",false)){
                        Intent intent = new Intent(AddUpdatePlace.this, EnterPinActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SAVE_UPDATE_PLACE);
                    }
                    else {
                        savePlace();
                    }
                } else {
                    PlaceDetails.PlaceName.setError("Enter Place Name");
                    toast.errorDialog("Enter Place Name");
                }

            }
        });
    }

    private boolean containPaymentOption() {
        String PaymentBank=placeNote.getPayment_bankDetails();
        String WalletDetail=placeNote.getPayment_WalletDetails();
        String PaymentUPI=placeNote.getPayment_UPIDetails();

        // True when at least one payment field holds text. savePlace stores blanks as " " between
        // the "_" separators and ends the wallet with its logo code, so those alone count as empty.
        return hasText(PaymentBank) || hasText(WalletDetail == null ? null : WalletDetail.replaceFirst("_\\d*$", "")) || hasText(PaymentUPI);
    }

    /**
     * Strips every "_" and then trims the rest. For example, " _ _ _ " becomes blank and gives
     * false, while "SBI_ _ _ " becomes "SBI" plus spaces and gives true.
     */
    private static boolean hasText(String paymentDetails) {
        return paymentDetails != null && !paymentDetails.replace("_", "").trim().isEmpty();
    }

    //Method to set up viewPager
    private void setupViewPager() {
        tabLayout.setupWithViewPager(viewPager);
        ViewPageradapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);
        // The order of addFragment fixes tab 1 as PaymentAndReceipt, which the badge and the crop
        // forwarding both rely on.
        ViewPageradapter.addFragment(new PlaceDetails(), "Place Info");
        ViewPageradapter.addFragment(new PaymentAndReceipt(), "Rent Receipt");
        viewPager.setAdapter(ViewPageradapter);
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_account_balance_black_24dp);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_rupee_indian);
    }


    //Method to Save CurrentPlace
    private void savePlace() {
        String PlaceName = Objects.requireNonNull(PlaceDetails.PlaceName.getEditText()).getText().toString().trim();
        String PlaceAddress = Objects.requireNonNull(PlaceDetails.PlaceAddress.getEditText()).getText().toString().trim();
        String OwnerName = PlaceDetails.OwnerName.getText().toString().trim();
        String OwnerMobileNumber = PlaceDetails.OwnerMobileNumber.getText().toString().trim();
        String OwnerEmailID = PlaceDetails.OwnerEmailID.getText().toString().trim();
        String OwnerWebSite = PlaceDetails.OwnerWebSite.getText().toString().trim();

        // Needs a checked button in the group. With none checked the id is -1, findViewById
        // returns null, and getText would throw.
        RadioButton radioButton = findViewById(PlaceDetails.radioGroupTakeRentOf.getCheckedRadioButtonId());
        String RadioButtonChoice= radioButton.getText().toString().trim();

        //-------------------Bank Details----------------------//
        String BankName=PaymentAndReceipt.BankName.getText().toString().trim();
        // Empty parts become a single space so each string keeps all its "_"-separated slots. For
        // example, with only the bank name "SBI" entered, BankPayment is "SBI_ _ _ ".
        BankName = TextUtils.isEmpty(BankName) ? " " : BankName;
        String BankAccountNumber=PaymentAndReceipt.BankAccountNumber.getText().toString().trim();
        BankAccountNumber = TextUtils.isEmpty(BankAccountNumber) ? " " : BankAccountNumber;
        String BankIFSCCode=PaymentAndReceipt.BankIFSCCode.getText().toString().trim();
        BankIFSCCode = TextUtils.isEmpty(BankIFSCCode) ? " " : BankIFSCCode;
        String BankAccHolderName=PaymentAndReceipt.BankAccHolderName.getText().toString().trim();
        BankAccHolderName = TextUtils.isEmpty(BankAccHolderName) ? " " : BankAccHolderName;
        String BankPayment=BankName+"_"+BankAccountNumber+"_"+BankIFSCCode+"_"+BankAccHolderName;

        //-------------------Wallet Details----------------------//
        String WalletNumber = PaymentAndReceipt.WalletNumber.getText().toString().trim();
        WalletNumber = TextUtils.isEmpty(WalletNumber) ? " " : WalletNumber;
        String WalletName= PaymentAndReceipt.WalletOwnerName.getText().toString().trim();
        WalletName = TextUtils.isEmpty(WalletName) ? " " : WalletName;
        // Stored as number, name and logo index joined by "_". containPaymentOption strips the
        // trailing "_" plus digits before testing for text.
        String WalletDetails=WalletNumber+"_"+WalletName+"_"+ PaymentAndReceipt.walletLogoIndex;


        //-------------------UPI Details----------------------//
        String UPIDetails = PaymentAndReceipt.UPI_ID.getText().toString().trim();
        // A filled UPI id gets "&true" or "&false" from the link checkbox, so "a@upi" becomes
        // "a@upi&true". An empty id is stored as " " with no flag.
        UPIDetails = TextUtils.isEmpty(UPIDetails) ? " " : UPIDetails+"&"+(PaymentAndReceipt.checkBoxGenerateUPILinks.isChecked() ? "true" : "false");

        // This check uses the trimmed name, so a name made only of spaces passes the click handler
        // but stops here.
        if (PlaceName.isEmpty()) {
            toast.errorDialog("Please Enter A Place Name");
            PlaceDetails.PlaceName.setError("Please Enter A Place Name");
            return;
        }

        //Save Digital Signature
        if (PaymentAndReceipt.haveSignature) {
            // createTempFile puts generated characters between this prefix and ".png", so repeated
            // saves within the same millisecond still get distinct files.
            String fileName = "PNG" + "_" + System.currentTimeMillis() + "_";
            File savedDirectory = new File(getFilesDir(), "appData/" + PaymentAndReceipt.ExtraFolderName);
            if (!savedDirectory.exists()) {
                savedDirectory.mkdirs();
            }
            try {
                File placePic = File.createTempFile(fileName, ".png", savedDirectory);
                FileOutputStream fout = new FileOutputStream(placePic);
                // PNG is lossless, so Android ignores the quality value 80 for this format.
                PaymentAndReceipt.mSignaturePad.getTransparentSignatureBitmap().compress(Bitmap.CompressFormat.PNG, 80, fout);
                PaymentAndReceipt.placeDigitalSignature = PaymentAndReceipt.ExtraFolderName + "/" + placePic.getName(); //Save as a png file
                fout.flush();
                fout.close();
            } catch (IOException e) {
                // The exception is only printed, and saving goes on with whatever
                // placeDigitalSignature already holds.
                e.printStackTrace();
            }
        }

        //Save place Details to db
        Note currentPlaceNote = new Note(PlaceName, PlaceAddress, OwnerName, OwnerMobileNumber, OwnerEmailID, OwnerWebSite,
                BankPayment, WalletDetails, UPIDetails, GlobalParams.minimizeStoragePath(PaymentAndReceipt.QRPhotoPath)
                , GlobalParams.minimizeStoragePath(PaymentAndReceipt.placeDigitalSignature), In_Place.GOT_PER_UNIT_COST, PlaceDetails.placeLogoIndex, RadioButtonChoice);

        // Update the existing Place
        if (isPlaceUpdate) {

            //Check if name has been updated and it already exist in db
            if (!PlaceName.equalsIgnoreCase(old_place_name) && dbHelper.checkIfPlaceAlreadyExist(PlaceName)) {
                PlaceDetails.PlaceName.setError("Enter A Diff Place Name");
                toast.errorDialog("Place Name Already Exists");
                return;
            }

            // The row is found by the old name, since the name itself may be what changed.
            long status = dbHelper.updateNewLocation(currentPlaceNote, old_place_name);
            // Update the place Name in all tables if it changed
            if (!PlaceName.equals(old_place_name)) {
                dbHelper.updatePlaceNameinAllTables(PlaceName, old_place_name);
            }

            if (status != 0) {
                toast.toastSuccessMsg("Room Details Updated");
            } else {
                toast.toastErrorMsg("Update Error");
            }
        }

        //Save Functionality: Would come here only if a new place is to be saved
        else {

            // check if place name already exist
            if (dbHelper.checkIfPlaceAlreadyExist(PlaceName)) {
                PlaceDetails.PlaceName.setError("Enter A Diff Place Name");
                toast.errorDialog("Place Name Already Exists : 2");
                return;
            }

            // A result of -1 is handled as a name clash. Any other id counts as saved.
            long id = dbHelper.saveNewLocation(currentPlaceNote);
//            > 0 means successfully saved
            Log.d("HIT_TAG", id + " : ID");
            if (id == -1) {
                // Every early return leaves the screen open so the user can correct the name.
                PlaceDetails.PlaceName.setError("Enter A Diff Place Name");
                toast.errorDialog("Place Name Already Exists : 1");
                return;
            } else {
                toast.toastSuccessMsg("Room Details Saved");
            }
        }

        // Everything Done Exit Now
        finish();
        // Reached only after a successful update attempt or insert. The form closes and the place
        // list opens in its place.
        startActivity(new Intent(AddUpdatePlace.this, PlaceList.class));
    }


    //Back Button Pressed in action Bar Action Bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Makes the toolbar's up arrow act exactly like the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        isUserInteracting_Place = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The receipt tab starts UCrop on this activity, so the crop result is passed on to it
        if (requestCode == UCrop.REQUEST_CROP)
            ViewPageradapter.getItem(1).onActivityResult(requestCode, resultCode, data);
        // PIN reply codes: 1 means a wrong PIN, and -1 (Activity.RESULT_OK) runs the save. Any
        // other code, such as a cancel (0), does nothing.
        if(requestCode==REQUEST_CODE_SAVE_UPDATE_PLACE){
//            1 means wrong password
            if(resultCode == 1)
                toast.toastErrorMsg("Please Enter Correct Password");
            if(resultCode == -1)
                savePlace();
        }
    }
}
