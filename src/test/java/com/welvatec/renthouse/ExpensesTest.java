/*
 * Drives the expenses screen under Robolectric the way a user would: it opens the screen from the
 * launcher, clicks its tabs and floating buttons, fills the dialogs that appear, and completes the
 * slide-to-save controls, then checks both the lists on screen and what DatabaseHelper stored. The
 * helpers idle the main looper after each action so that posted work and newly shown dialogs exist
 * before the next step, and they lay out a RecyclerView before reading its rows. Tab 0 holds
 * one-time and monthly expenses split across rooms, tab 1 water meters and their readings, and tab
 * 2 electricity bills compared with tenant and utility units. Some tests seed the database
 * directly to set up dates or bill history that the dialogs cannot easily produce.
 */
package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ncorti.slidetoact.SlideToActView;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.InPlace.Expense.Main_ExpenseUtility;
import com.welvatec.renthouse.InPlace.In_Place;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ExpensesTest extends AppTestBase {

    private static final String PLACE = "Green Villa";

    /** From the launcher: PlaceList, the place's row, In_Place, its expenses tile. */
    private Main_ExpenseUtility openExpenses() {
        savePlace(PLACE, "12 Park Road");
        In_Place inPlace = openPlace().get();
        // Tile index 2 of the place screen is the one that leads to the expenses activity.
        tile(inPlace, 2).performClick();
        return next(inPlace, Main_ExpenseUtility.class);
    }

    private Main_ExpenseUtility openTab(int tab) {
        Main_ExpenseUtility activity = openExpenses();
        ((TabLayout) activity.findViewById(R.id.tabsExpense)).getTabAt(tab).view.performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View row(RecyclerView list, int index) {
        // A RecyclerView has no child views until it is measured and laid out, so the list is
        // given a 1080-pixel width and up to 4000 pixels of height. Only rows that fit become
        // children, and an index past them gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(index);
    }

    private static int count(RecyclerView list) {
        // The adapter count includes rows that were never laid out, so it is used for totals
        // instead of the child count.
        return list.getAdapter().getItemCount();
    }

    private static Dialog dialog() {
        // Idling first lets a dialog shown by posted work appear, so the latest dialog is the one
        // the last action opened.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void slide(Dialog dialog, int id) {
        SlideToActView slider = dialog.findViewById(id);
        // The slide gesture is not simulated; the completion listener is called directly, just as
        // a finished slide would call it.
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
        ShadowLooper.idleMainLooper();
    }

    private static void type(Dialog dialog, int id, String text) {
        View field = dialog.findViewById(id);
        // Some dialog fields are TextInputLayout wrappers and others are bare EditText views, so
        // the inner EditText is taken when needed.
        EditText edit = field instanceof TextInputLayout ? ((TextInputLayout) field).getEditText() : (EditText) field;
        edit.setText(text);
    }

    private static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void addRooms(int rooms) {
        for (int r = 1; r <= rooms; r++) {
            Note room = new Note();
            room.setPlace_name(PLACE);
            // Each room r is saved with tenant id r + 1 and otherwise empty data. Only the number
            // of rooms matters here, since shared expenses are divided by it.
            db().saveUpdateNewRoom("" + r, room, "" + (r + 1));
        }
    }

    private Dialog addExpense(Main_ExpenseUtility activity, String amount, boolean monthly, boolean shared) {
        activity.findViewById(R.id.fabMainPlaceExpenses).performClick();
        Dialog input = dialog();
        type(input, R.id.etAmount, amount);
        if (monthly)
            ((RadioGroup) input.findViewById(R.id.radioDialogExpenseOneTime).getParent()).getChildAt(1).performClick();
        if (shared)
            ((CheckBox) input.findViewById(R.id.checkBoxDistributeExpense)).performClick();
        slide(input, R.id.bSave);
        return input;
    }

    @Test
    public void expenseTabAddsListsShowsAndDeletesAnExpense() {
        Main_ExpenseUtility activity = openExpenses();
        RecyclerView list = activity.findViewById(R.id.rvExpense);
        assertEquals(0, count(list));

        // An amount written with a thousands comma is accepted, the dialog closes, and the row
        // shows the text exactly as typed.
        Dialog input = addExpense(activity, "1,200", false, false);
        assertFalse(input.isShowing());
        assertEquals(1, count(list));
        TextView amount = row(list, 0).findViewById(R.id.tvAmt);
        assertEquals("1,200", amount.getText().toString());
        assertEquals(1, db().getExpenseRecords(PLACE).size());

        // A click opens a details dialog, while a long click asks for confirmation and then
        // deletes both the row and the stored record.
        row(list, 0).performClick();
        assertTrue(dialog().isShowing());
        row(list, 0).performLongClick();
        confirm();
        assertEquals(0, count(list));
        assertEquals(0, db().getExpenseRecords(PLACE).size());
    }

    @Test
    public void expensePhotoIsCroppedThroughTheHostAndSavedWithTheExpense() throws Exception {
        Main_ExpenseUtility activity = openExpenses();
        // A real 40 by 30 PNG in the cache directory stands in for the picked image, so the
        // cropper has a file it can decode.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.fabMainPlaceExpenses).performClick();
        Dialog input = dialog();
        Button addImage = input.findViewById(R.id.bAddExpenseImage);
        addImage.performClick();
        // Declining in the follow-up dialog leads the activity to start an activity for result,
        // whose intent is then answered with the picked file's Uri.
        dialog().findViewById(R.id.bNo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The activity then starts the crop intent. Running it in a real UCropActivity and handing
        // its result code and intent back makes the crop result reach the expense dialog through
        // the hosting activity.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // After a successful crop, the add-image button turns into a remove button.
        assertEquals("- REMOVE IMAGE", addImage.getText().toString());

        type(input, R.id.etAmount, "450");
        slide(input, R.id.bSave);
        String photo = db().getExpenseRecords(PLACE).get(0).getExpensePhotoPath();
        // The saved expense's photo path lies inside the directory given by ExpensePicLoc.
        assertTrue(photo.startsWith(Main_ExpenseUtility.ExpensePicLoc + "/"));
    }

    @Test
    public void emptyOrNonNumericAmountIsRefused() {
        Main_ExpenseUtility activity = openExpenses();
        // An empty amount and a decimal amount are both refused: the dialog stays open with an
        // error on the amount field, so each one is dismissed by hand before the next attempt.
        for (String amount : new String[]{"", "12.5"}) {
            Dialog input = addExpense(activity, amount, false, false);
            assertTrue(input.isShowing());
            assertNotNull(((TextInputLayout) input.findViewById(R.id.etAmount)).getError());
            input.dismiss();
        }
        assertEquals(0, db().getExpenseRecords(PLACE).size());
    }

    @Test
    public void sharedExpenseIsSplitAcrossRoomsForTheMonthsItCovers() {
        addRooms(3);
        Main_ExpenseUtility activity = openExpenses();
        Dialog monthly = addExpense(activity, "1000", true, true);
        // With 3 rooms, a 1000 shared expense shows 333 per room, because 1000 / 3 is truncated.
        assertEquals("333", text(monthly, R.id.tvPerRoomExpense));
        addExpense(activity, "600", false, true);
        addExpense(activity, "900", false, false);

        int month = In_Place.currMonth + 1, year = In_Place.currYear;
        // In the current month the total is 333 from the monthly share plus 600 / 3 = 200 from the
        // one-time share, giving 533; the 900 expense is not shared and adds nothing. A year later
        // only the monthly 333 remains, and a year earlier comes before the start, so it is 0.
        assertEquals(533, (int) db().getExpensePerRoom(PLACE, month, year).second);
        assertEquals(333, (int) db().getExpensePerRoom(PLACE, month, year + 1).second);
        assertEquals(0, (int) db().getExpensePerRoom(PLACE, month, year - 1).second);
    }

    @Test
    public void endedMonthlyExpenseLeavesLaterMonthsAndMonthsBeforeItsStart() {
        addRooms(2);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A monthly shared expense of 1000 starting in March of last year gives 500 per room
        // across 2 rooms.
        db().saveExpenseRecord(new Note("MONTHLY", "MARCH_" + (year - 1), "1", " ", 1000, "YES", ""), PLACE);
        Main_ExpenseUtility activity = openExpenses();
        RecyclerView list = activity.findViewById(R.id.rvExpense);

        row(list, 0).performLongClick();
        Dialog close = dialog();
        close.findViewById(R.id.bCloseDate).performClick();
        AlertDialog picker = (AlertDialog) dialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        slide(close, R.id.bSave);

        assertEquals("ENDED_JUNE_" + year, db().getExpenseRecords(PLACE).get(0).getExpenseFrequencyOfPayment());
        assertEquals(500, (int) db().getExpensePerRoom(PLACE, 3, year - 1).second);
        assertEquals(500, (int) db().getExpensePerRoom(PLACE, 5, year).second);
        assertEquals(0, (int) db().getExpensePerRoom(PLACE, 6, year).second);
        assertEquals(0, (int) db().getExpensePerRoom(PLACE, 1, year + 1).second);
        assertEquals(0, (int) db().getExpensePerRoom(PLACE, 2, year - 1).second);
    }

    @Test
    public void aClosingMonthInAnEarlierYearThanTheStartIsRefused() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The expense starts in March of next year, so saving a closing date without choosing an
        // earlier start is refused and the frequency stays MONTHLY.
        db().saveExpenseRecord(new Note("MONTHLY", "MARCH_" + (year + 1), "1", " ", 1000, "NO", ""), PLACE);
        Main_ExpenseUtility activity = openExpenses();

        row(activity.findViewById(R.id.rvExpense), 0).performLongClick();
        slide(dialog(), R.id.bSave);

        assertEquals("MONTHLY", db().getExpenseRecords(PLACE).get(0).getExpenseFrequencyOfPayment());
    }

    @Test
    public void deletingAMeterKeepsAMeterWhoseNameEndsInItsName() {
        Main_ExpenseUtility activity = openTab(1);
        // Two meters are stored, and the second one's name, Pump, is the ending of the first one's
        // name, Main Pump. Deleting row 1 must remove only the exact entry.
        db().UpdatePlaceMeterData(PLACE, "Main Pump\u00ac \u00ac1;Pump\u00ac \u00ac1;");
        activity.findViewById(R.id.fabMainPlaceWaterMetered).performClick();
        RecyclerView meters = dialog().findViewById(R.id.rvChooseMeter);

        row(meters, 1).findViewById(R.id.bDeleteIDProof).performClick();
        confirm();

        assertEquals("Main Pump\u00ac \u00ac1;", db().getPlaceMeterData(PLACE));
    }

    @Test
    public void meterTabAddsAMeterRecordsReadingsWithTotalUnitsAndDeletesTheMeterWithItsReadings() {
        Main_ExpenseUtility activity = openTab(1);
        RecyclerView readings = activity.findViewById(R.id.rvMainPlaceWater);

        activity.findViewById(R.id.fabMainPlaceWaterMetered).performClick();
        Dialog meters = dialog();
        meters.findViewById(R.id.fabAddNewMeter).performClick();
        Dialog addMeter = dialog();
        type(addMeter, R.id.etMeterNumber, "Pump");
        slide(addMeter, R.id.bSwipe);
        assertEquals("Pump¬ ¬1;", db().getPlaceMeterData(PLACE));
        RecyclerView meterList = meters.findViewById(R.id.rvChooseMeter);

        // Each pair is a reading to enter and the number of utility records expected afterwards:
        // 120 and then 150 are saved, while 100 is lower than 150 and adds nothing.
        int[][] entries = {{120, 1}, {150, 2}, {100, 2}};
        Dialog reading = null;
        for (int[] entry : entries) {
            // A saved reading closes the meter list, so the list is reopened before the next
            // entry.
            if (!meters.isShowing()) {
                activity.findViewById(R.id.fabMainPlaceWaterMetered).performClick();
                meters = dialog();
                meterList = meters.findViewById(R.id.rvChooseMeter);
            }
            row(meterList, 0).performClick();
            reading = dialog();
            type(reading, R.id.etMainWaterMeteredNewReading, "" + entry[0]);
            slide(reading, R.id.bSwipeMaintenace);
            assertEquals(entry[1], db().getUtilityRecords(PLACE).size());
        }
        // The third reading (100 after 150) was refused and its dialog stays open.
        assertTrue(reading.isShowing());
        assertEquals(2, count(readings));
        // The total units shown are 150 for this meter's readings of 120 and then 150.
        assertEquals("150", ((TextView) activity.findViewById(R.id.tvWaterTotalMeterUnits)).getText().toString());

        activity.findViewById(R.id.fabMainPlaceWaterMetered).performClick();
        meters = dialog();
        row(meters.findViewById(R.id.rvChooseMeter), 0).findViewById(R.id.bDeleteIDProof).performClick();
        confirm();
        // Deleting a meter also removes its stored readings.
        assertEquals(0, count(meters.findViewById(R.id.rvChooseMeter)));
        assertEquals(0, db().meterList(PLACE).size());
        assertEquals(0, db().getUtilityRecords(PLACE).size());
    }

    private Dialog openBillInput(Main_ExpenseUtility activity) {
        activity.findViewById(R.id.fabAddBill).performClick();
        return dialog();
    }

    private void enterBill(Dialog input, int startMonth, int endMonth, int year, String newReading, String amount) {
        ((Spinner) input.findViewById(R.id.spinnerBillStartMonth)).setSelection(startMonth - 1);
        ((Spinner) input.findViewById(R.id.spinnerBillEndMonth)).setSelection(endMonth - 1);
        type(input, R.id.etBillYear, "" + year);
        type(input, R.id.etBillNewReading, newReading);
        type(input, R.id.etBillAmount, amount);
        input.findViewById(R.id.bSaveBill).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void billTabEntersListsAndDeletesBillsRefusingOverlapsAndLowerReadings() {
        Main_ExpenseUtility activity = openTab(2);
        RecyclerView bills = activity.findViewById(R.id.rvBill);
        assertEquals(0, count(bills));

        Dialog input = openBillInput(activity);
        // With no earlier bill, the old reading starts at 0.
        assertEquals("0", text(input, R.id.etBillOldReading));
        type(input, R.id.etBillUnitsToNextBill, "30");
        enterBill(input, 1, 3, 2024, "500", "3000");
        assertFalse(input.isShowing());
        View card = row(bills, 0);
        assertEquals("3, Months\n[ Jan - March ]\n2024", ((TextView) card.findViewById(R.id.tvMonthRange)).getText().toString());
        assertEquals("500", ((TextView) card.findViewById(R.id.tvBillNetUnits)).getText().toString());

        input = openBillInput(activity);
        assertEquals("500", text(input, R.id.etBillOldReading));
        // The next bill takes its old reading, 500, from the previous bill's new reading, and
        // carries over the 30 units entered there.
        assertEquals("30", text(input, R.id.tvBillUnitsFromLastBill));
        // March to April overlaps the saved January to March bill and is refused. April alone with
        // reading 450 is refused next because it is below the old reading of 500, and only April
        // with 700 is saved.
        enterBill(input, 3, 4, 2024, "700", "900");
        assertTrue(input.isShowing());
        enterBill(input, 4, 4, 2024, "450", "900");
        assertTrue(input.isShowing());
        assertEquals(1, db().getBillRecord(PLACE).size());
        enterBill(input, 4, 4, 2024, "700", "900");
        assertFalse(input.isShowing());
        assertEquals(2, count(bills));
        // The newest bill is listed first, so the long click on row 1 deletes the January to March
        // bill and leaves the one starting in month 4.
        assertEquals("1 Month\n[ April ]\n2024", ((TextView) row(bills, 0).findViewById(R.id.tvMonthRange)).getText().toString());

        row(bills, 1).performLongClick();
        confirm();
        assertEquals(1, count(bills));
        assertEquals(1, db().getBillRecord(PLACE).size());
        assertEquals(4, db().getBillRecord(PLACE).get(0).getStartingMonthBILL());
    }

    @Test
    public void billUnitsAreComparedWithTenantAndUtilityUnitsAndUnitsCarriedFromThePreviousBill() {
        db().saveBillRecord(new Note(800, 1000, "", 2, 11, 12, 0, 0, " ", 2023, 25), PLACE);
        // Forcing an earlier timestamp on the 2023 bill makes it the previous bill for the 2024
        // one, which supplies the 25 carried units.
        db().getWritableDatabase().execSQL("UPDATE BILL_TABLE SET BILL_TIMESTAMP = '2024-01-01 10:00:00'");
        db().saveBillRecord(new Note(1000, 1300, "", 3, 1, 3, 2400, 2000, "Q1", 2024, 0), PLACE);
        db().insertMonthlyRentDetails("1", 0, 0, 250, 100, 0, 0, 0, 0, PLACE, 2, 2024, 2, "", "", "1", 0);
        db().insertMonthlyRentDetails("2", 0, 0, 60, 60, 0, 0, 0, 0, PLACE, 4, 2024, 3, "", "", "1", 0);
        db().saveUtilityRecord(new Note(0, 40, "Pump", " ", 3, 2024), PLACE);
        Main_ExpenseUtility activity = openTab(2);

        row(activity.findViewById(R.id.rvBill), 0).performClick();
        Dialog bill = dialog();
        // Readings of 1000 to 1300 give a net of 300, and 400 matches 2400 minus 2000. The 40
        // water units come from the March utility reading. The 150 tenant units come from room 1's
        // February reading, 250 minus 100; room 2's April row falls outside January to March.
        // Other units total 190, leaving a difference of 300 - 190 = 110.
        assertEquals("300", text(bill, R.id.tvNetReading));
        assertEquals("400", text(bill, R.id.tvBalance));
        assertEquals("40", text(bill, R.id.tvWaterUnits));
        assertEquals("150", text(bill, R.id.tvTenantsUnits));
        assertEquals("190", text(bill, R.id.tvTotalOtherUnits));
        assertEquals("110", text(bill, R.id.tvNetDiff));
        assertEquals("25", text(bill, R.id.tvLastBillNetDiff));
        bill.findViewById(R.id.checkboxAllTenants).performClick();
        // Unchecking and rechecking the all-tenants box returns to the same 110.
        bill.findViewById(R.id.checkboxAllTenants).performClick();
        assertEquals("110", text(bill, R.id.tvNetDiff));

        bill.findViewById(R.id.checkboxLastBillUnitsAdd).performClick();
        // Adding the previous bill's 25 carried units gives 110 + 25 = 135. Dropping the tenant
        // units then leaves only 40 other units, so 300 - 40 + 25 = 285, and rechecking the box
        // restores 135.
        assertEquals("135", text(bill, R.id.tvNetDiff));
        bill.findViewById(R.id.checkboxAllTenants).performClick();
        assertEquals("40", text(bill, R.id.tvTotalOtherUnits));
        assertEquals("285", text(bill, R.id.tvNetDiff));
        bill.findViewById(R.id.checkboxAllTenants).performClick();
        assertEquals("135", text(bill, R.id.tvNetDiff));
    }
}
