/*
 * Lets the user view a tenant's ID-proof pictures in a list and add new ones, each with a caption.
 * The add button opens a dialog, then a picker for camera or gallery; the chosen picture is
 * cropped with UCrop and previewed. On OK an encoded entry is appended to FINAL_ID_PROFF_STRING
 * and a Note is added to the adapter. Public static fields carry this state (list, adapter, path,
 * encoded string) to other classes, and MainTenantDocs statics decide which list is loaded and
 * update the tab badge. currentIDPhotoPath links the steps: file creation sets it,
 * onActivityResult clears it on cancel, and OK requires it.
 */
package com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvatec.renthouse.Adapters.IDProofAdapter;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.MainTenantDocs;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.TenantList;
import com.welvatec.renthouse.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class TenantDocument extends Fragment {
    View view;
    /**
     * Request codes that onActivityResult uses to tell the camera and gallery results apart;
     * UCrop.REQUEST_CROP is the third case handled there.
     */
    private static final int ID_GALLERY_IMAGE_REQUEST_CODE = 1609, CAMERA_ACTION_PICK_REQUEST_CODE_FOR_ID_PIC = 1146;
    private FloatingActionButton addNewIDProff;
    /**
     * Holds the accumulated entries, each "caption¬date#path;". initlize seeds it with the
     * selected tenant's stored string, or leaves it empty, and each OK appends one entry.
     */
    public static String FINAL_ID_PROFF_STRING = "";
    public static String encIDProffStringToADD;
    public static final String ID_PIC_FolderName = "IDProof";
    public static Note IDProffNote;
    public static IDProofAdapter adapterIDProofMain;
    public static String currentIDPhotoPath = "";
    public static List<Note> IDList = null;
    Dialog dialogInsertPic;
    private RecyclerView rvIDProof;
    FloatingActionButton fabChoosePic;
    private ImageView IDPhoto;
    private EditText Caption;
    Activity activity;

    public TenantDocument() {
    }

    /**
     * The stored activity is preferred over requireActivity() when starting the crop screen.
     */
    public TenantDocument(MainTenantDocs mainTenantDocs) {
        this.activity = mainTenantDocs;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tenant_docs, container, false);
        // For an inactive tenant the layout is grayed and the add button hidden, so no new proof
        // can be started.
        if (!MainTenantDocs.tenantActive) {
            LinearLayout llMainLayoutID = view.findViewById(R.id.llMainLayoutID);
            llMainLayoutID.setBackgroundColor(getResources().getColor(R.color.gray));
            addNewIDProff = view.findViewById(R.id.fabNewIDProff);
            addNewIDProff.setVisibility(View.GONE);
        }
        initlize();
        return view;
    }

    private void initlize() {
        // These statics outlive any one fragment instance, so they are reset on each view creation
        // before the list is loaded.
        currentIDPhotoPath = "";
        FINAL_ID_PROFF_STRING = "";
        rvIDProof = view.findViewById(R.id.recyclerView);
        addNewIDProff = view.findViewById(R.id.fabNewIDProff);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        rvIDProof.setLayoutManager(layoutManager);
        // At -1 the list comes from idProffListTemp for the current place and the badge shows 0.
        // Otherwise the tenant at that position in TenantList.tenantNote supplies the stored
        // string that is both parsed into IDList and kept in FINAL_ID_PROFF_STRING.
        if (MainTenantDocs.tenantCardAdapterLoc == -1) {
            adapterIDProofMain = new IDProofAdapter(In_Place.dbHelper.idProffListTemp(In_Place.PLACE_NAME), view.getContext(), In_Place.dbHelper);
            rvIDProof.setAdapter(adapterIDProofMain);
            MainTenantDocs.badgeDrawable_TenantIDTab.setNumber(0);
        } else {
            IDList = In_Place.dbHelper.getIndividualIDProof(TenantList.tenantNote.get(MainTenantDocs.tenantCardAdapterLoc).getIDProffPicLoc());
            adapterIDProofMain = new IDProofAdapter(IDList, view.getContext(), In_Place.dbHelper);
            rvIDProof.setAdapter(adapterIDProofMain);
            // Seeding with the stored string means entries added later are appended after the
            // existing ones rather than replacing them.
            FINAL_ID_PROFF_STRING = TenantList.tenantNote.get(MainTenantDocs.tenantCardAdapterLoc).getIDProffPicLoc();
            if (adapterIDProofMain.getItemCount() > 0) {
                MainTenantDocs.badgeDrawable_TenantIDTab.setNumber(adapterIDProofMain.getItemCount());
                MainTenantDocs.badgeDrawable_TenantIDTab.setBackgroundColor(Color.GREEN);
                MainTenantDocs.badgeDrawable_TenantIDTab.setBadgeTextColor(Color.BLACK);
            } else
                MainTenantDocs.badgeDrawable_TenantIDTab.setNumber(0);
        }
        addNewIDProff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * Clear "currentIDPhotoPath" when a new picture is requested, so that a path
                 * left over from an earlier picture is not paired with the new caption.
                 */
                currentIDPhotoPath = "";
                createDialogToAddIDPhoto();

            }
        });
    }

    private void createDialogToAddIDPhoto() {

        dialogInsertPic = new Dialog(view.getContext());
        dialogInsertPic.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInsertPic.setContentView(R.layout.dialog_insert_id_proff_pic);
        dialogInsertPic.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the dialog closes only through the close button or a successful OK.
        dialogInsertPic.setCancelable(false);

        //Set close button
        dialogInsertPic.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogInsertPic.dismiss();
            }
        });
        IDPhoto = dialogInsertPic.findViewById(R.id.imageViewIdProff);
        Caption = dialogInsertPic.findViewById(R.id.etCaption);
        fabChoosePic = dialogInsertPic.findViewById(R.id.fabChooseImage);

        Button bOk = dialogInsertPic.findViewById(R.id.bOk);
        bOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least one caption character and a picture path; otherwise an info
                // dialog asks for both and the dialog stays open.
                if (Caption.getText().toString().length() >= 1 && currentIDPhotoPath != "") {
                    @SuppressLint("SimpleDateFormat") String date = (new SimpleDateFormat("dd MMMM yy", Locale.getDefault())).format(new Date());
                    // Entry format: caption ¬ date # path ;
                    String caption = (Caption.getText().toString()).replaceAll("[^a-zA-Z0-9]", "");
                    encIDProffStringToADD = caption + "\u00ac" + date + "#" + GlobalParams.minimizeStoragePath(currentIDPhotoPath) + ";";
                    // The Note keeps the unminimized path, while the encoded string holds the
                    // minimized form.
                    IDProffNote = new Note(currentIDPhotoPath, caption, date);
                    // Keeping current note in final string for further runs
                    FINAL_ID_PROFF_STRING += encIDProffStringToADD;
                    // Inserting at position 0 puts the newest proof at the top of the list.
                    adapterIDProofMain.add(0, IDProffNote);
                    dialogInsertPic.dismiss();
                    if (adapterIDProofMain.getItemCount() > 0) {
                        MainTenantDocs.badgeDrawable_TenantIDTab.setNumber(adapterIDProofMain.getItemCount());
                        MainTenantDocs.badgeDrawable_TenantIDTab.setBackgroundColor(Color.GREEN);
                        MainTenantDocs.badgeDrawable_TenantIDTab.setBadgeTextColor(Color.BLACK);
                    }
                    // Hides the soft keyboard left open by the caption field.
                    requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                } else {
                    MainTenantDocs.toastHelper.infoDialog("Select Image and Remarks");
                }
            }
        });

        fabChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerDialog();
            }
        });

        dialogInsertPic.show();
    }

    private void imagePickerDialog() {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chooser_camera_media);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);


        //Set close button
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button bYes = dialog.findViewById(R.id.bYes);
        Button bNo = dialog.findViewById(R.id.bNo);

        // 1 = camera, 2 = gallery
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
     * Any value other than 1 or 2 does nothing.
     */
    public void onOptionSelected(int optionNo) {
        if (optionNo == 1) {
            openCamera();
        } else if (optionNo == 2) {
            openGalleryImages();
        }
    }

    //Method used when Camera is used
    private void openCamera() {
        // The camera app writes the full-size picture to the FileProvider URI given as
        // EXTRA_OUTPUT. If the file cannot be created, an error dialog is shown and the camera is
        // not launched.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;

        try {
            photoFile = getImageFile_InternalStorage();
        } catch (IOException ex) {
            // Error occurred while creating the File
            MainTenantDocs.toastHelper.errorDialog("" + ex.getMessage());
        }
        if (photoFile != null) {
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(view.getContext(), "com.welvatec.renthouse" + ".provider", photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoURI);
            startActivityForResult(cameraIntent, CAMERA_ACTION_PICK_REQUEST_CODE_FOR_ID_PIC);
        }

    }

    /**
     * Creates an empty, uniquely named file under filesDir/appData/IDProof; createTempFile inserts
     * random digits, e.g. JPEG_1700000000000_48213.jpg. As a side effect it sets
     * currentIDPhotoPath to "IDProof/" plus that name, which later steps expand back into a file
     * path.
     */
    private File getImageFile_InternalStorage() throws IOException {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = new File(view.getContext().getFilesDir(), "appData/" + ID_PIC_FolderName);
        if (!storageDir.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, createTempFile
            // throws IOException to the caller.
            storageDir.mkdirs();
        }
        File imagePath = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentIDPhotoPath = ID_PIC_FolderName + "/" + imagePath.getName();
        return imagePath;
    }

    /**
     * Crops to a square of equal aspect, at most 1000 by 1000 pixels, with a circular dimmed
     * overlay, writing the result to destinationUri.
     */
    private void openCropActivity(Uri sourceUri, Uri destinationUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setCropFrameColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));
        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(1000, 1000)
                .withAspectRatio(5f, 5f)
                .start((AppCompatActivity) (activity != null ? activity : requireActivity()));
    }

    private void openGalleryImages() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), ID_GALLERY_IMAGE_REQUEST_CODE);
    }

    /**
     * On KitKat and later the file is resolved from the given URI via FileUtils; on older versions
     * the URI is ignored and currentIDPhotoPath is expanded instead. Any failure while decoding or
     * showing is caught, leaving the preview unchanged.
     */
    private void showImage(Uri croppedImageUri) {
        try {
            File imageFile = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imageFile = FileUtils.getFile(view.getContext(), croppedImageUri);
            } else {
                imageFile = new File(GlobalParams.expandStoragePath(view.getContext(), currentIDPhotoPath));
            }
            Bitmap bitmap = GlobalParams.decodeImageFile(imageFile);
            IDPhoto.setImageBitmap(bitmap);

        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the preview on return from another screen while a picture path is pending.
        if (!TextUtils.isEmpty(currentIDPhotoPath)) {
            File file = new File(GlobalParams.expandStoragePath(view.getContext(), currentIDPhotoPath));
            showImage(Uri.fromFile(file));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled capture clears the path so OK cannot save an empty file.
            case CAMERA_ACTION_PICK_REQUEST_CODE_FOR_ID_PIC: {
                if (resultCode != Activity.RESULT_OK) {
                    currentIDPhotoPath = "";
                    break;
                }
                // The picture is cropped in place: source and destination are the same file, so
                // the crop overwrites the camera image.
                File imageFile = new File(GlobalParams.expandStoragePath(view.getContext(), currentIDPhotoPath));
                String imageFilePath = "";
                try {
                    imageFilePath = imageFile.getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If getCanonicalPath failed, imageFilePath is still empty and the URI is just
                // "file:".
                Uri sourceUri = Uri.parse("file:" + imageFilePath);
                openCropActivity(sourceUri, sourceUri);
                break;
            }
            case ID_GALLERY_IMAGE_REQUEST_CODE: {
                if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                    try {
                        Uri sourceUri = data.getData();
                        // Gallery pictures are cropped into a new internal file; creating it also
                        // points currentIDPhotoPath at that copy. Any exception here shows a toast
                        // and starts no crop.
                        Uri destinationUri = Uri.fromFile(getImageFile_InternalStorage());
                        openCropActivity(sourceUri, destinationUri);
                    } catch (Exception e) {
                        MainTenantDocs.toastHelper.toastErrorMsg("Please select another image");
                    }
                }
                break;
            }
            // A successful crop shows its output in the dialog preview.
            case UCrop.REQUEST_CROP: {
                if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                    Log.d("HIT_TAG", "Inside UCrop");
                    Uri croppedImageUri = UCrop.getOutput(data);
                    if (croppedImageUri != null) {
                        showImage(croppedImageUri);
                    }
                } else if (new File(GlobalParams.expandStoragePath(view.getContext(), currentIDPhotoPath)).length() == 0) {
                    currentIDPhotoPath = "";
                }
                break;
            }
        }
    }
}
