/*
 * Backs up a local app directory to Google Drive and wraps single Drive calls such as create,
 * list, download and delete. Most methods run on a one-thread executor and return Play services
 * Tasks, but isFolderPresent, checkForDBFiles and listDriveImageFiles block the caller.
 * CreateGetAllFolders finds or creates the top Drive folder, then finds or creates a Drive folder
 * for each local subdirectory and uploads every file whose name is not already a key in the given
 * name-to-id map. Upload callbacks share the fileUploaded and id fields and update a progress
 * notification. When the count reaches the expected total, they write a timestamp to Firebase and
 * clear PlaceList.WORK_GOING_ON. A database upload gets a timestamped name, and once five or more
 * backups exist the first entry of the database map is deleted.
 */
package com.welvatec.renthouse.NetworkAndWorkScheduler;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.text.format.Formatter;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.welvatec.renthouse.PlaceList;
import com.welvatec.renthouse.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    private final Drive mDriveService;
    /**
     * One thread means submitted calls run one at a time in submission order. Listeners added to
     * the returned Tasks without an executor run on the main thread, so the upload callbacks that
     * touch the shared fields also run one at a time.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final String TAG = "DRIVE_TAG";
    /**
     * Once an upload sees this many existing database backups, it flags that the first one in the
     * database map should be deleted.
     */
    private static final int MAX_BACKUP_NUMBER = 5;

    String MainAppFolderId, IDProofFolder;
    /**
     * Each successful upload overwrites this, so it holds the id of the most recently finished
     * upload.
     */
    String id = null;
    /**
     * Reset to zero at the start of each CreateGetAllFolders run and raised once per successful
     * upload in every folder of that run.
     */
    int fileUploaded = 0;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
        IDProofFolder = null;
    }

    /**
     * Creates only a text/plain metadata entry with no content, under folderId or the Drive root.
     * The returned holder carries only the new id. A null response throws IOException, which fails
     * the Task.
     */
    public Task<GoogleDriveFileHolder> createFile(@Nullable final String folderId, final String name) {

        return Tasks.call(mExecutor, () -> {
            GoogleDriveFileHolder googleDriveFileHolder = new GoogleDriveFileHolder();

            List<String> root;
            // "root" is the Drive alias for the user's top-level folder.
            if (folderId == null) {
                root = Collections.singletonList("root");
            } else {
                root = Collections.singletonList(folderId);
            }

            File metadata = new File()
                    .setParents(root)
                    .setMimeType("text/plain")
                    .setName(name);

            File googleFile = mDriveService.files().create(metadata).execute();
            if (googleFile == null) {
                throw new IOException("Null result when requesting file creation.");
            }

            googleDriveFileHolder.setId(googleFile.getId());

            return googleDriveFileHolder;
        });
    }

    /**
     * Same as createFile but with the Drive folder MIME type. The name comes first here and the
     * parent id second, the reverse of createFile.
     */
    public Task<GoogleDriveFileHolder> createFolder(final String name, @Nullable final String folderId) {
        return Tasks.call(mExecutor, () -> {
            GoogleDriveFileHolder googleDriveFileHolder = new GoogleDriveFileHolder();

            List<String> root;
            if (folderId == null) {
                root = Collections.singletonList("root");
            } else {
                root = Collections.singletonList(folderId);
            }

            File metadata = new File()
                    .setParents(root)
                    .setMimeType("application/vnd.google-apps.folder")
                    .setName(name);

            File googleFile = mDriveService.files().create(metadata).execute();
            if (googleFile == null) {
                throw new IOException("Null result when requesting file creation.");
            }

            googleDriveFileHolder.setId(googleFile.getId());

            return googleDriveFileHolder;
        });
    }

    /**
     * Takes the extension from the URL text and maps it through the platform MimeTypeMap. An
     * unmapped extension yields null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    /**
     * A null id completes the Task without any Drive request. A request failure fails the Task.
     */
    public Task<Void> deleteFolderFile(String fileId) {
        return Tasks.call(mExecutor, () -> {
            if (fileId != null)
                mDriveService.files().delete(fileId).execute();
            return null;
        });
    }


    /**
     * Blocks the caller while it pages through every JPEG the account can list, mapping name to
     * id. A repeated name keeps the id seen last. An IOException stops paging and returns whatever
     * was collected up to that point.
     */
    public HashMap<String, String> listDriveImageFiles() {
        HashMap<String, String> mmap = new HashMap<>();
        String pageToken = null;
        try {
            do {
                // Only id, name and the page token are requested, which is all the map and the
                // loop need.
                FileList result = mDriveService.files().list().setQ("mimeType='image/jpeg'")
                        .setSpaces("drive")
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(pageToken)
                        .execute();

                if (result != null) {
                    for (File file : result.getFiles()) {
                        mmap.put(file.getName(), file.getId());
                    }
                }
                pageToken = result.getNextPageToken();
            } while (pageToken != null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mmap;
    }


    /**
     * Streams the file's content into targetFile, replacing what was there. The try-with-resources
     * closes the stream even when the download throws, and the exception then fails the Task.
     */
    public Task<Void> downloadFile(final java.io.File targetFile, final String fileId) {
        return Tasks.call(mExecutor, () -> {
            try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
                mDriveService.files().get(fileId)
                        .executeMediaAndDownloadTo(fileOutputStream);
            }
            return null;
        });
    }

    /**
     * Runs the caller's Drive query across all pages into a map sorted by name. An IOException is
     * rethrown, so the Task fails instead of returning a partial map.
     */
    public Task<Map<String, String>> checkFilesRestore(String query) {
        return Tasks.call(mExecutor, () -> {
            FileList result = null;
            Map<String, String> mmp = new TreeMap<>();
            String pageToken = null;
            do {
                try {
                    result = mDriveService.files().list().setQ(query)
                            .setSpaces("drive")
                            .setFields("nextPageToken, files(id, name)")
                            .setPageToken(pageToken)
                            .execute();

                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                if (result != null) {
                    for (File file : result.getFiles()) {
                        mmp.put(file.getName(), file.getId());
                    }
                    pageToken = result.getNextPageToken();
                }
            } while (pageToken != null);

            return mmp;
        });
    }


    /**
     * Blocks while it collects every SQLite backup into a name-sorted TreeMap. uploadFile names
     * backups with a leading "yyyy-MM-dd HH:mm:ss" stamp, so iterating this map visits older
     * backups first. An IOException reaches the caller wrapped in a RuntimeException.
     */
    public Map<String, String> checkForDBFiles() {
        Map<String, String> mmp = new TreeMap<>();
        String pageToken = null;
        do {
            FileList result = null;
            try {
                result = mDriveService.files().list().
                        setQ("mimeType='application/x-sqlite3'")
                        .setSpaces("drive")
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(pageToken)
                        .execute();

            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            if (result != null) {
                for (File file : result.getFiles()) {
                    mmp.put(file.getName(), file.getId());
                }
                pageToken = result.getNextPageToken();
            }
        } while (pageToken != null);

        return mmp;
    }


    /**
     * Uploads metadata and content together into folderId or the Drive root. The returned holder
     * has the id, the name and the deletion flag set. The caller reads the flag, because this
     * method deletes nothing itself.
     */
    public Task<GoogleDriveFileHolder> uploadFile(final java.io.File file, final String folderId, int existingDBCount, Context mContext) {
        return Tasks.call(mExecutor, new Callable<GoogleDriveFileHolder>() {
            @Override
            public GoogleDriveFileHolder call() throws Exception {

                GoogleDriveFileHolder googleDriveFileHolder = new GoogleDriveFileHolder();

                String mimeType;
                // The test matches ".db" anywhere in the name, not only at the end. Any other file
                // is sent as image/jpeg.
                if (file.getName().contains(".db")) {
                    // With 5 existing backups the flag is set, and with 4 it is not.
                    if (existingDBCount >= MAX_BACKUP_NUMBER)
                        googleDriveFileHolder.setNeedDataBaseDeletion(true);
                    mimeType = "application/x-sqlite3";
                } else mimeType = "image/jpeg";

                List<String> root;
                if (folderId == null) {
                    root = Collections.singletonList("root");
                } else {
                    root = Collections.singletonList(folderId);
                }

                File fileMetaData = new File();
                fileMetaData.setParents(root);
                fileMetaData.setMimeType(mimeType);
                if (file.getName().contains(".db")) {
                    // The length must fit in an int. A longer file throws NumberFormatException,
                    // and the Task fails.
                    int file_size = Integer.parseInt(String.valueOf(file.length()));
                    String sizeInBytes = Formatter.formatFileSize(mContext, file_size);
                    Log.d("HIT_TAG", "Current DB Size : " + sizeInBytes);
                    // The name is the current time in the default locale, an underscore, then the
                    // human-readable size. The local file name is dropped, so a later name check
                    // against the Drive listing will not match it.
                    fileMetaData.setName(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()) + "_" + sizeInBytes);
                } else {
                    fileMetaData.setName(file.getName());
                }

                FileContent mediaContent = new FileContent(mimeType, file);
                File myFile = mDriveService.files().create(fileMetaData, mediaContent).execute();

                googleDriveFileHolder.setId(myFile.getId());
                googleDriveFileHolder.setName(myFile.getName());

                return googleDriveFileHolder;
            }
        });
    }


    /**
     * The returned Task completes once uploads are started, not when they finish. Completion and
     * failure are reported later through the notification, Firebase and PlaceList.WORK_GOING_ON.
     * The three maps are used only for reading here: mmp gives names to skip, and dbmap gives the
     * backup count and the deletion candidate.
     */
    public Task<Void> CreateGetAllFolders(final String MainAppPath, String FolderName, NotificationCompat.Builder notificationBuilder, NotificationManagerCompat notificationManager, int TotalFiles, int NOTIFICATION_ID, HashMap<String, String> mmp, Map<String, String> dbmap, Context mContext) {
        return Tasks.call(mExecutor, () -> {
            // A blocking lookup, which is allowed here because the lambda runs on the executor
            // thread. "NULL" is the string isFolderPresent returns when no folder matches.
            MainAppFolderId = isFolderPresent(FolderName);
            fileUploaded = 0;
            final java.io.File MainAppDir = new java.io.File(MainAppPath);

            // The top folder is created at the Drive root, and every local subdirectory is then
            // created under it from the main-thread callback.
            if (MainAppFolderId.equals("NULL")) {
                createFolder(FolderName, null).addOnSuccessListener(new OnSuccessListener<GoogleDriveFileHolder>() {
                    @Override
                    public void onSuccess(GoogleDriveFileHolder googleDriveFileHolder) {
                        MainAppFolderId = googleDriveFileHolder.getId();
                        // listFiles returns null when the path is not a readable directory. In
                        // that case no folders are created and no uploads start.
                        if (MainAppDir.listFiles() != null) {
                            for (java.io.File f : MainAppDir.listFiles()) {
                                if (f.isDirectory()) {
                                    String FolderName = f.getName();
                                    createDirectories(MainAppFolderId, FolderName, MainAppPath, TotalFiles, notificationBuilder, notificationManager, NOTIFICATION_ID, mmp, dbmap, mContext);
                                }
                            }
                        }
                    }
                });
            } else {
                if (MainAppDir.listFiles() != null) {
                    for (java.io.File f : MainAppDir.listFiles()) {
                        if (f.isDirectory()) {
                            String subFolderName = f.getName();
                            // The name is looked up across the whole Drive, not only inside
                            // MainAppFolderId, so a same-named folder elsewhere counts as present
                            // and receives the uploads.
                            String currentFolderID = isFolderPresent(subFolderName);
                            if ((currentFolderID).equals("NULL"))
                                createDirectories(MainAppFolderId, subFolderName, MainAppPath, TotalFiles, notificationBuilder, notificationManager, NOTIFICATION_ID, mmp, dbmap, mContext);
                            else
                                UploadFile(subFolderName, MainAppPath, TotalFiles, notificationBuilder, notificationManager, NOTIFICATION_ID, mmp, currentFolderID, dbmap, mContext);
                        }
                    }
                }
            }
            return null;
        });

    }

    /**
     * Creates SubFolderName under ParentFolderID, then uploads the matching local directory into
     * the new folder. Nothing is uploaded if the creation fails.
     */
    final void createDirectories(String ParentFolderID, String SubFolderName, String path, int TotalFiles, NotificationCompat.Builder notificationBuilder, NotificationManagerCompat notificationManager, int NotificationID, HashMap<String, String> mmp, Map<String, String> dbmap, Context mContext) {
        createFolder(SubFolderName, ParentFolderID).addOnSuccessListener(new OnSuccessListener<GoogleDriveFileHolder>() {
            @Override
            public void onSuccess(GoogleDriveFileHolder googleDriveFileHolder) {
                UploadFile(SubFolderName, path, TotalFiles, notificationBuilder, notificationManager, NotificationID, mmp, googleDriveFileHolder.getId(), dbmap, mContext);
            }
        });
    }

    /**
     * Lists appPath/FolderName and starts one upload per entry whose name is not a key of mmp.
     * Each upload's success or failure listener updates the shared counter, the notification and
     * the Firebase timestamp.
     */
    private void UploadFile(String FolderName, String appPath, int totalFiles, NotificationCompat.Builder notificationBuilder, NotificationManagerCompat notificationManager, int NOTIFICATION_ID, HashMap<String, String> mmp, String CurrentFolderID, Map<String, String> dbmap, Context mContext) {
        String FolderPath = appPath + "/" + FolderName;
        java.io.File subFile = new java.io.File(FolderPath);
        java.io.File[] files = subFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Skipping goes by name alone, so a changed local file whose name already exists
                // on Drive is not sent again.
                if (mmp.get(files[i].getName()) == null) {
                    // Every upload in this loop gets the same dbmap.size(), because dbmap is not
                    // changed after a backup is added or deleted.
                    uploadFile(files[i], CurrentFolderID, dbmap.size(), mContext)
                            .addOnSuccessListener(new OnSuccessListener<GoogleDriveFileHolder>() {
                                @Override
                                public void onSuccess(GoogleDriveFileHolder googleDriveFileHolder) {
                                    String CurrentTime = "";
                                    id = googleDriveFileHolder.getId();
                                    fileUploaded++;

                                    if (googleDriveFileHolder.isNeedDataBaseDeletion()) {
                                        // dbmap is not updated, so every flagged upload in the
                                        // same run targets the same first entry.
                                        deleteOldDataBaseFile(dbmap);
                                    }

                                    // totalFiles must equal the number of uploads that actually
                                    // succeed across all folders for this branch to run. For
                                    // example, with 8: uploads 1 to 7 update the progress bar, and
                                    // the 8th shows the finished state.
                                    if (fileUploaded >= totalFiles) {
                                        String CurrentDate = "";
                                        try {
                                            CurrentDate = new SimpleDateFormat("EEE, d MMM ", Locale.getDefault()).format(new Date());
                                            CurrentTime = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
                                        } catch (Exception e) {
                                        }
                                        notificationBuilder.setContentTitle("All Data & Photos Backed Up Successfully");
                                        notificationBuilder.setColor(Color.BLUE);
                                        notificationBuilder.setSmallIcon(R.drawable.ic_done_green_24dp);
                                        notificationBuilder.setOngoing(false);
                                        notificationBuilder.setContentText("Last Updated On  : " + CurrentDate + " [" + CurrentTime + "]")
                                                .setProgress(0, 0, false);
                                        if (notificationManager != null)
                                            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

                                        // Stores the same date and time text shown in the
                                        // notification under
                                        // RentManager/users/<uid>/database_timestamp for the
                                        // signed-in user.
                                        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                        FirebaseUser mCurrentUser = firebaseAuth.getCurrentUser();
                                        FirebaseDatabase database = FirebaseDatabase.getInstance();
                                        DatabaseReference mRef;
                                        mRef = database.getReference().child("RentManager").child("users").child(mCurrentUser.getUid()).child("database_timestamp");
                                        mRef.setValue(CurrentDate + " [" + CurrentTime + "]");

                                        // Clearing this shared flag marks the backup run as
                                        // finished for code that reads PlaceList.WORK_GOING_ON.
                                        PlaceList.WORK_GOING_ON = false;

                                    } else {
                                        // For example, 3 of 8 gives 37.5, which the cast below
                                        // truncates to 37.
                                        double PERCENTAGE = ((float) fileUploaded / (float) totalFiles) * 100;

                                        notificationBuilder.setProgress(100, (int) PERCENTAGE, false);
                                        Notification notification = notificationBuilder.build();
                                        if (notificationManager != null)
                                            notificationManager.notify(NOTIFICATION_ID, notification);
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Each failed upload shows the failure notification and clears
                                    // the running flag. Uploads already started keep going, and a
                                    // later success can overwrite this notification.
                                    Log.d("HIT_TAG", "Uploaded File Failed :" + e.getMessage());
                                    notificationBuilder.setContentTitle("Backed Up Failed");
                                    notificationBuilder.setSmallIcon(R.drawable.error);
                                    notificationBuilder.setColor(Color.RED);
                                    notificationBuilder.setOngoing(false);
                                    notificationBuilder.setContentText("Unreliable Internet")
                                            .setProgress(0, 0, false);
                                    if (notificationManager != null)
                                        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                                    PlaceList.WORK_GOING_ON = false;
                                }
                            });
                }
            }
        }

    }


    /**
     * The break limits this to the first entry the map yields. For a TreeMap of the timestamped
     * names, that is the oldest backup. The deletion runs asynchronously, and its outcome is only
     * logged.
     */
    private void deleteOldDataBaseFile(Map<String, String> dbmap) {
        for (Map.Entry<String, String> entry : dbmap.entrySet()) {
            Log.d("HIT_TAG", entry.getKey() + " => " + entry.getValue());
            deleteFolderFile(entry.getValue()).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.d("HIT_TAG", "Deleted");
                }
            });
            break;
        }
    }


    /**
     * Synchronous. Scans every folder in the Drive and returns the id of the first exact,
     * case-sensitive name match, or the string "NULL" when none matches or a listing fails.
     */
    public String isFolderPresent(String fn) {
        FileList result = null;
        String pageToken = null;
        do {
            try {
                result = mDriveService.files().list().setQ("mimeType='application/vnd.google-apps.folder'")
                        .setSpaces("drive")
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(pageToken)
                        .execute();

            } catch (IOException e) {
                e.printStackTrace();
                result = null;
            }
            if (result != null) {
                for (File file : result.getFiles()) {
                    String name = file.getName();
                    if (name.equals(fn)) {
                        // When several folders share the name, whichever the listing returns first
                        // wins.
                        return file.getId();
                    }
                }
            }
            // A failed listing ends the search as if no folder matched.
            pageToken = result != null ? result.getNextPageToken() : null;
        } while (pageToken != null);
        return "NULL";

    }

    private void CheckAllFolders() {

    }

}
