package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.Place.AddUpdatePlace;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

public class PlacesTest extends AppTestBase {

    @Test
    public void fabAddsAPlaceWithReceiptDetailsAndCroppedQrCode() throws Exception {
        PlaceList placeList = signInAndOpen(PlaceList.class);
        placeList.findViewById(R.id.fabAddPlace).performClick();
        AddUpdatePlace add = open(shadowOf(placeList).getNextStartedActivity());
        assertEquals("Place Info", tabs(add).getTabAt(0).getText().toString());
        assertEquals("Rent Receipt", tabs(add).getTabAt(1).getText().toString());

        type(add, R.id.etPlaceName, "Green Villa");
        type(add, R.id.etLocationAddress, "12 Park Road");
        ((EditText) add.findViewById(R.id.etOwnerName)).setText("Ann Owner");
        add.findViewById(R.id.radioCurrMonth).performClick();
        ((EditText) add.findViewById(R.id.etUPIId1)).setText("ann@upi");

        // QR code from the gallery, cut by the crop screen; its result must reach the receipt tab
        add.findViewById(R.id.bAddQRCode).performClick();
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.bNo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) cropper
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getChildAt(1).performClick();
        shadowOf(add).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, add.findViewById(R.id.ivQRCode).getVisibility());
        assertEquals("- REMOVE QR CODE", ((TextView) add.findViewById(R.id.bAddQRCode)).getText().toString());

        add.findViewById(R.id.bSave).performClick();
        assertTrue(add.isFinishing());
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(PlaceList.class.getName(), back.getComponent().getClassName());

        Note saved = db().getPlaceInformation("Green Villa");
        assertEquals("12 Park Road", saved.getPlace_address());
        assertEquals("Ann Owner", saved.getOwnerName());
        assertEquals("Current Month", saved.getPlaceExtra());
        assertEquals("ann@upi&true", saved.getPayment_UPIDetails());
        assertTrue(saved.getPayment_QRCodePicLoc().startsWith("Extra/JPEG_"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "appData/" + saved.getPayment_QRCodePicLoc()).length() > 0);

        RecyclerView places = Robolectric.buildActivity(PlaceList.class, back).setup().get().findViewById(R.id.recyclerView_Main);
        layout(places);
        assertEquals("Green Villa", ((TextView) places.getChildAt(0).findViewById(R.id.card_place_name)).getText().toString());
    }

    private AddUpdatePlace open(Intent intent) {
        assertEquals(AddUpdatePlace.class.getName(), intent.getComponent().getClassName());
        AddUpdatePlace activity = Robolectric.buildActivity(AddUpdatePlace.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static TabLayout tabs(Activity activity) {
        return activity.findViewById(R.id.tabsPolicy);
    }

    private static void type(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    private static Uri picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
    }
}
