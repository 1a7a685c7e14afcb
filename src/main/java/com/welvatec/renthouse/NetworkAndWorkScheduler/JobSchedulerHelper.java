/*
 * Schedules the photo and data backup in one of two ways. One is a platform JobScheduler job for
 * JobServiceHandler under a fixed job id. The other is a unique WorkManager one-time request for
 * WorkerNowDataPhotoBackUp under a caller-chosen tag. The class can also cancel the job and check
 * whether tagged work is pending, and it reports results through the given ToastHelper.
 */
package com.welvatec.renthouse.NetworkAndWorkScheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;
import com.welvatec.renthouse.HelperExtras.ToastHelper;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class JobSchedulerHelper {

    int JOB_REQUEST_CODE;
    Context mContext;
    ToastHelper toastHelper;

    /**
     * The same JOB_REQUEST_CODE is used to schedule and to cancel, so both calls act on one job
     * id.
     */
    public JobSchedulerHelper(Context mContext, int JOB_REQUEST_CODE, ToastHelper toastHelper) {
        this.mContext = mContext;
        this.JOB_REQUEST_CODE = JOB_REQUEST_CODE;
        this.toastHelper = toastHelper;
    }

    /**
     * Cancelling an id with no scheduled job has no effect. The toast appears whenever the
     * scheduler service is available.
     */
    public void disableBackUpJob() {
        JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(JOB_REQUEST_CODE);
            toastHelper.toastInfoMsg("BackUp Disabled");
        }
    }

    /**
     * On Android N and later, this schedules a one-shot job that waits at least 15 minutes and
     * needs any network. On earlier versions it schedules a job that repeats every 15 minutes with
     * no network constraint. Both survive reboot. The method returns true only for RESULT_SUCCESS.
     */
    public boolean scheduleBackUpJob() {

        JobInfo mJobInfo = null;
        int resultCode = 0;
        ComponentName componentName = new ComponentName(mContext, JobServiceHandler.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mJobInfo = new JobInfo.Builder(JOB_REQUEST_CODE, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(15 * 60 * 1000)
                    .setPersisted(true)
                    .build();
        } else {
            mJobInfo = new JobInfo.Builder(JOB_REQUEST_CODE, componentName)
                    .setPeriodic(15 * 60 * 1000)
                    .setPersisted(true)
                    .build();
        }

        JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // If the service is unavailable, resultCode stays 0, which equals
        // JobScheduler.RESULT_FAILURE, so the error toast is shown.
        if (jobScheduler != null) resultCode = jobScheduler.schedule(mJobInfo);

        if (resultCode == JobScheduler.RESULT_SUCCESS) {
            return true;
        } else {
            toastHelper.toastErrorMsg("Failed");
            return false;
        }
    }


    /**
     * Blocks the calling thread until WorkManager answers. It returns true if any work with the
     * tag is running or enqueued. An interruption or a failed query returns false.
     */
    public boolean isWorkScheduled(String tag) {
        ListenableFuture<List<WorkInfo>> statuses = WorkManager.getInstance().getWorkInfosByTag(tag);
        boolean running = false;
        List<WorkInfo> workInfoList;
        try {
            try {
                workInfoList = statuses.get();
                for (WorkInfo workInfo : workInfoList) {
                    WorkInfo.State state = workInfo.getState();
                    running = running || state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED;
                }
                return running;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Both variants need a connection and a battery that is not low. A delayed request waits at
     * least 30 minutes. REPLACE cancels any unfinished work under the same unique name, so only
     * the newest request stays.
     */
    public void scheduleBackUpWork(String tag, boolean isBackUpNow) {
        final Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        final OneTimeWorkRequest mWorkRequest = isBackUpNow ?
                new OneTimeWorkRequest.Builder(WorkerNowDataPhotoBackUp.class)
                        .setConstraints(constraints)
                        .addTag(tag)
                        .build()
                :
                new OneTimeWorkRequest.Builder(WorkerNowDataPhotoBackUp.class)
                        .setConstraints(constraints)
                        .addTag(tag)
                        .setInitialDelay(30, TimeUnit.MINUTES)
                        .build();

        WorkManager.getInstance(mContext).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, mWorkRequest);
    }

}
