/*
 * Feeds a RecyclerView from one flat list of ExpandableItem rows, where each header row is
 * followed by the child rows it currently shows. getItemViewType turns an item's type into its
 * ordinal, and onCreateViewHolder maps that number back to a header or child holder.
 * onBindViewHolder then fills the holder from the item at the same position. Header holders get
 * this same list object and parentListener, so a tap on a header removes or re-inserts children in
 * the list directly and reports the change through this adapter's notify methods. Icons, arrows
 * and backgrounds are loaded once in the constructor and shared by every row.
 */
package com.torlelor.uc.myjourney.util.expandablerecyclerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.trip.MyJourneyTripSelector;
import com.torlelor.uc.myjourney.trip.adapter.TripRowDataClickListener;
import com.torlelor.uc.myjourney.view.model.TripCardRowData;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExpandableRecyclerViewAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * bindChildView gives single trips the coloured category icons and merged trips the NoColor
     * set.
     */
    private final Drawable businessIcon;
    private final Drawable personalIcon;
    private final Drawable uncategorizedIcon;
    private final Drawable businessIconNoColor;
    private final Drawable personalIconNoColor;
    private final Drawable uncategorizedIconNoColor;
    private final Drawable upArrow;
    private final Drawable downArrow;
    /**
     * Footer background for the last child of a group; the white ColorDrawable below is used for
     * every other child.
     */
    private final Drawable lastElementBackground;
    private final Drawable generalElementBackground;

    /**
     * Alpha for an editable trip that is unchecked and not checkable while at least one trip is
     * selected.
     */
    static final float ALPHA_DISABLED = 0.5f;
    private static final float ALPHA_FULL = 1.0f;
    private static final float ALPHA_MEDIUM = 1.0f;



    static final String TAG = ExpandableRecyclerViewAdapter.class.getName();

    /**
     * Handed to each ChildViewHolder only when it is created, so it must be set before child rows
     * are created; later changes do not reach existing holders.
     */
    private TripRowDataClickListener mainContainerClickListener;
    /**
     * Header holders keep this same object and insert or remove children in it directly.
     */
    private CopyOnWriteArrayList<ExpandableItem> items = new CopyOnWriteArrayList<>();

    /**
     * Read only in bindChildView; zero turns off greying, and a new value shows only on rows bound
     * afterwards.
     */
    private int numberOfSelectedTrips = 0;
    private MyJourneyTripSelector tripSelector;

    /**
     * Forwards a header holder's range changes to this adapter so RecyclerView updates the
     * inserted or removed children.
     */
    private ParentListener parentListener = new ParentListener() {
        @Override
        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            ExpandableRecyclerViewAdapter.this.notifyItemRangeInserted(
                    positionStart, itemCount);
        }

        @Override
        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            ExpandableRecyclerViewAdapter.this.notifyItemRangeRemoved(
                    positionStart, itemCount);
        }
    };

    /**
     * Every drawable is resolved once here; the same instances go to every holder and are compared
     * by reference in the bind methods.
     */
    public ExpandableRecyclerViewAdapter(final Context context) {
        businessIcon = ContextCompat.getDrawable(context, R.drawable.business_green_on);
        personalIcon = ContextCompat.getDrawable(context, R.drawable.personal_green_on);
        uncategorizedIcon = ContextCompat.getDrawable(context, R.drawable.verde);
        businessIconNoColor = ContextCompat.getDrawable(context, R.drawable.myjourney_icon_bussiness_black);
        personalIconNoColor = ContextCompat.getDrawable(context, R.drawable.myjourney_icon_personal_black);
        uncategorizedIconNoColor = ContextCompat.getDrawable(context, R.drawable.myjourney_icon_uncategorized_black);
        upArrow = ContextCompat.getDrawable(context, R.drawable.lock_screen_up_arrow);
        downArrow = ContextCompat.getDrawable(context, R.drawable.lock_screen_down_arrow);
        lastElementBackground = ContextCompat.getDrawable(context,R.drawable.myjourney_card_footer_background);
        generalElementBackground = new ColorDrawable(ContextCompat.getColor(context, android.R.color.white));
    }

    /**
     * Scans only top-level items. An item with no hidden children is matched by its own child
     * data, and a closed group is matched through its hidden children instead; deeper levels are
     * not searched. Returns null when nothing matches. Example: for idx 5, a closed header whose
     * hidden children hold positions 4 and 5 yields the second hidden child.
     */
    public TripCardRowData get(int idx){
        for(final ExpandableItem expandableItem : items){
            final List<ExpandableItem> tmpInvisible = expandableItem.getInvisibleChildren();
            if(tmpInvisible.isEmpty()){
                final TripCardRowData childData = expandableItem.getChildData();
                if(childData != null && childData.getGlobalPosition() == idx)
                    return childData;
            }else{
                for(final ExpandableItem childExpandableItem : tmpInvisible){
                    final TripCardRowData childData = childExpandableItem.getChildData();
                    if(childData != null && childData.getGlobalPosition() == idx)
                        return childData;
                }
            }
        }
        return null;
    }

    public CopyOnWriteArrayList<ExpandableItem> getItems() {
        return items;
    }

    public void setItems(CopyOnWriteArrayList<ExpandableItem> items) {
        this.items = items;
    }

    /**
     * Callback for iterate, called once for each trip found.
     */
    public interface IteratorInterface{
        public void iterate(final TripCardRowData trip);
    }

    /**
     * Walks depth-first. An item without hidden children reports its own child data when that data
     * is not null. An item with hidden children is replaced by a recursive walk through them, so
     * the trips of closed groups are reached even though they are not in the display list.
     */
    public static void iterate(final Collection<ExpandableItem> expandableItems, final IteratorInterface ii){
        for(final ExpandableItem e : expandableItems){
            final List<ExpandableItem> tmpInvisible = e.getInvisibleChildren();
            if(tmpInvisible.isEmpty()){
                final TripCardRowData childRowData = e.getChildData();
                if(childRowData != null)
                    ii.iterate(childRowData);
            }else
                iterate(tmpInvisible, ii);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType is the ordinal produced by getItemViewType, so values()[viewType] recovers the
        // item's type.
        switch (ExpandableItemType.values()[viewType]) {
            case HEADER:
                final ConstraintLayout parentLayout = (ConstraintLayout) inflater.inflate(
                        R.layout.myjourney_trip_card_item, parent, false);
                return new ParentViewHolder(parentLayout, upArrow, downArrow,parentListener);
            case CHILD:
                final ConstraintLayout childLayout = (ConstraintLayout) inflater.inflate(
                        R.layout.myjourney_trip_card_item_row, parent, false);
                return new ChildViewHolder(childLayout, mainContainerClickListener, tripSelector);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // position indexes the flat list, so header and child rows share one numbering.
        final ExpandableItem item = items.get(position);

        switch (item.getType()) {
            case HEADER: {
                // -- Bind parent view
                final ParentViewHolder itemController = (ParentViewHolder) viewHolder;
                // The referral item and the bound item both become this item; when the holder
                // expands or collapses, it finds its index in the list through the referral item.
                itemController.setReferralItem(item);

                bindParentView(itemController, items, item);

                break;
            }
            case CHILD:
                bindChildView((ChildViewHolder)viewHolder, item);

                break;
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setMainContainerClickListener(final TripRowDataClickListener mainContainerClickListener) {
        this.mainContainerClickListener = mainContainerClickListener;
    }

    public void setNumberOfSelectedTrips(final int numberOfSelectedTrips) {
        this.numberOfSelectedTrips = numberOfSelectedTrips;
    }

    public void setTripSelector(final MyJourneyTripSelector tripSelector) {
        this.tripSelector = tripSelector;
    }

    /**
     * Each view is written only when its current state differs from the wanted one, because a
     * recycled holder may already show the right value.
     */
    private void bindChildView(final ChildViewHolder childViewHolder, final ExpandableItem item) {
        if(item == null) return;
        final TripCardRowData childData = item.getChildData();
        if(childData == null) return;
        // The last child of a group gets the footer background and no divider; other children get
        // white and a visible divider. Backgrounds are checked against the shared instances by
        // identity.
        if(item.isLastElement()){
            // intentional != comparison
            if(childViewHolder.getMainContainer().getBackground() != lastElementBackground)
                childViewHolder.getMainContainer().setBackground(lastElementBackground);
            if(childViewHolder.getDivider().getVisibility() != View.GONE)
                childViewHolder.getDivider().setVisibility(View.GONE);
        }else{
            // intentional != comparison
            if(childViewHolder.getMainContainer().getBackground() != generalElementBackground)
                childViewHolder.getMainContainer().setBackground(generalElementBackground);
            if(childViewHolder.getDivider().getVisibility() != View.VISIBLE)
                childViewHolder.getDivider().setVisibility(View.VISIBLE);
        }

        // 1. Try to bind the trip name
        // Check whether Today should be shown before the trip name
        childViewHolder.checkIfToday(childViewHolder.getTime(), childData.getEndDate());
        // Update the label
        childViewHolder.updateLabel(childData.getName(), childViewHolder.getLabel(), childViewHolder.getTime(), childData.getStartDate(), childData.getEndDate());

        // 1.a Try to bind distance
        String distance = childData.getDistanceAsString(childViewHolder.getDistance().getContext());
        // The text currently shown is compared with the raw distance string, and the string is
        // parsed as HTML only when the two differ.
        if(childViewHolder.getDistance().getText().toString().compareTo(distance) != 0)
            childViewHolder.getDistance().setText(Html.fromHtml(distance));
        // 2. Bind whether the trip is checked or not
        if(childViewHolder.getCheckBox().isChecked() != childData.isChecked())
            childViewHolder.getCheckBox().setChecked(childData.isChecked());

        // 2.a If the trip is merged set it as such
        if(childData.isMergedTrip()) {
            // A merged trip shows the counter with its merge count and uses the uncoloured icons;
            // a single trip hides the counter and uses the coloured ones.
            if(childViewHolder.getTripCounterTextView().getVisibility() != View.VISIBLE)
                childViewHolder.getTripCounterTextView().setVisibility(View.VISIBLE);
            if(childViewHolder.getTripCounterCircle().getVisibility() != View.VISIBLE)
                childViewHolder.getTripCounterCircle().setVisibility(View.VISIBLE);
            childViewHolder.getTripCounterTextView().setText(String.valueOf(childData.getMerged()));

            // Also set the right icon
            childViewHolder.setIcon(childData, businessIconNoColor, personalIconNoColor, uncategorizedIconNoColor);
        }else {
            if(childViewHolder.getTripCounterTextView().getVisibility() != View.GONE)
                childViewHolder.getTripCounterTextView().setVisibility(View.GONE);
            if(childViewHolder.getTripCounterCircle().getVisibility() != View.GONE)
                childViewHolder.getTripCounterCircle().setVisibility(View.GONE);

            // Also set the right icon
            childViewHolder.setIcon(childData, businessIcon, personalIcon, uncategorizedIcon);
        }

        childViewHolder.setData(childData);
        // An editable trip is greyed only when it is unchecked, not checkable and at least one
        // trip is selected; otherwise it gets full alpha. Example: a trip that is unchecked and
        // not checkable gets 0.5 with two trips selected and 1.0 with none selected. The label's
        // alpha decides whether toggleRowVisibility runs.
        if(childData.isEditable()) {
            if(!childData.isChecked() && numberOfSelectedTrips != 0 && !childData.getCheckable()) {
                    //Grey out trip row
                    if(childViewHolder.getLabel().getAlpha() != ALPHA_DISABLED ) {
                        childViewHolder.toggleRowVisibility(ALPHA_DISABLED);
                    }
            } else {
                    // Full opacity
                    if(childViewHolder.getLabel().getAlpha() != ALPHA_FULL)
                            childViewHolder.toggleRowVisibility(ALPHA_FULL);
            }
            if(childViewHolder.getCheckBox().getVisibility() != View.VISIBLE)
                childViewHolder.getCheckBox().setVisibility(View.VISIBLE);
        }else{
            // A non-editable trip takes ALPHA_MEDIUM and its checkbox is hidden.
            if(childViewHolder.getLabel().getAlpha() != ALPHA_MEDIUM)
                    childViewHolder.toggleRowVisibility(ALPHA_MEDIUM);
            if(childViewHolder.getCheckBox().getVisibility() != View.GONE)
                childViewHolder.getCheckBox().setVisibility(View.GONE);
        }
    }

    /**
     * Sets the header text and the arrow for the open state, then gives the holder the item and
     * the list it will edit when tapped.
     */
    private void bindParentView(final ParentViewHolder itemController,
                                final CopyOnWriteArrayList<ExpandableItem> items,  final ExpandableItem item) {
        // String.valueOf turns a null header name into "null" only for this comparison; setText
        // still gets the raw name.
        if(itemController.getCardLabel().getText().toString().compareTo(String.valueOf(item.getHeaderName()))!=0)
            itemController.getCardLabel().setText(item.getHeaderName());

        if(item.isOpen()){
            if(itemController.getCollapseButton().getDrawable() != upArrow)
                itemController.getCollapseButton().setImageDrawable(upArrow);
        }else{
            if(itemController.getCollapseButton().getDrawable() != downArrow)
                itemController.getCollapseButton().setImageDrawable(downArrow);
        }


        // Refreshed on every bind because a recycled holder may still point at another header and
        // an older list.
        itemController.setItem(item);
        itemController.setItems(items);
        Log.d(TAG, "isOpen Create - " + item.isOpen()+item.getCategoryType());
    }
}
