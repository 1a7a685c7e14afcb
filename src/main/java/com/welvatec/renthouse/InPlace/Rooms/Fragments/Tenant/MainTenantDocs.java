package com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.welvatec.renthouse.Adapters.IDProofAdapter;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.BackArrowActivity;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.ViewPagerAdapter;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments.TenantDetails;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments.TenantDocument;
import com.welvatec.renthouse.InPlace.Rooms.Main_RoomTenantsStats;
import com.welvatec.renthouse.R;
import com.yalantis.ucrop.UCrop;

import java.util.Objects;

/**
 * One tenant of the room open in Main_RoomTenantsStats: tab 0 TenantDetails, tab 1
 * TenantDocument. Which card is edited comes from the statics set by TenantList / TenantAdapter.
 */
public class MainTenantDocs extends BackArrowActivity {

    private static final int REQUEST_CODE_CONTACTS_PERMISSION = 1015;

    /**
     * False for a moved-out tenant: the screen is read-only then.
     */
    public static boolean tenantActive = true;
    /**
     * 1 (the placeholder tenant) for a new tenant.
     */
    public static int tenantID = 1;
    /**
     * -1 for a new tenant, else the position in TenantList.tenantNote.
     */
    public static int tenantCardAdapterLoc = -1;
    public static BadgeDrawable badgeDrawable_TenantIDTab;
    public static ToastHelper toastHelper;

