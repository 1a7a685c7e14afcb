/*
 * Keeps a Take Rent row's new meter reading in step with its input field. Each text change is read
 * as an integer reading or as empty. The first tenant Note is updated, and TakeRentAdapter then
 * refreshes the bottom section and the slider.
 */
package com.welvatec.renthouse.Adapters.TakeRent.Listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.ViewHolder.vHTenantPresent;
import com.welvatec.renthouse.DataBase.Note;

/**
 * Watches a row's new-reading field. A typed reading is stored on the row's first tenant Note and
 * the totals are recomputed (TakeRentAdapter.IfPossibleShowBottomSection); the slider then offers
 * Save. Text equal to the stored reading (set while binding) changes nothing.
 */
public class NewReading_TextWatcher implements TextWatcher {
    /**
     * Replaced by updatePosition on every bind, since the watcher stays attached to a recycled
     * field.
     */
    private vHTenantPresent holder;
    private int position;

    public void updatePosition(vHTenantPresent holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the row's first Note freshly on every change, at the current position.
        Note note = SharedData.transactionList.get(position).second.get(0);
        String text = s.toString().trim();

        if (TextUtils.isEmpty(text)) {
            // -1 is the no-reading marker. It is set and flagged as changed only when a reading
            // was stored, so clearing an already empty field does not mark the row.
            if (note.getNewReading() != -1) {
                note.setNewReading(-1);
                note.setValueChanged(true);
            }
            // Without a reading the totals cannot be shown, so the bottom section is hidden.
            holder.llBottom.setVisibility(View.GONE);
            return;
        }

        int newReading;
        try {
            // Non-numeric text, or a number too large for int, gets an error on the field. The
            // stored reading is left as it was.
            newReading = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            holder.NewReading.setError("Enter Reading In Numbers");
            return;
        }
        if (newReading == note.getNewReading())
            return;

        note.setNewReading(newReading);
        note.setValueChanged(true);
        TakeRentAdapter.IfPossibleShowBottomSection(holder, position);
        TakeRentAdapter.slideSaveTextChange(holder, true);
    }
}
