/*
 * Renders an ordered list of TripCoordinate stops as RecyclerView rows. The first stop is labelled
 * "A" and the last "B", and a connecting line shows on every row except the last. Callers set the
 * category and the list before the RecyclerView binds, and the category picks the line colour and
 * circle icon for every row. onCreateViewHolder caches the Resources that onBindViewHolder later
 * reads. Each row shows the stop name plus its date, formatted in the device's primary locale.
 */
package com.torlelor.uc.myjourney.trip.adapter;

import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.trip.model.TripCoordinate;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;

import java.util.Collections;
import java.util.List;

public class MyJourneyLocationAdapter extends RecyclerView.Adapter<MyJourneyLocationAdapter.ViewHolder> {


    /**
     * These defaults let getItemCount return 0 and let colouring work before any setter is called.
     */
    private TripCategoryType category = TripCategoryType.UNCATEGORIZED;
    private List<TripCoordinate> list = Collections.emptyList();
    /**
     * This is set in onCreateViewHolder, and RecyclerView creates a holder before binding one, so
     * it is present by the time onBindViewHolder reads it.
     */
    private Resources res;

    public MyJourneyLocationAdapter() {
    }

    public void setCategory(TripCategoryType category) {
        this.category = category;
    }

    /**
     * This only swaps the reference; the rows change once the caller notifies the adapter of the
     * new data.
     */
    public void setList(List<TripCoordinate> list) {
        this.list = list;
    }

    @Override
    public MyJourneyLocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myjourney_travel_group_list_item, parent, false);

        res = parent.getContext().getResources();
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyJourneyLocationAdapter.ViewHolder holder, int i) {


        // The first match wins, so a one-item list shows "A" with the line visible. For three
        // stops the rows read "A", blank, "B".
        if (i == 0) {
            holder.mCharacter.setText("A");
            holder.line.setVisibility(View.VISIBLE);
        } else if (i == getItemCount() - 1) {
            holder.mCharacter.setText("B");
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            // A recycled holder may still carry "A" or "B" from an earlier position, so middle
            // rows clear it.
            if (!holder.mCharacter.getText().equals("")){
                holder.mCharacter.setText("");
            }

        }

        TripCoordinate item = list.get(i);
        String itemLabel = item.getLocationName();
        if (holder.label.getText() != itemLabel) {
            holder.label.setText(itemLabel);
        }

        // A category matching none of these branches keeps whatever colours a recycled holder
        // already had.
        if (this.category == TripCategoryType.UNCATEGORIZED) {
            holder.line.setBackgroundColor(res.getColor(R.color.myjourney_color_uncategorized));
            holder.circle.setImageResource(R.drawable.myjourney_circle_group_uncategorized);
        } else if (this.category == TripCategoryType.PRIVATE) {
            holder.line.setBackgroundColor(res.getColor(R.color.myjourney_color_personal));
            holder.circle.setImageResource(R.drawable.myjourney_circle_group_personal);
        } else if (this.category == TripCategoryType.BUSINESS) {
            holder.line.setBackgroundColor(res.getColor(R.color.myjourney_color_business));
            holder.circle.setImageResource(R.drawable.myjourney_circle_group_business);
        }

        // getConfiguration().getLocales() exists from API 24 (N); earlier releases expose only the
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.date.setText(MyJourneyUtil.dateToString(item.getDate(), "dd/MM/yyyy - HH:mm", holder.label.getContext().getResources().getConfiguration().getLocales().get(0)));
        } else {
            holder.date.setText(MyJourneyUtil.dateToString(item.getDate(), "dd/MM/yyyy - HH:mm", holder.label.getContext().getResources().getConfiguration().locale));

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once, so binding avoids repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;
        private final TextView date;
        private final ImageView circle;
        private final View line;
        private final TextView mCharacter;

        ViewHolder(ConstraintLayout v) {
            super(v);
            mCharacter = (TextView) v.findViewById(R.id.myjourney_tripdetails_list_item_character);
            circle = (ImageView) v.findViewById(R.id.myjourney_tripdetails_list_item_circle);
            label = (TextView) v.findViewById(R.id.myjourney_tripdetails_list_item_text);
            date = (TextView) v.findViewById(R.id.myjourney_tripdetails_list_item_date);
            line = v.findViewById(R.id.myjourney_tripdetails_list_item_line);
        }
    }
}
