/*
 * Tracks which registered check buttons are checked and reports the matching trip categories.
 * addItem pairs each button with its category, and init then creates the selection list. The
 * instance is set as each button's check-change listener, so every change updates the list and
 * pushes a freshly built, sorted category set to the GroupSelectionListener. init must run before
 * any check change or clear, because the selection list only exists after it.
 */
package com.torlelor.uc.myjourney.view.model;

import android.widget.CompoundButton;

import com.torlelor.uc.myjourney.base.TripCategoryType;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class GroupSelection implements CompoundButton.OnCheckedChangeListener {

    public static class Pair {

        public final TripCategoryType key;

        public final CompoundButton value;

        public Pair(TripCategoryType k, CompoundButton v) {
            key = k;
            value = v;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return "Pair{" +
                    "key=" + key +
                    ", value=" + value +
                    '}';
        }
    }

    private final ArrayList<Pair> pairs = new ArrayList<>();

    private static int MAX_SELECTED_ITEMS;

    /**
     * Created by init, this list holds checked buttons in check order. Each check event adds one
     * entry and each uncheck removes the first match.
     */
    private List<CompoundButton> selectedIds;

    public interface GroupSelectionListener {
        void onCheckedChanged(TreeSet<TripCategoryType> selectedTripsCategories);
    }

    private GroupSelectionListener selectionListener;

    public GroupSelection(GroupSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void addItem(Pair p) {
        pairs.add(p);
    }

    public void clearSelectedTripsCategories() {
        selectedIds.clear();
    }

    public void init() {
        MAX_SELECTED_ITEMS = pairs.size();
        selectedIds = new ArrayList<>();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        put(buttonView, isChecked);
        selectionListener.onCheckedChanged(getSelectedTripsCategories());
    }

    /**
     * Maps each checked button back to its category, and duplicate categories collapse in the
     * TreeSet, which orders them by TripCategoryType's natural ordering. Every selected button
     * must have been registered with addItem, because an unmatched button yields null and a
     * naturally ordered TreeSet cannot hold null.
     */
    public TreeSet<TripCategoryType> getSelectedTripsCategories() {
        TreeSet<TripCategoryType> tripCategories = new TreeSet<>();
        for (CompoundButton checkBox : selectedIds) {
            if (checkBox != null) {
                tripCategories.add(getTripCategory(checkBox));
            }
        }
        return tripCategories;
    }

    /**
     * Get the TripCategoryType for the given button.
     */
    private TripCategoryType getTripCategory(CompoundButton checkBox) {

        for (Pair p : pairs ) {
            if (p.value == checkBox) {
                return p.key;
            }
        }

        return null;
    }

    private void put(CompoundButton key, boolean isChecked) {
        if (isChecked) // add if checked.
            selectedIds.add(key);
        else           // remove if unchecked.
            selectedIds.remove(key);
    }

}
