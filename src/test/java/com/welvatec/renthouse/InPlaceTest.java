/*
 * Drives the place screen In_Place under Robolectric through its five tiles, the take-rent month
 * pager, and the payment, extras and period dialogs. The tests also cover payment photos, saving a
 * month with and without the PIN, the receipt PDF and SMS, undo, the tenant card and the place
 * log. Each test seeds the database with savePlace and saveRoom, opens the screen, then opens Take
 * Rent before using the row helpers. Much of the screen state is read through static fields such
 * as TakeRentFragment.viewPager_TakeRent, TakeRentPagerAdapter.adapterTakeRent and
 * SharedData.transactionList, so row finds the shown page again after each change instead of
 * holding old views. Month checks follow the device clock captured in now.
 */
package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.ncorti.slidetoact.SlideToActView;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.InPlace.Expense.Main_ExpenseUtility;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.TakeRent.TakeRentFragment;
import com.welvatec.renthouse.InPlace.TakeRent.TakeRentPagerAdapter;
import com.welvatec.renthouse.Place.AddUpdatePlace;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class InPlaceTest extends AppTestBase {

    /**
     * Captured once per test instance, with month 1-based; the tests expect the clock to stay in
     * that month while they run.
     */
    private final Calendar now = Calendar.getInstance();
    private final int month = now.get(Calendar.MONTH) + 1, year = now.get(Calendar.YEAR);

    /** The receipt is built on an AsyncTask; run it at once. */
    @Before
    public void runBackgroundWorkAtOnce() {
        // With the executor replaced by Runnable::run, each AsyncTask body runs synchronously on
        // the calling thread, so the receipt files exist as soon as the triggering click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Saves a tenant and a one-tenant room as the room screens do (saveUpdateTenant, saveUpdateNewRoom). */
    private void saveRoom(String roomNo, int rent, int reading, String electricity, float perUnit, int balance, String startRent) {
        Note tenant = new Note();
        tenant.setTenantID(1);
        tenant.setTenantTitle("Mr");
        tenant.setTenantName("Ravi Kumar");
        tenant.setTenantProfessionCode("1");
        tenant.setMobileNo("9876543210");
        tenant.setMobile_no_secondary("");
        tenant.setExtraService("");
        tenant.setAddress("");
        tenant.setCurrBalance(balance);
        tenant.setStartRentFromDate(startRent);
        // The tenant is saved first because the room save takes the tenant id string that this
        // call returns. The balance becomes the previous balance the first rent month starts from,
        // for example 200 in meteredRoom.
        String tenantId = db().saveUpdateTenant(roomNo, "Green Villa", tenant);
        Note room = new Note();
        room.setPlace_name("Green Villa");
        room.setRent(rent);
        room.setReading(reading);
        room.setColorPalette("1");
        room.setElectricityType(electricity);
        room.setElectrictyPaymentMode("0");
        room.setPerUnitCostOfRoom(perUnit);
        room.setRentCalculationDetails("FIXED");
        db().saveUpdateNewRoom(roomNo, room, tenantId);
    }

    /**
     * Gives the first day of a month as year-month-01, with the month not zero-padded.
     * Calendar.add rolls over years, so one month back from January gives month 12 of the year
     * before.
     */
    private static String monthStart(int monthsBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-01";
    }

    /** The first row of the month page shown now (the page holding the newest TakeRentAdapter). */
    private View row(In_Place inPlace) {
        // Laying out the whole window first lets the pager create its page views, and idling runs
        // any posted binding.
        layout(inPlace.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < TakeRentFragment.viewPager_TakeRent.getChildCount(); i++) {
            RecyclerView rows = TakeRentFragment.viewPager_TakeRent.getChildAt(i).findViewById(R.id.recyclerView);
            // The static adapterTakeRent is matched rather than the pager's current item, because
            // the pager keeps neighbouring pages as children too.
            if (rows.getAdapter() == TakeRentPagerAdapter.adapterTakeRent) {
                layout(rows);
                return rows.getChildAt(0);
            }
        }
        throw new AssertionError("no shown page");
    }

    private View openTakeRent(In_Place inPlace) {
        // Tile 0 is Take Rent, as the tile-order test checks.
        tile(inPlace, 0).performClick();
        ShadowLooper.idleMainLooper();
        return row(inPlace);
    }

    /** The next activity started for a result by the app (plain starts are queued there too, with -1). */
    private static Intent nextForResult(Activity activity) {
        // Each loop step consumes one queued start, so plain starts before the wanted one are
        // dropped; null means nothing was started for a result.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; )
            if (r.requestCode != -1)
                return r.intent;
        return null;
    }

    private static void slide(View row) {
        ((SlideToActView) row.findViewById(R.id.slideSave)).completeSlider();
        // Five seconds of looper time let the slider's completion, and the save or receipt it
        // triggers, finish before the checks run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /** Taps the amount paid, then the add button, types the amount and taps OK; returns the payments dialog. */
    private static Dialog pay(View row, String amount) {
        row.findViewById(R.id.bAmountPaid).performClick();
        Dialog payments = ShadowDialog.getLatestDialog();
        payments.findViewById(R.id.fabAddPaidAmt).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        // When the add tap opens no entry dialog, as after the third payment, the latest dialog
        // lacks etPaidAmt and nothing is typed.
        if (entry.findViewById(R.id.etPaidAmt) != null) {
            ((TextInputLayout) entry.findViewById(R.id.etPaidAmt)).getEditText().setText(amount);
            entry.findViewById(R.id.bOk).performClick();
        }
        // The payments dialog is left open; callers dismiss it or read its total.
        return payments;
    }

    /** A metered room 101 (rent 5000, reading 1200, 8 per unit, balance 200) in Green Villa; opens take rent on it. */
    private View meteredRoom(In_Place[] inPlace) {
        savePlace("Green Villa", "12 Park Road");
        saveRoom("101", 5000, 1200, GlobalParams.ELECTRICITY_TYPES_LIST[0], 8f, 200, monthStart(0));
        // The activity goes out through the one-element array, so the caller gets both it and the
        // row.
        inPlace[0] = openPlace().get();
        return openTakeRent(inPlace[0]);
    }

    /** Reading 1300, one payment of 4000, then the slide saves the month. */
    private View takeRent(In_Place inPlace, View row) {
        ((EditText) row.findViewById(R.id.NewReading)).setText("1300");
        pay(row, "4,000").dismiss();
        slide(row);
        // Saving binds the row view again, so the row is looked up anew instead of returning the
        // old view.
        return row(inPlace);
    }

    @Test
    public void aTapOnAPlaceOpensItsHeaderAndTheFiveTilesInOrder() {
        savePlace("Green Villa", "12 Park Road");
        In_Place inPlace = openPlace().get();
        assertEquals("Green Villa", In_Place.PlaceName_Month_DualAssign.getText().toString());
        assertEquals("12 Park Road", In_Place.PlaceAddress_Year_DualAssign.getText().toString());
        String[] titles = {"Take Rent", "Rooms", "Expenses / Utilities", "Update Place", "Logs"};
        // Each tile's title is read through its view holder, so positions 0 to 4 must keep this
        // order.
        for (int i = 0; i < titles.length; i++)
            assertTrue(((TextView) ((RecyclerView.ViewHolder) ((RecyclerView) inPlace.findViewById(R.id.rvInPlace))
                    .getChildViewHolder(tile(inPlace, i))).itemView.findViewById(R.id.title)).getText().toString().equals(titles[i]));
        String[] tags = {"TAKE_RENT", "ADD_UPDATE_ROOM", null, null, "PLACE_LOGS"};
        // Tiles 2 and 3 start activities instead of fragments, so only 0, 1 and 4 have tags. Each
        // fragment is popped so that the next tile is tapped from the tile list.
        for (int i : new int[]{0, 1, 4}) {
            tile(inPlace, i).performClick();
            ShadowLooper.idleMainLooper();
            assertNotNull(inPlace.getSupportFragmentManager().findFragmentByTag(tags[i]));
            inPlace.getSupportFragmentManager().popBackStackImmediate();
        }
        tile(inPlace, 2).performClick();
        assertEquals(Main_ExpenseUtility.class.getName(), shadowOf(inPlace).getNextStartedActivity().getComponent().getClassName());
        // Update Place opens AddUpdatePlace in UPDATE mode, passing the place name as an extra.
        tile(inPlace, 3).performClick();
        Intent update = shadowOf(inPlace).getNextStartedActivity();
        assertEquals(AddUpdatePlace.class.getName(), update.getComponent().getClassName());
        assertEquals("UPDATE", update.getStringExtra("ACTION"));
        assertEquals("Green Villa", update.getStringExtra("PLACE_NAME"));
    }

    @Test
    public void takeRentBrowsesMonthsWithTheHeaderRingAndRowKinds() {
        savePlace("Green Villa", "12 Park Road");
        saveRoom("101", 5000, 1200, GlobalParams.ELECTRICITY_TYPES_LIST[0], 8f, 200, monthStart(0));
        Note vacant = new Note();
        vacant.setPlace_name("Green Villa");
        vacant.setColorPalette("2");
        // Room 102 gets no tenant fields, so its row is the vacant kind.
        db().saveUpdateNewRoom("102", vacant, "1");
        In_Place inPlace = openPlace().get();
        View row = openTakeRent(inPlace);
        // Opens on the current month ("Current Month" place); the header shows it.
        assertEquals(GlobalParams.monthsCAPITAL[month - 1], In_Place.PlaceName_Month_DualAssign.getText().toString().trim());
        assertEquals(String.valueOf(year), In_Place.PlaceAddress_Year_DualAssign.getText().toString().trim());
        assertEquals("101", text(row, R.id.RoomNo));
        assertEquals("5,000", text(row, R.id.Rent));
        View vacantRow = ((RecyclerView) row.getParent()).getChildAt(1);
        assertTrue(text(vacantRow, R.id.tvNoTenantPresentText).contains("No Tenant Present"));
        // No room is saved for the month yet, so the ring reads 0%.
        assertEquals("0%", In_Place.progressPercentage.getText().toString());

        takeRent(inPlace, row);
        // Moving forward and back rebuilds the current page so the ring is recomputed after the
        // save; with its single tenant room saved it reads 100%.
        inPlace.findViewById(R.id.bFwdMonth).performClick();
        row(inPlace);
        inPlace.findViewById(R.id.bBackMonth).performClick();
        row(inPlace);
        assertEquals("100%", In_Place.progressPercentage.getText().toString());

        // The month before has no saved rent, so its ring shows 0% and MONTH becomes that 1-based
        // month.
        inPlace.findViewById(R.id.bBackMonth).performClick();
        row(inPlace);
        Calendar before = (Calendar) now.clone();
        before.add(Calendar.MONTH, -1);
        assertEquals(GlobalParams.monthsCAPITAL[before.get(Calendar.MONTH)], In_Place.PlaceName_Month_DualAssign.getText().toString().trim());
        assertEquals(before.get(Calendar.MONTH) + 1, TakeRentPagerAdapter.MONTH);
        assertEquals("0%", In_Place.progressPercentage.getText().toString());

        // Leaving take rent puts the place name back into the shared header view and hides the
        // forward button.
        inPlace.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("Green Villa", In_Place.PlaceName_Month_DualAssign.getText().toString());
        assertEquals(View.GONE, In_Place.bFwdMonth.getVisibility());
    }

    @Test
    public void aPlaceTakingRentOfThePreviousMonthOpensOnIt() {
        Note place = new Note();
        place.setPlace_name("Green Villa");
        place.setPlace_address("12 Park Road");
        place.setPlaceLogo(1);
        place.setPlaceExtra("Previous Month");
        // "Previous Month" in the place extra makes take rent open one page before the current
        // month.
        db().saveNewLocation(place);
        openTakeRent(openPlace().get());
        // Pages count months from January of startYear at index 0, so the current month is (year -
        // startYear) * 12 + month - 1 and the previous month is one less. For example, with
        // startYear equal to year and month 3, the page is 1.
        assertEquals((year - TakeRentFragment.startYear) * 12 + month - 2, TakeRentFragment.viewPager_TakeRent.getCurrentItem());
    }

    @Test
    public void theMonthsValuesAddUpFromReadingExtrasAndPayments() {
        In_Place[] inPlace = new In_Place[1];
        View row = meteredRoom(inPlace);
        ((EditText) row.findViewById(R.id.NewReading)).setText("1300");
        // (1300 - 1200) units × 8 = 800; 5000 + 800 + 200 previous balance = 6000.
        assertEquals("800", text(row, R.id.Electricity_TOTAL));
        assertEquals("6,000", text(row, R.id.FINAL_AMT));
        assertEquals("Save", ((SlideToActView) row.findViewById(R.id.slideSave)).getText().toString().trim());

        // 500 added and then 150 removed leave 350 of extras, which FINAL_AMT adds to 6,000.
        row.findViewById(R.id.AddRemoveAmt).performClick();
        Dialog extras = ShadowDialog.getLatestDialog();
        ((EditText) extras.findViewById(R.id.etAddRemoveAmt)).setText("500");
        extras.findViewById(R.id.bAddAmt).performClick();
        ((EditText) extras.findViewById(R.id.etAddRemoveAmt)).setText("150");
        extras.findViewById(R.id.bRemoveAmt).performClick();
        assertEquals("350", text(extras, R.id.tvAddRemoveTotalAmt));
        assertEquals("6,350", text(row, R.id.FINAL_AMT));
        extras.dismiss();

        Dialog payments = pay(row, "4,000");
        assertEquals("4,000", text(payments, R.id.tvTotalAmtPaid));
        // 6,350 due minus 4,000 paid leaves 2,350.
        assertEquals("2,350", text(row, R.id.BALANCE_FINAL));
        assertEquals("Curr Balance", text(row, R.id.currBalanceAdvanceHeading));
    }

    @Test
    public void paymentsAreRefusedBeforeTheReadingOrWhenNotANumberAndStopAtThree() {
        In_Place[] inPlace = new In_Place[1];
        View row = meteredRoom(inPlace);
        // Before a new reading is typed, tapping the amount opens no dialog, so the shown count
        // stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row.findViewById(R.id.bAmountPaid).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        ((EditText) row.findViewById(R.id.NewReading)).setText("1300");
        // "12a" is not a number, so the entry field shows an error and the total stays 0.
        Dialog payments = pay(row, "12a");
        TextInputLayout amount = ShadowDialog.getLatestDialog().findViewById(R.id.etPaidAmt);
        assertNotNull(amount.getError());
        assertEquals("0", text(payments, R.id.tvTotalAmtPaid));
        ShadowDialog.getLatestDialog().dismiss();
        payments.dismiss();

        // Three payments of 1000 are accepted; the fourth tap adds nothing, which leaves 3,000
        // over three list items.
        for (int i = 0; i < 3; i++)
            pay(row, "1000").dismiss();
        payments = pay(row, "1000");
        assertEquals("3,000", text(row, R.id.bAmountPaid));
        assertEquals(3, ((RecyclerView) payments.findViewById(R.id.rvAddPaidAmt)).getAdapter().getItemCount());
    }

    private void pickEndDay(Dialog details, int day) {
        details.findViewById(R.id.bEndDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, hence month - 1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPartialMonthChargesRentPerDayAndIsSavedWithItsPeriod() {
        In_Place[] inPlace = new In_Place[1];
        View row = meteredRoom(inPlace);
        ((EditText) row.findViewById(R.id.NewReading)).setText("1300");
        row.findViewById(R.id.RentTitle).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.bStartDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, 16);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The title after only the start date is kept, to show that a later end day before the
        // start is refused.
        String wholeMonth = text(row, R.id.RentTitle);
        // Day 10 comes before the chosen start day 16, so OK leaves the title as it was.
        pickEndDay(details, 10);
        details.findViewById(R.id.bOk).performClick();
        assertEquals(wholeMonth, text(row, R.id.RentTitle));
        pickEndDay(details, now.getActualMaximum(Calendar.DAY_OF_MONTH));
        details.findViewById(R.id.bOk).performClick();
        // Days 16 through the last day count inclusively; for a 31-day month that is 16 days.
        int days = now.getActualMaximum(Calendar.DAY_OF_MONTH) - 15;
        assertEquals("16 " + GlobalParams.monthsShort[month - 1] + " - " + now.getActualMaximum(Calendar.DAY_OF_MONTH) + " "
                + GlobalParams.monthsShort[month - 1], text(row, R.id.RentTitle));
        // Rent is 5000 / 30 per day in integer division, which is 166, times the days. That gives
        // 2,656 for 16 days, and FINAL_AMT adds 800 electricity and 200 balance for 3,656.
        assertEquals(String.format("%,d", 5000 / 30 * days), text(row, R.id.Rent));
        assertEquals(String.format("%,d", 5000 / 30 * days + 800 + 200), text(row, R.id.FINAL_AMT));

        String period = text(row, R.id.RentTitle);
        slide(row);
        // The saved period must still show after the save binds the row again.
        assertEquals(period, text(row(inPlace[0]), R.id.RentTitle));
    }

    /** Opens a new payment of the metered room after its reading and attaches a gallery picture. */
    private Dialog paymentWithGalleryPhoto(In_Place[] inPlace) throws Exception {
        View row = meteredRoom(inPlace);
        ((EditText) row.findViewById(R.id.NewReading)).setText("1300");
        row.findViewById(R.id.bAmountPaid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fabAddPaidAmt).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        entry.findViewById(R.id.imageViewBillPhoto).performClick();
        // bNo on the source dialog leads to an activity started for a result; the reply hands back
        // a 40x30 JPEG written to the cache dir.
        ShadowDialog.getLatestDialog().findViewById(R.id.bNo).performClick();
        Intent pick = nextForResult(inPlace[0]);
        File picture = new File(inPlace[0].getCacheDir(), "bill.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The entry dialog is returned open with the picture attached and no payment confirmed.
        shadowOf(inPlace[0]).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return entry;
    }

    @Test
    public void aPaymentPhotoCanBeRemovedBeforeAnyPaymentIsSaved() throws Exception {
        In_Place[] inPlace = new In_Place[1];
        Dialog entry = paymentWithGalleryPhoto(inPlace);

        entry.findViewById(R.id.imageViewBillPhoto).performClick();
        // Removing the picture leaves the placeholder " " in the first payment of the first row in
        // the shared list.
        ShadowDialog.getLatestDialog().findViewById(R.id.bDialogProfilePicRemove).performClick();
        assertEquals(" ", com.welvatec.renthouse.Adapters.TakeRent.SharedData.transactionList.get(0).second.get(0).getDialogTakeRentAmtPaidPhoto());
    }

    @Test
    public void aPaymentPhotoFromTheGalleryIsKeptWithThePayment() throws Exception {
        In_Place[] inPlace = new In_Place[1];
        Dialog entry = paymentWithGalleryPhoto(inPlace);
        ((TextInputLayout) entry.findViewById(R.id.etPaidAmt)).getEditText().setText("1000");
        entry.findViewById(R.id.bOk).performClick();
        String extra = com.welvatec.renthouse.Adapters.TakeRent.SharedData.transactionList.get(0).second.get(0).getTakeRentExtra();
        String photo = extra.substring(extra.lastIndexOf('\u00ac') + 1);
        assertTrue(photo.startsWith("PaymentPhoto/JPEG_"));
        assertTrue(new File(inPlace[0].getFilesDir(), "appData/" + photo).length() > 0);
    }

    @Test
    public void savingTheMonthStoresItMovesReadingAndBalanceAndCarriesTheBalanceOn() {
        In_Place[] inPlace = new In_Place[1];
        View row = meteredRoom(inPlace);
        row = takeRent(inPlace[0], row);
        // 5000 rent + 800 electricity + 200 previous balance = 6000, and 6000 - 4000 paid leaves
        // 2000. That balance is also written to the tenant, while the room's reading moves to
        // 1300.
        Note saved = db().getTransactionDetails("101", "Green Villa", month, year);
        assertEquals(6000, saved.getTotalAmount());
        assertEquals(800, saved.getTotalElectricityAmt());
        assertEquals(4000, saved.getTotalPaidAmt());
        assertEquals(2000, saved.getCurrBalance());
        assertEquals(1300, db().getRoomInfo("101", "Green Villa").getReading());
        assertEquals(2000, db().getTenantsInfo(String.valueOf(saved.getTenantID())).getCurrBalance());
        // A saved row's slider offers the receipt instead of a save.
        assertEquals("Receipt", ((SlideToActView) row.findViewById(R.id.slideSave)).getText().toString().trim());

        inPlace[0].findViewById(R.id.bFwdMonth).performClick();
        View next = row(inPlace[0]);
        // The next month starts from the saved reading and balance, with the rent back to the
        // whole 5,000.
        assertEquals("1300", text(next, R.id.OldReading));
        assertEquals("2,000", text(next, R.id.PrevBalance));
        assertEquals("5,000", text(next, R.id.Rent));
    }

    @Test
    public void withTheTakeRentPinOnlyTheRightPinSavesAndNeverBeforeTheReading() {
        In_Place[] inPlace = new In_Place[1];
        View row = meteredRoom(inPlace);
        // The flag turns on the PIN check before a month is saved.
        prefs().edit().putBoolean("SECURITY_TAKE_RENT", true).commit();
        slide(row);
        // With no new reading yet, the slide asks for no PIN.
        assertNull(nextForResult(inPlace[0]));

        ((EditText) row.findViewById(R.id.NewReading)).setText("1300");
        slide(row);
        Intent pin = nextForResult(inPlace[0]);
        assertEquals(EnterPinActivity.class.getName(), pin.getComponent().getClassName());
        // RESULT_FIRST_USER leaves the month unsaved; the RESULT_OK reply below saves it with the
        // typed reading.
        shadowOf(inPlace[0]).receiveResult(pin, Activity.RESULT_FIRST_USER, null);
        assertNull(db().getTransactionDetails("101", "Green Villa", month, year));
        slide(row);
        pin = nextForResult(inPlace[0]);
        shadowOf(inPlace[0]).receiveResult(pin, Activity.RESULT_OK, null);
        assertEquals(1300, db().getTransactionDetails("101", "Green Villa", month, year).getNewReading());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReceiptIsAPdfThatOpensCarriesTheSignatureAndGoesBySms() throws Exception {
        // NATIVE graphics mode draws real pixels, which the watermark pixel check needs. A
        // one-pixel black PNG is written where the place's signPath, relative to filesDir/appData,
        // points.
        File sign = new File(RuntimeEnvironment.getApplication().getFilesDir(), "appData/Extra/sign.png");
        sign.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(sign)) {
            Bitmap.createBitmap(new int[]{0xFF000000}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Note place = new Note();
        place.setPlace_name("Green Villa");
        place.setPlace_address("12 Park Road");
        place.setPlaceExtra("Current Month");
        place.setSignPath("Extra/sign.png");
        db().saveNewLocation(place);
        saveRoom("101", 5000, 1200, GlobalParams.ELECTRICITY_TYPES_LIST[0], 8f, 200, monthStart(0));
        In_Place inPlace = openPlace().get();
        View row = takeRent(inPlace, openTakeRent(inPlace));

        // Sliding a saved row opens the share dialog titled with the tenant's title and name.
        slide(row);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("Share Mr Ravi Kumar", text(chooser, R.id.tvTitle));
        chooser.findViewById(R.id.bPrintPDF).performClick();
        ShadowLooper.idleMainLooper();
        File pdf = new File(inPlace.getCacheDir(), "images/RentReceipt.pdf");
        byte[] start = new byte[5];
        try (FileInputStream in = new FileInputStream(pdf)) {
            in.read(start);
        }
        // A PDF file starts with the bytes "%PDF-".
        assertEquals("%PDF-", new String(start));
        Intent open = shadowOf(inPlace).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, open.getAction());
        Intent view = open.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer's uri must serve the whole PDF, so its size matches the file.
        assertEquals(pdf.length(), inPlace.getContentResolver().openFileDescriptor(view.getData(), "r").getStatSize());
        // The signature is a faint watermark from y = 572 down; a blank spot inside it is darker than one below it.
        Bitmap png = android.graphics.BitmapFactory.decodeFile(new File(inPlace.getCacheDir(), "images/RentReceipt.png").getPath());
        assertTrue(android.graphics.Color.red(png.getPixel(100, 1200)) < android.graphics.Color.red(png.getPixel(100, 1500)));

        // The second slide reopens the share dialog, this time to send the receipt by SMS to the
        // tenant's mobile number.
        slide(row);
        ShadowDialog.getLatestDialog().findViewById(R.id.bSendReceipt_SMS).performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = shadowOf(inPlace).getNextStartedActivity();
        assertEquals("smsto:9876543210", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("AmtPaid : 4,000 Rs."));
    }

    @Test
    public void undoIsAllowedOnlyForTheLatestMonthAndRestoresReadingAndBalance() {
        In_Place[] inPlace = new In_Place[1];
        View row = meteredRoom(inPlace);
        takeRent(inPlace[0], row);
        inPlace[0].findViewById(R.id.bFwdMonth).performClick();
        View next = row(inPlace[0]);
        ((EditText) next.findViewById(R.id.NewReading)).setText("1350");
        slide(next);
        // Going back to a month that has a later saved month shows only its receipt.
        inPlace[0].findViewById(R.id.bBackMonth).performClick();
        row = row(inPlace[0]);
        assertEquals("Prev Receipt", ((SlideToActView) row.findViewById(R.id.slideSave)).getText().toString().trim());
        row.findViewById(R.id.RoomNo).performLongClick();
        // A long press there offers no undo dialog; the check relies on no alert dialog having
        // been shown earlier in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        inPlace[0].findViewById(R.id.bFwdMonth).performClick();
        next = row(inPlace[0]);
        next.findViewById(R.id.RoomNo).performLongClick();
        // Undo on the latest month deletes it and puts back the reading 1300 and the balance 2000
        // from the month before.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.MONTH, 1);
        assertNull(db().getTransactionDetails("101", "Green Villa", later.get(Calendar.MONTH) + 1, later.get(Calendar.YEAR)));
        assertNotNull(db().getTransactionDetails("101", "Green Villa", month, year));
        assertEquals(1300, db().getRoomInfo("101", "Green Villa").getReading());
        assertEquals(2000, db().getTenantsInfo(String.valueOf(db().getTransactionDetails("101", "Green Villa", month, year).getTenantID())).getCurrBalance());
    }

    /** Long-clicks the room number of the row and confirms the undo. */
    private static void undo(View row) {
        row.findViewById(R.id.RoomNo).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same five-second idle as slide lets the undo and the binding that follows finish.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void aCardOfAPaidRowBoundAgainToAnUnsavedRowShowsNoPaymentOrReceipt() {
        savePlace("Green Villa", "12 Park Road");
        saveRoom("101", 5000, 1200, GlobalParams.ELECTRICITY_TYPES_LIST[0], 8f, 200, monthStart(0));
        saveRoom("102", 5000, 1200, GlobalParams.ELECTRICITY_TYPES_LIST[0], 8f, 200, monthStart(0));
        In_Place inPlace = openPlace().get();
        RecyclerView rows = (RecyclerView) takeRent(inPlace, openTakeRent(inPlace)).getParent();
        takeRent(inPlace, rows.getChildAt(1));
        // Each save or undo binds its row to another card; the paid card of 101 ends up on 102.
        undo(row(inPlace));
        // Laying out after each undo lets the RecyclerView bind its children again before the next
        // lookup.
        layout(rows);
        undo(rows.getChildAt(1));
        layout(rows);
        View unsaved = rows.getChildAt(1);
        assertEquals("102", text(unsaved, R.id.RoomNo));
        assertNull(db().getTransactionDetails("102", "Green Villa", month, year));
        // The card bound again to the unsaved room must drop the paid background, the amount and
        // the receipt label.
        assertNull(unsaved.findViewById(R.id.LinearLayoutMain).getBackground());
        assertEquals("", text(unsaved, R.id.bAmountPaid));
        assertEquals("Save", ((SlideToActView) unsaved.findViewById(R.id.slideSave)).getText().toString().trim());
    }

    @Test
    public void aTapOnTheRoomNumberShowsTheTenantCardWithTheDialButton() {
        In_Place[] inPlace = new In_Place[1];
        View row = meteredRoom(inPlace);
        // A tap on the room number opens the tenant card, whose phone button starts ACTION_DIAL
        // with a tel: uri of the mobile number.
        row.findViewById(R.id.RoomNo).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(text(card, R.id.dialogName).contains("Ravi Kumar"));
        card.findViewById(R.id.buttonPhoneNumber).performClick();
        Intent dial = shadowOf(inPlace[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());
    }

    @Test
    public void thePlaceLogListsWhatWasSavedNewestFirst() {
        In_Place[] inPlace = new In_Place[1];
        View row = meteredRoom(inPlace);
        takeRent(inPlace[0], row);
        // Popping take rent returns to the tiles, where tile 4 opens the log.
        inPlace[0].getSupportFragmentManager().popBackStackImmediate();
        tile(inPlace[0], 4).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView logs = inPlace[0].findViewById(R.id.rvPlaceLog);
        layout(logs);
        // The newest entry comes first, so the rent just taken is on top and the place creation
        // from meteredRoom is at the bottom.
        assertEquals("TAKE RENT", text(logs.getChildAt(0), R.id.tvLogType));
        assertEquals("Room : 101", text(logs.getChildAt(0), R.id.tvLogRoom));
        String last = text(logs.getChildAt(logs.getChildCount() - 1), R.id.tvLogType);
        assertEquals("ADD PLACE", last);
    }
}
