/*
 * Stand-in for jfeinstein10's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu),
 * which no registry serves. Only the members the app calls: a left menu layer behind the activity's
 * content; toggle() shows or hides it and fires the open/close listeners in the library's order.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener { void onOpen(); }
    public interface OnOpenedListener { void onOpened(); }
    public interface OnCloseListener { void onClose(); }
    public interface OnClosedListener { void onClosed(); }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private Drawable shadow;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private OnOpenListener openListener;
    private OnOpenedListener openedListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.GONE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) { this.mode = mode; }
    public int getMode() { return mode; }
    /**
     * Touch mode, shadow and fade setters only store their values here, with no effect on touch or
     * drawing as the library has.
     */
    public void setTouchModeAbove(int i) { touchModeAbove = i; }
    public void setTouchModeBehind(int i) { touchModeBehind = i; }
    public void setShadowWidthRes(int resId) { shadowWidth = getResources().getDimensionPixelSize(resId); }
    public void setShadowDrawable(int resId) { shadow = getContext().getDrawable(resId); }
    public void setFadeDegree(float f) { fadeDegree = f; }
    public void setSlidingEnabled(boolean b) { slidingEnabled = b; }
    public boolean isSlidingEnabled() { return slidingEnabled; }
    public boolean isMenuShowing() { return menuShowing; }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
    }

    /** Moves the activity's content (SLIDING_CONTENT) or whole decor (SLIDING_WINDOW) above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup host = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            above.addView(child);
        }
        host.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public View getMenu() { return behind.getChildCount() > 0 ? behind.getChildAt(0) : null; }
    public View getContent() { return above.getChildCount() > 0 ? above.getChildAt(0) : null; }

    public void setOnOpenListener(OnOpenListener l) { openListener = l; }
    public void setOnOpenedListener(OnOpenedListener l) { openedListener = l; }
    public void setOnCloseListener(OnCloseListener l) { closeListener = l; }
    public void setOnClosedListener(OnClosedListener l) { closedListener = l; }

    public void toggle() { toggle(true); }

    public void toggle(boolean animate) {
        if (menuShowing) showContent(animate); else showMenu(animate);
    }

    public void showMenu() { showMenu(true); }

    /**
     * The animate flag is ignored. The content moves in one step and onOpened runs at once,
     * whereas the library scrolls the content and calls onOpened when the scroll ends. showContent
     * behaves the same way for onClosed.
     */
    public void showMenu(boolean animate) {
        if (menuShowing) return;
        if (openListener != null) openListener.onOpen();
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        int width = getWidth() > 0 ? getWidth() - behindOffset : 0;
        above.setTranslationX(mode == RIGHT ? -width : width);
        if (openedListener != null) openedListener.onOpened();
    }

    public void showContent() { showContent(true); }

    public void showContent(boolean animate) {
        if (!menuShowing) return;
        if (closeListener != null) closeListener.onClose();
        menuShowing = false;
        above.setTranslationX(0);
        behind.setVisibility(View.GONE);
        if (closedListener != null) closedListener.onClosed();
    }
}
