/*
 * Draws one corner marker for a camera viewfinder into a private 100x100 bitmap, then copies that
 * bitmap to the view's canvas at (0,0). A thick black L-shaped bar along the top and left edges is
 * drawn first. A white L is then drawn inset 3 pixels inside it, and the whole canvas is rotated
 * about the bitmap centre to face the chosen corner. The same bitmap is reused and redrawn on
 * every onDraw, and getBitmapFromCanvas returns it.
 */
package com.torlelor.uc.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * Class that manage the graphic corners.
 *
 */
public class Corner extends View {

    public enum CornerType {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * Read only in onDraw, so a change made through setCornerType appears at the next draw.
     */
    private CornerType cornerType = CornerType.TOP_LEFT;

    Paint blackPaint = new Paint();

    Paint whitePaint = new Paint();

    /**
     * The black top bar spans x 0..100, y 0..3, and the white bar below it spans x 3..100, y 3..6.
     */
    Rect blackHorizontal = new Rect(0, 0, 100, 3);

    Rect whiteHorizontal = new Rect(3, 3, 100, 6);

    /**
     * The black left bar spans x 0..3, y 0..100; the white bar starts at y 6 so it meets the white
     * horizontal bar without overlapping it.
     */
    Rect blackVertical = new Rect(0, 0, 3, 100);

    Rect whiteVertical = new Rect(3, 6, 6, 100);

    /**
     * RGB_565 has no alpha channel, so any pixel not drawn over stays opaque in whatever colour
     * the bitmap already holds.
     */
    Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);

    public Corner(final Context context) {
        super(context);
        setPaint();
    }

    public Corner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setPaint();
    }

    public Corner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPaint();
    }

    /**
     * Set the corner type.
     *
     * @param cornerType a valid enum value.
     */
    public void setCornerType(final CornerType cornerType) {
        this.cornerType = cornerType;
    }

    /**
     * Set the paint.
     *
     */
    private void setPaint() {
        blackPaint.setColor(Color.BLACK);
        whitePaint.setColor(Color.WHITE);
    }

    /**
     * Provides the bitmap the corner is drawn on.
     *
     * @return the Bitmap of corner.
     */
    public Bitmap getBitmapFromCanvas() {
        return bitmap;
    }

    /**
     * Handles the draw for corner.
     *
     * @param canvas the on which the corner is drawn
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // A new Canvas is wrapped around the same bitmap on each draw, so the rotation below
        // starts from identity every time.
        final Canvas bitmapCanvas = new Canvas(bitmap);
        switch (cornerType) {
            case TOP_LEFT:
                break;
            case TOP_RIGHT:
                // The pivot is (50, 50), the bitmap centre, taken from the bar rects: the centre x
                // of blackHorizontal and the centre y of blackVertical. Turning 90 degrees moves
                // the top-left L to the top-right corner.
                bitmapCanvas.rotate(90, blackHorizontal.exactCenterX(), blackVertical.exactCenterY());
                break;
            case BOTTOM_LEFT:
                bitmapCanvas.rotate(270, blackHorizontal.exactCenterX(), blackVertical.exactCenterY());
                break;
            case BOTTOM_RIGHT:
                bitmapCanvas.rotate(180, blackHorizontal.exactCenterX(), blackVertical.exactCenterY());
                break;
        }

        bitmapCanvas.drawRect(blackHorizontal, blackPaint);
        bitmapCanvas.drawRect(blackVertical, blackPaint);
        bitmapCanvas.drawRect(whiteHorizontal, whitePaint);
        bitmapCanvas.drawRect(whiteVertical, whitePaint);
        // Drawn unscaled at the view's origin, so only the top-left 100x100 pixels of the view
        // show the corner.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }


}
