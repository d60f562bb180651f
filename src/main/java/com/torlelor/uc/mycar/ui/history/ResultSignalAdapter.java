/*
 * Builds the rows of a signal list. A null entry becomes a progress row, and any other entry
 * becomes a row with a name, type and date. Tapping a row opens HistoryDetailsActivity and passes
 * the signal as a serializable extra under the key that activity reads. Every call inflates a
 * fresh row instead of reusing convertView.
 */
package com.torlelor.uc.mycar.ui.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter for malfunction or telltale list result.
 */
public class ResultSignalAdapter extends ArrayAdapter<SignalBean> {

	/** context of list */
	private Context context;
	
	/** resource layout */
	private int layoutResourceId;
	
	/** resource progress */
	private int layoutProgressId;
	
	/** data resource bean */
	private List<SignalBean> data = null;
	
	/** resource drawable */
	private Map<Integer, Drawable> drawables;

	/**
	 * @param context
	 * @param layoutResourceId
	 * @param layoutProgressId
	 * @param data
	 */
	public ResultSignalAdapter(final Context context, final int layoutResourceId, final int layoutProgressId,
			final List<SignalBean> data) {
		// The list is shared with the ArrayAdapter, so getView reads the same list the base class
		// counts, and the context must be an Activity for the inflater casts in getView.
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.layoutProgressId = layoutProgressId;
		this.context = context;
		this.data = data;
		this.drawables = new HashMap<Integer, Drawable>();
	}
	/** {@inheritDoc} */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View row;
		// A new holder is made on every call and is never attached to the row, so it only groups
		// the views for this call.
		final ResultSignalBeanHolder holder = new ResultSignalBeanHolder();
		
		/** item to show */
		final SignalBean signal = data.get(position);
		
		// A null entry marks a loading slot and is drawn with the progress layout, with no click
		// handler and no bound data.
		if (signal == null) {
			row = ((Activity) context).getLayoutInflater().inflate(layoutProgressId, parent, false);
		} 
		else {
			row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
			/** icon */
			holder.eventIcon = (ImageView) row.findViewById(R.id.image_icon);
			/** name */
			holder.issueName = (TextView) row.findViewById(R.id.issue_name);
			/** type */
			holder.type = (TextView) row.findViewById(R.id.category_name);
			/** date */
			holder.date = (TextView) row.findViewById(R.id.date);
			/** relative with description */
			holder.contentDescription = (RelativeLayout) row.findViewById(R.id.content_description);
			
			/** set layout listener */
			holder.contentDescription.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View v) {
					Intent intent = new Intent(context, HistoryDetailsActivity.class);
					// The signal is sent under the key HistoryDetailsActivity reads, so it must be
					// Serializable.
					intent.putExtra("HISTORY_DETAIL", signal);
					context.startActivity(intent);				
				}
			});				
			holder.position = position;
		}
		
		if (signal != null) {
			// Every signal row gets the same icon whatever its type.
			holder.eventIcon.setImageResource(R.drawable.mycar_oil_icon);
			holder.issueName.setText(signal.getSignalName());
			holder.type.setText(signal.getType());
			// The pattern gives the short month name and the day in the device locale, with no
			// year or time.
			final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM, dd", Locale.getDefault());
			holder.date.setText(dateFormat.format(signal.getTimestamp()));
		}
		return row;
	}
	
	/**
	 * Implementation for a list of {@link SignalBean}.
	 */	
	static class ResultSignalBeanHolder {
		/** image */
		ImageView eventIcon;
		/** name */
		TextView issueName;
		/** type */
		TextView type;
		/** date */
		TextView date;
		/** description */
		RelativeLayout contentDescription;
		/** position of reference */
		int position;
		/** progress bar */
		ProgressBar progressBar;
	}
}
