/*
 * Serves as the toggle's thumb image. It logs the end of a view Animation and passes that event on
 * to an optional listener.
 */
package com.torlelor.uc.mycar.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlelor.common.logs.Log;

public class UCToggleThumb extends ImageView {

    public interface OnAnimationEnd {
        void onAnimationEnd();
    }

    private OnAnimationEnd listener;

    public void setListener(OnAnimationEnd listener) {
        this.listener = listener;
    }

    public UCToggleThumb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UCToggleThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UCToggleThumb(Context context) {
        super(context);
    }

    /**
     * View calls this hook when an Animation started on this view ends. Changes made through
     * ViewPropertyAnimator do not reach it.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        com.torlelor.common.logs.Log.d("TOGGLE", "onAnimationEnd");
        if(listener != null) {
            listener.onAnimationEnd();
        }
    }
}
