/*
 * Flattens an ordered map of groups into two parallel lists, holding the item and the group of
 * each row, so one position indexes both. GroupItemDecoration reads isGroupStart and getGroup;
 * subclasses supply the view holders.
 */
package com.welvatec.renthouse.group;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over groups of items, shown one after another in group order; GroupItemDecoration draws
 * each group's title above its first item.
 */
public abstract class GroupRecyclerAdapter<G, T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<G> groupOfItem = new ArrayList<>();
    private final List<T> items = new ArrayList<>();

    /**
     * Rows follow the map's insertion order: {A:[a1,a2], B:[b1]} gives items a1,a2,b1 with groups
     * A,A,B. A group with an empty list adds no row and so gets no title.
     */
    public GroupRecyclerAdapter(LinkedHashMap<G, List<T>> groups) {
        for (Map.Entry<G, List<T>> group : groups.entrySet()) {
            for (T item : group.getValue()) {
                groupOfItem.add(group.getKey());
                items.add(item);
            }
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public G getGroup(int position) {
        return groupOfItem.get(position);
    }

    public boolean isGroupStart(int position) {
        // A row starts a group when it is the first row or its group differs from the row above;
        // in the example, that is positions 0 and 2.
        return position == 0 || !groupOfItem.get(position).equals(groupOfItem.get(position - 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
