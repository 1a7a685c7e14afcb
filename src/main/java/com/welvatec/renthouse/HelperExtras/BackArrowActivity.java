/*
 * Base for screens that use their layout's R.id.toolbar as the action bar. A subclass calls
 * setupToolbar after setContentView, which installs the toolbar, shows the up button and tints its
 * arrow purple. onOptionsItemSelected then turns a tap on that button into a normal back press.
 */
package com.welvatec.renthouse.HelperExtras;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welvatec.renthouse.R;

import java.util.Objects;

/**
 * A screen whose R.id.toolbar is its action bar with a purple back arrow; the arrow goes back.
 */
public abstract class BackArrowActivity extends AppCompatActivity {

    /** Call after setContentView; the keyboard starts hidden. */
    @SuppressLint("RestrictedApi")
    protected void setupToolbar() {
        // Keeps the keyboard closed when the screen opens, even if an input field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Throws NullPointerException if no action bar was set, which is why the toolbar must
        // already be in the content view.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP paints the colour only over the arrow's opaque pixels and keeps its transparent
        // background.
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.purple_900), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up button; every other item goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
