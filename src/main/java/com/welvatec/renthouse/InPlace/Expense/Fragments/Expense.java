/*
 * A fragment that lists one place's expense records from the database and lets the user add a
 * record through a dialog opened by the floating button. The dialog collects month, year, expense
 * type, amount, remarks, a one-time or monthly choice, an optional per-room split preview and an
 * optional photo. Sliding the save control builds a Note, stores it through In_Place.dbHelper
 * under In_Place.PLACE_NAME and puts it at the top of the list. A photo comes from the camera or a
 * content picker, then passes through a crop screen, with each result handled in onActivityResult.
 * ExpensePhotoPath is the shared state that carries the chosen file's short path between these
 * steps, onResume and the save.
 */
package com.welvatec.renthouse.InPlace.Expense.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.Adapters.ExpenseAdapter;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.CurrencyNumberFormatter;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.InPlace.Expense.Main_ExpenseUtility;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;
import com.ncorti.slidetoact.SlideToActView;
import com.whiteelephant.monthpicker.MonthPickerDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;

public class Expense extends Fragment {

    View view;
    public static int totalExpense;

    public LinearLayout llExpenses;
    public static TextView TotalExpense;

    public static TextView MonthlyExpense;
    public static TextView YearlyExpense;
    public static TextView OneTimeExpense;
    /**
     * Holds Main_ExpenseUtility.ExpensePicLoc + "/" + file name, without the "appData/" part, and
     * is expanded with GlobalParams.expandStoragePath before any file access. It is reset to ""
     * when the dialog opens, when the image is removed, and when capture or crop is cancelled. The
     * save reads the radio button, not ExpenseFrequencyOfPayment.
     */
    String ExpensePhotoPath = "", ExpenseFrequencyOfPayment = "ONE TIME";

    /**
     * These three arrays are parallel and indexed by spinner position, so they must keep the same
     * length and order; position 0 pairs "Wi-fi/Internet" with code "1" and R.drawable.wiff.
     */
    public static String[] spinnerExpensesTitle = {"Wi-fi/Internet", "Food/Meals", "Inverter/Generator ", "Cable/Dish", "Surveillance/Cameras", "Laundry", "Water Bill", "Plumbing Charges", "Water Heater", "AC", "Electricity", "Repair/Fixes", "Furnishing", "House Cleaning", "Health/CheckUp", "Car/Bike Parking", "Yearly Maintenance", "Property Tax", "Other Tax's", "Late Fees", "Penalty/Fine", "Advertising", "Attorney/Court", "Commissions", "Insurance", "Supplies", "Extra/Other Expense"};
    public static String[] spinnerExpensesTypeCode = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27"};
    public static int[] spinnerExpensesTypePhoto = {R.drawable.wiff, R.drawable.food, R.drawable.invertor, R.drawable.tv, R.drawable.survillance, R.drawable.laundery, R.drawable.water_drop, R.drawable.plumbing, R.drawable.water_heater, R.drawable.air_conditioner, R.drawable.ic_bulb, R.drawable.mainteance, R.drawable.furniture, R.drawable.house_cleaning, R.drawable.heartbeat, R.drawable.parking, R.drawable.new_year, R.drawable.property_tax, R.drawable.tax, R.drawable.late_fee, R.drawable.fine, R.drawable.advertising, R.drawable.attorney, R.drawable.commission, R.drawable.insurance, R.drawable.supplies, R.drawable.extra_expense};

