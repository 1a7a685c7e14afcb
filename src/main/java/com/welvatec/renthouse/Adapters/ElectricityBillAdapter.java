/*
 * Shows electricity bill records as cards in a RecyclerView, and on tap opens a detail dialog that
 * sets the meter's net units against units booked to the utility and to tenants. onBindViewHolder
 * fills each card from a Note; a tap calls showDialog and a long press asks for confirmation, then
 * deletes the row from the database and from the list. showDialog reloads the bill by id for the
 * place held in In_Place.PLACE_NAME. Its three checkboxes write into the shared stored* fields and
 * then call resetValues, which recomputes the total and the net difference from those fields.
 */
package com.welvatec.renthouse.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class ElectricityBillAdapter extends RecyclerView.Adapter<ElectricityBillAdapter.ViewHolder> {


    public static final int REQUEST_CODE_DELETE_WATER_RECORD = 458;
    /**
     * Written by the long-press delete callback just before a row is deleted. Being static, these
     * hold the last deletion across every adapter instance.
     */
    public static int DELETE_HOLDER_ADAPTER_RECORD_POS = 0;
    public static int DELETE_BILL_RECORD_ID = 0;
    public static String DELETE_PLACE_NAME;
    SharedPreferences sharedPreferences;
    /**
     * Created in onCreateViewHolder, so it is null until the first holder exists. showImage uses
     * it to report photo errors.
     */
    ToastHelper toastHelper;
    private List<Note> mPeopleList;
    private Context mContext;
    private RecyclerView mRecyclerV;
    private DatabaseHelper dbHelper;
    /**
     * Indexed 0 to 11, so a stored month number m is looked up as months[m - 1]. For example, 3
     * gives "March".
     */
    private String[] months = {
            "Jan", "Feb", "March", "April", "May", "June", "July",
            "Aug", "Sept", "Oct", "Nov", "Dec"
    };

    /**
     * The amounts currently counted in the open dialog. The checkbox listeners set each one to its
     * full value or to 0, and resetValues reads them. showDialog sets them afresh each time, so
     * they follow the most recently opened dialog.
     */
    private int storedUtilityUNITS = 0;
    private int storedTenantUNITS = 0;
    private int storedUnitsTransferred = 0;


    /**
     * Keeps the caller's list object itself, so add and remove change that same list.
     */
    public ElectricityBillAdapter(List<Note> peopleList, Context context, RecyclerView r, DatabaseHelper dbHelper) {
        mPeopleList = peopleList;
        mContext = context;
        mRecyclerV = r;
        this.dbHelper = dbHelper;

    }

    /**
     * position must be from 0 to size. Notifying just that index lets the RecyclerView update one
     * row instead of rebinding all of them.
     */
    public void add(int position, Note note) {
        mPeopleList.add(position, note);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        mPeopleList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ElectricityBillAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bill, parent, false);
        final ElectricityBillAdapter.ViewHolder holder = new ElectricityBillAdapter.ViewHolder(v);

        toastHelper = new ToastHelper(mContext);

        sharedPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ElectricityBillAdapter.ViewHolder holder, final int position) {
        Note note = mPeopleList.get(position);
        int noOfMonths = 0;
        String startMonthName = "";
        String endMonthName = "";
        String monthRangeFormat = "";
        int oldReading = 0;
        int newReading = 0;
        int netReading = 0;


        // The + "" turns the number into text; TextView.setText(int) would treat an int as a
        // string resource id.
        holder.BillAmt.setText(note.getBillAmtBILL() + "");
        holder.BillID.setText(note.getBillID() + "");

        oldReading = note.getOldReadingBILL();
        newReading = note.getNewReadingBILL();
        // For example, old reading 1200 and new reading 1350 give 150 units on the card.
        netReading = newReading - oldReading;

        holder.NetBillUnits.setText(netReading + "");
        noOfMonths = note.getNoOfMonthBILL();

        // A one-month bill uses only the starting month. A month number outside 1 to 12 throws
        // inside the try and is swallowed, leaving the name empty, so the card shows "[  ]"
        // instead of failing. Example: start 3 and year 2019 give "1 Month\n[ March ]\n2019".
        if (noOfMonths == 1) {
            try {
                endMonthName = months[note.getStartingMonthBILL() - 1];
            } catch (Exception ex) {

            }
            monthRangeFormat = "1 Month\n[ " + endMonthName + " ]";

            monthRangeFormat = monthRangeFormat + "\n" + note.getBillYear();

        } else {

            try {
                startMonthName = months[note.getStartingMonthBILL() - 1];
                endMonthName = months[note.getEndingMonthBILL() - 1];
            } catch (Exception ex) {

            }
            // Example: 3 months from 11 to 1 in 2020 give "3, Months\n[ Nov - Jan ]\n2020".
            monthRangeFormat = noOfMonths + ", Months\n[ " + startMonthName + " - " + endMonthName + " ]";
            monthRangeFormat = monthRangeFormat + "\n" + note.getBillYear();
        }

        holder.MonthRange.setText(monthRangeFormat);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id text shown on the card, not the position, because showDialog looks
                // the bill up in the database by id.
                showDialog(holder.BillID.getText().toString().trim());

            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Replaces the helper passed to the constructor. showDialog later uses this same
                // field.
                dbHelper = new DatabaseHelper(mContext);
                DialogHelper dialogHelper = new DialogHelper(mContext);
                // The first callable does nothing. The second reads the id and the current row,
                // deletes the database record and then removes the row from the list.
                dialogHelper.CallDilaog("Are You Sure ?", "It Will Delete this Record",
                        "Cancel",
                        "Delete",
                        "Canceled",
                        "Record Deleted",
                        R.drawable.ic_expenses,
                        new Callable<Void>() {
                            @Override
                            public Void call() {
                                return null;
                            }
                        }
                        ,
                        new Callable<Void>() {
                            @Override
                            public Void call() {
                                DELETE_BILL_RECORD_ID = Integer.parseInt(holder.BillID.getText().toString().trim());
                                // Read when the deletion is confirmed rather than captured at bind
                                // time, because rows may have moved since the holder was bound.
                                DELETE_HOLDER_ADAPTER_RECORD_POS = holder.getAdapterPosition();

                                dbHelper.deleteBillRecord(DELETE_BILL_RECORD_ID);

                                remove(DELETE_HOLDER_ADAPTER_RECORD_POS);
                                return null;
                            }
                        });
                return true;
            }
        });
    }

    private void showDialog(String billId) {
        Dialog dialog;
        int noOfMonths = 0;
        int startMonth = 0;
        int endMonth = 0;
        int billYear = 0;
        int oldReading = 0;
        int newReading = 0;
        int netReading;
        int netDiff = 0;
        int netUnitsTransferredFromPreviousBill = 0;


        // Depends on In_Place.PLACE_NAME naming the place this list belongs to; the lookups below
        // use the same static.
        Note note = dbHelper.getBillInfo(billId, In_Place.PLACE_NAME);

        dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bill_record);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel turned off, only the bt_close button dismisses the dialog.
        dialog.setCancelable(false);

        View buttonOk = dialog.findViewById(R.id.bt_close);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView tvOldReading = (TextView) dialog.findViewById(R.id.tvOldReading);
        TextView tvNewReading = (TextView) dialog.findViewById(R.id.tvNewReading);
        TextView tvNetReading = (TextView) dialog.findViewById(R.id.tvNetReading);

        TextView tvRemarks = (TextView) dialog.findViewById(R.id.tvBillRemarks);

        TextView tvStartingMonth = (TextView) dialog.findViewById(R.id.tvStartingMonth);
        TextView tvEndingMonth = (TextView) dialog.findViewById(R.id.tvEndingMonth);

        TextView tvBillAmount = (TextView) dialog.findViewById(R.id.tvBillAmount);
        TextView tvBillAmtPaid = (TextView) dialog.findViewById(R.id.tvBillAmtPaid);
        TextView tvBillBalance = (TextView) dialog.findViewById(R.id.tvBalance);

        TextView tvUtilityUnits = (TextView) dialog.findViewById(R.id.tvWaterUnits);
        TextView tvTenantUnits = (TextView) dialog.findViewById(R.id.tvTenantsUnits);
        TextView tvTotalOtherUnits = (TextView) dialog.findViewById(R.id.tvTotalOtherUnits);
        TextView tvNetDiff = (TextView) dialog.findViewById(R.id.tvNetDiff);
        TextView tvLastBillNetDiff = (TextView) dialog.findViewById(R.id.tvLastBillNetDiff);


        LinearLayout llBillPhoto = (LinearLayout) dialog.findViewById(R.id.llBillPhoto);
        ImageView ivBillPhoto = (ImageView) dialog.findViewById(R.id.tvBillPhoto);

        // Lets the user pinch to zoom and pan the bill photo.
        ivBillPhoto.setOnTouchListener(new ImageMatrixTouchHandler(mContext));
        ImageView imageViewRightArrow = (ImageView) dialog.findViewById(R.id.imageViewRightArrow);


        CheckBox cbUnitsFromPreviousBill = dialog.findViewById(R.id.checkboxLastBillUnitsAdd);
        CheckBox cbAddUtilityUNITS = dialog.findViewById(R.id.checkboxMeteredWaterSupply);
        CheckBox cbAddTenantsUNITS = dialog.findViewById(R.id.checkboxAllTenants);
        LinearLayout llNetDiff = (LinearLayout) dialog.findViewById(R.id.llNetDiff);

        startMonth = note.getStartingMonthBILL();
        endMonth = note.getEndingMonthBILL();
        billYear = note.getBillYear();

        oldReading = note.getOldReadingBILL();
        newReading = note.getNewReadingBILL();
        String billTimeStamp = note.getTimeStampBILL();
        // Units carried over from the previous bill, looked up by place and this bill's timestamp.
        // They are shown, but they count toward the difference only while their checkbox is
        // ticked.
        netUnitsTransferredFromPreviousBill = dbHelper.getUnitsTransferedFromPrevBill(In_Place.PLACE_NAME, billTimeStamp);
        netReading = newReading - oldReading;
        int shortBillYear = getShortBillYear(billYear);
        String billYearFormat = "";

        noOfMonths = note.getNoOfMonthBILL();

        // A one-month bill shows just one label, so the end label and the arrow are hidden.
        if (noOfMonths == 1) {
            billYearFormat = months[startMonth - 1] + "," + shortBillYear;
            tvStartingMonth.setText(billYearFormat);
            tvEndingMonth.setVisibility(View.GONE);
            imageViewRightArrow.setVisibility(View.GONE);
        } else {
            // When start is after end, the range crosses a year boundary, so the start label takes
            // the previous year. Example: start 11, end 2, year 2020 give "Nov,19" and "Feb,20".
            if ((startMonth <= endMonth)) {
                billYearFormat = months[startMonth - 1] + "," + shortBillYear;
                tvStartingMonth.setText(billYearFormat);

                billYearFormat = months[endMonth - 1] + "," + shortBillYear;
                tvEndingMonth.setText(billYearFormat);

            } else {
                billYearFormat = months[startMonth - 1] + "," + (shortBillYear - 1);
                tvStartingMonth.setText(billYearFormat);

                billYearFormat = months[endMonth - 1] + "," + (shortBillYear);
                tvEndingMonth.setText(billYearFormat);
            }
        }


        tvOldReading.setText(oldReading + "");
        tvNewReading.setText(newReading + "");
        tvNetReading.setText(netReading + "");

        tvBillAmount.setText(note.getBillAmtBILL() + "");
        tvBillAmtPaid.setText(note.getBillAmtPaidBILL() + "");
        // Balance is amount minus paid. For example, 2500 billed and 2000 paid show 500.
        tvBillBalance.setText((note.getBillAmtBILL() - note.getBillAmtPaidBILL()) + "");


        String billPhotoPath = note.getCurrentBillPhotoPathBILL();
        // The photo section appears for any non-empty path, but the image loads only if the file
        // exists. A missing file leaves the section visible with no image.
        if (!TextUtils.isEmpty(billPhotoPath)) {
            llBillPhoto.setVisibility(View.VISIBLE);

            File f = new File(billPhotoPath);
            if (f.exists()) {
                Uri photoURI = Uri.fromFile(new File(billPhotoPath));
                showImage(photoURI, ivBillPhoto, billPhotoPath);
            }
        } else {
            llBillPhoto.setVisibility(View.GONE);
        }

        tvRemarks.setText(note.getRemarksBILL());


        // Both totals cover the bill's month range and year for the current place.
        int utilityUNITS = dbHelper.getUtilityUnits(In_Place.PLACE_NAME, startMonth, endMonth, billYear);
        int tenantUNITS = dbHelper.getTenantsUnits(In_Place.PLACE_NAME, startMonth, endMonth, billYear);

        tvUtilityUnits.setText(utilityUNITS + "");
        tvTenantUnits.setText(tenantUNITS + "");

        // Starts this dialog with utility and tenant units counted and no carried-over units,
        // matching the first figures shown below.
        storedUtilityUNITS = utilityUNITS;
        storedTenantUNITS = tenantUNITS;
        storedUnitsTransferred = 0;

        // Captured by the listeners so that ticking a box restores the full amount after unticking
        // set it to 0.
        int finalUtilityUNITS = utilityUNITS;
        int finalTenantUNITS = tenantUNITS;
        int finalNetUnitsTransferredFromPreviousBill = netUnitsTransferredFromPreviousBill;

        // For example, 80 tenant units and 40 utility units make a total of 120.
        int totalOtherUnits = tenantUNITS + utilityUNITS;
        tvTotalOtherUnits.setText(totalOtherUnits + "");

        // This first figure subtracts only the tenant and utility units. Carried-over units enter
        // the difference only once the last-bill box is ticked.
        netDiff = netReading - totalOtherUnits;
        tvNetDiff.setText(netDiff + "");
        tvLastBillNetDiff.setText(netUnitsTransferredFromPreviousBill + "");

        // Red marks metered units left unaccounted for, and green marks zero or fewer. For
        // example, 150 net minus 120 gives 30, shown in red.
        if (netDiff > 0) {
            llNetDiff.setBackgroundColor(Color.parseColor("#b71c1c"));
        } else {
            llNetDiff.setBackgroundColor(Color.parseColor("#388e3c"));
        }


        // The three listeners change only their own stored field and then share resetValues, so
        // the shown figures always reflect all three boxes together.
        cbUnitsFromPreviousBill.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            storedUnitsTransferred = finalNetUnitsTransferredFromPreviousBill;
                        } else {
                            storedUnitsTransferred = 0;
                        }
                        resetValues(tvTotalOtherUnits, netReading, tvNetDiff, llNetDiff);
                    }
                }
        );

        cbAddTenantsUNITS.setOnCheckedChangeListener(

                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            storedTenantUNITS = finalTenantUNITS;
                        } else {
                            storedTenantUNITS = 0;
                        }

                        resetValues(tvTotalOtherUnits, netReading, tvNetDiff, llNetDiff);

                    }
                }
        );

        cbAddUtilityUNITS.setOnCheckedChangeListener(

                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            storedUtilityUNITS = finalUtilityUNITS;
                        } else {
                            storedUtilityUNITS = 0;
                        }

                        resetValues(tvTotalOtherUnits, netReading, tvNetDiff, llNetDiff);
                    }
                }
        );

        dialog.show();
    }

    /**
     * Resolves a File for the photo, decodes it into a Bitmap and shows it. Any exception along
     * the way is caught and shown as an error toast, so a bad image cannot bring down the dialog.
     */
    private void showImage(Uri photoURI, ImageView imageView, String imagePath) {
        try {
            File inputFile = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Needs to get the real path from the URI on Android Kitkat and newer
                inputFile = FileUtils.getFile(mContext, photoURI);
            } else {
                // Works until Kitkat
                inputFile = new File(imagePath);
            }


            // The Bitmap is decoded on the calling thread, which here is the UI thread while the
            // dialog is being built.
            final Bitmap bitmap = GlobalParams.decodeImageFile(inputFile);
            imageView.setImageBitmap(bitmap);
        } catch (Exception ex) {
            toastHelper.toastErrorMsg("Bill Photo Loading Error");
        }
    }


    // Last two digits of the year, e.g. 2019 -> 19
    private int getShortBillYear(int i) {
        int year = 0;
        int unit = 0;
        int ten = 0;


        // The last digit comes first, then the tens digit after dividing by 10. Example: 2007
        // gives unit 7, then 200 gives ten 0, so the result is 7 and the label reads "Jan,7".
        unit = i % 10;
        i = i / 10;
        ten = i % 10;
        year = 10 * ten + unit;

        return year;
    }

    /**
     * Recomputes from the stored fields rather than from the checkboxes, so each listener only has
     * to update its own field before calling this.
     */
    private void resetValues(TextView tvTotalOtherUnits, int netReading, TextView tvNetDiff, LinearLayout llNetDiff) {
        int totalOtherUnits = storedTenantUNITS + storedUtilityUNITS;
        tvTotalOtherUnits.setText(totalOtherUnits + "");
        // Carried-over units are added, not subtracted. Example: net 150, tenant 80, utility
        // unticked (0) and 20 carried over give total 80 and a difference of 150 - 80 + 20 = 90,
        // shown in red.
        int netDiff = netReading - totalOtherUnits + storedUnitsTransferred;
        tvNetDiff.setText(netDiff + "");

        if (netDiff > 0) {
            llNetDiff.setBackgroundColor(Color.parseColor("#b71c1c"));
        } else {
            llNetDiff.setBackgroundColor(Color.parseColor("#388e3c"));
        }


    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so it stays in step with add and remove.
        return mPeopleList.size();
    }


    /**
     * Caches the card's views once per inflated row. layout is the card's root view, which carries
     * the click and long-click listeners set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView MonthRange;
        public TextView BillAmt;
        public TextView NetBillUnits;
        public TextView BillID;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            this.layout = v;
            MonthRange = (TextView) v.findViewById(R.id.tvMonthRange);
            BillAmt = (TextView) v.findViewById(R.id.tvBillAmount);
            NetBillUnits = (TextView) v.findViewById(R.id.tvBillNetUnits);
            BillID = (TextView) v.findViewById(R.id.tvBillID);
        }
    }

}
