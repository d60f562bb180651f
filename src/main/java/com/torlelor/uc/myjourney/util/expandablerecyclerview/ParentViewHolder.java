/*
 * Header-row holder that expands and collapses its group by editing the adapter's flat item list
 * in place. A tap moves the children that follow the header into the item's hidden list, or puts
 * the hidden children back after the header. It then reports the changed range through
 * ParentListener and flips the open flag. The adapter must set the referral item, the item and the
 * list on every bind before a tap can happen, because the click handler reads all three.
 */
package com.torlelor.uc.myjourney.util.expandablerecyclerview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

class ParentViewHolder extends RecyclerView.ViewHolder{

    private static final String TAG = ParentViewHolder.class.getName();

    private UCLTextView cardLabel;
    private ImageView collapseButton;
    /**
     * The adapter sets this to the same object as item; it is used only to find the header's
     * current index in the list.
     */
    private ExpandableItem referralItem;
    private ExpandableItem item;
    private ParentListener parentListener;
    private Drawable upArrow;
    private Drawable downArrow;

    /**
     * The adapter's own list, so every change made here must be reported through parentListener.
     */
    private CopyOnWriteArrayList<ExpandableItem> items;

    ParentViewHolder(final ConstraintLayout layout, final Drawable upArrow, final Drawable downArrow, final ParentListener parentListener) {
        super(layout);
        View cardHeader = layout.findViewById(R.id.myjourney_trip_card_item);
        cardLabel = layout.findViewById(R.id.myjourney_trip_card_item_label);
        collapseButton = layout.findViewById(R.id.myjourney_trip_card_item_button_collapse);
        this.parentListener = parentListener;
        this.upArrow = upArrow;
        this.downArrow = downArrow;

        cardHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                ArrayList<ExpandableItem> invisibleChildren = item.getInvisibleChildren();

                Log.d(TAG, " isOpen - " + item.isOpen() + item.getCategoryType());
                if(item.isOpen()){
                    closeGroup(invisibleChildren, items, item);
                    item.setOpen(false);
                }else{
                    openGroup(invisibleChildren, items, item);
                    item.setOpen(true);
                }

            }
        });
    }


    public void setItems(CopyOnWriteArrayList<ExpandableItem> items) {
        this.items = items;
    }

    /**
     * Removes the run of CHILD items just after the header and stops at the next header or at the
     * end of the list. Each removal shifts the next child into idx, so idx stays fixed. Example:
     * with a header at 3, children at 4, 5 and 6 and another header at 7, three items are removed
     * at 4, removed(4, 3) is reported and the children count becomes 3.
     */
    private void closeGroup(final ArrayList<ExpandableItem> invisibleChildren,
                            final CopyOnWriteArrayList<ExpandableItem> items, final ExpandableItem item){
        // Store the index of the referral item that closed
        final int startPos = items.indexOf(getReferralItem());
        int idx = startPos+1;
        // Store the number of elements hidden
        int count = 0;
        // while next elements are children
        while(items.size() > idx && items.get(idx).getType() == ExpandableItemType.CHILD){
            // Store the items
            final ExpandableItem toInvisibleChildren = items.remove(idx);
            // add it to hidden
            invisibleChildren.add(toInvisibleChildren);
            // increment count
            ++count;
        }

        // Notify for removed elements
        parentListener.notifyItemRangeRemoved(idx, count);
        // Use -1 as children count when no children were hidden
        item.setChildrenCount(count == 0 ? -1 :count);
        getCollapseButton().setImageDrawable(downArrow);
    }

    /**
     * Re-inserts the hidden children in order right after the header. Example: a header at 3 with
     * three hidden children inserts at 4, 5 and 6, leaves idx at 7, marks index 6 as last and
     * reports inserted(4, 3). With no hidden children, idx-1 is the header's own index, so the
     * header gets the mark and an empty range is reported.
     */
    private void openGroup(final ArrayList<ExpandableItem> invisibleChildren,
                           final CopyOnWriteArrayList<ExpandableItem> items, final ExpandableItem item){
        final int startPos = items.indexOf(getReferralItem());
        int idx = startPos+1;
        for(final ExpandableItem e : invisibleChildren) {
            e.setLastElement(false);
            items.add(idx++, e);
        }
        // Mark the last inserted element as the last element of the group
        items.get(idx-1).setLastElement();
        parentListener.notifyItemRangeInserted(startPos+1, idx-startPos-1);
        getCollapseButton().setImageDrawable(upArrow);
        item.setChildrenCount(idx-startPos-1);
        item.setInvisibleChildren(null);
    }

    public ExpandableItem getItem() {
        return item;
    }

    public void setItem(final ExpandableItem item) {
        this.item = item;
    }

    UCLTextView getCardLabel() {
        return cardLabel;
    }

    ImageView getCollapseButton() {
        return collapseButton;
    }

    ExpandableItem getReferralItem() {
        return referralItem;
    }

    void setReferralItem(final ExpandableItem referralItem) {
        this.referralItem = referralItem;
    }
}
