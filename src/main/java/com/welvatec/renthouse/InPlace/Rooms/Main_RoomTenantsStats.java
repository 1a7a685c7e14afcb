package com.welvatec.renthouse.InPlace.Rooms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.BackArrowActivity;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.ViewPagerAdapter;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Room.RoomDetails;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.StatsAndMaintenance.Main_Stats;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.TenantList;
import com.welvatec.renthouse.R;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Adds or updates one room of In_Place.PLACE_NAME: tab 0 RoomDetails, tab 1 TenantList, tab 2
 * Main_Stats (the room's rent transactions). Which
 * room is edited comes from the statics set by RoomList before starting this screen.
 */
public class Main_RoomTenantsStats extends BackArrowActivity {

    private final int REQUEST_CODE_DELETE_ROOM = 6311;

    /**
     * "SINGLE_TENANT", or "MULTI_TENANT" for a room stored with that room type.
     */
    public static String ROOM_TYPE = "SINGLE_TENANT";
    public static boolean isDataAlreadyPresent_UPDATE = false;
    public static String roomNo_If_DataAlreadyPresent = "";
    public static Note noteRoomInfo;
    public static boolean isUserInteracting = false;

    /**
     * Parallel arrays: the code at index i is the text of i + 1, and the code is what
     * ROOM_TABLE.COLOR_PALETTE holds.
     */
    public static String[] spinnerColorPaletteTitle = {"Red", "Pink", "Purple", "Blue", "Teal", "Green", "Yellow", "Orange"};
    public static String[] spinnerColorPaletteCode = {"1", "2", "3", "4", "5", "6", "7", "8"};
    public static int[] spinnerColorPaletteImage = {R.drawable.room_palette_1, R.drawable.room_palette_2, R.drawable.room_palette_3,
            R.drawable.room_palette_4, R.drawable.room_palette_5, R.drawable.room_palette_6, R.drawable.room_palette_7,
            R.drawable.room_palette_8};

    public static BadgeDrawable badgeDrawable_TenantTab;

    DatabaseHelper dbHelper;
    ToastHelper toast;
    SharedPreferences sharedPreferences;
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView title, toolbar_ActionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_room_tenants_stats);

        title = findViewById(R.id.custom_toolbar_title);
        toolbar_ActionName = findViewById(R.id.toolbar_ActionName);
        setupToolbar();

        // Static, so it is reset here; the spinners must not take their initial selection as a
        // user choice.
        isUserInteracting = false;
        dbHelper = new DatabaseHelper(this);
        toast = new ToastHelper(this);
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        View bDeleteRoom = findViewById(R.id.bDeleteRoom);
        if (isDataAlreadyPresent_UPDATE) {
            title.setText("Room : " + roomNo_If_DataAlreadyPresent);
            toolbar_ActionName.setText("Update");
            bDeleteRoom.setVisibility(View.VISIBLE);
        } else {
            title.setText("Add A Room");
            toolbar_ActionName.setText(In_Place.PLACE_NAME);
            bDeleteRoom.setVisibility(View.GONE);
        }

        bDeleteRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelper(Main_RoomTenantsStats.this).CallDilaog("CAUTION", "Delete : It Will Delete Room " + roomNo_If_DataAlreadyPresent + " With Its Tenants And Rent Records",
                        "Cancel", "Delete", "Canceled", "", R.drawable.ic_delete, new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                return null;
                            }
                        }, new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // With the PIN option on, deletion waits for EnterPinActivity.
                                if (sharedPreferences.getBoolean("SECURITY_CRITICAL_ACTION", false)) {
                                    Intent intent = new Intent(Main_RoomTenantsStats.this, EnterPinActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_DELETE_ROOM);
                                } else {
                                    deleteRoom();
                                }
                                return null;
                            }
                        });
            }
        });

        findViewById(R.id.bSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRoom();
            }
        });

        viewPager = findViewById(R.id.viewpager_room);
        tabLayout = findViewById(R.id.tabsRoom);
        setupViewPager();
    }

    private void setupViewPager() {
        tabLayout.setupWithViewPager(viewPager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);
        // Tab 1 must stay TenantList: the tenant badge sits on it.
        viewPagerAdapter.addFragment(new RoomDetails(), "Room");
        viewPagerAdapter.addFragment(new TenantList(), "Tenants");
        viewPagerAdapter.addFragment(new Main_Stats(), "Stats");
        viewPager.setAdapter(viewPagerAdapter);

        // Red while the room has no tenant, green when it has one.
        badgeDrawable_TenantTab = Objects.requireNonNull(tabLayout.getTabAt(1)).getOrCreateBadge();
        badgeDrawable_TenantTab.setVisible(true);
        String tenantIDs = noteRoomInfo.getTenantID_S();
        if (isDataAlreadyPresent_UPDATE && !TextUtils.isEmpty(tenantIDs) && !tenantIDs.equals("1"))
            badgeDrawable_TenantTab.setBackgroundColor(Color.GREEN);
        else
            badgeDrawable_TenantTab.setBackgroundColor(Color.RED);
    }

    private void saveRoom() {
        String roomNo = Objects.requireNonNull(RoomDetails.RoomNo.getEditText()).getText().toString().trim();
        if (roomNo.isEmpty()) {
            RoomDetails.RoomNo.setError("Enter Room No");
            toast.errorDialog("Please Enter A Room No");
            return;
        }
        // On update, keeping the current number is allowed; any other number must be free.
        if (!dbHelper.checkRoomNo(In_Place.PLACE_NAME, roomNo, isDataAlreadyPresent_UPDATE, roomNo_If_DataAlreadyPresent)) {
            RoomDetails.RoomNo.setError("Enter A Diff Room No");
            toast.errorDialog("Room No Already Exists");
            return;
        }

        int rent, reading;
        float perUnitCost;
        String electricityPaymentMode = "0";
        try {
            // Commas come from CurrencyNumberFormatter.
            String rentString = Objects.requireNonNull(RoomDetails.roomRent.getEditText()).getText().toString().replaceAll(",", "").trim();
            rent = TextUtils.isEmpty(rentString) ? 0 : Integer.parseInt(rentString);
            String readingString = Objects.requireNonNull(RoomDetails.roomReading.getText()).toString().trim();
            reading = TextUtils.isEmpty(readingString) ? 0 : Integer.parseInt(readingString);
        } catch (Exception e) {
            toast.errorDialog("Please Enter A Valid Value in Rent And Reading");
            return;
        }

        // RoomDetails always shows a cost on bPerUnitCost (the place's, or one typed in its dialog).
        try {
            perUnitCost = Float.parseFloat(RoomDetails.bPerUnitCost.getText().toString().trim());
        } catch (Exception e) {
            toast.errorDialog("Please Enter A Valid Per Unit Cost");
            return;
        }
        // For "Fixed Amount", the amount is stored as the electricity payment mode; RoomDetails
        // reads it back from there.
        if (RoomDetails.electricityTypeString.equals(GlobalParams.ELECTRICITY_TYPES_LIST[1])) {
            String fixed = Objects.requireNonNull(RoomDetails.fixedAmount.getEditText()).getText().toString().replaceAll(",", "").trim();
            electricityPaymentMode = TextUtils.isEmpty(fixed) ? "0" : fixed;
        }

        String rentCalculation = RoomDetails.radioRelativeRent.isChecked() ? "RELATIVE" : "FIXED";
        Note roomNote = new Note(rent, reading, RoomDetails.RoomTypeString, In_Place.PLACE_NAME, RoomDetails.colorPalette,
                RoomDetails.electricityTypeString, electricityPaymentMode,
                Objects.requireNonNull(RoomDetails.roomMeterNumber.getText()).toString().trim(),
                Objects.requireNonNull(RoomDetails.roomRemarks.getText()).toString().trim(),
                perUnitCost, rentCalculation);

        if (isDataAlreadyPresent_UPDATE) {
            // Renamed first, so the row and the tenant and rent rows are found by the new number.
            if (!roomNo.equals(roomNo_If_DataAlreadyPresent)) {
                dbHelper.updateRoomNameInAllTables(In_Place.PLACE_NAME, roomNo_If_DataAlreadyPresent, roomNo);
            }
            dbHelper.saveUpdateNewRoom(roomNo, roomNote, TenantList.getActiveTenantIDs());
            toast.toastSuccessMsg("Room Details Updated");
        } else {
            // saveNewRoom inserts the row (-1 on a duplicate); saveUpdateNewRoom then adds the rent
            // calculation mode and the tenant list, which saveNewRoom does not write.
            long status = dbHelper.saveNewRoom(roomNo, roomNote, false);
            if (status == -1) {
                RoomDetails.RoomNo.setError("Enter A Diff Room No");
                toast.errorDialog("Room No Already Exists");
                return;
            }
            dbHelper.saveUpdateNewRoom(roomNo, roomNote, "1");
            toast.toastSuccessMsg("Room Details Saved");
        }
        finish();
    }

    private void deleteRoom() {
        dbHelper.deleteRoomRecord(roomNo_If_DataAlreadyPresent, In_Place.PLACE_NAME);
        toast.toastSuccessMsg("Room Deleted");
        finish();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        isUserInteracting = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DELETE_ROOM) {
            // 1 means wrong PIN, -1 (RESULT_OK) means the PIN was right.
            if (resultCode == 1)
                toast.toastErrorMsg("Please Enter Correct Password");
            if (resultCode == RESULT_OK)
                deleteRoom();
        }
    }
}
