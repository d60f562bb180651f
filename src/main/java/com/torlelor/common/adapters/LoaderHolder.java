/*
 * Holder for a loading-indicator row in a RecyclerView; LoaderView inflates that row against the
 * parent for its layout params but without attaching it, because RecyclerView adds the view
 * itself.
 */
package com.torlelor.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.R;

public class LoaderHolder extends RecyclerView.ViewHolder {
    public LoaderHolder(View itemView) {
        super(itemView);
    }

    public static View LoaderView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_loader, parent, false);
    }
}
