/*
 * Builds a rent summary screen that shows tenant counts, two five-month line charts (amount
 * collected and balance), a count of recent rent transactions and a calendar with per-day paid
 * percentages. Each onResume, and each change in the recent-transactions menu, starts a
 * LoadAllDataAsynTask. Its background step reads the database, posts chart data to the main thread
 * and fills a per-day packet map and a calendar scheme map. onPostExecute then fills the text
 * views, redraws the charts and wires the calendar listeners. The MyPrefs key
 * MAIN_SUMMARY_RECENT_TRANS_MONTH_ORDER picks the current or the previous month, and the card, the
 * recent-transactions dialog and the popup menu all read it.
 */
package com.welvatec.renthouse.Place.Navigator;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.welvatec.renthouse.Adapters.AllRentTransAdapter;
import com.welvatec.renthouse.Adapters.RentProgressCalender;
import com.welvatec.renthouse.Adapters.TenantAdapter;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.CalanderPacket;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.Logs.LogInterceptor;
import com.welvatec.renthouse.HelperExtras.MyApplication;
import com.welvatec.renthouse.HelperExtras.RentCalenderGetterSetter;
import com.welvatec.renthouse.PlaceList;
import com.welvatec.renthouse.R;
import com.welvatec.renthouse.databinding.FragmentMainSummaryNewBinding;
import com.welvatec.renthouse.group.GroupItemDecoration;
import com.welvatec.renthouse.group.GroupRecyclerView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosted only by a PlaceList activity: loadAllData casts getActivity() to PlaceList, so any other
 * host throws ClassCastException.
 */
