/*
 * Lists the suspension time choices from a string array, one row per entry, with a divider under
 * every row except the last. A single click listener, given at construction, is attached to each
 * row view when it is created. The listener therefore has to work out from the clicked view which
 * row was chosen.
 */
package com.torlelor.gflibrary.safetyandsecurity.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.gflibrary.R;

public class SuspensionTimeRecyclerAdapter extends RecyclerView.Adapter<SuspensionTimeRecyclerAdapter.SelectionViewHolder>{

    private String[] suspensionTimeArray;
    private View.OnClickListener onClickListener;

    public SuspensionTimeRecyclerAdapter(final String[] suspensionTimeArray, final View.OnClickListener onClickListener) {
        this.suspensionTimeArray = suspensionTimeArray;
        this.onClickListener = onClickListener;
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection_date, parent, false);
        // Setting the listener once in onCreateViewHolder means recycled rows keep it without
        // rebinding.
        view.setOnClickListener(onClickListener);
        return new SelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectionViewHolder holder, int position) {
        //set data in the view
        holder.tvSelectionDate.setText(suspensionTimeArray[position]);

        //remove the separator line if there is last item
        if(position == suspensionTimeArray.length - 1){
            // INVISIBLE hides the last divider but keeps its space. Because holders are recycled,
            // other rows must set it back to VISIBLE.
            holder.viewDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return suspensionTimeArray.length;
    }

    public class SelectionViewHolder extends RecyclerView.ViewHolder{
        private TextView tvSelectionDate;
        private View viewDivider;

        public SelectionViewHolder(@NonNull View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every bind.
            tvSelectionDate = itemView.findViewById(R.id.textView);
            viewDivider = itemView.findViewById(R.id.viewDivider);
        }
    }
}