    private String spinnerExpenseTypeString = "1";
    private RecyclerView rvExpense;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Request codes that route results in onActivityResult, next to UCrop.REQUEST_CROP in the same
     * switch.
     */
    private static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 609;
    private static final int CAMERA_ACTION_PICK_REQUEST_CODE = 610;
    /**
     * The button label doubles as state: the add-image click handler compares it with REMOVE_IMAGE
     * to decide between opening the chooser and clearing the photo.
     */
    private static final String ADD_IMAGE = "+ ADD AN IMAGE";
    private static final String REMOVE_IMAGE = "- REMOVE IMAGE";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initilize calls findViewById on this view, so the view must be assigned first;
        // attachToRoot is false because the fragment returns the view for the host to attach.
        view = inflater.inflate(R.layout.fragment_place_expense, container, false);
        initilize();
        return view;
    }

    Dialog DialogExpenseInput;
    CheckBox checkBoxExpenseAuto;
    Button bAddExpenseImage;
    String currentDateExpense;
    int monthSelectedExpense = 1;
    int yearSelectedExpense = 0;
    int monthSelectedExpenseAUTO = 1;
    int yearSelectedExpenseAUTO = 0;
    EditText etExpenseTotalSpend, etExpenseRemarks;
    ImageView imageViewExpense;
    /**
     * Defaults only; the FAB handler overwrites expenseMonth and expenseYear each time a dialog
     * opens, while typeOfExpense changes only on a user-driven spinner pick.
     */
    String expenseMonth = GlobalParams.monthsCAPITAL[0];
    String expenseYear = "";
    String typeOfExpense = spinnerExpensesTypeCode[0];
    ExpenseAdapter expenseAdapter;

    private void initilize() {
        FloatingActionButton fabMainPlaceExpenses = view.findViewById(R.id.fabMainPlaceExpenses);
        rvExpense = view.findViewById(R.id.rvExpense);
        llExpenses = view.findViewById(R.id.llExpenses);
        // Must run after rvExpense and llExpenses are found, because it toggles their visibility
        // when the list is empty.
        loadRecyclerViewExpenseTable();


        fabMainPlaceExpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog starts with no photo, so an image picked in an earlier dialog is
                // not attached to this record.
                ExpensePhotoPath = "";
                DialogExpenseInput = new Dialog(getActivity());
                DialogExpenseInput.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogExpenseInput.setContentView(R.layout.dialog_expense_input_new);
                DialogExpenseInput.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so only bt_close or a successful save dismisses it.
                DialogExpenseInput.setCancelable(false);

                DialogExpenseInput.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogExpenseInput.dismiss();
                    }
                });


                DialogExpenseInput.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                ExpenseFrequencyOfPayment = "ONE TIME";
                AutoCompleteTextView etMonth = DialogExpenseInput.findViewById(R.id.etMonth);
                AutoCompleteTextView etYear = DialogExpenseInput.findViewById(R.id.etYear);
                TextInputLayout etAmount = DialogExpenseInput.findViewById(R.id.etAmount);
                Spinner spinnerType = DialogExpenseInput.findViewById(R.id.spinnerType);
                CheckBox checkBoxDistrubuteRent = DialogExpenseInput.findViewById(R.id.checkBoxDistributeExpense);
                LinearLayout llAddRemove = DialogExpenseInput.findViewById(R.id.llAddRemove);
                TextView tvTotalRooms = DialogExpenseInput.findViewById(R.id.tvTotalRooms);
                TextView tvPerRoomExpense = DialogExpenseInput.findViewById(R.id.tvPerRoomExpense);
                SlideToActView bSave = DialogExpenseInput.findViewById(R.id.bSave);
                RadioButton rbOneTime = DialogExpenseInput.findViewById(R.id.radioDialogExpenseOneTime);
                TextInputLayout etRemarks = DialogExpenseInput.findViewById(R.id.etRemarks);

                // addExpenseRecord and setValuesinDialog remove commas before parsing, so grouped
                // text such as "1,500" reads as 1500.
                etAmount.getEditText().addTextChangedListener(new CurrencyNumberFormatter(etAmount.getEditText()));
                imageViewExpense = DialogExpenseInput.findViewById(R.id.imageViewExpense);
                bAddExpenseImage = DialogExpenseInput.findViewById(R.id.bAddExpenseImage);

                ArrayAdapter<String> adapterMonth = new ArrayAdapter<String>(getActivity(), R.layout.room_type_dropdown_items, R.id.tvDropdownItems, GlobalParams.monthsCAPITAL);
                etMonth.setAdapter(adapterMonth);
                // Passing false to setText keeps the dropdown from filtering or popping open while
                // the current month, In_Place.currMonth as an index into monthsCAPITAL, is shown.
                etMonth.setText(GlobalParams.monthsCAPITAL[In_Place.currMonth], false);
                etMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only a pick from the list updates expenseMonth; the text shown in the
                        // field is not read at save time.
                        expenseMonth = parent.getItemAtPosition(position).toString();
                    }
                });

                Calendar c = Calendar.getInstance();
                int currYear = c.get(Calendar.YEAR);
                expenseYear = currYear + "";
                expenseMonth = GlobalParams.monthsCAPITAL[In_Place.currMonth];
                etYear.setText(currYear + "", false);

                // The listener uses only selectedYear, since the picker is opened year-only.
                final MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(view.getContext(), new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        expenseYear = selectedYear + "";
                        etYear.setText(expenseYear + "", false);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH));

                etYear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The allowed range runs from the year before the current year to five
                        // years after it; with current year Y, the range is Y-1 to Y+5.
                        builder.setTitle("Select A Year")
                                .showYearOnly()
                                .setActivatedYear(currYear)
                                .setMinYear(currYear - 1)
                                .setMaxYear(currYear + 5).build().show();
                    }
                });

                // The adapter receives the same three parallel arrays, so a position here maps
                // straight into spinnerExpensesTypeCode.
                spinnerType.setAdapter(new CustomSpinnerAdapter(getActivity(), spinnerExpensesTitle, spinnerExpensesTypePhoto, spinnerExpensesTypeCode, true));
                spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // to prevent spinner's default call when initialize
                        if (Main_ExpenseUtility.isUserInteracting_ExpenseUtility) {
                            typeOfExpense = spinnerExpensesTypeCode[position];
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                checkBoxDistrubuteRent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // The per-room share is computed once, from the amount at the moment the
                        // box is checked; editing the amount later does not refresh it.
                        if (isChecked) {
                            llAddRemove.setVisibility(View.VISIBLE);
                            setValuesinDialog(tvTotalRooms, tvPerRoomExpense, etAmount);
                        } else {

                            llAddRemove.setVisibility(View.GONE);
                        }
                    }
                });

                bAddExpenseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // In add mode a chooser dialog opens; in remove mode the photo is cleared
                        // without touching the file on disk.
                        if (!bAddExpenseImage.getText().toString().equals(REMOVE_IMAGE)) {

                            Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_chooser_camera_media);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);

                            dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            Button bYes = dialog.findViewById(R.id.bYes);
                            Button bNo = dialog.findViewById(R.id.bNo);
                            bYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Option 1 opens the camera; option 2 opens the image picker.
                                    onOptionSelected(1);
                                    dialog.dismiss();

                                }
                            });

                            bNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onOptionSelected(2);
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        } else {

                            ExpensePhotoPath = "";
                            imageViewExpense.setVisibility(View.GONE);
                            bAddExpenseImage.setBackgroundResource(R.color.orange_500);
                            bAddExpenseImage.setText(ADD_IMAGE);
                        }
                    }
                });

                bSave.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                    @Override
                    public void onSlideComplete(SlideToActView slideToActView) {

                        // The stored frequency comes from the radio button: "ONE_TIME" when
                        // one-time is checked, otherwise "MONTHLY".
                        String type = rbOneTime.isChecked() ? "ONE_TIME" : "MONTHLY";
                        addExpenseRecord(type, etRemarks, etAmount, checkBoxDistrubuteRent.isChecked() ? "YES" : "NO", ExpensePhotoPath, DialogExpenseInput, bSave);
                    }
                });

                DialogExpenseInput.show();
            }
        });
    }

    /**
     * Validates the amount, builds a Note from the dialog fields and the shared month, year and
     * type fields, then saves it. On a validation failure the slider is reset so the user can
     * slide again, and the dialog stays open.
     */
    private void addExpenseRecord(String frequencyType, TextInputLayout etRemarks, TextInputLayout etAmount, String distrubuteRent, String imagePath, Dialog DialogExpenseInput, SlideToActView bSave) {

        // Example: "1,500" becomes "1500" and parses to 1500. Empty text becomes 0 and is rejected
        // below. Text such as "abc", or a number beyond the int range, throws and is rejected
        // here.
        String amountString = etAmount.getEditText().getText().toString().replaceAll(",", "").trim();
        int amount = 0;
        try {
            amount = TextUtils.isEmpty(amountString) ? 0 : Integer.parseInt(amountString);
        } catch (Exception e) {
            etAmount.setError("Please Enter A Valid Amount");
            bSave.resetSlider();
            return;
        }

        if (amount == 0) {
            etAmount.setError("Please Enter A Valid Amount");
            bSave.resetSlider();
            return;
        }
        // Blank remarks are stored as a single space.
        String remarks = TextUtils.isEmpty(etRemarks.getEditText().getText().toString().trim()) ? " " : etRemarks.getEditText().getText().toString().trim();

        // The period key joins month and year with an underscore; month name M and year Y give
        // "M_Y".
        String monthAndYear = expenseMonth + "_" + expenseYear;

        // imagePath may be "" when no photo was chosen; it is shortened with
        // GlobalParams.minimizeStoragePath before storage.
        Note note = new Note(frequencyType, monthAndYear, typeOfExpense, remarks, amount, distrubuteRent, GlobalParams.minimizeStoragePath(imagePath));
        long id = In_Place.dbHelper.saveExpenseRecord(note, In_Place.PLACE_NAME);

        // The code treats -1 from saveExpenseRecord as a failed insert. On failure only an error
        // toast shows and the dialog stays open.
        if (id != -1) {
            In_Place.toastHelper.toastSuccessMsg("Expense Saved");

            // insert into recyclerview
            note.setExpenseID((int) id);
            // The new note takes the database id and goes in at position 0, the top of the list,
            // with no reload from the database.
            expenseAdapter.add(0, note);
            DialogExpenseInput.dismiss();
        } else {
            In_Place.toastHelper.toastErrorMsg("Error");
        }

        // This runs after both branches, so the empty-state placeholder is hidden and the list
        // shown even when the save failed.
        llExpenses.setVisibility(View.GONE);
        rvExpense.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the room count and the amount divided evenly across rooms, using integer division.
     * Example: 1000 over 3 rooms gives 333, and the remainder of 1 is dropped. DecimalFormat uses
     * only the last grouping size in "##,##,##0", so 1234567 shows as "1,234,567".
     */
    private void setValuesinDialog(TextView tvTotalRooms, TextView tvPerRoomExpense, TextInputLayout etAmount) {

        int totalRooms = In_Place.dbHelper.getRoomCount(In_Place.PLACE_NAME);

        int amount = 0;

        try {
            amount = Integer.parseInt(etAmount.getEditText().getText().toString().replaceAll(",", "").trim());

        } catch (Exception e) {
            // On a parse failure amount stays 0, and the code still goes on to show a per-room
            // value of 0.
            In_Place.toastHelper.errorDialog("Please Enter A Valid Value in Amount");
        }

        // The room-count check guards the division against zero rooms.
        if (totalRooms > 0) {
            int perRoomAmount = amount / totalRooms;
            tvTotalRooms.setText(totalRooms + "");
            tvPerRoomExpense.setText(new DecimalFormat("##,##,##0").format(perRoomAmount));
        } else {
            In_Place.toastHelper.errorDialog("You Don't have Any Room With Tenants");
        }
    }


    /**
     * getItemCount on the layout manager reports the adapter's count, so the placeholder shows
     * only when the loaded list is empty.
     */
    private void loadRecyclerViewExpenseTable() {
        rvExpense.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mLayoutManager = llm;
        rvExpense.setLayoutManager(llm);
        populateRecyclerViewExpense();
        if (mLayoutManager.getItemCount() == 0) {
            llExpenses.setVisibility(View.VISIBLE);
            rvExpense.setVisibility(View.GONE);
        }
    }

    private void populateRecyclerViewExpense() {
        // Replaces the shared static In_Place.dbHelper, which addExpenseRecord and
        // setValuesinDialog use later.
        In_Place.dbHelper = new DatabaseHelper(getActivity());
        expenseAdapter = new ExpenseAdapter(In_Place.dbHelper.getExpenseRecords(In_Place.PLACE_NAME), getActivity(), true);
        rvExpense.setAdapter(expenseAdapter);
    }

    /**
     * 1 opens the camera, 2 opens the picker, and any other value does nothing.
     */
    public void onOptionSelected(int option) {
        switch (option) {
            case 1:
                openCamera();
                break;
            case 2:
                openImagesDocument();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the camera, picker or crop screen resumes the fragment, so the photo at
        // ExpensePhotoPath is shown again. Failures inside showImage are swallowed by its catch,
        // including imageViewExpense still being null before any dialog has opened.
        showImage(Uri.fromFile(new File(GlobalParams.expandStoragePath(view.getContext(), ExpensePhotoPath))));

    }

    /**
     * Asks for openable images limited to JPEG and PNG through EXTRA_MIME_TYPES on KitKat and
     * later; the result arrives under PICK_IMAGE_GALLERY_REQUEST_CODE.
     */
    private void openImagesDocument() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_GALLERY_REQUEST_CODE);
    }

    /**
     * Resolves a File from the Uri on KitKat and later, or from ExpensePhotoPath on older
     * versions, then decodes it, shows the preview and switches the button to remove mode. Any
     * exception leaves the button in its previous mode.
     */
    private void showImage(Uri imageUri) {
        try {
            File actualImage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                actualImage = FileUtils.getFile(getActivity(), imageUri);
            } else {
                actualImage = new File(GlobalParams.expandStoragePath(view.getContext(), ExpensePhotoPath));
            }
            Bitmap bitmap = GlobalParams.decodeImageFile(actualImage);
            imageViewExpense.setVisibility(View.VISIBLE);
            imageViewExpense.setImageBitmap(bitmap);

            bAddExpenseImage.setText(REMOVE_IMAGE);
            bAddExpenseImage.setBackgroundResource(R.color.red_600);


        } catch (Exception e) {
        }
    }

    /**
     * The target file is created first, which also sets ExpensePhotoPath. Its FileProvider Uri is
     * passed as EXTRA_OUTPUT so the camera writes into that file. If the file cannot be created,
     * the camera is not launched.
     */
    private void openCamera() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File pictureFile = null;
        try {
            pictureFile = getImageFile_InternalStorage();
        } catch (Exception ex) {
            ex.printStackTrace();
            Main_ExpenseUtility.toast.toastInfoMsg("Please take another image");
        }

        if (pictureFile != null) {
            // The authority string must match the FileProvider authority the app declares, or
            // getUriForFile throws.
            Uri photoUri = FileProvider.getUriForFile(getActivity(), "com.welvatec.renthouse" + ".provider", pictureFile);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoUri);
            startActivityForResult(pictureIntent,
                    CAMERA_ACTION_PICK_REQUEST_CODE);
        }
    }

    private File getImageFile_InternalStorage() throws IOException {
        // createTempFile inserts random characters between this prefix and ".jpg", so names look
        // like "JPEG_<millis>_<random>.jpg" and do not collide.
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        String filepath = "appData/" + Main_ExpenseUtility.ExpensePicLoc;
        File storageDir = new File(view.getContext().getFilesDir(), filepath);
        // mkdirs also creates the missing "appData" parent under the app's files directory.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File file = File.createTempFile(
                imageFileName,  //prefix
                ".jpg",        //suffix
                storageDir     //directory
        );
        // A side effect every caller relies on: each new file becomes the current
        // ExpensePhotoPath, replacing any earlier one.
        ExpensePhotoPath = Main_ExpenseUtility.ExpensePicLoc + "/" + file.getName();

        return file;
    }

    /**
     * Crops to a square, since 5:5 is 1:1, with a circular dimmed overlay and output capped at
     * 1200 by 1200. Because it starts on the host activity, the activity receives the REQUEST_CROP
     * result first, and this fragment's case runs only if that result reaches it.
     */
    private void openCropActivity(Uri sourceUri, Uri destinationUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setCropFrameColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(1200, 1200)
                .withAspectRatio(5f, 5f)
                .start((AppCompatActivity) getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A successful crop shows the output file.
                    showImage(UCrop.getOutput(data));
                } else if (new File(GlobalParams.expandStoragePath(view.getContext(), ExpensePhotoPath)).length() == 0) {
                    ExpensePhotoPath = "";
                }
                break;
            case PICK_IMAGE_GALLERY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {

                    if (data != null) {
                        try {
                            // The picked content is the crop source, and a new empty file, which
                            // becomes ExpensePhotoPath, is the crop destination.
                            openCropActivity(data.getData(), Uri.fromFile(getImageFile_InternalStorage()));
                        } catch (Exception ex) {
                            Main_ExpenseUtility.toast.toastErrorMsg("Please select another image");
                        }
                    }
                }
                break;
            case CAMERA_ACTION_PICK_REQUEST_CODE:

                if (resultCode == Activity.RESULT_OK) {
                    String realPath;
                    // The camera wrote into the file made in openCamera, so the same file serves
                    // as both crop source and destination and is overwritten in place.
                    File file = new File(GlobalParams.expandStoragePath(view.getContext(), ExpensePhotoPath));
                    try {
                        realPath = file.getCanonicalPath();
                    } catch (IOException e) {
                        // If the canonical path fails, the Uri becomes just "file:", and the crop
                        // is started with it anyway.
                        realPath = "";
                        e.printStackTrace();
                    }
                    Uri destinationUri = Uri.parse("file:" + (realPath));
                    openCropActivity(destinationUri, destinationUri);
                } else {
                    // A cancelled capture clears the path so the record is saved without a photo.
                    ExpensePhotoPath = "";
                }

                break;
        }

    }


}
