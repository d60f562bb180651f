/*
 * Binds a list of trip coordinates to the rows of a route list, marking the first row "A" and the
 * last "B". setList swaps in a new list and redraws every row. onBindViewHolder reads each row's
 * location name and shows the connector line under every row but the last. Until setList is called
 * the adapter shows nothing.
 */
package com.torlelor.uc.myjourney.view.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.trip.model.TripCoordinate;

import java.util.Collections;
import java.util.List;

public class SplitTripDialogAdapter extends RecyclerView.Adapter<SplitTripDialogAdapter.ViewHolder>{

    private List<TripCoordinate> list = Collections.emptyList();


    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView mCharacter;
        private final ImageView circle;
        private final TextView label;
        private final View line;

        ViewHolder(ConstraintLayout layout){
            super(layout);
            mCharacter = layout.findViewById(R.id.myjourney_split_trip_dialog_list_item_character);
            circle = layout.findViewById(R.id.myjourney_split_trip_dialog_list_item_circle);
            label = layout.findViewById(R.id.myjourney_split_trip_dialog_list_item_text);
            line = layout.findViewById(R.id.myjourney_split_trip_dialog_list_item_line);
        }
    }

    @NonNull
    @Override
    public SplitTripDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.myjourney_split_trip_dialog_list_item, parent, false);
                return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SplitTripDialogAdapter.ViewHolder holder, int position) {
        // Rows at either end get a letter and inner rows are blanked, since a recycled holder may
        // still show a letter. With three coordinates the rows read A, empty, B. With one
        // coordinate, position 0 is both ends and gets "A" because the first check wins.
        if (position==0 || position==list.size()-1) {
            String character = "";
            if (position == 0){
                character = "A";
            }else if (position == list.size()-1){
                character = "B";
            }
            holder.mCharacter.setText(character);
        } else {
            holder.mCharacter.setText("");
        }

        final String label = list.get(position).getLocationName();

        // Text and visibility are only changed when they differ from what the recycled view
        // already shows.
        if (holder.label.getText().toString().compareTo(label) != 0) {
            holder.label.setText(label);
        }

        // The last row hides its connector line so nothing hangs below point B. Every other row
        // must restore the line, since its holder may have been the last row before.
        if (position == list.size() -1 ){
            if (holder.line.getVisibility() != View.GONE) {
                holder.line.setVisibility(View.GONE);
            }
        }
        else {
            if (holder.line.getVisibility() != View.VISIBLE ) {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<TripCoordinate> list) {
        this.list = list;
        SplitTripDialogAdapter.this.notifyDataSetChanged();
    }
}
