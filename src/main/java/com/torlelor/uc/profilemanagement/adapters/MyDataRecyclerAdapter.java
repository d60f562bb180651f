/*
 * Fills RecyclerView rows with field/value pairs from a ProfileData list, reusing
 * live_status_row_layout and hiding its icon. The adapter keeps the list it is given by reference.
 * setList replaces that list and redraws every row.
 */
package com.torlelor.uc.profilemanagement.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.profilemanagement.models.ProfileData;

import java.util.List;

public class MyDataRecyclerAdapter extends RecyclerView.Adapter<MyDataRecyclerAdapter.MyDataViewHolder> {

    private List<ProfileData> profileData;

    public MyDataRecyclerAdapter(List<ProfileData> profileData) {
        this.profileData = profileData;
    }

    @Override
    public MyDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_status_row_layout, parent, false);

        return new MyDataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyDataViewHolder holder, int position) {
        // position runs from 0 to getItemCount() minus 1, so the list must not change size unless
        // setList or a notify call follows.
        ProfileData userData = profileData.get(position);
        holder.field.setText(userData.getField());
        holder.value.setText(userData.getValue());
        // The row layout has an icon that this list does not use. It is hidden on every bind, so
        // recycled rows never show it.
        holder.icon.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor and setList need a non-null list.
        return profileData.size();
    }

    public class MyDataViewHolder extends RecyclerView.ViewHolder {

        protected UCLTextView field;
        protected UCLTextView value;
        protected ImageView icon;

        public MyDataViewHolder(View itemView) {
            super(itemView);
            field = (UCLTextView) itemView.findViewById(R.id.profile_field);
            value = (UCLTextView) itemView.findViewById(R.id.profile_value);
            icon = (ImageView) itemView.findViewById(R.id.image_battery_charging);
        }
    }

    public void setList(List<ProfileData> profileData) {
        this.profileData = profileData;
        // notifyDataSetChanged rebinds every row instead of working out which rows changed.
        notifyDataSetChanged();
    }

}
