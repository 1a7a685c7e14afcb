/*
 * Settings screen for a PIN, three PIN-guarded security switches, automatic Google Drive backup,
 * and restoring the database from a Drive backup or a local import file. Each PIN-related button
 * or checkbox opens EnterPinActivity under its own request code. onActivityResult dispatches on
 * that code and stores the outcome as a boolean in the "MyPrefs" shared preferences, which
 * onCreate reads back to restore the checkbox states. The backup checkbox first runs a Google
 * sign-in with the Drive file scope, and handelSignInIntent then records TOTAL_BACKUP and
 * reschedules WorkManager backup work. Connectivity callbacks, enabled in onResume, hide the
 * restore slider while offline.
 */
package com.welvatec.renthouse.HelperExtras;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.DriveScopes;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.welvatec.renthouse.Adapters.BackUpAdapter;
import com.welvatec.renthouse.DataBase.DataBase_ImportExportHandler;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.NetworkAndWorkScheduler.ConnectivityReceiver;
import com.welvatec.renthouse.NetworkAndWorkScheduler.DriveServiceHelper;
import com.welvatec.renthouse.NetworkAndWorkScheduler.JobSchedulerHelper;
import com.welvatec.renthouse.R;
import com.ncorti.slidetoact.SlideToActView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Receives connectivity changes through ConnectivityReceiver.ConnectivityReceiverListener once
 * onResume has registered it with MyApplication.
 */
