/*
 * Application subclass created once per process, before any activity. It stores a static reference
 * to itself, enables Firebase Realtime Database offline persistence, creates the backup
 * notification channels, initializes the ads SDK, and registers a ConnectivityReceiver for
 * connectivity broadcasts. Activities call getInstance().setConnectivityListener so that the
 * receiver can report changes to them.
 */
package com.welvatec.renthouse.HelperExtras;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.database.FirebaseDatabase;
import com.welvatec.renthouse.NetworkAndWorkScheduler.ConnectivityReceiver;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate. Until then getInstance returns null.
     */
    private static MyApplication mInstance;


    public static final int notificationBackUPID = 921;


    /**
     * Channel ids must match the id used when posting a notification to each channel.
     */
    public static final String NOTIFICATION_CHANNEL_AUTO_BACKUP = "AUTO_BACKUP";

    public static final String NOTIFICATION_CHANNEL_PHOTO_AUTO_BACKUP = "PHOTO_AUTO_BACKUP";

    /** Set once this run has compared the local data with the last cloud backup. */
    public static boolean APP_ALREADY_CHECKED_MULTI_LOGIN = false;

    /** Remote-config settings of the tenant ID verification (Aadhaar / PAN). */
    private static String verificationMerchantId, verificationMerchantKey;
    private static boolean isAadharVerificationEnabled, isPANVerificationEnabled;

    /**
     * These setters only store values in static fields, which last until the process ends.
     */
    public static void setVerificationMerchantId(String id) {
        verificationMerchantId = id;
    }

    public static void setVerificationMerchantKey(String key) {
        verificationMerchantKey = key;
    }

    public static void setIsAadharVerificationEnabled(boolean enabled) {
        isAadharVerificationEnabled = enabled;
    }

    public static void setIsPANVerificationEnabled(boolean enabled) {
        isPANVerificationEnabled = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Firebase requires persistence to be enabled before any other use of the database
        // instance, which is why it runs first here.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        createNotificationChannels();

        AudienceNetworkAds.initialize(this);
        // Registered for the whole process lifetime on CONNECTIVITY_ACTION broadcasts. The
        // receiver forwards changes to the listener set below.
        registerReceiver(new ConnectivityReceiver(), new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

    }


    private void createNotificationChannels() {
        // Notification channels exist only from API 26. On older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel serviceChannelAutoBackUp = new NotificationChannel(
                    NOTIFICATION_CHANNEL_AUTO_BACKUP, "Auto BackUp",
                    NotificationManager.IMPORTANCE_LOW
            );

            NotificationChannel serviceChannelPhotoAutoBackUp = new NotificationChannel(
                    NOTIFICATION_CHANNEL_PHOTO_AUTO_BACKUP, "Photos Auto BackUp",
                    NotificationManager.IMPORTANCE_LOW
            );

            // Only the first channel gets a description.
            serviceChannelAutoBackUp.setDescription("Used To Display The AutoBackUp Status of Photos");
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(serviceChannelAutoBackUp);
                manager.createNotificationChannel(serviceChannelPhotoAutoBackUp);
            }

        }
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Writes a single static field, so each call replaces the previous listener, and the most
     * recently resumed activity receives the callbacks.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

}
