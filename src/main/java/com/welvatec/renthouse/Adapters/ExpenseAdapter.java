/*
 * Adapts a list of Note expense records for a RecyclerView with two card kinds: add/remove
 * adjustment cards (type code "ADDED" or "REMOVED") and regular expense cards, whose type code is
 * a 1-based number. The three-argument constructor sets up the place view, where a tap opens a
 * detail dialog with the record's photo. In that view a long press either deletes the record
 * through In_Place.dbHelper or, for a "MONTHLY" record, opens a dialog that sets its end month.
 * The five-argument constructor ties the list to one tenant row in the take-rent screen. There,
 * deleting an item recomputes that row's totals, rewrites its encoded string in
 * SharedData.transactionList and updates the row's amount and balance fields before the item
 * leaves the list.
 */
package com.welvatec.renthouse.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.InPlace.Expense.Fragments.Expense;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.TakeRent.TakeRentFragment;
import com.welvatec.renthouse.R;
import com.ncorti.slidetoact.SlideToActView;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {

    public static final int REQUEST_CODE_DELETE_EXPENSE_RECORD = 1042;
    /**
     * Static, so these hold the record ID and list position of the latest place-mode deletion for
     * every instance of the adapter; they are written just before the database delete.
     */
    public static int DELETE_HOLDER_ADAPTER_EXPENSE_POS, DELETE_EXPENSE_RECORD_ID;
    public List<Note> mExpenseList;
    /**
     * View type codes returned by getItemViewType and used to choose both the layout in
     * onCreateViewHolder and the binder in onBindViewHolder.
     */
    private static final int NOT_EXPENSE=0;
    private static final int EXPENSE=1;
    /**
     * Month picked in the close-date dialog, in the form MONTHNAME_YEAR; it is reset to the
     * current month each time that dialog opens and read when the slider completes.
     */
    String selectedMonthString = "";

    /**
     * expenseTakeRent is set only by the five-argument constructor, which leaves expensePlace at
     * its initial true; the three-argument constructor sets expensePlace from its argument and
     * leaves expenseTakeRent false.
     */
    boolean expenseTakeRent=false,expensePlace=true;
    private Context mContext;
    /**
     * Stays false with the three-argument constructor, so in place mode the delete icon on
     * add/remove cards is greyed out and disabled.
     */
    private boolean enableAddRemoveButton;
    /**
     * Total-expense label of the tenant row; set only in take-rent mode and rewritten after each
     * deletion.
     */
    TextView tvTotalAmt;
    /**
     * Both are created in onCreateViewHolder, so they are null until the first view holder exists;
     * the dialogs that use toastHelper open only from bound cards.
     */
    SharedPreferences sharedPreferences;
    ToastHelper toastHelper;
    /**
     * Tenant row that owns this list. Its absolute adapter position is the index into
     * SharedData.transactionList, so this must be set before any take-rent deletion runs.
     */
    vHTenantPresent takeRentHolder;
    /**
     * Place-mode constructor: takeRentHolder and tvTotalAmt stay null, so only paths that never
     * reach deleteExpenseTakeRent may run.
     */
    public ExpenseAdapter(List<Note> data, Context context,Boolean place) {
        this.mExpenseList = data;
        this.mContext = context;
        this.expensePlace = place;
    }

    /**
     * Take-rent constructor: binds the list to one tenant row and its total label, which
     * deleteExpenseTakeRent later updates.
     */
    public ExpenseAdapter(List<Note> data, vHTenantPresent holder, TextView tvTotalAmt,Context context,boolean enableAddRemoveButton) {
        this.mExpenseList = data;
        this.mContext = context;
        this.takeRentHolder = holder;
        this.tvTotalAmt = tvTotalAmt;
        this.enableAddRemoveButton = enableAddRemoveButton;
        expenseTakeRent=true;

    }

    /**
     * position must be in 0..size; the notify call lets the RecyclerView animate just the new row
     * instead of rebinding all of them.
     */
    public void add(int position, Note item) {
        mExpenseList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes from the backing list first so the item count already matches when the RecyclerView
     * reacts to the notification.
     */
    public void remove(int position) {
        mExpenseList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the two exact strings "ADDED" and "REMOVED" make an add/remove card; any other code
        // is treated as a numeric expense type and must parse later.
        if((mExpenseList.get(position).getExpenseTypeCodeString().equals("ADDED")) || (mExpenseList.get(position).getExpenseTypeCodeString().equals("REMOVED")) )
            return NOT_EXPENSE;
        else return EXPENSE;
    }

    @Override
    public ExpenseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created on every call; later holders simply replace the helper and preferences objects
        // held by the adapter.
        toastHelper=new ToastHelper(mContext);
        sharedPreferences = mContext.getSharedPreferences("MyPrefs", 0);
          // create a new view
        if(viewType==NOT_EXPENSE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.card_expense_add_remove, parent, false);
            // NotAExpense extends ViewHolder, so both branches return the declared type and
            // onBindViewHolder can cast on the view type.
            return new NotAExpense(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_expense, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The view type recorded at creation decides the binder, so a holder is never bound with
        // the wrong layout's fields.
        int type=holder.getItemViewType();
        if(type==NOT_EXPENSE)
            BinderNotExpense(holder,position);
       else if(type==EXPENSE)
           BindExpense(holder, position);
    }

    /**
     * For add/remove items the frequency field holds a 1-based icon index as a string, e.g. "3"
     * selects spinnerExpensesTypePhoto[2]; a non-numeric value makes parseInt throw.
     */
    private void BinderNotExpense(ViewHolder holder,int position) {
        NotAExpense viewHolder=(NotAExpense)holder;
        Note item = mExpenseList.get(position);
        //row card
            viewHolder.tvAmt.setText(""+(new DecimalFormat("##,##,##0").format(item.getExpenseAmtSpend())));
            int post = Integer.parseInt(item.getExpenseFrequencyOfPayment());
            if(item.getExpenseTypeCodeString().equals("REMOVED")) {
                viewHolder.cardMain.getContext().getResources().getColor(R.color.red_300);
                viewHolder.imageViewAddRemoveLogo.setImageResource(R.drawable.ic_cancel);
                viewHolder.llMainLayout.setBackgroundResource(R.drawable.expense_back_remove);

            } else {
                viewHolder.imageViewAddRemoveLogo.setImageResource(Expense.spinnerExpensesTypePhoto[post - 1]);
                viewHolder.llMainLayout.setBackgroundResource(R.drawable.expense_back_add);
            }
            // Remarks are hidden only when null or a single space; an empty string still makes the
            // view visible, just with no text.
            if (item.getExpenseRemarks() != null && !item.getExpenseRemarks().equals(" ")) {
                viewHolder.tvRemarks.setVisibility(View.VISIBLE);
            viewHolder.tvRemarks.setText(item.getExpenseRemarks());
        } else
            viewHolder.tvRemarks.setVisibility(View.GONE);

            // expensePlace false gives a read-only card that shows its month and hides the delete
            // icon.
            if(!expensePlace) {
                viewHolder.ivDelete.setVisibility(View.GONE);
                viewHolder.tvMonth.setVisibility(View.VISIBLE);
                viewHolder.tvMonth.setText(mExpenseList.get(position).getMonthExpense());
            }else {
                if(!enableAddRemoveButton) {
                    ImageViewCompat.setImageTintList(viewHolder.ivDelete, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.gray_light)));
                    viewHolder.ivDelete.setEnabled(false);
                }
                viewHolder.tvMonth.setVisibility(View.GONE);
                // The listener is attached even when the icon has been disabled above; a disabled
                // view does not deliver click events, so it takes effect only when add/remove is
                // enabled.
                viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DialogHelper(mContext).CallDilaog("Are You Sure ?", "It Will Delete this Expense",
                                "Cancel", "Delete", "Canceled",
                                "Record Deleted", R.drawable.ic_delete,
                                new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        return null;
                                    }
                                },
                                new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        // This callable carries the deletion. It needs
                                        // takeRentHolder and tvTotalAmt, so it works only with the
                                        // five-argument constructor.
                                        deleteExpenseTakeRent(item,holder);
                                        return null;
                                    }
                                });

                    }
                });
            }

    }

    /**
     * Undoes one item's effect on the tenant row. For ADDED it subtracts the amount from the total
     * expense and the final amount, for REMOVED it adds the amount back, and for a regular expense
     * it subtracts. It then strips the item's token from the row's encoded string and refreshes
     * the row's labels. Example: ADDED 500 with total 2000, final 10000 and paid 9000 gives total
     * 1500, final 9500 and balance 500.
     */
    private void deleteExpenseTakeRent(Note item, ViewHolder holder) {

        // The outer holder's position must match its entry in SharedData.transactionList, or the
        // wrong row's data is changed.
        int transactionListPos = takeRentHolder.getAbsoluteAdapterPosition();
        int FINAL_AMT, BAlANCE_FINAL, bAmountPaid;

        // Displayed amounts carry grouping commas, so "1,250" is stripped to "1250" before
        // parsing; an empty label counts as 0, while any other non-numeric text makes parseInt
        // throw.
        if (takeRentHolder.FINAL_AMT.getText().toString().equals(""))
            FINAL_AMT = 0;
        else
            FINAL_AMT = Integer.parseInt(takeRentHolder.FINAL_AMT.getText().toString().replaceAll(",", ""));

        if (takeRentHolder.bAmountPaid.getText().toString().equals(""))
            bAmountPaid = 0;
        else
            bAmountPaid = Integer.parseInt(takeRentHolder.bAmountPaid.getText().toString().replaceAll(",", ""));
        // A row's totals and encoded string live on the first element of its paired list, so all
        // reads and writes here go through get(0).
        int tempTotalExpenseRoom = SharedData.transactionList.get(transactionListPos).second.get(0).getTakeRentTotalExpenseRoom();
        String Amt;
        if(item.getExpenseTypeCodeString().equals("ADDED") || item.getExpenseTypeCodeString().equals("REMOVED")) {
            tempTotalExpenseRoom += (item.getExpenseTypeCodeString().equals("ADDED")) ? -item.getExpenseAmtSpend() : item.getExpenseAmtSpend();
            FINAL_AMT += (item.getExpenseTypeCodeString().equals("ADDED")) ? -item.getExpenseAmtSpend() : item.getExpenseAmtSpend();
            // An add/remove token has four fields: the "~" prefix, then code, amount, remarks and
            // frequency joined by backticks.
            Amt ="~"+item.getExpenseTypeCodeString() + "`" + item.getExpenseAmtSpend() + "`" + item.getExpenseRemarks()+ "`" + item.getExpenseFrequencyOfPayment();
            // Pattern.quote makes the token literal, so backticks or regex characters in remarks
            // cannot change the match. replaceFirst removes only one copy, so identical entries
            // stay once each.
            Amt = SharedData.transactionList.get(transactionListPos).second.get(0).getTakeRentAmtAddedRemovedENCString().replaceFirst(Pattern.quote(Amt), "");
        } else {
            tempTotalExpenseRoom -= item.getExpenseAmtSpend();
            FINAL_AMT -= item.getExpenseAmtSpend();
            // A regular expense token adds the month after the four common fields; the record ID
            // is appended in the match below.
            Amt = "~"+item.getExpenseTypeCodeString() + "`" + item.getExpenseAmtSpend() + "`" + item.getExpenseRemarks()+ "`" + item.getExpenseFrequencyOfPayment()+"`" +
                    item.getMonthExpense();
            Amt = SharedData.transactionList.get(transactionListPos).second.get(0).getTakeRentAmtAddedRemovedENCString().replaceFirst(Pattern.quote(Amt+"`"+item.getExpenseID()), "");
        }
        tvTotalAmt.setText(""+(new DecimalFormat("##,##,##0").format(tempTotalExpenseRoom)));
        takeRentHolder.AddRemoveAmt.setTextColor(Color.parseColor("#e53935"));
        TakeRentAdapter.setupAddRemoveAmtText(tempTotalExpenseRoom, takeRentHolder);
        // Writes the new values back into shared data so that a later save or rebind matches what
        // the labels now show.
        SharedData.transactionList.get(transactionListPos).second.get(0).setTakeRentAmtAddedRemovedENCString(Amt);
        SharedData.transactionList.get(transactionListPos).second.get(0).setTakeRentTotalExpenseRoom(tempTotalExpenseRoom);

        takeRentHolder.FINAL_AMT.setText(""+(new DecimalFormat("##,##,##0").format(FINAL_AMT)));

        // Balance is recomputed from the new final amount and the unchanged paid amount, e.g. 9500
        // minus 9000 gives 500.
        BAlANCE_FINAL = FINAL_AMT - (bAmountPaid);
        takeRentHolder.BALANCE_FINAL.setText(""+(new DecimalFormat("##,##,##0").format(BAlANCE_FINAL)));
        TakeRentAdapter.setCurrBalanceAdvanceLayout(takeRentHolder, bAmountPaid, FINAL_AMT);

        // Called with true after the totals change, leaving the row's save control in its changed
        // state.
        TakeRentAdapter.slideSaveTextChange(takeRentHolder, true);

        // Uses the holder's current position rather than the one captured at bind time, so the
        // right card is removed even if earlier removals shifted the list.
        remove(holder.getAbsoluteAdapterPosition());



    }

    /**
     * Regular cards carry a 1-based numeric type code, e.g. "2" selects
     * spinnerExpensesTypePhoto[1]. Underscores in the month become ", ", so a value like X_Y shows
     * as "X, Y".
     */
    private void BindExpense(ViewHolder holder, int position) {
        Note item = mExpenseList.get(position);
        //row card
        int post = Integer.parseInt(item.getExpenseTypeCodeString());
        holder.Type.setImageResource(Expense.spinnerExpensesTypePhoto[post - 1]);
        holder.tvAmt.setText(""+(new DecimalFormat("##,##,##0").format(item.getExpenseAmtSpend())));
        String month = item.getMonthExpense().replace("_", ", ");
        // The frequency field has three cases: "MONTHLY", "ONE_TIME", or an ended value of the
        // form ENDED_MONTH_YEAR written by the close-date dialog.
        if (item.getExpenseFrequencyOfPayment().equals("MONTHLY")){
            holder.BackGround.setImageResource(R.drawable.auto_payment);
            if(expensePlace)
                holder.Month.setText(" Each Month Starting From\n" + month+" ");
            else
                holder.Month.setText(" Month : " + month+" ");

        } else if (item.getExpenseFrequencyOfPayment().equals("ONE_TIME")){
            holder.Month.setText(" Month : " + month+" ");
        } else {
            // An ended value such as ENDED_X_Y becomes "Ended On : X, Y".
            String p = mExpenseList.get(holder.getAdapterPosition()).getExpenseFrequencyOfPayment().replace("ENDED_", "Ended On : ").replace("_", ", ");
            holder.Month.setText(p);
            holder.BackGround.setImageResource(R.drawable.red_back);

        }


        // Listeners are attached whenever expensePlace is true, which includes take-rent mode; a
        // tap opens the detail dialog only when not in take-rent mode.
        if(expensePlace)
            holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!expenseTakeRent)
                    createDialogViewPhoto(mExpenseList.get(holder.getAdapterPosition()));
            }
        });

        // A long press in take-rent mode confirms and undoes the item's effect on the tenant row.
        // In place mode a monthly record is closed with an end month instead of deleted, and any
        // other record is deleted from the database and the list.
        if(expensePlace)
          holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(expenseTakeRent) {
                        new DialogHelper(mContext).CallDilaog("Are You Sure ?", "It Will Delete this Expense",
                                "Cancel", "Delete", "Canceled",
                                "Record Deleted", R.drawable.ic_delete,
                                new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        return null;
                                    }
                                },
                                new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        deleteExpenseTakeRent(item,holder);
                                        return null;
                                    }
                                });
                  } else {
                    if(mExpenseList.get(holder.getAdapterPosition()).getExpenseFrequencyOfPayment().equals("MONTHLY")){
                        showDeleteEachMonthDialog(mExpenseList.get(holder.getAdapterPosition()),holder.getAdapterPosition());
                    } else
                    new DialogHelper(mContext).CallDilaog("Are You Sure ?", "It Will Delete this Record",
                            "Cancel", "Delete", "Canceled",
                            "Record Deleted", R.drawable.ic_delete,
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    return null;
                                }
                            },
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    // ID and position are read when Delete is confirmed, not when
                                    // the long press started, so they follow any shift in the list
                                    // while the dialog is open.
                                    DELETE_EXPENSE_RECORD_ID = (mExpenseList.get(holder.getAdapterPosition())).getExpenseID();
                                    DELETE_HOLDER_ADAPTER_EXPENSE_POS = holder.getAdapterPosition();

                                    // Deletes the record from the database for the current place
                                    // before removing it from the list, so the card disappears
                                    // only after the delete call returns.
                                    In_Place.dbHelper.deleteExpenseRecord(DELETE_EXPENSE_RECORD_ID, In_Place.PLACE_NAME);
                                        remove(DELETE_HOLDER_ADAPTER_EXPENSE_POS);
                                    return null;
                                }
                            });
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // and open the detail dialog.
                return true;

            }
        });

    }


    /**
     * Closes a monthly record rather than deleting it: the user picks an end month, and on a valid
     * slide "ENDED_" plus that month is saved to the database and to the in-memory item.
     */
    private void showDeleteEachMonthDialog(Note item, int holderAdapterPosition) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_expense_monthly_delete);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView tvMonth = (TextView) dialog.findViewById(R.id.tvMonth);
        Button bCloseDate = (Button) dialog.findViewById(R.id.bCloseDate);
        SlideToActView bSave = (SlideToActView) dialog.findViewById(R.id.bSave);

        Calendar c = Calendar.getInstance();
        final int currYear = c.get(Calendar.YEAR);
        final int currMonth = c.get(Calendar.MONTH);
        tvMonth.setText("Started From\n" +item.getMonthExpense());

        // Calendar.MONTH is 0-based, which matches the indexing of monthsCAPITAL, so the default
        // close date is the current month.
        selectedMonthString = GlobalParams.monthsCAPITAL[currMonth] + "_" + currYear;
        bCloseDate.setText(selectedMonthString);

        // Each close-date click builds and shows a new picker from this builder, starting at the
        // current month. The year range runs from the current year up to TakeRentFragment.endYear.
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(mContext, new MonthPickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(int selectedMonthNo, int selectedYear) {
                        selectedMonthString = GlobalParams.monthsCAPITAL[selectedMonthNo] + "_" + selectedYear;
                        bCloseDate.setText( selectedMonthString);

                    }
                }, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH));

        bCloseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.setTitle("Select A Closing Date")
                        .setActivatedMonth(currMonth)
                        .setActivatedYear(currYear)
                        .setYearRange(currYear, TakeRentFragment.endYear)
                        .build().show();

            }
        });

        bSave.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                Log.d("HIT_TAG", selectedMonthString);
                String closeDate=selectedMonthString;
                int startMonthNo,startYear=0;
                // Both dates are stored as MONTHNAME_YEAR; split gives the name and the year, and
                // getMonthNo maps the name to a number using the same month array.
                String [] startDate=item.getMonthExpense().split("_");
                startMonthNo = In_Place.dbHelper.getMonthNo(startDate[0], GlobalParams.monthsCAPITAL);
                startYear=Integer.parseInt(startDate[1]);
                int endMonthNo,endYear=0;
                String [] d=closeDate.split("_");
                endMonthNo = In_Place.dbHelper.getMonthNo(d[0], GlobalParams.monthsCAPITAL);
                endYear=Integer.parseInt(d[1]);

                // The end may fall in the same month as the start. Example: start month 5 of year
                // Y is accepted with end month 5 or later of Y, or any month of a later year; end
                // month 4 of Y is rejected.
                if((endYear>startYear) || (endYear==startYear && endMonthNo>=startMonthNo)) {
                    //good
                    In_Place.dbHelper.updateExpenseRecord(item.getExpenseID(),"ENDED_"+selectedMonthString);
                    // Updating the in-memory item and notifying that position rebinds the card in
                    // its ended, red-background state without reloading the list.
                    mExpenseList.get(holderAdapterPosition).setExpenseFrequencyOfPayment("ENDED_"+selectedMonthString);
                    notifyItemChanged(holderAdapterPosition);
                    dialog.dismiss();
                } else {
                    //bad
                    toastHelper.errorDialog("Ending Date Must be\nMore Than Starting Date");
                    // On rejection the slider is reset so the user can pick another month and
                    // slide again; the dialog stays open.
                    slideToActView.resetSlider();
                }
            }
        });

        dialog.show();

    }

    /**
     * Shows one record in full: month header, amount, remarks, type icon and title, whether it is
     * distributed, and a zoomable photo when a photo path is stored.
     */
    private void createDialogViewPhoto(Note item) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_expense_record);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView tvMonth = (TextView) dialog.findViewById(R.id.tvMonth);
        TextView tvAmt = (TextView) dialog.findViewById(R.id.tvAmt);
        TextView tvExpenseRemarks = (TextView) dialog.findViewById(R.id.tvExpenseRemarks);
        TextView tvExpenseDistributed = (TextView) dialog.findViewById(R.id.tvExpenseDistributed);
        TextView tvType = (TextView) dialog.findViewById(R.id.tvType);
        ImageView imageViewType = (ImageView) dialog.findViewById(R.id.imageViewType);
        ImageView imageViewExpensePic = (ImageView) dialog.findViewById(R.id.imageViewExpensePic);

        // The header follows the same three frequency cases as the card; the ended case shows the
        // start month together with the raw ended value.
        if (item.getExpenseFrequencyOfPayment().equals("MONTHLY")){
            tvMonth.setBackgroundResource(R.color.yellow_800);
            tvMonth.setText("Each Month Starting From\n" + item.getMonthExpense());
        } else if (item.getExpenseFrequencyOfPayment().equals("ONE_TIME")){
            tvMonth.setText(item.getMonthExpense());
        }else {
            tvMonth.setBackgroundResource(R.color.red_700);
            tvMonth.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            tvMonth.setText("STARTED_" + item.getMonthExpense() + "\n&\n" + item.getExpenseFrequencyOfPayment());
        }

        // Without a stored path the photo view keeps its layout default and no file access is
        // attempted.
        if (item.getExpensePhotoPath() != null && !item.getExpensePhotoPath().equals("")){

            //resolve the stored photo path to the actual file on storage
            Uri uri = Uri.fromFile(new File(GlobalParams.expandStoragePath(mContext,item.getExpensePhotoPath())));

            try {
                File fileFromPath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on, the expanded path is resolved through FileUtils from a file
                    // URI; older versions open the stored path as it is, without expanding it.
                    fileFromPath = FileUtils.getFile(mContext, uri);
                } else {
                    fileFromPath = new File(item.getExpensePhotoPath());
                }

                // Any failure while resolving or decoding is caught below and shown as a "No Photo
                // Found" toast, and the dialog still opens.
                Bitmap b=GlobalParams.decodeImageFile(fileFromPath);
                imageViewExpensePic.setVisibility(View.VISIBLE);
                imageViewExpensePic.setImageBitmap(b);
                // ImageMatrixTouchHandler lets the user pinch-zoom and pan the photo.
                imageViewExpensePic.setOnTouchListener(new ImageMatrixTouchHandler(mContext));
            } catch (Exception e) {
                toastHelper.toastInfoMsg("No Photo Found");
            }

        }

        int post = Integer.parseInt(item.getExpenseTypeCodeString());
        imageViewType.setImageResource(Expense.spinnerExpensesTypePhoto[post - 1]);
        tvAmt.setText(""+(new DecimalFormat("##,##,##0").format(item.getExpenseAmtSpend())));
        tvExpenseRemarks.setText("" + item.getExpenseRemarks());
        post = Integer.parseInt(item.getExpenseTypeCodeString());
        // The same 1-based code indexes both the icon array and the title array, so the two must
        // stay in the same order.
        tvType.setText(Expense.spinnerExpensesTitle[post - 1]);
        // The distributed label is hidden only for the exact value "NO"; any other value leaves it
        // visible.
        if(item.getExpenseWantToDistribute().equals("NO"))
            tvExpenseDistributed.setVisibility(View.GONE);

        dialog.show();


    }

    @Override
    public int getItemCount() {
        return mExpenseList.size();
    }


    /**
     * Holds the views of a regular expense card and also serves as the base type, so
     * onBindViewHolder can accept both card kinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView BackGround, Type;
        public View layout;
        public TextView Month, Date, tvAmt;
        public LinearLayout llAutoPayment, llOneTimePayment;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            Month = (TextView) v.findViewById(R.id.tvMonth);
            Date = (TextView) v.findViewById(R.id.tvDate);
            tvAmt = (TextView) v.findViewById(R.id.tvAmt);
            BackGround = (ImageView) v.findViewById(R.id.llCardRoomMainLayoutBackground);
            Type = (ImageView) v.findViewById(R.id.imageViewExpenseType);
            llAutoPayment = (LinearLayout) v.findViewById(R.id.llAutoPayment);
            llOneTimePayment = (LinearLayout) v.findViewById(R.id.llOneTimePayment);
        }


    }
    /**
     * Its tvAmt and layout fields hide the base fields of the same names. Both sets are looked up
     * on the same view, and BinderNotExpense reads the subclass fields after casting.
     */
    public class NotAExpense extends ViewHolder{
        public TextView tvAmt,tvRemarks,tvMonth;
        public CardView cardMain;
        public ImageView imageViewAddRemoveLogo,ivDelete;
        public View layout;
        public LinearLayout llMainLayout;

        public NotAExpense(View v) {
            super(v);
            layout=v;
            tvAmt=(TextView)v.findViewById(R.id.tvAmt);
            tvRemarks=(TextView)v.findViewById(R.id.tvRemarks);
            tvMonth=(TextView)v.findViewById(R.id.tvMonth);
            cardMain=(CardView)v.findViewById(R.id.cardMain);
            imageViewAddRemoveLogo=(ImageView)v.findViewById(R.id.imageViewAddRemoveLogo);
            ivDelete=(ImageView)v.findViewById(R.id.ivDelete);
            llMainLayout=(LinearLayout)v.findViewById(R.id.llMainLayout);

        }
    }

}
