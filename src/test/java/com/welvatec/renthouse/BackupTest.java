/*
 * Tests the owner's backup, restore and PIN settings end to end against DriveStandInServer, which
 * keeps its files in a temporary folder that the tests read back directly. Before each test, a
 * fresh server starts, WorkManager is bound to this test's app, and an 80% battery and a validated
 * Internet connection are set up, so backup work's constraints are met. The tests drive the app
 * through its screens and hand the results of the sign-in and PIN screens back by hand. waitFor
 * idles the main looper while background Drive calls complete.
 */
package com.welvatec.renthouse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.standin.DriveStandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ncorti.slidetoact.SlideToActView;
import com.welvatec.renthouse.DataBase.DataBase_ImportExportHandler;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.MainSettings;
import com.welvatec.renthouse.NetworkAndWorkScheduler.DriveServiceHelper;
import com.welvatec.renthouse.NetworkAndWorkScheduler.UploadDataToDrive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BackupTest extends AppTestBase {

    private DriveStandInServer drive;
    /**
     * Root of the server's storage: one subfolder per account, each holding a .json metadata file
     * per Drive file and the content as <id>.media.
     */
    private File driveFolder;

    /**
     * A new temporary folder for each test, so no Drive file carries over from one test to the
     * next.
     */
    @Before
    public void startDrive() throws Exception {
        driveFolder = Files.createTempDirectory("drive-standin").toFile();
        drive = DriveStandInServer.start(driveFolder);
        // WorkManager's singleton outlives a test; the app of this test gets its own, as a new process would.
        WorkManagerImpl started = WorkManagerImpl.getInstance();
        // Replaced only when a singleton already exists for a different application; setDelegate
        // makes later getInstance calls return the new instance.
        if (started != null && started.getApplicationContext() != app()) {
            Configuration configuration = new Configuration.Builder().build();
            WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), configuration,
                    new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        }
        // The device's battery state (WorkManager's "battery not low" constraint reads it).
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // An Internet connection that Android has validated (WorkManager's CONNECTED needs it).
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to whatever network the shadow reports as active, so the
        // app sees them on its current connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void stopDrive() {
        // Runs even when a test has already stopped the server itself.
        drive.stop();
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Finishes the sign-in stand-in that `from` started and hands its result back. */
    private void signInAgain(Activity from, int requestCode) {
        // Reads the pending start-for-result and checks its request code, so a screen that asked
        // with another code fails here.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Intent intent = started.intent;
        Activity standIn = Robolectric.buildActivity(
                com.google.android.gms.auth.api.signin.SignInStandInActivity.class, intent).setup().get();
        // The screen's first content child is a LinearLayout of fields: child 2 takes the email,
        // and child 3 is the button that finishes the screen with a result. The name field at
        // child 1 is left as the screen holds it.
        LinearLayout fields = (LinearLayout) ((ViewGroup) standIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(2)).setText("ann@example.com");
        ((Button) fields.getChildAt(3)).performClick();
        // The result code is passed on unchecked, unlike signIn, which asserts RESULT_OK.
        shadowOf(from).receiveResult(intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        // Idling lets the app's result handler finish any work it posts.
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main thread (where the Drive listeners run) until done answers true. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        // The 20-second deadline is checked before each idle, so a wait that never ends fails with
        // "timed out" instead of hanging. The 20 ms sleep gives background threads time to post
        // their results.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Every file and folder the Drive stand-in keeps for the account. */
    private List<JsonObject> driveFiles() throws Exception {
        List<JsonObject> files = new ArrayList<>();
        // Every account subfolder is read; the filter skips non-.json files, such as the .media
        // content.
        for (File account : driveFolder.listFiles()) {
            for (File meta : account.listFiles((d, n) -> n.endsWith(".json"))) {
                files.add(JsonParser.parseString(new String(Files.readAllBytes(meta.toPath()))).getAsJsonObject());
            }
        }
        return files;
    }

    /**
     * Returns the first metadata entry with a matching name, or null; with duplicate names, which
     * one wins depends on listFiles order.
     */
    private JsonObject driveFile(String name) throws Exception {
        for (JsonObject file : driveFiles()) {
            if (file.get("name").getAsString().equals(name)) return file;
        }
        return null;
    }

    /**
     * Reads only the first parent id.
     */
    private String parent(JsonObject file) {
        return file.getAsJsonArray("parents").get(0).getAsString();
    }

    /** Opens the settings from PlaceList's drawer, as the user does. */
    private MainSettings openSettings(PlaceList placeList) {
        drawer(placeList, R.id.nav_manage);
        return next(placeList, MainSettings.class);
    }

    /**
     * Exports the database as the backup button does, runs the NOW_BACKUP worker's upload and waits
     * for its "backed up" notification.
     */
    private void backUp() throws Exception {
        // Clearing first means a 921 notification left from an earlier backup cannot end the wait
        // early.
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        DataBase_ImportExportHandler.exportDB_InternalStorage(app());
        // The upload is called directly on this thread rather than enqueued, so no work
        // constraints apply here; completion is still signalled through notification 921.
        new UploadDataToDrive(app()).UploadDataAndPhotos();
        waitFor(() -> shadowOf(notifications).getNotification(921) != null && "All Data & Photos Backed Up Successfully"
                .equals(shadowOf(notifications).getNotification(921).extras.getString(Notification.EXTRA_TITLE)));
    }

    /**
     * Backup names begin with a yyyy-MM-dd date, so this lexicographic sort puts them oldest
     * first.
     */
    private List<String> backupNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonObject file : driveFiles()) {
            if (file.get("mimeType").getAsString().equals("application/x-sqlite3")) names.add(file.get("name").getAsString());
        }
        java.util.Collections.sort(names);
        return names;
    }

    private List<String> placeNames() {
        List<String> names = new ArrayList<>();
        // placeList returns untyped rows, so each is cast to Note to read its name.
        for (Object place : db().placeList("PLACE_NAME")) names.add(((Note) place).getPlace_name());
        return names;
    }

    /**
     * Covers the full button flow: sign-in again under request code 825, the NOW_BACKUP work
     * succeeding, the done notification, the last-backup label, the folder tree on Drive and the
     * notification's action.
     */
    @Test
    public void backUpNowSendsTheDatabaseAndPhotosToDrive() throws Exception {
        savePlace("Green Villa", "12 Park Road");
        File photo = new File(app().getFilesDir(), "appData/ProfilePic/tenant_1.jpg");
        photo.getParentFile().mkdirs();
        // A three-byte file under ProfilePic for the upload to send; its Drive copy is found by
        // name below.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PlaceList placeList = signInAndOpen(PlaceList.class);

        placeList.findViewById(R.id.bBackUp).performClick();
        ShadowLooper.idleMainLooper();
        // The backup button asks for sign-in again, and the work is only checked after that result
        // has been handed back.
        signInAgain(placeList, 825);
        WorkManager workManager = WorkManager.getInstance(app());
        waitFor(() -> {
            // Only the first NOW_BACKUP entry is checked; the wait ends once it reaches SUCCEEDED.
            List<WorkInfo> infos = workManager.getWorkInfosByTag("NOW_BACKUP").get();
            return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
        });
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(921) != null && "All Data & Photos Backed Up Successfully"
                .equals(shadowOf(notifications).getNotification(921).extras.getString(Notification.EXTRA_TITLE)));
        TextView lastBackUp = placeList.findViewById(R.id.tvLastUpdatedOn);
        // Matches text such as "Last BackUp On : Mon, ...]": three word characters, a comma and a
        // space, then anything ending in "]".
        assertTrue(lastBackUp.getText().toString().matches("Last BackUp On : \\w{3}, .*\\]"));

        // Expected tree: the app-name folder holds ProfilePic, which holds tenant_1.jpg, and a
        // BackUp_DataBase folder holds the sqlite backup.
        JsonObject appFolder = driveFile(app().getString(R.string.app_name));
        assertEquals("application/vnd.google-apps.folder", appFolder.get("mimeType").getAsString());
        JsonObject photos = driveFile("ProfilePic");
        assertEquals(appFolder.get("id").getAsString(), parent(photos));
        JsonObject sentPhoto = driveFile("tenant_1.jpg");
        assertEquals(photos.get("id").getAsString(), parent(sentPhoto));
        JsonObject dbFolder = driveFile("BackUp_DataBase");
        JsonObject backup = null;
        // Keeps the last sqlite file found; assertNotNull then requires that at least one exists.
        for (JsonObject file : driveFiles()) {
            if (file.get("mimeType").getAsString().equals("application/x-sqlite3")) backup = file;
        }
        assertNotNull(backup);
        assertEquals(dbFolder.get("id").getAsString(), parent(backup));
        // Checks the uploaded content byte for byte against the app's rent_db file; listFiles()[0]
        // takes the first account folder, the only account signed in here.
        assertArrayEquals(Files.readAllBytes(app().getDatabasePath("rent_db").toPath()),
                Files.readAllBytes(new File(driveFolder.listFiles()[0], backup.get("id").getAsString() + ".media").toPath()));

        Notification done = shadowOf(notifications).getNotification(921);
        assertEquals("Background", done.actions[0].title.toString());
        // Sending the Background action's PendingIntent must clear all notifications and reset
        // PlaceList.WORK_GOING_ON.
        done.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertFalse(PlaceList.WORK_GOING_ON);
    }

    /** A Drive client of the signed-in owner, as DriveServiceHelper's callers build one. */
    private Drive signedInDriveClient() {
        // Signs in through the app first, then builds a Drive client for the same account aimed at
        // the server's rootUrl, so its requests reach DriveStandInServer.
        signIn("Ann Owner", "ann@example.com");
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(app(), java.util.Collections.singleton(""));
        credential.setSelectedAccount(new Account("ann@example.com", "com.google"));
        return new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential).setRootUrl(drive.rootUrl()).build();
    }

    @Test
    public void aFolderListingThatCannotReachDriveFindsNoFolder() {
        Drive client = signedInDriveClient();
        drive.stop();
        // With the server stopped, isFolderPresent returns the string NULL rather than throwing.
        assertEquals("NULL", new DriveServiceHelper(client).isFolderPresent(app().getString(R.string.app_name)));
    }

    @Test
    public void aSixthBackupDeletesTheOldestOfFive() throws Exception {
        savePlace("Green Villa", "12 Park Road");
        Drive client = signedInDriveClient();
        // Creates five backups named for days one to five of one month, all with the same time and
        // the 60 kB suffix, so the day alone decides their sort order.
        for (int day = 1; day <= 5; day++) {
            client.files().create(new com.google.api.services.drive.model.File().setName("2020-01-0" + day + " 10:00:00_60 kB")
                    .setMimeType("application/x-sqlite3"), new ByteArrayContent("application/x-sqlite3", new byte[]{1})).execute();
        }

        // The upload adds a sixth backup, named with today's date.
        backUp();

        // Waits for the count to fall back to five. The oldest backup, day one, must be deleted,
        // leaving day two first after sorting and today's backup last.
        waitFor(() -> backupNames().size() == 5);
        assertEquals("2020-01-02 10:00:00_60 kB", backupNames().get(0));
        assertTrue(backupNames().get(4).startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }

    @Test
    public void restoreFromTheSettingsListPutsTheBackupInPlaceOfTheDatabase() throws Exception {
        // The backup taken next holds only Green Villa. The edits after it change the database, so
        // a successful restore is visible in the place list.
        savePlace("Green Villa", "12 Park Road");
        PlaceList placeList = signInAndOpen(PlaceList.class);
        backUp();
        savePlace("Blue Court", "3 Hill Street");
        db().deletePlaceRecord("Green Villa");
        MainSettings settings = openSettings(placeList);

        SlideToActView slider = settings.findViewById(R.id.bSwipButtonUploadDataOnline);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Calls the slide listener directly, in place of a drag gesture.
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
        RecyclerView backups = ShadowDialog.getLatestDialog().findViewById(R.id.rvChooseBackUp);
        // The dialog's list gets its adapter only once the backup listing has returned from Drive.
        waitFor(() -> backups.getAdapter() != null);
        layout(backups);
        // A single backup on Drive gives a single row.
        assertEquals(1, backups.getAdapter().getItemCount());
        backups.getChildAt(0).performClick();
        // The positive button confirms the restore.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast uses a custom view, whose second child holds the message text.
        waitFor(() -> ShadowToast.getLatestToast() != null && "Restoring DataBase Completed \n Please Restart App".equals(
                ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString()));

        // Blue Court gone and Green Villa back shows that the database file was replaced by the
        // backup.
        assertEquals(java.util.Collections.singletonList("Green Villa"), placeNames());
    }

    @Test
    public void manualImportReplacesTheDatabaseWithImportRentDb() throws Exception {
        savePlace("Green Villa", "12 Park Road");
        File folder = new File(Environment.getExternalStorageDirectory(), "Rent House Manager Pro");
        folder.mkdirs();
        // The copy is taken while Green Villa still exists and the place is deleted afterwards, so
        // only an import can bring it back.
        Files.copy(app().getDatabasePath("rent_db").toPath(), new File(folder, "import_rent.db").toPath());
        db().deletePlaceRecord("Green Villa");
        MainSettings settings = openSettings(signInAndOpen(PlaceList.class));

        SlideToActView slider = settings.findViewById(R.id.bSwipButtonUploadDataOnline);
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
        // bManualImport sits in the dialog that the slider opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.bManualImport).performClick();
        // The import runs from the alert's negative button; after it, the database must be
        // replaced and the settings screen finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(java.util.Collections.singletonList("Green Villa"), placeNames());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void autoBackUpSwitchKeepsTheAutoWorkScheduledUntilLogOut() throws Exception {
        PlaceList placeList = signInAndOpen(PlaceList.class);
        MainSettings settings = openSettings(placeList);

        // Turning auto backup on asks for sign-in again under request code 825; after that, the
        // TOTAL_BACKUP flag is set and exactly one NOW_BACKUP work exists.
        settings.findViewById(R.id.checkboxAutoBackUp).performClick();
        signInAgain(settings, 825);
        assertTrue(prefs().getBoolean("TOTAL_BACKUP", false));
        WorkManager workManager = WorkManager.getInstance(app());
        assertEquals(1, workManager.getWorkInfosByTag("NOW_BACKUP").get().size());

        settings.finish();
        // PlaceList is started twice, and the checks run on the second instance.
        Robolectric.buildActivity(PlaceList.class).setup();
        ShadowLooper.idleMainLooper();
        PlaceList resumed = Robolectric.buildActivity(PlaceList.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Auto Backup Enabled", ((TextView) ((NavigationView) resumed.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.tvAutoBackUpText)).getText().toString());
        List<WorkInfo> auto = workManager.getWorkInfosByTag("AUTO_BACKUP").get();
        // The last AUTO_BACKUP entry must be waiting to run, while the NOW_BACKUP work started
        // from the switch must be cancelled.
        assertEquals(WorkInfo.State.ENQUEUED, auto.get(auto.size() - 1).getState());
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosByTag("NOW_BACKUP").get().get(0).getState());

        drawer(resumed, R.id.nav_log_out);
        // Confirming log out must cancel every AUTO_BACKUP entry, each of which is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        for (WorkInfo info : workManager.getWorkInfosByTag("AUTO_BACKUP").get()) {
            assertEquals(WorkInfo.State.CANCELLED, info.getState());
        }
    }

    /** Types a PIN into the PIN screen that `from` started with requestCode and hands back its result. */
    private void enterPin(Activity from, int requestCode, String... pins) {
        // Each entry in pins is typed in order into the same field. A screen still open after the
        // last entry, as after a wrong PIN, is closed with back so that a result code exists. No
        // result data is passed on.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        ActivityController<EnterPinActivity> pin = Robolectric.buildActivity(EnterPinActivity.class, started.intent).setup();
        for (String entry : pins) typePin(pin.get(), entry);
        if (!pin.get().isFinishing()) pin.get().onBackPressed();
        shadowOf(from).receiveResult(started.intent, shadowOf(pin.get()).getResultCode(), null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pinSwitchesAreStoredOnlyAfterTheRightPin() throws Exception {
        MainSettings settings = openSettings(signInAndOpen(PlaceList.class));
        SharedPreferences prefs = prefs();
        settings.findViewById(R.id.bSetPin).performClick();
        // Setting a PIN types it twice, once to enter and once to confirm, under request code 607.
        enterPin(settings, 607, "1234", "1234");
        assertTrue(prefs.getBoolean(MainSettings.FIRST_TIME_PIN_SET, false));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llSecurityLayout).getVisibility());

        // Three checkbox, request code and preference key triples, matched by index.
        int[] boxes = {R.id.checkboxSecurityAction, R.id.checkboxSecurityLogin, R.id.checkboxSecurityTakeRent};
        int[] codes = {1031, 1032, 1033};
        String[] keys = {MainSettings.SECURITY_CRITICAL_ACTION, MainSettings.SECURITY_LOGIN, MainSettings.SECURITY_TAKE_RENT};
        for (int i = 0; i < 3; i++) {
            CheckBox box = settings.findViewById(boxes[i]);
            box.performClick();
            // A wrong PIN must leave the box unchecked and its preference false; the right PIN
            // then checks the box and stores true.
            enterPin(settings, codes[i], "9999");
            assertFalse(box.isChecked());
            assertFalse(prefs.getBoolean(keys[i], false));
            box.performClick();
            enterPin(settings, codes[i], "1234");
            assertTrue(box.isChecked());
            assertTrue(prefs.getBoolean(keys[i], false));
        }

        // Resetting first checks the old PIN under code 1100, then sets the new one twice under
        // 607.
        settings.findViewById(R.id.bReSetPin).performClick();
        enterPin(settings, 1100, "1234");
        enterPin(settings, 607, "4321", "4321");
        settings.findViewById(R.id.checkboxSecurityLogin).performClick();
        enterPin(settings, 1032, "4321");
        // The default of true makes this pass only if false is actually stored: unchecking login
        // with the new PIN must write false.
        assertFalse(prefs.getBoolean(MainSettings.SECURITY_LOGIN, true));
    }
}
