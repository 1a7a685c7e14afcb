/*
 * Binds each WatsNew item to a row: a version line built from its name and code, then its type,
 * date and change text as given. The list reference is final and the adapter has no add or update
 * method, so rows change only if the caller edits that list and notifies the adapter.
 */
package com.welvatec.renthouse.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.HelperExtras.WatsNew;
import com.welvatec.renthouse.R;

import java.util.List;

/**
 * Release notes in the "What's new" dialog, one row per version.
 */
public class WatsNewAdapter extends RecyclerView.Adapter<WatsNewAdapter.ViewHolder> {

    private final List<WatsNew> watsNewList;

    public WatsNewAdapter(List<WatsNew> watsNewList) {
        this.watsNewList = watsNewList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wats_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WatsNew watsNew = watsNewList.get(position);
        // For example, name 2.1 with code 21 gives "Version 2.1 (21)".
        holder.version.setText("Version " + watsNew.getVersionName() + " (" + watsNew.getVersionCode() + ")");
        holder.type.setText(watsNew.getType());
        holder.date.setText(watsNew.getDate());
        holder.text.setText(watsNew.getChanges());
    }

    @Override
    public int getItemCount() {
        return watsNewList.size();
    }

    /**
     * Static, so it holds no reference to the adapter, and package-private, since only this
     * adapter creates it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView version, type, date, text;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            version = itemView.findViewById(R.id.tvWatsNewVersion);
            type = itemView.findViewById(R.id.tvWatsNewType);
            date = itemView.findViewById(R.id.tvWatsNewDate);
            text = itemView.findViewById(R.id.tvWatsNewText);
        }
    }
}
