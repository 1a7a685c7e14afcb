/*
 * Lists database backups held on Google Drive and restores a chosen one. Each row string is split
 * into date, size and file id by splitRow. The date and size are shown on the card, and the id is
 * captured by the click dialog. Confirming the dialog runs restore, which downloads the file
 * through DriveServiceHelper into the cache and passes it to
 * DataBase_ImportExportHandler.restoreDB. The outcome is reported with a toast.
 */
package com.welvatec.renthouse.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.renthouse.DataBase.DataBase_ImportExportHandler;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.NetworkAndWorkScheduler.DriveServiceHelper;
import com.welvatec.renthouse.R;

import java.io.File;
import java.util.List;

/**
 * Database backups found on Google Drive. Each row string is "name_id", where the name is
 * "yyyy-MM-dd HH:mm:ss_size" as DriveServiceHelper.uploadFile writes it. Tapping a row downloads
 * that backup and replaces the app database with it.
 */
public class BackUpAdapter extends RecyclerView.Adapter<BackUpAdapter.ViewHolder> {

    /**
     * Rows in "name_id" form, kept by reference from the caller.
     */
    private final List<String> backUpList;
    private final Context mContext;
    /**
     * Does the download in restore. It is not used while binding.
     */
    private final DriveServiceHelper driveServiceHelper;
    private final ToastHelper toastHelper;

    public BackUpAdapter(List<String> backUpList, Context context, DriveServiceHelper driveServiceHelper) {
        this.backUpList = backUpList;
        this.mContext = context;
        this.driveServiceHelper = driveServiceHelper;
        this.toastHelper = new ToastHelper(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_back_up, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Split again on every bind. The click lambda captures parts, so each card restores the id
        // of the row it currently shows.
        final String[] parts = splitRow(backUpList.get(position));
        holder.date.setText(parts[0]);
        holder.size.setText(parts[1]);
        // The message uses the same date and size shown on the card. The first lambda does
        // nothing, and the second starts restore with the file id from parts[2].
        holder.itemView.setOnClickListener(v -> new DialogHelper(mContext).CallDilaog("Restore This BackUp ?",
                parts[0] + "  " + parts[1] + "\nYour current data will be replaced",
                "Cancel", "Restore", "", "", R.drawable.db_setting,
                () -> null,
                () -> {
                    restore(parts[2]);
                    return null;
                }));
    }

    private void restore(String fileId) {
        // A fixed cache path, so each restore writes over the previous download. It is deleted
        // once the success or the failure listener has run.
        final File downloaded = new File(mContext.getCacheDir(), "drive_restore.db");
        toastHelper.toastInfoMsg("Downloading BackUp");
        driveServiceHelper.downloadFile(downloaded, fileId)
                .addOnSuccessListener(aVoid -> {
                    // An empty download counts as a failure without calling restoreDB. Otherwise
                    // restoreDB's boolean result picks the toast.
                    if (downloaded.length() > 0 && DataBase_ImportExportHandler.restoreDB(mContext, downloaded)) {
                        toastHelper.toastSuccessMsg("Restoring DataBase Completed \n Please Restart App");
                    } else {
                        toastHelper.toastErrorMsg("Restore Failed");
                    }
                    downloaded.delete();
                })
                .addOnFailureListener(e -> {
                    // Only the exception message is logged; the user sees a generic toast.
                    Log.d("HIT_TAG", "BackUp download failed : " + e.getMessage());
                    toastHelper.toastErrorMsg("Download Failed");
                    downloaded.delete();
                });
    }

    /**
     * "2021-09-03 10:22:11_1.20 MB_abc" gives {"2021-09-03 10:22:11", "1.20 MB", "abc"}. A name
     * without the size part gives an empty size; the id is then everything after the last "_".
     */
    private static String[] splitRow(String row) {
        // A limit of 3 keeps any further underscores inside the id: "d_s_x_y" gives id "x_y".
        String[] parts = row.split("_", 3);
        if (parts.length == 3) {
            return parts;
        }
        // Reached with one part (no underscore) or two parts ("date_id"). In the two-part case,
        // everything after the last underscore is the id.
        int last = row.lastIndexOf('_');
        if (last < 0) {
            // With no underscore, "abc" gives {"abc", "", "abc"}: the whole row is shown as the
            // date and used as the id.
            return new String[]{row, "", row};
        }
        return new String[]{row.substring(0, last), "", row.substring(last + 1)};
    }

    @Override
    public int getItemCount() {
        return backUpList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The id has no view; it lives only in the click lambda.
         */
        TextView date, size;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tvBackUpDate);
            size = itemView.findViewById(R.id.tvBackUpSize);
        }
    }
}
