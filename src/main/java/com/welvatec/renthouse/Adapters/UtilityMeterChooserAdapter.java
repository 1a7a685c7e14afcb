/*
 * Shows a list of utility meters as cards and runs the two actions on them: deleting a meter, and
 * recording a new meter reading. Tapping a card closes the chooser dialog in UtilityMeter and
 * opens a reading dialog whose text watchers show a live consumption summary. Sliding to save goes
 * to addUtilityRecord, which stores the record and updates UtilityMeter's static totals and list.
 * If the expense box is checked, it also fills MainFragment.UTILITY_METER_AS_EXPENSE and moves the
 * ViewPager to the Expense page. Deleting a card rebuilds that meter's encoded entry, strips it
 * from the stored meter string and writes the result back for In_Place.PLACE_NAME.
 */
package com.welvatec.renthouse.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.MyApplication;
import com.welvatec.renthouse.HelperExtras.RecyclerViewListAnimation;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.TakeRent.StatsAndExpense.Fragments.Expense;
import com.welvatec.renthouse.InPlace.TakeRent.StatsAndExpense.Fragments.UtilityMeter;
import com.welvatec.renthouse.InPlace.TakeRent.StatsAndExpense.MainFragment;
import com.welvatec.renthouse.R;
import com.ncorti.slidetoact.SlideToActView;

import java.util.List;
import java.util.regex.Pattern;

public class UtilityMeterChooserAdapter extends RecyclerView.Adapter<UtilityMeterChooserAdapter.ViewHolder> {
    public static final int REQUEST_CODE_DELETE_ID_PROOF = 1014;
    /**
     * Static, so all instances share it; the delete callback sets it just before the database
     * writes and then passes it to remove.
     */
    public static int METER_ADAPTER_POS;
    /**
     * Stays true until the first scroll state change; while true, each bound row passes its own
     * position to the animation, afterwards -1.
     */
    public boolean on_attach = true;
    /**
     * Reassigned each time a reading dialog opens, so addUtilityRecord always reads the views of
     * the most recently opened dialog.
     */
    public TextInputLayout etOldUnitUtility, etNewUnitUtility, etRemarksUtility, tvPerUnitCost, tvMeterType, tvMeterName;
    private List<Note> mRoomList;
    /**
     * Stored meter list, one entry per meter ended by ";" with fields split by "¬": name¬remarks,
     * or name¬remarks¬type, with ¬extra appended when extra is set.
     */
    private String FINAL_METER_STRING;
    private Context mContext;
    /**
     * Highest position animated so far, so rows scrolled back into view are not animated again.
     */
    private int lastPosition = -1;
    ViewPager viewpagerTakeRentMasterDetails;

    public UtilityMeterChooserAdapter(List<Note> roomList, String FINAL_METER_STRING, Context context, ViewPager viewPager) {
        mRoomList = roomList;
        mContext = context;
        this.FINAL_METER_STRING = FINAL_METER_STRING;
        this.viewpagerTakeRentMasterDetails = viewPager;
    }

