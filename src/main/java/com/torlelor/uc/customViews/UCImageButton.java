/*
 * Image button that shows its pressed and disabled states by dimming its image with a color
 * filter, leaving touch handling to ImageButton.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class UCImageButton extends ImageButton
{

    public UCImageButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UCImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UCImageButton(Context context)
    {
        super(context);
    }


    //-----------------------------
    // Overridden methods
    //-----------------------------
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        if(isEnabled())
        {
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    // DST_IN keeps the image's pixels but scales them by the filter color's alpha,
                    // 150/255, so the image drops to about 59 percent opacity. This mode ignores
                    // the gray RGB.
                    setColorFilter(Color.argb(150, 155, 155, 155), PorterDuff.Mode.DST_IN);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setColorFilter(null);
                    break;
            }
        }
        else
            setColorFilter(Color.argb(150, 155, 155, 155), PorterDuff.Mode.DST_IN);

        // Always delegates, so click handling and the return value are unaffected by the tinting.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if(!enabled){
            setColorFilter(Color.argb(150, 155, 155, 155), PorterDuff.Mode.DST_IN);
        }
        else
            setColorFilter(null);
    }


}
