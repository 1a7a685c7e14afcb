package com.welvatec.renthouse.NetworkAndWorkScheduler;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welvatec.renthouse.PlaceList;

/**
 * Starts a Drive backup of data and photos through UploadDataToDrive and raises WORK_GOING_ON
 * while it runs.
 */
public class WorkerNowDataPhotoBackUp extends Worker {


    public WorkerNowDataPhotoBackUp(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Log.d("HIT_TAG", "Doing Work");
        // The flag is set before the upload starts. It is cleared only in onStopped or by
        // NotificationStopBackup, not when the upload ends.
        PlaceList.WORK_GOING_ON = true;
        try {
            UploadDataToDrive uploadDataToDrive = new UploadDataToDrive(getApplicationContext());
            uploadDataToDrive.UploadDataAndPhotos();
            Log.d("HIT_TAG", "Job finished");
        } catch (Exception e) {
            Log.e("HIT_TAG", "Backup failed", e);
            return Result.retry();
        }

        // Reports success once the upload has run on the worker's background thread
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Log.d("HIT_TAG", "Work Stopped");
        // WorkManager calls onStopped only when it stops the work, so this reset does not follow a
        // normal upload end.
        PlaceList.WORK_GOING_ON = false;


    }


}
