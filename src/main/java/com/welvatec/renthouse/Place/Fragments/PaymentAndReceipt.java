/*
 * Collects a place's bank, wallet, UPI and QR-code payment details plus a drawn signature, and
 * keeps them in static fields and widgets that are reset each time the view is built. When
 * AddUpdatePlace.isPlaceUpdate is set, initilize() decodes the stored strings from
 * AddUpdatePlace.placeNote back into the widgets. Adding a QR image runs in this order: a chooser
 * dialog, then the camera or gallery, then a uCrop square crop, then display. QRPhotoPath is the
 * shared relative path that links these steps, and it is set before the camera or crop is launched
 * so the result handlers know where the image lives.
 */
package com.welvatec.renthouse.Place.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.textfield.TextInputEditText;
import com.welvatec.renthouse.Adapters.CustomSpinnerAdapter;
import com.welvatec.renthouse.BuildConfig;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.Place.AddUpdatePlace;
import com.welvatec.renthouse.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class PaymentAndReceipt extends Fragment {

    View view;

    public static TextInputEditText BankName, BankAccountNumber, BankAccHolderName, BankIFSCCode;
    public static TextInputEditText WalletNumber, WalletOwnerName;
    public static Spinner walletLogo;
    /**
     * One-based code taken from spinnerWalletLogoCode, not a spinner position; the default 1 is
     * the first entry.
     */
    public static int walletLogoIndex = 1;
    /**
     * These three arrays run in parallel: the same index gives an entry's title, stored code and
     * drawable.
     */
    public static String[] spinnerWalletLogoTitle = {"PayTm", "Google Pay", "PhonePe", "Others"};
    public static String[] spinnerWalletLogoCode = {"1", "2", "3", "4"};
    public static int[] spinnerWalletLogoImage = {R.drawable.paytm, R.drawable.ic_google_pay, R.drawable.phone_pe, R.drawable.ic_other_payment_mode};
    public static TextInputEditText UPI_ID;
    public static CheckBox checkBoxGenerateUPILinks;

    private static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 609;
    private static final int CAMERA_ACTION_PICK_REQUEST_CODE = 610;

    ImageView ivQRCode;
    Button bAddQRCode;
    /**
     * The button's current text also records whether a QR image is attached, and the click handler
     * tests that text to choose between removing and adding.
     */
    private static final String ADD_QR_CODE = "+ ADD A QR CODE";
    private static final String REMOVE_QR_CODE = "- REMOVE QR CODE";
    String QRPicFolderLoc;

    public static String ExtraFolderName = "Extra";
    public static String QRPhotoPath = "";

    public static SignaturePad mSignaturePad;
    TextView tvSignClearText;
    public static String placeDigitalSignature = "";
    Bitmap signBitMap;



    /**
     * Joins the fields of the stored bank and wallet strings, and a single space marks a field
     * left blank.
     */
    public static final String FIELD_SEPARATOR = "_";
    /**
     * Set true when the user starts drawing and false when the pad is cleared.
     */
    public static boolean haveSignature = false;

    public PaymentAndReceipt() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment_and_receipt, container, false);
        QRPicFolderLoc = getString(R.string.app_name) + "/Extra";
        initilize();
        return view;
    }

    /**
     * Static state is reset first so that values from an earlier place don't carry into this view.
     */
    private void initilize() {

        QRPhotoPath = "";
        placeDigitalSignature = "";
        walletLogoIndex = 1;
        haveSignature = false;
        BankName = view.findViewById(R.id.etBankName);
        BankAccountNumber = view.findViewById(R.id.etAccountNumber);
        BankAccHolderName = view.findViewById(R.id.etAccountHolderName);
        BankIFSCCode = view.findViewById(R.id.etIFSCCode);


        walletLogo = view.findViewById(R.id.spinnerWalletType);
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(view.getContext(), spinnerWalletLogoTitle, spinnerWalletLogoImage, spinnerWalletLogoCode, true);
        walletLogo.setAdapter(customSpinnerAdapter);
        walletLogo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The code is stored only for selections made while the user is interacting, so
                // the selection event fired during setup or by the restore's setSelection leaves
                // the restored index alone. For example, position 2 stores code 3.
                if (AddUpdatePlace.isUserInteracting_Place)
                    walletLogoIndex = Integer.parseInt(spinnerWalletLogoCode[position]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        WalletNumber = view.findViewById(R.id.etWalletNumber);
        WalletOwnerName = view.findViewById(R.id.etWalletOwnerName);
        UPI_ID = view.findViewById(R.id.etUPIId1);
        checkBoxGenerateUPILinks = view.findViewById(R.id.checkBoxGenerateUPILinks);
        TextView tvInfoText = view.findViewById(R.id.tvInfoText);
        tvInfoText.setText(R.string.payment_receipt_upi_direct_link);


        ivQRCode = view.findViewById(R.id.ivQRCode);
        bAddQRCode = view.findViewById(R.id.bAddQRCode);

        bAddQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the remove text showing, this only clears the path and hides the image, and
                // the file on disk stays where it is. With any other text it opens the source
                // chooser.
                if (bAddQRCode.getText().equals(REMOVE_QR_CODE)) {
                    QRPhotoPath = "";
                    ivQRCode.setVisibility(View.GONE);
                    bAddQRCode.setBackgroundColor(Color.GREEN);
                    bAddQRCode.setText(ADD_QR_CODE);
                } else {
                    getQRCode();
                }
            }
        });

        mSignaturePad = view.findViewById(R.id.signature_pad);
        tvSignClearText = view.findViewById(R.id.tvSignClearText);
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                Log.d("HIT_TAG", "onStartSigning()");
                haveSignature = true;
            }

            @Override
            public void onSigned() {
                Log.d("HIT_TAG", "onSigned()");
            }

            @Override
            public void onClear() {
                Log.d("HIT_TAG", "onClear()");
                haveSignature = false;
            }
        });

        tvSignClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing forgets the loaded signature path, so the pad no longer stands for the
                // stored signature.
                placeDigitalSignature = "";
                mSignaturePad.clear();
            }
        });


        Log.d("HIT_TAG", "QrPhoto:" + QRPhotoPath);
        if (AddUpdatePlace.isPlaceUpdate) {
            String Bank_BankDetails = AddUpdatePlace.placeNote.getPayment_bankDetails();
            if (Bank_BankDetails != null) {
                // The stored order is name, account number, IFSC, holder name, which differs from
                // the order the fields are looked up. A part equal to " " leaves its field empty.
                String[] BankDetails = Bank_BankDetails.split(FIELD_SEPARATOR);
                if (!BankDetails[0].equals(" ")) BankName.setText(BankDetails[0]);
                if (!BankDetails[1].equals(" "))
                    BankAccountNumber.setText(BankDetails[1]);
                if (!BankDetails[2].equals(" ")) BankIFSCCode.setText(BankDetails[2]);
                if (!BankDetails[3].equals(" "))
                    BankAccHolderName.setText(BankDetails[3]);

            }
            String Wallet_WalletDetails = AddUpdatePlace.placeNote.getPayment_WalletDetails();
            if (Wallet_WalletDetails != null) {
                String[] WalletDetails = Wallet_WalletDetails.split(FIELD_SEPARATOR);
                if (!WalletDetails[0].equals(" ")) WalletNumber.setText(WalletDetails[0]);
                if (!WalletDetails[1].equals(" "))
                    WalletOwnerName.setText(WalletDetails[1]);
                // The logo code is optional, as a third part. For example, "9876_Ravi_3" restores
                // code 3 and selects spinner position 2, because codes 1 to 4 map to positions 0
                // to 3.
                if (WalletDetails.length == 3 && !WalletDetails[2].isEmpty()) {
                    walletLogoIndex = Integer.parseInt(WalletDetails[2]);
                    walletLogo.setSelection(walletLogoIndex - 1);
                }




            }
            String UPIDetails = AddUpdatePlace.placeNote.getPayment_UPIDetails();
            if (UPIDetails != null) {
                // A value of " " marks no UPI ID. Otherwise the text before "&" is the ID, and
                // only a flag of "false" unchecks the box, so any other flag keeps the layout's
                // default state.
                if (!UPIDetails.equals(" ")){
                    // Stored as "<upi id>&<generate links flag>"
                    if (UPIDetails.contains("&")) {
                        String str[] = UPIDetails.split("&");
                        UPIDetails = str[0];
                        if(str[1].equals("false")){
                            checkBoxGenerateUPILinks.setChecked(false);
                        }
                    }
                    UPI_ID.setText(UPIDetails);
                }

            }
            // The image is shown only if the resolved file exists. The button still switches to
            // remove mode for a stored path whose file is missing.
            QRPhotoPath = AddUpdatePlace.placeNote.getPayment_QRCodePicLoc();
            if (QRPhotoPath != null && !TextUtils.isEmpty(QRPhotoPath)) {
                ivQRCode.setVisibility(View.VISIBLE);
                bAddQRCode.setText(REMOVE_QR_CODE);
                File temp = new File(GlobalParams.expandStoragePath(view.getContext(), QRPhotoPath));
                if (temp.exists())
                    showImage(Uri.fromFile(temp));
            } else {
                ivQRCode.setVisibility(View.GONE);
            }

            // The stored signature path is resolved through GlobalParams.expandStoragePath, and
            // when the result is non-empty it is decoded as ARGB_8888 and drawn onto the pad.
            placeDigitalSignature = GlobalParams.expandStoragePath(view.getContext(), AddUpdatePlace.placeNote.getSignPath());

            if (placeDigitalSignature != null && !TextUtils.isEmpty(placeDigitalSignature)) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

                Bitmap bitmap = BitmapFactory.decodeFile(placeDigitalSignature, bmOptions);
                mSignaturePad.setSignatureBitmap(bitmap);
            }
        }

    }

    /**
     * Shows a titleless dialog with a transparent background. bYes picks the camera, bNo picks the
     * gallery, and both dismiss the dialog after starting their flow.
     */
    private void getQRCode() {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chooser_camera_media);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);


        View btnDialogClose = dialog.findViewById(R.id.bt_close);
        btnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        Button bYes = (Button) dialog.findViewById(R.id.bYes);
        Button bNo = (Button) dialog.findViewById(R.id.bNo);
        bYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }

    /**
     * 1 opens the camera and 2 opens the gallery picker, and any other value does nothing.
     */
    public void onOptionSelected(int index) {
        if (index == 1) {
            openCamera();
        } else if (index == 2) {
            openImagesDocument();
        }
    }

    private void openCamera() {
        Intent timage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = null;
        // If the target file can't be created, a toast asks for another image and the camera is
        // never launched.
        try {
            f = getImageFile_InternalStorage();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HIT_TAG", "" + e.getMessage());
            AddUpdatePlace.toast.toastInfoMsg("Please take another image");
            return;
        }
        // The camera writes straight into the new file through a FileProvider URI, under this
        // app's ID plus ".provider".
        timage.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.
                getUriForFile(view.getContext(),
                        BuildConfig.APPLICATION_ID + ".provider",
                        f));
        startActivityForResult(timage, CAMERA_ACTION_PICK_REQUEST_CODE);
    }

    /**
     * Creates a uniquely named temporary file such as "JPEG_<millis>_<random>.jpg" under
     * filesDir/appData/Extra, creating the folder if needed. As a side effect it points
     * QRPhotoPath at that file, which the later result handlers depend on.
     */
    private File getImageFile_InternalStorage() throws IOException {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File path = new File(view.getContext().getFilesDir(), "appData/" + ExtraFolderName);
        if (!path.exists()) path.mkdirs();
        File image = File.createTempFile(imageFileName, ".jpg", path);
        QRPhotoPath = ExtraFolderName + "/" + image.getName();

        return image;
    }

    private void openCropActivity(Uri sourceUri, Uri destinationUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);

        options.setCropFrameColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));

        // The crop is limited to 1000×1000 and uses a 5:5, or square, aspect ratio. It is started
        // on the host activity.
        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(1000, 1000)
                .withAspectRatio(5f, 5f)
                .start((AppCompatActivity) getActivity());
    }

    private void openImagesDocument() {
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = new String[]{"image/jpeg", "image/png"};
            pictureIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(pictureIntent, "Select Picture"), PICK_IMAGE_GALLERY_REQUEST_CODE);


    }

    /**
     * From KitKat on, the file is resolved from the URI. Before that it comes from QRPhotoPath. An
     * exception while resolving or decoding is caught before the image and button are updated, so
     * they keep their earlier state.
     */
    private void showImage(Uri imageUri) {
        try {
            File img;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                img = FileUtils.getFile(view.getContext(), imageUri);
            } else {
                img = new File(GlobalParams.expandStoragePath(view.getContext(), QRPhotoPath));
            }
            Bitmap bitmap = GlobalParams.decodeImageFile(img);
            ivQRCode.setImageBitmap(bitmap);
            ivQRCode.setVisibility(View.VISIBLE);
            bAddQRCode.setBackgroundColor(Color.RED);
            bAddQRCode.setText(REMOVE_QR_CODE);
        } catch (Exception exception) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // UCrop.getOutput returns the destination chosen when the crop was started,
                    // which is the file that QRPhotoPath points to.
                    Uri croppedUri = UCrop.getOutput(data);
                    showImage(croppedUri);
                }
                break;
            case CAMERA_ACTION_PICK_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String imagePath = GlobalParams.expandStoragePath(view.getContext(), QRPhotoPath);
                    File UIImageFile = new File(imagePath);

                    String str = "";
                    try {
                        str = UIImageFile.getCanonicalPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // For a camera shot, the captured file is cropped in place, because the source
                    // and destination are the same file: URI.
                    Uri sourcePath = Uri.parse("file:" + str);
                    Uri destinationPath = sourcePath;


                    openCropActivity(sourcePath, destinationPath);

                }
                break;
            case PICK_IMAGE_GALLERY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        try {
                            Uri sourcePath = data.getData();
                            // A gallery image is cropped into a new internal file, and creating
                            // that file repoints QRPhotoPath at it. The picked content URI is left
                            // as it was.
                            Uri destinationPath = Uri.fromFile(getImageFile_InternalStorage());
                            openCropActivity(sourcePath, destinationPath);
                        } catch (Exception exception) {
                            AddUpdatePlace.toast.toastInfoMsg("Please select another image");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the attached QR image whenever the fragment becomes visible again, such as after
        // returning from the crop screen.
        if (!TextUtils.isEmpty(QRPhotoPath)) {
            Log.d("HIT_TAG", "onResume QrPhoto:" + QRPhotoPath);
            showImage(Uri.fromFile(new File(GlobalParams.expandStoragePath(view.getContext(), QRPhotoPath))));
        }
    }
}
