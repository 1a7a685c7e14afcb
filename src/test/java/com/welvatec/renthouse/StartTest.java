/*
 * Covers the app's start under Robolectric: sign-in through LoginAndSignUp, the optional login
 * PIN, and PlaceList's rows, empty state, drawer and back handling. It also covers the membership
 * type PlaceList works out from install age, open count and a Firebase Realtime Database premium
 * node. Tests first set up install time in the package-manager shadow, shared preferences,
 * connectivity and database rows, then open screens and idle the main looper so listeners and
 * posted work run. assertType checks a type in three places at once (the static field, its saved
 * copy and the drawer logo) and also whether the banner ad was requested. Play's review request is
 * seen as a service bind in the application's started-service queue.
 */
package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.LoginAndSignUp;
import com.welvatec.renthouse.HelperExtras.MainSettings;
import com.welvatec.renthouse.HelperExtras.PremiumMembership;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.Tutorials;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The start: sign-in, app lock, the main screen, membership, drawer and what runs on start. */
public class StartTest extends AppTestBase {

    /**
     * One day in milliseconds, 86,400,000, kept as a long so days * DAY cannot overflow int.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    @Test
    public void signInThroughTheLauncherReachesPlaceListWithTheSavedPlace() {
        savePlace("Green Villa", "12 Park Road");
        // Two let rooms, one of which paid this month: the ring shows half.
        Note room = new Note(5000, 0, "SINGLE_TENANT", "Green Villa", "1", "No Cost", "0", "", "", 0f, "FIXED");
        db().saveUpdateNewRoom("101", room, "2");
        db().saveUpdateNewRoom("102", room, "3");
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 stores the current month as 1–12; only room
        // 101 gets a row, which yields the half ring.
        db().insertMonthlyRentDetails("101", 0, 0, -1, -1, 5000, 0, 5000, 5000, "Green Villa",
                now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), 2, "", "#", "1", 0f);
        PlaceList placeList = signInAndOpen(PlaceList.class);

        RecyclerView places = placeRows(placeList);
        assertEquals(1, places.getAdapter().getItemCount());
        View row = places.getChildAt(0);
        assertEquals("Green Villa", ((TextView) row.findViewById(R.id.card_place_name)).getText().toString());
        assertEquals("12 Park Road", ((TextView) row.findViewById(R.id.card_place_address)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageViewPlaceLogo)).getDrawable());
        assertEquals("50%", ((TextView) row.findViewById(R.id.tvPercentage)).getText().toString());
        // With a place present, the empty-state layout is hidden.
        assertEquals(View.GONE, placeList.findViewById(R.id.layoutMain).getVisibility());
        View header = ((NavigationView) placeList.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header shows the signed-in user's name and email.
        assertTrue(((TextView) header.findViewById(R.id.tvUserName)).getText().toString().contains("Ann Owner"));
        assertEquals("ann@example.com", ((TextView) header.findViewById(R.id.tvUserEmailId)).getText().toString());
    }

    @Test
    public void signedOutStartShowsTheLauncherAndLogOutReturnsToIt() throws Exception {
        Activity login = Robolectric.buildActivity(LoginAndSignUp.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With nobody signed in the launcher starts nothing and shows the Google sign-in button.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.bGoogleSignIn).getVisibility());

        // With TOTAL_BACKUP on, signing in leaves the auto-backup work enqueued under its tag.
        prefs().edit().putBoolean(PlaceList.TOTAL_BACKUP, true).apply();
        PlaceList placeList = signInAndOpen(PlaceList.class);
        WorkManager work = WorkManager.getInstance(placeList);
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosByTag(PlaceList.WORK_TAG_AUTO_BACKUP).get().get(0).getState());
        drawer(placeList, R.id.nav_log_out);
        // Confirming log-out signs out of FirebaseAuth, cancels every auto-backup work item and
        // starts the launcher again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        for (WorkInfo info : work.getWorkInfosByTag(PlaceList.WORK_TAG_AUTO_BACKUP).get()) {
            assertEquals(WorkInfo.State.CANCELLED, info.getState());
        }
        assertEquals(LoginAndSignUp.class.getName(),
                shadowOf(placeList).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginPinGateRefusesAWrongPinAndOpensOnTheRightOne() {
        // Built with true, EnterPinActivity sets a PIN, which is typed twice to confirm it.
        EnterPinActivity setPin = Robolectric.buildActivity(EnterPinActivity.class,
                EnterPinActivity.getIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        typePin(setPin, "1234");
        typePin(setPin, "1234");
        // SECURITY_LOGIN makes sign-in ask for that PIN through startActivityForResult.
        prefs().edit().putBoolean(MainSettings.SECURITY_LOGIN, true).apply();

        Activity login = signIn("Ann Owner", "ann@example.com");
        Intent ask = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(EnterPinActivity.class.getName(), ask.getComponent().getClassName());
        EnterPinActivity pin = Robolectric.buildActivity(EnterPinActivity.class, ask).setup().get();
        // A wrong PIN leaves the PIN screen open; backing out returns its result code, and the
        // login then finishes.
        typePin(pin, "9999");
        assertFalse(pin.isFinishing());
        pin.onBackPressed();
        shadowOf(login).receiveResult(ask, shadowOf(pin).getResultCode(), null);
        assertTrue(login.isFinishing());
        // Reads every intent left in the queue, failing if any one of them is PlaceList.
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertFalse(PlaceList.class.getName().equals(started.getComponent().getClassName()));
        }

        // The next start, still signed in, asks again; the right PIN opens PlaceList.
        login = Robolectric.buildActivity(LoginAndSignUp.class).setup().get();
        ask = shadowOf(login).getNextStartedActivityForResult().intent;
        pin = Robolectric.buildActivity(EnterPinActivity.class, ask).setup().get();
        typePin(pin, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        shadowOf(login).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(PlaceList.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyMainScreenBackupButtonFollowsConnectivityAndBackTwiceLeaves() throws Exception {
        PlaceList placeList = signInAndOpen(PlaceList.class);
        // With no places, the empty layout shows and the list layout is hidden.
        assertEquals(View.VISIBLE, placeList.findViewById(R.id.layoutMain).getVisibility());
        assertEquals(View.GONE, placeList.findViewById(R.id.layoutMain_when_childIs_present).getVisibility());
        placeList.findViewById(R.id.bOpenMainSettings).performClick();
        // The settings button starts MainSettings.
        assertEquals(MainSettings.class.getName(), shadowOf(placeList).getNextStartedActivity().getComponent().getClassName());

        TextView backUp = placeList.findViewById(R.id.bBackUp);
        // Without a connection the backup button reads "N/A" and cannot be clicked; reconnecting
        // brings back "Back Up".
        setConnected(false);
        assertEquals("N/A", backUp.getText().toString());
        assertFalse(backUp.isClickable());
        setConnected(true);
        assertEquals("Back Up", backUp.getText().toString());

        // The 2.1 s pause lets the first press expire, so the next press counts as a first press
        // again; only the quick third press finishes the screen.
        placeList.onBackPressed();
        Thread.sleep(2100);
        placeList.onBackPressed();
        assertFalse(placeList.isFinishing());
        placeList.onBackPressed();
        assertTrue(placeList.isFinishing());
    }

    @Test
    public void membershipComesOnlyFromThePremiumNodeWithinAYear() {
        installedDaysAgo(0);
        PlaceList placeList = signInAndOpen(PlaceList.class);
        // The node lives under APPNAME + "/PremiumUsers/users/" + the signed-in uid; writes to it
        // reach PlaceList's listener once the looper idles.
        DatabaseReference node = FirebaseDatabase.getInstance().getReference().child(LoginAndSignUp.APPNAME
                + "/PremiumUsers/users/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertType(placeList, "TRIAL", R.drawable.trial_logo);

        // The year's validity ends at the start of its day: paid so that it runs into the first
        // minute of tomorrow is PREMIUM, into the last minute of today is EXPIRED.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        long paid = tomorrow.getTimeInMillis() + 60000 - 31536858912L;
        node.setValue(premium(paid));
        ShadowLooper.idleMainLooper();
        assertType(placeList, "PREMIUM", R.drawable.ic_premium);
        // The membership screen, built from the drawer's intent, ends its type line with PREMIUM
        // and its validity line with tomorrow's date in dd MMM yyyy.
        Activity membership = Robolectric.buildActivity(PremiumMembership.class,
                drawerStarts(placeList, R.id.nav_type_of_user)).setup().get();
        assertTrue(((TextView) membership.findViewById(R.id.tvTypeOfUser)).getText().toString().endsWith("PREMIUM"));
        assertTrue(((TextView) membership.findViewById(R.id.tvPremiumValidity)).getText().toString().endsWith(
                new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(tomorrow.getTime())));

        // Moving the payment 120,000 ms, or two minutes, earlier shifts the end from one minute
        // after midnight to one minute before it, which reads as EXPIRED.
        node.setValue(premium(paid - 120000));
        ShadowLooper.idleMainLooper();
        assertType(placeList, "EXPIRED", R.drawable.expired);

        // A node without TimeStamp grants nothing, and nor does a saved PREMIUM without a node.
        Map<String, Object> noStamp = new HashMap<>();
        noStamp.put("name", "Ann Owner");
        node.setValue(noStamp);
        ShadowLooper.idleMainLooper();
        assertType(placeList, "EXPIRED", R.drawable.expired);
        // A saved PREMIUM is ignored once the node is removed, and the type falls back to TRIAL.
        prefs().edit().putString(PremiumMembership.TYPE_OF_USER_TITLE, "PREMIUM").apply();
        node.setValue(null);
        ShadowLooper.idleMainLooper();
        assertType(placeList, "TRIAL", R.drawable.trial_logo);
    }

    @Test
    public void trialEndsStrictlyAtTheDayAndOpenLimits() {
        // lastOpen is one below FINAL_LIMIT_APP_OPENED; storing lastOpen - 1 lets the first
        // opening raise the count to lastOpen, which is still TRIAL.
        int lastOpen = PremiumMembership.FINAL_LIMIT_APP_OPENED - 1;
        installedDaysAgo(PremiumMembership.TRIAL_PERIOD_DAYS - 1);
        prefs().edit().putInt("APP_OPENED", lastOpen - 1).apply();
        PlaceList placeList = signInAndOpen(PlaceList.class);
        assertType(placeList, "TRIAL", R.drawable.trial_logo);
        assertEquals(lastOpen, prefs().getInt("APP_OPENED", 0));
        // The next answer counts the limit-th opening.
        assertType(openPlaceListAgain(), "FREE", R.drawable.ic_free);

        prefs().edit().putInt("APP_OPENED", 0).apply();
        // An install exactly TRIAL_PERIOD_DAYS days old, with the open count reset, already reads
        // FREE, and its day difference equals TRIAL_PERIOD_DAYS.
        installedDaysAgo(PremiumMembership.TRIAL_PERIOD_DAYS);
        placeList = openPlaceListAgain();
        assertType(placeList, "FREE", R.drawable.ic_free);
        assertEquals(PremiumMembership.TRIAL_PERIOD_DAYS, new ToastHelper(placeList).getDiffrenceInAppInsatllDay());
    }

    @Test
    public void whatsNewSheetShowsOnceAfterAVersionChange() {
        PlaceList placeList = signInAndOpen(PlaceList.class);
        // The first start shows the What's New sheet and saves VERSION_CODE; the next opening does
        // not show it again.
        assertTrue(shows(ShadowDialog.getLatestDialog(), placeList.getString(R.string.whatsNew_title)));
        assertEquals(BuildConfig.VERSION_CODE, prefs().getInt("LAST_VERSION_CODE", -1));
        ShadowDialog.getLatestDialog().dismiss();
        openPlaceListAgain();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // appWasUpdated is false when the saved code equals the current one and true when it is
        // older or missing, and each true call saves the current code.
        assertFalse(placeList.appWasUpdated(placeList));
        prefs().edit().putInt("LAST_VERSION_CODE", BuildConfig.VERSION_CODE - 1).apply();
        assertTrue(placeList.appWasUpdated(placeList));
        assertEquals(BuildConfig.VERSION_CODE, prefs().getInt("LAST_VERSION_CODE", -1));
        prefs().edit().remove("LAST_VERSION_CODE").apply();
        assertTrue(placeList.appWasUpdated(placeList));
        assertEquals(BuildConfig.VERSION_CODE, prefs().getInt("LAST_VERSION_CODE", -1));
    }

    @Test
    public void reviewIsAskedAfterThirtyDaysAndFromTheDrawerAndARefusedUpdateSaysSo() throws Exception {
        installedDaysAgo(30);
        PlaceList placeList = signInAndOpen(PlaceList.class);
        assertFalse(reviewAsked(false));
        installedDaysAgo(31);
        openPlaceListAgain();
        assertTrue(reviewAsked(true));
        drawer(placeList, R.id.nav_rate);
        assertTrue(reviewAsked(true));

        // Request code 1002 with RESULT_CANCELED shows a toast containing "Update Failed".
        placeList.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        ArrayList<View> found = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(found, "Update Failed", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void getTimeDateCutsToLocalMidnight() {
        Calendar at = Calendar.getInstance();
        at.set(2024, Calendar.MARCH, 5, 14, 30, 15);
        // The clone keeps the same time zone, and the milliseconds are zeroed because
        // Calendar.getInstance carries the current milliseconds.
        Calendar midnight = (Calendar) at.clone();
        midnight.set(2024, Calendar.MARCH, 5, 0, 0, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTime(), PlaceList.getTimeDate(at.getTimeInMillis()));
        // A value already at midnight comes back unchanged.
        assertEquals(midnight.getTime(), PlaceList.getTimeDate(midnight.getTimeInMillis()));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndDialogs() {
        PlaceList placeList = signInAndOpen(PlaceList.class);
        // Each drawer item starts its screen, and the request item opens the contact_link URL.
        assertEquals(Tutorials.class.getName(), drawerStarts(placeList, R.id.nav_tutorial).getComponent().getClassName());
        assertEquals(MainSettings.class.getName(), drawerStarts(placeList, R.id.nav_manage).getComponent().getClassName());
        assertEquals(PremiumMembership.class.getName(),
                drawerStarts(placeList, R.id.nav_type_of_user).getComponent().getClassName());
        assertEquals(placeList.getString(R.string.contact_link), drawerStarts(placeList, R.id.nav_request).getDataString());

        // In the share dialog the negative button leads to a chooser whose text ends with the
        // application id.
        drawer(placeList, R.id.nav_share);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(placeList).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(BuildConfig.APPLICATION_ID));

        drawer(placeList, R.id.nav_about);
        Dialog about = ShadowDialog.getLatestDialog();
        // The about dialog shows the version name, the version code in brackets and the user's
        // uid.
        assertEquals(BuildConfig.VERSION_NAME + "   [" + BuildConfig.VERSION_CODE + "]",
                ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(),
                ((TextView) about.findViewById(R.id.appID)).getText().toString());
        drawer(placeList, R.id.nav_contact);
        // The contact dialog's email line starts a chooser around an ACTION_SENDTO intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEmail).performClick();
        Intent mail = shadowOf(placeList).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        drawer(placeList, R.id.nav_wats_new);
        RecyclerView history = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The version history lists as many entries as getWatsNew returns, and there is at least
        // one.
        assertEquals(db().getWatsNew().size(), history.getAdapter().getItemCount());
        assertTrue(history.getAdapter().getItemCount() > 0);
    }

    /**
     * Selects a drawer item and returns the next started intent, or null if that item started
     * nothing.
     */
    private static Intent drawerStarts(PlaceList placeList, int item) {
        drawer(placeList, item);
        return shadowOf(placeList).getNextStartedActivity();
    }

