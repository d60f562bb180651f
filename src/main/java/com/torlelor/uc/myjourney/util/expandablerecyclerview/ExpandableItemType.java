package com.torlelor.uc.myjourney.util.expandablerecyclerview;

/**
 * @see ExpandableItem to know where the item is used for
 */
public enum ExpandableItemType {
    /**
     * HEADER items group CHILD items, which each wrap one trip row.
     */
    HEADER, CHILD
}
