/*
 * Shows the change log of the current place as a list. onCreateView reads the entries that
 * LogDataBase returns for In_Place.PLACE_NAME once, closes the database and hands the list to
 * LogAdapter. LogAdapter binds each entry into a card showing its type, a level colour, its text,
 * an optional room and its formatted time. When there are no entries, tvPlaceLogEmpty is shown and
 * the list is hidden.
 */
package com.welvatec.renthouse.InPlace;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.DataBase.LogDataBase;
import com.welvatec.renthouse.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Change log of the place In_Place.PLACE_NAME, newest first, as saved by LogDataBase.
 */
public class PlaceLog extends Fragment {

    /**
     * Colours of levels 1..4.
     */
    private static final int[] LEVEL_COLORS = {Color.parseColor("#1b5e20"), Color.parseColor("#0d47a1"), Color.parseColor("#4a148c"), Color.parseColor("#b71c1c")};

    public PlaceLog() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_log, container, false);
        RecyclerView rvPlaceLog = view.findViewById(R.id.rvPlaceLog);
        TextView tvPlaceLogEmpty = view.findViewById(R.id.tvPlaceLogEmpty);

        LogDataBase logDataBase = new LogDataBase(view.getContext());
        List<LogDataBase.LogEntry> logs = logDataBase.getLogs(In_Place.PLACE_NAME);
        // The entries are read once, before the database is closed; later changes to the log show
        // only when the view is built again.
        logDataBase.close();

        // Exactly one of the empty message and the list is visible, depending on whether any entry
        // was read.
        if (logs.isEmpty()) {
            tvPlaceLogEmpty.setVisibility(View.VISIBLE);
            rvPlaceLog.setVisibility(View.GONE);
        } else {
            tvPlaceLogEmpty.setVisibility(View.GONE);
            rvPlaceLog.setVisibility(View.VISIBLE);
        }
        rvPlaceLog.setLayoutManager(new LinearLayoutManager(view.getContext()));
        rvPlaceLog.setAdapter(new LogAdapter(logs));
        return view;
    }

    private static class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {
        private final List<LogDataBase.LogEntry> logs;

        LogAdapter(List<LogDataBase.LogEntry> logs) {
            // The list is kept as passed, not copied, so getItemCount and onBindViewHolder see the
            // same entries that onCreateView read.
            this.logs = logs;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvLogType, tvLogText, tvLogRoom, tvLogTime;

            ViewHolder(View v) {
                super(v);
                tvLogType = v.findViewById(R.id.tvLogType);
                tvLogText = v.findViewById(R.id.tvLogText);
                tvLogRoom = v.findViewById(R.id.tvLogRoom);
                tvLogTime = v.findViewById(R.id.tvLogTime);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_place_log, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            LogDataBase.LogEntry entry = logs.get(position);
            // "LOG_ADD_ROOM" is shown as "ADD ROOM".
            holder.tvLogType.setText(entry.getType().replaceFirst("^LOG_", "").replace("_", " "));
            // The level must be 1 to 4: level 1 maps to index 0 and level 4 to index 3. Any other
            // level throws ArrayIndexOutOfBoundsException while binding.
            holder.tvLogType.setTextColor(LEVEL_COLORS[entry.getLevel() - 1]);
            holder.tvLogText.setText(entry.getText());
            // A null or empty room hides the row. The visibility is set in both branches because a
            // recycled holder may keep the state of an earlier entry.
            if (TextUtils.isEmpty(entry.getRoom())) {
                holder.tvLogRoom.setVisibility(View.GONE);
            } else {
                holder.tvLogRoom.setVisibility(View.VISIBLE);
                holder.tvLogRoom.setText("Room : " + entry.getRoom());
            }
            // The time is taken as epoch milliseconds and formatted with the device's default
            // locale, so day and month names follow that locale.
            holder.tvLogTime.setText(new SimpleDateFormat("EEE, d MMM yyyy | h:mm a").format(new Date(entry.getTime())));
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }
    }
}
