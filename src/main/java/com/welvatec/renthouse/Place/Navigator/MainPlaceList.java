/*
 * Home screen fragment that lists places from the local database and checks a remote user node for
 * backup state. On view creation it starts a remote config fetch, which may show a one-time offer
 * popup. It then binds the RecyclerView and wires pull-to-refresh. Each onResume runs the
 * backup/multi-login check. The process-wide flag MyApplication.APP_ALREADY_CHECKED_MULTI_LOGIN
 * makes later checks reuse the cached "last backup" text until a refresh clears the flag. View
 * handles, the adapter and that text live in static fields, so each new view overwrites them.
 */
package com.welvatec.renthouse.Place.Navigator;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.welvatec.renthouse.Adapters.PlaceAdapter;
import com.welvatec.renthouse.NetworkAndWorkScheduler.ConnectivityReceiver;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.MyApplication;
import com.welvatec.renthouse.HelperExtras.MainSettings;
import com.welvatec.renthouse.HelperExtras.ToastHelper;
import com.welvatec.renthouse.PlaceList;
import com.welvatec.renthouse.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MainPlaceList extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These are static, so other classes can reach the current screen's views, adapter and label
     * text. The values are reassigned on every onCreateView.
     */
    public static TextView LastUpdatedOn;
    public static LinearLayout PlaceLayout;
    public static LinearLayout WhenChildPresentLayout;
    public static Button bOpenMainSettings;
    public static RecyclerView mPlaceRecyclerView;
    public static SwipeRefreshLayout swipeRefreshLayoutMainScreen;
    public static PlaceAdapter placeAdapter;
    /**
     * Sort/filter key handed to DatabaseHelper.placeList when the list is loaded.
     */
    public static String filter = "PLACE_NAME";
    public static String LastUpdatedOnString;
    /**
     * Loading dialog for the backup check. Every path of the check either dismisses it or hands it
     * to multiLoginCheck_AsyncTask.
     */
    public Dialog Dialog_CheckUpdate;
    private String mParam1;
    private String mParam2;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set only through newInstance. When the fragment is built another way it stays null and the
     * backup check just dismisses its loader.
     */
    private DatabaseReference databaseReference_User;
    View view;
    FirebaseRemoteConfig remoteConfig;

    public MainPlaceList() {
        // Required empty public constructor
    }

    /**
     * Runs from onCreateView after the layout is inflated, because the view lookups below depend
     * on it. The remote config fetch is asynchronous, so its listeners may run after the list is
     * already loaded.
     */
    private void initilize() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a minimum fetch interval of 3600 seconds, fetches within an hour of the last one
        // use cached values.
        firebaseRemoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build()
        );
        // The complete listener also runs on failure, but onRemoteConfigFetched acts only when the
        // task succeeded. The failure listener only shows a toast.
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> onRemoteConfigFetched(firebaseRemoteConfig, task))
                .addOnFailureListener(e -> onRemoteConfigFetchFailed(e));

        mPlaceRecyclerView = view.findViewById(R.id.recyclerView_Main);
        PlaceLayout = view.findViewById(R.id.layoutMain);
        WhenChildPresentLayout = view.findViewById(R.id.layoutMain_when_childIs_present);
        LastUpdatedOn = view.findViewById(R.id.tvLastUpdatedOn);
        bOpenMainSettings = view.findViewById(R.id.bOpenMainSettings);
        swipeRefreshLayoutMainScreen = view.findViewById(R.id.swipeRefreshLayoutMainScreen);

        bOpenMainSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(), MainSettings.class));
            }
        });

        Log.d("HIT_TAG", "MainPlaceList.java");
        loadRecyclerViewItems();

        // Pull to refresh
        swipeRefreshLayoutMainScreen.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag forces a fresh remote read instead of reusing
                // LastUpdatedOnString.
                MyApplication.APP_ALREADY_CHECKED_MULTI_LOGIN = false;
                // The swipe spinner is hidden at once, and the loading dialog from
                // showDialogMultiLoginEnabledCheck shows progress instead.
                swipeRefreshLayoutMainScreen.setRefreshing(false);
                showDialogMultiLoginEnabledCheck();
            }
        });
    }

    private void onRemoteConfigFetched(FirebaseRemoteConfig firebaseRemoteConfig, Task<Boolean> task) {
        // Any exception while reading values or building the popup is caught below and turned into
        // one error toast.
        if (task.isSuccessful()) {
            try {
                MyApplication.setVerificationMerchantId(firebaseRemoteConfig.getString("VERIFICATION_MERCHANT_ID"));
                MyApplication.setVerificationMerchantKey(firebaseRemoteConfig.getString("VERIFICATION_MERCHANT_KEY"));
                MyApplication.setIsAadharVerificationEnabled(firebaseRemoteConfig.getBoolean("ENABLE_AADHAR_VERIFICATION"));
                MyApplication.setIsPANVerificationEnabled(firebaseRemoteConfig.getBoolean("ENABLE_PAN_VERIFICATION"));
                String offerDetails = firebaseRemoteConfig.getString("POPUP_OFFER_DETAILS");
                if (!TextUtils.isEmpty(offerDetails)) {
                    // The value is '#'-separated: part 0 enables the popup, part 1 feeds
                    // shouldShowDialog, part 3 decides if it can be dismissed, part 4 is the text,
                    // and an optional part 5 is an image URL. For example,
                    // "TRUE#FALSE#x#TRUE#Hello" shows "Hello" once, dismissible, with no image.
                    String[] offerDetailsParts = offerDetails.split("#");
                    if (offerDetailsParts.length == 5) {
                        // Format without imageUrl
                        if (offerDetailsParts[0].equalsIgnoreCase("TRUE") && shouldShowDialog(offerDetailsParts[1], offerDetailsParts[4])) {
                            showRemoteOfferDialog(null, offerDetailsParts[4], offerDetailsParts[3]);
                        }
                    } else if (offerDetailsParts[0].equalsIgnoreCase("TRUE") && shouldShowDialog(offerDetailsParts[1], offerDetailsParts[4] + offerDetailsParts[5])) {
                        // Valid format with imageUrl
                        showRemoteOfferDialog(offerDetailsParts[5], offerDetailsParts[4], offerDetailsParts[3]);
                    }
                }
            } catch (Exception e) {
                new ToastHelper(MyApplication.getInstance()).toastErrorMsg("Error in Remote Config");
            }
        }
    }

    private static void onRemoteConfigFetchFailed(Exception e) {
        new ToastHelper(MyApplication.getInstance()).toastInfoMsg("Please connect to the internet.");
    }

    private void loadRecyclerViewItems() {
        // Rows are read synchronously from the local database on the calling thread.
        List<Object> noteList = new DatabaseHelper(view.getContext()).placeList(filter);

        mPlaceRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(view.getContext());
        mPlaceRecyclerView.setLayoutManager(mLayoutManager);
        placeAdapter = new PlaceAdapter(noteList, view.getContext(), mPlaceRecyclerView, new DatabaseHelper(view.getContext()));
        mPlaceRecyclerView.setAdapter(placeAdapter);

        // After setAdapter, the layout manager's item count is the adapter's count. An empty list
        // shows the empty-state layout and hides the activity's bBackUp button and the
        // populated-list layout.
        if (mLayoutManager.getItemCount() == 0) {
            PlaceLayout.setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.bBackUp).setVisibility(View.GONE);
            WhenChildPresentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The reference is stored straight on the instance rather than in the arguments bundle.
     */
    public static MainPlaceList newInstance(DatabaseReference databaseReference_User) {
        MainPlaceList fragment = new MainPlaceList();
        fragment.databaseReference_User = databaseReference_User;
        Bundle args = new Bundle();
        return fragment;
    }

    /**
     * When the second field is "TRUE", the popup shows every time. Otherwise it shows only until
     * the key has been stored as true in the "MyPrefs" preferences.
     */
    private boolean shouldShowDialog(String appVersion, String offerKey) {
        String popupShown = offerKey;
        boolean isPopupShown = MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE).getBoolean(popupShown, false);
        if (appVersion.equalsIgnoreCase("TRUE")) {
            return true;
        } else if (!isPopupShown) {
            // The key is marked as shown before the dialog appears, so a popup is never repeated
            // even if the user never sees it. apply() writes asynchronously.
            MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE).edit().putBoolean(popupShown, true).apply();
            return true;
        } else {
            return false;
        }
    }

    private void showDialogMultiLoginEnabledCheck() {
        // Once a timestamp has been read, later calls in this process only restore the cached
        // label text.
        if (!MyApplication.APP_ALREADY_CHECKED_MULTI_LOGIN) {
            //show Loading Dialog
            Dialog_CheckUpdate = DialogHelper.customLoadingDialog(view.getContext(), "Checking for Any Recent Update", GlobalParams.LoaderIcons.DEFAULT_LOADER);
            GlobalParams.setDialogHeightAcctoDevice(Dialog_CheckUpdate, false);
            // Each failure path dismisses the loader: no connection (with a toast), a null
            // reference, or a cancelled read.
            if (ConnectivityReceiver.isConnected()) {
                //yes connection available
                if (databaseReference_User != null) {
                    // addListenerForSingleValueEvent reads this node once, so onDataChange runs
                    // once per check.
                    databaseReference_User.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            //when data loaded
                            if (dataSnapshot.hasChild("database_timestamp")) {
                                // The flag is set only when a timestamp is present, so the
                                // no-backup path repeats the remote read on every resume.
                                MyApplication.APP_ALREADY_CHECKED_MULTI_LOGIN = true;
                                try {
                                    String tempDateWithDashes = dataSnapshot.child("database_timestamp").getValue().toString();
                                    // A value containing '[' is shown as is. Otherwise only the
                                    // text before the first '_' is reformatted by
                                    // GlobalParams.solveDateFormatting using the "DB_TIMESTAMP_2"
                                    // pattern.
                                    if (tempDateWithDashes.contains("[")) {
                                        LastUpdatedOn.setText("Last BackUp On : " + tempDateWithDashes);
                                        LastUpdatedOnString = "Last BackUp On : " + tempDateWithDashes;
                                    } else {
                                        String formattedDate = GlobalParams.solveDateFormatting(tempDateWithDashes.split("_")[0], "DB_TIMESTAMP_2");
                                        LastUpdatedOn.setText("Last BackUp On : " + formattedDate);
                                        LastUpdatedOnString = "Last BackUp On : " + formattedDate;
                                    }

                                    if (placeAdapter != null)
                                        if (placeAdapter.getItemCount() == 0) {
                                            bOpenMainSettings.setVisibility(View.VISIBLE);
                                            PlaceLayout.setVisibility(View.VISIBLE);
                                        }

                                    //updating Shared Preferences
                                    boolean isSharingExists = dataSnapshot.hasChild("database_sharing");
                                    if (isSharingExists) {
                                        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE).edit();
                                        editor.putString("LOCAL_IS_DATA_SHARING", dataSnapshot.child("database_sharing").getValue().toString());

                                        editor.putBoolean("TOTAL_BACKUP", true);

                                        editor.apply();

                                        // This re-reads the value just written. The toast appears
                                        // only when sharing is "true" and the activity's backup
                                        // button reads "N/A".
                                        boolean localIsDataSharing = MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE).getString("LOCAL_IS_DATA_SHARING", "false").equals("true");
                                        if (localIsDataSharing && ((Button) getActivity().findViewById(R.id.bBackUp)).getText().toString().equals("N/A")) {
                                            new ToastHelper(MyApplication.getInstance()).toastInfoMsg("Multi Login is Enabled,\nPlease Connect to Internet and Re-Start the App");
                                        }
                                    }

                                    //checking for multi login
                                    boolean localIsDataSharing = MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE).getString("LOCAL_CURRENT_BACKUP_NAME", "").equals(tempDateWithDashes);
                                    // The loader closes at once when there is no sharing node or
                                    // the local backup is current. It also closes when sharing is
                                    // not "true".
                                    if (!isSharingExists || localIsDataSharing) {
                                        Dialog_CheckUpdate.dismiss();
                                    } else {
                                        if (dataSnapshot.child("database_sharing").getValue().toString().equals("true")) {
                                            // When sharing is on and the local backup differs, the
                                            // loader, a toast helper, the preferences and the
                                            // timestamp go to the async task. Dismissing the
                                            // loader is then left to that task.
                                            multiLoginCheck_AsyncTask multiLoginCheck = new multiLoginCheck_AsyncTask((PlaceList) getActivity(), Dialog_CheckUpdate, new ToastHelper(MyApplication.getInstance()), MyApplication.getInstance().getSharedPreferences("MyPrefs", MyApplication.MODE_PRIVATE), tempDateWithDashes);
                                            multiLoginCheck.execute();
                                        } else {
                                            Dialog_CheckUpdate.dismiss();
                                        }
                                    }


                                } catch (Exception e) {
                                    //something went wrong
                                    e.printStackTrace();
                                    // On any parse or UI error, the empty-state layout is still
                                    // shown for an empty list before the loader closes.
                                    if (placeAdapter != null) {
                                        if (placeAdapter.getItemCount() == 0) {
                                            PlaceLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    Dialog_CheckUpdate.dismiss();
                                }
                            } else {
                                Dialog_CheckUpdate.dismiss();

                                // With an empty list the settings button becomes INVISIBLE, so it
                                // keeps its layout space. A non-empty list gets "No Backup Exists"
                                // instead.
                                if (placeAdapter != null && placeAdapter.getItemCount() == 0) {
                                    PlaceLayout.setVisibility(View.VISIBLE);
                                    bOpenMainSettings.setVisibility(View.INVISIBLE);
                                } else {
                                    LastUpdatedOn.setText("No Backup Exists");
                                    LastUpdatedOnString = "No Backup Exists";
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Dialog_CheckUpdate.dismiss();


                        }
                    });
                } else {
                    Dialog_CheckUpdate.dismiss();
                }
            } else {
                Dialog_CheckUpdate.dismiss();
                new ToastHelper(MyApplication.getInstance()).toastErrorMsg("Internet Connection Not Found");
            }
        } else {
            // Restores text cached by an earlier successful check. This matters after onCreateView
            // has inflated a fresh label.
            LastUpdatedOn.setText(LastUpdatedOnString);
        }
    }

    /**
     * popupShownKey is used as the visible text. isCancelable must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    private void showRemoteOfferDialog(String imageUrl, String popupShownKey, String isCancelable) {
        Dialog offerDialog = new Dialog(view.getContext(), R.style.customDialogBackground_LightDark);
        offerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offerDialog.setContentView(R.layout.remote_popup);
        offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This is only the initial value. The call further down sets cancelability from the config
        // field.
        offerDialog.setCancelable(false);

        TextView description = offerDialog.findViewById(R.id.txtOfferText);
        ImageButton btnDismiss = offerDialog.findViewById(R.id.btnDismiss);
        ImageView offerImage = offerDialog.findViewById(R.id.imgOffer);
        ProgressBar progressBar = offerDialog.findViewById(R.id.progressBar);
        FrameLayout frame = offerDialog.findViewById(R.id.framelayout);

        // With an image URL, Picasso loads it asynchronously and both callbacks hide the progress
        // bar. With none, the whole image frame is hidden.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(view.getContext()).load(imageUrl).into(offerImage, new Callback() {
                @Override
                public void onSuccess() {
                    // Hide the ProgressBar if the image loads successfully
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // Hide the ProgressBar if there's an error loading the image
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            frame.setVisibility(View.GONE);
        }

        description.setText(popupShownKey);
        // "TRUE" (any case) lets back/outside taps close the dialog and shows the dismiss button.
        // Any other value gives a dialog the user cannot close.
        offerDialog.setCancelable(isCancelable.equalsIgnoreCase("TRUE"));
        if (isCancelable.equalsIgnoreCase("TRUE")) {
            btnDismiss.setVisibility(View.VISIBLE);
            btnDismiss.setOnClickListener(v -> offerDialog.dismiss());
        } else {
            btnDismiss.setVisibility(View.GONE);
        }

        offerDialog.show();
        // The height is adjusted after show(), once the dialog's window is attached.
        GlobalParams.setDialogHeightAcctoDevice(offerDialog, false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because initilize and the dialogs read their
        // context from it.
        view = inflater.inflate(R.layout.fragment_main_place_list, container, false);
        initilize();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView. The flag decides if
        // the remote user node is actually read.
        showDialogMultiLoginEnabledCheck();
    }
}
