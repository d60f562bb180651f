/*
 * Lets a header holder report rows it inserted into or removed from the shared list.
 */
package com.torlelor.uc.myjourney.util.expandablerecyclerview;

public interface ParentListener {
    void notifyItemRangeInserted(int positionStart, int itemCount);
    void notifyItemRangeRemoved(int positionStart, int itemCount);
}
