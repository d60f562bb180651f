/*
 * An ArrayAdapter of strings for spinners that restyles each row, both the closed selection and
 * the dropdown entries. Each row gets the app's regular font at 14 sp after the base adapter has
 * bound the text.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class UCSpinnerAdapter extends ArrayAdapter<String> {

    private Context context;

    public UCSpinnerAdapter(Context context, int textViewResourceId,
                            List<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and sets its text, so the font is applied
        // afterwards.
        View view = super.getView(position, convertView, parent);
        setDefaultFont(view);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        setDefaultFont(view);
        return view;
    }

    private void setDefaultFont(View view) {
        // The row layout's root must be a TextView for these casts; the typeface is loaded from
        // assets on every call.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                FontsConfiguration.FONT_OPEN_SANS_REGULAR);
        ((TextView) view).setTypeface(tf);
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }
}
