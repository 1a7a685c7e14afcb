package com.welvatec.renthouse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.api.services.drive.standin.DriveStandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BackupTest extends AppTestBase {

    private DriveStandInServer drive;
    private File driveFolder;

    @Before
    public void startDrive() throws Exception {
        driveFolder = Files.createTempDirectory("drive-standin").toFile();
        drive = DriveStandInServer.start(driveFolder);
        // The device's battery state (WorkManager's "battery not low" constraint reads it).
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // An Internet connection that Android has validated (WorkManager's CONNECTED needs it).
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void stopDrive() {
        drive.stop();
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Finishes the sign-in stand-in that `from` started and hands its result back. */
    private void signInAgain(Activity from, int requestCode) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Intent intent = started.intent;
        Activity standIn = Robolectric.buildActivity(
                com.google.android.gms.auth.api.signin.SignInStandInActivity.class, intent).setup().get();
        LinearLayout fields = (LinearLayout) ((ViewGroup) standIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(2)).setText("ann@example.com");
        ((Button) fields.getChildAt(3)).performClick();
        shadowOf(from).receiveResult(intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main thread (where the Drive listeners run) until done answers true. */
    private void waitFor(Callable<Boolean> done) throws Exception {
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
        for (File account : driveFolder.listFiles()) {
            for (File meta : account.listFiles((d, n) -> n.endsWith(".json"))) {
                files.add(JsonParser.parseString(new String(Files.readAllBytes(meta.toPath()))).getAsJsonObject());
            }
        }
        return files;
    }

    private JsonObject driveFile(String name) throws Exception {
        for (JsonObject file : driveFiles()) {
            if (file.get("name").getAsString().equals(name)) return file;
        }
        return null;
    }

    private String parent(JsonObject file) {
        return file.getAsJsonArray("parents").get(0).getAsString();
    }

    @Test
    public void backUpNowSendsTheDatabaseAndPhotosToDrive() throws Exception {
        savePlace("Green Villa", "12 Park Road");
        File photo = new File(app().getFilesDir(), "appData/ProfilePic/tenant_1.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PlaceList placeList = signInAndOpen(PlaceList.class);

        placeList.findViewById(R.id.bBackUp).performClick();
        ShadowLooper.idleMainLooper();
        signInAgain(placeList, 825);
        WorkManager workManager = WorkManager.getInstance(app());
        waitFor(() -> {
            List<WorkInfo> infos = workManager.getWorkInfosByTag("NOW_BACKUP").get();
            return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
        });
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(921) != null && "All Data & Photos Backed Up Successfully"
                .equals(shadowOf(notifications).getNotification(921).extras.getString(Notification.EXTRA_TITLE)));
        TextView lastBackUp = placeList.findViewById(R.id.tvLastUpdatedOn);
        assertTrue(lastBackUp.getText().toString().matches("Last BackUp On : \\w{3}, .*\\]"));

        JsonObject appFolder = driveFile(app().getString(R.string.app_name));
        assertEquals("application/vnd.google-apps.folder", appFolder.get("mimeType").getAsString());
        JsonObject photos = driveFile("ProfilePic");
        assertEquals(appFolder.get("id").getAsString(), parent(photos));
        JsonObject sentPhoto = driveFile("tenant_1.jpg");
        assertEquals(photos.get("id").getAsString(), parent(sentPhoto));
        JsonObject dbFolder = driveFile("BackUp_DataBase");
        JsonObject backup = null;
        for (JsonObject file : driveFiles()) {
            if (file.get("mimeType").getAsString().equals("application/x-sqlite3")) backup = file;
        }
        assertNotNull(backup);
        assertEquals(dbFolder.get("id").getAsString(), parent(backup));
        assertArrayEquals(Files.readAllBytes(app().getDatabasePath("rent_db").toPath()),
                Files.readAllBytes(new File(driveFolder.listFiles()[0], backup.get("id").getAsString() + ".media").toPath()));

        Notification done = shadowOf(notifications).getNotification(921);
        assertEquals("Background", done.actions[0].title.toString());
        done.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertFalse(PlaceList.WORK_GOING_ON);
    }
}
