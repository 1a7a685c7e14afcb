// Stand-in for Firebase Storage's UploadTask: copies the file into the local storage folder on a
// background thread, reporting progress after each block.
package com.google.firebase.storage;

import android.content.ContentResolver;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private static final int BLOCK = 256 * 1024;

    /**
     * Only byte counts; Firebase's snapshot also has metadata.
     */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    UploadTask(final Uri source, final File target) {
        final ContentResolver resolver = FirebaseApp.getInstance().getApplicationContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(resolver, source, target);
            }
        }, "UploadTask").start();
    }

    private void upload(ContentResolver resolver, Uri source, File target) {
        boolean isFile = ContentResolver.SCHEME_FILE.equals(source.getScheme());
        long total = isFile ? new File(source.getPath()).length() : -1;
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            fail(new IOException("Cannot create " + parent));
            return;
        }
        try (InputStream in = isFile ? new FileInputStream(source.getPath()) : resolver.openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            byte[] buffer = new byte[BLOCK];
            long transferred = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                transferred += n;
                // When the size is unknown, the total tracks the bytes sent so far; Firebase
                // reports -1 then.
                progress(new TaskSnapshot(transferred, total < 0 ? transferred : total));
            }
            succeed(new TaskSnapshot(transferred, transferred));
        } catch (IOException e) {
            // Fails with the IOException itself; Firebase wraps upload errors in a
            // StorageException.
            fail(e);
        }
    }
}
