package com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.Adapters.TenantAdapter;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Main_RoomTenantsStats;
import com.welvatec.renthouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tenants of the room being edited in Main_RoomTenantsStats, current and moved out, newest first.
 * A card tap or bAddNewTenant opens MainTenantDocs; the list and its adapter are static so
 * MainTenantDocs and TenantDetails can change the cards.
 */
public class TenantList extends Fragment {

    public static List<Note> tenantNote;
    public static TenantAdapter tenantAdapter;
    public static View bAddNewTenant;
    View view;

    public TenantList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tenant_list, container, false);
        RecyclerView rvTenantList = view.findViewById(R.id.rvTenantList);
        bAddNewTenant = view.findViewById(R.id.bAddNewTenant);
        rvTenantList.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // A room not saved yet has no tenants.
        tenantNote = new ArrayList<>();
        if (Main_RoomTenantsStats.isDataAlreadyPresent_UPDATE) {
            for (Object tenant : In_Place.dbHelper.allTenants(Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent, In_Place.PLACE_NAME))
                tenantNote.add((Note) tenant);
        }
        tenantAdapter = new TenantAdapter(tenantNote, view.getContext());
        rvTenantList.setAdapter(tenantAdapter);

        // A single-tenant room takes a new tenant only once the current one has moved out.
        if (Main_RoomTenantsStats.ROOM_TYPE.equals("SINGLE_TENANT") && !getActiveTenantIDs().equals("1"))
            bAddNewTenant.setVisibility(View.GONE);
        else
            bAddNewTenant.setVisibility(View.VISIBLE);

        bAddNewTenant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tenants are stored with the room's number, so the room must exist first.
                if (!Main_RoomTenantsStats.isDataAlreadyPresent_UPDATE) {
                    new ToastHelper(view.getContext()).infoDialog("Please Save The Room First");
                    return;
                }
                // -1 and tenant id 1 (the placeholder) mean a new tenant.
                MainTenantDocs.tenantCardAdapterLoc = -1;
                MainTenantDocs.tenantID = 1;
                MainTenantDocs.tenantActive = true;
                startActivity(new Intent(view.getContext(), MainTenantDocs.class));
            }
        });
        return view;
    }

    /**
     * A tenant is current until a move-out date is stored or TenantDetails marks the note
     * "DELETED".
     */
    public static boolean isTenantActive(Note n) {
        return TextUtils.isEmpty(n.getMoveOutDate()) && !"DELETED".equals(n.getSetTenantStatus());
    }

    /**
     * Ids of the current tenants joined by "_", the form of ROOM_TABLE.TENANT_LIST, or "1" (the
     * placeholder tenant) when there is none.
     */
    public static String getActiveTenantIDs() {
        StringBuilder ids = new StringBuilder();
        if (tenantNote != null) {
            for (Note n : tenantNote) {
                if (isTenantActive(n) && n.getTenantID() != 1) {
                    if (ids.length() > 0)
                        ids.append("_");
                    ids.append(n.getTenantID());
                }
            }
        }
        return ids.length() == 0 ? "1" : ids.toString();
    }
}