    /**
     * Inserts into the backing list and notifies the insertion, counting it in
     * MyApplication.TOTAL_COMMITS_LOCAL; position must lie between 0 and the list size.
     */
    public void add(int position, Note note) {
        MyApplication.TOTAL_COMMITS_LOCAL++;
        mRoomList.add(position, note);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return mRoomList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        // Any scroll state change, including the first drag, ends the attach phase for animations.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                on_attach = false;
                super.onScrollStateChanged(view, scrollState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public UtilityMeterChooserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_id_meter, parent, false);
        UtilityMeterChooserAdapter.ViewHolder vh = new UtilityMeterChooserAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final UtilityMeterChooserAdapter.ViewHolder holder, final int position) {
        final Note x = mRoomList.get(position);
        holder.MeterName.setText(x.getUtilityMeterName_ADD());
        holder.MeterRemarks.setText(x.getUtilityMeterRemarks_ADD());
        // A type of -1 means the meter has no type and gets the default icon; other types are
        // 1-based, so type 1 uses spinnerMeterLogoImage[0].
        if (x.getUtilityMeterType_ADD() != -1) {
            holder.imageViewMeterType.setImageResource(UtilityMeter.spinnerMeterLogoImage[x.getUtilityMeterType_ADD() - 1]);
        } else {
            holder.imageViewMeterType.setImageResource(R.drawable.meter);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser dialog is a static field of UtilityMeter and is closed before the
                // reading dialog for this meter x opens.
                UtilityMeter.DialogShowUtilityMeters.dismiss();
                showDiloagToCollectUtilityReading(x);

            }
        });
        holder.ivDeleteIDProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The deletion lambda reads name and remarks back from the card's views, which
                // were set from x at bind time, to rebuild the stored entry.
                DialogHelper.CallDialog(mContext, "Delete This Meter", "Are You Sure ?", "Cancel", "Delete", "Canceled", "", R.drawable.ic_delete, "delete.lottie", () -> null, () -> {
                    String filtered = holder.MeterName.getText().toString();
                    String filteredRemark = holder.MeterRemarks.getText().toString();
                    String deleted_one = "";
                    // Example: name "Main", remarks "Hall", type 2, extra "7.5" gives
                    // "Main¬Hall¬2¬7.5;", while type -1 gives "Main¬Hall;" and drops the extra.
                    if (x.getUtilityMeterType_ADD() != -1) {
                        String extraString = "";
                        if (!TextUtils.isEmpty(x.getUtilityExtra())) {
                            extraString = "¬" + x.getUtilityExtra();
                        }
                        deleted_one = filtered + "¬" + filteredRemark + "¬" + x.getUtilityMeterType_ADD() + extraString + ";";
                    } else {
                        deleted_one = filtered + "¬" + filteredRemark + ";";
                    }

                    // Read when the click happens rather than taken from the bind-time position,
                    // because earlier removals may have shifted this row.
                    METER_ADAPTER_POS = holder.getAbsoluteAdapterPosition();
                    // Every identical entry is dropped, but not the tail of a longer entry. If the
                    // rebuilt text differs from what is stored in any character, the string is
                    // left unchanged.
                    FINAL_METER_STRING = FINAL_METER_STRING.replaceAll("(?<![^;])" + Pattern.quote(deleted_one), "");
                    // Both helper calls get the string with the entry already removed, keyed by
                    // the current place name.
                    MyApplication.getDatabaseHelper().UpdatePlaceMeterData(In_Place.PLACE_NAME, FINAL_METER_STRING);
                    MyApplication.getDatabaseHelper().DeletePlaceMeterData(In_Place.PLACE_NAME, FINAL_METER_STRING);

                    MyApplication.getToastHelper().toastInfoMsg("Meter Removed Successfully");

                    // The row is removed only after the stored string is rewritten, so the list
                    // matches what was saved.
                    remove(METER_ADAPTER_POS);
                    return null;
                });
            }
        });

        // Rows animate only when animations are enabled on the device.
        if (MyApplication.DEVICE_ANIMATION_ENABLED) {
            setAnimation(holder.itemView, position);
        }
    }

    public void remove(int position) {
        MyApplication.TOTAL_COMMITS_LOCAL++;
        mRoomList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Only rows past lastPosition animate; the second argument is the row position during the
     * attach phase and -1 after scrolling starts, and 2 is passed through unchanged.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            RecyclerViewListAnimation.animate(viewToAnimate, on_attach ? position : -1
                    , 2
            );

            lastPosition = position;
        }
    }

    /**
     * Builds and shows the reading dialog for meter x; the slider save in it goes to
     * addUtilityRecord, which dismisses the dialog only after a successful save.
     */
    public void showDiloagToCollectUtilityReading(Note x) {
        // Clears any expense text left over from an earlier save before a new reading starts.
        MainFragment.UTILITY_METER_AS_EXPENSE = null;
        Dialog DialogGetUtilityReadings = new Dialog(mContext, R.style.customDialogBackground_LightDark);
        DialogGetUtilityReadings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogGetUtilityReadings.setContentView(R.layout.dialog_utility);
        DialogGetUtilityReadings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, so only the close button or a successful save dismisses
        // it.
        DialogGetUtilityReadings.setCancelable(false);

        DialogGetUtilityReadings.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogGetUtilityReadings.dismiss();
            }
        });

        etOldUnitUtility = (TextInputLayout) DialogGetUtilityReadings.findViewById(R.id.tvDialogWaterMeteredOldUnit);
        etNewUnitUtility = (TextInputLayout) DialogGetUtilityReadings.findViewById(R.id.etMainWaterMeteredNewReading);
        etRemarksUtility = (TextInputLayout) DialogGetUtilityReadings.findViewById(R.id.tvMainWaterFixedRemarks);
        tvMeterType = (TextInputLayout) DialogGetUtilityReadings.findViewById(R.id.tvMeterType);
        tvPerUnitCost = (TextInputLayout) DialogGetUtilityReadings.findViewById(R.id.tvPerUnitCost);
        tvMeterName = (TextInputLayout) DialogGetUtilityReadings.findViewById(R.id.tvMeterName);
        ImageView imageView = (ImageView) DialogGetUtilityReadings.findViewById(R.id.imageLogo);
        TextView tvSummary = (TextView) DialogGetUtilityReadings.findViewById(R.id.tvSummary);
        CheckBox checkBoxAddThisExpense = (CheckBox) DialogGetUtilityReadings.findViewById(R.id.checkBoxAddThisExpense);

        tvMeterName.getEditText().setText(x.getUtilityMeterName_ADD());
        if (x.getUtilityMeterType_ADD() != -1) {
            imageView.setImageResource(UtilityMeter.spinnerMeterLogoImage[x.getUtilityMeterType_ADD() - 1]);
        } else {
            imageView.setImageResource(R.drawable.meter);
        }

        // A non-empty extra marks a metered meter with a per-unit cost; only then are the cost
        // field and the add-as-expense checkbox shown.
        if (!TextUtils.isEmpty(x.getUtilityExtra())) {
            tvPerUnitCost.setVisibility(View.VISIBLE);
            tvMeterType.getEditText().setText("Metered");
            tvPerUnitCost.getEditText().setText(x.getUtilityExtra());
            if (!MyApplication.CURRENCY_SYMBOL.equals(MyApplication.RUPEE_SYMBOL)) {
                // Converts 20dp to pixels, e.g. density 2.0 gives 40px of padding before the
                // currency drawable when the currency is not rupees.
                int padding = (int) (20 * mContext.getResources().getDisplayMetrics().density);
                tvPerUnitCost.getEditText().setCompoundDrawablePadding(padding);
                tvPerUnitCost.getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, MyApplication.currencyTextViewDrawable_PURPLE, null);
            }

            checkBoxAddThisExpense.setVisibility(View.VISIBLE);
        } else {
            tvPerUnitCost.setVisibility(View.GONE);
            checkBoxAddThisExpense.setVisibility(View.GONE);
        }

        etOldUnitUtility.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty old reading counts as 0 here, as it does when saving, and an empty new
                // reading counts as 0 too. The new-unit watcher below counts an empty new reading
                // as -1 and an empty old reading as 0.
                int oldValue = -1;
                int newValue = -1;
                try {
                    if (s.toString().equals(""))
                        oldValue = 0;
                    else
                        oldValue = Integer.parseInt(s.toString());

                    if (etNewUnitUtility.getEditText().getText().toString().equals(""))
                        newValue = 0;
                    else
                        newValue = Integer.parseInt(etNewUnitUtility.getEditText().getText().toString());
                } catch (NumberFormatException e) {
                    tvSummary.setVisibility(View.INVISIBLE);
                    return;
                }
                if (newValue >= oldValue) {
                    int diff = newValue - oldValue;
                    tvSummary.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(x.getUtilityExtra())) {
                        // Example: extra "7.5" and diff 3 give 22.5, which the int cast truncates
                        // to 22.
                        int totalAmt = (int) (Float.parseFloat(x.getUtilityExtra()) * diff);
                        tvSummary.setText("Units Consumed : " + diff + "\nTotal Amt : " + totalAmt + " " + MyApplication.CURRENCY_SYMBOL);
                    } else {
                        tvSummary.setText("Units Consumed : " + diff);

                    }
                } else {
                    tvSummary.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        etNewUnitUtility.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the old-unit watcher, an empty new reading counts as -1 here, so it is
                // always below the old reading and hides the summary.
                int oldValue = -1;
                int newValue = -1;
                try {
                    if (s.toString().equals(""))
                        newValue = -1;
                    else
                        newValue = Integer.parseInt(s.toString());

                    if (etOldUnitUtility.getEditText().getText().toString().equals(""))
                        oldValue = 0;
                    else
                        oldValue = Integer.parseInt(etOldUnitUtility.getEditText().getText().toString());
                } catch (NumberFormatException e) {
                    tvSummary.setVisibility(View.INVISIBLE);
                    return;
                }


                // Example: old 100, new 130 gives diff 30, and a cost of "2" shows "Total Amt :
                // 60".
                if (newValue >= oldValue) {
                    int diff = newValue - oldValue;
                    tvSummary.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(x.getUtilityExtra())) {
                        int totalAmt = (int) (Float.parseFloat(x.getUtilityExtra()) * diff);
                        tvSummary.setText("Units Consumed : " + diff + "\nTotal Amt : " + totalAmt + " " + MyApplication.CURRENCY_SYMBOL);
                    } else {
                        tvSummary.setText("Units Consumed : " + diff);

                    }


                } else {
                    tvSummary.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        SlideToActView bUtilitySave = DialogGetUtilityReadings.findViewById(R.id.bSwipeMaintenace);
        // Set after both watchers are attached, so this setText runs the old-unit watcher once;
        // with the new field empty, "Units Consumed : 0" appears only when the stored old reading
        // is 0.
        int METER_READING_OLD = MyApplication.getDatabaseHelper().getUtilityMeterReadingOld(In_Place.PLACE_NAME, x.getUtilityMeterName_ADD());
        etOldUnitUtility.getEditText().setText("" + METER_READING_OLD);
        bUtilitySave.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                // The slider is reset after every attempt, so the user can slide again after a
                // validation error leaves the dialog open.
                addUtilityRecord(DialogGetUtilityReadings, x, tvSummary, checkBoxAddThisExpense);
                bUtilitySave.resetSlider();

            }
        });

        DialogGetUtilityReadings.show();

        GlobalParams.setDialogHeightAcctoDevice(DialogGetUtilityReadings, false);

    }

    /**
     * Validates the two readings, saves a record for SharedData.MONTH and SharedData.YEAR, updates
     * UtilityMeter's static totals and list, and optionally prepares an expense for the Expense
     * page.
     */
    private void addUtilityRecord(Dialog dialog, Note x, TextView tvSummary, CheckBox checkBoxAddThisExpense) {
        int oldUnit = 0;
        int newUnit = 0;

        String remarks = etRemarksUtility.getEditText().getText().toString().trim();

        try {
            // Empty fields count as 0, so an empty new reading saves a 0-unit record only when the
            // old reading is 0; otherwise it fails the less-than check.
            if (TextUtils.isEmpty(etOldUnitUtility.getEditText().getText().toString().trim())) {
                oldUnit = 0;
            } else
                oldUnit = Integer.parseInt(etOldUnitUtility.getEditText().getText().toString().trim());

            if (TextUtils.isEmpty(etNewUnitUtility.getEditText().getText().toString().trim())) {
                newUnit = 0;
            } else
                newUnit = Integer.parseInt(etNewUnitUtility.getEditText().getText().toString().trim());

            if (newUnit < oldUnit) {
                tvSummary.setVisibility(View.VISIBLE);
                tvSummary.setText("New Reading Is Less Than Old");

                return;
            }

        } catch (Exception e) {
            tvSummary.setVisibility(View.VISIBLE);
            tvSummary.setText("Please Enter Numeric Value\nIn Reading");

            return;
        }

        Note xNew = new Note(oldUnit, newUnit, x.getUtilityMeterName_ADD(), x.getUtilityMeterType_ADD(), remarks, SharedData.MONTH, SharedData.YEAR, x.getUtilityExtra());
        long id = MyApplication.getDatabaseHelper().saveUtilityRecord(xNew, In_Place.PLACE_NAME);
        // An id of -1 means the save failed; the dialog stays open and none of the totals change.
        if (id != -1) {
            xNew.setUtilityID((int) id);

            MyApplication.getToastHelper().toastSuccessMsg("Record Saved");
            // Example: old 100, new 130 and cost "2" add 30 units and 60 to the running totals
            // shown by UtilityMeter.
            UtilityMeter.totalUnits += (newUnit - oldUnit);
            if (!TextUtils.isEmpty(xNew.getUtilityExtra())) {
                UtilityMeter.totalAmt += (int) (Float.parseFloat(xNew.getUtilityExtra()) * (newUnit - oldUnit));
            }
            // The new record goes to the top of UtilityMeter's record list.
            UtilityMeter.utilityMainAdapter.add(0, xNew);
            UtilityMeter.tvTotalAmt.setText("Amt : " + UtilityMeter.totalAmt + " " + MyApplication.CURRENCY_SYMBOL);
            UtilityMeter.tvTotalUnits.setText(UtilityMeter.totalUnits + "");
            dialog.dismiss();
        } else {
            MyApplication.getToastHelper().toastErrorMsg("Error");
            return;
        }

        // At least one record now exists, so the empty-state view is swapped for the list.
        UtilityMeter.llUtilityEmpty.setVisibility(View.GONE);
        UtilityMeter.rvUtility.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(x.getUtilityExtra())) {
            if (checkBoxAddThisExpense.isChecked()) {
                String remark = "";

                if (!TextUtils.isEmpty(remarks)) {
                    remark = "\nRemarks : " + remarks;
                }
                String data = "Meter : " + xNew.getUtilityMeterName_ADD() + remark;
                MainFragment.UTILITY_METER_AS_EXPENSE = (int) (Float.parseFloat(x.getUtilityExtra()) * (newUnit - oldUnit)) + " \u200E " + data + " \u200E " + xNew.getUtilityMeterType_ADD();
                // The expense text is assigned before the pager moves to page 1 and Expense's
                // static add button is clicked.
                viewpagerTakeRentMasterDetails.setCurrentItem(1);
                Expense.fabPlaceExpenses.performClick();

            } else {
                // Cleared when the box is unchecked or the meter has no per-unit cost, so no stale
                // expense carries over.
                MainFragment.UTILITY_METER_AS_EXPENSE = null;
            }
        } else {
            MainFragment.UTILITY_METER_AS_EXPENSE = null;
        }
    }

    /**
     * Caches the card's views once per holder; layout is the whole card and serves as the tap
     * target for opening the reading dialog.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView MeterName, MeterRemarks;
        public ImageView ivDeleteIDProof, imageViewMeterType;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            MeterName = (TextView) v.findViewById(R.id.tvMeterName);
            MeterRemarks = (TextView) v.findViewById(R.id.tvRemarks);
            ivDeleteIDProof = (ImageView) v.findViewById(R.id.bDeleteIDProof);
            imageViewMeterType = (ImageView) v.findViewById(R.id.imageViewMeterType);


        }
    }


}
