/*
 * Activity that fills the LinearLayout llTutorials of activity_tutorials with one heading and one
 * body TextView per entry of TUTORIALS, in array order. The texts are fixed in code, so adding a
 * tutorial means adding one two-string row; nothing else changes.
 */
package com.welvatec.renthouse.HelperExtras;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvatec.renthouse.R;

/**
 * Short how-to texts for the main tasks of the app.
 */
public class Tutorials extends AppCompatActivity {

    /**
     * Each row is {title, body}; onCreate reads index 0 and 1, so every row needs at least two
     * strings.
     */
    private static final String[][] TUTORIALS = {
            {"Add a Place", "Tap the + button on the main screen, fill in the place name and address, choose a logo and whether rent is taken for the current or the previous month, then Save."},
            {"Add Rooms", "Open a place and choose Rooms. Add a room with its number, rent, electricity type (Metered, Fixed or No cost) and meter reading."},
            {"Add Tenants", "In Rooms open a room and go to Tenants. Enter the tenant's details, deposit and move-in date. ID proofs can be added as photos."},
            {"Take Rent", "Open a place and choose Take Rent. Pick the month, enter the new meter reading and the amount paid, then slide to save and send the receipt."},
            {"Expenses and Utilities", "Open a place and choose Expenses to record spending, or Utilities to add sub-meters and their readings."},
            {"Back Up and Restore", "Use Back Up on the main screen to save your data and photos to Google Drive. Turn on Auto Backup and restore a backup in Settings."},
            {"Security PIN", "In Settings set a 4 digit PIN, then choose whether it is asked at login, before critical actions or before taking rent."},
            {"Reports", "From the menu, share all rent transactions or rooms with tenants as an Excel sheet by e-mail."}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);
        LinearLayout llTutorials = findViewById(R.id.llTutorials);
        // 16 dp converted to pixels once and used as the top margin of every heading, spacing each
        // tutorial from the one before.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (String[] tutorial : TUTORIALS) {
            TextView title = new TextView(this);
            title.setText(tutorial[0]);
            title.setTextColor(Color.parseColor("#1565C0"));
            // Sizes are in sp, so they follow the user's font scale: 17 for headings, 14 for
            // bodies.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            // Headings take the full width; body texts are added with llTutorials' default layout
            // params.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = margin;
            llTutorials.addView(title, titleParams);

            TextView text = new TextView(this);
            text.setText(tutorial[1]);
            text.setTextColor(Color.parseColor("#424242"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            llTutorials.addView(text);
        }
    }
}
