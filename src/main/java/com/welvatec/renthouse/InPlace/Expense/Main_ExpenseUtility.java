/*
 * Activity hosting the expense pager for the place in In_Place.PLACE_NAME. onCreate sets the
 * toolbar texts, resets a static user-interaction flag that onUserInteraction later raises,
 * creates a static ToastHelper, and adds three fragments to a ViewPagerAdapter whose add order
 * fixes the tab order. Crop results from UCrop are forwarded to every fragment attached to this
 * activity.
 */
package com.welvatec.renthouse.InPlace.Expense;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvatec.renthouse.HelperExtras.BackArrowActivity;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.ViewPagerAdapter;
import com.welvatec.renthouse.InPlace.Expense.Fragments.ElectricityBill;
import com.welvatec.renthouse.InPlace.Expense.Fragments.Expense;
import com.welvatec.renthouse.InPlace.Expense.Fragments.UtilityMeter;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;
import com.yalantis.ucrop.UCrop;


/**
 * Expenses and utility meters of In_Place.PLACE_NAME: tab 0 Expense, tab 1 UtilityMeter,
 * tab 2 ElectricityBill.
 */
public class Main_ExpenseUtility extends BackArrowActivity {

    /**
     * Static flag read from other classes; it turns true on the first touch or key in this
     * activity and stays true until the next onCreate.
     */
    public static boolean isUserInteracting_ExpenseUtility = false;
    /**
     * Static and replaced on each onCreate, so it holds the Context of the latest
     * Main_ExpenseUtility.
     */
    public static ToastHelper toast;
    /**
     * Folder of the expense photos under files/appData/.
     */
    public static String ExpensePicLoc = "ExpensePic";

    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_expense_utility);

        TextView title = findViewById(R.id.custom_toolbar_title);
        TextView toolbar_ActionName = findViewById(R.id.toolbar_ActionName);
        title.setText(In_Place.PLACE_NAME);
        toolbar_ActionName.setText("Expenses");
        setupToolbar();

        // Static, so reset here; spinners must not take their initial selection as a user choice.
        isUserInteracting_ExpenseUtility = false;
        toast = new ToastHelper(this);

        viewPager = findViewById(R.id.viewpager_expense);
        tabLayout = findViewById(R.id.tabsExpense);
        tabLayout.setupWithViewPager(viewPager);
        // Built on this activity's fragment manager, so the three fragments are attached here and
        // receive the results forwarded below.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);
        viewPagerAdapter.addFragment(new Expense(), "Expenses");
        viewPagerAdapter.addFragment(new UtilityMeter(), "Utility Meters");
        viewPagerAdapter.addFragment(new ElectricityBill(), "Electricity Bills");
        viewPager.setAdapter(viewPagerAdapter);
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
            // Every attached fragment gets the crop result, so each one has to tell on its own
            // whether the crop was its own.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
