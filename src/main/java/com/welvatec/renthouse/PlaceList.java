/*
 * Runs the app's main screen: it lists places from the local SQLite database, shows the signed-in
 * Firebase user in the drawer header, and hosts the backup, export, share and help actions.
 * onCreate wires the views, attaches two Realtime Database listeners (the membership node and the
 * user node) and fills the list, and onDestroy detaches both listeners. A backup goes from the
 * button to an interstitial ad callback, then to BackingUpData, which exports the database locally
 * and starts Google sign-in. onActivityResult hands the sign-in result to handelSignInIntent,
 * which builds the Drive service, stores it in the static driveServiceHelper and schedules the
 * work. Several public static fields, such as the adapter, the list view and WORK_GOING_ON, can be
 * reached without an instance of this activity.
 */
package com.welvatec.renthouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.welvatec.renthouse.Adapters.PlaceAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.Adapters.WatsNewAdapter;
import com.welvatec.renthouse.DataBase.DataBase_ImportExportHandler;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.FaceBookNativeAds;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.LoginAndSignUp;
import com.welvatec.renthouse.HelperExtras.MainSettings;
import com.welvatec.renthouse.HelperExtras.MyApplication;
import com.welvatec.renthouse.HelperExtras.PremiumMembership;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.HelperExtras.Tutorials;
import com.welvatec.renthouse.HelperExtras.WatsNew;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.NetworkAndWorkScheduler.ConnectivityReceiver;
import com.welvatec.renthouse.NetworkAndWorkScheduler.DriveServiceHelper;
import com.welvatec.renthouse.NetworkAndWorkScheduler.JobSchedulerHelper;
import com.welvatec.renthouse.Place.AddUpdatePlace;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.anderscheow.library.WhatsNew;
import io.github.anderscheow.library.listener.WhatsNewListener;
import io.github.anderscheow.library.model.Feature;
import io.github.anderscheow.library.util.FeatureItemAnimator;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Navigation drawer clicks arrive in onNavigationItemSelected. Connectivity changes arrive in
 * onNetworkConnectionChanged once onResume has registered this activity with MyApplication.
 */
