/*
 * One entry of a two-level list: a header made with a name, or a child made with trip row data,
 * each tagged with a category. A header keeps its child entries in invisibleChildren, which
 * setInvisibleChildren builds from row data. Each entry also has an open flag that starts true and
 * a last-element flag that starts false.
 */
package com.torlelor.uc.myjourney.util.expandablerecyclerview;

import com.torlelor.uc.myjourney.base.CategoryType;
import com.torlelor.uc.myjourney.view.model.TripCardRowData;

import java.util.ArrayList;

/**
 * Implements an expandable element.
 *
 * @see ExpandableItemType to expose all the available item types.
 */
public class ExpandableItem {

    private final ArrayList<ExpandableItem> invisibleChildren;
    private boolean open;
    private boolean isLastElement;
    private final ExpandableItemType type;
    /**
     * Stays -1 until setChildrenCount is called; nothing here keeps it in step with
     * invisibleChildren.
     */
    private int childrenCount = -1;
    private TripCardRowData childData;
    private String headerName;
    private final CategoryType categoryType;

    /**
     * The child form leaves headerName null.
     */
    public ExpandableItem(ExpandableItemType type, CategoryType categoryType, TripCardRowData tripCardRowData) {
        invisibleChildren = new ArrayList<>();
        this.open = true;
        this.type = type;
        this.categoryType = categoryType;
        childData = tripCardRowData;
        isLastElement = false;
    }

    /**
     * The header form leaves childData null.
     */
    public ExpandableItem(ExpandableItemType type, CategoryType categoryType, String headerName) {
        invisibleChildren = new ArrayList<>();
        this.open = true;
        this.type = type;
        this.categoryType = categoryType;
        this.headerName = headerName;
        isLastElement = false;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public TripCardRowData getChildData() {
        return childData;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Returns the live list, so changes made by the caller alter this item's children.
     */
    public ArrayList<ExpandableItem> getInvisibleChildren() {
        return invisibleChildren;
    }

    public ExpandableItemType getType() {
        return type;
    }

    /**
     * Replaces the whole list: each row becomes a CHILD item carrying this item's category, and
     * null or empty input just empties it.
     */
    public void setInvisibleChildren(ArrayList<TripCardRowData> children) {
        if (children != null && !children.isEmpty()) {
            invisibleChildren.clear();
            for (TripCardRowData child : children)
                invisibleChildren.add(new ExpandableItem(ExpandableItemType.CHILD, categoryType, child));
        } else {
            invisibleChildren.clear();
        }
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }

    boolean isLastElement(){
        return isLastElement;
    }

    void setLastElement(){
        isLastElement = true;
    }

    public void setLastElement(boolean expandableItem){
        isLastElement = expandableItem;
    }

    String getHeaderName(){
        return headerName;
    }
}
