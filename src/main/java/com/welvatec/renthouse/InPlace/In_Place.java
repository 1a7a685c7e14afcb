/*
 * Activity for one place, opened with the extras PLACE_NAME, PLACE_ADDRESS and PLACE_EXTRA.
 * onCreate fills the public static fields (database, toasts, preferences, today's date, per-unit
 * cost and header views) that the place's fragments and adapters read directly, so it must run
 * before any of them. The tiles are rebuilt by loadTiles on resume and whenever the fragment back
 * stack empties. The summary dialog and the Take Rent tile both take their month from
 * getSummaryMonthYear, and onActivityResult routes camera, gallery and PIN results back into the
 * take-rent shared state.
 */
package com.welvatec.renthouse.InPlace;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.welvatec.renthouse.Adapters.InRoomAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.Listener.saveSendTransaction_OnSlide;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.GetterAndSetter.Room_GetterSetter;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.InPlace.TakeRent.TakeRentFragment;
import com.welvatec.renthouse.PlaceList;
import com.welvatec.renthouse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Screen of one place: a header (place name and address, replaced by month and year while rent is
 * taken), the paid-rooms ring and month buttons of the take-rent pager, the action tiles
 * (InRoomAdapter) and the container R.id.inRoomLayoutID their fragments open in. Holds the
 * place-wide static state the in-place classes read.
 */
public class In_Place extends AppCompatActivity {

    /**
     * Set from the intent in onCreate; a PLACE_EXTRA equal to Current Month makes the summary use
     * this month, anything else, null included, the month before.
     */
    public static String PLACE_NAME, PLACE_ADDRESS, PLACE_EXTRA;
    public static DatabaseHelper dbHelper;
    public static ToastHelper toastHelper;
    public static SharedPreferences sharedPreferences;
    /**
     * Today; currMonth is 0-based as in Calendar.
     */
    public static int currDay, currMonth, currYear;
    /**
     * Per-unit electricity cost of the place, the default for its rooms.
     */
    public static int GOT_PER_UNIT_COST;
    /**
     * English symbols keep the decimal point a dot whatever the device locale; #.# shows at most
     * one decimal, e.g. 2.46 becomes 2.5.
     */
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    /**
     * Set once the user touches the screen, so spinner callbacks fired while building a dialog can
     * be told apart from user choices.
     */
    public static boolean isUserInteracting;

    /**
     * Static view references shared with the take-rent code; each onCreate points them at the
     * views of the newest In_Place.
     */
    public static TextView PlaceName_Month_DualAssign, PlaceAddress_Year_DualAssign;
    public static View layoutTakeRentProgress;
    public static ColorfulRingProgressView progressTakeRent;
    public static TextView progressPercentage;
    public static View bFwdMonth, bBackMonth;
    public static FloatingActionButton calciFAB;

