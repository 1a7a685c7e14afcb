/*
 * Backs up the rent_db.db file from an app-named folder in external storage to Firebase Storage,
 * as a JobScheduler job. onStartJob hands the work to a new thread and returns true, so the job
 * stays open until a callback calls jobFinished. The job ends without a reschedule on success or
 * when no user is signed in. It asks for a reschedule when the folder is not writable, when setup
 * throws, or when any step of the upload chain fails. One notification, ID 921, shows progress and
 * then the outcome.
 */
package com.welvatec.renthouse.NetworkAndWorkScheduler;

import android.app.Notification;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.welvatec.renthouse.HelperExtras.LoginAndSignUp;
import com.welvatec.renthouse.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JobServiceHandler extends JobService {


    private static final String TAG = "TAG_BACKUP";
    /**
     * ID 921 is also used by WorkerAutoBackUpInFirebase and UploadDataToDrive, so whichever backup
     * posts last replaces the others' notification.
     */
    private final int notificationID = 921;
    /**
     * On Android 8 and later, a notification posted to a channel that has not been created is not
     * shown.
     */
    private final String CHANNEL_ID = "AUTO_BACKUP";
    Notification notification;
    private boolean jobCancelled = false;


    /**
     * Returning true tells JobScheduler the work goes on after this method returns, and the job
     * stays active until jobFinished is called from one of the paths in BakingUpTOCloud.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Log.d(TAG, "Job started");
        doBackgroundWork(jobParameters);
        return true;
    }

    /**
     * Runs the backup on a separate thread.
     */
    private void doBackgroundWork(final JobParameters params) {
        // onStartJob runs on the main thread, so the work starts on a new thread. That thread only
        // starts the Firebase calls, so "Job finished" is logged before the upload completes.
        new Thread(new Runnable() {
            @Override
            public void run() {

                UploadData(params);

                Log.d(TAG, "Job finished");
            }
        }).start();

    }


    private void UploadData(final JobParameters params) {


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        String currentDate = "";
        String currentTime = "";
        try {
            // Both strings are taken once, at the start, and reused in the success text, so "Last
            // Updated On" shows when the backup began, not when it ended. If formatting throws,
            // they stay empty.
            currentDate = new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(new Date());
            currentTime = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
        } catch (Exception ignored) {
        }


        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);

        builder.setSmallIcon(R.drawable.ic_icons8_upload_to_cloud);
        builder.setContentTitle("Backing Up RentHouse Manager DataBase");
        builder.setContentText("Please Stay Connected To Internet, Date : " + currentDate + ", " + currentTime);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // A max of 100 with indeterminate set to false gives a determinate bar at 0 percent, which
        // the progress listener then advances.
        builder.setProgress(100, 0, false);

        notificationManager.notify(notificationID, builder.build());

        BakingUpTOCloud(builder, notificationManager, params, currentDate, currentTime);

    }

    private void BakingUpTOCloud(final NotificationCompat.Builder builder, final NotificationManagerCompat notificationManager, final JobParameters params, final String currentDate, final String currentTime) {
        StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();
        ;
        final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user there is no uid or email to build the paths from, so the job ends
        // without a reschedule.
        if (currentUser == null) {
            jobFinished(params, false);
            return;
        }
        // The user's node APPNAME/users/<uid> receives the download URL and a timestamp once the
        // upload has finished.
        final DatabaseReference databaseReference_User = FirebaseDatabase.getInstance().getReference().
                child(LoginAndSignUp.APPNAME).child("users").child(currentUser.getUid());
        // Storage location of the user's database file
        final StorageReference path_toStoreDatabase_InFirebase = mStorageRef.
                child(LoginAndSignUp.APPNAME).child("DATABASE_DATA").child(currentUser.getEmail()).
                child("rent_db.db");

        try {
            // Create a new folder if one does not exist
            String rootDir = getString(R.string.app_name);
            // mkdirs creates the folder if it is missing. A folder that still cannot be written
            // ends the job with a reschedule.
            final File folder = new File(Environment.getExternalStorageDirectory(), rootDir);
            if (!folder.exists())
                folder.mkdirs();
            if (folder.canWrite()) {
                // Formats to "rent_db.db", the same name as the Storage object.
                final String record_fname = String.format("%s.db", "rent_db");
                final File record_file = new File(folder, record_fname);
                // The upload, the URL request and the URL write all fail the same way.
                final OnFailureListener backupFailed = new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Passing true asks JobScheduler to reschedule the job under its backoff
                        // policy. The notification then shows the failure and becomes dismissable.
                        jobFinished(params, true);

                        builder.setContentTitle("Back Up Failed");
                        builder.setSmallIcon(R.drawable.error);
                        builder.setContentText("Please Connect To Internet, And Try Again")
                                .setProgress(0, 0, false);
                        builder.setOngoing(false);

                        if (notificationManager != null) {
                            notificationManager.notify(notificationID, builder.build());
                        }
                    }
                };
                // Each step starts only in the previous step's success listener: the upload, then
                // getDownloadUrl, then the write of that URL. A failure at any step goes to
                // backupFailed and the chain stops.
                path_toStoreDatabase_InFirebase.putFile(Uri.fromFile(record_file))
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                path_toStoreDatabase_InFirebase.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        String photoStringLink = uri.toString();

                                        // The timestamp stored beside the URL is formatted in the
                                        // device's default time zone.
                                        String current_WithTimeZone_date = new SimpleDateFormat("dd-M-yyyy hh:mm:ss").format(new Date());
                                        databaseReference_User.child("database").setValue(photoStringLink).addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                // Success ends the job without a reschedule, then
                                                // replaces notification 921 with the completed text
                                                // and removes the bar by setting max 0.
                                                jobFinished(params, false);
                                                builder.setContentTitle("Back Up Completed");

                                                builder.setContentText("Last Updated On  : " + currentDate + ", " + currentTime)
                                                        .setProgress(0, 0, false);
                                                if (notificationManager != null) {
                                                    notificationManager.notify(notificationID, builder.build());
                                                }
                                            }
                                        })
                                                .addOnFailureListener(backupFailed)
                                        ;

                                        // This write is issued right after the URL write starts,
                                        // not after it succeeds, and no listener observes its
                                        // outcome.
                                        databaseReference_User.child("database_timestamp").setValue(current_WithTimeZone_date);
                                    }
                                }).addOnFailureListener(backupFailed);

                            }
                        })
                        .addOnFailureListener(backupFailed)
                        .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            // The listener computes the percentage of bytes sent, and the int cast
                            // truncates it. For example, 512 of 2048 bytes gives 25.0, so the bar
                            // shows 25. While the total is 0 the result is NaN, which the cast
                            // turns into 0.
                            @Override
                            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                // Update UI with the current progress
                                double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();

                                builder.setProgress(100, (int) progress, false)
                                ;
                                notification = builder.build();
                                if (notificationManager != null) {
                                    notificationManager.notify(notificationID, notification);
                                }
                            }
                        })

                ;

            } else {
                // An unwritable folder ends the job with a reschedule, and the "Backing Up"
                // notification stays as posted.
                jobFinished(params, true);
            }
        } catch (final Exception e) {

            e.printStackTrace();

            // Any exception while building paths or starting the upload is printed and the job is
            // rescheduled, with the notification left unchanged.
            jobFinished(params, true);


        }
    }

    /**
     * Called when the system stops the job before jobFinished, for example when its constraints no
     * longer hold. Returning true asks JobScheduler to reschedule it.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        Log.d(TAG, "Job cancelled before completion");
        jobCancelled = true;
        return true;
    }


}
