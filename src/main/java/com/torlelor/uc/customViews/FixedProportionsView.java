/*
 * A RelativeLayout whose height is always derived from the width it is offered, at 9:16, whatever
 * height its parent asks for.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FixedProportionsView extends RelativeLayout {

    public FixedProportionsView(Context context) {
        super(context);
    }

    public FixedProportionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedProportionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 0.5625 is 9/16, rounded up, e.g. a width of 1080 gives 607.5 and so a height of 608.
        // Children are then measured against these exact sizes.
        int height = (int) Math.ceil((float) width * 0.5625f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, height);
    }
}
