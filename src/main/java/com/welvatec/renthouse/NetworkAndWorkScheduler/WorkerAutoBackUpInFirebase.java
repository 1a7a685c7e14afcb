/*
 * Backs up rent_db.db from an app-named folder in external storage to Firebase Storage, then
 * writes its download URL and a timestamp under the user's Realtime Database node. doWork starts
 * UploadData on a new thread and blocks on a one-shot latch. The Firebase callbacks, or the setup
 * paths, call finishBackup with success, retry or failure, which releases doWork with that result.
 * Progress and outcome appear in notification 921 on the AUTO_BACKUP channel.
 */
package com.welvatec.renthouse.NetworkAndWorkScheduler;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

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
import java.util.concurrent.CountDownLatch;

/**
 * Runs the same Firebase Storage upload as JobServiceHandler, and reports the outcome both in
 * the notification and to WorkManager.
 */
public class WorkerAutoBackUpInFirebase extends Worker {

    /**
     * The same ID as JobServiceHandler and UploadDataToDrive, so these backups overwrite one
     * another's notification.
     */
    private final int notificationID = 921;
    Notification notification;
    /**
     * Counted down by finishBackup. doWork blocks on it, so the outcome of the asynchronous
     * Firebase chain becomes the worker's Result.
     */
    private final CountDownLatch backupDone = new CountDownLatch(1);
    /**
     * Written just before countDown, so doWork reads the value from the call that released it.
     * Retry is only the starting value.
     */
    private volatile Result backupResult = Result.retry();

    public WorkerAutoBackUpInFirebase(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Log.d("HIT_TAG", "Doing Work");
        // WorkManager already calls doWork off the main thread. The extra thread starts the upload,
        // and doWork waits for its outcome so upload failures reach WorkManager's retry.
        new Thread(new Runnable() {
            @Override
            public void run() {

                UploadData();
                Log.d("HIT_TAG", "Job finished");
            }
        }).start();



        try {
            // Waits with no timeout for the first finishBackup call.
            backupDone.await();
        } catch (InterruptedException e) {
            // An interrupt while waiting reports retry, so WorkManager schedules another attempt.
            // The upload thread and its callbacks are not stopped.
            return Result.retry();
        }
        // Reports the outcome once the upload chain has finished
        return backupResult;
    }

    /**
     * Later calls still overwrite backupResult but cannot change a Result that doWork has already
     * returned.
     */
    private void finishBackup(Result result) {
        backupResult = result;
        backupDone.countDown();
    }




    private void UploadData() {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        String currentDate = "";
        String currentTime = "";
        try {
            currentDate = new SimpleDateFormat("EEE, d MMM ", Locale.getDefault()).format(new Date());
            currentTime = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
        } catch (Exception ignored) {
        }


        // AUTO_BACKUP is the same channel JobServiceHandler posts to.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "AUTO_BACKUP");
        builder.setSmallIcon(R.drawable.ic_icons8_upload_to_cloud);
        builder.setContentTitle("Backing Up RentHouse Manager DataBase");
        builder.setContentText("Please Stay Connected To Internet, Date : " + currentDate + ", " + currentTime);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // The notification stays ongoing until an outcome path sets ongoing to false, so the user
        // cannot swipe it away mid-upload.
        builder.setOngoing(true);

        builder.setProgress(100, 0, false);
        notificationManager.notify(notificationID, builder.build());

        BakingUpTOCloud(builder, notificationManager, currentDate, currentTime);

    }

    private void BakingUpTOCloud(final NotificationCompat.Builder builder, final NotificationManagerCompat notificationManager, final String currentDate, final String currentTime) {
        StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();
        ;
        final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Database results go under APPNAME/users/<uid>, and the file is stored at
        // APPNAME/DATABASE_DATA/<email>/rent_db.db in Storage.
        final DatabaseReference databaseReference_User = FirebaseDatabase.getInstance().getReference().
                child(LoginAndSignUp.APPNAME).child("users").child(currentUser.getUid());
        // Storage location of the user's database file
        final StorageReference path_toStoreDatabase_InFirebase = mStorageRef.
                child(LoginAndSignUp.APPNAME).child("DATABASE_DATA").child(currentUser.getEmail()).
                child("rent_db.db");

        try {
            // Create a new folder if one does not exist
            String rootDir = this.getApplicationContext().getString(R.string.app_name);
            // mkdirs creates the folder if it is missing, and canWrite then decides between the
            // upload and the not-writable failure.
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
                        builder.setContentTitle("Back Up Failed");
                        builder.setOngoing(false);
                        builder.setSmallIcon(R.drawable.error);
                        builder.setContentText("Please Connect To Internet, And Try Again")
                                .setProgress(0, 0, false);
                        if (notificationManager != null) {
                            notificationManager.notify(notificationID, builder.build());
                        }
                        // Any failure in the network chain asks WorkManager to retry with backoff,
                        // after the notification switches to the failure text.
                        finishBackup(Result.retry());
                    }
                };
                // Each step starts only in the previous step's success listener: the upload, then
                // getDownloadUrl, then the write of that URL. The worker's result is set only at
                // the end of this chain or in backupFailed.
                path_toStoreDatabase_InFirebase.putFile(Uri.fromFile(record_file))
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                path_toStoreDatabase_InFirebase.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        String photoStringLink = uri.toString();

                                        String current_WithTimeZone_date = new SimpleDateFormat("dd-M-yyyy hh:mm:ss").format(new Date());
                                        databaseReference_User.child("database").setValue(photoStringLink).addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {

                                                builder.setContentTitle("Auto Back Up Completed Successfully");
                                                builder.setOngoing(false);
                                                builder.setContentText("Last Updated On  : " + currentDate + ", " + currentTime)
                                                        .setProgress(0, 0, false);
                                                if (notificationManager != null) {
                                                    notificationManager.notify(notificationID, builder.build());
                                                }
                                                // The timestamp is written only after the URL write
                                                // succeeds and before success is reported, but this
                                                // write itself is not awaited.
                                                databaseReference_User.child("database_timestamp").setValue(current_WithTimeZone_date);
                                                finishBackup(Result.success());
                                            }
                                        })
                                                .addOnFailureListener(backupFailed);

                                    }
                                }).addOnFailureListener(backupFailed);

                            }
                        })
                        .addOnFailureListener(backupFailed)
                        .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            // The listener computes the percentage of bytes sent, and the int cast
                            // truncates it. For example, 300 of 1200 bytes gives 25.0, so the bar
                            // shows 25. A total of 0 gives NaN, which the cast turns into 0.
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
                        });

            } else {
                // An unwritable folder is reported as failure rather than retry, so no backoff
                // retry is scheduled. The notification shows the reason and becomes dismissable.
                builder.setContentTitle("Back Up Failed");
                builder.setOngoing(false);
                builder.setSmallIcon(R.drawable.error);
                builder.setContentText("Backup Folder Is Not Writable")
                        .setProgress(0, 0, false);
                notificationManager.notify(notificationID, builder.build());
                finishBackup(Result.failure());
            }
        } catch (final Exception e) {

            // Exceptions are only logged and the work ends, so the ongoing notification keeps its
            // last title and progress.
            e.printStackTrace();
            // Reported as failure rather than retry, so WorkManager schedules no backoff retry for
            // this attempt.
            finishBackup(Result.failure());


        }

    }



}