public class MainSummaryNew extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Reassigned on each popup menu click, then used right away to write the month-order
     * preference.
     */
    SharedPreferences.Editor editor;
    private String mParam1;
    private String mParam2;
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is usable only between those two
     * calls; the async task keeps its own reference captured at construction.
     */
    private FragmentMainSummaryNewBinding binding;


    /**
     * A new task is created on each call because an AsyncTask instance can be executed only once;
     * overlapping calls run independent tasks against the same binding.
     */
    private void loadAllData() {
        new LoadAllDataAsynTask((PlaceList) getActivity(), binding).execute();
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainSummaryNew.
     */
    public static MainSummaryNew newInstance(String param1, String param2) {
        // Arguments go through a Bundle so the framework can restore them when it recreates the
        // fragment; onCreate reads them back.
        MainSummaryNew fragment = new MainSummaryNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dialog to show list of all Tenants
     *
     * @param v is current view to get context
     */
    private static void showAllTenantDialog(View v) {
        // Same dialog setup as the other two dialogs: no title bar, a transparent window
        // background so the layout's own shape shows, and dismissal by back or outside touch.
        final Dialog dialog = new Dialog(v.getContext(), R.style.customDialogBackground_LightDark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list_all_tenants);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        View btClose = dialog.findViewById(R.id.bt_close);
        btClose.setOnClickListener(view -> dialog.dismiss());

        RecyclerView recyclerViewAllTenant = dialog.findViewById(R.id.recyclerViewAllTenant);
        LinearLayout llAllTenantError = dialog.findViewById(R.id.llAllTenantError);

        // Reads every tenant synchronously on the main thread each time the dialog opens, so the
        // list reflects the latest database state.
        List<Object> allTenant = new DatabaseHelper(MyApplication.getInstance()).allTenants();
        RecyclerView.LayoutManager locationLayoutManager = new LinearLayoutManager(v.getContext());
        recyclerViewAllTenant.setLayoutManager(locationLayoutManager);

        TenantAdapter adapterTenantNew = new TenantAdapter((List) allTenant, v.getContext());
        recyclerViewAllTenant.setAdapter(adapterTenantNew);

        // After setAdapter the layout manager reports the adapter's item count, so zero here means
        // the tenant list is empty and the placeholder view replaces the list.
        if (locationLayoutManager.getItemCount() == 0) {
            llAllTenantError.setVisibility(View.VISIBLE);
            recyclerViewAllTenant.setVisibility(View.GONE);
        }
        dialog.show();
        // Height adjustment runs after show(), once the dialog window exists.
        GlobalParams.setDialogHeightAcctoDevice(dialog, false);
    }

    /**
     * This methods loads all the chart data on the page
     */

    public static class LoadAllDataAsynTask extends AsyncTask<Void, Void, Void> {
        private FragmentMainSummaryNewBinding binding;
        /**
         * Held weakly so a finished or destroyed activity can be collected while the task runs;
         * each phase re-reads it and stops when it is null.
         */
        private WeakReference<PlaceList> activityWeakReference;
        /**
         * first is shown as the active-tenant count and second as the lease-expired count; stays
         * null if loadAllCharts throws before assigning it, and onPostExecute then skips the
         * tenant card.
         */
        private Pair<Integer, Integer> tenantDetails;
        private Pair<Integer, List<Integer>> totalBalancePair;
        private List<Integer> totalAmtPerMonth;
        /**
         * Keyed by day of month, read for the month before PlaceList.currMonth; doInBackground
         * fills it and the date dialog reads it when a day is tapped.
         */
        HashMap<Integer, CalanderPacket> calenderPacketHashMap;

        private LinkedHashMap<String, Integer> totalAmtPerMonthNew;
        private LinkedHashMap<String, Integer> totalBalanceNew;
        /**
         * Scheme marks for the calendar view, keyed by each Calendar's string form; filled off the
         * main thread in initCalenderData and handed to the view in onPostExecute.
         */
        Map<String, Calendar> map = new HashMap<>();


        /**
         * Takes the binding at construction, so the task updates whichever view tree existed when
         * loadAllData ran.
         */
        public LoadAllDataAsynTask(PlaceList activity, FragmentMainSummaryNewBinding binding) {
            activityWeakReference = new WeakReference<PlaceList>(activity);
            this.binding = binding;
        }


        /**
         * Shows one calendar day's rent transactions, grouped by the String keys of the packet's
         * transaction map, with GroupItemDecoration drawing the group headers.
         */
        private void dialogToShowDateDetails(PlaceList activity, Calendar calendar) {
            final Dialog dialog = new Dialog(activity, R.style.customDialogBackground_LightDark);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_calender_date_details);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            View btClose = dialog.findViewById(R.id.bt_close);
            btClose.setOnClickListener(view -> dialog.dismiss());

            TextView tvCalendarDate = dialog.findViewById(R.id.date);
            LinearLayout llCalenderRent = dialog.findViewById(R.id.llCalenderRent);
            // getMonth() is 1-based, hence the minus one when indexing GlobalParams.months; for
            // example day 5 of month 3 shows "5, " followed by months[2].
            tvCalendarDate.setText(calendar.getDay() + ", " + GlobalParams.months[calendar.getMonth() - 1]);

            GroupRecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
            GroupItemDecoration groupItemDecoration = new GroupItemDecoration<String, RentCalenderGetterSetter>();
            recyclerView.addItemDecoration(groupItemDecoration);

            LinkedHashMap<String, List<RentCalenderGetterSetter>> groupedHashMap = new LinkedHashMap<>();
            // Only the day number is used for the lookup, so the tapped month and year do not
            // change which packet is found; a day with no packet keeps the empty map.
            if(calenderPacketHashMap.containsKey(calendar.getDay()))
                groupedHashMap = calenderPacketHashMap.get(calendar.getDay()).getTransactionMapOfThatDay();

            // The adapter receives the grouped map before the visibility choice below, so an empty
            // map still gets an adapter but the list is hidden.
            RentProgressCalender rentProgressCalender = new RentProgressCalender(dialog.getContext(), groupedHashMap);
            recyclerView.setAdapter(rentProgressCalender);
            recyclerView.notifyDataSetChanged();

            // A day with at least one group shows the list; otherwise the llCalenderRent
            // placeholder is shown instead.
            if (groupedHashMap.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                llCalenderRent.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                llCalenderRent.setVisibility(View.VISIBLE);
            }

            dialog.show();
            GlobalParams.setDialogHeightAcctoDevice(dialog, false);
        }

        /**
         * Builds one calendar mark for the view's scheme map; the text is drawn on the day cell
         * and the color is that cell's mark color.
         */
        private Calendar getSchemeCalendar(int year, int month, int day, int color,
                                           String text) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
            calendar.setScheme(text);
            return calendar;
        }


        /**
         * Builds the five month labels, reads tenant counts and per-month totals, and posts both
         * charts to the main thread. Any exception is logged and the charts are left without new
         * data.
         */
        private void loadAllCharts(PlaceList placeList) {
            try {
                ArrayList<String> monthsOfLastSix = new ArrayList<>();
                ArrayList<String> monthsOfLastSixName = new ArrayList<>();

                // Counts down from the current month, wrapping to December of the prior year. For
                // example, with currMonth 2 the loop visits 2, 1, 12, 11, 10, and the last three
                // belong to currYear minus one.
                int tempMonth = PlaceList.currMonth;
                int tempTempYear = PlaceList.currYear;

                for (int i = 0; i <= 4; i++) {
                    // The wrap check runs before use, so after month 1 is added and decremented to
                    // 0, the next pass turns it into 12 and drops the year.
                    if (tempMonth == 0) {
                        tempTempYear--;
                        tempMonth = 12;
                    }
                    monthsOfLastSixName.add(GlobalParams.monthsShort[tempMonth - 1]);
                    // The month is zero-padded to two digits and followed by "-%"; for example
                    // month 3 gives year + "-03-%".
                    String pp = String.valueOf(tempTempYear) + "-" + (tempMonth < 10 ? ("0" + String.valueOf(tempMonth)) : String.valueOf(tempMonth)) + "-%";
                    monthsOfLastSix.add(pp);
                    tempMonth--;
                }
                // The empty label, added last, becomes index 0 after the reverse. The five month
                // names then sit at indexes 1 to 5, oldest to newest, matching the chart x values
                // 1 to 5.
                monthsOfLastSixName.add("");
                // Reversal turns the newest-first order into oldest-first, e.g. [Feb, Jan, Dec,
                // Nov, Oct, ""] becomes ["", Oct, Nov, Dec, Jan, Feb].
                Collections.reverse(monthsOfLastSixName);

                // Each query opens a fresh DatabaseHelper on the application context, so these
                // reads do not depend on the activity.
                tenantDetails = new DatabaseHelper(MyApplication.getInstance()).getAllTenantCount();
                totalAmtPerMonthNew = new DatabaseHelper(MyApplication.getInstance()).getLastFiveMonthTotalAmtCollected_NEW(monthsOfLastSixName);
                totalBalanceNew = new DatabaseHelper(MyApplication.getInstance()).getLastFiveMonthTotalBalance_NEW(monthsOfLastSixName);


                ArrayList<Entry> lineChartYearTotalCollection = new ArrayList<>();
                ArrayList<Entry> lineChartYearTotalBalance = new ArrayList<>();

                // x values 1 to 5 index into the label list used by the axis formatter, so entry i
                // is labelled with the i-th month name. A label missing from either result map
                // yields null, which throws when unboxed and is caught below.
                for (int i = 1; i < 6; i++) {
                    lineChartYearTotalCollection.add(new Entry(i, totalAmtPerMonthNew.get(monthsOfLastSixName.get(i))));
                    lineChartYearTotalBalance.add(new Entry(i, totalBalanceNew.get(monthsOfLastSixName.get(i))));
                }

                // Chart setup touches views, so it is posted to the main thread; onPostExecute
                // later calls invalidate on both charts to redraw them.
                placeList.runOnUiThread(() -> {
                    loadLineChartTotalCollection(placeList, monthsOfLastSixName, lineChartYearTotalCollection);

                    loadLineChartTotalBalance(placeList, monthsOfLastSixName, lineChartYearTotalBalance);
                });
            } catch (Exception e) {
                // Opens another DatabaseHelper only to read the SQLite version into the log
                // message.
                LogInterceptor.e(placeList.getLocalClassName(), " private void loadAllCharts(PlaceList activity) \n May be Due to Lower SQLite Version on older phones \n SQLite Version : " + new DatabaseHelper(MyApplication.getInstance()).getSQLiteVersion() + "\n" + "Error Msg : " + e.getMessage());
            }
        }

        /**
         * Configures the balance chart as a read-only line with value labels and a filled area,
         * and hides the axes other than the bottom month labels. It mirrors
         * loadLineChartTotalCollection except for the dataset label, color, fill drawable and
         * target chart.
         */
        private void loadLineChartTotalBalance(PlaceList placeList, List<String> monthsOfLastSixName, List<Entry> lineChartYearTotalBalance) {
            List<Entry> entries = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            LineDataSet lineDataSetTotalBalance = new LineDataSet(lineChartYearTotalBalance, "Total Balance");
            // Point labels truncate toward zero and add the rupee sign; for example 1520.8 shows
            // as " 1520₹".
            lineDataSetTotalBalance.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return " " + (int) value + "\u20B9";
                }
            });

            lineDataSetTotalBalance.setColor(ContextCompat.getColor(placeList, R.color.red_900));
            lineDataSetTotalBalance.setValueTextColor(Color.rgb(55, 70, 73));
            lineDataSetTotalBalance.setValueTextSize(10f);
            lineDataSetTotalBalance.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSetTotalBalance.setLineWidth(3f);
            lineDataSetTotalBalance.setDrawCircles(true);
            lineDataSetTotalBalance.setDrawIcons(true);
            lineDataSetTotalBalance.setCircleRadius(4f);
            lineDataSetTotalBalance.setDrawCircleHole(true);
            lineDataSetTotalBalance.setCircleColor(ContextCompat.getColor(placeList, R.color.purple_600));

            lineDataSetTotalBalance.setFillAlpha(110);
            lineDataSetTotalBalance.setDrawFilled(true);
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = placeList.getDrawable(R.drawable.border_red);
                lineDataSetTotalBalance.setFillDrawable(drawable);
            }

            dataSets.add(lineDataSetTotalBalance);

            // Touch, drag, scale and pinch are all off, so the chart is display-only; auto-scaling
            // refits the y range to the five points.
            binding.cardTotalBal.lineChartTotalBalance.setTouchEnabled(false);
            binding.cardTotalBal.lineChartTotalBalance.setDragEnabled(false);
            binding.cardTotalBal.lineChartTotalBalance.setScaleEnabled(false);
            binding.cardTotalBal.lineChartTotalBalance.setPinchZoom(false);
            binding.cardTotalBal.lineChartTotalBalance.setDrawGridBackground(false);
            binding.cardTotalBal.lineChartTotalBalance.setAutoScaleMinMaxEnabled(true);
            binding.cardTotalBal.lineChartTotalBalance.setExtraLeftOffset(15);
            binding.cardTotalBal.lineChartTotalBalance.setExtraRightOffset(15);

            binding.cardTotalBal.lineChartTotalBalance.getAxisRight().setEnabled(false);

            binding.cardTotalBal.lineChartTotalBalance.getAxisLeft().setEnabled(false);

            binding.cardTotalBal.lineChartTotalBalance.getXAxis().setEnabled(false);

            // The x axis is re-enabled here after being disabled just above, so it ends up shown
            // at the bottom. Granularity 1 gives one label per integer x, and the 0.2 spacing pads
            // both ends.
            XAxis xAxis = binding.cardTotalBal.lineChartTotalBalance.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setSpaceMax(0.2f);
            xAxis.setSpaceMin(0.2f);
            xAxis.setEnabled(true);
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // IndexAxisValueFormatter maps x value i to list element i, which is why index 0 is
            // the empty placeholder and the data starts at x = 1.
            binding.cardTotalBal.lineChartTotalBalance.getXAxis().setValueFormatter(new IndexAxisValueFormatter(monthsOfLastSixName));

            LineData lineData = new LineData(dataSets);


            binding.cardTotalBal.lineChartTotalBalance.getLegend().setEnabled(false);
            binding.cardTotalBal.lineChartTotalBalance.getDescription().setEnabled(false);
            // setData only stores the data; the chart redraws when onPostExecute invalidates it.
            binding.cardTotalBal.lineChartTotalBalance.setData(lineData);
        }

        /**
         * Same setup as the balance chart, applied to the collection chart with the green color
         * and fill drawable.
         */
        private void loadLineChartTotalCollection(PlaceList placeList, List<String> monthsOfLastSixName, List<Entry> lineChartYearTotalCollection) {
            List<Entry> entries = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            LineDataSet lineDataSetTotalCollection = new LineDataSet(lineChartYearTotalCollection, "Total Collection");
            lineDataSetTotalCollection.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return " " + (int) value + "\u20B9";
                }
            });

            lineDataSetTotalCollection.setColor(ContextCompat.getColor(placeList, R.color.green_800));
            lineDataSetTotalCollection.setValueTextColor(Color.rgb(55, 70, 73));
            lineDataSetTotalCollection.setValueTextSize(10f);
            lineDataSetTotalCollection.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSetTotalCollection.setLineWidth(3f);
            lineDataSetTotalCollection.setDrawCircles(true);
            lineDataSetTotalCollection.setDrawIcons(true);
            lineDataSetTotalCollection.setCircleRadius(4f);
            lineDataSetTotalCollection.setDrawCircleHole(true);
            lineDataSetTotalCollection.setCircleColor(ContextCompat.getColor(placeList, R.color.purple_600));

            lineDataSetTotalCollection.setFillAlpha(110);
            lineDataSetTotalCollection.setDrawFilled(true);
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = placeList.getDrawable(R.drawable.border_green);
                lineDataSetTotalCollection.setFillDrawable(drawable);
            }

            dataSets.add(lineDataSetTotalCollection);

            binding.cardTotalAmt.lineChartTotalCollectionAmt.setTouchEnabled(false);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.setDragEnabled(false);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.setScaleEnabled(false);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.setPinchZoom(false);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.setDrawGridBackground(false);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.setAutoScaleMinMaxEnabled(true);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.setExtraLeftOffset(15);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.setExtraRightOffset(15);

            binding.cardTotalAmt.lineChartTotalCollectionAmt.getAxisRight().setEnabled(false);

            binding.cardTotalAmt.lineChartTotalCollectionAmt.getAxisLeft().setEnabled(false);

            binding.cardTotalAmt.lineChartTotalCollectionAmt.getXAxis().setEnabled(false);

            XAxis xAxis = binding.cardTotalAmt.lineChartTotalCollectionAmt.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setSpaceMax(0.2f);
            xAxis.setSpaceMin(0.2f);
            xAxis.setEnabled(true);
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.getXAxis().setValueFormatter(new IndexAxisValueFormatter(monthsOfLastSixName));

            LineData lineData = new LineData(dataSets);


            binding.cardTotalAmt.lineChartTotalCollectionAmt.getLegend().setEnabled(false);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.getDescription().setEnabled(false);
            binding.cardTotalAmt.lineChartTotalCollectionAmt.setData(lineData);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // A null reference means the activity was collected, so nothing is loaded, and
            // onPostExecute will also return early.
            PlaceList placeList = activityWeakReference.get();
            if (placeList == null) {
                return null;
            }
            loadAllCharts(placeList);

            // The calendar reads the previous month. For example, currMonth 1 becomes month 12 of
            // currYear minus one, and currMonth 7 becomes 6.
            int tempMonth = PlaceList.currMonth;
            int tempYear = PlaceList.currYear;

            //calendar data is read for the previous month
            if (PlaceList.currMonth == 1) {
                tempMonth = 12;
                tempYear--;
            } else {
                --tempMonth;
            }

            // Replaces the packet map on every run, so the date dialog always reads this task's
            // data.
            calenderPacketHashMap = new DatabaseHelper(MyApplication.getInstance()).getRentReminderCalanderData(tempMonth, tempYear);
            initCalenderData(calenderPacketHashMap);
            return null;
        }

        /**
         * Turns each day's packet into a percentage mark. The marks are placed at currYear and
         * currMonth with the packet's day number, and a later entry with the same key replaces an
         * earlier one.
         */
        public void initCalenderData(HashMap<Integer, CalanderPacket> calenderPacketHashMap) {
            int year = PlaceList.currYear;
            int month = PlaceList.currMonth;

            float rateFloat;
            for (Map.Entry<Integer, CalanderPacket> mapElement : calenderPacketHashMap.entrySet()) {
                int calenderDay = (int) mapElement.getKey();
                CalanderPacket calanderPacket = mapElement.getValue();
                // Float division gives the paid share as a percent; for example 3 paid of 4 rooms
                // gives 75. With zero total rooms the ratio is NaN (0 paid) or infinity, which the
                // int cast below turns into 0 or Integer.MAX_VALUE.
                rateFloat = (((float) calanderPacket.getPaidRooms()) / ((float) calanderPacket.getTotalRooms())) * 100f;
                int rateInt = (int) rateFloat;

                int color = -1194643;

                // Two equal Calendar objects are built, one for its string key and one as the
                // value; the key is the string form that the calendar view matches marks against.
                map.put(getSchemeCalendar(year, month, calenderDay, color, String.valueOf(rateInt)).toString(),
                        getSchemeCalendar(year, month, calenderDay, color, String.valueOf(rateInt)));
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so the spinner shows while data
            // loads.
            final PlaceList placeList = activityWeakReference.get();
            //Show pull to refresh
            binding.pullToRefresh.setRefreshing(true);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Stops all view updates if the activity was collected during the background work.
            final PlaceList placeList = activityWeakReference.get();
            if (placeList == null) {
                return;
            }

            if (tenantDetails != null) {
                // DecimalFormat groups by the interval after the last separator in the pattern, so
                // this pattern groups by three; for example 1234567 prints as 1,234,567 with the
                // locale's separator.
                binding.cardTenantDetails.tvTotalActiveTenants.setText(new DecimalFormat("##,##,##0").format(tenantDetails.first));
                binding.cardTenantDetails.tvTotalLeftTenants.setText("Lease Expired" + " : " + new DecimalFormat("##,##,##0").format(tenantDetails.second));
            }


            //Show recent Transactions
            SQLiteDatabase db = new DatabaseHelper(MyApplication.getInstance()).getWritableDatabase();
            // Stays null if the query throws, so the count line is reached only after a successful
            // read.
            List<Note> notes = null;
            // Opens an explicit transaction on the writable database; endTransaction in finally
            // commits only when setTransactionSuccessful was reached, and otherwise rolls back.
            db.beginTransaction();

            try {
                int tempMonth = PlaceList.currMonth;
                int tempYear = PlaceList.currYear;

                // Any stored value other than PREV_MONTH, including CURRENT_MONTH, keeps the
                // current month; the default is PREV_MONTH, so a fresh install shows the previous
                // month.
                if(MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE).getString("MAIN_SUMMARY_RECENT_TRANS_MONTH_ORDER", "PREV_MONTH").equals("PREV_MONTH")) {
                    //previous month to be used shown as most recent transactions
                    if (PlaceList.currMonth == 1) {
                        tempMonth = 12;
                        tempYear--;
                    } else {
                        --tempMonth;
                    }
                }

                // The month and year chosen above decide which transactions come back; only the
                // size of the result is shown on the card.
                notes = new DatabaseHelper(MyApplication.getInstance()).getAllRentTransactionRoom(db, null, null, -2, " DESC", tempMonth, tempYear);
                // Marked successful before the view updates, so an exception while setting text
                // still commits the read transaction.
                db.setTransactionSuccessful();

                // Shows the chosen month's short name and year, e.g. "Since : " + monthsShort[5] +
                // ", " + year for month 6.
                binding.cardRecentTransactions.tvRecentCaption.setText(String.format("Since : %s, %s", GlobalParams.monthsShort[tempMonth-1], tempYear));
                binding.cardRecentTransactions.tvRecentNumber.setText(notes.size() + "");
            } catch (Exception e) {
                Toast.makeText(placeList, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // Always runs, so the transaction is closed even after an error; the database is
                // closed right after.
                db.endTransaction();
            }
            db.close();

            // The charts received their data on the main thread from a post made in
            // doInBackground; these calls redraw them on the main thread.
            binding.cardTotalAmt.lineChartTotalCollectionAmt.invalidate();
            binding.cardTotalBal.lineChartTotalBalance.invalidate();

            // Hands the marks built in initCalenderData to the view.
            binding.calendarView.setSchemeDate(map);

            // Listeners are set again on each load; each replaces the previous one and captures
            // this task's packet map and activity.
            binding.calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(Calendar calendar) {
                }

                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // Each selection opens the detail dialog for that day, looked up by day number
                    // in this task's packet map.
                    dialogToShowDateDetails(placeList, calendar);
                }
            });

            // Shows the new year as a toast; the marks are not reloaded for the new year.
            binding.calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
                @Override
                public void onYearChange(int year) {
                    Toast.makeText(placeList, "YEAR : " + year, Toast.LENGTH_LONG).show();
                }
            });

            // Hides the spinner shown in onPreExecute, including when the recent-transaction read
            // failed.
            binding.pullToRefresh.setRefreshing(false);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            PlaceList placeList = activityWeakReference.get();

        }
    }

    /**
     * Dialog to show list of all Recent Transaction
     *
     * @param v is current view to get context
     */
    private void showRecentTransDialog(View v) {
        // Lists the same transactions whose count the recent-transactions card shows, using the
        // same month preference and query arguments.
        final Dialog dialog = new Dialog(v.getContext(), R.style.customDialogBackground_LightDark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recent_trans);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        View btClose = dialog.findViewById(R.id.bt_close);
        btClose.setOnClickListener(view -> dialog.dismiss());

        RecyclerView recyclerViewAllTenant = dialog.findViewById(R.id.recyclerViewAllTenant);
        LinearLayout llAllTenantError = dialog.findViewById(R.id.llAllTenantError);

        RecyclerView.LayoutManager locationLayoutManager = new LinearLayoutManager(v.getContext());
        recyclerViewAllTenant.setLayoutManager(locationLayoutManager);

        List<Note> allRentTransaction;
        // Runs synchronously on the main thread with its own writable database and transaction;
        // the commit and rollback rules are the same as in onPostExecute.
        SQLiteDatabase db = new DatabaseHelper(MyApplication.getInstance()).getWritableDatabase();
        db.beginTransaction();
        try {
            int tempMonth = PlaceList.currMonth;
            int tempYear = PlaceList.currYear;

            // The same month choice as onPostExecute: PREV_MONTH or no stored value moves back one
            // month, wrapping January to December of the prior year.
            if (MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE).getString("MAIN_SUMMARY_RECENT_TRANS_MONTH_ORDER", "PREV_MONTH").equals("PREV_MONTH")) {
                //previous month to be used shown as most recent transactions
                if (PlaceList.currMonth == 1) {
                    tempMonth = 12;
                    tempYear--;
                } else {
                    --tempMonth;
                }
            }

            // The adapter is set inside the try, so if the query throws, the list keeps no adapter
            // and the item count below reads zero.
            allRentTransaction = new DatabaseHelper(MyApplication.getInstance()).getAllRentTransactionRoom(db, null, null, -2, " DESC", tempMonth, tempYear);
            AllRentTransAdapter adapterTenantNew = new AllRentTransAdapter(allRentTransaction, v.getContext(), true);
            recyclerViewAllTenant.setAdapter(adapterTenantNew);
            db.setTransactionSuccessful();
            // With no adapter, or an empty result, the layout manager reports zero and the
            // placeholder replaces the list.
            if (locationLayoutManager.getItemCount() == 0) {
                llAllTenantError.setVisibility(View.VISIBLE);
                recyclerViewAllTenant.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(v.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            db.endTransaction();
        }
        db.close();


        // Repeats the empty check outside the try, so the placeholder also shows when the query
        // threw before the first check.
        if (locationLayoutManager.getItemCount() == 0) {
            llAllTenantError.setVisibility(View.VISIBLE);
            recyclerViewAllTenant.setVisibility(View.GONE);
        }
        dialog.show();
        GlobalParams.setDialogHeightAcctoDevice(dialog, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToParent false; the fragment manager adds the returned root to the
        // container.
        binding = FragmentMainSummaryNewBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view tree for the fragment after its view is destroyed; binding must not be
        // used until the next onCreateView.
        binding = null;
    }

    //for reload records on resume
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps the summary current after returning from other screens, and
        // onResume runs after onViewCreated, so the binding exists.
        loadAllData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Pull to refresh listener
        binding.pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling only stops the spinner; reloads come from onResume and from the month
                // menu.
                binding.pullToRefresh.setRefreshing(false);
            }
        });

        //Set the Month and year related to current month
        binding.tvMainMonthYear.setText(GlobalParams.monthsCAPITAL[PlaceList.currMonth - 1] + " , " + PlaceList.currYear);


        //On Click Listener on RECENT TRANSACTIONS
        binding.cardRecentTransactions.relativeMain2.setOnClickListener(view12 -> showRecentTransDialog(view));

        /**
         * On Click Listener on 1st Tenant Details
         */
        binding.cardTenantDetails.relativeMain.setOnClickListener(view1 -> {
            // The row and the active-count text below both open the tenant list dialog.
            showAllTenantDialog(view);
        });

        /**
         * On Click Listener on 2nd Tenant Details
         */
        binding.cardTenantDetails.tvTotalActiveTenants.setOnClickListener(view1 -> {
            showAllTenantDialog(view);
        });

        /**
         * On Click Listener on Menu of RECENT TRANSACTIONS
         */
        binding.cardRecentTransactions.menuRecentTransaction.setOnClickListener(view1 -> {
            // Built fresh on each tap, so the check marks always start from the stored preference.
            PopupMenu popupMenu = new PopupMenu(view1.getContext(), view1);
            popupMenu.getMenuInflater().inflate(R.menu.menu_summary_recenttrans, popupMenu.getMenu());

            // A stored CURRENT_MONTH checks the current-month item; any other value, or none,
            // checks the previous-month item, matching how the load treats the value.
            if(MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE).getString("MAIN_SUMMARY_RECENT_TRANS_MONTH_ORDER",
                    "PREV_MONTH")
                    .equals("CURRENT_MONTH")){
                popupMenu.getMenu().findItem(R.id.action_current_month).setChecked(true);
                popupMenu.getMenu().findItem(R.id.action_prev_month).setChecked(false);
            }else{
                popupMenu.getMenu().findItem(R.id.action_prev_month).setChecked(true);
                popupMenu.getMenu().findItem(R.id.action_current_month).setChecked(false);
            }

            // Each item saves its value with apply() and then reloads; apply updates the in-memory
            // preferences at once, so the new task reads the new value.
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                editor = MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE).edit();
                if (menuItem.getItemId() == R.id.action_current_month) {
                    editor.putString("MAIN_SUMMARY_RECENT_TRANS_MONTH_ORDER", "CURRENT_MONTH");
                    editor.apply();

                    popupMenu.getMenu().findItem(R.id.action_prev_month).setChecked(false);
                    popupMenu.getMenu().findItem(R.id.action_current_month).setChecked(true);
                    // Starts a full reload, including charts and calendar, not just the
                    // recent-transactions card.
                    loadAllData();
                    return true;
                } else if (menuItem.getItemId() == R.id.action_prev_month) {
                    editor.putString("MAIN_SUMMARY_RECENT_TRANS_MONTH_ORDER", "PREV_MONTH");
                    editor.apply();
                    popupMenu.getMenu().findItem(R.id.action_prev_month).setChecked(true);
                    popupMenu.getMenu().findItem(R.id.action_current_month).setChecked(false);
                    loadAllData();
                    return true;
                }

                // Items other than the two month choices are left unhandled.
                return false;
            });

            popupMenu.show();
        });

    }
}
