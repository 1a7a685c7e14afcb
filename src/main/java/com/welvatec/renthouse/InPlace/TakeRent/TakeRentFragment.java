/*
 * Hosts a month-by-month rent collection pager for the place open in In_Place. It builds one
 * "MONTH , year" entry per month from startYear to two years past the current year, hands them to
 * a TakeRentPagerAdapter and opens on the current or previous month. Creating the view shows
 * In_Place's progress ring and month buttons; detaching hides them and restores the header to the
 * place name and address. The pager and tab strip sit in static fields, so onDestroyView clears
 * them only while they still hold this fragment's widgets.
 */
package com.welvatec.renthouse.InPlace.TakeRent;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.PlaceList;
import com.welvatec.renthouse.R;
import com.nshmura.recyclertablayout.RecyclerTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TakeRentFragment extends Fragment {


    public static CustomViewPager viewPager_TakeRent;
    public static RecyclerTabLayout recyclerTabLayout_TakeRent;
    public static int currentPage_TakeRent;              // CurrentPageNumber
    public static int endYear;                                // Last year shown in the pager
    public static int startYear = 2019;                              // First year shown in the pager
     ImageView calci;
     Button bIndex;
     Button bIndex2;
    View view;

    /**
     * Read once when the fragment object is made, not on each onCreateView; Calendar.MONTH is
     * zero-based, so January is 0.
     */
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_blank, container, false);

        // register the UI widgets with their appropriate IDs
        viewPager_TakeRent = view.findViewById(R.id.view_pager);
        recyclerTabLayout_TakeRent = view.findViewById(R.id.recycler_tab_layout);

        // Open on the previous month unless the current month was requested
        int isCurrentMonthPagerFrag = 0;
        // The offset is 1 for a null or empty extra or any other text, so only the exact text
        // "Current Month" opens on this month.
        if (TextUtils.isEmpty(In_Place.PLACE_EXTRA) || !In_Place.PLACE_EXTRA.equals("Current Month"))
            isCurrentMonthPagerFrag = 1;

        // Years since startYear times 12 plus the zero-based month gives the same index as the
        // list built below. For example, two years after startYear in April (month 3) with offset
        // 1 gives 2*12+3-1 = 26, the March entry. In January the offset lands on the prior
        // December.
        currentPage_TakeRent = ((currentYear - startYear) * 12) + (currentMonth) - (isCurrentMonthPagerFrag);
        In_Place.layoutTakeRentProgress.setVisibility(View.VISIBLE);
        In_Place.bFwdMonth.setVisibility(View.VISIBLE);
        In_Place.bBackMonth.setVisibility(View.VISIBLE);
        // The calculator button is hidden only on mobile screens, but onDetach shows it in every
        // case.
        if (PlaceList.IS_MOBILE_SCREEN) {
            // FAB Marker
            In_Place.calciFAB.setVisibility(View.GONE);
        }

        endYear = (Calendar.getInstance().get(Calendar.YEAR)) + 2;           // Current year + 2

        List<String> monthYearList = new ArrayList<>();                   // List containing <Months,Year>

        // Entry i is month i % 12 of year startYear + i / 12, the mapping the start page formula
        // relies on; the adapter splits each label on its comma.
        for (int year = startYear; year <= endYear; year++) {
            for (int month = 0; month < 12; month++) {
                monthYearList.add(GlobalParams.monthsCAPITAL[month] + " , " + year);
            }
        }

        final TakeRentPagerAdapter adapter = new TakeRentPagerAdapter();

        // Items must be added before setAdapter, since getCount reads them and the adapter is
        // never told of later changes.
        adapter.addAll(monthYearList);                              //Adding the source to adapter class
        viewPager_TakeRent.setAdapter(adapter);                            // Setting-up Adapter to Viewpager View

        // ViewPager raises a limit below 1 to 1, so the pages on either side of the shown one are
        // still built.
        viewPager_TakeRent.setOffscreenPageLimit(0);

        // Set before the listener is added, so this first jump never reaches onPageSelected; the
        // first page's rows come from instantiateItem and setPrimaryItem.
        viewPager_TakeRent.setCurrentItem(currentPage_TakeRent);

        viewPager_TakeRent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Rebuilds the list with whatever MONTH, YEAR and pageView the adapter last stored,
            // which setPrimaryItem keeps on the shown page.
            @Override
            public void onPageSelected(int position) {
                // reload the room list for the selected page
                adapter.populaterecyclerView();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        recyclerTabLayout_TakeRent.setUpWithViewPager(viewPager_TakeRent);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The identity checks leave the statics alone if another TakeRentFragment has already put
        // its own widgets there.
        super.onDestroyView();
        // Drop the shared references to this fragment's views so the old view tree can be freed.
        if (view != null && viewPager_TakeRent == view.findViewById(R.id.view_pager))
            viewPager_TakeRent = null;
        if (view != null && recyclerTabLayout_TakeRent == view.findViewById(R.id.recycler_tab_layout))
            recyclerTabLayout_TakeRent = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the header changes the adapter's pages make: their month, year and colour give
        // way to the place name, address and the place colour.
        In_Place.PlaceName_Month_DualAssign.setText(In_Place.PLACE_NAME);
        In_Place.PlaceAddress_Year_DualAssign.setText(In_Place.PLACE_ADDRESS);
        In_Place.PlaceName_Month_DualAssign.setTextColor(Color.parseColor("#3F51B5"));
        In_Place.PlaceAddress_Year_DualAssign.setTextColor(Color.parseColor("#3F51B5"));
        In_Place.layoutTakeRentProgress.setVisibility(View.GONE);
        In_Place.bFwdMonth.setVisibility(View.GONE);
        In_Place.bBackMonth.setVisibility(View.GONE);
        In_Place.calciFAB.setVisibility(View.VISIBLE);
    }

}