public class MainSettings extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    Button bSetPin, bResetPin;
    /**
     * A checkbox flips as soon as it is tapped, before any PIN check, so onActivityResult must
     * either keep the new state or flip it back.
     */
    CheckBox autoBackup, secureLogin, secureCritcalAction, secureRent;

    private DatabaseReference databaseReference_User;

    TextView tvConnectToInternet;
    SlideToActView bRestoreData;

    private static final int REQUEST_CODE_SET__PHOTO_BACKUP_JOB_SCHEDULE = 1020;

    /**
     * The PIN, security and sign-in request codes must all differ, along with the literal 825,
     * because onActivityResult tells the flows apart only by this number.
     */
    private final int REQUEST_CODE_SET_PIN = 607;
    private final int REQUEST_CODE_RESET_PIN = 1100;

    private final int REQUEST_CODE_SET_CRITICAL_ACTION = 1031;
    private final int REQUEST_CODE_SET_SECURE_LOGIN = 1032;
    private final int REQUEST_CODE_SET_SECURE_TAKE_RENT = 1033;

    private final int REQUEST_CODE_GET_FILE_IMPORT = 1423;

    /**
     * Keys of booleans in "MyPrefs". They are written only after the PIN screen returns RESULT_OK,
     * and onCreate reads them to pre-check the matching checkboxes.
     */
    public static final String SECURITY_CRITICAL_ACTION = "SECURITY_CRITICAL_ACTION";
    public static final String SECURITY_LOGIN = "SECURITY_LOGIN";
    public static final String SECURITY_TAKE_RENT = "SECURITY_TAKE_RENT";

    /**
     * Set after a successful manual import so that leaving this screen closes the whole task
     * rather than only this activity.
     */
    Boolean DatabaseRestored = false;

    /**
     * Once true, the set-PIN button stays hidden and the security options are shown on every later
     * visit.
     */
    public static final String FIRST_TIME_PIN_SET = "FIRST_TIME_PIN_SET";

    public static final String SMS_SERVICE = "SMS_SERVICE";

    SharedPreferences sharedpreferences;
    /**
     * A single shared editor. Every write below is followed by apply(), so preferences are saved
     * asynchronously.
     */
    SharedPreferences.Editor editor;

    ToastHelper toastHelper;
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    String database_link;
    LinearLayout llSecurityLayout;

    // google drive related
    private static final String FILE_MIME = "application/x-sqlite3";
    // Firebase Stuff Storage
    StorageReference mStorageReference = FirebaseStorage.getInstance().getReference();


    public static final String WORK_TAG_AUTO_PHOTO_BACKUP = "AUTO_PHOTO_BACKUP";
    String DATABASE_DATA = "DATABASE_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Fails fast with a NullPointerException if the theme provides no action bar, instead of
        // failing on the next call.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        toastHelper = new ToastHelper(this);


        tvConnectToInternet = findViewById(R.id.tvConnectTotheInternet);
        bRestoreData = findViewById(R.id.bSwipButtonUploadDataOnline);


        autoBackup = findViewById(R.id.checkboxAutoBackUp);
        llSecurityLayout = findViewById(R.id.llSecurityLayout);
        bSetPin = findViewById(R.id.bSetPin);
        bSetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAPinFirstTime();
            }
        });

        // Without a PIN the security options keep their layout default, and only the set-PIN
        // button is offered.
        if (sharedpreferences.getBoolean(FIRST_TIME_PIN_SET, false)) {
            bSetPin.setVisibility(View.GONE);
            llSecurityLayout.setVisibility(View.VISIBLE);
        }

        bResetPin = findViewById(R.id.bReSetPin);
        bResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first verifies the current PIN. On RESULT_OK, onActivityResult moves on to
                // choosing a new one.
                Intent intent = new Intent(MainSettings.this, EnterPinActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RESET_PIN);
            }
        });

        autoBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for email plus the Drive file scope. The result comes back under 825, and
                // the checkbox state at that moment, already flipped by this tap, decides whether
                // backup is turned on or off.
                final GoogleSignInOptions signInOptions =
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                                .build();

                GoogleSignInClient client = GoogleSignIn.getClient(MainSettings.this, signInOptions);

                // Google sign-in request
                startActivityForResult(client.getSignInIntent(), 825);
            }
        });

        secureCritcalAction = findViewById(R.id.checkboxSecurityAction);
        // The security switches share one pattern: the tap flips the box, the PIN screen confirms
        // it, and the preference changes only on RESULT_OK.
        secureCritcalAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSettings.this, EnterPinActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_CRITICAL_ACTION);
            }
        });

        secureRent = findViewById(R.id.checkboxSecurityTakeRent);
        secureRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSettings.this, EnterPinActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_SECURE_TAKE_RENT);
            }
        });

        secureLogin = findViewById(R.id.checkboxSecurityLogin);
        secureLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSettings.this, EnterPinActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_SECURE_LOGIN);
            }
        });

        // This literal key must match the one written in handelSignInIntent and read in the 825
        // branch.
        if (sharedpreferences.getBoolean("TOTAL_BACKUP", false)) {
            autoBackup.setChecked(true);
        }

        if (sharedpreferences.getBoolean(SECURITY_CRITICAL_ACTION, false)) {
            secureCritcalAction.setChecked(true);

        }
        if (sharedpreferences.getBoolean(SECURITY_TAKE_RENT, false)) {
            secureRent.setChecked(true);
        }
        if (sharedpreferences.getBoolean(SECURITY_LOGIN, false)) {
            secureLogin.setChecked(true);
        }


        // A completed slide opens the restore dialog, which offers a manual file import and a list
        // of Drive backups.
        bRestoreData.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NotNull SlideToActView slideToActView) {


                final Dialog dialog = new Dialog(MainSettings.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_show_backup);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog is not cancelable, so the bt_close button is the only way to dismiss
                // it.
                dialog.setCancelable(false);


                dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Show the dialog
                dialog.show();


                CardView bManualImport = dialog.findViewById(R.id.bManualImport);
                bManualImport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        DialogHelper dialogHelper = new DialogHelper(MainSettings.this);
                        // Import runs only after the user confirms. The cancel callable does
                        // nothing.
                        dialogHelper.CallDilaog("Do You Want to Import ?",
                                "Please Place Your Database Here\n" +
                                        "Rent House Manager Pro > import_rent.db",
                                "Yes", "Cancel",
                                "", "", R.drawable.db_setting, new Callable<Void>() {
                                    @Override
                                    public Void call() {

                                        // Only a successful import sets the flag. A failed import
                                        // leaves the dialog open and the flag unchanged.
                                        if (DataBase_ImportExportHandler.importDB_External(MainSettings.this)) {
                                            DatabaseRestored = true;
                                            toastHelper.toastInfoMsg("Restoring DataBase Completed \n Please Restart App");
                                            // With DatabaseRestored now true, onBackPressed also
                                            // calls finishAffinity.
                                            onBackPressed();
                                        }

                                        return null;
                                    }
                                }, new Callable<Void>() {
                                    @Override
                                    public Void call() {
                                        return null;
                                    }
                                });

                    }
                });

                // These views belong to the dialog layout, so they are looked up on the dialog
                // rather than on the activity.
                RecyclerView rvChooseBackUp = dialog.findViewById(R.id.rvChooseBackUp);
                LinearLayout llrvChooseBackUp = dialog.findViewById(R.id.llChooseBackUP);
                TextView tvCurrDBVersion = dialog.findViewById(R.id.tvCurrDBVersion);

                rvChooseBackUp.setHasFixedSize(true);
                final LinearLayoutManager mLayoutManager = new LinearLayoutManager(MainSettings.this);

                try {

                    // Returns null when no Google account is signed in. requireNonNull below then
                    // throws, and the catch block shows the empty-list placeholder.
                    GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(MainSettings.this);

                    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                            MainSettings.this, Collections.singleton(DriveScopes.DRIVE_FILE)
                    );
                    credential.setSelectedAccount(Objects.requireNonNull(googleSignInAccount).getAccount());
                    com.google.api.services.drive.Drive googleDriveService =
                            new com.google.api.services.drive.Drive.Builder(
                                    new NetHttpTransport(),
                                    new GsonFactory(),
                                    credential)
                                    .setRootUrl(System.getProperty("drive.rootUrl", com.google.api.services.drive.Drive.DEFAULT_ROOT_URL))
                                    .setApplicationName("Rent House Manager Pro")
                                    .build();

                    final DriveServiceHelper driveServiceHelper = new DriveServiceHelper(googleDriveService);
                    // The query is "mimeType='application/x-sqlite3'". Results arrive
                    // asynchronously, after the dialog is already showing.
                    driveServiceHelper.checkFilesRestore("mimeType='" + FILE_MIME + "'")
                            .addOnSuccessListener(new OnSuccessListener<Map<String, String>>() {
                                @Override
                                public void onSuccess(Map<String, String> stringStringMap) {

                                    // Each map entry becomes one "key_value" string. For example,
                                    // the entry ("a", "b") yields "a_b", and the adapter receives
                                    // these joined strings.
                                    List<String> stringList = new ArrayList<>();

                                    for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                                        stringList.add(entry.getKey() + "_" + entry.getValue());
                                    }


                                    BackUpAdapter backUpAdapter = new BackUpAdapter(stringList, MainSettings.this, driveServiceHelper);
                                    // Reverse layout together with stack-from-end puts the last
                                    // list entry at the top of the visible list.
                                    mLayoutManager.setReverseLayout(true);
                                    mLayoutManager.setStackFromEnd(true);
                                    rvChooseBackUp.setLayoutManager(mLayoutManager);
                                    rvChooseBackUp.setAdapter(backUpAdapter);

                                    // The layout manager now reports the adapter's size. An empty
                                    // result swaps the list for the placeholder layout.
                                    if (mLayoutManager.getItemCount() == 0) {
                                        llrvChooseBackUp.setVisibility(View.VISIBLE);
                                        rvChooseBackUp.setVisibility(View.GONE);
                                    }
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e("HIT_TAG", "error" + e.getMessage());

                            // On this path no adapter or layout manager has been attached, so the
                            // count is zero and the placeholder is always shown.
                            if (mLayoutManager.getItemCount() == 0) {
                                llrvChooseBackUp.setVisibility(View.VISIBLE);
                                rvChooseBackUp.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("HIT_TAG", "Exception" + e.getMessage());

                    if (mLayoutManager.getItemCount() == 0) {
                        llrvChooseBackUp.setVisibility(View.VISIBLE);
                        rvChooseBackUp.setVisibility(View.GONE);
                    }
                }


                // Shows the local database version so the user can compare it with the backups
                // listed.
                DatabaseHelper databaseHelper = new DatabaseHelper(MainSettings.this);
                tvCurrDBVersion.setText("Curr DB Version : " + databaseHelper.getDBVersion());

                // Puts the slider back in its start position so it can be slid again after the
                // dialog closes.
                bRestoreData.resetSlider();
            }
        });

        // Sets the initial online/offline state before any connectivity broadcast arrives.
        checkConnection();

    }

    /**
     * Returns true only when the last signed-in account already has both the Drive file and email
     * scopes. In that case auto backup is rescheduled at once. Otherwise a dialog offers to
     * request the scopes under request code 143, and the method returns false.
     */
    private boolean checkForGooglePermissions() {

        final Scope ACCESS_DRIVE_SCOPE = new Scope(DriveScopes.DRIVE_FILE);
        final Scope SCOPE_EMAIL = new Scope(Scopes.EMAIL);

        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(getApplicationContext()),
                ACCESS_DRIVE_SCOPE, SCOPE_EMAIL)) {

            DialogHelper dialogHelper = new DialogHelper(MainSettings.this);
            dialogHelper.CallDilaog("BackUp", "All Your Photos And Data will be\n" +
                    "Stored in Your Google Drive Account", "Allow", "Cancel ", "Processing"
                    , "", R.drawable.ic_icons8_google_drive, new Callable<Void>() {
                        @Override
                        public Void call() {
                            GoogleSignIn.requestPermissions(MainSettings.this, 143,
                                    GoogleSignIn.getLastSignedInAccount(getApplicationContext()),
                                    ACCESS_DRIVE_SCOPE, SCOPE_EMAIL);
                            return null;
                        }
                    },
                    new Callable<Void>() {
                        @Override
                        public Void call() {
                            toastHelper.toastErrorMsg("Canceled");
                            return null;
                        }
                    });

        } else {
            // Cancel any pending backup work and schedule the auto backup again

            JobSchedulerHelper jobSchedulerHelper = new JobSchedulerHelper(getApplicationContext(), 230, toastHelper);

            // Both tags are cancelled before scheduling so that no earlier backup request is left
            // alongside the new one.
            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("AUTO_BACKUP");
            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("NOW_BACKUP");

            jobSchedulerHelper.scheduleBackUpWork("AUTO_BACKUP", false);
            return true;
        }
        return false;
    }

    /**
     * Used both for setting the first PIN and after a successful reset. Either way, the result
     * returns under REQUEST_CODE_SET_PIN.
     */
    private void chooseAPinFirstTime() {
        toastHelper.toastInfoMsg("Choose a 4 Digit PIN Code");
        startActivityForResult(EnterPinActivity.getIntent(this, true), REQUEST_CODE_SET_PIN);
    }

    /**
     * super finishes this activity. After a restore, finishAffinity also closes the activities
     * below it in the task, matching the toast asking for a restart.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (DatabaseRestored) {
            finishAffinity();
        }
    }

    /**
     * Handles the touch events of ActionBar back button
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so that the restore flag is honoured here as
        // well.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        setStatus(isConnected);
    }

    // Method to manually check connection status
    private void checkConnection() {
        // Reads the current state once, because the listener reports only changes.
        boolean isConnected = ConnectivityReceiver.isConnected();
        setStatus(isConnected);
    }


    /**
     * Exactly one of the offline message and the restore slider is visible, so restore can only be
     * started while connected.
     */
    private void setStatus(boolean isConnected) {
        if (isConnected) {
            tvConnectToInternet.setVisibility(View.GONE);
            bRestoreData.setVisibility(View.VISIBLE);
        } else {
            tvConnectToInternet.setVisibility(View.VISIBLE);
            bRestoreData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Dispatches on the request code. In these branches, RESULT_FIRST_USER from the PIN screen is
     * treated as a wrong or unset PIN, and any other result code, such as cancel, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_CODE_SET_PIN:

                // A failed first PIN leaves the set-PIN button visible, so the user can try again.
                if (resultCode == EnterPinActivity.RESULT_FIRST_USER) {
                    toastHelper.toastErrorMsg("PIN Did not Set");
                }

                if (resultCode == EnterPinActivity.RESULT_OK) {
                    toastHelper.toastSuccessMsg("PIN Set");
                    llSecurityLayout.setVisibility(View.VISIBLE);
                    bSetPin.setVisibility(View.GONE);

                    // Persisting this flag is what keeps the security layout shown on later
                    // launches.
                    editor.putBoolean(FIRST_TIME_PIN_SET, true);
                    editor.apply();
                }

                break;

            case REQUEST_CODE_RESET_PIN:
                if (resultCode == EnterPinActivity.RESULT_FIRST_USER) {
                    toastHelper.toastErrorMsg("PIN Incorrect");
                }

                if (resultCode == EnterPinActivity.RESULT_OK) {
                    // The current PIN was accepted, so the user now picks a new one through the
                    // same flow as the first PIN.
                    chooseAPinFirstTime();
                }

                break;

            case REQUEST_CODE_SET_CRITICAL_ACTION:
                if (resultCode == EnterPinActivity.RESULT_FIRST_USER) {
                    // Flipping back undoes the tap, so the checkbox again matches the stored
                    // preference.
                    secureCritcalAction.toggle();
                    toastHelper.toastErrorMsg("PIN Incorrect");
                }

                if (resultCode == EnterPinActivity.RESULT_OK) {

                    // isChecked holds the state after the tap. For example, tapping a checked box
                    // gives false here and stores the disabled state.
                    if (secureCritcalAction.isChecked()) {

                        toastHelper.toastInfoMsg("Secure Critical Action Enabled");
                        editor.putBoolean(SECURITY_CRITICAL_ACTION, true);
                        editor.apply();

                    } else {
                        toastHelper.toastInfoMsg("Secure Critical Action Disabled");
                        editor.putBoolean(SECURITY_CRITICAL_ACTION, false);
                        editor.apply();
                    }

                }

                break;

            case REQUEST_CODE_SET_SECURE_LOGIN:
                if (resultCode == EnterPinActivity.RESULT_FIRST_USER) {
                    // Same undo as the critical-action branch, for the login switch.
                    secureLogin.toggle();
                    toastHelper.toastErrorMsg("PIN Incorrect");
                }
                if (resultCode == EnterPinActivity.RESULT_OK) {

                    if (secureLogin.isChecked()) {
                        toastHelper.toastInfoMsg("Secure Login Enabled");
                        editor.putBoolean(SECURITY_LOGIN, true);
                        editor.apply();

                    } else {
                        toastHelper.toastInfoMsg("Secure Login Disabled");
                        editor.putBoolean(SECURITY_LOGIN, false);
                        editor.apply();
                    }
                }
                break;


            case REQUEST_CODE_SET_SECURE_TAKE_RENT:
                if (resultCode == EnterPinActivity.RESULT_FIRST_USER) {
                    // Same undo as the critical-action branch, for the take-rent switch.
                    secureRent.toggle();
                    toastHelper.toastErrorMsg("PIN Incorrect");
                }

                if (resultCode == EnterPinActivity.RESULT_OK) {

                    if (secureRent.isChecked()) {
                        toastHelper.toastInfoMsg("Secure Take Rent Enabled");
                        editor.putBoolean(SECURITY_TAKE_RENT, true);
                        editor.apply();

                    } else {

                        toastHelper.toastInfoMsg("Secure Take Rent Disabled");
                        editor.putBoolean(SECURITY_TAKE_RENT, false);
                        editor.apply();
                    }
                }
                break;

            // Google sign-in result
            case 825:

                // If sign-in was cancelled or failed, the checkbox is reset from the stored
                // TOTAL_BACKUP value, undoing the tap.
                if (resultCode == RESULT_OK) {
                    handelSignInIntent(data);
                } else {
                    autoBackup.setChecked(sharedpreferences.getBoolean("TOTAL_BACKUP", false));
                }
                break;

            default:
                break;

        }
    }

    /**
     * Completes the sign-in from the returned intent. On success it builds a Drive client for the
     * account, then stores the checkbox state as TOTAL_BACKUP. When that state is checked, it also
     * replaces any pending backup work with a fresh NOW_BACKUP request.
     */
    private void handelSignInIntent(Intent data) {
        GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                                MainSettings.this, Collections.singleton(DriveScopes.DRIVE_FILE)
                        );
                        credential.setSelectedAccount(googleSignInAccount.getAccount());
                        com.google.api.services.drive.Drive googleDriveService =
                                new com.google.api.services.drive.Drive.Builder(
                                        new NetHttpTransport(),
                                        new GsonFactory(),
                                        credential)
                                        .setApplicationName("Rent House Manager Pro")
                                        .build();

                        DriveServiceHelper driveServiceHelper = new DriveServiceHelper(googleDriveService);

                        Log.d("HIT_TAG", "Permission Accepted Pro");

                        if (autoBackup.isChecked()) {
                            editor.putBoolean("TOTAL_BACKUP", true);
                            editor.apply();

                            JobSchedulerHelper jobSchedulerHelper = new JobSchedulerHelper(getApplicationContext(), 230, toastHelper);

                            // Cancelling both tags first means only the newly scheduled request
                            // remains.
                            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("AUTO_BACKUP");
                            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("NOW_BACKUP");

                            jobSchedulerHelper.scheduleBackUpWork("NOW_BACKUP", true);
                        } else {
                            editor.putBoolean("TOTAL_BACKUP", false);
                            editor.apply();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("HIT_TAG", "Permission Rejected Pro");

                // On a failed sign-in the checkbox is unchecked and TOTAL_BACKUP is stored as
                // false, so the UI and preferences agree.
                if (autoBackup.isChecked()) {
                    autoBackup.toggle();

                }
                editor.putBoolean("TOTAL_BACKUP", false);
                editor.apply();
            }
        });
    }
}
