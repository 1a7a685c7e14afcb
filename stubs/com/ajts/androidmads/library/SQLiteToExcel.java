// Stand-in for androidmads' SQLiteToExcel: writes every row of one table or view of an app database
// to a sheet of a new .xls file (Apache POI HSSF) in the export folder. Header cells use the pretty
// names, excluded columns are left out, each value passes through the custom formatter. The export
// runs on a worker thread; the listener is called on the main thread.
package com.ajts.androidmads.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQLiteToExcel {

    public interface ExportListener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }

    public interface ExportCustomFormatter {
        String process(String columnName, String value);
    }

    private final String databasePath;
    private final String exportPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> excludeColumns = new ArrayList<>();
    private HashMap<String, String> prettyNameMapping = new HashMap<>();
    private ExportCustomFormatter customFormatter;

    public SQLiteToExcel(Context context, String dbName, String exportPath) {
        this.databasePath = context.getDatabasePath(dbName).getAbsolutePath();
        this.exportPath = exportPath;
    }

    public void setExcludeColumns(List<String> excludeColumns) {
        this.excludeColumns = excludeColumns;
    }

    public void setPrettyNameMapping(HashMap<String, String> prettyNameMapping) {
        this.prettyNameMapping = prettyNameMapping;
    }

    public void setCustomFormatter(ExportCustomFormatter customFormatter) {
        this.customFormatter = customFormatter;
    }

    public void exportSingleTable(final String table, final String fileName, final ExportListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String filePath = writeTable(table, fileName);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(filePath);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String writeTable(String table, String fileName) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        HSSFWorkbook workbook = new HSSFWorkbook();
        try {
            HSSFSheet sheet = workbook.createSheet(table);
            Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
            try {
                String[] columns = cursor.getColumnNames();
                HSSFRow header = sheet.createRow(0);
                int cellIndex = 0;
                for (String column : columns) {
                    if (excludeColumns.contains(column)) continue;
                    String pretty = prettyNameMapping.get(column);
                    header.createCell(cellIndex++).setCellValue(pretty != null ? pretty : column);
                }
                int rowIndex = 1;
                while (cursor.moveToNext()) {
                    HSSFRow row = sheet.createRow(rowIndex++);
                    cellIndex = 0;
                    for (int i = 0; i < columns.length; i++) {
                        if (excludeColumns.contains(columns[i])) continue;
                        String value = cursor.getString(i);
                        if (customFormatter != null) {
                            value = customFormatter.process(columns[i], value);
                        }
                        row.createCell(cellIndex++).setCellValue(value);
                    }
                }
            } finally {
                cursor.close();
            }
            File file = new File(exportPath, fileName);
            OutputStream out = new FileOutputStream(file);
            try {
                workbook.write(out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } finally {
            workbook.close();
            db.close();
        }
    }
}
