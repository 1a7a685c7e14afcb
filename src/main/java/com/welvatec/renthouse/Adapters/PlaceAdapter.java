/*
 * Fills a RecyclerView from one mixed list that holds place Note records and native ad objects,
 * picking a place card or an ad layout for each item by its runtime type. Each place card shows a
 * name, an address and a logo, plus a ring giving the share of its rooms that paid rent, counted
 * through DatabaseHelper for the current or the previous month. Tapping the ring opens a dialog
 * with a pie chart of the same figures, and tapping the card opens In_Place. A long press offers
 * update or delete. Delete either removes the place at once, or, when a security preference is
 * set, records the target in public static fields and starts a PIN screen for result.
 */
package com.welvatec.renthouse.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.Place.AddUpdatePlace;
import com.welvatec.renthouse.Place.Fragments.PlaceDetails;
import com.welvatec.renthouse.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code passed to startActivityForResult when a delete needs a PIN, so whichever
     * activity receives the result can tell it apart from its other requests.
     */
    public static final int REQUEST_CODE_DELETE_PLACE = 631;
    /**
     * Static, so it is shared by every adapter instance; it is written by the delete callback
     * before either branch runs and keeps the last target until the next delete.
     */
    public static String DELETE_PLACE_NAME;
    public static int DELETE_HOLDER_ADAPTER_POS = 0;
    /**
     * Both fields are assigned in onCreateViewHolder only when a place card is created; the delete
     * callback reads sharedPreferences, which works because a delete can only start from such a
     * card.
     */
    SharedPreferences sharedPreferences;
    ToastHelper toastHelper;
    /**
     * Captured once when the adapter is built, so setPieChart uses that month and year even if
     * binding happens later.
     */
    Calendar c = Calendar.getInstance();
    private List<Object> mPlaceList;
    private Context mContext;
    private RecyclerView mRecyclerV;
    private DatabaseHelper dbHelper;
    /**
     * Indexed by Calendar.MONTH, which is zero-based, so index 0 is January and index 11 is
     * December.
     */
    private String[] months = new String[]{"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct",
            "Nov", "Dec"};
    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;

    /**
     * The list is kept by reference, so add, remove, clear and addAll change the caller's list as
     * well.
     */
    public PlaceAdapter(List<Object> placeList, Context mContext, RecyclerView mRecyclerV, DatabaseHelper
            dbHelper) {
        this.mPlaceList = placeList;
        this.mContext = mContext;
        this.mRecyclerV = mRecyclerV;
        this.dbHelper = dbHelper;
    }

    /**
     * The item at adapter_pos must be a Note; an ad at that position would fail the cast.
     */
    public void Update(int adapter_pos, String place_name, String place_address) {
        ((Note) mPlaceList.get(adapter_pos)).setPlace_name(place_name);
        ((Note) mPlaceList.get(adapter_pos)).setPlace_address(place_address);
        notifyItemChanged(adapter_pos);
    }

    /**
     * location must lie between 0 and the current size, inclusive.
     */
    public void add(int location, Note place) {
        mPlaceList.add(location, place);
        notifyItemInserted(location);
    }

    public void remove(int adapter_pos) {
        mPlaceList.remove(adapter_pos);
        notifyItemRemoved(adapter_pos);
    }

    public void clear() {
        mPlaceList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Note> mc) {
        mPlaceList.addAll(mc);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad holders inflate with mContext, while place cards below inflate with the parent's
        // context.
        if (viewType == ITEM_TYPE_AD) {
            return new NativeAdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.native_ad_layout, parent,
                    false));
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_location_input, parent, false);
        ViewHolder vh = new ViewHolder(v);
        toastHelper = new ToastHelper(mContext);
        sharedPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {

            final Note note = (Note) mPlaceList.get(position);
            ViewHolder vh = (ViewHolder) holder;
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            ((ViewHolder) holder).PlaceName.setText(note.getPlace_name() + "");
            ((ViewHolder) holder).PlaceAddress.setText(note.getPlace_address() + "");

            // Logo ids are stored one-based, with 0 meaning none; for example, logo 3 shows
            // spinnerPlaceLogoImage[2]. The else branch restores the layout default, because a
            // recycled holder may still show the previous place's logo.
            if (note.getPlaceLogo() != 0) {
                ((ViewHolder) holder).placeLogo.setImageResource(PlaceDetails.spinnerPlaceLogoImage[note
                        .getPlaceLogo() - 1]);
            } else {
                vh.placeLogo.setImageDrawable(vh.defaultLogo);
            }
            setPieChart(vh.colorfulRingProgressView, note, vh.Percentage);

            ((ViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToActivity(note.getPlace_name(), note.getPlace_address(), note.getPlaceExtra());
                }
            });

            /**
             * Long press on a place offers 2 options i.e. Update and Delete.
             */
            vh.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    DialogHelper dialogHelper = new DialogHelper(mContext);

                    // The first Callable opens the update screen and the second deletes;
                    // DialogHelper decides when each one runs.
                    dialogHelper.CallDilaog("CAUTION", "Delete : " + "It Will Delete All the" + " " +
                            "Rooms, Tenant Data Of this Place" + "" + "\n\n" + "Update : " + "It Will Update " +
                            "the " + "Data ",
                            "Update", "Delete", "Please Update", "Place Deleted", R.drawable.ic_delete, new Callable<Void>() {
                                @Override
                                public Void call() {
                                    Intent i = new Intent(mContext, AddUpdatePlace.class);
                                    i.putExtra("ACTION", "UPDATE");
                                    // The position is read when the callback runs, not at bind
                                    // time, so inserts or removals made since then are reflected.
                                    i.putExtra("ADAPTER_POS", holder.getAdapterPosition());
                                    i.putExtra("PLACE_NAME", note.getPlace_name());
                                    mContext.startActivity(i);
                                    return null;
                                }
                            }, new Callable<Void>() {
                                @Override
                                public Void call() {
                                    // The name is looked up again from the list at confirm time
                                    // instead of from the captured note.
                                    DELETE_PLACE_NAME = ((Note) mPlaceList.get(holder.getAdapterPosition())).getPlace_name();
                                    DELETE_HOLDER_ADAPTER_POS = holder.getAdapterPosition();
                                    // The preference defaults to false. When it is true, mContext
                                    // must be an Activity for the cast, and the actual deletion is
                                    // left to whoever receives the PIN result.
                                    if (sharedPreferences.getBoolean("SECURITY_CRITICAL_ACTION", false)) {
                                        Intent i = new Intent(mContext, EnterPinActivity.class);
                                        ((Activity) mContext).startActivityForResult(i, REQUEST_CODE_DELETE_PLACE);
                                    } else {
                                        // The database row is removed by place name first, then
                                        // the list entry is removed at the stored position.
                                        dbHelper.deletePlaceRecord(DELETE_PLACE_NAME);
                                        remove(DELETE_HOLDER_ADAPTER_POS);
                                    }
                                    return null;
                                }
                            });

                    return true;
                }
            });

        } else {
            // Any holder that is not a place ViewHolder came from the ad view type, so the item at
            // this position is a NativeAd.
            NativeAdViewHolder nativeadholder = (NativeAdViewHolder) holder;
            NativeAd ad = (NativeAd) mPlaceList.get(position);
            View adView = NativeAdView.render(mContext, ad);
            // Recycled containers still hold the previous ad's view, so they are emptied before
            // the new render is added.
            nativeadholder.nativeAdContainer.removeAllViews();
            nativeadholder.nativeAdContainer.addView(adView);
        }
    }

    /**
     * Computes the paid-room fraction for the note's place, draws it on the card ring and text,
     * and installs a click listener that shows the detailed pie dialog using the same captured
     * numbers.
     */
    private void setPieChart(final ColorfulRingProgressView mChart, final Note note, TextView percentage) {
        String currMonth;
        int total_rooms = dbHelper.getRoomCount(note.getPlace_name());
        int totalRoomPaidRent;
        // "Current Month" queries this month, adding 1 because the query takes months 1 to 12.
        // Otherwise the previous month is used: in January (MONTH 0) it wraps to month 12 of the
        // year before, labelled "Dec"; in May (MONTH 4) it queries month 4, April, labelled
        // months[3].
        if (!TextUtils.isEmpty(note.getPlaceExtra()) && note.getPlaceExtra().equals("Current Month")) {
            totalRoomPaidRent = dbHelper.getRoomsCountPaidRentThisMonth(note.getPlace_name(), c.get(Calendar
                    .MONTH) + 1, c.get(Calendar.YEAR));
            currMonth = months[c.get(Calendar.MONTH)];
        } else if (c.get(Calendar.MONTH) == 0) {
            totalRoomPaidRent = dbHelper.getRoomsCountPaidRentThisMonth(note.getPlace_name(), 12, c.get(Calendar
                    .YEAR) - 1);
            currMonth = months[11];
        } else {
            totalRoomPaidRent = dbHelper.getRoomsCountPaidRentThisMonth(note.getPlace_name(), c.get(Calendar
                    .MONTH), c.get(Calendar.YEAR));
            currMonth = months[c.get(Calendar.MONTH) - 1];
        }
        // The fraction lies between 0 and 1; a place with zero rooms yields 0 instead of dividing
        // by zero. For example, 3 paid of 4 gives 0.75, so the ring is set to 75 and the text to
        // "75%". The int cast truncates, so 2 of 3 shows "66%".
        final float total_paid_rooms = total_rooms == 0 ? 0f : ((float) totalRoomPaidRent / total_rooms);
        final float total_unpaid_rooms = 1 - total_paid_rooms;

        mChart.setPercent(total_paid_rooms * 100);
        percentage.setText((int) (total_paid_rooms * 100) + "%");

        // Copied into final locals so the anonymous click listener can capture them.
        final String finalCurrMonth = currMonth;
        final int finalTotalRoomPaidRent = totalRoomPaidRent;
        final int finalTotalRooms = total_rooms;
        mChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap of the ring.
                final Dialog dialog = new Dialog(mContext);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_place_chart);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                final View btClose = dialog.findViewById(R.id.bt_close);
                btClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                final TextView etTotalRooms = dialog.findViewById(R.id.etTotalNoOfRooms);
                final TextView etPaidRooms = dialog.findViewById(R.id.etPaidRooms);
                final TextView tvCurrMonth = dialog.findViewById(R.id.tvMonth);
                final PieChart mPieChart = dialog.findViewById(R.id.pie_chart);
                final TextView tvPercentage = dialog.findViewById(R.id.tvPercentage);
                tvPercentage.setText("Total Paid : " + (int) (total_paid_rooms * 100) + "%");
                etTotalRooms.setText(finalTotalRooms + "");
                etPaidRooms.setText(finalTotalRoomPaidRent + "");
                tvCurrMonth.setText("Analysis Of : " + finalCurrMonth + " ");

                // Percent mode makes the paid and unpaid slices add up to 100%.
                mPieChart.setUsePercentValues(true);
                mPieChart.getDescription().setEnabled(false);
                mPieChart.setExtraOffsets(5, 10, 5, 5);
                Legend l = mPieChart.getLegend();
                l.setEnabled(true);
                l.setTextColor(Color.WHITE);
                l.setTextSize(10f);
                mPieChart.setDragDecelerationFrictionCoef(0.95f);
                mPieChart.setDrawHoleEnabled(true);
                mPieChart.setHoleColor(Color.WHITE);
                mPieChart.setTransparentCircleRadius(61f);
                ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();
                // Entries are added paid first, then unpaid, which matches the green-then-red
                // order of the colours below.
                yValues.add(new PieEntry(total_paid_rooms * 100, "Paid Rooms"));
                yValues.add(new PieEntry(total_unpaid_rooms * 100, "UnPaid Rooms"));
                mPieChart.animateY(2000, Easing.EaseInOutCirc);
                PieDataSet dataSet = new PieDataSet(yValues, "");
                dataSet.setSliceSpace(3f);
                dataSet.setSelectionShift(5f);
                int[] MATERIAL_COLORS = {Color.rgb(56, 142, 60), Color.rgb(229, 57, 53)};
                ArrayList<Integer> colors = new ArrayList<>();
                // This loop variable c hides the Calendar field c inside the loop.
                for (int c : MATERIAL_COLORS) {
                    colors.add(c);
                }
                dataSet.setColors(colors);
                PieData data = new PieData(dataSet);
                data.setValueTextSize(20f);
                data.setValueTextColor(Color.BLACK);
                mPieChart.setData(data);
                dialog.show();
            }
        });
    }

    /**
     * Not called by RecyclerView itself; it only shows a toast and does not read requestCode or
     * data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Toast.makeText(mContext, "Inside Place Holder", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the place screen, passing name, address and extra as string extras.
     */
    private void goToActivity(String place_name, String place_address, String placeExtra) {
        Intent i = new Intent(mContext, In_Place.class);
        i.putExtra("PLACE_NAME", place_name);
        i.putExtra("PLACE_ADDRESS", place_address);
        i.putExtra("PLACE_EXTRA", placeExtra);
        mContext.startActivity(i);
    }

    @Override
    public int getItemCount() {
        return mPlaceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only NativeAd instances count as ads; every other item is treated as data and cast to
        // Note in onBindViewHolder.
        Object recyclerViewItem = mPlaceList.get(position);

        if (recyclerViewItem instanceof NativeAd) {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_DATA;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView PlaceName;
        public TextView Percentage;
        public TextView PlaceAddress, Reading, Balance;
        public ImageView placeLogo;
        public Drawable defaultLogo;
        public ColorfulRingProgressView colorfulRingProgressView;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            PlaceName = (TextView) v.findViewById(R.id.card_place_name);
            PlaceAddress = (TextView) v.findViewById(R.id.card_place_address);
            placeLogo = (ImageView) v.findViewById(R.id.imageViewPlaceLogo);
            // Taken before any bind, so it keeps the layout's own image, which is used for notes
            // whose logo is 0.
            defaultLogo = placeLogo.getDrawable();
            colorfulRingProgressView = (ColorfulRingProgressView) v.findViewById(R.id.crpv);
            Percentage = (TextView) v.findViewById(R.id.tvPercentage);


        }
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        CardView nativeAdContainer;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            // The ad's rendered view is placed inside this card; it is looked up in
            // native_ad_layout.
            nativeAdContainer = (CardView) itemView.findViewById(R.id.adContainer);
        }
    }
}
