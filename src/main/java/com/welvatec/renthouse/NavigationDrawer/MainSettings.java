/*
 * Runs a settings screen that keeps app options in two places: boolean flags go to shared
 * preferences through one shared editor, and app settings go to the database helper, with several
 * values also copied into MyApplication static fields. onCreate binds the views and restores their
 * state from those stores. It also wires click listeners that either change a setting at once or
 * start another activity whose result returns through onActivityResult, where each request code
 * finishes one flow (PIN flags, Google Drive sign-in, manual database import). A manual import
 * hands the picked Uri to PickiT, whose callbacks show a wait dialog, then a percent dialog, and
 * finally import the resolved .db file. The currency picker parses a bundled JSON asset on an
 * AsyncTask before opening a searchable list, and a Firebase listener attached in onCreate and
 * removed in onDestroy keeps the multi-login checkbox in step with the remote user node.
 */
package com.welvatec.renthouse.NavigationDrawer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.welvatec.renthouse.Adapters.BackUpAdapter;
import com.welvatec.renthouse.BackGroundReceiver.BackUp.ConnectivityReceiver;
import com.welvatec.renthouse.BackGroundReceiver.BackUp.ConnectivityReceiver.ConnectivityReceiverListener;
import com.welvatec.renthouse.BackGroundReceiver.BackUp.DriveServiceHelper;
import com.welvatec.renthouse.BackGroundReceiver.BackUp.JobSchedulerHelper;
import com.welvatec.renthouse.BuildConfig;
import com.welvatec.renthouse.DataBase.DataBase_ImportExportHandler;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.LoginAndSignUp;
import com.welvatec.renthouse.HelperExtras.MyApplication;
import com.welvatec.renthouse.HelperExtras.TextDrawable;
import com.welvatec.renthouse.NavigationDrawer.Currency.Currency;
import com.welvatec.renthouse.NavigationDrawer.Currency.CurrencyAdapter;
import com.welvatec.renthouse.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ConnectivityReceiverListener so onResume can register this instance with
 * MyApplication, and PickiTCallbacks so the PickiT instance created in onCreate reports the
 * progress of its file copy back to the PickiTon methods below.
 */
public class MainSettings extends AppCompatActivity implements ConnectivityReceiverListener, PickiTCallbacks {

    /**
     * Preference keys. The SECURITY_* flags are written under these constants in onActivityResult,
     * but onCreate reads them back through string literals equal to these values, so a constant's
     * value and its matching literal must stay identical.
     */
    public static final String FIRST_TIME_PIN_SET = "FIRST_TIME_PIN_SET";
    public static final String SECURITY_LOGIN = "SECURITY_LOGIN";
    public static final String SECURITY_TAKE_RENT = "SECURITY_TAKE_RENT";
    public static final String SECURITY_CRITICAL_ACTION = "SECURITY_CRITICAL_ACTION";
    public static final String SMS_SERVICE = "SMS_SERVICE";
    public static final String WORK_TAG_AUTO_PHOTO_BACKUP = "AUTO_PHOTO_BACKUP";
    /**
     * Request code for the file chooser opened from the manual-import card; onActivityResult
     * passes that result's Uri on to PickiT.
     */
    private static final int IMPORT_MANUAL_DB_REQUEST_CODE = 8381;
    private static final int REQUEST_CODE_SET__PHOTO_BACKUP_JOB_SCHEDULE = 1020;
    private static final String FILE_MIME = "application/x-sqlite3";

    /**
     * Sample renderings of one number under each digit-grouping style, shown in the number-format
     * dropdown. A picked position is used directly as an index into MyApplication.LOCALES, and the
     * saved locale is mapped back through GlobalParams.findLocaleIndex, so this array's order must
     * match LOCALES entry for entry.
     */
    private static final String[] LOCALE_NAMES = {
            "12,34,567",
            "1,234,567",
            "1.234.567",
            "1 234 567",
            "1' 234' 567",
            "1234567",
    };
    /**
     * Request codes for the PIN-entry activity. Each one selects a single branch in
     * onActivityResult, so they must stay distinct from one another, from 825 and from
     * IMPORT_MANUAL_DB_REQUEST_CODE.
     */
    private final int REQUEST_CODE_SET_PIN = 607;
    private final int REQUEST_CODE_RESET_PIN = 1100;
    private final int REQUEST_CODE_SET_CRITICAL_ACTION = 1031;
    private final int REQUEST_CODE_SET_SECURE_LOGIN = 1032;
    private final int REQUEST_CODE_SET_SECURE_TAKE_RENT = 1033;
    private final int REQUEST_CODE_GET_FILE_IMPORT = 1423;
    Button bSetPin, bResetPin, bDeleteUserAcc, bClearCache;
    LinearLayout llSecurityLayout, llShareLogs, llShareDB;
    CardView cardManualImport, cardCloudImport;
    TextView tvCurrencyText, percentText;
    RelativeLayout rlCurrency;
    ProgressBar mProgressBar;
    /**
     * One editor over the app's shared preferences, created in onCreate and reused by every
     * handler; each write is followed by apply, which saves in the background.
     */
    SharedPreferences.Editor editor;
    SwitchMaterial switchAutoBackUp;
    /**
     * Wait dialog created in PickiTonUriReturned and cancelled in PickiTonStartListener. The
     * latter reads it without a null check, so the URI callback has to run before the start
     * callback.
     */
    ProgressDialog progressBar;
    RadioButton rbNaturalOrder, rbAscendingOrder;
    RadioGroup rgSortOrder;
    AutoCompleteTextView AutoCompleteTextViewNumberFormat;
    PickiT pickiT;
    /**
     * Progress dialog built in PickiTonStartListener; it is cancelled when the copy completes or
     * when the percent text is tapped.
     */
    private AlertDialog mdialog;
    private DatabaseReference databaseReference_User;
    /**
     * Kept so that onDestroy can detach the persistent user-node listener added in onCreate.
     */
    private ValueEventListener userListener;
    private CurrencyAdapter adapter;
    /**
     * Filled by ParseCurrencyTask.onPostExecute with the sorted rows shown in the currency popup.
     */
    private List<Currency> currencyList;
    CheckBox checkboxMultiLogin, secureLogin, secureCritcalAction, secureRent;
    /**
     * When true, onBackPressed also closes every activity in the task instead of only this screen.
     */
    Boolean DatabaseRestored = false;

