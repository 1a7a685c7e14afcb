/*
 * Runs a backup of the database and photo folders to Google Drive, with progress shown in
 * notification 921. UploadDataAndPhotos posts an ongoing notification: tapping it opens PlaceList,
 * and its "Background" action broadcasts to NotificationStopBackup. BakingUpTOCloud then checks
 * the appData folder under internal storage and exports the database. Next it builds a Drive
 * client for the last signed-in Google account, counts the local photo files and fetches the
 * images and database files already on Drive. It passes all of this, with the notification
 * builder, to DriveServiceHelper.CreateGetAllFolders.
 */
package com.welvatec.renthouse.NetworkAndWorkScheduler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.welvatec.renthouse.DataBase.DataBase_ImportExportHandler;
import com.welvatec.renthouse.PlaceList;
import com.welvatec.renthouse.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class UploadDataToDrive {

    Context context;
    /**
     * Set only by driveSetUp, which BakingUpTOCloud calls before its first Drive query.
     */
    DriveServiceHelper driveServiceHelper;

    public UploadDataToDrive(Context context) {
        this.context = context;

    }

    /**
     * Called on WorkerNowDataPhotoBackUp's background thread. The Drive listing calls below return
     * their results directly, so they block this thread.
     */
    public void UploadDataAndPhotos() {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        String currentDate = "";
        String currentTime = "";
        try {
            currentDate = new SimpleDateFormat("EEE, d MMM ", Locale.getDefault()).format(new Date());
            currentTime = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
        } catch (Exception ignored) {
        }


        Intent activityIntent = new Intent(context, PlaceList.class);
        // Request code 122 keeps this PendingIntent distinct from the broadcast one. Apps
        // targeting Android 12 or later must give a mutability flag, here FLAG_IMMUTABLE.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 122,
                activityIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent broadcastIntent = new Intent(context, NotificationStopBackup.class);
        broadcastIntent.putExtra("TOAST", "Hello Alex");
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with
        // request code 131 instead of keeping the old ones.
        PendingIntent actionIntent = PendingIntent.getBroadcast(context, 131,
                broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "PHOTO_AUTO_BACKUP");
        builder.setSmallIcon(R.drawable.ic_icons8_upload_to_cloud);
        builder.setContentTitle("Backing Up ");
        builder.setContentText("Please Stay Connected To Internet, Date : " + currentDate + ", " + currentTime);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentIntent(contentIntent);
        builder.addAction(R.drawable.ic_close,
                "Background", actionIntent);
        // Ongoing stops the user swiping the notification away. It is removed by cancel(921) below
        // or by NotificationStopBackup's cancelAll.
        builder.setOngoing(true);

        builder.setColor(Color.GREEN);
        builder.setProgress(100, 0, false);
        notificationManager.notify(921, builder.build());

        BakingUpTOCloud(builder, notificationManager, currentDate, currentTime);

    }

    private void BakingUpTOCloud(final NotificationCompat.Builder builder, final NotificationManagerCompat notificationManager, final String currentDate, final String currentTime) {


        File files_Dir = context.getFilesDir();
        File imageDirectoryFile = new File(files_Dir, "appData");

        // This passes if the folder either exists or is readable. Otherwise the method clears
        // the ongoing "Backing Up" notification and returns.
        if (imageDirectoryFile.exists() || imageDirectoryFile.canRead()) {
            // Directory
            // exists
            // Permission
            // given.
        } else {
            //Directory Not Exists, No Permission
            Log.d("HIT_TAG", "Cant Access Storage");
            notificationManager.cancel(921);
            return;
        }

        DataBase_ImportExportHandler.exportDB_InternalStorage(context);

        // Sets up the Drive client for the last signed-in account
        driveSetUp();

        // DRIVE OPERATIONS


        String rootFolderPath = null;
        try {
            // If the canonical path cannot be resolved, this stays null and requireNonNull below
            // throws NullPointerException out of this method.
            rootFolderPath = context.getFilesDir().getCanonicalPath() + "/" + "appData";
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("HIT_TAG", "path" + rootFolderPath);

        // Getting Total Number of photos stored on Phone
        int totalPhotos = 0;
        // Counts entries one level down only. If appData holds folders A with 3 files and B with 2
        // files plus one loose file, totalPhotos is 5. Subfolders inside A count as entries, and a
        // folder whose listFiles returns null adds nothing.
        File root = new File(Objects.requireNonNull(rootFolderPath));
        File[] rootFile = root.listFiles();
        // listFiles returns null when appData is not a directory or cannot be read, and
        // requireNonNull then throws.
        for (File file : Objects.requireNonNull(rootFile)) {
            if (file.isDirectory()) {

                String strDirectory = rootFolderPath + "/" + file.getName();
                root = new File(strDirectory);
                File[] files = root.listFiles();
                if (files != null) {
                    totalPhotos += files.length;
                }
            }
        }

        //Getting Photos Which are backed up on Drive
        HashMap<String, String> backedUpImages = driveServiceHelper.listDriveImageFiles();
        for (Map.Entry<String, String> entry : backedUpImages.entrySet()) {
            Log.d("HIT_TAG", entry.getKey() + "," + entry.getValue());
        }

        //Getting All Files names stored on drive
        Map<String, String> allOnDriveDBFiles = driveServiceHelper.checkForDBFiles();

        for (Map.Entry<String, String> entry : allOnDriveDBFiles.entrySet()) {
            Log.d("HIT_TAG", "------->DB FILES " + entry.getKey() + "," + entry.getValue());
        }

        // The count passed is local photos minus images already on Drive, so 5 local and 3 backed
        // up gives 2. The builder and ID 921 are passed so the helper keeps updating the same
        // notification.
        driveServiceHelper.CreateGetAllFolders(rootFolderPath, context.getString(R.string.app_name), builder, notificationManager, totalPhotos - backedUpImages.size(), 921, backedUpImages, allOnDriveDBFiles, context);

    }



    private void driveSetUp() {
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(context);


        // Use the authenticated account to sign in to the Drive service.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(
                        context, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        // getLastSignedInAccount returns null when no Google account is signed in, and
        // requireNonNull then throws NullPointerException out of the backup.
        credential.setSelectedAccount(Objects.requireNonNull(googleAccount).getAccount());
        // The drive.file scope limits access to files this app created or opened. The root URL
        // comes from the drive.rootUrl system property when it is set, otherwise from Drive's
        // default.
        Drive googleDriveService =
                new com.google.api.services.drive.Drive.Builder(
                        new NetHttpTransport(),
                        new GsonFactory(),
                        credential)
                        .setRootUrl(System.getProperty("drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                        .setApplicationName("Rent House Manager Pro ")
                        .build();

        // The DriveServiceHelper wraps the operations on the Drive service.
        driveServiceHelper =
                new DriveServiceHelper(googleDriveService);

    }
}