    private RecyclerView rvInPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_place);

        Intent intent = getIntent();
        PLACE_NAME = intent.getStringExtra("PLACE_NAME");
        PLACE_ADDRESS = intent.getStringExtra("PLACE_ADDRESS");
        PLACE_EXTRA = intent.getStringExtra("PLACE_EXTRA");

        dbHelper = new DatabaseHelper(this);
        toastHelper = new ToastHelper(this);
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Reset on every creation, since the static value would otherwise carry over from an
        // earlier visit.
        isUserInteracting = false;

        Calendar calendar = Calendar.getInstance();
        currDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, e.g. March gives 2.
        currMonth = calendar.get(Calendar.MONTH);
        currYear = calendar.get(Calendar.YEAR);

        // Read once per creation, so a later change to the place's per-unit cost shows here only
        // after the activity is created again.
        GOT_PER_UNIT_COST = dbHelper.getPlaceInformation(PLACE_NAME).getPerUnitCost();

        PlaceName_Month_DualAssign = findViewById(R.id.PlaceName_Month_DualAssign);
        PlaceAddress_Year_DualAssign = findViewById(R.id.PlaceAddress_Year_DualAssign);
        layoutTakeRentProgress = findViewById(R.id.layoutTakeRentProgress);
        progressTakeRent = findViewById(R.id.progressTakeRent);
        progressPercentage = findViewById(R.id.progressPercentage);
        bFwdMonth = findViewById(R.id.bFwdMonth);
        bBackMonth = findViewById(R.id.bBackMonth);
        calciFAB = findViewById(R.id.calciFAB);
        rvInPlace = findViewById(R.id.rvInPlace);

        PlaceName_Month_DualAssign.setText(PLACE_NAME);
        PlaceAddress_Year_DualAssign.setText(PLACE_ADDRESS);
        // The progress ring and month buttons start hidden; nothing in this class makes them
        // visible again.
        layoutTakeRentProgress.setVisibility(View.GONE);
        bFwdMonth.setVisibility(View.GONE);
        bBackMonth.setVisibility(View.GONE);

        bFwdMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each pager page is one month, so this steps the take-rent view to the next
                // month, and the back button below to the previous one.
                TakeRentFragment.viewPager_TakeRent.setCurrentItem(TakeRentFragment.viewPager_TakeRent.getCurrentItem() + 1);
            }
        });
        bBackMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TakeRentFragment.viewPager_TakeRent.setCurrentItem(TakeRentFragment.viewPager_TakeRent.getCurrentItem() - 1);
            }
        });
        calciFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthSummary();
            }
        });

        // Two tile columns on a phone screen, three otherwise.
        rvInPlace.setLayoutManager(new GridLayoutManager(this, PlaceList.IS_MOBILE_SCREEN ? 2 : 3));

        // The tiles are hidden while one of their fragments is open in the container.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means the tiles are on screen again; they are reloaded so their
                // counts reflect changes made inside the fragment.
                boolean fragmentOpen = getSupportFragmentManager().getBackStackEntryCount() > 0;
                rvInPlace.setVisibility(fragmentOpen ? View.GONE : View.VISIBLE);
                if (!fragmentOpen)
                    loadTiles();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a fragment is open the tiles are hidden, so reloading waits until the back stack
        // empties.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            loadTiles();
    }

    /**
     * The five tiles, in the order InRoomAdapter acts on: take rent, rooms, expenses/utilities,
     * update place, logs.
     */
    private void loadTiles() {
        int rooms = dbHelper.getRoomCount(PLACE_NAME);
        int[] month = getSummaryMonthYear();
        int paid = dbHelper.getRoomsCountPaidRentThisMonth(PLACE_NAME, month[0], month[1]);

        List<Room_GetterSetter> tiles = new ArrayList<>();
        // month[0] is 1-based, so 1 is taken off to index monthsCAPITAL; e.g. 3 gives index 2.
        tiles.add(new Room_GetterSetter("Take Rent", paid + " / " + rooms + " Paid : " + GlobalParams.monthsCAPITAL[month[0] - 1], R.drawable.ic_rupee_indian));
        tiles.add(new Room_GetterSetter("Rooms", rooms + " Rooms", R.drawable.home_one));
        tiles.add(new Room_GetterSetter("Expenses / Utilities", "Expenses & Meters", R.drawable.ic_expenses));
        tiles.add(new Room_GetterSetter("Update Place", "Place & Receipt Details", R.drawable.db_setting));
        tiles.add(new Room_GetterSetter("Logs", "Changes In This Place", R.drawable.ic_bug));
        // A new adapter on each load, given today's 0-based currMonth and currYear, not the
        // summary month.
        rvInPlace.setAdapter(new InRoomAdapter(this, tiles, PLACE_NAME, dbHelper, currMonth, currYear));
    }

    /**
     * {1-based month, year} the summary is for: the page shown while rent is being taken, else the
     * month this place takes rent of (current or previous).
     */
    private int[] getSummaryMonthYear() {
        // The tag check keeps a pager still held in the static field from being used once its
        // fragment is no longer added.
        if (getSupportFragmentManager().findFragmentByTag("TAKE_RENT") != null && TakeRentFragment.viewPager_TakeRent != null) {
            int page = TakeRentFragment.viewPager_TakeRent.getCurrentItem();
            // Pages count months from January of startYear: page 14 gives month 14 % 12 + 1 = 3 of
            // startYear + 14 / 12 = startYear + 1.
            return new int[]{page % 12 + 1, TakeRentFragment.startYear + page / 12};
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.add also rolls the year back, e.g. January becomes December of the year before.
        if (TextUtils.isEmpty(PLACE_EXTRA) || !PLACE_EXTRA.equals("Current Month"))
            calendar.add(Calendar.MONTH, -1);
        return new int[]{calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)};
    }

    private void showMonthSummary() {
        int[] monthYear = getSummaryMonthYear();
        // The dialog below reads the keys TOTAL_SUM, TOTAL_BALANCE, TOTAL_ELECTRICITY_COST and
        // NET_READING from this map.
        HashMap<String, Integer> totals = dbHelper.TotalAmtRecivedThisMonth(PLACE_NAME, monthYear[0], monthYear[1]);
        int rooms = dbHelper.getRoomCount(PLACE_NAME);
        int paidRooms = dbHelper.getRoomsCountPaidRentThisMonth(PLACE_NAME, monthYear[0], monthYear[1]);
        // DecimalFormat uses only the last grouping interval, so this groups in threes, e.g.
        // 1234567 shows as 1,234,567.
        DecimalFormat amountFormat = new DecimalFormat("##,##,##0");

        final Dialog dialog = DialogHelper.closableDialog(this, R.layout.dialog_in_place_month_summary, true);

        ((TextView) dialog.findViewById(R.id.tvSummaryTitle)).setText(PLACE_NAME + " : " + GlobalParams.monthsCAPITAL[monthYear[0] - 1] + ", " + monthYear[1]);
        ((TextView) dialog.findViewById(R.id.tvSummaryRoomsPaid)).setText(paidRooms + " / " + rooms);
        ((TextView) dialog.findViewById(R.id.tvSummaryReceived)).setText(amountFormat.format(totals.get("TOTAL_SUM")) + " ₹");
        ((TextView) dialog.findViewById(R.id.tvSummaryBalance)).setText(amountFormat.format(totals.get("TOTAL_BALANCE")) + " ₹");
        ((TextView) dialog.findViewById(R.id.tvSummaryElectricity)).setText(amountFormat.format(totals.get("TOTAL_ELECTRICITY_COST")) + " ₹");
        ((TextView) dialog.findViewById(R.id.tvSummaryUnits)).setText(totals.get("NET_READING") + " Units");
        dialog.show();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Never set back to false here; only the next onCreate resets it.
        isUserInteracting = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results of requests started by fragments on to them.
        super.onActivityResult(requestCode, resultCode, data);
        // 503 and 504 are the camera and gallery requests for the payment photo, and the third
        // case is the take-rent PIN check.
        switch (requestCode) {
            case 503:
                paymentPhotoFromCamera(resultCode);
                break;
            case 504:
                // A cancelled pick, or one with no Uri, is ignored.
                if (resultCode == RESULT_OK && data != null && data.getData() != null)
                    paymentPhotoFromGallery(data.getData());
                break;
            case saveSendTransaction_OnSlide.REQUEST_CODE_TAKE_RENT_PIN:
                saveSendTransaction_OnSlide.onPinResult(resultCode);
                break;
        }
    }

    /**
     * PaidAmt_OnClick created the file and stored its path on the row before starting the camera.
     */
    private void paymentPhotoFromCamera(int resultCode) {
        // The row changed is the first note of the entry at SharedData.currAdapterPos, so that
        // position must still point at the row that started the request.
        Note note = SharedData.transactionList.get(SharedData.currAdapterPos).second.get(0);
        String path = GlobalParams.expandStoragePath(this, note.getDialogTakeRentAmtPaidPhoto());
        File photo = new File(path);
        // A result of OK with nothing written is handled like a cancel, since only a non-empty
        // file counts as a photo.
        if (resultCode == RESULT_OK && photo.length() > 0) {
            SharedData.showImage(Uri.fromFile(photo), path, this, SharedData.imagePayment);
        } else {
            // No picture taken: drop the empty file made for it.
            photo.delete();
            note.setDialogTakeRentAmtPaidPhoto(" ");
        }
    }

    /**
     * Copies the chosen picture into the payment-photo folder and stores its path on the row.
     */
    private void paymentPhotoFromGallery(Uri uri) {
        try {
            File folder = new File(getFilesDir(), "appData/" + SharedData.PaymentPhotoFolderLoc);
            // The mkdirs result is not checked; if the folder is missing, the output stream throws
            // and the catch below reports it.
            if (!folder.exists())
                folder.mkdirs();
            // Named by the current time in milliseconds, so each pick makes a new file.
            File photo = new File(folder, "JPEG_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(photo)) {
                byte[] buf = new byte[8192];
                int len;
                // Copies until read returns 0 or -1; a null input stream throws here and ends in
                // the catch below.
                while ((len = in.read(buf)) > 0)
                    out.write(buf, 0, len);
            }

            Note note = SharedData.transactionList.get(SharedData.currAdapterPos).second.get(0);
            // The row keeps the folder-relative path, the same form the camera branch expands with
            // GlobalParams.expandStoragePath, while showImage gets the absolute path.
            note.setDialogTakeRentAmtPaidPhoto(SharedData.PaymentPhotoFolderLoc + "/" + photo.getName());
            SharedData.showImage(Uri.fromFile(photo), photo.getAbsolutePath(), this, SharedData.imagePayment);
        } catch (Exception e) {
            // Any failure, from the copy or from looking up the shared row, ends in an error toast
            // that shows the exception message.
            toastHelper.toastErrorMsg("Unable To Load Image : " + e.getMessage());
        }
    }
}