    /**
     * Read once, when the activity object is constructed. onCreate builds the user node path from
     * its uid without a null check, so opening this screen expects a signed-in Firebase user.
     */
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

    // to choose a 4 digit pin code when pres first time
    private void chooseAPinFirstTime() {
        // Shows the info toast first, so the prompt is visible as the PIN activity opens.
        MyApplication.getToastHelper().toastInfoMsg("Choose a 4 Digit PIN Code");
        // Builds the PIN activity's intent through its factory with true, unlike the verify flows
        // elsewhere, which use a plain new Intent. The result returns under REQUEST_CODE_SET_PIN,
        // whose OK branch reveals the security options and records FIRST_TIME_PIN_SET; the reset
        // flow comes back here once the old PIN has been verified.
        startActivityForResult(com.amirarcane.lockscreen.activity.EnterPinActivity.getIntent(this, true), REQUEST_CODE_SET_PIN);
    }

    /**
     * Copies src to dst in 1024-byte chunks, with dst created or truncated by FileOutputStream.
     * The nested try/finally blocks close the output before the input, and they still close the
     * input when opening the output throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[1024];
                int length;
                //copy the file content in bytes
                while ((length = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, length);
                }
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    /**
     * Finishes the Drive opt-in after the sign-in activity returns OK under request 825. On
     * success it builds a Drive client limited to the DRIVE_FILE scope for the chosen account and,
     * if the switch is still on, stores TOTAL_BACKUP and schedules backup work. On failure it
     * turns the switch off and stores false, so the switch and the flag never disagree after this
     * runs.
     */
    private void handelSignInIntent(Intent data) {
        GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        GoogleAccountCredential credential =
                                GoogleAccountCredential.usingOAuth2(MainSettings.this, Collections.singleton(DriveScopes.DRIVE_FILE));
                        credential.setSelectedAccount(googleSignInAccount.getAccount());
                        com.google.api.services.drive.Drive googleDriveService =
                                null;
                        googleDriveService = new com.google.api.services.drive.Drive.Builder(
                                new NetHttpTransport(),
                                new GsonFactory(),
                                credential)
                                .setApplicationName(MainSettings.this.getString(R.string.GDriveFolderName))
                                .build();

                        DriveServiceHelper mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                        Log.d("HIT_TAG", "Permission Accepted Pro");
                        // The switch's state at the moment the sign-in task finishes decides what
                        // is stored, not its state when sign-in began.
                        if (switchAutoBackUp.isChecked()) {
                            editor.putBoolean("TOTAL_BACKUP", true);
                            editor.apply();
                            JobSchedulerHelper helper = new JobSchedulerHelper(getApplicationContext(), 230, MyApplication.getToastHelper());
                            // Cancelling both tags first leaves only the NOW_BACKUP job scheduled
                            // on the next line, so repeated opt-ins replace earlier backup work
                            // instead of stacking it.
                            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("AUTO_BACKUP");
                            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("NOW_BACKUP");
                            helper.scheduleBackUpWork("NOW_BACKUP", true);
                        } else {
                            editor.putBoolean("TOTAL_BACKUP", false);
                            editor.apply();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        //handle login error
                        Log.d("HIT_TAG", "Permission Rejected Pro");
                        // toggle fires the switch listener with checked false, which already
                        // writes TOTAL_BACKUP false; the explicit write below also covers the case
                        // where the switch was already off.
                        if (switchAutoBackUp.isChecked()) {
                            switchAutoBackUp.toggle();
                        }
                        editor.putBoolean("TOTAL_BACKUP", false);
                        editor.apply();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    /**
     * Reads the currency_code.json asset in one go and parses it as a single JSON object,
     * returning null when either the read or the parse fails. The buffer size comes from
     * available(), and one read call fills it, so the text parsed is whatever that call returns.
     */
    private JSONObject loadJSON() {
        String json = null;
        try {
            InputStream is = getAssets().open("currency_code.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            return new JSONObject(json);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // JSON Parser
    private List<Currency> parseCurrencyJSON(JSONObject jsonObject) throws JSONException {
        List<Currency> resultList = new ArrayList<>();

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            JSONObject jsonObjectSub = jsonObject.getJSONObject(keys.next());

            String code = jsonObjectSub.getString("code");
            String name = jsonObjectSub.getString("name");
            String symbol = jsonObjectSub.getString("symbol");
            String symbolNative = jsonObjectSub.getString("symbolNative");

            // add a second entry when symbol differs from symbolNative
            resultList.add(new Currency(code, name, symbolNative, symbolNative));
            if (!symbol.equals(symbolNative)) {
                resultList.add(new Currency(code, name + " [2] ", symbol, symbol));
            }

        }

        // sort currency list alphabetically by name
        Collections.sort(resultList, new Comparator<Currency>() {
            @Override
            public int compare(Currency currency1, Currency currency2) {
                return currency1.getName().compareTo(currency2.getName());
            }
        });
        return resultList;
    }

    /**
     * The caller has already shown the loader dialog. ParseCurrencyTask dismisses it in
     * onPostExecute whether parsing succeeded or not.
     */
    private void showCurrencyPopup(@NonNull Dialog customLoaderDialog) {
        // Parse JSON data in a background thread
        new ParseCurrencyTask(customLoaderDialog).execute();
    }

    /**
     * Shows the parsed list in a RecyclerView with a SearchView above it. The adapter is kept in a
     * field so that both query callbacks filter the instance currently attached.
     */
    private void showCurrencyPopupDialog(@NonNull List<Currency> currencyList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.popup_currency, null);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainSettings.this));
        adapter = new CurrencyAdapter(currencyList, new CurrencyAdapter.OnCurrencyClickListener() {
            @Override
            public void onCurrencyClick(@NonNull Currency currency) {
                // Choosing a currency counts one local commit, saves the native symbol in the app
                // settings table and rebuilds every cached TextDrawable in MyApplication, so later
                // screens draw the new symbol; the toast and the dismiss come only after all of
                // that.
                MyApplication.TOTAL_COMMITS_LOCAL++;
                MyApplication.CURRENCY_SYMBOL = currency.getSymbolNative();
                MyApplication.getDatabaseHelper().setAnAppSetting("APP_SETTINGS_CURRENCY_SYMBOL", MyApplication.CURRENCY_SYMBOL);
                tvCurrencyText.setText(MyApplication.CURRENCY_SYMBOL);
                MyApplication.currencyInputLayoutDrawable_PURPLE = new TextDrawable(MyApplication.CURRENCY_SYMBOL, GlobalParams.DrawableType.INPUT_LAYOUT, Color.parseColor("#4a148c"));
                MyApplication.currencyInputLayoutDrawable_GREEN = new TextDrawable(MyApplication.CURRENCY_SYMBOL, GlobalParams.DrawableType.INPUT_LAYOUT, Color.parseColor("#1b5e20"));
                MyApplication.currencyInputLayoutDrawable_WHITE = new TextDrawable(MyApplication.CURRENCY_SYMBOL, GlobalParams.DrawableType.INPUT_LAYOUT, Color.parseColor("#ffffff"));
                MyApplication.currencyInputLayoutDrawable_RED = new TextDrawable(MyApplication.CURRENCY_SYMBOL, GlobalParams.DrawableType.INPUT_LAYOUT, Color.parseColor("#b71c1c"));
                MyApplication.currencyTextViewDrawable_PURPLE = new TextDrawable(MyApplication.CURRENCY_SYMBOL, GlobalParams.DrawableType.NORMAL_TEXT, Color.parseColor("#4a148c"));
                MyApplication.currencyTextViewDrawable_LIGHT_GRAY = new TextDrawable(MyApplication.CURRENCY_SYMBOL, GlobalParams.DrawableType.NORMAL_TEXT, Color.parseColor("#de565555"));
                MyApplication.currencyTextViewDrawable_GREEN = new TextDrawable(MyApplication.CURRENCY_SYMBOL, GlobalParams.DrawableType.NORMAL_TEXT, Color.parseColor("#1b5e20"));
                MyApplication.currencyTextViewDrawable_RED = new TextDrawable(MyApplication.CURRENCY_SYMBOL, GlobalParams.DrawableType.NORMAL_TEXT, Color.parseColor("#b71c1c"));

                MyApplication.getToastHelper().toastInfoMsg("Currency Changed");
                alertDialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        SearchView mSearchView = view.findViewById(R.id.searchView);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query);
                // Returning false leaves the SearchView free to run its default handling as well;
                // filtering happens both on submit and on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                return false;
            }
        });

        alertDialog.show();

    }

