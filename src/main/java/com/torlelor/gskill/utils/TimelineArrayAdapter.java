/*
 * An ArrayAdapter that renders every item as a gskills_timeline_row. It caches the row's child
 * views in a view holder stored in the row's tag. getView binds no item data; it only sets the
 * connector line for the row: dashed at position 0 and solid for every other row. setViewColor
 * gives subclasses a way to tint a row's dot and corner triangle.
 */
package com.torlelor.gskill.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.common.ui.UCTextView;

import java.util.List;

public class TimelineArrayAdapter<T> extends ArrayAdapter<T> 
{
	/**
	 * Fetched once per adapter from the constructor's context and reused for every row.
	 */
	LayoutInflater mInflater;
	
	/**
	 * Holds the row's child views so that a recycled row skips the findViewById lookups.
	 */
	public static class TimelineViewHolder
	{
		public int position;
		public UCTextView title;
		public UCTextView subtitle;
		public ImageView icon;
		public ImageView forwardBtn;
		public View singleLine;
		public View dashedLine;
		public ImageView dot;
		public ListWhiteCorner triangle;
	}
	
	/**
	 * All four constructors pass their arguments to ArrayAdapter and fetch the inflater the same
	 * way.
	 */
	public TimelineArrayAdapter(Context context, int resource, T[] objects) 
	{
		super(context, resource, objects);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public TimelineArrayAdapter(Context context, int resource) 
	{
		super(context, resource);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public TimelineArrayAdapter(Context context, int resource, int textViewResourceId) 
	{
		super(context, resource, textViewResourceId);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public TimelineArrayAdapter(Context context, int resource, List<T> objects) 
	{
		super(context, resource, objects);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The dot is tinted with a color filter, and the triangle repaints itself through
	 * setFillColor.
	 */
	protected void setViewColor(TimelineViewHolder holder, int fillColor, int dotColor) {
		holder.dot.setColorFilter(dotColor);
		holder.triangle.setFillColor(fillColor);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TimelineViewHolder holder = null;
		if(convertView == null) 
		{
			// attachToRoot is false because the list itself adds the returned row to the parent.
			convertView = mInflater.inflate(R.layout.gskills_timeline_row, parent, false);
            
            holder = new TimelineViewHolder();

            holder.title = (UCTextView) convertView.findViewById(R.id.title);
            holder.subtitle = (UCTextView) convertView.findViewById(R.id.sub_title);
            
            holder.icon = (ImageView) convertView.findViewById(R.id.icn_track);
            holder.forwardBtn = (ImageView) convertView.findViewById(R.id.forward_btn);

            holder.singleLine = convertView.findViewById(R.id.single_line);
            holder.dashedLine = convertView.findViewById(R.id.dashed_line);
            
            holder.dot = (ImageView) convertView.findViewById(R.id.dot_center);
            holder.triangle = (ListWhiteCorner) convertView.findViewById(R.id.white_corner);
            // These initial states are overwritten by the position check below on every call.
            holder.singleLine.setVisibility(View.GONE);
            holder.dashedLine.setVisibility(View.VISIBLE);
            convertView.setTag(holder);

		} 
		else 
		{
			// recycle existing view
			holder = (TimelineViewHolder) convertView.getTag();
		}
		// store position
		holder.position = position;
		
		// Logs on every getView call, once for each row drawn.
		MessageUtility.inlineDebug("GSKILL LIST", "POSITION: " + position);
		
		// Both branches set both views because a recycled row keeps the state of its previous
		// position. For example, the row used for position 0 and then reused at position 3 must
		// switch the dashed line off.
		if(position == 0) {
			holder.singleLine.setVisibility(View.GONE);
			holder.dashedLine.setVisibility(View.VISIBLE);
		} else {
			holder.singleLine.setVisibility(View.VISIBLE);
			holder.dashedLine.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
