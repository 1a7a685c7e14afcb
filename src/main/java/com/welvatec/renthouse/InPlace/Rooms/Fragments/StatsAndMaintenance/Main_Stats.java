package com.welvatec.renthouse.InPlace.Rooms.Fragments.StatsAndMaintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvatec.renthouse.R;

/**
 * Stats tab of Main_RoomTenantsStats: hosts AllRentTransaction, the room's rent transactions, and
 * owns the two export buttons, which AllRentTransaction wires and shows or hides.
 */
public class Main_Stats extends Fragment {

    public static FloatingActionButton fabExportToExcel, fabExportToPdf;

    public Main_Stats() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_stats, container, false);
        // Set before AllRentTransaction builds its view, which reads them.
        fabExportToExcel = view.findViewById(R.id.fabExportToExcel);
        fabExportToPdf = view.findViewById(R.id.fabExportToPdf);
        if (savedInstanceState == null)
            getChildFragmentManager().beginTransaction().replace(R.id.flMainStats, new AllRentTransaction()).commit();
        return view;
    }
}
