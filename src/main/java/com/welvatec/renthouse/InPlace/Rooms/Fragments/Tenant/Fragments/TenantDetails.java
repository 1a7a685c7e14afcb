/*
 * Shows and edits one tenant's record in a form. onCreateView inflates the layout, and initilize
 * binds every widget to a public static field and wires the dial, email, map, date-picker and
 * photo handlers. It then either fills today's date for a new tenant or copies a stored Note into
 * the fields through loadData. Lease expiry is recomputed by setLeaseExpireDate whenever the start
 * date, period count or unit changes. The profile photo goes from camera or gallery through a
 * square crop, with its path kept in currentProfilePhotoPath so showImage and onResume can reload
 * it. Removal runs through a settlement dialog, an optional PIN screen answered in
 * onActivityResult, and finally deleteTenantInfo.
 */
package com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments;

import static com.welvatec.renthouse.HelperExtras.GlobalParams.monthsShort;
import static com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.MainTenantDocs.toastHelper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.BuildConfig;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.CurrencyNumberFormatter;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Room.RoomDetails;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.MainTenantDocs;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.TenantList;
import com.welvatec.renthouse.InPlace.Rooms.Main_RoomTenantsStats;
import com.welvatec.renthouse.R;
import com.shawnlin.numberpicker.NumberPicker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class TenantDetails extends Fragment {
    /**
     * Request codes that tell apart the activity results handled in onActivityResult; the crop
     * result arrives under UCrop.REQUEST_CROP instead of a constant declared here.
     */
    private static final int CAMERA_ACTION_PICK_REQUEST_CODE_FOR_PROFILE_PIC = 1401;
    private static final int PROFILE_GALLERY_IMAGE_REQUEST_CODE = 609;
    /**
     * Subfolder name used both for the directory under the app's files dir and as the prefix of
     * the relative photo path stored in currentProfilePhotoPath.
     */
    public static final String PROFILE_PIC_FolderName = "ProfilePic";
    /**
     * Path of the current profile photo, or empty when there is none; empty makes a tap on the
     * photo open the picker instead of the viewer. Being static, it outlives the fragment, which
     * is why initilize clears it.
     */
    public static String currentProfilePhotoPath = "";
    /**
     * Request code for the PIN screen launched before removal; a RESULT_OK answer under this code
     * leads to deleteTenantInfo.
     */
    public static final int REQUEST_CODE_REMOVE_NEW_TENANT = 6310;
    /**
     * Widgets live in static fields and are rebound on every onCreateView, so they always refer to
     * the most recently inflated form.
     */
    public static TextInputLayout tenantBalance, tenantSecurityAmt;
    public static TextInputEditText tenantName, etInputDataAddress_Native, etInputDataAddress_Work,
            tenantMobileNo_Primary, tenantMobileNo_Secondary, tenantEmail, tenantRemarks,
            etMoveInDate, etDepositPaidDate, etLeaseStartDate, etLeaseFrequencyDate, etStartRentFromDate,
            tenantEmergencyContactPerson, tenantEmergencyPhoneNo;
    public static AutoCompleteTextView etLeaseFrequencyType, etTenantTitle;
    public static CheckBox bikeParkingCheckBox, carParkingCheckBox;
    public static TextView leaseExpireDate, tvLastUpdatedOn;
    public static Button bRemoveTenant, bMoveOutDate, bAddToContacts;
    View view;
    /**
     * Lease units. Index 1 is treated as months and index 2 as days; setLeaseExpireDate treats any
     * other value, index 0 included, as years.
     */
    public static String[] LeaseFrequency = new String[]{"YEAR", "MONTHS", "DAYS"};
    /**
     * Currently chosen lease unit, changed by the unit dropdown and by loadData, and reset to the
     * first entry in initilize.
     */
    public static String leaseFrequencyFinalString = LeaseFrequency[0];

    public static String[] tenantTitles = new String[]{"Mr.", "Mrs.", "Miss", "Dr.", "The"};
    /**
     * Title chosen from the dropdown; only an item click on the title dropdown changes it.
     */
    public static String tenantTitleFinalString = tenantTitles[0];

    Spinner spinnerProfession;
    /**
     * Parallel arrays for the profession spinner: position i shows title i with logo i and maps to
     * spinnerProfessionCode[i], which is the text of i + 1. loadData relies on this and selects
     * position code - 1, so code "9" selects position 8, "Student".
     */
    public static String[] spinnerProfessionTitle = {"Private Job", "Govt Job", "Self-Employed", "Un-Employed", "Worker", "Banking Sector", "Agent",
            "Teacher/Professor", "Student", "Defense Forces", "Police", "Engineer", "Mechanic", "Electrician", "Plumber",
            "IT/Software", "Call Centre", "Doctor/Nurse", "Dentist", "Lawyer/Judge", "Accountant/CA", "Hospitality",
            "Aviation", "Journalist/NGO", "Designer", "Trader", "Politician", "SportsMan", "Actor/Artist", "Farmer",
            "Driver", "Shop Owner", "Other"};
    public static String[] spinnerProfessionCode = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32",
            "33", "34", "35"};
    public static int[] spinnerProfessionLogo = {R.drawable.private_job, R.drawable.govt_job, R.drawable.self_employed,
            R.drawable.unemployed, R.drawable.daily_wage_worker, R.drawable.bank, R.drawable.agent, R.drawable.teacher,
            R.drawable.student, R.drawable.defense, R.drawable.police, R.drawable.engineer, R.drawable.mainteance,
            R.drawable.ic_bulb, R.drawable.plumbing, R.drawable.it, R.drawable.call_centre, R.drawable.doctor,
            R.drawable.dentist, R.drawable.attorney, R.drawable.accountant, R.drawable.chef, R.drawable.avaition,
            R.drawable.advertising, R.drawable.designer, R.drawable.trader, R.drawable.politician, R.drawable.sports,
            R.drawable.actor, R.drawable.farmer, R.drawable.wheel, R.drawable.shop, R.drawable.other_job};
    /**
     * Profession code to save; it starts at the first code and changes only through loadData or a
     * selection made while the user is interacting.
     */
    public static String typeOfProfession = spinnerProfessionCode[0];
    public static NumberPicker noOfPeople;
    ImageView imageProfilePic;
    /**
     * Host activity used for the contact permission check, finish() and launching the crop screen;
     * it comes from the one-argument constructor or from getActivity().
     */
    Activity activity;

    /**
     * The framework uses the no-argument constructor when it recreates the fragment; activity then
     * stays null until onCreateView fills it in.
     */
    public TenantDetails() {
    }

    public TenantDetails(MainTenantDocs mainTenantDocs) {
        this.activity = mainTenantDocs;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tenant_info, container, false);
        // A fragment built through the no-argument constructor has no host yet, so it is taken
        // from the attached activity here.
        if (activity == null) {
            activity = getActivity();
        }
        bRemoveTenant = view.findViewById(R.id.bRemoveTenant);
        tvLastUpdatedOn = view.findViewById(R.id.tvLastUpdatedOn);

        // An inactive tenant is shown on a gray backdrop and cannot be removed again.
        if (!MainTenantDocs.tenantActive) {
            NestedScrollView nestedScrollView = view.findViewById(R.id.llMainLayoutInfo);
            nestedScrollView.setBackgroundColor(getResources().getColor(R.color.gray));
            bRemoveTenant.setVisibility(View.GONE);
        }

        // When MainTenantDocs.tenantID is 1, both the remove button and the last-updated label are
        // hidden.
        if (MainTenantDocs.tenantID == 1) {
            bRemoveTenant.setVisibility(View.GONE);
            tvLastUpdatedOn.setVisibility(View.GONE);
        }

        // Widget lookup, handler wiring and data loading all need the inflated view, so they run
        // only after inflation.
        initilize();
        return view;
    }

    /**
     * Statics are reset first because they survive between fragment instances; without this a new
     * form would inherit the previous tenant's photo path, lease unit or profession code.
     */
    private void initilize() {
        currentProfilePhotoPath = "";
        leaseFrequencyFinalString = LeaseFrequency[0];
        typeOfProfession = spinnerProfessionCode[0];

        //Initializations
        tenantName = view.findViewById(R.id.etInputDataName);
        tenantBalance = view.findViewById(R.id.etInputDataBalance);
        tenantMobileNo_Primary = view.findViewById(R.id.etInputDataMobile_Primary);
        etLeaseFrequencyType = view.findViewById(R.id.etLeaseFrequencyType);
        etTenantTitle = view.findViewById(R.id.etTenantTitle);
        tenantMobileNo_Secondary = view.findViewById(R.id.tenantMobileNo_Secondary);
        tenantEmail = view.findViewById(R.id.etTenantEmail);
        etInputDataAddress_Native = view.findViewById(R.id.etInputDataAddress_Native);
        etInputDataAddress_Work = view.findViewById(R.id.etInputDataAddress_Work);
        tenantSecurityAmt = view.findViewById(R.id.etSecurityAmt);
        etMoveInDate = view.findViewById(R.id.etMoveInDate);
        etDepositPaidDate = view.findViewById(R.id.etDepositPaidDate);
        etLeaseStartDate = view.findViewById(R.id.etLeaseDate);
        etLeaseFrequencyDate = view.findViewById(R.id.etLeaseFrequencyDate);
        etStartRentFromDate = view.findViewById(R.id.etStartRentFromDate);
        noOfPeople = view.findViewById(R.id.no_of_people);
        imageProfilePic = view.findViewById(R.id.imageViewProfilePhoto);
        tenantRemarks = view.findViewById(R.id.etTenantRemarks);
        tenantEmergencyContactPerson = view.findViewById(R.id.etEmergencyContactName);
        tenantEmergencyPhoneNo = view.findViewById(R.id.etEmergencyContactNumber);
        spinnerProfession = view.findViewById(R.id.spinnerProfession);
        bAddToContacts = view.findViewById(R.id.bAddToContacts);
        leaseExpireDate = view.findViewById(R.id.tvLeaseExpireOn);

        // Assign Adapter to Spinner
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(view.getContext(), spinnerProfessionTitle, spinnerProfessionLogo, spinnerProfessionCode, true);
        spinnerProfession.setAdapter(customSpinnerAdapter);
        // setSelection in loadData and the initial layout pass also fire onItemSelected. The guard
        // keeps those programmatic calls from overwriting the code loadData already stored.
        spinnerProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // If User is not interacting with spinner, then it is set to default, could be any value
                if (In_Place.isUserInteracting) {
                    typeOfProfession = spinnerProfessionCode[i];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Add Contact to phone
        bAddToContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing happens unless the permission helper returns true. If the primary number
                // already belongs to a contact, only an info toast appears and no editor opens.
                if (MainTenantDocs.getPermissionsAndContactInfo(activity)) {

                    // If Contact Already Exists
                    if (contactExists(tenantMobileNo_Primary.getText().toString().trim())) {
                        toastHelper.toastInfoMsg("Contact Already Exists");
                    } else { // If Contact Does Not Exists

                        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

                        // The contact name joins the tenant name and the room number with " : ",
                        // reading the room number from the static RoomDetails.RoomNo field; the
                        // notes carry the place name, room and emergency contact.
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, tenantName.getText().toString().trim() + " : " + RoomDetails.RoomNo.getEditText().getText().toString().trim());
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, tenantMobileNo_Primary.getText().toString().trim());
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, etInputDataAddress_Native.getText().toString().trim());
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, tenantEmail.getText().toString().trim());
                        intent.putExtra(ContactsContract.Intents.Insert.NOTES, "Tenant Of Place : " + In_Place.PLACE_NAME + " , Room No : " + RoomDetails.RoomNo.getEditText().getText().toString().trim() + "\n" + "Emergency Contact : " + tenantEmergencyContactPerson.getText().toString().trim() + "  :  " + tenantEmergencyPhoneNo.getText().toString().trim());

                        // Request code 1 has no case in onActivityResult, so whatever the contact
                        // editor returns is ignored.
                        startActivityForResult(intent, 1);
                    }

                }
            }

        });
        // Dials only when at least 5 characters are entered. Returning true consumes the long
        // press, so the field's own long-press text selection does not start.
        tenantMobileNo_Primary.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (tenantMobileNo_Primary.getText().length() >= 5) {
                    Intent dialCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tenantMobileNo_Primary.getText()));
                    startActivity(dialCall);
                } else {
                    toastHelper.toastErrorMsg("Enter A Valid Mobile No");
                }
                return true;
            }
        });
        // Same rule as the primary number: at least 5 characters, and the long press is consumed.
        tenantMobileNo_Secondary.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (tenantMobileNo_Secondary.getText().length() >= 5) {
                    Intent dialCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tenantMobileNo_Secondary.getText()));
                    startActivity(dialCall);
                } else {
                    toastHelper.toastErrorMsg("Enter A Valid Mobile No");
                }
                return true;
            }
        });
        // Composes a plain-text message to the entered address with a fixed subject. setPackage
        // limits the send intent to the one package named there, and the chooser wraps that
        // intent.
        tenantEmail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(Objects.requireNonNull(tenantEmail.getText()).toString())) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    email.setPackage("com.google.android.gm");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{tenantEmail.getText().toString()});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Hello Tenant");
                    startActivity(Intent.createChooser(email, "Pick an Email provider"));
                } else {
                    toastHelper.toastErrorMsg("Please Enter a Valid Email ID");
                }

                return true;
            }
        });
        etInputDataAddress_Native.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (!TextUtils.isEmpty(Objects.requireNonNull(etInputDataAddress_Native.getText()).toString())) {
                    // Uri.encode escapes spaces and punctuation, so the whole address becomes a
                    // single query value of the map search.
                    String map = "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(etInputDataAddress_Native.getText().toString());
                    Intent goMap = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                    startActivity(goMap);
                } else {
                    toastHelper.toastErrorMsg("Please Enter a Valid Location");
                }

                return true;
            }
        });
        // Same map search as the native address, using the work address; empty text only gives a
        // toast.
        etInputDataAddress_Work.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (!TextUtils.isEmpty(Objects.requireNonNull(etInputDataAddress_Work.getText()).toString())) {
                    String map = "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(etInputDataAddress_Work.getText().toString());
                    Intent goMap = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                    startActivity(goMap);
                } else {
                    toastHelper.toastErrorMsg("Please Enter a Valid Location");
                }

                return true;
            }
        });
        tenantEmergencyPhoneNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The emergency number needs at least 10 characters before dialing, stricter than
                // the 5 required for the tenant's own numbers.
                if (tenantEmergencyPhoneNo.getText().length() >= 10) {
                    Intent dialCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tenantEmergencyPhoneNo.getText()));
                    startActivity(dialCall);
                } else {
                    toastHelper.toastErrorMsg("Mobile No has to be of at Least 10 Digits");
                }
                return true;
            }
        });
        imageProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no photo path the camera/gallery chooser opens; with one, the zoomable
                // viewer opens instead.
                if (TextUtils.isEmpty(currentProfilePhotoPath) || currentProfilePhotoPath.equals("")) {
                    imagePickerDialog();
                } else {
                    createDialogToViewProfilePic();
                }
            }
        });
        etMoveInDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is expected as day, month with a trailing comma, and a two-digit
                // year. "05 Jan, 24" splits into "05", "Jan," and "24"; the comma is cut off for
                // the month lookup and the year becomes 2024. Text of any other shape throws
                // before the picker opens.
                String[] currDate = etMoveInDate.getText().toString().trim().split(" ");
                final int currDay = Integer.parseInt(currDate[0]);
                // The month number from getMonthNo goes straight into DatePickerDialog's month
                // argument, which the platform counts from zero.
                final int currMonth = DatabaseHelper.getMonthNo(currDate[1].substring(0, currDate[1].length() - 1), monthsShort);
                final int currYear = Integer.parseInt("20" + currDate[2]);
                DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker reports months from zero, hence month + 1 before the chosen
                        // date is formatted back into the field.
                        String movingDate = year + "-" + (month + 1) + "-" + day;
                        etMoveInDate.setText(GlobalParams.solveDateFormatting(movingDate, "COMPACT"));
                    }
                }, currYear, currMonth, currDay);
                datePickerDialog.show();
            }
        });
        etDepositPaidDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same parsing as the move-in field; the picker opens on the date currently shown.
                String[] currDate = etDepositPaidDate.getText().toString().trim().split(" ");
                final int currDay = Integer.parseInt(currDate[0]);
                final int currMonth = DatabaseHelper.getMonthNo(currDate[1].substring(0, currDate[1].length() - 1), monthsShort);
                final int currYear = Integer.parseInt("20" + currDate[2]);
                DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String movingDate = year + "-" + (month + 1) + "-" + day;
                        etDepositPaidDate.setText(GlobalParams.solveDateFormatting(movingDate, "COMPACT"));
                    }
                }, currYear, currMonth, currDay);
                datePickerDialog.show();
            }
        });
        etLeaseStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] currDate = etLeaseStartDate.getText().toString().trim().split(" ");
                final int currDay = Integer.parseInt(currDate[0]);
                final int currMonth = DatabaseHelper.getMonthNo(currDate[1].substring(0, currDate[1].length() - 1), monthsShort);
                final int currYear = Integer.parseInt("20" + currDate[2]);
                DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String movingDate = year + "-" + (month + 1) + "-" + day;
                        etLeaseStartDate.setText(GlobalParams.solveDateFormatting(movingDate, "COMPACT"));
                        // A new start date shifts the expiry; a non-numeric period count only
                        // produces a toast instead of a crash.
                        try {
                            setLeaseExpireDate();
                        } catch (NumberFormatException ex) {
                            toastHelper.toastErrorMsg("Please Enter a Valid Value In Lease Period");
                        }
                    }
                }, currYear, currMonth, currDay);
                datePickerDialog.show();
            }
        });
        etStartRentFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same parsing and picker as the other date fields; this one does not affect the
                // lease expiry.
                String[] currDate = etStartRentFromDate.getText().toString().trim().split(" ");
                final int currDay = Integer.parseInt(currDate[0]);
                final int currMonth = DatabaseHelper.getMonthNo(currDate[1].substring(0, currDate[1].length() - 1), monthsShort);
                final int currYear = Integer.parseInt("20" + currDate[2]);
                DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String startDate = year + "-" + (month + 1) + "-" + day;
                        etStartRentFromDate.setText(GlobalParams.solveDateFormatting(startDate, "COMPACT"));
                    }
                }, currYear, currMonth, currDay);
                datePickerDialog.show();
            }
        });
        // Every change to the period count recomputes expiry, including setText calls made by
        // loadData. An empty or non-numeric count throws inside setLeaseExpireDate and is caught
        // here with a toast.
        etLeaseFrequencyDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    setLeaseExpireDate();
                } catch (Exception ex) {
                    Log.d("HIT_TAG", "Native Add Error : " + ex.getMessage());
                    toastHelper.toastErrorMsg("Please Enter a Valid Value In Lease Period");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        bikeParkingCheckBox = view.findViewById(R.id.checkboxBikeParking);
        carParkingCheckBox = view.findViewById(R.id.checkboxCarParking);

        //SETTING FORMATTER : Formating of Amount entered
        tenantBalance.getEditText().addTextChangedListener(new CurrencyNumberFormatter(tenantBalance.getEditText()));
        // Both amount fields get a CurrencyNumberFormatter watcher, so typed and loaded values are
        // reformatted as money.
        tenantSecurityAmt.getEditText().addTextChangedListener(new CurrencyNumberFormatter(tenantSecurityAmt.getEditText()));

        // Set spinner
        setTenantTitleSpinner();
        // The dropdowns are filled with their defaults before loadData runs, so stored values
        // overwrite the defaults and not the other way round.
        setLeaseFrequencySpinner();

        // A position of -1 means a new tenant: every date defaults to today and expiry is derived
        // from them. Otherwise the Note at that list position fills the form.
        if (MainTenantDocs.tenantCardAdapterLoc == -1) {
            setAllDatesDate();
            setLeaseExpireDate();
        } else {
            loadData(TenantList.tenantNote.get(MainTenantDocs.tenantCardAdapterLoc));
        }

    }

    private void loadData(Note n) {
        // Set Images
        currentProfilePhotoPath = GlobalParams.expandStoragePath(view.getContext(), n.getProfilePicLoc());
        // The stored location is expanded to a full path. The image is decoded only when that file
        // still exists; otherwise the layout's placeholder stays.
        if (!TextUtils.isEmpty(currentProfilePhotoPath))
            if ((new File(currentProfilePhotoPath).exists())) {
                showImage(Uri.fromFile(new File(currentProfilePhotoPath)));
            }

        // Set Tenant Title
        if (n.getTenantTitle() != null && !TextUtils.isEmpty(n.getTenantTitle())) {
            etTenantTitle.setText(n.getTenantTitle(), false);
        }

        // Set Spinner Type
        if (n.getTenantProfessionCode() != null && !TextUtils.isEmpty(n.getTenantProfessionCode())) {
            // The stored code becomes the value to save at once, since the selection listener
            // ignores this programmatic setSelection.
            typeOfProfession = n.getTenantProfessionCode();
            spinnerProfession.setSelection(Integer.parseInt(n.getTenantProfessionCode()) - 1);
        }

        tenantName.setText(n.getTenantName());
        noOfPeople.setValue(n.getNoOfPeople());
        etInputDataAddress_Native.setText(n.getAddress());
        etInputDataAddress_Work.setText(n.getAddress_work());
        tenantMobileNo_Primary.setText(n.getMobileNo());
        tenantMobileNo_Secondary.setText(n.getMobile_no_secondary());
        tenantEmail.setText(n.getTenantEmail());

        tenantSecurityAmt.getEditText().setText(String.valueOf(n.getAdvance()));
        etDepositPaidDate.setText(GlobalParams.solveDateFormatting(n.getDepositPaidDate(), "COMPACT"));

        // A negative balance means money paid ahead: the hint changes to "Advance" on a green
        // background, and the value is written with its sign, e.g. -500.
        int amount = n.getCurrBalance();
        if (amount < 0) {
            tenantBalance.setHint("Advance");
            tenantBalance.setBackgroundColor(getResources().getColor(R.color.green_100));
        }
        tenantBalance.getEditText().setText(amount + "");

        etMoveInDate.setText(GlobalParams.solveDateFormatting(n.getMoveInDate(), "COMPACT"));
        etStartRentFromDate.setText(GlobalParams.solveDateFormatting(n.getStartRentFromDate(), "COMPACT"));

        // Records without a lease start fall back to the move-in date.
        if (n.getLeaseStartDate() == null) {
            etLeaseStartDate.setText(GlobalParams.solveDateFormatting(n.getMoveInDate(), "COMPACT"));
        } else {
            etLeaseStartDate.setText(GlobalParams.solveDateFormatting(n.getLeaseStartDate(), "COMPACT"));
        }

        // The lease period is stored as count and unit joined by "_": "6_MONTHS" gives count "6"
        // and unit "MONTHS". A missing period sets the count to 1 and keeps the unit at its
        // default.
        if (n.getLeasePeriod() == null || TextUtils.isEmpty(n.getLeasePeriod())) {
            etLeaseFrequencyDate.setText("" + 1);
        } else {
            String[] split = n.getLeasePeriod().split("_");
            // Setting the count fires the TextWatcher, which computes expiry while
            // leaseFrequencyFinalString still holds the old unit. The unit is updated only on the
            // next lines, so the final expiry is settled below.
            etLeaseFrequencyDate.setText(split[0]);
            etLeaseFrequencyType.setText(split[1], false);
            leaseFrequencyFinalString = split[1];
        }

        // A stored end date wins over the computed one. Only without it is expiry recalculated,
        // this time with the loaded unit.
        if (n.getLeaseEndDate() == null || TextUtils.isEmpty(n.getLeaseEndDate())) {
            setLeaseExpireDate();
        } else {
            leaseExpireDate.setText(GlobalParams.solveDateFormatting(n.getLeaseEndDate(), "COMPACT"));
        }


        tenantEmergencyContactPerson.setText(n.getEmergencyContactPerson());
        tenantEmergencyPhoneNo.setText(n.getEmergencyContactNo());
        tenantRemarks.setText(n.getTenantRemarks());

        // Extra services are one string searched for markers; a value containing both
        // "BIKE_PARKING" and "CAR_PARKING" ticks both boxes.
        if (!TextUtils.isEmpty(n.getExtraService())) {
            String extraService = n.getExtraService();
            if (extraService.contains("BIKE_PARKING")) {
                bikeParkingCheckBox.setChecked(true);
            }
            if (extraService.contains("CAR_PARKING")) {
                carParkingCheckBox.setChecked(true);
            }
        }

        // The remove handler is attached only here, when an existing Note is loaded, so on a
        // new-tenant form the remove button has no handler.
        bRemoveTenant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveTenantDialog(n);
            }
        });

        // The last-updated label is filled only when the timestamp conversion returns a value.
        if (GlobalParams.solveDateFormatting(n.getTenantTimestamp(), "DB_TIMESTAMP") != null) {
            tvLastUpdatedOn.setText("Last Updated On : " + GlobalParams.solveDateFormatting(n.getTenantTimestamp(), "DB_TIMESTAMP"));
        }
    }

    /**
     * Passing false to setText skips autocomplete filtering, so the full title list stays
     * available after the default is shown.
     */
    private void setTenantTitleSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(),
                R.layout.room_type_dropdown_items, R.id.tvDropdownItems, tenantTitles);

        etTenantTitle.setAdapter(adapter);
        etTenantTitle.setText(tenantTitles[0], false);

        etTenantTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tenantTitleFinalString = adapterView.getItemAtPosition(i).toString();
            }
        });
    }

    /**
     * Same setup for the lease unit, with the addition that picking a unit immediately recomputes
     * the expiry.
     */
    private void setLeaseFrequencySpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(),
                R.layout.room_type_dropdown_items, R.id.tvDropdownItems, LeaseFrequency);

        etLeaseFrequencyType.setAdapter(adapter);
        etLeaseFrequencyType.setText(LeaseFrequency[0], false);

        etLeaseFrequencyType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                leaseFrequencyFinalString = adapterView.getItemAtPosition(i).toString();
                try {
                    setLeaseExpireDate();
                } catch (NumberFormatException ex) {
                    toastHelper.toastErrorMsg("Please Enter a Valid Value In Lease Period");
                }
            }
        });
    }

    /**
     * Adds the lease period to the start date and writes the result in the same "dd MMM, yy"
     * pattern. Start "10 Jan, 24" gives "10 Jul, 24" with 6 MONTHS, "24 Feb, 24" with 45 DAYS and
     * "10 Jan, 25" with 1 YEAR.
     */
    private void setLeaseExpireDate() {
        Calendar calendar = Calendar.getInstance();
        // The count is parsed before anything else, so an empty or non-numeric field throws
        // NumberFormatException to the caller.
        int lease = Integer.parseInt(etLeaseFrequencyDate.getText().toString());
        // Without an explicit locale, month names are read and written in the device's default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yy");

        try {
            Date d = sdf.parse(etLeaseStartDate.getText().toString());
            calendar.setTime(Objects.requireNonNull(d));
        } catch (ParseException e) {
            e.printStackTrace();
            In_Place.toastHelper.toastErrorMsg("Date Error");
        }

        if (leaseFrequencyFinalString.equals(LeaseFrequency[1])) { //Months
            calendar.add(Calendar.MONTH, lease);
        } else if (leaseFrequencyFinalString.equals(LeaseFrequency[2])) { //DAYS
            calendar.add(Calendar.DAY_OF_MONTH, lease);
        } else { // Years
            calendar.add(Calendar.YEAR, lease);
        }

        String d2 = sdf.format(calendar.getTime());
        leaseExpireDate.setText("" + d2);
    }

    /**
     * Builds the removal confirmation, which shows the advance, the current balance and the
     * resulting settlement, plus a move-out date picker.
     */
    private void showRemoveTenantDialog(Note n) {
        //Display dialog box
        Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove_tenant);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close the dialog; only close, No or Yes dismiss it.
        dialog.setCancelable(false);

        View im = dialog.findViewById(R.id.bt_close);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Kept in a static field so deleteTenantInfo can still read the chosen move-out date after
        // the dialog is gone, including when it runs later from onActivityResult.
        bMoveOutDate = dialog.findViewById(R.id.bMoveOutDate);
        Button bYes = dialog.findViewById(R.id.bYes);
        Button bNo = dialog.findViewById(R.id.bNo);
        TextView tvAdvance = dialog.findViewById(R.id.tvDialogRemoveTenantAdvance);
        TextView tvBalance = dialog.findViewById(R.id.tvDialogRemoveTenantBalance);
        TextView tvReturnTakeText = dialog.findViewById(R.id.tvDialogRemoveTenantReturnTakeText);
        TextView tvReturnTakeResult = dialog.findViewById(R.id.tvDialogRemoveTenantReturnTakeResult);

        int advance = n.getAdvance();
        int balance = n.getCurrBalance();

        // DecimalFormat uses the interval of the last grouping separator, so this pattern groups
        // by three: 1234567 appears as "1,234,567".
        tvAdvance.setText(new DecimalFormat("##,##,##0").format(advance) + "");
        tvBalance.setText(new DecimalFormat("##,##,##0").format(balance) + "");

        // The settlement is advance minus balance. An advance of 5000 with a balance of 2000 gives
        // 3,000 to return; 1000 against 3000 gives -2000, shown as 2,000 to take.
        int diff = advance - balance;

        if (diff >= 0) {
            tvReturnTakeText.setText("You Need To ' RETURN ' :");
            tvReturnTakeResult.setText(new DecimalFormat("##,##,##0").format(diff) + "");
        } else {
            tvReturnTakeText.setText("You Need To ' TAKE ' :");
            tvReturnTakeResult.setText(new DecimalFormat("##,##,##0").format(diff * -1) + "");
        }

        // Move-out defaults to today from In_Place. The picker also opens on today, not on the
        // date the button currently shows.
        String moveOutDate = GlobalParams.solveDateFormatting(In_Place.currYear + "-" + (In_Place.currMonth + 1) + "-" + In_Place.currDay, "COMPACT");
        bMoveOutDate.setText(moveOutDate);
        bMoveOutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String moveOutDate = year + "-" + (month + 1) + "-" + day;
                        bMoveOutDate.setText(GlobalParams.solveDateFormatting(moveOutDate, "COMPACT"));
                    }
                }, In_Place.currYear, In_Place.currMonth, In_Place.currDay);
                datePickerDialog.show();
            }
        });

        bYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the SECURITY_CRITICAL_ACTION preference on, removal waits for the PIN
                // screen's result; otherwise it happens at once. The dialog closes in both cases.
                if (In_Place.sharedPreferences.getBoolean("SECURITY_CRITICAL_ACTION", false)) {
                    Intent intent = new Intent(view.getContext(), EnterPinActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_REMOVE_NEW_TENANT);
                } else {
                    deleteTenantInfo(n);
                }

                dialog.dismiss();
            }
        });
        bNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Builds today's date from In_Place (month counted from zero, hence +1) and writes it into the
     * four editable date fields; the expiry label is left to setLeaseExpireDate.
     */
    private void setAllDatesDate() {
        String lease = GlobalParams.solveDateFormatting(In_Place.currYear + "-" + (In_Place.currMonth + 1) + "-" + In_Place.currDay, "COMPACT");
        etMoveInDate.setText(lease);
        etLeaseStartDate.setText(lease);
        etDepositPaidDate.setText(lease);
        etStartRentFromDate.setText(lease);
    }

    /**
     * Returns the main fields to a blank form: the tenant tab badge turns red, people are reset to
     * 1, parking boxes are unticked, dates are set to today and the photo is dropped.
     */
    private void resetTenantInfo() {
        Main_RoomTenantsStats.badgeDrawable_TenantTab.setBackgroundColor(Color.RED);
        tenantName.setText("");
        tenantMobileNo_Primary.setText("");
        etInputDataAddress_Native.setText("");
        tenantSecurityAmt.getEditText().setText("");
        tenantBalance.getEditText().setText("");
        tenantEmail.setText("");
        tenantRemarks.setText("");
        tenantEmergencyContactPerson.setText("");
        tenantEmergencyPhoneNo.setText("");
        noOfPeople.setValue(1);
        if (bikeParkingCheckBox.isChecked()) {
            bikeParkingCheckBox.toggle();
        }
        if (carParkingCheckBox.isChecked()) {
            carParkingCheckBox.toggle();
        }

        setAllDatesDate();
        currentProfilePhotoPath = "";
        imageProfilePic.setImageResource(R.drawable.ic_account_box_black_120dp);
    }

    /**
     * The tenant is not removed; the Note is marked "DELETED" and keeps the dates shown in the
     * form. Each date is converted back to the database format first, and requireNonNull throws if
     * any conversion yields null, before the Note is changed.
     */
    public void deleteTenantInfo(Note n) {
        String depositPaidDate, moveInDate, moveOutDate, rentStartDate, leaseStartDate, leaseEndDate;

        depositPaidDate = Objects.requireNonNull(GlobalParams.solveDateFormatting(etDepositPaidDate.getText().toString(), "DB_DATE_FORMAT"));
        moveInDate = Objects.requireNonNull(GlobalParams.solveDateFormatting(etMoveInDate.getText().toString(), "DB_DATE_FORMAT"));
        moveOutDate = Objects.requireNonNull(GlobalParams.solveDateFormatting(bMoveOutDate.getText().toString(), "DB_DATE_FORMAT"));
        rentStartDate = Objects.requireNonNull(GlobalParams.solveDateFormatting(etStartRentFromDate.getText().toString(), "DB_DATE_FORMAT"));
        leaseStartDate = Objects.requireNonNull(GlobalParams.solveDateFormatting(etLeaseStartDate.getText().toString(), "DB_DATE_FORMAT"));
        leaseEndDate = Objects.requireNonNull(GlobalParams.solveDateFormatting(leaseExpireDate.getText().toString(), "DB_DATE_FORMAT"));

        String tstatus = "DELETED";

        n.setSetTenantStatus(tstatus);
        n.setDepositPaidDate(depositPaidDate);
        n.setMoveInDate(moveInDate);
        n.setStartRentFromDate(rentStartDate);
        n.setLeaseStartDate(leaseStartDate);
        n.setLeaseEndDate(leaseEndDate);
        n.setMoveOutDate(moveOutDate);

        // The adapter entry is replaced at tenantCardAdapterLoc, so that position must still hold
        // this tenant's card.
        TenantList.tenantAdapter.update(MainTenantDocs.tenantCardAdapterLoc, n);

        Main_RoomTenantsStats.badgeDrawable_TenantTab.setBackgroundColor(Color.RED);
        TenantList.bAddNewTenant.setVisibility(View.VISIBLE);

        // Closing the host activity ends the detail screen once the list shows the updated entry
        // and the add button is back.
        activity.finish();

    }

    /**
     * Opens an enlarged, zoomable view of the current photo, with buttons to remove it or pick a
     * replacement.
     */
    private void createDialogToViewProfilePic() {

        Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_profile_photo);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        ImageView ivProfilePic = dialog.findViewById(R.id.imageView_ProfilePic);
        // ImageMatrixTouchHandler adds pinch-to-zoom and panning to the enlarged photo.
        ivProfilePic.setOnTouchListener(new ImageMatrixTouchHandler(view.getContext()));

        final Button bImageUpdate = dialog.findViewById(R.id.bDialogProfilePicUpdate);
        final Button bImageRemove = dialog.findViewById(R.id.bDialogProfilePicRemove);

        bImageRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal only clears the path and shows the add-photo icon; the file itself stays
                // on disk.
                currentProfilePhotoPath = "";
                imageProfilePic.setImageResource(R.drawable.ic_add_a_photo_light_purple_24dp);
                dialog.dismiss();
            }
        });

        // Update clears the current photo first and then reopens the camera/gallery chooser.
        bImageUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentProfilePhotoPath = "";
                imageProfilePic.setImageResource(R.drawable.ic_add_a_photo_light_purple_24dp);
                dialog.dismiss();
                imagePickerDialog();
            }
        });
        // The stored path is expanded again before building the file URI for decoding.
        File currFile = new File(GlobalParams.expandStoragePath(view.getContext(), currentProfilePhotoPath));
        Uri currUri = Uri.fromFile(currFile);
        try {
            final File file;

            // On API 19 and up the file is resolved from the URI through FileUtils. Any failure to
            // resolve or decode ends in the "No Photo Found" toast while the dialog still opens.
            if (Build.VERSION.SDK_INT >= 19) {
                // The Storage Access Framework on KitKat+
                file = FileUtils.getFile(view.getContext(), currUri);
            } else {
                file = currFile;
            }
            Bitmap bitmap = GlobalParams.decodeImageFile(file);
            ivProfilePic.setImageBitmap(bitmap);
        } catch (Exception ex) {
            toastHelper.toastInfoMsg("No Photo Found");
        }
        dialog.show();
    }

    /**
     * Chooser dialog for a new photo: Yes passes option 1, the camera, and No passes option 2, the
     * gallery.
     */
    private void imagePickerDialog() {

        //Display dialog box
        Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chooser_camera_media);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        View im = dialog.findViewById(R.id.bt_close);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button bYes = dialog.findViewById(R.id.bYes);
        Button bNo = dialog.findViewById(R.id.bNo);
        bYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //CAMERA
                onOptionSelected(1);
                dialog.dismiss();
            }
        });
        bNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //GALLARY
                onOptionSelected(2);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Values other than 1 and 2 do nothing.
     */
    public void onOptionSelected(int option) {
        // Camera
        if (option == 1) {
            openCamera();
        }

        // GALLARY
        else if (option == 2) {
            openGalleryImages();
        }
    }

    /**
     * The camera writes its photo into a file created beforehand and handed over as a content URI
     * from the FileProvider whose authority is the application ID plus ".provider".
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile_InternalStorage = null;
        try {
            photoFile_InternalStorage = getImageFile_InternalStorage();
        } catch (IOException ex) {
            toastHelper.errorDialog(ex.getMessage() + "");
        }
        // If the file cannot be created, the error dialog has already been shown and the camera is
        // not started.
        if (photoFile_InternalStorage != null) {
            Uri photoURI = FileProvider.getUriForFile(view.getContext(),
                    BuildConfig.APPLICATION_ID.concat(".provider"), photoFile_InternalStorage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, CAMERA_ACTION_PICK_REQUEST_CODE_FOR_PROFILE_PIC);
        }
    }

    /**
     * Creates a unique empty JPEG under files/appData/ProfilePic; createTempFile puts a random
     * part between "JPEG_<millis>_" and ".jpg". The relative path is stored in
     * currentProfilePhotoPath at once, before any image data is written.
     */
    private File getImageFile_InternalStorage() throws IOException {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = new File(view.getContext().getFilesDir(),
                "appData/" + PROFILE_PIC_FolderName);
        // mkdirs also creates the missing appData parent directory.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );
        currentProfilePhotoPath = PROFILE_PIC_FolderName + "/" + image.getName();
        return image;
    }

    /**
     * Opens the crop screen with a circular dimmed overlay, a 5:5 (square) ratio and output capped
     * at 1000 by 1000 pixels. It is started from the host activity, which must be an
     * AppCompatActivity, so the crop result is addressed to that activity.
     */
    private void openCropActivity(Uri sourceUri, Uri destinationUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);

        options.setCropFrameColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));

        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(1000, 1000)
                .withAspectRatio(5f, 5f)
                .start((AppCompatActivity) activity);
    }

    private void openGalleryImages() {
        // Pick an image from storage
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // On API 19 and up the picker is narrowed to JPEG and PNG; older versions accept any image
        // type.
        if (Build.VERSION.SDK_INT >= 19) {
            String[] mimeTypes = new String[]{"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                PROFILE_GALLERY_IMAGE_REQUEST_CODE);
    }

    /**
     * Decodes the image into the small profile view. Errors are swallowed, so the previous image
     * or placeholder remains. Below API 19 the URI is ignored and the file comes from
     * currentProfilePhotoPath instead.
     */
    private void showImage(Uri currUri) {
        try {
            File file;

            if (Build.VERSION.SDK_INT >= 19) {
                // The Storage Access Framework on KitKat+
                file = FileUtils.getFile(view.getContext(), currUri);
            } else {
                file = new File(GlobalParams.expandStoragePath(view.getContext(), currentProfilePhotoPath));
            }
            Bitmap bitmap = null;
            bitmap = GlobalParams.decodeImageFile(file);
            imageProfilePic.setImageBitmap(bitmap);

        } catch (Exception ex) {
        }
    }

    /**
     * PhoneLookup matches numbers the way the contacts provider compares phone numbers, not by
     * exact string equality; any returned row counts as an existing contact. A null cursor or a
     * failed query lands in the catch and yields false.
     */
    public boolean contactExists(String number) {
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cur = null;
        try {
            cur = view.getContext().getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
            if (cur.moveToFirst()) {
                cur.close();
                return true;
            }
        } catch (Exception e) {

        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return false;
    }

    /**
     * Handles the results of the camera, gallery, crop and PIN screens, dispatching on their
     * request codes.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri destinationUri;
        String canonicalPath;
        File currFile;
        Uri currUri;
        switch (requestCode) {
            // The photo already sits at currentProfilePhotoPath. Its canonical path becomes a file
            // URI used as both source and destination, so the crop overwrites the captured image
            // in place; if the canonical path cannot be read, the URI is just "file:".
            case CAMERA_ACTION_PICK_REQUEST_CODE_FOR_PROFILE_PIC:
                if (resultCode == Activity.RESULT_OK) {
                    currFile = new File(GlobalParams.expandStoragePath(view.getContext(), currentProfilePhotoPath));
                    try {
                        canonicalPath = currFile.getCanonicalPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        canonicalPath = "";
                    }
                    currUri = Uri.parse("file:" + canonicalPath);
                    destinationUri = currUri;
                    openCropActivity(currUri, destinationUri);
                }
                break;

            // Image Picked From Gallary
            case PROFILE_GALLERY_IMAGE_REQUEST_CODE:
                // A fresh internal file becomes the crop destination, which also points
                // currentProfilePhotoPath at it; the picked URI serves only as the source.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        try {
                            final Uri sourceUri = data.getData();
                            destinationUri = Uri.fromFile(getImageFile_InternalStorage());
                            openCropActivity(sourceUri, destinationUri);

                        } catch (Exception ex) {
                            toastHelper.toastErrorMsg("Please select another image");
                        }
                    }
                }
                break;
            // Cropping Image Close
            case UCrop.REQUEST_CROP:
                // The cropped image is shown from the URI UCrop reports; a null output leaves the
                // view unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Log.d("HIT_TAG", "Inside UCrop");
                    final Uri resultUri = UCrop.getOutput(data);

                    if (resultUri != null) {
                        showImage(resultUri);
                    }

                }
                break;
            case REQUEST_CODE_REMOVE_NEW_TENANT:
                // A result code of 1 from the PIN screen shows the wrong-password toast, while
                // RESULT_OK (-1) goes on to removal.
                if (resultCode == 1) {
                    toastHelper.toastErrorMsg("Please Enter Correct Password");
                }
                if (resultCode == Activity.RESULT_OK) {
                    // Tenant ID 1 takes its Note from the in-memory list; any other ID reloads it
                    // from the database by that ID.
                    if (MainTenantDocs.tenantID == 1) {
                        deleteTenantInfo(TenantList.tenantNote.get(MainTenantDocs.tenantCardAdapterLoc));
                    } else {
                        deleteTenantInfo(In_Place.dbHelper.getTenantsInfo(String.valueOf(MainTenantDocs.tenantID)));
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the photo whenever a path is set, so the preview reflects changes made while
        // another screen was in front, such as a finished crop.
        if (!TextUtils.isEmpty(currentProfilePhotoPath)) {
            showImage(Uri.fromFile(new File(GlobalParams.expandStoragePath(view.getContext(), currentProfilePhotoPath))));
        }
    }
}
