/*
 * Draws RecyclerView dividers, using the parent DividerItemDecoration's drawable, inset by a fixed
 * pixel padding at both ends of each divider line. onDraw first checks for a layout manager, then
 * picks the vertical or horizontal pass by the orientation captured at construction. Each pass
 * clips the canvas to the padded area and draws the divider at the trailing edge of every visible
 * child. The local drawable copy is kept in step with the parent through setDrawable, and one Rect
 * is reused across children.
 */
package com.torlelor.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class OffsetDividerItemDecoration extends DividerItemDecoration {

    /**
     * padding is in pixels and is taken off both ends of each divider; the divider starts as the
     * drawable the parent constructor loaded.
     */
    public OffsetDividerItemDecoration(Context context, int orientation, int padding) {
        super(context, orientation);
        this.drawable = getDrawable();
        this.orientation = orientation;
        this.padding = padding;
    }

    /**
     * Same decoration with no inset.
     */
    public OffsetDividerItemDecoration(Context context, int orientation) {
        this(context, orientation, 0);
    }

    private int orientation;
    private Drawable drawable;
    /**
     * Reused for each child's decorated bounds so that drawing allocates nothing per child.
     */
    private Rect bounds = new Rect();
    private int padding;

    // Keeps its own reference to the divider for the inset drawing below
    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        this.drawable = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, RecyclerView.State state) {
        if(padding == 0){
            super.onDraw(c, recyclerView, state);
        }
        // Without a layout manager there are no laid-out children to draw dividers for.
        if(recyclerView.getLayoutManager() == null){
            return;
        }
        if(orientation ==  VERTICAL){
            drawVertical(c, recyclerView);
        }else{
            drawHorizontal(c, recyclerView);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        canvas.save();

        // Horizontal lines span the list width less padding on each side, e.g. width 1080 and
        // padding 16 with no list padding gives 16 to 1064.
        final int left = padding + recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - padding - recyclerView.getPaddingRight();
        final int top = recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();

        canvas.clipRect(left, top, right, bottom);

        final int childCount = recyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);

            recyclerView.getDecoratedBoundsWithMargins(child, bounds);

            // Adding translationY keeps the divider attached to a child while it animates; the
            // divider fills the last intrinsic-height pixels of the child's decorated bounds.
            final int bottomR = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int topR = bottomR - drawable.getIntrinsicHeight();

            drawable.setBounds(left, topR, right, bottomR);
            drawable.draw(canvas);
        }

        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        canvas.save();

        // Vertical lines run the list height less padding at the top and bottom.
        final int top = padding + recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - padding - recyclerView.getPaddingBottom();
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

        canvas.clipRect(left, top, right, bottom);

        final int childCount = recyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);

            recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);

            // The divider fills the last intrinsic-width pixels of the child's decorated bounds,
            // shifted by the child's translationX.
            final int rightR = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int leftR = rightR - drawable.getIntrinsicWidth();

            drawable.setBounds(leftR, top, rightR, bottom);
            drawable.draw(canvas);
        }

        canvas.restore();
    }
}