    private static PlaceList openPlaceListAgain() {
        // A new PlaceList shares the preferences and database with earlier ones, so it sees the
        // counts and flags set before it.
        PlaceList placeList = Robolectric.buildActivity(PlaceList.class).setup().get();
        ShadowLooper.idleMainLooper();
        return placeList;
    }

    private static void installedDaysAgo(int days) {
        // One extra hour puts the install time at days plus an hour, away from the exact day
        // boundary.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID).firstInstallTime =
                System.currentTimeMillis() - days * DAY - TimeUnit.HOURS.toMillis(1);
    }

    private static void setConnected(boolean connected) {
        // Sets the active network on the ConnectivityManager shadow and then broadcasts
        // CONNECTIVITY_ACTION so that receivers re-read it; idling runs them.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private static Map<String, Object> premium(long timeStamp) {
        // Shaped like a premium node, with TimeStamp holding the payment time in milliseconds; the
        // test shows a node without TimeStamp grants nothing.
        Map<String, Object> node = new HashMap<>();
        node.put("name", "Ann Owner");
        node.put("TimeStamp", timeStamp);
        return node;
    }

    /**
     * Whether Play's in-app review service gets bound, waiting up to 5 s when it is expected and
     * 0.5 s when not: Play Core binds from its own thread.
     */
    private static boolean reviewAsked(boolean expected) throws InterruptedException {
        // Each round drains every started service and returns on the first review bind; other
        // services are dropped from the queue.
        for (long end = System.currentTimeMillis() + (expected ? 5000 : 500); System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            for (Intent bound; (bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if ("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE".equals(bound.getAction())) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * True only while the dialog is showing and some view in it holds the text.
     */
    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return dialog.isShowing() && !found.isEmpty();
    }

    /** The type, its saved copy and the drawer logo; FREE and EXPIRED also ask for the banner ad. */
    private static void assertType(PlaceList placeList, String type, int logo) {
        // The ad library answers a little later; without an ad service the request fails.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // A banner request is recognised by a HIT_TAG log line starting with "Native Banner"; only
        // FREE and EXPIRED should log one.
        assertEquals(type.equals("FREE") || type.equals("EXPIRED"), ShadowLog.getLogsForTag("HIT_TAG").stream()
                .anyMatch(item -> item.msg.startsWith("Native Banner")));
        // Logs are cleared so the next call sees only its own requests.
        ShadowLog.clear();
        assertEquals(type, PremiumMembership.TYPE_OF_USER);
        assertEquals(type, prefs().getString(PremiumMembership.TYPE_OF_USER_TITLE, null));
        View header = ((NavigationView) placeList.findViewById(R.id.nav_view)).getHeaderView(0);
        Drawable shown = ((ImageView) header.findViewById(R.id.typeOfUser)).getDrawable();
        assertNotNull(shown);
        // Drawables are compared by constant state, because every load returns a new instance.
        assertEquals(placeList.getResources().getDrawable(logo, placeList.getTheme()).getConstantState(),
                shown.getConstantState());
    }
}
