package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.LoginAndSignUp;
import com.welvatec.renthouse.InPlace.In_Place;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Shared steps of the app's tests: the start through the sign-in stand-in, and saved data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startProviders() throws Exception {
        installManifestProviders();
        // FileProvider keeps each authority's folders in a static cache that outlives a test's app.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Creates the content providers that the manifest declares, as Android does when the app's
     * process starts (Robolectric leaves that to the test); androidx.startup's provider starts WorkManager.
     */
    static void installManifestProviders() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    protected DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Saves a place as AddUpdatePlace does, through DatabaseHelper.saveNewLocation. */
    protected long savePlace(String name, String address) {
        Note place = new Note();
        place.setPlace_name(name);
        place.setPlace_address(address);
        place.setPlaceLogo(1);
        place.setPlaceExtra("Current Month");
        return db().saveNewLocation(place);
    }

    /** Starts the launcher and signs in through the sign-in stand-in's screen; returns the launcher. */
    protected Activity signIn(String name, String email) {
        ActivityController<LoginAndSignUp> login = Robolectric.buildActivity(LoginAndSignUp.class).setup();
        login.get().findViewById(R.id.bGoogleSignIn).performClick();
        Intent signInIntent = shadowOf(login.get()).getNextStartedActivityForResult().intent;
        Activity standIn = Robolectric.buildActivity(
                com.google.android.gms.auth.api.signin.SignInStandInActivity.class, signInIntent).setup().get();
        LinearLayout fields = (LinearLayout) ((ViewGroup) standIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(1)).setText(name);
        ((EditText) fields.getChildAt(2)).setText(email);
        ((Button) fields.getChildAt(3)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(standIn).getResultCode());
        shadowOf(login.get()).receiveResult(signInIntent, Activity.RESULT_OK, shadowOf(standIn).getResultIntent());
        ShadowLooper.idleMainLooper();
        return login.get();
    }

    /** Signs in and opens the activity the launcher started (PlaceList when no PIN is asked). */
    protected <T extends Activity> T signInAndOpen(Class<T> expected) {
        return next(signIn("Ann Owner", "ann@example.com"), expected);
    }

    /** Starts the activity `from` was asked to start, which must be of the expected class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Signs in, taps the first place of PlaceList and opens In_Place. */
    protected ActivityController<In_Place> openPlace() {
        PlaceList placeList = signInAndOpen(PlaceList.class);
        placeRows(placeList).getChildAt(0).performClick();
        ActivityController<In_Place> inPlace = Robolectric.buildActivity(In_Place.class,
                shadowOf(placeList).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return inPlace;
    }

    /** Tile n of In_Place (take rent, rooms, expenses, place, log). */
    protected static View tile(Activity inPlace, int index) {
        RecyclerView tiles = inPlace.findViewById(R.id.rvInPlace);
        layout(tiles);
        return tiles.getChildAt(index);
    }

    /** PlaceList's list of places, laid out. */
    protected static RecyclerView placeRows(PlaceList placeList) {
        RecyclerView places = placeList.findViewById(R.id.recyclerView_Main);
        layout(places);
        return places;
    }

    /** Picks an item of PlaceList's drawer. */
    protected static void drawer(PlaceList placeList, int item) {
        ((NavigationView) placeList.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Types into the PIN field of the PIN screen. */
    protected static void typePin(Activity pinScreen, String pin) {
        ViewGroup fields = (ViewGroup) ((ViewGroup) pinScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(1)).setText(pin);
    }

    /** Measures and lays out a view on a 1080 x 1920 screen. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Rows of the table that belong to the place. */
    protected int count(String table, String place) {
        try (Cursor rows = db().getReadableDatabase().rawQuery("SELECT * FROM " + table + " WHERE PLACE_NAME = ?", new String[]{place})) {
            return rows.getCount();
        }
    }
}
