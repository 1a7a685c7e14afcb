/*
 * Deletes the current month's rent transaction for a room on long press, provided the database
 * still allows it to be modified. The adapter calls updatePosition with the row's view holder,
 * index and context. onLongClick checks the lock through In_Place.dbHelper and, if the transaction
 * is open, passes two callables to a confirmation dialog. The second callable deletes the record,
 * writes back the room's old reading and the tenant's old balance, resets the row's Note to a
 * no-transaction state and has the adapter redraw that row.
 */
package com.welvatec.renthouse.Adapters.TakeRent.Listener;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.TakeRent.TakeRentPagerAdapter;
import com.welvatec.renthouse.R;

import java.util.concurrent.Callable;

public class RoomNo_OnLongClick implements View.OnLongClickListener {

    /**
     * Set by updatePosition on each bind; the holder's text fields supply the values that are
     * written back on deletion.
     */
    vHTenantPresent holder;
    Context mContext;
    int pos;

    public void updatePosition(vHTenantPresent v_holder, int pos, Context mContext) {
        holder = v_holder;
        this.mContext = mContext;
        this.pos = pos;
    }

    @Override
    public boolean onLongClick(View v) {
        //If Transaction Is Locked Skip, Else Ask Which Transacion You Want To Delete
        if ((boolean) In_Place.dbHelper.canTransactionBeModified(holder.RoomNo.getText().toString(), In_Place.PLACE_NAME, SharedData.YEAR, SharedData.MONTH).second) {
            //TRANSACTION IS NOT CLOSED
            new DialogHelper(mContext).CallDilaog("Are You Sure ?", "This Transaction will be deleted ", "Cancel", "Delete Record", "", "Record Deleted", R.drawable.ic_error_outline,
                    new Callable<Void>() {
                        @Override
                        public Void call() {
                            // Does nothing; only the second callable changes data.
                            return null;
                        }
                    },

                    new Callable<Void>() {
                        @Override
                        public Void call() {

                            // Read from the holder when the deletion runs, so they hold what the
                            // row shows at that moment. Commas are stripped so the balance parses
                            // as an integer.
                            final String oldReading = holder.OldReading.getText().toString();
                            final String oldBalance = holder.PrevBalance.getText().toString().replaceAll(",", "");
                            final String roomNo = holder.RoomNo.getText().toString();
                            final String tenantID = String.valueOf(SharedData.transactionList.get(pos).second.get(0).getTenantID());
                            //Delete the transaction of  particular Month, Year And PLACE
                            In_Place.dbHelper.deleteTransactionRecord(roomNo, In_Place.PLACE_NAME, SharedData.YEAR, SharedData.MONTH);

                            //Restore the old reading of the room and the old balance of the tenant
                            In_Place.dbHelper.UpdateOldReading_RoomTabel(roomNo, In_Place.PLACE_NAME, oldReading);
                            In_Place.dbHelper.UpdateOldBalance_TenantTable(tenantID, oldBalance);

                            //Update The List with the pos data
                            Note n = SharedData.transactionList.get(pos).second.get(0);
                            n.setOldReading(Integer.parseInt(oldReading));
                            holder.NewReading.setText("");
                            n.setTakeRentExtra("");
                            n.setCurrBalance(Integer.parseInt(oldBalance));
                            n.setTotalPaidAmt(0);
                            // The per-room expense for the place and month is fetched again
                            // because the removed transaction no longer carries it.
                            Pair<String, Integer> expense = In_Place.dbHelper.getExpensePerRoom(In_Place.PLACE_NAME, SharedData.MONTH, SharedData.YEAR);
                            n.setTakeRentAmtAddedRemovedENCString(expense.first);
                            n.setTakeRentTotalExpenseRoom(expense.second);
                            n.setValueChanged(false);
                            n.setTakeRentIsTransactionExist(false);

                            TakeRentAdapter.setupAddRemoveAmtText(0, holder);
                            TakeRentPagerAdapter.adapterTakeRent.notifyItemChanged(pos);

                            return null;
                        }
                    }
            );
        }
        // Returning true consumes the long press even when the transaction is locked.
        return true;
    }

}
