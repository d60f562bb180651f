/*
 * Binds station rows into a RecyclerView. Each row shows the merchant name with a trailing dash, a
 * title and a description, and switches between a green selected style and a white unselected one.
 * The adapter reads whatever list was last passed to setDataArrayList. Row taps report the
 * holder's current position to the listener given at construction. Colors and drawables are built
 * once and shared by every row, which lets setUi compare them by identity.
 */
package com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;

import java.util.ArrayList;
import java.util.List;

public class GasStationsAdapter extends RecyclerView.Adapter<GasStationsAdapter.ViewHolder> {
    private List<GasPageRecyclerViewData> dataArrayList;
    private GassClickListener nextIconClickListener;
    private int colorBlue;
    /**
     * Single shared instances; setUi relies on reference identity with these to skip redundant
     * background and icon sets.
     */
    private Drawable drawableGreen;
    private Drawable drawableWhite;
    private Drawable imageBlue;
    private Drawable imageWhite;

    public GasStationsAdapter(Context context, GassClickListener nextIconClickListener) {
        this.dataArrayList = new ArrayList<>();
        dataArrayList.clear();
        this.nextIconClickListener = nextIconClickListener;
        this.colorBlue = Color.parseColor("#25405c");
        this.drawableGreen = new ColorDrawable(Color.parseColor("#00a178"));
        this.drawableWhite = new ColorDrawable(Color.WHITE);
        this.imageBlue = context.getResources().getDrawable(R.drawable.via_app_blue);
        this.imageWhite = context.getResources().getDrawable(R.drawable.via_app_white);
    }

    @NonNull
    @Override
    public GasStationsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.fuel_payment_gass_page_recycler_view_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull GasStationsAdapter.ViewHolder holder, int position) {
        GasPageRecyclerViewData gasPageRecyclerViewData = dataArrayList.get(position);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if (gasPageRecyclerViewData == null) return;

        // For merchant name ACME the bold label becomes "ACME - ". Each text is set only when it
        // differs from what the recycled view already shows.
        String gasBrandPlusSign = gasPageRecyclerViewData.getMerchantName() + " - ";
        if (!holder.titleBold.getText().toString().equals(gasBrandPlusSign))
            holder.titleBold.setText(gasBrandPlusSign);

        if (!holder.title.getText().toString().equals(gasPageRecyclerViewData.getTitle()))
            holder.title.setText(gasPageRecyclerViewData.getTitle());

        if (!holder.description.getText().toString().equals(gasPageRecyclerViewData.getDescription()))
            holder.description.setText(gasPageRecyclerViewData.getDescription());

        // Selected rows get a green background with white text and a white icon; others get a
        // white background, dark blue text and a blue icon.
        if (gasPageRecyclerViewData.isSelected())
            setUi(holder, drawableGreen, Color.WHITE, imageWhite);
        else
            setUi(holder, drawableWhite, colorBlue, imageBlue);

        // A new listener is attached on every bind. It asks the holder for its position at click
        // time rather than capturing the bound position, so moves are reflected, though the value
        // can be RecyclerView.NO_POSITION during removal.
        holder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIconClickListener.onClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
     * the next bind or count.
     */
    public void setDataArrayList(List<GasPageRecyclerViewData> dataArrayList) {
        this.dataArrayList = dataArrayList;
    }

    private void setUi(@NonNull GasStationsAdapter.ViewHolder holder, Drawable backaground, int textColors, Drawable image) {
        // Background and icon checks use reference inequality, so they skip only when the exact
        // shared drawable is already set; text colors compare as int ARGB values.
        if (holder.mainContainer.getBackground() != backaground)
            holder.mainContainer.setBackground(backaground);

        if (holder.title.getCurrentTextColor() != textColors)
            holder.title.setTextColor(textColors);

        if (holder.titleBold.getCurrentTextColor() != textColors)
            holder.titleBold.setTextColor(textColors);

        if (holder.description.getCurrentTextColor() != textColors)
            holder.description.setTextColor(textColors);

        if (holder.via_app.getCurrentTextColor() != textColors)
            holder.via_app.setTextColor(textColors);

        if (holder.nextIcon.getDrawable() != image)
            holder.nextIcon.setImageDrawable(image);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mainContainer;
        private final TextView titleBold;
        private final UCLTextView title;
        private final UCLTextView description;
        private final ImageView nextIcon;
        private final UCLTextView via_app;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the clickable, recolored container.
            this.mainContainer = itemView;
            this.titleBold = itemView.findViewById(R.id.fuel_payment_gas_station_recycler_item_label_bold);
            this.title = itemView.findViewById(R.id.fuel_payment_gas_station_recycler_item_label);
            this.description = itemView.findViewById(R.id.textView6);
            this.nextIcon = itemView.findViewById(R.id.imageView5);
            this.via_app = itemView.findViewById(R.id.textView8);
        }
    }
}
