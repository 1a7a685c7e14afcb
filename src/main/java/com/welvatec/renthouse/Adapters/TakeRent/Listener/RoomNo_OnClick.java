/*
 * Shows a tenant's details in a dialog when a room number in the rent list is tapped. The adapter
 * calls updatePosition with the room number, row index and context before a click is handled.
 * onClick then reads the tenant id from the first Note in SharedData.transactionList at that row
 * and passes it to setTenantDetailsDialog. That method looks up the room and the tenant through
 * In_Place.dbHelper for the current In_Place.PLACE_NAME, fills the dialog's views and shows it.
 * The dialog's only actions are a dial button and a close button.
 */
package com.welvatec.renthouse.Adapters.TakeRent.Listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatec.renthouse.Adapters.TakeRent.SharedData;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Objects;

public class RoomNo_OnClick implements View.OnClickListener {

    /**
     * These row values are set by updatePosition, and onClick uses whatever the last call stored,
     * so a recycled view must be updated on each bind.
     */
    Context mContext;
    String roomNo;
    int pos;

    public void updatePosition(String v_roomNo, int v_pos, Context context){
        roomNo = v_roomNo;
        pos = v_pos;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // The tenant id comes from the first Note in the row's list, not from the room number, so
        // the dialog shows that row's tenant.
        setTenantDetailsDialog(roomNo, SharedData.transactionList.get(pos).second.get(0).getTenantID());
    }

    private void setTenantDetailsDialog(String roomNo, int tenantID) {
        // Room data (meter number, reading, monthly rent) is keyed by room number within the
        // current place, while tenant data is keyed by tenant id.
        Note roomInfo = In_Place.dbHelper.getRoomInfo(roomNo, In_Place.PLACE_NAME);
        final Note tenantsInfo = In_Place.dbHelper.getTenantsInfo(String.valueOf(tenantID));

        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_details_dark);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);


        TextView dialogRoomNo = dialog.findViewById(R.id.dialogRoomNo);
        CircleImageView dialogProfilePic = dialog.findViewById(R.id.dialogProfilePic);
        TextView dialogName = dialog.findViewById(R.id.dialogName);
        TextView dialogAddress = dialog.findViewById(R.id.dialogAddress);
        TextView dialogRent = dialog.findViewById(R.id.dialogRent);
        TextView dialogOldReading = dialog.findViewById(R.id.dialogOldReading);
        TextView dialogBalance = dialog.findViewById(R.id.dialogBalance);
        TextView dialogBalanceTitle = dialog.findViewById(R.id.dialogBalanceTextView);
        TextView dialogMeterNumber = dialog.findViewById(R.id.dialogMeterNumber);
        Button dialogphoneNumber = dialog.findViewById(R.id.buttonPhoneNumber);
        ImageView dialogSMSLogo = dialog.findViewById(R.id.imageViewSMSLogo);
        ImageView dialogVerifiedLogo = dialog.findViewById(R.id.imageViewVerifiedUser);
        ImageView dialogImageViewBikeLogo = dialog.findViewById(R.id.ivBikeLogo);
        ImageView dialogImageViewCarLogo = dialog.findViewById(R.id.ivCarLogo);

        dialogphoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // has to place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tenantsInfo.getMobileNo()));
                mContext.startActivity(callIntent);
            }
        });
        dialogRoomNo.setText("Room No : " + roomNo);
        // An empty meter number clears the line rather than leaving the layout's placeholder text.
        if (!TextUtils.isEmpty(roomInfo.getElectricityMeterNumber()))
            dialogMeterNumber.setText("Meter Number : " + roomInfo.getElectricityMeterNumber());
        else
            dialogMeterNumber.setText("");
        // A negative balance means the tenant has paid ahead, so the title and amount switch to
        // the advance colour. The amount keeps its minus sign, so -500 is shown as "-500".
        if (tenantsInfo.getCurrBalance() < 0) {
            dialogBalanceTitle.setText("Advance");
            dialogBalanceTitle.setTextColor(Color.parseColor("#13C5DF"));
            dialogBalance.setTextColor(Color.parseColor("#13C5DF"));
        }
        if (tenantsInfo.getTenantName().length() != 0)
            dialogName.setText(tenantsInfo.getTenantTitle() + " " + tenantsInfo.getTenantName());
        if (tenantsInfo.getAddress().length() != 0) {
            dialogAddress.setText(tenantsInfo.getAddress());
        }
        dialogOldReading.setText("" + roomInfo.getReading());
        dialogphoneNumber.setText("" + tenantsInfo.getMobileNo());

        // The verified icon reflects whether the ID-proof image still exists on the device. With
        // no stored path, the layout's default icon stays.
        if (tenantsInfo.getIDProffPicLoc() != null) {
            File file1 = new File(tenantsInfo.getIDProffPicLoc());
            if (file1.exists()) {
                dialogVerifiedLogo.setImageResource(R.drawable.ic_icons8_id_verified);
            } else
                dialogVerifiedLogo.setImageResource(R.drawable.ic_icons8_id_not_verified);
        }

        // Extra services are matched as substrings of one string, so a tenant with both SMS and
        // car parking shows both icons.
        if (tenantsInfo.getExtraService().contains("SMS"))
            dialogSMSLogo.setVisibility(View.VISIBLE);
        if (tenantsInfo.getExtraService().contains("CAR_PARKING"))
            dialogImageViewCarLogo.setVisibility(View.VISIBLE);
        if (tenantsInfo.getExtraService().contains("BIKE_PARKING"))
            dialogImageViewBikeLogo.setVisibility(View.VISIBLE);


        DecimalFormat myFormatter = new DecimalFormat("##,##,##0");
        String output = myFormatter.format(tenantsInfo.getCurrBalance());
        dialogBalance.setText("" + output);
        myFormatter = new DecimalFormat("##,##,##0");
        output = myFormatter.format(roomInfo.getRent());
        dialogRent.setText("" + output);

        String filePath = tenantsInfo.getProfilePicLoc();
        if (null != filePath) {
            File file = new File(filePath);
            if (file.exists()) {

                Uri fileUri = Uri.fromFile(new File(filePath));
                try {
                    File file2 = null;
                    // Before KitKat the stored path is read directly, while later versions resolve
                    // the file through FileUtils from a file Uri.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                        file2 = new File(filePath);
                    else
                        file2 = FileUtils.getFile(mContext, fileUri);

                    // Any failure while resolving or decoding the picture is swallowed, so the
                    // dialog still opens with the default image.
                    Bitmap bitmap = GlobalParams.decodeImageFile(file2);
                    dialogProfilePic.setImageBitmap(bitmap);
                } catch (Exception e) {
                }
            }
        }


        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
