package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.LoginAndSignUp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the app's tests: the start through the sign-in stand-in, and saved data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startProviders() throws Exception {
        installManifestProviders();
    }

    /**
     * Creates the content providers that the manifest declares, as Android does when the app's
     * process starts (Robolectric leaves that to the test); androidx.startup's provider starts WorkManager.
     */
    static void installManifestProviders() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    protected DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Saves a place as AddUpdatePlace does, through DatabaseHelper.saveNewLocation. */
    protected long savePlace(String name, String address) {
        Note place = new Note();
        place.setPlace_name(name);
        place.setPlace_address(address);
        place.setPlaceLogo(1);
        place.setPlaceExtra("Current Month");
        return db().saveNewLocation(place);
    }

    /** Starts the launcher and signs in through the sign-in stand-in's screen; returns the launcher. */
    protected Activity signIn(String name, String email) {
        ActivityController<LoginAndSignUp> login = Robolectric.buildActivity(LoginAndSignUp.class).setup();
        login.get().findViewById(R.id.bGoogleSignIn).performClick();
        Intent signInIntent = shadowOf(login.get()).getNextStartedActivityForResult().intent;
        Activity standIn = Robolectric.buildActivity(
                com.google.android.gms.auth.api.signin.SignInStandInActivity.class, signInIntent).setup().get();
        LinearLayout fields = (LinearLayout) ((ViewGroup) standIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(1)).setText(name);
        ((EditText) fields.getChildAt(2)).setText(email);
        ((Button) fields.getChildAt(3)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(standIn).getResultCode());
        shadowOf(login.get()).receiveResult(signInIntent, Activity.RESULT_OK, shadowOf(standIn).getResultIntent());
        ShadowLooper.idleMainLooper();
        return login.get();
    }

    /** Signs in and opens the activity the launcher started (PlaceList when no PIN is asked). */
    protected <T extends Activity> T signInAndOpen(Class<T> expected) {
        Activity login = signIn("Ann Owner", "ann@example.com");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
