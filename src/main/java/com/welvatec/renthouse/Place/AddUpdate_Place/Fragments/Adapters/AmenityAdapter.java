/*
 * Shows a searchable list of amenities, each row with an icon, a name and a checkbox, and keeps
 * the checked names in a list the caller passes in and can read back. The name and icon arrays are
 * copied into two parallel filtered lists. Every row lookup goes through these lists. `filter`
 * rebuilds both lists together from the full arrays and tells the list view to redraw. Checkbox
 * changes in `getView` add or remove names in the shared selection list, and each recycled row's
 * box is set from that list.
 */
package com.welvatec.renthouse.Place.AddUpdate_Place.Fragments.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatec.renthouse.R;

import java.util.ArrayList;
import java.util.List;

public class AmenityAdapter extends BaseAdapter {
    private Context context;
    private String[] amenities;
    private int[] amenityImages;
    /**
     * The caller's list is used directly, so the caller sees additions and removals made here.
     */
    private ArrayList<String> selectedAmenities;
    /**
     * Index i of this list and of filteredImages always describe the same amenity, because every
     * add and clear happens to both together.
     */
    private List<String> filteredAmenities; // Filtered amenities
    private List<Integer> filteredImages;  // Filtered images

    public AmenityAdapter(Context context, String[] amenities, int[] amenityImages, ArrayList<String> selectedAmenities) {
        this.context = context;
        this.amenities = amenities;
        this.amenityImages = amenityImages;
        this.selectedAmenities = selectedAmenities;
        filteredAmenities = new ArrayList<>();
        filteredImages = new ArrayList<>();
        // The loop assumes amenityImages has at least as many entries as amenities.
        for (int i = 0; i < amenities.length; i++) {
            filteredAmenities.add(amenities[i]);
            filteredImages.add(amenityImages[i]);
        }
    }
    @Override
    public int getCount() {
        return filteredAmenities.size();
    }
    @Override
    public Object getItem(int position) {
        return filteredAmenities.get(position);
    }
    @Override
    public long getItemId(int position) {
        // This is the position in the filtered list, so the same amenity can get a different id
        // after filtering.
        return position;
    }
    public ArrayList<String> getSelectedAmenities() {
        // Returns the same list instance passed to the constructor, not a copy.
        return selectedAmenities;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_amenity, parent, false);
        }
        ImageView logo = convertView.findViewById(R.id.img_amenity_logo);
        TextView name = convertView.findViewById(R.id.txt_amenity_name);
        CheckBox checkBox = convertView.findViewById(R.id.chk_amenity);
        String selectedAmenity = filteredAmenities.get(position);
        name.setText(selectedAmenity);
        logo.setImageResource(filteredImages.get(position));
        // A recycled row still has the listener for its previous amenity. Clearing it first keeps
        // the setChecked call below from adding or removing that other amenity.
        checkBox.setOnCheckedChangeListener(null); // Prevent unwanted checked state propagation
        // The listener is cleared at this point, so this restore changes only the box, not the
        // selection list. Only user taps reach onAmenityCheckChanged.
        checkBox.setChecked(selectedAmenities.contains(selectedAmenity)); // Restore checked state
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAmenityCheckChanged(selectedAmenity, buttonView, isChecked);
        });
        return convertView;
    }
    private void onAmenityCheckChanged(String selectedAmenity, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedAmenities.add(selectedAmenity);
        } else {
            // Removes the first matching name, and does nothing if the name is absent.
            selectedAmenities.remove(selectedAmenity);
        }
    }
    public void filter(String query) {
        filteredAmenities.clear();
        filteredImages.clear();
        // A null or empty query restores every amenity in its original order.
        if (TextUtils.isEmpty(query)) {
            for (int i = 0; i < amenities.length; i++) {
                filteredAmenities.add(amenities[i]);
                filteredImages.add(amenityImages[i]);
            }
        } else {
            for (int i = 0; i < amenities.length; i++) {
                // Case-insensitive substring match, so the query "wi" keeps "WiFi" along with its
                // icon at the same index.
                if (amenities[i].toLowerCase().contains(query.toLowerCase())) {
                    filteredAmenities.add(amenities[i]);
                    filteredImages.add(amenityImages[i]);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Linear search by exact name in the full array. Returns the index there, or -1 when no name
     * matches.
     */
    private int findOriginalPosition(String amenity) {
        for (int i = 0; i < amenities.length; i++) {
            if (amenities[i].equals(amenity)) {
                return i;
            }
        }
        return -1; // Not found
    }
}
