/*
 * Lets the Android print framework print a PDF that already exists at filePath. onLayout reports a
 * document of unknown page count named after the file. onWrite copies the file's bytes unchanged
 * into the destination descriptor and reports all pages, whatever range was requested. Both
 * methods check the cancellation signal and report through the framework callbacks.
 */
package com.welvatec.renthouse.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands an already written PDF file to the print framework.
 */
public class PdfPrintDocumentAdapter extends PrintDocumentAdapter {

    private Context mContext;
    private String filePath;

    public PdfPrintDocumentAdapter(Context mContext, String filePath) {
        this.mContext = mContext;
        this.filePath = filePath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        // A layout that is already cancelled is reported right away and gives no document info.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(filePath).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // True only when the attributes differ, so the framework asks for a fresh write when the
        // paper or other settings change.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(filePath);
            output = new FileOutputStream(destination.getFileDescriptor());
            // The file is copied in 16 KiB chunks.
            byte[] buf = new byte[16384];
            int size;
            // read returns -1 at end of file. Cancellation is checked before each chunk, so at
            // most one more chunk is written after a cancel.
            while ((size = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                output.write(buf, 0, size);
            }
            // A cancel seen after the loop takes priority over finishing.
            if (cancellationSignal.isCanceled())
                callback.onWriteCancelled();
            else
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            // A missing or unreadable file lands here and is reported as a failed write with the
            // exception message.
            callback.onWriteFailed(e.getMessage());
        } finally {
            // Both streams are closed whether the copy finished, was cancelled or failed.
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (Exception e) {
                callback.onWriteFailed(e.getMessage());
            }
        }
    }
}
