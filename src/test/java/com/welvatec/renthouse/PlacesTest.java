/*
 * Drives the place screens end to end under Robolectric: listing places, adding and updating a
 * place, opening its room screen, deleting it, and the paid-share ring with its chart dialog. Each
 * test seeds the database through db() with the same calls the screens make (savePlace, room,
 * rent). It then acts on real activities built by Robolectric and checks the rows, files, started
 * intents and dialogs they leave behind. Dialog buttons and spinner selections act through the
 * main looper, so the helpers idle it before anything is asserted. prefs() and db() come from
 * AppTestBase and are shared by the app and the test.
 */
package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.Place.AddUpdatePlace;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class PlacesTest extends AppTestBase {

    @Test
    public void fabAddsAPlaceWithReceiptDetailsAndCroppedQrCode() throws Exception {
        // signInAndOpen comes from AppTestBase; the sign-in it performs is what lets PlaceList
        // open instead of sending the user elsewhere.
        PlaceList placeList = signInAndOpen(PlaceList.class);
        placeList.findViewById(R.id.fabAddPlace).performClick();
        // The FAB only queues an intent; open() checks that the intent targets AddUpdatePlace and
        // then builds that activity from it.
        AddUpdatePlace add = open(shadowOf(placeList).getNextStartedActivity());
        assertEquals("Place Info", tabs(add).getTabAt(0).getText().toString());
        assertEquals("Rent Receipt", tabs(add).getTabAt(1).getText().toString());

        type(add, R.id.etPlaceName, "Green Villa");
        type(add, R.id.etLocationAddress, "12 Park Road");
        ((EditText) add.findViewById(R.id.etOwnerName)).setText("Ann Owner");
        add.findViewById(R.id.radioCurrMonth).performClick();
        add.onUserInteraction();
        ((Spinner) add.findViewById(R.id.spinnerPlaceLogo)).setSelection(4);
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.etUPIId1)).setText("ann@upi");

        // QR code from the gallery, cut by the crop screen; its result must reach the receipt tab
        add.findViewById(R.id.bAddQRCode).performClick();
        // The latest dialog is the source picker shown by the QR button; pressing bNo leads to the
        // system chooser intent asserted next.
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.bNo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Hands the picked PNG back as the chooser result; AddUpdatePlace reacts by starting the
        // crop screen for that picture.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built for real from the intent AddUpdatePlace sent, so its result
        // intent carries a real cropped file.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The Done control has no id here, so it is found by position: content view, child 1, then
        // child 1. Any change to the crop layout moves it.
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) cropScreen.getChildAt(1)).getChildAt(1).performClick(); // "Done"
        // Forwards the crop screen's own result code and intent, which is how the QR preview and
        // the saved file get their data.
        shadowOf(add).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, add.findViewById(R.id.ivQRCode).getVisibility());
        // After a crop the add button becomes a remove toggle, so a second tap would clear the QR
        // code instead of picking one.
        assertEquals("- REMOVE QR CODE", ((TextView) add.findViewById(R.id.bAddQRCode)).getText().toString());

        View pad = add.findViewById(R.id.signature_pad);
        // A down, move and up sequence draws one stroke, giving the signature pad content to save
        // as a file.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 90, 50, 0));

        add.findViewById(R.id.bSave).performClick();
        // A successful save both finishes the editor and starts PlaceList again, so the two checks
        // must both hold.
        assertTrue(add.isFinishing());
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(PlaceList.class.getName(), back.getComponent().getClassName());

        Note saved = db().getPlaceInformation("Green Villa");
        assertEquals("12 Park Road", saved.getPlace_address());
        assertEquals("Ann Owner", saved.getOwnerName());
        // The Current Month radio is stored as the text "Current Month" in placeExtra.
        assertEquals("Current Month", saved.getPlaceExtra());
        // Spinner position 4 was saved as logo 5, so the stored logo is the position plus one.
        assertEquals(5, saved.getPlaceLogo());
        // The UPI field is stored with "&true" appended: "ann@upi" becomes "ann@upi&true".
        assertEquals("ann@upi&true", saved.getPayment_UPIDetails());
        // The QR path is relative and starts with Extra/JPEG_. The file itself lives under
        // filesDir/appData, as the next two checks read it.
        assertTrue(saved.getPayment_QRCodePicLoc().startsWith("Extra/JPEG_"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "appData/" + saved.getPayment_QRCodePicLoc()).length() > 0);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "appData/" + saved.getSignPath()).length() > 0);

        // Rebuilds PlaceList from the intent the editor started and reads the place name off the
        // first card.
        RecyclerView places = placeRows(Robolectric.buildActivity(PlaceList.class, back).setup().get());
        assertEquals("Green Villa", ((TextView) places.getChildAt(0).findViewById(R.id.card_place_name)).getText().toString());
    }

    @Test
    public void emptyAndDuplicateNamesAreRefused() {
        savePlace("Green Villa", "12 Park Road");
        savePlace("Blue Villa", "3 Lake Road");
        AddUpdatePlace add = open(new Intent(RuntimeEnvironment.getApplication(), AddUpdatePlace.class).putExtra("ACTION", "NEW_PLACE"));
        assertRefused(add, "", "Enter Place Name");
        assertRefused(add, "   ", "Please Enter A Place Name");
        assertRefused(add, "Green Villa", "Place Name Already Exists : 2");
        // None of the three refused saves added a row; only the two seeded places exist.
        assertEquals(2, db().placeList("").size());

        AddUpdatePlace update = open(updateIntent("Green Villa"));
        assertRefused(update, "Blue Villa", "Place Name Already Exists");
        // Renaming Green Villa onto Blue Villa was refused, and neither place's address changed.
        assertEquals("12 Park Road", db().getPlaceInformation("Green Villa").getPlace_address());
        assertEquals("3 Lake Road", db().getPlaceInformation("Blue Villa").getPlace_address());
    }

    @Test
    public void savingAsksForThePinWhenCriticalActionsAreSecured() {
        // With this preference set, save goes through EnterPinActivity before touching the
        // database.
        prefs().edit().putBoolean("SECURITY_CRITICAL_ACTION", true).commit();
        AddUpdatePlace add = open(new Intent(RuntimeEnvironment.getApplication(), AddUpdatePlace.class).putExtra("ACTION", "NEW_PLACE"));
        type(add, R.id.etPlaceName, "Green Villa");
        add.findViewById(R.id.bSave).performClick();
        ShadowActivity.IntentForResult pin = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(EnterPinActivity.class.getName(), pin.intent.getComponent().getClassName());
        // RESULT_FIRST_USER is not treated as a passed PIN, so nothing is written and the editor
        // stays open.
        shadowOf(add).receiveResult(pin.intent, Activity.RESULT_FIRST_USER, null);
        assertFalse(db().checkIfPlaceAlreadyExist("Green Villa"));
        assertFalse(add.isFinishing());

        // Save must be pressed again, because the refused PIN left no pending save that a later
        // result could complete.
        add.findViewById(R.id.bSave).performClick();
        pin = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pin.intent, Activity.RESULT_OK, null);
        assertTrue(db().checkIfPlaceAlreadyExist("Green Villa"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void longPressUpdateRenamesThePlaceInRoomsTenantsAndRentRows() {
        savePlace("Green Villa", "12 Park Road", "ann@upi&true");
        room("Green Villa", "101");
        rent("Green Villa", "101", Calendar.getInstance(), 5000);
        room("Green Villa", "102");
        rent("Green Villa", "102", Calendar.getInstance(), 0);
        PlaceList placeList = signInAndOpen(PlaceList.class);
        RecyclerView places = placeRows(placeList);
        places.getChildAt(0).performLongClick();
        // In the long-press dialog, the negative button opens the update screen; the delete test
        // uses the positive button.
        press(DialogInterface.BUTTON_NEGATIVE);
        AddUpdatePlace update = open(shadowOf(placeList).getNextStartedActivity());

        assertEquals("Green Villa", text(update, R.id.etPlaceName));
        assertEquals("12 Park Road", text(update, R.id.etLocationAddress));
        assertTrue(((RadioButton) update.findViewById(R.id.radioCurrMonth)).isChecked());
        assertEquals("ann@upi", ((EditText) update.findViewById(R.id.etUPIId1)).getText().toString());
        // A UPI value ending in "&true" turns the receipt badge opaque green (0xff00ff00); without
        // payment details it stays red.
        assertEquals(0xff00ff00, update.badgeDrawable.getBackgroundColor());

        type(update, R.id.etPlaceName, "Rose Villa");
        update.findViewById(R.id.bSave).performClick();
        assertTrue(update.isFinishing());
        assertFalse(db().checkIfPlaceAlreadyExist("Green Villa"));
        assertEquals("ann@upi&true", db().getPlaceInformation("Rose Villa").getPayment_UPIDetails());
        // Renaming moves every row keyed by the place name: 2 rooms, 2 tenants and 2 rent rows,
        // leaving none under the old name.
        assertEquals(2, count("ROOM_TABLE", "Rose Villa"));
        assertEquals(2, count("TENANT_TABLE", "Rose Villa"));
        assertEquals(2, count("TAKE_RENT_TABLE", "Rose Villa"));
        assertEquals(0, count("ROOM_TABLE", "Green Villa") + count("TENANT_TABLE", "Green Villa") + count("TAKE_RENT_TABLE", "Green Villa"));
    }

    @Test
    public void renameInLetterCaseOnlyMovesTheRoomsTenantsAndRentAlong() {
        savePlace("Oak House", "1 Elm Street");
        room("Oak House", "1");
        rent("Oak House", "1", Calendar.getInstance(), 5000);
        AddUpdatePlace update = open(updateIntent("Oak House"));
        type(update, R.id.etPlaceName, "OAK HOUSE");
        update.findViewById(R.id.bSave).performClick();
        assertTrue(update.isFinishing());
        assertEquals(3, count("ROOM_TABLE", "OAK HOUSE") + count("TENANT_TABLE", "OAK HOUSE") + count("TAKE_RENT_TABLE", "OAK HOUSE"));
        assertEquals(0, count("ROOM_TABLE", "Oak House") + count("TENANT_TABLE", "Oak House") + count("TAKE_RENT_TABLE", "Oak House"));
    }

    @Test
    public void receiptBadgeStaysRedForAPlaceSavedWithoutPaymentDetails() {
        AddUpdatePlace add = open(new Intent(RuntimeEnvironment.getApplication(), AddUpdatePlace.class).putExtra("ACTION", "NEW_PLACE"));
        // A new place starts with a red badge, and saving with no payment details keeps it red
        // when the place is reopened.
        assertEquals(Color.RED, add.badgeDrawable.getBackgroundColor());
        type(add, R.id.etPlaceName, "Green Villa");
        add.findViewById(R.id.bSave).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Color.RED, open(updateIntent("Green Villa")).badgeDrawable.getBackgroundColor());
    }

    @Test
    public void inPlaceFourthTileOpensTheUpdate() {
        savePlace("Green Villa", "12 Park Road");
        // openPlace comes from AppTestBase; index 3 is the fourth tile of In_Place, which starts
        // AddUpdatePlace for the current place.
        In_Place inPlace = openPlace().get();
        tile(inPlace, 3).performClick();
        AddUpdatePlace update = open(shadowOf(inPlace).getNextStartedActivity());
        assertEquals("12 Park Road", text(update, R.id.etLocationAddress));
    }

    @Test
    public void longPressDeleteRemovesThePlaceWithItsRoomsTenantsAndRent() {
        savePlace("Green Villa", "12 Park Road");
        room("Green Villa", "101");
        rent("Green Villa", "101", Calendar.getInstance(), 5000);
        savePlace("Blue Villa", "3 Lake Road");
        room("Blue Villa", "1");
        rent("Blue Villa", "1", Calendar.getInstance(), 5000);
        PlaceList placeList = signInAndOpen(PlaceList.class);
        RecyclerView places = placeRows(placeList);
        // Green Villa sits at row 1 here, so the list puts Blue Villa first; the positive button
        // deletes.
        places.getChildAt(1).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);

        assertFalse(db().checkIfPlaceAlreadyExist("Green Villa"));
        assertEquals(0, count("ROOM_TABLE", "Green Villa") + count("TENANT_TABLE", "Green Villa") + count("TAKE_RENT_TABLE", "Green Villa"));
        // Blue Villa keeps 1 room and 1 rent row, 2 in all; its tenant table count is left out of
        // this sum.
        assertEquals(2, count("ROOM_TABLE", "Blue Villa") + count("TAKE_RENT_TABLE", "Blue Villa"));
        assertEquals(1, places.getAdapter().getItemCount());
        // The adapter already has one item, but the child views only reflect it after a fresh
        // layout pass.
        layout(places);
        assertEquals("Blue Villa", ((TextView) places.getChildAt(0).findViewById(R.id.card_place_name)).getText().toString());
    }

    @Test
    public void deleteWaitsForTheRightPinWhenCriticalActionsAreSecured() {
        prefs().edit().putBoolean("SECURITY_CRITICAL_ACTION", true).commit();
        savePlace("Green Villa", "12 Park Road");
        room("Green Villa", "101");
        rent("Green Villa", "101", Calendar.getInstance(), 5000);
        PlaceList placeList = signInAndOpen(PlaceList.class);
        RecyclerView places = placeRows(placeList);
        places.getChildAt(0).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult pin = shadowOf(placeList).getNextStartedActivityForResult();
        assertEquals(EnterPinActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertEquals(631, pin.requestCode);
        assertTrue(db().checkIfPlaceAlreadyExist("Green Villa"));

        // The same pending PIN request is answered twice: the refused answer keeps the place and
        // its row, and a later OK still deletes it.
        shadowOf(placeList).receiveResult(pin.intent, Activity.RESULT_FIRST_USER, null);
        assertTrue(db().checkIfPlaceAlreadyExist("Green Villa"));
        assertEquals(1, places.getAdapter().getItemCount());

        shadowOf(placeList).receiveResult(pin.intent, Activity.RESULT_OK, null);
        assertFalse(db().checkIfPlaceAlreadyExist("Green Villa"));
        // The OK answer removes the place's room and rent rows as well, and the list drops to zero
        // items.
        assertEquals(0, count("ROOM_TABLE", "Green Villa") + count("TAKE_RENT_TABLE", "Green Villa"));
        assertEquals(0, places.getAdapter().getItemCount());
    }

    @Test
    public void ringShowsThePaidShareAndTheChartOpensOnTap() {
        savePlace("Green Villa", "12 Park Road");
        room("Green Villa", "101");
        rent("Green Villa", "101", Calendar.getInstance(), 5000);
        room("Green Villa", "102");
        rent("Green Villa", "102", Calendar.getInstance(), 5000);
        room("Green Villa", "103");
        rent("Green Villa", "103", Calendar.getInstance(), 5000);
        room("Green Villa", "104");
        rent("Green Villa", "104", Calendar.getInstance(), 0);
        PlaceList placeList = signInAndOpen(PlaceList.class);
        RecyclerView places = placeRows(placeList);
        View row = places.getChildAt(0);
        ColorfulRingProgressView ring = row.findViewById(R.id.crpv);
        assertEquals("75%", ((TextView) row.findViewById(R.id.tvPercentage)).getText().toString());

        // Tapping the ring opens the chart dialog with the same totals and a month label built
        // from MONTHS.
        ring.performClick();
        android.app.Dialog chart = ShadowDialog.getLatestDialog();
        assertTrue(chart.isShowing());
        assertEquals("4", ((TextView) chart.findViewById(R.id.etTotalNoOfRooms)).getText().toString());
        assertEquals("3", ((TextView) chart.findViewById(R.id.etPaidRooms)).getText().toString());
        assertEquals("Total Paid : 75%", ((TextView) chart.findViewById(R.id.tvPercentage)).getText().toString());
        // The label ends with a trailing space after the month name, and the expected text must
        // keep it.
        assertEquals("Analysis Of : " + MONTHS[Calendar.getInstance().get(Calendar.MONTH)] + " ",
                ((TextView) chart.findViewById(R.id.tvMonth)).getText().toString());
    }

    @Test
    public void ringCountsOnlyTenantRoomsThatPaidInTheMonthThePlaceTakesRentFor() {
        Note place = new Note();
        place.setPlace_name("Blue Villa");
        place.setPlaceLogo(2);
        place.setPlaceExtra("Previous Month");
        db().saveNewLocation(place);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        room("Blue Villa", "1");
        rent("Blue Villa", "1", last, 4000);
        room("Blue Villa", "2");
        rent("Blue Villa", "2", last, 0);
        rent("Blue Villa", "2", Calendar.getInstance(), 3000);
        room("Blue Villa", "3");
        rent("Blue Villa", "3", last, 2500);
        Note vacant = new Note();
        vacant.setPlace_name("Blue Villa");
        db().saveUpdateNewRoom("4", vacant, "1");

        PlaceList placeList = signInAndOpen(PlaceList.class);
        RecyclerView places = placeRows(placeList);
        // 66% is 2 paid of 3 counted rooms (66.67 cut down to 66). This figure needs room 2's
        // current-month payment to be ignored and room 4 to be left out.
        assertEquals("66%", ((TextView) places.getChildAt(0).findViewById(R.id.tvPercentage)).getText().toString());
        places.getChildAt(0).findViewById(R.id.crpv).performClick();
        // The chart names the previous month too, because the place takes rent for that month.
        assertEquals("Analysis Of : " + MONTHS[last.get(Calendar.MONTH)] + " ",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMonth)).getText().toString());
    }

    /**
     * Month names as the chart spells them, indexed by Calendar.MONTH, where January is 0.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};

    /** Presses a button of the long-press dialog; the dialog hands the click on through the main looper. */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Saves with the given name and expects an alert carrying exactly that message, with the
     * activity still open.
     */
    private void assertRefused(AddUpdatePlace activity, String name, String message) {
        type(activity, R.id.etPlaceName, name);
        activity.findViewById(R.id.bSave).performClick();
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    /** Saves a place with a UPI id as AddUpdatePlace writes it. */
    private void savePlace(String name, String address, String upi) {
        // The bank and wallet strings match what AddUpdatePlace writes when those fields are left
        // empty. Logo 1 and "Current Month" give a place a plain default.
        Note place = new Note();
        place.setPlace_name(name);
        place.setPlace_address(address);
        place.setPlaceLogo(1);
        place.setPlaceExtra("Current Month");
        place.setPayment_bankDetails(" _ _ _ ");
        place.setPayment_WalletDetails(" _ _1");
        place.setPayment_UPIDetails(upi);
        db().saveNewLocation(place);
    }

    /** A room with a new tenant, as the room screens save them. */
    private void room(String place, String roomNo) {
        Note tenant = new Note();
        tenant.setTenantID(1);
        tenant.setTenantName("Tenant " + roomNo);
        // The tenant is saved first because its returned id is what links the room row to it.
        String tenantId = db().saveUpdateTenant(roomNo, place, tenant);
        Note room = new Note();
        room.setPlace_name(place);
        db().saveUpdateNewRoom(roomNo, room, tenantId);
    }

    private void rent(String place, String roomNo, Calendar month, int paid) {
        // Every row is due 5000; only paid varies. Calendar.MONTH is zero-based, so one is added
        // to store months as 1 to 12.
        db().insertMonthlyRentDetails(roomNo, 0, 0, 0, 0, 5000, 0, 5000, paid, place,
                month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR), 2, "", "", "1", 0f);
    }

    private static Intent updateIntent(String place) {
        // UPDATE together with PLACE_NAME makes AddUpdatePlace load that place's stored values
        // into the form.
        return new Intent(RuntimeEnvironment.getApplication(), AddUpdatePlace.class).putExtra("ACTION", "UPDATE").putExtra("PLACE_NAME", place);
    }

    private static String text(Activity activity, int layoutId) {
        // The ids name TextInputLayouts, so the text is read from each layout's inner EditText.
        return ((TextInputLayout) activity.findViewById(layoutId)).getEditText().getText().toString();
    }

    private AddUpdatePlace open(Intent intent) {
        // Guards against a click having started some other screen, whose intent would otherwise
        // build the wrong activity.
        assertEquals(AddUpdatePlace.class.getName(), intent.getComponent().getClassName());
        AddUpdatePlace activity = Robolectric.buildActivity(AddUpdatePlace.class, intent).setup().get();
        // Idling lets posted setup work, such as filling fields and the badge colour, finish
        // before the test reads the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static TabLayout tabs(Activity activity) {
        return activity.findViewById(R.id.tabsPolicy);
    }

    private static void type(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    private static Uri picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        // A 40x30 single-colour bitmap written as PNG to the cache; its file URI stands in as the
        // gallery pick.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }}
