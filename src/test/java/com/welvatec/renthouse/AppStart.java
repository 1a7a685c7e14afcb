/*
 * Starts the manifest providers and DriveStandInServer before any activity, so they exist before
 * the launcher activity's create runs. The package manager's answer to a launcher intent decides
 * which activity runs. At most one further activity that it starts is followed, and the last
 * activity built is the one drawn and listed.
 */
package com.welvatec.renthouse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command: starts the app in Robolectric as a tap on its icon would (the
 * Application, then the manifest's launcher activity through create, start and resume), saves a
 * PNG of the window as target/start.png and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Robolectric does not create manifest providers on its own, so this call must come before
        // the activity is built.
        AppTestBase.installManifestProviders();
        // The server keeps its Drive files under target/drive-standin.
        com.google.api.services.drive.standin.DriveStandInServer.start(new File("target/drive-standin"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // With no launcher activity declared, the run prints a note and ends without failing.
        if (found.isEmpty()) {
            System.out.println("The manifest names no launcher activity.");
            return;
        }
        // When several activities match, the first one returned is used.
        Class<? extends Activity> launcher =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work posted to the main thread, so a start request made after resume is
        // recorded before it is read below.
        ShadowLooper.idleMainLooper();
        Activity shown = activity;
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed, and only for an intent that names an explicit component; the
        // next activity is built with the same intent it was started with.
        if (next != null && next.getComponent() != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        View root = shown.getWindow().getDecorView();
        // A window that was never laid out reports 0 by 0, and the bitmap then falls back to 1080
        // by 1920 pixels.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getName() + " (PNG: " + png.getPath() + ")");
        printTexts(root);
    }

    /**
     * Pre-order walk: a view's own text is printed before the texts of its children.
     */
    private static void printTexts(View view) {
        // Any view that is not VISIBLE ends the walk for its whole subtree, since its children
        // cannot appear either.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped; edit fields are TextViews too, so their contents are
            // printed.
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
