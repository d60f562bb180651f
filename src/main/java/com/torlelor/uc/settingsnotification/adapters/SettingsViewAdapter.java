/*
 * Shows a list of SettingsItem labels in a RecyclerView, with one text view per row. Every row
 * shares the single click listener set through setOnClickListener, which receives the row's root
 * view rather than a position.
 */
package com.torlelor.uc.settingsnotification.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.settingsnotification.models.SettingsItem;

import java.util.List;

public class SettingsViewAdapter extends RecyclerView.Adapter<SettingsViewAdapter.SettingsViewHolder> {

    private List<SettingsItem> settingsItemList;
    private View.OnClickListener onClickListener;

    public SettingsViewAdapter(List<SettingsItem> settingsItemList) {
        this.settingsItemList = settingsItemList;
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_view, parent, false);
        // The listener is attached when a row is created, so setOnClickListener must come before
        // the list is first laid out; rows created earlier keep whatever listener was set at that
        // time, possibly null.
        view.setOnClickListener(onClickListener);
        return new SettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, int position) {
        // Only the label changes per position; click handling is the same for every row.
        holder.settingsItem.setText(settingsItemList.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return settingsItemList.size();
    }

    class SettingsViewHolder extends RecyclerView.ViewHolder {

        private UCLTextView settingsItem;

        SettingsViewHolder(View view) {
            super(view);
            settingsItem = view.findViewById(R.id.settings_item_button);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the list given to the constructor, not a copy.
     */
    public List<SettingsItem> getSettingsItemList() {
        return settingsItemList;
    }
}
