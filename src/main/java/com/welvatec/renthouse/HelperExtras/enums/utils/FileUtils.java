/*
 * getFile chooses by the Uri scheme: a missing or file scheme maps straight to the Uri's path
 * without reading anything, a content scheme is streamed into cacheDir/uri_files under the name
 * getFileName finds, and any other scheme gives null. The copy stays in the cache after it is
 * returned.
 */
package com.welvatec.renthouse.HelperExtras.enums.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a Uri into a File: a file Uri gives its path, a content Uri is copied into the cache
 * folder and that copy is returned. Returns null when nothing can be read.
 */
public class FileUtils {

    public static File getFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain path, so a bare path parsed as a Uri works
        // too.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        File folder = new File(context.getCacheDir(), "uri_files");
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // A file of the same name already in the folder is overwritten by the new copy.
        File target = new File(folder, getFileName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // openInputStream may return null, in which case nothing is copied and null is
            // returned.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            Log.d("HIT_TAG", "Uri not copied : " + e.getMessage());
            return null;
        }
        return target;
    }

    private static String getFileName(Context context, Uri uri) {
        String name = null;
        // Asks the provider for the display name; a failure is only logged and the fallbacks below
        // take over.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.d("HIT_TAG", "Uri name not found : " + e.getMessage());
        }
        // Fallback order: display name, then the last path segment, then a name made from the
        // current time.
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "file_" + System.currentTimeMillis();
        }
        // Slashes are replaced so the name cannot point into a subfolder, e.g. a/b.jpg becomes
        // a_b.jpg.
        return name.replace('/', '_');
    }
}
