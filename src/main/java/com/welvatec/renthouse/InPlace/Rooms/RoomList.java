package com.welvatec.renthouse.InPlace.Rooms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rooms of In_Place.PLACE_NAME. The FAB opens Main_RoomTenantsStats for a new room, a tap on a
 * room opens it for that room. The room to edit travels through Main_RoomTenantsStats' statics.
 */
public class RoomList extends Fragment {

    View view;
    private RecyclerView rvRoomList;
    private LinearLayout llRoomListEmpty;

    public RoomList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_list, container, false);
        rvRoomList = view.findViewById(R.id.rvRoomList);
        llRoomListEmpty = view.findViewById(R.id.llRoomListEmpty);
        rvRoomList.setLayoutManager(new LinearLayoutManager(view.getContext()));

        FloatingActionButton fabAddRoom = view.findViewById(R.id.fabAddRoom);
        fabAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new room is always a single-tenant room.
                Main_RoomTenantsStats.isDataAlreadyPresent_UPDATE = false;
                Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent = "";
                Main_RoomTenantsStats.noteRoomInfo = new Note();
                Main_RoomTenantsStats.ROOM_TYPE = "SINGLE_TENANT";
                startActivity(new Intent(view.getContext(), Main_RoomTenantsStats.class));
            }
        });
        // calciFAB sits on fabAddRoom's spot; onDetach shows it again.
        In_Place.calciFAB.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        In_Place.calciFAB.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so rooms saved or deleted in Main_RoomTenantsStats show up.
        loadRooms();
    }

    private void loadRooms() {
        List<Object> rooms = In_Place.dbHelper.roomList(In_Place.PLACE_NAME);
        rvRoomList.setAdapter(new RoomAdapter(rooms, view.getContext()));
        if (rooms.isEmpty()) {
            llRoomListEmpty.setVisibility(View.VISIBLE);
            rvRoomList.setVisibility(View.GONE);
        } else {
            llRoomListEmpty.setVisibility(View.GONE);
            rvRoomList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the room screen for a stored room.
     */
    private void openRoom(String roomNo) {
        Main_RoomTenantsStats.noteRoomInfo = In_Place.dbHelper.getRoomInfo(roomNo, In_Place.PLACE_NAME);
        Main_RoomTenantsStats.isDataAlreadyPresent_UPDATE = true;
        Main_RoomTenantsStats.roomNo_If_DataAlreadyPresent = roomNo;
        // RoomDetails stores "MULTI_TENANT" as the room type of a multi-tenant room.
        Main_RoomTenantsStats.ROOM_TYPE = "MULTI_TENANT".equals(Main_RoomTenantsStats.noteRoomInfo.getRoomType()) ? "MULTI_TENANT" : "SINGLE_TENANT";
        startActivity(new Intent(view.getContext(), Main_RoomTenantsStats.class));
    }

    class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {
        private final List<Object> rooms;
        private final Context mContext;

        RoomAdapter(List<Object> rooms, Context mContext) {
            this.rooms = rooms;
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_room_list, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Note room = (Note) rooms.get(position);
            holder.RoomNo.setText(room.getRoom_no());
            holder.Rent.setText("Rent : " + new DecimalFormat("##,##,##0").format(room.getRent()));

            // Id 1 is the placeholder tenant, so the room is vacant.
            String tenantIDs = room.getTenantID_S();
            if (TextUtils.isEmpty(tenantIDs) || tenantIDs.equals("1")) {
                holder.TenantName.setText("No Tenant");
                holder.Balance.setText("");
            } else {
                holder.TenantName.setText(room.getTenantName());
                int balance = room.getCurrBalance();
                // A negative balance is an advance held for the tenant.
                if (balance < 0)
                    holder.Balance.setText("Advance : " + new DecimalFormat("##,##,##0").format(-balance));
                else
                    holder.Balance.setText("Balance : " + new DecimalFormat("##,##,##0").format(balance));
            }

            // Palette codes are 1-based text, as in TakeRentAdapter.
            holder.ColorPalette.setBackground(ContextCompat.getDrawable(mContext, Main_RoomTenantsStats.spinnerColorPaletteImage[Integer.parseInt(room.getColorPalette()) - 1]));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRoom(room.getRoom_no());
                }
            });
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View ColorPalette;
            TextView RoomNo, TenantName, Rent, Balance;

            ViewHolder(View v) {
                super(v);
                ColorPalette = v.findViewById(R.id.viewRoomColorPalette);
                RoomNo = v.findViewById(R.id.tvRoomListRoomNo);
                TenantName = v.findViewById(R.id.tvRoomListTenantName);
                Rent = v.findViewById(R.id.tvRoomListRent);
                Balance = v.findViewById(R.id.tvRoomListBalance);
            }
        }
    }
}
