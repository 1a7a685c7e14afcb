package com.welvatec.renthouse.DataBase;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welvatec.renthouse.HelperExtras.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app database ("rent_db", see DatabaseHelper) out to the app's files for backup and
 * sharing, and replaces it from an imported file.
 */
public class DataBase_ImportExportHandler {

    private static final String DATABASE_NAME = "rent_db";
    private static final String EXPORT_FOLDER = "appData/BackUp_DataBase";
    private static final String IMPORT_FOLDER = "Rent House Manager Pro";
    private static final String IMPORT_FILE = "import_rent.db";
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1424;

    /**
     * File name of the exported database inside files/appData/BackUp_DataBase. It ends in ".db",
     * which DriveServiceHelper.uploadFile uses to recognise the database.
     */
    public static String backupDBPath = "rent_db.db";

    /**
     * Writes files/appData/BackUp_DataBase/backupDBPath from the current database.
     */
    public static void exportDB_InternalStorage(Context context) {
        File currentDB = context.getDatabasePath(DATABASE_NAME);
        File exportDir = new File(context.getFilesDir(), EXPORT_FOLDER);
        if (!exportDir.exists() && !exportDir.mkdirs()) {
            Log.d("HIT_TAG", "Export folder not created : " + exportDir.getPath());
            return;
        }
        if (!currentDB.exists()) {
            Log.d("HIT_TAG", "No database to export");
            return;
        }
        try {
            copyFile(currentDB, new File(exportDir, backupDBPath));
        } catch (IOException e) {
            Log.d("HIT_TAG", "Export failed : " + e.getMessage());
        }
    }

    /**
     * Replaces the app database with "Rent House Manager Pro/import_rent.db" from shared storage.
     * Returns true when the database was replaced.
     */
    public static boolean importDB_External(Context context) {
        ToastHelper toastHelper = new ToastHelper(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE_PERMISSION);
            }
            toastHelper.toastErrorMsg("Allow Storage Permission And Try Again");
            return false;
        }
        File importFile = new File(new File(Environment.getExternalStorageDirectory(), IMPORT_FOLDER), IMPORT_FILE);
        if (!importFile.exists() || !importFile.canRead()) {
            toastHelper.toastErrorMsg("File Not Found : " + IMPORT_FOLDER + " > " + IMPORT_FILE);
            return false;
        }
        if (!restoreDB(context, importFile)) {
            toastHelper.toastErrorMsg("Import Failed");
            return false;
        }
        return true;
    }

    /**
     * Copies source over the app database and removes its journal files, so the copied content
     * is what the next open reads. Returns false if the copy failed.
     */
    public static boolean restoreDB(Context context, File source) {
        File currentDB = context.getDatabasePath(DATABASE_NAME);
        File parent = currentDB.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tempDB = new File(currentDB.getPath() + ".tmp");
        try {
            copyFile(source, tempDB);
        } catch (IOException e) {
            tempDB.delete();
            Log.d("HIT_TAG", "Restore failed : " + e.getMessage());
            return false;
        }
        if (!tempDB.renameTo(currentDB)) {
            tempDB.delete();
            Log.d("HIT_TAG", "Restore failed : could not replace database");
            return false;
        }
        new File(currentDB.getPath() + "-wal").delete();
        new File(currentDB.getPath() + "-shm").delete();
        new File(currentDB.getPath() + "-journal").delete();
        return true;
    }

    private static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
    }
}
