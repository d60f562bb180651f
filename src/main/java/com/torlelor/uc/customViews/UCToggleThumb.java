/*
 * An ImageView used as the toggle thumb that forwards the platform's onAnimationEnd hook to one
 * optional listener, logging each call.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlelor.common.logs.MessageUtility;

public class UCToggleThumb extends ImageView {
    public UCToggleThumb(Context context) {
        super(context);
    }

    public UCToggleThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UCToggleThumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnAnimationEnd {
        void onAnimationEnd();
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns forwarding off.
     */
    private OnAnimationEnd listener;

    public void setListener(OnAnimationEnd listener) {
        this.listener = listener;
    }

    @Override
    protected void onAnimationEnd() {
        // The superclass runs first so the view has finished its own animation handling before the
        // listener is told.
        super.onAnimationEnd();

        MessageUtility.inlineDebug("TOGGLE", "onAnimationEnd");

        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
