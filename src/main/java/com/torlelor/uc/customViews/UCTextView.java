/*
 * TextView that applies a bundled Open Sans typeface at construction. The font is light when the
 * first styled attribute is true, and otherwise bold or regular following the inflated style.
 * setBold switches between bold and regular afterwards.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torlelor.uc.R;

public class UCTextView extends TextView {

    /**
     * Saved by setDefaultFont, even in edit mode, so that setBold can reach the assets after
     * construction.
     */
    private Context context;

    public UCTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setDefaultFont(context, attrs);
    }

    public UCTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDefaultFont(context, attrs);
    }

    public UCTextView(Context context)
    {
        super(context);
        setDefaultFont(context, null);
    }

    //-----------------------------
    // Set Font
    //-----------------------------
    private void setDefaultFont(Context context, AttributeSet attrSet){

        this.context = context;

        if(!isInEditMode())
        {

            // A null attribute set, as passed by the one-argument constructor, yields the default
            // false for the light flag.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrSet, R.styleable.UCTextView, 0, 0);
            boolean isLight = false;

            try{
                // first attribute of the UCTextView styleable
                isLight = a.getBoolean(0, false);
            }
            finally {
                // Recycling in finally releases the TypedArray even if reading the attribute
                // throws.
                a.recycle();
            }

            // The light flag takes precedence over a bold text style.
            if(isLight){
                setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_LIGHT));
            }
            else{

                if (getTypeface() != null && getTypeface().isBold()) {
                    setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_BOLD));
                } else {
                    setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR));
                }
            }
        }

    }

    //------------------------------------
    // Set Bold manually
    //------------------------------------

    public void setBold(boolean bold){

        if(bold){
            setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_BOLD));
        }
        else {
            setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR));
        }
    }

}
