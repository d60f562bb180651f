/*
 * An array adapter for string spinners that draws the closed spinner and its dropdown rows from
 * two different layouts. Each row's background comes from theme attributes, chosen by item count
 * and row position. getView and getDropDownView both go through getCustomView, which reuses or
 * inflates the row, fills its text view with the item and then resets the background. Because the
 * background is set again each time, a recycled view never keeps a background chosen for another
 * position or count.
 */
package com.torlelor.gskill.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.uc.R;

public class DefaultSpinnerArrayAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
    /**
     * The inflater comes from the constructor's context and creates rows only when no view can be
     * reused.
     */
    LayoutInflater mInflater;
    Context mContext;

    public DefaultSpinnerArrayAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DefaultSpinnerArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return getCustomView(position, R.layout.gskills_spinner_dropdown_view, view, parent, false);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getCustomView(position, R.layout.gskills_spinner_view, view, parent, true);
    }

    public View getCustomView(int position, int resource, View convertView, ViewGroup parent,
            boolean isSpinnerView) {
        View view;
        if (convertView == null) {
            view = mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        TextView textView;
        // The layout's root can itself be the text view. The check uses the exact class, so a root
        // that is a TextView subclass is looked up through the text id instead.
        if (view.getClass().equals(TextView.class)) {
            textView = (TextView) view;
        } else {
            textView = ((TextView) view.findViewById(R.id.text));
        }

        // A row without a text view is still returned, just without the item's text.
        if (textView != null) {
            textView.setText(getItem(position));
        }

        // The closed spinner tints bottom_corner when the layout has it. With fewer than two
        // items, it hides the corner view and uses the plain button background; with two or more,
        // it shows the corner view and the spinner background.
        if (isSpinnerView) {
            ListWhiteCorner listWhiteCorner = ((ListWhiteCorner) view.findViewById(R.id.bottom_corner));
            if (listWhiteCorner != null) {
                listWhiteCorner.setFillColor(ContextCompat.getColor(mContext, R.color.gskills_light_text_color));
            }
            if(getCount() < 2){
                view.findViewById(R.id.corner).setVisibility(View.GONE);
                // setBackground exists from API 16 (JELLY_BEAN); older devices use the deprecated
                // setBackgroundDrawable.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    textView.setBackground(ContextCompat.getDrawable(getContext(), ThemeUtils.getResIdFromAttribute(R.attr.js_generic_button_background)));
                }else{
                    textView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), ThemeUtils.getResIdFromAttribute(R.attr.js_generic_button_background)));
                }
            }else{
                view.findViewById(R.id.corner).setVisibility(View.VISIBLE);
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.setBackground(ContextCompat.getDrawable(getContext(),
                            ThemeUtils.getResIdFromAttribute(R.attr.js_spinner_btn_background_drawable)));
                }
                else {
                    textView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                            ThemeUtils.getResIdFromAttribute(R.attr.js_spinner_btn_background_drawable)));
                }
            }
            view.setActivated(true);

        }else{
            // Dropdown rows get positional backgrounds only when there are two or more items. With
            // 3 items, row 0 gets the top selector, row 2 the bottom one and row 1 the plain one.
            // A lone row's background is left untouched.
            if(textView != null && getCount() > 1){
                Drawable drawable;
                if(position == 0){
                    drawable = ContextCompat.getDrawable(getContext(), ThemeUtils
                            .getResIdFromAttribute(R.attr.js_dropdown_spinner_row_selector_top));
                }else if(position >= getCount()-1){
                    drawable = ContextCompat.getDrawable(getContext(), ThemeUtils
                            .getResIdFromAttribute(R.attr.js_dropdown_spinner_row_selector_bottom));
                }else{
                    drawable = ContextCompat.getDrawable(getContext(), ThemeUtils
                            .getResIdFromAttribute(R.attr.js_dropdown_spinner_row_selector));
                }

                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    textView.setBackground(drawable);
                }else{
                    textView.setBackgroundDrawable(drawable);
                }
            }
        }

        return view;
    }
}
