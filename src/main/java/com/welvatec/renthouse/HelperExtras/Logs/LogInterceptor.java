/*
 * Mirrors error logging: e writes to logcat, then appends a timestamped line to app.log in the
 * app's cache directory, opening and closing the file on each call.
 */
package com.welvatec.renthouse.HelperExtras.Logs;

import android.util.Log;

import com.welvatec.renthouse.HelperExtras.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Error lines go to logcat and are appended, with the time, to app.log in the cache folder.
 */
public class LogInterceptor {

    public static void e(String tag, String message) {
        Log.e(tag, message);
        File logFile = new File(MyApplication.getInstance().getCacheDir(), "app.log");
        // Append mode keeps earlier lines and creates the file if absent; try-with-resources
        // closes the writer even when write throws.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            // Time as "yyyy-MM-dd HH:mm:ss" in the device's time zone, followed by " E/tag:
            // message".
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
            writer.write(time + " E/" + tag + ": " + message + "\n");
        } catch (IOException ex) {
            // A write failure is only logged, so the caller never sees an exception.
            Log.e("LogInterceptor", "app.log not written: " + ex.getMessage());
        }
    }
}
