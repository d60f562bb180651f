/*
 * Holds the two text lines of a place suggestion row, filled by setItem when AutoCompleteAdapter
 * binds a position.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

/**
 * View Holder class for Auto complete view adapter.
 */
class AutoCompleteViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.firstRow)
    UCLTextView text;
    @BindView(R.id.secondRow)
    UCLTextView subText;

    public AutoCompleteViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setItem(AutocompletePrediction item) {
        if (item != null) {
            // A null style asks the prediction for plain text without highlight spans.
            text.setText(item.getPrimaryText(null));
            subText.setText(item.getSecondaryText(null));
        } else {
            text.setText("");
            subText.setText("");
        }
        // The tag is set even when null, so a blanked row carries no stale prediction for the
        // click listener.
        itemView.setTag(item);
    }
}
