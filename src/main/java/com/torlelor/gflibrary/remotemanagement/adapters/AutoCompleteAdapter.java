/*
 * Feeds place autocomplete predictions to a RecyclerView, one row per prediction, with one shared
 * click listener set on every row. AutoCompleteViewHolder stores each prediction as its row's tag,
 * so the listener can read it from the clicked view. setList swaps the data and redraws.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.gflibrary.R;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

/**
 * View Adapter for place autocomplete predictions.
 */
public class AutoCompleteAdapter extends RecyclerView.Adapter {

    private List<AutocompletePrediction> list;
    private View.OnClickListener listener;

    public AutoCompleteAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate XML layout into a java object
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_row, parent, false);

        // The listener is set once per inflated view, so recycled rows keep it; a null listener
        // leaves rows without one.
        if (listener != null) {
            v.setOnClickListener(listener);
        }

        RecyclerView.ViewHolder viewHolder = new AutoCompleteViewHolder(v);

        // Return view holder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the list end blanks the row and clears its tag instead of throwing.
        if (position < list.size()) {
            ((AutoCompleteViewHolder) holder).setItem(list.get(position));
        } else {
            ((AutoCompleteViewHolder) holder).setItem(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, the state before setList is first called, counts as empty.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public List<AutocompletePrediction> getList() {
        return list;
    }

    public void setList(List<AutocompletePrediction> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
