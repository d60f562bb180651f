/*
 * Feeds a RecyclerView with fence history: month header rows and event rows taken from one list of
 * HistoryItem, plus an optional loader row after the last item. getItemViewType picks the row kind
 * from the item's isHeader flag, or from a position equal to the list size. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. setHasLoader changes only the count
 * and does not notify the RecyclerView.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.adapters.LoaderHolder;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.models.HistoryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FenceHistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and branched on in onCreateViewHolder; any value
     * other than header or loader yields a history row.
     */
    private static final int HISTORY_HEADER = 0;

    private static final int HISTORY_ITEM = 1;

    private static final int HISTORY_LOADER = 2;

    /**
     * Kept by reference and read on every bind; adapter positions index straight into it, so
     * headers and events must already be interleaved in display order.
     */
    private List<HistoryItem> historyItemList;

    private SimpleDateFormat dateFormat;

    /**
     * When true, one extra loader row sits at position historyItemList.size().
     */
    private boolean hasLoader;


    public FenceHistoryRecyclerAdapter(List<HistoryItem> historyItemList) {
        this.historyItemList = historyItemList;
        // No locale or time zone is passed, so the default ones decide the day name and the clock
        // time shown.
        this.dateFormat = new SimpleDateFormat("EEE '-' dd/MM/yyyy '-' HH:mm");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == HISTORY_HEADER) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fencing_history_recycler_header, parent, false);
            viewHolder = new HistoryHeaderViewHolder(root);
        } else if (viewType == HISTORY_LOADER) {
            viewHolder = new LoaderHolder(LoaderHolder.LoaderView(parent));
        } else {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fencing_history_recycler_row, parent, false);
            viewHolder = new HistoryViewHolder(root);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loader row has no backing item, so it is skipped; get at index size() would throw.
        if (!(holder instanceof LoaderHolder)) {
            HistoryItem item = historyItemList.get(position);
            if (item.isHeader()) {
                ((HistoryHeaderViewHolder) holder).label.setText(item.getName());
            } else {
                HistoryViewHolder historyViewHolder = ((HistoryViewHolder) holder);
                historyViewHolder.setItem(item);
                // Only the last list item hides its lower divider; for example, with 5 items,
                // position 4 hides it. Both branches are set because a recycled holder may still
                // carry a hidden divider from an earlier row.
                if (position == (historyItemList.size() - 1)) {
                    historyViewHolder.showLeftDivider(false);
                } else {
                    historyViewHolder.showLeftDivider(true);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size exists only when hasLoader adds the extra row; for
        // example, 3 items plus the loader give positions 0 to 2 from the list and 3 as the
        // loader.
        return (position == historyItemList.size()) ? HISTORY_LOADER :
                (historyItemList.get(position).isHeader() ? HISTORY_HEADER : HISTORY_ITEM);
    }

    @Override
    public int getItemCount() {
        return historyItemList.size() + (hasLoader ? 1 : 0);
    }

    /**
     * ButterKnife.bind fills label from the month_header_label view inside itemView.
     */
    public class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.month_header_label)
        protected UCLTextView label;

        public HistoryHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.upper_left_vertical_divider)
        protected View upperLeftDivider;

        @BindView(R.id.lower_left_vertical_divider)
        protected View lowerLeftDivider;

        @BindView(R.id.infringement_type_icon)
        protected ImageView typeIcon;

        @BindView(R.id.infringement_profile)
        protected UCLTextView profile;

        @BindView(R.id.infringement_event)
        protected UCLTextView event;

        @BindView(R.id.event_date)
        protected UCLTextView eventDate;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Treats getTime as milliseconds since the epoch for Date, formats it with the adapter's
         * shared pattern, and picks the green geofence icon when isGeo is true and the speed fence
         * icon otherwise.
         */
        public void setItem(HistoryItem item) {
            profile.setText(item.getName());
            event.setText(item.getMessage());
            Date date = new Date(item.getTime());
            eventDate.setText(dateFormat.format(date));

            if (item.isGeo()) {
                typeIcon.setImageResource(R.drawable.geofencing_icon_green);
            } else {
                typeIcon.setImageResource(R.drawable.speedfencing_icon_green);
            }
        }

        /**
         * Only the lower divider is toggled, and INVISIBLE rather than GONE keeps its layout
         * space.
         */
        public void showLeftDivider(boolean shown) {
            if (shown) {
                lowerLeftDivider.setVisibility(View.VISIBLE);
            } else {
                lowerLeftDivider.setVisibility(View.INVISIBLE);
            }
        }

    }

    //Public Methods

    public void setHasLoader(boolean hasLoader) {
        // Takes effect on the next getItemCount call; nothing is notified here, so the caller must
        // refresh the RecyclerView.
        this.hasLoader = hasLoader;
    }

}
