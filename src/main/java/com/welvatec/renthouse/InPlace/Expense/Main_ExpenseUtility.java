package com.welvatec.renthouse.InPlace.Expense;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.ViewPagerAdapter;
import com.welvatec.renthouse.InPlace.Expense.Fragments.ElectricityBill;
import com.welvatec.renthouse.InPlace.Expense.Fragments.Expense;
import com.welvatec.renthouse.InPlace.Expense.Fragments.UtilityMeter;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;
import com.yalantis.ucrop.UCrop;

import java.util.Objects;

/**
 * Expenses and utility meters of In_Place.PLACE_NAME: tab 0 Expense, tab 1 UtilityMeter,
 * tab 2 ElectricityBill.
 */
public class Main_ExpenseUtility extends AppCompatActivity {

    public static boolean isUserInteracting_ExpenseUtility = false;
    public static ToastHelper toast;
    /**
     * Folder of the expense photos under files/appData/.
     */
    public static String ExpensePicLoc = "ExpensePic";

    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_expense_utility);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.custom_toolbar_title);
        TextView toolbar_ActionName = findViewById(R.id.toolbar_ActionName);
        title.setText(In_Place.PLACE_NAME);
        toolbar_ActionName.setText("Expenses");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.purple_900), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Static, so reset here; spinners must not take their initial selection as a user choice.
        isUserInteracting_ExpenseUtility = false;
        toast = new ToastHelper(this);

        viewPager = findViewById(R.id.viewpager_expense);
        tabLayout = findViewById(R.id.tabsExpense);
        tabLayout.setupWithViewPager(viewPager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);
        viewPagerAdapter.addFragment(new Expense(), "Expenses");
        viewPagerAdapter.addFragment(new UtilityMeter(), "Utility Meters");
        viewPagerAdapter.addFragment(new ElectricityBill(), "Electricity Bills");
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        isUserInteracting_ExpenseUtility = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UCrop is started on this activity, so its result is handed to the fragments here.
        if (requestCode == UCrop.REQUEST_CROP) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
