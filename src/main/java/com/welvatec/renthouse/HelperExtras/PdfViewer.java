/*
 * Reads the three extras, opens the PDF read-only, renders each page into a bitmap as wide as the
 * screen, and stacks the pages as ImageViews in llPdfPages. The descriptor, the renderer and each
 * page are closed by try-with-resources. An IOException shows a toast, and any pages already added
 * stay on screen.
 */
package com.welvatec.renthouse.HelperExtras;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvatec.renthouse.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF the app wrote, one image per page. Extras, keyed by the strings heading,
 * sub_heading and view_pdf_file_path: the title, a second line and the PDF's absolute path.
 */
public class PdfViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        ((TextView) findViewById(R.id.tvPdfHeading)).setText(getIntent().getStringExtra(getString(R.string.heading)));
        ((TextView) findViewById(R.id.tvPdfSubHeading)).setText(getIntent().getStringExtra(getString(R.string.sub_heading)));
        String path = getIntent().getStringExtra(getString(R.string.view_pdf_file_path));

        LinearLayout pages = findViewById(R.id.llPdfPages);
        // Bitmap height keeps the page's aspect ratio: a 595 by 842 page on a 1080 px screen gives
        // 1080 * 842 / 595 = 1528 px, multiplying first so integer division loses the least.
        int width = getResources().getDisplayMetrics().widthPixels;
        // Resources close in reverse order, so the renderer is closed before the descriptor it
        // reads from.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next is opened.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Scaled to the screen's width, on white, as the page is printed.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // A new ARGB bitmap is transparent and render draws only the page content, so
                    // the white fill gives the paper background.
                    bitmap.eraseColor(Color.WHITE);
                    // With null clip and transform the page is scaled to fill the whole bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    // Leaves an 8 px gap below each page.
                    imageView.setPadding(0, 0, 0, 8);
                    imageView.setImageBitmap(bitmap);
                    pages.addView(imageView);
                }
            }
        } catch (IOException e) {
            new ToastHelper(this).toastErrorMsg("Cannot Open The PDF : " + e.getMessage());
        }
    }
}