    DatabaseHelper dbHelper;
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    TenantDetails tenantDetails;
    TenantDocument tenantDocument;
    TextView title, toolbar_ActionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tenant_docs);

        title = findViewById(R.id.custom_toolbar_title);
        toolbar_ActionName = findViewById(R.id.toolbar_ActionName);
        setupToolbar();

        toastHelper = new ToastHelper(this);
        dbHelper = new DatabaseHelper(this);

        if (tenantCardAdapterLoc == -1)
            title.setText("New Tenant");
        else
            title.setText(TenantList.tenantNote.get(tenantCardAdapterLoc).getTenantName());
        toolbar_ActionName.setText("Room : " + Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent);

        View bSave = findViewById(R.id.bSave);
        // A moved-out tenant is only shown.
        bSave.setVisibility(tenantActive ? View.VISIBLE : View.GONE);
        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTenant();
            }
        });

        viewPager = findViewById(R.id.viewpager_tenant);
        tabLayout = findViewById(R.id.tabsTenant);
        tabLayout.setupWithViewPager(viewPager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);
        tenantDetails = new TenantDetails(this);
        tenantDocument = new TenantDocument(this);
        viewPagerAdapter.addFragment(tenantDetails, "Details");
        viewPagerAdapter.addFragment(tenantDocument, "ID Proofs");
        viewPager.setAdapter(viewPagerAdapter);
        // Created before TenantDocument builds its view, which sets the count and colour.
        badgeDrawable_TenantIDTab = Objects.requireNonNull(tabLayout.getTabAt(1)).getOrCreateBadge();
        badgeDrawable_TenantIDTab.setVisible(true);
        badgeDrawable_TenantIDTab.setBackgroundColor(Color.RED);
    }

    /**
     * True when both contacts permissions are granted; otherwise asks for them and returns false,
     * so the user taps again once they are granted.
     */
    public static boolean getPermissionsAndContactInfo(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                REQUEST_CODE_CONTACTS_PERMISSION);
        return false;
    }

    private int parseAmount(String amount) {
        // Commas come from CurrencyNumberFormatter; an empty field is 0.
        String plain = amount.replaceAll(",", "").trim();
        return TextUtils.isEmpty(plain) ? 0 : Integer.parseInt(plain);
    }

    private void saveTenant() {
        String name = Objects.requireNonNull(TenantDetails.tenantName.getText()).toString().trim();
        if (name.isEmpty()) {
            TenantDetails.tenantName.setError("Enter Tenant Name");
            toastHelper.errorDialog("Please Enter Tenant Name");
            return;
        }

        int balance, advance;
        try {
            balance = parseAmount(Objects.requireNonNull(TenantDetails.tenantBalance.getEditText()).getText().toString());
            advance = parseAmount(Objects.requireNonNull(TenantDetails.tenantSecurityAmt.getEditText()).getText().toString());
        } catch (Exception e) {
            toastHelper.errorDialog("Please Enter A Valid Value in Balance And Security");
            return;
        }

        // BIKE_PARKING / CAR_PARKING are the tokens TenantDetails looks for.
        String extraService = "";
        if (TenantDetails.bikeParkingCheckBox.isChecked())
            extraService = "BIKE_PARKING";
        if (TenantDetails.carParkingCheckBox.isChecked())
            extraService = extraService.isEmpty() ? "CAR_PARKING" : extraService + ",CAR_PARKING";

        // Stored as "<count>_<unit>", e.g. "6_MONTHS", which TenantDetails splits on "_".
        String leasePeriod = TenantDetails.etLeaseFrequencyDate.getText().toString().trim() + "_" + TenantDetails.etLeaseFrequencyType.getText().toString().trim();

        Note tenant = new Note(tenantID, balance,
                TenantDetails.etTenantTitle.getText().toString().trim(),
                name,
                TenantDetails.typeOfProfession,
                text(TenantDetails.tenantMobileNo_Primary),
                text(TenantDetails.tenantMobileNo_Secondary),
                text(TenantDetails.tenantEmail),
                text(TenantDetails.etInputDataAddress_Native),
                text(TenantDetails.etInputDataAddress_Work),
                advance,
                GlobalParams.solveDateFormatting(text(TenantDetails.etDepositPaidDate), "DB_DATE_FORMAT"),
                "",
                TenantDetails.noOfPeople.getValue(),
                GlobalParams.minimizeStoragePath(TenantDetails.currentProfilePhotoPath),
                TenantDocument.FINAL_ID_PROFF_STRING,
                extraService,
                text(TenantDetails.tenantRemarks),
                text(TenantDetails.tenantEmergencyContactPerson),
                text(TenantDetails.tenantEmergencyPhoneNo),
                GlobalParams.solveDateFormatting(text(TenantDetails.etMoveInDate), "DB_DATE_FORMAT"),
                GlobalParams.solveDateFormatting(text(TenantDetails.etStartRentFromDate), "DB_DATE_FORMAT"),
                GlobalParams.solveDateFormatting(text(TenantDetails.etLeaseStartDate), "DB_DATE_FORMAT"),
                leasePeriod,
                GlobalParams.solveDateFormatting(TenantDetails.leaseExpireDate.getText().toString().trim(), "DB_DATE_FORMAT"));

        String roomNo = Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent;
        // Tenant id 1 inserts a new row; any other id updates that tenant.
        String savedID = dbHelper.saveUpdateTenant(roomNo, In_Place.PLACE_NAME, tenant);
        if (savedID.equals("-1")) {
            toastHelper.toastErrorMsg("Error");
            return;
        }
        tenant.setTenantID(Integer.parseInt(savedID));

        if (tenantCardAdapterLoc == -1) {
            // Newest first, as TenantList loads them.
            TenantList.tenantAdapter.add(0, tenant);
            if (Main_RoomTenantsStats.ROOM_TYPE.equals("SINGLE_TENANT"))
                TenantList.bAddNewTenant.setVisibility(View.GONE);
            Main_RoomTenantsStats.badgeDrawable_TenantTab.setBackgroundColor(Color.GREEN);
        } else {
            TenantList.tenantAdapter.update(tenantCardAdapterLoc, tenant);
        }
        saveTenantListOfRoom();
        toastHelper.toastSuccessMsg("Tenant Saved");
        finish();
    }

    private String text(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Writes the current tenants of the list into the room's TENANT_LIST; the other room values
     * are written back as stored.
     */
    private void saveTenantListOfRoom() {
        String roomNo = Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent;
        Note room = dbHelper.getRoomInfo(roomNo, In_Place.PLACE_NAME);
        room.setPlace_name(In_Place.PLACE_NAME);
        dbHelper.saveUpdateNewRoom(roomNo, room, TenantList.getActiveTenantIDs());
    }

    /**
     * TenantDetails marks a removed tenant's card "DELETED" with its move-out date and then
     * finishes this screen; the move-out is written here.
     */
    @Override
    public void finish() {
        if (tenantActive && tenantCardAdapterLoc != -1) {
            Note tenant = TenantList.tenantNote.get(tenantCardAdapterLoc);
            if ("DELETED".equals(tenant.getSetTenantStatus())) {
                dbHelper.setMoveOutDate(In_Place.PLACE_NAME, Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent, tenant.getMoveOutDate(), tenant.getTenantID());
                tenantActive = false;
                saveTenantListOfRoom();
            }
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP) {
            // UCrop is started on this activity; the result goes to the tab that started it.
            if (viewPager.getCurrentItem() == 0)
                tenantDetails.onActivityResult(requestCode, resultCode, data);
            else
                tenantDocument.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == IDProofAdapter.REQUEST_CODE_DELETE_ID_PROOF) {
            // 1 means wrong PIN, RESULT_OK means the PIN was right. The delete then runs as
            // IDProofAdapter runs it without a PIN, from the values it kept.
            if (resultCode == 1)
                toastHelper.toastErrorMsg("Please Enter Correct Password");
            if (resultCode == RESULT_OK) {
                TenantDocument.FINAL_ID_PROFF_STRING = TenantDocument.FINAL_ID_PROFF_STRING.replace(IDProofAdapter.encryptedIDProofString, "");
                dbHelper.UpdateIDProffPicString(IDProofAdapter.ID_PROOF_ROOM_NO, In_Place.PLACE_NAME, TenantDocument.FINAL_ID_PROFF_STRING, this);
                TenantDocument.adapterIDProofMain.remove(IDProofAdapter.ID_PROOF_ADAPTER_PBS);
            }
        }
    }
}
