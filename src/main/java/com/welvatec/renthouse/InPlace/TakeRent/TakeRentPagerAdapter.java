/*
 * Builds one page per "MONTH , year" entry, each holding a RecyclerView of the place's rooms for
 * that month, and updates In_Place's header and progress ring to match. The page's 1-based month
 * and year live in the static MONTH and YEAR, which populaterecyclerView and setProgressBar read,
 * so they must be set first. ViewPager instantiates neighbour pages after the shown one, so
 * setPrimaryItem resets MONTH, YEAR, pageView and the header to the shown page. Each populate
 * replaces the static room list and its TakeRentAdapter.
 */
package com.welvatec.renthouse.InPlace.TakeRent;

import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.ArrayList;
import java.util.List;

public class TakeRentPagerAdapter extends PagerAdapter {
     /**
      * Page that populaterecyclerView fills: the last one inflated or made primary.
      */
     View pageView;
     RelativeLayout mainLayout;
    private List<String> mItems = new ArrayList<>();
    /**
     * Set in instantiateItem and used for a Context, so populaterecyclerView must not run before
     * the first page is made.
     */
    ViewGroup container;
    static int maxPageCount;
    public static int                  NO_OF_TOTAL_TRANSACTION;
    public static int                  MONTH;
    public static int                  YEAR;
    public static List<Pair<Note, List<Note>>> roomDataSet;
    public static TakeRentAdapter adapterTakeRent;

    /**
     * Drops the space that " , " leaves after the month name; an empty string throws.
     */
    private static String removeLastChar(String substring) {
        return substring.substring(0, substring.length() - 1);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        pageView =
                LayoutInflater.from(container.getContext()).inflate(R.layout.layout_page, container, false);

        this.container = container;
        String item = mItems.get(position);
        final String[] parts = item.split(",");     // Spilting Months and Year
        final String month = parts[0];                     // First element will be month
        String year = removeFirstChar(parts[1]);           // Second element will be Year; removeFirstChar drops the leading space

        // parseInt throws NumberFormatException if the trimmed part is not a plain number.
        YEAR = Integer.parseInt(year);
        // MONTH is 1-based here, unlike Calendar.MONTH in the fragment; an unknown name gives -1.
        MONTH = linearSearch(removeLastChar(month));

        // setup the recyclerview and populate the adapter

        populaterecyclerView();

        container.addView(pageView);

        // Shows the untrimmed parts.
        In_Place.PlaceName_Month_DualAssign.setText(parts[0]);
        In_Place.PlaceName_Month_DualAssign.setTextColor(Color.parseColor("#bf360c"));
        In_Place.PlaceAddress_Year_DualAssign.setText(parts[1]);
        In_Place.PlaceAddress_Year_DualAssign.setTextColor(Color.parseColor("#bf360c"));

        setProgressBar();

        return pageView;
    }

    public static void setProgressBar() {

        // For example, 2 of 3 rooms paid gives 0.666, shown as 66% because the int cast truncates.
        // With no rooms, 0/0 in float is NaN, which the cast prints as 0%.
        int TOTAL_NO_OF_ROOMS = In_Place.dbHelper.getRoomCount(In_Place.PLACE_NAME);
        int NO_OF_RENT_TAKEN = In_Place.dbHelper.getRoomsCountPaidRentThisMonth(In_Place.PLACE_NAME, MONTH, YEAR);
        float ratio = (float) NO_OF_RENT_TAKEN / TOTAL_NO_OF_ROOMS;
        ColorfulRingProgressView progressTakeRent = In_Place.progressTakeRent;
        progressTakeRent.setPercent(ratio * 100);
        In_Place.progressPercentage.setText(((int) (ratio * 100)) + "%");

    }

    public String removeFirstChar(String s) {
        return s.substring(1);

    }

    public void populaterecyclerView() {
        // The charge pair's halves are cast to String and Integer for the room query for MONTH and
        // YEAR.
        final Pair roomCharges = In_Place.dbHelper.getExpensePerRoom(In_Place.PLACE_NAME, MONTH, YEAR);
        roomDataSet = In_Place.dbHelper.roomListTakeRentNew(In_Place.PLACE_NAME, MONTH, YEAR, (String) roomCharges.first, (Integer) roomCharges.second);
        RecyclerView recyclerView = (RecyclerView) pageView.findViewById(R.id.recyclerView);
        mainLayout = (RelativeLayout) pageView.findViewById(R.id.layout_takerent_error);

        // Setting RecyclerView
        recyclerView.setHasFixedSize(true);

        // Caches one row view per room, so rows scrolled away are kept rather than rebound.
        recyclerView.setItemViewCacheSize(roomDataSet.size());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapterTakeRent = new TakeRentAdapter(roomDataSet, container.getContext(), MONTH, YEAR);
        recyclerView.setAdapter(adapterTakeRent);

        // With no rooms for the month, the error layout is shown in place of the list.
        if (layoutManager.getItemCount() == 0) {
            mainLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        adapterTakeRent.notifyDataSetChanged();
    }

    /**
     * Case-sensitive match against monthsCAPITAL.
     */
    public int linearSearch(String key) {
        for (int i = 0; i < GlobalParams.monthsCAPITAL.length; i++) {
            if (GlobalParams.monthsCAPITAL[i].equals(key)) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this repeatedly; the identity test limits the rebuild to one per change
        // of shown page.
        super.setPrimaryItem(container, position, object);
        // The neighbours are instantiated after the shown page; its month, rows and header win.
        if (pageView != object) {
            pageView = (View) object;
            String[] parts = mItems.get(position).split(",");
            YEAR = Integer.parseInt(removeFirstChar(parts[1]));
            MONTH = linearSearch(removeLastChar(parts[0]));
            populaterecyclerView();
            // Only the text is reset; the colour stays as instantiateItem set it.
            In_Place.PlaceName_Month_DualAssign.setText(parts[0]);
            In_Place.PlaceAddress_Year_DualAssign.setText(parts[1]);
            setProgressBar();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public String getPageTitle(int position) {
        return mItems.get(position);
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the pager.
     */
    public void addAll(List<String> newItems) {
        mItems = new ArrayList<>(newItems);
    }
}
