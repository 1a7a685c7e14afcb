package com.welvatec.renthouse.Adapters.TakeRent.Listener;

import android.view.View;

import com.welvatec.renthouse.Adapters.TakeRent.TakeRentAdapter;

/**
 * Tap on a row's new-reading field: when rent of this month can no longer be entered, tells the
 * user which later month was already taken.
 */
public class NewReading_OnClick implements View.OnClickListener {
    private int position;

    public void updatePosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TakeRentAdapter.checkIfEnableRentInput(position, true);
    }
}
