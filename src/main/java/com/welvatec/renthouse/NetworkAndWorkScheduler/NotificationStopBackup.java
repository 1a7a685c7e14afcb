/*
 * Handles the "Background" action on the Drive backup notification. cancelAll removes every
 * notification this app has posted, including ID 921, and the receiver then shows a toast and
 * clears PlaceList.WORK_GOING_ON.
 */
package com.welvatec.renthouse.NetworkAndWorkScheduler;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welvatec.renthouse.PlaceList;

public class NotificationStopBackup extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        Toast.makeText(context, "BackUp In BackGround", Toast.LENGTH_SHORT).show();
        PlaceList.WORK_GOING_ON=false;
    }
}
