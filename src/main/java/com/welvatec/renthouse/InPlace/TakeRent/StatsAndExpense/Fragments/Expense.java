/*
 * Lists and records the expenses of the current place for one month and year, read from the
 * fragment arguments. On view creation the month's expense notes and their total are loaded from
 * the database into a list. The floating button opens an input dialog where a type, amount,
 * remark, optional cropped photo and payer are chosen. An owner expense is saved at once; a tenant
 * expense first shows a confirm dialog that splits the amount over the checked rooms. Fields such
 * as ExpensePhotoPath and typeOfExpense carry state between the dialog, the image-picking activity
 * results and addExpenseRecord, which saves the note and updates the list and total.
 */
package com.welvatec.renthouse.InPlace.TakeRent.StatsAndExpense.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.Adapters.ExpenseAdapter;
import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.BuildConfig;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.CurrencyNumberFormatter;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.MyApplication;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.TakeRent.StatsAndExpense.MainFragment;
import com.welvatec.renthouse.R;
import com.ncorti.slidetoact.SlideToActView;
import com.yalantis.ucrop.UCrop;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class Expense extends Fragment {

	View view;
	public LinearLayout llExpenses;
	private static final String ARG_MONTH = "ARG_MONTH";
	private static final String ARG_YEAR = "ARG_YEAR";
	private static final String ADD_IMAGE = "+ ADD AN IMAGE";
	private static final String REMOVE_IMAGE = "- REMOVE IMAGE";
	private static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 609;
	private static final int CAMERA_ACTION_PICK_REQUEST_CODE = 610;
	Dialog DialogExpenseInput;
	CheckBox checkBoxExpenseAuto;
	ImageView imageViewExpense;
	/**
	 * Path of the expense photo relative to app storage, as built by getImageFile_InternalStorage;
	 * an empty string means no photo is attached.
	 */
	String ExpensePhotoPath = "";
	String ExpenseFrequencyOfPayment = "ONE TIME";
	String currentDateExpense;

	/**
	 * Code of the chosen expense type, one of the spinnerExpensesTypeCode values.
	 */
	private String spinnerExpenseTypeString = "1";
	public static TextView TotalExpense;
	public static TextView OneTimeExpense;
	public static TextView MonthlyExpense;
	public static TextView YearlyExpense;
	int monthSelectedExpense = 1;
	int yearSelectedExpense = 0;
	EditText etExpenseTotalSpend;
	EditText etExpenseRemarks;

	int monthSelectedExpenseAUTO = 1;
	int yearSelectedExpenseAUTO = 0;
	public static int totalExpense;

	private int currMonth;
	private int currYear;

	public static ExtendedFloatingActionButton fabPlaceExpenses;
	public static TextView tvMainPageTotalExpenseAmt;
	CardView fabTotalAmtPlaceExpenses;
	/**
	 * Running sum of this month's expenses shown on the total card; populateRecyclerViewExpense
	 * resets it from the database and addExpenseRecord adds each new amount to it.
	 */
	public static int currExpenseTotalAmt = 0;

	private RecyclerView rvExpense;
	private RecyclerView.LayoutManager mLayoutManager;
	ExpenseAdapter expenseAdapter;
	/**
	 * Titles, codes and icons are parallel arrays: index i of each describes the same expense
	 * type, and code i is always i + 1, so a code converts to a spinner position by subtracting
	 * one.
	 */
	public static String[] spinnerExpensesTitle = { "Wi-fi/Internet",
			"Food/Meals", "Inverter/Generator ", "Cable/Dish",
			"Surveillance/Cameras", "Laundry", "Water Bill",
			"Plumbing Charges", "Water Heater", "AC", "Light, Bulbs Etc",
			"Repair/Fixes", "Furnishing", "House Cleaning", "Health/CheckUp",
			"Car/Bike Parking", "Yearly Maintenance", "Property Tax",
			"Other Tax's", "Late Fees", "Penalty/Fine", "Advertising",
			"Attorney/Court", "Commissions", "Insurance", "Supplies",
			"Extra/Other Expense", "Gas Cylinder", "Monthly Maintenance",
			"Admin Charges", "Electricity Bill","Gas Bill" };
	public static String[] spinnerExpensesTypeCode = { "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
			"29", "30", "31", "32" };
	public static int[] spinnerExpensesTypePhoto = { R.drawable.wiff,
			R.drawable.food, R.drawable.invertor, R.drawable.tv,
			R.drawable.survillance, R.drawable.laundery, R.drawable.water_meter, R.drawable.faucet,
			R.drawable.water_heater, R.drawable.air_conditioner,
			R.drawable.ic_bulb,
			R.drawable.mainteance, R.drawable.furniture,
			R.drawable.house_cleaning, R.drawable.heartbeat,
			R.drawable.parking, R.drawable.new_year,
			R.drawable.property_tax,
			R.drawable.tax, R.drawable.late_fee, R.drawable.fine,
			R.drawable.advertising, R.drawable.attorney, R.drawable.commission,
			R.drawable.insurance, R.drawable.supplies,
			R.drawable.extra_expense,
			R.drawable.gas_cylinder,
			R.drawable.month,
			R.drawable.ic_verified_user_black_24dp,
			R.drawable.ic_electric_meter,
			R.drawable.ic_gas_meter};
	/**
	 * Defaults to the first type, code "1", until the spinner or a utility reading picks another.
	 */
	String typeOfExpense = spinnerExpensesTypeCode[0];

	/**
	 * The month and year go into the argument bundle rather than fields, so the framework can hand
	 * them back when it re-creates the fragment.
	 */
	public static Expense newInstance(int month, int year) {
		Expense fragment = new Expense();
		Bundle args = new Bundle();
		args.putInt(ARG_MONTH, month);
		args.putInt(ARG_YEAR, year);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments currMonth and currYear keep their default of 0.
		if (getArguments() != null) {
			currMonth = getArguments().getInt(ARG_MONTH);
			currYear = getArguments().getInt(ARG_YEAR);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {

		// The inflated layout is kept in view because every later lookup and context call goes
		// through it.
		view = inflater.inflate(R.layout.fragment_place_expense, container,
				false);

		initilize();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the photo preview from the stored relative path on every resume, for example
		// after the camera or crop screen returns; if no photo is set or the preview view does not
		// exist yet, showImage swallows the resulting exception.
		Uri myUri = Uri.fromFile(new File(GlobalParams.expandStoragePath(view.getContext(),ExpensePhotoPath)));
		showImage(myUri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// With EXTRA_OUTPUT set, the camera writes the photo to the file made by openCamera,
			// so the image is read from ExpensePhotoPath rather than from the returned intent.
			case CAMERA_ACTION_PICK_REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {

					File imgFile = new  File(GlobalParams.expandStoragePath(view.getContext(),ExpensePhotoPath));
					String canonicalPath="";
					try {
						// If the canonical path cannot be resolved it stays empty, and the crop
						// gets the bare "file:" URI.
						canonicalPath = imgFile.getCanonicalPath();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Uri source = Uri.parse("file:"+canonicalPath);
					// Source and destination are the same file, so the crop overwrites the camera
					// photo in place and ExpensePhotoPath stays valid.
					Uri destination = source;
					DialogHelper.openCropActivity_CUSTOME_SIZE(source,destination,getActivity(),"");
				}
				break;

			case PICK_IMAGE_GALLERY_REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						try {
							Uri source = data.getData();
							// Making the destination file also points ExpensePhotoPath at it, so
							// the cropped gallery image is stored in app storage, not at the
							// picked URI.
							Uri destination = Uri.fromFile(getImageFile_InternalStorage());
							DialogHelper.openCropActivity_CUSTOME_SIZE(source,destination,getActivity(),"");
						} catch (Exception e) {
							// Any failure while creating the file or starting the crop only shows
							// a toast; the path may already point at the new empty file.
							MyApplication.getToastHelper().toastErrorMsg("Please select another image");
						}
					}
				}

				break;

			case UCrop.REQUEST_CROP:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						// Shows the cropped result; the file itself was already named in
						// ExpensePhotoPath when the crop was started.
						showImage(UCrop.getOutput(data));
					}
				}
				break;
		}
	}

	/**
	 * Creates a new empty .jpg under the app files directory in the expense picture folder and, as
	 * a side effect, stores its relative path in ExpensePhotoPath. createTempFile appends a random
	 * part to the prefix, so two calls in the same millisecond still get distinct names.
	 */
	private File getImageFile_InternalStorage() throws IOException {
		// Create an image file name
		String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
		File dir = new File(view.getContext().getFilesDir(), "appData/" + MainFragment.ExpensePicLoc);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File image = File.createTempFile(imageFileName, ".jpg", dir);

		// Only the path relative to appData is kept; GlobalParams.expandStoragePath rebuilds the
		// full path when the file is read.
		ExpensePhotoPath = MainFragment.ExpensePicLoc + "/" + image.getName();
		return image;

	}

	/**
	 * Starts the camera with the output aimed at a fresh file, after the camera permission check
	 * passes; otherwise it only toasts.
	 */
	private void openCamera() {
		if (!GlobalParams.checkPermissions(getActivity(), Boolean.TRUE, Manifest.permission.CAMERA)) {
			MyApplication.getToastHelper().toastErrorMsg("Camera Permission Denied");
		} else {
			Intent requestImageForCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Create a file directory for safe guarding image

			File imageFile = null;
			try {
				imageFile = getImageFile_InternalStorage();
			} catch (Exception e) {
				e.printStackTrace();
				MyApplication.getToastHelper().toastInfoMsg("Please take another image");
				// Returns without launching the camera if the target file cannot be made.
				return;
			}

			// Get the uri
			Uri imageUri = FileProvider.getUriForFile(view.getContext(),
					BuildConfig.APPLICATION_ID + ".provider", imageFile);

			// place the image
			requestImageForCamera
					.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// The FileProvider authority built from the application id has to match a provider
			// declared for the app, otherwise getUriForFile throws.
			startActivityForResult(requestImageForCamera,
					CAMERA_ACTION_PICK_REQUEST_CODE);

		}
	}

	/**
	 * Opens a system chooser for openable images, narrowed by EXTRA_MIME_TYPES to JPEG and PNG;
	 * the result comes back under PICK_IMAGE_GALLERY_REQUEST_CODE.
	 */
	private void openImagesDocument() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// to select limited files
		String[] mimetypes = { "image/jpeg", "image/png" };
		intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"),
				PICK_IMAGE_GALLERY_REQUEST_CODE);
	}

	/**
	 * Resolves the URI to a file, decodes it and shows it in the dialog's image view. Any
	 * exception, such as an empty path, a missing file or an unset image view, makes it return
	 * silently and leave the view as it was.
	 */
	private void showImage(Uri uri) {
		try {
			File imgFile = FileUtils.getFile(getActivity(), uri);
			Bitmap myBitmap = GlobalParams.decodeImageFile(imgFile);
			imageViewExpense.setVisibility(View.VISIBLE);
			imageViewExpense.setImageBitmap(myBitmap);
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * Binds the main views, fills the expense list and wires the floating button that builds a
	 * fresh input dialog on each click.
	 */
	private void initilize() {

		// Clear any utility reading queued to be added as an expense
		MainFragment.UTILITY_METER_AS_EXPENSE = null;
		fabPlaceExpenses = (ExtendedFloatingActionButton) view
				.findViewById(R.id.fabMainPlaceExpenses);
		rvExpense = (RecyclerView) view.findViewById(R.id.rvExpense);
		llExpenses = (LinearLayout) view.findViewById(R.id.llExpenses);
		tvMainPageTotalExpenseAmt = (TextView) view.findViewById(R.id.tvMainPageTotalExpenseAmt);
		fabTotalAmtPlaceExpenses = (CardView) view
				.findViewById(R.id.fabTotalAmtPlaceExpenses);
		// load recycler view
		loadRecyclerViewExpenseTable();

		// FAB to open the dialog
		fabPlaceExpenses.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each new dialog starts with no photo, so a path from an earlier dialog is not
				// saved with this expense.
				ExpensePhotoPath = "";
				DialogExpenseInput = new Dialog(view.getContext());
				DialogExpenseInput
						.requestWindowFeature(Window.FEATURE_NO_TITLE);
				DialogExpenseInput.setContentView(R.layout.dialog_expense_input_new);
				Objects.requireNonNull(DialogExpenseInput.getWindow()).setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				// Not cancelable, so the dialog closes only through its close button or a
				// completed save.
				DialogExpenseInput.setCancelable(false);
				DialogExpenseInput.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogExpenseInput.dismiss();
					}
				});
				DialogExpenseInput.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

				ExpenseFrequencyOfPayment = "ONE TIME";

				// INITILIZE VIEWS IN THE DIALOG
				final LinearLayout llDialogExpenseListOfTenants = (LinearLayout) DialogExpenseInput.findViewById(R.id.expenseListOfAllRooms);
				final NestedScrollView tenantListScrollView = (NestedScrollView) DialogExpenseInput.findViewById(R.id.my_scrollview);
				Spinner spinnerType = (Spinner) DialogExpenseInput.findViewById(R.id.spinnerType);
				SlideToActView bSave = DialogExpenseInput.findViewById(R.id.bSave);
				RadioButton dialogExpenseOneTime = (RadioButton) DialogExpenseInput.findViewById(R.id.radioDialogExpenseOneTime);
				RadioButton radioDialogExpenseTenant = (RadioButton) DialogExpenseInput.findViewById(R.id.radioDialogExpenseTenant);
				RadioButton radioDialogExpenseOwner = (RadioButton) DialogExpenseInput.findViewById(R.id.radioDialogExpenseOwner);
				TextView tvInfoFrequency = DialogExpenseInput.findViewById(R.id.tvInfoText);
				TextView tvInfoDistribution = DialogExpenseInput.findViewById(R.id.tvInfoText2);

				tvInfoFrequency.setText(R.string.info_expense_frequency);
				tvInfoDistribution.setText(R.string.info_expense_distribution);

                // Choosing the owner hides the room list, and the save path below then skips the
                // room split.
                radioDialogExpenseOwner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       tenantListScrollView.setVisibility(View.GONE);
                    }
                });

                radioDialogExpenseTenant.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tenantListScrollView.setVisibility(View.VISIBLE);
                    }
                });


				TextInputLayout etRemarks = (TextInputLayout) DialogExpenseInput.findViewById(R.id.etRemarks);
				TextInputLayout etAmount = (TextInputLayout) DialogExpenseInput.findViewById(R.id.etAmount);
				// The formatter adds grouping to the typed amount; the save handler strips it
				// again with sanitizeNumberInput before parsing.
				etAmount.getEditText().addTextChangedListener(new CurrencyNumberFormatter(etAmount.getEditText()));
				imageViewExpense = (ImageView) DialogExpenseInput.findViewById(R.id.imageViewExpense);
				imageViewExpense.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With a photo attached a tap opens the viewer, where it can be replaced
						// or removed; without one it offers camera or gallery.
						if (!ExpensePhotoPath.equals("")) {
							createDialogToViewPhoto(ExpensePhotoPath,DialogExpenseInput);
						} else {
							DialogHelper.callImagePickerDialog(getActivity(), new java.util.concurrent.Callable() {
										@Override
										public Void call() {
											openCamera();
											return null;

										}
									},
									new java.util.concurrent.Callable() {
										@Override
										public Void call() {
											openImagesDocument();
											return null;

										}
									});

						}

					}
				});

				//LOAD SPINNER FOR TYPE OF EXPENSE
				spinnerType.setAdapter(new CustomSpinnerAdapter(view.getContext(), spinnerExpensesTitle,
						spinnerExpensesTypePhoto, spinnerExpensesTypeCode,
						true, true));
				//LOAD SPINNER FOR TYPE OF EXPENSE
				spinnerType
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent,
													   View view, int position, long id) {

								// The position maps straight to the code through the parallel
								// arrays.
								typeOfExpense = spinnerExpensesTypeCode[position];
							}

							public void onNothingSelected(AdapterView<?> parent) {
							}

						});


				// One checkbox per entry of SharedData.transactionList, in the same order, so
				// checkbox i later identifies room i.
				final ArrayList<CheckBox> arrayCheckBoxes = createInfoCheckBoxes(SharedData.transactionList, llDialogExpenseListOfTenants);

				// A queued utility reading prefills the dialog. It holds amount, remark and
				// utility type joined by a separator, so it must split into at least three parts.
				if (!TextUtils.isEmpty(MainFragment.UTILITY_METER_AS_EXPENSE)) {

					String[] utilityList = MainFragment.UTILITY_METER_AS_EXPENSE.split(" \u200e ");
					etAmount.getEditText().setText(utilityList[0]);
					etRemarks.getEditText().setText(utilityList[1]);
					// Map the utility type to its expense type code
					switch (utilityList[2]) {
						case "1":
							typeOfExpense ="31";
							break;
						case "2":
							typeOfExpense = "7";
							break;
						case "3":
							typeOfExpense = "32";
							break;
					}
					// Assign Selected Spinner Position
					spinnerType.setSelection(Integer.parseInt(typeOfExpense)-1);
				}


				bSave.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
					@Override
					public void onSlideComplete(@NotNull SlideToActView slideToActView) {
						// CREATE LIST OF ROOMS WHICH HAVE TENANTS AND ASK TO SELECT THEM OR NOT

						String etExpenseAmount = GlobalParams.sanitizeNumberInput(etAmount.getEditText().getText().toString());
						// An empty field gives 0, which the zero check below rejects, so both an
						// empty and an unparsable amount show the same error.
						int expenseAmt = 0;
						try {
							if (TextUtils.isEmpty(etExpenseAmount)) {
								expenseAmt = 0;
							} else {
								expenseAmt = Integer.parseInt(etExpenseAmount);
							}

						} catch (Exception e) {
							etAmount.setError("Please Enter A Valid Amount");
							// Resetting the slider lets the user correct the amount and slide
							// again.
							slideToActView.resetSlider();
							return;
						}
						// CHECK ETAMOUNT.GETEDITTEXT() NOT EMPTY THEN ONLY
						// CONTINUE
						if (expenseAmt == 0) {
							slideToActView.resetSlider();
							etAmount.setError("Please Enter A Valid Amount");
							return;
						}

						if (radioDialogExpenseOwner.isChecked()) {
							// The frequency comes from the one-time radio button, either
							// "ONE_TIME" or "MONTHLY". An owner expense has no rooms and a
							// per-room amount of 0.
							addExpenseRecord(dialogExpenseOneTime.isChecked() ? "ONE_TIME" : "MONTHLY",
									null,
									null,
									etRemarks,
									expenseAmt,
									ExpensePhotoPath,
									0);

							//everything done, close the dialog
							DialogExpenseInput.dismiss();
						} else {
							final Dialog dialogConfirm = new Dialog(view.getContext(), R.style.customDialogBackground_Dark);
							dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialogConfirm.setContentView(R.layout.dialog_expense_confirm);
							Objects.requireNonNull(dialogConfirm.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialogConfirm.setCancelable(false);
							dialogConfirm.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogConfirm.dismiss();
									slideToActView.resetSlider();
								}
							});
							dialogConfirm.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
							final TextInputLayout etDialogExpenseAmt = dialogConfirm.findViewById(R.id.etAmount);
							final TextInputLayout etDialogTotalRooms = dialogConfirm.findViewById(R.id.etTotalRooms);
							final TextView tvDialogRooms = dialogConfirm.findViewById(R.id.tvRooms);
							final TextView tvDialogExpensePerRoom = dialogConfirm.findViewById(R.id.tvExpensePerRoom);
							final Button bSaveData = (Button) dialogConfirm.findViewById(R.id.bSave);
							Button bReCheck = (Button) dialogConfirm.findViewById(R.id.bRecheck);

							final List<Integer> selectedRoomIDList;
							final List<String> selectedRoomNameList;
							// With a currency other than the rupee, the amount field's start icon
							// is switched to the app's icon for that currency.
							if (!MyApplication.CURRENCY_SYMBOL.equals(MyApplication.RUPEE_SYMBOL)) {
								etDialogExpenseAmt.setStartIconDrawable(MyApplication.currencyInputLayoutDrawable_PURPLE);
							}

							String selectedRoomList = "";
							final int expenseAmtPerRoom;
							selectedRoomIDList = new LinkedList<>();
							selectedRoomNameList = new LinkedList<>();
							// Gathers the checked rooms as a newline-separated label plus parallel
							// lists of room IDs and names; index i of the checkboxes and of
							// transactionList refer to the same room.
							for (int i = 0; i < arrayCheckBoxes.size(); i++) {
								if (arrayCheckBoxes.get(i).isChecked()) {
									selectedRoomList = selectedRoomList + SharedData.transactionList.get(i).first.getRoom_no() + "\n";
									selectedRoomIDList.add(SharedData.transactionList.get(i).first.getRoomID());
									selectedRoomNameList.add(SharedData.transactionList.get(i).first.getRoom_no());
								}
							}
							// At least one room must be checked, otherwise the split below would
							// divide by zero.
							if (selectedRoomIDList.size() == 0) {
								DialogHelper.errorDialog(view.getContext(),"Please Select at Least 1 Room with a Tenant");
								slideToActView.resetSlider();
								return;
							}
							// CALCULATE EXPENSE PER ROOM AMT
							expenseAmtPerRoom = (int) expenseAmt / selectedRoomIDList.size();
							etDialogTotalRooms.getEditText().setText(selectedRoomIDList.size() + "");
							tvDialogExpensePerRoom.setText(MyApplication.CURRENCY_SYMBOL + " " + GlobalParams.getFormattedNumberString(expenseAmtPerRoom));
							tvDialogRooms.setText(selectedRoomList);
							etDialogExpenseAmt.getEditText().setText(etAmount.getEditText().getText().toString());
							// Final copy so the click listener can capture the parsed amount.
							final int amtSpend = expenseAmt;
							// Saves with the room IDs joined by commas, then closes both the
							// confirm and input dialogs.
							bSaveData.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									//add data
									addExpenseRecord(dialogExpenseOneTime.isChecked() ? "ONE_TIME" : "MONTHLY",
											TextUtils.join(",", selectedRoomIDList),
											selectedRoomNameList,
											etRemarks,
											amtSpend,
											ExpensePhotoPath,
											expenseAmtPerRoom);

									//everything done, close both dialogs
									dialogConfirm.dismiss();
									DialogExpenseInput.dismiss();
								}
							});
							// Recheck closes only the confirm dialog and resets the slider,
							// leaving the input dialog open for edits.
							bReCheck.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialogConfirm.dismiss();
									slideToActView.resetSlider();
								}
							});
							dialogConfirm.show();
							GlobalParams.setDialogHeightAcctoDevice(dialogConfirm,false);
						}
					}
				});
				// SHOW THE INPUT DIALOG
				DialogExpenseInput.show();
				// Sized after show, once the dialog's window is attached.
				GlobalParams.setDialogHeightAcctoDevice(DialogExpenseInput,false);

			}
		});

	}

	/**
	 * LOAD EXPENSE DATA IN THE RECYCLERVIEW
	 */
	private void loadRecyclerViewExpenseTable() {
		rvExpense.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		rvExpense.setLayoutManager(mLayoutManager);
		populateRecyclerViewExpense();

		// With no rows the placeholder layout is shown and the list is hidden; addExpenseRecord
		// reverses this after the first save.
		if (mLayoutManager.getItemCount() == 0) {
			llExpenses.setVisibility(View.VISIBLE);
			rvExpense.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the month's expense notes together with their summed amount, attaches a new adapter
	 * and sets the total card from that sum.
	 */
	private void populateRecyclerViewExpense() {
		currExpenseTotalAmt = 0;
		Pair<List<Note>, Integer> noteListPair = MyApplication.getDatabaseHelper().getExpenseRecordsForMonth(In_Place.PLACE_NAME, currMonth, currYear);
		expenseAdapter = new ExpenseAdapter(noteListPair.first, getActivity(), Boolean.TRUE);
		rvExpense.setAdapter(expenseAdapter);

		rvExpense.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// The button extends again one second after scrolling stops.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							fabPlaceExpenses.extend();
						}
					}, 1000);
				}
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Any vertical scroll, up or down, shrinks the floating button to keep it out of
				// the way.
				if (dy > 0) // check for scroll down
				{
					fabPlaceExpenses.shrink();
				}
				if (dy < 0)// check for scroll up
				{
					fabPlaceExpenses.shrink();
				}
			}
		});

		// A zero or negative total hides the total card instead of showing 0.
		if (noteListPair.second > 0) {
			currExpenseTotalAmt = noteListPair.second;
			fabTotalAmtPlaceExpenses.setVisibility(View.VISIBLE);
			tvMainPageTotalExpenseAmt.setText(" "+currExpenseTotalAmt+ MyApplication.CURRENCY_SYMBOL);
		} else {
			fabTotalAmtPlaceExpenses.setVisibility(View.GONE);
		}

	}

	/**
	 * Adds one checkbox per transaction entry, labelled with the room number and the tenant name
	 * of its first transaction, or "No Tenant". Rooms whose tenant ID is 1 or less are disabled
	 * and unchecked, with struck-through text when no tenant name exists; the others start
	 * checked.
	 */
	private ArrayList<CheckBox> createInfoCheckBoxes(List<Pair<Note, List<Note>>> noteList, LinearLayout checkBoxList) {
		ArrayList<CheckBox> arrayCheckBoxes = new ArrayList<>();
		CheckBox tempCheckBox;
		for (int i = 0; i < noteList.size(); i++) {
			tempCheckBox = new CheckBox(view.getContext());
			Note singleTransactionInfo = noteList.get(i).second.get(0);
			tempCheckBox.setText(noteList.get(i).first.getRoom_no() + " [ " + (singleTransactionInfo.getTenantName() == null ? "No Tenant" : singleTransactionInfo.getTenantName()) + " ] ");
			if (singleTransactionInfo.getTenantID() <= 1) {
				tempCheckBox.setEnabled(false);
				tempCheckBox.setChecked(false);
				if (singleTransactionInfo.getTenantName() == null)
					tempCheckBox.setPaintFlags(tempCheckBox.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				tempCheckBox.setEnabled(true);
				tempCheckBox.setChecked(true);
			}
			arrayCheckBoxes.add(tempCheckBox);
			checkBoxList.addView(tempCheckBox);
		}
		return arrayCheckBoxes;
	}

	/**
	 * Builds the expense note for the current month and year, saves it and, on success, updates
	 * the list, the running total and the linked rent transactions. A null tenantID means an owner
	 * expense.
	 */
	private void addExpenseRecord(String frequency,String tenantID,List<String> rooms,TextInputLayout remark,int expenseAmt,String photoPath,int amountPerRoom){
		long rowID;
		String expenseRemark;
		// A blank remark is stored as a single space, not an empty string.
		expenseRemark = TextUtils.isEmpty(remark.getEditText().getText().toString().trim()) ? " " : remark.getEditText().getText().toString();

		Note expense = new Note(
				frequency,
				String.valueOf(currMonth),
				String.valueOf(currYear),
				typeOfExpense,
				expenseRemark,
				expenseAmt,
				tenantID == null ? "NO" : tenantID,
				GlobalParams.minimizeStoragePath(photoPath),
				amountPerRoom);
		// The database helper returns -1 when the insert fails; any other value is the new row ID.
		rowID = MyApplication.getDatabaseHelper().saveExpenseRecord( expense, In_Place.PLACE_NAME);

		if (rowID != -1) {
			MyApplication.getToastHelper().toastSuccessMsg("Expense Saved");
			expense.setExpenseID((int) rowID);
			// The new note goes to the top of the list, carrying its database ID.
			expenseAdapter.add(0,expense);
			if (tenantID != null) {
				// Only tenant-split expenses mark the selected rooms' rent transactions for this
				// month with the "EXPENSE" status.
				MyApplication.getDatabaseHelper().setTakeRentTransactionUpdatableStatus_FOR_MONTH(In_Place.PLACE_NAME,String.valueOf(currMonth),String.valueOf(currYear),rooms,"EXPENSE");
			}
			fabTotalAmtPlaceExpenses.setVisibility(View.VISIBLE);
			currExpenseTotalAmt+=expenseAmt;
			tvMainPageTotalExpenseAmt.setText(" "+currExpenseTotalAmt+ MyApplication.CURRENCY_SYMBOL);
			// Reloads the shared rent list for the month so other screens see the new expense.
			SharedData.refreshTakeRentList(currMonth,currYear);
		} else {
			MyApplication.getToastHelper().toastErrorMsg("Error");
		}

		// UI Work
		if (rowID != -1) {
			// After a successful save, the empty-state layout gives way to the list.
			llExpenses.setVisibility(View.GONE);
			rvExpense.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ------Helper Function----- Set values in the dialog
	 * tvDialogExpensePerRoom and tvDialogRooms
	 */
	private void setValuesinDialog(TextView tvDialogRooms,
			TextView tvDialogExpensePerRoom,
			TextInputLayout etDialogExpenseAmt) {

		// Divides over every room of the place counted in the database, not over checked rooms.
		int totalNoOfRooms = MyApplication.getDatabaseHelper().getRoomCount(In_Place.PLACE_NAME, null);
		int expenseAmt = 0;

		try {
			expenseAmt = Integer.parseInt(etDialogExpenseAmt.getEditText().getText().toString().replaceAll(",","").trim());
		} catch (Exception e) {
			// On a parse error the dialog is shown and the work goes on with an amount of 0.
			DialogHelper.errorDialog(view.getContext(),"Please Enter A Valid Value in Amount");
		}

		// IF TOTAL ROOMS <=0 THEN STOP THE APP FROM PROCEEDING FURTHER
		if (totalNoOfRooms <= 0) {
			// Returns before the division, so a place with no rooms never divides by zero.
			DialogHelper.errorDialog(view.getContext(),"You Don't have Any Room With Tenants");
			return;
		}

		// CALCULATE EXPENSE PER ROOM AMT
		int expenseAmtPerRoom = (int) expenseAmt / totalNoOfRooms;

		tvDialogRooms.setText(totalNoOfRooms + "");
		tvDialogExpensePerRoom.setText(GlobalParams.getFormattedNumberString(expenseAmtPerRoom));
	}

	/**
	 * Opens the photo viewer for the current expense photo with two callbacks. The first clears
	 * the photo, resets the placeholder icon and reopens the camera-or-gallery picker; the second
	 * only clears the photo and resets the icon.
	 */
	private void createDialogToViewPhoto(String photoPath,final Dialog dialogExpenseInput) {

		DialogHelper.callImageViewerEditorDialog(dialogExpenseInput.getContext(),photoPath,
				new java.util.concurrent.Callable() {
					@Override
					public Void call() {

						// Clearing the path means the cleared image is not saved with the expense
						// even if no new one is picked.
						ExpensePhotoPath = "";
						imageViewExpense
								.setImageResource(R.drawable.ic_add_a_photo_black_24dp);

						DialogHelper.callImagePickerDialog(getActivity(),
								new java.util.concurrent.Callable() {
									@Override
									public Void call() {
										openCamera();
										return null;
									}
								},
								new java.util.concurrent.Callable() {
									@Override
									public Void call() {
										openImagesDocument();
										return null;
									}
								});
						return null;

					}
				},
				new java.util.concurrent.Callable() {
					@Override
					public Void call() {

						ExpensePhotoPath = "";
						imageViewExpense.setImageResource(R.drawable.ic_add_a_photo_black_24dp);
						return null;

					}
				});
	}
}