public class PlaceList extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Passed to JobSchedulerHelper each time backup work is scheduled, from onResume and from
     * handelSignInIntent.
     */
    public static final int REQUEST_CODE_BACKUP_JOB_SCHEDULE = 230;
    /**
     * Request code for the Google sign-in activity started by BackingUpData. onActivityResult
     * sends a successful result with this code to handelSignInIntent.
     */
    public static final int REQUEST_CODE_GOOGLE_DRIVE_AUTH = 825;
    public static final int REQUEST_CODE_GOOGLE_DRIVE = 143;
    /**
     * WorkManager tag for a backup started by hand. Both onResume and handelSignInIntent cancel
     * work with this tag before they schedule new work.
     */
    public static final String WORK_TAG_NOW_BACKUP = "NOW_BACKUP";
    /**
     * WorkManager tag for scheduled automatic backups. It is cancelled on logout, when auto backup
     * is off, and before any new schedule.
     */
    public static final String WORK_TAG_AUTO_BACKUP = "AUTO_BACKUP";
    /**
     * SharedPreferences key that onResume reads to decide whether automatic backup is scheduled or
     * cancelled.
     */
    public static final String TOTAL_BACKUP = "TOTAL_BACKUP";
    private static final String DATABASE_DATA = "DATABASE_DATA";
    /**
     * Passed to startUpdateFlowForResult; onActivityResult shows "Update Failed" when this request
     * comes back without RESULT_OK.
     */
    private static final int MY_APP_UPDATE_REQUEST_CODE = 1002;
    /**
     * This class only reads this flag. When it is true, BackingUpData skips sign-in and onResume
     * skips rescheduling, so a running backup is not replaced.
     */
    public static boolean WORK_GOING_ON = false;
    /**
     * Null until a Google sign-in succeeds in handelSignInIntent, which replaces it with a helper
     * around a freshly built Drive service.
     */
    public static DriveServiceHelper driveServiceHelper;
    /**
     * Set by loadRecyclerViewItems. onResume and the delete result in onActivityResult use it, so
     * both depend on onCreate having run first.
     */
    public static PlaceAdapter placeAdapter;
    public static RecyclerView mPlaceRecyclerView;
    /**
     * Empty-state layout, made visible by loadRecyclerViewItems only when the place list has no
     * rows.
     */
    public static RelativeLayout PlaceLayout;
    /**
     * Set to true in onCreate when isTablet reports a small or normal screen; nothing in this
     * class sets it back to false.
     */
    public static boolean IS_MOBILE_SCREEN = false;
    /** The month (1-based) and year the app was started in. */
    public static int currMonth = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    /**
     * Like currMonth, this is read once when the class loads, so it stays fixed while the process
     * lives, even past a year change.
     */
    public static int currYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    /**
     * Shared toast and dialog helper. It also supplies the day count that drives the review prompt
     * and the trial check.
     */
    public ToastHelper toastHelper;
    /**
     * Added in onStart and removed in onStop, so sign-out is only noticed while the activity is
     * visible.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;
    FirebaseAuth mAuth;
    FirebaseUser user;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    StorageReference mStorageReference;
    CircularProgressButton bBackUp;
    CircleImageView userImage;
    LayoutInflater layoutInflater;
    ImageView typeOfUserLogo;
    LinearLayout WhenChildPresentLayout;
    LinearLayout KillLayout;
    TextView KillMsg;
    Button bOpenMainSettings;
    /**
     * The private "MyPrefs" file. It holds the app-open counter, the last version code, the cached
     * membership type and validity, and the auto-backup switch.
     */
    SharedPreferences sharedPreferences;
    /**
     * Created in checkUserTypeFromOnline and reused by its listener on every callback, so that
     * method must run before the listener writes anything.
     */
    SharedPreferences.Editor editor;
    TextView tvAutoBackUpText;
    /**
     * These references and listeners are kept as fields only so that onDestroy can detach exactly
     * the listeners that onCreate attached.
     */
    private DatabaseReference databaseReference_User;
    private DatabaseReference databaseReference_UserTypeOnline;
    private ValueEventListener userTypeOnlineListener;
    private ValueEventListener userListener;
    private TextView LastUpdatedOn;
    /**
     * Column name passed to DatabaseHelper.placeList to order or filter the places; nothing here
     * changes it after construction.
     */
    private String filter = "PLACE_NAME";
    private ImageView landing_top_toolbar;
    private DatabaseHelper dbHelper;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toast backToast;
    /**
     * Time of the last back press that did not exit. It starts at 0, so the first press can never
     * fall inside the exit window.
     */
    private long backPressedTime;
    TextView userName;
    TextView userEmailId;
    private int REQUEST_INVITE = 108;
    private LinearLayout llMainActiviyt;

    /**
     * The order of steps matters. initilize must run after databaseReference_User is set, because
     * it attaches userListener to that reference. loadRecyclerViewItems must run after initilize,
     * because it uses the views initilize looks up. checkUserTypeFromOnline needs
     * sharedPreferences and typeOfUserLogo to be set already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The performance trace covers the whole of onCreate and is stopped as its last step.
        Trace myTrace = FirebasePerformance.startTrace("MainPlaceList");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        layoutInflater = getLayoutInflater();
        toastHelper = new ToastHelper(PlaceList.this);
        landing_top_toolbar = (ImageView) findViewById(R.id.backdrop);
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The toggle draws the hamburger icon in white and keeps it in step with the drawer;
        // syncState matches the icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        initCollapsingToolbar();
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        // If the header image fails to load, only the stack trace is printed and the screen
        // carries on without it.
        try {
            Glide.with(this).load(R.drawable.main_back_3).into(landing_top_toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read once here; every later Firebase path and the Crashlytics keys use this user's uid
        // and email.
        user = FirebaseAuth.getInstance().getCurrentUser();



        /*Get User Data */
        View navHeaderView = navigationView.getHeaderView(0);

        userName = navHeaderView.findViewById(R.id.tvUserName);
        userImage = navHeaderView.findViewById(R.id.imageViewProfilePhoto);
        userEmailId = navHeaderView.findViewById(R.id.tvUserEmailId);
        llMainActiviyt = findViewById(R.id.llMainActivity);
        tvAutoBackUpText = navHeaderView.findViewById(R.id.tvAutoBackUpText);
        // Tapping the auto-backup label opens MainSettings, where the TOTAL_BACKUP switch is kept
        // that onResume reads.
        tvAutoBackUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PlaceList.this, MainSettings.class));

            }
        });
        typeOfUserLogo = navHeaderView.findViewById(R.id.typeOfUser);

        if (user != null) {
            userName.setText(user.getDisplayName());
        }
        if (user != null) {
            userEmailId.setText(user.getEmail());
        }
        if (user != null) {

            // Picasso shows the green placeholder while the profile photo loads and the red
            // drawable if loading fails.
            Picasso.with(PlaceList.this)
                    .load(user.getPhotoUrl())
                    .placeholder(R.drawable.user_green)
                    .error(R.drawable.user_red)
                    .into(userImage);
        }
        navigationView.setNavigationItemSelectedListener(this);
        animateNavigationDrawer(drawer);
        mAuth = FirebaseAuth.getInstance();
        // When the auth state reports no user, for example right after the logout action calls
        // signOut, this opens LoginAndSignUp. This activity is not finished here.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user == null) {
                    startActivity(new Intent(PlaceList.this, LoginAndSignUp.class));
                }
            }
        };
        mStorageReference = FirebaseStorage.getInstance().getReference();
        // The user's node under APPNAME/users/<uid>. keepSynced keeps a local copy current, so
        // userListener can also answer from cache while offline.
        databaseReference_User = database.getReference()
                .child(LoginAndSignUp.APPNAME)
                .child("users")
                .child(user.getUid());
        databaseReference_User.keepSynced(true);
        // Tags crash reports with the user's uid, email and display name so reports can be matched
        // to an account.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(user.getEmail());
        crashlytics.setCustomKey("UID", user.getUid());
        crashlytics.setCustomKey("Email_ID", user.getEmail());
        crashlytics.setCustomKey("Name", user.getDisplayName());
        initilize();
        FloatingActionButton fabAdd = findViewById(R.id.fabAddPlace);
        // The add button opens AddUpdatePlace with ACTION set to NEW_PLACE; the list is refreshed
        // in onResume when the user comes back.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlaceList.this, AddUpdatePlace.class);
                intent.putExtra("ACTION", "NEW_PLACE");
                startActivity(intent);

            }
        });
        /*Asking User to Give Rating*/
        int DiffInDays = toastHelper.getDiffrenceInAppInsatllDay();
        // The review prompt is only requested when toastHelper.getDiffrenceInAppInsatllDay returns
        // more than 30, so a count of exactly 30 does not trigger it.
        if (DiffInDays > 30) {
            /*Show in App Review*/
            getInAppReview();
        }

        // The same day count is passed on, where it is compared with the trial length to choose
        // between TRIAL and FREE.
        checkUserTypeFromOnline(DiffInDays, database);
        loadRecyclerViewItems();
        checkConnection();

        //Check Screen Size
        if (!isTablet(this)) {
            IS_MOBILE_SCREEN = true;
        }
        checkForUpdateInApp();
        showWatsNewDialogIfRequired();

        /* Taking Extra parameter to Know TYPE_OF_DEVICE*/
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            GlobalParams.DEVICE_TYPE = "TABLET";
        } else {
            GlobalParams.DEVICE_TYPE = "MOBILE";
        }
        myTrace.stop();
    }

    /**
     * Decides the membership type from PremiumUsers/users/<uid>. A node with TimeStamp gives
     * PREMIUM or EXPIRED. No node gives TRIAL or FREE, based on days and open count. The result is
     * saved to preferences for use when the query is cancelled. The listener stays attached until
     * onDestroy, so every change to the node runs the whole body again.
     */
    private void checkUserTypeFromOnline(int DiffInDays, FirebaseDatabase database) {
        // A single editor serves every later callback of the listener; each write batch is flushed
        // with apply.
        editor = sharedPreferences.edit();
        databaseReference_UserTypeOnline = database.getReference()
                .child(LoginAndSignUp.APPNAME)
                .child("PremiumUsers")
                .child("users")
                .child(user.getUid());
        // Keeping this node synced lets the membership check answer from the local cache when the
        // device is offline.
        databaseReference_UserTypeOnline.keepSynced(true);
        databaseReference_UserTypeOnline.addValueEventListener(userTypeOnlineListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                /*If user Present Means he is a Premium or Expired User*/
                if (snapshot.exists()) {
                    //check For type
                    if (snapshot.hasChild("TimeStamp")) {
                        // TimeStamp is read through its string form and parsed as a long, which is
                        // then used as epoch milliseconds.
                        long CurrentTimestamp = Long.parseLong(snapshot.child("TimeStamp").getValue().toString());
                        // Validity ends a fixed number of milliseconds after the stored TimeStamp.
                        long ValidityTimestamp = CurrentTimestamp + 31536858912L;
                        // getTimeDate cuts the validity instant down to local midnight of that
                        // day. If the validity falls on some day at 18:00, it becomes 00:00 that
                        // day, so the user counts as EXPIRED from the first moment of the validity
                        // day. A null result from a failed parse also leads to EXPIRED.
                        Date ValidityDate = getTimeDate(ValidityTimestamp);
                        Date TodayDate = new Date();
                        if (ValidityDate != null && ValidityDate.after(TodayDate)) {
                            PremiumMembership.TYPE_OF_USER = "PREMIUM";
                        } else {
                            PremiumMembership.TYPE_OF_USER = "EXPIRED";
                        }
                        try {
                            // The displayed validity is formatted from the exact instant, not from
                            // the midnight value used for the comparison; a formatting failure
                            // leaves PREMIUM_VALIDITY unchanged.
                            Date date = new Date(ValidityTimestamp);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",
                                    Locale.getDefault());
                            String ValidityDateFormat = sdf.format(date);
                            PremiumMembership.PREMIUM_VALIDITY = ValidityDateFormat;
                        } catch (Exception e) {

                        }

                    }
                } else {
                    /*Either user is Trail or Free ,So check for days + App Opened*/
                    /*Increase the value of NO_OF_APP_OPENED */
                    PremiumMembership.NO_OF_TIME_APP_OPENED = sharedPreferences.getInt("APP_OPENED", 0);
                    PremiumMembership.NO_OF_TIME_APP_OPENED++;
                    Log.d("HIT_TAG", "No of time : " + PremiumMembership.NO_OF_TIME_APP_OPENED);
                    editor.putInt("APP_OPENED", PremiumMembership.NO_OF_TIME_APP_OPENED);
                    editor.apply();
                    // Both limits must still hold for TRIAL. With a day count below
                    // TRIAL_PERIOD_DAYS and an open count below FINAL_LIMIT_APP_OPENED the user is
                    // TRIAL; reaching either limit gives FREE.
                    if (DiffInDays < PremiumMembership.TRIAL_PERIOD_DAYS && PremiumMembership.NO_OF_TIME_APP_OPENED < PremiumMembership.FINAL_LIMIT_APP_OPENED) {
                        PremiumMembership.TYPE_OF_USER = "TRIAL";
                    } else {
                        PremiumMembership.TYPE_OF_USER = "FREE";
                    }
                }
                /*Add Chip What user Type We have*/
                editor.putString(PremiumMembership.TYPE_OF_USER_TITLE, PremiumMembership.TYPE_OF_USER);
                editor.putString(PremiumMembership.PREMIUM_VALIDITY_TITLE, PremiumMembership.PREMIUM_VALIDITY);
                editor.apply();
                setDataAccToUserType();
                // Only FREE and EXPIRED users get the native banner in banner_container; PREMIUM
                // and TRIAL users see no banner.
                if (PremiumMembership.TYPE_OF_USER.equals("FREE") || PremiumMembership.TYPE_OF_USER.equals("EXPIRED")) {
                    LinearLayout banner_container = findViewById(R.id.banner_container);
                    FaceBookNativeAds faceBookNativeAds = new FaceBookNativeAds(PlaceList.this,
                            "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID", banner_container);
                    faceBookNativeAds.initNativeBannerAdd_DARK_MODE();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // When the query is cancelled, the type saved by the last successful callback is
                // used, or FREE if none was ever saved.
                Log.d("HIT_TAG", "Error : " + error.getMessage());
                PremiumMembership.TYPE_OF_USER = sharedPreferences.getString(PremiumMembership.TYPE_OF_USER_TITLE, "FREE");
                setDataAccToUserType();
                Log.d("HIT_TAG", "Type Of User : " + PremiumMembership.TYPE_OF_USER);

                if (PremiumMembership.TYPE_OF_USER.equals("FREE") || PremiumMembership.TYPE_OF_USER.equals("EXPIRED")) {
                    LinearLayout banner_container = findViewById(R.id.banner_container);
                    FaceBookNativeAds faceBookNativeAds = new FaceBookNativeAds(PlaceList.this,
                            "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID", banner_container);
                    faceBookNativeAds.initNativeBannerAdd_DARK_MODE();
                }
            }
        });
    }

    /**
     * Shows the logo that matches PremiumMembership.TYPE_OF_USER. Any value other than the four
     * handled ones leaves the logo as it was. From Lollipop on, the drawable is loaded with the
     * app theme.
     */
    private void setDataAccToUserType() {
        switch (PremiumMembership.TYPE_OF_USER) {
            case "EXPIRED":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    typeOfUserLogo.setImageDrawable(getResources().getDrawable(R.drawable.expired, getApplicationContext().getTheme()));
                } else {
                    typeOfUserLogo.setImageDrawable(getResources().getDrawable(R.drawable.expired));
                }
                Log.d("HIT_TAG", "Expired User ");
                break;
            case "TRIAL":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    typeOfUserLogo.setImageDrawable(getResources().getDrawable(R.drawable.trial_logo, getApplicationContext().getTheme()));
                } else {
                    typeOfUserLogo.setImageDrawable(getResources().getDrawable(R.drawable.trial_logo));
                }
                Log.d("HIT_TAG", "Trail User ");
                break;
            case "FREE":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    typeOfUserLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_free, getApplicationContext().getTheme()));
                } else {
                    typeOfUserLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_free));
                }
                Log.d("HIT_TAG", "FREE User");
                break;
            case "PREMIUM":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    typeOfUserLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_premium, getApplicationContext().getTheme()));
                } else {
                    typeOfUserLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_premium));
                }
                Log.d("HIT_TAG", "Premium User ");
                break;


        }
    }

    /**
     * Formats the instant as dd-MM-yyyy and parses it back, which drops the time of day and gives
     * local midnight of the same date. Any exception gives null.
     */
    public static Date getTimeDate(long timestamp) {
        try {
            Date currentDate = new Date(timestamp);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String CurrentDateString = formatter.format(currentDate);
            Date ask = formatter.parse(CurrentDateString);
            return ask;
        } catch (Exception e) {


        }
        return null;
    }

    /**
     * Runs only when appWasUpdated reports a new or first install. It builds four feature rows in
     * a fixed order and hands them to the WhatsNew builder; the listener callbacks do nothing.
     */
    private void showWatsNewDialogIfRequired() {
        if (appWasUpdated(PlaceList.this)) {
            ArrayList<Feature> arrayList = new ArrayList<>();
            addNewListItemInWhatsNew(arrayList,
                    R.drawable.ic_new,
                    R.string.whatsNewTitle_NewFeature_01,
                    R.string.whatsNewDesc_NewFeature_01);
            addNewListItemInWhatsNew(arrayList,
                    R.drawable.ic_new,
                    R.string.whatsNewTitle_NewFeature_04,
                    R.string.whatsNewDesc_NewFeature_04);
            addNewListItemInWhatsNew(arrayList,
                    R.drawable.ic_ui,
                    R.string.whatsNewTitle_NewFeature_02,
                    R.string.whatsNewDesc_NewFeature_02);
            addNewListItemInWhatsNew(arrayList,
                    R.drawable.ic_bug,
                    R.string.whatsNewTitle_BugFix,
                    R.string.whatsNewDesc_BugFix);

            new WhatsNew.Builder(PlaceList.this)
                    .setTitleRes(R.string.whatsNew_title)
                    .setTitleColor(Color.parseColor("#4a148c"))
                    .setBackgroundRes(android.R.color.white)
                    .setPrimaryButtonBackgroundColor(Color.parseColor("#4a148c"))
                    .setPrimaryButtonTextColor(Color.WHITE)
                    .setPrimaryButtonTextRes(R.string.whatsNew_primaryButton)
                    .enablePrimaryButtonAllCaps(false)
                    .enableFadeAnimation(true)
                    .setFadeAnimationDuration(500)
                    .setFeatureItemAnimator(FeatureItemAnimator.FADE_IN_UP)
                    .setFeatureItemAnimatorDuration(500)
                    .setFeatures(arrayList)
                    .setListener(new WhatsNewListener() {
                        @Override
                        public void onPrimaryButtonClicked(WhatsNew whatsNew) {

                        }

                        @Override
                        public void onSecondaryButtonClicked(WhatsNew whatsNew) {

                        }

                        @Override
                        public void onWhatsNewDismissed() {

                        }

                        @Override
                        public void onWhatsNewShowed(WhatsNew whatsNew) {

                        }
                    })
                    .build();
        }

    }

    /**
     * Every feature row uses the same icon and title colour and a lighter description colour, so
     * only the icon and the two string resources differ.
     */
    private void addNewListItemInWhatsNew(ArrayList<Feature> arrayList, int iconRes, int titleRes, int descriptionRes) {
        arrayList.add(new Feature.Builder()
                .setIconRes_2(iconRes)
                .setIconColor_2(Color.parseColor("#4a148c"))
                .setTitleRes_2(titleRes)
                .setTitleTextColor_2(Color.parseColor("#4a148c"))
                .setDescriptionRes_2(descriptionRes)
                .setDescriptionTextColor_2(Color.parseColor("#ce93d8"))
                .build());
    }

    /**
     * Compares the installed versionCode with LAST_VERSION_CODE. A missing value reads as -1, so a
     * first install also returns true and saves the code. For example, with 12 stored and 13
     * installed, it saves 13 and returns true, and the next launch returns false.
     */
    public boolean appWasUpdated(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = packageInfo.versionCode;
        int lastSavedVersionCode = sharedPreferences.getInt("LAST_VERSION_CODE", -1);
        if (lastSavedVersionCode > 0) {
            if (lastSavedVersionCode != versionCode) {
                // THE APP WAS UPDATED
                sharedPreferences.edit().putInt("LAST_VERSION_CODE", versionCode).apply();
                return true;
            } else {
                return false;
            }
        } else {
            sharedPreferences.edit().putInt("LAST_VERSION_CODE", versionCode).apply();
            return true;
        }
    }

    /**
     * Two steps: first ask Play for a ReviewInfo, then launch the flow with it. A failed request
     * is only logged. The nav_rate drawer item uses this same path.
     */
    private void getInAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(PlaceList.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(PlaceList.this, reviewInfo);
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d("HIT_TAG", "Review Success");
                        }
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    Log.d("HIT_TAG", "Review Failed");
                }
            }
        });
    }

    /**
     * Starts an update only when one is available and the IMMEDIATE type is allowed; its result
     * returns to onActivityResult under MY_APP_UPDATE_REQUEST_CODE.
     */
    private void checkForUpdateInApp() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(PlaceList.this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, PlaceList.this, MY_APP_UPDATE_REQUEST_CODE);
                    } catch (Exception e) {
                        toastHelper.toastErrorMsg("Update Failed");
                    }
                }
            }
        });
    }

    /**
     * Shrinks and shifts the main content as the drawer opens. At full open, scale is 0.7 and the
     * shift is drawerWidth minus 0.15 of the content width. Scaling about the centre pulls the
     * left edge in by 0.15 of the width, so the shift puts that edge at the drawer's right edge.
     * At half open, scale is 0.85.
     */
    private void animateNavigationDrawer(DrawerLayout drawer) {
        final CoordinatorLayout contentView = findViewById(R.id.wholeLayout);
        drawer.setScrimColor(getResources().getColor(R.color.purple_200));
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                float slideX = drawerView.getWidth() * slideOffset;
                float offsetFactor = 0.30f;
                contentView.setScaleX(1 - slideOffset * offsetFactor);
                contentView.setScaleY(1 - slideOffset * offsetFactor);
                contentView.setTranslationX(slideX -
                        (contentView.getWidth() * slideOffset * offsetFactor) / 2);
            }
        });
    }

    /**
     * Masks screenLayout down to its size bits. 4 is the value of
     * Configuration.SCREENLAYOUT_SIZE_XLARGE, so large and extra large both count as tablets.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /*Method for Loading the place List in the Recycler view*/
    private void loadRecyclerViewItems() {
        // This helper is kept in dbHelper and later used by the export formatters, the delete
        // result and the What's New dialog, so they rely on onCreate having called this method.
        dbHelper = new DatabaseHelper(PlaceList.this);
        List<Object> myDataset = dbHelper.placeList(filter);
        mPlaceRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(PlaceList.this);
        mPlaceRecyclerView.setLayoutManager(mLayoutManager);
        placeAdapter = new PlaceAdapter(myDataset, PlaceList.this, mPlaceRecyclerView, dbHelper);
        mPlaceRecyclerView.setAdapter(placeAdapter);
        // The layout manager's item count equals the adapter's row count. With no places, the
        // empty layout is shown and the backup button and summary layout are hidden; with places,
        // visibility stays as the layout file sets it.
        if (mLayoutManager.getItemCount() == 0) {
            PlaceLayout.setVisibility(View.VISIBLE);
            bBackUp.setVisibility(View.GONE);
            WhenChildPresentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An open drawer is closed first. Otherwise a second press within 2000 ms of the first leaves
     * the app through finishAffinity. With a first press at 10,000 ms, a press at 11,500 exits,
     * but a press at 12,500 shows the toast again and starts a new window.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (backPressedTime + 2000 > System.currentTimeMillis()) {
                // backToast is never null here, because the window can only open after the else
                // branch has created and shown a toast.
                backToast.cancel();
                super.onBackPressed();
                finishAffinity();
                return;
            } else {
                backToast = new Toast(this);
                backToast.setDuration(Toast.LENGTH_LONG);
                View view = LayoutInflater.from(this).inflate(R.layout.toast_icon_text, null);

                TextView textView_Message = view.findViewById(R.id.message);
                textView_Message.setText("Press Back Again To Exit");

                ImageView imageView_Icon = view.findViewById(R.id.icon);
                imageView_Icon.setImageResource(R.drawable.ic_error_outline);

                CardView cardView_parent = view.findViewById(R.id.parent_view);
                cardView_parent.setCardBackgroundColor(getResources().getColor(R.color.blue_500));
                backToast.setView(view);
                backToast.show();
            }
            // Recorded only on presses that did not exit, so each non-exiting press restarts the
            // two-second window.
            backPressedTime = System.currentTimeMillis();
        }

    }

    /**
     * Keeps the title blank while the app bar is expanded and shows the app title only when it is
     * fully collapsed.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first callback, and cached for later ones.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the scroll range. With a range of 300,
                // an offset of -300 means fully collapsed. isShow keeps the blank title from being
                // set again on every scroll while already expanded.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("Rent Manager Pro");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the views that loadRecyclerViewItems and setUpBackUpButton use, and attaches
     * userListener. It therefore needs databaseReference_User to be set first.
     */
    private void initilize() {
        mPlaceRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_Main);
        PlaceLayout = (RelativeLayout) findViewById(R.id.layoutMain);
        WhenChildPresentLayout = (LinearLayout) findViewById(R.id.layoutMain_when_childIs_present);
        LastUpdatedOn = (TextView) findViewById(R.id.tvLastUpdatedOn);
        KillMsg = (TextView) findViewById(R.id.kill_msg);
        KillLayout = (LinearLayout) findViewById(R.id.kill_layout);
        bOpenMainSettings = (Button) findViewById(R.id.bOpenMainSettings);
        bBackUp = (CircularProgressButton) findViewById(R.id.bBackUp);
        // The button starts its progress animation and shows an interstitial. Each of the three
        // callbacks calls BackingUpData, so the backup goes ahead whichever way the ad ends.
        bBackUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bBackUp.startAnimation();
                /*Show Ad*/
                FaceBookNativeAds faceBookNativeAds = new FaceBookNativeAds(PlaceList.this,
                        getString(R.string.Interstitial_Add));
                faceBookNativeAds.initInterstitialAds(new Callable<Void>() {
                    @Override
                    public Void call() {
                        BackingUpData();
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() {
                        BackingUpData();

                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() {
                        BackingUpData();
                        return null;
                    }
                });

            }
        });
        // Shows the stored database_timestamp as the last backup time and sets the button to its
        // connected look. This happens whenever the node has that child, apart from the
        // connectivity callbacks. A missing child leaves the text as it was, and a cancelled query
        // is ignored.
        databaseReference_User.addValueEventListener(userListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild("database_timestamp")) {
                    try {
                        String lastUpdated = dataSnapshot.child("database_timestamp").getValue().toString();

                        LastUpdatedOn.setText("Last BackUp On : " + lastUpdated);
                        setUpBackUpButton("CONNECTED");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        bOpenMainSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PlaceList.this, MainSettings.class));
            }
        });
    }

    /**
     * Only the exact string "CONNECTED" gives the clickable green button; any other value gives
     * the yellow, non-clickable N/A state with the no-wifi icon.
     */
    private void setUpBackUpButton(String connectionStatus) {
        if (connectionStatus.equals("CONNECTED")) {

            bBackUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_green_rounded));
            bBackUp.setText("Back Up");
            bBackUp.setTextColor(getResources().getColor(R.color.white));
            bBackUp.setClickable(true);
            bBackUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_white_24dp, 0, 0, 0);
        } else {
            bBackUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_yellow_rounded));
            bBackUp.setText("N/A");
            bBackUp.setTextColor(getResources().getColor(R.color.red_700));
            bBackUp.setClickable(false);
            bBackUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_wifi_off_24, 0, 0, 0);

        }
    }

    /**
     * The local database export always runs first, even when a backup is already going on.
     */
    private void BackingUpData() {
        //First export database in Internal Storage of the app
        DataBase_ImportExportHandler.exportDB_InternalStorage(PlaceList.this);
        if (!WORK_GOING_ON) {
            // Requests the user's email and the drive.file scope. The sign-in screen's result is
            // handled in onActivityResult, and the actual upload is scheduled only after sign-in
            // succeeds.
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(PlaceList.this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                            .build());
            startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_GOOGLE_DRIVE_AUTH);
            /*Toast for user to understand that we have prepared the data*/
            toastHelper.toastInfoMsg("Backing Up: Check Notification");
            // The button ends its progress animation with a check mark and is then disabled.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_mark);
            bBackUp.doneLoadingAnimation(getResources().getColor(R.color.white), bitmap);
            bBackUp.setClickable(false);
            bBackUp.setEnabled(false);
        } else {
            /*Already Working Toast*/
            toastHelper.toastInfoMsg("Already Backing Up : Check Notification");
        }
    }

    /**
     * Exports TAKE_RENT_TABLE from rent_db to room_rent.xls under the cache folder
     * appData/Reports, then offers the file in an email chooser. The loading dialog stays up until
     * the export listener reports success or error.
     */
    private void shareRoomRentExcel() {
        final String excelFileName = "room_rent";
        final File myDir;// specify the path where the excel sheet will be stored
        String exportDir = null;
        // If the canonical path cannot be resolved, exportDir stays null and is passed that way to
        // SQLiteToExcel.
        myDir = new File(getCacheDir(), "appData/Reports");
        try {
            exportDir = myDir.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!myDir.exists())    // if this directory does not exists, make one.
        {
            myDir.mkdirs();
        }
        String TABLE_NAME = "";
        String outputFileName;

        TABLE_NAME = "TAKE_RENT_TABLE";
        outputFileName = excelFileName + ".xls";
        final Dialog dialog = new Dialog(PlaceList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView textView_message = dialog.findViewById(R.id.tvHeading);
        textView_message.setText("Working On It");
        dialog.show();

        // An empty exclusion list means every column of the table is exported.
        SQLiteToExcel sqLiteToExcel = new SQLiteToExcel(getApplicationContext(), "rent_db", exportDir);
        List<String> ExcludedColumns = new ArrayList<>();
        sqLiteToExcel.setExcludeColumns(ExcludedColumns);

        // Maps database column names to the header text shown in the sheet; columns not listed
        // keep their raw names.
        HashMap<String, String> prettyName = new HashMap<>();
        prettyName.put("ROOM_NO", "ROOM NO");
        prettyName.put("BILL_NO", "BILL NO");
        prettyName.put("OLD_BALANCE", "PREV BALANCE");
        prettyName.put("BALANCE", "BALANCE DUE");
        prettyName.put("NEW_READING", "NEW READING");
        prettyName.put("OLD_READING", "OLD READING");
        prettyName.put("ROOM_RENT", "ROOM RENT");
        prettyName.put("TOTAL_ELECTRICITY_AMT", "ELECTRICITY AMT");
        prettyName.put("TOTAL_AMOUNT", "TOTAL AMT");
        prettyName.put("AMOUNT_PAID", "AMOUNT PAID");
        prettyName.put("PLACE_NAME", "PLACE NAME");
        prettyName.put("TAKE_RENT_TIMESTAMP", "TIME");
        prettyName.put("TAKE_RENT_NO_OF_MONTHS", "RENT DURATION");
        prettyName.put("TENANT_ID", "TENANT PRESENT");
        prettyName.put("TAKE_RENT_EXTRA", "PAYMENT MODE & REMARKS");
        prettyName.put("AMOUNT_ADDED_REMOVED", "Extra Amount ");

        //CUSTOM FORMATTER
        sqLiteToExcel.setCustomFormatter(new SQLiteToExcel.ExportCustomFormatter() {
            @Override
            public String process(String fieldType, String val) {
                switch (fieldType) {
                    case "TAKE_RENT_EXTRA": {
                        if (!TextUtils.isEmpty(val) && val.startsWith("#")) {
                            // Payments saved by PaidAmt_OnClick: "#amount¬mode¬date¬remarks¬photo"
                            // each, shown as their modes and remarks, comma separated.
                            StringBuilder payments = new StringBuilder();
                            // For "#500¬2¬d¬June¬p#300¬1¬d¬ ¬p", dropping the first # and
                            // splitting on # gives two payments. The result is mode 2's name
                            // followed by " [ June ]", then ", ", then mode 1's name with no
                            // remark, because a single-space remark is left out. Mode numbers
                            // start at 1 and index the spinner names from 0.
                            for (String payment : val.substring(1).split("#")) {
                                String[] fields = payment.split("\u00AC");
                                payments.append(payments.length() == 0 ? "" : ", ")
                                        .append(SharedData.spinnerModeOfPaymentString[Integer.parseInt(fields[1]) - 1])
                                        .append(fields[3].equals(" ") ? "" : " [ " + fields[3] + " ]");
                            }
                            val = payments.toString();
                        } else if (!TextUtils.isEmpty(val)) {
                            val = val.substring(0, val.length() - 1);
                            String jsonDataModeOfPayment[] = val.split("\u00AC");
                            String modeOfPaymentString = jsonDataModeOfPayment[0];
                            String Remarks = jsonDataModeOfPayment[1];
                            Remarks = Remarks.split("~")[1].split("#")[0];
                            if (!Remarks.equals(" ")) {
                                Remarks = " [ " + Remarks + " ]";
                            } else {
                                Remarks = "";
                            }
                            val = SharedData.spinnerModeOfPaymentString[Integer.parseInt(modeOfPaymentString) - 1] + Remarks;
                        } else {
                            // An empty payment field is exported as Cash.
                            val = "Cash";
                        }
                        break;
                    }
                    case "MONTH": {
                        // Months are stored 1-based, so "3" picks monthsCAPITAL[2].
                        int n = Integer.parseInt(val);
                        val = GlobalParams.monthsCAPITAL[n - 1];
                        break;
                    }
                    case "TENANT_ID": {
                        // Tenant id 1 stands for an empty room and is exported as NO TENANT; any
                        // other id is replaced by that tenant's name from dbHelper.
                        int ID = Integer.parseInt(val);
                        Note note = dbHelper.getTenantsInfo(val);
                        if (ID == 1) {
                            val = "NO TENANT";
                        } else {
                            val = "" + note.getTenantName();
                        }

                        break;
                    }
                    case "TAKE_RENT_TIMESTAMP": {
                        try {
                            // Turns the stored yyyy-MM-dd HH:mm:ss text into weekday, day and
                            // month on one line and 12-hour time on the next; text that fails to
                            // parse is kept as stored.
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = myFormat.parse(val);
                            SimpleDateFormat min = new SimpleDateFormat("EEE, d MMM \nh:mm a");
                            val = min.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Columns without a case in the switch are written unchanged.
                return val;
            }
        });

        sqLiteToExcel.setPrettyNameMapping(prettyName);
        sqLiteToExcel.exportSingleTable(TABLE_NAME, outputFileName, new SQLiteToExcel.ExportListener() {

            @Override
            public void onStart() {
                toastHelper.toastInfoMsg("Exporting to Excel");
            }

            // Builds an email to the address shown in the drawer header. The sheet is attached
            // through the APPLICATION_ID + ".provider" FileProvider only if the folder is writable
            // and the file exists and can be read. A missing file gives a toast, and an unwritable
            // folder opens no chooser at all.
            @Override
            public void onCompleted(String filePath) {
                dialog.dismiss();
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{userEmailId.getText().toString()});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "My Rent Data ");

                if (myDir.canWrite()) {
                    final String excelSheetName = String.format("%s.xls", excelFileName);
                    final File excelFile = new File(myDir, excelSheetName);
                    Uri uri = FileProvider.getUriForFile(PlaceList.this, BuildConfig.APPLICATION_ID.concat(".provider"), excelFile);
                    if (excelFile.exists() && excelFile.canRead()) {
                        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
                    } else {
                        String message = "File Not Present";
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // On failure the dialog is closed and the exception message is shown, so the user is
            // not left behind a dialog that cannot be cancelled.
            @Override
            public void onError(Exception e) {
                Log.d("NIL", String.valueOf(e.getMessage()));
                dialog.dismiss();
                toastHelper.toastErrorMsg(e.getMessage());
            }
        });

    }

    /**
     * Exports ROOM_TABLE to room_tenant_details.xls, leaving out the color and electricity setting
     * columns and expanding each tenant into a multi-line cell.
     */
    private void shareTenantRoomExcel() {
        // Uses the same cache folder as the rent export, so each run overwrites the previous
        // room_tenant_details.xls.
        final String excelFileName = "room_tenant_details";
        final File myDir;// specify the path where the excel sheet will be stored
        String exportDir = null;
        myDir = new File(getCacheDir(), "appData/Reports");
        try {
            exportDir = myDir.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String TABLE_NAME = "";
        String outputFileName;

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        TABLE_NAME = "ROOM_TABLE";
        final String emailSubject = "Room and Tenant Data ";
        outputFileName = excelFileName + ".xls";
        final Dialog dialog = new Dialog(PlaceList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView textView_message = dialog.findViewById(R.id.tvHeading);
        textView_message.setText("Working On It");
        dialog.show();

        SQLiteToExcel sqLiteToExcel = new SQLiteToExcel(getApplicationContext(), "rent_db", exportDir);
        List<String> ExcludedColumns = new ArrayList<>();
        // These columns are left out of the sheet, while every other column of ROOM_TABLE is kept.
        ExcludedColumns.add("COLOR_PALETTE");
        ExcludedColumns.add("ELECTRICITY_TYPE");
        ExcludedColumns.add("ELECTRICITY_PAYMENT_MODE");
        sqLiteToExcel.setExcludeColumns(ExcludedColumns);

        HashMap<String, String> prettyName = new HashMap<>();
        prettyName.put("ROOM_NO", "ROOM NO");
        prettyName.put("ROOM_TYPE", "ROOM TYPE");
        prettyName.put("ROOM_RENT", "ROOM RENT");
        prettyName.put("READING", "METER READING (UNITS");
        prettyName.put("ELECTRICITY_METER_NUM", "METER NAME/NUMBER");
        prettyName.put("PLACE_NAME", "PLACE NAME");
        prettyName.put("ROOM_TIMESTAMP", "ROOM CREATED ON ");
        prettyName.put("ROOM_EXTRA", "ROOM REMARKS ");
        prettyName.put("TENANT_ID", "TENANT (CURRENT) ");


        //CUSTOM FORMATTER
        sqLiteToExcel.setCustomFormatter(new SQLiteToExcel.ExportCustomFormatter() {
            @Override
            public String process(String fieldType, String val) {
                switch (fieldType) {

                    case "TENANT_ID": {
                        // The tenant is looked up before the id-1 check. Each of the optional
                        // lines for mobile, address and remarks is added only when that field is
                        // non-empty.
                        int ID = Integer.parseInt(val);
                        Note note = dbHelper.getTenantsInfo(val);
                        if (ID == 1) {
                            val = "NO TENANT";
                        } else {
                            String Data = "";
                            Data = "Name : " + note.getTenantName() + "\n";
                            Data = Data + "Security Amt : " + note.getAdvance() + "\n";

                            // A negative balance is shown as an advance with the sign flipped, so
                            // a current balance of -250 becomes "Advance : 250", while 0 shows as
                            // "Balance : 0".
                            if (note.getCurrBalance() >= 0) {
                                Data = Data + "Balance : " + note.getCurrBalance() + "\n";
                            } else {
                                Data = Data + "Advance : " + (note.getCurrBalance() * -1) + "\n";
                            }
                            if (!TextUtils.isEmpty(note.getMobileNo())) {
                                Data = Data + "Mobile No : " + note.getMobileNo() + "\n";
                            }
                            if (!TextUtils.isEmpty(note.getAddress())) {
                                Data = Data + "Address : " + note.getAddress() + "\n";
                            }
                            if (!TextUtils.isEmpty(note.getTenantRemarks())) {
                                Data = Data + "Remarks : " + note.getTenantRemarks() + "\n";
                            }
                            val = "" + Data;
                        }
                        break;
                    }
                    case "ROOM_TIMESTAMP": {
                        try {
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = myFormat.parse(val);
                            SimpleDateFormat min = new SimpleDateFormat("EEE, d MMM \nh:mm a");
                            val = min.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return val;
            }
        });

        sqLiteToExcel.setPrettyNameMapping(prettyName);
        sqLiteToExcel.exportSingleTable(TABLE_NAME, outputFileName, new SQLiteToExcel.ExportListener() {

            @Override
            public void onStart() {
                toastHelper.toastInfoMsg("Exporting to Excel");
            }

            @Override
            public void onCompleted(String filePath) {
                dialog.dismiss();
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{userEmailId.getText().toString()});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailSubject);

                if (myDir.canWrite()) {
                    final String excelSheetName = String.format("%s.xls", excelFileName);
                    final File excelFile = new File(myDir, excelSheetName);
                    Uri uri;
                    // From Android N on the file is shared through the FileProvider; older
                    // versions get a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(PlaceList.this, BuildConfig.APPLICATION_ID.concat(".provider"), excelFile);
                    } else {
                        uri = Uri.fromFile(excelFile);
                    }
                    if (excelFile.exists() && excelFile.canRead()) {
                        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
                    } else {
                        String message = "File Not Present";
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Exception e) {
                Log.d("NIL", String.valueOf(e.getMessage()));
                dialog.dismiss();
                toastHelper.toastErrorMsg(e.getMessage());
            }
        });
    }

    /**
     * Handles drawer clicks. Every path closes the drawer afterwards and returns true, which marks
     * the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Dialog dialog;
        if (id == R.id.nav_log_out) {
            // The second callable cancels scheduled auto-backup work and signs out. mAuthListener,
            // which is registered while the activity is started, then opens LoginAndSignUp.
            new DialogHelper(PlaceList.this).CallDilaog("Are You Sure ?", "", "Cancel",
                    "Log Out",
                    "Cancel",
                    "Logged Out",
                    R.drawable.ic_log_out_black_24dp,
                    new Callable<Void>() {
                        @Override
                        public Void call() {
                            return null;
                        }
                    },
                    new Callable<Void>() {
                        @Override
                        public Void call() {
                            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag(WORK_TAG_AUTO_BACKUP);
                            mAuth.signOut();
                            return null;
                        }
                    });

        } else if (id == R.id.nav_tutorial) {
            Intent intent = new Intent(this, Tutorials.class);
            startActivity(intent);

        } else if (id == R.id.nav_manage) {
            startActivity(new Intent(PlaceList.this, MainSettings.class));
        } else if (id == R.id.nav_type_of_user) {
            startActivity(new Intent(PlaceList.this, PremiumMembership.class));
        }else if (id == R.id.nav_share_room_rent_excel) {
            shareRoomRentExcel();
        } else if (id == R.id.nav_share_tenant_room_excel) {
            shareTenantRoomExcel();
        }
        /*Implement Share*/
        else if (id == R.id.nav_share) {
            // The first callable shares the app's store page through a chooser; the second only
            // shows an info dialog.
            new DialogHelper(PlaceList.this).CallDilaog("Share is Caring",
                    "Share this App With Your Friends",
                    "WatsApp/Message",
                    "Email Invite",
                    "",
                    "",
                    R.drawable.ic_menu_share,
                    new Callable<Void>() {
                        @Override
                        public Void call() {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/*");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID);
                            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID);
                            startActivity(Intent.createChooser(intent, "Share via"));
                            return null;
                        }
                    },
                    new Callable<Void>() {
                        @Override
                        public Void call() {
                            toastHelper.infoDialog("Under Construction");
                            return null;
                        }
                    });
        } else if (id == R.id.nav_about) {
            // The About dialog shows the app name and description, the user's uid, and the version
            // name followed by the version code in brackets.
            dialog = new Dialog(PlaceList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_about_dark);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            TextView AppName, AppDescription, AppVersion, AppID;
            AppName = dialog.findViewById(R.id.tvAppName);
            AppDescription = dialog.findViewById(R.id.tvAppDescription);
            AppVersion = dialog.findViewById(R.id.tvAppVersion);
            AppID = dialog.findViewById(R.id.appID);
            TextView contact_email = dialog.findViewById(R.id.tvEmail);
            contact_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@rentmanager.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Rent House Manager Pro ");
                    startActivity(Intent.createChooser(intent, "Send Email"));
                }
            });
            AppName.setText(getResources().getString(R.string.app_name));
            AppDescription.setText(getResources().getString(R.string.app_desc));
            // Uses the user read in onCreate, so the id shown is that of the account signed in
            // when the activity was created.
            AppID.setText(user.getUid());
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = String.valueOf(pInfo.versionCode);
            AppVersion.setText(pInfo.versionName + "   [" + version + "]");
            dialog.show();
        } else if (id == R.id.nav_rate) {
            getInAppReview();

        } else if (id == R.id.nav_contact) {
            // The dialog is cancelable, and it can also be closed with its close button or by
            // starting an email to the support address.
            dialog = new Dialog(PlaceList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_contact_dark);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            View bCancel = dialog.findViewById(R.id.bt_close);
            bCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view4) {
                    dialog.dismiss();
                }
            });
            View contact_email = dialog.findViewById(R.id.tvEmail);
            contact_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@rentmanager.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Rent House Manager Pro ");
                    startActivity(Intent.createChooser(intent, "Send Email"));
                }
            });
            dialog.show();
        } else if (id == R.id.nav_send) {
            //First export database in Internal Storage of the app
            DataBase_ImportExportHandler.exportDB_InternalStorage(PlaceList.this);
            try {
                File local_directory = new File(getFilesDir(), "appData/BackUp_DataBase");
                File file = new File(local_directory, DataBase_ImportExportHandler.backupDBPath);
                Uri uri;
                // API 24 and up share the file through the FileProvider; read permission is
                // granted to the receiving app through the intent flag.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID.concat(".provider"), file);
                } else {
                    uri = Uri.fromFile(file);
                }
          /* Create the Intent */

                if (uri != null) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "RENT HOUSE MANAGER");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "My DataBase Data ");
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    emailIntent.setData(uri);
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
                } else {
                    toastHelper.toastErrorMsg("File Not Present");
                }
            } catch (Exception e) {
                // Any failure while building or starting the email is only logged; the user sees
                // nothing.
                Log.d("HIT_TAG", "Place_List : " + e.getMessage());
            }


        } else if (id == R.id.nav_request) {
            // Opens the link stored in the contact_link string resource in a browser or other
            // viewer.
            Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.contact_link)));
            startActivity(browserIntent);

        }else if (id == R.id.nav_wats_new) {
            dialog = new Dialog(PlaceList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_whats_new);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The entries come from the local database through the DatabaseHelper created in
            // loadRecyclerViewItems.
            List<WatsNew> watsNewList = dbHelper.getWatsNew();
            WatsNewAdapter watsNewAdapter = new WatsNewAdapter(watsNewList);
            recyclerView.setAdapter(watsNewAdapter);
            dialog.show();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Detaches both Realtime Database listeners attached in onCreate, so their callbacks no longer
     * touch this activity's views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bBackUp.dispose();
        databaseReference_UserTypeOnline.removeEventListener(userTypeOnlineListener);
        databaseReference_User.removeEventListener(userListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAuth.removeAuthStateListener(mAuthListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list with the data the adapter already holds each time the screen returns to
        // the front.
        placeAdapter.notifyDataSetChanged();
        //register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);

        //Schedule the auto backup work when it is enabled
        if (sharedPreferences.getBoolean(TOTAL_BACKUP, false)) {
            tvAutoBackUpText.setText("Auto Backup Enabled");
            tvAutoBackUpText.setBackgroundResource(R.color.green_900);
            if (!WORK_GOING_ON) {
                WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag(WORK_TAG_AUTO_BACKUP);
                WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag(WORK_TAG_NOW_BACKUP);
                new JobSchedulerHelper(getApplicationContext(), REQUEST_CODE_BACKUP_JOB_SCHEDULE,
                        toastHelper).scheduleBackUpWork(WORK_TAG_AUTO_BACKUP, false);
            }
        } else {
            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag(WORK_TAG_AUTO_BACKUP);
            tvAutoBackUpText.setText("Auto Backup Disabled");
            tvAutoBackUpText.setBackgroundResource(R.color.orange_900);
        }
    }

    /**
     * Called for connection changes once onResume has registered this activity; it updates the
     * backup button the same way checkConnection does.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        setStatus(isConnected);
    }

    /**
     * Sets the backup button from the connection state at startup, before any change callback has
     * arrived.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        setStatus(isConnected);
    }

    private void setStatus(boolean isOnline) {
        if (isOnline) {
            //network Connected
            setUpBackUpButton("CONNECTED");


        } else {
            //network Not Connected
            setUpBackUpButton("NOT CONNECTED");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Three results are handled: the in-app update, Google sign-in for Drive, and request code
        // 631, whose result confirms or rejects a place deletion.
        switch (requestCode) {
            case (MY_APP_UPDATE_REQUEST_CODE):
                if (resultCode != RESULT_OK) {
                    toastHelper.toastErrorMsg("Update Failed");
                }
                break;
            case REQUEST_CODE_GOOGLE_DRIVE_AUTH:
                if (resultCode == RESULT_OK) {
                    handelSignInIntent(resultData);
                }
                break;
            case 631: {
                // A result code of 1 is shown as a wrong password; RESULT_OK deletes the place
                // whose name and adapter position PlaceAdapter holds in its static DELETE fields.
                if (resultCode == 1) {
                    toastHelper.toastErrorMsg("Please Enter Correct Password");
                }
                if (resultCode == RESULT_OK) {
                    dbHelper.deletePlaceRecord(PlaceAdapter.DELETE_PLACE_NAME);
                    placeAdapter.remove(PlaceAdapter.DELETE_HOLDER_ADAPTER_POS);
                    toastHelper.toastInfoMsg("Deleted");
                }
                break;
            }
        }
    }

    /**
     * Builds a Drive client limited to the drive.file scope for the chosen account and stores it
     * in the static driveServiceHelper. It then cancels both work tags and schedules a backup
     * under the NOW_BACKUP tag. A failed sign-in only shows a toast.
     */
    private void handelSignInIntent(Intent resultData) {
        GoogleSignIn.getSignedInAccountFromIntent(resultData)
                .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        GoogleAccountCredential credential =
                                GoogleAccountCredential.usingOAuth2(PlaceList.this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
                        credential.setSelectedAccount(googleSignInAccount.getAccount());
                        Drive googleDriveService =
                                new Drive.Builder(
                                        new NetHttpTransport(),
                                        new GsonFactory(),
                                        credential)
                                        .setApplicationName("Rent House Manager Pro")
                                        .build();
                        driveServiceHelper = new DriveServiceHelper(googleDriveService);
                        JobSchedulerHelper jobSchedulerHelper = new JobSchedulerHelper(getApplicationContext(), REQUEST_CODE_BACKUP_JOB_SCHEDULE, toastHelper);
                        WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag(WORK_TAG_AUTO_BACKUP);
                        WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag(WORK_TAG_NOW_BACKUP);
                        jobSchedulerHelper.scheduleBackUpWork(WORK_TAG_NOW_BACKUP, true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        toastHelper.toastErrorMsg("Permission Rejected");
                    }
                });
    }
}
