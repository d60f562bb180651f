/*
 * Draws a list of AmountItem entries as buttons in a RecyclerView and reports taps by position.
 * Each bind picks a green background with white text for a selected item, or a white background
 * with dark blue text otherwise. Tapping a button only passes its position to the
 * GassClickListener; this class never changes selection itself, so the listener side must update
 * the AmountItem flags and ask the adapter to redraw.
 */
package com.torlelor.uc.telepasspay.fuelpayment.chooseammount.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.uc.R;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter.GassClickListener;

import java.util.ArrayList;
import java.util.List;

public class AmountsAdapter extends RecyclerView.Adapter<AmountsAdapter.ViewHolder> {
    /**
     * Own list filled in the constructor: adding or removing entries in the caller's list later
     * has no effect here, but the AmountItem objects are the same instances, so flag changes on
     * them show up after a redraw.
     */
    private final List<AmountItem> dataArrayList = new ArrayList<AmountItem>();

    private GassClickListener nextIconClickListener;

    /*  application resources */
    private int colorBlue = Color.parseColor("#25405c");

    private int btn_shape_flat_white = R.drawable.btn_shape_flat_white;
    private int btn_shape_flat_green = R.drawable.btn_shape_flat_green;



    public AmountsAdapter(List<AmountItem> dataArrayList, GassClickListener nextIconClickListener) {
        this.dataArrayList.clear();
        this.dataArrayList.addAll(dataArrayList);
        this.nextIconClickListener = nextIconClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(layoutInflater.inflate(R.layout.fuel_payment_choose_amount_page_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null entry returns early without setting text, colours or listener, so the recycled
        // view keeps whatever it last showed.
        final AmountItem item = dataArrayList.get(position);
        if (item == null) {
            return;
        }
        /* title */
        holder.mainContainer.setText(item.getTitle());
        /* background */
        if (item.isSelected()) {
            holder.mainContainer.setBackgroundResource(btn_shape_flat_green);
            holder.mainContainer.setTextColor(Color.WHITE);
        } else {
            holder.mainContainer.setBackgroundResource(btn_shape_flat_white);
            holder.mainContainer.setTextColor(colorBlue);

        }

        // The position captured at bind time is what the listener receives, e.g. tapping the third
        // button reports 2.
        holder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIconClickListener.onClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final Button mainContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be a Button, or this cast throws
            // ClassCastException.
            mainContainer = (Button) itemView;
        }
    }
}
