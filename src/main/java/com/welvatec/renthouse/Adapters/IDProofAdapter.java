/*
 * Shows a tenant's ID-proof documents as RecyclerView cards, each with a thumbnail decoded from
 * its stored picture path, a caption and a timestamp. Tapping a card opens a zoomable dialog of
 * the full image. The delete icon asks for confirmation, then does one of two things. Normally it
 * cuts the document's segment out of TenantDocument.FINAL_ID_PROFF_STRING, saves the result
 * through DatabaseHelper and drops the row. When the SECURITY_CRITICAL_ACTION preference is set,
 * it starts EnterPinActivity instead. The pending deletion's segment, room number and position are
 * kept in public static fields so they outlive the click handler, and add, clear and remove change
 * the list given to the constructor in place.
 */
package com.welvatec.renthouse.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.DialogHelper;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.RecyclerViewListAnimation;
import com.welvatec.renthouse.HelperExtras.enums.utils.FileUtils;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments.TenantDocument;
import com.welvatec.renthouse.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class IDProofAdapter extends RecyclerView.Adapter<IDProofAdapter.ViewHolder> {
    private Context mContext;
    SharedPreferences sharedPreferences;
    private List<Note> mRoomList;
    private DatabaseHelper dbHelper;
    /**
     * Cleared by the first scroll-state change in onAttachedToRecyclerView; while true,
     * setAnimation passes the row position to the animation, afterwards -1.
     */
    public boolean on_attach = true;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Request code for launching EnterPinActivity on a protected delete, so that result can be
     * told apart from others.
     */
    public static final int REQUEST_CODE_DELETE_ID_PROOF = 1014;

    /**
     * Hold the pending deletion between the confirm click and any PIN result: the segment to cut
     * out, its room and the row's adapter position; a later delete overwrites all three.
     */
    public static String encryptedIDProofString, ID_PROOF_ROOM_NO;
    public static int ID_PROOF_ADAPTER_PBS;

    public IDProofAdapter(List<Note> roomList, Context mContext, DatabaseHelper dbHelper) {
        this.mRoomList = roomList;
        this.mContext = mContext;
        this.dbHelper = dbHelper;
    }

    /**
     * Inserts into the shared list and notifies only that slot; position must lie within 0..size
     * or the list throws.
     */
    public void add(int position, Note item) {
        mRoomList.add(position, item);
        notifyItemInserted(position);
    }

    public void clear() {
        mRoomList.clear();
        notifyDataSetChanged();
    }


    /**
     * Removes from the shared list and animates only that row; an index outside the list throws
     * before any notification.
     */
    public void remove(int position) {
        mRoomList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.card_id_proff_input, parent, false);
        // A fresh DatabaseHelper replaces the constructor's one, and the preferences read here
        // supply the SECURITY_CRITICAL_ACTION flag checked on delete.
        dbHelper = new DatabaseHelper(mContext);
        ViewHolder holder = new ViewHolder(v);
        sharedPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Note room = mRoomList.get(position);
        // The location is expanded only for file access; the raw value goes into PicLoc because
        // the delete handler rebuilds the stored record from the text views.
        final String picLoc = GlobalParams.expandStoragePath(mContext, room.getIDProffPicLoc());

        File newFile = new File(picLoc);
        // Only an existing file is decoded. Otherwise the thumbnail stays empty.
        holder.IDPhoto.setImageDrawable(null);
        if (newFile.exists()) {
            Uri mUri = Uri.fromFile(newFile);
            showImage(mUri, holder);
        }
        holder.Caption.setText(room.getIdProffPicCaption());
        holder.IDProffTimeStamp.setText(room.getIdProffPicTimeStamp());
        holder.PicLoc.setText(room.getIDProffPicLoc());


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialogtoViewPhoto(picLoc, room.getIdProffPicCaption());
            }
        });

        holder.ivDeleteIDProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper = new DatabaseHelper(mContext);
                final DialogHelper dialogHelper = new DialogHelper(mContext);
                // After the button labels come two callbacks; the first is empty and the second
                // performs the deletion.
                dialogHelper.CallDilaog("CAUTION", "Delete : It Will Delete This Document ", "Cancel", "Delete", "Canceled", "", R.drawable.ic_delete, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Rebuilds the segment as caption¬timestamp#path; so caption "Card", stamp
                        // "t1" and path "a.jpg" give "Card¬t1#a.jpg;". String.replace removes
                        // every identical occurrence, so two documents with the same three values
                        // vanish together.
                        encryptedIDProofString = holder.Caption.getText().toString() + "¬" + holder.IDProffTimeStamp.getText().toString()
                                + "#" + holder.PicLoc.getText().toString() + ";";
                        ID_PROOF_ROOM_NO = room.getRoom_no();
                        // getAdapterPosition gives the row's current place, which can differ from
                        // the bound position after earlier inserts or removals.
                        ID_PROOF_ADAPTER_PBS = holder.getAdapterPosition();
                        // With the flag off, or unset, the deletion happens right below; with it
                        // on, only the PIN screen is started here.
                        if (sharedPreferences.getBoolean("SECURITY_CRITICAL_ACTION", false)) {
                            Intent intent = new Intent(mContext, EnterPinActivity.class);
                            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_DELETE_ID_PROOF);

                        } else {
                            TenantDocument.FINAL_ID_PROFF_STRING = TenantDocument.FINAL_ID_PROFF_STRING.replace(encryptedIDProofString, "");
                            // Persists the shortened string for this room under
                            // In_Place.PLACE_NAME before the row leaves the list.
                            dbHelper.UpdateIDProffPicString(ID_PROOF_ROOM_NO, In_Place.PLACE_NAME, TenantDocument.FINAL_ID_PROFF_STRING, mContext);
                            remove(ID_PROOF_ADAPTER_PBS);

                        }
                        return null;
                    }
                });

            }
        });
        setAnimation(holder.itemView, position);
    }

    private void createDialogtoViewPhoto(String picUri, String Caption) {
        final Dialog myDialog = new Dialog(mContext);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_show_id_proff_photo);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.setCancelable(true);

        ImageView showPhoto = (ImageView) myDialog.findViewById(R.id.imageView_ID_Proff);
        TextView tvCaption = (TextView) myDialog.findViewById(R.id.textViewCaptionShow);

        tvCaption.setText(Caption);

        showPhoto.setOnTouchListener(new ImageMatrixTouchHandler(mContext));

        Uri photoURI = Uri.fromFile(new File(picUri));
        try {
            File file;
            // From KitKat on, the file URI is resolved through FileUtils; older releases use the
            // path as given. Any exception shows the toast, and the dialog still opens without an
            // image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                file = FileUtils.getFile(mContext, photoURI);
            } else {
                String picturePath = picUri;
                file = new File(picturePath);
            }
            showPhoto.setImageBitmap(GlobalParams.decodeImageFile(file));
        } catch (Exception e) {
            Toast.makeText(mContext, "No Photo Found", Toast.LENGTH_SHORT).show();
        }
        myDialog.show();
    }

    /**
     * A row animates only when its position exceeds lastPosition, so scrolling back up does not
     * replay it.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            RecyclerViewListAnimation.animate(viewToAnimate, on_attach ? position : -1, 2);
            lastPosition = position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Decoding failures are swallowed, leaving the thumbnail that onBindViewHolder cleared.
     */
    private void showImage(Uri imagePath, ViewHolder holder) {
        try {
            File newFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                newFile = FileUtils.getFile(mContext, imagePath);
            } else
                newFile = new File(imagePath.getPath());
            Bitmap bitmap = GlobalParams.decodeImageFile(newFile);
            holder.IDPhoto.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mRoomList.size();
    }

    /**
     * PicLoc keeps the raw stored path needed to rebuild the record on delete.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView IDPhoto, ivDeleteIDProof;
        public TextView Caption, IDProffTimeStamp, PicLoc;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            Caption = (TextView) v.findViewById(R.id.textViewCaption);
            IDPhoto = (ImageView) v.findViewById(R.id.imageViewID);
            IDProffTimeStamp = (TextView) v.findViewById(R.id.idProffTimestamp);
            PicLoc = (TextView) v.findViewById(R.id.tvPicLoc);
            ivDeleteIDProof = (ImageView) v.findViewById(R.id.bDeleteIDProof);
        }
    }
}