    @Override
    public void PickiTonStartListener() {
        if (progressBar.isShowing()) {
            progressBar.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainSettings.this, R.style.myDialog));
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dailog_layout, null);
        percentText = (TextView) dialogView.findViewById(R.id.percentText);
        percentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops PickiT's copy first, then closes this dialog if it is still showing.
                pickiT.cancelTask();
                if (mdialog != null && mdialog.isShowing())
                    mdialog.cancel();
            }
        });
        mProgressBar = (ProgressBar) dialogView.findViewById(R.id.mProgressBar);
        // With a maximum of 100, PickiTonProgressUpdate can pass its percent value straight to
        // setProgress.
        mProgressBar.setMax(100);

        builder.setView(dialogView);
        mdialog = builder.create();
        mdialog.show();
    }

    @Override
    public void PickiTonCompleteListener(@NonNull String s, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        if (mdialog != null && mdialog.isShowing())
            mdialog.cancel();

        if (wasDriveFile) {
            MyApplication.getToastHelper().toastInfoMsg("Drive file was selected");
        } else if (wasUnknownProvider) {
            MyApplication.getToastHelper().toastInfoMsg("File was selected from unknown provider");
        } else {
            MyApplication.getToastHelper().toastInfoMsg("Local file was selected");
        }

        if (wasSuccessful && s.endsWith(".db")) {
            try {
                // The resolved file goes to the import handler. Any exception it throws is shown
                // twice: as a long Toast with its message and as the error toast.
                DataBase_ImportExportHandler.importDB_FromExternalStorage(MainSettings.this, new File(s));
            } catch (Exception exception) {
                Log.d("HIT_TAG", exception.getMessage());
                Toast.makeText(MainSettings.this, "Error : " + exception.getMessage(), Toast.LENGTH_LONG).show();
                MyApplication.getToastHelper().toastErrorMsg("Please select a Valid Database");
            }

        } else {
            MyApplication.getToastHelper().toastErrorMsg("Please select a Valid Database");
        }
    }

    @Override
    public void PickiTonUriReturned() {
        progressBar = new ProgressDialog(MainSettings.this);
        progressBar.setMessage("Waiting to receive file...");
        progressBar.setCancelable(false);
        progressBar.show();
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {
        percentText.setText(progress + "%");
        mProgressBar.setProgress(progress);
    }

    /**
     * Deletes dir depth-first: children go first because File.delete removes only empty
     * directories, and the first child that fails stops the walk, returns false and leaves the
     * rest in place. A plain file is deleted directly; null, or a path that is neither a file nor
     * a directory, returns false. Clear-cache passes the cache directory itself, which is also
     * removed when every child is deleted.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Resolves a Downloads document Uri to a file path. It treats the document id as a numeric row
     * id under the public downloads content Uri and reads the DATA column of the first row;
     * Long.valueOf throws NumberFormatException when the id is not a plain number.
     */
    public String getPDFPath(Uri uri) {
        final String id = DocumentsContract.getDocumentId(uri);
        final Uri contentUri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            // The cursor is closed even when the column lookup throws.
            cursor.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE_SET_PIN:
                if (resultCode == RESULT_FIRST_USER) {
                    MyApplication.getToastHelper().toastErrorMsg("PIN Did not Set");
                }
                if (resultCode == RESULT_OK) {
                    MyApplication.getToastHelper().toastSuccessMsg("PIN Set");
                    llSecurityLayout.setVisibility(View.VISIBLE);
                    bSetPin.setVisibility(View.GONE);
                    editor.putBoolean(FIRST_TIME_PIN_SET, true);
                    editor.apply();
                }
                break;

            case REQUEST_CODE_RESET_PIN:
                if (resultCode == RESULT_FIRST_USER) {
                    MyApplication.getToastHelper().toastErrorMsg("PIN Incorrect");
                }
                if (resultCode == RESULT_OK) {
                    // A verified current PIN leads straight into choosing a new one, which reuses
                    // the set-PIN request code and its handling above.
                    chooseAPinFirstTime();
                }
                break;

            // Google sign-in for Drive backup
            case 825:
                // 825 is the request code the auto-backup switch passes when it starts Google
                // sign-in. Any result other than OK turns the switch back off, and that setChecked
                // also makes the switch listener store false.
                if (resultCode == RESULT_OK) {
                    handelSignInIntent(data);
                } else {
                    switchAutoBackUp.setChecked(false);
                    editor.putBoolean("TOTAL_BACKUP", false);
                    editor.apply();
                }
                break;

            case REQUEST_CODE_SET_CRITICAL_ACTION:
                // The checkbox has already flipped on click, before the PIN check ran. A wrong PIN
                // toggles it back so the box matches the stored flag, and on OK its current state
                // is what gets stored.
                if (resultCode == RESULT_FIRST_USER) {
                    secureCritcalAction.toggle();
                    MyApplication.getToastHelper().toastErrorMsg("PIN Incorrect");
                }
                if (resultCode == RESULT_OK) {
                    if (secureCritcalAction.isChecked()) {
                        MyApplication.getToastHelper().toastInfoMsg("Secure Critical Action Enabled");
                        editor.putBoolean(SECURITY_CRITICAL_ACTION, true);
                        editor.apply();
                    } else {
                        MyApplication.getToastHelper().toastInfoMsg("Secure Critical Action Disabled");
                        editor.putBoolean(SECURITY_CRITICAL_ACTION, false);
                        editor.apply();
                    }
                }
                break;

            case REQUEST_CODE_SET_SECURE_LOGIN:
                // Same pattern as the critical-action branch, applied to the login flag.
                if (resultCode == RESULT_FIRST_USER) {
                    secureLogin.toggle();
                    MyApplication.getToastHelper().toastErrorMsg("PIN Incorrect");
                }
                if (resultCode == RESULT_OK) {
                    if (secureLogin.isChecked()) {
                        MyApplication.getToastHelper().toastInfoMsg("Secure Login Enabled");
                        editor.putBoolean(SECURITY_LOGIN, true);
                        editor.apply();
                    } else {
                        MyApplication.getToastHelper().toastInfoMsg("Secure Login Disabled");
                        editor.putBoolean(SECURITY_LOGIN, false);
                        editor.apply();
                    }
                }
                break;

            case REQUEST_CODE_SET_SECURE_TAKE_RENT:
                // Same pattern again, applied to the take-rent flag.
                if (resultCode == RESULT_FIRST_USER) {
                    secureRent.toggle();
                    MyApplication.getToastHelper().toastErrorMsg("PIN Incorrect");
                }
                if (resultCode == RESULT_OK) {
                    if (secureRent.isChecked()) {
                        MyApplication.getToastHelper().toastInfoMsg("Secure Take Rent Enabled");
                        editor.putBoolean(SECURITY_TAKE_RENT, true);
                        editor.apply();
                    } else {
                        MyApplication.getToastHelper().toastInfoMsg("Secure Take Rent Disabled");
                        editor.putBoolean(SECURITY_TAKE_RENT, false);
                        editor.apply();
                    }
                }
                break;

            case IMPORT_MANUAL_DB_REQUEST_CODE:
                // The chooser's Uri goes to PickiT together with the running SDK level. PickiT
                // then drives the callbacks above and ends in PickiTonCompleteListener, where the
                // .db import happens.
                if (resultCode == RESULT_OK && data != null) {
                    int Build_Version = Build.VERSION.SDK_INT;
                    pickiT.getPath(data.getData(), Build_Version);
                } else {
                    MyApplication.getToastHelper().toastErrorMsg("No Database Selected");
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the cleanup. When a database was restored, finishAffinity closes
        // every activity in the task, not just this screen.
        super.onBackPressed();

        // Removes any temporary copy PickiT made of a picked file.
        pickiT.deleteTemporaryFile(this);

        if (DatabaseRestored) {
            finishAffinity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The editor must exist before any listener below can fire. The switch listener writes
        // through it, and the setChecked calls near the end of onCreate can trigger that listener.
        editor = MyApplication.getSharedPreferencesInstance().edit();

        // PickiT receives this activity as its context, its callback target and its activity, so
        // its results arrive in the PickiTon methods.
        pickiT = new PickiT(this, this, this);

        switchAutoBackUp = findViewById(R.id.switchAutoBackUp);
        checkboxMultiLogin = findViewById(R.id.checkboxMultiLogin);
        rgSortOrder = findViewById(R.id.rgSortOrder);
        rbNaturalOrder = findViewById(R.id.rbNaturalOrder);
        rbAscendingOrder = findViewById(R.id.rbAscendingOrder);
        llSecurityLayout = findViewById(R.id.llSecurityLayout);
        bSetPin = findViewById(R.id.bSetPin);
        llShareDB = findViewById(R.id.llShareDB);
        llShareLogs = findViewById(R.id.llShareLogs);
        tvCurrencyText = findViewById(R.id.tvCurrencyText);
        rlCurrency = findViewById(R.id.rlCurrency);
        AutoCompleteTextViewNumberFormat = findViewById(R.id.AutoCompleteTextViewNumberFormat);
        // This local ArrayAdapter shadows the CurrencyAdapter field named adapter, but only inside
        // onCreate.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.room_type_dropdown_items, R.id.tvDropdownItems, LOCALE_NAMES);
        AutoCompleteTextViewNumberFormat.setAdapter(adapter);
        // Passing false to setText shows the current format without opening the dropdown.
        AutoCompleteTextViewNumberFormat.setText(LOCALE_NAMES[GlobalParams.findLocaleIndex(MyApplication.SELECTED_CURRENCY_LOCALE)], false);
        AutoCompleteTextViewNumberFormat.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes LOCALES directly. The saved setting is the locale's toString
            // form, or null when that entry is null.
            MyApplication.SELECTED_CURRENCY_LOCALE = MyApplication.LOCALES[position];
            MyApplication.getDatabaseHelper().setAnAppSetting("APP_SETTINGS_LOCALE",
                    MyApplication.SELECTED_CURRENCY_LOCALE != null ? MyApplication.SELECTED_CURRENCY_LOCALE.toString() : null);
            MyApplication.getToastHelper().toastInfoMsg("Number Format Changed");
        });

        cardCloudImport = findViewById(R.id.cardCloudImport);
        cardManualImport = findViewById(R.id.cardManualImport);

        TextView infoText = findViewById(R.id.tvInfoText);
        TextView infoTextMultiLogin = findViewById(R.id.tvInfoText2);
        TextView infoTextSorting = findViewById(R.id.tvInfoText3);

        infoText.setText(R.string.info_auto_backup);
        infoTextMultiLogin.setText(R.string.info_multi_login);
        infoTextSorting.setText(R.string.info_room_sorting_order);

        // The path is APPNAME/users/uid. keepSynced asks Firebase to keep this node's local cache
        // current, and both the persistent listener and the multi-login reads below use this
        // reference.
        databaseReference_User = FirebaseDatabase.getInstance().getReference()
                .child(LoginAndSignUp.APPNAME).child("users").child(user.getUid());
        databaseReference_User.keepSynced(true);

        tvCurrencyText.setText(MyApplication.CURRENCY_SYMBOL);
        rlCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader is shown here and dismissed by ParseCurrencyTask once parsing ends;
                // the asset is parsed again on every tap.
                Dialog customLoaderDialog = DialogHelper.customLoadingDialog(MainSettings.this, "Loading", GlobalParams.LoaderIcons.DEFAULT_LOADER);
                showCurrencyPopup(customLoaderDialog);
            }
        });

        // export the database and share it
        llShareDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exports the database first, then shares the copy read from
                // files/appData/BackUp_DataBase under the name in
                // DataBase_ImportExportHandler.backupDBPath.
                DataBase_ImportExportHandler.exportDB_InternalStorage(MainSettings.this);
                File backupDBFile;
                try {
                    File sdCard = new File(getFilesDir(), "appData/BackUp_DataBase");
                    backupDBFile = new File(sdCard, DataBase_ImportExportHandler.backupDBPath);

                    Uri contentUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentUri = FileProvider.getUriForFile(MainSettings.this, BuildConfig.APPLICATION_ID.concat(".provider"), backupDBFile);
                    } else {
                        contentUri = Uri.fromFile(backupDBFile);
                    }

                    if (contentUri != null) {

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("*/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{MainSettings.this.getResources().getString(R.string.contact_email)});
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, MainSettings.this.getString(R.string.app_name));

                        // A chooser is always shown. ActivityNotFoundException, raised when no app
                        // can take the file, gets its own error dialog, and other failures show
                        // their message.
                        Intent chooser = Intent.createChooser(shareIntent, "Share the Database");
                        try {
                            startActivity(chooser);
                        } catch (android.content.ActivityNotFoundException ex) {
                            DialogHelper.errorDialog(MainSettings.this, "No app available to handle this file");
                        } catch (Exception ex) {
                            Log.d("HIT_TAG", "Error :" + ex.getMessage());
                            DialogHelper.errorDialog(MainSettings.this, ex.getMessage());
                        }
                    } else {
                        MyApplication.getToastHelper().toastErrorMsg("File Not Present");
                    }
                } catch (Exception e) {
                    Log.d("HIT_TAG", "Place_List : " + e.getMessage());
                }


            }
        });

        llShareLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares app.log from the cache directory through the same FileProvider authority.
                // The MIME type comes from the content resolver, and the chooser opens only when
                // resolveActivity finds an app for the intent.
                File sdCard = new File(getCacheDir(), "app.log");
                Uri contentUri = FileProvider.getUriForFile(MainSettings.this, BuildConfig.APPLICATION_ID.concat(".provider"), sdCard);
                if (contentUri == null) {
                    MyApplication.getToastHelper().toastErrorMsg("File Not Present");
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, "Logs");
                    share.putExtra(Intent.EXTRA_STREAM, contentUri);
                    share.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (share.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(share, "Choose an app"));
                    } else {
                        MyApplication.getToastHelper().toastErrorMsg("App is not Installed");
                    }
                }
            }
        });

        bSetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAPinFirstTime();
            }
        });

        // Once a PIN has been set, the setup button is replaced by the security options;
        // onActivityResult makes the same swap right after the first PIN is set.
        if (MyApplication.getSharedPreferencesInstance().getBoolean(FIRST_TIME_PIN_SET, false)) {
            bSetPin.setVisibility(View.GONE);
            llSecurityLayout.setVisibility(View.VISIBLE);
        }

        // option to reset pin
        bResetPin = findViewById(R.id.bReSetPin);
        bResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without the factory flag, so the PIN activity checks the current PIN;
                // only on success does onActivityResult go on to choosing a new one.
                Intent intent = new Intent(MainSettings.this, com.amirarcane.lockscreen.activity.EnterPinActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RESET_PIN);
            }
        });

        // option to delete user acc
        bDeleteUserAcc = findViewById(R.id.bDeleteUserAcc);
        bDeleteUserAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirmed deletion removes the Firebase account and, on success, opens
                // LoginAndSignUp and finishes this screen. The NO callback does nothing.
                DialogHelper.CallDialog(MainSettings.this, "Are you sure ?", "Do you really want to delete your account", "YES", "NO", "", "", R.drawable.ic_baseline_delete_forever_24, null, new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Reads the current user again instead of using the field, so a sign-out
                        // since construction is seen here.
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        if (user != null) {
                            user.delete()
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                MyApplication.getToastHelper().toastSuccessMsg("Account deleted.");
                                                Intent logInIntent = new Intent(MainSettings.this, LoginAndSignUp.class);
                                                startActivity(logInIntent);
                                                finish();
                                            } else {
                                                MyApplication.getToastHelper().toastErrorMsg("Account deletion failed.");
                                            }
                                        }
                                    });
                        } else {
                            MyApplication.getToastHelper().toastErrorMsg("No user is currently signed in.");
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

        // option to clear cache
        bClearCache = findViewById(R.id.bClearCache);
        bClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Deletes the whole cache directory tree, including the app.log file that the
                    // share-logs option sends.
                    File dir = MainSettings.this.getApplicationContext().getCacheDir();
                    MainSettings.this.deleteDir(dir);
                    MyApplication.getToastHelper().toastSuccessMsg("Cache Cleared");
                } catch (Exception e) {
                    MyApplication.getToastHelper().toastErrorMsg("Error");
                    e.printStackTrace();
                }
            }
        });

        switchAutoBackUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Turning the switch off only clears TOTAL_BACKUP. Turning it on passes three checks
            // in order: the local database must hold data, the sign-in provider must contain
            // "google" (a null provider passes), and then Google sign-in with the Drive file scope
            // starts. TOTAL_BACKUP is written later, by handelSignInIntent or by the 825 branch.
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                if (!checked) {
                    editor.putBoolean("TOTAL_BACKUP", false);
                    editor.apply();
                    return;
                }
                if (!MyApplication.getDatabaseHelper().checkDBContainsAnything()) {
                    // setChecked(false) re-enters this listener with checked false, which stores
                    // TOTAL_BACKUP false before the dialog appears.
                    switchAutoBackUp.setChecked(false);
                    DialogHelper.infoDialog(MainSettings.this, "DataBase is Empty, Please Add Some Data, before enabling Auto-BackUp");
                } else if (MyApplication.USER_SING_IN_PROVIDER != null && !MyApplication.USER_SING_IN_PROVIDER.contains("google")) {
                    switchAutoBackUp.setChecked(false);
                    DialogHelper.CallDialog(MainSettings.this, "Please Login with Google For BackUp", "Backup is stored on your own Google Drive", "Log In Again", "Cancel", "Please Login with Google", "", R.drawable.google_icon, null, new Callable<Void>() {
                        @Override
                        public Void call() {
                            // "Log In Again" only signs out of Firebase; the switch stays off.
                            FirebaseAuth.getInstance().signOut();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() {
                            return null;
                        }
                    });
                } else {

                    // A missing notification permission only produces a toast; sign-in starts
                    // anyway.
                    if (!GlobalParams.checkPermissions(MainSettings.this, false, Manifest.permission.POST_NOTIFICATIONS)) {
                        MyApplication.getToastHelper().toastErrorMsg("Notification Permission Denied");
                    }
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                            .build();
                    GoogleSignInClient client = GoogleSignIn.getClient(MainSettings.this, gso);

                    Intent intent = client.getSignInIntent();
                    startActivityForResult(intent, 825);
                }
            }
        });

        // Only the exact ASCENDING string selects ascending, and any other stored value shows
        // natural order. The radio-group listener is attached after these setChecked calls, so
        // restoring the state does not rewrite the setting.
        if (MyApplication.getDatabaseHelper().getAnAppSetting(null, "APP_SETTINGS_ROOM_SORTING_ORDER").equals(String.valueOf(MyApplication.RoomSortingOrder.ASCENDING))) {
            rbAscendingOrder.setChecked(true);
        } else {
            rbNaturalOrder.setChecked(true);
        }
        rgSortOrder.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbNaturalOrder.getId()) {
                MyApplication.getDatabaseHelper().setAnAppSetting("APP_SETTINGS_ROOM_SORTING_ORDER", String.valueOf(MyApplication.RoomSortingOrder.NATURAL));
            } else {
                MyApplication.getDatabaseHelper().setAnAppSetting("APP_SETTINGS_ROOM_SORTING_ORDER", String.valueOf(MyApplication.RoomSortingOrder.ASCENDING));
            }
        });

        if (databaseReference_User != null) {
            databaseReference_User.addValueEventListener(userListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // This listener stays attached until onDestroy and mirrors the remote database_sharing flag
                    // onto the checkbox. Only the string "true" checks the box; any other present
                    // value leaves it as it is. A missing node or a null value unchecks it. The
                    // null value fails inside the try, and the catch unchecks the box.
                    if (dataSnapshot.hasChild("database_sharing")) {
                        try {
                            if (dataSnapshot.child("database_sharing").getValue().toString().equals("true")) {
                                checkboxMultiLogin.setChecked(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            checkboxMultiLogin.setChecked(false);
                        }
                    } else {
                        checkboxMultiLogin.setChecked(false);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    checkboxMultiLogin.setChecked(false);
                }
            });
        }

        // The checkbox has already flipped when this runs, so isChecked is the state being
        // requested. Enabling needs auto-backup on and a user. Both directions do one read of the
        // user node and, when Firebase answers, write database_sharing as the string "true" or
        // "false", store the local setting as "1" or "0" and update APP_SETTINGS_MULTI_LOGIN. A
        // cancelled read flips the box back.
        checkboxMultiLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader shows at once, and every branch below dismisses it, either directly
                // or in its Firebase callback.
                Dialog customLoaderDialog = DialogHelper.customLoadingDialog(MainSettings.this, "Updaing", GlobalParams.LoaderIcons.DEFAULT_LOADER);
                if (checkboxMultiLogin.isChecked()) {
                    if (switchAutoBackUp.isChecked() && user != null) {
                        databaseReference_User.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                customLoaderDialog.dismiss();
                                // The persistent listener above also sees this write and checks
                                // the box for "true".
                                databaseReference_User.child("database_sharing").setValue("true");
                                MyApplication.TOTAL_COMMITS_LOCAL++;
                                DialogHelper.infoDialog(MainSettings.this, "Now you can use this app on Multiple Device\n(Please remember to login with the same Google Account)");
                                MyApplication.getDatabaseHelper().setAnAppSetting("APP_SETTINGS_ENABLE_MULTIPLE_LOGIN", "1");
                                MyApplication.APP_SETTINGS_MULTI_LOGIN = true;
                                checkboxMultiLogin.setChecked(true);
                                GlobalParams.LogFirebaseEvent("Multi_Login", "enabled", "yes");
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                customLoaderDialog.dismiss();
                                checkboxMultiLogin.setChecked(false);
                                MyApplication.getToastHelper().toastErrorMsg("Please Check your Internet Connection");
                            }
                        });
                    } else {
                        // Without auto-backup the request is refused. The box goes back to
                        // unchecked, and no remote write happens.
                        customLoaderDialog.dismiss();
                        DialogHelper.infoDialog(MainSettings.this, "Please enable \"Auto-BackUp\",\nbefore enabling this ");
                        checkboxMultiLogin.setChecked(false);
                        MyApplication.APP_SETTINGS_MULTI_LOGIN = false;
                    }
                } else {
                    if (user != null) {
                        databaseReference_User.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                customLoaderDialog.dismiss();
                                databaseReference_User.child("database_sharing").setValue("false");
                                MyApplication.TOTAL_COMMITS_LOCAL++;
                                DialogHelper.infoDialog(MainSettings.this, "Multi Login Now Disabled");
                                MyApplication.getDatabaseHelper().setAnAppSetting("APP_SETTINGS_ENABLE_MULTIPLE_LOGIN", "0");
                                MyApplication.APP_SETTINGS_MULTI_LOGIN = false;
                                checkboxMultiLogin.setChecked(false);
                                GlobalParams.LogFirebaseEvent("Multi_Login", "enabled", "no");
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                customLoaderDialog.dismiss();
                                checkboxMultiLogin.setChecked(true);
                                MyApplication.getToastHelper().toastErrorMsg("Please Check your Internet Connection");
                            }
                        });
                    } else {
                        MyApplication.getToastHelper().toastErrorMsg("Please Login With Google");
                        customLoaderDialog.dismiss();
                    }
                }
            }
        });

        // The three security checkboxes only open the PIN check. Their new checked state is stored
        // in onActivityResult after a correct PIN.
        secureCritcalAction = findViewById(R.id.checkboxSecurityAction);
        secureCritcalAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSettings.this, com.amirarcane.lockscreen.activity.EnterPinActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_CRITICAL_ACTION);
            }
        });
        secureRent = findViewById(R.id.checkboxSecurityTakeRent);
        secureRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSettings.this, com.amirarcane.lockscreen.activity.EnterPinActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_SECURE_TAKE_RENT);
            }
        });
        secureLogin = findViewById(R.id.checkboxSecurityLogin);
        secureLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSettings.this, com.amirarcane.lockscreen.activity.EnterPinActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_SECURE_LOGIN);
            }
        });

        // setChecked(true) fires the switch listener registered above, so restoring a stored
        // TOTAL_BACKUP re-runs its checks: an empty database or a non-Google provider unchecks it
        // again, and otherwise the Google sign-in activity is started.
        if (MyApplication.getSharedPreferencesInstance().getBoolean("TOTAL_BACKUP", false)) {
            switchAutoBackUp.setChecked(true);
        }
        // These checkboxes have only click listeners, so setChecked here stores nothing and starts
        // no PIN check.
        if (MyApplication.getSharedPreferencesInstance().getBoolean("SECURITY_CRITICAL_ACTION", false)) {
            secureCritcalAction.setChecked(true);
        }
        if (MyApplication.getSharedPreferencesInstance().getBoolean("SECURITY_TAKE_RENT", false)) {
            secureRent.setChecked(true);
        }
        if (MyApplication.getSharedPreferencesInstance().getBoolean("SECURITY_LOGIN", false)) {
            secureLogin.setChecked(true);
        }

        // Opens a non-cancelable dialog that lists Drive backups for restore. When offline it
        // shows the empty-state layout with a connect message and makes no Drive call.
        cardCloudImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialogShowBackup = new Dialog(MainSettings.this, R.style.customDialogBackground_LightDark);
                dialogShowBackup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogShowBackup.setContentView(R.layout.dialog_show_backup);
                dialogShowBackup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogShowBackup.setCancelable(false);
                dialogShowBackup.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogShowBackup.dismiss();
                    }
                });
                dialogShowBackup.show();
                // Called after show, so the dialog's window already exists when its height is
                // adjusted.
                GlobalParams.setDialogHeightAcctoDevice(dialogShowBackup, false);

                RecyclerView rvChooseBackUp = dialogShowBackup.findViewById(R.id.rvChooseBackUp);
                LinearLayout llrvChooseBackUp = dialogShowBackup.findViewById(R.id.llChooseBackUP);
                TextView errorText = dialogShowBackup.findViewById(R.id.tvErrMessage);
                if (ConnectivityReceiver.isConnected()) {
                    rvChooseBackUp.setHasFixedSize(true);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(MainSettings.this);
                    try {
                        // Uses the last signed-in Google account. requireNonNull throws when there
                        // is none, and the catch below then shows the empty state.
                        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(MainSettings.this);
                        GoogleAccountCredential credential =
                                GoogleAccountCredential.usingOAuth2(MainSettings.this, Collections.singleton(DriveScopes.DRIVE_FILE));
                        Objects.requireNonNull(signInAccount);
                        credential.setSelectedAccount(signInAccount.getAccount());
                        Drive googleDriveService = new Drive.Builder(
                                new NetHttpTransport(),
                                new GsonFactory(),
                                credential)
                                .setApplicationName(MainSettings.this.getString(R.string.GDriveFolderName))
                                .build();
                        DriveServiceHelper mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                        // The Drive query is limited to files whose mimeType is
                        // application/x-sqlite3. Each entry of the returned map becomes one row,
                        // its key and value joined by a left-to-right mark between spaces.
                        mDriveServiceHelper.checkFilesRestore("mimeType='application/x-sqlite3'")
                                .addOnSuccessListener(new OnSuccessListener<Map<String, String>>() {
                                    @Override
                                    public void onSuccess(Map<String, String> returnData) {
                                        List<String> newReturnData = new ArrayList<>();
                                        for (Map.Entry<String, String> item : returnData.entrySet()) {
                                            newReturnData.add(item.getKey() + " \u200E " + item.getValue());
                                        }
                                        // reversing the list
                                        Collections.reverse(newReturnData);
                                        BackUpAdapter backUpAdapter = new BackUpAdapter(newReturnData, MainSettings.this, mDriveServiceHelper);
                                        rvChooseBackUp.setLayoutManager(mLayoutManager);
                                        rvChooseBackUp.setAdapter(backUpAdapter);
                                        // getItemCount reads from the adapter just attached, so
                                        // zero backups swap the list for the empty-state layout.
                                        if (mLayoutManager.getItemCount() == 0) {
                                            llrvChooseBackUp.setVisibility(View.VISIBLE);
                                            rvChooseBackUp.setVisibility(View.GONE);
                                        }
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.e("HIT_TAG", "error" + e.getMessage());
                                        // No adapter has been attached on this path, so the count
                                        // is zero and the empty state shows.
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
                } else {
                    llrvChooseBackUp.setVisibility(View.VISIBLE);
                    rvChooseBackUp.setVisibility(View.GONE);
                    errorText.setText("Please Connect To Internet");
                }

            }
        });

        cardManualImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After YES, devices on API 33 and later skip the storage permission check, while
                // older ones need read and write storage permission before the chooser opens. The
                // chooser accepts any MIME type, so the ".db" check happens later in
                // PickiTonCompleteListener.
                DialogHelper.CallDialog(MainSettings.this, "Do You Want to Restore?", "Select your DB with '.db' ext", "YES", "NO", "", "", R.drawable.db_setting, "restore_db.lottie", new Callable<Void>() {
                    @Override
                    public Void call() {
                        if (Build.VERSION.SDK_INT >= 33 || GlobalParams.checkPermissions(MainSettings.this, false, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.putExtra("return-data", true);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(Intent.createChooser(intent, "Select Database"), IMPORT_MANUAL_DB_REQUEST_CODE);
                        } else {
                            MyApplication.getToastHelper().toastErrorMsg("Please Grant Storage Permissions");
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

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations())
            pickiT.deleteTemporaryFile(this);
        if (databaseReference_User != null && userListener != null)
            databaseReference_User.removeEventListener(userListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner task: it runs loadJSON and parseCurrencyJSON off the main thread and,
     * back on the main thread, dismisses the loader and opens the popup, holding a reference to
     * this activity until it finishes.
     */
    public class ParseCurrencyTask extends AsyncTask<Void, Void, List<Currency>> {

        Dialog customLoaderDialog;

        public ParseCurrencyTask(Dialog customLoaderDialog) {
            this.customLoaderDialog = customLoaderDialog;

        }

        @Override
        public List<Currency> doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = loadJSON();
                // A JSONException from a missing field yields null, so onPostExecute closes the
                // loader without showing a popup.
                return parseCurrencyJSON(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(List<Currency> result) {
            // The loader is dismissed before the result is checked, so it closes on both success
            // and failure.
            customLoaderDialog.dismiss();
            if (result != null) {
                // The list is kept in the activity field, although each tap on the currency row
                // parses the asset again and builds a new list.
                currencyList = result;
                showCurrencyPopupDialog(currencyList);
            }
        }
    }
}
