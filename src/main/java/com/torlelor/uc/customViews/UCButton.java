/*
 * Button that swaps its typeface for a bundled Open Sans font: bold if the inflated typeface is
 * bold, regular otherwise.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class UCButton extends Button
{

    public UCButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setDefaultFont(context);
    }

    public UCButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDefaultFont(context);
    }

    public UCButton(Context context)
    {
        super(context);
        setDefaultFont(context);
    }

    //-----------------------------
    // Set Font
    //-----------------------------
    private void setDefaultFont(Context context){

        // Skipped in the layout editor, where asset fonts are not loaded. The bold check reads the
        // text style that the super constructor has already applied.
        if(!isInEditMode())
        {
            if(getTypeface() != null && getTypeface().isBold()){
                setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_BOLD));
            }
            else {
                setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR));
            }

        }

    }

}
