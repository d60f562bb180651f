/*
 * Feeds a RecyclerView with zone rows. The constructor copies the given list, onBindViewHolder
 * shows each title and, for DOUBLE_LINE items, a description, and a tap anywhere on a row passes
 * that row's data to the ZoneClickListener. Because of the copy, later changes to the caller's
 * list are not shown.
 */
package com.torlelor.uc.telepasspay.parkingpayment.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.telepasspay.parkingpayment.data.ZonePageRecyclerViewData;

import java.util.ArrayList;
import java.util.List;

public class ZonePageAdapter extends RecyclerView.Adapter<ZonePageAdapter.ViewHolder> {

    /**
     * The adapter's own copy of the rows; the shown code never changes it after construction.
     */
    private final List<ZonePageRecyclerViewData> dataArrayList = new ArrayList<>();
    private ZoneClickListener nextIconClickListener;

    public ZonePageAdapter(@NonNull List<ZonePageRecyclerViewData> data, ZoneClickListener listener) {

        dataArrayList.clear();
        dataArrayList.addAll(data);
        nextIconClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(layoutInflater.inflate(R.layout.parking_payment_zone_page_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final ZonePageRecyclerViewData data = dataArrayList.get(position);
        // A null entry leaves the recycled holder showing whatever it displayed before.
        if (data == null)
            return;
        holder.title.setText(data.getTitle());
        holder.description.setText(data.getDescription());
        // Visibility is set in both cases because holders are recycled: a holder reused from a
        // DOUBLE_LINE row must hide its description again for a SINGLE_LINE row.
        switch (data.getItemType()) {
            case SINGLE_LINE:
                if (holder.description.getVisibility() != View.GONE)
                    holder.description.setVisibility(View.GONE);
                break;
            case DOUBLE_LINE:
                if (holder.description.getVisibility() != View.VISIBLE)
                    holder.description.setVisibility(View.VISIBLE);
        }
        // A new listener per bind captures this row's data, so a recycled holder reports the item
        // it currently shows.
        holder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIconClickListener.onClicked(data);
            }
        });
    }

    @Override
    public int getItemCount() {

        return dataArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole item view is the click target.
         */
        private final View mainContainer;
        private final UCLTextView title;
        private final UCLTextView description;
        private final ImageView nextIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            mainContainer = itemView;
            title = itemView.findViewById(R.id.textView7);
            description = itemView.findViewById(R.id.textView6);
            nextIcon = itemView.findViewById(R.id.imageView5);
        }
    }
}
