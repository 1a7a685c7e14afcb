/*
 * Holds app-wide constants and static helpers: month-name arrays, plan type lists, ad spacing
 * values, a dialog sizer driven by DEVICE_TYPE, a bitmap file decoder, two path converters and a
 * date reformatter. minimizeStoragePath shortens a /data path to its last folder and file name,
 * and expandStoragePath resolves such a short path under getFilesDir()/appData or rechecks a
 * /storage path. solveDateFormatting parses a date string with one pattern and prints it with
 * another, both chosen by an option name, and returns the input unchanged when parsing fails. The
 * only shared mutable state is the public static fields, DEVICE_TYPE among them.
 */
package com.welvatec.renthouse.HelperExtras;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class GlobalParams
{
    /**
     * Index 0 is January and index 11 is December, in each of the three spellings.
     */
    public static String[] monthsShort = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public static String[] months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    public static String[] monthsCAPITAL = new String[]{"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
    /**
     * setDialogHeightAcctoDevice compares this with "TABLET"; any other value, including this
     * default, sizes dialogs as on a phone.
     */
    public static String DEVICE_TYPE = "MOBILE";
    public static final int AD_POSITION=1;
    public static final int AD_POSITION_EVERY_COUNT=3;

    public static String[] ELECTRICITY_TYPES_LIST = new String[]{"Metered", "Fixed Amount", "No Cost"};
    /** [0] the metered water plan, [1] the fixed one, named like the electricity types. */
    public static String[] WATER_PLAN_LIST = new String[]{"Metered", "Fixed Amount", "No Cost"};

    /** The picture a loading dialog shows. */
    public enum LoaderIcons { DEFAULT_LOADER }

    /**
     * Sizes a shown dialog for the device: the full screen width on a phone, 70% of it on a
     * tablet; fullHeight makes it as tall as the screen, otherwise it wraps its content.
     */
    public static void setDialogHeightAcctoDevice(Dialog dialog, boolean fullHeight) {
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        // On a screen 1200 pixels wide a tablet gets 840 pixels, while a phone gets MATCH_PARENT
        // so the window spans the full width.
        int width = DEVICE_TYPE.equals("TABLET") ? (int) (metrics.widthPixels * 0.7f) : ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setLayout(width, fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Decodes the picture in file and closes the stream. A missing file throws
     * FileNotFoundException; data that can't be decoded gives null.
     */
    public static Bitmap decodeImageFile(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Returns null for null input; when a /storage file is in neither place, or canonical
     * resolution fails, the path passed in is returned unchanged.
     */
    public static String expandStoragePath(Context mContext, String mStoragePathToHandle)
    {
        /**
         * Paths under /storage are kept if they can be read in external storage,
         * else they are looked up in the internal appData folder.
         * Relative paths are resolved against the internal appData folder.
         */

        if (mStoragePathToHandle == null) return null;
        // This is a plain prefix test, so any path text beginning with /storage takes this branch.
        if (mStoragePathToHandle.startsWith("/storage"))
        {
            File externalStorageFile = new File(mStoragePathToHandle);
            if (externalStorageFile.exists() && externalStorageFile.canRead()) //file is working and can be used as it is in external storage
            {
                //so do nothing
                Log.d("HIT_TAG", "File is Accessible in External Storage and Can Work with it ");
                return mStoragePathToHandle;
            } else
            {
                //file is not working, its content may have moved to internal storage, so setup its new path
                File mExternalPathParentFile = new File(Objects.requireNonNull(externalStorageFile.getParent()));
                // Only the last folder name and the file name carry over:
                // /storage/emulated/0/Rent/Pics/a.jpg maps to <filesDir>/appData/Pics/a.jpg.
                File mInternalPathFile = new File(mContext.getFilesDir(), "appData" + "/" + mExternalPathParentFile.getName() + "/" + externalStorageFile.getName());
                Log.d("HIT_TAG", "Internal Storage Path Would be : " + mInternalPathFile);

                if (mInternalPathFile.exists() && mInternalPathFile.canRead())
                {
                    // it's working and can be read
                    Log.d("HIT_TAG", "File is Accessible in Internal Storage and Can Work with it ");
                    try {
                        // The canonical form resolves any ".." segments; on IOException control
                        // falls through to the final return with the original /storage path.
                        return mInternalPathFile.getCanonicalPath();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        Log.d("HIT_TAG", "Error :" + e1.getMessage());
                    }

                } else
                {
                    // found in neither external nor internal storage, keep the original path
                    Log.d("HIT_TAG", "NOT Present in Internal or External Storage : " + mStoragePathToHandle);
                }
            }

        } else if (mStoragePathToHandle.startsWith("/data"))
        {
            //that means it already has the location of internal storage
            return mStoragePathToHandle;
        }else if(TextUtils.isEmpty(mStoragePathToHandle) || mStoragePathToHandle.equals(""))
        {
            //nothing to expand
            return mStoragePathToHandle;

        }else
        {
            try
            {
                // A short path such as Pics/a.jpg becomes <filesDir>/appData/Pics/a.jpg; if
                // getCanonicalPath throws, the variable keeps the short path and that is returned.
                mStoragePathToHandle=new File(mContext.getFilesDir(), "appData" + "/" +  mStoragePathToHandle).getCanonicalPath();

            } catch (IOException e)
            {
                e.printStackTrace();
                Log.d("HIT_TAG", "Error : " + e.getMessage());
            }
            Log.d("HIT_TAG", "It has the Latest Path Location of the Internal Storage ");
        }
        // Shared exit for the /storage fallbacks and the relative-path branch.
        return mStoragePathToHandle;
    }

    /**
     * Only paths starting with /data are shortened; any other path, including one already short,
     * comes back unchanged, and null gives null.
     */
    public static String minimizeStoragePath(String m_pathToHandle)
    {
        //ex, whatever /data/user/0/com.whatever/app_appData/SaleItems/xyz.jpg need to convert to SaleItems/xyz.jpg
        if(m_pathToHandle==null) return null;
        if(m_pathToHandle.startsWith("/data"))
        {
            try {
                File mFile = new File(m_pathToHandle);
                // A path beginning with /data always has a parent, so requireNonNull does not
                // throw here.
                File mParF=new File(Objects.requireNonNull(mFile.getParent()));
                String mS=mFile.getName();
                // Only the parent folder's name and the file name are kept, however deep the
                // original path was.
                m_pathToHandle=mParF.getName()+"/"+mS;
            }catch (Exception e)
            {
                e.printStackTrace();
                Log.d("HIT_TAG", "minimizeStoragePath Error :" + e.getMessage());
            }
            return m_pathToHandle;
        }else
        {

            return m_pathToHandle;
        }

    }



    /**
     * Each option pairs an input pattern with an output pattern. Null or empty input, input the
     * pattern can't parse, and an unknown option all return the string as given. mDateOption must
     * not be null, since equals is called on it.
     */
    public static String solveDateFormatting(String mDate, String mDateOption)
    {
        if(mDate==null || TextUtils.isEmpty(mDate) || mDate.equals(""))
        {
            return mDate;
        }
        if (mDateOption.equals("COMPACT"))
        {
            // COMPACT turns 2019-03-07 into 07 Mar, 19.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");

            Date newDate = new Date();
            try
            {
                newDate = spf.parse(mDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
                Log.d("HIT_TAG", "COMPACT : DATE ERROR " + e.getMessage());
                return mDate;
            }

            spf = new SimpleDateFormat("dd MMM, yy");
            mDate = spf.format(newDate);
            return mDate;
        }else if (mDateOption.equals("COMPACT_WITHOUT_YEAR"))
        {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");

            Date newDate = new Date();
            try
            {
                newDate = spf.parse(mDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
                Log.d("HIT_TAG", "COMPACT : DATE ERROR " + e.getMessage());
                return mDate;
            }

            // The single d drops the leading zero: 2019-03-07 becomes 7 Mar.
            spf = new SimpleDateFormat("d MMM");
            return spf.format(newDate);
        }else if (mDateOption.equals("COMPACT_WITHOUT_DAY"))
        {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");

            Date newDate = new Date();
            try
            {
                newDate = spf.parse(mDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
                Log.d("HIT_TAG", "COMPACT : DATE ERROR " + e.getMessage());
                return mDate;
            }

            // 2019-03-07 becomes Mar, 2019.
            spf = new SimpleDateFormat("MMM, yyyy");
            return spf.format(newDate);
        }

        else if (mDateOption.equals("FULL_DATE"))
        {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = null;
            try {
                newDate = spf.parse(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return mDate;
            }

            // FULL_DATE spells out the month: 2019-03-07 becomes 07 March, 19.
            spf = new SimpleDateFormat("dd MMMM, yy");
            mDate = spf.format(newDate);
            return mDate;
        } else if (mDateOption.equals("MAKE_COMPACT"))
        {
            // MAKE_COMPACT reads the FULL_DATE form and shortens the month, so 07 March, 19
            // becomes 07 Mar, 19.
            SimpleDateFormat spf = new SimpleDateFormat("dd MMMM, yy");

            Date newDate = new Date();
            try
            {
                newDate = spf.parse(mDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
                Log.d("HIT_TAG", "Date Error " + e.getMessage());
                return mDate;
            }

            spf = new SimpleDateFormat("dd MMM, yy");
            mDate = spf.format(newDate);
            return mDate;
        }
        else if (mDateOption.equals("DE_COMPACT"))
        {
            // DE_COMPACT reverses MAKE_COMPACT: 07 Mar, 19 becomes 07 March, 19.
            SimpleDateFormat spf = new SimpleDateFormat("dd MMM, yy");

            Date newDate = new Date();
            try
            {
                newDate = spf.parse(mDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
                Log.d("HIT_TAG", "Date Error " + e.getMessage());
                return mDate;
            }

            spf = new SimpleDateFormat("dd MMMM, yy");
            mDate = spf.format(newDate);
            return mDate;
        }

        else if (mDateOption.equals("DB_DATE_FORMAT"))
        {
            // DB_DATE_FORMAT turns 07 Mar, 19 back into 2019-03-07. SimpleDateFormat places a
            // two-digit year within 80 years before and 20 years after the present, so 19 reads as
            // 2019.
            SimpleDateFormat spf = new SimpleDateFormat("dd MMM, yy");

            Date newDate = new Date();
            try
            {
                newDate = spf.parse(mDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
                Log.d("HIT_TAG", "Date Error " + e.getMessage());
                return mDate;
            }

            spf = new SimpleDateFormat("yyyy-MM-dd");
            mDate = spf.format(newDate);
            return mDate;
        }
        else if (mDateOption.equals("DB_DATE_FORMAT_NEW"))
        {
            // DB_DATE_FORMAT_NEW reads the FULL_DATE form, so 07 March, 19 becomes 2019-03-07.
            SimpleDateFormat spf = new SimpleDateFormat("dd MMMM, yy");

            Date newDate = new Date();
            try
            {
                newDate = spf.parse(mDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
                Log.d("HIT_TAG", "Date Error " + e.getMessage());
                return mDate;
            }

            spf = new SimpleDateFormat("yyyy-MM-dd");
            mDate = spf.format(newDate);
            return mDate;
        }



        else if (mDateOption.equals("DB_TIMESTAMP"))
        {
            //2019-03-07 19:21:50
            Log.d("HIT_TAG", "Date : " + mDate);
            // The first attempt expects a 12-hour time followed by a marker, such as 2019-03-07
            // 07:21:50 PM.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
            // The output puts the abbreviated weekday first and the time in square brackets.
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, d MMM,yy [ h:mm a]");



            Date date;
            String str = null;

            try {
                date = inputFormat.parse(mDate);
                str = outputFormat.format(date);
                return str;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HIT_TAG", "Date Error " + e.getMessage());

                // retry without the AM/PM marker
                inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                // The output keeps the AM/PM marker, so "2019-03-07 19:21:50" parses leniently as
                // 19:21 and prints as "Thu, 7 Mar,19 [ 7:21 PM]".
                try {
                    // If this second parse also fails, the inner catch returns the input
                    // unchanged.
                    date = inputFormat.parse(mDate);
                    str = outputFormat.format(date);
                    return str;
                } catch (Exception e1) {
                    return mDate;
                }
            }

        }
        // Every recognised option returns inside its own branch, so only an unknown option reaches
        // this line, and the date comes back unchanged.
        return mDate;
    }


}
