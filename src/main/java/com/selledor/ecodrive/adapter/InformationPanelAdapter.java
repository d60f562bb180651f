/*
 * Shows each item's String.valueOf text in the R.id.tv_information_panel TextView of the given row
 * layout, reusing a recycled row view instead of inflating a new one whenever the list supplies
 * one.
 */
package com.selledor.ecodrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selledor.ecodrive.R;

/**
 * Rows of the upload information panel: one message a row, in the given row layout.
 */
public class InformationPanelAdapter<T> extends ArrayAdapter<T> {

	private final int mLayout;

	/**
	 * The layout id goes to the superclass and is also kept here, because getView inflates it
	 * itself.
	 */
	public InformationPanelAdapter(Context context, int layout) {
		super(context, layout);
		mLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		}
		TextView text = (TextView) row.findViewById(R.id.tv_information_panel);
		text.setText(String.valueOf(getItem(position)));
		return row;
	}
}
