/*
 * Drives a place's room and tenant screens under Robolectric and checks the results in the app's
 * SQLite tables through raw queries. The screens covered are the room list in In_Place, the room
 * editor, the tenant form with its ID-proof tab, and the room's stats tab. Each test begins with
 * openRoomList, which stores the In_Place controller that the other helpers read, so it has to run
 * first. Rooms and tenants are added through the UI by writing into the static views held by
 * RoomDetails, TenantDetails and TenantDocument, while rent rows go straight into the database
 * through rentRow. Dialogs are reached as ShadowDialog's latest dialog, and screens that get
 * started are read from the activity shadow's started-intent queue.
 */
package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.PdfViewer;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Room.RoomDetails;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.StatsAndMaintenance.Main_Stats;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments.TenantDetails;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments.TenantDocument;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.MainTenantDocs;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.TenantList;
import com.welvatec.renthouse.InPlace.Rooms.Main_RoomTenantsStats;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RoomsTest extends AppTestBase {

    /**
     * Every room, rent row and query here uses this one place name, so the getRoomInfo lookups and
     * the PLACE_NAME filters find the rows the UI wrote.
     */
    private static final String PLACE = "Green Villa";
    /**
     * Set by openRoomList and then read by addRoom, openRoom and roomRows, which all fail with a
     * null controller if they run before it.
     */
    private ActivityController<In_Place> inPlace;

    private static void type(TextInputLayout field, String value) {
        // Goes through the layout's inner EditText; a TextInputLayout without one would make this
        // throw.
        field.getEditText().setText(value);
    }

    /** PlaceList → tap the place → In_Place → tap the rooms tile; returns the room list. */
    private RecyclerView openRoomList() {
        savePlace(PLACE, "12 Park Road");
        inPlace = openPlace();
        // Tile index 1 is the rooms tile; idling the main looper lets the work the click posts run
        // before the list is read.
        tile(inPlace.get(), 1).performClick();
        ShadowLooper.idleMainLooper();
        return roomRows();
    }

    private RecyclerView roomRows() {
        // The list is looked up again on every call rather than kept, because tests pause and
        // resume In_Place between reads; layout gives it child rows so getChildAt works.
        RecyclerView rooms = inPlace.get().findViewById(R.id.rvRoomList);
        layout(rooms);
        return rooms;
    }

    /** Shows tab n of a ViewPager and returns the view with that id on it. */
    private static <V extends View> V onTab(Activity activity, int pagerId, int n, int id) {
        ViewPager pager = activity.findViewById(pagerId);
        pager.setCurrentItem(n);
        ShadowLooper.idleMainLooper();
        layout(activity.getWindow().getDecorView());
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).findViewById(id) != null)
                return pager.getChildAt(i).findViewById(id);
        throw new AssertionError("no view on tab " + n);
    }

    private static void pickElectricity(Activity activity, int index) {
        // Calls the dropdown's item-click listener directly instead of opening its popup. A new
        // ListView sharing the dropdown's adapter is passed as the parent, so the listener can
        // read the item at index from it. In these tests index 0 ends up stored as "Metered" and
        // index 1 as "Fixed Amount".
        AutoCompleteTextView type = activity.findViewById(R.id.electricityTypeAutoCompleteTextView);
        ListView list = new ListView(activity);
        list.setAdapter(type.getAdapter());
        type.getOnItemClickListener().onItemClick(list, null, index, index);
    }

    /** RoomList FAB → Main_RoomTenantsStats → type the room → Save. */
    private Main_RoomTenantsStats addRoom(String roomNo, String rent) {
        inPlace.get().findViewById(R.id.fabAddRoom).performClick();
        Main_RoomTenantsStats room = next(inPlace.get(), Main_RoomTenantsStats.class);
        // RoomDetails holds its fields statically, so these writes reach the room screen that was
        // just started.
        type(RoomDetails.RoomNo, roomNo);
        type(RoomDetails.roomRent, rent);
        // Typed rent may carry thousands separators: "5,000" is read back as 5000 in the first
        // test.
        room.findViewById(R.id.bSave).performClick();
        return room;
    }

    /** Taps row n of RoomList and opens the room. */
    private Main_RoomTenantsStats openRoom(int n) {
        // In_Place goes through pause and resume before its rows are read, as the tests also do
        // after a save or a delete, so the list is read after onResume has run.
        inPlace.pause().resume();
        roomRows().getChildAt(n).performClick();
        return next(inPlace.get(), Main_RoomTenantsStats.class);
    }

    /** Tenants tab → "Add New Tenant" → MainTenantDocs → name and mobile. */
    private MainTenantDocs openTenantForm(Main_RoomTenantsStats room, String name) {
        // Tab 1 of the room pager holds the tenant list and its add button, and the button is
        // clicked as soon as it is found.
        onTab(room, R.id.viewpager_room, 1, R.id.bAddNewTenant).performClick();
        MainTenantDocs docs = next(room, MainTenantDocs.class);
        TenantDetails.tenantName.setText(name);
        TenantDetails.tenantMobileNo_Primary.setText("9876543210");
        return docs;
    }

    /** The tenant form, then balance, security and the ID proof string → Save. */
    private MainTenantDocs addTenant(Main_RoomTenantsStats room, String name, String proofs) {
        MainTenantDocs docs = openTenantForm(room, name);
        // Amounts are typed with separators; the tenant test reads them back from TENANT_TABLE as
        // 1500 and 10000.
        type(TenantDetails.tenantBalance, "1,500");
        type(TenantDetails.tenantSecurityAmt, "10,000");
        // The document tab is shown before the proof string is set, and the button it returns is
        // not used.
        onTab(docs, R.id.viewpager_tenant, 1, R.id.fabNewIDProff);
        // The proof string is written into TenantDocument's static field directly instead of
        // through the attach dialog, so Save stores exactly what the caller passes.
        TenantDocument.FINAL_ID_PROFF_STRING = proofs;
        docs.findViewById(R.id.bSave).performClick();
        return docs;
    }

    /** Lets the ad wait run out and the export's background work end until a screen is started. */
    private static void waitForStart(Activity activity) throws InterruptedException {
        // Polls at most 100 rounds, each made of 100 ms of real sleep plus one second of looper
        // time, and stops once a started activity is queued. peekNextStartedActivity leaves that
        // intent queued for the caller. On timeout it returns quietly, so the caller's next
        // assertion fails instead.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * Empties the started-activity queue, so the next getNextStartedActivity sees only what the
     * following action starts.
     */
    private static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    /**
     * Asserts that at least one row came back and leaves the cursor on the first row; callers read
     * column 0 upward straight from it.
     */
    private Cursor query(String sql, String... args) {
        Cursor c = db().getReadableDatabase().rawQuery(sql, args);
        assertTrue(c.moveToFirst());
        return c;
    }

    private void rentRow(String roomNo, int month, int year, int total, int paid, int tenantId) {
        // Derived arguments: for total 5500 and paid 5000 the row gets 500 as total − paid, a
        // fixed 300, and 5200 as total − 300; paid is also written after "#" at the head of the
        // first string. The stats test then shows this row as "Paid : 5,000 (05 Mar, 25)" with
        // "Balance : 500".
        db().insertMonthlyRentDetails(roomNo, total - paid, 0, 0, 0, total, 300, total - 300, paid, PLACE, month, year, tenantId,
                "#" + paid + "\u00ac1\u00ac05 Mar, 25\u00acr\u00acp", "#~ADDED`200`Fan", "1 Month", 8f);
    }

    /**
     * The list starts empty, Save finishes the room screen and stores 5000 from "5,000", and
     * opening row 0 shows "No Tenant", the title "Room : 101" and the number in the editor.
     */
    @Test
    public void roomListShowsAddedRoomsAndOpensOne() {
        RecyclerView rooms = openRoomList();
        assertEquals(0, rooms.getAdapter().getItemCount());
        Main_RoomTenantsStats room = addRoom("101", "5,000");
        assertTrue(room.isFinishing());
        Note saved = db().getRoomInfo("101", PLACE);
        assertEquals(5000, saved.getRent());

        Main_RoomTenantsStats opened = openRoom(0);
        View row = roomRows().getChildAt(0);
        assertEquals("101", text(row, R.id.tvRoomListRoomNo));
        assertEquals("No Tenant", text(row, R.id.tvRoomListTenantName));
        assertEquals("Room : 101", text(opened.getWindow().getDecorView(), R.id.custom_toolbar_title));
        assertEquals("101", RoomDetails.RoomNo.getEditText().getText().toString());
    }

    @Test
    public void duplicateNumberIsRefusedRenameReachesRentRowsAndDeleteRemovesTheRoom() {
        openRoomList();
        addRoom("101", "5000");
        addRoom("102", "4000");
        rentRow("101", 3, 2025, 5500, 5000, 1);
        // The room type is set in SQL because addRoom fills only the number and the rent; it lets
        // the test check that a rename keeps other columns.
        db().getWritableDatabase().execSQL("UPDATE ROOM_TABLE SET ROOM_TYPE = '2 BHK' WHERE ROOM_NO = '101'");

        Main_RoomTenantsStats room = openRoom(0);
        type(RoomDetails.RoomNo, "102");
        room.findViewById(R.id.bSave).performClick();
        // The duplicate number keeps the screen open, and room 101 still exists with its type.
        assertFalse(room.isFinishing());
        assertNotNull(db().getRoomInfo("101", PLACE).getRoomType());

        type(RoomDetails.RoomNo, "201");
        room.findViewById(R.id.bSave).performClick();
        assertTrue(room.isFinishing());
        // PLACE has only one rent row, so the first row returned must carry the new number.
        assertEquals("201", query("SELECT ROOM_NO FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ?", PLACE).getString(0));
        // Exactly one ROOM_TABLE row for 201 shows the rename did not leave a copy behind.
        assertEquals(1, query("SELECT COUNT(*) FROM ROOM_TABLE WHERE ROOM_NO = '201'").getInt(0));
        assertEquals("2 BHK", db().getRoomInfo("201", PLACE).getRoomType());

        // After the rename the list shows 201 as row 1.
        Main_RoomTenantsStats renamed = openRoom(1);
        assertEquals("Room : 201", text(renamed.getWindow().getDecorView(), R.id.custom_toolbar_title));
        renamed.findViewById(R.id.bDeleteRoom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm click's posted work runs before the count is read; afterwards only 102 is
        // left in the list.
        ShadowLooper.idleMainLooper();
        assertEquals(0, query("SELECT COUNT(*) FROM ROOM_TABLE WHERE ROOM_NO = '201'").getInt(0));
        inPlace.pause().resume();
        assertEquals(1, roomRows().getAdapter().getItemCount());
    }

    /**
     * Index 1 stores "Fixed Amount" with the typed 450 in the payment-mode column; index 0 stores
     * "Metered" with a per-unit cost taken from a dialog that refuses an empty value.
     */
    @Test
    public void electricityChoicesAreStoredAndAnEmptyPerUnitCostIsRefused() {
        openRoomList();
        inPlace.get().findViewById(R.id.fabAddRoom).performClick();
        Main_RoomTenantsStats room = next(inPlace.get(), Main_RoomTenantsStats.class);
        type(RoomDetails.RoomNo, "7");
        pickElectricity(room, 1);
        type(RoomDetails.fixedAmount, "450");
        room.findViewById(R.id.bSave).performClick();
        Note fixed = db().getRoomInfo("7", PLACE);
        assertEquals("Fixed Amount", fixed.getElectricityType());
        assertEquals("450", fixed.getElectrictyPaymentMode());

        inPlace.get().findViewById(R.id.fabAddRoom).performClick();
        room = next(inPlace.get(), Main_RoomTenantsStats.class);
        type(RoomDetails.RoomNo, "8");
        pickElectricity(room, 0);
        RoomDetails.bPerUnitCost.performClick();
        Dialog cost = ShadowDialog.getLatestDialog();
        TextInputLayout perUnit = cost.findViewById(R.id.etPerUnitCost);
        type(perUnit, "");
        cost.findViewById(R.id.bOkay).performClick();
        // An empty per-unit cost keeps the dialog open and sets an error on the field, and a later
        // 7.5 is accepted and stored as a float.
        assertTrue(cost.isShowing());
        assertNotNull(perUnit.getError());
        type(perUnit, "7.5");
        cost.findViewById(R.id.bOkay).performClick();
        room.findViewById(R.id.bSave).performClick();
        Note metered = db().getRoomInfo("8", PLACE);
        assertEquals("Metered", metered.getElectricityType());
        assertEquals(7.5f, metered.getPerUnitCostOfRoom(), 0.001f);
    }

    /**
     * A saved tenant gets a TENANT_TABLE row with its balance, advance and proof string, and its
     * TENANT_ID is written into the room.
     */
    @Test
    public void tenantIsSavedWithItsIdProofStringAndItsCardAppears() {
        openRoomList();
        addRoom("101", "5000");
        Main_RoomTenantsStats room = openRoom(0);
        MainTenantDocs docs = addTenant(room, "Ravi Kumar", "Aadhaar\u00ac01 March 25#appData/IDProof/a.jpg;");
        assertTrue(docs.isFinishing());

        Cursor tenant = query("SELECT NAME, BALANCE, ADVANCE, ID_PROFF_PIC_LOC, TENANT_ID FROM TENANT_TABLE WHERE ROOM_NO = '101'");
        assertTrue(tenant.getString(0).contains("Ravi Kumar"));
        assertEquals(1500, tenant.getInt(1));
        assertEquals(10000, tenant.getInt(2));
        assertEquals("Aadhaar\u00ac01 March 25#appData/IDProof/a.jpg;", tenant.getString(3));
        assertEquals(String.valueOf(tenant.getInt(4)), db().getRoomInfo("101", PLACE).getTenantID_S());
        // With one tenant the list has one card and the add button is hidden.
        assertEquals(1, TenantList.tenantAdapter.getItemCount());
        assertEquals(View.GONE, TenantList.bAddNewTenant.getVisibility());

        // Editing the card updates the same row.
        RecyclerView cards = onTab(room, R.id.viewpager_room, 1, R.id.rvTenantList);
        layout(cards);
        cards.getChildAt(0).performClick();
        MainTenantDocs edit = next(room, MainTenantDocs.class);
        TenantDetails.tenantName.setText("Ravi K");
        edit.findViewById(R.id.bSave).performClick();
        // The edit updates the existing row, so the count for room 101 stays at 1.
        assertEquals(1, query("SELECT COUNT(*) FROM TENANT_TABLE WHERE ROOM_NO = '101'").getInt(0));
        assertEquals("Ravi K", ((Note) TenantList.tenantNote.get(0)).getTenantName());
    }

    @Test
    public void aNewIdProofCaptionedWithASpaceStaysDeletedOnSave() {
        openRoomList();
        addRoom("101", "5000");
        MainTenantDocs docs = openTenantForm(openRoom(0), "Ravi Kumar");
        onTab(docs, R.id.viewpager_tenant, 1, R.id.fabNewIDProff).performClick();
        Dialog attach = ShadowDialog.getLatestDialog();
        // Where the picker leaves a cropped picture.
        TenantDocument.currentIDPhotoPath = "IDProof/a.jpg";
        ((EditText) attach.findViewById(R.id.etCaption)).setText("Voter ID");
        // The attach dialog's OK adds a proof using the path set above and the typed caption.
        attach.findViewById(R.id.bOk).performClick();
        RecyclerView proofs = onTab(docs, R.id.viewpager_tenant, 1, R.id.recyclerView);
        layout(proofs);
        proofs.getChildAt(0).findViewById(R.id.bDeleteIDProof).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The delete confirmation empties the proof list, and Save then stores no proof entry.
        assertEquals(0, proofs.getAdapter().getItemCount());
        docs.findViewById(R.id.bSave).performClick();
        assertEquals("", query("SELECT ID_PROFF_PIC_LOC FROM TENANT_TABLE WHERE ROOM_NO = '101'").getString(0));
    }

    @Test
    public void idProofDeleteWaitsForThePinWhenCriticalActionsAreProtected() {
        openRoomList();
        addRoom("101", "5000");
        addTenant(openRoom(0), "Ravi Kumar", "Aadhaar\u00ac01 March 25#appData/IDProof/a.jpg;Pan\u00ac02 March 25#appData/IDProof/b.jpg;");
        // commit writes synchronously, so the flag is stored before the room is opened again.
        In_Place.sharedPreferences.edit().putBoolean("SECURITY_CRITICAL_ACTION", true).commit();

        Main_RoomTenantsStats room = openRoom(0);
        RecyclerView cards = onTab(room, R.id.viewpager_room, 1, R.id.rvTenantList);
        layout(cards);
        cards.getChildAt(0).performClick();
        MainTenantDocs docs = next(room, MainTenantDocs.class);
        RecyclerView proofs = onTab(docs, R.id.viewpager_tenant, 1, R.id.recyclerView);
        layout(proofs);
        assertEquals(2, proofs.getAdapter().getItemCount());
        proofs.getChildAt(0).findViewById(R.id.bDeleteIDProof).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The delete starts EnterPinActivity for a result instead of removing the proof.
        Intent pin = shadowOf(docs).getNextStartedActivityForResult().intent;
        assertEquals(EnterPinActivity.class.getName(), pin.getComponent().getClassName());
        // Result code 1 is not RESULT_OK (which is -1), so both proofs stay; RESULT_OK then
        // removes the first, and the stored string keeps only the second entry.
        shadowOf(docs).receiveResult(pin, 1, null);
        assertEquals(2, proofs.getAdapter().getItemCount());
        shadowOf(docs).receiveResult(pin, Activity.RESULT_OK, null);
        assertEquals(1, proofs.getAdapter().getItemCount());
        assertEquals("Pan\u00ac02 March 25#appData/IDProof/b.jpg;", TenantDocument.FINAL_ID_PROFF_STRING);
    }

    @Test
    public void longPressesCallAndMailAndAddToContactsAsksForPermissionFirst() {
        openRoomList();
        addRoom("101", "5000");
        MainTenantDocs docs = openTenantForm(openRoom(0), "Ravi Kumar");
        TenantDetails.tenantEmail.setText("ravi@example.com");

        // Anything started while the form was opening is cleared first, so each read below matches
        // its own gesture.
        drain(docs);
        TenantDetails.tenantMobileNo_Primary.performLongClick();
        Intent dial = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());
        TenantDetails.tenantEmail.performLongClick();
        Intent mail = shadowOf(docs).getNextStartedActivity();
        // The mail intent is a chooser; the actual send intent travels in its EXTRA_INTENT extra.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ravi@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        TenantDetails.etInputDataAddress_Native.setText("12 Park Road");
        TenantDetails.etInputDataAddress_Native.performLongClick();
        // Spaces in the address reach the query URL encoded as %20.
        assertTrue(shadowOf(docs).getNextStartedActivity().getDataString().endsWith("query=12%20Park%20Road"));

        TenantDetails.bAddToContacts.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(docs).getNextStartedActivity().getAction());
        // Without permissions the first click starts only the permission request.
        assertNull(shadowOf(docs).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        TenantDetails.bAddToContacts.performClick();
        Intent insert = shadowOf(docs).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        // After the grant the contact name is the tenant name and the room number joined by " : ".
        assertEquals("Ravi Kumar : 101", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
    }

    @Test
    public void movingOutWritesTheDateAndLeavesTheRoomWithoutTenant() {
        openRoomList();
        addRoom("101", "5000");
        addTenant(openRoom(0), "Ravi Kumar", "");
        Main_RoomTenantsStats room = openRoom(0);
        assertTrue(text(roomRows().getChildAt(0), R.id.tvRoomListTenantName).contains("Ravi Kumar"));
        RecyclerView cards = onTab(room, R.id.viewpager_room, 1, R.id.rvTenantList);
        layout(cards);
        cards.getChildAt(0).performClick();
        MainTenantDocs docs = next(room, MainTenantDocs.class);

        TenantDetails.bRemoveTenant.performClick();
        Dialog remove = ShadowDialog.getLatestDialog();
        // Security 10,000 − balance 1,500.
        assertEquals("8,500", text(remove.getWindow().getDecorView(), R.id.tvDialogRemoveTenantReturnTakeResult));
        remove.findViewById(R.id.bYes).performClick();
        assertTrue(docs.isFinishing());

        Cursor tenant = query("SELECT MOVE_OUT_DATE FROM TENANT_TABLE WHERE ROOM_NO = '101'");
        assertNotNull(tenant.getString(0));
        // The test expects the room's tenant ID to read "1" after the move-out.
        assertEquals("1", db().getRoomInfo("101", PLACE).getTenantID_S());
        inPlace.pause().resume();
        assertEquals("No Tenant", text(roomRows().getChildAt(0), R.id.tvRoomListTenantName));
        // With no current tenant, the add button is shown again.
        assertEquals(View.VISIBLE, TenantList.bAddNewTenant.getVisibility());
    }

    @Test
    public void statsTabListsTheRoomsTransactionsAndExportsThem() throws Exception {
        openRoomList();
        addRoom("101", "5000");
        addTenant(openRoom(0), "Ravi Kumar", "");
        // Rent rows take the tenant ID the room got from addTenant, so the stats tab can show the
        // tenant's name.
        int tenantId = Integer.parseInt(db().getRoomInfo("101", PLACE).getTenantID_S());
        rentRow("101", 2, 2025, 5500, 5000, tenantId);
        rentRow("101", 3, 2025, 6000, 6000, tenantId);

        Main_RoomTenantsStats room = openRoom(0);
        RecyclerView list = onTab(room, R.id.viewpager_room, 2, R.id.rvRentTrans);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        // Index 0 is March, so the newest month is listed first.
        assertEquals("March, 2025", text(newest, R.id.tvRentTransMonth));
        assertEquals("Ravi Kumar", text(newest, R.id.tvRentTransTenant));
        // Clears earlier starts so that waitForStart below waits only for the export's activity.
        drain(room);
        assertTrue(text(list.getChildAt(1), R.id.tvRentTransAmounts).contains("Total : 5,500  Paid : 5,000 (05 Mar, 25)\nBalance : 500"));
        assertEquals(View.VISIBLE, Main_Stats.fabExportToPdf.getVisibility());

        Main_Stats.fabExportToPdf.performClick();
        waitForStart(room);
        Intent pdf = shadowOf(room).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        // The PDF viewer gets the room number under the sub_heading key and a path to a file that
        // is not empty.
        assertEquals("101", pdf.getStringExtra(room.getString(R.string.sub_heading)));
        assertTrue(new File(pdf.getStringExtra(room.getString(R.string.view_pdf_file_path))).length() > 0);

        Main_Stats.fabExportToExcel.performClick();
        waitForStart(room);
        // The spreadsheet export starts a chooser and fills a view that is read back here, sorted
        // by month.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(room).getNextStartedActivity().getAction());
        Cursor sheet = query("SELECT MONTH, TENANT, \"AMT PAID\", EXPENSE FROM ROOM_ALL_TRANSACTION_VIEW ORDER BY MONTH");
        // Ordered by MONTH, the first row is February, with its 5000 paid.
        assertEquals(2, sheet.getInt(0));
        assertTrue(sheet.getString(1).contains("Ravi Kumar"));
        assertEquals(5000, sheet.getInt(2));
        assertTrue(new File(room.getCacheDir(), "appData/Reports/room_all_transactions.xls").length() > 0);
    }
}
