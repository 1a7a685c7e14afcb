package com.welvatec.renthouse.Adapters.TakeRent;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.R;

import java.io.InputStream;
import java.util.List;

/**
 * State shared by TakeRentAdapter, its view holders and the row listeners: the rows of the shown
 * month, that month and year, the payment-mode tables and the image view of the open payment
 * dialog.
 */
public class SharedData {

    /**
     * One entry per room: first is the room Note, second its tenant Notes (first tenant carries the
     * row's editable figures).
     */
    public static List<Pair<Note, List<Note>>> transactionList;
    /**
     * 1-based month and the year of the rows in transactionList.
     */
    public static int MONTH;
    public static int YEAR;
    public static SharedPreferences sharedPreferences;

    /**
     * Payment modes; a mode is stored by its code, which is its 1-based index here. An empty stored
     * mode reads as "Cash", code 1.
     */
    public static String[] spinnerModeOfPaymentString = {"Cash", "Paytm", "Google Pay", "PhonePe", "UPI", "Net Banking", "Others"};
    public static int[] spinnerModeOfPaymentPhoto = {R.drawable.ic_rupee_indian, R.drawable.paytm, R.drawable.ic_google_pay, R.drawable.phone_pe, R.drawable.upi_logo, R.drawable.net_banking_logo, R.drawable.ic_other_payment_mode};
    public static String[] spinnerModeOfPaymentCode = {"1", "2", "3", "4", "5", "6", "7"};

    /**
     * Photo view of the payment-entry dialog that is open now.
     */
    public static ImageView imagePayment;
    /**
     * Row whose payment-entry dialog is open.
     */
    public static int currAdapterPos;
    /**
     * Folder under filesDir/appData/ for payment photos.
     */
    public static final String PaymentPhotoFolderLoc = "PaymentPhoto";

    /**
     * Loads the picture at uri scaled down to about the view's size, turns it upright from the
     * EXIF data of the file at path (when there is one) and shows it in target.
     */
    public static void showImage(Uri uri, String path, Context mContext, ImageView target) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream boundsStream = mContext.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(boundsStream, null, bounds);
            if (boundsStream != null)
                boundsStream.close();

            // Target about 512 px on the longer side.
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            while (longer / (sample * 2) >= 512)
                sample *= 2;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            InputStream imageStream = mContext.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            if (imageStream != null)
                imageStream.close();
            if (bitmap == null) {
                target.setImageResource(R.drawable.ic_add_a_photo_black_24dp);
                return;
            }

            if (path != null) {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int degrees = 0;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                    degrees = 90;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                    degrees = 180;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                    degrees = 270;
                if (degrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
            target.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.d("HIT_TAG", "showImage Error :" + e.getMessage());
            target.setImageResource(R.drawable.ic_add_a_photo_black_24dp);
        }
    }
}
